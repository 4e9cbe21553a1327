/*
 * Statistics screen with fields for online count, offline count and small-board consumption, plus
 * a detail button for each. All clicks go through one onClick that switches on the view id: the
 * top row closes the screen and the consumption button opens PlayReMindActivity.
 */
package com.beltavia.maplocation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

/**
 * @description 统计活动
 *
 */
public class StatisticsActivity extends BaseActivity implements View.OnClickListener {
	
	private LinearLayout ll_show_tj;//返回的点击事件
	private ImageView bt_tx_return_tj;//返回的底层图标
	private TextView tv_show_online_number;//在线数量
	private TextView tv_show_off_line_number;//离线数量
	private TextView tv_show_xb_consume;//小板消耗
	private ImageButton ib_show_online_details;//在线数量的按钮
	private ImageButton ib_show_off_line_details;//离线数量的按钮
	private ImageButton ib_show_xb_consume;//小板消耗的按钮
	/**
	 * The no-title feature is requested before setContentView, because Android rejects window
	 * features requested after content is added.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().pushActivity(this);
		setContentView(R.layout.statistics_activity);
		initView();
	}
	private void initView() {
		ll_show_tj = (LinearLayout) findViewById(R.id.ll_show_tj);
		bt_tx_return_tj = (ImageView) findViewById(R.id.bt_tx_return_tj);
		tv_show_online_number = (TextView) findViewById(R.id.tv_show_online_number);
		tv_show_off_line_number = (TextView) findViewById(R.id.tv_show_off_line_number);
		tv_show_xb_consume = (TextView) findViewById(R.id.tv_show_xb_consume);
		ib_show_online_details = (ImageButton) findViewById(R.id.ib_show_online_details);
		ib_show_off_line_details = (ImageButton) findViewById(R.id.ib_show_off_line_details);
		ib_show_xb_consume = (ImageButton) findViewById(R.id.ib_show_xb_consume);
		ll_show_tj.setOnClickListener(this);
		ib_show_online_details.setOnClickListener(this);
		ib_show_off_line_details.setOnClickListener(this);
		ib_show_xb_consume.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Only assigned in the consumption case; the other cases never touch it.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ll_show_tj://点击事件，返回
			finish();
			break;
		case R.id.ib_show_xb_consume://点击小板消耗
			intent = new Intent(getApplicationContext(), PlayReMindActivity.class);
			startActivity(intent);
			break;
		}
		
	}
}
