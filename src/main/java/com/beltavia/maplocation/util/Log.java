/*
 * Appends timestamped log lines to text files under appdata/Applog on external storage, in one
 * folder per day. debug, info and error all pass through writeLogtoFile, which picks a numbered
 * file, moves to the next number once the last file written reaches 2 MB, queues the line with
 * Log2File and then asks the media scanner to index the file. The static fields after and path
 * carry the file number and the last path between calls.
 */
package com.beltavia.maplocation.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.beltavia.maplocation.myapplication.MyApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

// 日志文件管理类
public class Log {
	public static final String TAG = "MTS LOG";  //NON-NLS
	
	private static String MYLOG_PATH_SDCARD_DIR = ""; // 日志文件在sdcard中的路径
	private static final String MYLOGFILENAME = "_log.txt"; // 本类输出的日志文件名称
	/**
	 * With 0, getDateBefore returns the current date, so delFile targets today's folder.
	 */
	private static final int SDCARD_LOG_FILE_SAVE_DAYS = 0;// sd卡中日志文件的最多保存天数
	private static String currentLogFileName="";
	private static int after=1;
	/**
	 * Full path of the file last written, read back on the next call to measure its size.
	 */
	private static String path="";
	private static final int MAXLENGTH=1024*1024*2;
	static {
		MYLOG_PATH_SDCARD_DIR = Environment.getExternalStorageDirectory().getPath() + "/" + "appdata" + "/Applog/";
		}
	
	public static void debug(String msg){
		writeLogtoFile(TAG, msg);
	}
	
	public static void info(String msg){
		writeLogtoFile(TAG, msg);
	}
	
	
	public static void error(String msg){
		writeLogtoFile(TAG, msg);
	}

	private static void writeLogtoFile(String tag,String text) {// 新建或打开日志文件
		Date nowtime = new Date();
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
		String needWriteFiel = sdf2.format(nowtime);
		SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		String needWriteMessage = sdf3.format(nowtime) + "---" +"---"+ "[ " + tag + " ] " + " [ "+text+" ]"; 
		
		
		String par=MYLOG_PATH_SDCARD_DIR+needWriteFiel+"/";

		File parEnt=new File(par);
	
		try {
			boolean mkFlag = true;

			if (FileUtils.sdCardIsExsit()) {

				if (!parEnt.exists()) {
					mkFlag = parEnt.mkdirs();
				}
				
				if (mkFlag) {
					File[] f = parEnt.listFiles();
					int len=0;
					if(f!=null){
						len=f.length;
					}
					// An empty folder, or one listFiles cannot read, counts as a new day, so
					// numbering restarts at 1.
					if (len==0) {
						after=1;
						currentLogFileName=needWriteFiel+"-"+after+MYLOGFILENAME;
					} else { 
						currentLogFileName=needWriteFiel+"-"+after+MYLOGFILENAME;
						File file =new File(path);
						// On the first call path is empty and length() returns 0, so nothing rolls
						// over. If the last file, <date>-1_log.txt, has reached 2,097,152 bytes,
						// after becomes 2 and the line goes to <date>-2_log.txt.
						if(file.length()>=MAXLENGTH){	
							after++;
							currentLogFileName=needWriteFiel+"-"+after+MYLOGFILENAME;
						}
					}
					path=par+currentLogFileName;
					// This only queues the write, so the file may not hold the line yet when
					// scanFile runs.
					Log2File.log2file(path, needWriteMessage);
					scanFile(path);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 扫描文件
	 * @param dirPath
	 */
	public static void scanFile(String dirPath) {
		// From KitKat on, the file is scanned through MediaScannerConnection and also announced
		// with an ACTION_MEDIA_SCANNER_SCAN_FILE broadcast. Older versions get a MEDIA_MOUNTED
		// broadcast with a file URI instead.
		if (hasKitkat()) {
			MediaScannerConnection.scanFile(MyApplication.getInstance().getApplicationContext(), new String[] { dirPath },
					new String[] { "*/*"}, new MediaScannerConnection.OnScanCompletedListener() {
				@Override
				public void onScanCompleted(String path, Uri uri) {
					// The file is now indexed; nothing further is announced.
				}
			});
			scanPhotos(dirPath, MyApplication.getInstance().getApplicationContext());
		} else {
			MyApplication.getInstance().getApplicationContext().sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED",
					Uri.parse("file://" + dirPath)));
		}
	}

	private static void scanPhotos(String filePath, Context context)
	{
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(new File(filePath));
		intent.setData(uri);
		context.sendBroadcast(intent);
	}

	private static boolean hasKitkat() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	public static void delFile() {// 删除日志文件

		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
		String needDelFiel = sdf2.format(getDateBefore());
		File file = new File(MYLOG_PATH_SDCARD_DIR, needDelFiel);
		if (file.exists()) {
			File[] logs = file.listFiles();
			if (logs != null) {
				for (File log : logs) {
					log.delete();
				}
			}
			// delete() on a directory succeeds only when it is empty, hence the loop above. The
			// result is logged through debug into today's folder.
			boolean result=file.delete();
			if(result){
				debug("del success");
			}else {	
				debug("del failed");
			}
			
		}
	}

	private static Date getDateBefore() {
		Date nowtime = new Date();
		Calendar now = Calendar.getInstance();
		now.setTime(nowtime);
		now.set(Calendar.DATE, now.get(Calendar.DATE) - SDCARD_LOG_FILE_SAVE_DAYS);
		return now.getTime();
	}

}
