/*
 * Shows the ps_test layout with no title bar; tapping the ll_pj_first container finishes the
 * activity. Unlike PayActivity, it does not call MyApplication.pushActivity.
 */
package com.beltavia.maplocation.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brireto.khzs.maplocation.R;

public class PsTestActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ps_test);
		LinearLayout ll_pj_first = (LinearLayout) findViewById(R.id.ll_pj_first);
		ImageView returnHome = (ImageView) findViewById(R.id.bt_return_home_ctb_5);
		
		ll_pj_first.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
