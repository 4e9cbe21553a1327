package com.beltavia.maplocation.constants;

public class ConstDeviceType {
	// 老人为1、携氧瓶为2、私家车为3、货车为4、摩托车为5、其他车为6 、宠物追踪器 为7、 运动/健康设备 为8
	
	public static final int DEVICE_TYPE_OLD_MAN_WATCH = 1; //老人定位手表
	public static final int DEVICE_TYPE_XIOA_HU = 2; //携氧瓶
	public static final int DEVICE_TYPE_PRI_CAR = 3; //私家车
	public static final int DEVICE_TYPE_TRUCK = 4; //货车
	public static final int DEVICE_TYPE_MOTO = 5; //摩托车
	public static final int DEVICE_TYPE_OTHERCAR = 6; //其他车
	public static final int DEVICE_TYPE_PET_TRACKER = 7; //宠物追踪器
	public static final int DEVICE_TYPE_HEALTH_DEVICE = 8; //运动/健康设备
	
	/**
	 * 0 sits outside the 1 to 8 range listed above and is the value for any type without its own
	 * code.
	 */
	public static final int DEVICE_TYPE_OTHER = 0; //其他类型
}
