/*
 * Screen for adding a new alarm clock to a device or editing an existing one. The user sets a
 * time, repeat days and a name, and saving sends an alarm-set command through SendCommand. Two
 * adapters are registered on the SocketResponseNio singleton in onResume. getNaozhong applies a
 * successful reply to the device's alarm list in the device list held by MyApplication, then posts
 * a Handler message that finishes the screen. Socket failure and timeout callbacks call
 * reconnection, which restarts SocketService unless the screen is stopped. The next socket success
 * resends the heartbeat and login.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceAlarmBean;
import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.handle.NewCommand;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.AloneAdapter;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.net.SocketService;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.FileUtils;
import com.beltavia.maplocation.util.NetworkUtil;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.util.SendHeartPackage;
import com.brireto.khzs.maplocation.R;

import java.util.ArrayList;
import java.util.List;

public class AddNaoZhongActivity extends BaseActivity implements OnClickListener,
        OnEditorActionListener {

    private TimePicker timePicker1;
    private LinearLayout ll_show_add_nz;
    private ImageView returnNaozhong;
    private Button save;
    private ImageButton setting_repetition_time, setting_naozhong_name;
    private TextView show_naozhong_name, show_repetition_number, tv_enter;
    private EditText naozhongName;
    private AlertDialog mDialog;
    /**
     * time and name are set on each save click and read back in getNaozhong; data holds the
     * repeat-day text shown and passed to the repeat picker.
     */
    private String dev_Id, time, name, data;
    /**
     * True when the extras carry existing alarm text or a name, which selects the edit path in
     * initData and getNaozhong.
     */
    private boolean reset;
    /**
     * arg is the device index into devList; type is the alarm id sent in the command (0 for a new
     * alarm, nz_id when editing); position is the index of the edited alarm in alarmDataList;
     * number1 is the repeat mask handed to the picker.
     */
    private int type, arg, arg1, nz_id, position,number1;
    private List<DeviceListInfo> devList;
    private DeviceListInfo info;
    private List<DeviceAlarmBean> alarmList;
    List<DeviceAlarmBean> alarmDataList;
    private DeviceAlarmBean alarmBean;
    private int hour;
    private int minute;
    /**
     * Handles what 1 after an add and what 2 after an edit; both finish this screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {

                // alarmDataList may be a list created in getNaozhong when the device had none, so
                // it is stored back on info before the device list is published.
                info.setAlarmList(alarmDataList);

                MyApplication.getInstance();
                MyApplication.setDevList(devList);
                Intent intent = new Intent(getApplicationContext(),
                        NaoZhongActivity.class);
                intent.putExtra("add_arg", arg + "");
                // Result code 10 together with add_arg tells the caller that an alarm was added
                // for device arg.
                setResult(10, intent);
                finish();

            } else if (msg.what == 2) {
                Intent intent = new Intent(new Intent(getApplicationContext(),
                        NaoZhongActivity.class));
                intent.putExtra("alter", arg + "");
                finish();
            }
        }
    };

    /**
     * Receives the device's reply to the alarm-set command; only state 0 changes data, and any
     * other state just closes the progress dialog.
     */
    private AloneAdapter mAdapter = new AloneAdapter() {
        @Override
        public void getNaozhong(int state, int id) {
            ProgressUtil.dismiss();
            int nz_state = state;
            if (nz_state == 0) {
                // Add path: builds a bean from the time, name and mask captured by the last save
                // click and the id from the reply.
                if (reset != true) {
                    DeviceAlarmBean alarmBean = new DeviceAlarmBean();
                    alarmBean.setAlarmTime(time);
                    alarmBean.setId(id);
                    alarmBean.setFlag(1);
                    alarmBean.setName(name);
                    alarmBean.setNumber(repetition);
                    if (alarmDataList == null) {
                        alarmDataList = new ArrayList<DeviceAlarmBean>();
                    }
                    alarmDataList.add(alarmBean);

                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                    // runOnUiThread shows the toast on the main thread whichever thread delivers
                    // this callback.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(AddNaoZhongActivity.this, "添加成功!",
                                    Toast.LENGTH_LONG).show();
                        }

                    });
                } else {
                    // Edit path updates the existing bean in place, so it needs alarmDataList to
                    // be non-null and position to be a valid index in it.
                    DeviceAlarmBean deviceAlarmBean = alarmDataList
                            .get(position);
                    deviceAlarmBean.setId(id);
                    deviceAlarmBean.setName(name);
                    deviceAlarmBean.setNumber(repetition);
                    deviceAlarmBean.setFlag(1);
                    deviceAlarmBean.setAlarmTime(time);

                    MyApplication.getInstance();
                    // Publishes the same device list again, now holding the modified bean, before
                    // the finish message is sent.
                    MyApplication.setDevList(devList);
                    Message msg = mHandler.obtainMessage();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(AddNaoZhongActivity.this, "修改成功!",
                                    Toast.LENGTH_LONG).show();
                        }

                    });
                }
            }
        }
    };

    /**
     * Connection events for commands sent with this adapter; failures and timeouts route to
     * reconnection on the main thread.
     */
    private DecommandAdapter adapter = new DecommandAdapter() {
        @Override
        public void onSocketSuccess() {
            super.onSocketSuccess();
            // reloginPending is set only by reconnection, so heartbeat and login are resent just
            // once after a reconnect attempt; clearing it stops later successes from repeating
            // them.
            if (reloginPending) {
                SendHeartPackage.sendPackage(adapter);
                FileUtils.login();
                reloginPending = false;
            }
        }

        @Override
        public void onSocketFailed() {
            super.onSocketFailed();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reconnection();
                }
            });
        }

        @Override
        public void onSocketTimeOut() {
            super.onSocketTimeOut();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reconnection();
                }
            });
        }
    };

    /**
     * reloginPending links reconnection to the next onSocketSuccess. isRuning is true from onStop
     * until the next onResume and blocks reconnection while the screen is stopped.
     */
    private boolean reloginPending = false;
    private boolean isRuning = false;

    @Override
    protected void onResume() {
        super.onResume();
        isRuning = false;
        // Registering both adapters on every resume sets this screen's callbacks again whenever it
        // returns to the foreground.
        SocketResponseNio.getInstance().setAdapter(adapter);
        SocketResponseNio.getInstance().setAdapter(mAdapter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isRuning = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView must run before the extras are read because they write to views,
        // and initData must run after because it uses arg, reset and nz_id.
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_naozhong);
        MyApplication.getInstance().pushActivity(this);
        Database.setActivity(this);
        initView();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            arg = bundle.getInt("arg");
            data = bundle.getString("data");
            String name = bundle.getString("name");
            // Either non-empty repeat text or a non-empty name counts as editing; with no extras
            // at all reset stays false and the add path is used.
            if (!TextUtils.isEmpty(data) || !TextUtils.isEmpty(name)) {
                reset = true;
                arg1 = bundle.getInt("arg1");
                nz_id = bundle.getInt("nz_id");
                position = bundle.getInt("position");
                number1 = bundle.getInt("number");
                // When editing, the device index comes from arg1 instead of arg.
                arg = arg1;
                show_repetition_number.setText(data);
                show_naozhong_name.setText(name);
            } else {
                reset = false;
                show_naozhong_name.setText("闹钟名称");
                show_repetition_number.setText("");
            }
        }
        initData();
        timePicker1.setIs24HourView(true);
        TimeListener times = new TimeListener();
        timePicker1.setOnTimeChangedListener(times);
        // Seeding hour and minute from the picker means a save without touching the picker uses
        // the time it shows.
        hour = timePicker1.getCurrentHour();
        minute = timePicker1.getCurrentMinute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Builds a comma-joined repeat text from the per-day extras in Sunday-to-Saturday order.
        // Saturday gets no comma, so extras holding only 每周一 and 每周三 give "每周一,每周三,".
        StringBuffer buffer = new StringBuffer();
        // Only result code 0 is handled; any other code leaves the repeat text unchanged.
        switch (resultCode) {
            case 0:
                if (data != null) {
                    String sunday = data.getStringExtra("sunday");
                    if (!TextUtils.isEmpty(sunday)) {
                        buffer.append(sunday + ",");
                    }
                    String monday = data.getStringExtra("monday");
                    if (!TextUtils.isEmpty(monday)) {
                        buffer.append(monday + ",");
                    }
                    String tuesday = data.getStringExtra("tuesday");
                    if (!TextUtils.isEmpty(tuesday)) {
                        buffer.append(tuesday + ",");
                    }
                    String wednesday = data.getStringExtra("wednesday");
                    if (!TextUtils.isEmpty(wednesday)) {
                        buffer.append(wednesday + ",");
                    }
                    String thursday = data.getStringExtra("thursday");
                    if (!TextUtils.isEmpty(thursday)) {
                        buffer.append(thursday + ",");
                    }
                    String friday = data.getStringExtra("friday");
                    if (!TextUtils.isEmpty(friday)) {
                        buffer.append(friday + ",");
                    }
                    String saturday = data.getStringExtra("saturday");
                    if (!TextUtils.isEmpty(saturday)) {
                        buffer.append(saturday);
                    }
                    String str = buffer.toString();

                    show_repetition_number.setText(str);
                    AddNaoZhongActivity.this.data = str;
                    // Recomputing the mask keeps number1 in step with the text, so reopening the
                    // picker passes the current choice.
                    number1 = repetitionMask(str);
                }
                break;
        }
    }

    /**
     * Uses a substring search, so order and separators do not matter, a day listed twice counts
     * once, and empty or unmatched text gives 0.
     */
    private int repetitionMask(String text) {
        String[] days = {"每周一", "每周二", "每周三", "每周四", "每周五", "每周六", "每周日"};
        int mask = 0;
        for (int i = 0; i < days.length; i++) {
            if (text.indexOf(days[i]) != -1) {
                mask += 1 << i;
            }
        }
        return mask;
    }

    /**
     * arg must be a valid index into the shared device list; dev_Id and the alarm list are read
     * from that entry.
     */
    private void initData() {
        MyApplication.getInstance();
        devList = MyApplication.getDevList();
        info = devList.get(arg);
        dev_Id = info.getId();
        alarmDataList = info.getAlarmList();
        if (reset == true) {
            tv_enter.setText("重置闹钟");
            // For an edit the existing alarm id goes into the command so the device changes that
            // alarm; 0 is sent for a new one.
            type = nz_id;
        } else {
            tv_enter.setText("添加闹钟");
            type = 0;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    private void initView() {
        ll_show_add_nz = (LinearLayout) findViewById(R.id.ll_show_add_nz);
        returnNaozhong = (ImageView) findViewById(R.id.bt_return_naozhong);
        save = (Button) findViewById(R.id.bt_save_naozhong);
        show_repetition_number = (TextView) findViewById(R.id.tv_show_repetition_number);
        show_naozhong_name = (TextView) findViewById(R.id.tv_show_naozhong_name);
        timePicker1 = (TimePicker) findViewById(R.id.timePicker1);
        tv_enter = (TextView) findViewById(R.id.tv_enter);
        setting_repetition_time = (ImageButton) findViewById(R.id.ib_setting_repetition_time);
        setting_naozhong_name = (ImageButton) findViewById(R.id.ib_setting_naozhong_name);
        // Tapping the header area, save, the repeat button or the name button all route to onClick
        // below.
        ll_show_add_nz.setOnClickListener(this);
        save.setOnClickListener(this);
        setting_repetition_time.setOnClickListener(this);
        setting_naozhong_name.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaves the screen without calling setResult, unlike the add path.
            case R.id.ll_show_add_nz:

                Intent intent = new Intent(new Intent(getApplicationContext(),
                        NaoZhongActivity.class));
                intent.putExtra("alter", arg + "");
                finish();
                break;
            case R.id.bt_save_naozhong:
                new DeviceAlarmBean();
                // The mask comes from the displayed text, so an edited alarm keeps its loaded days
                // even when the picker was not opened.
                String number = show_repetition_number.getText().toString();

                // weekday bit mask, rebuilt from scratch on every save
                // Monday is 1 and each later day doubles, up to Sunday at 64. Example: text
                // holding 每周一 and 每周三 gives 1 + 4 = 5. All seven days give 127, the largest value
                // a byte holds.
                repetition = (byte) repetitionMask(number);
                name = show_naozhong_name.getText().toString();
                // hour and minute start at the picker's time and follow TimeListener. Values are not
                // padded: 7:05 becomes "7:5:00".
                time = hour + ":" + minute + ":" + 0 + 0;
                ProgressUtil.show("正在设置...", true, null);
                // The send passes the connection adapter; the reply is applied by getNaozhong in
                // the adapter registered in onResume.
                String command = NewCommand.getAlarmClockSetCommand(dev_Id, 1,
                        time, "0", type, repetition, name);
                SendCommand.getInstance().send(command, adapter);
                break;
            case R.id.ib_setting_repetition_time:
                // Sends the current text and mask to the picker under request code 0, and its
                // answer arrives in onActivityResult.
                Intent intent1 = new Intent(getApplicationContext(),
                        SetNaoZhongRepetitionNumberActivity.class);
                intent1.putExtra("data",data);
                intent1.putExtra("number",number1);
                startActivityForResult(intent1, 0);
                break;
            case R.id.ib_setting_naozhong_name:
                showCommentDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Edits the alarm name in a dialog. Exactly one space or an empty entry shows a toast and
     * keeps the dialog open. Any other text, including two spaces, replaces the shown name and
     * closes it.
     */
    protected void showCommentDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                AddNaoZhongActivity.this, R.style.Theme_Transparent);
        final AlertDialog dialog = builder.create();
        View view = View.inflate(getApplicationContext(),
                R.layout.show_comment_dialog, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setView(view, 0, 0, 0, 0);
        dialog.getWindow()
                .setBackgroundDrawableResource(R.drawable.cw_login_dialog);
        Button bt_confirm = (Button) view
                .findViewById(R.id.bt_determine_setting);
        naozhongName = (EditText) view.findViewById(R.id.et_naozhong_name);
        bt_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                String name = naozhongName.getText().toString();
                if (name.equals(" ")) {
                    Toast.makeText(getApplicationContext(), "不能输入空格", Toast.LENGTH_SHORT)
                            .show();
                } else if (TextUtils.isEmpty(name)) {
                    Toast.makeText(getApplicationContext(), "闹钟名称不能为空", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    show_naozhong_name.setText(name);
                    dialog.dismiss();
                }
            }
        });
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel_setting);
        bt_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b;
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            b = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        } else {
            b = super.onTouchEvent(event);
        }
        return b;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only the first down press of Back finishes the screen; the event is still passed to the
        // default dispatch afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            Intent intent = new Intent(new Intent(getApplicationContext(),
                    NaoZhongActivity.class));
            intent.putExtra("alter", arg + "");
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Mask from the most recent save click, used both in the command and in the bean built by
     * getNaozhong; at most 127 for all seven days.
     */
    byte repetition = 0x00;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event != null && !event.isShiftPressed()) {
            return true;
        }
        return false;
    }

    /**
     * Logs the picker's current time on click and leaves hour and minute unchanged.
     */
    class OnChangeListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            int hour = timePicker1.getCurrentHour();
            int minute = timePicker1.getCurrentMinute();
            System.out.println("h:" + hour + "   m:" + minute);

        }

    }

    /**
     * Keeps the selected hour and minute for saving.
     */
    class TimeListener implements OnTimeChangedListener {

        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            System.out.println("h:" + hourOfDay + " m:" + minute);
            hour = hourOfDay;
            AddNaoZhongActivity.this.minute = minute;
        }

    }

    /**
     * Runs on the main thread via the adapter callbacks. Without a network it only shows a toast
     * and closes the progress dialog. Otherwise it stops SocketService if it is running, starts it
     * again, and opens ShowNetTimeOut. Setting reloginPending first makes the next socket success
     * log in again.
     */
    private void reconnection() {
        if (!isRuning) {
            reloginPending = true;
            if (!NetworkUtil.checkNetwork(AddNaoZhongActivity.this)) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), "没有可用网络",
                                Toast.LENGTH_SHORT).show();
                    }
                });
                ProgressUtil.dismiss();
            } else {
                ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                List<RunningServiceInfo> runningService = myManager
                        .getRunningServices(Integer.MAX_VALUE);
                for (int i = 0; i < runningService.size(); i++) {
                    String strServiceName = runningService.get(i).service
                            .getClassName();
                    // Matches by fully qualified class name, so this string must equal
                    // SocketService's name or the running service is not stopped first.
                    if ("com.beltavia.maplocation.net.SocketService"
                            .equals(strServiceName)) {
                        Intent intent = new Intent(getApplicationContext(),
                                SocketService.class);
                        stopService(intent);
                    }
                }
                Intent serverIntent = new Intent(getApplicationContext(),
                        SocketService.class);
                startService(serverIntent);
                runOnUiThread(new Runnable() {
                    public void run() {
                        ProgressUtil.dismiss();
                        startActivity(new Intent(getApplicationContext(),
                                ShowNetTimeOut.class));
                    }
                });
            }
        }
    }
}
