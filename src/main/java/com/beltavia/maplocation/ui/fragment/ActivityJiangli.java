/*
 * Shows the selected device's target progress, a running total against the next target count, and
 * lets the user set a new target. onResume pulls the device list from MyApplication, and initPhone
 * shows the entry at index page; the device dialog changes page and redraws. A new target is
 * allowed only once the total has reached the current one. The dialog keeps its input in fields
 * and sends a command, and the adapter callback later uses those fields to update the device's
 * TargetBean. It then stores the list back and posts message 1 so the handler reloads and redraws.
 */
package com.beltavia.maplocation.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.bean.TargetBean;
import com.beltavia.maplocation.handle.NewCommand;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.DialogUtil;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.view.dialog.TargetSetDialog;
import com.brireto.khzs.maplocation.R;

import java.util.List;

/**
 * 奖励
 */
public class ActivityJiangli extends Activity implements View.OnClickListener{
	private LinearLayout jiangli;
	TextView devid;
	View dlayout;
	private RelativeLayout showJianli;
	private TextView targetCurrentAll,targetNewAll,newTarget;
	private TextView targText,textPorgress;
	private Button tog_menu;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dlayout:
			// The picker only opens when there is at least one device; the chosen position becomes
			// page, the index that initPhone reads.
			if(devList!=null&&devList.size()!=0){
				DialogUtil.newInstance().getDialog(this, MyApplication.getInstance().getDevList(), new DialogUtil.DialogClickListener() {
					@Override
					public void setResult(int pos) {
						page = pos;
						initPhone();
					}
				});
			}
			break;
		case R.id.new_target://新建目标
			// info is set only by initPhone, so before any device is shown there is nothing to
			// attach a target to.
			if (info == null) {
				break;
			}
			if(targetBean!=null){
				int current= targetBean.getTargetToal();
				int nextAll = targetBean.getTargetNext();
				// For example, total 8 with next 10 shows the toast, while total 10 with next 10
				// opens the dialog; a device with no TargetBean can always get one.
				if(current<nextAll){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ActivityJiangli.this,"目标还未完成,不能新建！", Toast.LENGTH_LONG).show();
						}
					});
				}else{
					createTarget();
				}
			}else{
				createTarget();
			}
			break;
		case R.id.jiangli:
			Intent intent = new Intent(this,AcvityJiangLiSet.class);
			Bundle bundle  = new Bundle();
			// The current index goes along so the next screen can open on the same device.
			bundle.putInt("page", page);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	private void createTarget(){
		TargetSetDialog target = new TargetSetDialog(this){

			@Override
			public void okClick(int num, String text) {
				super.okClick(num, text);
				// The reply arrives later in getJianLiTargetResult, which reads these two fields,
				// so they must be set before the command is sent.
				targetNum = num;
				targetNeirong = text;
				dismiss();
				ProgressUtil.show("正在下发设置...", true, null);
				String command = NewCommand.getJiangLiTarget(info.getId(), num, text);
				SendCommand.getInstance().send(command, adapter);
			}
			
			@Override
			public void cancelClick() {
				super.cancelClick();
			}
		};
		target.show();
	}
	/**
	 * Both callbacks show toasts through runOnUiThread and redraw through the handler instead of
	 * touching the views directly.
	 */
	private DecommandAdapter adapter = new DecommandAdapter() {
		@Override
		public void getJianLiTargetResult(int result) {
			ProgressUtil.dismiss();
			if(result==0){
				// A watch with no target yet gets its first one here.
				if(targetBean==null){
					info.setTargetBean(targetBean = new TargetBean());
				}
				int all = targetBean.getTargetToal();
				// The next target is counted from the current total, so a total of 12 with num 5
				// gives 17. Progress then reads unfinished until the total reaches 17.
				targetBean.setTargetNext(targetNum+all);
				targetBean.setTargetText(targetNeirong);
				// This stores the same list, now holding the changed bean, back into the
				// application, where initViewPage reads it.
				MyApplication.getInstance().setDevList(devList);
				handler.sendEmptyMessage(1);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ActivityJiangli.this,"设置成功!", Toast.LENGTH_LONG).show();
					}
				});
			}else{
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ActivityJiangli.this,"设置失败!", Toast.LENGTH_LONG).show();
					}
				});
			}
		}
		@Override
		public void getJianLiResult(int str) {
			ProgressUtil.dismiss();
			if(str==0){
				int current= targetBean.getTargetToal();
				// The total rises by addNum, which this class sets only at declaration to 0.
				targetBean.setTargetToal(current+addNum);
				MyApplication.getInstance().setDevList(devList);
				handler.sendEmptyMessage(1);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ActivityJiangli.this,"设置成功!", Toast.LENGTH_LONG).show();
					}
				});
			}else{
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ActivityJiangli.this,"设置失败!", Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	};
	/**
	 * These hold the last dialog input until the device replies.
	 */
	int targetNum = 0;
	String targetNeirong = "";
	int addNum = 0;
	Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// Only message 1 is handled; it re-reads the list and refreshes the name and target
			// views.
			case 1:
				initViewPage();
				initPhone();
				break;
			}
		};
	};
	List<DeviceListInfo> devList;
	/**
	 * This is the index into devList. It comes from the "page" extra and from the device picker,
	 * and it must stay below the list size.
	 */
	private int page=0;
	DeviceListInfo info = null;
	TargetBean targetBean = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jiangli);
		initView();
		Bundle dBundle = getIntent().getExtras();
		// The views are filled in onResume, not here, so page only needs to be set before the
		// first resume.
		page = dBundle.getInt("page");
	}
	private void initView() {
		devid = (TextView) findViewById(R.id.devid);
		dlayout = findViewById(R.id.dlayout);
		dlayout.setOnClickListener(this);
		jiangli = (LinearLayout)findViewById(R.id.jiangli);
		jiangli.setOnClickListener(this);
		targetCurrentAll = (TextView)findViewById(R.id.xingxing_allcount);
		targetNewAll = (TextView)findViewById(R.id.xingxing_target);
		targText = (TextView)findViewById(R.id.xingxing_target_text);
		textPorgress = (TextView)findViewById(R.id.target_progress);
		newTarget = (TextView)findViewById(R.id.new_target);
		newTarget.setOnClickListener(this);
		tog_menu = (Button)findViewById(R.id.tog_menu);
		tog_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJiangli.this.finish();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		Database.setActivity(ActivityJiangli.this);
		// This reloads on every resume, so the screen reflects the application's current list
		// after returning from another activity.
		initViewPage();
		initPhone();
	}
	private void initViewPage() {
		devList = MyApplication.getInstance().getDevList();
	}
	private void initPhone(){
		if(devList!=null&&devList.size()!=0){
			info = devList.get(page);
			devid.setText(info.getOwnerName());
			// info and targetBean are always replaced together, so the adapter callbacks act on
			// the shown device.
			targetBean = info.getTargetBean();
			initTargetData();
		}
	}
	private void initTargetData() {
		// If a device has no TargetBean, the views keep whatever text they already had.
		if(targetBean!=null){
			int current= targetBean.getTargetToal();
			int nextAll = targetBean.getTargetNext();
			if(current<nextAll){
				textPorgress.setText("目标未完成");
			}else{
				textPorgress.setText("恭喜,目标完成!");
			}
			targetCurrentAll.setText(targetBean.getTargetToal()+"");
			targText.setText(targetBean.getTargetText()+"");
			targetNewAll.setText(targetBean.getTargetNext()+"");
			targetCurrentAll.invalidate();
			targText.invalidate();
			targetNewAll.invalidate();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
