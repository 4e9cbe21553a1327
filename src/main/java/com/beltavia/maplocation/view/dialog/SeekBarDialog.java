/*
 * Slider dialog that picks a tracking time from 15 to 120: the bar runs from 0 to 105 and each
 * progress value is shifted up by 15. Every movement is reported live through change.change and
 * shown in the text view. Set passes the last value to change.setChange and dismisses, and Cancel
 * only dismisses.
 */
package com.beltavia.maplocation.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brireto.khzs.maplocation.R;

public class SeekBarDialog extends Dialog {

	private SeekBar seekBar;
	/**
	 * Starts at 15, so tapping Set without moving the slider reports 15.
	 */
	private int start = 15;
	private TextView tView;

	private Button set;
	private Button cancle;

	/**
	 * Must be set through setListener before the slider moves or Set is tapped, since both paths
	 * call it without a null check.
	 */
	IChange change;

	public void setListener(IChange mChange) {
		change = mChange;
	}

	public SeekBarDialog(Context context) {
		super(context, R.style.dialog_two);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.device_seekbar);
		seekBar = (SeekBar) findViewById(R.id.SeekBar01);
		seekBar.setMax(105);
		set = (Button) findViewById(R.id.button_set);
		cancle = (Button) findViewById(R.id.button_cancle);

		set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				change.setChange(start);
				dismiss();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		tView = (TextView) findViewById(R.id.textview);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// 进度从 0 开始，时间从 15 起算
				start = progress + 15;
				// Example: progress 30 gives start 45, which is sent here and shown in the label.
				change.change(start);
				tView.setText("跟踪时间    " + start);
			}
		});
	}

	@Override
	public void show() {
		super.show();
	}

}
