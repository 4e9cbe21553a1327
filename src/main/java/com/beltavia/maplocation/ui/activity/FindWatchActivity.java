/*
 * Shows one tracked device on an AMap map and lets the user replay its history track or follow it
 * against the phone's own position. On creation it asks the server for the device list over the
 * shared socket command channel, sorts it online-first, requests the chosen device's latest
 * location and draws a marker with an info bubble. Server replies arrive on the DecommandAdapter
 * callbacks, which mostly post a message code to the main-thread handler (1 next track step, 2
 * show or follow the location, 3 refresh selection and online state, 4 start replay, 101/102
 * work-mode result). Fields such as devInfo, devLocation, status, locFlg and gzFlag carry state
 * from those callbacks to the drawing code. The activity forwards its lifecycle to the MapView,
 * and onDestroy stops the timer and pending replay steps and unregisters both broadcast receivers.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.bean.DeviceLocation;
import com.beltavia.maplocation.bean.GroupBean;
import com.beltavia.maplocation.bean.MyUserBean;
import com.beltavia.maplocation.bean.UserInfo;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.net.SocketService;
import com.beltavia.maplocation.ui.adapter.UserAdapater;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.FileUtils;
import com.beltavia.maplocation.util.Mydialog;
import com.beltavia.maplocation.util.NetworkUtil;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.util.SendHeartPackage;
import com.beltavia.maplocation.view.dialog.IChange;
import com.beltavia.maplocation.view.dialog.SeekBarDialog;
import com.brireto.khzs.maplocation.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FindWatchActivity extends BaseActivity implements View.OnClickListener,
		AMapLocationListener, IChange, LocationSource,
		AMap.InfoWindowAdapter, AMap.OnMarkerClickListener,
		AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener {
	/**
	 * Shared instance handed out by newInstance; it is built with a plain constructor, so it is a
	 * separate object from the activity the system starts through an Intent.
	 */
	private static FindWatchActivity fragment = null;

	/**
	 * 设置当前设备信息
	 * @param devId
	 */
	public void setDevId(DeviceListInfo devId) {
		// startTask_SS schedules nothing while devInfo is null, so the device must be set before
		// the periodic task is started.
		this.devInfo = devId;
	}

	/**
	 * 获取当前实例
	 * 
	 * @return
	 */
	public static FindWatchActivity newInstance() {
		// First check skips the lock once an instance exists; the second check inside the lock
		// stops two threads that both saw null from each creating one.
		if (fragment == null) {
			synchronized (FindWatchActivity.class) {
				if (fragment == null) {
					fragment = new FindWatchActivity();
				}
			}
		}
		return fragment;
	}
	
	


	public void setActivity(Activity mactivity) {
		this.ac = mactivity;
	}

	private static int fanhuizhi;
	private static boolean shengdian = true;
	/**
	 * Camera centre used by onCreate while no device coordinates have arrived yet (latitude,
	 * longitude in degrees).
	 */
	public static final LatLng defatulLat = new LatLng(22.61667, 114.06667);
	private MapView mMapView;
	private AMap aMap;
	Activity ac;

	private ImageView bt_guiji_retrun_atools_find;
	private LinearLayout ll_show_find_watch;
	private int arg;
	/**
	 * Static, so one repeating task exists across all instances; stopTask cancels whichever timer
	 * is current.
	 */
	private static Timer timer = null;
	/**
	 * Sorted device list from the latest deviceList reply; handler message 3 indexes it with
	 * currentPos and freshDeviceList updates online flags in it.
	 */
	private static List<DeviceListInfo> listDevices;
	
	/**
	 * 停止定时任务
	 */
	public static void stopTask() {
		if (timer != null) {
			// A cancelled Timer cannot schedule again, so the field is nulled and startTask_SS
			// builds a fresh Timer each time.
			timer.cancel();
		}
		timer = null;
	}

	/**
	 * 启动定时发送工作模式指令的任务
	 * 
	 * @param time 间隔秒数
	 */
	public void startTask_SS(int time) {
		// Cancelling first keeps at most one RealTime task running even if this is called
		// repeatedly.
		stopTask();
		if (devInfo != null) {
			// A daemon timer thread does not keep the process alive on its own.
			timer = new Timer(true);
			// Runs at once, then every time seconds, e.g. time 30 gives a 30000 ms period. time
			// must be positive, since Timer.schedule throws IllegalArgumentException for a period
			// of 0.
			timer.schedule(new RealTime(), 0, time * 1000);
		}
	}

	/**
	 * 监听类型
	 * 
	 */
	public interface DevListener {
		void setDevList(List<DeviceListInfo> list);
	}

	DevListener listener;

	/**
	 * Runs on the timer thread; each tick sends a work-type command with fixed arguments 1 and 60,
	 * and a reply reaches getWrokType, which posts 101 or 102.
	 */
	public class RealTime extends TimerTask {
		@Override
		public void run() {
			// devInfo is read on every tick, so switching the selected device changes the target
			// from the next tick on.
			String type1 = Command.SettingWorkType(devInfo.getId(), 1, 60);
			SendCommand.getInstance().send(type1, adapter);
		}

	}

	public void setListener(DevListener l) {
		this.listener = l;
	}

	private PopupWindow popupWindow;
	private boolean device_on_off = true;
	private LocationManagerProxy mLocationManagerProxy;
	private LocationManagerProxy mAMapLocationManager;

	private int status;
	private Button bt_add;
	private GridView gv_home;
	private int[] newDrawableIds;
	private ImageButton ib_home_find_shishi;
	private int[] newHomeDrawableIds;
	private LinearLayout show_home_itme;
	private Marker marker_start = null;
	private Marker marker_end = null;
	private String[] mTitleStrs;
	private int[] mDrawableIds;
	private int flag;
	private DeviceListInfo listInfo;
	SharedPreferences.Editor localEditor;
	private boolean firstUse = false;
	private ArrayList<String> data;
	private ListView lv_show_user_name;
	private SeekBarDialog seek;
	int i = 1;

	
	/**
	 * Both branches request the device list; only the first-use branch also writes first_use=false
	 * through localEditor.
	 */
	private void initFirst() {
		if (firstUse) {
			startGetDeviceList();
			localEditor.putBoolean("first_use", false);
			localEditor.commit();
		} else {
			startGetDeviceList();
		}
	}

	/**
	 * 开始获取设备列表
	 */
	public void startGetDeviceList() {
		getDevList();
	}

	/**
	 * 获取设备列表
	 */
	private void getDevList() {
		// 获取设备列表
		String content = Command.getGroupCommand("10");
		// The reply is delivered asynchronously to adapter; a device list is handled in its
		// deviceList callback.
		SendCommand.getInstance().send(content, adapter);
	}

	


	/**
	 * Must run after aMap and mUiSettings are assigned in onCreate, because mUiSettings is used
	 * directly below. Registering this as location source and enabling the location layer makes
	 * the map call activate().
	 */
	private void setUpMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.cw_dingwei_bj));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
		aMap.setMyLocationStyle(myLocationStyle);
		// 自定义系统定位小蓝点
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		/* 自定义marker */
		aMap.setOnMarkerClickListener(this);// 添加点击marker监听事件
		// With this adapter, getInfoWindow and getInfoContents build each marker bubble through
		// render.
		aMap.setInfoWindowAdapter(this);// 添加显示infowindow监听事件
		aMap.setOnCameraChangeListener(this);

		// mUiSettings is the same object as aMap.getUiSettings(), assigned in onCreate just before
		// setUpMap is called.
		mUiSettings.setRotateGesturesEnabled(true);
		// 设置定位监听
		aMap.setLocationSource(this);
		// 设置默认定位按钮是否显示
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationEnabled(true);
		// 设置定位的类型为定位模式，有仅定位、定位和旋转、跟随模式
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		aMap.getUiSettings().setZoomControlsEnabled(false);// 隐藏缩放按钮
		
	}

	

	/**
	 * 初始控件
	 */
	private void initView() {
		ll_show_find_watch = (LinearLayout) findViewById(R.id.ll_show_find_watch);
		bt_guiji_retrun_atools_find = (ImageView) findViewById(R.id.bt_guiji_retrun_atools_find);
		// Only the back area gets a click handler; onClick dispatches on its id.
		ll_show_find_watch.setOnClickListener(this);

	}

	/**
	 * 处理重复的坐标
	 * 
	 * @param list
	 * @return
	 */
	public List<DeviceLocation> removeDuplicate(List<DeviceLocation> list) {

		// Removes later points whose latitude and longitude match an earlier one when both are
		// formatted to six decimals, keeping the first occurrence. Example: 22.1234561 and
		// 22.1234564 both become 22.123456, so the later one is removed. The list is changed in
		// place and the same object returned; lists of zero or one item pass through unchanged.
		// Cost is quadratic in the list size.
		for (int i = 0; i < list.size() - 1; i++) {
			// Walking j downward means removing index j shifts only items already checked, so no
			// pair between i and j is skipped.
			for (int j = list.size() - 1; j > i; j--) {
				DeviceLocation info1 = list.get(i);
				DeviceLocation info2 = list.get(j);
				DecimalFormat df = new DecimalFormat("###.000000");

				double lat1 = info1.getLatitude();
				double lon1 = info1.getLongitude();

				double lata = Double.parseDouble(df.format(lat1));
				double lona = Double.parseDouble(df.format(lon1));

				double latb = info2.getLatitude();
				double lonb = info2.getLongitude();

				double latc = Double.parseDouble(df.format(latb));
				double lond = Double.parseDouble(df.format(lonb));

				if (lata == latc && lona == lond) {
					list.remove(j);
				}
			}
		}
		return list;
	}

	/**
	 * Message code whose obj, when non-null, replaces devInfo on the UI thread.
	 */
	private static final int MSG_SET_DEVICE_ITEM = 1000;
	List<UserInfo> listUser = new ArrayList<UserInfo>();

	protected void showMarkerInfo(DeviceLocation DecvLocation2) {

		int locationType = DecvLocation2.getLocationType();

	}

	private boolean gzFlag = false;
	private boolean locFlg = true;
	private boolean isFirstGuiji = true;
	private int currentPro = 0;

	protected void showAlert() {
		// Shown once following has run its rounds: "continue" re-enables following and resets the
		// round counter, while cancel stops the timer, clears the map and redraws the last device
		// location.
		alertDialog = new AlertDialog.Builder(getApplicationContext())
				.setTitle("提示").setMessage("还要继续跟踪吗？").setCancelable(false)
				.setPositiveButton("继续", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						gzFlag = true;
						genzCount = 0;
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
						gzFlag = false;
						stopTask();
						aMap.clear();
						setLocation(devLocation);
					}
				}).show();
	}

	/**
	 * Precondition: latlngList holds at least one point, which holds because message 4 is only
	 * sent for a non-empty history and removeDuplicate always keeps the first point. Handler code
	 * 4 resets progress to 1 before calling this.
	 */
	protected void initGuiJiData() {
		aMap.setMapType(1);
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlngList.get(0),12));
		latlngList_path.clear();
		// Starts the replay loop: runnable draws one point, then message 1 schedules the next run.
		timer_guiij.postDelayed(runnable, 10);
			}

	/**
	 * 轨迹数据
	 */
	private ArrayList<LatLng> latlngList = new ArrayList<LatLng>();
	/**
	 * Grows by one point per replay step, so it is always a prefix of latlngList.
	 */
	private ArrayList<LatLng> latlngList_path = new ArrayList<LatLng>();
	/**
	 * Index-aligned with latlngList: point k in latlngList came from locList entry k.
	 */
	private List<DeviceLocation> locList;
	private double locLat;
	private double locLon;
	private DeviceLocation devLocation;
	Marker markLocation = null;
	private boolean isFirstGen = false;
	private boolean isgenZong = true;

	/**
	 * current is the 1-based count of points already in the path, so llB is the newest point. Each
	 * step redraws the start marker and, once two or more points exist, adds a polyline over the
	 * whole path on top of earlier ones, since the map is not cleared between steps. Example with
	 * 3 points: step 1 shows only the start; step 2 adds a 2-point line and a time/description
	 * marker at point 2; step 3 adds a 3-point line and the end marker, then recentres on the
	 * start at zoom 16.
	 */
	private void drawLine(ArrayList<LatLng> latlngList_path, int current) {

		LatLng llB = latlngList.get(current - 1);

		if (null != marker_start) {
			marker_start.destroy();
		}

		MarkerOptions markerA = new MarkerOptions()
				.position(latlngList.get(0))
				.title("起点")
				.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
						.decodeResource(getResources(),
								R.drawable.nav_route_result_start_point)));

		marker_start = aMap.addMarker(markerA);

		if (latlngList_path.size() > 1) {
			PolylineOptions polylineOptions = new PolylineOptions()
					.addAll(latlngList_path).color(Color.rgb(9, 129, 240))
					.width(6);

			aMap.addPolyline(polylineOptions);

			// Intermediate points get a snippet marker; the last point gets the end marker below
			// instead.
			if (latlngList_path.size() != latlngList.size()) {
				DeviceLocation info = locList.get(current - 1);
				String locationType = info.getLocationDes();
				String content = "定位时间:" + info.getDate() + " \n 位置描述:" + locationType;

				mar = new MarkerOptions().position(llB).snippet(content);

				aMap.addMarker(mar);

			}

		}

		if (latlngList_path.size() == latlngList.size()) {
			aMap.addMarker(new MarkerOptions()
					.position(latlngList.get(latlngList.size() - 1))
					.title("终点")
					.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
							.decodeResource(getResources(),
									R.drawable.nav_route_result_end_point))));
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlngList.get(0), 16));

		}

	}

	/**
	 * 消息广播接收器
	 */
	private ReceiveBroadCast receiveBroadCast;
	/**
	 * 消息广播
	 */
	public static final String MSG_REC = "com.beltavia.msg.rec";
	public static final String MSG_HOME = "com.beltavia.msg.home";

	/**
	 * Order matters: the MapView must receive onCreate before getMap, arg must be read before
	 * initData indexes the cached list with it, and the socket adapter is set before the device
	 * list request so its reply reaches this activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_find_watch);
		Intent intenta = getIntent();
		Bundle bundle = intenta.getExtras();
		if (null != bundle) {
			// Index into the cached device list; Bundle.getInt yields 0 when the extra is absent.
			int arg = bundle.getInt("arg");
			this.arg = arg;
		}

		MyApplication.getInstance().pushActivity(this);

		mMapView = (MapView) findViewById(R.id.mapView);
		// MapView needs each activity lifecycle call forwarded; onResume, onPause,
		// onSaveInstanceState and onDestroy do the same.
		mMapView.onCreate(savedInstanceState);// 此方法必须重写

		if (aMap == null) {

			aMap = mMapView.getMap();
			mUiSettings = aMap.getUiSettings();
			mUiSettings.setCompassEnabled(false);
			setUpMap();
		}
		initView();
		initData();
		
		gzFlag = false;
		Database.setActivity(this);
		// Routes incoming socket replies to this activity's adapter callbacks.
		SocketResponseNio.getInstance().setAdapter(adapter);
		//设置默认位置
		if(locLat == 0 || locLon == 0){
			// On a new instance locLat and locLon are still 0, so the camera starts at defatulLat
			// until a device location arrives.
			setDefaultLocation(defatulLat);
		}
		
		// 获取设备列表
		startGetDeviceList();
		
		registerBro();
	}
	
	/**
	 * 注册网络状态监听广播
	 */
	private void registerBro() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		intentFilter.addAction("android.net.wifi.STATE_CHANGE");
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Registered on the application context, so onDestroy unregisters it on that same context.
		getApplicationContext().registerReceiver(netWorkChangeBroadcastReceiver, intentFilter);
    }

	BroadcastReceiver netWorkChangeBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
			
			NetworkInfo  mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
			NetworkInfo  wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			
			// Counts as connected if either the mobile or the Wi-Fi network reports connected;
			// with neither, the progress dialog is closed and a toast is shown.
			boolean isNetConnected = (mobNetInfo != null && mobNetInfo.isConnected())
					|| (wifiNetInfo != null && wifiNetInfo.isConnected());
			if(!isNetConnected){
				ProgressUtil.dismiss();
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "网络未连接，数据获取失败！", Toast.LENGTH_SHORT).show();
					}
				});
			}
			
			
			
		}
	};
	/**
	 * Created on the main thread, so every message below is handled on the UI thread, where the
	 * map and views may be changed.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			
			if(what == MSG_SET_DEVICE_ITEM){
				
				DeviceListInfo device = (DeviceListInfo) msg.obj;
				
				if(device != null){
					// A null obj keeps the current devInfo.
					devInfo = device;
				}
				
				devInfo.getOnline();
				
			}
			
			// Codes 6 and 7 come from taps on the start and end markers.
			if(what == 6){
				
				showMarkerInfo(locList.get(0));
				
			}
			if(what == 7){
				showMarkerInfo(locList.get(locList.size()-1));
			}
			
			if(what == 1){
			      // Posted by runnable after each drawn point; schedules the next step 1 ms later
			      // until runnable finds no points left.
			      timer_guiij.postDelayed( runnable,1);
			      
			}else if(what == 2){
				
				if(gzFlag){
					
					// The check runs before the increment: rounds with genzCount 0 to 4 just
					// follow; at 5 the timer stops and the prompt appears, yet this round still
					// increments and draws once more.
					if (genzCount >= 5) {
						gzFlag = false;
						stopTask();
						showAlert();
					}
					genzCount++;
					
					startGenZong();
					
				}else{
					
					// When not following, the device location is shown as a plain marker instead.
					setLocation(devLocation);
					
				}
				
				
			}else if(what == 3){

				// arg1 carries the online status and obj the device id when sent from
				// getDevcieLocation or refreshDeviceList; deviceList sends code 3 with no obj, so
				// only the selection is refreshed.
				int fStatus = msg.arg1;
				String objDid = (String) msg.obj;
				userAdapter = new UserAdapater(getApplicationContext(), listDevices);

				if(null == listDevices || listDevices.size() == 0){
					return;
				}
				// currentPos is set to arg in deviceList, so this picks the device at arg after
				// sorting.
				DeviceListInfo info = listDevices.get(currentPos);
				if(null != info){
					devInfo= info;
					devInfo.getOnline();
				}
				
				if(!TextUtils.isEmpty(objDid)){
					freshDeviceList(objDid,fStatus);
				}
				
			}else if(what == 4){
				
				// progress is reset to 1 so the replay starts at the first point, and the map is
				// cleared of the previous drawing.
				ProgressUtil.dismiss();
				progress = 1;
				aMap.clear();
				initGuiJiData();
			}else if(what == 5){
				
				showMarkerInfo(devLocation);
				
			}else if(what == 100){
				// Opens the binding screen, passing the same device index.
				Intent intent = new Intent(getApplicationContext(), BindingWatchActivity.class);
				intent.putExtra("arg", arg);
				startActivity(intent);
			}
			else if(what == 20){
				// Sent by deviceList when the server returns no devices.
				Toast.makeText(getApplicationContext(), "暂时没有设备", Toast.LENGTH_SHORT).show();
			}
			else if(what == 50){
			}
			else if(what == 51){
			}
			
			else if (what == 101) {
				
				// 设置工作模式成功
				if (flag == 1) {
					// flag 1, 2 or 3 selects which mode name the toast shows; any other value
					// shows nothing.
					Toast.makeText(getApplicationContext(),"实时模式成功", Toast.LENGTH_SHORT).show();
				} else if (flag == 2) {
					Toast.makeText(getApplicationContext(),"省电模式成功", Toast.LENGTH_SHORT).show();
				} else if (flag == 3) {
					Toast.makeText(getApplicationContext(),"待机模式成功", Toast.LENGTH_SHORT).show();
				}
				
			} else if (what == 102) {
				// 设置工作模式失败
				
				if (flag == 1) {
					Toast.makeText(getApplicationContext(),"实时模式失败", Toast.LENGTH_SHORT).show();
				} else if (flag == 2) {
					Toast.makeText(getApplicationContext(),"省电模式失败", Toast.LENGTH_SHORT).show();
				} else if (flag == 3) {
					Toast.makeText(getApplicationContext(),"待机模式失败", Toast.LENGTH_SHORT).show();
				}
				
				
			}
			
		}
	};
	/**
	 * Battery level from the last device location; render shows it as a percentage.
	 */
	private int battery;

	
	/**
	 * Currently selected device: set to the first sorted device by deviceList, then to
	 * listDevices[currentPos] by code 3, and to the object carried by MSG_SET_DEVICE_ITEM.
	 */
	private DeviceListInfo devInfo;
	/**
	 * Id used for location requests; initData sets it from the cached list, otherwise deviceList
	 * uses the first sorted device.
	 */
	private String dev_Id;
	private Marker devMarker;
	private String str1;
	private Marker distanceMarker;
	private AlertDialog alertDialog = null;
	/**
	 * Location type of the last device fix; render maps 0 to the GPS label and every other value
	 * to the base-station label.
	 */
	private int mLocationType;
	private String dev_Id2;
	MarkerOptions mar;
	private boolean exist;
	private UiSettings mUiSettings;
	/**
	 * Phone's own latest fix, used by startGenZong for the distance marker and connecting line.
	 */
	AMapLocation mLocation;
	private TextView title;
	private TextView guiji;
	/**
	 * 1-based number of the next track point to draw; reset to 1 by handler code 4.
	 */
	int progress = 1;
	public Handler timer_guiij = new Handler();
	/**
	 * Example with 3 points: runs with progress 1, 2 and 3 each add a point and draw; at progress
	 * 4 the condition fails and pending callbacks are removed, ending the replay.
	 */
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			
			if(progress<=latlngList.size()){
				latlngList_path.add(latlngList.get(progress-1));
				drawLine(latlngList_path,progress);
				progress++;
				
		        handler.sendMessage(Message.obtain(handler, 1));
		        
			}else{
				timer_guiij.removeCallbacks( runnable); 

			}
			
		}
	};
	/**
	 * True between onStop and the next onResume; reconnection does nothing while it is set.
	 */
	private boolean isRuning = false;

	/**
	 * Set by reconnection and consumed by the next onSocketSuccess.
	 */
	private boolean needLogin = false;
	
	private DecommandAdapter adapter = new DecommandAdapter(){

		@Override
		public void getWrokType(int type) {
			// 0 is reported as success (101); every other value as failure (102).
			if (type == 0) {
				handler.sendEmptyMessage(101);
			} else {
				handler.sendEmptyMessage(102);
			}
		}
		
		@Override
		public void getUserList(MyUserBean myUserBean) {
			ProgressUtil.dismiss();
			if (null != myUserBean) {
				MyUserBean myUser = myUserBean;
				MyApplication.getInstance().setMyUser(myUser);
				List<UserInfo> list = new ArrayList<UserInfo>();
				if(null != myUser){
					List<UserInfo> useFriendInfo = myUser.getFriendList();
					if(null != useFriendInfo){
						list.addAll(useFriendInfo);
					}
					List<GroupBean> groupUser = myUser.getGroupUser();
					for (GroupBean AllGroupListInfo : groupUser) {
						list.addAll(AllGroupListInfo.getUserList());
					}
				}
				
				listUser = FileUtils.removeDuplicateUser(list);
				MyApplication.getInstance().setUserList(listUser);
			}
			
			
		}
		@Override
		public void getDeviceHistroyLocation(List<DeviceLocation> locs) {
			ArrayList<DeviceLocation> list = new ArrayList<DeviceLocation>();
			
			if(null != locs && locs.size() > 0){
				//删除重复数据
				List<DeviceLocation> locList = removeDuplicate(locs);
				FindWatchActivity.this.locList = locList;
				int count = locList.size();
				latlngList = new ArrayList<LatLng>();
				latlngList_path  = new ArrayList<LatLng>();
				
				for (int i = 0; i < count; i++) {
					DeviceLocation info = locList.get(i);
					double lat = info.getLatitude();
					double lon = info.getLongitude();
					LatLng lan = new LatLng(lat, lon);
					String locationType = info.getLocationDes();
					latlngList.add(lan);
					list.add(info);
				}
				handler.sendEmptyMessage(4);
			}else{
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ProgressUtil.dismiss();
						Toast.makeText(getApplicationContext(), "没有轨迹数据", Toast.LENGTH_SHORT).show();
					}
				});
			}
			MyApplication.getInstance();
			MyApplication.setDevLoction(list); 
			
		}

		/**
		 * 在线设备排在离线设备之前
		 */
		public List<DeviceListInfo> sortDev(List<DeviceListInfo> listDevicesTree){
			
			List<DeviceListInfo> arrayOnLineList = new ArrayList<DeviceListInfo>();
			List<DeviceListInfo> arrayOffLineList = new ArrayList<DeviceListInfo>();
			
			if(null == listDevicesTree || listDevicesTree.size() == 0){
				return arrayOnLineList;
				
			}
			DeviceListInfo AllDeListInfo;
			int size = listDevicesTree.size();
			for(int i=0;i<size;i++){
				AllDeListInfo = listDevicesTree.get(i);
				int online = AllDeListInfo.getOnline();
				if (online == 0) {
					arrayOffLineList.add(AllDeListInfo);
					
				}else{
					arrayOnLineList.add(AllDeListInfo);
				}
				
			}
			arrayOnLineList.addAll(arrayOffLineList);
			
			return arrayOnLineList;
		}
		
		@Override
		public void deviceList(List<DeviceListInfo> devTreeList) {
			ProgressUtil.dismiss();
			if(null != devTreeList && devTreeList.size() != 0){
				listDevices = new ArrayList<DeviceListInfo>();
				listDevices = sortDev(devTreeList);
				MyApplication.setDevList(listDevices);
				if(null != listDevices && listDevices.size() != 0){
					System.out.println("获取位置..----------------");
					DeviceListInfo info = listDevices.get(0);
					devInfo = info;
					// Arms getDevcieLocation to accept the next location reply; it clears the
					// flag, so later replies are ignored until it is set again here or in
					// stopGenZong.
					locFlg = true;
					if (MyApplication.getInstance().getMyUser() == null) {
						ProgressUtil.show("正在获取用户列表....", true,
								new Mydialog.CancleListener() {

									@Override
									public void cancleCallBack() {

									}
								});
						String groupCMD = Command.getGroupCommand("13");

						SendCommand.getInstance().send(groupCMD, adapter);
					}else{
						ProgressUtil.dismiss();
					}
					ProgressUtil.show("正在获取设备位置....", true,
							new Mydialog.CancleListener() {

								@Override
								public void cancleCallBack() {

								}
							});
					// dev_Id comes from initData (the device at index arg); without a cached list it
					// is the device chosen above.
					if (dev_Id == null) {
						dev_Id = info.getId();
					}
					String command = Command.getDeviceLocationCommand(dev_Id, 1,
							1);
					SendCommand.getInstance().send(command, adapter);
				}
				
				exist = true;
				currentPos = arg;
				handler.sendEmptyMessage(3);
			}else{
				exist = false;
				handler.sendEmptyMessage(20);
			}
			
		}

		@Override
		public void getDevcieLocation(DeviceLocation device) {

			ArrayList<DeviceLocation> list = new ArrayList<DeviceLocation>();

			ProgressUtil.dismiss();
			if(locFlg){
				locFlg = false;
				if (null != device) {
					double lat = device.getLatitude();
					double lon = device.getLongitude();
					
					Message msg = new Message();
					Bundle bundle = new Bundle();
					
					bundle.putDouble("lat", lat);
					bundle.putDouble("lon", lon);
					
					locLat = lat;
					locLon = lon;
					devLoc = new LatLng(locLat, locLon);
					devLocation = device;
					battery = device.getBattery();
					mLocationType = device.getLocationType();
					handler.sendEmptyMessage(3);
					String dev_id = device.getId();
					// status decides the marker icon in setLocation: 0 uses the offline icon, any
					// other value the online one.
					status = device.getOnlineType();
					Message msga = handler.obtainMessage();
					msga.what = 3;
					msga.arg1 = status;
					msga.obj = dev_id;
					handler.sendMessage(msga);
					
					Message msga2 = handler.obtainMessage();
					DeviceListInfo info = MyApplication.getInstance().getCurrentDevListInfo();
					msga2.obj = info;
					msga2.what = MSG_SET_DEVICE_ITEM;
					handler.sendMessage(msga2);
					// Clearing the stored device right after posting it applies it only once.
					MyApplication.getInstance().setCurrentDevListInfo(null);
					
					msg.setData(bundle);
					msg.what = 2;
					
					handler.sendMessage(msg);
				}else{
					MyApplication.getInstance().setCurrentDevListInfo(null);
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "获取设备位置失败！", Toast.LENGTH_SHORT).show();
						}
					});
				}
				
				
				// Runs for a null device too, in which case the cached list holds a single null
				// entry.
				list.add(device);
				MyApplication.getInstance();
				MyApplication.setDevLoction(list);
			}

		}
		@Override
		public void refreshDeviceList(String objDid, int fStatus) {
			// Forwards the online-status update to handler code 3 so listDevices changes only on
			// the UI thread.
			Message msga = handler.obtainMessage();
			msga.what = 3;
			msga.arg1 = fStatus;
			msga.obj = objDid;
			handler.sendMessage(msga);
		}
		
		@Override
		public void onCrcError() {
			super.onCrcError();
		}
		
		@Override
		public void onSocketSuccess() {
			super.onSocketSuccess();
			
			// 重连成功后重新发送心跳并登录
			if(needLogin){
				SendHeartPackage.sendPackage(adapter);
				FileUtils.login();
				needLogin = false;
			}
		}
		
		@Override
		public void onSocketFailed() {
			super.onSocketFailed();
			// Failure and timeout both run reconnection on the UI thread.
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
	
	

	/**
	 * Device position from the last accepted location reply; startGenZong needs it to be non-null.
	 */
	private LatLng devLoc;
	private UserAdapater userAdapter;
	/**
	 * Toggled on each marker tap; see onMarkerClick.
	 */
	private boolean onClickMarker = false;
	/**
	 * Tracks the current zoom from onCameraChange.
	 */
	private float mZoom = 15;
	private int genzCount = 0;

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		
		// The null check registers the receiver once, so repeated resumes do not register it
		// twice.
		if (receiveBroadCast == null) {
			receiveBroadCast = new ReceiveBroadCast();
			IntentFilter filter = new IntentFilter();
			filter.addAction(MSG_REC);
			filter.addAction(MSG_HOME);
			registerReceiver(receiveBroadCast, filter);
		}
		isRuning  = false;
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		isRuning  = true;
	}

	/**
	 * Matching uses contains, so a device whose id occurs anywhere inside did matches; only the
	 * first such device in list order is updated. The loop variable shadows the devInfo field,
	 * which stays unchanged.
	 */
	private void freshDeviceList(String did, int status) {
		
		if(null == listDevices || listDevices.size() == 0){
			return;
		}
		int size = listDevices.size();
		
		for (int i = 0; i < size; i++) {
			DeviceListInfo devInfo = listDevices.get(i);
			String id = devInfo.getId();
			if(did.contains(id)){
				devInfo.setOnline(status);
				return;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
		

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	public void destroy() {
		mMapView.onDestroy();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("销毁地图");
		// Pending replay steps and message 1 are removed before aMap is nulled so no step draws on
		// a null map; onCameraChangeFinish also checks aMap for null.
		timer_guiij.removeCallbacks(runnable);
		handler.removeMessages(1);
		stopTask();
		// Disabling the location layer lets the map call deactivate, which stops location updates.
		aMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.clear();
		aMap = null;
		mMapView.onDestroy();

		// Each receiver is unregistered on the context it was registered with: the network
		// receiver on the application context, receiveBroadCast on the activity.
		getApplicationContext().unregisterReceiver(netWorkChangeBroadcastReceiver);

		unregisterReceiver(receiveBroadCast); 
	}


	/**
	 * Marker icon depends on status (0 offline, else online); the camera animates to zoom 18, tilt
	 * 0 and bearing 30.
	 */
	public void setLocation(double LatitudeE6, double LongitudeE6) {
		aMap.clear();
		if (status == 0) {
			aMap.addMarker(new MarkerOptions()
					.position(new LatLng(LatitudeE6, LongitudeE6))
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.cw_dingwei_lx)));

			changeCamera(
					CameraUpdateFactory.newCameraPosition(new CameraPosition(
							new LatLng(LatitudeE6, LongitudeE6), 18f, // 缩放级别
							0, // 倾斜角
							30)), null);

		} else {
			aMap.addMarker(new MarkerOptions()
					.position(new LatLng(LatitudeE6, LongitudeE6))
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.cw_dingwei_icon)));

			changeCamera(
					CameraUpdateFactory.newCameraPosition(new CameraPosition(
							new LatLng(LatitudeE6, LongitudeE6), 18f, // 缩放级别
							0, // 倾斜角
							30)), null);
		}

	}

	/**
	 * 在地图上显示设备位置
	 * @param devLocation
	 */
	public void setLocation(DeviceLocation devLocation) {
		
		// devInfo supplies the marker title, so nothing is drawn until a device is selected.
		if(null == devLocation || null == devInfo){
			return;
		}
		
		// These locals shadow the locLat and locLon fields, which this method does not change.
		double locLat = devLocation.getLatitude();
		double locLon = devLocation.getLongitude();
		aMap.clear();
		if (status == 0) {
			markLocation = aMap.addMarker(new MarkerOptions()
					.title(devInfo.getOwnerName())
					.position(new LatLng(locLat, locLon))
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.cw_dingwei_lx))
							.snippet(devLocation.getLocationDes())
					.draggable(true));
					
			// Kept in markLocation so onMarkerClick can hide or show this bubble; showing it
			// builds the content through getInfoContents.
			markLocation.showInfoWindow();
			changeCamera(
					CameraUpdateFactory.newCameraPosition(new CameraPosition(
							new LatLng(locLat, locLon), 18f, // 缩放级别
							0, // 倾斜角
							30)), null);

		} else {
			markLocation = aMap.addMarker(new MarkerOptions()
					.title(devInfo.getOwnerName())
					.position(new LatLng(locLat, locLon))
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.cw_dingwei_icon))
							.snippet(devLocation.getLocationDes())
					.draggable(true));
			markLocation.showInfoWindow();

			changeCamera(
					CameraUpdateFactory.newCameraPosition(new CameraPosition(
							new LatLng(locLat, locLon), 18f, // 缩放级别
							0, // 倾斜角
							30)), null);
		}

		
	}
	/**
	 * 设置默认位置
	 */
	public void setDefaultLocation(LatLng latlng){
		aMap.clear();
		changeCamera(
				CameraUpdateFactory.newCameraPosition(new CameraPosition(
						latlng, 18f, // 缩放级别
						0, // 倾斜角
						30)), null);
	}

	/**
	 * Every camera move animates over 1000 ms; while isFirstGen is set, mZoom is set to 12.
	 */
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		if(isFirstGen){
			mZoom = 12;
		}
		aMap.animateCamera(update,1000,callback);
	}

	/**
	 * Needs devLoc and devInfo. Draws the device with a blue default marker (hue 240); with a
	 * phone fix it adds a red marker (hue 0) showing the straight-line distance in metres from
	 * AMapUtils, centres on the device and joins both points with a line. Without a phone fix only
	 * the device marker is drawn and the camera does not move.
	 */
	public void startGenZong() {
		isFirstGen = false;
		aMap.clear();
		System.out.println("  开始 ----- 跟踪......");
		
		devMarker = aMap.addMarker(new MarkerOptions()
				.position(devLoc)
				.title(devInfo.getOwnerName())
				.icon(BitmapDescriptorFactory.defaultMarker(240.0f))
				.snippet(" \n纬度:" + devLoc.latitude + " \n经度:" + devLoc.longitude));
		devMarker.showInfoWindow();
		
		if(mLocation != null){
			float dis = AMapUtils.calculateLineDistance(devLoc, new LatLng(mLocation.getLatitude(), mLocation.getLongitude()));
			distanceMarker = aMap.addMarker(new MarkerOptions()
			.position(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()))
			.icon(BitmapDescriptorFactory.defaultMarker(0.0f))
			.title("我的位置")
			.snippet("距离设备:" + dis + "米"));
			distanceMarker.showInfoWindow();
			changeCamera(
					CameraUpdateFactory.newCameraPosition(new CameraPosition(
							devLoc, 18f, // 缩放级别
							0, // 倾斜角
							30)), null);
			
			PolylineOptions polylineOptions = new PolylineOptions().add(devLoc, new LatLng(mLocation.getLatitude(), mLocation.getLongitude())).color(Color.rgb(9, 129, 240)).width(4);
			
			aMap.addPolyline(polylineOptions);
		}
		
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// The fix is kept even when the location layer is inactive, so following can still measure
		// distance.
		mLocation = aLocation;
		if (mListener != null && aLocation != null) {
			mListener.onLocationChanged(aLocation);
		}
		

	}

	private LocationSource.OnLocationChangedListener mListener;

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// Called by the map after the location layer is enabled; the null check keeps a single
		// update request active across repeated activations.
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(getApplicationContext());
			//这里使用lbs定位，最短间隔2000毫秒，距离间隔10米
			mAMapLocationManager.requestLocationUpdates(
					"lbs",2000, 10, this);
		}
	}
	
	
	/**
	 * Resets following state and re-arms locFlg so the next location reply for dev_Id is drawn as
	 * a plain marker.
	 */
	private void stopGenZong(){
		stopTask();
		aMap.clear();
		isFirstGen = true;
		gzFlag = false;
		locFlg = true;
		ProgressUtil.show("正在获取设备位置....", true,
				new Mydialog.CancleListener() {

					@Override
					public void cancleCallBack() {
					}
				});
		String command = Command.getDeviceLocationCommand(dev_Id, 1,
				1);
		SendCommand.getInstance().send(command, adapter);

		
	}
	


	@Override
	public void deactivate() {
		// Stops and destroys the location manager and nulls it, so the next activate creates a
		// fresh one.
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}


	@Override
	public View getInfoWindow(Marker marker) {
		
		// Returning null keeps the map's default bubble frame and takes its contents from
		// getInfoContents.
		return null;
	}
	
	@Override
	public View getInfoContents(Marker marker) {
		View view = null;
			// The start marker gets null here, so the map shows its default title bubble.
			if (marker != marker_start) {
				view = getLayoutInflater().inflate(R.layout.show_map_location, null);
				render(marker, view);
			}
		return view;
	}

	/**
	 * Apart from the marker snippet, the bubble is filled from shared fields (battery,
	 * mLocationType, devLocation), so every bubble shows the latest device data.
	 */
	public void render(Marker marker, View view) {
		TextView baby_time = (TextView) view.findViewById(R.id.tv_dingwei_time);
		TextView baby_content = (TextView) view.findViewById(R.id.et_dingwei_juti);
		TextView tv_show_location_type = (TextView) view.findViewById(R.id.tv_show_location_type);
		TextView dianliang = (TextView) view.findViewById(R.id.dianliang_bfb);
		TextView bohao = (TextView) view.findViewById(R.id.tv_dingwei_bohao);
		dianliang.setText("电量" + battery + "%");
		String snippet = marker.getSnippet();
		baby_content.setText(snippet);
		
		if (mLocationType == 0) {
			tv_show_location_type.setText("GPS定位");
		} else if (mLocationType == 1) {
			tv_show_location_type.setText("基站定位");
		} else if (mLocationType == 2) {
			tv_show_location_type.setText("基站定位");
		} else {
			tv_show_location_type.setText("基站定位");
		}

		bohao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The SIM number comes from listInfo, set in initData, or from devInfo when no
				// cached list was available.
				DeviceListInfo simInfo = listInfo != null ? listInfo : devInfo;
				String phone = simInfo.getSimNum();
				if(TextUtils.isEmpty(phone)){
					Toast.makeText(getApplicationContext(), "没有设置SIM号码.", Toast.LENGTH_LONG).show();
				}else{
					// ACTION_DIAL opens the dialer with the number filled in and does not place
					// the call.
					Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phone));  
					startActivity(intent);
				}
			}
		});
		
		String time = devLocation.getDate();
		
		baby_time.setText(time);
		
		
	}

	@Override
	public boolean onMarkerClick(Marker myMarker) {
		
		if(!onClickMarker ){
			markLocation.hideInfoWindow();
			onClickMarker = true;
		}else{
			markLocation.showInfoWindow();
			onClickMarker = false;
			if(myMarker.equals(markLocation) || myMarker.equals(devMarker)){
				handler.sendEmptyMessage(5);
			}else if(myMarker.equals(marker_start)){
				handler.sendEmptyMessage(6);
			}else if(myMarker.equals(marker_end)){
				handler.sendEmptyMessage(7);
			}
		}
		return true;
	}

	private void changeCameraMove(CameraUpdate update, AMap.CancelableCallback callback) {
		aMap.animateCamera(update,1000,callback);
	}


	@Override
	public void onCameraChange(CameraPosition position) {
		// Called repeatedly while the camera moves; only the latest zoom is kept.
		mZoom = position.zoom;
	}

	@Override
	public void onCameraChangeFinish(CameraPosition poisition) {
		if (aMap == null) {
			return;
		}
		final VisibleRegion visibleRegion = aMap.getProjection()
				.getVisibleRegion();
		final LatLngBounds latLngBounds = visibleRegion.latLngBounds;
		
		if(devLocation != null && gzFlag){
			double lon = devLocation.getLongitude();
			double lat = devLocation.getLatitude();
			LatLng la = new LatLng(lat, lon);
			boolean isContain = latLngBounds.contains(la);
			boolean ismy = latlngList.contains(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()));
			if(isContain && !ismy){
				if(needTishi){
					needTishi= false;
				}				
			}
		}
		
	}
	private boolean needTishi = true;


	
	/**
	 * arg is the index into the application's cached device list; an empty cache leaves dev_Id
	 * null, so deviceList falls back to the first sorted device.
	 */
	private void initData(){
		List<DeviceListInfo> devList = MyApplication.getInstance().getDevList();
		if(null == devList || devList.size() == 0){
			return;
		}
		listInfo = devList.get(arg);
		if(null != listInfo ){
			dev_Id = listInfo.getId();
		}
	}
	
	/**
	 * 当前选中设备在列表中的位置
	 */
	private int currentPos = 0;

	/*
	 * 消息广播接收器
	 * 
	 */
	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both actions are in the filter registered in onResume; each is forwarded to the
			// handler as code 50 or 51.
			String action = intent.getAction();
			if (action.equals(MSG_REC)) {
				handler.sendEmptyMessage(50);
			} else if (action.equals(MSG_HOME)) {

				handler.sendEmptyMessage(51);

			}

		}
	}
	private DecommandAdapter mAdapter = new DecommandAdapter() {};
	@Override
	public void setChange(int progress) {
		
	}
	@Override
	public void change(int progress) {
		
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		
	}

	@Override
	public void onClick(View v) {
		// The back area opens the tools screen with the same device index and finishes this one.
		switch (v.getId()) {

		case R.id.ll_show_find_watch:
			startActivity(new Intent(getApplicationContext(), AToolsActivity.class).putExtra("arg", arg));
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Part of the platform LocationListener contract; fixes are consumed by the AMapLocation
	 * overload instead.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	

	/**
	 * Runs only while the activity is visible. With a network it sets needLogin so the next socket
	 * success logs in again, restarts SocketService and opens the timeout screen; without one it
	 * shows a toast and closes the progress dialog.
	 */
	private void reconnection() {
		if(!isRuning){
			needLogin = true;
			boolean net = NetworkUtil.checkNetwork(this);
			
			if (net) {
				// 先停止正在运行的SocketService，再重新启动
				ActivityManager myManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
				// Integer.MAX_VALUE asks for every running service, so the search below cannot
				// miss one.
				List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
				for (ActivityManager.RunningServiceInfo service : runningService) {
					String strServiceName = service.service.getClassName();
					if ("com.beltavia.maplocation.net.SocketService".equals(strServiceName)) {

						Intent intent = new Intent(getApplicationContext(), SocketService.class);

						// The service is stopped first so that startService below starts a fresh
						// instance rather than reaching the running one.
						FindWatchActivity.this.stopService(intent);

					}
				}
				
				
				Intent serverIntent = new Intent(getApplicationContext(), SocketService.class);
				startService(serverIntent);

				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ProgressUtil.dismiss();
						
						Intent ii = new Intent(getApplicationContext(),
								ShowNetTimeOut.class);
						startActivity(ii);
					}
				});
				
			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
							Toast.makeText(getApplicationContext(), "没有可用网络",Toast.LENGTH_SHORT).show();
						
					}
				});
				ProgressUtil.dismiss();
			}
				
				
		}
	
	}

}
