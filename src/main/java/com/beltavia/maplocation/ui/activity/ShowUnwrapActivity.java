/*
 * Action screen for one device, picked by the "position" extra as an index into MyApplication's
 * device list. It offers three buttons: go to school binding (only if the device has a school),
 * unbind the watch, or close. Unbinding sends a command and waits for getDevUnwrap on the
 * AloneAdapter, which posts what 3 or 4 to myHandler. On success, myHandler sets the bound flag,
 * clears the MapLocation/xml/ cache, drops the device from devList and returns to HomeActivity. A
 * second DecommandAdapter reacts to socket failures and timeouts by restarting SocketService while
 * the screen is not stopped. It marks loginPending, so the next socket success sends a heartbeat
 * and logs in.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.AloneAdapter;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.net.SocketService;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.FileUtils;
import com.beltavia.maplocation.util.Mydialog;
import com.beltavia.maplocation.util.NetworkUtil;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.util.SendHeartPackage;
import com.brireto.khzs.maplocation.R;

import java.util.List;

public class ShowUnwrapActivity extends BaseActivity implements View.OnClickListener {

	private Button bt_relieve_school;// 解除绑定学校
	private Button bt_relieve_watch;// 解除学生证
	private Button bt_match;
	private List<DeviceListInfo> devList;
	/**
	 * Stays 0 without extras; it is used for devList.get and devList.remove, so it must be in
	 * range of the list.
	 */
	private int index;
	private String devId;
	private String school_name;
	private int group_Id;
	private DeviceListInfo listInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.unwrap_dialog);
		MyApplication.getInstance().pushActivity(this);
		Database.setActivity(this);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			index = bundle.getInt("position");
		}
		initView();
		initData();

	}

	Handler myHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// what 1 and 2 come from getDevMove and take no action here; 3 is unbind success and 4
			// is unbind failure.
			if (msg.what != 1 && msg.what != 2) {
				if (msg.what == 3) {
					MyApplication.getInstance().setBangding(true);
					Toast.makeText(getApplicationContext(), "解除学生证成功", Toast.LENGTH_SHORT).show();
					// Builds the external storage root plus "/MapLocation/xml/" as the cache
					// directory to clear.
					String path = Environment.getExternalStorageDirectory().getPath() + "/";
					String sdcard = path;
					String xmlPath = sdcard + "MapLocation/xml/";
					FileUtils.cleanCustomCache(xmlPath);
					// 更新本地数据集
					devList.remove(index);
					MyApplication.setmArg(0);
					try {
						// Blocks the handler's thread for 1000 ms before HomeActivity starts; if
						// interrupted, neither startActivity nor finish runs.
						Thread.sleep(1000);
						startActivity(new Intent(getApplicationContext(), HomeActivity.class));
						finish();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else if (msg.what == 4) {
					Toast.makeText(getApplicationContext(), "解除学生证失败", Toast.LENGTH_SHORT).show();

				}
			}
		}
	};

	/**
	 * Each callback dismisses the progress dialog, then turns its boolean into a what code: move
	 * true/false gives 1/2, and unwrap true/false gives 3/4.
	 */
	private AloneAdapter mAdapter = new AloneAdapter() {

		@Override
		public void getDevMove(boolean price) {
			ProgressUtil.dismiss();
			if (price) {
				Message msg = myHandler.obtainMessage();
				msg.what = 1;
				myHandler.sendMessage(msg);
			} else {
				Message msg = myHandler.obtainMessage();
				msg.what = 2;
				myHandler.sendMessage(msg);
			}
		}

		@Override
		public void getDevUnwrap(boolean price) {
			ProgressUtil.dismiss();
			if (price) {
				Message msg = myHandler.obtainMessage();
				msg.what = 3;
				myHandler.sendMessage(msg);
			} else {
				Message msg = myHandler.obtainMessage();
				msg.what = 4;
				myHandler.sendMessage(msg);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// isRuning is false while the screen is visible and set true in onStop, so reconnection
		// acts only between resume and stop.
		isRuning = false;
		SocketResponseNio.getInstance().setAdapter(adapter);
		SocketResponseNio.getInstance().setAdapter(mAdapter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		isRuning = true;
	}

	/**
	 * 初始化信息
	 * 
	 */
	private void initData() {
		devList = MyApplication.getInstance().getDevList();
		// With a null or empty list, listInfo, devId and school_name stay null.
		if (devList != null && devList.size() != 0) {
			// 设备列表
			listInfo = devList.get(index);
			devId = listInfo.getId();
			school_name = listInfo.getSchool();
		}
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initView() {
		bt_relieve_school = (Button) findViewById(R.id.bt_relieve_school);
		bt_relieve_watch = (Button) findViewById(R.id.bt_relieve_watch);
		bt_match = (Button) findViewById(R.id.bt_match);

		bt_relieve_school.setOnClickListener(this);
		bt_relieve_watch.setOnClickListener(this);
		bt_match.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.bt_relieve_school:
			// A school name is required; owner name, SIM number and position are passed on, and
			// this screen finishes.
			if (!TextUtils.isEmpty(school_name)) {
				intent = new Intent(getApplicationContext(), BindingSchoolActivity.class);
				intent.putExtra("bd_name", listInfo.getOwnerName());
				intent.putExtra("bd_phone", listInfo.getSimNum());
				intent.putExtra("bd_position", index);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "该设备还没有绑定学校，请先绑定",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt_relieve_watch:
			// The cancel callback does nothing; the dialog is dismissed by getDevUnwrap or by
			// reconnection.
			ProgressUtil.show("正在解除绑定...", true, new Mydialog.CancleListener() {
				@Override
				public void cancleCallBack() {
				}
			});
			String command = Command.getDevUnwrapWatch(devId);
			SendCommand.getInstance().send(command);
			// Re-registered so that a socket failure or timeout during unbinding reaches
			// reconnection.
			SocketResponseNio.getInstance().setAdapter(adapter);
			break;
		case R.id.bt_match:
			finish();
			break;
		}
	}

	/**
	 * 解除绑定学校
	 */
	private void ShowRelieveSchoolDialog() {

	}

	/**
	 * Builds a transparent dialog asking to confirm unbinding from the device owner; both buttons
	 * only dismiss it.
	 */
	private void ShowRelieveWatchDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Transparent);
		final AlertDialog dialog = builder.create();

		View view = View.inflate(getApplicationContext(), R.layout.relieve_watch_dialog, null);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setView(view, 0, 0, 0, 0);
		dialog.getWindow()
				.setBackgroundDrawableResource(R.drawable.cw_login_dialog);
		TextView tv_relieve_watch_name = (TextView) view
				.findViewById(R.id.tv_relieve_watch_name);
		Button bt_relieve_confirm = (Button) view
				.findViewById(R.id.bt_relieve_confirm);
		Button bt_relieve_cancel = (Button) view
				.findViewById(R.id.bt_relieve_cancel);

		tv_relieve_watch_name.setText("要解除与"
				+ listInfo.getOwnerName() + "的学生证绑定吗？");
		// 点击监听
		bt_relieve_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// 取消
		bt_relieve_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Set by reconnection and consumed by the next onSocketSuccess.
	 */
	private boolean loginPending = false;
	private boolean isRuning = false;

	private DecommandAdapter adapter = new DecommandAdapter() {

		@Override
		public void onCrcError() {
			super.onCrcError();
		}

		@Override
		public void onSocketSuccess() {
			super.onSocketSuccess();
			// Heartbeat first, then login; clearing the flag makes this run once per reconnection.
			if (loginPending) {
				SendHeartPackage.sendPackage(adapter);
				FileUtils.login();
				loginPending = false;
			}
		}

		@Override
		public void onSocketFailed() {
			super.onSocketFailed();
			// Failure and timeout both hand reconnection to the UI thread.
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
	 * socket断开后重新连接
	 */
	private void reconnection() {
		// Skipped once onStop has set isRuning, so a stopped screen neither restarts the service
		// nor opens dialogs.
		if (!isRuning) {
			loginPending = true;
			if (NetworkUtil.checkNetwork(this)) {
				ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningServiceInfo> runningService = myManager
						.getRunningServices(Integer.MAX_VALUE);
				for (int i = 0; i < runningService.size(); i++) {
					String strServiceName = (runningService.get(i)).service
							.getClassName();
					if ("com.beltavia.maplocation.net.SocketService".equals(strServiceName)) {
						Intent intent = new Intent(getApplicationContext(), SocketService.class);
						stopService(intent);
					}
				}
				// A fresh SocketService is started whether or not one was stopped above.
				Intent serverIntent = new Intent(getApplicationContext(), SocketService.class);
				startService(serverIntent);
				// 弹出框
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ProgressUtil.dismiss();
						startActivity(new Intent(getApplicationContext(), ShowNetTimeOut.class));
					}
				});
			} else {
				// Without network, only a toast is shown and progress dismissed; loginPending
				// stays set for the next socket success.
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

}
