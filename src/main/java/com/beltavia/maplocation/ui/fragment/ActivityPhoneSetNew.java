/*
 * Shows and edits the phone numbers stored for one tracked device: a center number, a control
 * number, four family numbers and three SOS numbers. onCreate reads the page index from the
 * intent, takes the device list from MyApplication, and initPhone fills every field from the
 * selected DeviceListInfo, showing a hint where a slot is empty. Tapping a row records type, num
 * and the target TextView, then opens a PhoneSetConfirmDialog; a validated number goes to
 * setPhone, which copies that state into the sent* fields, shows progress and sends a command
 * through SendCommand. The reply reaches the DecommandAdapter registered with SocketResponseNio
 * only between onResume and onPause; getPhoneSet posts message 1 to the handler, which on success
 * updates the in-memory device through saveData and writes the number into the field that was
 * edited.
 */
package com.beltavia.maplocation.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.handle.Utils;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.DialogUtil;
import com.beltavia.maplocation.util.Mydialog;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.view.dialog.PhoneSetConfirmDialog;
import com.brireto.khzs.maplocation.R;

import java.util.List;
import java.util.Map;

/**
 * A single click listener serves the device picker, the title and the nine number rows by
 * switching on the view id; a view id with no case falls through the switch and does nothing.
 */
public class ActivityPhoneSetNew extends Activity implements View.OnClickListener {
    /**
     * These hints fill empty fields in initPhone and are also passed to the dialog as its input
     * hint.
     */
    private static final String PHONE_CENTER_HINT = "此号码将收到状态变更信息";
    private static final String PHONE_CONTROL_HINT = "此号码唯一可监听设备环境";
    private static final String PHONE_F_HINT = "对应设备的亲情通话功能";
    private static final String PHONE_S_HINT = "此号码作为设备一键呼救的对象 ";
    /**
     * 电话号码控件
     */
    private TextView textCenter, textControl, textFamilyPhone1,
            textFamilyPhone2, textFamilyPhone3, textFamilyPhone4, textSos1,
            textSos2, textSos3;
    TextView devid;
    private LinearLayout layoutCenter, layoutControl, layoutF1, layoutF2,
            layoutF3, layoutF4, layoutS1, layoutS2, layoutS3;
    /**
     * 电话号码
     */
    private String phoneCenterStr, phoneControlStr, phoneF1Str, phoneF2Str,
            phoneF3Str, phoneF4Str, phoneS1Str, phoneS2Str, phoneS3Str;
    private TextView title;
    private TextView device_name;
    /**
     * The device currently shown, set by initPhone; onClick returns at once while it is null, so
     * an empty device list opens no dialog at all.
     */
    DeviceListInfo info = null;
    private static ActivityPhoneSetNew fragment = null;
    Activity activity;
    List<DeviceListInfo> devList;
    private LayoutInflater lf;
    /**
     * Index into devList of the device being edited; it starts as the "page" intent extra and is
     * replaced by the position picked in the device dialog.
     */
    private int page = 0;
    Button tog_menu;

    /**
     * Set by onClick before the dialog opens; the dialog validates input with it and setPhone
     * picks the command code from it.
     */
    int type = 0; // 1 center; 2 sos; 3 family; 4 control;

