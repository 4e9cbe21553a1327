/*
 * Holds the packet head marker and the socket command codes as two-character hexadecimal strings,
 * each naming one byte value. The constants are grouped by feature, but their values do not follow
 * declaration order, so a new code has to be checked against the whole list rather than its
 * neighbours; every code shown here is distinct. The head is lowercase while codes containing
 * letters are uppercase, so a case-sensitive comparison must keep that casing.
 */
package com.beltavia.maplocation.constants;

public class ConstCommand {

	/**
	 * 包头
	 */
	public static final String HEAD = "7e";
	/**
	 * With the declarations below, codes 01 through 0A run without gaps; heartbeat 02 is listed
	 * before login 01, so declaration order is not numeric order.
	 */
	public static final String CMD_HEAR_BEAT = "02";// 心跳
	public static final String CMD_LOGIN = "01";// 登录
	public static final String CMD_USER_REGISTER = "03";// 用户注册
	public static final String CMD_UPDATEUUSER_INFO = "04";// 更新用户信息
	public static final String CMD_UPDATE_DEVICE_INFO = "05";// 修改设备信息
	public static final String CMD_BIND_MOBILE = "06";// 绑定手机

	public static final String CMD_ADD_GROUP = "07";// 添加分组
	public static final String CMD_DELETE_USER = "08";// 删除用户
	public static final String CMD_DELETE_DEVICE = "09";// 删除设备
	/**
	 * The letter is uppercase, so String.equals treats this code as different from a lowercase 0a.
	 */
	public static final String CMD_DELETE_GROUP = "0A";// 删除分组
	/**
	 * With F8 to FF declared further down, every code from F7 through FF is taken.
	 */
	public static final String CMD_DEV_DELETE_FRIEND = "F7";// 删除好友
	/*******************************定位相关*********************************/
	public static final String CMD_QUERY_GROUP_DEVICE_LIST = "10";// 查询分组下的设备

	public static final String CMD_QUERY_DEVICE_POSITION = "11";// 查询一个设备的位置信息
	public static final String CMD_QUERY_DEVICE_HISTROY_POSITION = "12";// 查询一个设备的历史轨迹信息
	public static final String CMD_QUERY_GROUP_USER_LIST = "13";// 查询分组下的用户
	public static final String CMD_QUERY_MEASEUR_INFO = "14";// 查询测距信息
	public static final String CMD_TYPE_GROUPTREE_LIST = "15";// 消息体类型为分组树

	public static final String CMD_DEV_MOVE = "16";// 位移报警
	public static final String CMD_SOS_ALARM_NOTIFICATION = "30";// SOS告警短信推送设置
	public static final String CMD_ATTENDANCE_NOTIFICAION = "31";// 考勤短信推送设置
	public static final String CMD_CLASS_BIND = "32";// 设备回传最近一次绑定

	
	/**
	 * Continues the 1B, 1C and 1D codes declared in the settings and chat blocks below.
	 */
	public static final String CMD_DEV_STEP_STATISTICS = "1E";// 步数和消耗热量统计

	public static final String CMD_FIND_FRIEND = "FB";// 查找好友
	public static final String CMD_ADD_FRIEND = "FC";// 添加好友
	public static final String CMD_ADD_AS_FRIEND = "FD";// 我是好友
	public static final String CMD_KAO_QIN_QUERY = "FA";// 考勤查询
	public static final String CMD_OFTEN_LOCATION = "E3";// 常用地址信息下发
	
	
	/*******************设置 手表sim卡相关********************************/
	public static final String CMD_SETUP_CENTER_PHONE_NUMBER = "20";// 设置中心号码
	/**
	 * With 20 just above, codes 20 through 28 run without gaps across this block and the fence
	 * block.
	 */
	public static final String CMD_SETUP_SOS_PHONE_NUMBER = "21";// 设置SOS号码
	public static final String CMD_SETUP_FAMILY_PHONE_NUMBER = "22";// 设置亲情号码
	public static final String CMD_SETUP_WATCH_PHONE_NUMBER = "23";// 设置手表号码
	public static final String CMD_BIND_DEVICE_SIM = "24";// 绑定设备sim卡
	public static final String CMD_SET_CLASS_DURATION_TIME = "25";// 设置上课时长
	
	
	/************************* 电子围栏相关 **********************************/
	
	public static final String CMD_SET_CIRCLE_ELECTRONRAIL = "26";// 设置圆形电子围栏
	public static final String CMD_SET_MUTABLE_ELECTRONRAIL = "27";// 设置多边形电子围栏
	public static final String CMD_ON_OFF_DEVICE = "28";// 开关机

	/*******************吸氧等用品设备相关************************/
	public static final String CMD_DEV_WORK_TYPE = "2A";// 工作类型
	
	/************ 设备注销相关**********/
	public static final String CMD_DEV_UNWRAP_WATCH = "2F";// 设备注销设备
	
	/************ 问询相关************/
	public static final String CMD_INQUIRE = "2D";//心电问询
	
	/** 设备设置相关 **/
	public static final String CMD_DEV_LD = "E5";//设置铃声
	/**
	 * The E codes here, together with E2 and E3 declared elsewhere, leave E4 and E9 through EE
	 * without a constant in this class.
	 */
	public static final String CMD_DEV_VOLUME = "E6";//设置音量
	public static final String CMD_DEV_JB_ON_OFF = "E7";//监听开关
	public static final String CMD_DEV_TL_ON_OFF = "E8";//通联开关
	public static final String CMD_CALL_RECORDS = "EF";//通话记录
	public static final String CMD_DEV_NEARBY_STUDENT = "E2";//附近学生
	public static final String CMD_XIUGAI_PWD = "1B";//修改登录密码
	public static final String CMD_SETTING_PWD = "1C";//设置登录密码
	
	/********************  聊天相关 *********************/
	public static final String CMD_SEND_PRIVATE_CHAT = "FE";// 发送私聊
	public static final String CMD_SEND_REC_GROUP_MSG = "FF";// 发送群聊
	public static final String CMD_DEV_SEND_PATRIARCH_MSG = "F9";//向小学生发送家长短信
	public static final String CMD_DEV_CUT_WATCH_COLOR = "F8";//设置小学生手表颜色
	public static final String CMD_BEG_LIST = "1D";//乞讨申报名单通知

}
