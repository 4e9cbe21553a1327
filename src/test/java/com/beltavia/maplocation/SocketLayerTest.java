package com.beltavia.maplocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.beltavia.maplocation.handle.ByteBuf;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.net.SocketService;
import com.beltavia.maplocation.ui.activity.HomeActivity;
import com.beltavia.maplocation.ui.activity.LoginWatchActivity;
import com.brireto.khzs.maplocation.R;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Frames through SocketResponseNio, and the launcher's login through SocketService. */
public class SocketLayerTest extends JobTest {

	@Test
	public void loginButtonReachesPlatformAndReplyReachesLoginAdapter() throws Exception {
		LoginWatchActivity login = openLogin();
		type(login, R.id.et_name, "13800000001");
		type(login, R.id.et_password, "secret1");
		click(login, R.id.bt_start);
		assertEquals(SocketService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
		waitForActivity(HomeActivity.class);
		assertEquals(Integer.valueOf(0x01), server.received().get(0));
	}

	@Test
	public void nothingListeningShowsNetworkToast() throws Exception {
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		System.setProperty("maplocation.server.port", String.valueOf(closed.getLocalPort()));
		closed.close();
		LoginWatchActivity login = openLogin();
		type(login, R.id.et_name, "13800000001");
		type(login, R.id.et_password, "secret1");
		click(login, R.id.bt_start);
		waitForToast("网络异常,连接失败,请检查网络后，重新登录");
	}

	@Test
	public void builtFrameReachesItsHandlerAndAChangedByteReachesCrcError() {
		// '~' and '}' are 7e and 7d: the frame carries escapes
		String wire = Command.getPwd("a~b}c");
		final List<String> calls = new ArrayList<String>();
		SocketResponseNio.getInstance().setAdapter(new DecommandAdapter() {
			@Override
			public void SettingPwd(boolean isOld) {
				calls.add("SettingPwd");
			}

			@Override
			public void onCrcError() {
				calls.add("onCrcError");
			}
		});
		byte[] frame = unescape(wire);
		SocketResponseNio.getInstance().onSocketResponse(new ByteBuf(frame));
		assertEquals("[SettingPwd]", calls.toString());
		calls.clear();
		frame[5] ^= 0x01;
		SocketResponseNio.getInstance().onSocketResponse(new ByteBuf(frame));
		assertEquals("[onCrcError]", calls.toString());
	}

	/** Hex text of an escaped frame to bytes, with 7d01 back to 7d and 7d02 back to 7e. */
	private static byte[] unescape(String hex) {
		assertTrue(hex.contains("7d01") && hex.contains("7d02"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < hex.length(); i += 2) {
			int v = Integer.parseInt(hex.substring(i, i + 2), 16);
			if (v == 0x7d) {
				i += 2;
				v = hex.startsWith("01", i) ? 0x7d : 0x7e;
			}
			out.write(v);
		}
		return out.toByteArray();
	}
}
