package com.beltavia.maplocation.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 步行数据的折线图，画法同 LineGraphic
 */
public class LineGraphicView extends LineGraphic {

	public LineGraphicView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