    /**
     * Creates one static instance on the first call and returns it afterwards; the second null
     * check inside the lock stops two threads that both passed the first check from each creating
     * one.
     */
    public static ActivityPhoneSetNew newInstance() {
        if (fragment == null) {
            synchronized (ActivityPhoneSetNew.class) {
                if (fragment == null) {
                    fragment = new ActivityPhoneSetNew();
                }
            }
        }
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setActivity(Activity ac) {
        this.activity = ac;
    }

    /**
     * Must run after setContentView, since every view is looked up by id in the inflated layout.
     */
    private void initView() {
        devid = (TextView) findViewById(R.id.devid);
        dlayout = findViewById(R.id.dlayout);
        dlayout.setOnClickListener(this);
        title =  (TextView) findViewById(R.id.phone_title);
        lf = LayoutInflater.from(this);
        // Loads devList before initPhone runs below; initPhone returns without filling anything
        // while devList is null or empty.
        initViewPage();
        title.setOnClickListener(this);
        device_name = (TextView) findViewById(R.id.device_name);
        textCenter = (TextView) findViewById(R.id.text_centerphone);
        textControl = (TextView) findViewById(R.id.text_controlphone);
        textFamilyPhone1 = (TextView) findViewById(R.id.text_fphone1);
        textFamilyPhone2 = (TextView) findViewById(R.id.text_fphone2);
        textFamilyPhone3 = (TextView) findViewById(R.id.text_fphone3);
        textFamilyPhone4 = (TextView) findViewById(R.id.text_fphone4);
        textSos1 = (TextView) findViewById(R.id.text_sphone1);
        textSos2 = (TextView) findViewById(R.id.text_sphone2);
        textSos3 = (TextView) findViewById(R.id.text_sphone3);

        layoutCenter = (LinearLayout) findViewById(R.id.layout_centerphone);
        layoutControl = (LinearLayout) findViewById(R.id.layout_controlphone);
        layoutF1 = (LinearLayout) findViewById(R.id.layout_fphone1);
        layoutF2 = (LinearLayout) findViewById(R.id.layout_fphone2);
        layoutF3 = (LinearLayout) findViewById(R.id.layout_fphone3);
        layoutF4 = (LinearLayout) findViewById(R.id.layout_fphone4);
        layoutS1 = (LinearLayout) findViewById(R.id.layout_sphone1);
        layoutS2 = (LinearLayout) findViewById(R.id.layout_sphone2);
        layoutS3 = (LinearLayout) findViewById(R.id.layout_sphone3);

        layoutCenter.setOnClickListener(this);
        layoutControl.setOnClickListener(this);
        layoutF1.setOnClickListener(this);
        layoutF2.setOnClickListener(this);
        layoutF3.setOnClickListener(this);
        layoutF4.setOnClickListener(this);
        layoutS1.setOnClickListener(this);
        layoutS2.setOnClickListener(this);
        layoutS3.setOnClickListener(this);
        initPhone();
        tog_menu = (Button) findViewById(R.id.tog_menu);
        tog_menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fills every field from devList.get(page); page must be a valid index, for example page 3
     * with three devices throws IndexOutOfBoundsException. It also sets devId, which setPhone puts
     * into every command, and keeps the device's SOS and family maps for later lookups.
     */
    private void initPhone() {
        if (devList == null || devList.size() == 0) {
            return;
        }
        info = devList.get(page);
        devid.setText(info.getOwnerName());
        devId = info.getId();

        // Keys are one-based strings, "1" to "3" for SOS and "1" to "4" for family; the
        // containsKey calls below need both maps to be non-null.
        sosMap = info.getSos();
        familyMap = info.getFamily();
        String jianting = info.getMonitorPhone();
        String center = info.getControlPhone();
        if (!TextUtils.isEmpty(jianting)) {
            textControl.setText(jianting);
        } else {
            textControl.setHint(PHONE_CONTROL_HINT);
            // Clearing the text matters because initPhone runs again when another device is
            // picked; without it the previous device's number would stay in an empty slot.
            textControl.setText("");
        }
        if (!TextUtils.isEmpty(center)) {
            textCenter.setText(center);
        } else {
            textCenter.setHint(PHONE_CENTER_HINT);
            textCenter.setText("");
        }
        // 紧急号码
        if (sosMap.containsKey("1")) {
            textSos1.setText(sosMap.get("1"));
        } else {
            textSos1.setHint(PHONE_S_HINT);
            textSos1.setText("");
        }
        if (sosMap.containsKey("2")) {
            textSos2.setText(sosMap.get("2"));
        } else {
            textSos2.setHint(PHONE_S_HINT);
            textSos2.setText("");
        }
        if (sosMap.containsKey("3")) {
            textSos3.setText(sosMap.get("3"));
        } else {
            textSos3.setHint(PHONE_S_HINT);
            textSos3.setText("");
        }
        // 家庭号码
        if (familyMap.containsKey("1")) {
            textFamilyPhone1.setText(familyMap.get("1"));
        } else {
            textFamilyPhone1.setHint(PHONE_F_HINT);
            textFamilyPhone1.setText("");
        }
        if (familyMap.containsKey("2")) {
            textFamilyPhone2.setText(familyMap.get("2"));
        } else {
            textFamilyPhone2.setHint(PHONE_F_HINT);
            textFamilyPhone2.setText("");
        }
        if (familyMap.containsKey("3")) {
            textFamilyPhone3.setText(familyMap.get("3"));
        } else {
            textFamilyPhone3.setHint(PHONE_F_HINT);
            textFamilyPhone3.setText("");
        }
        if (familyMap.containsKey("4")) {
            textFamilyPhone4.setText(familyMap.get("4"));
        } else {
            textFamilyPhone4.setHint(PHONE_F_HINT);
            textFamilyPhone4.setText("");
        }
    }

    private void initViewPage() {
        // Reads the device list held by the application; saveData writes the same list back after
        // a successful change.
        devList = MyApplication.getInstance().getDevList();
    }

    /**
     * 紧急
     */
    Map<String, String> sosMap;
    /**
     * 亲情
     */
    Map<String, String> familyMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_haoma);
        // getInt returns 0 when the "page" key is absent, but getExtras returns null when the
        // intent carries no extras at all, and that call then throws.
        page = this.getIntent().getExtras().getInt("page");
        initView();
        initPhone();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the reply adapter while the screen is paused, so replies arriving then do
        // not reach this screen's handlers.
        SocketResponseNio.getInstance().setAdapter((DecommandAdapter) null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the adapter again each time the screen returns, so a command sent from here
        // gets its reply routed to getPhoneSet.
        SocketResponseNio.getInstance().setAdapter(adapter);
    }

    /**
     * Opens the input dialog with msg as the current number; okClick closes the dialog and calls
     * setPhone only when the input is non-empty and passes Utils.isMobileNO for the current type,
     * otherwise the dialog stays open and a toast reports the bad number.
     */
    private void showSet(String msg, String title, String hintStr) {
        PhoneSetConfirmDialog phonCenterDialog = new PhoneSetConfirmDialog(
                this, msg, hintStr, title) {

            @Override
            public void okClick(final String phoneNum) {
                super.okClick(phoneNum);

                if (!TextUtils.isEmpty(phoneNum)) {
                    // Validation depends on type, so the same text can pass for one row kind and
                    // fail for another.
                    if (Utils.isMobileNO(phoneNum, type)) {
                        this.dismiss();
                        setPhone(phoneNum);
                    } else {
                        // Posts the toast through runOnUiThread, so it appears on the main thread
                        // whichever thread invokes okClick.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(ActivityPhoneSetNew.this,
                                        "不正确的手机号码", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(ActivityPhoneSetNew.this, "不正确的手机号码", Toast.LENGTH_LONG)
                                    .show();
                        }
                    });
                }
            }

            @Override
            public void cancelClick() {
                super.cancelClick();
            }
        };

