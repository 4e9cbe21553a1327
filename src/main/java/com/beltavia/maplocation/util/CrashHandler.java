/*
 * Replaces the process-wide uncaught-exception handler with a single shared instance and keeps the
 * previous handler so the crash can be passed on. init must run before a crash, because it stores
 * mContext and installs the chain. On a crash the handler logs the top stack frame and the full
 * trace, then waits two seconds. It then stops SocketService on a separate thread if that service
 * is listed as running, and hands the exception to the saved handler. A separate static helper
 * reports whether any network is connected.
 */
package com.beltavia.maplocation.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beltavia.maplocation.net.SocketService;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.Arrays;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误信息.
 */

public class CrashHandler implements UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";

	// 系统默认的UncaughtException处理类
	private UncaughtExceptionHandler mDefaultHandler;
	// CrashHandler实例
	private static CrashHandler INSTANCE = new CrashHandler();
	// 程序的Context对象
	private Context mContext;

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * The previous default handler is saved before this one is installed, so the crash can still
	 * be forwarded to it.
	 */
	public void init(Context context) {
		mContext = context;
		
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null ex. For any other throwable the else
		// branch runs, and the saved default handler is called after the service check.
		if (!handleException(ex) && mDefaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			StackTraceElement e = ex.getStackTrace()[0];
			Log.debug("File=" + e.getFileName());
			Log.debug("Line=" + e.getLineNumber());
			Log.debug("Method=" + e.getMethodName());
			Log.debug("Message = " + ex.getMessage());
			ex.printStackTrace();
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The pause runs before the service check, and an interrupt only adds logging
				// before the method continues.
				Thread.sleep(2000);
			} catch (InterruptedException e1) {
				StackTraceElement es = ex.getStackTrace()[0];
				Log.debug("File=" + es.getFileName());
				Log.debug("Line=" + es.getLineNumber());
				Log.debug("Method=" + es.getMethodName());
				Log.debug("Message = " + ex.getMessage());
				ex.printStackTrace();
			}
			//在新线程中判断SocketService是否在运行，在运行则停止它
			Thread stopper = new Thread(new Runnable() {
				@Override
				public void run() {
					isServiceRunning();
				}
			});
			stopper.start();
			try {
				stopper.join();
			} catch (InterruptedException e2) {
				// The interrupt flag is restored so its status is not lost, and the default
				// handler below still runs.
				Thread.currentThread().interrupt();
			}
			if (mDefaultHandler != null) {
				mDefaultHandler.uncaughtException(thread, ex);
			}
		}
	}
			
			//判断SocketService是否打开了，打开则停止
			private void isServiceRunning() {
				 ActivityManager manager =(ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
				  // Integer.MAX_VALUE asks for every running service. Each entry whose class name
				  // matches SocketService gets an explicit stopService call.
				  for (RunningServiceInfo service: manager.getRunningServices(Integer.MAX_VALUE)) 
				  {
				   if ("com.beltavia.maplocation.net.SocketService".equals(service.service.getClassName())) 
				   {
				    //系统里有这个
					System.out.println("服务器又起来了...关闭他....");
					Intent niIntent =new Intent(mContext,SocketService.class);
					mContext.stopService(niIntent);
				   }
			     }
			}

			
		
	/**
	 * 自定义错误处理,打印错误信息.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}

		// Only the first frame supplies file, line and method; the whole trace follows through
		// Arrays.toString.
		StackTraceElement e = ex.getStackTrace()[0];

		Log.debug("File=" + e.getFileName());
		Log.debug("Line=" + e.getLineNumber());
		Log.debug("Method=" + e.getMethodName());
		Log.debug("Message = " + ex.getMessage());
		Log.debug("StackTraceElement = " + Arrays.toString(ex.getStackTrace()));

		ex.printStackTrace();

		return true;
	}
	
	/**
	 * 判断网络是否连接
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Returns true as soon as any network reports CONNECTED, and false when the array is null
		// or no network is connected.
		ConnectivityManager mgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] info = mgr.getAllNetworkInfo();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED ) {
					return true;
				}
			}
		}
		return false;
	}
}
