/*
 * Sends power-on and power-off commands to the device selected from the shared device list.
 * onCreate finds the views, loads the list and picks the entry at the "page" index, whose owner
 * name labels the screen. Tapping that label opens a picker that changes the selection. Power-on
 * is sent for any selected device, power-off only when its online field is 1. In each case a
 * success toast appears as soon as the command is passed to SendCommand, not when a reply arrives.
 */
package com.beltavia.maplocation.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.handle.NewCommand;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.util.DialogUtil;
import com.brireto.khzs.maplocation.R;

import java.util.List;

public class ActivityGuanji extends Activity implements View.OnClickListener{

	Button tog_menu;
	//设备列表
	List<DeviceListInfo> devList;
	View dlayout;
	TextView devid;
	private Button openDevice,closeDevice;
	
	//指令适配器
	private DecommandAdapter adapter = new DecommandAdapter() {
		
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.open_device:
			// Nothing happens if no device has been selected, which is the case when the list is
			// null or empty.
			if(info!=null){
				// The second argument 1 asks for power-on; 0 asks for power-off.
				String commandOpen = NewCommand.getOpenCloseDeviceCommand(info.getId(), 1);
				SendCommand.getInstance().send(commandOpen, adapter);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ActivityGuanji.this, "设置成功!", Toast.LENGTH_LONG).show();
					}
				});
			}
			break;
		case R.id.close_device:	
			if(info!=null){
				int online = info.getOnline();
				// Only online value 1 allows power-off; any other value shows the offline toast
				// instead.
				if(online==1){
					String commandClose = NewCommand.getOpenCloseDeviceCommand(info.getId(), 0);
					SendCommand.getInstance().send(commandClose, adapter);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ActivityGuanji.this, "设置成功!", Toast.LENGTH_LONG).show();
						}
					});
				}else{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ActivityGuanji.this, "该设备不在线!", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
			
			break;
		case R.id.dlayout:
			// The picker is offered only when there is at least one device.
			if (devList != null && devList.size() != 0) {
				DialogUtil util = DialogUtil.newInstance();
				util.getDialog(this, MyApplication.getInstance().getDevList(), new DialogUtil.DialogClickListener() {
					@Override
					public void setResult(int id) {
						// The chosen index replaces page, and initPhone refreshes info and the
						// label.
						page = id;
						initPhone();
					}
				});
			}
			break;
		}
	}
	
	private int page = 0;		
	
	DeviceListInfo info = null;
	
	private void initViewPage() {
		devList = MyApplication.getInstance().getDevList();
	}

	/**
	 * Without devices, info stays null and both power buttons do nothing.
	 */
	private void initPhone() {
		if (devList != null && devList.size() != 0){
			info = devList.get(page);
			devid.setText(info.getOwnerName());
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_clock);
		// The launching intent must carry extras; a missing "page" key gives index 0.
		page = this.getIntent().getExtras().getInt("page");
		
		// Runs before initPhone because initPhone writes into devid.
		initView();
		
		this.initViewPage();
		this.initPhone();
	}

	private void initView(){
		devid = (TextView) findViewById(R.id.devid);
		dlayout = findViewById(R.id.dlayout);
		dlayout.setOnClickListener(this);
		
		openDevice = (Button) findViewById(R.id.open_device);
		closeDevice = (Button) findViewById(R.id.close_device);
		
		openDevice.setOnClickListener(this);
		closeDevice.setOnClickListener(this);
		
		
		tog_menu = (Button) findViewById(R.id.tog_menu);
		tog_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
