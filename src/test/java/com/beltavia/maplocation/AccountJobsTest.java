package com.beltavia.maplocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.SocketService;
import com.beltavia.maplocation.ui.activity.FindPwdActivity;
import com.beltavia.maplocation.ui.activity.FindPwdNext2Activity;
import com.beltavia.maplocation.ui.activity.FindPwdNextActivity;
import com.beltavia.maplocation.ui.activity.HomeActivity;
import com.beltavia.maplocation.ui.activity.HomeMyInfoActivity;
import com.beltavia.maplocation.ui.activity.LoginWatchActivity;
import com.beltavia.maplocation.ui.activity.RegisterUserActivity;
import com.beltavia.maplocation.ui.activity.SettingActivity;
import com.brireto.khzs.maplocation.R;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, WeChat login, register, reset and change the password, forced offline, log out, exit, my profile. */
public class AccountJobsTest extends JobTest {

	@Test
	public void logIn() throws Exception {
		login();
		SharedPreferences saved = app.getSharedPreferences("user", Context.MODE_PRIVATE);
		assertEquals("13800000001", saved.getString("username", ""));
		assertEquals("secret1", saved.getString("password", ""));
		assertEquals(Integer.valueOf(0x01), server.received().get(0));
	}

	@Test
	public void logInWithWrongPasswordShowsError() throws Exception {
		LoginWatchActivity login = openLogin();
		logInOn(login, "13800000001", "wrong");
		waitForToast("用户名或密码错误");
		assertFalse(login.isFinishing());
	}

	@Test
	public void autoLoginWithSavedNameAndPassword() throws Exception {
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("username", "13800000001")
				.putString("password", "secret1").commit();
		openLogin();
		waitForActivity(HomeActivity.class);
	}

	@Test
	public void weChatLoginEndsAtTheSignInStandIn() {
		LoginWatchActivity login = openLogin();
		click(login, R.id.bt_wechat);
		SendAuth.Req req = WXAPIFactory.getLastRequest();
		assertEquals("snsapi_userinfo", req.scope);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(shadowOf(app).getNextStartedService());
		assertFalse(login.isFinishing());
	}

	@Test
	public void register() throws Exception {
		click(openLogin(), R.id.bt_register);
		RegisterUserActivity reg = waitForActivity(RegisterUserActivity.class);
		type(reg, R.id.et_username, "李家长");
		type(reg, R.id.et_phone, "13900000002");
		type(reg, R.id.et_userpassword, "secret2");
		click(reg, R.id.bt_obtain_phone_code);
		waitForToast("验证码已发送");
		type(reg, R.id.et_sms_code, String.valueOf(server.sentCode("13900000002")));
		click(reg, R.id.bt_promptly);
		waitForToast("注册成功");
		logInOn(waitForActivity(LoginWatchActivity.class), "13900000002", "secret2");
		waitForActivity(HomeActivity.class);
	}

	@Test
	public void registerRefusesAnEmptyPassword() throws Exception {
		RegisterUserActivity reg = open(RegisterUserActivity.class, new Intent());
		type(reg, R.id.et_username, "李家长");
		type(reg, R.id.et_phone, "13900000002");
		click(reg, R.id.bt_obtain_phone_code);
		waitForToast("验证码已发送");
		type(reg, R.id.et_sms_code, String.valueOf(server.sentCode("13900000002")));
		click(reg, R.id.bt_promptly);
		assertEquals("密码输入不能为空", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.et_userpassword, "secret2");
		click(reg, R.id.bt_promptly);
		waitForToast("注册成功");
		assertEquals(1, Collections.frequency(server.received(), 0x03));
	}

	@Test
	public void registerWithTakenPhoneShowsError() throws Exception {
		RegisterUserActivity reg = open(RegisterUserActivity.class, new Intent());
		type(reg, R.id.et_phone, "13800000001");
		click(reg, R.id.bt_obtain_phone_code);
		waitForToast("手机号已被注册");
	}

