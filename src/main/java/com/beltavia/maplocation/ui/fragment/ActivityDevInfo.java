/*
 * Shows the owner name, id and SIM number of one device from the application-wide device list. The
 * device is chosen by the "page" index passed in the launching intent. onCreate loads the list,
 * picks the entry, then fills the labels; the button only closes the screen.
 */
package com.beltavia.maplocation.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

import java.util.List;

public class ActivityDevInfo extends Activity  {
	// 当前设备序号
	private int page=0;

	List<DeviceListInfo> devList;
	
	private DeviceListInfo info;
	private TextView devName;
	private TextView devId;
	private TextView devSim;
	private Button tog_menu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_devinfo);
		// Must run before initPhone, which uses page to pick the entry.
		page=this.getIntent().getExtras().getInt("page");
		
		initViewPage();
		initPhone();
		initView();
	}
	
	//初始化设备列表
	private void initViewPage() {
		devList = MyApplication.getInstance().getDevList();
	}
	
	//初始化设备信息
	private void initPhone() {
		// A null or empty list leaves info unset; initView, called next, fills the labels from
		// info.
		if (devList != null && devList.size() != 0)
			info = devList.get(page);
	}
	
	//初始化控件
	private void initView(){
		
		devName=(TextView) findViewById(R.id.dev_name);
		devId=(TextView) findViewById(R.id.dev_id);
		devSim=(TextView) findViewById(R.id.dev_sim);
		
		devName.setText(info.getOwnerName());
		devId.setText(info.getId());
		devSim.setText(info.getSimNum());
		
		tog_menu=(Button) findViewById(R.id.tog_menu);
		tog_menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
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
