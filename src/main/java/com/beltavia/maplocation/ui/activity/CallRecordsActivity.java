package com.beltavia.maplocation.ui.activity;

import android.app.ActivityManager;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.beltavia.maplocation.bean.CallRecords;
import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.net.SocketService;
import com.beltavia.maplocation.ui.fragment.FragmentWeiJiePhone;
import com.beltavia.maplocation.ui.fragment.FragmentYiJiePhone;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.FileUtils;
import com.beltavia.maplocation.util.NetworkUtil;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.util.SendHeartPackage;
import com.brireto.khzs.maplocation.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Requests the selected device's call records for the last ten days. Records of type 2 go into the
 * missed list and all others into the answered list.
 */
public class CallRecordsActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout ll_show_th;
	private ImageView bt_return_tongxun_4;
	private Button bt_yijie_phone;
	private Button bt_weijie_phone;
	private View left;
	private View right;
	private int new_arg;
	private List<CallRecords> wjPhone;
	private List<CallRecords>yjPhone;
	private String devId;
	private boolean isInterception=false;
	/**
	 * Results reach the UI through this handler. what 1 means records arrived and shows the
	 * answered tab; what 2 means nothing came back and shows "查询失败". The progress dialog is
	 * dismissed for either message.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ProgressUtil.dismiss();
			int what = msg.what;
			if (what == 1) {
				FragmentManager fm1 = getFragmentManager();
				FragmentTransaction f1 = fm1.beginTransaction();
				FragmentYiJiePhone yiJiePhone = new FragmentYiJiePhone();
				f1.replace(R.id.fl_frame, yiJiePhone).commit();
			}else if(what==2){
				ProgressUtil.dismiss();
				Toast.makeText(getApplicationContext(), "查询失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

    private FragmentBackListener backListener;
	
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

	/**
	 * Registered with SocketResponseNio in onResume. Socket callbacks only touch the UI through
	 * mHandler or runOnUiThread.
	 */
	private DecommandAdapter adapter=new DecommandAdapter(){
		private List<CallRecords> myList;
		private CallRecords data;
		@Override
		public void getCallRecords(List<CallRecords> list) {
			/**
			 * 获取通话记录
			 */
			if(list==null||list.size()==0){
				// For a null or empty response, myList keeps its earlier value, which is null on
				// the first response, and that is what setCallList stores below.
				Message msg=mHandler.obtainMessage();
				msg.what=2;
				mHandler.sendMessage(msg);
				
			}else{
				myList=list;
				// Both lists are rebuilt on each response. Each add re-stores the same list
				// object, so after the loop the application holds the full split.
				yjPhone=new ArrayList<CallRecords>();
				wjPhone=new ArrayList<CallRecords>();
				for (int i = 0; i < list.size(); i++) {
					data=myList.get(i);
					data.getCallTime();
					data.getDevId();
					data.getPhone();
					data.getStartTime();
					int type = data.getType();
					data.getResult();
					data.getName();
	               if(type==2){
	            	   wjPhone.add(data);
	            	 MyApplication.getInstance().setWJCallList(wjPhone);
	               }else{
	            	   yjPhone.add(data);
	            	   MyApplication.getInstance().setYJCallList(yjPhone);
	               }
				}
				Message msg=mHandler.obtainMessage();
				msg.what=1;
				mHandler.sendMessage(msg);
				
			}
			MyApplication.getInstance().setCallList(myList);
					
		}

		@Override
		public void onCrcError() {
			super.onCrcError();

		}
		@Override
		public void onSocketSuccess() {
			super.onSocketSuccess();
			// needLogin is set only by reconnection(). The first successful connection after a
			// reconnect sends the heartbeat and login once and then clears it.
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
	/**
	 * isRuning is true between onStop and the next onResume. While it is set, reconnection()
	 * returns at once.
	 */
	private boolean needLogin=false;
	private boolean isRuning=false;

	@Override
	protected void onResume() {
		super.onResume();
		isRuning = false;
		// Re-registered on every resume so responses are delivered to this screen while it is in
		// front.
		SocketResponseNio.getInstance().setAdapter(adapter);
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		isRuning = true;
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_call_record);
		MyApplication.getInstance().pushActivity(this);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// new_arg indexes the device list and stays 0 when the Intent carries no extras.
			new_arg = bundle.getInt("new_arg");
		}
		// Must run before the command is built, because it sets devId. With an empty device list
		// devId stays null.
		initView();
		Database.setActivity(this);
		//开始时间
		SimpleDateFormat ff=new SimpleDateFormat("ss");
		Date cur=new Date(System.currentTimeMillis());
		String end = ff.format(cur);
		System.out.println("开始时间----"+end);
		
		SimpleDateFormat fe=new SimpleDateFormat("ss");
		Date e=new Date(System.currentTimeMillis());
		String endtime = fe.format(e);
		
		
		if((Integer.parseInt(endtime))-Integer.parseInt(end)>=6){
			ProgressUtil.dismiss();
			Toast.makeText(getApplicationContext(), "查询失败", Toast.LENGTH_SHORT).show();
		}
		//默认数据
		String startDate = getDefaultdateStartDate();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
		String endDate= formatter.format(curDate);
		// Both dates become "yyyy-MM-dd-HH-mm-ss". The start pattern has a trailing space, so
		// startDate also ends with an extra "-".
		startDate=startDate.replace(" ", "-").replace(":", "-");
		endDate=endDate.replace(" ", "-").replace(":", "-");
		
		System.out.println("起始时间："+startDate+"结束时间"+endDate);
		
		String command = Command.getCallRecordsCommand(devId, startDate, endDate);
		SendCommand.getInstance().send(command);
		FragmentManager fm = getFragmentManager();
		fm.beginTransaction();
	}

	List<DeviceListInfo> devList;
	private void initViewPage() {
		devList = MyApplication.getInstance().getDevList();
	}
	
	DeviceListInfo info=null;
	private void initWatchListData() {
		if (devList == null || devList.size() == 0) {

		} else {
			// new_arg must be a valid index into devList, otherwise get throws
			// IndexOutOfBoundsException.
			info = devList.get(new_arg);
			devId = info.getId();
		}
	}
	
	private void initView() {
		initViewPage();
		initWatchListData();
		
		ll_show_th = (LinearLayout) findViewById(R.id.ll_show_th);
		bt_return_tongxun_4 = (ImageView) findViewById(R.id.bt_return_tongxun_4);
		bt_yijie_phone = (Button) findViewById(R.id.bt_yijie_phone);
		bt_weijie_phone = (Button) findViewById(R.id.bt_weijie_phone);
		left = findViewById(R.id.vv_left);
		right = findViewById(R.id.vv_right);
		ll_show_th.setOnClickListener(this);
		bt_yijie_phone.setOnClickListener(this);
		bt_weijie_phone.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_show_th:
			finish();
			break;
		case R.id.bt_yijie_phone:
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.INVISIBLE);
			bt_yijie_phone.setTextColor(getResources().getColor(
					R.color.weijie_phone_dianji));
			bt_weijie_phone.setTextColor(getResources().getColor(
					R.color.weijie_phone_moren));
			FragmentManager fm = getFragmentManager();
			FragmentTransaction f = fm.beginTransaction();
			FragmentYiJiePhone yiJiePhone = new FragmentYiJiePhone();
			FragmentTransaction f2 = fm.beginTransaction();
			Bundle bundle1 = new Bundle();
			bundle1.putInt("new_arg", new_arg);
			yiJiePhone.setArguments(bundle1);
			f2.replace(R.id.fl_frame, yiJiePhone);
			// Every tab tap pushes another back-stack entry.
			f2.addToBackStack(null);
			f2.commit();

			break;
		case R.id.bt_weijie_phone:
			bt_yijie_phone.setTextColor(getResources().getColor(
					R.color.weijie_phone_moren));
			bt_weijie_phone.setTextColor(getResources().getColor(
					R.color.weijie_phone_dianji));
			left.setVisibility(View.INVISIBLE);
			right.setVisibility(View.VISIBLE);
			FragmentManager fm1 = getFragmentManager();
			FragmentWeiJiePhone weiJiePhone = new FragmentWeiJiePhone();
			FragmentTransaction f1 = fm1.beginTransaction();
			Bundle bundle2 = new Bundle();
			bundle2.putInt("new_arg", new_arg);
			weiJiePhone.setArguments(bundle2);
			f1.replace(R.id.fl_frame, weiJiePhone);
			f1.addToBackStack(null);
			f1.commit();
			break;
		default:
			break;
		}
	}
	/**
	 * Ten days before now. Calendar is lenient, so a day below 1 rolls into the previous month: on
	 * day 3 the value -7 lands seven days before the 1st's predecessor day 0.
	 */
	public String getDefaultdateStartDate() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DATE)-10;
		c.set(Calendar.DATE, day);
		String defaultdateStartDate = df.format(c.getTime());
		return defaultdateStartDate;  
	}
	
	/**
	 * Consumes the first back press to open CommunicationMessageActivity and finish. Fragment
	 * back-stack entries are therefore never popped by the back key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			startActivity(new Intent(getApplicationContext(), CommunicationMessageActivity.class));
			finish();
			return true;
		}
		result = super.onKeyDown(keyCode, event);
		return result;
	}
	private void enterHome() {
		Timer time = new Timer();
		TimerTask tk = new TimerTask() {
			@Override
			public void run() {
				
			}
		};
		time.schedule(tk, 5000);
	}
	/**
	 * Marks a login as needed, then stops any running service whose class name matches before
	 * starting SocketService again, and shows ShowNetTimeOut. Without a network it only shows a
	 * toast.
	 */
	private void reconnection() {
		if (isRuning==true) {// 如果activity在后台运行什么都不做
			return;
		}
		needLogin=true;
		if (NetworkUtil.checkNetwork(this)) {// 判断网络类型
			
			ActivityManager myManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> runningService = myManager
					.getRunningServices(Integer.MAX_VALUE);
			for (int i = 0; i < runningService.size(); i++) {
				String strServiceName = runningService.get(i).service
						.getClassName();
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

				@Override
				public void run() {
					ProgressUtil.dismiss();
					startActivity(new Intent(getApplicationContext(),
							ShowNetTimeOut.class));
				}
			});
		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "没有可用网络",
							Toast.LENGTH_SHORT).show();
				}
			});
			ProgressUtil.dismiss();
		}

	}
}
