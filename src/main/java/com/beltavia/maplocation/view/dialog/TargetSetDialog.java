/*
 * Dialog with two text fields, a number and a description. Yes reads both trimmed, requires both
 * to be non-empty and the number to parse as an int, then calls okClick; No dismisses. okClick has
 * an empty body here, so the values only take effect where it is overridden, and the dialog stays
 * open after Yes.
 */
package com.beltavia.maplocation.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.brireto.khzs.maplocation.R;

public class TargetSetDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private EditText targetNum;
	private EditText targetText;
	private Button yes_button;
	private Button no_button;
	private RelativeLayout layout;
	private String msg;

	public TargetSetDialog(Context context) {
		super(context, R.style.loaddialog);
		this.context = context;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK; returning true swallows all other keys too.
		if (keyCode == 4) {
			dismiss();
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.target_set_dialog);
		layout(context);
		layout = (RelativeLayout) findViewById(R.id.mm_layout);
		// Root clicks match neither button id in onClick and are ignored.
		layout.setOnClickListener(this);

	}

	private void layout(Context context) {
		targetNum = (EditText) findViewById(R.id.target_num);
		targetText = (EditText) findViewById(R.id.target_text);
		yes_button = (Button) findViewById(R.id.yes_button);
		no_button = (Button) findViewById(R.id.no_button);
		yes_button.setOnClickListener(this);
		no_button.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.yes_button) {
			String num = targetNum.getText().toString().trim();
			String text = targetText.getText().toString().trim();
			// Example: "  12 " and " run " trim to "12" and "run" and reach okClick as 12 and
			// "run"; if either field is blank, nothing happens.
			if (!TextUtils.isEmpty(num) && !TextUtils.isEmpty(text)) {
				// Text such as "12a" or values outside int range such as "3000000000" are ignored
				// like an empty field.
				int targNum;
				try {
					targNum = Integer.parseInt(num);
				} catch (NumberFormatException e) {
					return;
				}
				okClick(targNum, text);
			}
		} else if (v.getId() == R.id.no_button) {
			cancelClick();
		}

	}

	public void cancelClick() {
		dismiss();
	}

	public void okClick(int targNum, String targetText) {

	}
}
