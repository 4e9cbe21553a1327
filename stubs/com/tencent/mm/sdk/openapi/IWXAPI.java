/*
 * Plain stand-in for the WeChat SDK interface com.tencent.mm.sdk.openapi.IWXAPI: the handle that
 * WXAPIFactory makes for registering the app and sending a sign-in request.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(SendAuth.Req req);
}
