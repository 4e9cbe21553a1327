package com.beltavia.maplocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.ui.activity.AToolsActivity;
import com.beltavia.maplocation.ui.activity.BDWatchSim;
import com.beltavia.maplocation.ui.activity.BindingSchoolActivity;
import com.beltavia.maplocation.ui.activity.BindingWatchActivity;
import com.beltavia.maplocation.ui.activity.ChooseBJActivity;
import com.beltavia.maplocation.ui.activity.ChooseNJActivity;
import com.beltavia.maplocation.ui.activity.ChooseSchoolActivity;
import com.beltavia.maplocation.ui.activity.CompletePinlessActivity;
import com.beltavia.maplocation.ui.activity.HandSerialNumberActivity;
import com.beltavia.maplocation.ui.activity.HomeActivity;
import com.beltavia.maplocation.ui.activity.MainActivity;
import com.beltavia.maplocation.ui.activity.ShowUnwrapActivity;
import com.beltavia.maplocation.ui.activity.WalkDataActivity;
import com.beltavia.maplocation.ui.activity.WatchDermaActivity;
import com.beltavia.maplocation.ui.activity.WatchDetailsActivity;
import com.beltavia.maplocation.ui.activity.WatchManageActivity;
import com.beltavia.maplocation.ui.fragment.ActivityDevInfo;
import com.beltavia.maplocation.ui.fragment.FirstFragment;
import com.beltavia.maplocation.ui.fragment.LocationFragment;
import com.beltavia.maplocation.ui.fragment.MyInfoFragment;
import com.beltavia.maplocation.zxing.MipcaActivityCapture;
import com.brireto.khzs.maplocation.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Home dashboard and the watches: bind, list, details, unbind. */
public class WatchJobsTest extends JobTest {

	private static final String NEW_WATCH = "864768012345678";

	@Override
	protected String data() {
		return BASE_DATA + "watch 864768011230000 13800000001 13900000008 小红\n"
				+ "account 13800000002 secret2 李家长\n"
				+ "watch " + NEW_WATCH + " - - 新手表\n"
				+ "node 1 0 实验小学\nnode 2 1 三年级\nnode 3 2 二班\n";
	}

	@Test
	public void homeDashboardShowsOwnersAndTabsSwitch() throws Exception {
		HomeActivity home = loadedHome();
		assertEquals(2, MyApplication.getDevList().size());
		assertEquals("小明", shownWatch(home, R.id.first_quantity_viewpage));
		assertEquals("张家长", MyApplication.getInstance().getMyUser().getSelfBean().getName());
		tab(home, R.id.ll_fragment_location, LocationFragment.class);
		tab(home, R.id.ll_fragment_my_info, MyInfoFragment.class);
		assertEquals("小明", shownWatch(home, R.id.setting_viewpage));
		tab(home, R.id.ll_fragment_first, FirstFragment.class);
	}

	@Test
	public void chooseWatchHoldsAcrossTabs() throws Exception {
		HomeActivity home = loadedHome();
		click(home, R.id.bt_first_you);
		assertEquals(1, MyApplication.getmArg());
		tab(home, R.id.ll_fragment_location, LocationFragment.class);
		assertEquals("小红", shownWatch(home, R.id.location_viewpage));
		tab(home, R.id.ll_fragment_my_info, MyInfoFragment.class);
		assertEquals("小红", shownWatch(home, R.id.setting_viewpage));
		// a swipe back to the first watch
		((ViewPager) home.findViewById(R.id.setting_viewpage)).setCurrentItem(0);
		tab(home, R.id.ll_fragment_first, FirstFragment.class);
		assertEquals("小明", shownWatch(home, R.id.first_quantity_viewpage));
		assertEquals(0, MyApplication.getmArg());
	}

