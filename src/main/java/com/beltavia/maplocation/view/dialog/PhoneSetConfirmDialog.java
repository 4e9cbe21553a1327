/*
 * Confirmation dialog with an editable field prefilled with msg, plus a hint and a title. onCreate
 * inflates the layout and wires the yes button, the no button and the root layout to this click
 * handler. Yes passes the trimmed field text to okClick and No dismisses. okClick has an empty
 * body here, so the value only takes effect where it is overridden, and the dialog stays open
 * after Yes.
 */
package com.beltavia.maplocation.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brireto.khzs.maplocation.R;

public class PhoneSetConfirmDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private EditText loadingText;
	private Button yes_button;
	private Button no_button;
	private RelativeLayout layout;
	private String msg;
	private String hintStr;
	private String titleStr;
	private TextView mTitle;

	public PhoneSetConfirmDialog(Context context, String msg, String mHintStr,
			String title) {
		super(context, R.style.loaddialog);
		this.context = context;
		this.msg = msg;
		hintStr = mHintStr;
		titleStr = title;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK; returning true for every key consumes all key presses, not
		// just Back.
		if (keyCode == 4) {
			dismiss();
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.phone_set_confirm_dialog);
		layout(context);
		// Root clicks reach onClick but match neither button id, so they do nothing except stop
		// the click from passing through.
		layout = (RelativeLayout) findViewById(R.id.mm_layout);
		layout.setOnClickListener(this);

	}

	private void layout(Context context) {
		loadingText = (EditText) findViewById(R.id.loading_text);
		loadingText.setText(msg);
		loadingText.setHint(hintStr);

		mTitle = (TextView) findViewById(R.id.show_title);
		mTitle.setText(titleStr);

		yes_button = (Button) findViewById(R.id.yes_button);
		no_button = (Button) findViewById(R.id.no_button);
		yes_button.setOnClickListener(this);
		no_button.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.yes_button) {
			String text = loadingText.getText().toString().trim();
			okClick(text);
		} else if (v.getId() == R.id.no_button) {
			cancelClick();
		}

	}

	public void cancelClick() {
		dismiss();
	}

	public void okClick(String phoneNum) {

	}

	/**
	 * Works only after onCreate has run; before that loadingText is still null.
	 */
	public void setText(String msg) {
		loadingText.setText(msg);
	}
}
