/*
 * Shows one watch from the app-wide device list, picked by the "position" extra, and lets the user
 * edit its owner name and SIM number, bind or change its school, grade and class, or unbind it.
 * Clicks in onClick build command strings and send them through SendCommand. Replies reach the two
 * adapters registered with SocketResponseNio, which either post a code to mHandler or start a
 * reconnect. mHandler then opens a chooser screen, or writes accepted values into the shared
 * DeviceListInfo and republishes the list before closing. The flags isSave, alterDevData,
 * alterSchoolData and gg_school track pending edits and decide what a save sends and whether
 * leaving asks first.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceInfo;
import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.bean.FamilyPhone;
import com.beltavia.maplocation.bean.MyUserBean;
import com.beltavia.maplocation.bean.SchoolNameBean;
import com.beltavia.maplocation.bean.TreeList;
import com.beltavia.maplocation.bean.UserInfo;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.AloneAdapter;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.net.SocketService;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.FileUtils;
import com.beltavia.maplocation.util.JudgeAtools;
import com.beltavia.maplocation.util.Mydialog;
import com.beltavia.maplocation.util.NetworkUtil;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.util.SendHeartPackage;
import com.brireto.khzs.maplocation.R;

import java.util.List;

/**
 * 手表详情和解绑手表.
 */
