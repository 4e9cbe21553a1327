package com.beltavia.maplocation.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.handle.Utils;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.AloneAdapter;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.ProgressUtil;
import com.brireto.khzs.maplocation.R;

import java.util.List;

/**
 * 监听：sets the listen-back number of the device at index arg. The watch calls this number
 * back silently. It is the "control" number of ActivityPhoneSetNew: command "23", stored as the
 * monitor phone.
 */
public class JingMoMonitorActivity extends BaseActivity {
	private EditText et_jingmo_phone;
	private List<DeviceListInfo> devList;
	private DeviceListInfo info;
	private String devId;
	private String currentPhone;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ProgressUtil.dismiss();
			if (msg.what == 1) {
				info.setMonitorPhone(currentPhone);
				MyApplication.setDevList(devList);
				Toast.makeText(JingMoMonitorActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(JingMoMonitorActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jingmo_monitor_activity);
		MyApplication.getInstance().pushActivity(this);
		int arg = 0;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			arg = bundle.getInt("arg");
		}
		LinearLayout ll_jingmo = (LinearLayout) findViewById(R.id.ll_jingmo);
		TextView tv_jingmo_name = (TextView) findViewById(R.id.tv_jingmo_name);
		et_jingmo_phone = (EditText) findViewById(R.id.et_jingmo_phone);
		Button bt_jingmo_ok = (Button) findViewById(R.id.bt_jingmo_ok);

		devList = MyApplication.getDevList();
		info = devList.get(arg);
		devId = info.getId();
		tv_jingmo_name.setText(info.getOwnerName());
		et_jingmo_phone.setText(info.getMonitorPhone());

		ll_jingmo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_jingmo_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = et_jingmo_phone.getText().toString().trim();
				// type 4 is the listen number's check in ActivityPhoneSetNew.
				if (TextUtils.isEmpty(phone) || !Utils.isMobileNO(phone, 4)) {
					Toast.makeText(JingMoMonitorActivity.this, "不正确的手机号码", Toast.LENGTH_SHORT).show();
				} else {
					currentPhone = phone;
					Database.setActivity(JingMoMonitorActivity.this);
					ProgressUtil.show("正在设置..", true, null);
					String command = Command.getCenterOrListenPhoneSetCommand(devId, phone, "23");
					SendCommand.getInstance().send(command);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Database.setActivity(this);
		SocketResponseNio.getInstance().setAdapter(adapter);
		SocketResponseNio.getInstance().setAdapter(mAdapter);
	}

	private AloneAdapter mAdapter = new AloneAdapter() {
		@Override
		public void getPhoneSet(boolean success) {
			handler.sendEmptyMessage(success ? 1 : 2);
		}
	};

	private DecommandAdapter adapter = new DecommandAdapter() {
		@Override
		public void onSocketFailed() {
			super.onSocketFailed();
			timeOut();
		}

		@Override
		public void onSocketTimeOut() {
			super.onSocketTimeOut();
			timeOut();
		}
	};

	private void timeOut() {
		ProgressUtil.dismiss();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(JingMoMonitorActivity.this, "请求超时", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
