/*
 * Runs a countdown for a chosen number of minutes and posts a notification when it ends, and lets
 * the user pick which device from the shared list is shown. A seek bar sets currentValue in
 * minutes. The start button runs the on-screen CountdownView in milliseconds and schedules a
 * TimeTask that counts secondTime down once per second and saves it. When secondTime reaches zero
 * the task posts message 1 to mhander, which builds the notification. Remaining seconds, minutes
 * and the running flag live in the "fanqie" preferences, so reopening the screen restores either
 * the running countdown or the chosen minutes.
 */
package com.beltavia.maplocation.ui.fragment;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.util.DialogUtil;
import com.beltavia.maplocation.view.countdown.CountdownView;
import com.beltavia.maplocation.view.dialog.TimeRangeSeekBar;
import com.beltavia.maplocation.view.task.AutoTask;
import com.beltavia.maplocation.view.task.ScheduledTask;
import com.brireto.khzs.maplocation.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ActivityFanqie extends Activity implements View.OnClickListener {

	private Button tog_menu;
	// 设备列表
	List<DeviceListInfo> devList;
	View dlayout;
	TextView devid;
	private LinearLayout layout_time_show;

	//组件
	CountdownView mCvCountdownViewTest4;
	Button yes_button,no_button;
	TextView show_time;
	TimeRangeSeekBar<Integer> timeSet;
	
	/**
	 * Preferences file "fanqie", opened in initView; it holds the keys remaintime (seconds),
	 * current_time (minutes) and run.
	 */
	SharedPreferences timeRemain;
	
	//定时器是否在执行
	public static boolean ifrun=false;
	/**
	 * Countdown length in milliseconds handed to the CountdownView; for example, 25 minutes gives
	 * 25*60*1000 = 1,500,000.
	 */
	long alltime=0;
	
	/**
	 * Message 1 is posted by TimeTask from its scheduler when the countdown ends. Message 2
	 * switches the screen back to showing the chosen minutes.
	 */
	Handler mhander = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// 1:倒计时结束,发出通知
			case 1:
				Context mContext = MyApplication.getInstance()
						.getApplicationContext();
				NotificationManager nm = (NotificationManager) mContext
						.getSystemService(Activity.NOTIFICATION_SERVICE);
				Notification notification = new Notification(
						R.drawable.logo2, "番茄钟", System.currentTimeMillis());
				// The intent carries page, so tapping the notification reopens this screen with
				// the same device selected; CLEAR_TOP reuses an existing instance rather than
				// stacking another.
				Intent i = new Intent(mContext, ActivityFanqie.class);
				i.putExtra("page", page);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);

				notification.flags = Notification.FLAG_NO_CLEAR;
				// Notification.FLAG_ONGOING_EVENT表示正在运行(不能被清除)；
				// Notification.FLAG_AUTO_CANCEL自动删除；
				// Notification.FLAG_NO_CLEAR点击不删除；
				notification.flags = Notification.FLAG_ONGOING_EVENT;
				// After these assignments the flags are ONGOING_EVENT, AUTO_CANCEL and
				// SHOW_LIGHTS.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;

				// 使用默认的声音
				notification.defaults = Notification.DEFAULT_SOUND;
				notification.defaults = Notification.DEFAULT_VIBRATE;
				notification.defaults = Notification.DEFAULT_ALL;
				notification.defaults = Notification.DEFAULT_ALL;
				// The defaults end as DEFAULT_ALL plus DEFAULT_LIGHTS.
				notification.defaults |= Notification.DEFAULT_LIGHTS;

				// 自定义LED灯的颜色和闪烁的间隔
				notification.ledARGB = 0xFF00FF00;
				notification.ledOnMS = 300;
				notification.ledOffMS = 1000;
				notification.flags |= Notification.FLAG_SHOW_LIGHTS;

				// Request code R.string.app_name with FLAG_UPDATE_CURRENT makes a repeated alarm
				// update the existing pending intent's extras instead of creating a new one.
				PendingIntent contentIntent = PendingIntent.getActivity(
						mContext, R.string.app_name, i,
						PendingIntent.FLAG_UPDATE_CURRENT);
				String contentText = "";
				String contentTitle = "番茄钟设置的时间已到!";
				notification = Notification.Builder.recoverBuilder(mContext, notification).setContentTitle(contentTitle)
						.setContentText(contentText).setContentIntent(contentIntent).build();
				// Posting with the same id each time replaces any earlier countdown notification
				// instead of adding another.
				nm.notify(R.string.app_name, notification);
				break;
			case 2:
				show_time.setText(currentValue+"");
				layout_time_show.setVisibility(View.VISIBLE);
				mCvCountdownViewTest4.setVisibility(View.GONE);
				break;
			}
		}
	};

	// 定时器
			TimeTask refreshTimeTask = null;
			/**
			 * Remaining seconds; set when the countdown starts, decremented by TimeTask and saved
			 * as remaintime.
			 */
			long secondTime = 0;
			
			// 指令适配器
			private DecommandAdapter adapter = new DecommandAdapter() {

				@Override
				public void getNaozhong(int result, int id) {
					// 0成功
					if (result == 0) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ActivityFanqie.this, "设置成功!",
										Toast.LENGTH_LONG).show();
							}
						});
						// Only switches to the minutes view when no countdown is running, so a
						// running countdown stays visible.
						if(!ifrun)
							mhander.sendEmptyMessage(2);
					} else {// 失败
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ActivityFanqie.this, "设置失败!",
										Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			};
			
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yes_button:
			//设置时间
			alltime=currentValue*60L*1000L;
			
			// Seconds for TimeTask; 25 minutes gives 1500 ticks.
			secondTime = currentValue*60;
			
			ifrun=true;
			mCvCountdownViewTest4.start(alltime);
			layout_time_show.setVisibility(View.GONE);
			mCvCountdownViewTest4.setVisibility(View.VISIBLE);
			
			long time2 = System.currentTimeMillis();
			SimpleDateFormat forma2t = new SimpleDateFormat("HH-mm-ss");
            Date d1 = new Date(time2);
            forma2t.format(d1);
            // 启动计时器
    		if (refreshTimeTask != null) {
    			// Stops any earlier task so only one task decrements secondTime each second.
    			refreshTimeTask.stop(true);
    		}
    		refreshTimeTask = new TimeTask();
    		// Runs TimeTask every 1000 ms, once per second of secondTime.
    		ScheduledTask.addRateTask(refreshTimeTask, 1000L);
			break;

		case R.id.no_button:
			// Clearing ifrun makes any tick already queued do nothing.
			ifrun=false;
			if (refreshTimeTask != null) {
				refreshTimeTask.stop(true);
				refreshTimeTask = null;
			}
			mCvCountdownViewTest4.stop();
			long time22 = System.currentTimeMillis();
			SimpleDateFormat forma22t = new SimpleDateFormat(
					"yyyy-MM-dd-HH-mm-ss");
			Date d12 = new Date(time22);
			forma22t.format(d12);
			break;
		case R.id.dlayout:
			// The picker is offered only when there is at least one device.
			if (devList != null && devList.size() != 0) {
				DialogUtil util = DialogUtil.newInstance();
				util.getDialog(ActivityFanqie.this,
						MyApplication.getInstance().getDevList(),
						new DialogUtil.DialogClickListener() {
							@Override
							public void setResult(int id) {
								// The chosen index replaces page, and initPhone refreshes the
								// device label.
								page = id;
								initPhone();
							}
						});
			}
			break;
		}
	}

	private int page = 0;


	/**
	 * Each tick decrements and saves secondTime while ifrun is set. When secondTime is at or below
	 * zero, the task stops itself and notifies the handler.
	 */
	protected class TimeTask extends AutoTask {

		@Override
		public void run() {
			if (ifrun) {
				if (secondTime <= 0) {// 倒计时结束
					System.out.println("倒计时结束...");
					// Stopping and clearing refreshTimeTask here keeps later start or stop clicks
					// from acting on a finished task.
					stop(true);
					refreshTimeTask = null;
					// 通知主线程倒计时结束
					mhander.sendEmptyMessage(1);
				}
				secondTime--;
				saveTime();
				System.out.println("倒计时..." + secondTime);
			}
		}
		
	}

	
	DeviceListInfo info = null;
	
	private void initViewPage() {
		devList = MyApplication.getInstance().getDevList();
	}

	private void initPhone() {
		if (devList != null && devList.size() != 0){
			info = devList.get(page);
			// Writes into devid, so initView must have run first.
			devid.setText(info.getOwnerName());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fanqie_set);
		// The launching intent must carry extras; the "page" key selects the device index and
		// defaults to 0.
		page = this.getIntent().getExtras().getInt("page");

		// Runs first because it binds devid, used by initPhone, and opens timeRemain, used by
		// initRemainTime.
		initView();

		this.initViewPage();
		this.initPhone();
		
		initRemainTime();
	}
	
	/**
	 * Selected minutes, default 1; overwritten from preferences and by the seek bar.
	 */
	int currentValue=1;

	private void initRemainTime() {
		long time = timeRemain.getLong("remaintime", 0);
		int current_time=timeRemain.getInt("current_time", 1);
		currentValue=current_time;
		boolean run=timeRemain.getBoolean("run", false);
		// Puts the seek bar and label back on the saved minutes.
		if(current_time>=1){
			timeSet.setSelectedMaxValue(current_time);
			show_time.setText(current_time+"");
			layout_time_show.setVisibility(View.VISIBLE);
			mCvCountdownViewTest4.setVisibility(View.GONE);
		}
		if (run&&time > 0) {
			// Saved seconds are turned into milliseconds for the view; 90 saved seconds restart it
			// at 90,000 ms.
			mCvCountdownViewTest4.start(1000 * time);
			layout_time_show.setVisibility(View.GONE);
			mCvCountdownViewTest4.setVisibility(View.VISIBLE);
		} else {
			show_time.setText(current_time+"");
			layout_time_show.setVisibility(View.VISIBLE);
			mCvCountdownViewTest4.setVisibility(View.GONE);
		}
		
	}

	private void initView() {
		layout_time_show=(LinearLayout) findViewById(R.id.layout_time_show);
		
		devid = (TextView) findViewById(R.id.devid);
		dlayout = findViewById(R.id.dlayout);
		dlayout.setOnClickListener(this);
		
		timeRemain=this.getSharedPreferences("fanqie", Context.MODE_PRIVATE);
		
		tog_menu = (Button) findViewById(R.id.tog_menu);
		tog_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveTime();
				finish();
			}
		});

		mCvCountdownViewTest4 = (CountdownView) findViewById(R.id.cv_countdownViewTest4);
		 yes_button=(Button) findViewById(R.id.yes_button);
		 no_button=(Button) findViewById(R.id.no_button);
		mCvCountdownViewTest4.setVisibility(View.GONE);
		yes_button.setOnClickListener(this);
		no_button.setOnClickListener(this);
		
		show_time=(TextView) findViewById(R.id.show_time);
		timeSet=(TimeRangeSeekBar) findViewById(R.id.set_fanqie_time);
		timeSet.setSelectedMaxValue(1);
		// Only the maximum thumb is used; its value becomes the minutes shown and used at the next
		// start.
		timeSet.setOnRangeSeekBarChangeListener(new TimeRangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(TimeRangeSeekBar<?> bar,
					Integer minValue, Integer maxValue) {
				show_time.setText(maxValue+"");
				currentValue=maxValue;
				layout_time_show.setVisibility(View.VISIBLE);
				mCvCountdownViewTest4.setVisibility(View.GONE);
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// 返回
		super.onBackPressed();
		// Saving after super still works because it only writes to preferences.
		saveTime();
	}

	//保存时间
	private void saveTime() {
		// Writes the keys that initRemainTime reads back on the next onCreate.
		SharedPreferences.Editor edit =timeRemain.edit();
        edit.putLong("remaintime", secondTime);
        edit.putInt("current_time", currentValue);
		edit.putBoolean("run", ifrun);
        // commit writes synchronously, so the values are stored before the screen finishes.
        edit.commit();
	}
}
