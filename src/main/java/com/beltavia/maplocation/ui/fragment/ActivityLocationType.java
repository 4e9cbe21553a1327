/*
 * Lets the user switch the selected device between three work modes: 1 and 2, each with an
 * interval entered in a dialog, and 4, with interval 0. A click stores the chosen mode and
 * interval in workMode and workInterValTime and then sends a command with the adapter as receiver.
 * On success, the handler copies those pending values into the device's DeviceListInfo and
 * re-highlights. On failure, initWorkModeView re-reads the device, so the pending values are
 * discarded. Exactly one of the three option views is highlighted, according to workMode.
 */
package com.beltavia.maplocation.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.handle.NewCommand;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.DialogUtil;
import com.beltavia.maplocation.util.Mydialog;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.view.dialog.LocationTimeSetDialog;
import com.brireto.khzs.maplocation.R;

import java.util.List;

public class ActivityLocationType extends Activity implements View.OnClickListener {
	TextView devid;
	View dlayout;
	Button tog_menu;
	RelativeLayout layoutGenz,layoutShend,layoutGuiji;
	TextView colorGenz,colorShend,colorGuiji;
	@Override
	public void onClick(View v) {
		// Every click, including the device picker, does nothing until initPhone has loaded a
		// device.
		if (info == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.dlayout:
			if(devList!=null&&devList.size()!=0){
				DialogUtil.newInstance().getDialog(this, MyApplication.getInstance().getDevList(), new DialogUtil.DialogClickListener() {
					@Override
					public void setResult(int pos) {
						page = pos;
						initPhone();
						// After switching device, both the name and the mode highlight must be
						// redrawn from the new entry.
						initWorkModeView();
					}
				});
			}
			break;
		case R.id.layout_genzong:
			int workT = 0;
			// The dialog is prefilled with the stored interval only when the device is already in
			// mode 1; otherwise it starts at 0.
			if(workMode == 1)
				workT = workInterValTime;
			// Mode 1 passes 10 and 300 to the dialog, and mode 2 passes 300 and 65535.
			LocationTimeSetDialog locationDialog = new LocationTimeSetDialog(this, workT, 10, 300) {
				
				@Override
				public void okClick(int number) {
					super.okClick(number);
					dismiss();
					Database.setActivity(ActivityLocationType.this);
					ProgressUtil.show("正在设置..", true, new Mydialog.CancleListener() {
						
						@Override
						public void cancleCallBack() {
							
						}
					});
					// These pending values are written before sending, because the success handler
					// copies them into info.
					workInterValTime = number;
					workMode = 1;
					String commandShen =NewCommand.getSetWorkModeCommand(info.getId(), 1, number);
					SendCommand.getInstance().send(commandShen,adapter);
				}
				@Override
				public void cancelClick() {
					super.cancelClick();
				}
			};
			locationDialog.show();
			break;
		case R.id.layout_shendian:
			Database.setActivity(ActivityLocationType.this);
			ProgressUtil.show("正在设置..", true, new Mydialog.CancleListener() {
				
				@Override
				public void cancleCallBack() {
					
				}
			});
			workInterValTime = 0;
			// Mode 4 has no dialog and always sends an interval of 0.
			workMode = 4;
			String commandShen =NewCommand.getSetWorkModeCommand(info.getId(), 4, 0);
			SendCommand.getInstance().send(commandShen,adapter);
			break;
		case R.id.layout_guiji:
			int guiji = 0;
			if(workMode == 2)
				guiji = workInterValTime;
			LocationTimeSetDialog locationDialog2 = new LocationTimeSetDialog(this, guiji, 300, 65535) {
				@Override
				public void okClick(int number) {
					super.okClick(number);
					dismiss();
					Database.setActivity(ActivityLocationType.this);
					ProgressUtil.show("正在设置..", true, new Mydialog.CancleListener() {
						@Override
						public void cancleCallBack() {
							}
					});
					workMode = 2;
					workInterValTime = number;
					String commandShen =NewCommand.getSetWorkModeCommand(info.getId(), 2, number);
					SendCommand.getInstance().send(commandShen,adapter);
				}
				@Override
				public void cancelClick() {
					super.cancelClick();
				}
			};
			locationDialog2.show();
			break;
		}
	}
	List<DeviceListInfo> devList;
	private int page=0;
	DeviceListInfo info = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dingwei);
		Bundle dBundle = getIntent().getExtras();
		// page is read before initPhone, which uses it to index devList.
		page = dBundle.getInt("page");
		initView();
		initViewPage();
		initPhone();
		// initView already ran initWorkModeView before any device was loaded, using the default
		// mode 1; this second call highlights the device's real mode.
		initWorkModeView();
	}
	
	

	private void initPhone() {
		if(devList!=null&&devList.size()!=0){
			info = devList.get(page);
			devid.setText(info.getOwnerName());
		}
		
	}



	private void initViewPage() {
		devList = MyApplication.getDevList();
	}

	private void initView() {
		devid = (TextView) findViewById(R.id.devid);
		dlayout = findViewById(R.id.dlayout);
		dlayout.setOnClickListener(this);
		layoutGenz = (RelativeLayout)findViewById(R.id.layout_genzong);
		layoutShend = (RelativeLayout)findViewById(R.id.layout_shendian);
		layoutGuiji = (RelativeLayout)findViewById(R.id.layout_guiji);
		colorGenz = (TextView) findViewById(R.id.color_genzong);
		colorShend = (TextView) findViewById(R.id.color_shendian);
		colorGuiji = (TextView) findViewById(R.id.color_guiji);
		initWorkModeView();
		layoutGenz.setOnClickListener(this);
		layoutShend.setOnClickListener(this);
		layoutGuiji.setOnClickListener(this);
		tog_menu = (Button)findViewById(R.id.tog_menu);
		tog_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityLocationType.this.finish();
			}
		});
	}
	private void initWorkModeView(){
		//高亮当前设备的工作模式
		if(info!=null){
			workMode = info.getWorkMode();
			workInterValTime = info.getWorkInterVal();
		}
		// All three options are greyed first, so at most one is highlighted; a mode other than 1,
		// 2 or 4 leaves all of them grey.
		initAll();
		if(workMode==1){
			colorGenz.setBackgroundResource(R.drawable.dingwei_genzong);
		}else if(workMode==2){
			colorGuiji.setBackgroundResource(R.drawable.dingwei_guiji);
		}else if(workMode==4){
			colorShend.setBackgroundResource(R.drawable.dingwei_shengdian);
		}
	}
	private void initAll(){
		colorGenz.setBackgroundResource(R.drawable.dingwei_huise);
		colorGuiji.setBackgroundResource(R.drawable.dingwei_huise);
		colorShend.setBackgroundResource(R.drawable.dingwei_huise);
	}
	/**
	 * This defaults to 1, so the first option appears selected until a device's mode is read.
	 */
	int workMode = 1;
	int workInterValTime = 0;
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(ActivityLocationType.this, "设置成功!", Toast.LENGTH_LONG).show();
				// The device entry changes only after the device confirms; this is the only place
				// the new mode reaches info.
				info.setWorkMode(workMode);
				info.setWorkInterVal(workInterValTime);
				initWorkModeView();
				break;
			}
		};
	};
	private DecommandAdapter adapter = new DecommandAdapter() {
		@Override
		public void getWorkModeSetResult(int message) {
			ProgressUtil.dismiss();
			if (message == 0) {
				handler.sendEmptyMessage(1);
			} else {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(ActivityLocationType.this, "设置失败!", Toast.LENGTH_LONG).show();
						// This re-reads mode and interval from info, which undoes the pending
						// values set before sending.
						initWorkModeView();
					}
				});
			}
		};
	};
}