	@Test
	public void bindWatchByQrCodeThenRegisterItsSim() throws Exception {
		HomeActivity home = loadedHome();
		tab(home, R.id.ll_fragment_my_info, MyInfoFragment.class);
		click(home, R.id.bt_add_dev);
		BindingWatchActivity binding = waitForActivity(BindingWatchActivity.class);
		click(binding, R.id.bt_scan);
		MipcaActivityCapture capture = waitForActivity(MipcaActivityCapture.class);
		Field f = MipcaActivityCapture.class.getDeclaredField("camera");
		f.setAccessible(true);
		Camera camera = (Camera) f.get(capture);
		shadowOf(camera).invokePreviewCallback(qrFrame(NEW_WATCH, camera.getParameters().getPreviewSize()));
		handBack(binding, capture);
		HandSerialNumberActivity serial = waitForActivity(HandSerialNumberActivity.class);
		assertEquals(NEW_WATCH, text(serial, R.id.et_manually_input_xuh));
		click(serial, R.id.bt_next_pinless);
		CompletePinlessActivity complete = waitForActivity(CompletePinlessActivity.class);
		name(complete, "小刚");
		click(complete, R.id.bt_complete_bound);
		waitForToast("绑定成功");
		BDWatchSim sim = waitForActivity(BDWatchSim.class);
		type(sim, R.id.et_manually_input_wt_phone, "13900000007");
		click(sim, R.id.bt_relieve_phone);
		waitForToast("登记成功");
		waitForActivity(HomeActivity.class);
		waitFor(() -> MyApplication.getDevList() != null);
		assertEquals(3, MyApplication.getDevList().size());
		DeviceListInfo watch = MyApplication.getDevList().get(2);
		assertEquals(NEW_WATCH, watch.getId());
		assertEquals("小刚", watch.getOwnerName());
		assertEquals("13900000007", watch.getSimNum());
	}

	@Test
	public void bindChecksSerialAndSimNumber() throws Exception {
		HomeActivity home = login("13800000002", "secret2");
		tab(home, R.id.ll_fragment_my_info, MyInfoFragment.class);
		click(home, R.id.bt_add_dev);
		click(waitForActivity(BindingWatchActivity.class), R.id.bt_number);
		HandSerialNumberActivity serial = waitForActivity(HandSerialNumberActivity.class);
		type(serial, R.id.et_manually_input_xuh, "ABC123");
		click(serial, R.id.bt_next_pinless);
		waitForToast("设备不存在");
		type(serial, R.id.et_manually_input_xuh, "864768011234567");
		click(serial, R.id.bt_next_pinless);
		waitForToast("设备已经被绑定");
		// a serial the platform does not know, should the bind screen get one
		CompletePinlessActivity complete = open(CompletePinlessActivity.class,
				new Intent(app, CompletePinlessActivity.class).putExtra("number", "ABC123"));
		name(complete, "小刚小刚小");
		click(complete, R.id.bt_complete_bound);
		assertEquals("学生名长度不能大于4", ShadowToast.getTextOfLatestToast());
		name(complete, "小刚");
		click(complete, R.id.bt_complete_bound);
		waitForToast("授权码错误");
		BDWatchSim sim = open(BDWatchSim.class,
				new Intent(app, BDWatchSim.class).putExtra("name", "小刚").putExtra("devId", NEW_WATCH));
		type(sim, R.id.et_manually_input_wt_phone, "12345");
		click(sim, R.id.bt_relieve_phone);
		assertEquals("输入号码格式不正确", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listWatchesAndBindOneToAClass() throws Exception {
		MainActivity main = mapHome(loadedHome());
		WatchManageActivity manage = watchList(main);
		View row = row(manage, R.id.lv_watch_manage_list, 1);
		assertEquals("小红", text(row, R.id.tv_watch_name));
		assertEquals("864768011230000", text(row, R.id.tv_watch_serial_number));
		assertTrue(text(row, R.id.tv_date).matches("\\d{4}-\\d\\d-\\d\\d"));
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_add_binding).getVisibility());
		assertTrue(row.findViewById(R.id.tv_add_binding).performClick());
		BindingSchoolActivity school = waitForActivity(BindingSchoolActivity.class);
		chooseClass(school, R.id.ib_choice_school, R.id.ib_choice_nj, R.id.ib_choice_bj);
		click(school, R.id.bt_binding_finish);
		waitForToast("绑定成功");
		assertTrue(school.isFinishing());
		manage = watchList(main);
		assertEquals("实验小学", text(row(manage, R.id.lv_watch_manage_list, 1), R.id.tv_show_school_name));
		assertEquals("二班", MyApplication.getDevList().get(1).getCclass());
	}

