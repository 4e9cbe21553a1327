package com.beltavia.maplocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.beltavia.maplocation.ui.activity.AToolsActivity;
import com.beltavia.maplocation.ui.activity.AboutActivity;
import com.beltavia.maplocation.ui.activity.BDBankCardNext2Activity;
import com.beltavia.maplocation.ui.activity.BDBankCardNextActivity;
import com.beltavia.maplocation.ui.activity.BangdingBankCardActivity;
import com.beltavia.maplocation.ui.activity.CTActivity;
import com.beltavia.maplocation.ui.activity.CTBActivity;
import com.beltavia.maplocation.ui.activity.CommonQuestionActivity;
import com.beltavia.maplocation.ui.activity.DianZanActivity;
import com.beltavia.maplocation.ui.activity.EvaluateActivity;
import com.beltavia.maplocation.ui.activity.ExamineWatchDianLiangActivity;
import com.beltavia.maplocation.ui.activity.FindWatchActivity;
import com.beltavia.maplocation.ui.activity.HelpActivity;
import com.beltavia.maplocation.ui.activity.HomeActivity;
import com.beltavia.maplocation.ui.activity.InfoPlayActivity;
import com.beltavia.maplocation.ui.activity.JbShareActivity;
import com.beltavia.maplocation.ui.activity.KLIActivity;
import com.beltavia.maplocation.ui.activity.PayActivity;
import com.beltavia.maplocation.ui.activity.PlayXBActivity;
import com.beltavia.maplocation.ui.activity.ReleaseEvaluateActivity;
import com.beltavia.maplocation.ui.activity.ShowNetTimeOut;
import com.beltavia.maplocation.ui.activity.ToolsetWebViewActivity;
import com.beltavia.maplocation.ui.activity.WalkDataActivity;
import com.beltavia.maplocation.ui.activity.WatchDermaActivity;
import com.beltavia.maplocation.ui.activity.WithdrawActivity;
import com.brireto.khzs.maplocation.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Wallet, wrong-question book, tools and pages (UI only). */
public class PagesJobsTest extends JobTest {

	@Test
	public void walletTopUp() throws Exception {
		PayActivity pay = payFromMyTab();
		click(pay, R.id.ib_xb_play);
		PlayXBActivity top = waitForActivity(PlayXBActivity.class);
		click(top, R.id.rl_show_money_number_5);
		assertEquals("20元", text(top, R.id.tv_show_play_number));
		click(top, R.id.bt_play_xb);
		assertEquals("1元", text(top, R.id.tv_show_play_number));
		click(top, R.id.rl_affirm_play);
		InfoPlayActivity info = waitForActivity(InfoPlayActivity.class);
		click(info, R.id.ll_play_info);
		assertTrue(info.isFinishing());
	}

	@Test
	public void withdrawAndBindBankCard() throws Exception {
		click(payFromMyTab(), R.id.ib_xb_tx);
		click(waitForActivity(WithdrawActivity.class), R.id.bt_add_bankcard);
		BangdingBankCardActivity card = waitForActivity(BangdingBankCardActivity.class);
		click(card, R.id.bt_bd_next);
		waitForToast("输入不能为空");
		type(card, R.id.et_show_ckr_name, "6222020200112233445");
		click(card, R.id.bt_bd_next);
		BDBankCardNextActivity next = waitForActivity(BDBankCardNextActivity.class);
		((CheckBox) next.findViewById(R.id.cb)).setChecked(true);
		type(next, R.id.et_show_bd_card_phone, "1391234");
		click(next, R.id.bt_bd_next1);
		waitForToast("手机号输入格式不正确");
		type(next, R.id.et_show_bd_card_phone, "13912345678");
		click(next, R.id.bt_bd_next1);
		BDBankCardNext2Activity code = waitForActivity(BDBankCardNext2Activity.class);
		assertEquals("13912345678 收到的短信校验码", text(code, R.id.tv_show_bd_phone));
	}

