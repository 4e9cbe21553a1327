/*
 * First step of password recovery: it shows the account name handed in by the caller, lets the
 * user edit it, and passes it on to FindPwdNextActivity. onCreate reads the "user" extra before
 * initView runs. It fills the text field only after initView has bound et_user, so these two steps
 * must stay in that order.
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

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

import java.util.List;

public class FindPwdActivity extends BaseActivity {
	private ImageView bt_return;
	private Button bt_next;
	private EditText et_user;
	private LinearLayout ll_show_find_pwd1;
	private String userName;
	List<DeviceListInfo> devList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_findpwd);
		MyApplication.getInstance().pushActivity(this);
		Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
        	// With no extras, userName stays null; TextView.setText(null) then leaves the field
        	// empty.
        	userName = bundle.getString("user");
        }
		initView();
		et_user.setText(userName);
	}

	private void initView() {
		ll_show_find_pwd1 = (LinearLayout) findViewById(R.id.ll_show_find_pwd1);
		bt_return = (ImageView) findViewById(R.id.bt_return_login_1);
		bt_next = (Button) findViewById(R.id.bt_next);
		et_user = (EditText) findViewById(R.id.et_user);
		// Tapping the ll_show_find_pwd1 area finishes this activity and returns to the screen that
		// started it.
		ll_show_find_pwd1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bt_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is read at click time, so any edits made after onCreate are used.
				// Empty input only shows a toast and launches nothing. The next screen receives
				// the value under the key user_name, not user.
				String user_name = et_user.getText().toString();
				if (!TextUtils.isEmpty(user_name)) {
					Intent intent = new Intent(getApplicationContext(),
							FindPwdNextActivity.class);
					intent.putExtra("user_name", user_name);
					startActivity(intent);
				} else {
					 Toast.makeText(getApplicationContext(), "输入不能为空",
					 Toast.LENGTH_SHORT).show();
				}

			}
		});
	}
}