	@Test
	public void resetForgottenPassword() throws Exception {
		LoginWatchActivity login = openLogin();
		type(login, R.id.et_name, "13800000001");
		click(login, R.id.bt_find);
		FindPwdActivity find = waitForActivity(FindPwdActivity.class);
		assertEquals("13800000001", text(find, R.id.et_user));
		click(find, R.id.bt_next);
		FindPwdNextActivity next = waitForActivity(FindPwdNextActivity.class);
		type(next, R.id.et_user_phone, "13800000001");
		click(next, R.id.bt_next);
		final FindPwdNext2Activity next2 = waitForActivity(FindPwdNext2Activity.class);
		click(next2, R.id.bt_obtain_code);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				Integer sent = server.sentCode("13800000001");
				return sent != null && sent.equals(field(next2, "myVcode"));
			}
		});
		type(next2, R.id.et_code, String.valueOf(server.sentCode("13800000001")));
		type(next2, R.id.et_pwd, "newpass1");
		click(next2, R.id.bt_ok);
		waitForToast("密码修改成功");
		logInOn(waitForActivity(LoginWatchActivity.class), "13800000001", "newpass1");
		waitForActivity(HomeActivity.class);
	}

	@Test
	public void findPasswordRejectsMalformedPhone() {
		FindPwdNextActivity next = open(FindPwdNextActivity.class, new Intent().putExtra("user_name", "13800000001"));
		type(next, R.id.et_user_phone, "12345");
		click(next, R.id.bt_next);
		assertEquals("手机号输入格式不正确", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void changePassword() throws Exception {
		click(myTab(login()), R.id.rl_setting_pwd);
		SettingActivity setting = waitForActivity(SettingActivity.class);
		type(setting, R.id.et_setting_new_psd, "secret9");
		type(setting, R.id.et_setting_new_psd_two, "secret8");
		click(setting, R.id.bt_confirm_setting);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(setting, R.id.et_setting_new_psd_two, "secret9");
		click(setting, R.id.bt_confirm_setting);
		waitForToast("修改成功");
		assertTrue(setting.isFinishing());
		// a restart logs in with the saved password
		openLogin();
		waitForActivity(HomeActivity.class);
	}

	@Test
	public void forcedOffline() throws Exception {
		HomeActivity home = login();
		server.push("kick 13800000001");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && "您的账号已在另一台手机登录，此号已被迫下线".equals(shadowOf(d).getTitle().toString());
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertStopped();
		assertTrue(home.isFinishing());
		assertNull(MyApplication.getInstance().getMyUser());
	}

	@Test
	public void logOut() throws Exception {
		HomeActivity home = login();
		click(myTab(home), R.id.bt_exit);
		assertStopped();
		assertTrue(home.isFinishing());
		assertNull(MyApplication.getDevList());
		assertNull(MyApplication.getInstance().getMyUser());
		waitForActivity(LoginWatchActivity.class);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void exitFromLoginScreen() {
		LoginWatchActivity login = openLogin();
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出应用么？", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertStopped();
		assertTrue(login.isFinishing());
	}

	@Test
	public void myProfile() throws Exception {
		click(myTab(login()), R.id.rl_myinfo);
		HomeMyInfoActivity info = waitForActivity(HomeMyInfoActivity.class);
		assertEquals("张家长", text(info, R.id.tv_show_info_name));
		assertEquals("13800000001", text(info, R.id.tv_show_info_phone));
	}

	private void logInOn(LoginWatchActivity login, String name, String password) {
		type(login, R.id.et_name, name);
		type(login, R.id.et_password, password);
		click(login, R.id.bt_start);
	}

	private void assertStopped() {
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(SocketService.class.getName(), stopped.getComponent().getClassName());
	}

	private static Object field(Activity a, String name) throws Exception {
		Field f = a.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(a);
	}
}
