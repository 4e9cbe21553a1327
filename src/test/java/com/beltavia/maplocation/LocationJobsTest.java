package com.beltavia.maplocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.ui.activity.AToolsActivity;
import com.beltavia.maplocation.ui.activity.BindingWatchActivity;
import com.beltavia.maplocation.ui.activity.CTBActivity;
import com.beltavia.maplocation.ui.activity.CommunicationMessageActivity;
import com.beltavia.maplocation.ui.activity.ElectronicPenActivity;
import com.beltavia.maplocation.ui.activity.EvaluateActivity;
import com.beltavia.maplocation.ui.activity.FamiliesSchoolConnectionActivity;
import com.beltavia.maplocation.ui.activity.FindWatchActivity;
import com.beltavia.maplocation.ui.activity.GJDemandActivity;
import com.beltavia.maplocation.ui.activity.GJFragmentData;
import com.beltavia.maplocation.ui.activity.HomeActivity;
import com.beltavia.maplocation.ui.activity.HomeMyInfoActivity;
import com.beltavia.maplocation.ui.activity.MainActivity;
import com.beltavia.maplocation.ui.activity.NaoZhongActivity;
import com.beltavia.maplocation.ui.activity.PayActivity;
import com.beltavia.maplocation.ui.activity.RankingActivity;
import com.beltavia.maplocation.ui.activity.SMSActivity;
import com.beltavia.maplocation.ui.activity.StatisticsActivity;
import com.beltavia.maplocation.ui.activity.WatchManageActivity;
import com.beltavia.maplocation.ui.fragment.LocationFragment;
import com.brireto.khzs.maplocation.R;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Location, tracks and the old map home. */
public class LocationJobsTest extends JobTest {

	/**
	 * 小明's track today, oldest first (just after midnight, so it is before any run time); its last point is
	 * its current position. 小刚 and 小红 have no track today; 小红 has no SIM; 王家长 has no watch.
	 */
	private static final String DATA = "account 13800000001 secret1 张家长\n"
			+ "account 13800000002 secret2 李家长\n"
			+ "account 13800000003 secret3 王家长\n"
			+ "group 10017 1 SOS消息\n"
			+ "watch 864768011234567 13800000001 13900000009 小明\n"
			+ "watch 864768012222222 13800000001 13900000008 小刚\n"
			+ "watch 864768019999999 13800000002 - 小红\n"
			+ "position 864768011234567 today 00:00:11 39.90 116.40 90 1 0 北京市东城区东华门\n"
			+ "position 864768011234567 today 00:00:22 39.91 116.41 95 1 0 北京市东城区王府井\n"
			+ "position 864768011234567 today 00:00:33 39.92 116.42 100 1 1 北京市东城区景山\n"
			+ "position 864768012222222 2020-01-01 10:00:00 39.80 116.30 60 1 0 北京市丰台区\n"
			+ "position 864768019999999 2020-01-01 10:00:00 39.93 116.37 50 1 0 北京市西城区\n";

	@Override
	protected String data() {
		return DATA;
	}

	@After
	public void stopTimers() throws Exception {
		LocationFragment.stopSSTask();
		MainActivity.stopSSTask();
		MainActivity.stopTask();
		Field hold = LocationFragment.class.getDeclaredField("timer");
		hold.setAccessible(true);
		if (hold.get(null) != null) {
			((Timer) hold.get(null)).cancel();
		}
	}

	@Test
	public void locationOnTheMap() throws Exception {
		HomeActivity home = loginWithDevices();
		final AMap map = locationTab(home);
		Marker m = map.getMarkers().get(0);
		assertEquals("电量100%", text(m, R.id.dianliang_bfb));
		assertEquals("北京市东城区景山", text(m, R.id.et_dingwei_juti));
		assertEquals("基站定位", text(m, R.id.tv_show_location_type));
		assertEquals("00:00", text(m, R.id.tv_dingwei_time));
		assertEquals(39.92, m.getPosition().latitude, 1e-6);
		// a swipe to the second watch shows its position
		((ViewPager) home.findViewById(R.id.location_viewpage)).setCurrentItem(1);
		waitFor(() -> map.getMarkers().size() > 0 && map.getMarkers().get(0).getInfoWindowView() != null
				&& "北京市丰台区".equals(text(map.getMarkers().get(0), R.id.et_dingwei_juti)));
		assertEquals("电量60%", text(map.getMarkers().get(0), R.id.dianliang_bfb));
		assertEquals(39.80, map.getMarkers().get(0).getPosition().latitude, 1e-6);
	}

