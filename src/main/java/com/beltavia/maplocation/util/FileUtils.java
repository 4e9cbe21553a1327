package com.beltavia.maplocation.util;

import android.os.Environment;

import com.beltavia.maplocation.bean.MsgBean;
import com.beltavia.maplocation.bean.UserInfo;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.SendCommand;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileUtils {

	/**
	 * 删除目录下的缓存文件（只删文件，保留目录）
	 */
	public static void cleanCustomCache(String filePath) {
		File[] files = new File(filePath).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					file.delete();
				}
			}
		}
	}

	/**
	 * 时间转成 yyyy-MM-dd-HH-mm-ss，命令里按 "-" 拆分
	 */
	public static String getTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(time));
	}

	/**
	 * 今天零点的毫秒数
	 */
	public static long getTodayZero() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * 倒序（原地）
	 */
	public static void invertOrderList(List<MsgBean> list) {
		Collections.reverse(list);
	}

	/**
	 * 用保存的账号和密码重新登录
	 */
	public static void login() {
		String command = Command.getLoginCommand(MyApplication.getInstance().getSendName(),
				MyApplication.getInstance().getPassword());
		SendCommand.getInstance().send(command);
	}

	/**
	 * 去掉id重复的联系人，保留先出现的
	 */
	public static List<UserInfo> removeDuplicateUser(List<UserInfo> list) {
		List<UserInfo> result = new ArrayList<UserInfo>();
		Set<Integer> ids = new HashSet<Integer>();
		for (UserInfo user : list) {
			if (ids.add(user.getId())) {
				result.add(user);
			}
		}
		return result;
	}

	public static boolean sdCardIsExsit() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
