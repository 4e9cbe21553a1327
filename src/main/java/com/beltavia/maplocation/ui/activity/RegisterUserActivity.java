/*
 * Registers a new user account through two server round trips over a shared socket connection.
 * Tapping the code button starts SocketService. When the adapter learns the socket has connected,
 * it sends a verification-code request for the typed phone number, and the reply stores the
 * server's code in myVcode. Tapping register checks the fields, compares the typed code with
 * myVcode, and sends a register command built from a RegisterBean. On success the result handler
 * clears application-wide state, stops the service and opens the login screen; on failure it shows
 * the server's message. Socket callbacks reach the UI only through myHandler or runOnUiThread.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.beltavia.maplocation.bean.LoginResult;
import com.beltavia.maplocation.bean.RegisterBean;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.net.SocketService;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.Mydialog;
import com.beltavia.maplocation.util.NetworkUtil;
import com.beltavia.maplocation.util.ProgressUtil;
import com.brireto.khzs.maplocation.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterUserActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_username;
	private EditText et_phone;
	private EditText et_userpassword;
	private EditText et_sms_code;
	private Button bt_showpsd;
	private Button bt_hide;
	private Button bt_obtain_phone_code;
	private Button bt_promptly;
	private ImageView bt_return_login3;
	private LinearLayout ll_show_register;
	private AlertDialog.Builder builder;
	/**
	 * Set to true while the code button is locked; a 60-second timer sets it back to false.
	 */
	private boolean onClick =false;
	/**
	 * 服务器返回的验证码
	 */
	private int myVcode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_user);
		// 将当前的Activity添加到MyApplication集合中
		MyApplication.getInstance().pushActivity(RegisterUserActivity.this);
		Database.setActivity(this);
		initView();
		// 设置自定义的适配器
		SocketResponseNio.getInstance().setAdapter(adapter);

	}

	// 初始化界面
	private void initView() {
		ll_show_register = (LinearLayout) findViewById(R.id.ll_show_register);
		bt_return_login3 = (ImageView) findViewById(R.id.bt_return_login3);
		et_username = (EditText) findViewById(R.id.et_username);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_userpassword = (EditText) findViewById(R.id.et_userpassword);
		et_sms_code = (EditText) findViewById(R.id.et_sms_code);
		bt_showpsd = (Button) findViewById(R.id.bt_showpsd);
		bt_hide = (Button) findViewById(R.id.bt_hide);
		bt_obtain_phone_code = (Button) findViewById(R.id.bt_obtain_phone_code);
		bt_promptly = (Button) findViewById(R.id.bt_promptly);

		// The password is masked from the start. bt_showpsd and bt_hide swap visibility so that
		// only one of them shows at a time.
		et_userpassword.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);

		bt_showpsd.setOnClickListener(this);
		bt_hide.setOnClickListener(this);
		ll_show_register.setOnClickListener(this);
		et_username.setOnClickListener(this);
		bt_promptly.setOnClickListener(this);
		et_phone.setOnClickListener(this);
		et_userpassword.setOnClickListener(this);
		bt_obtain_phone_code.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击注册页面跳回登录页面
		case R.id.ll_show_register:
			Intent intent = new Intent(getApplicationContext(), LoginWatchActivity.class);
			startActivity(intent);
			finish();
			break;

		case R.id.et_username:
			// Re-enables the phone field, which JudgeUserName may have disabled.
			et_phone.setEnabled(true);
			break;

	    // 点击显示密码按钮
		case R.id.bt_showpsd:
			et_userpassword.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			bt_hide.setVisibility(View.VISIBLE);
			bt_showpsd.setVisibility(View.INVISIBLE);
			break;

		// 点击隐藏密码按钮
		case R.id.bt_hide:
			et_userpassword.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
			bt_hide.setVisibility(View.INVISIBLE);
			bt_showpsd.setVisibility(View.VISIBLE);
			break;
		// 点击获取验证码按钮
		case R.id.bt_obtain_phone_code:
			et_sms_code.setEnabled(true);
			String phonenumber = et_phone.getText().toString();
			if (TextUtils.isEmpty(phonenumber)) {
				Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_LONG).show();
			} else if (onClick) {
				Toast.makeText(getApplicationContext(), "一分钟之内不能重复点击", Toast.LENGTH_SHORT).show();
			} else {
				if (!onClick) {
					onClick = true;
					bt_obtain_phone_code.setTextColor(getResources().getColor(R.color.color));
					bt_obtain_phone_code.setBackgroundResource(R.drawable.lk_sc_hs);
					//启动服务
					if(NetworkUtil.checkNetwork(this)){
						Intent serverIntent = new Intent(getApplicationContext(), SocketService.class); // 启动服务的intent
						startService(serverIntent); 
					}
				}else{
				Toast.makeText(getApplicationContext(), "一分钟之内不能重复点击", Toast.LENGTH_SHORT).show();
				}
				
				// 一分钟后恢复获取验证码按钮
				Timer timer = new Timer();
				// The timer runs on its own background thread. It clears the flag there and posts
				// what=3, so the button's colours are restored on the main thread. For example,
				// after a tap at 0 ms, any tap before 60000 ms shows the repeat toast.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						onClick=false;
						Message msg = myHandler.obtainMessage();						
						msg.what = 3;				
						myHandler.sendMessage(msg);

					}
				}, 1000*60L);
			}

			break;

		// 点击注册按钮
		case R.id.bt_promptly:
			String name = et_username.getText().toString();
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(getApplicationContext(), "用户名输入不能为空", Toast.LENGTH_SHORT).show();
				break;
			} else {
				// JudgeUserName returns nothing; it reports a bad name by a toast and by disabling
				// et_phone, and the phone and password checks below still run.
				JudgeUserName();
			}
			String phone = et_phone.getText().toString();
			String pwd = et_userpassword.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(getApplicationContext(), "手机号输入不能为空", Toast.LENGTH_SHORT).show();
				break;
			} else if (TextUtils.isEmpty(pwd)) {
				Toast.makeText(getApplicationContext(), "密码输入不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			String vcodeStr = et_sms_code.getText().toString();
			if(!TextUtils.isEmpty(vcodeStr)){
				// The typed code is parsed as an int and must equal the code last stored from the
				// server.
				if(myVcode == Integer.parseInt(vcodeStr)){
					String usrName = et_username.getText().toString();
					String usrPhone = et_phone.getText().toString();
					String usrPwd = et_userpassword.getText().toString();
					int code = Integer.parseInt(vcodeStr);
					
					RegisterBean regiter = new RegisterBean();
					// Use, age, height, weight, sex and Ka are all sent as 0; only name, phone,
					// password and code come from the form.
					regiter.setUsrUse(0);
					regiter.setUsrAge(0);
					regiter.setUsrHeight(0);
					regiter.setUsrWeight(0);
					regiter.setUsrName(usrName);
					if(!TextUtils.isEmpty(usrPhone)){
						regiter.setUsrPhone(usrPhone);
					}else{
						regiter.setUsrPhone("0");
					}
					regiter.setUsrPwd(usrPwd);
					regiter.setUsrSex(0);
					regiter.setUsrVcode(code);
					regiter.setUserKa(0);
					
					// The progress dialog stays up until registerResult, onSocketFailed or
					// onSocketTimeOut dismisses it. Its cancel callback does nothing.
					ProgressUtil.show("正在注册...", true, new Mydialog.CancleListener() {
						
						@Override
						public void cancleCallBack() {
							
						}
					});
					String command = Command.getRegisterUsrCommand(regiter);
					// The reply to this command arrives through the adapter as registerResult.
					SendCommand.getInstance().send(command);
					
					
				}else{
					Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Message codes: 0 means the code was sent, 1 means the phone is already registered, 2 means
	 * another error, and 3 re-enables the code button. The handler is created without a Looper
	 * argument, so it posts to the thread that constructs the activity.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Toast.makeText(getApplicationContext(), "验证码已发送", Toast.LENGTH_LONG).show();
			} else if (msg.what == 1) {
				Toast.makeText(getApplicationContext(), "手机号已被注册", Toast.LENGTH_LONG).show();
			} else if (msg.what == 2) {
				Toast.makeText(getApplicationContext(), "其他错误", Toast.LENGTH_LONG).show();
			} else if (msg.what == 3) {
				bt_obtain_phone_code.setTextColor(getResources().getColor(R.color.white));
				bt_obtain_phone_code.setBackgroundResource(R.drawable.lk_sc_ls);
			}
		}
	};

	// 判断手机号是否合法
	public static boolean isMobileNO(String mobiles) {
		Pattern p = Pattern.compile("^(13[0-9]|14[57]|15[0-35-9]|17[0-9]|18[0-9])[0-9]{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	// 判断用户名的合法性
	private void JudgeUserName() {
		String username = et_username.getText().toString();
		// A name may not contain a space and may be at most 15 characters. For example, a
		// 16-character name shows the length toast and disables et_phone.
		if (username.contains(" ")) {
			Toast.makeText(getApplicationContext(), "用户名不能包含空格", Toast.LENGTH_SHORT).show();
			et_phone.setEnabled(false);
		} else if (username.length() > 15) {
			Toast.makeText(getApplicationContext(), "用户名长度不能大于15", Toast.LENGTH_SHORT).show();
			et_phone.setEnabled(false);
		} else {
			et_phone.setEnabled(true);
		}
	}
	
	// 点击其他地方关闭键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean res = false;
		// When a view has focus, a touch that reaches the activity hides the keyboard and returns
		// whether it was hidden. Without focus, the touch falls back to default handling.
		if (getCurrentFocus() != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			res = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} else {
			res = super.onTouchEvent(event);
		}
		return res;
	}
	
	// 设置自定义的适配器
		private DecommandAdapter adapter = new DecommandAdapter() {
			
			@Override
			public void  getVcodeRegister(boolean success,int vcode,int what){
				// On success the code is stored before what=0 is posted, so a later register tap
				// compares against it. A failure whose what is neither 1 nor 2 posts nothing.
				if(success){
					myVcode = vcode;
					Message  msg=myHandler.obtainMessage();						
					msg.what=0;				
					myHandler.sendMessage(msg);
				}else{
					if(what == 1){//手机号码已经被注册
						Message  msg=myHandler.obtainMessage();						
						msg.what=1;				
						myHandler.sendMessage(msg);
						
					}else if(what == 2){//其他错误
						Message  msg=myHandler.obtainMessage();						
						msg.what=2;				
						myHandler.sendMessage(msg);
					}
				}
			}
			
			
			@Override
			public void onCrcError() {
				super.onCrcError();
			}
			
			// socket连接成功
			@Override
			public void onSocketSuccess() {

				RegisterUserActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// The phone number is read when the socket connects, not when the button
						// was tapped.
						String phone = et_phone.getText().toString();
						String command = Command.getVcodeCommand(phone);
						SendCommand.getInstance().send(command);
					}
				});
			}
			
			// socket连接失败
			@Override
			public void onSocketFailed() {
				super.onSocketFailed();
				// Dismisses the progress dialog; the posted runnable is empty, so no message is
				// shown.
				ProgressUtil.dismiss();
				RegisterUserActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
					}
				});
			}
			

			// socket连接超时
			@Override
			public void onSocketTimeOut() {
				super.onSocketTimeOut();
				ProgressUtil.dismiss();
				RegisterUserActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
					}
				});
			}
			
			/**
			 * 注册结果处理
			 * 
			 * @param loginRes
			 */
			@Override
			public void registerResult(LoginResult loginRes) {
				
				// The result text is captured before the dialog is dismissed so that the failure
				// branch can toast it.
				final String result = loginRes.getResult();// 返回结果
				ProgressUtil.dismiss();
				if (loginRes.isSuccess()) {// 注册成功
					
					RegisterUserActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
							// stopInit runs before the login screen starts. It empties the
							// activity stack with popAll, stops the service, nulls the app-wide
							// device and user data, and resets Database.
							stopInit();
					    	Intent intent = new Intent(getApplicationContext(), LoginWatchActivity.class);
							startActivity(intent);
							RegisterUserActivity.this.finish();

						}
						
						// 关闭界面
						private void stopInit() {
							// 清除集合里面的对象
							MyApplication.getInstance().popAll();
							Intent serverIntent = new Intent(getApplicationContext(), SocketService.class);
							stopService(serverIntent); // 停止服务
							// 清空各个集合数据
							MyApplication.getInstance().setCurrentDevListInfo(null);
							MyApplication.getInstance().setDev(null); // 这里是当前手表信息Bean
							MyApplication.getInstance().setDevList(null); // 手表列表
							MyApplication.getInstance().setMyUser(null); // 用户信息
							MyApplication.getInstance().setUserList(null); // 这里是关系人列表
							Database.setActivity(null);
							Database.setLoading(false);
						}
					});

				} else {// 注册失败
					RegisterUserActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
						}
					});

				}
			}

			
		};
}
