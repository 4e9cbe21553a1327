package com.beltavia.maplocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.beltavia.maplocation.db.DB;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.ui.activity.HomeActivity;
import com.beltavia.maplocation.ui.activity.HomeMyInfoActivity;
import com.beltavia.maplocation.ui.activity.HomeWork;
import com.beltavia.maplocation.ui.activity.LowBatteryActivity;
import com.beltavia.maplocation.ui.activity.PatriarchNewsActivity;
import com.beltavia.maplocation.ui.activity.PenAlertActivity;
import com.beltavia.maplocation.ui.activity.PlayWarnMsgActivity;
import com.beltavia.maplocation.ui.activity.SMSActivity;
import com.beltavia.maplocation.ui.activity.SMSkaoqinActivity;
import com.beltavia.maplocation.ui.activity.SchoolNews;
import com.beltavia.maplocation.ui.activity.ShowPatriarchNewsActivity;
import com.beltavia.maplocation.ui.activity.SosNewsActivity;
import com.beltavia.maplocation.ui.activity.WatchFallOffActivity;
import com.brireto.khzs.maplocation.R;

import org.junit.Test;

/** Message threads, alerts and notices, pushed by the platform stand-in and kept in the app's DB. */
public class MessageJobsTest extends JobTest {

	private static final String PHONE = "13800000001";
	private static final String WATCH = "864768011234567";

	/** One notice of each kind waits for the account; they arrive as 0xFF pushes at login. */
	@Override
	protected String data() {
		return BASE_DATA + "group 10022 1 电子围栏警报\n" + "group 10024 1 电量低警报\n" + "group 10025 1 手表脱落通知\n"
				+ "group 10026 1 考勤信息\n" + "group 10028 1 新闻\n" + "group 10032 1 家庭作业\n" + "group 10041 1 消费记录\n"
				+ "msg " + PHONE + " 10017 10017 1 SOS报警|08:01|小明按下了SOS键\n"
				+ "msg " + PHONE + " 10022 10022 1 围栏报警|08:02|小明离开了学校\n"
				+ "msg " + PHONE + " 10024 10024 1 电量低|08:03|手表电量低于20%\n"
				+ "msg " + PHONE + " 10025 10025 1 手表脱落|08:04|手表已脱落\n"
				+ "msg " + PHONE + " 10026 10026 1 到校|07:55|小明已到校\n"
				+ "msg " + PHONE + " 10028 10028 1 开学通知|九月一日正式开学|2024-09-01 08:00:00.0\n"
				+ "msg " + PHONE + " 10032 10032 1 数学作业|完成练习册第三页|2024-09-02 17:00:00.0\n"
				+ "msg " + PHONE + " 10041 10041 1 校园卡余额不足，请及时充值\n";
	}

	private ShowPatriarchNewsActivity openThread(PatriarchNewsActivity threads) throws Exception {
		tapRow(threads, R.id.list_show_devlist, 0);
		return waitForActivity(ShowPatriarchNewsActivity.class);
	}

	/** A private message (0xFE) from the watch's chat id 2001, waited for until the app has stored it. */
	private void messageFromWatch(String text) throws Exception {
		final int before = DB.newInstance().getNewMsgList(WATCH).size();
		server.push("msg " + PHONE + " 0 2001 1 " + text);
		waitFor(() -> DB.newInstance().getNewMsgList(WATCH).size() > before);
	}

	/** One private message is kept until login, one comes while the app runs. */
	@Test
	public void messageThreadsListEachWatchWithItsLastMessage() throws Exception {
		server.push("msg " + PHONE + " 0 2001 1 早上好");
		HomeActivity home = home();
		messageFromWatch("妈妈我到学校了");
		PatriarchNewsActivity threads = tap(home, R.id.ll_first_jz_news, PatriarchNewsActivity.class);
		assertEquals(1, rows(threads, R.id.list_show_devlist));
		View row = row(threads, R.id.list_show_devlist, 0);
		assertEquals("小明", text(row, R.id.tv_show_dev_name));
		assertEquals("妈妈我到学校了", text(row, R.id.tv_show_record));
		ShowPatriarchNewsActivity chat = openThread(threads);
		assertEquals(2, rows(chat, R.id.list_show_chat_news));
		assertEquals("早上好", text(row(chat, R.id.list_show_chat_news, 0), R.id.tv_chat_text));
	}

