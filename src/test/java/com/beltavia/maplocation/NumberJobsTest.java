package com.beltavia.maplocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltavia.maplocation.bean.FamilyPhone;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.ui.activity.AddContactsActivity;
import com.beltavia.maplocation.ui.activity.CallRecordsActivity;
import com.beltavia.maplocation.ui.activity.CommunicationMessageActivity;
import com.beltavia.maplocation.ui.activity.GuardianDetailsActivity;
import com.beltavia.maplocation.ui.activity.HomeActivity;
import com.beltavia.maplocation.ui.activity.JingMoMonitorActivity;
import com.beltavia.maplocation.ui.activity.UrgencyPhoneActivity;
import com.beltavia.maplocation.ui.fragment.ActivityPhoneSetNew;
import com.brireto.khzs.maplocation.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Family, SOS, centre and listen numbers, listen-back and call records. */
public class NumberJobsTest extends JobTest {

	private static final String WATCH = "864768011234567";
	private static final String WATCH2 = "864768011234568";

	@Override
	protected String data() {
		StringBuilder full = new StringBuilder();
		for (int i = 1; i <= 10; i++) {
			full.append("family " + WATCH2 + " " + i + " " + (13700000100L + i) + " 亲人" + i + "\n");
		}
		return BASE_DATA + "watch " + WATCH2 + " 13800000001 13900000010 小红\n" + full
				+ "family " + WATCH + " 1 13700000001 妈妈\n"
				+ "family " + WATCH + " 2 13700000002 爸爸\n"
				+ "sos " + WATCH + " 1 13600000001\n"
				+ "sos " + WATCH + " 3 13600000003\n"
				+ "call " + WATCH2 + " today 00:00:01 30 1 13700000002 爸爸\n"
				+ "call " + WATCH2 + " today 00:00:02 0 2 13700000003 奶奶\n"
				+ "call " + WATCH2 + " today 00:00:03 45 0 13700000004 爷爷\n";
	}

	@Test
	public void familyNumbersAreListed() throws Exception {
		ListView list = (ListView) contacts(0).findViewById(R.id.list_watch_contacts);
		assertEquals("妈妈 13700000001|爸爸 13700000002|", rows(list));
	}

	@Test
	public void addFamilyNumber() throws Exception {
		CommunicationMessageActivity comm = contacts(0);
		click(comm, R.id.ib_add_contacts);
		AddContactsActivity add = waitForActivity(AddContactsActivity.class);
		type(add, R.id.et_add_contacts_name, "奶奶");
		type(add, R.id.et_add_contacts_phone, "13700000003");
		click(add, R.id.bt_add_contacts_save);
		waitForToast("设置成功");
		handBack(comm, add);
		assertEquals("妈妈 13700000001|爸爸 13700000002|奶奶 13700000003|",
				rows((ListView) comm.findViewById(R.id.list_watch_contacts)));
	}

	@Test
	public void addFamilyNumberRefusedOrMalformed() throws Exception {
		click(contacts(0), R.id.ib_add_contacts);
		AddContactsActivity add = waitForActivity(AddContactsActivity.class);
		type(add, R.id.et_add_contacts_name, "奶奶");
		type(add, R.id.et_add_contacts_phone, "12345");
		click(add, R.id.bt_add_contacts_save);
		assertEquals("手机号码输入格式不正确", ShadowToast.getTextOfLatestToast());
		// the watch was given up on another phone meanwhile: the platform refuses the number
		server.push("watch " + WATCH + " - 13900000009 小明");
		type(add, R.id.et_add_contacts_phone, "13700000003");
		click(add, R.id.bt_add_contacts_save);
		waitForToast("设置失败");
		assertFalse(ShadowToast.showedToast("设置成功"));
		assertFalse(add.isFinishing());
		assertEquals(2, MyApplication.getDevList().get(0).getFamilyphone().size());
	}

