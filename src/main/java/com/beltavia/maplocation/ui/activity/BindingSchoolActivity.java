/*
 * Lets the user assign one watch from the app-wide device list to a school, grade and class, then
 * sends a move command over the shared socket. onCreate reads which device was picked from the
 * intent extras, and initData fills the form from the parent's profile and that device entry. Each
 * picker button sends a tree-list request with the parent id; the DecommandAdapter callback stores
 * the reply in MyApplication and uses flag to open the matching chooser, whose result sets the ids
 * and names. The bind button sends the move command, and the AloneAdapter reply updates the device
 * entry through myHandler; socket failures restart SocketService unless the activity is stopped.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.bean.MyUserBean;
import com.beltavia.maplocation.bean.SchoolNameBean;
import com.beltavia.maplocation.bean.TreeList;
import com.beltavia.maplocation.bean.UserInfo;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.AloneAdapter;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.net.SocketService;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.FileUtils;
import com.beltavia.maplocation.util.Mydialog;
import com.beltavia.maplocation.util.NetworkUtil;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.util.SendHeartPackage;
import com.brireto.khzs.maplocation.R;

import java.util.List;

public class BindingSchoolActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_show_bd_school;
	private ImageView bt_return_watch_manage;
	private Button bt_binding_finish;
	private EditText et_choose_school;
	private EditText et_choose_grade;
	private EditText et_choice_class;
	private EditText et_student_name;
	private EditText et_patriarch_name;
	private EditText et_watch_phone;
	private EditText et_patriarch_phone;
	private ImageButton ib_choice_school;
	private ImageButton ib_choice_nj;
	private ImageButton ib_choice_bj;
	private String school;
	/**
	 * Index taken from the "position" extra; used as devIndex only when a student name or phone
	 * was also passed.
	 */
	private int position;
	private List<TreeList> mTreeList;
	private String school_name;
	private String nj_name;
	private String bj_name;
	private String devId;
	private List<DeviceListInfo> devList;
	/**
	 * Index into devList that initData reads; it stays 0 when no usable extras arrive.
	 */
	private int devIndex;
	private DeviceListInfo deviceListInfo;
	private int bd_position;
	/**
	 * Ids returned by the choosers: school_Id is the parent for the grade request, nj_Id the
	 * parent for the class request, and bj_Id the target group of the move command.
	 */
	private int school_Id;
	private int nj_Id;
	private int bj_Id;

	/**
	 * Moves socket callbacks onto the thread that created it so UI work is safe. Codes 1 to 3 open
	 * the school, grade and class choosers with request codes 0, 1 and 2. Code 4 applies a
	 * successful bind, and code 5 reports a failed one.
	 */
	Handler myHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			if (msg.what == 1) {
				Intent intent = new Intent(getApplicationContext(),
						ChooseSchoolActivity.class);
				startActivityForResult(intent, 0);
			}
			if (msg.what == 2) {
				Intent intent = new Intent(getApplicationContext(),
						ChooseNJActivity.class);
				startActivityForResult(intent, 1);
			}
			if (msg.what == 3) {
				Intent intent = new Intent(getApplicationContext(),
						ChooseBJActivity.class);
				startActivityForResult(intent, 2);
			}
			if (msg.what == 4) {
				// deviceListInfo is the same object fetched from devList in initData, so these
				// setters change the list's entry in place before the list is stored back.
				deviceListInfo.setSchool(school_name);
				deviceListInfo.setGrade(nj_name);
				deviceListInfo.setCclass(bj_name);
				deviceListInfo.setGroupid(bj_Id+"");
				MyApplication.getInstance().setDevList(devList);
				Toast.makeText(getApplicationContext(), "绑定成功", Toast.LENGTH_SHORT).show();
				finish();
			}else if (msg.what == 5) {
				Toast.makeText(getApplicationContext(), "绑定失败", Toast.LENGTH_SHORT).show();
			}
		};
	};

	/**
	 * Receives the reply to the move command. It dismisses the progress dialog and posts code 4 on
	 * success or code 5 on failure, so the toast and finish run through myHandler.
	 */
	private AloneAdapter mAdapter=new AloneAdapter() {
		@Override
		public void getDevMove(boolean success) {
			ProgressUtil.dismiss();
			if (success) {
				Message msg = myHandler.obtainMessage();
				msg.what = 4;
				myHandler.sendMessage(msg);
			}else {
				Message msg = myHandler.obtainMessage();
				msg.what = 5;
				myHandler.sendMessage(msg);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().pushActivity(this);
		setContentView(R.layout.activity_binding_school);
		Database.setActivity(this);
		initView();

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String student_name = bundle.getString("s_name");
			String student_phone = bundle.getString("s_phone");
			position = bundle.getInt("position");
			String bd_name = bundle.getString("bd_name");
			String bd_phone = bundle.getString("bd_phone");
			bd_position = bundle.getInt("bd_position");
			// Student name and phone win when either is present. For example, s_name "" and
			// s_phone null with bd_name "A" fall back to bd_name, bd_phone and bd_position.
			if (TextUtils.isEmpty(student_phone)
					&& TextUtils.isEmpty(student_name)) {
				if (!TextUtils.isEmpty(bd_name) || !TextUtils.isEmpty(bd_phone)) {
					et_student_name.setText(bd_name);
					et_watch_phone.setText(bd_phone);
					devIndex = bd_position;
				}
			} else {
				et_student_name.setText(student_name);
				et_watch_phone.setText(student_phone);
				devIndex = position;
			}
		}

		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isRuning = false;
		SocketResponseNio.getInstance().setAdapter(adapter);
		SocketResponseNio.getInstance().setAdapter(mAdapter);
		
	}

	@Override
	protected void onStop() {
		// Marks the screen as hidden so socket failures do not restart the service or open screens
		// while it is in the background.
		super.onStop();
		isRuning = true;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 0) {
			if (data != null) {
				school_name = data.getStringExtra("name");
				String id = data.getStringExtra("id");
				school_Id = Integer.parseInt(id);
				if (TextUtils.isEmpty(school_name)) {
					et_choose_school.setText("");
				}else {
					et_choose_school.setText(school_name);
				}
				if (school_Id == 0) {
					school_Id = 0;
				}
			}
		}
		if (resultCode == 1) {
			if (data != null) {
				nj_name = data.getStringExtra("name");
				String id = data.getStringExtra("id");
				nj_Id = Integer.parseInt(id);
				if (TextUtils.isEmpty(nj_name)) {
					et_choose_grade.setText("");
				}else {
					et_choose_grade.setText(nj_name);
				}
			}
		}
		if (resultCode == 2) {
			if (data != null) {
				bj_name = data.getStringExtra("name");
				String id = data.getStringExtra("id");
				bj_Id = Integer.parseInt(id);
				if (TextUtils.isEmpty(bj_name)) {
					et_choice_class.setText("");
				}else {
					et_choice_class.setText(bj_name);
				}
			}
		}
	}

	

	/**
	 * The logged-in parent's own profile, whose name and phone are shown read-only in the form.
	 */
	private UserInfo selfBean;

	/**
	 * Fills the parent fields from MyUserBean, then loads the device at devIndex. It keeps its id
	 * in devId for the move command and shows its current school, grade and class. Empty values
	 * clear the matching field.
	 */
	private void initData() {

		// 家长信息
		MyUserBean myUser = MyApplication.getInstance().getMyUser();
		if (myUser != null) {
			selfBean = myUser.getSelfBean();
			if (selfBean != null) {
				String j_name = selfBean.getName();
				String j_phone = selfBean.getPhone();
				et_patriarch_name.setText(j_name);
				et_patriarch_phone.setText(j_phone);
			}
		}

		// 设备原有的信息
		devList = MyApplication.getInstance().getDevList();
		if (devList != null && devList.size() != 0) {
			// devIndex must lie within devList; List.get throws IndexOutOfBoundsException
			// otherwise.
			deviceListInfo = devList.get(devIndex);
			if (deviceListInfo != null) {
				devId = deviceListInfo.getId();
				school_name = deviceListInfo.getSchool();
				nj_name = deviceListInfo.getGrade();
				bj_name = deviceListInfo.getCclass();
				if (TextUtils.isEmpty(school_name)) {
					et_choose_school.setText("");
				}else {
					et_choose_school.setText(school_name);
				}
				if (TextUtils.isEmpty(nj_name)) {
					et_choose_grade.setText("");
				}else {
					et_choose_grade.setText(nj_name);
				}
				if (TextUtils.isEmpty(bj_name)) {
					et_choice_class.setText("");
				}else {
					et_choice_class.setText(bj_name);
				}
			}
		}
	}

	/**
	 * Binds the form views and registers this activity as click handler for the close area, the
	 * three picker buttons and the bind button.
	 */
	private void initView() {

		ll_show_bd_school = (LinearLayout) findViewById(R.id.ll_show_bd_school);
		bt_return_watch_manage = (ImageView) findViewById(R.id.bt_return_watch_manage);
		bt_binding_finish = (Button) findViewById(R.id.bt_binding_finish);
		et_choose_school = (EditText) findViewById(R.id.et_choose_school);
		et_choose_grade = (EditText) findViewById(R.id.et_choose_grade);
		et_choice_class = (EditText) findViewById(R.id.et_choice_class);
		et_student_name = (EditText) findViewById(R.id.et_student_name);
		et_patriarch_name = (EditText) findViewById(R.id.et_patriarch_name);
		et_watch_phone = (EditText) findViewById(R.id.et_watch_phone);
		et_patriarch_phone = (EditText) findViewById(R.id.et_patriarch_phone);
		ib_choice_school = (ImageButton) findViewById(R.id.ib_choice_school);
		ib_choice_nj = (ImageButton) findViewById(R.id.ib_choice_nj);
		ib_choice_bj = (ImageButton) findViewById(R.id.ib_choice_bj);

		ll_show_bd_school.setOnClickListener(this);
		ib_choice_school.setOnClickListener(this);
		ib_choice_nj.setOnClickListener(this);
		ib_choice_bj.setOnClickListener(this);
		bt_binding_finish.setOnClickListener(this);

	}
	

	/**
	 * Records which picker was pressed last (1 school, 2 grade, 3 class), so getTreeList knows
	 * which chooser to open when the reply arrives.
	 */
	private int flag = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_show_bd_school:
			finish();
			break;
		case R.id.ib_choice_school:
			flag = 1;
			// Schools are requested with parent id 0.
			send(0);
			break;
		case R.id.ib_choice_nj:
			flag = 2;
			// school_Id stays 0 until ChooseSchoolActivity returns one, so this request then uses
			// the same parent id as the school list.
			send(school_Id);
			break;
		case R.id.ib_choice_bj:
			flag = 3;
			send(nj_Id);
			break;
		case R.id.bt_binding_finish:
			ProgressUtil.show("正在绑定...", true,new Mydialog.CancleListener() {
				@Override
				public void cancleCallBack() {
				}
			});
			// Type 1 marks the target as a class, so the watch is moved into group bj_Id. bj_Id is
			// 0 if no class was chosen. The reply arrives at mAdapter's getDevMove.
			int type =1;	//班级
			String command = Command.getDevMoveCommand(devId, bj_Id, type);
			SendCommand.getInstance().send(command);
			SocketResponseNio.getInstance().setAdapter(adapter);
			
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a progress dialog, sends a tree-list request for the given parent id and registers
	 * adapter so the reply reaches getTreeList.
	 */
	public void send(int id) {
		ProgressUtil.show("正在发送请求...", true, new Mydialog.CancleListener() {

			@Override
			public void cancleCallBack() {
			}
		});
		String command = (Command.getTreeList(id));
		SendCommand.getInstance().send(command);
		SocketResponseNio.getInstance().setAdapter(adapter);
	}

	/**
	 * Handles tree-list replies and socket state changes for this screen.
	 */
	private DecommandAdapter adapter = new DecommandAdapter() {
		@Override
		public void getTreeList(List<TreeList> list) {
			ProgressUtil.dismiss();
			SchoolNameBean schoolname = new SchoolNameBean();
			// A null or empty reply leaves the list held by MyApplication unchanged, but the
			// chooser below still opens.
			if (list != null && list.size() != 0) {
				List<TreeList> newList = list;
				for (int i = 0; i < list.size(); i++) {
					TreeList tl = newList.get(i);
					int treeId = tl.getTreeId();
					int treeLen = tl.getTreeLen();
					String treeName = tl.getTreeName();
					MyApplication.getInstance().setTreeList(newList);
				}
			}
			// With flag still 0 (no picker pressed), no chooser is opened.
			if (flag == 1) {
				Message msg = myHandler.obtainMessage();
				msg.what = 1;
				myHandler.sendMessage(msg);
			}
			if (flag == 2) {
				Message msg = myHandler.obtainMessage();
				msg.what = 2;
				myHandler.sendMessage(msg);
			}
			if (flag == 3) {
				Message msg = myHandler.obtainMessage();
				msg.what = 3;
				myHandler.sendMessage(msg);
			}
		}

		@Override
		public void onCrcError() {
			super.onCrcError();
			// 如果验证失败可以在这里重新发送命令
		}

		@Override
		public void onSocketSuccess() {
			super.onSocketSuccess();
			if (needLogin) {// 如果需要+在send一个心跳包
				SendHeartPackage.sendPackage(adapter);
				FileUtils.login();
				needLogin = false;
			}
		}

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
	/**
	 * Set by reconnection and cleared by onSocketSuccess after logging in again.
	 */
	private boolean needLogin = false;
	/**
	 * True between onStop and onResume; reconnection does nothing while it is set.
	 */
	private boolean isRuning = false;

	/**
	 * With a network, it stops any SocketService listed among the running services, starts a fresh
	 * one, dismisses the dialog and opens ShowNetTimeOut. Without a network, it shows a toast
	 * instead. needLogin is set in both cases.
	 */
	private void reconnection() {
		if (!isRuning) {
			needLogin = true;
			if (NetworkUtil.checkNetwork(this)) {
				// 停止已在运行的Socket服务
				ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				// Integer.MAX_VALUE asks for every running service the system will report, so the
				// class-name match below can find the socket service.
				List<RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
				String className = null;
				for (RunningServiceInfo info : services) {
					ComponentName serviceName = info.service;
					className = serviceName.getClassName();//获取类名
					if ("com.beltavia.maplocation.net.SocketService".equals(className)) {
						Intent intent = new Intent(getApplicationContext(),SocketService.class);
						stopService(intent);
					}
				}
				//开启新的Socket服务
				Intent serverIntent = new Intent(getApplicationContext(), SocketService.class);
				startService(serverIntent);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ProgressUtil.dismiss();
						Intent intent = new Intent(getApplicationContext(),ShowNetTimeOut.class);
						BindingSchoolActivity.this.startActivity(intent);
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
}
