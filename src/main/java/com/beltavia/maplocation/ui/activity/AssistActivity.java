/*
 * Shows and edits the settings of one device from the application-wide device list: two on/off
 * switches (step counting and detach, per the toast texts) and a volume level. A click sends a
 * command through the shared SendCommand sender and records in tag which change was asked for. The
 * AloneAdapter reply callbacks combine tag with the result code into a message number, and
 * mHandler turns that into a toast, an updated DeviceListInfo, local state and a switch image. The
 * DecommandAdapter watches the socket and, on failure or timeout, restarts SocketService and
 * arranges a heartbeat and login once the socket connects again.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceListInfo;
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

public class AssistActivity extends BaseActivity implements View.OnClickListener{

	
	private LinearLayout ll_assist_info;
	private ImageButton  ib_info_jb_kg;
	private ImageButton  ib_info_tl_kg;
	private TextView     tv_show_yl_number;
	private Button       bt_info_yl_jian;
	private Button       bt_info_yl_jia;
	private Button       bt_save_volume;
	private List<DeviceListInfo> devList;
	/**
	 * The device entry this screen edits; mHandler writes each confirmed result back into it
	 * through its setters.
	 */
	private DeviceListInfo listInfo;
	/**
	 * Current switch states: 0 means off and any other value means on, matching the images chosen
	 * in initData.
	 */
	private int mjbtype;
	private int mtltype;
	/**
	 * Volume shown on screen. The minus and plus buttons cycle it within 1 to 3, and it is written
	 * to listInfo only after a success reply.
	 */
	private int mVolume;
	private String devId;
	/**
	 * Index of the device in the application list, read from the "arg" extra; it stays 0 when the
	 * intent has no extras.
	 */
	private int arg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyApplication.getInstance().pushActivity(this);
        Database.setActivity(this);
        setContentView(R.layout.assist_activity);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
			arg = extras.getInt("arg");
		}
        initView();
		initData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onresume is false between onResume and onStop, and reconnection acts only in that
		// window.
		onresume = false;
		// Registers both adapters with the shared socket response dispatcher so that command
		// replies and socket events reach this screen.
		SocketResponseNio.getInstance().setAdapter(mAdapter);
		SocketResponseNio.getInstance().setAdapter(adapter);
		
	}
	@Override
    public void onStop(){
    	super.onStop();
    	// Marks the screen as stopped, so later socket failures no longer trigger reconnection
    	// from here.
    	onresume = true;
    }
	//初始化View
	private void initView() {
		ll_assist_info = (LinearLayout) findViewById(R.id.ll_assist_info);
		ib_info_jb_kg = (ImageButton)findViewById(R.id.ib_info_jb_kg);
		ib_info_tl_kg = (ImageButton)findViewById(R.id.ib_info_tl_kg);
		tv_show_yl_number = (TextView) findViewById(R.id.tv_show_yl_number);
		bt_info_yl_jian = (Button) findViewById(R.id.bt_info_yl_jian);
		bt_info_yl_jia = (Button) findViewById(R.id.bt_info_yl_jia);
		bt_save_volume = (Button) findViewById(R.id.bt_save_volume);
		ll_assist_info.setOnClickListener(this);
		ib_info_jb_kg.setOnClickListener(this);
		ib_info_tl_kg.setOnClickListener(this);
		bt_save_volume.setOnClickListener(this);
		bt_info_yl_jian.setOnClickListener(this);
		bt_info_yl_jia.setOnClickListener(this);
	}
	// 初始化数据
	private void initData() {
		
		devList = MyApplication.getInstance().getDevList();
		// With no devices the fields keep their defaults and listInfo stays null, so the switch
		// and save clicks only show the no-device toast.
		if (devList==null||devList.size()==0) {
			return;
		}
		// 拿到手表的对象和id
		listInfo = devList.get(arg);
		if (listInfo==null) {
			return;
		}
		devId = listInfo.getId();
		int jbtype = listInfo.getJb_on_off();
		int tltype = listInfo.getTl_on_off();
		int volume = listInfo.getVolume();
		mjbtype = jbtype;
		mtltype = tltype;
		mVolume = volume;
		tv_show_yl_number.setText(mVolume+"");
		
		// 0 shows the off image (kg_guan) and any other value the on image (kg_kai).
		if(mjbtype==0){
			ib_info_jb_kg.setBackgroundResource(R.drawable.kg_guan);
		}else{
			ib_info_jb_kg.setBackgroundResource(R.drawable.kg_kai);
		}
		
		if(mtltype==0){
			ib_info_tl_kg.setBackgroundResource(R.drawable.kg_guan);
		}else{
			ib_info_tl_kg.setBackgroundResource(R.drawable.kg_kai);
		}
	}
   /**
    * Request awaiting a reply: 1 jb on, 2 jb off, 3 tl on, 4 tl off. A jb reply is acted on only
    * when tag is 1 or 2, and a tl reply only when it is 3 or 4.
    */
   private int tag;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_assist_info:
			finish();
			break;
		case R.id.ib_info_jb_kg:
			if(listInfo!=null){
				// Shows a progress dialog that the reply callback or reconnection dismisses; its
				// cancel callback does nothing.
				ProgressUtil.show("正在设置...", true, new Mydialog.CancleListener() {

					@Override
					public void cancleCallBack() {
					}
				});
				// Requests the opposite of the current state. Local state and the image change
				// only when the success reply arrives.
				if(mjbtype==0){
					tag=1;
					String command = Command.getWatchJBONOFF(devId, 1);
					SendCommand.getInstance().send(command);
				}else{
					tag=2;
					String command = Command.getWatchJBONOFF(devId, 0);
					SendCommand.getInstance().send(command);
				}	
			}else{
				Toast.makeText(getApplicationContext(), "暂时没有设备可设置", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ib_info_tl_kg:
			if(listInfo!=null){
				ProgressUtil.show("正在设置...", true, new Mydialog.CancleListener() {

					@Override
					public void cancleCallBack() {
					}
				});
				if(mtltype==0){
					tag=3;
					String command = Command.getWatchTLONOFF(devId, 1);
					SendCommand.getInstance().send(command);
				}else{
					tag=4;
					String command = Command.getWatchTLONOFF(devId, 0);
					SendCommand.getInstance().send(command);
				}	
			}else{
				Toast.makeText(getApplicationContext(), "暂时没有设备可设置", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt_info_yl_jian:
			// Counts down 3, 2, 1, then wraps from 1 back to 3. Only the display changes; nothing
			// is sent until the save button is pressed.
			if(mVolume==1){
				mVolume=3;	
			}else{
				mVolume=mVolume-1;	
			}
			tv_show_yl_number.setText(mVolume+""); 
			break;
		case R.id.bt_info_yl_jia:
			// Counts up 1, 2, 3, then wraps from 3 back to 1.
			if(mVolume==3){
				mVolume=1;	
			}else{
				mVolume= mVolume+1;	
			}
			tv_show_yl_number.setText(mVolume+""); 
			break;
		case R.id.bt_save_volume:
			if(listInfo!=null){
				ProgressUtil.show("正在设置...", true, new Mydialog.CancleListener() {

					@Override
					public void cancleCallBack() {
					}
				});
				// Sends the displayed volume; listInfo takes it only when reply code 0 arrives
				// (message 11).
				String command = Command.getWatchVolume(devId, mVolume);
				SendCommand.getInstance().send(command);
			}else{
				Toast.makeText(getApplicationContext(), "暂时没有设备可设置", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * Created on the main thread, so messages posted from the adapter callbacks are handled on the
	 * UI thread. Codes 3 to 12 come in success/failure pairs, one pair per request type.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			if (msg.what == 3) {
				Toast.makeText(getApplicationContext(), "计步打开成功", Toast.LENGTH_SHORT).show();
				listInfo.setJb_on_off(1);
				mjbtype=1;
				ib_info_jb_kg.setBackgroundResource(R.drawable.kg_kai);
			} else if (msg.what == 4) {
				mjbtype=0;
				Toast.makeText(getApplicationContext(), "计步打开失败", Toast.LENGTH_SHORT).show();
			}else if (msg.what == 5) {
				Toast.makeText(getApplicationContext(), "计步关闭成功", Toast.LENGTH_SHORT).show();
				listInfo.setJb_on_off(0);
				mjbtype=0;
				ib_info_jb_kg.setBackgroundResource(R.drawable.kg_guan);
			}else if (msg.what == 6) {
				Toast.makeText(getApplicationContext(), "计步关闭失败", Toast.LENGTH_SHORT).show();
			}else if (msg.what == 7) {
				Toast.makeText(getApplicationContext(), "脱落开关打开成功", Toast.LENGTH_SHORT).show();
				listInfo.setTl_on_off(1);
				mtltype=1;
				ib_info_tl_kg.setBackgroundResource(R.drawable.kg_kai);
			}else if (msg.what == 8) {
				Toast.makeText(getApplicationContext(), "脱落开关打开失败", Toast.LENGTH_SHORT).show();
			}else if (msg.what == 9) {
				Toast.makeText(getApplicationContext(), "脱落开关关闭成功", Toast.LENGTH_SHORT).show();
				listInfo.setTl_on_off(0);
				mtltype=0;
				ib_info_tl_kg.setBackgroundResource(R.drawable.kg_guan);
			}else if (msg.what == 10) {
				Toast.makeText(getApplicationContext(), "脱落开关关闭失败", Toast.LENGTH_SHORT).show();
			}else if (msg.what == 11) {
			    listInfo.setVolume(mVolume);
				Toast.makeText(getApplicationContext(), "音量设置成功", Toast.LENGTH_SHORT).show();
			}else if (msg.what == 12) {
				Toast.makeText(getApplicationContext(), "音量设置失败", Toast.LENGTH_SHORT).show();
			}
		};
	};
	/**
	 * Receives command replies, where result code 0 means success. Each callback closes the
	 * progress dialog and turns the reply into an mHandler message; for example, tag 2 with code 0
	 * becomes message 5 (jb turned off).
	 */
	private AloneAdapter mAdapter= new AloneAdapter() {
		@Override
		public void getWatchJBONOFF(int x) {
			ProgressUtil.dismiss();
			if(tag==1){
				if (x==0) {
					mHandler.sendEmptyMessage(3);
				}else{
					mHandler.sendEmptyMessage(4);
				}
			}else if(tag==2){
				if (x==0) {
					mHandler.sendEmptyMessage(5);
				}else{
					mHandler.sendEmptyMessage(6);
				}
			}
		}
		@Override
		public void getWatchTLONOFF(int x) {
			ProgressUtil.dismiss();
			if(tag==3){
				if (x==0) {
					mHandler.sendEmptyMessage(7);
				}else{
					mHandler.sendEmptyMessage(8);
				}
			}else if(tag==4){
				if (x==0) {
					mHandler.sendEmptyMessage(9);
				}else{
					mHandler.sendEmptyMessage(10);
				}
			}
			
		}
		@Override
		public void getWatchVolume(int x) {
			// Volume replies do not look at tag.
			ProgressUtil.dismiss();
			if (x==0) {
				mHandler.sendEmptyMessage(11);
			}else{
				mHandler.sendEmptyMessage(12);
			}
		}
		
	};
	
	private DecommandAdapter adapter = new DecommandAdapter() {
		
		@Override
		public void onCrcError() {
			super.onCrcError();
		}
		@Override
		public void onSocketSuccess() {
			super.onSocketSuccess();
			// After reconnection has set this flag, the first successful connection sends a
			// heartbeat package and logs in again. The flag is then cleared so that later
			// successes do not repeat this.
			if (needLoginOnReconnect) {
				SendHeartPackage.sendPackage(AssistActivity.this.adapter);
				FileUtils.login();
				needLoginOnReconnect = false;
			}
			
		}
		@Override
		public void onSocketFailed() {
			super.onSocketFailed();
			// Both failure and timeout run reconnection on the UI thread.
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
	private boolean needLoginOnReconnect = false;
	 private boolean onresume=false;
	/**
	 * 连接超时重连
	 */
	public void reconnection() {
		if (!onresume) {
			
			needLoginOnReconnect = true;
			if (NetworkUtil.checkNetwork(getApplicationContext())) {
				// 重连之前先判断SocketService是否存在
				ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				// Searches the running services for SocketService by class name and stops it, so
				// the startService that follows creates it anew.
				List<ActivityManager.RunningServiceInfo> serviceList = manager
						.getRunningServices(Integer.MAX_VALUE);
				for (ActivityManager.RunningServiceInfo info : serviceList) {
					String strServiceName = info.service.getClassName();// 获取ServiceName
					if ("com.beltavia.maplocation.net.SocketService".equals(strServiceName)) {
						Intent killintent = new Intent(getApplicationContext(),
								SocketService.class);
						stopService(killintent);// 关闭该服务
					}

				}
				// 然后开启SocketService服务，重启服务
				Intent serverIntent = new Intent(getApplicationContext(),
						SocketService.class);

				// Restarts the socket service, then closes any progress dialog and opens the
				// ShowNetTimeOut screen.
				startService(serverIntent);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ProgressUtil.dismiss();
						startActivity(new Intent(getApplicationContext(),
								ShowNetTimeOut.class));
					}
				});

			} else {
				// Without a network only a toast is shown, and needLoginOnReconnect stays set.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "没有可用网络", Toast.LENGTH_SHORT)
								.show();
					}
				});
				ProgressUtil.dismiss();

			}

		}
	}
}
