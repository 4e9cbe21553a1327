/*
 * Base activity that watches for a forced-logout broadcast and, on request, for phone call state.
 * onCreate registers a receiver for LOGIN_VERIFY. When that broadcast arrives, mHandler shows a
 * dialog saying the account is logged in on another phone, and confirming it runs deleteData,
 * which clears app state and restarts the package. Subclasses may call listPhoneTenter. After
 * that, a ringing call, or the end of a call that went off-hook, stops SocketService, closes
 * stacked activities and opens LoginWatchActivity. onDestroy unregisters the receiver and stops
 * the phone listener.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.SocketService;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.Log;
import com.beltavia.maplocation.util.UtillTask;

import java.util.List;

/**
 * 基础Activity：处理账号被迫下线广播和来电监听
 */
public class BaseActivity extends Activity {
	
	private LoginBroadCast receiveBroadCast;
	private MyPhoneCallListener phoneCallListener;
	/**
	 * The receiver filters on this action, so a broadcast with it raises the dialog in every
	 * BaseActivity between onCreate and onDestroy.
	 */
	public static final String LOGIN_VERIFY = "com.beltavia.login";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registering here pairs with unregisterReceiver in onDestroy, keeping one registration
		// per activity instance.
		setLoginBroadcast();
		Log.debug("错误信息--------");
	}
	public void setLoginBroadcast() {
		receiveBroadCast = new LoginBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(LOGIN_VERIFY);
		registerReceiver(receiveBroadCast, filter);
	}

	public void sendMsg() {
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiveBroadCast);
		// phoneCallListener is set only by listPhoneTenter, so call listening is switched off only
		// for screens that turned it on.
		if (phoneCallListener != null) {
			TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
			phoneCallListener = null;
		}
	}
	
	public class LoginBroadCast extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(LOGIN_VERIFY)){
				// Passes message 1 to mHandler, which builds the dialog on the handler's thread
				// instead of inside onReceive.
				mHandler.sendEmptyMessage(1);
			}
		}
		
	}
	/**
	 * Clears the exit flag, closes all stacked activities and stops SocketService. Then it nulls
	 * the cached devices and users, resets Database, deletes cached xml files and restarts the
	 * package last.
	 */
	public void deleteData(){
		MyApplication.getInstance().setExit(false);
		MyApplication.getInstance().popAll();
		Intent serverIntent = new Intent(getApplicationContext(), SocketService.class); 
		stopService(serverIntent);
		
		MyApplication.getInstance().setCurrentDevListInfo(null);
		MyApplication.getInstance().setDevList(null);
		MyApplication.getInstance().setMyUser(null);
		MyApplication.getInstance().setUserList(null);
		Database.setActivity(null);
		Database.setLoading(false);
		
		// The xml cache sits under "MapLocation/xml/" on external storage.
		String sdcardPath = Environment.getExternalStorageDirectory().getPath() + "/";
		String xmlPath = sdcardPath + "MapLocation/xml/";
		UtillTask.cleanCustomCache(xmlPath);

		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		am.restartPackage(getPackageName());
	}

	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 1){
	    		  new AlertDialog.Builder(BaseActivity.this)
	        	    	.setTitle("您的账号已在另一台手机登录，此号已被迫下线")
	        	    	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	    					@Override
	    					public void onClick(DialogInterface dialog, int which) {
	    						deleteData();
	    					}
	    				}).show();
			}
		}
	};
	public void listPhoneTenter() {// 监听接听电话
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// One listener is kept and reused, so repeated calls register the same object with
		// TelephonyManager.
		if (phoneCallListener == null) {
			phoneCallListener = new MyPhoneCallListener();
		}
		tm.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	// 监听接听电话
	public class MyPhoneCallListener extends PhoneStateListener { // 电话监听类
		/**
		 * Set on OFFHOOK; IDLE acts only when it is set and resets it, so each finished call
		 * triggers the teardown at most once.
		 */
		private boolean isHangUp = false;
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE: // 闲置,通话结束
				if (isHangUp)// 挂机,是接听状态跳出
				{
					isHangUp = false;// 重置
					ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
					// Checks up to 100 running tasks and treats the app as running if any task's
					// top or base activity has the fixed package name.
					List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
					boolean isAppRunning = false;
					String MY_PKG_NAME = "com.brireto.maplocation";
					for(ActivityManager.RunningTaskInfo info : list){
						if(info.topActivity.getPackageName().equals(MY_PKG_NAME) || info.baseActivity.getPackageName().equals(MY_PKG_NAME)){
							isAppRunning = true;
							break;
						}
					}
					if (isAppRunning) {// 此处改Activity
						// Sets exit true and loginWatch false, stops SocketService, closes all
						// stacked activities, opens LoginWatchActivity and finishes this screen.
						MyApplication.getInstance().setExit(true);
						MyApplication.getInstance().setLoginWatch(false);
						
						Intent serverIntent = new Intent(getApplicationContext(), SocketService.class); 
						stopService(serverIntent);
						MyApplication.getInstance().popAll();
						startActivity(new Intent(getApplicationContext(),LoginWatchActivity.class));
						finish();
					} 
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING: // 响铃
				{
					System.out.println("电话接通了-----------");
					ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
					List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
					boolean isAppRunning = false;
					String MY_PKG_NAME = "com.brireto.maplocation";
					for(ActivityManager.RunningTaskInfo info : list){
						if(info.topActivity.getPackageName().equals(MY_PKG_NAME) || info.baseActivity.getPackageName().equals(MY_PKG_NAME)){
							isAppRunning = true;
							break;
						}
					}
					if (isAppRunning) {// 此处改Activity
						MyApplication.getInstance().setExit(true);
						MyApplication.getInstance().setLoginWatch(false);
						
						Intent serverIntent = new Intent(getApplicationContext(), SocketService.class); 
						stopService(serverIntent);
						MyApplication.getInstance().popAll();
						startActivity(new Intent(getApplicationContext(),LoginWatchActivity.class));
						finish();
					} 
					break;
				}
			case TelephonyManager.CALL_STATE_OFFHOOK: // 通话中
				// Off-hook only arms the flag; the teardown waits for the next IDLE state.
				isHangUp = true;
				System.out.println("电话响铃了-----------");
				break;
			default:
				break;
			}
		}
	}

}
