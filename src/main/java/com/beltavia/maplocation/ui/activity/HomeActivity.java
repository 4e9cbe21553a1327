/*
 * Hosts a three-tab home screen whose middle area holds one fragment at a time and reports lost
 * network connectivity to the user. onClick swaps the fragment and restyles the tab bar. Two
 * receivers are registered in onCreate and removed in onDestroy. ReceiveBroadCast turns app
 * broadcast actions into numeric codes for mHandler, which records them as flags on the shared
 * MyApplication instance. Back presses either go to a fragment-supplied FragmentBackListener or to
 * exit(), which needs two presses within two seconds before it stops SocketService, clears the
 * shared session state and cached files, and finishes.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.ActivityManager;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.SocketService;
import com.beltavia.maplocation.ui.fragment.FirstFragment;
import com.beltavia.maplocation.ui.fragment.LocationFragment;
import com.beltavia.maplocation.ui.fragment.MyInfoFragment;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.FileUtils;
import com.beltavia.maplocation.util.ProgressUtil;
import com.brireto.khzs.maplocation.R;

public class HomeActivity extends BaseActivity implements android.view.View.OnClickListener{

	private FragmentManager fm;
	private LinearLayout ll_fragment_first, ll_fragment_location, ll_fragment_my_info;
	private ImageView iv_show_first, iv_show_location, iv_show_my_info;
	private TextView tv_show_my_info, tv_show_location, tv_show_first;
	/**
	 * When true and backListener is set, onKeyDown hands back presses to the listener instead of
	 * calling exit().
	 */
	private boolean isInterception = false;
	private FragmentBackListener backListener;
	/**
	 * Time of the last back press that showed the exit prompt. It starts at 0, so the first press
	 * after launch always shows the prompt.
	 */
	private long mExitTime;
	
	/**
	 * Broadcast actions registered in registerMsg; ReceiveBroadCast maps each one to a message
	 * code for mHandler.
	 */
	public static final String MSG_REC = "com.beltavia.msg.rec";
	public static final String MSG_HOME = "com.beltavia.msg.home";
	public static final String MSG_SOS = "com.beltavia.msg.sos";
	public static final String MSG_WL = "com.beltavia.msg.wl";
	public static final String MSG_DDL = "com.beltavia.msg.ddl";
	public static final String MSG_TL = "com.beltavia.msg.tl";
	public static final String MSG_SH = "com.beltavia.msg.sh";
	//考勤消息
	public static final String MSG_KQ = "com.beltavia.msg.kq";
	//校园
	public static final String MSG_SCHOOL = "com.beltavia.msg.school";
	//班级
	public static final String MSG_BJ = "com.beltavia.msg.bj";
	//家庭圈
	public static final String MSG_FAMILY = "com.beltavia.msg.family";
	public static final String MSG_FRIEND_ATTESTATION = "com.beltavia.msg.friend.attestation";
	//缴费
	public static final String MSG_PAYMENT = "com.beltavia.msg.payment";
	private ReceiveBroadCast receiveBroadCast;
	
	/**
	 * Maps message codes to flags on MyApplication. For example, MSG_SOS is sent as code 52 and
	 * sets setSos(true). Codes that match no branch are dropped without effect. Flags are only
	 * ever set to true here.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (msg.what==50) {
				MyApplication.getInstance().setFirst_new(true);
			}else if (msg.what==52) {
				MyApplication.getInstance().setSos(true);
			}else if (msg.what==53) {
				MyApplication.getInstance().setWl(true);
			}else if (msg.what==54) {
				MyApplication.getInstance().setDl(true);
			}else if (msg.what==55) {
				MyApplication.getInstance().setTl(true);
			}else if (msg.what==57) {
				MyApplication.getInstance().setNews(true);
			}else if (msg.what==58) {
				MyApplication.getInstance().setInform(true);
			}else if (msg.what==59) {
				MyApplication.getInstance().setHomework(true);
			}else if (msg.what==33) {
				MyApplication.getInstance().setKq(true);
			}else if (msg.what==34) {
				//缴费
				MyApplication.getInstance().setFirst_payment(true);
			}
		};
	};
	
	/**
	 * Registered by registerBro for the Wi-Fi and connectivity actions. It reacts only when
	 * neither the mobile nor the Wi-Fi network is connected.
	 */
	BroadcastReceiver netWorkChangeBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent arg1) {
			ConnectivityManager connectMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectMgr
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectMgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// 移动网络和WiFi都未连接时提示
			if ((mobNetInfo == null || !mobNetInfo.isConnected())
					&& (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
				// Closes any open progress dialog before the toast, so a pending request's spinner
				// does not stay up while offline.
				ProgressUtil.dismiss();
				
				HomeActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"网络未连接，数据获取失败！", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	};
	/**
	 * Set to true in onStop and to false in onResume.
	 */
	private boolean isRuning = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示标题栏
		MyApplication.getInstance().pushActivity(this);
		setContentView(R.layout.activity_home_fragment);
		//初始化第一页界面
		fm = getFragmentManager();
		// The first tab's fragment is added only on a fresh start. On re-creation the
		// FragmentManager restores the previous fragment itself, and adding another would put a
		// second one in the container.
		if (savedInstanceState == null) {
			FragmentTransaction bt = fm.beginTransaction();
			FirstFragment fragment = new FirstFragment();
			bt.add(R.id.fl_home_fragment, fragment).commit();
		}
		
		
		// initView needs the views from setContentView above. Both receivers stay registered until
		// onDestroy.
		initView();
		registerBro();
		registerMsg();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the two receivers registered in onCreate. Unregistering a receiver that was
		// never registered throws, so these calls depend on registerBro and registerMsg having
		// run.
		unregisterReceiver(netWorkChangeBroadcastReceiver);
		unregisterReceiver(receiveBroadCast);
	}
	
	private void registerMsg() {
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MSG_REC);
		filter.addAction(MSG_HOME);
		filter.addAction(MSG_SOS);
		filter.addAction(MSG_WL);
		filter.addAction(MSG_DDL);
		filter.addAction(MSG_TL);
		filter.addAction(MSG_SH);
		filter.addAction(MSG_KQ);
		filter.addAction(MSG_SCHOOL);
		filter.addAction(MSG_BJ);
		filter.addAction(MSG_FAMILY);
		filter.addAction(MSG_FRIEND_ATTESTATION);
		filter.addAction(MSG_PAYMENT);
		// Only actions added to this filter reach ReceiveBroadCast, so intent.getAction() there is
		// never null.
		registerReceiver(receiveBroadCast, filter);
	}

	private void registerBro() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netWorkChangeBroadcastReceiver, filter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initData();
		isRuning = false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		isRuning = true;
	}

	//初始化数据
	private void initData() {
	}

	//初始化控件
	private void initView() {
		ll_fragment_first = (LinearLayout) findViewById(R.id.ll_fragment_first);
		ll_fragment_location = (LinearLayout) findViewById(R.id.ll_fragment_location);
		ll_fragment_my_info = (LinearLayout) findViewById(R.id.ll_fragment_my_info);
		iv_show_first = (ImageView) findViewById(R.id.iv_show_first);
		iv_show_location = (ImageView) findViewById(R.id.iv_show_location);
		iv_show_my_info = (ImageView) findViewById(R.id.iv_show_my_info);
	
		tv_show_my_info = (TextView) findViewById(R.id.tv_show_my_info);
		tv_show_location = (TextView) findViewById(R.id.tv_show_location);
		tv_show_first = (TextView) findViewById(R.id.tv_show_first);
		ll_fragment_first.setOnClickListener(this);
		ll_fragment_location.setOnClickListener(this);
		ll_fragment_my_info.setOnClickListener(this);
	}
	
	public FragmentBackListener getBackListener() {
		return backListener;
	}

	public void setBackListener(FragmentBackListener backListener) {
		this.backListener = backListener;
	}

	public boolean isInterception() {
		return isInterception;
	}

	public void setInterception(boolean isInterception) {
		this.isInterception = isInterception;
	}



	@Override
	public void onClick(View v) {
		// Each branch gives the tapped tab the "_xs" icon and the highlight color, and gives the
		// other two tabs the "_mr" icon and the plain color. It then replaces the container's
		// fragment with a newly built one, so a tab's earlier fragment state is not kept when the
		// user returns to it.
		switch (v.getId()) {

		case R.id.ll_fragment_first:
			iv_show_first.setBackgroundDrawable(getResources().getDrawable(R.drawable.first_xs));
			iv_show_location.setBackgroundDrawable(getResources().getDrawable(R.drawable.location_mr));
			iv_show_my_info.setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_mr));
			tv_show_first.setTextColor(getResources().getColor(R.color.dianzan_color));
			tv_show_location.setTextColor(getResources().getColor(R.color.setting_cancel));
			tv_show_my_info.setTextColor(getResources().getColor(R.color.setting_cancel));
			fm = getFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			FirstFragment fragment = new FirstFragment();
			// replace removes whatever fragment the container holds, including the one onCreate
			// added, before adding the new one.
			transaction.replace(R.id.fl_home_fragment, fragment).commit();
			break;
		case R.id.ll_fragment_location:
			iv_show_first.setBackgroundDrawable(getResources().getDrawable(R.drawable.first_mr));
			iv_show_location.setBackgroundDrawable(getResources().getDrawable(R.drawable.location_xs));
			iv_show_my_info.setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_mr));
			tv_show_first.setTextColor(getResources().getColor(R.color.setting_cancel));
			tv_show_location.setTextColor(getResources().getColor(R.color.dianzan_color));
			tv_show_my_info.setTextColor(getResources().getColor(R.color.setting_cancel));
			fm = getFragmentManager();
			FragmentTransaction transaction2 = fm.beginTransaction();
			LocationFragment locationFragment = new LocationFragment();
			transaction2.replace(R.id.fl_home_fragment, locationFragment).commit();
			break;
		case R.id.ll_fragment_my_info:
			iv_show_first.setBackgroundDrawable(getResources().getDrawable(R.drawable.first_mr));
			iv_show_location.setBackgroundDrawable(getResources().getDrawable(R.drawable.location_mr));
			iv_show_my_info.setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_xs));
			tv_show_first.setTextColor(getResources().getColor(R.color.setting_cancel));
			tv_show_location.setTextColor(getResources().getColor(R.color.setting_cancel));
			tv_show_my_info.setTextColor(getResources().getColor(R.color.dianzan_color));
			fm = getFragmentManager();
			FragmentTransaction transaction3 = fm.beginTransaction();
			MyInfoFragment myInfoFragment = new MyInfoFragment();
			transaction3.replace(R.id.fl_home_fragment, myInfoFragment).commit();
			break;
			
		}
	}
	
	//监听返回按钮的点击事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 makes a held key count as a single press. The event is always
		// consumed, so back never finishes the activity by the default path. While interception
		// is on and a fragment listener is set, the listener is told and exit() is skipped.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
			if (isInterception() && backListener != null) {
				backListener.onbackForward(); 
			} else {
				exit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	//退出程序
	 public void exit() {
	        // Worked case: the first press at t=10000 ms compares against 0, so the difference is
	        // over 2000; the toast shows and mExitTime becomes 10000. A second press at 11500
	        // gives 1500, which takes the else branch. A gap of exactly 2000 also counts as a
	        // second press.
	        if ((System.currentTimeMillis() - mExitTime) > 2000) {
	            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
	            mExitTime = System.currentTimeMillis();
	        } else {
	        	// Pops all tracked activities and stops the socket service, then clears the
	        	// device, user and friend data held by MyApplication and the Database statics, so
	        	// no session data is left behind.
	        	MyApplication.getInstance().setExit(false);
	        	MyApplication.getInstance().popAll();
	        	Intent serverIntent = new Intent(getApplicationContext(), SocketService.class);
	        	stopService(serverIntent);
	        	MyApplication.getInstance().setCurrentDevListInfo(null);
	        	MyApplication.getInstance().setDev(null);
	        	MyApplication.getInstance().setDevList(null);
	        	//清除好友列表
	        	MyApplication.getInstance().setMyUser(null);
	        	MyApplication.getInstance().setUserList(null);
	        	Database.setActivity(null);
	        	Database.setLoading(false);
	        	MyApplication.getInstance().setmArg(0);
	        	//清除缓存
	        	String default_path = Environment.getExternalStorageDirectory().getPath()+"/"; // 获取SD卡路径
	    		String path = default_path+"MapLocation/"; // 获取SD卡根目录 MapLocation
	    		String path1 = path+"xml/";
	        	FileUtils.cleanCustomCache(path1);
	        	ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	            // Asks the system to restart this package, then finishes this activity.
	            am.restartPackage(getPackageName());
	        	finish();
	        }
	    }
	 
	  /**
	   * Runs on the main thread and forwards each received action to mHandler as a message code.
	   */
	  public class ReceiveBroadCast extends BroadcastReceiver{

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals(MSG_REC)) {
					mHandler.sendEmptyMessage(50);
				}else if (action.equals(MSG_FRIEND_ATTESTATION)) {
					// The friend id arrives under "friendId" but is put in the message bundle
					// under "id", the same key the MSG_SH branch uses.
					String f_id = (String) intent.getStringExtra("friendId");
					Message msg = mHandler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putString("id", f_id);
					msg.setData(bundle);
					msg.what = 60;
					mHandler.sendMessage(msg);
				}else if (action.equals(MSG_HOME)) {
					mHandler.sendEmptyMessage(51);
				}else if (action.equals(MSG_SOS)) {
					mHandler.sendEmptyMessage(52);
				}else if (action.equals(MSG_WL)) {
					mHandler.sendEmptyMessage(53);
				}else if (action.equals(MSG_DDL)) {
					mHandler.sendEmptyMessage(54);
				}else if (action.equals(MSG_SH)) {
					String id = intent.getStringExtra("id");
					Message msg = mHandler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putString("id", id);
					msg.setData(bundle);
					msg.what = 56;
					mHandler.sendMessage(msg);
				}else if (action.equals(MSG_TL)) {
					mHandler.sendEmptyMessage(55);
				}else if (action.equals(MSG_SCHOOL)) {
					mHandler.sendEmptyMessage(57);
				}else if (action.equals(MSG_BJ)) {
					mHandler.sendEmptyMessage(58);
				}else if (action.equals(MSG_FAMILY)) {
					mHandler.sendEmptyMessage(59);
				}else if (action.equals(MSG_KQ)) {
					mHandler.sendEmptyMessage(33);
				}else if (action.equals(MSG_PAYMENT)) {
					//收到缴费信息
					mHandler.sendEmptyMessage(34);
				}
				
			}
			  
		  }
	 
	 
	 
	
	
}
