/*
 * Progress dialog built on BaseProgressDialog. The titled constructor passes its own style, layout
 * and container id, then sets the size to 594 by 200.
 */
package com.beltavia.maplocation.view.dialog;

import android.content.Context;

import com.brireto.khzs.maplocation.R;

public class YazProgressDialog extends BaseProgressDialog {

	public YazProgressDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	public YazProgressDialog(Context context, String title) {
		super(context, R.style.yanzDialog, title, R.layout.dialog_progress, R.id.dialog_ll);
		setWidthHeight(594.0, 200.0);
	}
}
