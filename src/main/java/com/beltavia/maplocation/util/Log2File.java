/*
 * Writes log lines to files on a background thread. log2file queues each append on one
 * single-thread executor, created on first use unless setExecutor supplied one, so lines reach
 * disk one at a time in call order.
 */
package com.beltavia.maplocation.util;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Log2File {

	private static ExecutorService executor=null;

	protected static void setExecutor(ExecutorService executor) {
		Log2File.executor = executor;
	}

	/**
	 * 异步将日志写入文件
	 * @param path
	 * @param str
	 */

	protected static synchronized void log2file(final String path, final String str) {
		// Being synchronized stops two first calls from each creating an executor.
		if (Log2File.executor == null) {
			Log2File.executor = Executors.newSingleThreadExecutor();
		}
		if (Log2File.executor != null) {
			Log2File.executor.execute(new Runnable() {
				
				public void run() {
					File file = Log2File.getFileFromPath(path);
					if (file != null) {
						PrintWriter out = null;
						try {
							// The true flag makes FileWriter append instead of truncating.
							out = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
							out.println(str);
							out.flush();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							try {
								out.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			});
		}
	}



	public static File getFileFromPath(String path) {
		File file = null;
		// Returns null only for a null or empty path; a failed createNewFile still returns the
		// File.
		if (!TextUtils.isEmpty(path)) {
			file = new File(path);
			boolean isExist = file.exists();
			if (!isExist) {
				try {
					boolean result=file.createNewFile();
					if(result){
						System.out.println("success create file ");
					}else {
						System.out.println("failed create file ");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

}
