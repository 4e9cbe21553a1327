/*
 * Builds a home screen with an auto-advancing picture carousel, a pager with one page per device,
 * and feature tiles that open other screens. A Timer posts to a Handler, which advances the
 * carousel. The device pager's selected index, kept in arg, is mirrored in MyApplication and
 * passed to the device screens. A DecommandAdapter registered with SocketResponseNio receives
 * device lists, user lists and socket state, and sends UI work back to the Handler by message
 * code. onCreateView registers the adapter, reads the saved index, builds pages, requests devices
 * when none are stored, then starts the timer.
 */
package com.beltavia.maplocation.ui.fragment;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.beltavia.maplocation.ui.activity.ClassInform;
import com.beltavia.maplocation.ui.activity.HomeWork;
import com.beltavia.maplocation.ui.activity.JbShareActivity;
import com.beltavia.maplocation.ui.activity.KaoQinActivity;
import com.beltavia.maplocation.ui.activity.PatriarchNewsActivity;
import com.beltavia.maplocation.ui.activity.PlayWarnMsgActivity;
import com.beltavia.maplocation.ui.activity.SMSActivity;
import com.beltavia.maplocation.ui.activity.SMSkaoqinActivity;
import com.beltavia.maplocation.ui.activity.SchoolNews;
import com.beltavia.maplocation.ui.activity.ShowNetTimeOut;
import com.beltavia.maplocation.ui.activity.SyllabusActitiy;
import com.beltavia.maplocation.util.FileUtils;
import com.beltavia.maplocation.util.Mydialog;
import com.beltavia.maplocation.util.NetworkUtil;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.util.SendHeartPackage;
import com.brireto.khzs.maplocation.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FirstFragment extends Fragment implements View.OnClickListener{
	/**
	 * first_fragment_viewpage is the picture carousel; first_quantity_viewpage holds one page per
	 * device.
	 */
	private ViewPager first_fragment_viewpage ,first_quantity_viewpage;//轮播图
	private TextView first_tv_show_name;//标题名称

	private LinearLayout ll_first_school_news,ll_first_kcb,ll_first_zy,
	ll_first_jz_news,ll_first_kq_news,ll_first_kq_jl,ll_first_bj_news,ll_first_jb_news,
	ll_first_play_news,ll_first_jzq,ll_show_jb_share;
	

	private ImageView first_xy_news,first_news;
	private ImageView show_bj_inform ;
	private ImageView show_first_kq_inform;
	private ImageView show_first_homework;
	
	/**
	 * The left and right buttons step the device pager one device back or forward, wrapping at
	 * both ends.
	 */
	private Button bt_first_zuo,bt_first_you;//左右设备名称设置

	private FirstAdapter firstAdapter;
	
	private DevListAdapter devListAdapter;//顶部设备的轮播图

	private List<DeviceListInfo> devList;
	/**
	 * Holds the last sorted device list received from the socket; it is static, so every instance
	 * of this fragment shares it.
	 */
	private static List<DeviceListInfo> listDevices ;
	
	private DeviceListInfo devInfo;
	/**
	 * Drawable ids of the carousel pictures; carousel positions cycle through them by position
	 * modulo their count.
	 */
	int[] mImgIds = new int[]{R.drawable.vp_1,R.drawable.vp_2,R.drawable.vp_3,R.drawable.vp_4};
			
	/**
	 * ImageViews reused by the carousel pages; many pager positions map to the same view, so a
	 * view is moved between positions rather than created anew.
	 */
	private List<ImageView> mImageViews = new ArrayList<ImageView>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.first_fragment, null);
		// Registered before any command is sent so that replies to the request below reach
		// adapter.
		SocketResponseNio.getInstance().setAdapter(adapter);
		first_fragment_viewpage = (ViewPager) view.findViewById(R.id.first_fragment_viewpage);
		first_quantity_viewpage=(ViewPager)view.findViewById(R.id.first_quantity_viewpage);
		bt_first_zuo=(Button)view.findViewById(R.id.bt_first_zuo);
		bt_first_you=(Button)view.findViewById(R.id.bt_first_you);
		
		ll_first_school_news = (LinearLayout) view.findViewById(R.id.ll_first_school_news);//学校通知
		ll_first_bj_news = (LinearLayout) view.findViewById(R.id.ll_first_bj_news);//班级通知
		ll_first_kq_news = (LinearLayout) view.findViewById(R.id.ll_first_kq_news);//考勤相关
		ll_first_kq_jl = (LinearLayout) view.findViewById(R.id.ll_first_kq_jl);//考勤记录
		ll_first_zy = (LinearLayout) view.findViewById(R.id.ll_first_zy);//作业
		ll_first_kcb = (LinearLayout) view.findViewById(R.id.ll_first_kcb);//课程表
		ll_first_jzq = (LinearLayout) view.findViewById(R.id.ll_first_jzq);//家长圈
		ll_first_jz_news = (LinearLayout) view.findViewById(R.id.ll_first_jz_news);//家长通知
		ll_first_play_news = (LinearLayout) view.findViewById(R.id.ll_first_play_news);//欠费校园卡
		ll_first_jb_news = (LinearLayout) view.findViewById(R.id.ll_first_jb_news);//家信通
		first_tv_show_name = (TextView) view.findViewById(R.id.first_tv_show_name);
		ll_show_jb_share = (LinearLayout) view.findViewById(R.id.ll_show_jb_share);
		
		ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);//底部显示的八大图标
		
		first_news= (ImageView) view.findViewById(R.id.first_news);
		
		first_xy_news=(ImageView)view.findViewById(R.id.first_xy_news);//学校通知
		
		show_bj_inform = (ImageView) view.findViewById(R.id.show_bj_inform);//班级通知
		
		show_first_kq_inform = (ImageView) view.findViewById(R.id.show_first_kq_inform);//考情相关
		
		show_first_homework=(ImageView)view.findViewById(R.id.show_first_homework);//作业
		
		bt_first_zuo.setOnClickListener(this);
		bt_first_you.setOnClickListener(this);
		ll_show_jb_share.setOnClickListener(this);
		ll_first_school_news.setOnClickListener(this);
		ll_first_bj_news.setOnClickListener(this);
		ll_first_kq_news.setOnClickListener(this);
		ll_first_kq_jl.setOnClickListener(this);
		ll_first_zy.setOnClickListener(this);
		ll_first_kcb.setOnClickListener(this);
		ll_first_jzq.setOnClickListener(this);
		ll_first_jz_news.setOnClickListener(this);
		ll_first_play_news.setOnClickListener(this);
		ll_first_jb_news.setOnClickListener(this);
		
		devListAdapter = new DevListAdapter();
		firstAdapter = new FirstAdapter();
		first_fragment_viewpage.setAdapter(firstAdapter);
		first_fragment_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
				
			}
		});
		// Returning false leaves the touch unconsumed, so the pager still handles swipes itself.
		first_fragment_viewpage.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return false;
			}
		});
		MyApplication.getInstance();
		// Restores the selected device index saved in MyApplication; initData picks the current
		// device with it, so it must be read first.
		arg=MyApplication.getmArg();
		initData();
		// When initData found no stored list, the group command is sent and the reply arrives in
		// adapter.deviceList, which stores the list and posts message 2 to rebuild the pages.
		if(devList == null){
			String command = Command.getGroupCommand("10");
			SendCommand.getInstance().send(command,adapter);
		}
		// Started last, after the carousel adapter is set, because each tick reads firstAdapter.
		timerIcon();
		return view;
	}

	/**
	 * Reads the device list from MyApplication and, when it has entries, inflates one page per
	 * device into viewList, index-aligned with devList, then selects page arg; arg must be below
	 * the list size because it indexes both lists. It then appends one carousel ImageView per
	 * entry of mImgIds.
	 */
	private void initData() {
		getActivity().getLayoutInflater();
		LayoutInflater lf=LayoutInflater.from(getActivity());
		MyApplication.getInstance();
		devList = MyApplication.getDevList() ;//获取设备列表
		
		// A missing or empty list leaves listInfo null, which onClick uses to refuse the
		// device-specific screens.
		if(devList != null && devList.size() != 0){
			listInfo = devList.get(arg);
			 viewList = new ArrayList<View>();
			int size = devList.size() ;
		 for (int i=0; i<size ;i++) {
			 View v = lf.inflate(R.layout.device_view_pager, null);
        viewList.add(v);
		}
		
		 first_quantity_viewpage.setAdapter(devListAdapter);
		 // The listener keeps arg and the stored index in step with swipes.
		 first_quantity_viewpage.setOnPageChangeListener(new MyOnPageChangeListener());
		 first_quantity_viewpage.setCurrentItem(arg);
		 initPageView();
	}
		
		for (int id : mImgIds) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);// so we can crop image to fit imageview
			imageView.setImageResource(id);
			mImageViews.add(imageView);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Cleared here and set in onStop, so the message-100 handling does nothing while the
		// fragment is stopped.
		onresume = false ;
		
		// Each unread flag kept in MyApplication picks one of two backgrounds for its tile icon;
		// onClick clears the flags, so the icons are refreshed here on return.
		if(MyApplication.getInstance().getFirst_new()){
			first_news.setBackgroundResource(R.drawable.cw_new_sms);
		}else{
			first_news.setBackgroundResource(R.drawable.cw_sms);
		}
		

		if(MyApplication.getInstance().getNews()){
			first_xy_news.setBackgroundResource(R.drawable.gb_tongzhi_down);
		}else{
			first_xy_news.setBackgroundResource(R.drawable.tongzhi_down);
		}
		

		if(MyApplication.getInstance().getInform()){
			show_bj_inform.setBackgroundResource(R.drawable.gb_msg_xiaozhang);
		}else{
			show_bj_inform.setBackgroundResource(R.drawable.msg_xiaozhang);
		}
		

		if(MyApplication.getInstance().getHomework()){
			show_first_homework.setBackgroundResource(R.drawable.gb_zuoye_down);
		}else{
			show_first_homework.setBackgroundResource(R.drawable.zuoye_down);
		}
		

		if(MyApplication.getInstance().getKq()){
			show_first_kq_inform.setBackgroundResource(R.drawable.gb_cw_kaoqing);
		}else{
			show_first_kq_inform.setBackgroundResource(R.drawable.cw_kaoqing);
		}
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		onresume = true ;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling the Timer stops further posts, and removing queued message 1 keeps the
		// Handler from scrolling the pager after the view is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		mHandler.removeMessages(1);
	}
	 /**
	  * Shows the owner name of the device at arg on that device's page; needs viewList built by
	  * initData and arg within its range.
	  */
	 private void initPageView(){
		 currentDevInfo = devList.get(arg);
 		TextView tv_view_pager_name = (TextView) viewList.get(arg).findViewById(R.id.tv_view_pager_name);
 		String name = currentDevInfo.getOwnerName();
			tv_view_pager_name.setText(name);
	 }
	/**
	 * Runs UI work posted from the Timer and socket callbacks, keyed by msg.what: 1 advances the
	 * carousel, 2 rebuilds the device pages, 5 to 8 set the title, 100 restarts the socket
	 * service.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The carousel count is Integer.MAX_VALUE, so the modulo wraps only at the very
				// end; current item 7 becomes 8, shown with a smooth scroll.
				int count = firstAdapter.getCount();
				if (count > 1) {

					int index = first_fragment_viewpage.getCurrentItem();
					index = (index + 1) % count;
					first_fragment_viewpage.setCurrentItem(index, true);

				} 
				
				//每隔3秒中 发消息让 viewpager更换一张图片  更新UI
			}else if (msg.what == 2) {
				
				// Rebuilds the device pages from the list that adapter.deviceList has just stored
				// in MyApplication.
				initData();
				
			}else if (msg.what == 5) {
				first_tv_show_name.setText("错题本");
				
			}else if (msg.what == 6) {
				first_tv_show_name.setText("评价手册");
				
			}else if (msg.what == 7) {
				first_tv_show_name.setText("排行榜");
				
			}else if (msg.what == 8) {
				first_tv_show_name.setText("天赋评测");
			}
			
			 else if(msg.what == 100){
				// The Runnable is invoked directly with run(), so its body executes inside
				// handleMessage on the Handler's thread, not on a new thread.
				new Runnable() {
					
					public void run() {
						if(onresume) return ;
						// Set before the service restart so that onSocketSuccess sends the
						// heartbeat and login once the new connection comes up.
						needReconnect = true ;
						if(NetworkUtil.checkNetwork(getActivity())){
							ActivityManager activityManager = (ActivityManager) getActivity()
										.getSystemService(Context.ACTIVITY_SERVICE);   
				                List<ActivityManager.RunningServiceInfo> serviceList = activityManager   
				                        .getRunningServices(Integer.MAX_VALUE);   
				  
				              
				                // Any running SocketService is stopped first, so the startService
				                // call below begins from a stopped service.
				                Iterator<ActivityManager.RunningServiceInfo> l = serviceList.iterator(); 
				                while (l.hasNext()) { 
				                	ActivityManager.RunningServiceInfo runningServiceInfo = l.next(); 
				                  
				                    String strServiceName = runningServiceInfo.service.getClassName(); 
				                    if("com.beltavia.maplocation.net.SocketService".equals(strServiceName)){
				                    	Intent serverIntent = new Intent(getActivity(), SocketService.class);
										getActivity().stopService(serverIntent);
				                    }
				                    
				                } 
							
							
							
								Intent intent = new Intent(getActivity(),SocketService.class);
								getActivity().startService(intent);
								getActivity().runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										ProgressUtil.dismiss();
										startActivity(new Intent(getActivity(),ShowNetTimeOut.class));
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
				}.run();
			}
		}
	};

	/**
	 * 第一个fragment的viewpager的适配器
	 *
	 */
	private class FirstAdapter extends PagerAdapter {

		@Override
		public int getCount() {
		// Reporting Integer.MAX_VALUE positions makes the carousel appear endless; each position
		// maps onto a picture by modulo.
		return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * The view is not removed here; instantiateItem detaches a reused ImageView itself when it
		 * still has a parent.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			//note:never call the superclass method
			container.getChildAt(position);


		}

		@Override
		public int getItemPosition(Object object){
			return super.getItemPosition(object);
		}


		@Override
		public Object instantiateItem(ViewGroup container, int position) {

		   // The title follows the pager's current item modulo 4: remainder 1, 2, 3 and 0 post
		   // messages 5, 6, 7 and 8. For example, current item 6 gives 6 % 4 = 2, so message 6 is posted.
		   int current = first_fragment_viewpage.getCurrentItem();
		   if (current %4==1) {
			mHandler.sendEmptyMessage(5); 
		} else if(current %4==2){
			mHandler.sendEmptyMessage(6);
		}else if(current %4==3){
			mHandler.sendEmptyMessage(7);
		}else if(current %4==0){
			mHandler.sendEmptyMessage(8);
		}
		
				// The position picks a picture by modulo; for example, position 6 with four
				// pictures gives index 6 % 4 = 2.
				ImageView imageView = mImageViews.get(position % mImageViews.size());
				ViewParent viewParent = imageView.getParent();
				// A View can have only one parent, so a reused ImageView still attached to the
				// pager is removed first; addView would otherwise throw IllegalStateException.
				if(viewParent != null){
					first_fragment_viewpage.removeView(mImageViews.get(position % mImageViews.size()));
				}
				container.addView(mImageViews.get(position % mImageViews.size()));
				
				
			
			
			return mImageViews.get(position % mImageViews.size());
		 
			
		}
	}
	/**
	 * Index of the selected device in devList, mirrored in MyApplication through setmArg and sent
	 * as the "arg" extra to the device screens.
	 */
	private int arg;
	private LinearLayout ll_layout;//八个图标
	/**
	 * Device at arg, set when initData finds a non-empty list; it stays null otherwise and gates
	 * the device-only tiles.
	 */
	private DeviceListInfo listInfo;
	/**
	 * Serves the pages already inflated in viewList, one per device; getCount reads viewList, so
	 * the list must exist before this adapter is set on a pager.
	 */
	private class DevListAdapter extends PagerAdapter {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}


		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaching the page lets instantiateItem add the same view back later without it
			// already having a parent.
			container.removeView(viewList.get(position));
		}
		@Override
		public int getItemPosition(Object object){
			return super.getItemPosition(object);
		}


		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);

		}
	}
	
	/**
	 * One inflated device_view_pager layout per device, built by initData in devList order.
	 */
	List<View> viewList = null ;
