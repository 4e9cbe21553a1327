package com.beltavia.maplocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.ui.activity.DianZanActivity;
import com.beltavia.maplocation.ui.activity.HomeActivity;
import com.beltavia.maplocation.ui.activity.JbShareActivity;
import com.beltavia.maplocation.ui.activity.KLIActivity;
import com.beltavia.maplocation.ui.activity.PlayReMindActivity;
import com.beltavia.maplocation.ui.activity.RankingActivity;
import com.beltavia.maplocation.ui.activity.StatisticsActivity;
import com.beltavia.maplocation.ui.activity.WalkDataActivity;
import com.beltavia.maplocation.ui.fragment.AcvityJiangLiSet;
import com.beltavia.maplocation.ui.fragment.ActivityFanqie;
import com.beltavia.maplocation.ui.fragment.ActivityJiangli;
import com.beltavia.maplocation.view.LineGraphic;
import com.beltavia.maplocation.view.circleprogress.RoundProgressBar;
import com.brireto.khzs.maplocation.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps, calories, rewards, rankings and the pomodoro. */
public class HealthJobsTest extends JobTest {

	private static final String FIRST = "864768011234567";
	private static final String SECOND = "864768019999999";

	private static final TimeZone HOST_ZONE = TimeZone.getDefault();

	private static final Locale HOST_LOCALE = Locale.getDefault();

	/**
	 * A second watch; steps of the first today, in the other half of this year and, unless that is today, at 00:00:01
	 * on January 1st; and of the second early and late yesterday. The jobs run in a zone where it is now about 00:30,
	 * hours ahead of UTC (unless run in the first half hour of a UTC day): there a day counted from the UTC date would
	 * still hold yesterday evening.
	 */
	@Override
	protected String data() {
		long sinceUtcMidnight = System.currentTimeMillis() % 86400000L / 60000 * 60000;
		TimeZone.setDefault(new SimpleTimeZone((int) ((86400000L + 1800000L - sinceUtcMidnight) % 86400000L), "00:30"));
		Calendar now = Calendar.getInstance();
		String otherHalf = now.get(Calendar.YEAR) + (now.get(Calendar.MONTH) < 6 ? "-09-15" : "-03-15");
		String january = now.get(Calendar.DAY_OF_YEAR) == 1 ? "" : "step " + FIRST + " " + now.get(Calendar.YEAR) + "-01-01 00:00:01 250 0\n";
		now.add(Calendar.DAY_OF_MONTH, -1);
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(now.getTime());
		return BASE_DATA + "watch " + SECOND + " 13800000001 13900000010 小红\n"
				+ "step " + FIRST + " today 00:00:00 1200 800\n"
				+ "step " + FIRST + " today 00:00:01 300 200\n"
				+ "step " + FIRST + " " + otherHalf + " 12:00:00 5000 3000\n"
				+ "step " + SECOND + " " + yesterday + " 08:05:00 640 400\n"
				+ "step " + SECOND + " " + yesterday + " 23:00:00 900 600\n"
				+ "step " + SECOND + " today 00:00:00 700 500\n" + january;
	}

	@After
	public void hostZone() {
		TimeZone.setDefault(HOST_ZONE);
	}

	@After
	public void hostLocale() {
		Locale.setDefault(HOST_LOCALE);
	}

	@Test
	public void todaysSteps() throws Exception {
		JbShareActivity share = stepShare();
		waitFor(() -> "1500 步".equals(shownText(share, R.id.tv_show_jb_number)));
	}

	@Test
	public void shareSteps() throws Exception {
		click(stepShare(), R.id.bt_jb_share);
		assertEquals("我是分享文本", OnekeyShare.getLastShown().getText());
	}

