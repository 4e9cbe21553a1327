/*
 * Request codes used for the camera and album results.
 */
package com.beltavia.maplocation.util;

/**
 * 最主要作为请求码存入的工具包
 *
 */

public class Constant {
	public final static int REQUEST_CAMERA = 1;//表示相机
	public final static int REQUEST_ALBUM_OK = 2;
}
