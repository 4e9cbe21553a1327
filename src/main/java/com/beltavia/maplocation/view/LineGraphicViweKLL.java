package com.beltavia.maplocation.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 计步的折线图，画法同 LineGraphic
 */
public class LineGraphicViweKLL extends LineGraphic {

	public LineGraphicViweKLL(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
