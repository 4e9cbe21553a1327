package com.beltavia.maplocation.net;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台服务：每次启动都重新连接平台服务器，停止时断开。
 */
public class SocketService extends Service {
	private NioClient client;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (client != null) {
			client.close();
		}
		client = new NioClient();
		client.start();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (client != null) {
			client.close();
			client = null;
		}
	}
}