	@Test
	public void fullListOverwritesTheLastNumber() throws Exception {
		CommunicationMessageActivity comm = contacts(1);
		click(comm, R.id.ib_add_contacts);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.bt_add_hint_confirm2).performClick());
		AddContactsActivity add = waitForActivity(AddContactsActivity.class);
		type(add, R.id.et_add_contacts_name, "新人");
		type(add, R.id.et_add_contacts_phone, "13700000099");
		click(add, R.id.bt_add_contacts_save);
		waitForToast("设置成功");
		handBack(comm, add);
		String rows = rows((ListView) comm.findViewById(R.id.list_watch_contacts));
		assertTrue(rows, rows.startsWith("亲人1 13700000101|"));
		assertTrue(rows, rows.endsWith("|亲人9 13700000109|新人 13700000099|"));
	}

	@Test
	public void editFamilyNumberChecksInput() throws Exception {
		GuardianDetailsActivity details = guardian(contacts(0), 0);
		type(details, R.id.et_setting_new_phone, "12345");
		click(details, R.id.bt_relieve_relevance);
		assertEquals("手机号输入格式不正确", ShadowToast.getTextOfLatestToast());
		type(details, R.id.et_setting_new_phone, "13700000009");
		type(details, R.id.et_setting_new_name, "外公外婆家");
		click(details, R.id.bt_relieve_relevance);
		assertEquals("名字长度不能超过4", ShadowToast.getTextOfLatestToast());
		assertFalse(server.received().contains(0x22));
	}

	/** On the second watch: the list opened afterwards is still that watch's. */
	@Test
	public void editAndClearFamilyNumber() throws Exception {
		GuardianDetailsActivity details = guardian(contacts(1), 0);
		type(details, R.id.et_setting_new_phone, "13700000009");
		click(details, R.id.bt_relieve_relevance);
		waitForToast("修改成功 ");
		CommunicationMessageActivity comm = waitForActivity(CommunicationMessageActivity.class);
		ListView list = (ListView) comm.findViewById(R.id.list_watch_contacts);
		assertTrue(rows(list), rows(list).startsWith("亲人1 13700000009|亲人2 13700000102|"));

		details = guardian(comm, 1);
		type(details, R.id.et_setting_new_phone, "");
		type(details, R.id.et_setting_new_name, "");
		click(details, R.id.bt_relieve_relevance);
		waitForToast("解除成功 ");
		comm = waitForActivity(CommunicationMessageActivity.class);
		String rows = rows((ListView) comm.findViewById(R.id.list_watch_contacts));
		assertTrue(rows, rows.startsWith("亲人1 13700000009|亲人3 13700000103|"));
	}

	/** A new number with the name left empty is kept, not cleared. */
	@Test
	public void editFamilyNumberWithoutName() throws Exception {
		GuardianDetailsActivity details = guardian(contacts(0), 0);
		type(details, R.id.et_setting_new_phone, "13700000009");
		type(details, R.id.et_setting_new_name, "");
		click(details, R.id.bt_relieve_relevance);
		waitForToast("修改成功 ");
		CommunicationMessageActivity comm = waitForActivity(CommunicationMessageActivity.class);
		String rows = rows((ListView) comm.findViewById(R.id.list_watch_contacts));
		assertTrue(rows, rows.startsWith(" 13700000009|爸爸 13700000002|"));
	}

	@Test
	public void sosNumbersAreShown() throws Exception {
		click(contacts(0), R.id.ib_jinji_haoma);
		UrgencyPhoneActivity sos = waitForActivity(UrgencyPhoneActivity.class);
		assertEquals("13600000001", text(sos, R.id.tv_sos_phone1));
		assertEquals("", text(sos, R.id.tv_sos_phone2));
		assertEquals("13600000003", text(sos, R.id.tv_sos_phone3));
	}

	@Test
	public void setCentreListenFamilyAndSosNumbers() throws Exception {
		ActivityPhoneSetNew set = myRow(loggedIn(), R.id.rl_phone_set, ActivityPhoneSetNew.class);
		assertEquals("13600000001", text(set, R.id.text_sphone1));
		assertEquals("13700000002", text(set, R.id.text_fphone2));
		int[] rows = { R.id.layout_centerphone, R.id.layout_sphone2, R.id.layout_fphone3, R.id.layout_controlphone };
		int[] texts = { R.id.text_centerphone, R.id.text_sphone2, R.id.text_fphone3, R.id.text_controlphone };
		int[] commands = { 0x20, 0x21, 0x22, 0x23 };
		for (int i = 0; i < rows.length; i++) {
			final String phone = "1350000000" + i;
			click(set, rows[i]);
			Dialog dialog = ShadowDialog.getLatestDialog();
			((TextView) dialog.findViewById(R.id.loading_text)).setText(phone);
			assertTrue(dialog.findViewById(R.id.yes_button).performClick());
			final TextView shown = (TextView) set.findViewById(texts[i]);
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return phone.equals(shown.getText().toString());
				}
			});
			assertEquals("设置成功 ", ShadowToast.getTextOfLatestToast());
			assertTrue(server.received().contains(commands[i]));
		}
	}

	@Test
	public void phoneSetRefusesMalformedNumber() throws Exception {
		ActivityPhoneSetNew set = myRow(loggedIn(), R.id.rl_phone_set, ActivityPhoneSetNew.class);
		click(set, R.id.layout_centerphone);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.loading_text)).setText("12345");
		assertTrue(dialog.findViewById(R.id.yes_button).performClick());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("不正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertFalse(server.received().contains(0x20));
	}

	@Test
	public void setListenNumberFromLocationTab() throws Exception {
		HomeActivity home = loggedIn();
		showTab(home, R.id.ll_fragment_location, R.id.ib_home_jt);
		click(home, R.id.ib_home_jt);
		JingMoMonitorActivity listen = waitForActivity(JingMoMonitorActivity.class);
		type(listen, R.id.et_jingmo_phone, "13500000009");
		click(listen, R.id.bt_jingmo_ok);
		waitForToast("设置成功");
		assertTrue(server.received().contains(0x23));
		assertEquals("13500000009", MyApplication.getDevList().get(0).getMonitorPhone());
		// kept on the watch: the app started afresh (no list cached) gets it back from the platform
		MyApplication.setDevList(null);
		loggedIn();
		assertEquals("13500000009", MyApplication.getDevList().get(0).getMonitorPhone());
	}

	@Test
	public void callRecordsOfThePickedWatch() throws Exception {
		click(contacts(1), R.id.ib_tonghua_jilv);
		final CallRecordsActivity calls = waitForActivity(CallRecordsActivity.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView l = (ListView) calls.findViewById(R.id.yijie_phone_fragment_list);
				return l != null && l.getAdapter() != null && l.getAdapter().getCount() == 2;
			}
		});
		assertEquals("爸爸", name(calls, R.id.yijie_phone_fragment_list, R.id.tv_list_yijie_name, 0));
		assertEquals("爷爷", name(calls, R.id.yijie_phone_fragment_list, R.id.tv_list_yijie_name, 1));
		click(calls, R.id.bt_weijie_phone);
		shadowOf(Looper.getMainLooper()).idle();
		ListView missed = (ListView) calls.findViewById(R.id.weijie_phone_fragment_list);
		assertEquals(1, missed.getAdapter().getCount());
		assertEquals("奶奶", name(calls, R.id.weijie_phone_fragment_list, R.id.tv_list_weijie_name, 0));
	}

	@Test
	public void callRecordsNoneSaysSo() throws Exception {
		click(contacts(0), R.id.ib_tonghua_jilv);
		CallRecordsActivity calls = waitForActivity(CallRecordsActivity.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.received().contains(0xEF);
			}
		});
		click(calls, R.id.bt_weijie_phone);
		waitForToast("暂时没有记录");
	}

	// ---- helpers

	private HomeActivity loggedIn() throws Exception {
		HomeActivity home = login();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return MyApplication.getDevList() != null && MyApplication.getDevList().size() == 2;
			}
		});
		return home;
	}

	/** The My tab's 通讯 row, with the watch at the index picked by the tab's arrow. */
	private CommunicationMessageActivity contacts(int watch) throws Exception {
		HomeActivity home = loggedIn();
		showTab(home, R.id.ll_fragment_my_info, R.id.rl_tongxun);
		for (int i = 0; i < watch; i++) {
			click(home, R.id.bt_setting_you);
		}
		click(home, R.id.rl_tongxun);
		return waitForActivity(CommunicationMessageActivity.class);
	}

	private GuardianDetailsActivity guardian(CommunicationMessageActivity comm, int row) throws Exception {
		tapRow(comm, R.id.list_watch_contacts, row);
		return waitForActivity(GuardianDetailsActivity.class);
	}

	private static String rows(ListView list) {
		StringBuilder s = new StringBuilder();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			FamilyPhone p = (FamilyPhone) a.getItem(i);
			s.append(p.getName()).append(' ').append(p.getPhone()).append('|');
		}
		return s.toString();
	}

	private static String name(Activity a, int listId, int nameId, int row) {
		return text(row(a, listId, row), nameId);
	}
}
