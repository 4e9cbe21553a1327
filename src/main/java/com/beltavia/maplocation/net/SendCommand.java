package com.beltavia.maplocation.net;

import com.beltavia.maplocation.handle.Utils;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 把命令的十六进制文本按字节写到当前连接；写操作在一个后台线程上按调用顺序进行。
 */
public class SendCommand {
	private static SendCommand instance = null;

	private final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "SendCommand");
			t.setDaemon(true);
			return t;
		}
	});

	public static synchronized SendCommand getInstance() {
		if (instance == null) {
			instance = new SendCommand();
		}
		return instance;
	}

	/** 未连接时命令被丢弃 */
	public void send(String command) {
		final byte[] data = Utils.hexStr2Byte(command);
		sender.execute(new Runnable() {
			@Override
			public void run() {
				NioClient client = NioClient.current;
				if (client == null) {
					System.out.println("未连接服务器，命令未发送");
					return;
				}
				try {
					client.write(data);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 同时让 adapter 接收回复 */
	public void send(String command, DecommandAdapter adapter) {
		SocketResponseNio.getInstance().setAdapter(adapter);
		send(command);
	}
}
