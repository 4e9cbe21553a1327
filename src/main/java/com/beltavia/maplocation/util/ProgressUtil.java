/*
 * Shows and hides one loading dialog on the current activity's UI thread. show and dismiss both
 * post their work through runOnUiThread, keep the static load and isShowing in step and mirror the
 * state into Database.setLoading. While isShowing is true, further show calls are ignored.
 */
package com.beltavia.maplocation.util;

import android.app.Activity;

public class ProgressUtil {

	private static LoadingDialog load;
	private static boolean isShowing;

	public static void show(final String text, final boolean canCancle, final Mydialog.CancleListener listener) {
		// The loading flag is set even when there is no activity to show the dialog on.
		Database.setLoading(true);
		final Activity activity = Database.getCurrentActivity();
		if (activity != null && !activity.isFinishing()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!isShowing) {
						try {
							if (load != null) {
								load.dismiss();
								load = null;
							}
							System.out.println("显示进度..................................");
							isShowing = true;
							load = new LoadingDialog(activity, canCancle);
							load.setCanceledOnTouchOutside(false);
							load.setCancelable(false);
							Mydialog.addCancleListener(listener);
							load.show();
							load.setText(text) ;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	public static void dismiss() {
		try {
			final Activity activity = Database.getCurrentActivity();
			if (activity != null && !activity.isFinishing()) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (load != null && isShowing) {
							Database.setLoading(false);
							isShowing = false;
							load.dismiss();
							Mydialog.setCancleListenerNull();
							load = null;
						}
						
					}
				});
			}
		} catch (Exception e) {
			Log.debug(e.getMessage());
		}
	}

	public static boolean isShowing() {
		return isShowing;
	}

	/**
	 * Mydialog clears this on the back key, so the next show builds a new dialog.
	 */
	public static void setShowing(boolean isShowing) {
		ProgressUtil.isShowing = isShowing;
	}

}
