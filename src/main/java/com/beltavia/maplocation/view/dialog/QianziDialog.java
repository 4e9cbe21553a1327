/*
 * Dialog offering four choices, each a TextView that maps to a fixed index passed to okClick:
 * qianzi_you to 0, qianzi_liang to 1, qianzi_putong to 2 and qianzi_weiwanc to 3. okClick is empty
 * and does not dismiss, so the chosen index only takes effect where it is overridden.
 */
package com.beltavia.maplocation.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brireto.khzs.maplocation.R;

public class QianziDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private RelativeLayout layout;

	public QianziDialog(Context context) {
		super(context, R.style.loaddialog);
		this.context = context;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK; every other key is also reported as handled.
		if (keyCode == 4) {
			dismiss();
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.qianzi_confirm_dialog);
		layout(context);
		layout = (RelativeLayout) findViewById(R.id.mm_layout);
		layout.setOnClickListener(this);

	}

	private void layout(Context context) {
		TextView you = (TextView)findViewById(R.id.qianzi_you);
		TextView liang = (TextView)findViewById(R.id.qianzi_liang);
		TextView putong = (TextView)findViewById(R.id.qianzi_putong);
		TextView weiwanc = (TextView)findViewById(R.id.qianzi_weiwanc);

		you.setOnClickListener(this);
		liang.setOnClickListener(this);
		putong.setOnClickListener(this);
		weiwanc.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qianzi_you:
			okClick(0);
			break;
		case R.id.qianzi_liang:
			okClick(1);
			break;
		case R.id.qianzi_putong:
			okClick(2);
			break;
		case R.id.qianzi_weiwanc:
			okClick(3);
			break;
		// Includes the root mm_layout, whose clicks are swallowed without any action.
		default:
			break;
		}
	}

	/**
	 * Not reached from the click handler; it only dismisses.
	 */
	public void cancelClick() {
		dismiss();
	}

	public void okClick(int phoneNum) {

	}

}
