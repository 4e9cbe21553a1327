/*
 * Shows the account's bound watches in a ViewPager, one page per device labelled with its owner
 * name, and opens settings, messaging and account screens for whichever device is selected. The
 * selected index lives in arg and is written back to MyApplication through setmArg, and device
 * screens receive it as an extra. On resume the fragment registers its DecommandAdapter with
 * SocketResponseNio. Device-list replies are sorted online-first, cached in the static listDevices
 * and in MyApplication, then posted to mHandler, which rebuilds the pager through initData. Socket
 * failures and timeouts go through the same handler to restart SocketService, and the next
 * successful connection sends a heartbeat and a login command.
 */
package com.beltavia.maplocation.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.bean.MyUserBean;
import com.beltavia.maplocation.bean.UserInfo;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.net.SocketService;
import com.beltavia.maplocation.ui.activity.AboutActivity;
import com.beltavia.maplocation.ui.activity.AssistActivity;
import com.beltavia.maplocation.ui.activity.AuditNewsActivity;
import com.beltavia.maplocation.ui.activity.BindingWatchActivity;
import com.beltavia.maplocation.ui.activity.CommonQuestionActivity;
import com.beltavia.maplocation.ui.activity.CommunicationMessageActivity;
import com.beltavia.maplocation.ui.activity.HelpActivity;
import com.beltavia.maplocation.ui.activity.HomeMyInfoActivity;
import com.beltavia.maplocation.ui.activity.InfoNoDisturbing;
import com.beltavia.maplocation.ui.activity.LoginWatchActivity;
import com.beltavia.maplocation.ui.activity.PayActivity;
import com.beltavia.maplocation.ui.activity.SettingActivity;
import com.beltavia.maplocation.ui.activity.ShowNetTimeOut;
import com.beltavia.maplocation.ui.activity.WatchDetailsActivity;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.FileUtils;
import com.beltavia.maplocation.util.Mydialog;
import com.beltavia.maplocation.util.NetworkUtil;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.util.SendHeartPackage;
import com.brireto.khzs.maplocation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * HandlerLeak is suppressed for the anonymous Handler in mHandler, which holds an implicit
 * reference to this fragment.
 */
@SuppressLint("HandlerLeak")
public class MyInfoFragment extends Fragment implements View.OnClickListener{
	private ViewPager setting_viewpage;
	private DevListAdapter devListAdapter;
	private Button bt_setting_zuo,bt_setting_you;
	private RelativeLayout rl_setting_dev,rl_tongxun,rl_myinfo,rl_question,rl_assist,
	rl_setting_help,rl_setting_gy,rl_setting_pwd,rl_info_mdr,rl_info_cz;
	private Button bt_exit,bt_add_dev;
	/**
	 * One inflated page view per device, in device order; it is rebuilt on each initData call and
	 * handed to the DevListAdapter built alongside it.
	 */
	List<View> views = null;
	/**
	 * Index of the selected device in devList, written back to MyApplication's mArg by the arrow
	 * buttons, the page listener, onResume and the exit action; when devList is non-empty it must
	 * be a valid index, because initData and initPageView call devList.get(arg).
	 */
	private int arg;
	/**
	 * Id of the device at arg as of the last initData call; page swipes do not update it, so the
	 * communication screen receives the id captured then.
	 */
	private String devId;
	/**
	 * Device at arg when initData last ran, or null when there are no devices; the arrow buttons
	 * do nothing while it is null.
	 */
	private DeviceListInfo listInfo;
	/**
	 * Set when the binding screen is opened; the next onResume then resets the index to 0 and
	 * sends group command "10", and while it is set initData skips the cached list in the
	 * details-return branch.
	 */
	private boolean addDev = false;
	/**
	 * True between onStop and the next onResume; the message-100 reconnect branch runs only while
	 * it is false.
	 */
	private boolean onresume = false;
	DeviceListInfo currentDevInfo = null;
	/**
	 * Raised by the message-100 reconnect path and cleared by onSocketSuccess after it sends the
	 * login command, so one login follows each reconnect.
	 */
	private boolean needRelogin = false;
	/**
	 * Static, so the last sorted device list survives new instances of this fragment; when
	 * non-null, initData uses it in place of the application's list.
	 */
	private static List<DeviceListInfo> listDevices;
	List<UserInfo> listUser = new ArrayList<UserInfo>();
	/**
	 * List the pager is built from; it may be the same list object as listDevices.
	 */
	private List<DeviceListInfo> devList;
	

