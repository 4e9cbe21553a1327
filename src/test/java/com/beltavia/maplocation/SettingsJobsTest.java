package com.beltavia.maplocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.ui.activity.AToolsActivity;
import com.beltavia.maplocation.ui.activity.AddNaoZhongActivity;
import com.beltavia.maplocation.ui.activity.AssistActivity;
import com.beltavia.maplocation.ui.activity.ExamineWatchDianLiangActivity;
import com.beltavia.maplocation.ui.activity.FindWatchActivity;
import com.beltavia.maplocation.ui.activity.HomeActivity;
import com.beltavia.maplocation.ui.activity.InfoNoDisturbing;
import com.beltavia.maplocation.ui.activity.MainActivity;
import com.beltavia.maplocation.ui.activity.NaoZhongActivity;
import com.beltavia.maplocation.ui.activity.SetNaoZhongRepetitionNumberActivity;
import com.beltavia.maplocation.ui.fragment.ActivityGuanji;
import com.beltavia.maplocation.ui.fragment.ActivityLocationType;
import com.beltavia.maplocation.ui.fragment.ActivityNaoZhong;
import com.beltavia.maplocation.util.ProgressUtil;
import com.brireto.khzs.maplocation.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Alarms and watch settings. */
public class SettingsJobsTest extends JobTest {

	private static final String WATCH = "864768011234567";
	/** A second watch of the account, offline, with 60% battery. */
	private static final String[] SECOND_WATCH = { "watch 864768011234568 13800000001 13900000008 小红",
			"position 864768011234568 today 08:40:00 39.91 116.41 60 0 1 北京市西城区" };

	@Override
	protected String data() {
		return BASE_DATA + "ring " + WATCH + " 7:30:0 1 5 起床\n";
	}

