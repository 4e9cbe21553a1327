/*
 * Shows one tracked device on an AMap map with a circular safety fence around it, and lets the
 * user add a fence, edit its name and radius, or switch it on or off. onCreate reads the device
 * index from the extras, and initData takes that device from the global list, asks the server for
 * its position and fills the fence panel from the last fence in its list. Socket replies reach the
 * two adapters registered in onResume, which post message codes to handler; handler redraws the
 * map or updates the fence and the global device list. After the first draw, moving the map moves
 * the fence centre, the seekbar sets the radius and Save sends both to the server.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.beltavia.maplocation.bean.AddressBean;
import com.beltavia.maplocation.bean.DeviceFence;
import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.bean.DeviceLocation;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.AloneAdapter;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.net.SocketService;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.NetworkUtil;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.util.SendHeartPackage;
import com.beltavia.maplocation.view.dialog.MyFloatView;
import com.brireto.khzs.maplocation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the click, camera, seekbar and text listener. The fields lat and lon hold
 * the working centre, which is filled in this order: the default, the fence extra, the device
 * position and then the camera centre.
 */
public class LocationGoWhereActivity extends BaseActivity implements View.OnClickListener, AMap.OnCameraChangeListener, SeekBar.OnSeekBarChangeListener, TextWatcher {

	private LinearLayout ll_wl_info, show_home_itme;
	/**
	 * Index into MyApplication's device list, read from the "arg" extra; it stays 0 when the
	 * intent has no extras, so the first device is used.
	 */
	private int arg;

	private ListView lv_show_gd_poi;
	private SearchAdapter poiAdapter;
	private PopupWindow popupWindow;

	private Button bt_save_wl, bt_add_wl;
	private SeekBar seekbar; // 进度条
	private TextView tv_show_wl_name, tv_show_wl_fw, tv_show_wl_number, tv_show_safety; // 显示围栏名字，围栏范围
	private ImageButton ib_wl_kg; // 围栏的开关
	private EditText et_show_wl_fw; // 编辑
	private RelativeLayout rl_top_wl; // 最大的布局
	private View v_v; // 虚线

	// 定位的标识
	private boolean locFlag = false;
	boolean flag = false;

	/**
	 * Set by onClick before a command is sent: 1 for the on/off switch and 2 for Save.
	 * getSettingFenceConfigResult reads it to decide whether a success posts message 4 or 6.
	 */
	private int type;
	/**
	 * Online type of the last located device; setLocation and onCameraChangeFinish use the
	 * cw_dingwei_lx icon when it is 0 and cw_dingwei_icon otherwise.
	 */
	private int t;

