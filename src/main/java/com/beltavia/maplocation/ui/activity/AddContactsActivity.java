/*
 * Adds or edits one family phone entry for a single device in the app-wide device list. onCreate
 * reads the slot "num" and the device index "new_arg", then loads that device's list from
 * MyApplication. Save checks the name and number, sends a command through SendCommand and shows a
 * progress dialog. The reply arrives through the AloneAdapter registered in onResume, which posts
 * message 1 or 2 to myHandler. On message 1, the handler updates or appends the entry, sorts the
 * list by position, writes it back to the device and returns result 10. The DecommandAdapter
 * restarts the socket service after a failure or timeout while the screen is visible.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceFence;
import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.bean.FamilyPhone;
import com.beltavia.maplocation.bean.YetAddFriend;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.AloneAdapter;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.net.SocketService;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.FileUtils;
import com.beltavia.maplocation.util.JudgeAtools;
import com.beltavia.maplocation.util.Mydialog;
import com.beltavia.maplocation.util.NetworkUtil;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.util.SendHeartPackage;
import com.brireto.khzs.maplocation.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AddContactsActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout ll_show_info;
	private ImageView bt_return_tongxun1;
	private Button bt_add_contacts_save;
	private EditText et_add_contacts_name;
	private EditText et_add_contacts_phone;
	private int IsModify = 0;
	private byte twice_no = 0x00;
	Activity activity;

	private List<FamilyPhone> familyphone;
	private FamilyPhone phoneList;
	// 记录用户修改的是第几个联系人
	private int num;
	private int tag;

	/**
	 * Sorts entries by getPos in ascending order, so positions 3,1,2 become 1,2,3. Equal positions
	 * return 0, and because Collections.sort is stable, such entries keep their insertion order.
	 */
	Comparator comp = new Comparator() {

		@Override
		public int compare(Object arg0, Object arg1) {
			int i = 0;
			FamilyPhone p0 = (FamilyPhone) arg0;
			FamilyPhone p1 = (FamilyPhone) arg1;
			if (p0.getPos() < p1.getPos()) {
				i = -1;
			} else if (p0.getPos() == p1.getPos()) {
				i = 0;
			} else if (p0.getPos() > p1.getPos()) {
				i = 1;
			}
			return i;
		}

	};
	DeviceListInfo info = null;

	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				ProgressUtil.dismiss();
				// The fields are read when the reply arrives, not when the command was sent, so
				// the stored values are whatever the fields hold at that moment.
				String phone = et_add_contacts_phone.getText().toString();
				String name = et_add_contacts_name.getText().toString();

				// IsModify 0 means onClick found no existing entry, so a new one is created and
				// appended. Otherwise phoneList already points at the entry that is inside the
				// list.
				if (IsModify == 0) {
					phoneList = new FamilyPhone();
					familyphone.add(phoneList);
				}
				// On the add path (tag 1), num already holds a list index and is stored as it is.
				// On the edit path, onClick matched pos == num + 1, so the same value is stored
				// here; for example, slot num 2 keeps pos 3.
				if (tag == 1) {
					phoneList.setPhone(phone);
					phoneList.setName(name);
					phoneList.setPos(num);
				} else {
					phoneList.setPhone(phone);
					phoneList.setName(name);
					phoneList.setPos(num + 1);
				}

				// 实时进行号码排序
				Collections.sort(familyphone, comp);

				info.setFamilyphone(familyphone);
				MyApplication.getInstance();
				// The device list is written back so that other screens read the updated contacts
				// from MyApplication.
				MyApplication.setDevList(devList);
				Toast.makeText(AddContactsActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
				// 将用户设置的号码传递回亲情通话界面
				Intent eidtSuccess = new Intent(getApplicationContext(),
						CommunicationMessageActivity.class);
				eidtSuccess.putExtra("phone", et_add_contacts_phone.getText()
						.toString());
				eidtSuccess.putExtra("arg", new_arg + "");
				// The caller receives result code 10 with the phone number and the device index as
				// a string.
				setResult(10, eidtSuccess);
				finish();
				break;
			// Any other message, including 2 for a refused number, only shows a failure toast, and
			// the screen stays open.
			default:
				Toast.makeText(AddContactsActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private static AddContactsActivity fragment = null;

	/** 对应设备的亲情通话事件备注 */
	private static final String PHONE_F_HINT = "对应设备的亲情通话功能";
	List<DeviceListInfo> devList;
	private List<DeviceFence> devFenceList;
	private List<YetAddFriend> yetInfo;
	Map<String, String> sosMap;
	Map<String, String> familyMap;
	private int new_arg;
	private int len;

	public static AddContactsActivity newInstance() {

		if (fragment == null) {
			synchronized (AddContactsActivity.class) {
				if (fragment == null) {
					fragment = new AddContactsActivity();

				}
			}
		}
		return fragment;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	private void initView() {
		// 返回联系人界面
		ll_show_info = (LinearLayout) findViewById(R.id.ll_show_info);
		bt_return_tongxun1 = (ImageView) findViewById(R.id.bt_return_tongxun1);
		// 保存信息
		bt_add_contacts_save = (Button) findViewById(R.id.bt_add_contacts_save);

		// 联系人名字
		et_add_contacts_name = (EditText) findViewById(R.id.et_add_contacts_name);
		// 联系人手机号码
		et_add_contacts_phone = (EditText) findViewById(R.id.et_add_contacts_phone);

		ll_show_info.setOnClickListener(this);
		bt_add_contacts_save.setOnClickListener(this);
	}

	/**
	 * new_arg indexes the shared device list, so 1 selects the second device. A null contact list
	 * is replaced with an empty one so that save can append to it.
	 */
	private void initViewPage() {
		MyApplication.getInstance();
		devList = MyApplication.getDevList();
		if (devList != null && devList.size() != 0) {
			info = devList.get(new_arg);
			if (info != null) {
				devId = info.getId();
				this.sosMap = info.getSos();
				this.devFenceList = info.getDevFenceList();
				yetInfo = info.getYetInfo();
				familyphone = info.getFamilyphone();
				if (familyphone == null) {
					familyphone = new ArrayList<FamilyPhone>();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏应用程序标题
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
		setContentView(R.layout.activity_add_contacts);
		MyApplication.getInstance().pushActivity(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras, num and new_arg stay 0, which selects slot 0 of the first device.
		if (bundle != null) {
			num = bundle.getInt("num");
			new_arg = bundle.getInt("new_arg");
		}
		initViewPage();
		initView();
	}

	/** 重连成功后是否需要重新登录 */
	private boolean needLogin = false;
	/**
	 * Message 1 is sent for an accepted number and message 2 for a refusal.
	 */
	private AloneAdapter mAdapter = new AloneAdapter() {
		// The result is recorded in success and turned into a handler message: true becomes 1 and
		// false becomes 2.
		public void getPhoneSet(boolean result) {
			ProgressUtil.dismiss();
			success = result;
			myHandler.sendEmptyMessage(result ? 1 : 2);
		}
	};

	boolean success = false;

	private DecommandAdapter adapter = new DecommandAdapter() {
		@Override
		public void onCrcError() {
			super.onCrcError();
		}

		// needLogin is set only by reconnection, so the heartbeat and login are sent once after a
		// restart, and then the flag is cleared.
		public void onSocketSuccess() {
			super.onSocketSuccess();
			if (needLogin) {
				SendHeartPackage.sendPackage(adapter);
				FileUtils.login();
				needLogin = false;
			}
		};

		@Override
		public void onSocketFailed() {
			super.onSocketFailed();
			runOnUiThread(new Runnable() {
				public void run() {
					reconnection();
				}
			});

		}

		@Override
		public void onSocketTimeOut() {
			super.onSocketTimeOut();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					reconnection();
				}
			});

		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// isRuning false marks the screen as visible. onStop sets it to true so that reconnection
		// ignores socket events while the screen is hidden.
		isRuning = false;
		// Both adapters are registered again on every resume, so this screen receives socket
		// events after returning from another screen.
		SocketResponseNio.getInstance().setAdapter(adapter);
		SocketResponseNio.getInstance().setAdapter(mAdapter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		isRuning = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_show_info:
			finish();
			break;
		case R.id.bt_add_contacts_save:
			String name = et_add_contacts_name.getText().toString();
			String phone = et_add_contacts_phone.getText().toString();
			// num 10 is the add request. If the list has entries, the last one is reused and num
			// becomes its index; for example, with 3 entries num becomes 2 and IsModify becomes 1.
			// With an empty list, num stays 10.
			if (num == 10) {
				tag = 1;
				// 添加联系人
				if (familyphone != null && familyphone.size() != 0) {
					// 取出集合中最后一个联系人信息
					phoneList = familyphone.get(familyphone.size() - 1);
					num = familyphone.size() - 1;
					IsModify = 1;
				}
			} else if (tag != 1 && familyphone != null) {
				// 修改指定位置的联系人时，找出该位置已有的联系人
				IsModify = 0;
				for (FamilyPhone p : familyphone) {
					if (p.getPos() == num + 1) {
						phoneList = p;
						IsModify = 1;
					}
				}
			}

			// A name longer than 4 characters or a number that fails JudgeAtools stops the save
			// before anything is sent. break only leaves the switch.
			if (name.length() > 4) {
				Toast.makeText(getApplicationContext(), "输入的名字长度不能大于4",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (!JudgeAtools.judgeSpecialPlane(phone)) {
				Toast.makeText(getApplicationContext(), "手机号码输入格式不正确",
						Toast.LENGTH_SHORT).show();
				break;
			}

			// The command uses devId, which is still "0" if no device was loaded, and the num
			// chosen above.
			String command = Command.getSosFarmilyPhoneCommand(devId, num,
					phone, name);
			SendCommand.getInstance().send(command);
			Database.setActivity(this);
			// The cancel callback does nothing. The dialog is closed by getPhoneSet, by myHandler
			// or by reconnection.
			ProgressUtil.show("正在设置..", true, new Mydialog.CancleListener() {

				@Override
				public void cancleCallBack()
				{
				}
			});

			break;
		default:
			break;
		}
	}

	String devId = "0";

	/** 当前界面是否不可见 */
	private boolean isRuning = false;

	/**
	 * Runs only while the screen is visible. With no network, it shows a toast, closes the
	 * progress dialog and stops. Otherwise it stops any running SocketService it finds by class
	 * name, starts a fresh one and opens the network timeout screen.
	 */
	public void reconnection() {
		// 仅在界面可见时处理重连
		if (!isRuning) {
			// The flag is set before the network check, so the next socket success logs in again
			// even if this attempt stopped early.
			needLogin = true;
			if (NetworkUtil.checkNetwork(this)) {
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "没有可用网络",
								Toast.LENGTH_SHORT).show();
					}
				});
				ProgressUtil.dismiss();
				return;
			}
			ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningServiceInfo> runningService = myManager
					.getRunningServices(Integer.MAX_VALUE);
			// Each running service is compared by class name, and only SocketService is stopped,
			// so the startService call below begins from a stopped service.
			for (int i = 0; i < runningService.size(); i++) {
				String strServiceName = runningService.get(i).service
						.getClassName();
				if ("com.beltavia.maplocation.net.SocketService"
						.equals(strServiceName)) {
					Intent intent2 = new Intent(getApplicationContext(),
							SocketService.class);

					stopService(intent2);

				}
			}

			// 重新启动Socket服务
			Intent serverIntent = new Intent(getApplicationContext(),
					SocketService.class);
			startService(serverIntent);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ProgressUtil.dismiss();
					// 跳转到网络超时界面
					startActivity(new Intent(getApplicationContext(),
							ShowNetTimeOut.class));
				}
			});

		}
	}

}
