/*
 * Runs the account and WeChat login screen, then hands off to the home screen once a login
 * succeeds. A password login stops any running SocketService, shows a progress dialog and starts
 * the service again. The socket layer then reports back through the DecommandAdapter that onResume
 * registers on SocketResponseNio. When the socket connects, the adapter sends the login command
 * built from the two text fields. A successful result saves the credentials, stores the user id,
 * starts a three-minute heartbeat timer and opens HomeActivity. A WeChat login instead fetches an
 * access token and openid from a URL that the application object holds.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.beltavia.maplocation.bean.LoginResult;
import com.beltavia.maplocation.bean.RetrunData;
import com.beltavia.maplocation.db.DB;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.net.SocketService;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.FileUtils;
import com.beltavia.maplocation.util.GsonUtil;
import com.beltavia.maplocation.util.Mydialog;
import com.beltavia.maplocation.util.NetworkUtil;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.util.UpdateManager;
import com.brireto.khzs.maplocation.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The activity listens for clicks itself, so one onClick switch on the view id handles every
 * button and both text fields.
 */
public class LoginWatchActivity extends Activity implements View.OnClickListener {

	private EditText et_name;
	private EditText et_password;
	private Button bt_find;
	private Button bt_register;
	private SharedPreferences settings;
	private String userName;
	private Button bt_start;
	private Button bt_delete;
	private Button bt_wechat;
	/**
	 * Static copies of the last submitted name and password. onSocketSuccess hands them to
	 * MyApplication when the socket connects, so they must be set before that callback arrives.
	 */
	private static String uName = "";
	private static String pwd = "";
	/**
	 * Returns the static password, so any instance sees the value from the last login attempt.
	 */
	public String getPassword() {
		return pwd;
	}

	private android.content.SharedPreferences.Editor localEditor;

	/**
	 * Uses a daemon Timer, so it does not keep the process alive. The first heartbeat fires after
	 * 180000 ms, which is three minutes, and then again every three minutes.
	 */
	private void startTask() {
		timer = new Timer(true);
		timer.schedule(new HeartTask(), 180000, 180000);
	}

	/**
	 * Static so other screens can stop the heartbeat. Clearing taskFlag lets a later successful
	 * login start a fresh timer, because a cancelled Timer cannot be scheduled again.
	 */
	public static void stopTask() {
		if (null != timer) {
			taskFlag = false;
			timer.cancel();
		}
	}

	private static Timer timer = null;
	/**
	 * Guards startHeartBeat, so repeated login results while the flag is true never schedule a
	 * second timer.
	 */
	private static boolean taskFlag = false;

	/**
	 * Starts the heartbeat only on the first call after the flag is cleared. Later calls fall into
	 * the empty branch and do nothing.
	 */
	private void startHeartBeat() {

		if (taskFlag == true) {

		} else {
			taskFlag = true;
			startTask();
		}
	}

	private static IWXAPI WXapi;

