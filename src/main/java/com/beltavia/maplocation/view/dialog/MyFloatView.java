package com.beltavia.maplocation.view.dialog;

import android.content.Context;
import android.widget.ImageView;

/**
 * 浮窗里显示的图片
 */
public class MyFloatView extends ImageView {

	public MyFloatView(Context context) {
		super(context);
	}
}