	@Test
	public void watchDetailsShowAndEditNameAndSim() throws Exception {
		HomeActivity home = loadedHome();
		tab(home, R.id.ll_fragment_my_info, MyInfoFragment.class);
		click(home, R.id.bt_setting_you);
		WatchDetailsActivity details = details(home);
		assertEquals("864768011230000", text(details, R.id.et_equipment_number));
		assertEquals("小红", text(details, R.id.et_student_name));
		assertEquals("13900000008", text(details, R.id.et_watch_phone_number));
		assertTrue(text(details, R.id.et_add_time).matches("\\d{4}-\\d\\d-\\d\\d"));
		click(details, R.id.bt_compile_watch);
		type(details, R.id.et_student_name, "小亮");
		type(details, R.id.et_watch_phone_number, "13900000005");
		click(details, R.id.bt_compile_ok);
		waitForToast("登记成功");
		assertTrue(details.isFinishing());
		assertEquals(2, MyApplication.getDevList().size());
		details = details(home);
		assertEquals("小亮", text(details, R.id.et_student_name));
		assertEquals("13900000005", text(details, R.id.et_watch_phone_number));
	}

	@Test
	public void editChecksTheSimNumber() throws Exception {
		HomeActivity home = loadedHome();
		tab(home, R.id.ll_fragment_my_info, MyInfoFragment.class);
		WatchDetailsActivity details = details(home);
		click(details, R.id.bt_compile_watch);
		type(details, R.id.et_watch_phone_number, "1390000");
		click(details, R.id.bt_compile_ok);
		assertEquals("手机号码输入不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(server.received().contains(0x05));
		type(details, R.id.et_watch_phone_number, "13900000005");
		click(details, R.id.bt_compile_ok);
		waitForToast("登记成功");
	}

	@Test
	public void bindSchoolGradeAndClassFromWatchDetails() throws Exception {
		HomeActivity home = loadedHome();
		tab(home, R.id.ll_fragment_my_info, MyInfoFragment.class);
		WatchDetailsActivity details = details(home);
		chooseClass(details, R.id.bt_bd_school, R.id.bt_bd_nj, R.id.bt_bd_bj);
		assertEquals("三年级", text(details, R.id.et_grade_name));
		click(details, R.id.bt_compile_ok);
		waitForToast("绑定成功");
		assertTrue(details.isFinishing());
		details = details(home);
		assertEquals("实验小学", text(details, R.id.et_school_name));
		assertEquals("三年级", text(details, R.id.et_grade_name));
		assertEquals("二班", text(details, R.id.et_banji_name));
		// changing the school, the screen is left only once a new one is chosen
		click(details, R.id.bt_gg_school);
		click(details, R.id.ll_show_watch_details);
		assertEquals("请选择要绑定的学校", ShadowToast.getTextOfLatestToast());
		assertFalse(details.isFinishing());
	}

	@Test
	public void unbindFromWatchListThenFromDetails() throws Exception {
		// the chosen watch is the last one, the one unbound
		HomeActivity first = loadedHome();
		click(first, R.id.bt_first_you);
		WatchManageActivity manage = watchList(mapHome(first));
		assertTrue(row(manage, R.id.lv_watch_manage_list, 1).findViewById(R.id.bt_watch_icon).performClick());
		ShowUnwrapActivity unwrap = waitForActivity(ShowUnwrapActivity.class);
		click(unwrap, R.id.bt_relieve_watch);
		waitForToast("解除学生证成功");
		ActivityController<HomeActivity> again = Robolectric.buildActivity(HomeActivity.class,
				waitForIntent(HomeActivity.class)).setup();
		HomeActivity home = again.get();
		assertEquals("小明", shownWatch(home, R.id.first_quantity_viewpage));
		tab(home, R.id.ll_fragment_my_info, MyInfoFragment.class);
		WatchDetailsActivity details = details(home);
		click(details, R.id.bt_jb_dev);
		waitForToast("解绑成功");
		assertTrue(details.isFinishing());
		// back on the home screen the My tab reloads the list, now empty
		again.pause().stop().restart().start().resume();
		waitFor(() -> MyApplication.getDevList() == null);
		assertEquals("", shownWatch(home, R.id.setting_viewpage));
	}

	/** The skin is chosen for the second watch after the step data screen returns to the tools menu. */
	@Test
	public void switchWatchSkinColour() throws Exception {
		WalkDataActivity walk = tap(tools(loadedHome(), 1), R.id.ib_toolset_walk, WalkDataActivity.class);
		click(walk, R.id.bt_return_tools_home1);
		WatchDermaActivity derma = tap(waitForActivity(AToolsActivity.class), R.id.ib_toolset_derma, WatchDermaActivity.class);
		click(derma, R.id.bt_choose_pink);
		waitForToast("手表皮肤切换成功");
		assertTrue(server.received().contains(0xF8));
		MyApplication.setDevList(null);
		loadedHome();
		assertEquals("红色", MyApplication.getDevList().get(1).getColor());
		assertEquals("无", MyApplication.getDevList().get(0).getColor());
	}

	@Test
	public void basicInfoShowsThePickedWatch() throws Exception {
		HomeActivity home = myTab(loadedHome());
		click(home, R.id.bt_setting_you);
		ActivityDevInfo info = tap(home, R.id.rl_dev_info, ActivityDevInfo.class);
		assertEquals("小红", text(info, R.id.dev_name));
		assertEquals("864768011230000", text(info, R.id.dev_id));
		assertEquals("13900000008", text(info, R.id.dev_sim));
	}

	/** The watch list, from the map home's menu. */
	private WatchManageActivity watchList(MainActivity main) throws Exception {
		click(main, R.id.bt_add);
		popupView(R.id.tv_watch_manage).performClick();
		return waitForActivity(WatchManageActivity.class);
	}

	private HomeActivity loadedHome() throws Exception {
		HomeActivity home = login();
		waitFor(() -> MyApplication.getDevList() != null && MyApplication.getInstance().getUserList() != null);
		return home;
	}

	/** Opens the chosen watch's details from the My tab. */
	private WatchDetailsActivity details(HomeActivity home) throws Exception {
		click(home, R.id.rl_setting_dev);
		return waitForActivity(WatchDetailsActivity.class);
	}

	/** Taps a home tab and checks the fragment it shows. */
	private void tab(HomeActivity home, int id, Class<? extends Fragment> shown) throws Exception {
		click(home, id);
		waitFor(() -> shown.isInstance(home.getFragmentManager().findFragmentById(R.id.fl_home_fragment)));
	}

	/** The owner names shown on the pages of a device pager (only the chosen page is named). */
	private static String shownWatch(Activity a, int pagerId) {
		ViewPager pager = (ViewPager) a.findViewById(pagerId);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < pager.getChildCount(); i++) {
			names.append(text(pager.getChildAt(i), R.id.tv_view_pager_name).trim());
		}
		return names.toString();
	}

