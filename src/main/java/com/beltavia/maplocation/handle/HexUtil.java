package com.beltavia.maplocation.handle;

/**
 * 调试输出用：字节按两位十六进制、空格分隔。
 */
public class HexUtil {

	/**
	 * 把 b 的十六进制写到标准输出。
	 */
	public static void byte2HexStrWrite(byte[] b) {
		System.out.println(byte2HexStrWrite2(b));
	}

	/**
	 * 返回 b 的十六进制文本；null 得 ""。
	 */
	public static String byte2HexStrWrite2(byte[] b) {
		if (b == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (byte v : b) {
			sb.append(String.format("%02x ", v & 0xff));
		}
		return sb.toString().trim();
	}
}
