/*
 * A dialog where the user picks a location interval with the upper thumb of a TimeRangeSeekBar
 * whose range comes from the constructor's min and max. The chosen value is shown live in a label.
 * The yes button passes it to okClick, and the no button or the back key closes the dialog.
 * okClick has an empty body, so the yes button does something only in a subclass that overrides
 * it.
 */
package com.beltavia.maplocation.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brireto.khzs.maplocation.R;

public class LocationTimeSetDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private RelativeLayout layout;
	private Button yes_button;
	private Button no_button;
	private TextView showTime;
	private TimeRangeSeekBar<Integer> timeRange;
	int currentTimes;
	int mins;
	int maxs;

	public LocationTimeSetDialog(Context context, int currentTime,int min,int max) {
		super(context, R.style.loaddialog);
		this.context = context;
		this.currentTimes = currentTime;
		this.mins = min;
		this.maxs = max;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so key events never reach the default Dialog handling; only
		// back has an effect.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_set_dialog);
		layout(context);
		layout = (RelativeLayout) findViewById(R.id.mm_layout);
		// The root layout shares onClick, which ignores every id except the two buttons.
		layout.setOnClickListener(this);
	}

	private void layout(final Context context) {
		showTime=(TextView) findViewById(R.id.show_time);
		timeRange=(TimeRangeSeekBar<Integer>) findViewById(R.id.settime);
		// The starting value is shown in the label before any drag.
		timeRange.setSelectedMaxValue(currentTimes);
		showTime.setText("定位间隔时间:"+currentTimes);
		timeRange.setRangeValues(mins,maxs);
		timeRange.setOnRangeSeekBarChangeListener(new TimeRangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			
			@Override
			public void onRangeSeekBarValuesChanged(TimeRangeSeekBar<?> bar,
					Integer minValue, Integer maxValue) {
				// Only the upper thumb matters; its value becomes the interval passed to okClick.
				currentTimes=maxValue;
				showTime.setText("定位间隔时间:"+maxValue);
			}
		});
		yes_button = (Button) findViewById(R.id.yes_button);
		no_button = (Button) findViewById(R.id.no_button);
		yes_button.setOnClickListener(this);
		no_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.yes_button) {
			okClick(currentTimes);
		} else if (v.getId() == R.id.no_button) {
			cancelClick();
		}
	}

	/**
	 * 点击确定按钮，需要返回所选的时间值
	 */
	public void okClick(int phoneNum) {
		
	}

	/**
	 * 点击取消按钮，执行相关操作
	 */
	public void cancelClick() {
		dismiss();
	}

}
