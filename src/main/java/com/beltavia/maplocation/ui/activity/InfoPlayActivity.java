/*
 * Shows the info_play_activity layout, registers itself with MyApplication, and closes when its
 * return row is tapped.
 */
package com.beltavia.maplocation.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

public class InfoPlayActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().pushActivity(this);
		setContentView(R.layout.info_play_activity);
		LinearLayout ll_play_info = (LinearLayout) findViewById(R.id.ll_play_info);
		// The tap only finishes this activity; nothing is saved or sent.
		ll_play_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
}
