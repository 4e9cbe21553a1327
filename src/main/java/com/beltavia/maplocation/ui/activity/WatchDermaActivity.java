/*
 * Lets the user switch the selected watch's skin between two options and reports the result with a
 * toast. On creation it resolves the device id from the shared device list at the index passed in
 * "arg". A button press shows a progress dialog and sends a skin command through the SendCommand
 * singleton. The reply comes back through the DecommandAdapter registered in onResume and is
 * handed to mHandler, which closes the dialog and shows the toast. Socket failures and timeouts
 * trigger a service restart and a re-login on the next successful connection, but only while the
 * screen is between onResume and onStop.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.myapplication.MyApplication;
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

public class WatchDermaActivity extends BaseActivity implements View.OnClickListener {

	private Button bt_return_main_home_tools7;
	private Button bt_choose_bule;
	private Button bt_choose_pink;
	private int arg;
	private String devId;
	private List<DeviceListInfo> devList;
	/**
	 * Created when the activity is constructed, so it runs on that thread's looper. It always
	 * dismisses the progress dialog first, so both outcomes close the dialog opened in onClick;
	 * what 1 means success and any other value means failure.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			ProgressUtil.dismiss();
			if (msg.what == 1) {
				Toast.makeText(getApplicationContext(), "手表皮肤切换成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "手表皮肤切换失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activiy_watch_derma);
		MyApplication.getInstance().pushActivity(this);
		Database.setActivity(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// With no extras, arg keeps its default of 0, so the first device in the list is used.
		if (bundle != null) {
			this.arg = bundle.getInt("arg");
		}
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is handed to the shared SocketResponseNio instance on every resume; its
		// callbacks below turn socket events into toasts and reconnects.
		SocketResponseNio.getInstance().setAdapter(adapter);
		// isRuning is false only from onResume until onStop, and reconnection does nothing while
		// it is true.
		isRuning=false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isRuning=true;
	}

	private void initData() {
		MyApplication.getInstance();
		this.devList = MyApplication.getDevList();
		if (devList != null && devList.size() != 0) {
			// arg must be a valid index into the device list, or get throws; if the list is empty
			// or the entry is null, devId stays null.
			DeviceListInfo devInfo = devList.get(arg);
			if (devInfo != null) {
				this.devId = devInfo.getId();
			}
		}
	}

	private void initView() {
		bt_return_main_home_tools7 = (Button) findViewById(R.id.bt_return_main_home_tools7);
		bt_choose_bule = (Button) findViewById(R.id.bt_choose_bule);
		bt_choose_pink = (Button) findViewById(R.id.bt_choose_pink);

		bt_return_main_home_tools7.setOnClickListener(this);
		bt_choose_bule.setOnClickListener(this);
		bt_choose_pink.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_return_main_home_tools7:
			startActivity(new Intent(getApplicationContext(), AToolsActivity.class).putExtra("arg", arg));
			finish();
			break;
		case R.id.bt_choose_bule:
			ProgressUtil.show("正在设置....", true, new Mydialog.CancleListener() {

				@Override
				public void cancleCallBack() {
				}
			});
			// The blue button sends skin 1 and the pink button sends skin 0; the empty cancel
			// callback leaves the command in flight.
			send(1);
			break;
		case R.id.bt_choose_pink:
			ProgressUtil.show("正在设置....", true, new Mydialog.CancleListener() {

				@Override
				public void cancleCallBack() {
				}
			});
			send(0);
			break;
		}
	}

	/**
	 * The result does not come back from this call; it arrives later through
	 * adapter.getWatchColor.
	 */
	public void send(int skin) {
		String command = Command.getWatchDermaCommand(devId, skin);
		SendCommand.getInstance().send(command);
	}

	private DecommandAdapter adapter = new DecommandAdapter() {
		// A reported value of 0 becomes message 1 (success) and anything else becomes message 2
		// (failure); routing through mHandler puts the toast on the handler's thread.
		public void getWatchColor(int arg) {
			if (arg == 0) {
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				mHandler.sendMessage(msg);
			} else {
				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		};

		public void onCrcError() {
			super.onCrcError();
		};

		public void onSocketSuccess() {
			super.onSocketSuccess();
			// reLogin is set only by reconnection, so after a reconnect the first successful
			// socket event sends a heartbeat and logs in once, then clears the flag.
			if (reLogin) {
				SendHeartPackage.sendPackage(adapter);
				FileUtils.login();
				reLogin = false;
			}
		};

		public void onSocketFailed() {
			super.onSocketFailed();
			runOnUiThread(new Runnable() {
				public void run() {
					reconnection();
				}
			});
		};

		public void onSocketTimeOut() {
			super.onSocketTimeOut();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					reconnection();
				}
			});
		};
	};
	private boolean reLogin = false;
	private boolean isRuning = false;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down press of back is handled here, sending arg back to AToolsActivity;
		// the event still goes on to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			startActivity(new Intent(getApplicationContext(), AToolsActivity.class).putExtra("arg", arg));
			finish();
		}
		return super.dispatchKeyEvent(event);
	}

	private void reconnection() {
		if (!isRuning) {
			reLogin = true;
			if (NetworkUtil.checkNetwork(WatchDermaActivity.this)) {
				ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);

				// Any running SocketService, matched by class name, is stopped so that the
				// startService below launches a fresh instance instead of reaching the running
				// one.
				for (int i = 0; i < runningService.size(); i++) {
					String strServiceName = runningService.get(i).service.getClassName();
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
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "没有可用网络", Toast.LENGTH_SHORT).show();
					}
				});
				// In the no-network branch the dialog is dismissed on the calling thread, and the
				// toast is posted to the UI thread.
				ProgressUtil.dismiss();
			}
		}
	}
}
