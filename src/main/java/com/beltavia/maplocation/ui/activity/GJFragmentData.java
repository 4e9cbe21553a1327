/*
 * Shows one device's track for the current day on an AMap map and replays it point by point.
 * initData sends a history request for the device chosen by the "arg" extra. mAdapter turns the
 * reply into latlngList and locList and posts message 4 to handler. initGuiJiData then starts
 * runnable on timer_guiij. Each step adds one point to latlngList_path, redraws through drawLine
 * and posts message 1 to schedule the next step. The socket adapter restarts SocketService when
 * the connection fails or times out, but only while the activity is not stopped.
 */
package com.beltavia.maplocation.ui.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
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
import com.beltavia.maplocation.util.FileUtils;
import com.beltavia.maplocation.util.Mydialog;
import com.beltavia.maplocation.util.NetworkUtil;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.util.SendHeartPackage;
import com.beltavia.maplocation.view.dialog.IChange;
import com.brireto.khzs.maplocation.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class GJFragmentData extends BaseActivity implements View.OnClickListener,
		AMapLocationListener, IChange, LocationSource,
		AMap.InfoWindowAdapter, AMap.OnMarkerClickListener,
		AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener, FragmentBackListener {
	private MapView mMapView;
	private LinearLayout ll_gj_fragment;
	private Button bt_gj_fragment_show;
	private AMap aMap;
	/**
	 * Index into MyApplication.getDevList(), read from the "arg" extra; it stays 0 when the intent
	 * has no extras, and it must be a valid index once that list is non-empty.
	 */
	private int arg;
	/**
	 * Set by reconnection so that the next onSocketSuccess sends the heartbeat and login once,
	 * then clears it.
	 */
	private boolean cl = false;
	/**
	 * True from onStop until the next onResume; reconnection does nothing while it is true.
	 */
	private boolean onresume=false;
	// 坐标系点的集合
	private ArrayList<LatLng> latlngList = new ArrayList<LatLng>();
	/**
	 * 数据
	 * */
	private List<DeviceLocation> locList;
	// 接受消息的handleer
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 runs the next replay step. Message 4 comes from the history callback after a
			// non-empty result, so latlngList always has at least one point when the replay starts here.
			if (msg.what == 1) {
				timer_guiij.postDelayed(runnable, 1);
			} else if (msg.what == 4) {
				ProgressUtil.dismiss();
				progress = 1;
				aMap.clear();
				initGuiJiData();
			}
		}
	};

	/**
	 * Receives the history reply. Both branches store a list through MyApplication.setDevLoction,
	 * and an empty or null reply stores an empty list.
	 */
	private AloneAdapter mAdapter = new AloneAdapter() {

		@Override
		public void getDeviceHistroyLocation(List<DeviceLocation> list) {
			ArrayList<DeviceLocation> arrayList = new ArrayList<DeviceLocation>();
			if (list != null && list.size() > 0) {
				// locList and latlngList are filled in the same order, so drawLine can use one
				// index for both the description and the point.
				locList = list;
				int size = list.size();
				// latlngList_path is replaced here as well, so a new reply does not grow the path
				// left over from an earlier replay.
				latlngList = new ArrayList<LatLng>();
				latlngList_path = new ArrayList<LatLng>();
				for (int i = 0; i < size; i++) {
					DeviceLocation info = list.get(i);
					double lat = info.getLatitude();
					double lon = info.getLongitude();
					LatLng lan = new LatLng(lat, lon);
					info.getLocationDes();
					latlngList.add(lan);
					arrayList.add(info);
				}
				// The map work is posted to handler rather than done here; handler is a field
				// created with the activity, so message 4 is handled on its thread.
				handler.sendEmptyMessage(4);
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						ProgressUtil.dismiss();
						Toast.makeText(
								GJFragmentData.this.getApplicationContext(),
								"没有轨迹数据", Toast.LENGTH_SHORT).show();
					};
				});

			}
			MyApplication.getInstance();
			MyApplication.setDevLoction(arrayList);
		}

	};

	private DecommandAdapter adapter = new DecommandAdapter() {
		@Override
		public void onSocketSuccess() {
			super.onSocketSuccess();
			// Only a reconnection started by this activity sets cl, so an ordinary successful
			// connect sends no extra heartbeat or login.
			if (cl) {
				SendHeartPackage.sendPackage(adapter);
				FileUtils.login();
				cl = false;
			}
		}

		@Override
		public void onSocketFailed() {
			super.onSocketFailed();
			// Both failure and timeout go through the same restart path on the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					reconnection();
				};
			});
		}

		@Override
		public void onSocketTimeOut() {
			super.onSocketTimeOut();
			runOnUiThread(new Runnable() {
				public void run() {
					reconnection();
				};
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().pushActivity(this);
		Database.setActivity(this);
		setContentView(R.layout.gj_fragment_data);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			arg = bundle.getInt("arg");
		}
		initView();
		mMapView = (MapView) findViewById(R.id.mapView_location_fragment);
		mMapView.onCreate(savedInstanceState);
		// aMap is null on a fresh instance, so the map, UI settings and listeners are set up once,
		// before initData can trigger drawing.
		if (aMap == null) {
			aMap = mMapView.getMap();
			mUiSettings = aMap.getUiSettings();
			mUiSettings.setCompassEnabled(false);
			setUpMap();
		}
		// The request goes out from onCreate, so leaving and returning to the activity does not
		// reload the track.
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * 设置适配器
		 * */
		SocketResponseNio.getInstance().setAdapter(adapter);
		// Both adapters are registered on every resume, in this order; the history reply is
		// delivered to mAdapter.
		SocketResponseNio.getInstance().setAdapter(mAdapter);
		onresume=false;
		mMapView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
		onresume=true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("销毁地图");
		// Pending replay steps and messages are removed before aMap is set to null; a step that
		// ran later would call drawLine on a null map.
		timer_guiij.removeCallbacks(runnable);
		handler.removeCallbacksAndMessages(null);
		aMap.setMyLocationEnabled(false);
		aMap.clear();
		aMap = null;
		mMapView.onDestroy();
	}

	private void initView() {
		ll_gj_fragment = (LinearLayout) findViewById(R.id.ll_gj_fragment);
		bt_gj_fragment_show = (Button) findViewById(R.id.bt_gj_fragment_show);
		bt_gj_fragment_show.setOnClickListener(this);
		ll_gj_fragment.setOnClickListener(this);
	}

	private void initData() {
		// The time window runs from FileUtils.getTodayZero up to now, with the end time formatted
		// as yyyy-MM-dd-HH-mm-ss.
		long sTime = FileUtils.getTodayZero();
		String startTime = FileUtils.getTime(sTime);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		Date curDate = new Date(System.currentTimeMillis());
		String endTime = formatter.format(curDate);
		MyApplication.getInstance();
		List<DeviceListInfo> devList = MyApplication.getDevList();
		// With no device list, no request is sent and no progress dialog is shown.
		if (devList == null || devList.size() == 0) {
			return;
		}
		DeviceListInfo listInfo = devList.get(arg);
		if (listInfo != null) {
			String devId = listInfo.getId();
			Database.setActivity(this);
			// The dialog's cancel callback does nothing; the dialog is closed by handler message
			// 4, by the empty-reply toast or by reconnection.
			ProgressUtil.show("加载中..", true, new Mydialog.CancleListener() {
				@Override
				public void cancleCallBack() {
				}
			});
			String msg = Command
					.getDeviceHistroyLocation(devId, startTime, endTime);
			SendCommand.getInstance().send(msg, adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_gj_fragment_show:
			Intent intent = new Intent(getApplicationContext(),
					GJDemandActivity.class);
			intent.putExtra("arg", arg);
			startActivity(intent);
			break;

		case R.id.ll_gj_fragment:
			// This matches the back-key path: stop the replay, clear the enter flag and finish.
			timer_guiij.removeCallbacks(runnable);
			MyApplication.getInstance();
			MyApplication.setEnterGJ(false);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private UiSettings mUiSettings;

	private void setUpMap() {
		//修改自定义定位点图标
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.cw_dingwei_bj));//设置小蓝点的图标
		myLocationStyle.strokeColor(Color.BLACK);//设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));//设置圆形的填充颜色
		aMap.setMyLocationStyle(myLocationStyle);


		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnCameraChangeListener(this);
		mUiSettings.setRotateGesturesEnabled(true);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		// 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
		aMap.setMyLocationType(1);
		aMap.getUiSettings().setZoomControlsEnabled(false);
	}

	/**
	 * 重写接口的方法
	 */

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// The fix is only kept in mLocation; it is not passed on to mListener here.
		mLocation = aLocation;
	}

	AMapLocation mLocation;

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

	@Override
	public void onbackForward() {
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		// Records the zoom of each camera move in mZoom.
		mZoom = position.zoom;
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
	}

	Marker markLocation = null;
	
	@Override
	public boolean onMarkerClick(Marker myMarker) {
		// Returning true consumes every marker click. The tapped marker's info window is toggled,
		// and a newly tapped marker shows it first.
		if (markLocation != myMarker) {
			markLocation = myMarker;
			onClickMarker = true;
		}
		if (!onClickMarker) {
			markLocation.hideInfoWindow();
			onClickMarker = true;
		} else {
			markLocation.showInfoWindow();
			onClickMarker = false;
		}
		return true;
	}
	private boolean onClickMarker = false;

	// 实现InfoWindowAdapter
	@Override
	public View getInfoContents(Marker m) {
		// For the start marker neither adapter method returns a view, so the map uses its default
		// window; other markers get the show_map_location layout, which is not filled from the
		// marker here.
		if(m ==marker_start){
			return null;
		}else{
			return getLayoutInflater().inflate(R.layout.show_map_location, null);			
		}
	}

	// 实现InfoWindowAdapter
	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// The proxy is created only once per activation; deactivate sets it back to null so the
		// next activate asks for updates again.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			// 定位provider，最短间隔2000毫秒，距离间隔10米，定位监听者
			mAMapLocationManager.requestLocationUpdates(
					"lbs", 2000, 10, this);
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	// ***************************************************************************************//
	// 更新地图层级
	private float mZoom =15;

	MarkerOptions mar;
	@Override
	public void change(int progress) {
	}

	@Override
	public void setChange(int progress) {
	}

	private LocationSource.OnLocationChangedListener mListener;// 定位monkey图层改变接口
	private LocationManagerProxy mAMapLocationManager;

	// 点数据
	private ArrayList<LatLng> latlngList_path = new ArrayList<LatLng>();

	/**
	 * Starts a replay: the camera jumps to the first point at zoom 12 and the path is emptied, so
	 * the first step draws from point 0.
	 */
	protected void initGuiJiData() {
		aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latlngList.get(0), 12);
		
		aMap.moveCamera(update);//定位
        latlngList_path.clear();
		timer_guiij.postDelayed(runnable, 10);
	}

	/**
	 * One-based step counter: step n adds latlngList.get(n - 1). Handler message 4 resets it to 1
	 * before each replay.
	 */
	int progress = 1;

	/**
	 * 画线方法
	 * */
	private void drawLine(ArrayList<LatLng> list,int current) {
		// current is the value of progress, so it is at least 1 and lng is the point just added to
		// the path.
		LatLng lng = latlngList.get(current-1);
		// The start marker is removed and added again on every step, so only one stays on the map.
		if(marker_start!=null){
			marker_start.destroy();
		}
		marker_start = aMap.addMarker((new MarkerOptions()).position(
				latlngList.get(0)).title("起点").icon(BitmapDescriptorFactory
				.fromBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.nav_route_result_start_point))));
		// Every step adds a new polyline over the whole path so far, laid over the earlier ones.
		// With 3 points, step 1 draws nothing, step 2 draws p0 to p1 and adds a marker with
		// locList.get(1)'s time and description, and step 3 draws p0 to p2 with no such marker.
		if (latlngList_path.size() > 1) {
			PolylineOptions polylineOptions = new PolylineOptions()
					.addAll(latlngList_path).color(Color.rgb(9, 129, 240)).width(6);
			aMap.addPolyline(polylineOptions);
			if (latlngList_path.size() != latlngList.size()) {
				int pos = current-1;
				DeviceLocation loc = locList.get(pos);
				String des = loc.getLocationDes();
				String s = "定位时间:" + loc.getDate() + " \n 位置描述:" + des;
				mar = new MarkerOptions().position(lng).title(s);
				aMap.addMarker(mar);
			}
		}

		// 结束
		if (latlngList_path.size() == latlngList.size()) {
			// Runs on the last step only, when the path holds every point; with a single point
			// this happens on step 1. It adds the end marker and moves the camera back to the
			// first point at zoom 16.
			aMap.addMarker((new MarkerOptions()).position(
					latlngList.get(latlngList.size() - 1)).title("终点")
					.icon(BitmapDescriptorFactory
							.fromBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.nav_route_result_end_point))));
			CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latlngList.get(0), 16);
			aMap.moveCamera(update);//定位
		}
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Once progress passes the list size, no message 1 is sent, so the chain of steps
			// stops by itself.
			if (progress <= latlngList.size()) {
				latlngList_path.add(latlngList.get(progress - 1));
				drawLine(latlngList_path,progress);
				progress++;
				// Message 1 makes handler post this runnable again after 1 ms, so each step
				// redraws before the next one starts.
				handler.sendMessage(Message.obtain(handler, 1));
			} else {
				timer_guiij.removeCallbacks(runnable);
			}
		}
	};
	/**
	 * Handler for the replay steps; created with the activity, like handler, so steps run on the
	 * same thread as the map calls.
	 */
	public Handler timer_guiij = new Handler();
	private Marker marker_start = null;
	private Marker marker_end = null;
	/**
	 * 监听back监听
	 * */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down event of the back key is consumed, and it ends the replay and the
		// activity.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			timer_guiij.removeCallbacks(runnable);
			MyApplication.getInstance();
			MyApplication.setEnterGJ(false);
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	/**
	 * 判断网络是否可用并重启连接服务
	 * */
	private void reconnection() {
		// Skipped while the activity is stopped, so a background failure does not restart the
		// service or open ShowNetTimeOut.
		if (!onresume) {
			// cl is set before the network check, so even with no network the next successful
			// connect will send the heartbeat and login.
			cl = true;
			if (NetworkUtil.checkNetwork(this)) {
				// 判断service是否在运行
				ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningServiceInfo> services = am
						.getRunningServices(Integer.MAX_VALUE);
				// Any running SocketService is stopped first, so the startService below restarts
				// it.
				for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
					String strServiceName = runningServiceInfo.service
							.getClassName();
					if ("com.beltavia.maplocation.net.SocketService"
							.equals(strServiceName)) {
						Intent intent = new Intent(getApplicationContext(),
								SocketService.class);
						stopService(intent);
					}
				}
				Intent serverIntent = new Intent(getApplicationContext(),
						SocketService.class);
				// The progress dialog is dismissed and ShowNetTimeOut is opened once the service
				// has been started again.
				this.startService(serverIntent);
				// 弹出框
				runOnUiThread(new Runnable() {
					public void run() {
						ProgressUtil.dismiss();
						startActivity(new Intent(getApplicationContext(),
								ShowNetTimeOut.class));
					};
				});
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "没有可用网络", Toast.LENGTH_SHORT)
								.show();
					};
				});
				ProgressUtil.dismiss();
			}
		}
	}
}
