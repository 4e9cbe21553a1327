/*
 * Lets the user type a SIM number for a watch and sends an add-device command over the shared
 * socket. The watch's name and id come from the launching intent's extras. onResume attaches two
 * adapters to the SocketResponseNio singleton. mAdapter receives the add-device result and, on
 * code 0, posts message 1 to mHandler, which opens HomeActivity and closes this screen. adapter
 * watches connection events and calls reconnection on failure or timeout. The isRuning and
 * needRelogin flags are shared by the lifecycle callbacks, adapter and reconnection, so a
 * reconnect happens only while the screen is not stopped, and one re-login follows the next socket
 * success.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.ActivityManager;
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceInfo;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.net.AloneAdapter;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.net.SocketService;
import com.beltavia.maplocation.util.FileUtils;
import com.beltavia.maplocation.util.JudgeAtools;
import com.beltavia.maplocation.util.Mydialog;
import com.beltavia.maplocation.util.NetworkUtil;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.util.SendHeartPackage;
import com.brireto.khzs.maplocation.R;

import java.util.List;

/**
 * 绑定手表的sim卡
 */
public class BDWatchSim extends BaseActivity implements View.OnClickListener{

	private String deviceName,id;
	private String  phone;
	private LinearLayout ll_show_send_xuh;
	private Button bt_relieve_phone;
	private EditText et_manually_input_wt_phone;
	
