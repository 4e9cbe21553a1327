/*
 * Last step of password recovery: it requests a verification code for the phone and account passed
 * from the previous screen, checks the code the user types, and sends the new password. Tapping
 * the obtain-code button starts SocketService. When the socket reports success, the adapter sends
 * the get-code command, and its getSettingPwd callback stores the returned code. The confirm
 * button compares the typed code and sends the password command; the SettingPwd callback then
 * reports success or failure. Socket callbacks and the Timer thread do not touch views themselves;
 * they post numbered messages to myHandler, which updates the screen on the main thread.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.Timer;
import java.util.TimerTask;

public class FindPwdNext2Activity extends BaseActivity implements
		android.view.View.OnClickListener {
	private LinearLayout ll_show_find2;
	private ImageView bt_return;
	private Button bt_ok, bt_obtain_code, bt_hidepwd, bt_show_hidepwd;
	private EditText et_pwd, et_code;
	private String phone, user_name;
	/**
	 * Cooldown flag for the obtain-code button. It is set on an accepted tap and cleared by the
	 * Timer 60 000 ms later, so a second tap within that minute only shows a toast.
	 */
	private boolean onClick = false;
	private int myVcode;
	/**
	 * Guards the code check in onClick so that myVcode's default of 0 is never treated as a real
	 * code. For example, typing 0 before any code has arrived is rejected.
	 */
	private boolean vcodeReceived = false;
	private Timer timer;
	private TextView show_phone;

	/**
	 * The handler is built while the activity is constructed on the main thread, so handleMessage
	 * runs there. Message 1 shows the server's error text, 2 reports success and moves to
	 * LoginWatchActivity, 3 reports failure, and 4 restores the obtain-code button's normal look
	 * when the cooldown ends.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 1) {
                Toast.makeText(FindPwdNext2Activity.this, (String) msg.obj,
                        Toast.LENGTH_LONG).show();
            }
            if (what == 2) {
                Toast t = Toast.makeText(FindPwdNext2Activity.this, "密码修改成功",Toast.LENGTH_LONG);
                t.show();
                // After a successful change the user is sent to the login screen and this screen
                // is finished.
                Intent intent = new Intent(getApplicationContext(),LoginWatchActivity.class);
                startActivity(intent);
                finish();
            }
            if (what == 3) {
                Toast t = Toast.makeText(FindPwdNext2Activity.this, "密码修改失败",Toast.LENGTH_LONG);
                t.show();
            }
			if (what == 4) {
				bt_obtain_code.setTextColor(getResources().getColor(
						R.color.white));
				bt_obtain_code.setBackgroundResource(R.drawable.lk_sc_ls);
			}
		}
	};

	private AloneAdapter mAdapter = new AloneAdapter() {
	};

	/**
	 * Handed to SocketResponseNio in each onResume, so responses reach these callbacks once this
	 * screen is in the foreground again.
	 */
	private DecommandAdapter adapter = new DecommandAdapter() {

		@Override
		public void getSettingPwd(boolean success, int vcode, String resultMsg) {
			// A successful reply carries the code to compare against later. A failure forwards
			// resultMsg as message 1 so the toast is shown on the main thread.
			if (success) {
				// 获取验证码
				myVcode = vcode;
				vcodeReceived = true;
				System.out.println("收到的验证码---");
			} else {
				Message msg = myHandler.obtainMessage();
				msg.obj = resultMsg;
				msg.what = 1;
				myHandler.sendMessage(msg);
			}
		}

		@Override
		public void SettingPwd(boolean resultMsg) {
            // The progress dialog opened by the confirm button is closed first, whatever the
            // result.
            ProgressUtil.dismiss();
			if (resultMsg) {
				Message msg = myHandler.obtainMessage();
				msg.what = 2;
				myHandler.sendMessage(msg);
			} else {
				Message msg = myHandler.obtainMessage();
				msg.what = 3;
				myHandler.sendMessage(msg);
			}
		}

		@Override
		public void onCrcError() {
			super.onCrcError();
		}

		@Override
		public void onSocketSuccess() {
			runOnUiThread(new Runnable() {
				public void run() {
					System.out.println("进来了---------------");
					// Every successful connection sends the get-code request for the current phone
					// and user_name, including connections made after reconnection.
					String command_pwd = Command.getSettingPwd(phone,user_name);
                    SendCommand.getInstance().send(command_pwd);
					// cl is true only after reconnection has run, so the heartbeat and login calls
					// happen only on a reconnected socket. Clearing the flag keeps them to once
					// per reconnect.
					if (cl) {
						//登陆
                        SendHeartPackage.sendPackage(adapter);
						FileUtils.login();
						cl = false;
					}
				}
			});

		}

		/**
		 * 发送错误，判断是否时网络错误 如果网络错误，自动重现登录 判断网络是否正常，如果网络不正常，弹出未联网提醒。
		 */
		@Override
		public void onSocketFailed() {
			super.onSocketFailed();
			// Both failures and timeouts fall back to reconnection on the main thread, which does
			// nothing once the activity has stopped.
			runOnUiThread(new Runnable() {
				public void run() {
					reconnection();
				}
			});
		}

		/**
		 * 发送失败，判断是否是网络问题
		 */
		@Override
		public void onSocketTimeOut() {
			super.onSocketTimeOut();
			runOnUiThread(new Runnable() {
				public void run() {
					reconnection();
				}
			});
		}
	};
	/**
	 * Set by reconnection and consumed by onSocketSuccess, so a reconnect can be told apart from
	 * the first connection.
	 */
	private boolean cl = false;
	/**
	 * True from onStop until the next onResume; reconnection is skipped while it is true.
	 */
	private boolean isRuning = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_findpwd_next2);
		MyApplication.getInstance().pushActivity(this);

		initView();
		Database.setActivity(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			phone = bundle.getString("phone");
			user_name = bundle.getString("user_name");
			show_phone.setText(phone);
		}
	}

	protected void onResume() {
		super.onResume();
		SocketResponseNio.getInstance().setAdapter(adapter);
        isRuning = false;
	}

	protected void onStop() {
		super.onStop();
		isRuning = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		// Cancelling the timer and dropping any queued message 4 keeps the cooldown from touching
		// views after the activity is destroyed.
		myHandler.removeMessages(4);
	}

	private void initView() {
		ll_show_find2 = (LinearLayout) findViewById(R.id.ll_show_find2);
		bt_return = (ImageView) findViewById(R.id.bt_return);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_code = (EditText) findViewById(R.id.et_code);
		bt_obtain_code = (Button) findViewById(R.id.bt_obtain_code);
		bt_hidepwd = (Button) findViewById(R.id.bt_hidepwd);
		bt_show_hidepwd = (Button) findViewById(R.id.bt_show_hidepwd);
        //显示手机号
        show_phone = (TextView) findViewById(R.id.tv_show_phone);

		ll_show_find2.setOnClickListener(this);
		bt_ok.setOnClickListener(this);
		bt_obtain_code.setOnClickListener(this);
		bt_hidepwd.setOnClickListener(this);
		bt_show_hidepwd.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_show_find2:
			finish();
			break;
		case R.id.bt_ok:
            //确定按钮
            String vcode = et_code.getText().toString();
            if (!TextUtils.isEmpty(vcode)) {
                // The typed text is parsed as an int and compared only after a server code has
                // arrived. For example, with a server code of 4821, both 4821 and 04821 pass,
                // because parsing drops the leading zero.
                if (vcodeReceived && myVcode == Integer.parseInt(vcode)) {
                    // 进度条显示,正在设置新密码
                    ProgressUtil.show("正在设置新密码...", true,
                            new Mydialog.CancleListener() {
                                @Override
                                public void cancleCallBack() {

                                }
                            });
                    // 获取新密码
                    String passwd = et_pwd.getText().toString();
                    System.out.println("密码----");
                    // Command.getPwd receives only the password text; phone and user_name were
                    // passed earlier to Command.getSettingPwd.
                    String command_pwd = Command.getPwd(passwd);
                    SendCommand.getInstance().send(command_pwd);
                } else {
                    Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            }
			String pwd = et_pwd.getText().toString();
			String code = et_code.getText().toString();
				if (TextUtils.isEmpty(code)) {
					Toast.makeText(getApplicationContext(), "验证码不能为空",
							Toast.LENGTH_SHORT).show();
				}

			break;
		case R.id.bt_obtain_code:
			// The code field is enabled on every tap, even while the cooldown is running.
			et_code.setEnabled(true);
			String eq_phone = show_phone.getText().toString();
			if (!onClick) {
				onClick = true;
				// The TimerTask runs on the Timer's own thread, so it posts message 4 instead of
				// restoring the button itself; 60 * 1000 ms is one minute.
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						onClick = false;
						Message msg = myHandler.obtainMessage();
						msg.what = 4;
						myHandler.sendMessage(msg);
					}
				}, 60 * 1000);
				bt_obtain_code.setTextColor(getResources().getColor(
						R.color.color));
				bt_obtain_code.setBackgroundResource(R.drawable.lk_sc_hs);
				// Without a network the cooldown still starts but no service is started, so no
				// code request goes out until the user taps again after the minute has passed.
				if (NetworkUtil.checkNetwork(FindPwdNext2Activity.this)) {
					Intent serverIntent = new Intent(getApplicationContext(),
							SocketService.class);
					startService(serverIntent);
				}
			} else {
				Toast.makeText(getApplicationContext(), "一分钟内不能重复点击",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt_hidepwd:
			// The hide and show buttons swap the input type and each other's visibility, so only
			// the button for the opposite state is visible.
			et_pwd.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			bt_hidepwd.setVisibility(View.INVISIBLE);
			bt_show_hidepwd.setVisibility(View.VISIBLE);
			break;
		case R.id.bt_show_hidepwd:
			et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			bt_hidepwd.setVisibility(View.VISIBLE);
			bt_show_hidepwd.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 停止服务，检查网络，重新联网
	 *
	 */
	private void reconnection() {
		// Skipped while the activity is stopped, so a failure in the background neither restarts
		// the service nor opens a screen.
		if (!isRuning) {
			cl = true;
			if (NetworkUtil.checkNetwork(FindPwdNext2Activity.this)) {
				// 停止服务
				ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				// Each running service whose class name matches SocketService is stopped, then a
				// fresh one is started. cl was set above, so the next onSocketSuccess also sends
				// the heartbeat and login.
				for (RunningServiceInfo service : manager
						.getRunningServices(Integer.MAX_VALUE)) {
					String strServiceName = service.service.getClassName();
					if ("com.beltavia.maplocation.net.SocketService"
							.equals(strServiceName)) {
						Intent intent = new Intent(getApplicationContext(),
								SocketService.class);
						stopService(intent);
					}
				}
				// 开启服务
				Intent serverIntent = new Intent(getApplicationContext(),
						SocketService.class);
				startService(serverIntent);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ProgressUtil.dismiss();
						// Even with a network present, the user is shown ShowNetTimeOut once the
						// restart has been requested.
						Intent intent = new Intent(getApplicationContext(),
								ShowNetTimeOut.class);
						startActivity(intent);
					}
				});

			} else {
				// Without a network, cl stays true, so the next successful connection still sends
				// the heartbeat and login.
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
