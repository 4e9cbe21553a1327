/*
 * Lists the alarm clocks of one device, picked by index arg from the application's device list,
 * and lets the user switch each alarm on or off or open AddNaoZhongActivity to add or edit one. A
 * toggle stores the target flag in new_falg and the alarm in pendingAlarm, shows a progress dialog
 * and sends a command over the socket. The flag changes locally only when mAdapter.getNaozhong
 * reports success. The DecommandAdapter reacts to socket failure or timeout by calling
 * reconnection, which restarts SocketService and opens ShowNetTimeOut. The next successful socket
 * connection then sends a heartbeat and logs in again. isRuning is set in onStop and cleared in
 * onResume, so reconnection does nothing while the screen is stopped.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceAlarmBean;
import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.bean.ListNaoZhong;
import com.beltavia.maplocation.handle.NewCommand;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.AloneAdapter;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.net.SocketService;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.FileUtils;
import com.beltavia.maplocation.util.NetworkUtil;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.util.SendHeartPackage;
import com.brireto.khzs.maplocation.R;

import java.util.ArrayList;
import java.util.List;

//设置闹钟提醒
public class NaoZhongActivity extends BaseActivity implements View.OnClickListener{

	private List<ListNaoZhong> addNaoZhong;
	private List<DeviceAlarmBean> alarmList;
	private Button add;
	private ListView list_naozhong;
	/**
	 * Index into MyApplication.getDevList() selecting the device whose alarms are shown; it is
	 * passed on to AddNaoZhongActivity.
	 */
	private int arg;                   //添加闹钟里面需要
	List<DeviceListInfo> devList;
	DeviceListInfo info;
	private LinearLayout ll_show_nz;
	/**
	 * Flag value the pending toggle asks for; it is applied to pendingAlarm only after the device
	 * confirms.
	 */
	private int new_falg;
	private String dev_Id;
	private ImageView returnToolset;
	private NaoZhongAdapter naoZhongAdapter;
	/**
	 * Alarm whose toggle is waiting for a reply; it is set on tap and cleared when a success reply
	 * is applied.
	 */
	private DeviceAlarmBean pendingAlarm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_naozhong_tixing);
		MyApplication.getInstance().pushActivity(this);
		Database.setActivity(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle!=null){
			// Without extras arg stays 0, so the first device is shown.
			arg = bundle.getInt("arg");
		}
		initPhone();
		initView();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//来自添加闹钟界面
		if(resultCode==10 && data!=null){
			// Result codes 10 and 20 each return the device index as a string extra, which
			// replaces arg; any other result code keeps the current arg.
			String add_arg = data.getStringExtra("add_arg");
			// parseInt throws NumberFormatException if the extra is missing or not numeric.
			arg = Integer.parseInt(add_arg);
		}
		//来自更改闹钟界面
		if(resultCode==20 && data!=null){
			String alter_arg = data.getStringExtra("alter_arg");
			arg = Integer.parseInt(alter_arg);
		}
		//这里重新获取到了当前的成员信息集合
		initPhone();
		// initPhone runs for every result, so alarms changed on the other screen are re-read from
		// the device before the list is redrawn.
		naoZhongAdapter.notifyDataSetChanged();
	}
	
	/*进入添加闹钟界面要传参数*/
	private void initData() {
		// Opens the edit screen with request code 10, passing the alarm's weekday bitmask, its row
		// position, the device index as "arg1", the displayed day text and name, and the alarm id.
		list_naozhong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				next = false;
				DeviceAlarmBean deviceAlarmBean = alarmList.get(position);
				int nz_id = deviceAlarmBean.getId();
				
				TextView tv_nz_name_list = (TextView) view.findViewById(R.id.tv_nz_name_list);
				TextView tv_setting_exercise_date = (TextView) view.findViewById(R.id.tv_setting_exercise_date);
				// Day text and name are read from the row's views, so they match what getView
				// displayed for this alarm.
				String data = tv_setting_exercise_date.getText().toString();
				String name = tv_nz_name_list.getText().toString();
				int number = deviceAlarmBean.getNumber();
				
				Intent intent = new Intent(getApplicationContext(), AddNaoZhongActivity.class);
				intent.putExtra("number", number);
				intent.putExtra("position", position);
				intent.putExtra("arg1", arg);
				intent.putExtra("data", data);
				intent.putExtra("name", name);
				intent.putExtra("nz_id", nz_id);
				startActivityForResult(intent, 10);
			}
		});
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the flag lets socket failures trigger reconnection again once the screen is in
		// front.
		isRuning = false;
		// Both listeners are registered with the socket response handler each time the screen
		// resumes: adapter handles socket status, and mAdapter handles the alarm reply.
		SocketResponseNio.getInstance().setAdapter(adapter);
		SocketResponseNio.getInstance().setAdapter(mAdapter);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// While the screen is stopped, reconnection returns at once.
		isRuning = true;
	}
	/**
	 * Re-reads the selected device and its alarm list; if the device list is null or empty, the
	 * earlier values are kept.
	 */
	private void initPhone() {
		MyApplication.getInstance();
		devList = MyApplication.getDevList();
		if (devList == null || devList.size() == 0) {
			return;
		}
		// arg must be a valid index into devList, or get throws IndexOutOfBoundsException.
		info = devList.get(arg);
		if (info == null) {
			return;
		}
		dev_Id = info.getId();
		alarmList = info.getAlarmList();
		if(alarmList==null){
			// An empty list stands in for a missing one so the adapter shows zero rows; it is
			// stored back on info only after a successful toggle.
			alarmList = new ArrayList<DeviceAlarmBean>();
		}
	}
	
	private void initView() {
		ll_show_nz = (LinearLayout) findViewById(R.id.ll_show_nz);
		returnToolset = (ImageView) findViewById(R.id.bt_return_toolset);
		add = (Button) findViewById(R.id.bt_add_naozhong);
		list_naozhong = (ListView) findViewById(R.id.list_naozhong);
		
		naoZhongAdapter = new NaoZhongAdapter();
		list_naozhong.setAdapter(naoZhongAdapter);
		
		ll_show_nz.setOnClickListener(this);
		add.setOnClickListener(this);
		// The item listener is installed here because list_naozhong has to be found first.
		initData();
	}
	
	/**设置闹钟监听**/
	public class NaoZhongAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// Returns zero rows when initPhone never assigned alarmList.
			return alarmList!=null?alarmList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return alarmList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call instead of reusing convertView, so each row's
			// click listener always belongs to this position's alarm.
			View view = View.inflate(getApplicationContext(), R.layout.list_naozhong, null);
			TextView tv_nz_name_list = (TextView) view.findViewById(R.id.tv_nz_name_list);
			TextView tv_setting_nz_time = (TextView) view.findViewById(R.id.tv_setting_nz_time);
			TextView tv_setting_exercise_date = (TextView) view.findViewById(R.id.tv_setting_exercise_date);
			final ImageView ib_exercise_naozhong_g = (ImageView) view.findViewById(R.id.ib_exercise_naozhong_g);
			final ImageView ib_exercise_naozhong_k = (ImageView) view.findViewById(R.id.ib_exercise_naozhong_k);
			Button bt_click = (Button) view.findViewById(R.id.bt_click);
			
			if(alarmList==null || alarmList.size()==0){
				return view;
			}
			final DeviceAlarmBean deviceAlarmBean = alarmList.get(position);
			
			if(deviceAlarmBean==null){
				return view;
			}
			
			//设置名字
			final String name = deviceAlarmBean.getName();
			tv_nz_name_list.setText(name);
			
			//设置时间
			final String alarmTime = deviceAlarmBean.getAlarmTime();
			if(alarmTime!=null){
				// Expects "H:M:S" and pads each part to two digits, for example "7:5:0" becomes
				// "07:05:00".
				String[] split = alarmTime.split(":");
				if(split!=null && split.length!=0){
					String h = split[0];
						if(h.length()<2){
							h = "0"+h;
						}
					String m = split[1];
						if(m.length()<2){
							m = "0"+m;
						}
					String s = split[2];
						if(s.length()<2){
							s = "0"+s;
						}
					tv_setting_nz_time.setText(h+":"+m+":"+s);
				}
			}
			
			final int id = deviceAlarmBean.getId();    //设置id
			final int type = deviceAlarmBean.getFlag();   //设置开关
			final int number = deviceAlarmBean.getNumber();   //设置闹钟日期
			StringBuffer buffer = new StringBuffer();
			// number is a weekday bitmask from bit 0 for Monday to bit 6 for Sunday; for example
			// 0x41 (65) lists Monday then Sunday, each label followed by two spaces.
			if((number&1)==0x01){
				buffer.append("每周一  ");
			}if((number&2)==0x02){
				buffer.append("每周二  ");
			}if((number&4)==0x04){
				buffer.append("每周三  ");
			}if((number&8)==0x08){
				buffer.append("每周四  ");
			}if((number&16)==0x10){
				buffer.append("每周五  ");
			}if((number&32)==0x20){
				buffer.append("每周六  ");
			}if((number&64)==0x40){
				buffer.append("每周日  ");
			}
			String str = buffer.toString();
			tv_setting_exercise_date.setText(str);
			
			// Flag 1 shows the _k image and any other value shows the _g image; both are kept in
			// the layout and only their visibility changes.
			if(type==1){
				ib_exercise_naozhong_g.setVisibility(View.INVISIBLE);
				ib_exercise_naozhong_k.setVisibility(View.VISIBLE);
			}else{
				ib_exercise_naozhong_g.setVisibility(View.VISIBLE);
				ib_exercise_naozhong_k.setVisibility(View.INVISIBLE);
			}
			
			bt_click.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//处理闹钟“开关”逻辑(发送时分秒)
					if(deviceAlarmBean.getFlag()==1){
						new_falg=0;
					}else{
						new_falg=1;
					}
					pendingAlarm = deviceAlarmBean;
					
					ProgressUtil.show("正在设置...",true,null);
					// The mask uses only the low 7 bits, so the cast to byte keeps every weekday
					// bit.
					byte nmber = (byte) number;
					String command = NewCommand.getAlarmClockSetCommand(dev_Id, new_falg, alarmTime, "0", id,nmber,name);
					// The reply to this command arrives through mAdapter.getNaozhong, and adapter
					// receives the socket status for the send.
					SendCommand.getInstance().send(command, adapter);
					
				}
			});
			return view;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_show_nz:
			finish();
			break;
		case R.id.bt_add_naozhong:
			// The limit of 4 is checked against the rows the list view currently shows.
			if(list_naozhong.getCount()>=4){
				Toast.makeText(getApplicationContext(), "最多只能设置4个闹钟,点击条目可修改", Toast.LENGTH_SHORT).show();
				return;
			}
			next = false;
			// Add mode passes only the device index and uses request code 20.
			Intent intent = new Intent(getApplicationContext(), AddNaoZhongActivity.class);
			intent.putExtra("arg", arg);
			startActivityForResult(intent, 20);
			break;
			
		default:
			break;
		}
		
	}
	
	/*监听回退键*/
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down event of the back key finishes the screen; the event is still passed
		// on to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			finish();
		}
		return super.dispatchKeyEvent(event);
	}
	
	
	private DecommandAdapter adapter = new DecommandAdapter() {		
		@Override
		public void onSocketSuccess() {
			super.onSocketSuccess();
			// reloginPending is set only by reconnection, so the heartbeat and login are sent only
			// for the first successful connection after a reconnect.
			if(reloginPending){
				SendHeartPackage.sendPackage(adapter);
				FileUtils.login();
				reloginPending=false;
			}
		}		
		@Override
		public void onSocketFailed(){
			super.onSocketFailed();
			// reconnection starts services and activities and shows toasts, so it is posted to the
			// UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					reconnection();
				}
			});
		};
		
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
	private boolean reloginPending = false;
	private boolean next = true;
	private boolean isRuning = false;
	/**
	 * Restarts the socket service after a failure. With no network it shows a toast, dismisses the
	 * progress dialog and stops, leaving reloginPending set for a later success.
	 */
	private void reconnection() {
		if (isRuning) {
			return;
		}
		reloginPending=true;
		// 重连
		if (!NetworkUtil.checkNetwork(this)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "没有可用网络", Toast.LENGTH_SHORT).show();
				}
			});
			ProgressUtil.dismiss();
			return;
		}
		// Scans the running services and stops SocketService if it is found by class name, so the
		// start below begins with a new service instance.
		ActivityManager myAM = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);   
		List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(Integer.MAX_VALUE);   
		for (ActivityManager.RunningServiceInfo runningServiceInfo : myList)
		{
			String strServiceName = runningServiceInfo.service.getClassName();
			if("com.beltavia.maplocation.net.SocketService".equals(strServiceName))
			{
				Intent intent = new Intent(getApplicationContext(),SocketService.class);
				stopService(intent);
			}
		}
		Intent serverIntent = new Intent(getApplicationContext(),SocketService.class);
		startService(serverIntent);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Dismisses the waiting dialog before showing the timeout screen.
				ProgressUtil.dismiss();
				startActivity(new Intent(getApplicationContext(), ShowNetTimeOut.class));
			}
		});
	}
	
	
	private AloneAdapter mAdapter=new AloneAdapter(){
			@Override
			public void getNaozhong(int result, int id) {
				ProgressUtil.dismiss();
				// A result of 0 means success; the id argument is not used here.
				if(result==0){
					NaoZhongActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Applies the stored target flag on the UI thread and clears the
							// pending alarm so a later reply cannot apply it again.
							if(pendingAlarm!=null){
								pendingAlarm.setFlag(new_falg);
								pendingAlarm = null;
							}
							naoZhongAdapter.notifyDataSetChanged();
							// Writes the list back to the device bean, so a list that initPhone
							// substituted for a missing one is kept.
							info.setAlarmList(alarmList);
							Toast.makeText(NaoZhongActivity.this, 
									"设置成功!", Toast.LENGTH_LONG).show();
						}
					});
				}
				else{
					NaoZhongActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// On failure the alarm's flag is left unchanged, so the row still
							// shows its previous state.
							Toast.makeText(NaoZhongActivity.this, "设置失败!", Toast.LENGTH_LONG).show();
						}
					});
				}
		}
	};
}
