/*
 * App-wide static state: a loading flag that starts false, and whichever Activity last called
 * setActivity, which getCurrentActivity returns.
 */
package com.beltavia.maplocation.util;

import android.app.Activity;

/**
 * 记录正在运行的Activity
 * 程序运行来记录当前程序的哪个界面
 *
 */
public class Database {
	
	private static boolean isLoading = false;
	
	private static Activity ac;
	
	public static boolean isLoading() {
		return isLoading;
	}

	public static void setLoading(boolean isLoading) {
		Database.isLoading = isLoading;
	}


	public static Activity getCurrentActivity(){
		return ac;
	}
	
	public static void setActivity(Activity aa){
		ac = aa;
	}
}