	/**
	 * Binds every row and button to this fragment's onClick and reads the saved index from
	 * MyApplication before building the pager.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.myinfo_fragment, null);
		setting_viewpage=(ViewPager) view.findViewById(R.id.setting_viewpage);
		bt_setting_zuo=(Button) view.findViewById(R.id.bt_setting_zuo);
		bt_setting_you=(Button) view.findViewById(R.id.bt_setting_you);
		
		rl_setting_dev=(RelativeLayout) view.findViewById(R.id.rl_setting_dev);
		rl_tongxun=(RelativeLayout) view.findViewById(R.id.rl_tongxun);
		rl_myinfo=(RelativeLayout) view.findViewById(R.id.rl_myinfo);
		rl_question=(RelativeLayout) view.findViewById(R.id.rl_question);
		rl_setting_help=(RelativeLayout) view.findViewById(R.id.rl_setting_help);
		rl_setting_gy=(RelativeLayout) view.findViewById(R.id.rl_setting_gy);
		rl_setting_pwd=(RelativeLayout) view.findViewById(R.id.rl_setting_pwd);
		rl_assist=(RelativeLayout) view.findViewById(R.id.rl_assist);
		rl_info_mdr=(RelativeLayout) view.findViewById(R.id.rl_info_mdr);
		rl_info_cz=(RelativeLayout) view.findViewById(R.id.rl_info_cz);
		
		bt_exit=(Button) view.findViewById(R.id.bt_exit);
		bt_add_dev=(Button) view.findViewById(R.id.bt_add_dev);
		
		rl_info_cz.setOnClickListener(this);
		rl_info_mdr.setOnClickListener(this);
		rl_assist.setOnClickListener(this);
		rl_setting_pwd.setOnClickListener(this);
		rl_setting_dev.setOnClickListener(this);
		rl_tongxun.setOnClickListener(this);
		rl_myinfo.setOnClickListener(this);
		rl_question.setOnClickListener(this);
		rl_setting_help.setOnClickListener(this);
		rl_setting_gy.setOnClickListener(this);
		
		bt_exit.setOnClickListener(this);
		bt_add_dev.setOnClickListener(this);
		bt_setting_zuo.setOnClickListener(this);
		bt_setting_you.setOnClickListener(this);
		// Each of these rows opens a per-device screen through startDevPage, so none of them needs
		// a field of its own.
		for (int row : new int[] { R.id.rl_dev_info, R.id.rl_phone_set, R.id.rl_naozhong, R.id.rl_location_type,
				R.id.rl_guanji, R.id.rl_fanqie, R.id.rl_jiangli, R.id.rl_friend }) {
			view.findViewById(row).setOnClickListener(this);
		}
		
		// The index must be read before initData, which uses it to pick the current page and
		// device.
		arg = MyApplication.getInstance().getmArg();
		initData();
		
		return view;
	}

	/**
	 * Marks the fragment as stopped, so a socket failure arriving now does not restart the service
	 * or open the timeout screen.
	 */
	@Override
	public void onStop() {
		super.onStop();
		onresume = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The adapter is registered on every resume, so SocketResponseNio delivers replies to this
		// fragment's callbacks once it is in front again.
		SocketResponseNio.getInstance().setAdapter(adapter);
		onresume = false;
		// After a bind, or when MyApplication reports getJbDev, the selection is reset to the
		// first device and command "10" is sent; both flags are then cleared so the request goes
		// out once.
		if(addDev||MyApplication.getInstance().getJbDev()){
			MyApplication.getInstance().setmArg(0);
			arg = 0;
			String command = Command.getGroupCommand("10");
			SendCommand.getInstance().send(command,adapter);
			MyApplication.getInstance().setJbDev(false);
			addDev = false;
		}
	}
	