	/**
	 * Fence id parsed from the server's config reply; message 6 gives it to a newly created fence.
	 */
	int fId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题
		// The views must exist before initData runs, because initData sets their text and
		// visibility.
		setContentView(R.layout.location_go_where);
		MyApplication.getInstance().pushActivity(this);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null)
			this.arg = bundle.getInt("arg");

		initView();
		initData();

		Database.setActivity(this);

		mapView = (MapView) findViewById(R.id.seek_mapView);
		// MapView must receive onCreate before getMap is called; the other lifecycle methods below
		// forward to it in the same way.
		mapView.onCreate(savedInstanceState);// 此方法必须重写

		if (aMap == null) {
			aMap = mapView.getMap();
		}

		// 得到传递过来的数据
		fence = (DeviceFence) getIntent().getSerializableExtra("fence");
		// A fence passed as an extra overrides the default centre; parseDouble throws if its lat
		// or lon is null or not a number.
		if (fence != null) {
			dId = fence.getDevID();
			lat = Double.parseDouble(fence.getLat());
			lon = Double.parseDouble(fence.getLon());
		} else {
			dId = getIntent().getStringExtra("did");
		}

		aMap.setOnCameraChangeListener(this);
		aMap.getUiSettings().setZoomControlsEnabled(false); // 关闭地图默认的放大缩小按钮

	}

	/**
	 * 2.获取View中的控件
	 */
	private void initView() {
		// 获取界面的控件（拖动条，显示范围,保存按钮，右下角的编辑按钮，显示围栏名称，显示围栏范围,开关，编辑围栏名称，
		// 整个的布局（最大的），围栏虚线）
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		ll_wl_info = (LinearLayout) findViewById(R.id.ll_wl_info);

		bt_save_wl = (Button) findViewById(R.id.bt_save_wl);
		bt_add_wl = (Button) findViewById(R.id.bt_add_wl);
		v_v = findViewById(R.id.v_v);
		tv_show_safety = (TextView) findViewById(R.id.tv_show_safety);
		tv_show_wl_name = (TextView) findViewById(R.id.tv_show_wl_name);
		tv_show_wl_fw = (TextView) findViewById(R.id.tv_show_wl_fw);
		tv_show_wl_number = (TextView) findViewById(R.id.tv_show_wl_number);
		ib_wl_kg = (ImageButton) findViewById(R.id.ib_wl_kg);
		et_show_wl_fw = (EditText) findViewById(R.id.et_show_wl_fw);

		rl_top_wl = (RelativeLayout) findViewById(R.id.rl_top_wl);

		// 设置监听
		ib_wl_kg.setOnClickListener(this);
		// The four views and the seekbar all report to this activity, so onClick and
		// onProgressChanged handle them.
		bt_save_wl.setOnClickListener(this);
		bt_add_wl.setOnClickListener(this);
		ll_wl_info.setOnClickListener(this);
		seekbar.setOnSeekBarChangeListener(this);

	}

	private MapView mapView;
	private AMap aMap;
	private Circle circle;
	Marker markLocation = null;

	boolean ifFresh = false; // 设备位置是否已显示在地图上
	// 设备电量
	private int bt;

	// 设置围栏的对象
	private DeviceFence fence;
	private DeviceFence deviceFence;
	// 设备的id，对象
	private String dev_Id;
	private DeviceListInfo info;
	// 程序的全局的设备列表
	private List<DeviceListInfo> devList;

	private List<DeviceFence> fenceList;

	private DeviceLocation devLocation;

	private double mLat;
	private double mLon;
	private String mName;
	private int mStatus;
	private int tag;
	private String name;
	private String dId;

	private double lat = 23.0; // 座标
	private double lon = 114.0;

	private double choice_lat;
	private double choice_lon;
	private double new_lat;
	private double new_lon;

	// 设备是否还没有围栏
	private boolean isNull = false;

	/**
	 * 3. 初始化数据, 只初始化一次
	 */
	private void initData() {

		MyApplication.getInstance();
		devList = MyApplication.getDevList();
		// Returning here leaves info, dev_Id and deviceFence null and sends no location request,
		// so the map stays empty.
		if (devList == null || devList.size() == 0) {
			return;
		}

		// 根据传入的下标取得设备
		info = devList.get(this.arg);
		// devList.get(arg) throws IndexOutOfBoundsException when arg is not below the list size.
		if (info == null) {
			return;
		}
		dev_Id = info.getId();
		System.out.println("设备id------" + dev_Id);

		// Opens the one-shot window for a location reply: each adapter accepts one reply while
		// this is true and then clears it.
		locFlag = true;
		// 发送获取设备位置的命令(定位)
		String loactionCommand = Command.getDeviceLocationCommand(dev_Id + "", 1, 1);
		SendCommand.getInstance().send(loactionCommand);

		// 得到设备的围栏列表
		fenceList = info.getDevFenceList();
		// When the device already has fences, the panel opens in display mode with name, dashed
		// line, range and switch, and the button reads 修改.
		if (fenceList != null && fenceList.size() != 0) {

			isNull = false;
			// 显示---围栏名字---虚线---范围---开关
			tv_show_wl_name.setVisibility(View.VISIBLE);
			v_v.setVisibility(View.VISIBLE);
			tv_show_wl_fw.setVisibility(View.VISIBLE);
			ib_wl_kg.setVisibility(View.VISIBLE);
			// 隐藏 编辑 安全区域 范围数值 进度条
			et_show_wl_fw.setVisibility(View.INVISIBLE);
			tv_show_safety.setVisibility(View.INVISIBLE);
			tv_show_wl_number.setVisibility(View.INVISIBLE);
			seekbar.setVisibility(View.INVISIBLE);
			// 按钮改为修改
			bt_add_wl.setText("修改");

			// 获取当前的围栏
			deviceFence = fenceList.get(fenceList.size() - 1);
			// Only the last fence in the list is treated as the current one. Its centre is kept in
			// mLat and mLon so that toggling the switch resends the stored centre rather than the
			// map centre.
			if (deviceFence != null) {
				// 读取围栏的中心位置和名字
				String lats = deviceFence.getLat();
				mLat = Double.valueOf(lats);
				String lons = deviceFence.getLon();
				mLon = Double.valueOf(lons);
				String name = deviceFence.getName();
				mName = name;
				if (TextUtils.isEmpty(name)) {
					tv_show_wl_name.setText("未设置围栏名称");
				} else {
					tv_show_wl_name.setText(name);
				}

				// 显示围栏的范围
				String radius = deviceFence.getRadius();
				// With no radius, mRadius keeps its default of 50 and both buttons are shown.
				if (TextUtils.isEmpty(radius)) {
					tv_show_wl_fw.setText("未设置围栏");
					bt_add_wl.setVisibility(View.VISIBLE);
					bt_save_wl.setVisibility(View.VISIBLE);
				} else {
					// For example, "300" gives mRadius 300, which later puts the seekbar at 300 /
					// 50 = 6.
					mRadius = Integer.parseInt(radius);
					tv_show_wl_fw.setText("安全区域范围" + radius + "米");
				}
				// 显示手表开关
				int status = deviceFence.getStatus();
				// 1 means on; any other value is shown and treated as off.
				mStatus = status;
				System.out.println(" status -----" + status);

				// 根据开关状态设置按钮的背景
				if (status == 1) {
					ib_wl_kg.setBackgroundResource(R.drawable.kg_kai);
				} else {
					ib_wl_kg.setBackgroundResource(R.drawable.kg_guan);
				}

			}
		} else {
			// With no fences, a fresh empty list and a blank DeviceFence are created; the blank
			// fence joins the list only when message 6 reports a successful save.
			fenceList = new ArrayList<DeviceFence>();
			deviceFence = new DeviceFence();

			// isNull makes Save send fence id 0 instead of an existing id, and it picks the "add"
			// branch of message 6.
			isNull = true;

			// 显示---围栏名字---虚线---范围，隐藏---开关---编辑
			tv_show_wl_name.setVisibility(View.VISIBLE);
			v_v.setVisibility(View.VISIBLE);
			tv_show_wl_fw.setVisibility(View.VISIBLE);
			ib_wl_kg.setVisibility(View.INVISIBLE);
			et_show_wl_fw.setVisibility(View.INVISIBLE);
			tv_show_safety.setVisibility(View.INVISIBLE);
			tv_show_wl_number.setVisibility(View.INVISIBLE);
			seekbar.setVisibility(View.INVISIBLE);

			bt_add_wl.setText("添加");
			tv_show_wl_fw.setText("未添加围栏");
		}

	}

	/**
	 * 计算状态栏和标题栏的高度并创建浮窗
	 */
	public void onWindowFocusChanged(boolean focus) {
		// Runs on every focus change. The status bar height is the top of the visible frame and
		// the title bar height is the content top minus that. For example, 60 and 60 give a title
		// bar of 0, and createView is rebuilt each time.
		super.onWindowFocusChanged(focus);
		Rect rect = new Rect();
		LocationGoWhereActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		statusBarHeight = rect.top;

		contentTop = LocationGoWhereActivity.this.getWindow().findViewById(android.R.id.content).getTop();
		titleBarHeight = contentTop - statusBarHeight;
		createView();
	}

	/**
	 * 设置坐标x,y
	 * 
	 * @param view
	 * @param x
	 * @param y
	 */
	public static void setLayout(View view, int x, int y) {
		// Copies the view's current params and sets the left and top margins to x and y, wrapped
		// as RelativeLayout params. This assumes the parent is a RelativeLayout.
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
		margin.setMargins(x, y, x + margin.width, y + margin.height);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
		view.setLayoutParams(layoutParams);
	}

	/**
	 * 当输入内容发生改变时自动提示
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		InputTask.getInstance(this, poiAdapter).onSearch(s.toString(), "");
		Toast.makeText(this, "数据变化了", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	// 浮窗视图
	private MyFloatView myFV = null;

	/**
	 * 设置浮窗属性
	 */
	private WindowManager.LayoutParams wmParams = null;
	private WindowManager wm = null;
	int statusBarHeight = 0;
	int contentTop = 0;

	int titleBarHeight = 0;

	private void createView() {
		// 浮窗可以为图片或View
		myFV = new MyFloatView(this.getApplicationContext()); // 图片
		myFV.setImageResource(R.drawable.shi);

		wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wmParams = new WindowManager.LayoutParams();

		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE; // 设置window type

		wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
		// Not focusable and not touch-modal, so key input stays with the activity and touches
		// outside the 200x200 box pass through to the windows below.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;// 设置Window的操作标记
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		wmParams.width = 200;
		wmParams.height = 200;
		wmParams.x = 0;
		// Places the box at the left edge, 25 px below the title bar height worked out in
		// onWindowFocusChanged.
		wmParams.y = titleBarHeight + 25;

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {

		// Views are told apart by id. ll_wl_info closes the screen without setting a result,
		// unlike the Back key.
		switch (v.getId()) {

		// 返回
		case R.id.ll_wl_info:
			this.finish();
			break;

		// 保存方法
		case R.id.bt_save_wl:
			// Type 2 makes a successful reply post message 6, which stores the fence and closes
			// the screen.
			type = 2;
			name = et_show_wl_fw.getText().toString();
			// 设置其围栏（中心的位置加上范围是围栏的中心位置）
			String command;
			// The centre sent is lat/lon, which follows the map centre after the first draw, so
			// the fence is saved where the map is pointed. Id 0 creates a new fence, while the
			// current fence's id overwrites it; the second argument is the on/off status, as in
			// sendSettingWL.
			if (isNull) {
				command = Command.getCircleElecFenceConfigCommand(dev_Id, 1, lat, lon, mRadius, 1, 0, name);
				SendCommand.getInstance().send(command);
			} else {
				// 已有围栏，修改
				command = Command.getCircleElecFenceConfigCommand(dev_Id, 1, lat, lon, mRadius, 1, deviceFence.getId(), name);
				SendCommand.getInstance().send(command);
			}
			break;

		// 电子围栏(手表的开关)
		case R.id.ib_wl_kg:
			// The switch does not change on the screen here; tag records the requested direction,
			// and message 4 applies it only after the server confirms.
			type = 1;
			// 当前的状态是关，点击，变为开
			if (mStatus == 0) {
				tag = 1;
				sendSettingWL(1);
			} else {
				// 当前的状态是开，点击，变为关
				tag = 2;
				sendSettingWL(0);
			}
			break;

		// 添加就是开始编辑
		case R.id.bt_add_wl:
			// Integer division puts the seekbar on a 50 m step: 300 gives 6, and 75 gives 1, which
			// is redrawn as 50 m.
			int r = mRadius / 50;
			seekbar.setProgress(r);// 设置刚开始seekbar 的拖动位置
			// 已有名称时填入编辑框
			if (TextUtils.isEmpty(mName)) {
				et_show_wl_fw.setText("");
			} else {
				et_show_wl_fw.setText(mName);
			}

			// 显示编辑控件，隐藏虚线、范围、开关和添加按钮
			tv_show_wl_name.setVisibility(View.VISIBLE);
			tv_show_wl_name.setText("围栏名称： ");
			tv_show_wl_number.setText(mRadius + " m");
			v_v.setVisibility(View.INVISIBLE);
			tv_show_wl_fw.setVisibility(View.INVISIBLE);
			ib_wl_kg.setVisibility(View.INVISIBLE);
			et_show_wl_fw.setVisibility(View.VISIBLE);
			tv_show_safety.setVisibility(View.VISIBLE);
			tv_show_wl_number.setVisibility(View.VISIBLE);
			seekbar.setVisibility(View.VISIBLE);
			bt_add_wl.setVisibility(View.INVISIBLE);
			bt_save_wl.setVisibility(View.VISIBLE);
			break;
		}

	}

	/**
	 * 手表开关，发送设置围栏命令，handle回调根据该变量实现界面状态的改变
	 * 
	 * @param status
	 */
	private void sendSettingWL(int status) {
		// Resends the stored centre, radius and name with a new status, so only on/off changes.
		// When deviceFence is null, nothing is sent and no reply follows.
		if (deviceFence != null) {
			// 设置其围栏（中心的位置加上范围是围栏的中心位置）
			String command = Command.getCircleElecFenceConfigCommand(dev_Id, status, mLat, mLon, mRadius, 1, deviceFence.getId(), deviceFence.getName());
			SendCommand.getInstance().send(command);
		}
	}

	/*
	 * 用于主线程更新UI，处理设备位置和围栏设置的回调结果
	 */

	Handler handler = new Handler() {
		// Created on the main thread as a field initialiser, so the socket callbacks use it to
		// reach the views. Codes handled are 2 (device position), 1 (radius label), 4 (switch
		// confirmed), 5 (failure) and 6 (fence saved).
		@Override
		public void dispatchMessage(Message msg) {

			// 更新地图设备的位置
			if (msg.what == 2) {
				Bundle b = msg.getData(); // 可以获取(lat，lon)
				// Moves the working centre to the device; setLocation then uses it as the circle
				// centre unless it falls back to the stored fence.
				lat = b.getDouble("lat");
				lon = b.getDouble("lon");

				setLocation(devLocation);
			}
			// 更新范围数值
			else if (msg.what == 1) {
				tv_show_wl_number.setText(mRadius + "m");
			}
			// 开关设置成功，更新围栏数据
			else if (msg.what == 4) {
				// tag comes from the last switch click. The fence object is changed in place, so
				// the device's fence list, which holds the same object, also sees the new status.
				if (tag == 1) {
					mStatus = 1;
					ib_wl_kg.setBackgroundResource(R.drawable.kg_kai);

					// 开
					deviceFence.setDevID(dev_Id);
					deviceFence.setRadius(mRadius + "");
					deviceFence.setLat(mLat + "");
					deviceFence.setLon(mLon + "");
					deviceFence.setStatus(1);
					info.setDevFenceList(fenceList);

				} else if (tag == 2) {
					mStatus = 0;
					ib_wl_kg.setBackgroundResource(R.drawable.kg_guan);

					// 关
					deviceFence.setDevID(dev_Id);
					deviceFence.setRadius(mRadius + "");
					deviceFence.setLat(mLat + "");
					deviceFence.setLon(mLon + "");
					deviceFence.setStatus(0);
					info.setDevFenceList(fenceList);
				}
				MyApplication.getInstance();
				// Writes the changed list back as the application's global device list so that
				// other screens see the new status.
				MyApplication.setDevList(devList); // 更新全局的设备列表
				Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 5) {
				Toast.makeText(getApplicationContext(), "设置失败", Toast.LENGTH_SHORT).show();
			}

			else if (msg.what == 6) {
				// 添加完成之后回调
				if (isNull) {
					tv_show_wl_name.setVisibility(View.VISIBLE);
					v_v.setVisibility(View.VISIBLE);
					tv_show_wl_fw.setVisibility(View.VISIBLE);
					ib_wl_kg.setVisibility(View.VISIBLE);
					et_show_wl_fw.setVisibility(View.INVISIBLE);
					tv_show_safety.setVisibility(View.INVISIBLE);
					tv_show_wl_number.setVisibility(View.INVISIBLE);
					seekbar.setVisibility(View.INVISIBLE);
					bt_add_wl.setText("修改");

					deviceFence.setDevID(dev_Id);
					deviceFence.setRadius(mRadius + "");
					deviceFence.setLat(lat + "");
					deviceFence.setLon(lon + "");
					deviceFence.setStatus(1);
					deviceFence.setId(fId);
					deviceFence.setName(name);

					fenceList.add(deviceFence);
					info.setDevFenceList(fenceList);

					Toast.makeText(getApplicationContext(), "添加围栏成功", Toast.LENGTH_SHORT).show();
					finish();

				} else {
					// An existing fence is updated in place, keeping its id, and the global list
					// is refreshed before the screen closes.
					tv_show_wl_name.setVisibility(View.VISIBLE);
					v_v.setVisibility(View.VISIBLE);
					tv_show_wl_fw.setVisibility(View.VISIBLE);
					ib_wl_kg.setVisibility(View.VISIBLE);
					// 隐藏 编辑 安全区域 范围数值 进度条
					et_show_wl_fw.setVisibility(View.INVISIBLE);
					tv_show_safety.setVisibility(View.INVISIBLE);
					tv_show_wl_number.setVisibility(View.INVISIBLE);
					seekbar.setVisibility(View.INVISIBLE);
					// 按钮改为修改
					bt_add_wl.setText("修改");

					deviceFence.setDevID(dev_Id);
					deviceFence.setRadius(mRadius + "");
					deviceFence.setLat(lat + "");
					deviceFence.setLon(lon + "");
					deviceFence.setStatus(1);
					deviceFence.setName(name);

					info.setDevFenceList(fenceList);
					// 更新全局的设备列表
					MyApplication.getInstance();
					MyApplication.setDevList(devList); // 设置数据
					Toast.makeText(getApplicationContext(), "修改围栏成功", Toast.LENGTH_SHORT).show();
					finish();
				}
			}

		}
	};

	/**
	 * Location reply handler registered in onResume. Unlike adapter, it leaves lat/lon to the
	 * handler, which reads them from the message bundle.
	 */
	private AloneAdapter mAdapter = new AloneAdapter() {

		@Override
		public void getDevcieLocation(DeviceLocation device) {
			// 已知设备的位置
			if (device != null && locFlag) {

				// 得到设备的位置(就可以刷新设备的经纬度了)
				double lats = device.getLatitude();
				double lons = device.getLongitude();

				// Kept so that onCameraChangeFinish can redraw the device marker after each map
				// move.
				devLocation = device;

				Message msg = new Message();
				Bundle b = new Bundle();
				b.putDouble("lat", lats);
				b.putDouble("lon", lons);

				int battery = device.getBattery();
				bt = battery;

				int status = device.getOnlineType();
				t = status;

				msg.setData(b);
				msg.what = 2;
				// After this message, locFlag is cleared, so later position reports do not move
				// the map again.
				handler.sendMessage(msg);

				// 只发送一次
				locFlag = false;
			}
		}
	};

	/**
	 * Handles location replies, fence config results and socket state changes for this screen.
	 */
	private DecommandAdapter adapter = new DecommandAdapter() {

		@Override
		public void getDevcieLocation(DeviceLocation device) {
			// 已知设备的位置
			if (device != null && locFlag) {

				// 得到设备的位置(就可以刷新设备的经纬度了)
				double lats = device.getLatitude();
				double lons = device.getLongitude();
				// Sets the centre directly as well as through the message; both carry the same
				// device coordinates.
				lat = device.getLatitude();
				lon = device.getLongitude();
				devLocation = device;

				Message msg = new Message();
				Bundle b = new Bundle();
				b.putDouble("lat", lats);
				b.putDouble("lon", lons);

				int battery = device.getBattery();
				bt = battery;

				int status = device.getOnlineType();
				t = status;

				msg.setData(b);
				msg.what = 2;
				handler.sendMessage(msg);

				// 只发送一次
				locFlag = false;

			}
		}

		// 设置围栏
		@Override
		public void getSettingFenceConfigResult(boolean result, String fenceId) {
			// A non-empty fenceId is parsed into fId and throws if it is not a number. A success
			// with type still 0 posts nothing.
			if (result) {
				if (!TextUtils.isEmpty(fenceId)) {
					fId = Integer.parseInt(fenceId);
				}
				if (type == 1) {
					handler.sendEmptyMessage(4);// 开关设置成功
				} else if (type == 2) {
					handler.sendEmptyMessage(6);// 围栏保存成功
				}
			} else {
				handler.sendEmptyMessage(5);// 设置失败
			}
		}

		@Override
		public void onCrcError() {
			super.onCrcError();
		}

		@Override
		public void onSocketSuccess() {
			super.onSocketSuccess();
			// cl is set by reconnection, so the heartbeat and the login with the stored
			// credentials happen once, after the first successful connection that follows a
			// failure.
			if (cl) {
				// 发送心跳包判断网络是否正常
				SendHeartPackage.sendPackage(adapter);
				// 重新登录
				System.out.println("重新登录.....");
				String sendCommand = Command.getLoginCommand(MyApplication.getInstance().getSendName(), MyApplication.getInstance().getPassword());
				SendCommand.getInstance().send(sendCommand);
				cl = false;
			}
		}

		@Override
		public void onSocketFailed() {
			super.onSocketFailed();
			// Socket events may arrive off the main thread, so reconnection is moved to the UI
			// thread.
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

	// 围栏范围
	private int mRadius = 50; // 默认50米

	/**
	 * Does nothing until setLocation has drawn a circle. Progress 0 is raised to 1, so the radius
	 * is never under 50 m; for example, progress 4 gives 200 m. The circle is also moved onto the
	 * current centre.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		// 设置圆的范围
		if (circle != null) {
			if (progress == 0) {
				progress = 1;
			}
			// 设置其圆心
			circle.setCenter(new LatLng(lat, lon));
			// 设置其范围
			mRadius = progress * 50;

			System.out.println("范围: " + mRadius);
			// The label is updated through the handler as message 1 and not written here directly.
			handler.sendEmptyMessage(1);

			circle.setRadius(mRadius);
			System.out.println("当前数值-----" + progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		// While the screen is in front, a socket failure may restart the service.
		isRuning = false;
		// Both adapters are handed to SocketResponseNio each time the screen resumes, adapter
		// first and mAdapter second.
		SocketResponseNio.getInstance().setAdapter(adapter);
		// 设置适配器
		SocketResponseNio.getInstance().setAdapter(mAdapter);

	}

	protected void onStop() {
		super.onStop();
		// Stops reconnection from running while the screen is not visible.
		isRuning = true;
	};

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 在地图上显示设备位置和围栏
	 */
	public void setLocation(DeviceLocation device) {

		// A null device draws nothing and leaves ifFresh false, so camera moves are ignored.
		if (device != null) {
			double locLat1 = device.getLatitude();
			double locLon1 = device.getLongitude();

			// All overlays are removed and the device marker, the circle and the centre marker are
			// redrawn from scratch.
			aMap.clear();

			new_lat = lat;
			new_lon = lon;
			// 定位点-------经纬度（自定义icon）
			if (t == 0) {
				markLocation = aMap.addMarker(new MarkerOptions().position(new LatLng(locLat1, locLon1))
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.cw_dingwei_lx)).draggable(true)); // 表示拖拽
			} else {
				markLocation = aMap.addMarker(new MarkerOptions().position(new LatLng(locLat1, locLon1))
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.cw_dingwei_icon)).draggable(true)); // 表示拖拽
			}

			// 如果有circle
			if (circle != null) {
				circle.remove();
			} else if (fenceList.size() != 0 && fenceList != null) {
				// 没有圆时以最后一个围栏的中心为圆心
				DeviceFence deviceFence = fenceList.get(fenceList.size() - 1);
				String lats = deviceFence.getLat();
				new_lat = Double.valueOf(lats);
				String lons = deviceFence.getLon();
				new_lon = Double.valueOf(lons);
			}

			// 围栏的圆
			circle = aMap.addCircle(new CircleOptions().center(new LatLng(new_lat, new_lon)).radius(mRadius).strokeColor(Color.argb(30, 1, 1, 1))
					.fillColor(Color.argb(50, 1, 1, 1)).strokeWidth(1)); // 宽度

			// 在围栏中心添加标记
			aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(new LatLng(new_lat, new_lon)).icon(BitmapDescriptorFactory.fromResource(R.drawable.weilan_04)));

			// 设置其镜头视图
			changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(new_lat, new_lon), 18, 0, 30)), null);

			// From now on, camera moves rewrite lat/lon, so the animation above already makes the
			// centre follow the camera.
			ifFresh = true;

		}
	}

	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		// Each camera change animates for 1000 ms.
		aMap.animateCamera(update, 1000, callback);
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		// Keeps lat/lon on the live map centre while the map moves; a Save during a drag uses this
		// point.
		if (ifFresh) {
			LatLng mTarget = position.target;
			lat = mTarget.latitude;
			lon = mTarget.longitude;

			choice_lat = mTarget.latitude;
			choice_lon = mTarget.longitude;

			handler.sendEmptyMessage(3);
		}
	}

	/***
	 * 地图中心点的屏幕坐标
	 */
	Point p;

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// When a move ends, the overlays are redrawn with the circle and the centre marker at the
		// new map centre, and the device marker stays at its reported position. Dragging the map
		// therefore moves the fence.
		if (ifFresh) {

			LatLng mtarget = cameraPosition.target;
			lat = mtarget.latitude;
			lon = mtarget.longitude;

			if (circle != null) {
				circle.remove();
			}

			aMap.clear();

			// 设备位置的标记
			if (devLocation != null) {
				double locLat1 = devLocation.getLatitude();
				double locLon1 = devLocation.getLongitude();
				if (t == 0) {
					markLocation = aMap.addMarker(new MarkerOptions().position(new LatLng(locLat1, locLon1))
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.cw_dingwei_lx)).draggable(true)); // 表示拖拽
				} else {
					markLocation = aMap.addMarker(new MarkerOptions().position(new LatLng(locLat1, locLon1))
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.cw_dingwei_icon)).draggable(true)); // 表示拖拽
				}
			}

			// 新的圆
			circle = aMap.addCircle(new CircleOptions().center(new LatLng(lat, lon)).radius(mRadius).strokeColor(Color.argb(30, 1, 1, 1))
					.fillColor(Color.argb(50, 1, 1, 1)).strokeWidth(1));// 宽度

			// 在经纬处添加marker
			aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(new LatLng(lat, lon)).icon(BitmapDescriptorFactory.fromResource(R.drawable.weilan_04)));
			// 中心点转换为屏幕坐标
			p = aMap.getProjection().toScreenLocation(new LatLng(lat, lon));

		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first key-down of Back finishes, handing the map centre and radius back to a
		// caller that asked for a result. The event is still passed to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			// 修改完成后回到上一个
			setResult(0, new Intent().putExtra("lat_lon", lat + "," + lon).putExtra("radius", mRadius + ""));
			// Result code 0 is Activity.RESULT_CANCELED. For example, the extras are lat_lon
			// "22.5,114.1" and radius "200".
			finish();
		}
		return super.dispatchKeyEvent(event);
	}

	// 重连后是否需要重新登录
	private boolean cl = false;

	/**
	 * 重新连接服务器
	 */
	private void reconnection() {
		// Only runs while the screen is visible, and it sets cl so the next successful connection
		// logs in again. SocketService is found by its class name; if running, it is stopped and
		// then started again, after which the time-out screen is opened.
		if (!isRuning) {
			cl = true;
			if (NetworkUtil.checkNetwork(this)) { // 检测到有网络
				// 检测socket服务是否开启
				ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
					String strServiceName = service.service.getClassName();
					// 如果Socket服务启动
					if ("com.beltavia.maplocation.net.SocketService".equals(strServiceName)) {
						Intent intent = new Intent(getApplicationContext(), SocketService.class);
						stopService(intent);// 先停止服务
					}
				}
				// 开启Socket服务
				Intent serverIntent = new Intent(getApplicationContext(), SocketService.class);
				startService(serverIntent);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ProgressUtil.dismiss();
						startActivity(new Intent(getApplicationContext(), ShowNetTimeOut.class));
					}
				});
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "没有可用网络", Toast.LENGTH_SHORT).show();
					}
				});
				ProgressUtil.dismiss();
			}
		}
	}

	/**
	 * True from onStop until onResume.
	 */
	private boolean isRuning = false;

	/**
	 * 搜索结果适配器
	 */
	public class SearchAdapter extends BaseAdapter {

		/**
		 * 接口数据
		 */
		private List<AddressBean> data;
		private LayoutInflater li;

		public SearchAdapter(Context context) {
			li = LayoutInflater.from(context);
		}

		public void setData(List<AddressBean> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return 10;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// A recycled row reuses the TextView cached in its tag instead of looking it up again.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = li.inflate(R.layout.address_item, null);
				vh.show_poi_listview = (TextView) convertView.findViewById(R.id.show_poi_listview);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.show_poi_listview.setText("你好啊");
			return convertView;
		}

		/**
		 * Holds the row's TextView and is stored as the row view's tag.
		 */
		private class ViewHolder {
			public TextView show_poi_listview;
		}
	}
}
