/*
 * Binds a device to the account by sending a bind command with the number (prefilled from the
 * "number" extra) and a name the user sets in a rename dialog. Replies come back through two
 * listeners that onResume registers on SocketResponseNio. A bind result becomes a Handler message
 * code: success clears the cached device list and opens BDWatchSim, and the other codes show a
 * toast. An add-device result of type 0 sends group command "10", and a non-empty device list
 * reply is sorted online-first, stored in MyApplication and closes the screen. On socket failure
 * or timeout, reconnection restarts SocketService unless onStop has set isRuning; needLogin then
 * makes the next socket success send the heartbeat and log in again.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.AloneAdapter;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.net.SocketService;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.FileUtils;
import com.beltavia.maplocation.util.Mydialog;
import com.beltavia.maplocation.util.NetworkUtil;
import com.beltavia.maplocation.util.PixelUtil;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.util.SendHeartPackage;
import com.brireto.khzs.maplocation.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CompletePinlessActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_show_bd_over;
    private ImageView bt_return_input_login;
    private Button bt_new_name;
    private Button bt_complete_bound;
    private RelativeLayout rl_adjust;
    private TextView showName;
    private EditText et_input_serial_number;
    private EditText et_input_sim_number;
    private String simNumber;
    private String result;
    private String newNmae;
    private EditText et_new_equipment_name;
    private List<DeviceListInfo> devList;
    Spinner deviceColor;
    Spinner device_type;
    Spinner device_chanel;
    int bindResult;
    /**
     * 在Handle接收线程的消息
     */
    Handler handler = new Handler() {
        // Overriding dispatchMessage means every message lands here directly, so the progress
        // dialog is dismissed for any code, including 4, which has no branch of its own and only
        // hides the progress.
        @Override
        public void dispatchMessage(Message msg) {
            int what = msg.what;
            ProgressUtil.dismiss();
            if (what == 1) {
                // Both values are read from the views when the reply arrives, not when the request
                // was sent.
                String devid = et_input_serial_number.getText().toString();
                String name = showName.getText().toString();
                // Clears the stored list, so the home screen fetches it again with the new watch.
                MyApplication.getInstance().setBangding(true);
                MyApplication.getInstance().setDevList(null);
                Toast.makeText(getApplicationContext(), "绑定成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), BDWatchSim.class);
                intent.putExtra("name", name);
                intent.putExtra("devId", devid);
                startActivity(intent);
            } else if (what == 2) {
                Toast.makeText(getApplicationContext(), "信息填写不正确", Toast.LENGTH_SHORT).show();
            } else if (what == 3) {
                Toast.makeText(getApplicationContext(), "授权码错误", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * 绑定设备结果
     */
    private AloneAdapter mAdatper = new AloneAdapter() {
        @Override
        public void getBindDeviceResult(int result) {
            if (result == 0) {
                handler.sendEmptyMessage(1);
            } else if (result == 1) {
                handler.sendEmptyMessage(2);
            } else if (result == 2) {
                handler.sendEmptyMessage(3);
            } else if (result == 3) {
                handler.sendEmptyMessage(4);
            }
        }
    };
    /**
     * Handles device list and add-device replies plus the socket state callbacks that drive
     * reconnection.
     */
    private DecommandAdapter adapter = new DecommandAdapter() {
        @Override
        public void deviceList(List<DeviceListInfo> devList) {
            ProgressUtil.dismiss();

            // On a null or empty list only the progress is dismissed and the screen stays open.
            if (devList != null && devList.size() != 0) {
                List<DeviceListInfo> listDevice = sortDev(devList);
                MyApplication.getInstance().setDevList(listDevice);
                finish();
            }
        }

        @Override
        public void getAddDeviceResult(int type, final String result) {
            ProgressUtil.dismiss();
            // runOnUiThread puts the toast on the main thread whichever thread delivers this
            // callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
                }
            });
            // Only type 0 goes on: it shows the update progress, whose cancel callback does
            // nothing, and sends group command "10".
            if (type == 0) {
                ProgressUtil.show("正在更新设备列表 ...", true, new Mydialog.CancleListener() {

                    @Override
                    public void cancleCallBack() {
                    }
                });
                String command = Command.getGroupCommand("10");
                SendCommand.getInstance().send(command);
            }
        }

        @Override
        public void onCrcError() {
            super.onCrcError();
        }

        // needLogin is only true after reconnection ran, so the heartbeat and login are sent once
        // per reconnect; clearing the flag stops later successes from repeating them.
        public void onSocketSuccess() {
            super.onSocketSuccess();

            if (needLogin) {
                SendHeartPackage.sendPackage(adapter);
                FileUtils.login();
                needLogin = false;
            }

        }

        // Failure and timeout both end in reconnection, run on the main thread.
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
     * Stable split by getOnline(): 0 counts as offline and goes last, and any other value counts
     * as online; order within each group is kept. Example: [A off, B on, C off, D on] gives [B, D,
     * A, C]. A null or empty input returns a new empty list.
     */
    public List<DeviceListInfo> sortDev(List<DeviceListInfo> list) {

        List<DeviceListInfo> arrayOnLineList = new ArrayList<DeviceListInfo>();
        List<DeviceListInfo> arrayOffLineList = new ArrayList<DeviceListInfo>();
        if (list == null || list.size() == 0)
            return arrayOnLineList;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            DeviceListInfo dev = list.get(i);
            int online = dev.getOnline();
            if (online == 0) {
                arrayOffLineList.add(dev);
            } else {
                arrayOnLineList.add(dev);
            }

        }
        arrayOnLineList.addAll(arrayOffLineList);
        return arrayOnLineList;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_complete_pinless);
        MyApplication.getInstance().pushActivity(this);
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Database.setActivity(this);
        initView();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String number = bundle.getString("number");
            this.et_input_serial_number.setText(number);
        }
        initData();
        controlKeyboardLayout(rl_adjust, et_input_sim_number);
    }

    private void initData() {
        devList = MyApplication.getInstance().getDevList();

    }

    private void initView() {
        ll_show_bd_over = (LinearLayout) findViewById(R.id.ll_show_bd_over);
        bt_return_input_login = (ImageView) findViewById(R.id.bt_return_input_login);
        bt_new_name = (Button) findViewById(R.id.bt_new_name);
        bt_complete_bound = (Button) findViewById(R.id.bt_complete_bound);
        et_input_serial_number = (EditText) findViewById(R.id.et_input_serial_number);
        et_input_sim_number = (EditText) findViewById(R.id.et_input_sim_number);
        showName = (TextView) findViewById(R.id.tv_show_name);
        rl_adjust = (RelativeLayout) findViewById(R.id.rl_adjust);

        ll_show_bd_over.setOnClickListener(this);
        bt_new_name.setOnClickListener(this);
        bt_complete_bound.setOnClickListener(this);
        et_input_serial_number.setOnClickListener(this);
        et_input_sim_number.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_show_bd_over:
                finish();
                break;
            case R.id.bt_new_name:
                RechristenDialog();
                break;
            case R.id.bt_complete_bound:
                String devid = et_input_serial_number.getText().toString();
                final String name = showName.getText().toString();
                String devidNumber = et_input_serial_number.getText().toString(); // 绑定的编码号

                // Checks run in order: an empty name or a name longer than 4 characters gives a
                // toast (for example "Alice", 5 characters, is refused), and an empty device
                // number silently sends nothing.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(getApplicationContext(), "输入不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (name.length()>4) {
                    Toast.makeText(getApplicationContext(), "学生名长度不能大于4",Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!TextUtils.isEmpty(devidNumber)) {
                    ProgressUtil.show("正在发送绑定请求...", true, new Mydialog.CancleListener() {

                        @Override
                        public void cancleCallBack() {
                        }
                    });

                    // The reply is handled by getBindDeviceResult in mAdatper, which turns it into
                    // a handler message.
                    String msg = Command.getBindDeviceCommand(devid, 0, "", name);
                    SendCommand.getInstance().send(msg);
                }
                break;
        }
    }

    /**
     * Registers both listeners each time the screen becomes visible, so socket replies are routed
     * here, and clears isRuning so reconnection is allowed again.
     */
    protected void onResume() {
        super.onResume();
        SocketResponseNio.getInstance().setAdapter(adapter);
        SocketResponseNio.getInstance().setAdapter(mAdatper);
        isRuning = false;
    };

    @Override
    protected void onStop() {
        super.onStop();
        isRuning = true;
    }

    /**
     * Lets the user set the name that the bind request sends.
     */
    protected void RechristenDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Transparent);
        final AlertDialog dialog = builder.create();
        View view = View.inflate(getApplicationContext(), R.layout.equipment_rechristen_dialog, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Zero spacing lets the inflated view fill the dialog over the custom window background.
        dialog.setView(view, 0, 0, 0, 0);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.cw_login_dialog);

        // 设置重命名的弹出框
        et_new_equipment_name = (EditText) view.findViewById(R.id.et_new_equipment_name);
        Button bt_confirm = (Button) view.findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text, possibly empty, replaces the shown name; an empty name is only
                // rejected later by the bind button check.
                newNmae = et_new_equipment_name.getText().toString();
                showName.setText(newNmae);
                // After a rename the device number can no longer be edited.
                et_input_serial_number.setEnabled(false);
                if (et_input_serial_number != null) {
                    dialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), "输入不能为空哦", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Accepts exactly 11 digits: a listed three-digit prefix followed by 8 digits. "13812345678"
     * matches; "15412345678" fails because 4 is excluded after 15, and "16012345678" fails because
     * 16 is not listed.
     */
    public static boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("^(13[0-9]|14[57]|15[0-35-9]|17[6-8]|18[0-9])[0-9]{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Runs only for touches that no view consumed; with a focused view it hides the keyboard and
     * returns that result without calling super.
     */
    public boolean onTouchEvent(MotionEvent event) {
        /* 隐藏软键盘 */
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);

    }

    /**
     * 让键盘把视图顶起
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {

        // Recomputed on every global layout pass, so the scroll follows the keyboard opening and
        // closing.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                Rect rect = new Rect();
                // 获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(rect);
                // 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                // 若不可视区域高度大于100，则键盘显示
                if (rootInvisibleHeight > 100) {
                    int[] location = new int[2];
                    // 获取scrollToView在窗体的坐标
                    scrollToView.getLocationInWindow(location);
                    // 计算root滚动高度，使scrollToView在可见区域
                    int srollHeight = (location[1] + scrollToView.getHeight() + PixelUtil.dpToPx(getApplicationContext(), 10))
                            - rect.bottom;
                    root.scrollTo(0, srollHeight);
                } else {
                    // 键盘隐藏
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Set by reconnection and consumed by the next onSocketSuccess.
     */
    private boolean needLogin = false;
    /**
     * True from onStop until the next onResume; while true, reconnection is skipped.
     */
    private boolean isRuning = false;

    /**
     * needLogin is set even without a network, so whichever socket success comes next performs the
     * login.
     */
    private void reconnection() {
        if (!isRuning) {
            needLogin = true;
            boolean islink = NetworkUtil.checkNetwork(CompletePinlessActivity.this);
            if (islink) {
                ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                // Integer.MAX_VALUE asks for every running service, so any SocketService instance
                // is found and stopped before a new one is started.
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                    String strServiceName = service.service.getClassName();
                    if ("com.beltavia.maplocation.net.SocketService".equals(strServiceName)) {
                        Intent intent = new Intent(getApplicationContext(), SocketService.class);
                        stopService(intent);
                    }
                }
                Intent serverIntent = new Intent(getApplicationContext(), SocketService.class);
                startService(serverIntent);

                CompletePinlessActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ProgressUtil.dismiss();
                        // The timeout screen is shown as soon as the service restart is requested,
                        // without waiting for the socket result.
                        startActivity(new Intent(getApplicationContext(), ShowNetTimeOut.class));

                    }
                });
            } else {
                CompletePinlessActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        Toast.makeText(getApplicationContext(), "没有可用网络", Toast.LENGTH_SHORT).show();
                    }
                });
                ProgressUtil.dismiss();
            }
        }
    }
}
