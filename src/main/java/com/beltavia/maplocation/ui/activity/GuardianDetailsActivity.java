/*
 * Lets the user edit or remove one guardian phone entry of one watch. onCreate reads the device
 * index, entry index and current values from the launching intent. It then fills the two input
 * fields and takes the device's phone list from the app-wide device list. The button sends a
 * family-phone command over the socket. The reply arrives through mAdapter and is forwarded to
 * handler, which updates the shared list and returns to CommunicationMessageActivity. The second
 * listener, adapter, reacts to socket failure or timeout by restarting SocketService, but only
 * while the screen has not been stopped; it then logs in again on the next successful connection.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.bean.FamilyPhone;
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
 * 监护人设置详情
 */


public class GuardianDetailsActivity extends BaseActivity {

	Activity activity;
	private static GuardianDetailsActivity fragment = null;

	/**
	 * Builds one shared instance on first call, checking for null both outside and inside the
	 * class lock so that concurrent first calls create only one.
	 */
	public static GuardianDetailsActivity newInstance(){
		if(fragment == null){
			synchronized(GuardianDetailsActivity.class){
				if(fragment == null){
					fragment = new GuardianDetailsActivity();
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
		activity = ac;
	}

	/**
	 * Index of the device in MyApplication's device list; it comes from the "arg" extra and is 0
	 * when the extra is absent.
	 */
	private int arg;
	private String devId;
	List<DeviceListInfo> devList;
	private List<FamilyPhone> familyphone;
	/**
	 * Resolves the selected device and its phone list. With a null or empty device list it returns
	 * early, leaving info, devId and familyphone null, and any later button press or reply then
	 * has no list to work on.
	 */
	private void initViewPage() {
		MyApplication.getInstance();
		devList = MyApplication.getDevList();
		if (devList == null || devList.size() == 0) {
			return;
		}
		info = devList.get(arg);
		devId = info.getId();
		familyphone = info.getFamilyphone();
	}
	private EditText et_setting_new_phone;
	private EditText et_setting_new_name;
	private String phone;
	private String name;
	/**
	 * Created on the main thread, so the reply callback's messages are handled on the UI thread: 1
	 * means the device accepted the change and 2 means it refused.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				ProgressUtil.dismiss();
				// If both fields are empty, the entry is removed; otherwise it is updated in
				// place. num is an int, so remove(num) removes by position.
				if(TextUtils.isEmpty(et_setting_new_phone.getText().toString())&&TextUtils.isEmpty(et_setting_new_name.getText().toString())){
					familyphone.remove(num);
					Toast.makeText(GuardianDetailsActivity.this, "解除成功 ", Toast.LENGTH_LONG).show();
				}else{
					String phone = et_setting_new_phone.getText().toString();
					String name = et_setting_new_name.getText().toString();
					familyphone.get(num).setPhone(phone);
					familyphone.get(num).setName(name);
					Toast.makeText(GuardianDetailsActivity.this, "修改成功 ", Toast.LENGTH_LONG).show();
				}
				// Writes the edited list back onto the device and republishes the device list so
				// other screens see the change.
				info.setFamilyphone(familyphone);
				MyApplication.getInstance();
				MyApplication.setDevList(devList);
				startActivity(new Intent(getApplicationContext(),CommunicationMessageActivity.class));
				finish();
			}else if (msg.what == 2){
				ProgressUtil.dismiss();
				Toast.makeText(GuardianDetailsActivity.this, "设置失败", Toast.LENGTH_LONG).show();
			}
		}
	};
	/**
	 * Device reply to the phone-setting command: true is forwarded as message 1, false as message
	 * 2.
	 */
	private AloneAdapter mAdapter = new AloneAdapter(){
		@Override
		public void getPhoneSet(boolean iCallTime) {
			ProgressUtil.dismiss();
			if(iCallTime){
				handler.sendEmptyMessage(1);
			}else{
				handler.sendEmptyMessage(2);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guardian);
		MyApplication.getInstance().pushActivity(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Bundle.getInt returns 0 for a missing key, so once any extras exist, an absent "num"
		// resets the field's default of 1 to 0.
		if(bundle!=null){
			phone = bundle.getString("phone");
			name = bundle.getString("name");
			arg = bundle.getInt("arg");
			num = bundle.getInt("num");
		}
		// initView must run before the setText calls below because it assigns the two EditText
		// fields.
		initView();
		initViewPage();
		et_setting_new_name.setText(name);
		et_setting_new_phone.setText(phone);
	}
	DeviceListInfo info = null;
	private boolean isRuning = false;
	@Override
	public void onResume() {
		super.onResume();
		// Cleared here and set in onStop, so reconnection only acts while this screen is in front.
		isRuning = false;
		// Registers both the connection-event listener and the reply listener with the shared
		// socket reader each time the screen returns.
		SocketResponseNio.getInstance().setAdapter(adapter);
		SocketResponseNio.getInstance().setAdapter(mAdapter);
	}
	@Override
	protected void onStop() {
		super.onStop();
		isRuning = true;
	}

	private void initView() {
		LinearLayout ll_show_jh = (LinearLayout) findViewById(R.id.ll_show_jh);
		ImageView iv_guardian_icon = (ImageView) findViewById(R.id.iv_guardian_icon);
		et_setting_new_phone = (EditText) findViewById(R.id.et_setting_new_phone);
		et_setting_new_name = (EditText) findViewById(R.id.et_setting_new_name);
		Button bt_relieve_relevance = (Button) findViewById(R.id.bt_relieve_relevance);
		ImageView  bt_return_home_2= (ImageView) findViewById(R.id.bt_return_home_2);
		ll_show_jh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),CommunicationMessageActivity.class));
				finish();
			}
		});
		bt_relieve_relevance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = et_setting_new_name.getText().toString();
				String phone = et_setting_new_phone.getText().toString();
				int num1 = num;
				int seq = familyphone.get(num1).getPos();
				// The device position stored on the entry is sent one lower, e.g. pos 3 is sent as
				// slot 2.
				int seq2 = seq-1;
				// Both fields empty means removing the entry: the command is sent with empty phone
				// and name and skips validation.
				if(TextUtils.isEmpty(phone)&&TextUtils.isEmpty(name)){
					Database.setActivity(GuardianDetailsActivity.this);
					ProgressUtil.show("正在设置..", true, new Mydialog.CancleListener() {
						@Override
						public void cancleCallBack() {
							return;
						}
					});
					String command = Command.getSosFarmilyPhoneCommand(devId,seq2,phone,name);
					SendCommand.getInstance().send(command);
				}else {
					if(!JudgeAtools.judgeSpecialPlane(phone)){
						Toast.makeText(getApplicationContext(), "手机号输入格式不正确", Toast.LENGTH_SHORT).show();
					}else {
						// Names are capped at four characters, so "Alice" (5) is rejected while
						// "Mary" (4) is sent.
						if(name.length()>4){
							Toast.makeText(getApplicationContext(), "名字长度不能超过4", Toast.LENGTH_SHORT).show();
						}else{
							Database.setActivity(GuardianDetailsActivity.this);
							ProgressUtil.show("正在设置..", true, new Mydialog.CancleListener() {
								@Override
								public void cancleCallBack() {
									return;
								}
							});
							String command = Command.getSosFarmilyPhoneCommand(devId,seq2,phone,name);
							SendCommand.getInstance().send(command);
						}
					}
				}
			}
		});
	}
	//给输入框添加点击空白收起键盘操作
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When a view holds focus, the touch is consumed and only hides the keyboard; otherwise
		// normal handling applies.
		if (getCurrentFocus() != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
			return mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 按返回键返回 CommunicationMessageActivity
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first key-down of Back opens the message screen, so holding the key does not
		// launch it repeatedly; the event is still passed on to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			startActivity(new Intent(getApplicationContext(),CommunicationMessageActivity.class));
			finish();
		}
		return super.dispatchKeyEvent(event);
	}
	private DecommandAdapter adapter = new DecommandAdapter() {
		@Override
		public void onCrcError() {
			super.onCrcError();
		}
		@Override
		public void onSocketSuccess() {
			super.onSocketSuccess();
			// needLogin is set by reconnection, so a heartbeat and login follow only a connection
			// that was restarted from here.
			if (needLogin) {
				SendHeartPackage.sendPackage(adapter);
				FileUtils.login();
				needLogin = false;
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
	private boolean needLogin = false;
	/**
	 * 网络重连
	 */
	private void reconnection() {
		// Restarts the socket service by stopping any running instance found by class name and
		// then starting it afresh, and shows the time-out screen. Without a network it only shows
		// a toast and clears the progress dialog.
		if (!isRuning) {
			needLogin = true;
			if (NetworkUtil.checkNetwork(this)) {
				ActivityManager myManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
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
			} else {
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
	/**
	 * Index of the entry in the device's phone list; 1 is used only when the launching intent has
	 * no extras.
	 */
	int num = 1;
}
