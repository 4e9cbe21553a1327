/*
 * Collects shared settings: the socket host, port and timeouts, two intent action names, the
 * Android client type code, and the byte results a login or registration reply can carry.
 */
package com.beltavia.maplocation.constants;

public class ConstConfig {
	public static final int SOCKET_PORT = 12388;
	public static final String SOCKET_SERVER = "www.server.example";
	public static final String SEND_COMMADN_ACTION = "com.beltavia.maplocation.action.cmd";
	public static final String SEND_COMMAND_HEART_BEAT = "com.beltavia.maplocation.action.cmd.heart.beat";
	// 心跳和发送消息的时长
	public static final int SOCKET_HEART_SECOND = 1000 * 60 * 3;
	// 客户端发送时休眠的时长
	public static final int SOCKET_SLEEP_SECOND = 3;
	/**
	 * Evaluates to 60000, and the read timeout below to 15000, on the same thousand-based scale as
	 * the 180000 heartbeat period above, unlike the sleep value of 3.
	 */
	public static final int SOCKET_TIMOUT = 1000 * 60;
	public static final int SOCKET_READ_TIMOUT = 1000 * 15;

	public static final String BC = "BC";

	/** 命令定义 **/
	public static final int COMMAND_LOGIN = 0x0a;
	/**
	 * 客户端类型
	 */
	public static final String CLIENT_TYPE_ANDROID = "02";

	/** 登录 **/
	// 0x00 登陆成功
	public static final byte LOGIN_SUCCESS = 0x00;

	// 0x01 用户名或密码错误
	public static final byte LOGIN_NAME_ERROR = 0x01;
	// 0x02 后台错误导致登陆失败
	public static final byte LOGIN_OTHER_OR_VCODE_ERROR = 0x02;

	/** 注册 **/
	// 0x03 已经注册的用户
	public static final byte REGISTER_PHONE_ERROR = 0x03;
	// 0x04 其他失败
	public static final byte REGISTER_OTHER_ERROR = 0x04;

}
