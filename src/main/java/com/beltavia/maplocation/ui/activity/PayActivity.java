/*
 * Shows a screen whose three tappable views route the user: the ll_show_xb container closes it,
 * ib_xb_play opens PlayXBActivity and ib_xb_tx opens WithdrawActivity. onCreate inflates the
 * layout, registers the activity with MyApplication, then initView looks up the views and makes
 * this activity their one click listener, so onClick tells them apart by view id.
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

public class PayActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout ll_show_xb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android throws once content
		// has been added to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay);
		MyApplication.getInstance().pushActivity(this);
		initView();
	}

	private ImageView returnHome;
	private ImageButton ib_xb_play;
	private ImageButton ib_xb_tx;
	private void initView() {
		ll_show_xb = (LinearLayout) findViewById(R.id.ll_show_xb);
		returnHome = (ImageView) findViewById(R.id.bt_return_home_xb);
		ib_xb_play = (ImageButton) findViewById(R.id.ib_xb_play);
		ib_xb_tx = (ImageButton) findViewById(R.id.ib_xb_tx);
		TextView tv_show_ye=(TextView) findViewById(R.id.tv_show_ye);
		
		ib_xb_play.setOnClickListener(this);
		ib_xb_tx.setOnClickListener(this);
		ll_show_xb.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any id not wired up in initView falls through to default and does nothing.
		switch (v.getId()) {
		case R.id.ll_show_xb:
			finish();
			break;
			
		case R.id.ib_xb_play:
			startActivity(new Intent(getApplicationContext(), PlayXBActivity.class));
			break;
			
		case R.id.ib_xb_tx:
			startActivity(new Intent(getApplicationContext(), WithdrawActivity.class));
			break;

		default:
			break;
		}
	}
}
