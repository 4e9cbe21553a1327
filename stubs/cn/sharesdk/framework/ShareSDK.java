/*
 * Plain stand-in for the share SDK class cn.sharesdk.framework.ShareSDK: initSDK only keeps the
 * application context; nothing is sent outside the app.
 */
package cn.sharesdk.framework;

import android.content.Context;

public final class ShareSDK {

	private static Context context;

	private ShareSDK() {
	}

	public static void initSDK(Context c) {
		context = c.getApplicationContext();
	}
}
