package com.beltavia.maplocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.beltavia.maplocation.bean.DeviceFence;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.ui.activity.ElectronicPenActivity;
import com.beltavia.maplocation.ui.activity.HomeActivity;
import com.beltavia.maplocation.ui.activity.LocationGoWhereActivity;
import com.brireto.khzs.maplocation.R;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The watch's circular fence, from the fence screen and from the location tab. */
public class FenceJobsTest extends JobTest {

	private static final String WATCH = "864768011234567";

	@Rule
	public TestName test = new TestName();

	/** For the tests named "...Fence...": the watch already holds a fence of 1000 m, switched on. */
	@Override
	protected String data() {
		return BASE_DATA + (test.getMethodName().contains("Fence") ? "fence " + WATCH + " 39.95 116.35 1000 1\n" : "");
	}

	@Test
	public void createFromMapPick() throws Exception {
		click(mapHome(loginWithDevices()), R.id.ib_home_dzwl);
		ActivityController<ElectronicPenActivity> penScreen = Robolectric.buildActivity(ElectronicPenActivity.class,
				waitForIntent(ElectronicPenActivity.class)).setup();
		ElectronicPenActivity pen = penScreen.get();
		click(pen, R.id.et_go_where);
		penScreen.pause();
		LocationGoWhereActivity go = waitForActivity(LocationGoWhereActivity.class);
		AMap map = located(go);
		click(go, R.id.bt_add_wl);
		((SeekBar) go.findViewById(R.id.seekbar)).setProgress(6);
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.91, 116.41), 18));
		shadowOf(Looper.getMainLooper()).idle();
		go.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		handBack(pen, go);
		penScreen.resume();
		assertEquals("39.91,116.41", text(pen, R.id.et_go_where));
		assertEquals(View.VISIBLE, pen.findViewById(R.id.ib_weilan_zhuangtaiyi_k).getVisibility());

		click(pen, R.id.tv_save_weilan);
		waitForToast("设置围栏成功");
		assertTrue(pen.isFinishing());
		DeviceFence kept = fenceAfterNewLogin();
		pen = fenceScreen();
		assertEquals(kept.getLat() + "," + kept.getLon(), text(pen, R.id.et_go_where));
		assertEquals(View.VISIBLE, pen.findViewById(R.id.ib_weilan_zhuangtaiyi_k).getVisibility());
		assertEquals(39.91, Double.parseDouble(kept.getLat()), 0.0001);
		assertEquals(116.41, Double.parseDouble(kept.getLon()), 0.0001);
		assertEquals("300", kept.getRadius());
		assertEquals(1, kept.getStatus());
	}

	@Test
	public void editFenceWithCustomRadius() throws Exception {
		ElectronicPenActivity pen = fenceScreen();
		assertEquals("39.95,116.35", text(pen, R.id.et_go_where));
		assertEquals(View.VISIBLE, pen.findViewById(R.id.ib_weilan_zhuangtaier_k).getVisibility());
		click(pen, R.id.ib_weilan_zhuangtaiqt_g);
		type(pen, R.id.et_show_weilan_meter, "6000");
		click(pen, R.id.tv_save_weilan);
		assertEquals("自定义围栏范围请设置在50~5000在之间", ShadowToast.getTextOfLatestToast());
		type(pen, R.id.et_show_weilan_meter, "2500");
		click(pen, R.id.tv_save_weilan);
		waitForToast("修改围栏成功");
		assertEquals("2500", fenceAfterNewLogin().getRadius());
	}

	@Test
	public void switchFenceOffAndOn() throws Exception {
		ElectronicPenActivity pen = fenceScreen();
		click(pen, R.id.ib_weilan_kaiguan_k);
		waitForToast("关闭围栏成功");
		assertEquals(View.VISIBLE, pen.findViewById(R.id.ib_weilan_kaiguan_g).getVisibility());
		assertEquals(0, fenceAfterNewLogin().getStatus());
		pen = fenceScreen();
		assertEquals(View.VISIBLE, pen.findViewById(R.id.ib_weilan_kaiguan_g).getVisibility());
		click(pen, R.id.ib_weilan_kaiguan_g);
		waitForToast("开启围栏成功");
		assertEquals(View.VISIBLE, pen.findViewById(R.id.ib_weilan_kaiguan_k).getVisibility());
		assertEquals(1, fenceAfterNewLogin().getStatus());
	}

	@Test
	public void editASwitchedOffFenceKeepsItOff() throws Exception {
		ElectronicPenActivity pen = fenceScreen();
		click(pen, R.id.ib_weilan_kaiguan_k);
		waitForToast("关闭围栏成功");
		click(pen, R.id.tv_save_weilan);
		waitForToast("修改围栏成功");
		List<DeviceFence> fences = MyApplication.getDevList().get(0).getDevFenceList();
		assertEquals(0, fences.get(fences.size() - 1).getStatus());
	}

	@Test
	public void switchBeforeSavingIsRefused() throws Exception {
		ElectronicPenActivity pen = fenceScreen();
		click(pen, R.id.ib_weilan_kaiguan_g);
		assertEquals("还未添加围栏不能设置打开或者关闭,请先保存", ShadowToast.getTextOfLatestToast());
		assertFalse(server.received().contains(0x26));
	}

	@Test
	public void addFromLocationTab() throws Exception {
		LocationGoWhereActivity go = fromLocationTab();
		AMap map = located(go);
		assertEquals("未添加围栏", text(go, R.id.tv_show_wl_fw));
		click(go, R.id.bt_add_wl);
		((SeekBar) go.findViewById(R.id.seekbar)).setProgress(10);
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.92, 116.42), 18));
		shadowOf(Looper.getMainLooper()).idle();
		type(go, R.id.et_show_wl_fw, "学校");
		click(go, R.id.bt_save_wl);
		waitForToast("添加围栏成功");
		DeviceFence kept = fenceAfterNewLogin();
		assertEquals("学校", kept.getName());
		assertEquals("500", kept.getRadius());
		assertEquals(39.92, Double.parseDouble(kept.getLat()), 0.0001);
	}

	@Test
	public void switchFenceFromLocationTab() throws Exception {
		LocationGoWhereActivity go = fromLocationTab();
		assertEquals("安全区域范围1000米", text(go, R.id.tv_show_wl_fw));
		click(go, R.id.ib_wl_kg);
		waitForToast("设置成功");
		assertEquals(0, fenceAfterNewLogin().getStatus());
	}

	// ---- helpers

	/** The fence screen, after a login, from the map home's ib_home_dzwl. */
	private ElectronicPenActivity fenceScreen() throws Exception {
		return tap(mapHome(loginWithDevices()), R.id.ib_home_dzwl, ElectronicPenActivity.class);
	}

	private LocationGoWhereActivity fromLocationTab() throws Exception {
		HomeActivity home = loginWithDevices();
		showTab(home, R.id.ll_fragment_location, R.id.ib_home_dzwl);
		click(home, R.id.ib_home_dzwl);
		return waitForActivity(LocationGoWhereActivity.class);
	}

	/** Waits until the screen has drawn the watch's reported position and its fence circle. */
	private AMap located(LocationGoWhereActivity go) throws Exception {
		final AMap map = ((MapView) go.findViewById(R.id.seek_mapView)).getMap();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !map.getCircles().isEmpty();
			}
		});
		return map;
	}

	/** The watch's last fence as the platform hands it to the app started afresh (no list cached) and logged in. */
	private DeviceFence fenceAfterNewLogin() throws Exception {
		MyApplication.setDevList(null);
		loginWithDevices();
		List<DeviceFence> fences = MyApplication.getDevList().get(0).getDevFenceList();
		return fences.get(fences.size() - 1);
	}
}