public class WatchDetailsActivity extends BaseActivity implements View.OnClickListener {
    private UserInfo selfBean;
    private List<DeviceListInfo> list;
    /**
     * Shared device list from MyApplication; info is taken from it at position, and the same
     * devList object is passed back to setDevList after info is changed.
     */
    private List<DeviceListInfo> devList;
    private ImageView bt_return_watch_guanli;
    private Button bt_compile_watch;
    private LinearLayout ll_show_watch_details;
    private EditText et_equipment_number;
    private EditText et_add_time;
    private EditText et_school_name;
    private EditText et_grade_name;
    private EditText et_banji_name;
    private EditText et_student_name;
    private EditText et_watch_phone_number;
    private Button bt_compile_ok;
    /**
     * The watch shown here; every accepted edit is written into this object, and a null list or
     * null entry leaves it null.
     */
    private DeviceListInfo info;
    /**
     * Device id copied from info; it goes into the move and unwrap commands and the equipment
     * number field.
     */
    private String dev_Id;
    private Button bt_bd_school;
    private Button bt_bd_nj;
    private Button bt_bd_bj;
    private Button bt_jb_dev;
    private String school_name;
    /**
     * The three ids start at 0 and are set only in onActivityResult. school_Id feeds the grade
     * request, nj_Id the class request, and bj_Id the move command and the new group id.
     */
    private int school_Id;
    private String nj_name;
    private int nj_Id;
    private String bj_name;
    private int bj_Id;
    /**
     * Index into devList from the "position" extra; it stays 0 when the intent has no extras.
     */
    private int position;
    /**
     * Set when name/phone editing starts; cleared only once sendSaveMsg passes validation and
     * sends.
     */
    private boolean alterDevData = false;
    /**
     * Created with the activity, so its messages run on the main thread. It turns codes posted by
     * the adapters into UI work: 1 to 3 open a chooser, 4/5 report a move, 6/7 an unbind, and 10 a
     * saved name/phone.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Reached after a type 0 add-device reply. Name and phone are copied into info, which
            // stays in the shared list, and the list is republished before the screen closes.
            if(msg.what==10){
                String name=et_student_name.getText().toString();
                String phone=et_watch_phone_number.getText().toString();
                info.setOwnerName(name);
                info.setSimNum(phone);
                MyApplication.getInstance().setDevList(devList);
                finish();
            }
            // Codes 1 to 3 come from getTreeList according to flag. The choosers get request codes
            // 0, 1 and 2, but onActivityResult branches on the result code instead.
            if(msg.what==1){
                Intent intent=new Intent(getApplicationContext(), ChooseSchoolActivity.class);
                startActivityForResult(intent, 0);
            }if(msg.what==2){
                Intent intent=new Intent(getApplicationContext(), ChooseNJActivity.class);
                startActivityForResult(intent, 1);
            }if(msg.what==3){
                Intent intent=new Intent(getApplicationContext(), ChooseBJActivity.class);
                startActivityForResult(intent, 2);
            }if(msg.what==4){
                // Move accepted: the names and bj_Id held by this screen go into info. The group
                // id therefore becomes bj_Id, which is 0 if no class was picked on this screen.
                info.setSchool(school_name);
                info.setGrade(nj_name);
                info.setCclass(bj_name);
                info.setGroupid(bj_Id+"");
                MyApplication.getInstance().setDevList(devList);
                Toast.makeText(getApplicationContext(), "绑定成功", Toast.LENGTH_SHORT).show();
                finish();
            }else if(msg.what==5){
                // Move refused: the screen stays open with the save button visible.
                bt_compile_watch.setVisibility(View.INVISIBLE);
                bt_compile_ok.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "绑定失败", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 6) {
                Toast.makeText(getApplicationContext(), "解绑成功", Toast.LENGTH_SHORT).show();
                // Unbind accepted: the app-wide binding flag is set and the cached files under
                // MapLocation/xml/ on external storage are cleared before closing.
                MyApplication.getInstance().setBangding(true);
                String path = Environment.getExternalStorageDirectory().getPath()+ "/";
                String TerminalInformationFile = path + "MapLocation/xml/";
                FileUtils.cleanCustomCache(TerminalInformationFile);
                // The sleep blocks the handler's thread for one second before finish. If it is
                // interrupted, finish is skipped and the screen stays open.
                try {
                    Thread.sleep(1000);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 7) {
                Toast.makeText(getApplicationContext(), "解绑失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
    private Button bt_gg_school;
    /**
     * Receives replies to the save, unwrap and move commands. Each callback dismisses the progress
     * dialog and hands a code to mHandler.
     */
    private AloneAdapter mAdapter = new AloneAdapter() {
        @Override
        public void getAddDeviceResult(int type, final String result) {
            ProgressUtil.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(WatchDetailsActivity.this, result, Toast.LENGTH_LONG).show();
                }
            });
            if (type == 0) {
                ProgressUtil.dismiss();
                Message msg = mHandler.obtainMessage();
                msg.what = 10;
                mHandler.sendMessage(msg);
            }
        }
        // Reply to getDevUnwrapWatch: true posts 6 (success) and false posts 7.
        public void getDevUnwrap(boolean price) {
			ProgressUtil.dismiss();
			if (price) {
				Message msg = mHandler.obtainMessage();
				msg.what = 6;
				mHandler.sendMessage(msg);
			}else{
				Message msg = mHandler.obtainMessage();
				msg.what = 7;
				mHandler.sendMessage(msg);
			}
		};
		// Reply to getDevMoveCommand: true posts 4 (success) and false posts 5.
		public void getDevMove(boolean price) {
			ProgressUtil.dismiss();
			if (price) {
				Message msg = mHandler.obtainMessage();
				msg.what = 4;
				mHandler.sendMessage(msg);
			}else{
				Message msg = mHandler.obtainMessage();
				msg.what = 5;
				mHandler.sendMessage(msg);
			}
		};
    };
    /**
     * Receives tree-list replies for the choosers and socket state changes for the connection.
     */
    private DecommandAdapter adapter = new DecommandAdapter() {
        List<TreeList> newList;
        @Override
        public void getTreeList(List<TreeList> list) {
            ProgressUtil.dismiss();
            SchoolNameBean ss=new SchoolNameBean();
            if(list!=null && list.size()!=0){
                newList=list;
                for(int i=0;i<list.size();i++){
                    TreeList treeList=newList.get(i);
                    int treeId=treeList.getTreeId();
                    int treeNum=treeList.getTreeLen();
                    String treeName=treeList.getTreeName();
                    MyApplication.getInstance().setTreeList(newList);
                }
            }
            if(flag==1){
                Message msg=mHandler.obtainMessage();
                msg.what=1;
                mHandler.sendMessage(msg);
            }if(flag==2){
                Message msg=mHandler.obtainMessage();
                msg.what=2;
                mHandler.sendMessage(msg);
            }if(flag==3){
                Message msg=mHandler.obtainMessage();
                msg.what=3;
                mHandler.sendMessage(msg);
            }
        }
        public void onCrcError() {
            super.onCrcError();
        }
        @Override
        public void onSocketSuccess() {
            super.onSocketSuccess();
            if(cl){
                SendHeartPackage.sendPackage(adapter);
                FileUtils.login();
                cl = false;
            }
        }
        @Override
        public void onSocketFailed() {
            // Failure and timeout take the same path: reconnection runs on the UI thread.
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
     * True while there are edits to confirm. Leaving with it set shows the save dialog instead of
     * closing.
     */
    private boolean isSave = false;
    /**
     * Set by reconnection and cleared by the next onSocketSuccess.
     */
    private boolean cl = false;
    /**
     * True from onStop until the next onResume; reconnection does nothing while it is true.
     */
    private boolean isRuning=false;
    /**
     * Tells the next tree-list reply which chooser to open: 1 school, 2 grade, 3 class. It keeps
     * its last value between requests.
     */
    private int flag = 0;
    /**
     * True after the change-school button until a school, grade or class button is pressed. While
     * it is true, both back paths refuse to leave and show a toast.
     */
    private boolean gg_school = false;
    /**
     * The value onKeyDown returns for the back key.
     */
    private boolean return1 = false;
    /**
     * Set by any bind or change-school click. A save sends the move command only when it is set
     * and alterDevData is not.
     */
    private boolean alterSchoolData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into the views and toggles
        // the bind buttons.
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_watch_details);
        MyApplication.getInstance().pushActivity(this);
        Database.setActivity(WatchDetailsActivity.this);
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        if(bundle!=null){
            position=bundle.getInt("position");
        }
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        // Both adapters are registered again on every resume, so replies reach this screen after
        // it returns from a chooser. isRuning is cleared so reconnects are allowed again.
        super.onResume();
        isRuning=false;
		SocketResponseNio.getInstance().setAdapter(adapter);
        SocketResponseNio.getInstance().setAdapter(mAdapter);
    }

    @Override
    protected void onStop() {
        // Marks the screen as stopped so socket failures seen while it is hidden start no
        // reconnect.
        super.onStop();
        isRuning=true;
    }

    /**
     * Nothing is filled when the list is null or empty. Otherwise position must be a valid index
     * into devList.
     */
    private void initData() {
        MyUserBean myUser = MyApplication.getInstance().getMyUser();
        if (myUser != null) {
            selfBean = myUser.getSelfBean();
        }
        devList = MyApplication.getInstance().getDevList();
        if(devList!=null && devList.size()!=0){
            info=devList.get(position);
            if(info!=null){
                dev_Id=info.getId();
                // The fields start from the device's stored school, grade and class, and
                // onActivityResult replaces each one that is picked on this screen, so a move
                // keeps what was not picked.
                school_name=info.getSchool();
                nj_name=info.getGrade();
                bj_name=info.getCclass();
                // Each level that is still empty shows its bind button. A stored school also shows
                // the change-school button.
                if(TextUtils.isEmpty(school_name)){
                    bt_bd_school.setVisibility(View.VISIBLE);
                }else {
                    et_school_name.setText(school_name);
                    bt_gg_school.setVisibility(View.VISIBLE);
                }
                if(TextUtils.isEmpty(nj_name)){
                    bt_bd_nj.setVisibility(View.VISIBLE);
                }else {
                    et_grade_name.setText(nj_name);
                }
                if(TextUtils.isEmpty(bj_name)){
                    bt_bd_bj.setVisibility(View.VISIBLE);
                }else {
                    et_banji_name.setText(bj_name);
                }
                et_equipment_number.setText(dev_Id);
                // Only the part before the first space is shown; for example "day time" gives
                // "day".
                String[] split = info.getJoinTime().split(" ");
                et_add_time.setText(split[0]);
                et_student_name.setText(info.getOwnerName());
                et_watch_phone_number.setText(info.getSimNum());
            }
        }
    }

    private void initView() {
        // Every listener is this activity, so all clicks go to onClick, which switches on the view
        // id.
        ll_show_watch_details = (LinearLayout) findViewById(R.id.ll_show_watch_details);
        bt_return_watch_guanli = (ImageView) findViewById(R.id.bt_return_watch_guanli);
        bt_compile_watch = (Button) findViewById(R.id.bt_compile_watch);
        et_equipment_number = (EditText) findViewById(R.id.et_equipment_number);
        et_add_time = (EditText) findViewById(R.id.et_add_time);
        et_school_name = (EditText) findViewById(R.id.et_school_name);
        et_grade_name = (EditText) findViewById(R.id.et_grade_name);
        et_banji_name = (EditText) findViewById(R.id.et_banji_name);
        et_student_name = (EditText) findViewById(R.id.et_student_name);
        et_watch_phone_number = (EditText) findViewById(R.id.et_watch_phone_number);
        bt_compile_ok = (Button) findViewById(R.id.bt_compile_ok);
        bt_bd_school = (Button) findViewById(R.id.bt_bd_school);
        bt_bd_nj = (Button) findViewById(R.id.bt_bd_nj);
        bt_bd_bj = (Button) findViewById(R.id.bt_bd_bj);
        bt_jb_dev = (Button) findViewById(R.id.bt_jb_dev);
        bt_gg_school = (Button) findViewById(R.id.bt_gg_school);
        bt_gg_school.setOnClickListener(this);
        bt_jb_dev.setOnClickListener(this);
        bt_bd_school.setOnClickListener(this);
        bt_bd_nj.setOnClickListener(this);
        bt_bd_bj.setOnClickListener(this);
        ll_show_watch_details.setOnClickListener(this);
        et_watch_phone_number.setOnClickListener(this);
        bt_compile_ok.setOnClickListener(this);
        bt_compile_watch.setOnClickListener(this);
    }

    /**
     * 处理学校、年级、班级的选择结果.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch is chosen by resultCode 0, 1 or 2 (school, grade, class); requestCode is not
        // read. The "id" extra goes through Integer.parseInt, so a missing or non-numeric id
        // throws NumberFormatException.
        if(resultCode==0 && data!=null){
            school_name = data.getStringExtra("name");
            String id = data.getStringExtra("id");
            school_Id=Integer.parseInt(id);
            // An empty name clears the field but leaves the bind button as it was.
            if(TextUtils.isEmpty(school_name)){
                et_school_name.setText("");
            }else {
                et_school_name.setText(school_name);
                bt_bd_school.setVisibility(View.INVISIBLE);
            }
            if(school_Id==0){
                school_Id=0;
            }
        }if(resultCode==1 && data!=null){
            nj_name = data.getStringExtra("name");
            String id = data.getStringExtra("id");
            nj_Id=Integer.parseInt(id);
            if(TextUtils.isEmpty(nj_name)){
                et_grade_name.setText("");
            }else {
                bt_bd_nj.setVisibility(View.INVISIBLE);
                et_grade_name.setText(nj_name);
            }
        }if(resultCode==2 && data!=null){
            bj_name = data.getStringExtra("name");
            String id = data.getStringExtra("id");
            bj_Id=Integer.parseInt(id);
            if(TextUtils.isEmpty(bj_name)){
                et_banji_name.setText("");
            }else {
                bt_bd_bj.setVisibility(View.INVISIBLE);
                et_banji_name.setText(bj_name);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header area works as a back control, with the same pending-school check and save
            // dialog as onKeyDown.
            case R.id.ll_show_watch_details:
                if(gg_school){
                    Toast.makeText(getApplicationContext(), "请选择要绑定的学校", Toast.LENGTH_SHORT).show();
                }else{
                    if(isSave){
                        new  AlertDialog.Builder(this)
                                .setTitle("是否保存修改的信息？")
                                .setNegativeButton("不保存",new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        isSave=false;
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).setPositiveButton("保存",new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Save only sends. The screen closes later, when mHandler gets
                                // code 10 or 4.
                                bt_compile_watch.setVisibility(View.INVISIBLE);
                                bt_compile_ok.setVisibility(View.VISIBLE);
                                isSave=false;
                                // Dev-data edits take precedence: a save sends either the device
                                // command or the move command, never both, and clears only the
                                // flag it acted on (the device flag once its command is sent).
                                if (alterDevData) {
                                    sendSaveMsg();
                                } else if (alterSchoolData) {
                                    int type = 1;
                                    String command = Command.getDevMoveCommand(dev_Id, bj_Id, type);
                                    SendCommand.getInstance().send(command);
                                    alterSchoolData = false;
                                }
                                dialog.dismiss();
                            }
                        }).show();
                    }else{
                        finish();
                    }
                }
                break;
            case R.id.bt_compile_watch:
                // Enters edit mode for name and phone: both fields are enabled and highlighted,
                // the three bind buttons are hidden, and focus and the soft keyboard move to the
                // name field.
                bt_compile_ok.setVisibility(View.VISIBLE);
                bt_compile_watch.setVisibility(View.INVISIBLE);
                alterDevData = true;
                isSave=true;
                bt_bd_school.setVisibility(View.INVISIBLE);
                bt_bd_nj.setVisibility(View.INVISIBLE);
                bt_bd_bj.setVisibility(View.INVISIBLE);
                et_student_name.setEnabled(true);
                et_watch_phone_number.setEnabled(true);
                et_student_name.setBackgroundResource(R.color.setting_context);
                et_watch_phone_number.setBackgroundResource(R.color.setting_context);
                et_student_name.setFocusable(true);
                et_student_name.setFocusableInTouchMode(true);
                et_student_name.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) et_student_name.getContext().getSystemService(
                        INPUT_METHOD_SERVICE
                );
                inputManager.showSoftInput(et_student_name, 0);
                break;
            case R.id.bt_compile_ok:
                // Applies the same one-command rule as the save dialog. If validation fails,
                // alterDevData stays set, so pressing again retries.
                bt_compile_watch.setVisibility(View.INVISIBLE);
                bt_compile_ok.setVisibility(View.VISIBLE);
                isSave=false;
                if (alterDevData) {
                    sendSaveMsg();
                } else if (alterSchoolData) {
                    int type = 1;
                    String command = Command.getDevMoveCommand(dev_Id, bj_Id, type);
                    SendCommand.getInstance().send(command);
                    alterSchoolData = false;
                }
                break;
            case R.id.bt_bd_school:
                // Picking a school resets grade and class: their fields get a single space, not an
                // empty string, and both bind buttons reappear. send(0) requests the list for id
                // 0, and flag 1 makes the reply open the school chooser.
                et_grade_name.setText(" ");
                et_banji_name.setText(" ");
                bt_bd_nj.setVisibility(View.VISIBLE);
                bt_bd_bj.setVisibility(View.VISIBLE);
                gg_school=false;
                isSave=true;
                alterSchoolData = true;
                bt_compile_ok.setVisibility(View.VISIBLE);
                bt_compile_watch.setVisibility(View.INVISIBLE);
                flag=1;
                send(0);
                break;
            case R.id.bt_gg_school:
                // Blanks all three fields and shows every bind button. school_name, nj_name and
                // bj_name keep their old values until a chooser replaces them.
                isSave=true;
                alterSchoolData = true;
                gg_school=true;
                bt_gg_school.setVisibility(View.INVISIBLE);
                et_school_name.setText("");
                et_grade_name.setText("");
                et_banji_name.setText("");
                bt_bd_school.setVisibility(View.VISIBLE);
                bt_bd_nj.setVisibility(View.VISIBLE);
                bt_bd_bj.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_bd_nj:
                // Requests the list under school_Id, which is still 0 unless a school was picked
                // on this screen.
                gg_school=false;
                isSave=true;
                alterSchoolData = true;
                bt_compile_ok.setVisibility(View.VISIBLE);
                bt_compile_watch.setVisibility(View.INVISIBLE);
                flag=2;
                send(school_Id);
                break;
            case R.id.bt_bd_bj:
                // Requests the list under nj_Id, which is still 0 unless a grade was picked on
                // this screen.
                gg_school=false;
                isSave=true;
                alterSchoolData = true;
                bt_compile_ok.setVisibility(View.VISIBLE);
                bt_compile_watch.setVisibility(View.INVISIBLE);
                flag=3;
                send(nj_Id);
                break;
            case R.id.et_watch_phone_number:
                break;
            case R.id.bt_jb_dev:
                // The unbind is sent at once, with no confirmation; its reply arrives in
                // getDevUnwrap. The app-wide setJbDev flag is set before sending.
                MyApplication.getInstance().setJbDev(true);
                //弹框提示解绑操作
                ProgressUtil.show("正在解除绑定...", true, new Mydialog.CancleListener() {
                    @Override
                    public void cancleCallBack() {
                    }
                });
                String command = Command.getDevUnwrapWatch(dev_Id);
                SendCommand.getInstance().send(command);
                break;
            default:
                break;
        }
    }

    /**
     * 请求学校、年级或班级列表.
     *
     */
    public void send(int id){
        // The caller must set flag first, because the reply handler reads it to choose the
        // chooser. The cancel callback does nothing, so cancelling the dialog does not stop the
        // request. adapter is registered again after the command is sent.
        ProgressUtil.show("正在发送请求...", true, new Mydialog.CancleListener() {

            @Override
            public void cancleCallBack() {
            }
        });
        String command = Command.getTreeList(id);
        SendCommand.getInstance().send(command);
		SocketResponseNio.getInstance().setAdapter(adapter);
    }

    /**
     * 隐藏软盘.
     */
    public boolean onTouchEvent(MotionEvent event) {
        // 点击输入框以外的区域隐藏软键盘
        if (null != this.getCurrentFocus()) {
            // Activity.onTouchEvent is reached only by touches no view consumed. While some view
            // has focus, the touch is consumed and the result of hideSoftInputFromWindow is
            // returned.
            InputMethodManager mInputMethodManager = (InputMethodManager) this
                    .getSystemService(INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(this
                    .getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back, the result is return1: false while a school change is pending, true otherwise,
        // after finish or the dialog has been started. Other keys get the default handling.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(gg_school){
                Toast.makeText(getApplicationContext(), "请选择要绑定的学校", Toast.LENGTH_SHORT).show();
                return1=false;
            }else{
                return1=true;
                if(isSave){
                    // Same dialog as the header area: "不保存" discards and closes. "保存" sends one
                    // command and leaves closing to the reply.
                    new  AlertDialog.Builder(this)
                            .setTitle("是否保存修改的信息？")
                            .setNegativeButton("不保存",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    isSave=false;
                                    dialog.dismiss();
                                    finish();
                                }
                            }).setPositiveButton("保存",new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int whichButton) {
                            bt_compile_watch.setVisibility(View.INVISIBLE);
                            bt_compile_ok.setVisibility(View.VISIBLE);
                            isSave=false;
                            // Dev-data edits win here too; only the flag acted on is cleared.
                            if (alterDevData) {
                                sendSaveMsg();
                            } else if (alterSchoolData) {
                                int type = 1;
                                String command = Command.getDevMoveCommand(dev_Id, bj_Id, type);
                                SendCommand.getInstance().send(command);
                                alterSchoolData = false;
                            }
                            dialog.dismiss();
                        }
                    }).show();
                }else{
                    finish();
                }
            }
            result=return1;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 点击发送信息到服务器.
     */
    private void sendSaveMsg() {
        // The checks run in this order: empty phone, phone format by JudgeAtools.isMobileNO, name
        // longer than 4 characters, empty name. The first that fails shows a toast and nothing is
        // sent; for example, "ABCDE" with a valid phone fails the length check. After a failure
        // alterDevData stays true.
        final String new_name=et_student_name.getText().toString();
        final String phone=et_watch_phone_number.getText().toString();
        if(TextUtils.isEmpty(phone)){
            bt_compile_watch.setVisibility(View.INVISIBLE);
            bt_compile_ok.setVisibility(View.VISIBLE);
            et_student_name.setEnabled(true);
            et_watch_phone_number.setEnabled(true);
            Toast.makeText(getApplicationContext(), "号码不能为空", Toast.LENGTH_SHORT).show();
        }else if(JudgeAtools.isMobileNO(phone)==false){
            Toast.makeText(getApplicationContext(), "手机号码输入不正确", Toast.LENGTH_SHORT).show();
        }else if(new_name.length()>4){
            et_student_name.setEnabled(true);
            et_watch_phone_number.setEnabled(true);
            Toast.makeText(getApplicationContext(), "名字长度不能大于4", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(new_name)){
            et_student_name.setEnabled(true);
            et_watch_phone_number.setEnabled(true);
            Toast.makeText(getApplicationContext(), "名称不能为空", Toast.LENGTH_SHORT).show();
        }
        else{
            // Only a save that passes clears alterDevData and locks both fields until edit mode
            // starts again.
            alterDevData = false;
            et_student_name.setEnabled(false);
            et_watch_phone_number.setEnabled(false);
            // The command carries a whole DeviceInfo. Id, name and SIM come from info and the
            // screen, family and SOS numbers are copied from info, and most other fields are "0".
            DeviceInfo dev=new DeviceInfo();
            dev.setDevId(info.getId());
            dev.setDevChanel("0");
            dev.setDevControl("0");
			List<FamilyPhone> familyPhones = info.getFamilyphone();
			// Up to four family numbers are copied in list order, and missing slots get "0". For
			// example, two entries give numbers in slots 1 and 2 and "0" in slots 3 and 4. With a
			// null list, none of the four is set.
			if (familyPhones != null) {
				if (info.getFamilyphone().size() > 0) {
					dev.setDevFamily1(info.getFamilyphone().get(0).getPhone());
				}else{
					dev.setDevFamily1("0");
				}
				if (info.getFamilyphone().size() > 1) {
					dev.setDevFamily2(info.getFamilyphone().get(1).getPhone());
				}else{
					dev.setDevFamily2("0");
				}
				if (info.getFamilyphone().size() > 2) {
					dev.setDevFamily3(info.getFamilyphone().get(2).getPhone());
				}else{
					dev.setDevFamily3("0");
				}
				if (info.getFamilyphone().size() > 3) {
					dev.setDevFamily4(info.getFamilyphone().get(3).getPhone());
				}else{
					dev.setDevFamily4("0");
				}
			}
            dev.setDevColor("0");
            dev.setDevHead("0");
            dev.setDevInstall("0");
            dev.setDevListen("0");
            dev.setDevName(new_name);
            dev.setDevNum("0");
            dev.setDevSale("0");
            if(dev.getDevServerOutDate()==null){
                dev.setDevServerOutDate("2014-12-12");
            }else{
                dev.setDevServerOutDate("2200-01-01");
            }
            // SOS numbers are read from info's SOS map under keys "1" to "3". An empty or missing
            // entry is sent as an empty string.
            if(TextUtils.isEmpty(info.getSos().get("1"))){
                dev.setDevSos1("");
            }else {
                dev.setDevSos1(info.getSos().get("1"));
            }
            if(TextUtils.isEmpty(info.getSos().get("2"))){
                dev.setDevSos2("");
            }else {
                dev.setDevSos2(info.getSos().get("2"));
            }
            if(TextUtils.isEmpty(info.getSos().get("3"))){
                dev.setDevSos3("");
            }else {
                dev.setDevSos3(info.getSos().get("3"));
            }
            dev.setDevType("0");
            // The phone is non-empty at this point, so the typed number is what goes out as the
            // SIM.
            if(TextUtils.isEmpty(phone)){
                dev.setDevSim("");
            }else {
                dev.setDevSim(phone);
            }
            dev.setDevVersion("0");
            ProgressUtil.show("正在保存修改...", true, new Mydialog.CancleListener() {
                @Override
                public void cancleCallBack() {
                }
            });
            // The reply arrives in mAdapter.getAddDeviceResult. Only a type 0 reply copies the
            // edits into info and closes the screen.
            String command = Command.getAddDeviceCommand(dev,1);
            SendCommand.getInstance().send(command);
        }

    }

    /**
     * Does nothing while the screen is stopped. Otherwise it sets cl, so the next onSocketSuccess
     * sends a heartbeat and logs in.
     */
    private void reconnection() {
        if(isRuning==false){
            cl = true;
            // With a network, any running SocketService found by class name is stopped and then
            // started again. After that the progress dialog is dismissed and ShowNetTimeOut is
            // opened. Without a network, a toast is shown and the dialog is dismissed.
            if(NetworkUtil.checkNetwork(this)){
                ActivityManager myManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
                for (int i = 0; i < runningService.size(); i++) {
                    String strServiceName = runningService.get(i).service.getClassName();
                    if ("com.beltavia.maplocation.net.SocketService".equals(strServiceName)) {
                        Intent intent = new Intent(getApplicationContext(), SocketService.class);
                        stopService(intent);
                    }
                }
                Intent serverIntent = new Intent(getApplicationContext(), SocketService.class);
                startService(serverIntent);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressUtil.dismiss();
                        startActivity(new Intent(getApplicationContext(),ShowNetTimeOut.class));
                    }
                });
            }else{
                runOnUiThread(new Runnable() {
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