	@Test
	public void dialTheWatch() throws Exception {
		Marker m = locationTab(login()).getMarkers().get(0);
		m.getInfoWindowView().findViewById(R.id.tv_dingwei_bohao).performClick();
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000009", dial.getDataString());
	}

	@Test
	public void dialTheWatchWithoutSim() throws Exception {
		Marker m = locationTab(login("13800000002", "secret2")).getMarkers().get(0);
		m.getInfoWindowView().findViewById(R.id.tv_dingwei_bohao).performClick();
		assertEquals("没有设置SIM号码.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void realTimeOrStandbyMode() throws Exception {
		HomeActivity home = login();
		locationTab(home);
		click(home, R.id.ib_home_shishi);
		waitForToast("实时跟踪模式成功");
		assertFalse(home.findViewById(R.id.ib_home_shishi).isEnabled());
		click(home, R.id.ib_home_daiji);
		waitForToast("待机模式成功");
		assertFalse(home.findViewById(R.id.ib_home_daiji).isEnabled());
	}

	@Test
	public void modesWithoutWatch() throws Exception {
		HomeActivity home = login("13800000003", "secret3");
		click(home, R.id.ll_fragment_location);
		home.getFragmentManager().executePendingTransactions();
		click(home, R.id.ib_home_shishi);
		assertEquals("查询不到设备，不能设置实时模式", ShadowToast.getTextOfLatestToast());
		click(home, R.id.ib_home_daiji);
		assertEquals("查询不到设备，不能设置待机模式", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void followAgainstThePhone() throws Exception {
		LocationManagerProxy.setPhonePosition(39.93, 116.42);
		HomeActivity home = login();
		AMap map = locationTab(home);
		click(home, R.id.ib_home_gz);
		assertEquals(2, map.getMarkers().size());
		Marker phone = map.getMarkers().get(1);
		assertEquals("我的位置", phone.getTitle());
		assertTrue(phone.getSnippet(), phone.getSnippet().matches("距离设备:1[01]\\d\\d\\.\\d+米"));
		assertEquals(1, map.getPolylines().size());
	}

	/** A watch that has reported no position yet: the follow button asks it for one again. */
	@Test
	public void followBeforeAnyPosition() throws Exception {
		server.push("watch 864768013333333 13800000003 13900000007 小亮");
		HomeActivity home = login("13800000003", "secret3");
		showTab(home, R.id.ll_fragment_location, R.id.ib_home_gz);
		waitFor(() -> server.received().contains(0x11));
		shadowOf(Looper.getMainLooper()).idle();
		click(home, R.id.ib_home_gz);
		waitFor(() -> server.received().stream().filter(c -> c == 0x11).count() >= 2);
	}

	/** The request goes out; the reply only reaches a log line (SocketResponseNio.methodGetNearbyStudent). */
	@Test
	public void nearbyClassmates() throws Exception {
		HomeActivity home = login();
		locationTab(home);
		click(home, R.id.ib_home_fjtx);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.received().contains(0xE2);
			}
		});
	}

