/*
 * Rating dialog with five star views and a text field, built like TargetJianSetDialog except that
 * Save passes the star count as a positive number. Tapping star n lights stars 1 to n, greys the
 * rest and stores n. Save sends that count with the trimmed text to okClick only once a star has
 * been chosen. okClick has an empty body here, so the values only take effect where it is
 * overridden, and the dialog stays open after Save.
 */
package com.beltavia.maplocation.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brireto.khzs.maplocation.R;

public class TargetJiangLiSetDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private TextView xingxing1;
	private TextView xingxing2;
	private TextView xingxing3;
	private TextView xingxing4;
	private TextView xingxing5;
	private EditText textNeirong;
	private TextView save;
	private RelativeLayout layout;

	/**
	 * Stays 0 until a star is tapped; each initAll method then sets it to a value from 1 to 5.
	 */
	int xingxingCount = 0;

	public TargetJiangLiSetDialog(Context context) {
		super(context, R.style.loaddialog);
		this.context = context;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK; returning true consumes every key, not only Back.
		if (keyCode == 4) {
			dismiss();
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.target_jiangli_dialog);
		layout(context);
		layout = (RelativeLayout) findViewById(R.id.mm_layout);
		// Root clicks match none of the cases in onClick and are swallowed by the default branch.
		layout.setOnClickListener(this);

	}

	private void layout(Context context) {
		xingxing1 = (TextView) findViewById(R.id.xingxing1);
		xingxing2 = (TextView) findViewById(R.id.xingxing2);
		xingxing3 = (TextView) findViewById(R.id.xingxing3);
		xingxing4 = (TextView) findViewById(R.id.xingxing4);
		xingxing5 = (TextView) findViewById(R.id.xingxing5);

		textNeirong = (EditText) findViewById(R.id.text_neirong);
		save = (TextView) findViewById(R.id.save);

		xingxing1.setOnClickListener(this);
		xingxing2.setOnClickListener(this);
		xingxing3.setOnClickListener(this);
		xingxing4.setOnClickListener(this);
		xingxing5.setOnClickListener(this);

		save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			// Before any star is picked, Save does nothing at all.
			if (xingxingCount > 0) {
				String text = textNeirong.getText().toString().trim();
				// Sent as is: four stars and the text " good " reach okClick as 4 and "good".
				okClick(xingxingCount, text);
			}
			break;
		case R.id.xingxing1:
			initAll1();
			break;
		case R.id.xingxing2:
			initAll2();
			break;
		case R.id.xingxing3:
			initAll3();
			break;
		case R.id.xingxing4:
			initAll4();
			break;
		case R.id.xingxing5:
			initAll5();
			break;

		default:
			break;
		}
	}

	/**
	 * Every initAll method repaints all five stars, so the display always matches the count. For
	 * example, tapping 4 and then 1 leaves only star 1 lit and the count at 1.
	 */
	private void initAll5() {
		xingxing1.setBackgroundResource(R.drawable.xingxing_1);
		xingxing2.setBackgroundResource(R.drawable.xingxing_2);
		xingxing3.setBackgroundResource(R.drawable.xingxing_3);
		xingxing4.setBackgroundResource(R.drawable.xingxing_4);
		xingxing5.setBackgroundResource(R.drawable.xingxing_5);
		xingxingCount = 5;

	}

	private void initAll4() {
		xingxing1.setBackgroundResource(R.drawable.xingxing_1);
		xingxing2.setBackgroundResource(R.drawable.xingxing_2);
		xingxing3.setBackgroundResource(R.drawable.xingxing_3);
		xingxing4.setBackgroundResource(R.drawable.xingxing_4);
		xingxing5.setBackgroundResource(R.drawable.xingxing_hui_up);
		xingxingCount = 4;
	}

	private void initAll3() {
		xingxing1.setBackgroundResource(R.drawable.xingxing_1);
		xingxing2.setBackgroundResource(R.drawable.xingxing_2);
		xingxing3.setBackgroundResource(R.drawable.xingxing_3);
		xingxing4.setBackgroundResource(R.drawable.xingxing_hui_up);
		xingxing5.setBackgroundResource(R.drawable.xingxing_hui_up);
		xingxingCount = 3;
	}

	private void initAll2() {
		xingxing1.setBackgroundResource(R.drawable.xingxing_1);
		xingxing2.setBackgroundResource(R.drawable.xingxing_2);
		xingxing3.setBackgroundResource(R.drawable.xingxing_hui_up);
		xingxing4.setBackgroundResource(R.drawable.xingxing_hui_up);
		xingxing5.setBackgroundResource(R.drawable.xingxing_hui_up);
		xingxingCount = 2;
	}

	private void initAll1() {
		xingxing1.setBackgroundResource(R.drawable.xingxing_1);
		xingxing2.setBackgroundResource(R.drawable.xingxing_hui_up);
		xingxing3.setBackgroundResource(R.drawable.xingxing_hui_up);
		xingxing4.setBackgroundResource(R.drawable.xingxing_hui_up);
		xingxing5.setBackgroundResource(R.drawable.xingxing_hui_up);
		xingxingCount = 1;
	}

	/**
	 * No button in this layout calls it; it only dismisses.
	 */
	public void cancelClick() {
		dismiss();
	}

	public void okClick(int targNum, String targetText) {

	}

}
