package com.beltavia.maplocation.util;

public class JudgeAtools {

	/**
	 * 手机号：11位，1开头，第二位3-9
	 */
	public static boolean isMobileNO(String phone) {
		return phone.matches("1[3-9]\\d{9}");
	}

	/**
	 * 手机号或座机号（可带0开头的区号，区号后可有"-"，本地号7-8位）
	 */
	public static boolean judgeSpecialPlane(String phone) {
		return isMobileNO(phone) || phone.matches("(0\\d{2,3}-?)?[1-9]\\d{6,7}");
	}
}
