/*
 * Detail screen with two buttons, add and cancel, that act as a toggle: pressing one gives it the
 * highlighted style and resets the other. Only their look changes here. Tapping the ll_show_ct
 * area closes the screen.
 */
package com.beltavia.maplocation.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

public class CTActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_show_ct;
	private TextView tv_show_ct_subject_name;
	private TextView tv_show_ct_subject_tilte;
	private TextView tv_show_ct_content;
	private Button bt_add_gz;
	private Button bt_cancel_gz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ct_deatils_activity);
		MyApplication.getInstance().pushActivity(this);
		initView();
	}
	private void initView(){
		ll_show_ct = (LinearLayout) findViewById(R.id.ll_show_ct);
		ImageView bt_return_login_ct = (ImageView) findViewById(R.id.bt_return_login_ct);
		bt_add_gz = (Button) findViewById(R.id.bt_add_gz);
		bt_cancel_gz = (Button) findViewById(R.id.bt_cancel_gz);
		LinearLayout ll_show_title = (LinearLayout) findViewById(R.id.ll_show_title);
		// Drawable alpha runs from 0 to 255, so 120 leaves the title background about 47% opaque.
		ll_show_title.getBackground().setAlpha(120);// 半透明
		tv_show_ct_subject_name = (TextView) findViewById(R.id.tv_show_ct_subject_name);
		tv_show_ct_subject_tilte = (TextView) findViewById(R.id.tv_show_ct_subject_tilte);
		tv_show_ct_content = (TextView) findViewById(R.id.tv_show_ct_content);
		
		bt_add_gz.setOnClickListener(this);
		bt_cancel_gz.setOnClickListener(this);
		ll_show_ct.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_show_ct:
				finish();
				break;
			// The pressed button gets the lk_login background with white text, and the other gets
			// lk_fk with the dd color. Pressing the same button again changes nothing.
			case R.id.bt_add_gz://变换按钮状态
				bt_add_gz.setBackgroundResource(R.drawable.lk_login);
				bt_add_gz.setTextColor(getResources().getColor(R.color.color_white));
				bt_cancel_gz.setBackgroundResource(R.drawable.lk_fk);
				bt_cancel_gz.setTextColor(getResources().getColor(R.color.dd));
				break;
			case R.id.bt_cancel_gz://变换按钮状态
				bt_cancel_gz.setBackgroundResource(R.drawable.lk_login);
				bt_cancel_gz.setTextColor(getResources().getColor(R.color.color_white));
				bt_add_gz.setBackgroundResource(R.drawable.lk_fk);
				bt_add_gz.setTextColor(getResources().getColor(R.color.dd));
				break;
			default:
				break;
		}
		
	}

}
