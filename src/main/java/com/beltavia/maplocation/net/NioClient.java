package com.beltavia.maplocation.net;

import android.os.Handler;
import android.os.Looper;

import com.beltavia.maplocation.constants.ConstConfig;
import com.beltavia.maplocation.handle.ByteBuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * 与平台服务器的一条 TCP 连接：后台线程连接并读取，收到的每一帧去转义后交给 SocketResponseNio；
 * 连接结果和收到的帧都投递到主线程。服务器地址取系统属性 maplocation.server.host /
 * maplocation.server.port，缺省为 ConstConfig 的值。
 */
public class NioClient implements Runnable {
	/** 正交给 SocketResponseNio 的帧，一条消息处理完后由它清空 */
	public static byte[] bufferTmp = null;
	/** 当前已连接的客户端，SendCommand 向它写 */
	static volatile NioClient current = null;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Socket socket = new Socket();
	private volatile boolean closed = false;

	public void start() {
		Thread t = new Thread(this, "NioClient");
		t.setDaemon(true);
		t.start();
	}

	/** 主动关闭，之后不再回调 */
	public void close() {
		synchronized (NioClient.class) {
			closed = true;
			if (current == this) {
				current = null;
			}
		}
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	void write(byte[] data) throws IOException {
		OutputStream out = socket.getOutputStream();
		out.write(data);
		out.flush();
	}

	@Override
	public void run() {
		String host = System.getProperty("maplocation.server.host", ConstConfig.SOCKET_SERVER);
		int port = Integer.getInteger("maplocation.server.port", ConstConfig.SOCKET_PORT);
		try {
			socket.connect(new InetSocketAddress(host, port), ConstConfig.SOCKET_TIMOUT);
		} catch (SocketTimeoutException e) {
			post(null, 1);
			return;
		} catch (IOException e) {
			post(null, 2);
			return;
		}
		synchronized (NioClient.class) {
			if (!closed) {
				current = this;
			}
		}
		post(null, 0);
		try {
			readFrames(socket.getInputStream(), new FrameListener() {
				@Override
				public void onFrame(byte[] frame) {
					post(frame, 3);
				}
			});
		} catch (IOException e) {
			if (!closed) {
				e.printStackTrace();
			}
		}
		synchronized (NioClient.class) {
			if (current == this) {
				current = null;
			}
		}
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		post(null, 2);
	}

	/** 收到的一帧：已去转义，含首尾 7e */
	public interface FrameListener {
		void onFrame(byte[] frame);
	}

	/** 读到流结束，把 7e…7e 之间的每一帧去转义后交给 listener；帧外的字节丢弃 */
	public static void readFrames(InputStream in, FrameListener listener) throws IOException {
		ByteArrayOutputStream frame = null;
		boolean escape = false;
		byte[] b = new byte[1024];
		int n;
		while ((n = in.read(b)) > 0) {
			for (int i = 0; i < n; i++) {
				int v = b[i] & 0xff;
				if (v == 0x7e) {
					// 7e 开始一帧；帧内已有内容时，7e 是结束标志
					if (frame != null && frame.size() > 1) {
						frame.write(0x7e);
						listener.onFrame(frame.toByteArray());
						frame = null;
					} else {
						frame = new ByteArrayOutputStream();
						frame.write(0x7e);
					}
					escape = false;
				} else if (frame == null) {
					continue;
				} else if (escape) {
					// 7d01 还原为 7d，7d02 还原为 7e
					frame.write(v == 0x01 ? 0x7d : 0x7e);
					escape = false;
				} else if (v == 0x7d) {
					escape = true;
				} else {
					frame.write(v);
				}
			}
		}
	}

	/** what: 0 连接成功, 1 连接超时, 2 连接失败或断开, 3 收到一帧 */
	private void post(final byte[] data, final int what) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (closed) {
					return;
				}
				SocketResponseNio response = SocketResponseNio.getInstance();
				if (what == 0) {
					response.onSocketSuccess();
				} else if (what == 1) {
					response.onSocketTimeOut();
				} else if (what == 2) {
					response.onSocketFailed();
				} else {
					bufferTmp = data;
					response.onSocketResponse(new ByteBuf(data));
				}
			}
		});
	}
}
