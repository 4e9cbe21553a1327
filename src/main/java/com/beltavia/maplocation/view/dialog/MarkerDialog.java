/*
 * Shows one marker popup at a time, as wide as the screen, and lets the user flip its text between
 * two strings. showDialog builds the Dialog and keeps it and its inflated view in static fields.
 * It then sizes the window and wires a Back button that dismisses and a toggle button that swaps
 * between strings[0] and strings[1]. The dismiss listener clears the static references.
 */
package com.beltavia.maplocation.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brireto.khzs.maplocation.R;

public class MarkerDialog {
	/**
	 * Holds only the most recently shown dialog, and is nulled when that dialog is dismissed.
	 */
	private static Dialog builder = null;
	private static View viewDialog;

	/**
	 * Static toggle state; it is reset on each showDialog call.
	 */
	private static boolean flag = true;

	public static Dialog showDialog(final Activity context,
			final String... strings) {
		flag = true;
		builder = new Dialog(context, R.style.MyDialog);
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Clears the statics only if the dismissed dialog is still the current one, so
				// dismissing an older dialog after a newer showDialog call leaves the newer one's
				// references intact.
				if (builder == dialog) {
					builder = null;
					viewDialog = null;
				}
			}
		});
		builder.setCancelable(false);
		// The window is set up by show(), so its attributes can be changed below; only the width
		// is forced to the display width, and the height stays as the style gives it.
		builder.show();

		viewDialog = LayoutInflater.from(context).inflate(
				R.layout.marker_dialog, null);

		Display display = context.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = builder.getWindow().getAttributes(); // 获取对话框当前的参数值
		lp.width = display.getWidth(); // 宽度为屏幕宽度
		builder.getWindow().setAttributes(lp);

		builder.setContentView(viewDialog);

		Button back = (Button) viewDialog.findViewById(R.id.back);
		final Button more = (Button) viewDialog.findViewById(R.id.more);
		final TextView show = (TextView) viewDialog.findViewById(R.id.show);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flag) {
					more.setText("返回");
					// Reads strings[1], so callers must pass at least two strings or this tap
					// throws ArrayIndexOutOfBoundsException.
					show.setText(strings[1]);
					flag = false;
				} else {
					more.setText("详情");
					show.setText(strings[0]);
					flag = true;
				}
			}
		});
		show.setText(strings[0]);
		return builder;

	}
}
