/*
 * Plain stand-in for the WeChat SDK class com.tencent.mm.sdk.openapi.SendAuth: holds the sign-in
 * request (scope and state) that IWXAPI.sendReq takes.
 */
package com.tencent.mm.sdk.openapi;

public final class SendAuth {

	private SendAuth() {
	}

	public static class Req {
		public String scope;
		public String state;
	}
}
