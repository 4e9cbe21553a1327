/*
 * Lets the user type a watch serial number and asks the server whether that device can be bound.
 * onCreate can pre-fill the field from a "result" extra. Pressing next accepts only characters 0–9
 * and a–f in either case, upper-cases the input and sends an inquiry command. The device reply
 * reaches mAdapter and is forwarded to myHandler on the UI thread. A free device leads on to
 * CompletePinlessActivity; any other code shows an error toast. As on other screens, adapter
 * restarts SocketService on socket failure or timeout while this screen is showing, and logs in
 * again after the reconnect.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.AloneAdapter;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.net.SocketService;
import com.beltavia.maplocation.util.FileUtils;
import com.beltavia.maplocation.util.NetworkUtil;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.util.SendHeartPackage;
import com.brireto.khzs.maplocation.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手动设置绑定序列号
 */


public class HandSerialNumberActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_show_send_xuh;
	private ImageView bt_return_show_login;
	private EditText et_manually_input_xuh;
	private Button bt_next_pinless;
	private String result;
	/**
	 * Upper-cased serial from the last inquiry; myHandler forwards it as the "number" extra, so it
	 * must be set before the command is sent.
	 */
	private String upperCase;

	/**
	 * Created on the main thread, so navigation and toasts run on the UI thread. 0 means the
	 * device can be bound, 1 already bound, 2 not found, and any other value a general error.
	 */
	Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if(what == 0){
				Intent intent = new Intent(getApplicationContext(),CompletePinlessActivity.class);
				intent.putExtra("number",upperCase);
				startActivity(intent);
				finish();
			}else if(what == 1){
				Toast.makeText(HandSerialNumberActivity.this,"设备已经被绑定",Toast.LENGTH_LONG).show();
			}else if(what == 2){
				Toast.makeText(HandSerialNumberActivity.this,"设备不存在",Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(HandSerialNumberActivity.this,"其他错误",Toast.LENGTH_LONG).show();
			}
		}
	};
	private AloneAdapter mAdapter = new AloneAdapter(){
		@Override
		public void inquireDvi(int result) {
			if(result==0){
				Message msg = myHandler.obtainMessage();
				msg.what = 0;
				myHandler.sendMessage(msg);
			}else if(result==1){
				Message msg = myHandler.obtainMessage();
				msg.what = 1;
				myHandler.sendMessage(msg);
			}else if(result==2){
				Message msg = myHandler.obtainMessage();
				msg.what = 2;
				myHandler.sendMessage(msg);
			}else{
				Message msg = myHandler.obtainMessage();
				msg.what = 3;
				myHandler.sendMessage(msg);
			}

		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hand_serianumber);
		MyApplication.getInstance().pushActivity(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Views are looked up first so the pre-filled serial can be written into the field.
		initView();
		if(bundle!=null){
			result = bundle.getString("result");
			if(!TextUtils.isEmpty(result)){
				et_manually_input_xuh.setText(result+"");
			}
		}
	}
	private DecommandAdapter adapter = new DecommandAdapter() {
		@Override
		public void onCrcError() {
			super.onCrcError();
		}
		@Override
		public void onSocketSuccess() {
			super.onSocketSuccess();
			// needLogin is only set by reconnection, so heartbeat and login are resent just once
			// after a restarted connection.
			if (needLogin) {
				SendHeartPackage.sendPackage(adapter);
				FileUtils.login();
				needLogin = false;
			}
		}

		/**
		 * 连接失败
		 */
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
	private boolean isRuning = false;
	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers both listeners with the shared socket reader on every resume; isRuning
		// stays false until onStop, which gates reconnection.
		isRuning = false;
		SocketResponseNio.getInstance().setAdapter(adapter);
		SocketResponseNio.getInstance().setAdapter(mAdapter);
	}
	@Override
	protected void onStop() {
		super.onStop();
		isRuning = true;
	}

	private void initView() {
		ll_show_send_xuh = (LinearLayout) findViewById(R.id.ll_show_send_xuh);
		bt_return_show_login = (ImageView) findViewById(R.id.bt_return_show_login);
		et_manually_input_xuh = (EditText) findViewById(R.id.et_manually_input_xuh);
		bt_next_pinless = (Button) findViewById(R.id.bt_next_pinless);
		ll_show_send_xuh.setOnClickListener(this);
		et_manually_input_xuh.setOnClickListener(this);
		bt_next_pinless.setOnClickListener(this);
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Goes back to BindingWatchActivity and closes this screen.
		case R.id.ll_show_send_xuh:
			startActivity(new Intent(getApplicationContext(),BindingWatchActivity.class));
			finish();
			break;
		case R.id.bt_next_pinless:
			String serialNumber = et_manually_input_xuh.getText().toString();
			// Empty input never reaches the pattern checks; it only shows the "input cannot be
			// empty" toast.
			if(!TextUtils.isEmpty(serialNumber)){
				String number = et_manually_input_xuh.getText().toString();
				//利用正则表达式进行特殊字符限制
				Pattern p1 = Pattern.compile("([a-fA-F]*+[0-9]*)*");
				// Every one of these patterns admits only hex characters, and p1 alone already
				// accepts any mix of them. For example "1a2B" passes, while "12g" or "1-2" fails
				// every pattern and gets the warning toast.
				Pattern p2 = Pattern.compile("([a-fA-F]*+[0-9]*+[a-fA-F]*)*");
				Pattern p3 = Pattern.compile("[a-fA-F]*");
				Pattern p4 = Pattern.compile("[0-9]*");
				Pattern p5 = Pattern.compile("([0-9]*+[a-fA-F]*)*");
				Pattern p6 = Pattern.compile("([0-9]*+[a-fA-F]*+[0-9]*)*");

				Matcher m1 = p1.matcher(serialNumber);
				Matcher m2 = p2.matcher(serialNumber);
				Matcher m3 = p3.matcher(serialNumber);
				Matcher m4 = p4.matcher(serialNumber);
				Matcher m5 = p5.matcher(serialNumber);
				Matcher m6 = p6.matcher(serialNumber);
				if ( m1.matches()||m2.matches()||m3.matches()||m4.matches() || m6.matches() || m5.matches()) {

				} else {
					Toast.makeText(getApplicationContext(),"请不要输入a~f之外的字母或者特殊字符",Toast.LENGTH_SHORT).show();
					return;
				}
					 // Input case is normalised before sending, so "1a2b" is queried as "1A2B".
					 upperCase = serialNumber.toUpperCase();
					//发送查询命令
					String command = Command.getInquireDevice(upperCase);
					SendCommand.getInstance().send(command);
			}else{
				Toast.makeText(getApplicationContext(),"输入不能为空",Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	//给输入框添加点击空白收起键盘操作
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With a focused view the touch is consumed just to hide the soft keyboard.
		if (getCurrentFocus() != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
			return mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}
	/**
	 * 网络重连
	 */
	private void reconnection() {
		// Acts only while the screen is not stopped. It marks a login as needed, stops any running
		// SocketService found by class name, starts it again and opens ShowNetTimeOut; with no
		// network it shows a toast and dismisses the progress dialog.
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

}
