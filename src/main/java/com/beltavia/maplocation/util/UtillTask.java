package com.beltavia.maplocation.util;

public class UtillTask {

	/**
	 * 删除目录下的缓存文件，同 FileUtils.cleanCustomCache
	 */
	public static void cleanCustomCache(String filePath) {
		FileUtils.cleanCustomCache(filePath);
	}
}
