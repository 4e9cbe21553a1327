package com.beltavia.maplocation.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.brireto.khzs.maplocation.R;

/**
 * A static screen for likes. Tapping the ll_dz_test area closes it.
 */
public class DzTestActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dz_test_activity);
		LinearLayout ll_dz_test = (LinearLayout) findViewById(R.id.ll_dz_test);
		ll_dz_test.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
