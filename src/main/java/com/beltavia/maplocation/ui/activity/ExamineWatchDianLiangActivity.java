/*
 * Shows the battery level of the user's devices, with one ViewPager page per device in the list
 * cached by MyApplication. onCreate reads a start page index and a fallback battery value from the
 * intent. It then builds the pages, fills the header for the selected device and sends a location
 * request for it through SendCommand. The reply arrives on the DecommandAdapter, which stores the
 * battery and posts to the handler to update the text. Arrow buttons and page swipes share the
 * index arg. Socket failures restart SocketService, and the next socket success sends the
 * heartbeat and login again.
 */
package com.beltavia.maplocation.ui.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.bean.DeviceLocation;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketService;
import com.beltavia.maplocation.util.NetworkUtil;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.util.SendHeartPackage;
import com.brireto.khzs.maplocation.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 查询手表电量
 * 
 */
public class ExamineWatchDianLiangActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView returnToolset;
	
	private TextView showMonth, showWeek, showDianliang,showUserName;
	private Button bt_veiwpager_zuo, bt_veiwpager_you;
	/**
	 * Battery from the latest location reply. The adapter callback writes it and the handler reads
	 * it.
	 */
	private int mBattery;
	/**
	 * Id of the device the last request went to. onPageSelected compares against it so that a page
	 * change an arrow click already requested is not sent twice.
	 */
	private String devId;
	private List<DeviceLocation> loction;
	/**
	 * The handler is built on the thread that creates the activity, so posting to it moves the
	 * text update off whatever thread delivers the reply.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {				
				// The battery is shown as it arrives: 85 shows as "电量85%".
				showDianliang.setText("电量"+mBattery+"%");
			}
		}
	};
	private LinearLayout ll_show_dl;
	/**
	 * arg is the selected page, used as the index into both devList and viewList. bt is the
	 * battery shown when no location is cached. Both stay 0 when the intent has no extras.
	 */
	private int arg, bt;
	private ViewPager quantity_viewpage;

	private DeviceLocation deviceLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_examine_dianliang);
		MyApplication.getInstance().pushActivity(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			arg = bundle.getInt("arg");
			bt = bundle.getInt("bt");
		}
		initView();
		initViewPage();
		// initViewPage must run first, because initDevieViewpage reads the devList it sets.
		initDevieViewpage();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// isRuning is false between onResume and onStop. The socket failure and timeout callbacks
		// do nothing unless it is false.
		isRuning=false;
	}
	@Override
	protected void onStop() {
		super.onStop();
		isRuning=true;
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		
		ll_show_dl = (LinearLayout) findViewById(R.id.ll_show_dl);
		returnToolset = (ImageView) findViewById(R.id.bt_return_toolset_main);
		bt_veiwpager_zuo = (Button) findViewById(R.id.bt_veiwpager_zuo);
		bt_veiwpager_you = (Button) findViewById(R.id.bt_veiwpager_you);
		showMonth = (TextView) findViewById(R.id.tv_show_watch_month);
		showWeek = (TextView) findViewById(R.id.tv_show_watch_week);
		showDianliang = (TextView) findViewById(R.id.tv_show_watch_dianliang);
		showUserName=(TextView) findViewById(R.id.tv_show_user_name);
		quantity_viewpage = (ViewPager) findViewById(R.id.quantity_viewpage);
		ll_show_dl.setOnClickListener(this);
		bt_veiwpager_zuo.setOnClickListener(this);
		bt_veiwpager_you.setOnClickListener(this);
	}

	List<DeviceListInfo> devList;

	// 星期的方法
	@SuppressLint("SimpleDateFormat")
	private String getWeek(String pTime) {
		// Maps Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for Saturday, to a day character. A
		// Monday joinTime gives 一, which initPageView shows as 星期一.
		String Week = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		// If pTime does not match yyyy-MM-dd, the exception is only printed and c keeps the
		// current time, so the result is today's day.
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			Week += "天";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			Week += "一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			Week += "二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			Week += "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			Week += "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			Week += "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			Week += "六";
		}
		return Week;
	}

	/**
	 * 获取设备列表
	 */
	private void initViewPage() {
		devList = MyApplication.getInstance().getDevList();
		// With no devices the pager is never set up, so this bare 0 remains the battery text.
		if (devList == null || devList.size() == 0) {
			showDianliang.setText(0+"");
		}

	}

	/**
	 * 初始化viewpager的adapter和事件
	 */
	List<View> viewList = null;

	private void initDevieViewpage() {
		LayoutInflater li = getLayoutInflater();
		LayoutInflater lf = LayoutInflater.from(getApplicationContext());
		// getCount reads viewList.size(), so the adapter is attached only here, after viewList
		// exists.
		if (devList != null && devList.size() > 0) {
			viewList = new ArrayList<View>();
			int size = devList.size();
			for (int i = 0; i < size; i++) {
				// All pages are inflated up front. The adapter adds and removes these same
				// instances rather than creating new ones.
				View view1 = lf.inflate(R.layout.device_view_pager, null);
				viewList.add(view1);

			}

			quantity_viewpage.setAdapter(pagerAdapter);
			quantity_viewpage.setOnPageChangeListener(new MyOnPageChangeListener());
			// arg from the intent must be a valid index into devList, or devList.get(arg) below
			// throws.
			quantity_viewpage.setCurrentItem(arg);

			initPageView();
			// The first request is sent whatever the value of click.
			send(devList.get(arg).getId());

		}

	}

	/**
	 * viewPager 改变监听器
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			arg = position;
			initPageView();
			String id = devList.get(position).getId();
			// Before any arrow click, swipes send nothing and rely on the cached location in
			// initPageView. Once set, click is never cleared, so later swipes to a different
			// device send a request. An arrow click has already called send, so devId matches and
			// the request is not repeated.
			if (click && !TextUtils.equals(id, devId)) {
				send(id);
			}

		}
	}

	/**
	 * 每次滑动更新页面数据
	 */
	public void initPageView() {
		currentDevInfo = devList.get(arg);
		TextView tv_view_pager_name = (TextView) viewList.get(arg).findViewById(R.id.tv_view_pager_name);
		bt_veiwpager_zuo = (Button) findViewById(R.id.bt_veiwpager_zuo);
		bt_veiwpager_you = (Button) findViewById(R.id.bt_veiwpager_you);
		String name = currentDevInfo.getOwnerName();
		tv_view_pager_name.setText(name);
		// 获取设备入网时间
		String joinTime = currentDevInfo.getJoinTime();

		if (TextUtils.isEmpty(joinTime)) {
			showWeek.setText("");
			showMonth.setText("");
		} else {
			showWeek.setText("星期" + getWeek(joinTime));
			showMonth.setText(joinTime);
		}
		showUserName.setText(currentDevInfo.getOwnerName()+"的学生证");
		// The cached battery is used only before the first arrow click. After that, the text keeps
		// its old value until a reply reaches the handler.
		if (click == false) {
			loction = MyApplication.getInstance().getDevLoction();
			if (loction != null && loction.size() != 0) {
				// The first cached location counts only when it is this page's device; track
				// points carry no id, and another device's location is not this one's battery.
				deviceLocation = loction.get(0);
				if(deviceLocation==null || !MainActivity.toHexString(currentDevInfo.getId()).equalsIgnoreCase(deviceLocation.getId())){
					deviceLocation=new DeviceLocation();
					deviceLocation.setBattery(0);
					showDianliang.setText("电量0%");
				}else{
					int battery=deviceLocation.getBattery();
					showDianliang.setText("电量" +battery+"%");
				}
			} else {
				loction = new ArrayList<DeviceLocation>();
				// When no location is cached, the battery passed in the intent as bt is shown.
				showDianliang.setText("电量" + bt + "%");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_show_dl:
			finish();
			break;
		case R.id.bt_veiwpager_zuo:
			click = true;
			// On the first page, the left arrow re-requests device 0 and stays where it is.
			if (arg == 0) {
				DeviceListInfo listInfo = devList.get(0);
				String id1 = listInfo.getId();
				send(id1);
				quantity_viewpage.setCurrentItem(0);

			} else {
				DeviceListInfo listInfo = devList.get(arg - 1);
				String id1 = listInfo.getId();
				send(id1);
				quantity_viewpage.setCurrentItem(arg - 1);

			}

			break;
		case R.id.bt_veiwpager_you:
			click = true;
			// The right arrow moves only while a next device exists. On the last page it just
			// shows a toast.
			if (arg < devList.size() - 1) {

				DeviceListInfo info = devList.get(arg + 1);
				String id2 = info.getId();
				send(id2);
				quantity_viewpage.setCurrentItem(arg + 1);
			} else {
				Toast.makeText(getApplicationContext(), "没有设备了", Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Serves the views pre-inflated in viewList. instantiateItem attaches the stored view and
	 * returns it as its own key, which isViewFromObject matches by identity.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter() {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		// 销毁condainer 中position 处的view
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}
	};

	/**
	 * 是否点击箭头手动切换的标识
	 */
	private boolean click=false;
	private boolean needReconnect=false;
	private boolean isRuning=false;
	DeviceListInfo currentDevInfo=null;
	private DecommandAdapter adapter = new DecommandAdapter() {

		@Override
		public void getDevcieLocation(DeviceLocation device){
			List<DeviceLocation> location=new ArrayList<DeviceLocation>();

			// 取消进度条
			ProgressUtil.dismiss();
			// A null device leaves mBattery at its previous value, but the handler still refreshes
			// the text with it.
			if(device!=null){
				device.getLatitude();
				device.getLongitude();
				int new_battery = device.getBattery();
				mBattery =new_battery;
			}
			Message msg=handler.obtainMessage();
			msg.what=1;
			handler.sendMessage(msg);
		}

		@Override
		public void onCrcError() {
			super.onCrcError();
		}

		@Override
		public void onSocketSuccess() {
			super.onSocketSuccess();
			// needReconnect is set only by a failure or timeout, so a normal connect does not
			// re-login. It is cleared after one login so the next success does not repeat it.
			if (needReconnect) {
				SendHeartPackage.sendPackage(adapter);
				// 发送登录命令
				System.out.println("重新登录.....");
				String command = Command.getLoginCommand(MyApplication.getInstance().getSendName(), MyApplication
						.getInstance().getPassword());
				SendCommand.getInstance().send(command);

				needReconnect = false;

			}
		}

		@Override
		public void onSocketFailed() {
			super.onSocketFailed();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!isRuning) {
						needReconnect = true;
						// 有网络时先停止再重新开启 service
						if (NetworkUtil.checkNetwork(ExamineWatchDianLiangActivity.this)) {
							ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
							// Stops SocketService if it is among the running services, then starts
							// a new instance and opens ShowNetTimeOut.
							for (ActivityManager.RunningServiceInfo service : myManager.getRunningServices(Integer.MAX_VALUE)) {
								String strServiceName = service.service.getClassName();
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
									startActivity(new Intent(getApplicationContext(), ShowNetTimeOut.class));
								}
							});
							return;
						}
						// With no network, the service is left alone and only a toast is shown.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), "没有可用网络", Toast.LENGTH_SHORT).show();
							}
						});
						ProgressUtil.dismiss();
					}
				}
			});
		}

		@Override
		public void onSocketTimeOut() {
			super.onSocketTimeOut();
			// Handled the same way as onSocketFailed.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!isRuning) {
						needReconnect = true;
						// 有网络时先停止再重新开启 service
						if (NetworkUtil.checkNetwork(ExamineWatchDianLiangActivity.this)) {
							ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
							for (ActivityManager.RunningServiceInfo service : myManager.getRunningServices(Integer.MAX_VALUE)) {
								String strServiceName = service.service.getClassName();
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
									startActivity(new Intent(getApplicationContext(), ShowNetTimeOut.class));
								}
							});
							return;
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), "没有可用网络", Toast.LENGTH_SHORT).show();
							}
						});
						ProgressUtil.dismiss();
					}
				}
			});
		}
	};
	/**
	 * 发送指令
	 */
	public void send(String devId) {
		// The id is recorded before sending so onPageSelected can tell that this device was
		// already requested.
		this.devId = devId;
		String command = Command.getDeviceLocationCommand(devId, 1, 1);
		// 发送点名指令
		SendCommand.getInstance().send(command, adapter);

	}

}
