/*
 * Dialog that keeps the screen on while visible and closes on the back key, reporting that to a
 * single listener held statically and shared by every instance; ProgressUtil sets and clears it.
 */
package com.beltavia.maplocation.util;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.brireto.khzs.maplocation.R;

public class Mydialog extends Dialog {

	public interface CancleListener {
		void cancleCallBack();
	}

	private static CancleListener listener;

	public static void addCancleListener(CancleListener callBack) {
		listener = callBack;
	}

	public static void setCancleListenerNull() {
		listener = null;
	}

	public Mydialog(Context context) {
		super(context);

	}

	public Mydialog(Context context, int loaddialog) {
		// The int argument is not read; the theme is always R.style.loaddialog.
		super(context, R.style.loaddialog);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ProgressUtil.setShowing(false);
			dismiss();
			if (listener != null) {
				listener.cancleCallBack();
			} 
		}
		// Returning true consumes every key, so keys other than back do nothing while the dialog
		// is up.
		return true;
	}

	@Override
	public void show() {
		super.show();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		Database.setLoading(false);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

}