	@Test
	public void sendMessageToWatchAndReadItsReply() throws Exception {
		HomeActivity home = home();
		PatriarchNewsActivity threads = tap(home, R.id.ll_first_jz_news, PatriarchNewsActivity.class);
		ShowPatriarchNewsActivity chat = openThread(threads);
		click(chat, R.id.ib_send_news);
		waitForToast("输入不能为空");
		type(chat, R.id.et_import_chat_news, "放学早点回家");
		click(chat, R.id.ib_send_news);
		waitForToast("发送成功");
		assertEquals("放学早点回家", text(row(chat, R.id.list_show_chat_news, 0), R.id.tv_chat_text));
		chat.finish();
		messageFromWatch("好的");
		chat = openThread(threads);
		assertEquals(2, rows(chat, R.id.list_show_chat_news));
		assertEquals("放学早点回家", text(row(chat, R.id.list_show_chat_news, 0), R.id.tv_chat_text));
		assertEquals("好的", text(row(chat, R.id.list_show_chat_news, 1), R.id.tv_chat_text));
	}

	@Test
	public void newMessageSetsTheHomeBadgeAndOpeningTheListClearsIt() throws Exception {
		HomeActivity home = home();
		tap(home, R.id.ll_first_school_news, SchoolNews.class);
		click(home, R.id.ll_fragment_first);
		waitFor(() -> badge(home, R.id.first_xy_news) == R.drawable.tongzhi_down);
		server.push("msg " + PHONE + " 10028 10028 1 运动会|下周五举行运动会|2024-09-03 09:00:00.0");
		waitFor(() -> MyApplication.getInstance().getNews());
		click(home, R.id.ll_fragment_first);
		waitFor(() -> badge(home, R.id.first_xy_news) == R.drawable.gb_tongzhi_down);
		tap(home, R.id.ll_first_school_news, SchoolNews.class);
		click(home, R.id.ll_fragment_first);
		waitFor(() -> badge(home, R.id.first_xy_news) == R.drawable.tongzhi_down);
	}

