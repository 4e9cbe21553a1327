/*
 * Shows the family contact list of one watch, chosen by index new_arg from the device list held in
 * MyApplication, and opens the screens for adding contacts, call records, emergency numbers and
 * contact details. Socket replies arrive through two adapter callbacks, which onResume registers
 * with SocketResponseNio each time the screen comes to the front. The callbacks turn results into
 * handler messages so that toasts and finish() run on the handler's thread. Socket failures and
 * timeouts restart SocketService through reconnection, but only while the activity is not stopped.
 * After a restart, the next successful connection sends a heartbeat and logs in again.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceFence;
import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.bean.FamilyPhone;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.AloneAdapter;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.net.SocketService;
import com.beltavia.maplocation.util.FileUtils;
import com.beltavia.maplocation.util.NetworkUtil;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.util.SendHeartPackage;
import com.brireto.khzs.maplocation.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommunicationMessageActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView ib_add_contacts;
	private LinearLayout ll_show_tx;
	private ImageView bt_return_home_1;
	private ListView list_watch_contacts;
	private ArrayList<String> watch;
	private ArrayList<String> mTonghua;
	private int mPosition;
	/**
	 * Set to 2 before any child screen opens, so a later onCreate keeps the current watch. Set to
	 * 1 when the user leaves with back or the header row.
	 */
	private static int next = 1;
	private int arg;
	private ImageView ib_jinji_haoma;
	private ImageView ib_tonghua_jilv;
	private static final String PHONE_F_HINT = "对应设备的亲情通话功能";
	private String add_phone;
	private String up_phone;
	int type = 0;
	private List<DeviceFence> devFenceList;
	/**
	 * Index into MyApplication's device list; each child screen receives it so it works on the
	 * same watch.
	 */
	private static int new_arg;
	String currentPhone;
	private String dev_Id;
	/**
	 * Shared by the list adapter, the free-slot search in onClick and the add dialog;
	 * initWatchListData swaps it for the selected watch's list.
	 */
	private List<FamilyPhone> familyphone = new ArrayList<FamilyPhone>();
	private WatchContactsAdatpter contactsAdatpter;
	private String devId;
	List<DeviceListInfo> devList;
	DeviceListInfo info = null;
	Map<String, String> sosMap;
	private static CommunicationMessageActivity instance = null;
	/**
	 * True from onStop until the next onResume; reconnection does nothing while it is true, so
	 * only a visible screen restarts the socket service.
	 */
	private boolean isRuning = false;
	Activity activity;
	/**
	 * Created in a field initializer, so it uses the looper of the thread that builds the
	 * activity. Message 1 reports the phone-setting result stored in success. Message 2 reports a
	 * deleted friend: it stores devList back, pops every activity and finishes. Messages 3 and 4
	 * report a missing relation or another error.
	 */
	private  Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// 关闭dialog
				ProgressUtil.dismiss();
				if (success) {
					Toast.makeText(CommunicationMessageActivity.this, "设置成功 ", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(CommunicationMessageActivity.this, "设置失败", Toast.LENGTH_LONG).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(CommunicationMessageActivity.this, "删除好友成功", Toast.LENGTH_SHORT).show();
				MyApplication.getInstance();
				MyApplication.setDevList(devList);
				MyApplication.getInstance().popAll();
				finish();
			} else if (msg.what == 3) {
				Toast.makeText(CommunicationMessageActivity.this, "查无此好友关系", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 4) {
				Toast.makeText(CommunicationMessageActivity.this, "其他错误", Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * Stores the result in success before posting message 1, because the handler reads that field
	 * rather than the message.
	 */
	private AloneAdapter mAdapter = new AloneAdapter() {
		
		@Override
		public void getPhoneSet(boolean result) {
			ProgressUtil.dismiss();
			success = result;
			handler.sendEmptyMessage(1);
			
		}
		
	};
	boolean success = false;
	/**
	 * Maps the delete-friend code to handler messages: 0 to 2, 1 to 3, any other value to 4.
	 */
	private DecommandAdapter adapter = new DecommandAdapter() {

		
		
		@Override
		public void getDeleteFriendResult(int result) {
			if ( result == 0) {
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
			} else if (result == 1) {
				Message msg = handler.obtainMessage();
				msg.what = 3;
				handler.sendMessage(msg);
			} else {
				Message msg = handler.obtainMessage();
				msg.what = 4;
				handler.sendMessage(msg);
			}
		}


		@Override
		public void onCrcError() {
			super.onCrcError();

		}

		@Override
		public void onSocketSuccess() {
			super.onSocketSuccess();
			// needLogin is set only by reconnection; clearing it makes later success callbacks
			// skip the heartbeat and login.
			if (needLogin) {
				SendHeartPackage.sendPackage(adapter);
				FileUtils.login();
				needLogin = false;
			}
		}

		@Override
		public void onSocketFailed() {
			super.onSocketFailed();
			// 网络重连
			runOnUiThread(new Runnable() {
				@Override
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
	private boolean needLogin = false; // socket掉线时需要将该参数设置为true

	/**
	 * Returns one static object made with new on first call, using double-checked locking;
	 * onCreate does not assign instance.
	 */
	public static CommunicationMessageActivity newInstance() {
		if (instance == null) {
			synchronized (CommunicationMessageActivity.class) {
				if (instance == null) {
					instance = new CommunicationMessageActivity();
				}
			}
		}
		return instance;
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	public void setActivity(Activity ac){
		this.activity = ac;
	}
	
	/**
	 * The adapter is created here but attached to the list only in initWatchListData, and only
	 * when the watch has a contact list.
	 */
	private void initView() {
		ll_show_tx = (LinearLayout) findViewById(R.id.ll_show_tx);
		ib_add_contacts = (ImageView) findViewById(R.id.ib_add_contacts);
		ib_tonghua_jilv = (ImageView) findViewById(R.id.ib_tonghua_jilv);
		ib_jinji_haoma = (ImageView) findViewById(R.id.ib_jinji_haoma);
		bt_return_home_1 = (ImageView) findViewById(R.id.bt_return_home_1);
		list_watch_contacts = (ListView) findViewById(R.id.list_watch_contacts);
		contactsAdatpter = new WatchContactsAdatpter();

		ib_add_contacts.setOnClickListener(this);
		ib_tonghua_jilv.setOnClickListener(this);
		ll_show_tx.setOnClickListener(this);
		ib_jinji_haoma.setOnClickListener(this);
		
	}

	/**
	 * setContentView must run before initView looks up views, and initView before
	 * initWatchListData, which uses the list view and adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tongxun);
		MyApplication.getInstance().pushActivity(this);

		// next and new_arg are static, so they carry over between instances. The "arg" extra is read
		// only when the last exit set next to 1; otherwise new_arg keeps the watch shown last.
		if (next == 1) {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				arg = bundle.getInt("arg");
			}
			new_arg = arg;
		}

		initView();
		initWatchListData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both adapters are re-registered on every resume, so socket replies go back to this
		// screen after a child screen has been in front.
		SocketResponseNio.getInstance().setAdapter(adapter);
		SocketResponseNio.getInstance().setAdapter(mAdapter);
		isRuning = false;
		// Redraws the rows from the current familyphone contents after returning from another
		// screen.
		contactsAdatpter.notifyDataSetChanged();
	}

	@Override
	protected void onStop() {
		super.onStop();
		isRuning = true;
	}
	/**
	 * Result code 10 with an "arg" string switches watches: "2" becomes new_arg 2, and the list
	 * reloads from devList.get(2).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 10 && data != null) {
			String arg = data.getStringExtra("arg");
			int parseInt = Integer.parseInt(arg);
			new_arg = parseInt;
			initWatchListData();

		}
	}

	/**
	 * Does nothing when the device list is null or empty, leaving the old list and click handler
	 * in place. A null contact list is replaced by an empty one, and the adapter is then not
	 * attached.
	 */
	private void initWatchListData() {
		MyApplication.getInstance();
		devList = MyApplication.getDevList();
		if (devList != null && devList.size() != 0) {
			info = devList.get(new_arg);
			info.getId();

			familyphone = info.getFamilyphone();

			if (familyphone == null) {
				familyphone = new ArrayList<FamilyPhone>();
			} else {
				list_watch_contacts.setAdapter(contactsAdatpter);
			}



			list_watch_contacts
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {

							next = 2;

							// Name and phone are read from the row's text views rather than the
							// adapter, and the row position is passed as "num".
							TextView tv_watch_name = (TextView) view
									.findViewById(R.id.tv_watch_name);
							TextView tv_watch_phone = (TextView) view
									.findViewById(R.id.tv_watch_phone);

							String name = tv_watch_name.getText().toString();
							String phone = tv_watch_phone.getText().toString();

							Intent intent = new Intent(
									getApplicationContext(),
									GuardianDetailsActivity.class);
							intent.putExtra("name", name);
							intent.putExtra("phone", phone);
							intent.putExtra("arg", new_arg);
							intent.putExtra("num",position);
							startActivity(intent);
						}
					});

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_show_tx:
			next = 1;
			finish();
			break;
		case R.id.ib_add_contacts:
			next = 2;
			int familylen = familyphone.size();
			// At most ten contacts can be added directly; a full list goes through the hint dialog
			// instead.
			if (familylen < 10) {
				Intent intent = new Intent(getApplicationContext(),
						AddContactsActivity.class);

				// 取从头连续排列的联系人位置中的最后一个
				int family_seq = 0;
				// Walks the contacts in list order while each slot follows the previous one.
				// Positions [1,2,3,5] give 3, because 5−3>1 stops the walk. A first position of 2
				// gives 0, and an empty list gives 0.
				for (int i = 0; i < familyphone.size(); i++) {
					FamilyPhone fmp = familyphone.get(i);
					int pos = fmp.getPos();
					if (i == 0) {
						family_seq = pos;
						if (family_seq > 1) {
							family_seq = 0;
							break;
						}
					} else {
						int num2 = pos;
						if (num2 - family_seq > 1) {
							break;
						}
						family_seq = pos;
					}

				}
				// A run that reaches slot 10 wraps back to 0.
				if (family_seq == 10) {
					family_seq = 0;
				}
				intent.putExtra("num", family_seq);

				intent.putExtra("new_arg", new_arg);
				// The answer comes back through onActivityResult, which checks only the result
				// code 10, not this request code.
				startActivityForResult(intent, 10);

			} else {
				showDialog3();
			}

			break;
		case R.id.ib_tonghua_jilv:
			next = 2;
			Intent intent2 = new Intent(getApplicationContext(),
					CallRecordsActivity.class);
			intent2.putExtra("new_arg", new_arg);
			startActivity(intent2);
			break;
		case R.id.ib_jinji_haoma:
			next = 2;
			Intent intent3 = new Intent(getApplicationContext(),
					UrgencyPhoneActivity.class);
			intent3.putExtra("arg",new_arg);
			startActivity(intent3);
			break;
		}
	}

	/**
	 * Shown when ten contacts exist. Confirm still opens the add screen, passing the current list
	 * size as "num" along with the watch index.
	 */
	protected void showDialog3() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				R.style.Theme_Transparent);
		final AlertDialog dialog = builder.create();
		View view = View.inflate(getApplicationContext(),
				R.layout.add_qq_phone_hint, null);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setView(view, 0, 0, 0, 0); // 设置边距为0
		dialog.getWindow()
				.setBackgroundDrawableResource(R.drawable.cw_login_dialog);

		Button bt_add_hint_confirm = (Button) view
				.findViewById(R.id.bt_add_hint_confirm2);
		bt_add_hint_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						AddContactsActivity.class);
				intent.putExtra("devId", dev_Id);
				intent.putExtra("num", familyphone.size());
				intent.putExtra("new_arg", new_arg);
				startActivityForResult(intent, 10);
				dialog.dismiss();
			}
		});

		Button bt_add_hint_cancel = (Button) view
				.findViewById(R.id.bt_add_hint_cancel2);
		bt_add_hint_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press of a key repeat is consumed. It sets next to 1, so the next
		// launch reads the "arg" extra again.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			next = 1;
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Confirm opens the dialer with "tel:" plus the number filled in; ACTION_DIAL lets the user
	 * place the call.
	 */
	protected void showDialog(String phone) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				R.style.Theme_Transparent);
		final AlertDialog dialog = builder.create();
		View view = View.inflate(getApplicationContext(),
				R.layout.show_call_dialog, null);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setView(view, 0, 0, 0, 0); // 设置边距为0
		dialog.getWindow()
				.setBackgroundDrawableResource(R.drawable.cw_login_dialog);

		TextView tv_show_call_phone = (TextView) view
				.findViewById(R.id.tv_show_call_phone);
		tv_show_call_phone.setText(phone);

		Button bt_confirm = (Button) view.findViewById(R.id.bt_call_phone);
		bt_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:" + phone);
				intent.setData(data);
				startActivity(intent);

			}
		});

		Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel_call);
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * Caches one row's two text views in the row's tag, so recycled rows skip findViewById.
	 */
	public static class Holder {
		public TextView tv_watch_name;
		public TextView tv_watch_phone;
	}

	/**
	 * Reads the activity's familyphone field on every call, so replacing that field and calling
	 * notifyDataSetChanged is enough to show another watch.
	 */
	class WatchContactsAdatpter extends BaseAdapter {

		@Override
		public int getCount() {
			return (familyphone == null && familyphone.size() == 0) ? 0
					: familyphone.size();
		}

		@Override
		public Object getItem(int position) {
			return familyphone.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Holder holder;
			// A fresh row is inflated and tagged only when no recycled view is offered; otherwise
			// the holder comes from the tag.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.list_watch_contacts, null);
				holder = new Holder();
				holder.tv_watch_name = (TextView) convertView
						.findViewById(R.id.tv_watch_name);
				holder.tv_watch_phone = (TextView) convertView
						.findViewById(R.id.tv_watch_phone);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			FamilyPhone Phone = familyphone.get(position);
			if (Phone != null) {
				holder.tv_watch_phone.setText(Phone.getPhone());
				holder.tv_watch_name.setText(Phone.getName());
			}
			return convertView;
		}

	}

	/**
	 * Marks needLogin so the next socket success logs in again. It then stops SocketService if it
	 * appears among the running services, found by class name, and starts it again. Without a
	 * network it only shows a toast and closes the progress dialog.
	 */
	private void reconnection() {
		if (!isRuning) {
			needLogin = true;
			if (NetworkUtil.checkNetwork(this)) {
				ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningServiceInfo> servicesList = activityManager
						.getRunningServices(Integer.MAX_VALUE);
				Iterator<ActivityManager.RunningServiceInfo> l = servicesList
						.iterator();
				while (l.hasNext()) {
					ActivityManager.RunningServiceInfo si = (ActivityManager.RunningServiceInfo) l
							.next();
					String strServiceName = si.service.getClassName();
					if ("com.beltavia.maplocation.net.SocketService"
							.equals(strServiceName)) {
						Intent intent = new Intent(getApplicationContext(),
								SocketService.class);
						stopService(intent);
					}
				}
				Intent serverIntent = new Intent(getApplicationContext(),
						SocketService.class);
				startService(serverIntent);
				// Called from the UI thread via the socket callbacks, so this runs at once: it
				// closes the progress dialog and opens the timeout screen.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ProgressUtil.dismiss();
						
						startActivity(new Intent(getApplicationContext(),ShowNetTimeOut.class ));
					}
				});
			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "没有可用网络",
								Toast.LENGTH_SHORT).show();
					}
				});
				ProgressUtil.dismiss();
			}

		}

	}

	class testThread extends Thread{
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 5;
			handler.sendMessage(msg);
			
		}
	}
	
	class ViewHolder {
		private TextView tv_tonghua_name;
		private TextView tv_tonghua_phone;
		private Button bt_call_phone;
		private View vv;
		private ImageView iv_user_tonghua_icon;
	}

}
