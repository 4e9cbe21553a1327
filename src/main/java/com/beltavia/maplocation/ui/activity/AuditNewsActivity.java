/*
 * Shows friend requests and search results for one device, and sends approve, search and
 * add-friend commands over the app's socket layer. onCreate picks a device from MyApplication's
 * list by the "arg" extra. initView fills the ListView with incoming requests and sets a click
 * listener that sends an approval. Replies arrive on the two callback objects registered in
 * onResume, which turn each result into a numbered message for mHandler; the handler updates the
 * row views saved by the last tap and the shared device data. On socket failure or timeout the
 * activity restarts SocketService and logs in again on the next successful connection, but only
 * while it is not stopped.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.AddFriend;
import com.beltavia.maplocation.bean.DevFriend;
import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.bean.FamilyPhone;
import com.beltavia.maplocation.bean.RZFriendInfo;
import com.beltavia.maplocation.bean.ReturnRZ;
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
import com.beltavia.maplocation.util.Mydialog.CancleListener;
import com.beltavia.maplocation.util.NetworkUtil;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.util.SendHeartPackage;
import com.brireto.khzs.maplocation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Most fields are state shared between the click listeners and mHandler: a tap stores the row's
 * views and the chosen entry, and the later reply message updates exactly those.
 */
public class AuditNewsActivity extends BaseActivity implements OnClickListener {
	private LinearLayout ll_show_add_friend;// 添加好友布局
	private ImageView bt_return_xinxi1;// 返回按钮设置
	private Button bt_delete_hunt_phone;// 删除电话号码按钮
	private Button bt_hunt_friend;// 搜索好友按钮
	private EditText et_friend_hunt;// 添加好友输入框
	private TextView tv_show_friend;// 通过手机查找
	private LinearLayout ll_show_friend_request;// 显示结果请求
	private ListView list_show_friend;// 显示好友列表
	private TextView tv_show_friend_phone_number;// 显示手机号码
	private TextView tv_show_friend_name;// 显示好友姓名
	private TextView bt_add_friend;// 添加好友按钮
	private TextView bt_add_friend_ok;// 显示添加状态
	private List<RZFriendInfo> info;// 定位账号列表
	private TextView bt_receive_add_friend;// 待通过状态
	private TextView bt_yet_add_friend;// 已添加状态
	private TextView tv_add_friend_phone_number;// 添加好友的电话号码
	private TextView tv_show_add_friend;// 显示好友状态好友名称
	private List<DeviceListInfo> devList;// 设备中心列表
	private String devId;// 设备标识
	private RZFriendInfo friendInfo;// 定位中心账号信息
	private String rz_id;// 定位中心标识
	private int newStatus;// 定位账号状态
	private LocalBroadcastManager localBroadcastManager;
	private DeviceListInfo new_info;// 当前账号信息
	private RelativeLayout rl_add_friend;// 添加按钮布局
	private List<FamilyPhone> familyphone;// 家庭电话本列表
	private List<YetAddFriend> yetInfo;// 已添加好友信息列表
	private RelativeLayout rl_rz_friend;// 显示已添加信息布局
	private int mResult;// 查找好友结果标记
	private List<DevFriend> myList;//搜索返回的好友列表
	private List<RZFriendInfo> rz_friendList;//定位账户从中心返回的数据
	private List<AddFriend> friendList;//终端添加账户返回的结果
	/**
	 * Becomes true when getRZFriend receives a non-empty list and is never reset here. While true,
	 * request taps and messages 7 and 8 use friendList and addFriend instead of the device's
	 * lists.
	 */
	private boolean onLine = false;//标记账户返回结果
	private DevFriend devFriend;//终端账户
	private List<DevFriend> devFriendList;//终端添加好友的列表
	private AddFriend addFriend;//终端添加好友对象
	private ReceiveAddFriendAdapter rzAdapter;
	/**
	 * Dev id of the last non-null ReturnRZ seen by getReturnFriend; message 11 stores it as the
	 * new friend's id.
	 */
	private String zx_rz_id;
	/**
	 * The device entry picked by arg; messages 7 and 11 write the updated yetInfo back into it.
	 */
	private DeviceListInfo deviceListInfo;
	/**
	 * Index into MyApplication's device list, read from the "arg" extra; it stays 0 when the
	 * intent has no extras, so the first device is used.
	 */
	private int arg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_audit_news);
		//将当前activity放入应用栈中
		MyApplication.getInstance().pushActivity(this);
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		if(bundle!=null){
			arg=bundle.getInt("arg");
		}
		// initData must run first, because initView reads devId, info and rz_friendList, which
		// initData fills.
		initData();// 初始化数据
		initView();// 初始化视图
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Cleared here and set in onStop, so reconnection() only acts between onResume and onStop.
		isRuning = false;
		// Both callback objects are registered with the socket response reader on every resume,
		// adapter first and mAdapter second.
		SocketResponseNio.getInstance().setAdapter(adapter);
		SocketResponseNio.getInstance().setAdapter(mAdapter);
	}
	@Override
	protected void onStop() {
		super.onStop();
		isRuning = true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 初始化数据
	private void initData() {
		//获得存放设备信息列表
		MyApplication.getInstance();
		// When the device list is null or empty, devId, info, familyphone, rz_friendList and
		// yetInfo all stay null and initView shows no request list.
		devList = MyApplication.getDevList();
		if (devList != null && devList.size() != 0) {
			deviceListInfo = devList.get(arg);
			if (deviceListInfo != null) {
				// 获得设备id
				devId = deviceListInfo.getId();
					// 获取定位中心返回的账户信息列表
					info  = deviceListInfo.getInfo();
					// 家庭电话本列表
					familyphone  = deviceListInfo.getFamilyphone();
					//通讯录好友列表
					rz_friendList = DeviceListInfo.getRz_friendList();
					//已添加用户列表
					yetInfo = deviceListInfo.getYetInfo();
					// rz_friendList comes from a static getter rather than from the chosen device,
					// which is why initView filters it by devId. A null yetInfo becomes an empty
					// list because message handling later appends to it.
					if(yetInfo==null){
						yetInfo = new ArrayList<YetAddFriend>();
					}
			}
		}
	};
	private void showData() {
	}
	// 绑定视图
	private void initView() {
		ll_show_add_friend = (LinearLayout) findViewById(R.id.ll_show_add_friend);// 添加好友布局设置
		bt_return_xinxi1 = (ImageView) findViewById(R.id.bt_return_xinxi1);// 返回按钮设置
		bt_delete_hunt_phone = (Button) findViewById(R.id.bt_delete_hunt_phone);// 删除电话号码按钮设置
		bt_hunt_friend = (Button) findViewById(R.id.bt_hunt_friend) ;// 寻找好友按钮行设置
		et_friend_hunt = (EditText) findViewById(R.id.et_friend_hunt);// 编辑好友姓名设置
		tv_show_friend = (TextView) findViewById(R.id.tv_show_friend);
		ll_show_friend_request = (LinearLayout) findViewById(R.id.ll_show_friend_request);// 通过手机号码查找设置
		list_show_friend = (ListView) findViewById(R.id.list_show_friend);// 显示好友查找结果设置
		ll_show_add_friend.setOnClickListener(this);// 添加好友布局点击事件
		bt_delete_hunt_phone.setOnClickListener(this);// 删除电话号码点击事件
		bt_hunt_friend.setOnClickListener(this);// 搜好友按钮点击事件
		et_friend_hunt.setOnClickListener(this);// 编辑输入框点击事件
		//处理定位账号接受到的数据
		if(info!=null){
			// Requests stored on the device are shown first; the rz_friendList block below can
			// replace this adapter.
			ll_show_friend_request.setVisibility(View.VISIBLE);
			rzAdapter = new ReceiveAddFriendAdapter(info);
			list_show_friend.setAdapter(rzAdapter);
		}
		List<YetAddFriend> list = new ArrayList<YetAddFriend>();
		if (rz_friendList != null) {
			// Only this watch's requests; item clicks index into them.
			List<RZFriendInfo> own = new ArrayList<RZFriendInfo>();
			for (RZFriendInfo rzFriendInfo : rz_friendList) {
				// A request matches only when devId equals its id upper-cased: id "ab12" matches
				// devId "AB12", but devId "ab12" matches nothing.
				if(devId.equals(rzFriendInfo.getId().toUpperCase())){
					own.add(rzFriendInfo);
				}
			}
			rz_friendList = own;
			if(own.size()>0){
				online_rz = true;
				ll_show_friend_request.setVisibility(View.VISIBLE);
			list_show_friend.setAdapter(new ReceiveAddFriendAdapter(rz_friendList));
			}
		}
		// The tap picks its source list: friendList once getRZFriend has run, else rz_friendList
		// when it held a matching request, else info. Each branch records the entry and rz_id,
		// then sends an approval with flag 1 through adapter, whose getAsFriendResult posts
		// message 7 or 8.
		list_show_friend.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {	
		  		// The tapped row's views are kept in fields so message 7 can flip this row's
		  		// labels and read its name and phone.
		  		bt_receive_add_friend = (TextView) view.findViewById(R.id.bt_receive_add_friend);
				bt_yet_add_friend = (TextView) view.findViewById(R.id.bt_yet_add_friend);
				tv_add_friend_phone_number = (TextView) view.findViewById(R.id.tv_add_friend_phone_number);
				tv_show_add_friend = (TextView) view.findViewById(R.id.tv_show_add_friend);
				rl_rz_friend = (RelativeLayout) view.findViewById(R.id.rl_rz_friend_list);
				 if(onLine==false){
					 if(online_rz==false){
						if(info.size()==0||info==null){
							return;
						}
						// 获得定位中心已待对接的对象
						friendInfo = info.get(position);
						// 得到定位中心账号标识
						String dev_id = friendInfo.getId();
						rz_id = dev_id;
						// 获得定位中心账号状态
						newStatus = friendInfo.getStatus();
						// Status 2 is the value the adapter draws with bt_yet_add_friend shown,
						// and the one messages 7 and 8 set, so an already handled request sends
						// nothing.
						if(newStatus==2){
							return;
						}
						//判断好友是否超过上限
						int f_len=0;
						int y_len=0;
						if(familyphone==null){
							f_len=0;
						}else{
							f_len=familyphone.size();
						}
						if(yetInfo==null){
							y_len=0;
						}else {
							y_len=yetInfo.size();
						}
						// Family phone entries plus added friends must stay below 50: with 30
						// family numbers and 20 added friends the sum is 50, over 49, so only the
						// toast appears and no command is sent.
						if((f_len+y_len)>49){
							Toast.makeText(getApplicationContext(), "好友人数已上限", Toast.LENGTH_SHORT).show();
						}else{
						// 向服务器发送成功添加好友的包
						String command = Command.getSendFriendApproveCommand(dev_id, devId+"", 1);
						// 发送命令
						SendCommand.getInstance().send(command,adapter);
						}
					 }else{
							if(rz_friendList.size()==0||rz_friendList==null){
								return;
							}
							// 获得定位中心已待对接的对象
							friendInfo = rz_friendList.get(position);
							friendInfo.getId();
							// 得到定位中心账号标识
							String f_id = friendInfo.getDevId();
							rz_id = f_id;
							// 获得定位中心账号状态
							newStatus = friendInfo.getStatus();
							if(newStatus==2){
								return;
							}
							//判断好友是否超过上限
							int f_len=0;
							int y_len=0;
							if(familyphone==null){
								f_len=0;
							}else{
								f_len=familyphone.size();
							}
							if(yetInfo==null){
								y_len=0;
							}else {
								y_len=yetInfo.size();
							}
							if((f_len+y_len)>49){
								Toast.makeText(getApplicationContext(), "好友人数已上限", Toast.LENGTH_SHORT).show();
							}else{
							// 向服务器发送成功添加好友的包
							String command = Command.getSendFriendApproveCommand(f_id, devId+"", 1);
							// 发送命令
							SendCommand.getInstance().send(command,adapter);
							}
					 }
				 }else{
					 // The friendList branch skips the status and limit checks and sends the
					 // approval directly.
					 if(friendList.size()==0||friendList==null){
							return;
					 }
					addFriend = friendList.get(position);
					String f_id = addFriend.getFriendId();
					String dev_Id = addFriend.getDevId();
					rz_id = dev_Id;
					newStatus = addFriend.getStatus();
					// 向服务器发送成功添加好友的包
					String command = Command.getSendFriendApproveCommand(dev_Id, devId+"", 1);
					// 发送命令
					SendCommand.getInstance().send(command,adapter);
				 }
			}
		});
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the add-friend layout closes the screen.
		case R.id.ll_show_add_friend:
			finish();
			break;
		// Tapping the input reveals the clear button; starting a search hides it again.
		case R.id.et_friend_hunt:
			bt_delete_hunt_phone.setVisibility(View.VISIBLE);
			break;
		case R.id.bt_delete_hunt_phone:
			et_friend_hunt.setText("");
			break;
		case R.id.bt_hunt_friend:
			bt_delete_hunt_phone.setVisibility(View.INVISIBLE);
			String name = et_friend_hunt.getText().toString();
			// TextUtils.isEmpty rejects only null and "", so a run of spaces is still sent as a
			// search.
			if (!TextUtils.isEmpty(name)) {
				// The reply to the find command comes back through mAdapter.getDevFriend, which
				// posts message 1 or 2.
				Database.setActivity(this);
				// The cancel callback is empty, so this screen takes no action of its own when the
				// dialog is cancelled.
				ProgressUtil.show("正在搜索....", true, new CancleListener() {
					@Override
					public void cancleCallBack() {
					}
				});
				String command = Command.getFindFriendCommand(name);
				SendCommand.getInstance().send(command);
			}
			else{
				Toast.makeText(getApplicationContext(), "输入不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	
	/**
	 * The no-argument Handler binds to the thread that builds the activity, the main thread, so
	 * the socket callbacks post numbered messages here and all view changes run on that thread.
	 * Every message first dismisses the progress dialog.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			ProgressUtil.dismiss();
			int what=msg.what;
			// Message 1 shows the search results and replaces the item click listener, so from
			// then on taps send add requests instead of approvals.
			if(what==1){
				tv_show_friend.setVisibility(View.VISIBLE);
				ll_show_friend_request.setVisibility(View.VISIBLE);
				MyApplication.getInstance();
				devFriendList = MyApplication.getDevFriendList();
				list_show_friend.setAdapter(new ShowFriendAdapter());
				list_show_friend.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
						if(devList==null||devList.size()==0){
							return;
						}
						// friend_id is taken from myList, the list stored by getDevFriend, at the
						// tapped position; the chosen device's id, SIM number, owner name, class,
						// grade and school fill the rest of the add command.
						new_info = devList.get(arg);
						//得到本机的协议包
						String friend_id = myList.get(position).getDevId();
						String user_id = new_info.getId();
						String phone = new_info.getSimNum();
						String name = new_info.getOwnerName();
						// Lengths are byte counts in the platform default charset, UTF-8 on
						// Android: "Li" gives 2, a single Chinese character gives 3.
						int name_len = name.getBytes().length;
						String bj_name = new_info.getCclass();
						int bj_len = bj_name.getBytes().length;
						String nj_name = new_info .getGrade();
						int nj_len = nj_name.getBytes().length;
						String school_name = new_info.getSchool();
						int  school_len = school_name.getBytes().length;
						// These row views are kept for message 3, which flips this row's buttons
						// after the request is accepted by the server.
						bt_add_friend = (TextView) view.findViewById(R.id.bt_add_friend);
						bt_add_friend_ok = (TextView) view.findViewById(R.id.bt_add_friend_ok);
						tv_show_friend_phone_number = (TextView) view.findViewById(R.id.tv_show_friend_phone_number);
						tv_show_friend_name = (TextView) view.findViewById(R.id.tv_show_friend_name);
						rl_add_friend = (RelativeLayout) view.findViewById(R.id.rl_add_friend);
						int f_len = 0;
						int y_len = 0;
						if(familyphone==null){
							f_len = 0;
						}else{
							f_len=familyphone.size();
						}
						if(yetInfo==null){
							y_len=0;
						}else {
							y_len=yetInfo.size();
						}
						// Same limit as for approvals: the add request goes out only while family
						// phones plus added friends number at most 49.
						if((f_len+y_len)>49){
							Toast.makeText(getApplicationContext(), "好友已到达上限", Toast.LENGTH_SHORT).show();
						}else{
							// 表示使用这个广播的活动
							Database.setActivity(AuditNewsActivity.this);
							// 弹出进度条
							ProgressUtil.show("正在添加....", true, new CancleListener() {
										@Override
										public void cancleCallBack() {
										}
									});
							String command = Command.getAddFriendCommand(friend_id,
									user_id, phone, name_len, name, bj_len,
									bj_name, nj_len, nj_name, school_len, school_name);
							SendCommand.getInstance().send(command);
						}
					}      
				});
			}else if(what==2){
				// Message 2 means the last non-null entry of the search reply carried a nonzero
				// result.
				Toast.makeText(getApplicationContext(), "没有搜索到好友",Toast.LENGTH_SHORT).show();
			}else if(what==3){
				// 表示已添加
				bt_add_friend.setVisibility(View.INVISIBLE);
				// Messages 3 to 6 come from getAddFriendResult codes 0, 1, 2 and any other value.
				// Message 3 changes the views saved by the last search-row tap, so such a tap must
				// come before it.
				rl_add_friend.setVisibility(View.INVISIBLE);
				bt_add_friend_ok.setVisibility(View.VISIBLE);
				Toast.makeText(getApplicationContext(), "添加请求发送成功",Toast.LENGTH_SHORT).show();	
			}else if(what==4){
				Toast.makeText(getApplicationContext(), "该用户不存在",Toast.LENGTH_SHORT).show();
			}else if(what==5){
				Toast.makeText(getApplicationContext(), "已发送，待认证",Toast.LENGTH_SHORT).show();
			}else if(what==6){
				Toast.makeText(getApplicationContext(), "添加好友其他错误", Toast.LENGTH_SHORT).show();
			}else if(what==7){
				// 提示成功添加好友
				Toast.makeText(getApplicationContext(), "已成功添加好友",Toast.LENGTH_SHORT).show();
				// Message 7 follows an approval with result 0: the tapped row switches to the
				// added state, and its name and phone, with rz_id, become a new YetAddFriend.
				rl_rz_friend.setVisibility(View.INVISIBLE);
				bt_yet_add_friend.setVisibility(View.VISIBLE);
				bt_receive_add_friend.setVisibility(View.INVISIBLE);
				// Outside friendList mode the change is written back to the device and the device
				// list is republished to MyApplication; status 2 makes later taps on this request
				// in the info or rz_friendList branch return early.
				if(onLine==false){
					YetAddFriend yetAddFriend= new YetAddFriend();
					yetAddFriend.setId(rz_id);
					yetAddFriend.setName(tv_show_add_friend.getText().toString());
					yetAddFriend.setPhone(tv_add_friend_phone_number.getText().toString());
					yetInfo.add(yetAddFriend);
					deviceListInfo.setYetInfo(yetInfo);
					friendInfo.setStatus(2);
					//存放已经同意的好友
					MyApplication.getInstance();
					MyApplication.setDevList(devList);
				}else{
					YetAddFriend yetAddFriend= new YetAddFriend();
					yetAddFriend.setId(rz_id);
					yetAddFriend.setName(tv_show_add_friend.getText().toString());
					yetAddFriend.setPhone(tv_add_friend_phone_number.getText().toString());
					yetInfo.add(yetAddFriend);
					// In friendList mode only the local yetInfo and the AddFriend entry change;
					// nothing is written to deviceListInfo.
					addFriend.setStatus(2);
				}
			}else if(what==8){
				// Message 8 also marks the request with status 2, so the same entry cannot be
				// approved again from the info or rz_friendList branch.
				Toast.makeText(getApplicationContext(), "认证其他错误", Toast.LENGTH_SHORT).show();
				if(onLine==false){
					friendInfo.setStatus(2);
					MyApplication.getInstance();;
					MyApplication.setDevList(devList);
				}else{
					addFriend.setStatus(2);
				}
			}else if(what==10){
				// Message 10 shows the incoming request list from MyApplication but keeps
				// whichever item click listener was set last.
				ll_show_friend_request.setVisibility(View.VISIBLE);
				MyApplication.getInstance();
				List<AddFriend> addFriendList=MyApplication.getAddFriendList();
				list_show_friend.setAdapter(new newAddFriendAdapter(addFriendList));
			}else if(what==11){
				Toast.makeText(getApplicationContext(), "已同意好友申请", Toast.LENGTH_SHORT).show();
				// Message 11 reads the name and phone of the last tapped search row, so it does
				// nothing if no search row has been tapped.
				if(tv_show_friend_name==null){
					return;
				}
				YetAddFriend yetAddFriend= new YetAddFriend();
				String n_name  = tv_show_friend_name.getText().toString();
				// ShowFriendAdapter wraps the name in parentheses, so the first and last
				// characters are dropped: "(Amy)" becomes "Amy".
				String new_name = n_name.substring(1,n_name.length()-1);
				yetAddFriend.setName(new_name);
				yetAddFriend.setId(zx_rz_id);
				yetAddFriend.setStatus(0);
				yetAddFriend.setPhone(tv_show_friend_phone_number.getText().toString());
				yetInfo.add(yetAddFriend);
				deviceListInfo.setYetInfo(yetInfo);
			}
		}
	};
	

	// 定位账号好友请求列表适配器
	class ReceiveAddFriendAdapter extends BaseAdapter {
		/**
		 * Rows show each request's phone and name; status 1 shows the pending controls, status 2
		 * the added label, and any other status leaves the row as inflated. friend ends up holding
		 * the last row drawn.
		 */
		List<RZFriendInfo> listInfo;
		private RZFriendInfo friend;
		public  ReceiveAddFriendAdapter(List<RZFriendInfo> info) {
			listInfo  = info;
		}
		@Override
		public int getCount() {
			return listInfo.size()==0&&listInfo==null?0:listInfo.size();
		}
		@Override
		public Object getItem(int position) {
			return listInfo.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View view = View.inflate(getApplicationContext(),R.layout.list_receive_add_friend, null);
			TextView tv_add_friend_phone_number =(TextView) view.findViewById(R.id.tv_add_friend_phone_number);
			TextView tv_demand_add_friend = (TextView) view.findViewById(R.id.tv_demand_add_friend);
			TextView tv_show_add_friend = (TextView) view.findViewById(R.id.tv_show_add_friend);
			TextView bt_yet_add_friend = (TextView) view.findViewById(R.id.bt_yet_add_friend);
			TextView bt_receive_add_friend = (TextView) view.findViewById(R.id.bt_receive_add_friend);
			RelativeLayout rl_rz_friend_list = (RelativeLayout) view.findViewById(R.id.rl_rz_friend_list);
			if(listInfo.size()==0||listInfo==null){
				return view;
			}
			friend = listInfo.get(position);
			if(friend!=null){
				tv_add_friend_phone_number.setText(friend.getPhone());
				tv_show_add_friend.setText(friend.getName());
				//获得状态
				int type = friend.getStatus();
				if(type==1){
					bt_yet_add_friend.setVisibility(View.INVISIBLE);
					bt_receive_add_friend.setVisibility(View.VISIBLE);
					rl_rz_friend_list.setVisibility(View.VISIBLE);
				}else if(type==2){
					bt_yet_add_friend.setVisibility(View.VISIBLE);
					bt_receive_add_friend.setVisibility(View.INVISIBLE);
					rl_rz_friend_list.setVisibility(View.INVISIBLE);
				}
			}
			return view;
		}
	}
	// 搜索好友结果列表适配器
	class ShowFriendAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return devFriendList.size()==0&&devFriendList==null?0:devFriendList.size();
		}
		@Override
		public Object getItem(int position) {
			return devFriendList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are read from the activity's devFriendList at each call, so message 1 sets that
			// field before installing this adapter. The name is shown in parentheses, which
			// message 11 strips again.
			View view = View.inflate(getApplicationContext(),R.layout.list_show_friend, null);
			TextView bt_add_friend = (TextView) view.findViewById(R.id.bt_add_friend);
			TextView bt_add_friend_ok = (TextView) view.findViewById(R.id.bt_add_friend_ok);
			TextView tv_show_friend_phone_number =(TextView) view.findViewById(R.id.tv_show_friend_phone_number);
			TextView tv_show_friend_name = (TextView) view.findViewById(R.id.tv_show_friend_name);
			TextView tv_request_add_friend = (TextView) view.findViewById(R.id.tv_request_add_friend);
			TextView tv_show_friend_school_name = (TextView) view.findViewById(R.id.tv_show_friend_school_name);
			TextView tv_show_friend_grade_name = (TextView) view.findViewById(R.id.tv_show_friend_grade_name);
			TextView tv_show_friend_bj_name = (TextView) view.findViewById(R.id.tv_show_friend_bj_name);
			if(devFriendList.size()==0||devFriendList==null){
				return view;
			}
			// devFriend is an activity field and ends up holding the last row drawn.
			devFriend = devFriendList.get(position);
			if(devFriend!=null){
				tv_show_friend_phone_number.setText(devFriend.getPhone());
				tv_show_friend_name.setText("("+devFriend.getName()+")");
				tv_request_add_friend.setText("请求添加"+devFriend.getName()+"为好友");
				tv_show_friend_school_name.setText(devFriend.getSchool_name());
				tv_show_friend_grade_name.setText(devFriend.getNj_name());
				tv_show_friend_bj_name.setText(devFriend.getBj_name());
			}
			return view;
		}
	}
	
	// 显示新的好友
	class newAddFriendAdapter extends BaseAdapter {
		/**
		 * Every row is drawn in the pending state, since the entry's status is not read.
		 */
		List<AddFriend> fList;
		public newAddFriendAdapter(List<AddFriend> list) {
			fList = list;
		}
		@Override
		public int getCount() {
			return fList.size()==0&&fList==null?0:fList.size();
		}
		@Override
		public Object getItem(int position) {
			return fList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(getApplicationContext(),R.layout.list_receive_add_friend, null);
			TextView tv_add_friend_phone_number =(TextView) view.findViewById(R.id.tv_add_friend_phone_number);
			TextView tv_demand_add_friend = (TextView) view.findViewById(R.id.tv_demand_add_friend);
			TextView tv_show_add_friend = (TextView) view.findViewById(R.id.tv_show_add_friend);
			TextView bt_yet_add_friend = (TextView) view.findViewById(R.id.bt_yet_add_friend);
			TextView bt_receive_add_friend = (TextView) view
					.findViewById(R.id.bt_receive_add_friend);
			RelativeLayout rl_rz_friend_list = (RelativeLayout) view
					.findViewById(R.id.rl_rz_friend_list);
			if (fList.size() == 0 || fList == null) {
				return view;
			}
			// The row's own request; the activity's addFriend field is set by the item click,
			// and the onLine branch of messages 7 and 8 updates that one.
			AddFriend addFriend = fList.get(position);
			if (addFriend != null) {
				tv_add_friend_phone_number.setText(addFriend.getDevPhone());
				tv_show_add_friend.setText(addFriend.getName());
				bt_yet_add_friend.setVisibility(View.INVISIBLE);
				bt_receive_add_friend.setVisibility(View.VISIBLE);
				rl_rz_friend_list.setVisibility(View.VISIBLE);
			}
			return view;
		}
	}
	/**
	 * 搜索好友适配器
	 */
	private AloneAdapter mAdapter = new AloneAdapter() {
		// Each entry's result overwrites mResult, so the last non-null entry decides: results 0
		// then 3 leave 3 and post message 2. If every entry is null, mResult keeps its previous
		// value.
		@Override
		public void getDevFriend(List<DevFriend> list) {
			if(list!=null && list.size()!=0){
				myList = list;
				for (int i = 0; i < list.size(); i++) {
					DevFriend df = myList.get(i);
					if (df != null) {
						int result = df.getResult();
						mResult = result;
						String dev_Id = df.getDevId();
						String phone = df.getPhone();
						int name_len = df.getName_len();
						String name = df.getName();
						int bj_len = df.getBj_len();
						String bj_name = df.getBj_name();
						int nj_len = df.getNj_len();
						String nj_name = df.getNj_name();
						int school_len = df.getSchool_len();
						String school_name = df.getSchool_name();
					}
				}
				if (mResult == 0) {
					Message msg=mHandler.obtainMessage();
					msg.what=1;
					mHandler.sendMessage(msg);
				} else if(mResult!=0){
					Message msg=mHandler.obtainMessage();
					msg.what=2;
					mHandler.sendMessage(msg);
				}
			}
			// Runs even for an empty reply, in which case myList still holds the previous search's
			// entries, or null.
			MyApplication.getInstance();
			MyApplication.setDevFriend(myList);
		}
		@Override
		public void getRZFriend(List<AddFriend> list) {
			if(list!=null&&list.size()!=0){
				// Switches this screen to friendList mode for the rest of its life; message 10
				// then shows this list.
				onLine = true;
				friendList = list;
				// One object is reused, so each pass overwrites it and ends with the last entry's
				// name and phone, with status 1.
				YetAddFriend yetAddFriend= new YetAddFriend();
				for (int i = 0; i < friendList.size(); i++) {
					AddFriend df = friendList.get(i);
					if (df != null) {
						String f_id = df.getFriendId();
						String dev_Id = df.getDevId();
						String dev_phone = df.getDevPhone();
						int name_len = df.getName_len();
						String name = df.getName();
						int bj_len = df.getBj_len();
						String bj_name = df.getBj_name();
						int nj_len = df.getNj_len();
						String nj_name = df.getNj_name();
						int school_len = df.getSchool_len();
						String school_name = df.getSchool_name();
						yetAddFriend.setName(name);
						yetAddFriend.setPhone(dev_phone);
						yetAddFriend.setStatus(1);
					}
				}
				Message msg = mHandler.obtainMessage();
				msg.what = 10;
				mHandler.sendMessage(msg);
			}
			// Runs on every call, so an empty reply stores friendList as it stood before, null if
			// no list has arrived yet.
			MyApplication.getInstance();
			MyApplication.setAddFriendList(friendList);
		}
		@Override
		public void getAddFriendResult(int result) {
			// The progress dialog is dismissed here as well as in mHandler.
			ProgressUtil.dismiss();
			if (result == 0) {
				Message msg=mHandler.obtainMessage();
				msg.what=3;
				mHandler.sendMessage(msg);
			} else if (result == 1) {
				Message msg=mHandler.obtainMessage();
				msg.what=4;
				mHandler.sendMessage(msg);
			} else if (result == 2) {
				Message msg=mHandler.obtainMessage();
				msg.what=5;
				mHandler.sendMessage(msg);
			} else {
				Message msg=mHandler.obtainMessage();
				msg.what=6;
				mHandler.sendMessage(msg);
			}
		}
		@Override
		public void getReturnFriend(List<ReturnRZ> list) {
			if(list==null||list.size()==0){
				return;
			}
			// Only the last non-null entry's dev id survives in zx_rz_id; message 11 is posted
			// once for the whole list.
			for(int i=0;i<list.size();i++){
				ReturnRZ returnRZ = list.get(i);
				if(returnRZ!=null){
					String friend_id = returnRZ.getFriendId();
					String ty_id = returnRZ.getDevId();
					zx_rz_id = ty_id;
					int status = returnRZ.getStatus();
				}
			}
			Message msg = mHandler.obtainMessage();
			msg.what = 11;
			mHandler.sendMessage(msg);
		}
	};
	/**
	 * True once rz_friendList holds a request for this watch; this switches item clicks to the rz_friendList branch.
	 */
	private boolean online_rz = false;
	
	/**
	 * 命令结果与连接状态回调
	 */
	private DecommandAdapter adapter = new DecommandAdapter() {
		private DevFriend data;
		private int type;

		@Override
		public void getAsFriendResult(int result) {
			// Approval reply: 0 posts message 7, any other value posts message 8.
			if (result == 0) {
				Message msg=mHandler.obtainMessage();
				msg.what=7;
				mHandler.sendMessage(msg);
			} else {
				Message msg=mHandler.obtainMessage();
				msg.what=8;
				mHandler.sendMessage(msg);
			}
		}
		@Override
		public void onCrcError() {
			super.onCrcError();
		}
		@Override
		public void onSocketSuccess() {
			super.onSocketSuccess();
			// needLogin is set only by reconnection(), so the heartbeat and login run once after a
			// service restart and not on ordinary connects.
			if (needLogin) {
				SendHeartPackage.sendPackage(adapter);
				FileUtils.login();
				needLogin = false;
			}
		}
		@Override
		public void onSocketFailed() {
			super.onSocketFailed();
			// Reconnection runs on the UI thread, where it shows toasts and starts activities.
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
				public void run() {
					reconnection();
				}
			});
		}
	};

	private boolean needLogin = false;

	private void reconnection() {
		// Skipped from onStop until the next onResume, so a screen in the background does not
		// restart the service.
		if (isRuning)
			return;
		// Set before the network check, so even after a no-network return the next successful
		// connection triggers a login.
		needLogin = true;
		if (!NetworkUtil.checkNetwork(this)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "没有可用网络",Toast.LENGTH_SHORT).show();
					;
				}
			});
			// 隐藏进度条重连进度条
			ProgressUtil.dismiss();
			return;
		}
		// 重启服务
		ActivityManager myManager = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);
		List<RunningServiceInfo> runningService = myManager
				.getRunningServices(Integer.MAX_VALUE);
		// SocketService is stopped when the running-services list contains its class name, then
		// started again below in either case.
		for (int i = 0; i < runningService.size(); i++) {
			String strServiceName = runningService.get(i).service
					.getClassName();
			if ("com.beltavia.maplocation.net.SocketService".equals(strServiceName)) {
				// 停止服务
				Intent intent = new Intent(getApplicationContext(),SocketService.class);
				stopService(intent);
			}
		}
		// 启动服务
		Intent serverIntent = new Intent(getApplicationContext(),SocketService.class);
		startService(serverIntent);
		// 隐藏进度条重连进度条
		runOnUiThread(new Runnable() {
			public void run() {
				ProgressUtil.dismiss();
				startActivity(new Intent(getApplicationContext(),ShowNetTimeOut.class));
			}
		});
	}
	private boolean isRuning = false;
}
