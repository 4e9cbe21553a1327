/*
 * Plain stand-in for the WeChat SDK class com.tencent.mm.sdk.openapi.WXAPIFactory: makes an IWXAPI
 * that reaches no WeChat app or server. registerApp and sendReq report no success (false);
 * sendReq keeps the request, which getLastRequest returns.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

	private static SendAuth.Req lastRequest;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return false;
			}

			public boolean sendReq(SendAuth.Req req) {
				lastRequest = req;
				return false;
			}
		};
	}

	/** The last request sent through any IWXAPI made here, or null. */
	public static SendAuth.Req getLastRequest() {
		return lastRequest;
	}
}
