/*
 * Shows the alarm clocks stored for one tracked device and lets the user add an alarm (at most
 * three), change an alarm's time, or switch its status. Each change is sent as an alarm-clock
 * command through SendCommand. The reply comes back through the AloneAdapter registered with
 * SocketResponseNio, and its getNaozhong callback updates the local list. The fields flag,
 * setTime, deviceAlarm and status are set just before a command is sent, and that callback reads
 * them to decide which alarm to update. onCreate must load the device list before it picks the
 * current device and builds the list.
 */
package com.beltavia.maplocation.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceAlarmBean;
import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.handle.NewCommand;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.AloneAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.ui.adapter.AlarmAdapter;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.DialogUtil;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.view.dialog.AlarmSetDialog;
import com.brireto.khzs.maplocation.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityNaoZhong extends Activity implements View.OnClickListener {

	/**
	 * Alarms of the current device, taken from info; null when the device has none, until the
	 * first successful add creates the list.
	 */
	List<DeviceAlarmBean> alarmDataList;
	/** UI **/
	TextView devid;
	View dlayout;
	ListView alarmlist;
	private Button tog_menu;
	private Button confirm;

	/**
	 * Time built as HH:mm:ss by a dialog's okClick and kept until the reply arrives, so the
	 * success path can store it.
	 */
	String setTime;

	List<DeviceListInfo> devList;

	/**
	 * Kind of request in flight, read by getNaozhong: 0 adds an alarm, 1 changes the clicked
	 * alarm's time, 3 changes a status from the list. Each send overwrites it.
	 */
	int flag = 0;

	private AloneAdapter adapter = new AloneAdapter() {

		@Override
		public void getNaozhong(final int result, int id) {
			ProgressUtil.dismiss();
			if (result == 0) {
				if (flag == 0) {
					// The local entry gets flag 1, the same status the add command sends.
					final DeviceAlarmBean alarm = new DeviceAlarmBean();
					alarm.setAlarmTime(setTime);
					alarm.setId(id);
					alarm.setFlag(1);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (alarmDataList == null)
								alarmDataList = new ArrayList<DeviceAlarmBean>();
							alarmDataList.add(alarm);
							// Writes the list back to info, which matters when the list was just
							// created here.
							info.setAlarmList(alarmDataList);
							initAlarmList();
						}
					});
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(ActivityNaoZhong.this, "设置成功!",
									Toast.LENGTH_LONG).show();
						}
					});
				} else if (flag == 1) {
					// This relies on deviceAlarm having been set to the list item's alarm when the
					// command was sent.
					deviceAlarm.setAlarmTime(setTime);
					initAlarmList();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(ActivityNaoZhong.this, "设置成功!",
									Toast.LENGTH_LONG).show();

						}
					});
				} else if (flag == 3) {
					deviceAlarm.setFlag(status);
					initAlarmList();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(ActivityNaoZhong.this, "设置成功!",
									Toast.LENGTH_LONG).show();

						}
					});
				}
			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(ActivityNaoZhong.this, "设置失败!",
								Toast.LENGTH_LONG).show();
					}
				});
			}
		}

	};
	/**
	 * Index into devList, first from the intent extra "page" and later from the device chooser.
	 */
	private int page = 0;
	DeviceListInfo info = null;
	// 列表
	AlarmAdapter alarmAdapter = null;
	/**
	 * Status sent by the last toggle, copied into deviceAlarm when the reply reports success.
	 */
	int status = 0;

	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(android.os.Message msg) {
			// Messages come from AlarmAdapter; what 1 carries the new status in arg1 and the row
			// position in arg2.
			switch (msg.what) {
			case 1:
				status = msg.arg1;
				int pos = msg.arg2;
				deviceAlarm = alarmDataList.get(pos);
				final DeviceAlarmBean alarm = (DeviceAlarmBean) msg.obj;
				String hms = alarm.getAlarmTime().replace(":", "-");
				flag = 3;
				ProgressUtil.show("正在下发设置...", true, null);
				// Resends the alarm's current time, id, number and name, with only the status
				// changed.
				SendCommand.getInstance().send(NewCommand.getAlarmClockSetCommand(info.getId(), status,
						deviceAlarm.getAlarmTime(), "0", deviceAlarm.getId(), (byte) deviceAlarm.getNumber(), deviceAlarm.getName()));
				break;
			}
		}
	};

	/**
	 * 设置事件
	 */
	@Override
	public void onClick(View v) {
		// No device is selected, so clicks do nothing.
		if (info == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.dialog_confirm:
			// The three-alarm limit is checked before the dialog opens; with three alarms listed,
			// only the toast appears.
			if (alarmDataList != null && alarmDataList.size() >= 3) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(ActivityNaoZhong.this, "最多只能设置三组闹钟!",
								Toast.LENGTH_LONG).show();
					}
				});
				return;
			}
			System.currentTimeMillis();
			final AlarmSetDialog setDialog = new AlarmSetDialog(this, null) {
				@Override
				public void okClick(int hour, int minute, int sencond) {
					super.okClick(hour, minute, sencond);
					dismiss();
					ProgressUtil.show("正在下发设置...", true, null);
					String h = "";
					String ms = "";
					String ss = "";
					// Each part is zero-padded to two digits: 7, 5 and 30 give "07:05:30".
					String str = hour + "-" + minute + "-" + sencond;
					if (hour < 10) {
						h = "0" + hour;
					} else {
						h = hour + "";
					}
					if (minute < 10) {
						ms = "0" + minute;
					} else {
						ms = minute + "";
					}
					if (sencond < 10) {
						ss = "0" + sencond;
					} else {
						ss = sencond + "";
					}
					setTime = h + ":" + ms + ":" + ss;
					flag = 0;
					// A new alarm is sent with status 1, id 0, number 0 and an empty name; its id
					// comes back in the reply.
					SendCommand.getInstance().send(NewCommand.getAlarmClockSetCommand(info.getId(), 1, setTime, "0", 0, (byte) 0, ""));
				}

				@Override
				public void cancelClick() {
					super.cancelClick();
				}
			};
			setDialog.show();
			break;
		case R.id.dlayout:
			// The chooser is shown only when the device list is non-empty.
			if (devList != null && devList.size() != 0) {
				DialogUtil util = DialogUtil.newInstance();
				util.getDialog(this, MyApplication.getInstance().getDevList(),
						new DialogUtil.DialogClickListener() {

							@Override
							public void setResult(int pos) {
								// The chosen position replaces page, then the device and its
								// alarms are reloaded.
								page = pos;
								initPhone();
								initAlarmList();
							}

						});

			}
			break;
		}

	}

	private void initViewPage() {
		devList = MyApplication.getInstance().getDevList();
	}

	private void initPhone() {
		// With a null or empty device list, info stays null and onClick ignores clicks.
		if ((devList != null && devList.size() != 0)) {
			info = devList.get(page);
			devid.setText(info.getOwnerName());
			alarmDataList = info.getAlarmList();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载布局
		setContentView(R.layout.layout_naozhong);
		Database.setActivity(this);
		// The launching intent must carry extras, or this call fails.
		page = getIntent().getExtras().getInt("page");
		// 初始化
		initView();
		// 获取设备列表
		initViewPage();
		// 选择当前设备并读取闹钟列表
		initPhone();
		// 闹钟列表初始化
		initAlarmList();
	}

	private void initAlarmList() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A new adapter is built on every call, so the ListView shows the current list,
				// and the handler is passed so toggles come back to it.
				alarmAdapter = new AlarmAdapter(ActivityNaoZhong.this, alarmDataList, handler);
				alarmlist.setAdapter(alarmAdapter);
				alarmlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Remembered on send so that a successful reply with flag 1 updates this
						// alarm. The dialog opens at the alarm's current time.
						final DeviceAlarmBean clicked = alarmDataList.get(position);
						String startTime = clicked.getAlarmTime();
						int alarmId = clicked.getId();
						final AlarmSetDialog setDialog = new AlarmSetDialog(ActivityNaoZhong.this, startTime) {
							@Override
							public void okClick(int hour, int minute, int sencond) {
								super.okClick(hour, minute, sencond);
								dismiss();
								ProgressUtil.show("正在下发设置...", true, null);
								String h = "";
								String ms = "";
								String ss = "";
								String str = hour + "-" + minute + "-"
										+ sencond;
								if (hour < 10) {
									h = "0" + hour;
								} else {
									h = hour + "";
								}
								if (minute < 10) {
									ms = "0" + minute;
								} else {
									ms = minute + "";
								}
								if (sencond < 10) {
									ss = "0" + sencond;
								} else {
									ss = sencond + "";
								}
								setTime = h + ":" + ms + ":" + ss;
								flag = 1;
								deviceAlarm = clicked;
								// The alarm's status is sent unchanged; only the time is new.
								SendCommand.getInstance().send(NewCommand.getAlarmClockSetCommand(info.getId(), deviceAlarm.getFlag(),
										setTime, "0", deviceAlarm.getId(), (byte) deviceAlarm.getNumber(), deviceAlarm.getName()));
							}

							@Override
							public void cancelClick() {
								super.cancelClick();
							}
						};
						setDialog.show();
					}
				});
			}
		});

	}

	/**
	 * Alarm targeted by the pending edit (flag 1) or toggle (flag 3).
	 */
	private DeviceAlarmBean deviceAlarm;

	/**
	 * 组件初始化
	 */
	private void initView() {
		devid = (TextView) findViewById(R.id.devid);
		dlayout = findViewById(R.id.dlayout);
		dlayout.setOnClickListener(this);
		alarmlist = (ListView) findViewById(R.id.alarmlist);
		tog_menu = (Button) findViewById(R.id.tog_menu);
		confirm = (Button) findViewById(R.id.dialog_confirm);
		confirm.setOnClickListener(this);
		tog_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume so that replies reach getNaozhong in this activity.
		SocketResponseNio.getInstance().setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Replaced with a plain AloneAdapter, so later replies no longer update this activity.
		SocketResponseNio.getInstance().setAdapter(new AloneAdapter());
	}

}
