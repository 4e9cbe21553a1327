package com.beltavia.maplocation.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.KaoQin;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.AloneAdapter;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.ProgressUtil;
import com.brireto.khzs.maplocation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One day's attendance records of devId. KaoQinActivity passes the day picked on its calendar;
 * the same one-day query is sent here and its reply fills the list.
 */
public class KaoQinDetailsActivity extends BaseActivity {
	private ListView lv_kaoqin_details;
	private TextView tv_kaoqin_empty;
	private String devId;
	private String date;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				List<KaoQin> list = (List<KaoQin>) msg.obj;
				List<String> rows = new ArrayList<String>();
				for (KaoQin kaoQin : list) {
					rows.add(kaoQin.getKqTime() + "  " + kaoQin.getKqLocation());
				}
				lv_kaoqin_details.setAdapter(new ArrayAdapter<String>(KaoQinDetailsActivity.this,
						android.R.layout.simple_list_item_1, rows));
				lv_kaoqin_details.setEmptyView(tv_kaoqin_empty);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kaoqin_details_activity);
		MyApplication.getInstance().pushActivity(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			devId = bundle.getString("devId");
			date = bundle.getString("year") + "-" + bundle.getString("month") + "-"
					+ bundle.getString("day");
		}
		LinearLayout ll_kaoqin_details = (LinearLayout) findViewById(R.id.ll_kaoqin_details);
		TextView tv_kaoqin_date = (TextView) findViewById(R.id.tv_kaoqin_date);
		lv_kaoqin_details = (ListView) findViewById(R.id.lv_kaoqin_details);
		tv_kaoqin_empty = (TextView) findViewById(R.id.tv_kaoqin_empty);
		tv_kaoqin_date.setText(date);
		ll_kaoqin_details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The reply comes on the socket thread, so this screen's adapters are set before sending.
		Database.setActivity(this);
		SocketResponseNio.getInstance().setAdapter(adapter);
		SocketResponseNio.getInstance().setAdapter(mAdapter);
		ProgressUtil.show("正在发送请求...", true, null);
		String command = Command.getKaoQinNews(devId, date, date);
		SendCommand.getInstance().send(command);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Database.setActivity(this);
		SocketResponseNio.getInstance().setAdapter(adapter);
		SocketResponseNio.getInstance().setAdapter(mAdapter);
	}

	private AloneAdapter mAdapter = new AloneAdapter() {
		public void getKaoQinQuery(List<KaoQin> list) {
			ProgressUtil.dismiss();
			handler.sendMessage(handler.obtainMessage(1, list));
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
				Toast.makeText(KaoQinDetailsActivity.this, "请求超时", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
