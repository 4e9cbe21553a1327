package com.beltavia.maplocation.util;

import android.content.Context;

public class PixelUtil {

	public static int dpToPx(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