	/**
	 * Encodes the string to UTF-8 bytes and decodes them back with the same charset. It returns an
	 * empty string if the charset is rejected, and it throws on a null argument.
	 */
	public static String toUtf8(String str) {
		String result = "";
		try {
			result = new String(str.getBytes("UTF-8"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Scans every running service and stops SocketService when its class name appears. Callers run
	 * it before bindServer, so each login starts from a newly started service instead of an
	 * existing connection.
	 */
	private void isServiceRunning() {

		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> rsi = am.getRunningServices(Integer.MAX_VALUE);
		int i = 0;
		int size = rsi.size();
		for (i = 0; i < size; i++) {
			String strServiceName = rsi.get(i).service.getClassName();
			if ("com.beltavia.maplocation.net.SocketService"
					.equals(strServiceName)) {
				Intent serverIntent = new Intent(getApplicationContext(),
						SocketService.class);
				this.stopService(serverIntent);
			}
		}
	}

	/**
	 * Launches an activity of another package through an explicit ComponentName, passing an empty
	 * resUrl extra. startActivity throws ActivityNotFoundException if that package is not
	 * installed.
	 */
	private void start() {
		ComponentName componetName = new ComponentName(
				// 这个是另外一个应用程序的包名（packagename）
				"com.xiaohua.player.activity",
				"com.xiaohua.player.activity.PlayerActivity");

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("resUrl", "");
		intent.putExtras(bundle);
		intent.setComponent(componetName);
		this.startActivity(intent);
	}

	/**
	 * Same sequence as a button login: stop the old socket service, show a progress dialog, then
	 * start the service.
	 */
	private void login() {
		isServiceRunning();

		ProgressUtil.show("正在微信登录..", true, new Mydialog.CancleListener() {

			@Override
			public void cancleCallBack() {
			}
		});

		bindServer();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login_watch);

		MyApplication.getInstance().pushActivity(this);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// 初始化消息数据库
		DB.newInstance().init(this);
		// The private "user" preferences file holds the username and password that
		// loginOrRegisterResult writes after a successful login.
		settings = getSharedPreferences("user", Context.MODE_PRIVATE);
		Database.setActivity(this);
		initView();

		// Fills the fields only when both the saved username and password are non-empty, so a
		// half-saved pair is ignored.
		String username = settings.getString("username", "");
		String password_ = settings.getString("password", "");
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password_)) {
			et_name.setText(username);
			et_password.setText(password_);
		}

		// Copies the prefilled values into the static r_name and r_pwd fields, leaving their
		// earlier values when a field is empty.
		String return_name = et_name.getText().toString();
		String return_pwd = et_password.getText().toString();
		if (!TextUtils.isEmpty(return_name)) {
			r_name = return_name;
		}
		if (!TextUtils.isEmpty(return_pwd)) {
			r_pwd = return_pwd;
		}

		// 监听回车键
		et_password.setImeOptions(EditorInfo.IME_ACTION_SEND);

		// Returning true for the send action or the Enter key marks the event as handled, so
		// pressing Enter only consumes the key and does not submit a login.
		et_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				return actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
			}
		});

		// 监听回车键
		et_name.setImeOptions(EditorInfo.IME_ACTION_SEND);

		et_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				return actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
			}
		});

		// 检测推出应用程序
		if (!MyApplication.getExit() && !TextUtils.isEmpty(et_name.getText().toString()) && !TextUtils.isEmpty(et_password.getText().toString())) {
			// Automatic login on launch. It runs only when the application's exit flag is false
			// and both fields were prefilled from preferences, and it then clears the exit flag
			// through setExit(false).
			isServiceRunning();
			ProgressUtil.show("正在登录...", true, new Mydialog.CancleListener() {

				@Override
				public void cancleCallBack() {
				}
			});

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
				}
			});

			bindServer();
			uName = et_name.getText().toString();
			pwd = et_password.getText().toString();
			MyApplication.getInstance().setExit(false);
		}

	}


	// 自动登录
	private void zdLogin() {
		// Offers an update through UpdateManager when the remote version number is greater than
		// localVersion; otherwise it repeats the onCreate auto-login check. For example, a remote
		// 12 against a local 11 shows the update and skips the login.
		if (version > localVersion) {
			UpdateManager mUpdateManager = new UpdateManager(
					LoginWatchActivity.this);
			mUpdateManager.checkUpdateInfo();
		} else {
			if (!MyApplication.getExit()
					&& !TextUtils.isEmpty(et_name.getText().toString())
					&& !TextUtils.isEmpty(et_password.getText().toString())) {
				isServiceRunning();
				ProgressUtil.show("正在登录...", true, new Mydialog.CancleListener() {

					@Override
					public void cancleCallBack() {
					}
				});

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
					}
				});

				bindServer();
				uName = et_name.getText().toString();
				pwd = et_password.getText().toString();
				MyApplication.getInstance().setExit(false);
			}
		}

	}

	/**
	 * Posts form parameters to a remote app-info endpoint and parses the JSON reply into
	 * RetrunData. The appVersionNo string is stored as an integer in the static version field that
	 * zdLogin compares. It performs blocking network I/O, so it must run off the UI thread.
	 */
	public static void requestByHttpPost() throws Exception {
		String path = "http://www.pgyer.com/apiv1/app/view";
		HttpPost httpPost = new HttpPost(path);

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("aKey", key));
		params.add(new BasicNameValuePair("uKey",
				"YOUR_PGYER_USER_KEY"));
		params.add(new BasicNameValuePair("_api_key",
				"YOUR_PGYER_API_KEY"));
		HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
		httpPost.setEntity(entity);

		HttpClient httpClient = new DefaultHttpClient();

		HttpResponse httpResp = httpClient.execute(httpPost);
		if (httpResp.getStatusLine().getStatusCode() == 200) {
			String result = EntityUtils.toString(httpResp.getEntity(), "UTF-8");
			RetrunData rd = GsonUtil.parseJsonWithGson(result,
					RetrunData.class);
			rd.getData().getAppVersion();
			// A non-numeric appVersionNo throws NumberFormatException, and the exception
			// propagates to the caller, as this method declares throws Exception.
			int number = Integer.parseInt(rd.getData().getAppVersionNo());

			rd.getData().getAppQRCodeURL();
			version = number;

		} else {
			// Any status other than 200 only logs a message, leaving version unchanged.
			Log.i("----", "HttpPost 方式请求失败");
		}
	}

	/**
	 * Reads versionCode from the installed package info and returns 0 if the package cannot be
	 * found.
	 */
	public int getVerCode() {
		int verCode = 0;
		try {
			verCode = this.getPackageManager().getPackageInfo(getPackageName(),
					0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return verCode;
	}

	private static String key;
	private static int version;
	private int localVersion;

	/**
	 * Takes credentials from the launching intent's extras. Both must be non-empty to fill the
	 * fields; otherwise it shows an error toast and closes the screen. It also stores the extras
	 * in bundle, and a non-null bundle later makes network failures close this screen.
	 */
	private void initCheckOutLogin() {
		Intent i = getIntent();
		if (i != null) {
			bundle = i.getExtras();
			if (bundle != null) {
				final String username = bundle.getString("username");
				final String passowrd = bundle.getString("password");
				if (!TextUtils.isEmpty(username)
						&& !TextUtils.isEmpty(passowrd)) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							et_name.setText(username);
							et_password.setText(passowrd);
						}
					});
				} else {
					Toast.makeText(LoginWatchActivity.this, "参数错误!",
							Toast.LENGTH_LONG).show();
					finish();
				}
			}
		}
	}

	/**
	 * Starts SocketService only when NetworkUtil reports a network. Without one it shows a toast,
	 * closes the screen if it was opened with extras, and dismisses the progress dialog, so no
	 * socket callback will follow.
	 */
	private void bindServer() {

		if (NetworkUtil.checkNetwork(this)) {
			Intent serverIntent = new Intent(getApplicationContext(),
					SocketService.class);
			startService(serverIntent);
		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "网络异常,连接失败,请检查网络后，重新登录",
							Toast.LENGTH_LONG).show();
					if (null != bundle) {
						finish();
					}
				}
			});
			ProgressUtil.dismiss();
		}
	}

	private static String r_name;
	private static String r_pwd;
	/**
	 * Non-null only after initCheckOutLogin runs on an intent that has extras. It switches on
	 * finish() after failures and adds iflogin=false to the intent that opens HomeActivity.
	 */
	private Bundle bundle;

	protected void onDestroy() {
		super.onDestroy();
		System.out.println("xiaohui");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears isRuning so socket failure toasts appear again while the screen is visible.
		isRuning = false;
		// Registers this screen's adapter with the socket response dispatcher each time the screen
		// resumes, so login results reach this activity.
		SocketResponseNio.getInstance().setAdapter(adapter);
		
		// Consumes the pending WeChat token URL once: it starts the request and then clears the
		// URL, so a later resume does not request it again.
		String url = MyApplication.getInstance().getWxUserUrl();
		if (!TextUtils.isEmpty(url)) {
			getCode(url);
			MyApplication.getInstance().setWxUserUrl(null);
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * URL templates whose uppercase words are replaced by real values with String.replace before
	 * each request.
	 */
	private String GetCodeRequest = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
	private String GetUserInfo = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
	private String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

	/**
	 * Builds the userinfo URL by URL-encoding the token and openid into the template. It only
	 * returns the URL and makes no request.
	 */
	private String getUserInfo(String access_token, String openid) {

		String url = GetUserInfo.replace("ACCESS_TOKEN",
				urlEnodeUTF8(access_token));
		url = url.replace("OPENID",
				urlEnodeUTF8(openid));
		return url;
	}

	/**
	 * Percent-encodes in UTF-8; for example "a b&c" becomes "a+b%26c". If encoding throws, it
	 * falls back to returning the input unchanged.
	 */
	private String urlEnodeUTF8(String str) {
		String result = str;
		try {
			result = URLEncoder.encode(str, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Posts to the token URL and reads access_token and openid from the JSON reply. It then sets
	 * type to 1 and fetches the user profile. A missing key throws JSONException, which shows the
	 * failure toast.
	 */
	private void getCode(String getCodeRequest) {

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(getCodeRequest, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {

				super.onSuccess(statusCode, response);
				try {

					if (!response.equals("")) {

						String access_token = response
								.getString("access_token");
						String openid = response.getString("openid");

						String get_user_info_url = getUserInfo(access_token,openid);

						Toast.makeText(getApplicationContext(),
								"用户ID= " + openid, Toast.LENGTH_SHORT).show();
						
						type = 1;
						getUserInfo(get_user_info_url);
						
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(),
							"微信登录失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Fetches the WeChat profile and prints openid, nickname and headimgurl. A missing key is
	 * caught and only its stack trace is printed.
	 */
	private void getUserInfo(String user_info_url) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(user_info_url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {

				super.onSuccess(statusCode, response);
				try {

					if (!response.equals("")) {

						String openid = response.getString("openid");
						String nickname = response.getString("nickname");
						String headimgurl = response.getString("headimgurl");
						System.out.println("登录界面拿到数据了-----   openid----"+openid+"  nickname----"+nickname+"  headimgurl---"+headimgurl);
						
						
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * True after onStop and false after onResume, so onSocketFailed shows its toast only while the
	 * screen is in the foreground.
	 */
	private boolean isRuning = false;
	/**
	 * Each run builds a heartbeat command for the current send id from MyApplication and sends it
	 * on the shared SendCommand channel from the timer's thread.
	 */
	private class HeartTask extends TimerTask {
		public void run() {
			int id = MyApplication.getInstance().getSendId();
			String command = Command.getHearBeatCommand(id);
			SendCommand.getInstance().send(command);
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		isRuning = true;
	}

	private void initView() {
		bt_register = (Button) findViewById(R.id.bt_register);
		et_name = (EditText) findViewById(R.id.et_name);
		et_password = (EditText) findViewById(R.id.et_password);
		bt_find = (Button) findViewById(R.id.bt_find);
		bt_start = (Button) findViewById(R.id.bt_start);
		bt_delete = (Button) findViewById(R.id.bt_delete);
		bt_wechat = (Button) findViewById(R.id.bt_wechat);

		// Setting the class together with the password variation makes the field mask its
		// characters.
		et_password.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		bt_register.setOnClickListener(this);
		bt_find.setOnClickListener(this);
		et_name.setOnClickListener(this);
		bt_start.setOnClickListener(this);
		bt_delete.setOnClickListener(this);
		et_password.setOnClickListener(this);
		bt_wechat.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_register:
			// Underlines the register button text on click, then opens registration.
			bt_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			MyApplication.getInstance().pushActivity(this);

			startActivity(new Intent(getApplicationContext(),
					RegisterUserActivity.class));
			break;
		// Tapping the name field reveals the clear button, which stays visible afterwards.
		case R.id.et_name:
			bt_delete.setVisibility(View.VISIBLE);
			break;
		case R.id.bt_delete:
			et_name.setText("");
			break;
		// Passes the typed name, possibly empty, to the password recovery screen under the "user"
		// extra.
		case R.id.bt_find:
			String name = et_name.getText().toString();
			Intent intent = new Intent(getApplicationContext(),
					FindPwdActivity.class);
			intent.putExtra("user", name);
			startActivity(intent);
			break;
		// Password login: it resets type to 0 and sets the location flag. The fields are copied
		// into uName and pwd right after bindServer returns, because the socket callback reads
		// them later.
		case R.id.bt_start:
			type = 0;
			isServiceRunning();
			MyApplication.getInstance().setLocation(true);
			ProgressUtil.show("正在登录...", true, new Mydialog.CancleListener() {

				@Override
				public void cancleCallBack() {
				}
			});

			runOnUiThread(new Runnable() {

				@Override
				public void run() {

				}
			});

			bindServer();
			uName = et_name.getText().toString();
			pwd = et_password.getText().toString();
			break;
		case R.id.bt_wechat:
			WXLogin();
			 
			break;
		default:
			break;
		}
	}
	
	private static AlertDialog mAlertDialog;
	
	/**
	 * Creates and registers the WeChat API, then sends an auth request asking for the
	 * snsapi_userinfo scope. The result comes back outside this activity, and onResume picks it up
	 * through the application's stored URL.
	 */
	private void WXLogin(){
		WXapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
		WXapi.registerApp(WX_APP_ID);
		
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo";
		WXapi.sendReq(req);
		
	}
	
	/**
	 * Only shows a progress dialog and does not start any request.
	 */
	private void wxUserLogin(){
		
		ProgressUtil.show("正在使用微信账号登录...", true, new Mydialog.CancleListener() {

			@Override
			public void cancleCallBack() {
			}
		});
	}
	
	private String WX_APP_ID = "YOUR_WX_APP_ID";
	/**
	 * Returns false for null or empty input. Otherwise the whole string must be exactly 11 digits,
	 * starting with 1 and then 3, 5 or 8. For example, "13812345678" matches, while "12812345678"
	 * and a 10-digit string do not.
	 */
	public static boolean isMobileNO(String mobiles){   
	    String telRegex = "[1][358]\\d{9}";
	    if(TextUtils.isEmpty(mobiles)) return false;
	    else return mobiles.matches(telRegex);    
	}
	
	private View getView(Context context, int layout){
		return null;
	}

	/**
	 * Dialog that inflates phone_login_dialog as its content when it is created.
	 */
	class MyDialog extends AlertDialog {
		protected MyDialog(Context context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.phone_login_dialog);
		}
	}
	
	/**
	 * 按返回键时确认是否退出应用
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;
		// Only the first ACTION_DOWN of Back opens the exit dialog. Key repeats and all other keys
		// go to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			new AlertDialog.Builder(this)
					.setTitle("确定退出应用么？")
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Exit teardown: it pops all screens, stops the socket
									// service, clears the cached user and device state and the
									// Database activity, deletes the cached XML directory, asks
									// ActivityManager to restart the package, and closes this
									// screen.
									MyApplication.getInstance().setExit(false);
									MyApplication.getInstance().popAll();

									Intent serverIntent = new Intent(
											getApplicationContext(),
											SocketService.class);

									stopService(serverIntent);

									MyApplication.getInstance().setCurrentDevListInfo(null);
									MyApplication.getInstance().setDev(null);
									MyApplication.getInstance().setDevList(null);
									MyApplication.getInstance().setMyUser(null);
									MyApplication.getInstance().setUserList(null);
									Database.setActivity(null);

									Database.setLoading(false);

									// The cache directory is MapLocation/xml/ under the external
									// storage root.
									String pSDCardPath = Environment
											.getExternalStorageDirectory()
											.getPath() + "/";
									String path = pSDCardPath
											+ "MapLocation/xml/";
									FileUtils.cleanCustomCache(path);

									ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
									am.restartPackage(getPackageName());
									
									finish();
								}
							}).show();
			// Returning true consumes Back, so the activity is not closed until the user confirms.
			ret = true;
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When a view has focus, a touch only hides the soft keyboard, and the return value is
		// whether it was hidden. Otherwise the touch goes to the default handling.
		boolean flag = false;
		if (getCurrentFocus() != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			flag = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} else {
			flag = super.onTouchEvent(event);
		}
		return flag;
	}

	/**
	 * 0 for password login and 1 once a WeChat token is received. onSocketSuccess only prints it.
	 */
	private int type = 0;
	/**
	 * Receives the socket events for this screen once onResume registers it.
	 */
	private DecommandAdapter adapter = new DecommandAdapter() {
		@Override
		public void loginOrRegisterResult(LoginResult ret) {
			super.loginOrRegisterResult(ret);

			boolean flag = ret.isSuccess();
			ret.getResult();
			
			System.out.println("登录返回了--------------");

			// Dismisses the progress dialog and clears the loading flag before branching, so both
			// success and failure stop the spinner.
			ProgressUtil.dismiss();
			Database.setLoading(false);
			if (flag) {
				String userIdStr = ret.getUserId();
				
				// Saves the field contents, not the static copies, as the credentials that
				// onCreate reloads for the next automatic login.
				localEditor = settings.edit();
				localEditor.putString("username", et_name.getText().toString());
				localEditor
						.putString("password", et_password.getText().toString());
				localEditor.commit();

				// The server user id string becomes the send id used by the heartbeat. A
				// non-numeric id throws NumberFormatException here, before the heartbeat or the
				// home screen starts.
				int id = Integer.parseInt(userIdStr);
				MyApplication.getInstance().setSendId(id);

				startHeartBeat();

				Intent intent = new Intent(getApplicationContext(),
						HomeActivity.class);
				if (null != bundle) {
					intent.putExtra("iflogin", false);
				}
				startActivity(intent);
				
				finish();
			} else {
				// A failed login posts message 1 to mHandler, which shows the wrong-credentials
				// toast on the main thread.
				mHandler.sendEmptyMessage(1);
			}
			ProgressUtil.dismiss();
		}

		// Runs when the socket connects. It stores the static name and password in MyApplication,
		// sends the login command built from the current field text, and marks the login-watch
		// flag.
		@Override
		public void onSocketSuccess() {
			MyApplication.getInstance().setSendName(uName);
			MyApplication.getInstance().setPassword(pwd);

			String return_name = et_name.getText().toString();
			String return_pwd = et_password.getText().toString();
			String command = Command.getLoginCommand(return_name,
						return_pwd);
			System.out.println("type-------"+type);
			System.out.println("登录的账号---"+return_name);
			SendCommand.getInstance().send(command);

			MyApplication.getInstance().setLoginWatch(true);
		}

		@Override
		public void onCrcError() {
			super.onCrcError();
		}

		// The toast and the finish() for an extras-launched screen happen only when isRuning is
		// false, that is, while the screen is in the foreground.
		@Override
		public void onSocketFailed() {
			super.onSocketFailed();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (!isRuning) {
						Toast.makeText(getApplicationContext(),
								"网络异常,连接失败,请检查网络后，重新登录", Toast.LENGTH_LONG).show();
					if (null != bundle) {
						finish();
					}
					}
				}
			});
			ProgressUtil.dismiss();

		}

		// On timeout it only dismisses the progress dialog, with no message to the user.
		@Override
		public void onSocketTimeOut() {
			super.onSocketTimeOut();
			ProgressUtil.dismiss();

			runOnUiThread(new Runnable() {

				@Override
				public void run() {

				}
			});
		}
	};

	/**
	 * Handler created on the main thread, so adapter callbacks from other threads can show the
	 * error toast safely.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Toast.makeText(getApplicationContext(), "用户名或密码错误",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
}
