/*
 * Simple screen that shows the tj_test layout without a title bar and closes when the ll_tj_1 row
 * is tapped; unlike the other screens it extends Activity directly and does not register with
 * MyApplication.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brireto.khzs.maplocation.R;

public class TjTestActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tj_test);

		LinearLayout ll_tj_1 = (LinearLayout) findViewById(R.id.ll_tj_1);
		ImageView view = (ImageView)findViewById(R.id.bt_return_home_ctb_8);
		ll_tj_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		

	}

}
