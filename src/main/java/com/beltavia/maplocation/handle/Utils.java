package com.beltavia.maplocation.handle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 校验码：长度(2)+命令(1)+数据(L)+总帧数(1)+帧序号(1) 这 L+5 个未转义字节逐个异或，得一个字节，写成两位小写十六进制。
 */
public class Utils {

	private static int xor(byte[] b, int start, int n) {
		int crc = 0;
		for (int i = start; i < start + n; i++) {
			crc ^= b[i];
		}
		return crc & 0xff;
	}

	private static String hex2(int v) {
		return String.format("%02x", v & 0xff);
	}

	/**
	 * 发送方：hex 为转义前的 "7e"+长度+命令+数据+"0101"，length 为数据长度 L。
	 */
	public static String getCrcNum(int length, String hex) {
		int n = Math.min(length + 5, (hex.length() - 2) / 2);
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 + i * 2, 4 + i * 2), 16);
		}
		return hex2(xor(b, 0, n));
	}

	/**
	 * 接收方：buf 为以 7e 开头、已去转义的一帧，不消耗数据。
	 */
	public static String getCrcNum(int length, ByteBuf buf) {
		return hex2(xor(buf.getBuffer(), 1, length + 5));
	}

	public static byte getPackCmd(ByteBuf buf) {
		return buf.getByteValue(3);
	}

	public static int getPackFrameLen(ByteBuf buf) {
		return ((buf.getByteValue(1) & 0xff) << 8) | (buf.getByteValue(2) & 0xff);
	}

	public static String getPackCrc(ByteBuf buf) {
		return hex2(buf.getByteValue(6 + getPackFrameLen(buf)));
	}

	public static int getTotalFrame(ByteBuf buf, int length) {
		return buf.getByteValue(4 + length) & 0xff;
	}

	public static int getNextFrame(ByteBuf buf, int length) {
		return buf.getByteValue(5 + length) & 0xff;
	}

	/**
	 * UTF-8 字节的 MD5，32 位小写十六进制。
	 */
	public static String MD5(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return byte2HexStr(md.digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 左补 '0' 到恰好 n 位，超出时保留后 n 位。
	 */
	public static String str2Bcd(String s, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = s.length(); i < n; i++) {
			sb.append('0');
		}
		sb.append(s);
		return sb.substring(sb.length() - n);
	}

	/**
	 * 每字节两位小写十六进制，无分隔；null 得 ""。
	 */
	public static String byte2HexStr(byte[] b) {
		if (b == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (byte v : b) {
			sb.append(hex2(v));
		}
		return sb.toString();
	}

	/**
	 * byte2HexStr 的逆转换：每两位十六进制得一字节。
	 */
	public static byte[] hexStr2Byte(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return b;
	}

	/**
	 * 两字节大端字的第 i 位（从最高位数起，0 为最高位），返回 '0' 或 '1'。
	 */
	public static char getByteAryInt(byte[] b, int i) {
		int word = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
		return ((word >> (15 - i)) & 1) == 1 ? '1' : '0';
	}

	/**
	 * 两字节大端字的低 10 位（航向）。
	 */
	public static int getByteAryLast10(byte[] b) {
		return (((b[0] & 0xff) << 8) | (b[1] & 0xff)) & 0x3ff;
	}

	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 以 UTF-8 覆盖写入 path，目录由调用者建好。
	 */
	public static void writeXmlFile(String path, String xml) {
		Writer w = null;
		try {
			w = new OutputStreamWriter(new FileOutputStream(path, false), StandardCharsets.UTF_8);
			w.write(xml);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (w != null) {
				try {
					w.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 与其他页面的手机号规则相同：1 开头、第二位 3/5/8 的 11 位数字；各号码类型同一规则。
	 */
	public static boolean isMobileNO(String mobiles, int type) {
		return mobiles != null && mobiles.matches("[1][358]\\d{9}");
	}
}