	@Test
	public void todaysTrack() throws Exception {
		HomeActivity home = login();
		locationTab(home);
		click(home, R.id.ib_home_gj);
		GJFragmentData track = waitForActivity(GJFragmentData.class);
		final AMap map = ((MapView) track.findViewById(R.id.mapView_location_fragment)).getMap();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return titled(map, "终点") != null;
			}
		});
		assertEquals(39.90, titled(map, "起点").getPosition().latitude, 1e-6);
		assertEquals(39.92, titled(map, "终点").getPosition().latitude, 1e-6);
		Polyline line = map.getPolylines().get(map.getPolylines().size() - 1);
		assertEquals(3, line.getPoints().size());
		Marker point = null;
		for (Marker m : map.getMarkers()) {
			point = m.getTitle() != null && m.getTitle().endsWith("位置描述:北京市东城区王府井") ? m : point;
		}
		assertEquals(39.91, point.getPosition().latitude, 1e-6);
	}

	/** A point the watch reported abroad is left off the track; the points after it stay. */
	@Test
	public void todaysTrackWithAPointAbroad() throws Exception {
		server.push("position 864768011234567 today 00:00:15 35.68 139.69 90 1 0 日本东京都");
		HomeActivity home = login();
		locationTab(home);
		click(home, R.id.ib_home_gj);
		GJFragmentData track = waitForActivity(GJFragmentData.class);
		AMap map = ((MapView) track.findViewById(R.id.mapView_location_fragment)).getMap();
		waitFor(() -> titled(map, "终点") != null);
		assertEquals(39.90, titled(map, "起点").getPosition().latitude, 1e-6);
		assertEquals(39.92, titled(map, "终点").getPosition().latitude, 1e-6);
		assertEquals(3, map.getPolylines().get(map.getPolylines().size() - 1).getPoints().size());
	}

	@Test
	public void todaysTrackEmpty() throws Exception {
		HomeActivity home = login("13800000002", "secret2");
		locationTab(home);
		click(home, R.id.ib_home_gj);
		waitForActivity(GJFragmentData.class);
		waitForToast("没有轨迹数据");
	}

	@Test
	public void trackPoints() throws Exception {
		HomeActivity home = login();
		locationTab(home);
		click(home, R.id.ib_home_gj);
		GJFragmentData track = waitForActivity(GJFragmentData.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return MyApplication.getDevLoction() != null && MyApplication.getDevLoction().size() == 3;
			}
		});
		click(track, R.id.bt_gj_fragment_show);
		GJDemandActivity points = waitForActivity(GJDemandActivity.class);
		assertEquals("小明", text(points, R.id.tv_show_gj_name));
		assertEquals(3, rows(points, R.id.list_show_gj));
		View row = row(points, R.id.list_show_gj, 1);
		assertTrue(text(row, R.id.show_gj_time).endsWith("  00:00:22"));
		assertEquals("北京市东城区王府井", text(row, R.id.show_gj_content));
		type(points, R.id.et_import_location, "东城区");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, rows(points, R.id.list_show_gj));
		assertTrue(text(row(points, R.id.list_show_gj, 0), R.id.show_gj_time).endsWith(" 0:0:11"));
		type(points, R.id.et_import_location, "景山");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, rows(points, R.id.list_show_gj));
		assertEquals("北京市东城区景山", text(row(points, R.id.list_show_gj, 0), R.id.show_gj_content));
		assertTrue(text(row(points, R.id.list_show_gj, 0), R.id.show_gj_time).endsWith(" 0:0:33"));
	}

	@Test
	public void findTheWatch() throws Exception {
		AToolsActivity tools = tools(login(), 1);
		click(tools, R.id.ib_toolset_chazhao);
		FindWatchActivity find = waitForActivity(FindWatchActivity.class);
		final AMap map = ((MapView) find.findViewById(R.id.mapView)).getMap();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return map.getMarkers().size() > 0 && map.getMarkers().get(0).getInfoWindowView() != null;
			}
		});
		Marker m = map.getMarkers().get(0);
		assertEquals("小刚", m.getTitle());
		assertEquals("电量60%", text(m, R.id.dianliang_bfb));
		assertEquals("北京市丰台区", text(m, R.id.et_dingwei_juti));
		assertTrue(MyApplication.getInstance().getMyUser() != null);
		shadowOf(app).clearNextStartedActivities();
		m.getInfoWindowView().findViewById(R.id.tv_dingwei_bohao).performClick();
		assertEquals("tel:13900000008", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void mainHomeShowsTheWatch() throws Exception {
		AMap map = map(mainHome());
		Marker m = map.getMarkers().get(0);
		assertEquals("小明", m.getTitle());
		assertEquals("电量100%", text(m, R.id.dianliang_bfb));
		assertEquals("北京市东城区景山", text(m, R.id.et_dingwei_juti));
		m.getInfoWindowView().findViewById(R.id.tv_dingwei_bohao).performClick();
		assertEquals("tel:13900000009", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void mainHomeSwitchesWatch() throws Exception {
		MainActivity home = mainHome();
		final AMap map = map(home);
		click(home, R.id.ib_home_xiala);
		ListView list = (ListView) popupView(R.id.lv_show_user_name);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return titled(map, "小刚") != null;
			}
		});
		assertEquals(39.80, titled(map, "小刚").getPosition().latitude, 1e-6);
		assertEquals("小刚", text(home, R.id.tv_show_yonghu_name));
	}

	@Test
	public void mainHomeWorkMode() throws Exception {
		MainActivity home = mainHome();
		click(home, R.id.ib_home_shishi);
		waitForToast("实时跟踪模式成功");
		click(home, R.id.ib_home_daiji);
		waitForToast("待机模式成功");
	}

	@Test
	public void mainHomeFollows() throws Exception {
		LocationManagerProxy.setPhonePosition(39.93, 116.42);
		MainActivity home = mainHome();
		click(home, R.id.ib_home_gz);
		Marker phone = titled(map(home), "我的位置");
		assertTrue(phone.getSnippet(), phone.getSnippet().matches("距离设备:1[01]\\d\\d\\.\\d+米"));
		assertEquals(1, map(home).getPolylines().size());
	}

	/** A watch that has reported no position yet: follow draws nothing. */
	@Test
	public void mainHomeFollowBeforeAnyPosition() throws Exception {
		server.push("watch 864768013333333 13800000003 13900000007 小华");
		HomeActivity home = login("13800000003", "secret3");
		showTab(home, R.id.ll_fragment_location, R.id.mapView_location);
		MainActivity main = tap(home, R.id.mapView_location, MainActivity.class);
		waitFor(() -> "小华".equals(text(main, R.id.tv_show_yonghu_name)));
		click(main, R.id.ib_home_gz);
		assertEquals(0, map(main).getMarkers().size());
	}

	@Test
	public void mainHomeTrackForRange() throws Exception {
		MainActivity home = mainHome();
		final AMap map = map(home);
		click(home, R.id.ib_home_gj);
		Dialog picker = ShadowDialog.getLatestDialog();
		// the start time as picked on the time picker
		((TextView) picker.findViewById(R.id.start_time_time)).setText("00:00:00");
		picker.findViewById(R.id.button_set).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return titled(map, "终点") != null;
			}
		});
		assertEquals(39.92, titled(map, "终点").getPosition().latitude, 1e-6);
		assertEquals(3, map.getPolylines().get(map.getPolylines().size() - 1).getPoints().size());
	}

	@Test
	public void mainHomeShortcuts() throws Exception {
		MainActivity home = mainHome();
		int[] ids = { R.id.ib_home_sms, R.id.ib_home_tongxun, R.id.ib_home_jxt, R.id.ib_home_ctb, R.id.ib_home_evaluate,
				R.id.ib_home_xb, R.id.ib_home_phb, R.id.ib_home_statistics, R.id.lk_home_nz, R.id.ib_home_dzwl, R.id.bt_my };
		Class<?>[] screens = { SMSActivity.class, CommunicationMessageActivity.class,
				FamiliesSchoolConnectionActivity.class, CTBActivity.class, EvaluateActivity.class, PayActivity.class,
				RankingActivity.class, StatisticsActivity.class, NaoZhongActivity.class, ElectronicPenActivity.class,
				HomeMyInfoActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(home, ids[i]);
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
		int[] menu = { R.id.tv_show_tools, R.id.tv_watch_manage };
		Class<?>[] menuScreens = { AToolsActivity.class, WatchManageActivity.class };
		for (int i = 0; i < menu.length; i++) {
			click(home, R.id.bt_add);
			popupView(menu[i]).performClick();
			assertEquals(menuScreens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
		click(home, R.id.bt_add);
		popupView(R.id.tv_pinless_watch).performClick();
		waitForActivity(BindingWatchActivity.class);
	}

	/** The old map home, opened from the location tab's map after login. */
	private MainActivity mainHome() throws Exception {
		MainActivity home = mapHome(login());
		shadowOf(app).clearNextStartedActivities();
		return home;
	}

	/** Opens the location tab and waits until the watch's marker with its info window is on the map. */
	private AMap locationTab(HomeActivity home) throws Exception {
		click(home, R.id.ll_fragment_location);
		home.getFragmentManager().executePendingTransactions();
		Fragment f = home.getFragmentManager().findFragmentById(R.id.fl_home_fragment);
		final AMap map = ((MapView) f.getView().findViewById(R.id.mapView_location)).getMap();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return map.getMarkers().size() > 0 && map.getMarkers().get(0).getInfoWindowView() != null;
			}
		});
		return map;
	}

	private static Marker titled(AMap map, String title) {
		for (Marker m : map.getMarkers()) {
			if (title.equals(m.getTitle())) {
				return m;
			}
		}
		return null;
	}

	private static String text(Marker m, int id) {
		return ((TextView) m.getInfoWindowView().findViewById(id)).getText().toString();
	}
}
