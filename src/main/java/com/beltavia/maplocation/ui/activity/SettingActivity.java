/*
 * Changes the account password over the socket connection. A confirm tap checks that both fields
 * are non-empty and match, then shows a progress dialog and sends Command.getPwd through
 * SendCommand. The reply reaches the DecommandAdapter that onResume registers with
 * SocketResponseNio. Its SettingPwd posts message 1 or 2 to mHandler, which on success saves
 * sentPassword to the "user" preferences and to MyApplication, then finishes. A socket failure or
 * timeout calls reconnection, which restarts SocketService and sets reloginPending so that the
 * next onSocketSuccess sends a heartbeat and logs in again.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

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

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Created with the no-argument constructor while the activity is built, so it handles messages
	 * on that thread's looper. The adapter posts here so that the toast, the preference write and
	 * finish run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The progress dialog closes on every message, whatever the result.
			ProgressUtil.dismiss();
			if (msg.what == 1) {
				Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
				// Saves the password captured at send time, not the current field text, so editing
				// the fields while waiting does not change what is stored.
				String pwd = sentPassword;
				getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("password", pwd).commit();
				MyApplication.getInstance().setPassword(pwd);
				finish();
			} else if (msg.what == 2) {
				Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
			}
		};
	};
	private DecommandAdapter adapter = new DecommandAdapter() {

		@Override
		public void SettingPwd(boolean isSuccess) {
			if (isSuccess) {
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				mHandler.sendMessage(msg);
			} else {
				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void onCrcError() {
			super.onCrcError();
		};

		@Override
		public void onSocketSuccess() {
			super.onSocketSuccess();
			// Only reconnection sets this flag. After a service restart, the first successful
			// connection therefore sends one heartbeat and one login, then clears the flag.
			if (reloginPending) {
				SendHeartPackage.sendPackage(adapter);
				FileUtils.login();
				reloginPending = false;
			}
		};

		@Override
		public void onSocketFailed() {
			// reconnection shows a toast or starts an activity, so it is posted to the UI thread.
			super.onSocketFailed();
			// 重新连接并提示网络连接超时
			runOnUiThread(new Runnable() {

				@Override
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
		};
	};
	private LinearLayout ll_show_setting; // 隐藏通过布局
	private EditText et_setting_new_psd; // 设置密码
	private EditText et_setting_new_psd_two; // 再次输入密码
	private Button bt_confirm_setting; // 确认按钮
	private Button bt_cancel_setting; // 取消按钮
	/**
	 * True from a reconnection attempt until the next successful socket connection.
	 */
	private boolean reloginPending = false;
	private String sentPassword; // 已发送的密码
	/**
	 * 界面是否已处于停止状态；
	 */
	private boolean isRuning = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		MyApplication.getInstance().pushActivity(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared here and set in onStop, so reconnection acts only between onResume and onStop.
		isRuning = false;
		// Registered on each resume so that the password reply and the socket events reach this
		// screen's adapter.
		SocketResponseNio.getInstance().setAdapter(adapter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		isRuning = true;
	}

	private void initView() {
		ll_show_setting = (LinearLayout) findViewById(R.id.ll_show_setting);
		et_setting_new_psd = (EditText) findViewById(R.id.et_setting_new_psd);
		et_setting_new_psd_two = (EditText) findViewById(R.id.et_setting_new_psd_two);
		bt_confirm_setting = (Button) findViewById(R.id.bt_confirm_setting);
		bt_cancel_setting = (Button) findViewById(R.id.bt_cancel_setting);

		ll_show_setting.setOnClickListener(this);
		bt_confirm_setting.setOnClickListener(this);
		bt_cancel_setting.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_show_setting: // 点击隐藏当前activity
			finish();
			break;
		case R.id.bt_confirm_setting: // 点击确认按钮
			et_setting_new_psd.getText().toString();
			String pd = et_setting_new_psd.getText().toString();
			String pd2 = et_setting_new_psd_two.getText().toString();
			// Both fields must be non-empty and equal. Otherwise a toast explains the problem and
			// nothing is sent.
			if (!TextUtils.isEmpty(pd) && !TextUtils.isEmpty(pd2)) {
				if (pd.equals(pd2)) {
					bt_confirm_setting.setTextColor(getResources().getColor(
							R.color.setting_cancel));
					bt_cancel_setting.setTextColor(getResources().getColor(
							R.color.setting_confirm));
					// 变换算是设置界面 两个布局图片颜色
					bt_confirm_setting.setBackgroundResource(R.drawable.lk_sc_hs);
					bt_cancel_setting.setBackgroundResource(R.drawable.lk_sc_ls);
					Database.setActivity(this);
					// The cancel callback is empty, so dismissing the dialog does not stop the
					// request, and a later reply is still handled.
					ProgressUtil.show("正在修改..", true, new Mydialog.CancleListener() {
						
						@Override
						public void cancleCallBack() {
						}
					});
					// Stored before sending so the handler has the value when the success reply
					// comes back.
					sentPassword = pd2;
					String command_pwd = Command.getPwd(pd2);
					SendCommand.getInstance().send(command_pwd);
				} else {
					Toast.makeText(getApplicationContext(), "两次输入的密码不一致",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(getApplicationContext(), "输入不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt_cancel_setting:
			// 点击取消
			bt_confirm_setting.setTextColor(getResources().getColor(
					R.color.setting_confirm));
			bt_cancel_setting.setTextColor(getResources().getColor(
					R.color.setting_cancel));
			// 变换算是设置界面 两个布局图片颜色
			bt_confirm_setting.setBackgroundResource(R.drawable.lk_sc_ls);
			bt_cancel_setting.setBackgroundResource(R.drawable.lk_sc_hs);
			finish();
			break;
		}
	}

	/**
	 * Does nothing once onStop has run. With a network, it stops SocketService if it is listed
	 * among the running services, starts it again and shows ShowNetTimeOut. Without a network it
	 * shows a toast.
	 */
	private void reconnection() {
		if (!isRuning) {
			reloginPending = true;
			if (NetworkUtil.checkNetwork(this)) {
				// 重启Socket服务
				ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				String strServiceName = null;
				for (ActivityManager.RunningServiceInfo service : manager
						.getRunningServices(Integer.MAX_VALUE)) {
					strServiceName = service.service.getClassName();
					if ("com.beltavia.maplocation.net.SocketService"
							.equals(strServiceName)) {
						Intent intent = new Intent(getApplicationContext(),
								SocketService.class);
						stopService(intent);
					}
				}
				Intent serverIntent = new Intent(getApplicationContext(),
						SocketService.class);
				// startService is called after the stop loop whether or not the service was listed
				// as running.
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
}
