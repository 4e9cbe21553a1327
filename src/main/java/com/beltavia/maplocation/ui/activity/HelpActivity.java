package com.beltavia.maplocation.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

/**
 * Static help page. Tapping it finishes the activity.
 */
public class HelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().pushActivity(this);
		setContentView(R.layout.help_activity);

		LinearLayout ll_help_info = (LinearLayout) findViewById(R.id.ll_help_info);
		ll_help_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
