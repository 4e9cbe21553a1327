/*
 * Assigns each device colour an integer code; the eight codes run consecutively from 0x00 for red
 * to 0x07 for purple with no gaps or repeats.
 */
package com.beltavia.maplocation.constants;

public class ConstDeviceColor {
	/** 颜色 **/
	public static final int DEVICE_COLOR_RED = 0x00;
	public static final int DEVICE_COLOR_BLUE = 0x01;
	public static final int DEVICE_COLOR_BLACK = 0x02;
	public static final int DEVICE_COLOR_WHITE = 0x03;
	public static final int DEVICE_COLOR_GREEN = 0x04;
	public static final int DEVICE_COLOR_YELLOW = 0x05;
	public static final int DEVICE_COLOR_SILVER_WHITE = 0x06;//银白色
	public static final int DEVICE_COLOR_PURPLE = 0x07; //紫色
	
}