	/** A photo from the camera is previewed; one from the album shows on the add button. */
	@Test
	public void wrongQuestionPhoto() throws Exception {
		CTBActivity ctb = tap(mapHome(login()), R.id.ib_home_ctb, CTBActivity.class);
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera";
		camera.activityInfo.name = "camera.Capture";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), List.of(camera));
		Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
		click(ctb, R.id.bt_add_icon);
		popupView(R.id.btn_take_photo_pj).performClick();
		IntentForResult shot = shadowOf(ctb).getNextStartedActivityForResult();
		Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(out.getPath()).toPath(), png(320, 480));
		shadowOf(ctb).receiveResult(shot.intent, Activity.RESULT_OK, null);
		waitFor(() -> preview(ctb) != null && preview(ctb).getBitmap().getHeight() == 160);
		click(ctb, R.id.bt_add_icon);
		popupView(R.id.btn_pick_photo_pj).performClick();
		IntentForResult pick = shadowOf(ctb).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(ctb).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(album(1)));
		waitForToast("相片返回了");
		assertNotNull(((ImageButton) ctb.findViewById(R.id.bt_add_icon)).getDrawable());
	}

	/** The hot list follows and opens a set's detail; the detail's buttons swap; the subject tab lists the subjects. */
	@Test
	public void wrongQuestionHotListAndDetail() throws Exception {
		CTBActivity ctb = tap(mapHome(login()), R.id.ib_home_ctb, CTBActivity.class);
		click(ctb, R.id.bt_show_hot_ctb);
		waitFor(() -> shownRows(ctb, R.id.list_hot_ctb) == 4);
		View first = ((ListView) ctb.findViewById(R.id.list_hot_ctb)).getChildAt(0);
		Button follow = (Button) first.findViewById(R.id.bt_hot_ctb_gz);
		Button second = (Button) row(ctb, R.id.list_hot_ctb, 1).findViewById(R.id.bt_hot_ctb_gz);
		follow.performClick();
		assertEquals("已关注", follow.getText().toString());
		second.performClick();
		assertEquals("已关注", second.getText().toString());
		follow.performClick();
		assertEquals("关注", follow.getText().toString());
		first.findViewById(R.id.bt_show_hot_ctb_content).performClick();
		CTActivity detail = waitForActivity(CTActivity.class);
		click(detail, R.id.bt_cancel_gz);
		assertEquals(detail.getResources().getColor(R.color.color_white),
				((Button) detail.findViewById(R.id.bt_cancel_gz)).getCurrentTextColor());
		click(ctb, R.id.bt_show_subject);
		waitFor(() -> shownRows(ctb, R.id.list_subject_grade) == 9);
	}

	@Test
	public void evaluationsWithAtMostThreePhotos() throws Exception {
		ReleaseEvaluateActivity release = releaseEvaluation();
		LinearLayout photos = (LinearLayout) release.findViewById(R.id.ll_show_add_pj_icon);
		for (int i = 1; i <= 3; i++) {
			click(release, R.id.ib_add_pj_icon);
			popupView(R.id.btn_pick_photo_pj).performClick();
			IntentForResult pick = shadowOf(release).getNextStartedActivityForResult();
			shadowOf(release).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(album(i)));
			assertEquals(i, photos.getChildCount());
		}
		click(release, R.id.ib_add_pj_icon);
		assertEquals("最多只能添加三张图片", ShadowToast.getTextOfLatestToast());
	}

	/** With no camera app the code says the request failed; an album that hands back nothing, no picture found. */
	@Test
	public void evaluationPhotoWithoutCameraOrPicture() throws Exception {
		ReleaseEvaluateActivity release = releaseEvaluation();
		click(release, R.id.ib_add_pj_icon);
		popupView(R.id.btn_take_photo_pj).performClick();
		assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
		click(release, R.id.ib_add_pj_icon);
		popupView(R.id.btn_pick_photo_pj).performClick();
		shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("没有发现照片", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((LinearLayout) release.findViewById(R.id.ll_show_add_pj_icon)).getChildCount());
	}

	/** The evaluation list opens from the map home; its first row's button opens the release page. */
	private ReleaseEvaluateActivity releaseEvaluation() throws Exception {
		EvaluateActivity list = tap(mapHome(login()), R.id.ib_home_evaluate, EvaluateActivity.class);
		waitFor(() -> shownRows(list, R.id.list_show_pjsc) == 3);
		((ListView) list.findViewById(R.id.list_show_pjsc)).getChildAt(0).findViewById(R.id.bt_show_who).performClick();
		return waitForActivity(ReleaseEvaluateActivity.class);
	}

	@Test
	public void toolsMenu() throws Exception {
		AToolsActivity tools = tools(login(), 0);
		int[] buttons = { R.id.ib_webview, R.id.ib_toolset_jb_fx, R.id.ib_toolset_dianliang, R.id.ib_toolset_chazhao,
				R.id.ib_toolset_kaluli, R.id.ib_toolset_dianzan, R.id.ib_toolset_walk, R.id.ib_toolset_derma };
		Class<?>[] screens = { ToolsetWebViewActivity.class, JbShareActivity.class, ExamineWatchDianLiangActivity.class,
				FindWatchActivity.class, KLIActivity.class, DianZanActivity.class, WalkDataActivity.class,
				WatchDermaActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			click(tools, buttons[i]);
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** The page asked for names no host reachable here, so the test checks the address requested. */
	@Test
	public void toolsetWebPage() throws Exception {
		ToolsetWebViewActivity web = tap(tools(login(), 0), R.id.ib_webview, ToolsetWebViewActivity.class);
		WebView view = (WebView) web.findViewById(R.id.ww_webview);
		assertEquals("http://www.toolset.example/", shadowOf(view).getLastLoadedUrl());
		assertTrue(view.getSettings().getJavaScriptEnabled());
	}

	@Test
	public void aboutShowsVersion() throws Exception {
		click(myTab(login()), R.id.rl_setting_gy);
		AboutActivity about = waitForActivity(AboutActivity.class);
		String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		assertEquals("v " + version, text(about, R.id.tv_show_version));
	}

	/** The FAQ and help pages open from the My tab and close on a tap. */
	@Test
	public void faqAndHelp() throws Exception {
		HomeActivity home = myTab(login());
		click(home, R.id.rl_question);
		CommonQuestionActivity faq = waitForActivity(CommonQuestionActivity.class);
		click(faq, R.id.ll_common_question);
		assertTrue(faq.isFinishing());
		click(home, R.id.rl_setting_help);
		HelpActivity help = waitForActivity(HelpActivity.class);
		click(help, R.id.ll_help_info);
		assertTrue(help.isFinishing());
	}

	/** The server drops while the home tab shows: the app tells the user and the notice closes itself. */
	@Test
	public void connectionLostNoticeClosesItself() throws Exception {
		login();
		server.stop();
		ShowNetTimeOut notice = waitForActivity(ShowNetTimeOut.class);
		assertTrue(!notice.isFinishing());
		long end = System.currentTimeMillis() + 6000;
		while (!notice.isFinishing()) {
			assertTrue("still open", System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	/**
	 * The host's media store, as far as handing a camera a file address goes: the platform asks it to scan the
	 * file before the camera starts, and it answers with the file's own address.
	 */
	public static class MediaScan extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private PayActivity payFromMyTab() throws Exception {
		click(myTab(login()), R.id.rl_info_cz);
		return waitForActivity(PayActivity.class);
	}

	/** The picture shown in the new upload tab's preview strip, once loaded. */
	private static BitmapDrawable preview(Activity a) {
		LinearLayout shown = (LinearLayout) a.findViewById(R.id.ll_show_add_ctb_icon);
		Object d = shown.getChildCount() == 1 ? ((ImageView) shown.getChildAt(0)).getDrawable() : null;
		return d instanceof BitmapDrawable ? (BitmapDrawable) d : null;
	}

	/** An album picture the content resolver serves under a media address. */
	private Uri album(int n) throws Exception {
		Uri uri = Uri.parse("content://media/external/images/media/" + n);
		shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png(200, 200)));
		return uri;
	}

	private static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}
}