	private static int badge(Activity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void alertsInboxShowsTheNewAlertAndOpensItsList() throws Exception {
		HomeActivity home = home();
		server.push("msg " + PHONE + " 10017 10017 1 SOS报警|09:30|小明按下了SOS键");
		waitFor(() -> sosAlerts() == 2);
		SMSActivity inbox = tap(home, R.id.ll_first_jb_news, SMSActivity.class);
		assertEquals(View.VISIBLE, inbox.findViewById(R.id.show_new_sos).getVisibility());
		tap(inbox, R.id.rl_sms_sos, SosNewsActivity.class);
		assertEquals(View.INVISIBLE, inbox.findViewById(R.id.show_new_sos).getVisibility());
		assertFalse(MyApplication.getInstance().getSos());
	}

	/** SOS alerts the app has stored (group 10017). */
	private static int sosAlerts() {
		return DB.newInstance().getGroupMsgList(10017, -1).size();
	}

	private SMSActivity inbox() throws Exception {
		return tap(home(), R.id.ll_first_jb_news, SMSActivity.class);
	}

	@Test
	public void sosAlertsListTheSosAlerts() throws Exception {
		SosNewsActivity sos = tap(inbox(), R.id.rl_sms_sos, SosNewsActivity.class);
		assertEquals(1, rows(sos, R.id.list_sos_news));
		View row = row(sos, R.id.list_sos_news, 0);
		assertEquals("SOS报警", text(row, R.id.tv_show_sos_name));
		assertEquals("08:01", text(row, R.id.tv_show_sos_time));
		assertEquals("小明按下了SOS键", text(row, R.id.tv_show_sos_content));
	}

	@Test
	public void geofenceAlertsListTheGeofenceAlerts() throws Exception {
		PenAlertActivity wl = tap(inbox(), R.id.rl_sms_wl, PenAlertActivity.class);
		assertEquals(1, rows(wl, R.id.list_show_wl_news));
		assertEquals("小明离开了学校", text(row(wl, R.id.list_show_wl_news, 0), R.id.tv_show_wl_content));
	}

	@Test
	public void fallOffAlertsListTheFallOffAlerts() throws Exception {
		WatchFallOffActivity tl = tap(inbox(), R.id.rl_sms_tl, WatchFallOffActivity.class);
		assertEquals(1, rows(tl, R.id.list_watch_news));
		assertEquals("手表已脱落", text(row(tl, R.id.list_watch_news, 0), R.id.tv_show_watch_content));
	}

	@Test
	public void lowBatteryAlertsListTheLowBatteryAlerts() throws Exception {
		LowBatteryActivity dl = tap(inbox(), R.id.rl_sms_dl, LowBatteryActivity.class);
		assertEquals(1, rows(dl, R.id.dl_news_listview));
		assertEquals("手表电量低于20%", text(row(dl, R.id.dl_news_listview, 0), R.id.tv_show_dl_content));
	}

	@Test
	public void alertsListNewestFirst() throws Exception {
		SMSActivity inbox = inbox();
		Thread.sleep(1100);
		server.push("msg " + PHONE + " 10017 10017 1 SOS报警|10:15|小明再次按下了SOS键");
		waitFor(() -> sosAlerts() == 2);
		SosNewsActivity sos = tap(inbox, R.id.rl_sms_sos, SosNewsActivity.class);
		assertEquals(2, rows(sos, R.id.list_sos_news));
		assertEquals("10:15", text(row(sos, R.id.list_sos_news, 0), R.id.tv_show_sos_time));
		assertEquals("08:01", text(row(sos, R.id.list_sos_news, 1), R.id.tv_show_sos_time));
	}

	@Test
	public void attendanceNoticesListFromHome() throws Exception {
		SMSkaoqinActivity kq = tap(home(), R.id.ll_first_kq_news, SMSkaoqinActivity.class);
		assertEquals(1, rows(kq, R.id.kaoqin_sms_listview));
		View row = row(kq, R.id.kaoqin_sms_listview, 0);
		assertEquals("到校", text(row, R.id.tv_list_kaoqin_name));
		assertEquals("小明已到校", text(row, R.id.tv_list_kaoqin_content));
	}

	@Test
	public void schoolNewsListFromHome() throws Exception {
		SchoolNews news = tap(home(), R.id.ll_first_school_news, SchoolNews.class);
		assertEquals(1, rows(news, R.id.first_school_news_list));
		View row = row(news, R.id.first_school_news_list, 0);
		assertEquals("开学通知", text(row, R.id.tv_list_jiaxiaotong_name));
		assertEquals("2024-09-01 08:00:00", text(row, R.id.tv_list_jiaxiaotong_time));
	}

	@Test
	public void homeworkNoticesListFromHome() throws Exception {
		HomeWork work = tap(home(), R.id.ll_first_zy, HomeWork.class);
		assertEquals(1, rows(work, R.id.first_homework_list));
		View row = row(work, R.id.first_homework_list, 0);
		assertEquals("数学作业", text(row, R.id.tv_list_jiaxiaotong_name));
		assertEquals("完成练习册第三页", text(row, R.id.tv_list_jiaxiaotong_phone));
	}

	@Test
	public void paymentRemindersShowTheirText() throws Exception {
		PlayWarnMsgActivity pay = tap(home(), R.id.ll_first_play_news, PlayWarnMsgActivity.class);
		assertEquals(1, rows(pay, R.id.list_show_play_warn_msg));
		assertEquals("校园卡余额不足，请及时充值", text(row(pay, R.id.list_show_play_warn_msg, 0), R.id.tv_list_payment_content));
	}

	@Test
	public void paymentAndRechargeRemindersBothShow() throws Exception {
		server.push("group 10042 1 充值通知");
		server.push("msg " + PHONE + " 10042 10042 1 校园卡已充值100元");
		HomeActivity home = home();
		waitFor(() -> DB.newInstance().getGroupMsgList(10042, -1).size() == 1);
		PlayWarnMsgActivity pay = tap(home, R.id.ll_first_play_news, PlayWarnMsgActivity.class);
		assertEquals(2, rows(pay, R.id.list_show_play_warn_msg));
		assertEquals("校园卡已充值100元", text(row(pay, R.id.list_show_play_warn_msg, 1), R.id.tv_list_payment_content));
	}

	@Test
	public void dailySignInShowsItsToast() throws Exception {
		HomeActivity home = home();
		showTab(home, R.id.ll_fragment_my_info, R.id.rl_myinfo);
		HomeMyInfoActivity me = tap(home, R.id.rl_myinfo, HomeMyInfoActivity.class);
		click(me, R.id.bt_sign_in);
		waitForToast("签到成功");
	}
}