        phonCenterDialog.show();
    }

    View dlayout;

    @Override
    public void onClick(View v) {
        if (info == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.dlayout:
                if (devList == null || devList.size() == 0) {
                    return;
                }
                // The picker dialog lists the application's devices; choosing one sets page and
                // reruns initPhone, which switches info, devId and both maps to that device.
                DialogUtil util = DialogUtil.newInstance();
                util.getDialog(ActivityPhoneSetNew.this, MyApplication.getInstance().getDevList(), new DialogUtil.DialogClickListener() {

                    @Override
                    public void setResult(int pos) {
                        page = pos;
                        initPhone();
                    }
                });
                break;
            case R.id.layout_centerphone:
                // type, num and editTemp are shared by the whole page. setPhone() records them so
                // a reply is applied to the field whose command was sent.
                num = 0;
                type = 1;
                phoneCenterStr = textCenter.getText().toString().trim();
                showSet(phoneCenterStr, "中心号码设置", PHONE_CENTER_HINT);
                this.editTemp = textCenter;
                break;
            case R.id.layout_controlphone:
                num = 0;
                type = 4;
                phoneControlStr = textControl.getText().toString().trim();
                showSet(phoneControlStr, "监听号码设置", PHONE_CONTROL_HINT);
                this.editTemp = textControl;
                break;
            case R.id.layout_fphone1:
                num = 0;
                type = 3;
                phoneF1Str = textFamilyPhone1.getText().toString().trim();
                showSet(phoneF1Str, "亲情号码设置", PHONE_F_HINT);
                this.editTemp = textFamilyPhone1;
                break;
            case R.id.layout_fphone2:
                // num is the zero-based slot index; the second family row uses 1, so a successful
                // reply is saved under key "2".
                num = 1;
                type = 3;
                phoneF2Str = textFamilyPhone2.getText().toString().trim();
                showSet(phoneF2Str, "亲情号码设置", PHONE_F_HINT);
                this.editTemp = textFamilyPhone2;
                break;
            case R.id.layout_fphone3:
                num = 2;
                type = 3;
                phoneF3Str = textFamilyPhone3.getText().toString().trim();
                showSet(phoneF3Str, "亲情号码设置", PHONE_F_HINT);
                this.editTemp = textFamilyPhone3;
                break;
            case R.id.layout_fphone4:
                num = 3;
                type = 3;
                phoneF4Str = textFamilyPhone4.getText().toString().trim();
                showSet(phoneF4Str, "亲情号码设置", PHONE_F_HINT);
                this.editTemp = textFamilyPhone4;
                break;
            case R.id.layout_sphone1:
                num = 0;
                // The first SOS row uses type 2 with slot 0, which setPhone sends with code "21"
                // and saveData stores under key "1".
                type = 2;
                phoneS1Str = textSos1.getText().toString().trim();
                showSet(phoneS1Str, "紧急呼叫号码设置", PHONE_S_HINT);
                this.editTemp = textSos1;
                break;
            case R.id.layout_sphone2:
                num = 1;
                type = 2;
                phoneS2Str = textSos2.getText().toString().trim();
                showSet(phoneS2Str, "紧急呼叫号码设置", PHONE_S_HINT);
                this.editTemp = textSos2;
                break;
            case R.id.layout_sphone3:
                num = 2;
                type = 2;
                phoneS3Str = textSos3.getText().toString().trim();
                showSet(phoneS3Str, "紧急呼叫号码设置", PHONE_S_HINT);
                this.editTemp = textSos3;
                break;

        }
    }

    TextView editTemp;

    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views; only message 1, posted by getPhoneSet, is handled.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ProgressUtil.dismiss();
                // On success the device data is updated first, then currentPhone is written into
                // sentEdit, the field captured when the command was sent, so a row tapped in
                // between does not receive the number.
                if (success) {
                    Toast.makeText(ActivityPhoneSetNew.this, "设置成功 ", Toast.LENGTH_LONG).show();
                    saveData();
                    sentEdit.setText(currentPhone);
                    sentEdit.invalidate();
                } else {
                    Toast.makeText(ActivityPhoneSetNew.this, "设置失败", Toast.LENGTH_LONG)
                            .show();
                }
            }

        }
    };
    /**
     * Written by getPhoneSet just before it posts message 1, and read by the handler when that
     * message runs.
     */
    boolean success = false;
    /**
     * Receives replies for this screen; getPhoneSet carries the device's success flag, while
     * socket failure and timeout close the progress dialog and show the same timeout toast.
     */
    private DecommandAdapter adapter = new DecommandAdapter() {
        @Override
        public void getPhoneSet(boolean b) {
            ProgressUtil.dismiss();
            success = b;
            // Hands the result to the handler rather than updating views here, so the toast and
            // the TextView change happen on the main thread.
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onCrcError() {
            super.onCrcError();
        }

        @Override
        public void onSocketFailed() {
            super.onSocketFailed();
            ProgressUtil.dismiss();
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(ActivityPhoneSetNew.this, "请求超时", Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void onSocketTimeOut() {
            super.onSocketTimeOut();
            ProgressUtil.dismiss();
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(ActivityPhoneSetNew.this, "请求超时", Toast.LENGTH_LONG).show();
                }
            });
        }

    };
    String devName = "";
    String centerPhone = "";
    /**
     * Stays "0" until initPhone finds a device and sets it, so the commands use whatever device
     * was shown last.
     */
    String devId = "0";
    int SosSuccess = 0;
    int familySuccess = 0;

    /**
     * Writes currentPhone into the selected device using sentType and the one-based key sentNum + 1, then
     * stores the whole list back in the application. For example, SOS slot num 2 becomes key "3".
     */
    protected void saveData() {

        // Type 1 rows are stored as the control phone and type 4 rows as the monitor phone, the
        // same getters initPhone reads for textCenter and textControl.
        if (sentType == 1) {
            info.setControlPhone(currentPhone);
        } else if (sentType == 4) {
            info.setMonitorPhone(currentPhone);
        }
        if (sentType == 2) {
            // The slot index is turned into the one-based string key, for example sentNum 0
            // becomes "1".
            sosMap.put("" + (sentNum + 1), currentPhone);
            info.setSos(sosMap);
        } else if (sentType == 3) {
            Map<String, String> familyMap = info.getFamily();
            familyMap.put("" + (sentNum + 1), currentPhone);
            info.setFamily(familyMap);
        }
        // Stores the list, now holding the changed DeviceListInfo, back in the application.
        MyApplication.getInstance().setDevList(devList);
    }

    /**
     * Every row case in onClick assigns num before the dialog opens, so this initial 1 is
     * overwritten before setPhone reads it.
     */
    int num = 1;
    String currentPhone;
    int sentType = 0;
    int sentNum = 0;
    TextView sentEdit;

    /**
     * Copies type, num, phone and the target TextView into the sent* fields before sending, so the
     * reply is applied to this request even if another row is tapped while it is pending. The row
     * kind decides the command: type 1 sends code "20" and type 4 code "23" through
     * getCenterOrListenPhoneSetCommand, while type 2 sends "21" and type 3 "22" through
     * getSosOrFamilyPhoneSetCommand with the zero-based slot, for example the third SOS row gives
     * slot 2 and code "21".
     */
    private void setPhone(final String phone) {
        currentPhone = phone;
        sentType = type;
        sentNum = num;
        sentEdit = editTemp;
        if (!"0".equals(phone)) {
            Database.setActivity(this);
            // The cancel callback is empty, so dismissing the progress dialog neither recalls the
            // command nor blocks a later reply.
            ProgressUtil.show("正在设置..", true, new Mydialog.CancleListener() {

                @Override
                public void cancleCallBack() {
                }
            });

            if (type == 1) {
                String command = Command.getCenterOrListenPhoneSetCommand(
                        devId, phone, "20");
                SendCommand.getInstance().send(command);
            } else if (type == 4) {
                String command = Command.getCenterOrListenPhoneSetCommand(
                        devId, phone, "23");
                SendCommand.getInstance().send(command);
            } else if (type == 2) {
                int tmpNum = num;
                String command = Command.getSosOrFamilyPhoneSetCommand(devId,
                        phone, tmpNum, "21");
                SendCommand.getInstance().send(command);
            } else if (type == 3) {
                int tmpNum = num;
                String command = Command.getSosOrFamilyPhoneSetCommand(devId,
                        phone, tmpNum, "22");
                SendCommand.getInstance().send(command);
            }

        } else if (phone.equals("0")) {
            Database.setActivity(this);
            ProgressUtil.show("正在设置..", true, new Mydialog.CancleListener() {

                @Override
                public void cancleCallBack() {
                }
            });
            if (type == 1) {
                String command = Command.getCenterOrListenPhoneSetCommand(
                        devId, phone, "20");
                SendCommand.getInstance().send(command);
            } else if (type == 4) {
                String command = Command.getCenterOrListenPhoneSetCommand(
                        devId, phone, "23");
                SendCommand.getInstance().send(command);
            } else if (type == 2) {
                int tmpNum = num;
                String command = Command.getSosOrFamilyPhoneSetCommand(devId,
                        phone, tmpNum, "21");
                SendCommand.getInstance().send(command);
            } else if (type == 3) {
                int tmpNum = num;
                String command = Command.getSosOrFamilyPhoneSetCommand(devId,
                        phone, tmpNum, "22");
                SendCommand.getInstance().send(command);
            }
        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(ActivityPhoneSetNew.this, "不正确的手机号码", Toast.LENGTH_LONG)
                            .show();
                }
            });
        }

    }

}