	/** Names the student through CompletePinless's rename dialog. */
	private static void name(CompletePinlessActivity complete, String name) {
		click(complete, R.id.bt_new_name);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.et_new_equipment_name)).setText(name);
		assertTrue(dialog.findViewById(R.id.bt_confirm).performClick());
	}

	/** Picks the stand-in's school, grade and class through the three pickers, as a user taps them. */
	private void chooseClass(Activity caller, int schoolButton, int gradeButton, int classButton) throws Exception {
		click(caller, schoolButton);
		pick(caller, ChooseSchoolActivity.class, R.id.show_school_list, "实验小学");
		click(caller, gradeButton);
		pick(caller, ChooseNJActivity.class, R.id.show_nj_list, "三年级");
		click(caller, classButton);
		pick(caller, ChooseBJActivity.class, R.id.show_bj_list, "二班");
	}

	/** Waits for the picker the caller opens, taps the named row and hands the picker's result back. */
	private void pick(Activity caller, Class<? extends Activity> picker, int listId, String name) throws Exception {
		Activity p = waitForActivity(picker);
		ListView list = (ListView) p.findViewById(listId);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (text(row, R.id.tv_show_group).equals(name)) {
				list.performItemClick(row, i, i);
			}
		}
		handBack(caller, p);
	}

	/** A camera preview frame (NV21) showing the QR code of the text. */
	private static byte[] qrFrame(String content, Camera.Size size) throws Exception {
		int side = Math.min(size.width, size.height) - 40;
		BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, side, side);
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 0x80);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				int mx = x - (size.width - side) / 2;
				int my = y - (size.height - side) / 2;
				boolean dark = mx >= 0 && my >= 0 && mx < side && my < side && m.get(mx, my);
				frame[y * size.width + x] = (byte) (dark ? 0x10 : 0xEB);
			}
		}
		return frame;
	}
}