	@Test
	public void viewAndSwitchAlarm() throws Exception {
		NaoZhongActivity list = alarms();
		View row = row(list, 0);
		assertEquals("起床", text(row, R.id.tv_nz_name_list));
		assertEquals("07:30:00", text(row, R.id.tv_setting_nz_time));
		assertEquals("每周一  每周三  ", text(row, R.id.tv_setting_exercise_date));
		row.findViewById(R.id.bt_click).performClick();
		waitForToast("设置成功!");
		assertTrue(server.received().contains(0x34));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ib_exercise_naozhong_g).getVisibility());
	}

	@Test
	public void addAlarmWithRepeatDays() throws Exception {
		NaoZhongActivity list = alarms();
		click(list, R.id.bt_add_naozhong);
		AddNaoZhongActivity add = waitForActivity(AddNaoZhongActivity.class);
		TimePicker picker = (TimePicker) add.findViewById(R.id.timePicker1);
		String shown = String.format("%02d:%02d:00", picker.getHour(), picker.getMinute());

		click(add, R.id.ib_setting_repetition_time);
		SetNaoZhongRepetitionNumberActivity days = waitForActivity(SetNaoZhongRepetitionNumberActivity.class);
		click(days, R.id.rl_tuesday);
		click(days, R.id.rl_friday);
		for (int i = 0; i < 3; i++) {
			click(days, R.id.rl_saturday);
		}
		click(days, R.id.ll_show_setting_nz);
		handBack(add, days);
		assertEquals("每周二,每周五,每周六", text(add, R.id.tv_show_repetition_number));

		click(add, R.id.ib_setting_naozhong_name);
		Dialog name = ShadowDialog.getLatestDialog();
		((EditText) name.findViewById(R.id.et_naozhong_name)).setText("上学");
		name.findViewById(R.id.bt_determine_setting).performClick();
		click(add, R.id.bt_save_naozhong);
		waitForToast("添加成功!");
		handBack(list, add);

		View row = row(list, 1);
		assertEquals("上学", text(row, R.id.tv_nz_name_list));
		assertEquals(shown, text(row, R.id.tv_setting_nz_time));
		assertEquals("每周二  每周五  每周六  ", text(row, R.id.tv_setting_exercise_date));
	}

	@Test
	public void editAlarm() throws Exception {
		NaoZhongActivity list = alarms();
		ListView rows = (ListView) list.findViewById(R.id.list_naozhong);
		rows.performItemClick(row(list, 0), 0, 0);
		AddNaoZhongActivity edit = waitForActivity(AddNaoZhongActivity.class);
		TimePicker picker = (TimePicker) edit.findViewById(R.id.timePicker1);
		picker.setHour(8);
		picker.setMinute(15);
		click(edit, R.id.bt_save_naozhong);
		waitForToast("修改成功!");
		handBack(list, edit);

		View row = row(list, 0);
		assertEquals("起床", text(row, R.id.tv_nz_name_list));
		assertEquals("08:15:00", text(row, R.id.tv_setting_nz_time));
		assertEquals("每周一  每周三  ", text(row, R.id.tv_setting_exercise_date));
	}

	@Test
	public void repeatDaysStartFromTheAlarm() throws Exception {
		NaoZhongActivity list = alarms();
		ListView rows = (ListView) list.findViewById(R.id.list_naozhong);
		rows.performItemClick(row(list, 0), 0, 0);
		AddNaoZhongActivity edit = waitForActivity(AddNaoZhongActivity.class);
		click(edit, R.id.ib_setting_repetition_time);
		SetNaoZhongRepetitionNumberActivity days = waitForActivity(SetNaoZhongRepetitionNumberActivity.class);
		assertEquals(View.VISIBLE, days.findViewById(R.id.ib_choose_monday).getVisibility());
		assertEquals(View.VISIBLE, days.findViewById(R.id.ib_choose_wednesday).getVisibility());
		assertEquals(View.INVISIBLE, days.findViewById(R.id.ib_choose_tuesday).getVisibility());
		click(days, R.id.rl_monday);
		click(days, R.id.ll_show_setting_nz);
		handBack(edit, days);
		assertEquals("每周三,", text(edit, R.id.tv_show_repetition_number));
	}

	@Test
	public void alarmNameMustNotBeBlank() throws Exception {
		NaoZhongActivity list = alarms();
		click(list, R.id.bt_add_naozhong);
		AddNaoZhongActivity add = waitForActivity(AddNaoZhongActivity.class);
		click(add, R.id.ib_setting_naozhong_name);
		Dialog name = ShadowDialog.getLatestDialog();
		name.findViewById(R.id.bt_determine_setting).performClick();
		assertEquals("闹钟名称不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) name.findViewById(R.id.et_naozhong_name)).setText(" ");
		name.findViewById(R.id.bt_determine_setting).performClick();
		assertEquals("不能输入空格", ShadowToast.getTextOfLatestToast());
		assertTrue(name.isShowing());
		assertEquals("闹钟名称", text(add, R.id.tv_show_naozhong_name));
	}

	@Test
	public void addAlarmRefusedAtFour() throws Exception {
		push("ring " + WATCH + " 9:0:0 0 0 闹钟", "ring " + WATCH + " 9:30:0 0 0 闹钟", "ring " + WATCH + " 10:0:0 0 0 闹钟");
		NaoZhongActivity list = alarms();
		click(list, R.id.bt_add_naozhong);
		waitForToast("最多只能设置4个闹钟,点击条目可修改");
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** The My tab's alarm screen, for the second watch: it names the watch and adds an alarm that the platform keeps. */
	@Test
	public void alarmsOnActivityNaoZhong() throws Exception {
		push(SECOND_WATCH);
		push("ring 864768011234568 6:45:0 1 0 晨跑");
		HomeActivity home = myTab(loginWithDevices());
		click(home, R.id.bt_setting_you);
		ActivityNaoZhong screen = tap(home, R.id.rl_naozhong, ActivityNaoZhong.class);
		assertEquals("小红", text(screen, R.id.devid));
		assertEquals("6:45:0", text(row(screen, R.id.alarmlist, 0), R.id.alarm_time));
		click(screen, R.id.dialog_confirm);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes_button).performClick();
		waitForToast("设置成功!");
		assertTrue(server.received().contains(0x34));
		assertEquals(2, rows(screen, R.id.alarmlist));
		assertEquals("00:00:00", text(row(screen, R.id.alarmlist, 1), R.id.alarm_time));
		pickWatch(screen, 0);
		assertEquals(1, rows(screen, R.id.alarmlist));
		MyApplication.setDevList(null);
		loginWithDevices();
		assertEquals(1, MyApplication.getDevList().get(0).getAlarmList().size());
		assertEquals("0:0:0", MyApplication.getDevList().get(1).getAlarmList().get(1).getAlarmTime());
	}

	/** Picks a watch from a screen's own watch list (dlayout). */
	private static void pickWatch(Activity screen, int position) {
		click(screen, R.id.dlayout);
		ListView watches = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		shadowOf(watches).populateItems();
		watches.performItemClick(watches.getChildAt(position), position, position);
	}

	@Test
	public void alarmsOnActivityNaoZhongRefusedAtThree() throws Exception {
		push("ring " + WATCH + " 9:0:0 0 0 闹钟", "ring " + WATCH + " 9:30:0 0 0 闹钟");
		ActivityNaoZhong screen = myRow(loginWithDevices(), R.id.rl_naozhong, ActivityNaoZhong.class);
		click(screen, R.id.dialog_confirm);
		assertEquals("最多只能设置三组闹钟!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void switchStepCounting() throws Exception {
		AssistActivity assist = assist();
		click(assist, R.id.ib_info_jb_kg);
		waitForToast("计步打开成功");
		assertEquals(R.drawable.kg_kai, shadowOf(assist.findViewById(R.id.ib_info_jb_kg).getBackground()).getCreatedFromResId());
		click(assist, R.id.ib_info_jb_kg);
		waitForToast("计步关闭成功");
		assertEquals(R.drawable.kg_guan, shadowOf(assist.findViewById(R.id.ib_info_jb_kg).getBackground()).getCreatedFromResId());
	}

	@Test
	public void switchFallOffAlarm() throws Exception {
		AssistActivity assist = assist();
		click(assist, R.id.ib_info_tl_kg);
		waitForToast("脱落开关打开成功");
		assertEquals(R.drawable.kg_kai, shadowOf(assist.findViewById(R.id.ib_info_tl_kg).getBackground()).getCreatedFromResId());
		click(assist, R.id.ib_info_tl_kg);
		waitForToast("脱落开关关闭成功");
		assertEquals(R.drawable.kg_guan, shadowOf(assist.findViewById(R.id.ib_info_tl_kg).getBackground()).getCreatedFromResId());
	}

	@Test
	public void setVolume() throws Exception {
		AssistActivity assist = assist();
		click(assist, R.id.bt_info_yl_jia);
		assertEquals("3", text(assist, R.id.tv_show_yl_number));
		click(assist, R.id.bt_save_volume);
		waitForToast("音量设置成功");
		assertTrue(server.received().contains(0xE6));
		assertEquals(3, MyApplication.getDevList().get(0).getVolume());
	}

	@Test
	public void checkBattery() throws Exception {
		push(SECOND_WATCH);
		AToolsActivity tools = tools(loginWithDevices(), 0);
		click(tools, R.id.ib_toolset_dianliang);
		final ExamineWatchDianLiangActivity battery = waitForActivity(ExamineWatchDianLiangActivity.class);
		waitFor(() -> text(battery, R.id.tv_show_watch_dianliang).equals("电量85%"));
		click(battery, R.id.bt_veiwpager_you);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(battery, R.id.tv_show_watch_dianliang).equals("电量60%");
			}
		});
		assertEquals(1, ((ViewPager) battery.findViewById(R.id.quantity_viewpage)).getCurrentItem());
		assertEquals("小红的学生证", text(battery, R.id.tv_show_user_name));
	}

	@Test
	public void batteryOfASwipedToWatchIsNotTheFoundOnes() throws Exception {
		push(SECOND_WATCH);
		AToolsActivity tools = tools(loginWithDevices(), 0);
		click(tools, R.id.ib_toolset_chazhao);
		waitForActivity(FindWatchActivity.class);
		waitFor(() -> MyApplication.getDevLoction() != null && MyApplication.getDevLoction().size() > 0);
		click(tools, R.id.ib_toolset_dianliang);
		ExamineWatchDianLiangActivity battery = waitForActivity(ExamineWatchDianLiangActivity.class);
		waitFor(() -> text(battery, R.id.tv_show_watch_dianliang).equals("电量85%"));
		((ViewPager) battery.findViewById(R.id.quantity_viewpage)).setCurrentItem(1);
		assertEquals("小红的学生证", text(battery, R.id.tv_show_user_name));
		assertFalse(text(battery, R.id.tv_show_watch_dianliang).equals("电量85%"));
	}

	@Test
	public void batteryNoWatchAfterTheLast() throws Exception {
		AToolsActivity tools = tools(loginWithDevices(), 0);
		click(tools, R.id.ib_toolset_dianliang);
		ExamineWatchDianLiangActivity battery = waitForActivity(ExamineWatchDianLiangActivity.class);
		click(battery, R.id.bt_veiwpager_you);
		assertEquals("没有设备了", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ViewPager) battery.findViewById(R.id.quantity_viewpage)).getCurrentItem());
	}

	@Test
	public void setWorkModeAndInterval() throws Exception {
		ActivityLocationType screen = myRow(loginWithDevices(), R.id.rl_location_type, ActivityLocationType.class);
		click(screen, R.id.layout_guiji);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// the slider spans 300..65535 s; laid out one pixel a second, a touch 300 px in picks 600 s
		View bar = dialog.findViewById(R.id.settime);
		float thumb = 12 * bar.getResources().getDisplayMetrics().density;
		bar.layout(0, 0, (int) (2 * thumb) + 65535 - 300, 40);
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, thumb + 300, 20, 0));
		assertEquals("定位间隔时间:600", ((TextView) dialog.findViewById(R.id.show_time)).getText().toString());
		dialog.findViewById(R.id.yes_button).performClick();
		waitForToast("设置成功!");
		assertEquals(2, MyApplication.getDevList().get(0).getWorkMode());
		assertEquals(600, MyApplication.getDevList().get(0).getWorkInterVal());
		assertEquals(R.drawable.dingwei_guiji, shadowOf(screen.findViewById(R.id.color_guiji).getBackground()).getCreatedFromResId());
	}

	/** Power saving set on the first watch is not shown for the second one once it is picked. */
	@Test
	public void workModeFollowsThePickedWatch() throws Exception {
		push(SECOND_WATCH);
		ActivityLocationType screen = myRow(loginWithDevices(), R.id.rl_location_type, ActivityLocationType.class);
		click(screen, R.id.layout_shendian);
		waitForToast("设置成功!");
		pickWatch(screen, 1);
		assertEquals("小红", text(screen, R.id.devid));
		assertEquals(R.drawable.dingwei_huise, shadowOf(screen.findViewById(R.id.color_shendian).getBackground()).getCreatedFromResId());
	}

	@Test
	public void remotePower() throws Exception {
		push(SECOND_WATCH);
		ActivityGuanji screen = myRow(loginWithDevices(), R.id.rl_guanji, ActivityGuanji.class);
		click(screen, R.id.close_device);
		waitForToast("设置成功!");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.received().contains(0x28);
			}
		});

		pickWatch(screen, 1);
		assertEquals("小红", text(screen, R.id.devid));
		click(screen, R.id.close_device);
		assertEquals("该设备不在线!", ShadowToast.getTextOfLatestToast());
	}

	/** The screen keeps the periods on screen only: nothing is sent or stored. */
	@Test
	public void setDoNotDisturbPeriods() throws Exception {
		HomeActivity home = myTab(loginWithDevices());
		click(home, R.id.rl_info_mdr);
		InfoNoDisturbing screen = waitForActivity(InfoNoDisturbing.class);
		click(screen, R.id.tv_setting_start1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((NumberPicker) dialog.findViewById(R.id.np1_info)).setValue(22);
		((NumberPicker) dialog.findViewById(R.id.np2_info)).setValue(5);
		dialog.findViewById(R.id.dialog_confirm).performClick();
		assertEquals("22:05", text(screen, R.id.tv_setting_start1));
		assertFalse(dialog.isShowing());
	}

	// ---- helpers

	private void push(String... lines) {
		for (String line : lines) {
			server.push(line);
		}
	}

	/** After login, the old map home (the location tab's map opens it) opens the alarm list. */
	private NaoZhongActivity alarms() throws Exception {
		final MainActivity main = mapHome(loginWithDevices());
		final Intent[] found = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				click(main, R.id.lk_home_nz);
				Intent next;
				while ((next = shadowOf(app).getNextStartedActivity()) != null) {
					if (next.getComponent().getClassName().equals(NaoZhongActivity.class.getName())) {
						found[0] = next;
					}
				}
				return found[0] != null;
			}
		});
		return open(NaoZhongActivity.class, found[0]);
	}

	private AssistActivity assist() throws Exception {
		click(myTab(loginWithDevices()), R.id.rl_assist);
		return waitForActivity(AssistActivity.class);
	}

	private static View row(Activity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.list_naozhong);
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}
}
