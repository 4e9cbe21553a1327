/*
 * Shows one row per device from the application's device list, with a running count and a target
 * count taken from that device's TargetBean, and lets the user add one to the count or set a new
 * target through a dialog. A row click stores the chosen device and bean in activity fields:
 * dev_Id, listInfo and targetBean for the target dialog, and deviceListInfo and bean for the count
 * button. It then sends a command through SendCommand with the shared DecommandAdapter. The
 * adapter's result callbacks read those same fields, store the bean on the device on success, and
 * post to the handler, which redraws the list. Socket failures and timeouts call reconnection,
 * which restarts SocketService unless the screen has been stopped.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.bean.TargetBean;
import com.beltavia.maplocation.handle.NewCommand;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.net.SocketService;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.FileUtils;
import com.beltavia.maplocation.util.NetworkUtil;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.util.SendHeartPackage;
import com.brireto.khzs.maplocation.R;

import java.util.List;

public class DianZanActivity extends BaseActivity implements OnClickListener
{
	private EditText et_target_zan;
	private Button returnTools;
	Activity activity;
	private ListView list_dianza;
	private DianZanAdapter zAdapter;
	List<DeviceListInfo> devList;
	private DeviceListInfo info;
	private TargetBean mTargetBean;
	private TargetBean bean;
	private DeviceListInfo deviceListInfo;
	/**
	 * Holds the single instance handed out by newInstance; it is separate from any instance the
	 * system creates when the activity is started by an intent.
	 */
	private static DianZanActivity fragment = null;
	private String dev_Id;
	private DeviceListInfo listInfo;
	private TargetBean targetBean;
	/**
	 * Set to false in onResume and to true in onStop; while it is true, reconnection returns at
	 * once, so a stopped screen never restarts the service.
	 */
	private boolean isRuning = false;
	private int mPosition;

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	public static DianZanActivity newInstance()
	{
		if (fragment == null)
		{
			// Double-checked creation: the outer test skips the lock once the instance exists, and
			// the inner test stops two threads that both saw null from each creating one.
			synchronized (DianZanActivity.class)
			{
				if (fragment == null)
				{
					fragment = new DianZanActivity();
				}
			}
		}
		return fragment;
	}

	public void setActivity(Activity act)
	{
		activity = act;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		isRuning = false;
		// Re-reads the device list and builds a fresh adapter on every resume, so rows reflect
		// changes made elsewhere; on first start this repeats the work already done in onCreate.
		initViewPage();
		initView();
		zAdapter.notifyDataSetChanged();
		// Registers this screen's callback object with the socket response singleton, so replies
		// that arrive while this screen is in front reach the result methods below.
		SocketResponseNio.getInstance().setAdapter(adapter);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Blocks reconnection from here on; onResume clears the flag again.
		isRuning = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activiy_dianzan);
		MyApplication.getInstance().pushActivity(this);
		initViewPage();
		Database.setActivity(this);
		initView();
	}

	private void initViewPage()
	{
		devList = MyApplication.getInstance().getDevList();

	}

	private void initView()
	{
		returnTools = (Button) findViewById(R.id.bt_return_tools);
		list_dianza = (ListView) findViewById(R.id.list_dianzan);
		returnTools.setOnClickListener(this);
		zAdapter = new DianZanAdapter(getApplicationContext());
		list_dianza.setAdapter(zAdapter);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.bt_return_tools:
				// Going back finishes this screen, so the tools menu that opened it shows again.
				finish();
				break;
			default:
				break;
		}
	}

	// 获取弹出框的属性
	protected void showDialog()
	{
		// Builds a new dialog on each call. The EditText is kept in a field because the handler
		// reads its text a second time after the server confirms, to fill in the new target.
		Builder builder = new Builder(this, R.style.Theme_Transparent);
		final AlertDialog dialog = builder.create();
		View view = View.inflate(getApplicationContext(), R.layout.show_dianzan_dialog, null);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setView(view, 0, 0, 0, 0);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.cw_login_dialog);
		et_target_zan = (EditText) view.findViewById(R.id.et_target_zan);
		Button bt_dz_confrim = (Button) view.findViewById(R.id.bt_dz_confrim);
		bt_dz_confrim.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String input_zan = et_target_zan.getText().toString();
				// Only empty input is refused here; Integer.parseInt throws NumberFormatException
				// for any text that is not a decimal int, such as "12a" or "99999999999".
				if (!TextUtils.isEmpty(input_zan))
				{
					dialog.dismiss();

					ProgressUtil.show("正在下发设置...", true, null);
					// dev_Id was set by the row's setting click just before showDialog, so the
					// command goes to that row's device.
					String command = NewCommand.getJiangLiTarget(dev_Id,
							Integer.parseInt(input_zan), "");
					SendCommand.getInstance().send(command, adapter);
				}
				else
				{
					Toast.makeText(getApplicationContext(), "输入不能为空", Toast.LENGTH_SHORT).show();
				}

			}
		});
		Button bt_dz_cancel = (Button) view.findViewById(R.id.bt_dz_cancel);
		bt_dz_cancel.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Binds devList to rows. Its click handlers also write the clicked row's device and bean into
	 * activity fields, which the result callbacks read later.
	 */
	class DianZanAdapter extends BaseAdapter
	{
		private Context mContext;
		private LayoutInflater mInflater = null;
		private TextView tv_show_mubiao_zan;
		private String devId;

		public DianZanAdapter(Context context)
		{
			this.mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount()
		{
			// A null list gives zero rows rather than an exception.
			return devList != null ? devList.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			return devList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view;
			mPosition = position;
			final int index = position;
			if (convertView == null)
			{
				view = mInflater.inflate(R.layout.dianzan_list, null);
				// The row stores itself as its own tag, so a recycled convertView returns the same
				// view; the child views are looked up again on each call.
				view.setTag(view);
			}
			else
			{
				view = (View) convertView.getTag();
			}
			if (devList == null || devList.size() == 0)
				return view;
			// info and devId are overwritten for each row drawn, so after a full draw they hold
			// the last rendered row.
			info = devList.get(position);
			devId = info.getId();
			ImageView userIcon = (ImageView) view.findViewById(R.id.iv_user_icon);
			TextView tv_dianzan_user_name = (TextView) view.findViewById(R.id.tv_dianzan_user_name);
			TextView tv_show_yi_zan = (TextView) view.findViewById(R.id.tv_show_yi_zan);
			TextView tv_show_mubiao_zan = (TextView) view.findViewById(R.id.tv_show_mubiao_zan);
			TextView tv_dianzan_setting = (TextView) view
					.findViewById(R.id.tv_dianzan_setting);
			Button bt_user_duijiang = (Button) view.findViewById(R.id.bt_user_duijiang);
			Button bt_user_dianzan = (Button) view.findViewById(R.id.bt_user_dianzan);
			tv_dianzan_user_name.setText(info.getOwnerName());
			mTargetBean = info.getTargetBean();
			if (mTargetBean != null)
			{
				int max = mTargetBean.getTargetNext();
				int present = mTargetBean.getTargetToal();
				tv_show_yi_zan.setText(present + "");
				tv_show_mubiao_zan.setText(max + "");

				// Worked cases: with present 3 and max 5 the button gets the keep-going label and
				// the count button uses dianzan_color; with present 5 and max 5 it gets the redeem
				// label and the equality block gives both views dianzan_color; with present 7 and
				// max 5 it gets the redeem label with the two colors swapped.
				if (present >= max)
				{
					bt_user_duijiang.setText("请兑奖");
				}
				else
				{
					bt_user_duijiang.setText("请加油");
				}
				if (present <= max)
				{
					bt_user_dianzan.setTextColor(getResources().getColor(R.color.dianzan_color));
					tv_dianzan_setting.setTextColor(getResources().getColor(R.color.mr_dianzan_color));
				}
				else
				{
					bt_user_dianzan.setTextColor(getResources().getColor(R.color.mr_dianzan_color));
					tv_dianzan_setting.setTextColor(getResources().getColor(R.color.dianzan_color));
				}
				if (present == max)
				{
					bt_user_dianzan.setTextColor(getResources().getColor(R.color.dianzan_color));
					tv_dianzan_setting.setTextColor(getResources().getColor(R.color.dianzan_color));
				}
			}
			else
			{
				// This placeholder is not stored on the device.
				mTargetBean = new TargetBean();
				mTargetBean.setTargetToal(0);
				mTargetBean.setTargetNext(0);
				tv_show_yi_zan.setText("0");
				tv_show_mubiao_zan.setText("0");
			}
			tv_dianzan_setting.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Guards against the list being emptied after this row was drawn.
					if (devList == null || devList.size() == 0)
						return;
					// index is the row position captured when the row was bound, not the last
					// drawn row held in mPosition.
					listInfo = devList.get(index);
					dev_Id = listInfo.getId();
					targetBean = listInfo.getTargetBean();
					if (targetBean != null)
					{
						// A new target is refused until the count reaches the current one: total 3
						// with next 5 is refused, and total 5 with next 5 opens the dialog.
						if (targetBean.getTargetToal() < targetBean.getTargetNext())
						{
							tv_dianzan_setting.setTextColor(getResources().getColor(
									R.color.mr_dianzan_color));
							Toast.makeText(getApplicationContext(), "未达到集赞数，不能设置", Toast.LENGTH_SHORT).show();
						}
						else
						{
							bt_user_duijiang.setText("请加油");
							tv_dianzan_setting.setTextColor(getResources().getColor(
									R.color.dianzan_color));
							showDialog();
						}
					}
					else
					{
						// A device with no target gets a new zeroed target. It is stored
						// on the device only when the server confirms the setting.
						targetBean = new TargetBean();
						targetBean.setTargetToal(0);
						targetBean.setTargetNext(0);
						tv_show_yi_zan.setText("0");
						tv_show_mubiao_zan.setText("0");
						// next was just set to 0, so this branch opens the dialog every time.
						if (targetBean.getTargetNext() == 0)
						{
							showDialog();
						}
					}
				}
			});
			bt_user_dianzan.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The server is asked to add this many per click.
					int count = 1;
					deviceListInfo = devList.get(index);
					bean = deviceListInfo.getTargetBean();
					final String listId = deviceListInfo.getId();
					// For a device with no target, the new bean's next is 0, so the click only
					// shows a toast and sends nothing.
					if (bean == null)
					{
						bean = mTargetBean;
						bean = new TargetBean();
						bean.setTargetToal(mTargetBean.getTargetToal() + 1);
						bean.setTargetNext(0);
						if (bean.getTargetNext() == 0)
						{
							Toast.makeText(getApplicationContext(), "未设置集赞数", Toast.LENGTH_SHORT)
									.show();
						}
						else
						{
							tv_show_yi_zan.setText((Integer.parseInt(tv_show_yi_zan.getText()
									.toString()) + 1) + "");
							bean.setTargetToal(Integer.parseInt(tv_show_yi_zan.getText().toString()));
							deviceListInfo.setTargetBean(bean);
							String command = NewCommand
									.getStartJiangliCommand(listId, count, "");
							SendCommand.getInstance().send(command, adapter);
							Toast.makeText(getApplicationContext(), "第一次", Toast.LENGTH_SHORT).show();
						}

					}
					else
					{
						// Once the count has reached the target, no command is sent; the row is
						// recolored and shows the redeem label instead.
						if (bean.getTargetNext() <= bean.getTargetToal())
						{
							tv_dianzan_setting.setTextColor(getResources().getColor(
									R.color.dianzan_color));
							bt_user_dianzan.setTextColor(getResources().getColor(
									R.color.mr_dianzan_color));
							bt_user_duijiang.setText("请兑奖");
							Toast.makeText(getApplicationContext(), "该给孩子奖励了", Toast.LENGTH_SHORT).show();
						}
						else
						{
							bt_user_dianzan.setTextColor(getResources().getColor(
									R.color.dianzan_color));
							// The shown count is raised first and then parsed back into the bean,
							// so the bean's total follows the text view. For example, text 3
							// becomes 4, the bean total becomes 4, and the command asks the server
							// for one more.
							tv_show_yi_zan.setText((Integer.parseInt(tv_show_yi_zan.getText()
									.toString()) + 1) + "");
							ProgressUtil.show("正在下发设置...", true, null);
							bean.setTargetToal(Integer.parseInt(tv_show_yi_zan.getText().toString()));
							deviceListInfo.setTargetBean(bean);
							String command = NewCommand
									.getStartJiangliCommand(listId, count, "");
							SendCommand.getInstance().send(command, adapter);
						}
					}
				}
			});
			return view;
		}
	}

	/**
	 * One callback object shared by every command sent from this screen. Its UI work goes through
	 * runOnUiThread or the handler, so the callbacks do not need to run on the main thread.
	 */
	private DecommandAdapter adapter = new DecommandAdapter()
	{

		@Override
		public void getJianLiTargetResult(int result)
		{
			ProgressUtil.dismiss();
			if (result == 0)
			{
				// listInfo and targetBean still refer to the row picked in the setting click;
				// message 1 then fills in the bean's target from the dialog text.
				listInfo.setTargetBean(targetBean);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{

						Toast.makeText(DianZanActivity.this, "设置成功!", Toast.LENGTH_LONG).show();
					}
				});
			}
			else
			{
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{

						Toast.makeText(DianZanActivity.this, "设置失败!", Toast.LENGTH_LONG).show();
					}
				});
			}
		}

		@Override
		public void getJianLiResult(int result)
		{
			ProgressUtil.dismiss();
			// On failure the early increment from the count click is undone, for example total 4
			// back to 3, and the list is redrawn so the row shows the restored value.
			if (result != 0)
			{
				bean.setTargetToal(bean.getTargetToal() - 1);
				handler.sendEmptyMessage(2);
			}
			if (result == 0)
			{
				deviceListInfo.setTargetBean(bean);
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{

						Toast.makeText(DianZanActivity.this, "设置成功!", Toast.LENGTH_LONG).show();
					}
				});
			}
			else
			{
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{

						Toast.makeText(DianZanActivity.this, "设置失败!", Toast.LENGTH_LONG).show();
					}
				});
			}
		}
		@Override
		public void onCrcError()
		{
			super.onCrcError();
		}

		@Override
		public void onSocketSuccess()
		{
			super.onSocketSuccess();
			// needLogin starts true and reconnection sets it true again, so a heartbeat and a
			// login are sent once after each successful connection.
			if(needLogin){
				SendHeartPackage.sendPackage(adapter);
				FileUtils.login();
				needLogin = false;
			}
			
		}
		@Override
		public void onSocketFailed()
		{
			super.onSocketFailed();
			// reconnection shows toasts and starts an activity, so it is posted to the main
			// thread.
			runOnUiThread(new Runnable()
			{
				
				@Override
				public void run()
				{
					reconnection();
				}
			});
			
		}
		@Override
		public void onSocketTimeOut()
		{
			super.onSocketTimeOut();
			runOnUiThread(new Runnable()
			{
				
				@Override
				public void run()
				{
					reconnection();
				}
			});
			
		}
	};

	/**
	 * Runs on the main thread. Message 1 completes a target update and redraws the list; message 2
	 * only redraws.
	 */
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				// Reads the dialog text again; it was non-empty when sent, and the total restarts
				// at 0 under the new target.
				targetBean.setTargetNext(Integer.parseInt(et_target_zan.getText().toString()));
				targetBean.setTargetToal(0);
				zAdapter.notifyDataSetChanged();
			}
			else if (msg.what == 2)
			{
				zAdapter.notifyDataSetChanged();
			}
		}

	};
	private boolean needLogin  = true;
	private boolean send = true;
	/**
	 * Does nothing while the screen is stopped. With a network, it stops any running
	 * SocketService, starts it again and opens the timeout screen; without one, it only shows a
	 * toast.
	 */
	private void reconnection(){
		if(isRuning){
			return;
		}
		needLogin = true;
		if(NetworkUtil.checkNetwork(this)){
			ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningServiceInfo> runningService =
					myManager.getRunningServices(Integer.MAX_VALUE);
			for (int i = 0; i < runningService.size(); i++) {
				String strServiceName = runningService.get(i).service.getClassName();
				if ("com.beltavia.maplocation.net.SocketService".equals(strServiceName)) {
					Intent intent = new Intent(getApplicationContext(), SocketService.class);
					stopService(intent);
				}
			}
			Intent serverIntent = new Intent(getApplicationContext(), SocketService.class);
			startService(serverIntent);
			runOnUiThread(new Runnable()
			{
				
				@Override
				public void run()
				{
					ProgressUtil.dismiss();
					startActivity(new Intent(getApplicationContext(), ShowNetTimeOut.class));
				}
			});
		}else{
			runOnUiThread(new Runnable()
			{
				
				@Override
				public void run()
				{
					Toast.makeText(getApplicationContext(), "没有可用网络", Toast.LENGTH_SHORT).show();
				}
			});
			// This dismiss runs on the calling thread directly, unlike the one in the network
			// branch, which is posted.
			ProgressUtil.dismiss();
		}
	
		
	}
}
