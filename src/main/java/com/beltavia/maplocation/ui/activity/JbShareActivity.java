/*
 * Shows how many steps one device has recorded today and offers a share dialog. onCreate picks the
 * device by the "arg" extra, sends a request from local midnight to now and starts a thread that
 * copies a raw icon to external storage as girls.png. onResume registers adapter with
 * SocketResponseNio; adapter adds each record's step count into sum and posts message 1 to
 * mHandler, which shows the total, or message 2 for an empty reply. The share button opens
 * OnekeyShare with fixed text and that image.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.bean.RequestJB;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.util.ProgressUtil;
import com.brireto.khzs.maplocation.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class JbShareActivity extends Activity implements View.OnClickListener {

	private int arg;
	/**
	 * Never reset here, so each later reply adds to the previous total.
	 */
	private int sum;
	private TextView tv_show_jb_number;
	private List<DeviceListInfo> devList;
	private DeviceListInfo listInfo;
	private String devId;
	private Button bt_jb_share;
	private LinearLayout ll_jb_share;
	private ImageView bt_return_jb_share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().pushActivity(this);
		setContentView(R.layout.activity_jb_share);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// With no extras, arg stays 0 and the first device is selected.
		if (bundle != null) {
			arg = bundle.getInt("arg");
		}
		initView();
		initData();
		// writeIcon does file I/O, so it runs on its own thread while the screen starts.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 把分享图标拷贝到SD卡
				writeIcon();
			}
		}).start();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered again on each resume; initData has already sent its request in onCreate.
		SocketResponseNio.getInstance().setAdapter(adapter);

	}

	private void initView() {
		ll_jb_share = (LinearLayout) findViewById(R.id.ll_jb_share);
		bt_return_jb_share = (ImageView) findViewById(R.id.bt_return_jb_share);
		bt_jb_share = (Button) findViewById(R.id.bt_jb_share);
		tv_show_jb_number = (TextView) findViewById(R.id.tv_show_jb_number);

		// Tapping ll_jb_share closes the screen; bt_jb_share opens the share dialog.
		ll_jb_share.setOnClickListener(this);
		bt_jb_share.setOnClickListener(this);
	}

	private void initData() {
		MyApplication.getInstance();
		devList = MyApplication.getDevList();
		if (devList == null || devList.size() == 0) {

		} else {
			listInfo = devList.get(arg);
			// A null entry skips the request and leaves devId unset.
			if (listInfo != null) {
				devId = listInfo.getId();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// java.sql.Date extends java.util.Date and keeps the full milliseconds, so endDate
				// carries the current time of day.
				Date curDate = new Date(System.currentTimeMillis());
				String endDate = formatter.format(curDate);

				 // Example: an offset of +8 h (28,800,000 ms) and a UTC time of 20:00 make
				 // currentTime 04:00 on the next day; flooring gives 00:00 of that day, and
				 // subtracting the offset gives UTC 16:00, which is local midnight.
				 long zoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
				 long currentTime = System.currentTimeMillis() + zoneOffset;
				 long oneDayTimestamp =  (1000 * 60 * 60 * 24);
				 // The local time is floored to a whole day, then shifted back by the zone's current
				 // offset: local midnight. Daylight saving is included.
				 long currentDayTimestamp = (currentTime / oneDayTimestamp) * oneDayTimestamp -zoneOffset;
				 long oneDayEnd = currentDayTimestamp + oneDayTimestamp - 1;
				 // Timestamp.toString prints local time with a fractional part after a dot;
				 // cutting at the dot and replacing spaces and colons gives yyyy-MM-dd-HH-mm-ss.
				 String u = new Timestamp(currentDayTimestamp).toString();
				 String startDate = u.substring(0, u.indexOf(".")).replace(" ", "-").replace(":", "-");
				 String new_endDate = endDate.replace(" ", "-").replace(":", "-");
				 System.out.println("起始时间："+startDate+"结束时间"+new_endDate);
				String command = Command.getRequestCommand(devId, startDate, new_endDate);
				SendCommand.getInstance().send(command);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_jb_share:
			finish();
			break;
		case R.id.bt_jb_share:
			showShare();
			break;
		}
	}

	// 分享
	private void showShare() {
		// Every value is a fixed string; the image path names the girls.png file that writeIcon
		// copies into the external storage root.
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle("标题");
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://www.sample-share.example");
		// text是分享文本
		oks.setText("我是分享文本");
		// imagePath是图片的本地路径
		oks.setImagePath("/sdcard/girls.png");// 确保SDcard下面存在此张图片
		// url是分享的链接
		oks.setUrl("http://www.sample-share.example");
		// comment是我对这条分享的评论
		oks.setComment("我是测试评论文本");
		// site是分享此内容的网站名称
		oks.setSite("ShareSDK");
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.sample-share.example");

		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * Runs on the Looper of the thread that created it, so the TextView is set here rather than in
	 * the adapter callback.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			if (msg.what == 1) {
				tv_show_jb_number.setText(sum + " 步");
			} else if (msg.what == 2) {
				tv_show_jb_number.setText("0 步");
				Toast.makeText(getApplicationContext(), "暂时没有数据", Toast.LENGTH_SHORT).show();

			}

		};
	};

	private DecommandAdapter adapter = new DecommandAdapter() {

		private RequestJB jb;

		@Override
		public void getRequsetJBNews(List<RequestJB> list) {
			// The progress dialog is dismissed before either outcome; only each record's step
			// count feeds sum, and the other fields are just printed.
			ProgressUtil.dismiss();
			System.out.println("数据返回了---------------");

			if (list == null || list.size() == 0) {
				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				mHandler.sendMessage(msg);
			} else {

				for (int i = 0; i < list.size(); i++) {
					jb = list.get(i);
					String id = jb.getDevId();
					double rice = jb.getRice();
					int number_step = jb.getStepNumber();
					String time = jb.getTime();
					sum = sum + number_step;
					System.out.println("设备id--" + id + "步行数据--" + rice + "步数--" + number_step + "时间--" + time);
				}
				Message msg = mHandler.obtainMessage();

				msg.what = 1;
				mHandler.sendMessage(msg);
			}

		}

		@Override
		public void onCrcError() {
			super.onCrcError();
		}

		@Override
		public void onSocketFailed() {
			super.onSocketFailed();
			ProgressUtil.dismiss();

		}

		@Override
		public void onSocketTimeOut() {
			super.onSocketTimeOut();
			ProgressUtil.dismiss();
		}
	};

	/**
	 * Copies the raw resource byte by byte into girls.png at the external storage root only when
	 * that file does not exist yet, so an existing file is kept as it is. The finally block closes
	 * the input stream on every path and closes the output stream if it was opened.
	 */
	private void writeIcon() {
		String path = Environment.getExternalStorageDirectory().getPath();
		InputStream in = getResources().openRawResource(R.drawable.lk_jb_bj_icon);

		File file = new File(path + "/girls.png");
		boolean exists = file.exists();
		FileOutputStream fo = null;
		try {
			if (!exists) {

				file.createNewFile();
				fo = new FileOutputStream(file);
				int i = in.read();
				while (i != -1) {
					fo.write(i);
					i = in.read();
				}
				fo.flush();
				fo.close();
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (fo != null) {
				try {
					fo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