	/**
	 * Opened on the second watch, the day chart shows its steps; swiped to the first, the year tab shows the first's,
	 * a point a month; an hour behind, where it is 23:30 yesterday, the second's day chart has a point an hour.
	 */
	@Test
	public void stepCharts() throws Exception {
		WalkDataActivity walk = tap(tools(login(), 1), R.id.ib_toolset_walk, WalkDataActivity.class);
		waitFor(() -> shownText(walk, R.id.tv_show_jb_day).startsWith("700步/"));
		((ViewPager) walk.findViewById(R.id.quantity_viewpage_bx)).setCurrentItem(0);
		click(walk, R.id.bt_bx_year);
		int j = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) == 1 ? 0 : 250;
		waitFor(() -> shownText(walk, R.id.tv_show_jb_year).startsWith(6500 + j + "步/"));
		int m = Calendar.getInstance().get(Calendar.MONTH) + 1;
		assertEquals(m == 1 ? "[" + (1500.0 + j) + ", 5000.0] [1, 9]" : m <= 6 ? "[250.0, 1500.0, 5000.0] [1, " + m + ", 9]"
				: "[250.0, 5000.0, 1500.0] [1, 3, " + m + "]", chart(walk, R.id.line_graphic_ka));
		TimeZone.setDefault(new SimpleTimeZone(TimeZone.getDefault().getRawOffset() - 3600000, "23:30"));
		((ViewPager) walk.findViewById(R.id.quantity_viewpage_bx)).setCurrentItem(1);
		click(walk, R.id.bt_bx_day);
		waitFor(() -> shownText(walk, R.id.tv_show_jb_day).startsWith("1540步/"));
		assertEquals("[640.0, 900.0] [8, 23]", chart(walk, R.id.line_graphic_ka));
	}

	/** Where weeks start on Monday, the week tab still runs from Sunday to Saturday and holds today's steps. */
	@Test
	public void stepWeekFromSundayWhereWeeksStartOnMonday() throws Exception {
		Locale.setDefault(Locale.UK);
		WalkDataActivity walk = tap(tools(login(), 0), R.id.ib_toolset_walk, WalkDataActivity.class);
		click(walk, R.id.bt_bx_week);
		Calendar now = Calendar.getInstance();
		int day = now.get(Calendar.DAY_OF_YEAR);
		int j = day > 1 && day <= now.get(Calendar.DAY_OF_WEEK) ? 250 : 0;
		waitFor(() -> shownText(walk, R.id.tv_show_jb_week).startsWith(1500 + j + "步/"));
	}

	/** The same for calories: 0.07 per metre walked. */
	@Test
	public void calorieCharts() throws Exception {
		KLIActivity kli = tap(tools(login(), 1), R.id.ib_toolset_kaluli, KLIActivity.class);
		waitFor(() -> "35卡路里".equals(shownText(kli, R.id.tv_show_ka_day)));
		((ViewPager) kli.findViewById(R.id.quantity_viewpage_ka)).setCurrentItem(0);
		click(kli, R.id.bt_ka_year);
		waitFor(() -> "280卡路里".equals(shownText(kli, R.id.tv_show_ka_year)));
		TimeZone.setDefault(new SimpleTimeZone(TimeZone.getDefault().getRawOffset() - 3600000, "23:30"));
		((ViewPager) kli.findViewById(R.id.quantity_viewpage_ka)).setCurrentItem(1);
		click(kli, R.id.bt_ka_day);
		waitFor(() -> "70卡路里".equals(shownText(kli, R.id.tv_show_ka_day)));
		assertEquals("[28.0, 42.0] [8, 23]", chart(kli, R.id.line_graphic_kaka));
	}

	/** The arrows stop at either end with the code's notice; the tabs follow the watch an arrow moved to. */
	@Test
	public void stepPagerArrows() throws Exception {
		WalkDataActivity walk = tap(tools(login(), 0), R.id.ib_toolset_walk, WalkDataActivity.class);
		click(walk, R.id.bt_veiwpager_bx_zuo);
		waitForToast("没有设备了");
		ShadowToast.reset();
		click(walk, R.id.bt_veiwpager_bx_you);
		click(walk, R.id.bt_veiwpager_bx_you);
		waitForToast("没有设备了");
		click(walk, R.id.bt_bx_day);
		waitFor(() -> shownText(walk, R.id.tv_show_jb_day).startsWith("700步/"));
	}

	@Test
	public void leaderboards() throws Exception {
		RankingActivity r = tap(mapHome(login()), R.id.ib_home_phb, RankingActivity.class);
		assertEquals("小明的排行榜", shownText(r, R.id.tv_show_student_name));
		waitFor(() -> shownRows(r, R.id.list_show_jb_phb) == 4);
		click(r, R.id.bt_ctb_bang);
		waitFor(() -> shownRows(r, R.id.list_ctb_phb) > 0);
		click(r, R.id.bt_th_bang);
		waitFor(() -> shownRows(r, R.id.list_show_th_pab) > 0);
		click(r, R.id.bt_phb_qh);
		ListView watches = (ListView) popupView(R.id.show_devlist_popupwindow_list);
		watches.performItemClick(null, 1, 1);
		assertEquals("小红的排行榜", shownText(r, R.id.tv_show_student_name));
	}

	/** Each error-book row keeps its own like, and holding the button only explains it. */
	@Test
	public void errorBookLikesPerRowAndAHoldOnlyExplains() throws Exception {
		RankingActivity r = tap(mapHome(login()), R.id.ib_home_phb, RankingActivity.class);
		click(r, R.id.bt_ctb_bang);
		waitFor(() -> shownRows(r, R.id.list_ctb_phb) > 1);
		View first = ((ListView) r.findViewById(R.id.list_ctb_phb)).getChildAt(0).findViewById(R.id.bt_ctb_dz);
		View second = row(r, R.id.list_ctb_phb, 1).findViewById(R.id.bt_ctb_dz);
		first.performClick();
		second.performClick();
		assertEquals(R.drawable.lk_dz_dj, shadowOf(second.getBackground()).getCreatedFromResId());
		long t = SystemClock.uptimeMillis();
		first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		first.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("点赞说明", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(R.drawable.lk_dz_dj, shadowOf(first.getBackground()).getCreatedFromResId());
	}

	/** The statistics rows, and the coin spending row leads to its history. */
	@Test
	public void statistics() throws Exception {
		StatisticsActivity s = tap(mapHome(login()), R.id.ib_home_statistics, StatisticsActivity.class);
		for (int id : new int[] { R.id.tv_show_online_number, R.id.tv_show_off_line_number, R.id.tv_show_xb_consume }) {
			assertTrue(s.findViewById(id).isShown());
		}
		click(s, R.id.ib_show_xb_consume);
		PlayReMindActivity history = waitForActivity(PlayReMindActivity.class);
		waitFor(() -> shownRows(history, R.id.list_show_play_news) > 0);
	}

	/**
	 * A like target of 2 for a watch with none, then likes until the child is due a reward; a new target
	 * is refused before that and taken after it.
	 */
	@Test
	public void likeTargetAndLikes() throws Exception {
		DianZanActivity dz = tap(tools(login(), 0), R.id.ib_toolset_dianzan, DianZanActivity.class);
		waitFor(() -> shownRows(dz, R.id.list_dianzan) == 2);
		likeTarget(dz, "2");
		row(dz, R.id.list_dianzan, 0, R.id.tv_dianzan_setting).performClick();
		assertEquals("未达到集赞数，不能设置", ShadowToast.getTextOfLatestToast());
		for (int i = 1; i <= 2; i++) {
			ShadowToast.reset();
			row(dz, R.id.list_dianzan, 0, R.id.bt_user_dianzan).performClick();
			waitForToast("设置成功!");
			String likes = String.valueOf(i);
			waitFor(() -> likes.equals(rowText(dz, R.id.list_dianzan, 0, R.id.tv_show_yi_zan)));
		}
		row(dz, R.id.list_dianzan, 0, R.id.bt_user_dianzan).performClick();
		assertEquals("该给孩子奖励了", ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.received().stream().filter(c -> c == 0x36).count());
		ShadowToast.reset();
		likeTarget(dz, "3");
		waitFor(() -> "0".equals(rowText(dz, R.id.list_dianzan, 0, R.id.tv_show_yi_zan)));
	}

	/** An empty target is refused, and so is a like while the watch has no target: nothing is sent. */
	@Test
	public void likesNeedATarget() throws Exception {
		DianZanActivity dz = tap(tools(login(), 0), R.id.ib_toolset_dianzan, DianZanActivity.class);
		waitFor(() -> shownRows(dz, R.id.list_dianzan) == 2);
		row(dz, R.id.list_dianzan, 0, R.id.tv_dianzan_setting).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_dz_confrim).performClick();
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
		row(dz, R.id.list_dianzan, 0, R.id.bt_user_dianzan).performClick();
		assertEquals("未设置集赞数", ShadowToast.getTextOfLatestToast());
		Thread.sleep(300);
		assertTrue(!server.received().contains(0x35) && !server.received().contains(0x36));
	}

	/** A watch with no target gets one of 5 stars; a new one is refused until it is reached. */
	@Test
	public void rewardTarget() throws Exception {
		ActivityJiangli j = jiangli();
		click(j, R.id.new_target);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.target_num)).setText("5");
		((EditText) d.findViewById(R.id.target_text)).setText("去动物园");
		d.findViewById(R.id.yes_button).performClick();
		waitForToast("设置成功!");
		waitFor(() -> "5".equals(shownText(j, R.id.xingxing_target)));
		assertEquals("0", shownText(j, R.id.xingxing_allcount));
		assertEquals("去动物园", shownText(j, R.id.xingxing_target_text));
		assertEquals("目标未完成", shownText(j, R.id.target_progress));
		click(j, R.id.new_target);
		waitForToast("目标还未完成,不能新建！");
	}

	/** A target written in words is not a number: the dialog stays open. */
	@Test
	public void rewardTargetNeedsANumber() throws Exception {
		ActivityJiangli j = jiangli();
		click(j, R.id.new_target);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.target_num)).setText("五");
		((EditText) d.findViewById(R.id.target_text)).setText("去动物园");
		d.findViewById(R.id.yes_button).performClick();
		assertTrue(d.isShowing());
	}

	/** Stars for a watch with no target yet: 4 added, 1 deducted; the ring and the totals follow. */
	@Test
	public void rewardStars() throws Exception {
		ActivityJiangli j = jiangli();
		click(j, R.id.jiangli);
		AcvityJiangLiSet set = waitForActivity(AcvityJiangLiSet.class);
		stars(set, R.id.target_jia, R.id.xingxing4);
		waitFor(() -> progress(set) == 4);
		ShadowToast.reset();
		stars(set, R.id.target_jian, R.id.xingxing1);
		waitFor(() -> progress(set) == 3);
		ActivityJiangli again = open(ActivityJiangli.class, j.getIntent());
		assertEquals("3", shownText(again, R.id.xingxing_allcount));
	}

	/**
	 * One minute on the seek bar; the count goes on across a reopen, and at zero the notification's tap
	 * opens the screen again. Takes the minute it counts.
	 */
	@Test
	public void pomodoro() throws Exception {
		ActivityFanqie f = myRow(login(), R.id.rl_fanqie, ActivityFanqie.class);
		Intent start = f.getIntent();
		View bar = f.findViewById(R.id.set_fanqie_time);
		float r = 12 * bar.getResources().getDisplayMetrics().density;
		touch(bar, MotionEvent.ACTION_DOWN, r);
		touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f);
		assertEquals("31", shownText(f, R.id.show_time));
		touch(bar, MotionEvent.ACTION_MOVE, r);
		touch(bar, MotionEvent.ACTION_UP, r);
		assertEquals("1", shownText(f, R.id.show_time));
		click(f, R.id.yes_button);
		assertTrue(f.findViewById(R.id.cv_countdownViewTest4).isShown());
		Thread.sleep(2000);
		f.onBackPressed();
		ActivityFanqie again = open(ActivityFanqie.class, start);
		assertTrue(again.findViewById(R.id.cv_countdownViewTest4).isShown());
		long left = app.getSharedPreferences("fanqie", 0).getLong("remaintime", 0);
		assertTrue("left " + left, left > 0 && left < 60);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		long end = System.currentTimeMillis() + 75000;
		while (shadowOf(nm).getAllNotifications().isEmpty()) {
			assertTrue("no notification", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(200);
		}
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("番茄钟设置的时间已到!", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		ActivityFanqie reopened = open(ActivityFanqie.class, tap);
		assertEquals("1", shownText(reopened, R.id.show_time));
	}

	/** Logs in and opens the step page from the home tab. */
	private JbShareActivity stepShare() throws Exception {
		HomeActivity home = login();
		waitFor(() -> MyApplication.getDevList() != null && MyApplication.getDevList().size() == 2);
		click(home, R.id.ll_show_jb_share);
		return waitForActivity(JbShareActivity.class);
	}

	/** Sets the first watch's like target through the row's dialog and waits until the row shows it. */
	private void likeTarget(DianZanActivity dz, String target) throws Exception {
		row(dz, R.id.list_dianzan, 0, R.id.tv_dianzan_setting).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.et_target_zan)).setText(target);
		d.findViewById(R.id.bt_dz_confrim).performClick();
		waitForToast("设置成功!");
		waitFor(() -> target.equals(rowText(dz, R.id.list_dianzan, 0, R.id.tv_show_mubiao_zan)));
	}

	/** Logs in and opens the reward screen for the first watch, which has no target yet. */
	private ActivityJiangli jiangli() throws Exception {
		return myRow(login(), R.id.rl_jiangli, ActivityJiangli.class);
	}

	/** Opens the star dialog, picks up to the given star and saves; the watch takes it. */
	private void stars(Activity a, int open, int star) throws Exception {
		click(a, open);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(star).performClick();
		d.findViewById(R.id.save).performClick();
		waitForToast("设置成功!");
	}

	/** A chart's points and labels, as "[points] [labels]". */
	private static String chart(Activity a, int id) throws Exception {
		Field y = LineGraphic.class.getDeclaredField("yList");
		Field x = LineGraphic.class.getDeclaredField("xList");
		y.setAccessible(true);
		x.setAccessible(true);
		return y.get(a.findViewById(id)) + " " + x.get(a.findViewById(id));
	}

	private static int progress(Activity a) throws Exception {
		Field f = RoundProgressBar.class.getDeclaredField("progress");
		f.setAccessible(true);
		return f.getInt(a.findViewById(R.id.roundProgressBar2));
	}

	private static void touch(View v, int action, float x) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, v.getHeight() / 2f, 0));
	}

	private static View row(Activity a, int list, int position, int id) {
		return ((ListView) a.findViewById(list)).getChildAt(position).findViewById(id);
	}

	private static String rowText(Activity a, int list, int position, int id) {
		return ((TextView) row(a, list, position, id)).getText().toString();
	}

	/** The text of a view, "" while it is not there (a fragment not yet shown). */
	private static String shownText(Activity a, int id) {
		TextView v = (TextView) a.findViewById(id);
		return v == null ? "" : v.getText().toString();
	}
}
