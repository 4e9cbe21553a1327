package com.beltavia.maplocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.ui.activity.AuditNewsActivity;
import com.beltavia.maplocation.ui.activity.ClassInform;
import com.beltavia.maplocation.ui.activity.FamiliesSchoolConnectionActivity;
import com.beltavia.maplocation.ui.activity.HomeActivity;
import com.beltavia.maplocation.ui.activity.KaoQinActivity;
import com.beltavia.maplocation.ui.activity.KaoQinDetailsActivity;
import com.beltavia.maplocation.ui.activity.SyllabusActitiy;
import com.beltavia.maplocation.view.MonthDateView;
import com.brireto.khzs.maplocation.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

/** Attendance, class and school notices, homework, timetable, and friends between watches. */
public class SchoolJobsTest extends JobTest {

	private static final String MING = "864768011234567";
	private static final String HONG = "864768017654321";
	private static final String HUA = "864768017650000";
	/** A second watch of this account, with no school. */
	private static final String LIANG = "864768010000001";

	/** 小明 (this account's watch), 小红 and 小华 (another parent's), in classes; notices, attendance and a timetable. */
	@Override
	protected String data() {
		return BASE_DATA + "account 13800000002 secret2 李家长\n" + "watch " + HONG + " 13800000002 13900000008 小红\n"
				+ "watch " + HUA + " 13800000002 13900000007 小华\n"
				+ "school " + MING + " 实验小学 三年级 三年级二班\n" + "school " + HONG + " 实验小学 三年级 三年级三班\n"
				+ "group 10028 1 新闻\n" + "group 10030 1 通知\n" + "group 10032 1 家庭作业\n"
				+ "msg 13800000001 10030 10030 1 班级通知|春游|周五春游，请带午餐|2024-09-05 08:00:00.0|王老师\n"
				+ "msg 13800000001 10028 10028 1 开学通知|九月一日正式开学|2024-09-01 08:00:00.0\n"
				+ "msg 13800000001 10032 10032 1 数学作业|完成练习册第三页|2024-09-02 17:00:00.0\n"
				+ "attend " + MING + " today 07:55:00 in.png 学校东门\n" + "attend " + MING + " today 16:30:00 out.png 学校西门\n"
				+ "course " + MING + " 1 - 星期一\n" + "course " + MING + " 2 - 星期二\n" + "course " + MING + " - 1 第一节\n"
				+ "course " + MING + " 1 1 语文\n" + "course " + MING + " 2 1 数学\n";
	}

