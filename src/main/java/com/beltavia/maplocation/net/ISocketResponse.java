/*
 * Callback contract for socket clients: one method receives a response ByteBuf, and three report
 * connection success, timeout or failure.
 */
package com.beltavia.maplocation.net;

import com.beltavia.maplocation.handle.ByteBuf;

public abstract interface ISocketResponse {
	public abstract void onSocketResponse(ByteBuf buf);

	public abstract void onSocketSuccess();

	public abstract void onSocketTimeOut();

	public abstract void onSocketFailed();
}
