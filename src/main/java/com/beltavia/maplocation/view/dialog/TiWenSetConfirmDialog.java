/*
 * Yes/no confirmation dialog that shows msg in a text view. The four-argument constructor also
 * supplies button labels, which layout applies only when they are non-empty, so otherwise the
 * layout's own labels remain. Yes and No both dismiss here. setText changes the message and
 * setVisibleFun(true) hides the No button; both need onCreate to have run, because the views are
 * looked up there.
 */
package com.beltavia.maplocation.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brireto.khzs.maplocation.R;

public class TiWenSetConfirmDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private TextView loadingText;
	private Button yes_button;
	private Button no_button;
	private RelativeLayout layout;
	private String msg;
	/**
	 * Left empty by the two-argument constructor, which keeps the layout's labels.
	 */
	String yesStr = "";
	String noStr = "";

	public TiWenSetConfirmDialog(Context context, String msg) {
		super(context, R.style.loaddialog);
		this.context = context;
		this.msg = msg;
	}

	public TiWenSetConfirmDialog(Context context, String msg, String yesStrTemp, String noStr2) {
		super(context, R.style.loaddialog);
		this.context = context;
		this.msg = msg;
		this.yesStr=yesStrTemp;
		this.noStr=noStr2;
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK; every key is reported as handled.
		if (keyCode == 4) {
			dismiss();
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ti_wen_confirm_dialog);
		layout(context);
		layout = (RelativeLayout) findViewById(R.id.mm_layout);
		// Root clicks reach onClick but match neither button, so they have no effect.
		layout.setOnClickListener(this);

	}

	private void layout(Context context) {
		loadingText = (TextView) findViewById(R.id.loading_text);
		loadingText.setText(msg);
		yes_button = (Button) findViewById(R.id.yes_button);
		no_button = (Button) findViewById(R.id.no_button);
		if(!TextUtils.isEmpty(yesStr)){
			yes_button.setText(yesStr);
		}
		if(!TextUtils.isEmpty(noStr)){
			no_button.setText(noStr);
		}
		yes_button.setOnClickListener(this);
		no_button.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.yes_button) {
			okClick();
		} else if (v.getId() == R.id.no_button) {
			cancelClick();
		}

	}

	public void cancelClick() {
		dismiss();
	}

	/**
	 * Dismisses the dialog, which is unlike the sibling dialogs where okClick is empty.
	 */
	public void okClick() {
		dismiss();
	}

	public void setText(String msg) {
		loadingText.setText(msg);
	}
	public void setVisibleFun(boolean flg){
		if(flg){
			// Passing false does not bring back a hidden button; it leaves the visibility
			// unchanged.
			no_button.setVisibility(View.GONE);
		}
	}
}