	/** Taps the cell of the given day of the shown month, as MonthDateView lays the days out. */
	private static void tapDay(MonthDateView month, int day) {
		Calendar c = Calendar.getInstance();
		c.set(month.getmSelYear(), month.getmSelMonth(), 1);
		int index = c.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
		float x = (index % 7 + 0.5f) * month.getWidth() / 7f;
		float y = (index / 7 + 1.5f) * month.getHeight() / 7f;
		long now = SystemClock.uptimeMillis();
		month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Whether the search result list shows the watch of that name (its rows show the name in brackets). */
	private static boolean found(Activity audit, String name) {
		ListView list = (ListView) audit.findViewById(R.id.list_show_friend);
		if (list.getAdapter() == null || list.getAdapter().getCount() == 0) {
			return false;
		}
		TextView shown = (TextView) row(audit, R.id.list_show_friend, 0).findViewById(R.id.tv_show_friend_name);
		return shown != null && shown.getText().toString().equals("(" + name + ")");
	}

	/** Taps the My tab's friends row, for the watch chosen there. */
	private AuditNewsActivity friends(HomeActivity myTab) throws Exception {
		return tap(myTab, R.id.rl_friend, AuditNewsActivity.class);
	}

	private static int entriesOf(String id) {
		int n = 0;
		for (DeviceListInfo d : MyApplication.getDevList()) {
			n += id.equals(d.getId()) ? 1 : 0;
		}
		return n;
	}

	private static DeviceListInfo watch(String id) {
		for (DeviceListInfo d : MyApplication.getDevList()) {
			if (id.equals(d.getId())) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void attendanceCalendarOpensTheTappedDaysRecords() throws Exception {
		KaoQinActivity kq = tap(home(), R.id.ll_first_kq_jl, KaoQinActivity.class);
		MonthDateView month = (MonthDateView) kq.findViewById(R.id.monthDateView);
		int today = Calendar.getInstance().get(Calendar.DATE);
		tapDay(month, today);
		KaoQinDetailsActivity details = waitForActivity(KaoQinDetailsActivity.class);
		waitFor(() -> ((ListView) details.findViewById(R.id.lv_kaoqin_details)).getAdapter() != null);
		assertEquals(2, rows(details, R.id.lv_kaoqin_details));
		assertTrue(((TextView) row(details, R.id.lv_kaoqin_details, 0)).getText().toString().contains("学校东门"));
		assertTrue(((TextView) row(details, R.id.lv_kaoqin_details, 1)).getText().toString().contains("学校西门"));
	}

	@Test
	public void attendanceRefusesADayToCome() throws Exception {
		KaoQinActivity kq = tap(home(), R.id.ll_first_kq_jl, KaoQinActivity.class);
		click(kq, R.id.iv_right);
		tapDay((MonthDateView) kq.findViewById(R.id.monthDateView), 1);
		waitForToast("不能点击提前的日期哦");
	}

	@Test
	public void classNoticesListFromHome() throws Exception {
		ClassInform inform = tap(home(), R.id.ll_first_bj_news, ClassInform.class);
		assertEquals(1, rows(inform, R.id.first_class_inform_list));
		View row = row(inform, R.id.first_class_inform_list, 0);
		assertEquals("春游", text(row, R.id.tv_list_jiaxiaotong_bt));
		assertEquals("2024-09-05 08:00:00", text(row, R.id.tv_list_jiaxiaotong_time));
		assertEquals("王老师", text(row, R.id.tv_show_zuozhe));
	}

	@Test
	public void schoolNoticesAndTheClassTabInTheHomeSchoolCentre() throws Exception {
		FamiliesSchoolConnectionActivity centre = tap(mapHome(home()), R.id.ib_home_jxt,
				FamiliesSchoolConnectionActivity.class);
		assertEquals(1, rows(centre, R.id.schoolinform_fragment));
		assertEquals("开学通知", text(row(centre, R.id.schoolinform_fragment, 0), R.id.tv_list_jiaxiaotong_name));
		click(centre, R.id.bt_banji_inform);
		waitFor(() -> centre.findViewById(R.id.banjiinform_fragment) != null);
		assertEquals("春游", text(row(centre, R.id.banjiinform_fragment, 0), R.id.tv_list_jiaxiaotong_bt));
	}

	@Test
	public void aSchoolNoticeWithoutATimeIsListedToo() throws Exception {
		server.push("msg 13800000001 10028 10028 1 放假通知|国庆放假七天");
		FamiliesSchoolConnectionActivity centre = tap(mapHome(home()), R.id.ib_home_jxt,
				FamiliesSchoolConnectionActivity.class);
		assertEquals(2, rows(centre, R.id.schoolinform_fragment));
	}

	@Test
	public void homeworkTabListsTheHomework() throws Exception {
		FamiliesSchoolConnectionActivity centre = tap(mapHome(home()), R.id.ib_home_jxt,
				FamiliesSchoolConnectionActivity.class);
		click(centre, R.id.bt_homework);
		waitFor(() -> centre.findViewById(R.id.homework_fragment) != null);
		assertEquals(1, rows(centre, R.id.homework_fragment));
		assertEquals("完成练习册第三页", text(row(centre, R.id.homework_fragment, 0), R.id.tv_list_jiaxiaotong_phone));
	}

	@Test
	public void timetableLaysOutTheWatchsCourses() throws Exception {
		SyllabusActitiy syllabus = tap(home(), R.id.ll_first_kcb, SyllabusActitiy.class);
		List<String> names = new ArrayList<String>();
		collectButtons(syllabus.findViewById(R.id.syllabus_fragment), names);
		assertEquals(5, names.size());
		assertTrue(names.contains("星期二") && names.contains("第一节") && names.contains("数学"));
	}

	@Test
	public void aSecondWatchWithoutATimetableGetsNoneOfTheFirsts() throws Exception {
		server.push("watch 864768011234568 13800000001 13900000006 小刚");
		home();
		assertEquals(5, watch(MING).getCourseList().size());
		assertEquals(null, watch("864768011234568").getCourseList());
	}

	private static void collectButtons(View v, List<String> names) {
		if (v instanceof Button) {
			names.add(((Button) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectButtons(((ViewGroup) v).getChildAt(i), names);
			}
		}
	}

	@Test
	public void findAFriendsWatchAndAsk() throws Exception {
		AuditNewsActivity audit = friends(myTab(home()));
		click(audit, R.id.bt_hunt_friend);
		waitForToast("输入不能为空");
		type(audit, R.id.et_friend_hunt, "小红");
		click(audit, R.id.bt_hunt_friend);
		waitFor(() -> found(audit, "小红"));
		tapRow(audit, R.id.list_show_friend, 0);
		waitForToast("添加请求发送成功");
	}

	@Test
	public void searchWithNoMatchSaysSo() throws Exception {
		AuditNewsActivity audit = friends(myTab(home()));
		type(audit, R.id.et_friend_hunt, "小刚");
		click(audit, R.id.bt_hunt_friend);
		waitForToast("没有搜索到好友");
	}

	@Test
	public void approveAPushedFriendRequest() throws Exception {
		HomeActivity home = home();
		server.push("friendreq " + HONG + " " + MING);
		waitFor(() -> DeviceListInfo.getRz_friendList() != null);
		AuditNewsActivity audit = friends(myTab(home));
		assertEquals("小红", text(row(audit, R.id.list_show_friend, 0), R.id.tv_show_add_friend));
		tapRow(audit, R.id.list_show_friend, 0);
		waitForToast("已成功添加好友");
		assertEquals(1, entriesOf(MING));
		assertEquals(1, watch(MING).getYetInfo().size());
	}

	@Test
	public void requestsWaitingAtLoginShowOnTheFriendsScreen() throws Exception {
		server.push("friendreq " + HONG + " " + MING);
		server.push("friendreq " + HUA + " " + MING);
		AuditNewsActivity audit = friends(myTab(home()));
		assertEquals(2, rows(audit, R.id.list_show_friend));
		assertEquals("小红", text(row(audit, R.id.list_show_friend, 0), R.id.tv_show_add_friend));
		assertEquals("小华", text(row(audit, R.id.list_show_friend, 1), R.id.tv_show_add_friend));
		assertEquals(1, MyApplication.getDevList().size());
	}

	@Test
	public void requestPushedWhileTheFriendsScreenIsOpenShowsAndIsApproved() throws Exception {
		AuditNewsActivity audit = friends(myTab(home()));
		final Object shown = ((ListView) audit.findViewById(R.id.list_show_friend)).getAdapter();
		server.push("friendreq " + HONG + " " + MING);
		waitFor(() -> ((ListView) audit.findViewById(R.id.list_show_friend)).getAdapter() != shown);
		assertEquals("小红", text(row(audit, R.id.list_show_friend, 0), R.id.tv_show_add_friend));
		tapRow(audit, R.id.list_show_friend, 0);
		waitForToast("已成功添加好友");
		assertEquals(1, entriesOf(MING));
	}

	@Test
	public void theOtherParentApprovesTheRequest() throws Exception {
		AuditNewsActivity audit = friends(myTab(home()));
		type(audit, R.id.et_friend_hunt, "小红");
		click(audit, R.id.bt_hunt_friend);
		waitFor(() -> found(audit, "小红"));
		tapRow(audit, R.id.list_show_friend, 0);
		waitForToast("添加请求发送成功");
		server.push("friendok " + MING + " " + HONG);
		waitForToast("已同意好友申请");
		assertEquals(1, entriesOf(MING));
		assertEquals(1, watch(MING).getYetInfo().size());
	}

	@Test
	public void anApprovalArrivingAfterTheScreenIsReopenedIsShown() throws Exception {
		server.push("friendreq " + MING + " " + HONG);
		friends(myTab(home()));
		server.push("friendok " + MING + " " + HONG);
		waitForToast("已同意好友申请");
	}

	@Test
	public void eachOfTwoWatchesShowsAndApprovesOnlyItsOwnRequests() throws Exception {
		server.push("watch " + LIANG + " 13800000001 13900000006 小亮");
		server.push("friendreq " + HONG + " " + MING);
		server.push("friendreq " + HUA + " " + LIANG);
		HomeActivity home = myTab(home());
		AuditNewsActivity forMing = friends(home);
		assertEquals(1, rows(forMing, R.id.list_show_friend));
		assertEquals("小红", text(row(forMing, R.id.list_show_friend, 0), R.id.tv_show_add_friend));
		click(home, R.id.bt_setting_you);
		AuditNewsActivity forLiang = friends(home);
		assertEquals(1, rows(forLiang, R.id.list_show_friend));
		assertEquals("小华", text(row(forLiang, R.id.list_show_friend, 0), R.id.tv_show_add_friend));
		tapRow(forLiang, R.id.list_show_friend, 0);
		waitForToast("已成功添加好友");
		assertEquals(1, watch(LIANG).getYetInfo().size());
	}

	@Test
	public void aWatchWithNoSchoolAsksAFriend() throws Exception {
		server.push("watch " + LIANG + " 13800000001 13900000006 小亮");
		HomeActivity home = myTab(home());
		click(home, R.id.bt_setting_you);
		AuditNewsActivity audit = friends(home);
		type(audit, R.id.et_friend_hunt, "小红");
		click(audit, R.id.bt_hunt_friend);
		waitFor(() -> found(audit, "小红"));
		tapRow(audit, R.id.list_show_friend, 0);
		waitForToast("添加请求发送成功");
	}
}
