/*
 * Edits one circular geofence for a device picked by index from the application's device list and
 * sends the change to the device server. initData loads the device's last fence, or prepares a new
 * one when the device has no fence list. onCreate, the radius buttons and the location picker
 * result then set the radius and the "lat,lon" text. Save, open and close build a command with
 * Command.getCircleElecFenceConfigCommand and send it. The server's reply reaches the socket
 * adapter, which posts a code to the handler. The handler updates the fence and writes the list
 * back to MyApplication. The fields flag, isNull, la and lo carry state from the click to the
 * reply handling.
 */
package com.beltavia.maplocation.ui.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceFence;
import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.bean.DeviceLocation;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.net.SocketService;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.FileUtils;
import com.beltavia.maplocation.util.Log;
import com.beltavia.maplocation.util.Mydialog;
import com.beltavia.maplocation.util.NetworkUtil;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.util.SendHeartPackage;
import com.brireto.khzs.maplocation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each radius option has two ImageButtons, and one of the pair is shown at a time. Tapping the
 * shown button of an unselected option shows its partner and selects that radius. Options are 300,
 * 1000, 1500 or custom.
 */
public class ElectronicPenActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Custom radius input. It is enabled by the custom option, disabled by the presets, and read
	 * on save only when size is 4.
	 */
	private EditText et_show_weilan_meter;
	private TextView save;
	private Button guan;
	private Button kai;
	private ImageView returnToolset;
	private DeviceLocation location;
	private List<DeviceFence> fenceList;
	private String new_lat;
	private String new_loc;
	private int new_arg;
	/**
	 * Location callbacks reach the handler only while this is true. It is cleared after one
	 * callback is forwarded.
	 */
	private boolean locFlag = false;
	/**
	 * Overwritten from message 2 only when no fence object exists yet.
	 */
	private double lat = 23;
	private double lon = 114;
	private int custom = 0;
	/**
	 * Fence id parsed from the server's config reply. It becomes the id of a newly created fence
	 * in message 6.
	 */
	int fId = 0;
	private EditText edit_location;
	private String radius;
	private boolean isclick = false;
	private EditText go_where;
	private LinearLayout ll_show_dzwl;
	/**
	 * Radius returned by the picker activity, parsed from its "radius" extra.
	 */
	private int radiu;
	private int tag;
	private String two_lat;
	private String two_loc;
	private double initial_lat;
	private double initial_loc;
	private DeviceFence deviceFence;
	private int fenceid;
	private int arg;
	/**
	 * Last action sent: 1 save, 2 open, 3 close. It selects the branch taken when reply code 4
	 * arrives.
	 */
	private int flag;
	/**
	 * Socket callbacks post here, so that fence edits, toasts and visibility changes run on the
	 * thread that created the activity. Codes: 2 location, 4/5 success/failure for an existing
	 * fence, 6/7 success/failure for a new fence.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			// Runs for every message and closes the dialog opened by save.
			ProgressUtil.dismiss();
			if (msg.what == 2) {
				Bundle b = msg.getData();
				if (fence == null) {
					lat = b.getDouble("lat");
					lon = b.getDouble("lon");
				}
			} else if (msg.what == 4) {
				// Open succeeded. fence is the last element of fenceList, so the setters change
				// the list in place. Writing the list and device list back publishes the change.
				// Only the close button is then left visible.
				if (flag == 2) {
					String[] split = go_where.getText().toString().split(",");
					String la = split[0];
					String lo = split[1];
					fence.setDevID(dev_Id);
					fence.setRadius(new StringBuilder().append(radii).toString());
					fence.setLat(new StringBuilder().append(la).toString());
					fence.setLon(new StringBuilder().append(lo).toString());
					fence.setStatus(1);
					String lalo = new StringBuilder().append(la)
							.append(",").append(lo).toString();
					go_where.setText(lalo);
					info.setDevFenceList(fenceList);
					MyApplication.getInstance().setDevList(devList);
					Toast.makeText(ElectronicPenActivity.this, "开启围栏成功", Toast.LENGTH_LONG).show();
					kai.setVisibility(View.VISIBLE);
					guan.setVisibility(View.INVISIBLE);
				} else if (flag == 3) {
					String[] split = go_where.getText().toString().split(",");
					String la = split[0];
					String lo = split[1];
					fence.setDevID(dev_Id);
					fence.setRadius(new StringBuilder().append(radii).toString());
					fence.setLat(new StringBuilder().append(la).toString());
					fence.setLon(new StringBuilder().append(lo).toString());
					fence.setStatus(0);
					String lalo = new StringBuilder().append(la)
							.append(",").append(lo).toString();
					go_where.setText(lalo);
					info.setDevFenceList(fenceList);
					MyApplication.getInstance().setDevList(devList);
					Toast.makeText(ElectronicPenActivity.this, "关闭围栏成功", Toast.LENGTH_LONG).show();
					kai.setVisibility(View.INVISIBLE);
					guan.setVisibility(View.VISIBLE);
				} else if (flag == 1) {
					fence.setDevID(dev_Id);
					fence.setRadius(new StringBuilder().append(radii).toString());
					fence.setLat(new StringBuilder().append(la).toString());
					fence.setLon(new StringBuilder().append(lo).toString());
					fence.setStatus(status);
					String lalo = new StringBuilder().append(la)
							.append(",").append(lo).toString();
					go_where.setText(lalo);
					info.setDevFenceList(fenceList);
					MyApplication.getInstance().setDevList(devList);
					Toast.makeText(ElectronicPenActivity.this, "修改围栏成功", Toast.LENGTH_LONG).show();
					finish();
				}

			} else if (msg.what == 5) {
				Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 6) {
				fence.setDevID(dev_Id);
				fence.setRadius(new StringBuilder().append(radii).toString());
				fence.setLat(new StringBuilder().append(la).toString());
				fence.setLon(new StringBuilder().append(lo).toString());
				fence.setStatus(1);
				fence.setId(fId);
				String lalo = new StringBuilder().append(la)
						.append(",").append(lo).toString();
				go_where.setText(lalo);
				fenceList.add(fence);
				info.setDevFenceList(fenceList);
				MyApplication.getInstance().setDevList(devList);
				Toast.makeText(ElectronicPenActivity.this, "设置围栏成功", Toast.LENGTH_LONG).show();
				finish();

			} else if (msg.what == 7) {
				Toast.makeText(getApplicationContext(), "设置围栏失败", Toast.LENGTH_SHORT).show();
			}
			super.handleMessage(msg);
		};
	};
	private DeviceLocation devLocation;
	private int code;
	private int size;
	private DeviceFence currentDeviceFence;
	List<DeviceListInfo> devList;
	private DeviceListInfo info;
	private String dev_Id;
	private DeviceFence fence;
	private String dId;
	private String la;
	private String lo;
	private boolean isNull;
	private boolean isRuning = false;

	/**
	 * Marks the activity as stopped, so reconnection does nothing until onResume clears the flag.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		isRuning = true;
	}

	/**
	 * Receives socket events once onResume registers it with SocketResponseNio.
	 */
	private DecommandAdapter adapter = new DecommandAdapter() {
		public void getDevcieLocation(DeviceLocation device) {

			if (device != null && locFlag) {
				double lat = device.getLatitude();
				double lon = device.getLongitude();// 获取经度
				devLocation = device;
				Message msg = new android.os.Message();
				Bundle b = new Bundle();// 存放数据
				b.putDouble("lat", lat);
				b.putDouble("lon", lon);
				msg.setData(b);
				msg.what = 2;
				handler.sendMessage(msg);
				locFlag = false;
			}
		}

		// Turns the server's reply into a handler code. An empty fenceId leaves fId unchanged. A
		// non-numeric one makes Integer.parseInt throw.
		public void getSettingFenceConfigResult(boolean success, String fenceId) {
			if (success) {
				if (!TextUtils.isEmpty(fenceId)) {
					fId = Integer.parseInt(fenceId);
				}

				// isNull, set in initData, separates an edit of an existing fence (codes 4/5) from
				// creating the first one (codes 6/7).
				if (!isNull) {
					handler.sendEmptyMessage(4);
				} else if (isNull) {
					handler.sendEmptyMessage(6);
				}

			} else {
				if (!isNull) {
					handler.sendEmptyMessage(5);
				} else {
					handler.sendEmptyMessage(7);
				}
			}
		};

		public void onCrcError() {
			super.onCrcError();
		}

		// cl is set only by reconnection. The first success after a reconnect therefore sends the
		// heartbeat and the login once, then clears it.
		public void onSocketSuccess() {
			super.onSocketSuccess();
			if (cl) {
				SendHeartPackage.sendPackage(adapter);
				FileUtils.login();
				cl = false;
			}
		}

		// Failure and timeout both hand off to reconnection on the UI thread.
		public void onSocketFailed() {
			super.onSocketFailed();

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					reconnection();
				}
			});

		}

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

	/**
	 * Registers the adapter again on each resume, so replies go to this screen while it is in
	 * front.
	 */
	@Override
	public void onResume() {
		super.onResume();
		isRuning = false;
		SocketResponseNio.getInstance().setAdapter(adapter);
	}

	/**
	 * Radius in meters sent with every command. It starts at 50. A value of 0 blocks sending with
	 * a "choose radius" toast.
	 */
	private int radii = 50;
	private ImageButton zt1_g;
	private ImageButton zt2_g;
	private ImageButton zt3_g;
	private ImageButton qt_g;
	private ImageButton zt1_k;
	private ImageButton zt2_k;
	private ImageButton zt3_k;
	private ImageButton qt_k;
	/**
	 * Fence status, 1 by default or taken from the saved fence. It decides which toggle button
	 * onCreate shows.
	 */
	private int status = 1;

	/**
	 * initView must run before initData because initData writes go_where. initData must run before
	 * the radius block because it fills radius and status.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_electronicpen);
		MyApplication.getInstance().pushActivity(this);
		Database.setActivity(this);
		Log.debug("错误信息--------");
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Index into the device list. It stays 0 when the intent has no extras.
			arg = bundle.getInt("arg");
		}
		initView();
		initData();

		// radius is the saved fence's radius string, so this block is skipped for a new fence.
		// 300, 1000 and 1500 select a preset. Any other number selects custom; for example, "800"
		// shows 800 in the custom field and sets radii to 800. Non-numeric text makes parseInt
		// throw.
		if (!TextUtils.isEmpty(radius)) {
				if (Integer.parseInt(radius)==300) {
					zt1_g.setVisibility(View.INVISIBLE);
					zt1_k.setVisibility(View.VISIBLE);
					zt2_g.setVisibility(View.VISIBLE);
					zt2_k.setVisibility(View.INVISIBLE);
					zt3_g.setVisibility(View.VISIBLE);
					zt3_k.setVisibility(View.INVISIBLE);
					qt_k.setVisibility(View.INVISIBLE);
					qt_g.setVisibility(View.VISIBLE);
					radii = 300;
				} else if (Integer.parseInt(radius)==1000) {
					zt1_g.setVisibility(View.VISIBLE);
					zt1_k.setVisibility(View.INVISIBLE);
					zt2_g.setVisibility(View.INVISIBLE);
					zt2_k.setVisibility(View.VISIBLE);
					zt3_g.setVisibility(View.VISIBLE);
					zt3_k.setVisibility(View.INVISIBLE);
					qt_k.setVisibility(View.INVISIBLE);
					qt_g.setVisibility(View.VISIBLE);
					radii = 1000;
				} else if (Integer.parseInt(radius)==1500) {
					zt1_g.setVisibility(View.VISIBLE);
					zt1_k.setVisibility(View.INVISIBLE);
					zt2_g.setVisibility(View.VISIBLE);
					zt2_k.setVisibility(View.INVISIBLE);
					zt3_g.setVisibility(View.INVISIBLE);
					zt3_k.setVisibility(View.VISIBLE);
					qt_k.setVisibility(View.INVISIBLE);
					qt_g.setVisibility(View.VISIBLE);
					radii = 1500;
				} else {
						zt1_g.setVisibility(View.VISIBLE);
						zt1_k.setVisibility(View.INVISIBLE);
						zt2_g.setVisibility(View.VISIBLE);
						zt2_k.setVisibility(View.INVISIBLE);
						zt3_g.setVisibility(View.VISIBLE);
						zt3_k.setVisibility(View.INVISIBLE);
						qt_k.setVisibility(View.VISIBLE);
						qt_g.setVisibility(View.INVISIBLE);
						et_show_weilan_meter.setText(radius);
						radii = Integer.parseInt(radius);
				}
		}
		// Status 0 shows only guan, 1 only kai. Other values leave the layout's visibility
		// unchanged.
		if (status == 0) {
			kai.setVisibility(View.INVISIBLE);
			guan.setVisibility(View.VISIBLE);
		} else if (status == 1) {
			kai.setVisibility(View.VISIBLE);
			guan.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker's answer is handled only for result code 0. Other codes restore the text to
		// the saved fence point or the initial device location.
		if (resultCode == 0) {
			if (data != null) {
				String return_data = data.getStringExtra("lat_lon");
				String return_radius = data.getStringExtra("radius");
				// A missing point falls back to this fixed pair, so the split below finds a comma.
				if (TextUtils.isEmpty(return_data)) {
					return_data = "22.61667,114.06667";
				}
				// Splits at the first comma; "22.5,114.1" gives "22.5" and "114.1". Text without a
				// comma makes substring throw.
				two_lat = return_data.substring(0, return_data.indexOf(","));
				two_loc = return_data.substring(return_data.indexOf(",") + 1);
				go_where.setText(new StringBuilder().append(two_lat)
						.append(",").append(two_loc).toString());
				// The "radius" extra must be numeric text; null or other text makes parseInt
				// throw.
				radiu = Integer.parseInt(return_radius);
				// Resetting size makes save use the radius set here rather than a preset tapped
				// earlier.
				size = 0;
				if (radiu==300) {
					zt1_g.setVisibility(View.INVISIBLE);
					zt1_k.setVisibility(View.VISIBLE);
					zt2_g.setVisibility(View.VISIBLE);
					zt2_k.setVisibility(View.INVISIBLE);
					zt3_g.setVisibility(View.VISIBLE);
					zt3_k.setVisibility(View.INVISIBLE);
					qt_k.setVisibility(View.INVISIBLE);
					qt_g.setVisibility(View.VISIBLE);
					radii = 300;
				} else if (radiu==1000) {
					zt1_g.setVisibility(View.VISIBLE);
					zt1_k.setVisibility(View.INVISIBLE);
					zt2_g.setVisibility(View.INVISIBLE);
					zt2_k.setVisibility(View.VISIBLE);
					zt3_g.setVisibility(View.VISIBLE);
					zt3_k.setVisibility(View.INVISIBLE);
					qt_k.setVisibility(View.INVISIBLE);
					qt_g.setVisibility(View.VISIBLE);
					radii = 1000;
				} else if (radiu==1500) {
					zt1_g.setVisibility(View.VISIBLE);
					zt1_k.setVisibility(View.INVISIBLE);
					zt2_g.setVisibility(View.VISIBLE);
					zt2_k.setVisibility(View.INVISIBLE);
					zt3_g.setVisibility(View.INVISIBLE);
					zt3_k.setVisibility(View.VISIBLE);
					qt_k.setVisibility(View.INVISIBLE);
					qt_g.setVisibility(View.VISIBLE);
					radii = 1500;
				} else {
					zt1_g.setVisibility(View.VISIBLE);
					zt1_k.setVisibility(View.INVISIBLE);
					zt2_g.setVisibility(View.VISIBLE);
					zt2_k.setVisibility(View.INVISIBLE);
					zt3_g.setVisibility(View.VISIBLE);
					zt3_k.setVisibility(View.INVISIBLE);
					qt_k.setVisibility(View.VISIBLE);
					qt_g.setVisibility(View.INVISIBLE);
					radii = radiu;
				}
			}
		} else {
			if (new_lat!= null && new_loc!= null) {
				go_where.setText(new StringBuilder().append(new_lat)
						.append(",").append(new_loc).toString());
			} else {
				// Falls back to the device's first known location. If none was loaded, both values
				// are 0.0 and the text reads "0.0,0.0".
				go_where.setText(new StringBuilder().append(initial_lat)
						.append(",").append(initial_loc).toString());
			}
		}

	}

	/**
	 * With an empty or null device list nothing is loaded, so info, dev_Id and fence stay null.
	 */
	private void initData() {
		devList = MyApplication.getInstance().getDevList();
		if (devList == null || devList.size() == 0) {

		} else {
			// arg must be a valid index into devList.
			info = devList.get(arg);
			dev_Id = info.getId();
			fenceList = info.getDevFenceList();
			// A null fence list means the device has no fence. It gets a new empty list and a
			// blank fence, and the text field is prefilled from the first known device location.
			if (fenceList == null) {
				isNull = true;
				fenceList = new ArrayList<DeviceFence>();
				fence = new DeviceFence();
				List<DeviceLocation> devLoction = MyApplication.getInstance()
						.getDevLoction();
				if (devLoction == null) {
					devLoction = new ArrayList<DeviceLocation>();
				}
				if (devLoction.size() != 0 && devLoction != null) {
					location = devLoction.get(0);
					// The placeholder text set here is refused by the open and close buttons.
					if (location == null) {
						location = new DeviceLocation();
						location.setLatitude(0);
						location.setLongitude(0);
						go_where.setText("请点击我设置围栏");
					} else {
						initial_lat = location.getLatitude();
						initial_loc = location.getLongitude();
						go_where.setText(new StringBuilder().append(initial_lat)
								.append(",").append(initial_loc).toString());
					}

				}

			} else {
				isNull = false;
				// Only the last fence in the list is edited, and the handler modifies this same
				// object.
				fence = fenceList.get(fenceList.size() - 1);
				new_lat = fence.getLat();
				new_loc = fence.getLon();
				radius = fence.getRadius();
				status = fence.getStatus();
				fenceid = fence.getId();
				// Empty coordinates leave the field blank, which save refuses because it needs a
				// comma.
				if (TextUtils.isEmpty(new_lat) || TextUtils.isEmpty(new_loc)) {
					go_where.setText("");
				} else {
					go_where.setText(new StringBuilder().append(new_lat)
							.append(",").append(new_loc).toString());
				}
			}
		}
	}

	/**
	 * Binds the views and routes every click to onClick.
	 */
	private void initView() {
		ll_show_dzwl = (LinearLayout) findViewById(R.id.ll_show_dzwl);
		returnToolset = (ImageView) findViewById(R.id.bt_return_toolset);
		save = (TextView) findViewById(R.id.tv_save_weilan);
		guan = (Button) findViewById(R.id.ib_weilan_kaiguan_g);
		kai = (Button) findViewById(R.id.ib_weilan_kaiguan_k);
		edit_location = (EditText) findViewById(R.id.et_shuru_weilan_location);
		et_show_weilan_meter = (EditText) findViewById(R.id.et_show_weilan_meter);
		go_where = (EditText) findViewById(R.id.et_go_where);
		zt1_g = (ImageButton) findViewById(R.id.ib_weilan_zhuangtaiyi_g);
		zt2_g = (ImageButton) findViewById(R.id.ib_weilan_zhuangtaier_g);
		zt3_g = (ImageButton) findViewById(R.id.ib_weilan_zhuangtaisan_g);
		qt_g = (ImageButton) findViewById(R.id.ib_weilan_zhuangtaiqt_g);
		zt1_k = (ImageButton) findViewById(R.id.ib_weilan_zhuangtaiyi_k);
		zt2_k = (ImageButton) findViewById(R.id.ib_weilan_zhuangtaier_k);
		zt3_k = (ImageButton) findViewById(R.id.ib_weilan_zhuangtaisan_k);
		qt_k = (ImageButton) findViewById(R.id.ib_weilan_zhuangtaiqt_k);
		ll_show_dzwl.setOnClickListener(this);
		save.setOnClickListener(this);
		guan.setOnClickListener(this);
		kai.setOnClickListener(this);
		edit_location.setOnClickListener(this);
		go_where.setOnClickListener(this);
		zt1_g.setOnClickListener(this);
		zt2_g.setOnClickListener(this);
		zt3_g.setOnClickListener(this);
		qt_g.setOnClickListener(this);
		zt1_k.setOnClickListener(this);
		zt2_k.setOnClickListener(this);
		zt3_k.setOnClickListener(this);
		qt_k.setOnClickListener(this);

	}

	/**
	 * Set by reconnection and consumed by onSocketSuccess.
	 */
	private boolean cl = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_show_dzwl:
			finish();
			break;
		case R.id.tv_save_weilan:
			// Marks the request as a save for the handler's code 4 branch.
			flag = 1;
			// size is 0 until a preset is tapped, and is reset when the picker returns. In that
			// case radii keeps the value set in onCreate or onActivityResult.
			if (size == 1) {
				radii = 300;
			} else if (size == 2) {
				radii = 1000;
			} else if (size == 3) {
				radii = 1500;
			} else if (size == 4) {
				// Custom radius must be non-empty and within 50 to 5000; for example, 40 is
				// refused and 2000 becomes radii. Each break leaves the switch without sending.
				if (TextUtils.isEmpty(et_show_weilan_meter.getText().toString())) {
					Toast.makeText(getApplicationContext(), "自定义围栏不能为空", Toast.LENGTH_SHORT).show();
					break;
				} else if (Integer.parseInt(et_show_weilan_meter.getText()
						.toString()) < 50
						|| Integer.parseInt(et_show_weilan_meter.getText()
								.toString()) > 5000) {
					Toast.makeText(getApplicationContext(),
							"自定义围栏范围请设置在50~5000在之间", Toast.LENGTH_SHORT).show();
					break;
				} else {
					if (et_show_weilan_meter.getText().toString()
							.equals("请输入范围")) {
						Toast.makeText(getApplicationContext(), "请输入范围", Toast.LENGTH_SHORT).show();
					} else {
						radii = Integer.parseInt(et_show_weilan_meter
								.getText().toString());
					}
				}

			}
			// Location text must contain a comma to be split into latitude and longitude.
			if (TextUtils.isEmpty(go_where.getText().toString())
					|| go_where.getText().toString().indexOf(",") < 0) {
				Toast.makeText(getApplicationContext(), "围栏位置不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if (radii != 0) {
				ProgressUtil.show("正在设置..", true,
						new Mydialog.CancleListener() {

							@Override
							public void cancleCallBack() {

							}
						});
				// An existing fence is resent with its own id and status. A new one uses id 0 and
				// status 1.
				if (!isNull) {
					fenceid = fence.getId();
					status = fence.getStatus();
				} else {
					fenceid = 0;
					status = 1;
				}

				// la and lo are fields because handler code 4 with flag 1, and code 6, read them
				// after the reply arrives.
				String location = go_where.getText().toString();
				la = location.substring(0, location.indexOf(","));
				lo = location.substring(location.indexOf(",") + 1);

				if (isNull) {
					// Arguments are device id, status, latitude, longitude, radius, a constant 1,
					// fence id and name. Double.valueOf throws on non-numeric parts.
					String msg = Command.getCircleElecFenceConfigCommand(
							dev_Id, status, Double.valueOf(la),
							Double.valueOf(lo), radii, !isNull ? 1 : 1,
							!isNull ? fenceid : 0, "");
					SendCommand.getInstance().send(msg);
				} else {
					String msg = Command.getCircleElecFenceConfigCommand(
							dev_Id, status, Double.valueOf(la),
							Double.valueOf(lo), radii, !isNull ? 1 : 1,
							!isNull ? fenceid : 0, "");
					SendCommand.getInstance().send(msg);
				}

			} else {
				Toast.makeText(getApplicationContext(), "请选择围栏半径", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ib_weilan_kaiguan_g:
			// This button sends status 1, and its success makes the handler show the other button.
			flag = 2;
			String str = go_where.getText().toString();
			// These strings are the placeholder and a single space. For a saved fence, text without
			// two parts around a comma, including an empty field, is refused as well.
			if (str.equals("请点击我设置围栏") || str.equals(" ") || (!isNull && str.split(",").length < 2)) {
				Toast.makeText(getApplicationContext(), "围栏位置为空，不能直接开启围栏", Toast.LENGTH_SHORT)
						.show();
				break;
			} else {
				if (radii != 0) {
					// Opening and closing need a saved fence, because the command carries its id
					// and name.
					if (isNull) {
						Toast.makeText(getApplicationContext(),
								"还未添加围栏不能设置打开或者关闭,请先保存", Toast.LENGTH_SHORT).show();
						break;
					} else {
						String weilan = go_where.getText().toString();
						String[] split = weilan.split(",");
						String lat = split[0];
						String loc = split[1];
						String msg = Command.getCircleElecFenceConfigCommand(
								dev_Id, 1, Double.valueOf(lat),
								Double.valueOf(loc), radii, !isNull ? 1 : 1,
								!isNull ? fence.getId() : 0,
								!isNull ? fence.getName() : "");
						SendCommand.getInstance().send(msg);
					}

				} else {
					Toast.makeText(getApplicationContext(), "请选择围栏半径", Toast.LENGTH_SHORT).show();
				}
			}

			break;
		case R.id.ib_weilan_kaiguan_k:
			// This button sends status 0 with the same checks as the other toggle.
			flag = 3;
			String str1 = go_where.getText().toString();
			if (str1.equals("请点击我设置围栏") || str1.equals(" ") || (!isNull && str1.split(",").length < 2)) {
				Toast.makeText(getApplicationContext(), "围栏位置为空，不能直接关闭围栏", Toast.LENGTH_SHORT)
						.show();
				break;
			} else {
				if (radii != 0) {
					if (isNull) {
						Toast.makeText(getApplicationContext(),
								"还未添加围栏不能设置打开或者关闭,请先保存", Toast.LENGTH_SHORT).show();
						break;
					} else {
						String weilan = go_where.getText().toString();
						String[] split = weilan.split(",");
						String lat = split[0];
						String loc = split[1];
						String msg = Command.getCircleElecFenceConfigCommand(
								dev_Id, 0, Double.valueOf(lat),
								Double.valueOf(loc), radii, !isNull ? 1 : 1,
								!isNull ? fence.getId() : 0,
								!isNull ? fence.getName() : "");
						SendCommand.getInstance().send(msg);
					}
				} else {
					Toast.makeText(getApplicationContext(), "请选择围栏半径", Toast.LENGTH_SHORT).show();
				}

			}
			break;
		case R.id.et_go_where:
			// Opens the picker with the current radius and device index. Its answer comes back
			// through onActivityResult.
			tag = 1;
			Intent intent = new Intent(ElectronicPenActivity.this,
					LocationGoWhereActivity.class);
			intent.putExtra("radii", radii);
			intent.putExtra("arg", arg);
			startActivityForResult(intent, 0);
			break;
		case R.id.ib_weilan_zhuangtaiyi_g:
			// size records the preset for save, and the custom field is disabled while a preset is
			// chosen.
			size = 1;
			et_show_weilan_meter.setEnabled(false);
			zt1_g.setVisibility(View.INVISIBLE);
			zt1_k.setVisibility(View.VISIBLE);
			zt2_g.setVisibility(View.VISIBLE);
			zt3_g.setVisibility(View.VISIBLE);
			qt_g.setVisibility(View.VISIBLE);
			zt2_k.setVisibility(View.INVISIBLE);
			zt3_k.setVisibility(View.INVISIBLE);
			qt_k.setVisibility(View.INVISIBLE);
			radii = 300;
			break;
		case R.id.ib_weilan_zhuangtaiyi_k:
			// Only swaps the pair back. radii and size keep the preset, so save still uses it.
			zt1_k.setVisibility(View.INVISIBLE);
			zt1_g.setVisibility(View.VISIBLE);
			break;
		case R.id.ib_weilan_zhuangtaier_g:
			size = 2;
			et_show_weilan_meter.setEnabled(false);
			zt2_g.setVisibility(View.INVISIBLE);
			zt2_k.setVisibility(View.VISIBLE);
			zt1_g.setVisibility(View.VISIBLE);
			zt3_g.setVisibility(View.VISIBLE);
			qt_g.setVisibility(View.VISIBLE);
			zt1_k.setVisibility(View.INVISIBLE);
			zt3_k.setVisibility(View.INVISIBLE);
			qt_k.setVisibility(View.INVISIBLE);
			radii = 1000;
			break;
		case R.id.ib_weilan_zhuangtaier_k:
			zt2_k.setVisibility(View.INVISIBLE);
			zt2_g.setVisibility(View.VISIBLE);
			break;
		case R.id.ib_weilan_zhuangtaisan_g:
			et_show_weilan_meter.setEnabled(false);
			size = 3;
			zt3_g.setVisibility(View.INVISIBLE);
			zt3_k.setVisibility(View.VISIBLE);
			zt1_g.setVisibility(View.VISIBLE);
			zt2_g.setVisibility(View.VISIBLE);
			qt_g.setVisibility(View.VISIBLE);
			zt1_k.setVisibility(View.INVISIBLE);
			zt2_k.setVisibility(View.INVISIBLE);
			qt_k.setVisibility(View.INVISIBLE);
			radii = 1500;
			break;
		case R.id.ib_weilan_zhuangtaisan_k:
			zt3_k.setVisibility(View.INVISIBLE);
			zt3_g.setVisibility(View.VISIBLE);
			break;
		case R.id.ib_weilan_zhuangtaiqt_g:
			// Custom option. radii becomes 50 or the field's current text; non-numeric text makes
			// parseInt throw.
			size = 4;
			isclick= true;
			et_show_weilan_meter.setEnabled(true);
			String num = et_show_weilan_meter.getText().toString();
			qt_g.setVisibility(View.INVISIBLE);
			qt_k.setVisibility(View.VISIBLE);
			zt1_g.setVisibility(View.VISIBLE);
			zt3_g.setVisibility(View.VISIBLE);
			zt2_g.setVisibility(View.VISIBLE);
			zt1_k.setVisibility(View.INVISIBLE);
			zt3_k.setVisibility(View.INVISIBLE);
			zt2_k.setVisibility(View.INVISIBLE);
			radii = 50;	
			if (!TextUtils.isEmpty(num)) {
				radii = Integer.parseInt(num);
			}
			
			break;
		case R.id.ib_weilan_zhuangtaiqt_k:
			qt_k.setVisibility(View.INVISIBLE);
			qt_g.setVisibility(View.VISIBLE);
			break;
		}
	}

	protected void modifyFence(int status) {
		
	}

	/**
	 * The first back key-down finishes the screen. The event is still passed to the superclass,
	 * and its result is returned.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return super.dispatchKeyEvent(event);
	};

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	protected void onDestroy() {
		super.onDestroy();
	};

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * 重新连接服务器
	 */
	private void reconnection() {

		// Skipped while the activity is stopped. Otherwise it arms cl so the next socket success
		// logs in again. With a network, any running SocketService is stopped, a new one is
		// started and the timeout screen opens. Without a network, only a toast is shown.
		if (!isRuning) {
			cl = true;
			if (NetworkUtil.checkNetwork(this)) {
				ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				List<RunningServiceInfo> runningService = myManager
						.getRunningServices(Integer.MAX_VALUE);
				// Finds SocketService among running services by comparing class names.
				for (int i = 0; i < runningService.size(); i++) {
					if (runningService.get(i).service.getClassName().toString()
							.equals("com.beltavia.maplocation.net.SocketService")) {
						Intent intent = new Intent(getApplicationContext(),
								SocketService.class);
						stopService(intent);
					}

				}
				// Starts the service whether or not a running instance was found.
				Intent serverIntent = new Intent(getApplicationContext(),
						SocketService.class);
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
