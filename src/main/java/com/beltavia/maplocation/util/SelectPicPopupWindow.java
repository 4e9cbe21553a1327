package com.beltavia.maplocation.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brireto.khzs.maplocation.R;

/**
 * 拍照 / 从相册选择 的底部弹出窗口，两个按钮的点击交给调用者，取消按钮关闭窗口。
 * 内含一个 PopupWindow 而不继承它：PopupWindow 另有 showAtLocation(IBinder, ...)，
 * 调用处传 findViewById(...) 的结果时会有歧义。
 */
public class SelectPicPopupWindow {

	private PopupWindow popupWindow;

	public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick) {
		View view = LayoutInflater.from(context).inflate(R.layout.select_pic_popup_window, null);
		view.findViewById(R.id.btn_take_photo_pj).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_pick_photo_pj).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel_pj).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景时点窗口外部才会关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
