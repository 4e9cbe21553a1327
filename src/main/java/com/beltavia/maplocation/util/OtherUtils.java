package com.beltavia.maplocation.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OtherUtils {

	/**
	 * 新建拍照用的图片文件（按时间命名），有SD卡时放在外部缓存目录，否则放在内部缓存目录
	 */
	public static File createFile(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalCacheDir();
		}
		if (dir == null) {
			dir = context.getCacheDir();
		}
		String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date());
		return new File(dir, "IMG_" + name + ".jpg");
	}

	public static int dip2px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