/**
 * Only page selection is acted on: the new index is recorded in arg and MyApplication, and the
 * owner name on that page is refreshed.
 */
public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
	
	public void onPageScrollStateChanged(int arg0) {

	}

	
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	
	public void onPageSelected(int position) {
		
		System.out.println("arg-----"+position);
		arg = position ;
		MyApplication.setmArg(position);
		 initPageView();
	}

}

	/**
	 * Device whose name initPageView last showed.
	 */
	DeviceListInfo currentDevInfo = null ;
	public void onClick(View v) {
		switch (v.getId()) {
		
		// With 3 devices and arg 0, the left button selects index 3 - 1 = 2; otherwise it selects
		// arg - 1. The page change then reaches onPageSelected, which updates arg and the stored
		// index.
		case R.id.bt_first_zuo:
			// A non-null listInfo means initData saw at least one device, so devList can be
			// indexed.
			if(listInfo!=null){
				if(arg==0){
					int desArg = devList.size() ;
					arg = desArg - 1 ;
					DeviceListInfo listInfo = devList.get(arg);
					first_quantity_viewpage.setCurrentItem(arg);//arg变化最后一个
					MyApplication.getInstance();
					MyApplication.setmArg(arg);
					listInfo.getId();
				}else {
					DeviceListInfo listInfo = devList.get(arg-1);
					listInfo.getId();
					first_quantity_viewpage.setCurrentItem(arg-1);
					MyApplication.getInstance();
					MyApplication.setmArg(arg);
					}
			}
			break;
			case R.id.bt_first_you:
				if(listInfo!=null){
					// With 3 devices and arg 2, the right button wraps to index 0; otherwise it
					// selects arg + 1.
					if(arg==devList.size()-1){
						arg=0;
						DeviceListInfo info = devList.get(arg);
						first_quantity_viewpage.setCurrentItem(arg);
						first_quantity_viewpage.setCurrentItem(0);//这个是直接设置
						MyApplication.getInstance();
						MyApplication.setmArg(arg);
						info.getId();
					}else{
					DeviceListInfo info = devList.get(arg+1);
					info.getId();
					first_quantity_viewpage.setCurrentItem(arg+1);
					MyApplication.getInstance();
					MyApplication.setmArg(arg);
					}
				}
				break;
			
			case R.id.ll_first_school_news://学校通知
				// Clearing the flag before opening the screen lets onResume show the tile icon in
				// its other state when the user comes back.
				MyApplication.getInstance().setNews(false);
				Intent schoolNews = new Intent(getActivity(),SchoolNews.class);
				startActivity(schoolNews);
				break;
			case R.id.ll_first_bj_news://班级通知
				MyApplication.getInstance().setInform(false);
				Intent classInform = new Intent(getActivity(),ClassInform.class);
				startActivity(classInform);
				break;
			case R.id.ll_first_kq_news://考勤相关
				MyApplication.getInstance().setKq(false);
				Intent smSkaoqin = new Intent(getActivity(),SMSkaoqinActivity.class);
				startActivity(smSkaoqin);
				break;
			case R.id.ll_first_kq_jl://考勤记录
				// Device screens get the selected index as the "arg" extra and open only when a
				// device exists; otherwise a short toast is shown.
				if(listInfo!=null){
					Intent ki = new Intent(getActivity(),KaoQinActivity.class);
					ki.putExtra("arg", arg);
					startActivity(ki);
			}else{
				Toast.makeText(getActivity(), "没有设备可查询", Toast.LENGTH_SHORT).show();
			}
				break;
			case R.id.ll_first_zy://作业
				MyApplication.getInstance().setHomework(false);
				Intent zuoyenew = new Intent(getActivity(),HomeWork.class);
				startActivity(zuoyenew);
		    	break;
		    case R.id.ll_first_kcb://课程表
		    	if(listInfo!=null){
		    		Intent syllabus = new Intent(getActivity(),SyllabusActitiy.class);
					syllabus.putExtra("arg", arg);
					startActivity(syllabus);
		    	}else{
		    		Toast.makeText(getActivity(), "没有设备可查询", Toast.LENGTH_SHORT).show();
		    	}
		    	
				break;
		    case R.id.ll_first_jz_news://家长通知
		    	
		    	
		    	if(listInfo!=null){
		    		Intent about = new Intent(getActivity(),PatriarchNewsActivity.class);
		    		about.putExtra("arg", arg);
		    		startActivity(about);
		    	}else{
		    		Toast.makeText(getActivity(), "没有设备可查询", Toast.LENGTH_SHORT).show();
		    	}
		    	
				break;
		    case R.id.ll_first_play_news://欠费校园卡
		    	MyApplication.getInstance().setFirst_payment(false);
		    	startActivity(new Intent(getActivity(),PlayWarnMsgActivity.class));
		    	break;
		    case R.id.ll_first_jb_news://家信通
		    	MyApplication.getInstance().setFirst_new(false);
		    	startActivity(new Intent(getActivity(),SMSActivity.class));
		    	break;
		    case R.id.ll_show_jb_share:
		    	Intent intent22=new Intent(getActivity(), JbShareActivity.class);
				intent22.putExtra("arg", arg);
				startActivity(intent22);
		    	break;
			default:
				break;
			}
		}
	
	/**
	 * Receives socket results; the same instance is passed with each command so that replies come
	 * back here.
	 */
	private DecommandAdapter adapter = new DecommandAdapter() {
		
		@Override
		public void deviceList(List<DeviceListInfo> list) {
			ProgressUtil.dismiss();
			if(list != null && list.size() != 0){
				
				listDevices = new ArrayList<DeviceListInfo>();
				listDevices = sortDev(list);
				
				MyApplication.setDevList(listDevices);
				// The page rebuild is posted to mHandler instead of being done here; the
				// one-second sleep then delays the follow-up group command "13" and blocks the
				// calling thread meanwhile.
				mHandler.sendEmptyMessage(2);
				try {
					Thread.sleep(1000);
					String command = Command.getGroupCommand("13");
					SendCommand.getInstance().send(command,adapter);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}else{
				try {
					Thread.sleep(1000);
					String command = Command.getGroupCommand("13");
					SendCommand.getInstance().send(command,adapter);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				try {
					// When no devices arrived and no user is stored yet, command "13" is sent a
					// second time, after another second and with a progress dialog shown.
					if(MyApplication.getInstance().getMyUser() == null ){
						Thread.sleep(1000);
						ProgressUtil.show("正在获取用户列表....", true, new Mydialog.CancleListener() {
							
							@Override
							public void cancleCallBack() {
								
							}
						});
						
						String command = Command.getGroupCommand("13");
						SendCommand.getInstance().send(command,adapter);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			}
		// Splits devices by getOnline(): 0 goes to the offline list and any other value to the
		// online list. The offline devices are then appended after the online ones, each group
		// keeping its input order. For example, online values 0, 1, 0, 2 give the order second,
		// fourth, first, third. A null or empty input gives an empty list.
		public List<DeviceListInfo> sortDev(List<DeviceListInfo> lists){
			List<DeviceListInfo> arrayOnLineList = new ArrayList<DeviceListInfo>();
			List<DeviceListInfo> arrayOffLineList = new ArrayList<DeviceListInfo>();
			
			if(lists != null && lists.size() != 0){
				int size = lists.size() ;
				for (int i = 0; i < size; i++) {
					DeviceListInfo dev = lists.get(i);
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
			return arrayOnLineList;
		}
		
		
		 @Override
		public void onSocketSuccess() {
			super.onSocketSuccess();
			 // needReconnect is set only by the message-100 handling, so a first connection skips
			 // this; clearing the flag makes the heartbeat and login run once per reconnect.
			 if(needReconnect){
				 SendHeartPackage.sendPackage(adapter);
				 System.out.println("重新登录.....");
			     String command = Command.getLoginCommand(MyApplication.getInstance().getSendName(), MyApplication.getInstance().getPassword());
				 SendCommand.getInstance().send(command);
			     needReconnect = false ;
			 }
		}
		
		@Override
		public void onSocketFailed() {
			super.onSocketFailed();
			// Failure and timeout both post message 100, so the service restart runs on the
			// Handler.
			mHandler.sendEmptyMessage(100);
		}
		
		@Override
		public void onSocketTimeOut() {
			super.onSocketTimeOut();
			mHandler.sendEmptyMessage(100);
		}
		
		@Override
		public void onCrcError() {
			super.onCrcError();
		}

		@Override
		public void getUserList(MyUserBean myUserBean) {
			// Stores the received bean in MyApplication, copies its friend list when present, and
			// keeps a de-duplicated copy both in listUser and in MyApplication; a null bean
			// changes nothing.
			ProgressUtil.dismiss();
			if(myUserBean != null){
				MyUserBean my = myUserBean ;
				MyApplication.getInstance().setMyUser(my);
				List<UserInfo> list = new ArrayList<UserInfo>() ;
				if(my != null){
					List<UserInfo> friendsList = my.getFriendList();
					if(friendsList != null){
						list.addAll(friendsList);
					}
				}
				UserInfo userInfo = myUserBean.getSelfBean();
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
		
	
	};
	
	/**
	 * Set when the socket service is restarted after a failure and cleared after the login is sent
	 * again in onSocketSuccess.
	 */
	private boolean needReconnect = false ;
	/**
	 * True between onStop and the next onResume; the reconnect handling returns early while it is
	 * set.
	 */
	private boolean onresume = false ;
	List<UserInfo> listUser = new ArrayList<UserInfo>();
	private Timer timer;
	/**
	 * The TimerTask runs on the Timer's own thread, so it only posts message 1 and leaves the
	 * pager change to mHandler; the first tick comes after 3000 ms, then every 3000 ms.
	 */
	private void timerIcon() {
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				mHandler.sendEmptyMessage(1);
			}

		}, 3000, 3000);
	}

}