	/**
	 * Chooses the device list, preferring the static listDevices over the application's, and
	 * rebuilds the pager from scratch: one blank page when there are no devices, otherwise one
	 * page per device with arg selected.
	 */
	private void initData() {
		LayoutInflater lf = getActivity().getLayoutInflater().from(getActivity());
		devList = MyApplication.getInstance().getDevList();
		// detailReturnState is 2 only after the details screen was opened; it is reset to 1 here,
		// so this branch runs once per visit.
		if(detailReturnState == 2){
			if(listDevices != null && !addDev){
				devList = listDevices;
			}
			detailReturnState = 1;
		}
		
		// This overrides the choice above whenever a cached list exists, so the application's list
		// is used only while listDevices is null.
		if(listDevices != null){
			devList = listDevices;
		}
		
		// With no devices, a single page with a blank name keeps the pager non-empty, and the
		// application's list is cleared so other screens see null.
		if( devList == null || devList.size() ==0){
			listInfo = null;
			views= new ArrayList<View>(); 
    		devListAdapter=new DevListAdapter(views);
    		final View pageView = lf.inflate(R.layout.device_view_pager, null);
    		views.add(pageView);
    		setting_viewpage.setAdapter(devListAdapter);
    		setting_viewpage.setCurrentItem(0);
    		TextView tv_view_pager_name = (TextView) pageView.findViewById(R.id.tv_view_pager_name);
    		tv_view_pager_name.setText(" ");
    		MyApplication.getInstance().setDevList(null);
		}else{
			// arg must be below devList.size() here; with two devices only 0 and 1 are valid.
			listInfo = devList.get(arg);
			if(listInfo != null){
				devId = listInfo.getId();
			}
			
			views= new ArrayList<View>(); 
    		devListAdapter=new DevListAdapter(views);
    		int size = devList.size();
    		for(int i=0;i<size;i++){
				View pageView = lf.inflate(R.layout.device_view_pager, null);
				views.add(pageView);
			}
    		devListAdapter.notifyDataSetChanged();
    		setting_viewpage.setCurrentItem(arg);
    		setting_viewpage.setAdapter(devListAdapter);
    		// Swipes report through MyOnPageChangeListener, which updates arg and relabels the
    		// newly selected page.
    		setting_viewpage.setOnPageChangeListener(new MyOnPageChangeListener());
    		initPageView();
		}
		
	}
	
	/**
	 * Labels only the page at arg with its owner's name; other pages keep the inflated layout's
	 * text until they are selected.
	 */
	@SuppressWarnings("deprecation")
	private void initPageView() {
		currentDevInfo = devList.get(arg);
		View view = views.get(arg);
		setting_viewpage.setCurrentItem(arg);
		TextView tv_view_pager_name = (TextView) view.findViewById(R.id.tv_view_pager_name);
		String name = currentDevInfo.getOwnerName();
		tv_view_pager_name.setText(name);
	}
	
	/** Opens a screen of the chosen watch, handing its index under the key that screen reads. */
	private void startDevPage(Class<?> page, String key) {
		// Only null is checked, so a non-null empty list still starts the screen with the current
		// index.
		if(devList != null){
			Intent pageIntent = new Intent(getActivity(), page);
			pageIntent.putExtra(key, arg);
			startActivity(pageIntent);
		}else{
			Toast.makeText(getActivity(), "暂时没有设备可设置", Toast.LENGTH_SHORT).show();
		}
	}

