/*
 * Middle step of password recovery: it takes a phone number, checks its format, and forwards it to
 * FindPwdNext2Activity together with the account name received from FindPwdActivity. user_name is
 * read in onCreate and only passed through, never shown.
 */
package com.beltavia.maplocation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPwdNextActivity extends BaseActivity {
	private ImageView bt_return;
	private Button bt_next;
	private EditText et_phone;
	private LinearLayout ll_show_find_password;
	private String user_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_findpwd_next);
		MyApplication.getInstance().pushActivity(this);
		initView();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Without extras, user_name stays null and is forwarded as a null extra.
			user_name = bundle.getString("user_name");
		}
	}

	private void initView() {
		ll_show_find_password = (LinearLayout) findViewById(R.id.ll_show_find_password);
		bt_return = (ImageView) findViewById(R.id.bt_return_login_2);
		bt_next = (Button) findViewById(R.id.bt_next);
		et_phone = (EditText) findViewById(R.id.et_user_phone);
		ll_show_find_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bt_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = et_phone.getText().toString();
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(getApplicationContext(), "输入不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					// Empty input and a bad format each get their own toast; only a number that
					// passes isMobileNO opens the next screen.
					if (!isMobileNO(phone)) {
						Toast.makeText(getApplicationContext(), "手机号输入格式不正确",
								Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(getApplicationContext(),
								FindPwdNext2Activity.class);
						intent.putExtra("phone", phone);
						intent.putExtra("user_name", user_name);
						startActivity(intent);
					}
				}
			}
		});
	}

	/* 判断手机号格式是否正确 */
	public static boolean isMobileNO(String mobiles) {
		// Matches exactly 11 digits: a three-digit prefix from 13x, 145, 147, 15x except 154, 17x
		// or 18x, followed by eight digits. For example, 13912345678 passes, while 14612345678 and
		// 1391234567 fail.
		Pattern p = Pattern
				.compile("^(13[0-9]|14[57]|15[0-35-9]|17[0-9]|18[0-9])[0-9]{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

}
