/*
 * Attendance calendar for one device, picked by index "arg" from the application's device list.
 * Tapping a day in MonthDateView sends a query for that single date unless it lies in the future
 * or no day is selected. mAdapter takes the reply, stores any records in MyApplication and posts
 * to handler, which opens KaoQinDetailsActivity for the date still selected. adapter watches the
 * socket: failures and timeouts call reconnection while the activity is not stopped, and the next
 * success after that sends a heartbeat and logs in again.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.bean.KaoQin;
import com.beltavia.maplocation.handle.Command;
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
import com.beltavia.maplocation.view.MonthDateView;
import com.brireto.khzs.maplocation.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class KaoQinActivity extends BaseActivity implements View.OnClickListener {
	private MonthDateView monthDateView;
	private ImageView iv_left, iv_right;
	private TextView tv_date, tv_week, tv_today;
	private LinearLayout ll_show_kq;
	private List<Integer> list;
	private ImageView returnHome;
	/**
	 * Reads the selection when the message is handled, not when the query was sent, and turns the
	 * zero-based month into 1 to 12 before passing year, month and day as strings.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				int getmSelYear = monthDateView.getmSelYear();
				int getmSelMonth = monthDateView.getmSelMonth() + 1;
				int getmSelDay = monthDateView.getmSelDay();
				Intent intent = new Intent(getApplicationContext(),
						KaoQinDetailsActivity.class);
				intent.putExtra("devId", devId);
				intent.putExtra("year", getmSelYear + "");
				intent.putExtra("month", getmSelMonth + "");
				intent.putExtra("day", getmSelDay + "");
				startActivity(intent);
			}
		};
	};

	private String devId;
	private int arg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_kaoqin);
		MyApplication.getInstance().pushActivity(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			arg = bundle.getInt("arg");
			System.out.println("收到的arg-----" + arg);
		}
		// These fixed day numbers go to MonthDateView in initView, so the list must exist before
		// initView runs.
		list = new ArrayList<Integer>();
		list.add(10);
		list.add(12);
		list.add(15);
		list.add(16);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isRuning is false while resumed and true after onStop, so reconnection does nothing for
		// a stopped screen.
		isRuning = false;
		Database.setActivity(this);
		SocketResponseNio.getInstance().setAdapter(adapter);
		SocketResponseNio.getInstance().setAdapter(mAdapter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		isRuning = true;
	}

	private void initData() {
		List<DeviceListInfo> devlist = MyApplication.getInstance().getDevList();
		if (devlist != null && devlist.size() != 0) {
			DeviceListInfo info = devlist.get(arg);
			devId = info.getId();
		}
	}

	private List<KaoQin> myList;

	private AloneAdapter mAdapter = new AloneAdapter() {

		// An empty reply leaves myList and the stored list as they were, yet the message below
		// still opens the details screen.
		public void getKaoQinQuery(List<KaoQin> list) {
			ProgressUtil.dismiss();
			if (list.size() != 0 && list != null) {
				myList = list;
				for (int i = 0; i < list.size(); i++) {
					KaoQin kaoQin = myList.get(i);
					kaoQin.getDevId();
					kaoQin.getResult();
					kaoQin.getWdSign();
					kaoQin.getYdDays();
					kaoQin.getKqContent();
					kaoQin.getKqTime();
					kaoQin.getKqLocationLen();
					kaoQin.getKqLocation();
					kaoQin.getIconNameLen();
					kaoQin.getIconName();
					// Called once per record with the same list, so the stored attendance list is
					// the whole reply.
					MyApplication.getInstance().setKqList(myList);
				}
			}
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);

		}
	};
	/**
	 * Set by reconnection even when there is no network, and cleared by the next onSocketSuccess
	 * after it sends the heartbeat and login.
	 */
	private boolean reconnectPending = false;
	private boolean isRuning = false;
	private DecommandAdapter adapter = new DecommandAdapter() {

		@Override
		public void onSocketSuccess() {
			super.onSocketSuccess();
			if (reconnectPending) {
				SendHeartPackage.sendPackage(adapter);
				FileUtils.login();
				reconnectPending = false;
			}
		}

		@Override
		public void onSocketFailed() {
			super.onSocketFailed();
			// reconnection goes through runOnUiThread so its service calls, activity start and
			// toasts happen on the UI thread.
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

		@Override
		public void onCrcError() {
			// A CRC error does not trigger reconnection.
			super.onCrcError();
		}
	};

	private void initView() {

		ll_show_kq = (LinearLayout) findViewById(R.id.ll_show_kq);
		returnHome = (ImageView) findViewById(R.id.bt_return_main_home_1);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		monthDateView = (MonthDateView) findViewById(R.id.monthDateView);
		tv_date = (TextView) findViewById(R.id.date_text);
		tv_week = (TextView) findViewById(R.id.week_text);
		tv_today = (TextView) findViewById(R.id.tv_today);

		monthDateView.setTextView(tv_date, tv_week);
		monthDateView.setDaysHasThingList(list);
		monthDateView.setDateClick(new MonthDateView.DateClick() {
			@Override
			public void onClickOnDate() {
				int getmSelYear = monthDateView.getmSelYear();
				int getmSelMonth = monthDateView.getmSelMonth() + 1;
				int getmSelDay = monthDateView.getmSelDay();
				// 按 年月日 数值比较所选日期与今天
				int pitch = getmSelYear * 10000 + getmSelMonth * 100 + getmSelDay;
				int pitch_one = getmSelYear * 100 + getmSelMonth;
				int pitch_year = getmSelYear;
				Date now = new Date();
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
				dateFormat.format(now);
				Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH) + 1;
				int date = c.get(Calendar.DATE);
				int today = year * 10000 + month * 100 + date;
				int today_one = year * 100 + month;
				int today_year = year;

				if (pitch_year - today_year > 0) {
					Toast.makeText(getApplicationContext(), "不能点击提前的日期哦",
							Toast.LENGTH_SHORT).show();
				} else {
					if (pitch_one - today_one > 0) {
						Toast.makeText(getApplicationContext(), "不能点击提前的日期哦",
								Toast.LENGTH_SHORT).show();

					} else {
						if (pitch - today > 0) {
							Toast.makeText(getApplicationContext(), "不能点击提前的日期哦",
									Toast.LENGTH_SHORT).show();
						} else {
							// A selected day of 0 is rejected before any request is sent.
							if (getmSelDay == 0) {
								Toast.makeText(getApplicationContext(),
										"请选择日期", Toast.LENGTH_SHORT).show();

							} else {
								ProgressUtil.show("正在发送请求...", true, null);
								// Start and end are the same unpadded date, such as year-3-5, so
								// the query covers one day.
								String startDate = getmSelYear + "-"
										+ getmSelMonth + "-" + getmSelDay;
								String endDate = getmSelYear + "-"
										+ getmSelMonth + "-" + getmSelDay;
								String command = Command.getKaoQinNews(devId,
										startDate, endDate);// 查询
								SendCommand.getInstance().send(command);
							}
						}
					}
				}
			}
		});

		setOnlistener();
		ll_show_kq.setOnClickListener(this);
	}

	
	/**
	 * The arrows and the today label only move the calendar's view; they send no request.
	 */
	private void setOnlistener() {
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				monthDateView.onLeftClick();
			}
		});
		iv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				monthDateView.onRightClick();
			}
		});
		tv_today.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				monthDateView.setTodayToView();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_show_kq:
			finish();

			break;

		}

	}

	/**
	 * Gives the date seven days back as yyyy-MM-dd; a day of 3 becomes day -4, which lenient
	 * Calendar rolls into the previous month.
	 */
	public String getDefaultdateStartDateWeek() {

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DATE) - 7;
		c.set(Calendar.DATE, day);
		String defaultdateStartDate = df.format(c.getTime());
		return defaultdateStartDate;
	}

	/**
	 * Returns at once while stopped; otherwise it marks a reconnect as pending and, with a
	 * network, restarts SocketService and shows ShowNetTimeOut, or without one shows a toast,
	 * closing the progress dialog either way.
	 */
	private void reconnection() {
		if (isRuning) {
			return;
		} else {
			reconnectPending = true;
			if (NetworkUtil.checkNetwork(this)) {
				ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				// 获取正在运行的service列表
				List<ActivityManager.RunningServiceInfo> serviceList = manager
						.getRunningServices(Integer.MAX_VALUE);
				for (ActivityManager.RunningServiceInfo service : serviceList) {
					// 判断服务列表是否存在我们要启动的service
					String strServiceName = service.service.getClassName();
					if ("com.beltavia.maplocation.net.SocketService"
							.equals(strServiceName)) {
						// 如果存在，停止该service
						Intent intent = new Intent(getApplicationContext(),
								SocketService.class);
						// Stopping first means the start below creates the service anew instead of
						// only delivering another start request to the running one.
						stopService(intent);
					}
				}
				Intent serverIntent = new Intent(getApplicationContext(),
						SocketService.class);
				startService(serverIntent);// 启动socket服务
				// reconnection is only called from runnables already on the UI thread, so this
				// runs at once.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ProgressUtil.dismiss();
						Intent intent = new Intent(getApplicationContext(),
								ShowNetTimeOut.class);
						startActivity(intent);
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

}