	/**
	 * Runs the switch to HomeActivity on this handler's thread instead of inside the adapter
	 * callback that posts message 1.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				startActivity(new Intent(getApplicationContext(),HomeActivity.class));
				finish();
			}
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing isRuning lets reconnection act while the screen is visible; onStop sets it to
		// true, so socket failures while stopped are ignored.
		isRuning = false;
		// Both adapters are attached again on each resume, so this screen's callbacks are in place
		// whenever it returns to the foreground.
		SocketResponseNio.getInstance().setAdapter(adapter);
		SocketResponseNio.getInstance().setAdapter(mAdapter);
	}
	@Override
	protected void onStop() {
		super.onStop();
		isRuning = true;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 	
		setContentView(R.layout.bd_watch_sim);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras, deviceName and id stay null and are passed that way into the command.
		if(bundle != null){
			deviceName = bundle.getString("name");
			id = bundle.getString("devId");
		}
		
		initView();
		
	}

	private void initView() {
		ll_show_send_xuh = (LinearLayout) findViewById(R.id.ll_show_send_xuh);
		bt_relieve_phone = (Button) findViewById(R.id.bt_relieve_phone);
		et_manually_input_wt_phone = (EditText) findViewById(R.id.et_manually_input_wt_phone);

		ll_show_send_xuh.setOnClickListener(this);
		bt_relieve_phone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.ll_show_send_xuh:
			finish();
			break;
			//绑定号码
		case R.id.bt_relieve_phone:
			   phone = et_manually_input_wt_phone.getText().toString();
			   // Checks run in order: empty input shows one toast, then
			   // JudgeAtools.judgeSpecialPlane checks the format, and only input that passes both
			   // sends the command.
			   if(TextUtils.isEmpty(phone)){
				   Toast.makeText(getApplicationContext(), "输入号码不能为空", Toast.LENGTH_SHORT).show();
			   }else if(!JudgeAtools.judgeSpecialPlane(phone)){
				   Toast.makeText(getApplicationContext(), "输入号码格式不正确", Toast.LENGTH_SHORT).show();
			   }else{
				   settingDevPhone();
			   }
			break;
		default:
			break;
		}
	}
	//绑定设备号码命令
	private void settingDevPhone() {
		// Only id, deviceName and the entered phone carry data from this screen; every other field
		// is set to "0" or an empty string.
		DeviceInfo dev = new DeviceInfo();
		dev.setDevId(id);
		dev.setDevChanel("0");
		dev.setDevControl("0");
		dev.setDevFamily1("0");
		dev.setDevFamily2("0");
		dev.setDevFamily3("0");
		dev.setDevFamily4("0");
		dev.setDevColor("0");
		dev.setDevHead("0");
		dev.setDevInstall("0");
		dev.setDevListen("0");
		dev.setDevName(deviceName);
		dev.setDevNum("0");
		dev.setDevSale("0");
		if(dev.getDevServerOutDate() == null){
			dev.setDevServerOutDate("2014-12-12");
		}else{
			dev.setDevServerOutDate("2200-01-01");
		}
		
		dev.setDevSos1("");
		dev.setDevSos2("");
		dev.setDevSos3("");
		dev.setDevType("0");
		dev.setDevSim(phone);
		dev.setDevVersion("0");
		
		// The progress dialog stays open until getAddDeviceResult dismisses it or reconnection
		// does; the cancel callback is empty.
		ProgressUtil.show("正在绑定...", true, new Mydialog.CancleListener() {
			@Override
			public void cancleCallBack() {
			}
		});
		
		// The device record is turned into a command string with second argument 0 and sent
		// through the SendCommand singleton; the reply comes back through mAdapter.
		String command = Command.getAddDeviceCommand(dev, 0);
		SendCommand.getInstance().send(command);
	}
	//绑定设备后回调
	private AloneAdapter mAdapter = new AloneAdapter() {
		// Shows the server's reason text on every reply, success or not; only which equal to 0
		// leads to the switch to HomeActivity.
		public void getAddDeviceResult(int which,final String reason) {
			ProgressUtil.dismiss();
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(BDWatchSim.this, reason, Toast.LENGTH_LONG).show();
				}
			});
			if(which == 0){
				ProgressUtil.dismiss();
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		};
	};
	//服务器返回命令
	private DecommandAdapter adapter = new DecommandAdapter(){
		public void onCrcError() {
			super.onCrcError();
		};
		public void onSocketSuccess() {
			super.onSocketSuccess();
			// needRelogin is set only by reconnection, so after a restarted connection succeeds a
			// heartbeat and a login are sent once and the flag is cleared.
			if(needRelogin){
				SendHeartPackage.sendPackage(adapter);
				FileUtils.login();
				needRelogin = false;
			}
		};
		public void onSocketFailed() {
			super.onSocketFailed();
			// Failure and timeout both run reconnection on the UI thread, which itself shows UI
			// and starts activities.
			runOnUiThread(new Runnable() {
				public void run() {
					reconnection();
				}
			});
		};
		public void onSocketTimeOut() {
			super.onSocketTimeOut();
			runOnUiThread(new Runnable() {
				public void run() {
					reconnection();
				}
			});
		}
	};
	private boolean needRelogin = false;
	private boolean isRuning = false;

	//隐藏软件盘
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// While a view has focus, a touch only hides the keyboard and returns
			// hideSoftInputFromWindow's result, without passing the event to super.
			boolean flag ;
			if(getCurrentFocus() != null){
				InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
				flag = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}else{
				flag = super.onTouchEvent(event);
			}
			return flag;
		}
		public void reconnection() {
			// Does nothing while stopped; otherwise marks that the next socket success must log in
			// again.
			if(!isRuning){
				needRelogin = true;
				if(NetworkUtil.checkNetwork(this)){
					ActivityManager myManager=(ActivityManager) getSystemService(ACTIVITY_SERVICE);  
					List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);  
					// Any running SocketService, matched by its fully qualified class name, is
					// stopped before a new one is started, so the connection starts fresh.
					for (int i = 0; i < runningService.size(); i++) {  
						String strServiceName = runningService.get(i).service.getClassName();  
						if ("com.beltavia.maplocation.net.SocketService".equals(strServiceName)) {  	  
							Intent intent = new Intent(getApplicationContext(), SocketService.class);
							stopService(intent);
						} 
					}
					Intent serverIntent = new Intent(getApplicationContext(), SocketService.class); 
					startService(serverIntent); 
					// After the restart the progress dialog is closed and ShowNetTimeOut is
					// opened.
					runOnUiThread(new Runnable() {
					public void run() {
						ProgressUtil.dismiss();
						startActivity(new Intent(getApplicationContext(),ShowNetTimeOut.class));
					};
					});
				}else{
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), "没有可用网络", Toast.LENGTH_SHORT).show();
						}
					});
					// Without a network only the toast is shown and the dialog closed; the service
					// is not restarted.
					ProgressUtil.dismiss();
				}
			}
		}
	
}
