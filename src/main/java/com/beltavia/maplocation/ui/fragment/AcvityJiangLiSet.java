/*
 * Lets the user send a reward setting to one device and shows that device's progress toward its
 * target on a round bar. On create it reads a device index from the intent, takes the shared
 * device list from the application object, picks that device and its target, then draws the bar.
 * Either button opens a dialog whose confirmation builds the same command from the device id,
 * count and text and sends it with the adapter below. On a zero result the count is added to the
 * stored total and the bar is redrawn through the handler.
 */
package com.beltavia.maplocation.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.bean.TargetBean;
import com.beltavia.maplocation.handle.NewCommand;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.view.circleprogress.RoundProgressBar;
import com.beltavia.maplocation.view.dialog.TargetJianSetDialog;
import com.beltavia.maplocation.view.dialog.TargetJiangLiSetDialog;
import com.brireto.khzs.maplocation.R;

import java.util.List;

/**
 * 奖励卷设置界面
 */
public class AcvityJiangLiSet extends Activity implements View.OnClickListener {
	private Button tog_menu;
	RoundProgressBar rangeBar;
	int page = 0;
	TargetBean targetBean = null;
	DeviceListInfo info = null;
	/**
	 * Count from the most recently confirmed dialog, kept so the result callback can add it to the
	 * total once the device replies.
	 */
	int addNum = 0;
	TextView target_text;
	TextView targetJia, targetJian;
	List<DeviceListInfo> devList;
	String targText = "";
	/**
	 * Built with the activity, so its messages run on the thread that created it; message 1
	 * redraws the bar from targetBean, and other codes do nothing.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				initRound();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xingxing_layout);
		Database.setActivity(this);
		// Index into the shared device list; it must be a valid position, since initPhone calls
		// devList.get(page) without a range check.
		page = getIntent().getExtras().getInt("page");
		initView();
		// The order matters: initPhone reads the devList set here, and initRound draws from the
		// targetBean that initPhone sets.
		initViewPage();
		initPhone();
		initRound();
	}

	private void initRound() {
		if (targetBean != null) {
			// The bar runs from 0 to the next target; for example, a total of 3 with a next target
			// of 10 shows 3 of 10.
			int current = targetBean.getTargetToal();
			int nextAll = targetBean.getTargetNext();
			rangeBar.setMax(nextAll);
			rangeBar.setProgress(current);
			target_text.setText(targetBean.getTargetText());
		}
	}

	private void initView() {
		targetJia = (TextView) findViewById(R.id.target_jia);
		targetJian = (TextView) findViewById(R.id.target_jian);
		target_text = (TextView) findViewById(R.id.target_text);
		rangeBar = (RoundProgressBar) findViewById(R.id.roundProgressBar2);
		targetJia.setOnClickListener(this);
		targetJian.setOnClickListener(this);
		tog_menu = (Button) findViewById(R.id.tog_menu);
		tog_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AcvityJiangLiSet.this.finish();
			}
		});
	}

	private void initPhone() {
		// With no devices, info and targetBean stay null, so clicks are ignored and the bar is
		// left undrawn.
		if (devList == null || devList.size() == 0) {
			return;
		}
		info = devList.get(page);
		targetBean = info.getTargetBean();
	}

	private void initViewPage() {
		devList = MyApplication.getInstance().getDevList();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Without a chosen device there is no id to address a command to.
		if (info == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.target_jian:// 设置设备减奖励卷
			TargetJianSetDialog jiangliset = new TargetJianSetDialog(
					AcvityJiangLiSet.this) {
				@Override
				public void okClick(int targNum, String targetText) {
					super.okClick(targNum, targetText);
					addNum = targNum;
					targText = targetText;
					this.dismiss();
					ProgressUtil.show("正在下发设置...", true, null);

					// Built the same way as in the other branch, from the device id, the entered
					// count and the entered text.
					String command = NewCommand.getStartJiangliCommand(info.getId(),
							targNum, targetText);
					SendCommand.getInstance().send(command, adapter);
				}

				public void cancelClick() {
					super.cancelClick();
				}

			};
			jiangliset.show();
			break;
		case R.id.target_jia:
			TargetJiangLiSetDialog jianliset = new TargetJiangLiSetDialog(
					AcvityJiangLiSet.this) {
				@Override
				public void okClick(int targNum, String targetText) {
					super.okClick(targNum, targetText);
					addNum = targNum;
					targText = targetText;
					this.dismiss();
					ProgressUtil.show("正在下发设置...", true, null);

					String command = NewCommand.getStartJiangliCommand(info.getId(),
							targNum, targetText);
					SendCommand.getInstance().send(command, adapter);
				}

				public void cancelClick() {
					super.cancelClick();
				}

			};
			jianliset.show();
			break;
		}

	}

	/**
	 * Receives the device replies to commands sent from this screen; only the reward-setting
	 * result acts.
	 */
	private DecommandAdapter adapter = new DecommandAdapter() {

		@Override
		public void getJianLiTargetResult(int result) {

		}

		@Override
		public void getJianLiResult(int result) {
			ProgressUtil.dismiss();
			if (result == 0) {
				// A watch with no target yet gets one here to count the stars.
				if (targetBean == null) {
					info.setTargetBean(targetBean = new TargetBean());
				}
				int current = targetBean.getTargetToal();
				// Adds the last confirmed count, so a total of 3 with addNum 5 becomes 8.
				targetBean.setTargetToal(current + addNum);
				// Stores the list, which holds this same info and targetBean, back on the
				// application object so the new total is kept there.
				MyApplication.getInstance().setDevList(devList);
				// The redraw goes through the handler and the toasts through runOnUiThread, so
				// view updates run on the UI thread rather than directly in this callback.
				handler.sendEmptyMessage(1);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(AcvityJiangLiSet.this, "设置成功!",
								Toast.LENGTH_LONG).show();
					}
				});

			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(AcvityJiangLiSet.this, "设置失败!",
								Toast.LENGTH_LONG).show();
					}
				});
			}
		}

	};

}
