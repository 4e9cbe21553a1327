/*
 * Trajectory query screen with a map view, a date label and a "today" label, plus buttons for the
 * calendar, location and user controls. initView fills the date label with the current month and
 * day and routes every click to onClick, which acts on the return-home button only.
 */
package com.beltavia.maplocation.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TrajectoryInquireActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView show_home_user_icon;
	private ImageButton show_home_user_name;
	private Button return_home;
	private TextView show_day;
	private TextView show_month;
	private ImageButton show_menology;
	private Button show_location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guiji_chaxun);
		MyApplication.getInstance().pushActivity(this);
		initView();

	}

	private void initView() {
		return_home = (Button) findViewById(R.id.bt_return_user_home);
		show_menology = (ImageButton) findViewById(R.id.ib_show_menology);
		show_location = (Button) findViewById(R.id.bt_show_location);
		show_month = (TextView) findViewById(R.id.tv_month);
		show_day = (TextView) findViewById(R.id.tv_days);
		MapView show_mapView = (MapView) findViewById(R.id.show_mapView);
		show_home_user_icon = (TextView) findViewById(R.id.show_home_user_icon);
		show_home_user_name = (ImageButton) findViewById(R.id.show_home_user_name);

		// Pattern gives zero-padded month and day followed by the Chinese month and day
		// characters; month 3, day 5 formats as 03月05日, in the device's default locale.
		SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
		String date = df.format(new Date());
		show_month.setText(date);
		show_day.setText("今天");

		return_home.setOnClickListener(this);
		show_menology.setOnClickListener(this);
		show_location.setOnClickListener(this);
		show_month.setOnClickListener(this);
		show_day.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Only bt_return_user_home has a case; clicks from the calendar button, location button
		// and the two date labels reach this switch and match nothing.
		switch (v.getId()) {
		case R.id.bt_return_user_home:
			finish();
			break;
		}

	}

}