	//点击监听
	@Override
	public void onClick(View v) {
		// Device rows read arg at click time, so they act on the page last selected by a swipe or
		// an arrow.
		switch (v.getId()) {
		case R.id.bt_add_dev:
			arg = 0;
			addDev = true;
			Intent intent = new Intent(getActivity(),BindingWatchActivity.class);
			startActivity(intent);
			break;
		// Left arrow: from the first page it wraps to the last, otherwise it steps back one; with
		// three devices, index 0 goes to 2 and index 2 goes to 1.
		case R.id.bt_setting_zuo:
			if(listInfo != null ){
				if(devList !=null && devList.size() !=0){
					if(arg == 0){
				    	arg = devList.size()-1;
				    	setting_viewpage.setCurrentItem(arg);
				    	MyApplication.getInstance().setmArg(arg);
				    }else{
						setting_viewpage.setCurrentItem(arg-1);
						MyApplication.getInstance().setmArg(arg);
				    }
				}
		    }
			break;
		// The right arrow mirrors the left: from the last page it wraps to 0, otherwise it steps
		// forward; with three devices, index 2 goes to 0 and index 0 goes to 1.
		case R.id.bt_setting_you:
			if(listInfo != null){
				if(devList !=null && devList.size() !=0){
					if(arg == devList.size()-1){
						arg =0;
						setting_viewpage.setCurrentItem(arg);
				    	MyApplication.getInstance().setmArg(arg);
				    }else{
				    	setting_viewpage.setCurrentItem(arg+1);
				    	MyApplication.getInstance().setmArg(arg);
				    }
				}
			}
			break;
		case R.id.rl_setting_dev:
			if(devList != null){
				// Marks a details visit, so the next initData prefers the cached listDevices
				// unless a device was just added.
				detailReturnState = 2;
				Intent detailIntent = new Intent(getActivity(), WatchDetailsActivity.class);
				// The details page receives the current index.
				detailIntent.putExtra("position", arg);
				startActivity(detailIntent);
			}else{
				Toast.makeText(getActivity(), "暂时没有设备可查询", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rl_tongxun:
			if(devList != null){
				Intent intent4 = new Intent(getActivity(),
						CommunicationMessageActivity.class);
				intent4.putExtra("devId",devId);
				intent4.putExtra("arg", arg);
			    startActivity(intent4);
			}else{
				Toast.makeText(getActivity(), "暂时没有设备可查询", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.rl_assist:
			if(devList != null){
				Intent assistIntent = new Intent(getActivity(),
						AssistActivity.class);
				assistIntent.putExtra("arg", arg);
				startActivity(assistIntent);
			}else{
				Toast.makeText(getActivity(), "暂时没有设备可设置", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.rl_info_mdr:
			if(devList != null){
				Intent thinfoIntent = new Intent(getActivity(),
						InfoNoDisturbing.class);
				thinfoIntent.putExtra("arg", arg);
				startActivity(thinfoIntent);
			}else{
				Toast.makeText(getActivity(), "暂时没有设备可设置", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.rl_dev_info:
			startDevPage(ActivityDevInfo.class, "page");
			break;
		case R.id.rl_phone_set:
			startDevPage(ActivityPhoneSetNew.class, "page");
			break;
		case R.id.rl_naozhong:
			startDevPage(ActivityNaoZhong.class, "page");
			break;
		case R.id.rl_location_type:
			startDevPage(ActivityLocationType.class, "page");
			break;
		case R.id.rl_guanji:
			startDevPage(ActivityGuanji.class, "page");
			break;
		case R.id.rl_fanqie:
			startDevPage(ActivityFanqie.class, "page");
			break;
		case R.id.rl_jiangli:
			startDevPage(ActivityJiangli.class, "page");
			break;
		case R.id.rl_friend:
			// This screen receives the index under "arg", unlike the other per-device screens
			// here, which use "page".
			startDevPage(AuditNewsActivity.class, "arg");
			break;
			
		case R.id.rl_info_cz:
			Intent intentt = new Intent(getActivity(),
					PayActivity.class);
			startActivity(intentt);
			break;
			
		case R.id.rl_myinfo:
			MyUserBean myUser = MyApplication.getInstance().getMyUser();
			Intent myUserIntent = new Intent(getActivity(), HomeMyInfoActivity.class);
			// When a user bean exists but its self entry is null, no screen opens; with no user
			// bean at all, the screen opens with no extras.
			if(myUser != null){
				UserInfo info = myUser.getSelfBean();
				if(info != null){
					String name = info.getName();
					String phone = info.getPhone();
					myUserIntent.putExtra("phone", phone);
					myUserIntent.putExtra("name", name);
					startActivity(myUserIntent);
				}
			}else{
				startActivity(myUserIntent);
			}
			break;
		case R.id.rl_setting_pwd:
			Intent intentpwd = new Intent(getActivity(),
					SettingActivity.class);
			startActivity(intentpwd);
			break;
		case R.id.rl_question:
			Intent intentqu = new Intent(getActivity(),
					CommonQuestionActivity.class);
			startActivity(intentqu);
               
			break;
		case R.id.rl_setting_help:
			Intent intent6 = new Intent(getActivity(),
					HelpActivity.class);
			startActivity(intent6);
               
			break;
		case R.id.rl_setting_gy:
			Intent intent7 = new Intent(getActivity(),
					AboutActivity.class);
			startActivity(intent7);
              		break;
		// Logs out: stops the socket service, clears the cached user and device state in
		// MyApplication and Database, closes the activity stack through popAll, then opens the
		// login screen and finishes this activity.
		case R.id.bt_exit:
			Intent serverIntent = new Intent(getActivity(), SocketService.class);
			getActivity().stopService(serverIntent);
			MyApplication.getInstance().setCurrentDevListInfo(null);
			MyApplication.getInstance().setDev(null);
			MyApplication.getInstance().setDevList(null);
			MyApplication.getInstance().setMyUser(null);
			MyApplication.getInstance().setUserList(null);
			Database.setActivity(null);
			Database.setLoading(false);
			MyApplication.getInstance().popAll();
			MyApplication.getInstance().setExit(true);
			MyApplication.getInstance().setLocation(true);
			Intent intent1 = new Intent(getActivity(), LoginWatchActivity.class);
			startActivity(intent1);
			// The saved index is reset, so the next login starts on the first device.
			MyApplication.getInstance().setmArg(0);
			getActivity().finish();
            
			break;
		default:
			break;
		}
	}
	
        //ViewPage的适配器
	private class DevListAdapter extends PagerAdapter{

		List<View> views;
		public DevListAdapter(List<View> views) { 
			this.views = views;
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is its own View, so identity decides the match.
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return (views == null || views.size() == 0) ?  0 : views.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; instantiateItem adds the same instance back later, so pages
			// are reused rather than re-inflated.
			container.removeView(views.get(position));
		}
		
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
			
		}
		
	}
	
	//改变设备信息列表的监听
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Records the new index here and in MyApplication, then relabels that page.
		 */
		@Override
		public void onPageSelected(int pagerPosition) {
    		arg = pagerPosition;
    		MyApplication.setmArg(pagerPosition);
    		initPageView();
		}
		
	}
	
	
	/**
	 * Messages run on the looper of the thread that constructs the fragment: 1 rebuilds the pager
	 * from the new list, 2 handles an empty list, and 100 handles a socket failure or timeout.
	 */
	private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        	if (msg.what == 1) {
        		initData();
            } else if(msg.what == 2 ){
            	// The list is empty: the static and the application's lists are cleared before initData.
            	listDevices = null;
            	MyApplication.getInstance().setDevList(null);
            	initData();
        		addDev = false;
            } else if(msg.what == 100){
            	// The Runnable is called directly rather than posted, so its body runs at once on
            	// the handler's thread.
            	new Runnable() {
					@Override
					public void run() {
						// Skipped while the fragment is stopped; otherwise the relogin flag is
						// raised before the restart, so onSocketSuccess sends the login once
						// connected.
						if(!onresume){
							needRelogin = true;
							if(NetworkUtil.checkNetwork(getActivity())){
								ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
								// Running services are matched by class name, and any
								// SocketService found is stopped before a new one is started.
								List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);
								for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
									String strServiceName = runningServiceInfo.service.getClassName();
									if ("com.beltavia.maplocation.net.SocketService".equals(strServiceName)) {
										Intent intent = new Intent(getActivity(),SocketService.class);
										getActivity().stopService(intent);
									}
								}
								Intent serverIntent = new Intent(getActivity(), SocketService.class);
								getActivity().startService(serverIntent);
								// Closes any progress dialog and shows the timeout screen.
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ProgressUtil.dismiss();
										startActivity(new Intent(getActivity(), ShowNetTimeOut.class));
									}
								});
							}else{
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(getActivity(), "没有可用网络", Toast.LENGTH_SHORT).show();
									}
								});
								ProgressUtil.dismiss();
							}
						}
					}
				}.run();
            }
        };
    };
    
    /**
     * Receives socket replies for this fragment; the handlers store results in MyApplication, post
     * to mHandler for any pager change, and sleep the calling thread between follow-up requests.
     */
    private DecommandAdapter adapter = new DecommandAdapter() {
    	
        // Stable split: devices whose getOnline() is not 0 come first, then those with 0, each
        // group in its original order; [A(0), B(1), C(0)] becomes [B, A, C]. Null or empty input
        // yields a new empty list.
        public List<DeviceListInfo> sortDev(List<DeviceListInfo> list) {
        	List<DeviceListInfo> arrayOnLineList = new ArrayList<DeviceListInfo>();
        	List<DeviceListInfo> arrayOffLineList = new ArrayList<DeviceListInfo>();
        	
    		if(list == null || list.size() ==0){
    			return arrayOnLineList;
    		}else{
    			int size = list.size();
    			for(int i=0;i<size;i++){
    				DeviceListInfo dev = list.get(i);
    				int online = dev.getOnline();
    				if(online == 0){
    					arrayOffLineList.add(dev);
    				}else{
    					arrayOnLineList.add(dev);
    				}
    			}
    			arrayOnLineList.addAll(arrayOffLineList);
    			return arrayOnLineList;
    		}
		}
    	
    	
		// An empty reply clears the cached lists through message 2, then after one second sends
		// group command "13"; if no user bean is cached yet, it waits another second, shows a
		// progress dialog and sends "13" again. A non-empty reply is sorted, cached, posted as
		// message 1 and followed a second later by "13".
		@Override
        public void deviceList(List<DeviceListInfo> devTreeList) {
			ProgressUtil.dismiss();
        	if(devTreeList == null || devTreeList.size() ==0){
        		 mHandler.sendEmptyMessage(2);
        		try {
                	Thread.sleep(1000);
                	String msg = Command.getGroupCommand("13");
    				SendCommand.getInstance().send(msg, adapter);
    			} catch (InterruptedException e) {
    				e.printStackTrace();
    			}
        		try {
    				if(MyApplication.getInstance().getMyUser() == null){
    					Thread.sleep(1000);
    					ProgressUtil.show("正在获取用户列表....", true, new Mydialog.CancleListener() {
    						@Override
    						public void cancleCallBack() {
    						}
    					});
    					String msg = Command.getGroupCommand("13");
    					SendCommand.getInstance().send(msg, adapter);
    				}
    			} catch (InterruptedException e) {
    				e.printStackTrace();
    			}
        	}else{
        		listDevices = new ArrayList<DeviceListInfo>();
        		listDevices = sortDev(devTreeList);
        		MyApplication.getInstance().setDevList(listDevices);
        		mHandler.sendEmptyMessage(1);
        		try {
                	Thread.sleep(1000);
                	String msg = Command.getGroupCommand("13");
    				SendCommand.getInstance().send(msg, adapter);
    			} catch (InterruptedException e) {
    				e.printStackTrace();
    			}
        	}
        }
        
        // Caches the bean, then stores its friend list, with duplicates removed by
        // FileUtils.removeDuplicateUser, as the application's user list; a null bean only closes
        // the progress dialog.
        @Override
        public void getUserList(MyUserBean user) {
        	ProgressUtil.dismiss();
        	if(user != null){
        		MyUserBean myUserBean = user;
        		MyApplication.getInstance().setMyUser(myUserBean);
        		List<UserInfo> list = new ArrayList<UserInfo>();
        		if(myUserBean != null){
						List<UserInfo> friendList = myUserBean.getFriendList();
						if(friendList != null){
							list.addAll(friendList);
						}
        		}
        		UserInfo userInfo = user.getSelfBean();
        		if(userInfo != null){
        			userInfo.getAge();
        			userInfo.getName();
        			userInfo.getPhone();
        			userInfo.getSex();
        		}
        		 listUser = FileUtils.removeDuplicateUser(list);
        		 MyApplication.getInstance().setUserList(listUser);
        	}
        }
        
        @Override
        public void onCrcError() {
        	super.onCrcError();
        }
        
        @Override
		public void onSocketSuccess() {
			super.onSocketSuccess();
			// Only after a reconnect: a heartbeat is sent, then a login built from the stored send
			// name and password, and the flag is cleared so later successes do not log in again.
			if(needRelogin){
				SendHeartPackage.sendPackage(adapter);
				System.out.println("重新登录.....");
				String command = Command.getLoginCommand(MyApplication.getInstance().getSendName(), MyApplication.getInstance().getPassword());
				SendCommand.getInstance().send(command);
				needRelogin = false;
			}
		}
        
        // Both failure and timeout post message 100, so they share one reconnect path.
        @Override
        public void onSocketFailed() {
        	super.onSocketFailed();
        	mHandler.sendEmptyMessage(100);
        }
        
         @Override
        public void onSocketTimeOut() {
        	super.onSocketTimeOut();
        	mHandler.sendEmptyMessage(100);
        	 
         }
    };
    
    /**
     * 1 normally, 2 from opening the details screen until initData next runs.
     */
    private int detailReturnState = 1;
}
