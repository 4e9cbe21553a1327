/*
 * Shows the signed-in user's name and phone, taken from intent extras when present or otherwise
 * fetched from the server with group command "13". The DecommandAdapter response stores the user
 * bean and a deduplicated friend list in MyApplication, copies the self fields into home_*, and
 * sends what=1 to mHandler, which writes the text views. onResume makes the adapter the
 * SocketResponseNio target. On socket timeout or failure, reconnection() restarts SocketService,
 * and the next onSocketSuccess sends a heartbeat and logs in again.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.MyUserBean;
import com.beltavia.maplocation.bean.RegisterBean;
import com.beltavia.maplocation.bean.UserInfo;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.net.SocketService;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.FileUtils;
import com.beltavia.maplocation.util.Log;
import com.beltavia.maplocation.util.NetworkUtil;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.util.SendHeartPackage;
import com.brireto.khzs.maplocation.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class HomeMyInfoActivity extends BaseActivity {

	//退出按钮
	private ImageView bt_return_myinfo;
	private ImageView iv_home_my;
	//姓名
	private TextView tv_show_info_name;
	//电话
	private TextView tv_show_info_phone;
	
	private String user_name;
	private int user_age;
	private String user_phone;
	private int user_sex;
	
	RegisterBean bean ;
	private UserInfo info;
	
	/**
	 * Written by the adapter's getUserList and read by mHandler when it gets what=1.
	 */
	private int home_age;
	private String home_name;
	private String home_phone;
	private int home_sex;
	private int xb;

	private MyUserBean myUser;
	private UserInfo selfBean;
	private String Pwd;
	private LinearLayout ll_show_info;
	private int mTime = 5;
	
	private String input_name;
	private String input_phone;
	private String input_xinbie;
	private String input_age;
	
	List<UserInfo> listUser = new ArrayList<UserInfo>();
	/**
	 * Created on the thread that builds the activity. Routing what=1 through it makes the text
	 * view updates run there, whatever thread delivers the adapter callback.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what==1) {
				tv_show_info_name.setText(home_name);
				tv_show_info_phone.setText(home_phone);
			}
		};
	};
	
	/**
	 * Receives socket responses once onResume passes it to SocketResponseNio.
	 */
	private DecommandAdapter adapter = new DecommandAdapter() {
		@Override
		public void getUserList(MyUserBean my) {
			ProgressUtil.dismiss();
			if (my != null) {
				MyUserBean myUser = (MyUserBean) my;
				MyApplication.getInstance().setMyUser(myUser);
				List<UserInfo> list = new ArrayList<UserInfo>();
				if (myUser != null) {
					List<UserInfo> friendList = myUser.getFriendList();
					if (friendList != null) {
						list.addAll(friendList);
					}
				}
				// Leaves home_* unchanged when the response has no self bean, so the handler then
				// shows whatever those fields held before (null on first load).
				UserInfo userInfo = myUser.getSelfBean();
				if (userInfo != null) {
					int age = userInfo.getAge();
					home_age = age;
					String name = userInfo.getName();
					home_name = name;
					String phone = userInfo.getPhone();
					home_phone = phone;
					int sex = userInfo.getSex();
					home_sex = sex;
				}
				// Only friendList entries go into list. The deduplicated result replaces listUser
				// and the shared user list.
				listUser = FileUtils.removeDuplicateUser(list);
				MyApplication.getInstance().setUserList(listUser);
				Message msg = mHandler.obtainMessage();
				msg.what=1;
				mHandler.sendMessage(msg);
			}
		}
		
		public void onSocketSuccess() {
			super.onSocketSuccess();
			// Only a success that follows reconnection() sends the heartbeat and re-login. The
			// flag is then cleared, so later successes do nothing extra.
			if (reconnecting) {
				SendHeartPackage.sendPackage(adapter);
				FileUtils.login();
				reconnecting = false;
			}
		}
		
		public void onSocketTimeOut() {
			super.onSocketTimeOut();
			HomeMyInfoActivity.this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					reconnection();
				}
			});
		}
		
		public void onSocketFailed() {
			super.onSocketFailed();
			HomeMyInfoActivity.this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					reconnection();
				}
			});
		}
	};
	/**
	 * Set by reconnection() and cleared by onSocketSuccess after the heartbeat and login.
	 */
	private boolean reconnecting = false;
	/**
	 * True between onStop and onResume; while true, reconnection() returns without doing anything.
	 */
	private boolean isRuning = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示标题栏
		setContentView(R.layout.activity_home_myinfo);
		MyApplication.getInstance().pushActivity(this);
		Database.setActivity(this);
		MyApplication.getInstance().setLocation(true);
		Log.debug("错误信息--------");
		initView();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// With extras, the name and phone are shown directly and no request is sent. An empty or
		// missing phone shows a placeholder text.
		if (bundle!=null) {
			String phone = bundle.getString("phone");
			String name = bundle.getString("name");
			tv_show_info_name.setText(name);
			if (TextUtils.isEmpty(phone)) {
				tv_show_info_phone.setText("未设置手机号");
			}else{
				tv_show_info_phone.setText(phone);
			}
		}else{
			// Without extras, the text views fill in only when the server's user-list reply
			// reaches the adapter.
			String command = Command.getGroupCommand("13");
			SendCommand.getInstance().send(command, adapter);
		}
		
		
		
		initData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		isRuning = false;
		// Set on every resume, so this screen's adapter gets socket responses again after another
		// screen was in front.
		SocketResponseNio.getInstance().setAdapter(adapter);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		isRuning = true;
	}
	private void initView() {
		ll_show_info = (LinearLayout) findViewById(R.id.ll_show_info);
		bt_return_myinfo =  (ImageView) findViewById(R.id.bt_return_myinfo);
		iv_home_my = (ImageView) findViewById(R.id.iv_home_my);
		tv_show_info_name = (TextView) findViewById(R.id.tv_show_info_name);
		tv_show_info_phone = (TextView) findViewById(R.id.tv_show_info_phone);
		Button bt_sign_in = (Button) findViewById(R.id.bt_sign_in);
		
		ll_show_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		bt_sign_in.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "签到成功", Toast.LENGTH_SHORT).show();
			}
		});
	
		
	}
	
	 /**
	  * Encodes to UTF-8 bytes and decodes them again. Every Java platform supports UTF-8, so the
	  * catch branch that returns "" is not reached in practice. A null argument throws
	  * NullPointerException.
	  */
	 public static String toUtf8(String str) { 
		   String result = null; 
		   try { 
		    result = new String(str.getBytes("UTF-8"), "UTF-8"); 
		   } catch (UnsupportedEncodingException e) { 
		    e.printStackTrace(); 
		    result = ""; 
		   } 
		   return result; 
	}
	
	/**
	 * With no stored MyUserBean, the user_* fields keep their defaults. With a bean but no self
	 * bean, they get "" for name and phone, age 15 and sex 1. The saved password defaults to "".
	 */
	private void initData() {
		myUser = MyApplication.getInstance().getMyUser();
		if (myUser==null) {
			myUser = new MyUserBean();
		}else{
			selfBean = myUser.getSelfBean();
			if (selfBean != null) {
				user_name = selfBean.getName();
				user_age = selfBean.getAge();
				user_phone = selfBean.getPhone();
				user_sex = selfBean.getSex();
			}else{
				selfBean = new UserInfo();
				user_name = "";
				user_age = 15;
				user_phone = "";
				user_sex = 1;
			}
		}
		SharedPreferences mySrc = getSharedPreferences("user", Context.MODE_PRIVATE);
    	Pwd = mySrc.getString("password", "");
		
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Finishes on the first key-down of back instead of waiting for release. The event is
		// still passed to the superclass.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)&&(event.getAction()==KeyEvent.ACTION_DOWN)&&(event.getRepeatCount() == 0)) {
			finish();
		}
		return super.dispatchKeyEvent(event);
	}
	
	
	
	//断线后重新连接
	private void reconnection(){
		if (isRuning) {
			return;
		}
		reconnecting = true;
		if (NetworkUtil.checkNetwork(this)) {
			ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// Integer.MAX_VALUE lists every running service. Any running SocketService is stopped
			// before a new one is started, so the connection starts over.
			List<RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
			for (int i = 0; i < runningService.size(); i++) {
				String strServiceName = runningService.get(i).service.getClassName();
				if ("com.beltavia.maplocation.net.SocketService".equals(strServiceName)) {
					Intent intent = new Intent(getApplicationContext(), SocketService.class);
					this.stopService(intent);
				}
			}
			// After the restart, the progress dialog is closed and the ShowNetTimeOut screen is
			// opened.
			final Intent serverIntent = new Intent(getApplicationContext(), SocketService.class);
			startService(serverIntent);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ProgressUtil.dismiss();
					Intent intent = new Intent(getApplicationContext(), ShowNetTimeOut.class);
					startActivity(intent);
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
