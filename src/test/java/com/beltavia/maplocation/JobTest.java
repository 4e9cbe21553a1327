package com.beltavia.maplocation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.SocketService;
import com.beltavia.maplocation.ui.activity.AToolsActivity;
import com.beltavia.maplocation.ui.activity.HomeActivity;
import com.beltavia.maplocation.ui.activity.LoginWatchActivity;
import com.beltavia.maplocation.ui.activity.MainActivity;
import com.brireto.khzs.maplocation.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

/**
 * Runs the app as its host would: the platform server stand-in on loopback, the screens started by
 * Robolectric, and SocketService started whenever the app asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

	/** A parent account holding one watch with a position, used by most jobs. */
	protected static final String BASE_DATA = "account 13800000001 secret1 张家长\n"
			+ "group 10017 1 SOS消息\n"
			+ "watch 864768011234567 13800000001 13900000009 小明\n"
			+ "position 864768011234567 today 08:30:00 39.9 116.4 85 1 1 北京市东城区\n";

	private static final Map<Field, Object> FIRST_STATE = new HashMap<Field, Object>();

	protected PlatformServer server;
	protected Application app;
	private ServiceController<SocketService> service;

	/** The data file handed to the platform stand-in. */
	protected String data() {
		return BASE_DATA;
	}

	@Before
	public void startPlatform() throws Exception {
		resetStatics();
		server = PlatformServer.start(0, data());
		System.setProperty("maplocation.server.host", "127.0.0.1");
		System.setProperty("maplocation.server.port", String.valueOf(server.getPort()));
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopPlatform() {
		if (service != null) {
			service.destroy();
		}
		server.stop();
	}

	/** Static fields outlive a test in Robolectric's sandbox: each test starts from the first test's values. */
	private static void resetStatics() throws Exception {
		List<File> files = new ArrayList<File>(Arrays.asList(new File("target/classes/com/beltavia/maplocation")));
		for (int i = 0; i < files.size(); i++) {
			File file = files.get(i);
			if (file.isDirectory()) {
				files.addAll(Arrays.asList(file.listFiles()));
				continue;
			}
			String name = file.getPath().substring("target/classes/".length()).replace('/', '.');
			if (!name.endsWith(".class")) {
				continue;
			}
			Class<?> c = Class.forName(name.substring(0, name.length() - 6), false, JobTest.class.getClassLoader());
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())
						|| Application.class.isAssignableFrom(f.getType())) {
					continue;
				}
				f.setAccessible(true);
				if (!FIRST_STATE.containsKey(f)) {
					FIRST_STATE.put(f, f.get(null));
				} else {
					f.set(null, FIRST_STATE.get(f));
				}
			}
		}
	}

	/** Does the host's part: starts or stops SocketService when the app has asked for it. */
	protected void host() {
		Intent started;
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			if (started.getComponent().getClassName().equals(SocketService.class.getName())) {
				if (service == null) {
					service = Robolectric.buildService(SocketService.class, started).create();
				}
				service.startCommand(0, 1);
			}
		}
		if (shadowOf(app).getNextStoppedService() != null && service != null) {
			service.destroy();
			service = null;
		}
	}

	/** Idles the main looper, hosting the service, until the condition holds (at most 10 s). */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			host();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call()) {
				return;
			}
			assertTrue("condition not met in time", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	protected void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	/** Waits until the app starts an activity of the class and returns its intent. */
	protected Intent waitForIntent(final Class<? extends Activity> type) throws Exception {
		final Intent[] found = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Intent next;
				while ((next = shadowOf(app).getNextStartedActivity()) != null) {
					if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
						found[0] = next;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** Waits until the app starts an activity of the class and starts it as the host does. */
	protected <T extends Activity> T waitForActivity(Class<T> type) throws Exception {
		return open(type, waitForIntent(type));
	}

	protected <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent);
		return c.setup().get();
	}

	protected LoginWatchActivity openLogin() {
		return Robolectric.buildActivity(LoginWatchActivity.class).setup().get();
	}

	/** Logs in from the launcher screen as a user would and returns the home screen it opens. */
	protected HomeActivity login(String name, String password) throws Exception {
		LoginWatchActivity login = openLogin();
		type(login, R.id.et_name, name);
		type(login, R.id.et_password, password);
		click(login, R.id.bt_start);
		return waitForActivity(HomeActivity.class);
	}

	protected HomeActivity login() throws Exception {
		return login("13800000001", "secret1");
	}

	/** Logs in and waits until the app holds the account's watches. */
	protected HomeActivity loginWithDevices() throws Exception {
		HomeActivity home = login();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return MyApplication.getDevList() != null && !MyApplication.getDevList().isEmpty();
			}
		});
		return home;
	}

	/** Logs in and waits until the app holds the account's watches and its message groups. */
	protected HomeActivity home() throws Exception {
		HomeActivity home = loginWithDevices();
		waitFor(() -> MyApplication.getIDBean() != null);
		return home;
	}

	/** Taps a view and returns the screen of the class that the tap opens. */
	protected <T extends Activity> T tap(Activity from, int id, Class<T> next) throws Exception {
		click(from, id);
		return waitForActivity(next);
	}

	/** Opens the My tab once the home tab has loaded the watches and the user (it fails on a reply after it is left). */
	protected HomeActivity myTab(HomeActivity home) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return MyApplication.getDevList() != null && MyApplication.getInstance().getMyUser() != null;
			}
		});
		click(home, R.id.ll_fragment_my_info);
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	/** Taps a row of the My tab and returns the screen of the class that the tap opens. */
	protected <T extends Activity> T myRow(HomeActivity home, int row, Class<T> next) throws Exception {
		return tap(myTab(home), row, next);
	}

	/** Taps the location tab's map, which opens the full map home; waits until it shows the watch's marker and info window. */
	protected MainActivity mapHome(HomeActivity home) throws Exception {
		showTab(home, R.id.ll_fragment_location, R.id.mapView_location);
		MainActivity main = tap(home, R.id.mapView_location, MainActivity.class);
		AMap map = map(main);
		waitFor(() -> map.getMarkers().size() > 0 && map.getMarkers().get(0).getInfoWindowView() != null);
		return main;
	}

	/** The map home's map. */
	protected static AMap map(MainActivity main) {
		return ((MapView) main.findViewById(R.id.mapView_home)).getMap();
	}

	/** Opens the tools menu from the map home's menu, for the watch chosen there from its list. */
	protected AToolsActivity tools(HomeActivity home, int watch) throws Exception {
		MainActivity main = mapHome(home);
		waitFor(() -> MyApplication.getDevList() != null && MyApplication.getDevList().size() > watch);
		click(main, R.id.ib_home_xiala);
		((ListView) popupView(R.id.lv_show_user_name)).performItemClick(null, watch, watch);
		click(main, R.id.bt_add);
		popupView(R.id.tv_show_tools).performClick();
		return waitForActivity(AToolsActivity.class);
	}

	/** Taps a home tab and waits until the screen holds the view. */
	protected void showTab(final HomeActivity home, int tab, final int view) throws Exception {
		click(home, tab);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.findViewById(view) != null;
			}
		});
	}

	/** Hands a finished screen's result back to the screen that started it for a result, as the system does. */
	protected static void handBack(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** A view of the latest popup window. */
	protected View popupView(int id) {
		return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue("not clickable: " + a.getResources().getResourceEntryName(id), v.performClick());
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of a TextView inside the view (a list row, say). */
	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The row view a list's adapter makes for the position. */
	protected static View row(Activity a, int list, int position) {
		ListView v = (ListView) a.findViewById(list);
		return v.getAdapter().getView(position, null, v);
	}

	/** Taps a list's row as a user does. */
	protected static void tapRow(Activity a, int list, int position) {
		((ListView) a.findViewById(list)).performItemClick(row(a, list, position), position, position);
	}

	/** The rows a list's adapter holds. */
	protected static int rows(Activity a, int list) {
		return ((ListView) a.findViewById(list)).getAdapter().getCount();
	}

	/** The rows a list holds, once it shows the first. */
	protected static int shownRows(Activity a, int list) {
		ListView v = (ListView) a.findViewById(list);
		return v == null || v.getChildCount() == 0 ? 0 : v.getAdapter().getCount();
	}
}
