/*
 * Drives the main map screen of a tracking client: it asks a socket layer for the device list, the
 * latest device position and position history, and shows them as AMap markers, as a tracking view
 * with a line to this phone's own fix, or as an animated history trail. Requests go out through
 * SendCommand with the adapter callback object, and replies arrive in the adapter and madapter
 * callbacks, which store results in fields and post numbered messages to handler, so map and view
 * changes run on the main thread. Broadcasts, timeout tasks and the trail Runnable post to the
 * same handler. devInfo, listDevices, gzClick, gzFlag and MyApplication's flags are shared by all
 * of these paths, and each MapView lifecycle call is forwarded from the Activity's own callback.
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
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.CancelableCallback;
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
import com.beltavia.maplocation.bean.MyUserBean;
import com.beltavia.maplocation.bean.UserInfo;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.AloneAdapter;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.net.SocketService;
import com.beltavia.maplocation.ui.adapter.UserAdapater;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.DialogUtil;
import com.beltavia.maplocation.util.DialogUtil.DateChange;
import com.beltavia.maplocation.util.FileUtils;
import com.beltavia.maplocation.util.Mydialog.CancleListener;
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

public class MainActivity extends BaseActivity implements OnClickListener,
		IChange, LocationSource, AMap.InfoWindowAdapter,
		AMap.OnMarkerClickListener, AMapLocationListener,
		AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener {

	private static final int AGAIN_SEND = 2000;
	private static int line;
	private static boolean shengdian = true;
	/**
	 * Shared one-shot timer for the RealTime, SD, Close and MyTask timeouts; it is static, so it
	 * outlives any one instance, and stopTask cancels whatever is scheduled on it.
	 */
	private static Timer timer = null;
	/**
	 * Repeating poll timer started after a successful work-type reply; each run of task requests
	 * the current device position, and stopSSTask cancels it.
	 */
	private static Timer timer_ss = null;
	/** 默认位置的经纬度 */
	public static final LatLng defatulLat = new LatLng(22.61667, 114.06667);
	/**
	 * Set to 1 by an MSG_REC broadcast and back to 0 when the message button is pressed; it is
	 * static, so onResume can redraw the new-message icon from it.
	 */
	private static int news = 0;

	private Button bt_add, bt_gj_cx, bt_guiji_retrun_main, bt_my;
	private TextView show_title, show_guiji, title;

	MarkerOptions markerOptions;
	private ImageButton ib_home_xiala;
	private TextView tv_show_yonghu_name;
	private ListView lv_show_user_name;
	private PopupWindow popupWindow;

	private UiSettings mUiSettings;

	private int[] mDrawableIds;
	private int[] newDrawableIds;
	private int[] newHomeDrawableIds;
	private String[] mTitleStrs;
	private GridView gv_home;

	private MapView mMapView;
	private AMap aMap;

	SharedPreferences.Editor localEditor;

	private Marker marker_start = null;
	private Marker marker_end = null;

	/** 监听器 */
	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * Latest fix of this phone from the manager started in activate; null until the first update
	 * arrives.
	 */
	AMapLocation mLocation;
	private Marker distanceMarker;
	private Marker trackMarker;

	private boolean firstUse = false;
	private ImageButton ib_home_shishi, ib_home_daiji, ib_home_gz,
			ib_home_gj, lk_home_nz, ib_home_dzwl, ib_home_sms, ib_home_phb,
			ib_home_tongxun, ib_home_jxt, ib_home_evaluate, ib_home_ctb,
			ib_home_xb, ib_home_statistics;

	private TextView guiji;
	private LinearLayout show_home_itme;

	private RelativeLayout ll_home_left, rl_onclick;

	private ImageView iv_home_user_icon;
	private boolean device_on_off = true;

	/**
	 * Online type from the last matched location reply; both setLocation overloads pick the
	 * cw_dingwei_lx icon for 0 and cw_dingwei_icon for any other value.
	 */
	private int status;
	/** 存放轨迹数据 */
	private ArrayList<LatLng> latlngList = new ArrayList<LatLng>();
	/**
	 * Prefix of latlngList drawn so far by the trail animation; when its size equals latlngList's,
	 * the trail is on its last step.
	 */
	private ArrayList<LatLng> latlngList_path = new ArrayList<LatLng>();
	List<UserInfo> listUser = new ArrayList<UserInfo>();

	/** 是否处于跟踪状态 */
	private boolean gzFlag = false;
	/** 是否需要重新获取位置的标志 */
	private boolean locFlg = true;
	/**
	 * Battery percentage from the last matched location reply; render shows it in every info
	 * window, whichever marker was clicked.
	 */
	private int batteryLevel;

	private ArrayList<String> data;
	/**
	 * Device position from the last matched reply; startGenZong does nothing while it is null.
	 */
	private LatLng devLoc;
	/**
	 * Mode last requested from the buttons: 1 after the real-time click, 3 after standby. Handler
	 * messages 101 and 102 pick their text and poll timer from it.
	 */
	private int flag;
	/**
	 * Starts at 0.0, which onCreate treats as no known device position yet.
	 */
	private double locLat;
	private double locLon;
	private SeekBarDialog seek;
	private String str1;
	private Timer timer2;
	private TimerTask timerTask;
	int i = 1;
	private int sos_key = 0;
	private int wl_key = 0;
	private int dl_key = 0;
	private int tl_key = 0;
	private int sh_key = 0;
	private int xw_key = 0;
	private int tz_key = 0;
	private int zy_key = 0;
	private int currentPro = 0;

	/**
	 * Replaces the selected device used by commands and by the else branch of the location
	 * callbacks; it does not refresh the screen.
	 */
	public void setDevId(DeviceListInfo devId) {
		this.devInfo = devId;
	}

	Activity activity;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	// 连接成功后是否需要重新发送心跳并登录
	private boolean reconnecting = false;
	// 界面是否已停止
	private boolean onresume = false;
	// 是否点击ListView的item
	private boolean clickItem = false;

	private int mOneLine;
	private int mLocationType;

	private LocationManagerProxy mAMapLocationManager;

	private ReceiveBroadCast receiveBroadCast;
	public static final String MSG_REC = "com.beltavia.msg.rec";
	public static final String MSG_HOME = "com.beltavia.msg.home";
	public static final String MSG_SOS = "com.beltavia.msg.sos";
	public static final String MSG_WL = "com.beltavia.msg.wl";
	public static final String MSG_DDL = "com.beltavia.msg.ddl";
	public static final String MSG_TL = "com.beltavia.msg.tl";
	public static final String MSG_SH = "com.beltavia.msg.sh";
	public static final String MSG_SCHOOL = "com.beltavia.msg.school";
	public static final String MSG_BJ = "com.beltavia.msg.bj";
	public static final String MSG_FAMILY = "com.beltavia.msg.family";
	public static final String MSG_KQ = "com.beltavia.msg.kq";
	public static final String MSG_FRIEND_ATTESTATION = "com.beltavia.msg.friend.attestation";

	/**
	 * Turns each app broadcast into a handler message code, so the reaction runs through
	 * handleMessage: MSG_REC 50, MSG_HOME 51, MSG_SOS 52, MSG_WL 53, MSG_DDL 54, MSG_TL 55, MSG_SH
	 * 56, MSG_SCHOOL 57, MSG_BJ 58, MSG_FAMILY 59, MSG_KQ 33 and MSG_FRIEND_ATTESTATION 60.
	 */
	public class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter in registerMsg lists exactly the actions tested below, so no other action
			// reaches this method.
			String action = intent.getAction();
			if (action.equals(MSG_REC)) {
				handler.sendEmptyMessage(50);
			} else if (action.equals(MSG_FRIEND_ATTESTATION)) {
				// The friend id travels in the message Bundle under "id"; handler 60 stores it
				// with setSh_sms, and handler 3 later compares that stored value with the selected
				// device id to light the message icon.
				String f_id = intent.getStringExtra("friendId");
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putString("id", f_id);
				msg.setData(bundle);
				msg.what = 60;
				handler.sendMessage(msg);
			} else if (action.equals(MSG_HOME)) {
				handler.sendEmptyMessage(51);
			} else if (action.equals(MSG_SOS)) {
				handler.sendEmptyMessage(52);
			} else if (action.equals(MSG_WL)) {
				handler.sendEmptyMessage(53);
			} else if (action.equals(MSG_DDL)) {
				handler.sendEmptyMessage(54);
			} else if (action.equals(MSG_SH)) {
				// Unlike MSG_FRIEND_ATTESTATION, this action reads the extra named "id"; handler
				// 56 passes it to setReturn_sh.
				String id = intent.getStringExtra("id");
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putString("id", id);
				msg.setData(bundle);
				msg.what = 56;
				handler.sendMessage(msg);
			} else if (action.equals(MSG_TL)) {
				handler.sendEmptyMessage(55);
			} else if (action.equals(MSG_SCHOOL)) {
				handler.sendEmptyMessage(57);
			} else if (action.equals(MSG_BJ)) {
				handler.sendEmptyMessage(58);
			} else if (action.equals(MSG_FAMILY)) {
				handler.sendEmptyMessage(59);
			} else if (action.equals(MSG_KQ)) {
				handler.sendEmptyMessage(33);
			}
		}
	}

	// 询问是否继续跟踪的对话框
	private AlertDialog dialog = null;

	/**
	 * Shown by handler message 2 once genzCount has reached 5. Continue turns gzFlag back on,
	 * resets genzCount and schedules one MyTask position request in 60 seconds. Cancel leaves
	 * tracking, clears the map and redraws the last device position with setLocation.
	 */
	protected void showAlert() {
		dialog = new AlertDialog.Builder(this.getApplicationContext())
				.setTitle("提示").setMessage("还要继续跟踪吗？").setCancelable(false)
				.setPositiveButton("继续", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						gzFlag = true;
						genzCount = 0;
						startTask_GZ(60);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MainActivity.this.dialog.dismiss();
						gzFlag = false;
						aMap.clear();
						setLocation(devLocation);
					}
				}).show();
	}

	/**
	 * Starts the history trail. Handler message 4 calls it only after a non-empty history reply
	 * and after resetting progress to 1, so latlngList.get(0) exists. The camera opens on the
	 * first point at zoom 12 and the Runnable first runs 10 ms later.
	 */
	protected void initGuiJiData() {
		aMap.setMapType(1);
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
				latlngList.get(0), 12.0f));
		// Clearing the drawn prefix here keeps a restarted trail from appending to the previous
		// one.
		latlngList_path.clear();
		timer_guiij.postDelayed(runnable, 10);
	}

	/** 画历史轨迹的线 */
	private void drawLine(ArrayList<LatLng> list, int current) {
		// Draws one step of the trail from the fields; the list argument is the same
		// latlngList_path object the Runnable passes. current is the 1-based count of points drawn
		// so far, so current - 1 indexes both latlngList and locList, which
		// getDeviceHistroyLocation fills in the same order.
		LatLng lng = latlngList.get(current - 1);
		if (marker_start != null) {
			marker_start.destroy();
		}
		// 设置起点图标
		aMap.addMarker(new MarkerOptions()
				.position(latlngList.get(0))
				.title("起点")
				.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
						.decodeResource(MainActivity.this.getResources(),
								R.drawable.nav_route_result_start_point))));

		// A polyline needs two points, so the first step draws only the start marker; every later
		// step adds the whole prefix again as a new polyline over the earlier ones.
		if (latlngList_path.size() > 1) {
			PolylineOptions polylineOptions = new PolylineOptions()
					.addAll(latlngList_path).color(Color.rgb(9, 129, 240))
					.width(6);
			aMap.addPolyline(polylineOptions);

			// 轨迹还没画完时，为当前点添加标记
			if (latlngList_path.size() != latlngList.size()) {
				// The intermediate marker carries the time and description of the point just
				// reached; it is left out on the last step, where the end marker takes its place.
				int pos = current - 1;
				DeviceLocation loc = locList.get(pos);
				String des = loc.getLocationDes();
				String s = "定位时间:" + loc.getDate() + " \n " + "位置描述:" + des;
				markerOptions = new MarkerOptions().position(lng).snippet(s);
				aMap.addMarker(markerOptions);
			}
		}
		// Last step: the end marker goes on the final point and the camera jumps back to the first
		// point at zoom 16.
		if (latlngList_path.size() == latlngList.size()) {
			aMap.addMarker(new MarkerOptions()
					.position(latlngList.get(latlngList.size() - 1))
					.title("终点")
					.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
							.decodeResource(MainActivity.this.getResources(),
									R.drawable.nav_route_result_end_point))));
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					latlngList.get(0), 16.0f));
		}
		return;
	}

	/**
	 * History reply kept for the trail markers and for handler messages 6 and 7; it is replaced by
	 * reference, not copied, on each non-empty reply.
	 */
	private List<DeviceLocation> locList;
	/**
	 * 1-based index of the next history point to draw; handler message 4 resets it to 1 before
	 * each new trail.
	 */
	int progress = 1;

	/**
	 * Each run adds one point and posts handler message 1, which reposts this Runnable after 1 ms,
	 * so the trail grows by one point per turn of the main loop until progress passes the list
	 * size. With three points: run 1 draws only the start marker, run 2 draws a two-point line and
	 * a marker at point 2, run 3 draws the full line and the end marker, and run 4 removes pending
	 * callbacks and stops.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (progress <= latlngList.size()) {
				latlngList_path.add(latlngList.get(progress - 1));
				drawLine(latlngList_path, progress);
				progress++;
				handler.sendMessage(Message.obtain(handler, 1));
			} else {
				timer_guiij.removeCallbacks(runnable);
			}
		}
	};

	/**
	 * Builds the screen in a fixed order: MapView.onCreate must run before getMap, setUpMap needs
	 * aMap and mUiSettings, and initView must bind the buttons before any reply reaches the
	 * handler. It then requests the device list and registers both receivers, which onDestroy
	 * unregisters.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);
		// 把Activity加入到Activity栈中
		MyApplication.getInstance().pushActivity(this);
		// 地图控件
		mMapView = (MapView) findViewById(R.id.mapView_home);
		mMapView.onCreate(savedInstanceState);// 此方法必须重写
		// aMap is null on a new instance, so this block runs once per creation.
		if (aMap == null) {
			aMap = mMapView.getMap();
			mUiSettings = aMap.getUiSettings();
			// 关闭指南针
			mUiSettings.setCompassEnabled(false);
			setUpMap();
		}
		initView();
		gzFlag = false;
		Database.setActivity(this);
		// 还没有设备位置时先定位到默认经纬度
		if (locLat == 00.0 || locLon == 00.0) {
			// locLat and locLon are still 0.0 on a new instance, so this runs on every creation
			// and the camera shows defatulLat until a location reply arrives.
			setDefaultLocation(defatulLat);
		}
		// The device-list reply selects the first device and requests its position from inside
		// adapter.deviceList.
		startGetDeviceList();
		// 注册广播接收者
		registerBro();
		registerMsg();
		mMapView.setOnClickListener(this);

	}

	/**
	 * Second reply handler, handed to SocketResponseNio in onResume before adapter. Its position
	 * path matches adapter's except that it leaves MyApplication's location flag alone, and it
	 * also receives the history reply that feeds the trail animation.
	 */
	private AloneAdapter madapter = new AloneAdapter() {
		@Override
		public void getDevcieLocation(DeviceLocation device) {
			// Dismissed before any check, so the progress dialog closes even when the reply is
			// then ignored.
			ProgressUtil.dismiss();
			List<DeviceLocation> locList = new ArrayList<DeviceLocation>();
			// While gzClick is set the tracking view is on screen, so replies are dropped
			// entirely, including the user-list follow-up below.
			if (!gzClick) {
				if (device != null) {
					System.out.println("收到位置---------------A++");
					String id = device.getId();

					// In trajectory mode (enterGJ set by the history button) the device marker is
					// not updated, but the user-list follow-up below still runs.
					if (!MyApplication.getInstance().getEnterGJ()) {
						// After any drop-down item click, the reply is matched against the
						// lowercased id that the click stored in MyApplication instead of against
						// devInfo.
						if (clickItem) {
							String returnId = MyApplication.getInstance()
									.getDevLocationId();
							// The stored id is left-padded with zeros to 16 characters because the
							// reply id is compared in that form; an id of 6 characters gets 10
							// leading zeros.
							returnId = toHexString(returnId);
							// 和list中选中的ID是否匹配
							if (returnId.equals(id)) {
								double lat = device.getLatitude();
								double lon = device.getLongitude();
								Message msg = new Message();
								Bundle b = new Bundle();
								b.putDouble("lat", lat);
								b.putDouble("lon", lon);
								locLat = lat;
								locLon = lon;
								devLoc = new LatLng(locLat, locLon);
								devLocation = device;
								int battery = device.getBattery();
								batteryLevel = battery;
								int onlineType = device.getOnlineType();
								mOneLine = onlineType;
								int locationType = device.getLocationType();
								mLocationType = locationType;
								// Messages are handled in the order sent: 3 takes devInfo from
								// listDevices at currentPos and sets the name label, the second 3
								// repeats that refresh (its obj is not read), 1000 may swap
								// devInfo for MyApplication's current item and resets the mode
								// buttons, and 2 finally draws the marker or the tracking view.
								handler.sendEmptyMessage(3);

								String did = device.getId();
								int t = device.getOnlineType();
								status = t;
								Message msga = handler.obtainMessage();
								msga.what = 3;
								msga.obj = did;
								handler.sendMessage(msga);

								Message msg3 = handler.obtainMessage();
								DeviceListInfo deviceListInfo = MyApplication
										.getInstance().getCurrentDevListInfo();
								msg3.obj = deviceListInfo;
								msg3.what = 1000;
								handler.sendMessage(msg3);
								// Cleared right after posting, so message 1000 for later replies
								// carries null and handleMessage keeps the existing devInfo.
								MyApplication.getInstance().setCurrentDevListInfo(
										null);

								msg.setData(b);
								msg.what = 2;
								handler.sendMessage(msg);
							}
						} else {
							// No item clicked yet: the reply is matched against the selected
							// devInfo id, lowercased and padded the same way.
							String i = devInfo.getId();
							i = i.toLowerCase();

							String bb = device.getId();
							if (toHexString(i).equals(bb)) {
								double lat = device.getLatitude();
								double lon = device.getLongitude();
								Message msg = new Message();
								Bundle b = new Bundle();
								b.putDouble("lat", lat);
								b.putDouble("lon", lon);
								locLat = lat;
								locLon = lon;
								devLoc = new LatLng(locLat, locLon);
								devLocation = device;
								int battery = device.getBattery();
								batteryLevel = battery;
								int onlineType = device.getOnlineType();
								mOneLine = onlineType;
								int locationType = device.getLocationType();
								mLocationType = locationType;
								handler.sendEmptyMessage(3);

								String did = device.getId();
								int t = device.getOnlineType();
								status = t;
								Message msga = handler.obtainMessage();
								msga.what = 3;
								msga.obj = did;
								handler.sendMessage(msga);

								Message msg3 = handler.obtainMessage();
								DeviceListInfo deviceListInfo = MyApplication
										.getInstance().getCurrentDevListInfo();
								msg3.obj = deviceListInfo;
								msg3.what = 1000;
								handler.sendMessage(msg3);
								MyApplication.getInstance().setCurrentDevListInfo(
										null);

								msg.setData(b);
								msg.what = 2;
								handler.sendMessage(msg);
							}
						}

					}

					// A pending binding (getBangding) sends group command "13" one second later
					// and clears the flag; Thread.sleep blocks whichever thread delivers this
					// callback for that second.
					if (MyApplication.getInstance().getBangding()) {
						try {
							Thread.sleep(1000);
							String msg = Command.getGroupCommand("13");
							SendCommand.getInstance().send(msg, adapter);
							MyApplication.getInstance().setBangding(false);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Independent of the check above: while no user data is cached, "13" is sent
					// after another second, so both conditions together lead to two sends.
					// deviceList shows a user-list progress message before this same command.
					try {
						if (MyApplication.getInstance().getMyUser() == null) {
							Thread.sleep(1000);

							String msg = Command.getGroupCommand("13");
							SendCommand.getInstance().send(msg, adapter);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				} else {
					// A null reply means no position; the toast is posted to the main thread, and
					// the user-list follow-up below still runs.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "获取位置失败",
									Toast.LENGTH_SHORT).show();
						}
					});

					if (MyApplication.getInstance().getBangding()) {
						try {
							Thread.sleep(1000);
							String msg = Command.getGroupCommand("13");
							SendCommand.getInstance().send(msg, adapter);
							MyApplication.getInstance().setBangding(false);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					try {
						if (MyApplication.getInstance().getMyUser() == null) {
							Thread.sleep(1000);
							String msg = Command.getGroupCommand("13");
							SendCommand.getInstance().send(msg, adapter);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}

		}

		@Override
		public void getDeviceHistroyLocation(List<DeviceLocation> list) {
			// Holds the history entries for MyApplication; it stays empty, and is stored empty,
			// when the reply has no points.
			List<DeviceLocation> locationList = new ArrayList<DeviceLocation>();

			if (list != null && list.size() > 0) {
				// latlngList and latlngList_path are replaced rather than cleared, so the Runnable
				// reads the new lists from the fields on its next run.
				MainActivity.this.locList = list;
				int size = list.size();
				latlngList = new ArrayList<LatLng>();
				latlngList_path = new ArrayList<LatLng>();
				for (int i = 0; i < size; i++) {
					DeviceLocation info = list.get(i);
					double lat = info.getLatitude();
					double lon = info.getLongitude();
					LatLng lan = new LatLng(lat, lon);
					String snippet = info.getLocationDes();
					latlngList.add(lan);
					locationList.add(info);
				}
				// Message 4 dismisses the progress dialog, enables the query button, resets
				// progress and starts the trail on the main thread.
				handler.sendEmptyMessage(4);
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ProgressUtil.dismiss();
						// With no points the query button stays disabled until a later non-empty
						// reply enables it through message 4.
						bt_gj_cx.setEnabled(false);
						Toast.makeText(getApplicationContext(), "没有轨迹数据",
								Toast.LENGTH_SHORT).show();
					}
				});

			}
			MyApplication.getInstance().setDevLoction(locationList);
		}
	};

	/**
	 * Sets the online state on the first listed device whose id occurs inside did and stops there.
	 * The test is a substring match, so a padded reply id such as 0000000000abc123 matches a
	 * listed id abc123; a null did throws once the list is non-empty.
	 */
	private void freshDeviceList(String did, int status) {
		if (listDevices != null && listDevices.size() != 0) {
			int size = listDevices.size();
			for (int i = 0; i < size; i++) {
				DeviceListInfo info = listDevices.get(i);
				String id = info.getId();
				if (did.contains(id)) {
					info.setOnline(status);
					return;
				}
			}
		}
	}

	/**
	 * Left-pads str with "0" up to 16 characters and does no number conversion: "abc123" becomes
	 * ten zeros followed by "abc123". A string of 16 or more characters comes back unchanged, and
	 * a null str throws NullPointerException.
	 */
	public static String toHexString(String str) {
		int last = 16 - str.length();
		String la = "";
		for (int i = 0; i < last; i++) {
			la += "0";
		}
		return la + str;
	}

	/**
	 * Both branches request the device list; the first-use branch also clears first_use through
	 * localEditor, which must be assigned before this runs.
	 */
	private void initFirst() {
		if (firstUse) {
			// 在获取设备列表后会发送获取用户列表的命令
			startGetDeviceList();
			localEditor.putBoolean("first_use", false);
			localEditor.commit();
		} else {
			startGetDeviceList();
		}
	}

	/**
	 * Registered on the Activity context and released with unregisterReceiver in onDestroy; every
	 * action ReceiveBroadCast tests has to be added here too, or that broadcast never arrives.
	 */
	private void registerMsg() {
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MSG_REC);
		filter.addAction(MSG_HOME);
		filter.addAction(MSG_SOS);
		filter.addAction(MSG_WL);
		filter.addAction(MSG_DDL);
		filter.addAction(MSG_TL);
		filter.addAction(MSG_SH);
		filter.addAction(MSG_KQ);
		filter.addAction(MSG_SCHOOL);
		filter.addAction(MSG_BJ);
		filter.addAction(MSG_FAMILY);
		filter.addAction(MSG_FRIEND_ATTESTATION);

		registerReceiver(receiveBroadCast, filter);
	}

	/**
	 * Registered on the application context, so onDestroy must unregister it through
	 * getApplicationContext as well; Android rejects an unregister made through a different
	 * context.
	 */
	private void registerBro() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		getApplicationContext().registerReceiver(netWorkChangeBroadcastReceiver,
				filter);

	}

	/**
	 * The cancel callback is empty, so cancelling the dialog does not stop the request that
	 * follows.
	 */
	public void startGetDeviceList() {
		ProgressUtil.show("正在获取设备列表....", true, new CancleListener() {
			@Override
			public void cancleCallBack() {
			}
		});
		getDevList();
	}

	/**
	 * Shared by startGetDeviceList and onResume; sends group command "10" with adapter as the
	 * callback.
	 */
	private void getDevList() {
		String command = Command.getGroupCommand("10");
		SendCommand.getInstance().send(command, adapter);
	}

	/**
	 * Routes marker clicks, info-window content and camera moves to this Activity and makes it the
	 * location source, so enabling the location layer makes AMap call activate, which starts this
	 * phone's own position updates.
	 */
	private void setUpMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		// 设置小蓝点的图标
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.cw_dingwei_bj));
		myLocationStyle.strokeColor(Color.BLACK);
		// An alpha of 100 out of 255 makes the accuracy circle about 39% opaque.
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		// 监听amap地图的一些事件
		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnCameraChangeListener(this);
		mUiSettings.setRotateGesturesEnabled(true);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		aMap.getUiSettings().setZoomControlsEnabled(false);
	}

	/**
	 * Binds every view used by onClick, the handler and dispatchKeyEvent; it must run before the
	 * first reply, because handler messages 3 and 1000 touch these views directly.
	 */
	private void initView() {
		bt_add = (Button) findViewById(R.id.bt_add);
		bt_my = (Button) findViewById(R.id.bt_my);
		bt_gj_cx = (Button) findViewById(R.id.bt_gj_cx);
		iv_home_user_icon = (ImageView) findViewById(R.id.iv_home_user_icon);
		// 显示用户名
		tv_show_yonghu_name = (TextView) findViewById(R.id.tv_show_yonghu_name);
		// 弹出窗口
		ib_home_xiala = (ImageButton) findViewById(R.id.ib_home_xiala);
		ib_home_shishi = (ImageButton) findViewById(R.id.ib_home_shishi);
		ib_home_daiji = (ImageButton) findViewById(R.id.ib_home_daiji);
		ib_home_gz = (ImageButton) findViewById(R.id.ib_home_gz);
		lk_home_nz = (ImageButton) findViewById(R.id.lk_home_nz);
		ib_home_gj = (ImageButton) findViewById(R.id.ib_home_gj);
		ib_home_phb = (ImageButton) findViewById(R.id.ib_home_phb);

		show_title = (TextView) findViewById(R.id.tv_enter);
		show_guiji = (TextView) findViewById(R.id.tv_guiji);
		bt_guiji_retrun_main = (Button) findViewById(R.id.bt_guiji_retrun_main);
		ll_home_left = (RelativeLayout) findViewById(R.id.ll_home_left);

		ib_home_sms = (ImageButton) findViewById(R.id.ib_home_sms);
		ib_home_tongxun = (ImageButton) findViewById(R.id.ib_home_tongxun);
		ib_home_jxt = (ImageButton) findViewById(R.id.ib_home_jxt);
		ib_home_evaluate = (ImageButton) findViewById(R.id.ib_home_evaluate);
		ib_home_ctb = (ImageButton) findViewById(R.id.ib_home_ctb);
		ib_home_dzwl = (ImageButton) findViewById(R.id.ib_home_dzwl);
		ib_home_xb = (ImageButton) findViewById(R.id.ib_home_xb);
		ib_home_phb = (ImageButton) findViewById(R.id.ib_home_phb);
		ib_home_statistics = (ImageButton) findViewById(R.id.ib_home_statistics);
		show_home_itme = (LinearLayout) findViewById(R.id.show_home_itme);
		rl_onclick = (RelativeLayout) findViewById(R.id.rl_onclick);
		rl_onclick.setOnClickListener(this);

		bt_gj_cx.setOnClickListener(this);
		ib_home_gz.setOnClickListener(this);

		// 我的界面功能按钮
		bt_my.setOnClickListener(this);
		// 弹出窗口按钮
		ib_home_xiala.setOnClickListener(this);
		// 弹出菜单
		bt_add.setOnClickListener(this);
		// 实时模式
		ib_home_shishi.setOnClickListener(this);
		// 从轨迹功能返回主界面
		bt_guiji_retrun_main.setOnClickListener(this);
		// 待机模式
		ib_home_daiji.setOnClickListener(this);
		// 电子围栏按钮
		ib_home_dzwl.setOnClickListener(this);
		// 短信功能
		ib_home_sms.setOnClickListener(this);
		// 通讯信息
		ib_home_tongxun.setOnClickListener(this);
		// 家校通
		ib_home_jxt.setOnClickListener(this);
		// 测评
		ib_home_evaluate.setOnClickListener(this);
		// 错题本
		ib_home_ctb.setOnClickListener(this);
		// 熊币
		ib_home_xb.setOnClickListener(this);
		// 排行
		ib_home_phb.setOnClickListener(this);
		// 统计清单
		ib_home_statistics.setOnClickListener(this);
		lk_home_nz.setOnClickListener(this);
		bt_guiji_retrun_main.setOnClickListener(this);
		ib_home_gj.setOnClickListener(this);
	}

	/**
	 * Removes, in place, every later entry whose position equals an earlier one after rounding to
	 * six decimals, keeping the first; the same list is returned. j runs downward, so removing
	 * index j never shifts an index still to be compared. Example: 22.6166671 and 22.6166674 both
	 * format as 22.616667, so the later entry is dropped, while 22.616667 and 22.616668 both stay.
	 */
	public List<DeviceLocation> removeDuplicate(List<DeviceLocation> list) {
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				DeviceLocation a = list.get(i);
				DeviceLocation b = list.get(j);
				// Six fixed decimals is one millionth of a degree, about 0.11 m of latitude, so
				// points closer than that usually count as the same.
				DecimalFormat df = new DecimalFormat("###.000000");
				double lat = a.getLatitude();
				double lon = a.getLongitude();
				double a1 = Double.parseDouble(df.format(lat));
				double a2 = Double.parseDouble(df.format(lon));
				double lata = b.getLatitude();
				double lona = b.getLongitude();
				double b1 = Double.parseDouble(df.format(lata));
				double b2 = Double.parseDouble(df.format(lona));
				if (a1 == b1 && a2 == b2)
				// 删除重复的位置
				{
					list.remove(j);
				}
			}
		}
		return list;
	}

	@Override
	public void change(int progress) {

	}

	/**
	 * Stops the updates started in activate and drops the manager, so a later activate creates a
	 * new one.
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

	/**
	 * Returns null for marker_start; every other marker gets the show_map_location layout filled
	 * by render.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		View infoContent = null;
		if (marker != marker_start) {
			infoContent = getLayoutInflater().inflate(
					R.layout.show_map_location, null);
			render(marker, infoContent);
		}
		return infoContent;
	}

	/**
	 * Called by handler messages 5, 6 and 7 with the last reply, the first history point and the
	 * last history point.
	 */
	protected void showMarkerInfo(DeviceLocation devLocation2) {
		int type = devLocation2.getLocationType();
	}

	/**
	 * Fills the info-window layout for any marker except marker_start. Battery, location type and
	 * time come from the last location reply, not from the marker, so history markers show the
	 * current device's values; only the description comes from the marker's snippet.
	 */
	public void render(Marker marker, View view) {
		if (marker != marker_start) {
			TextView baby_time = ((TextView) view
					.findViewById(R.id.tv_dingwei_time));
			TextView baby_content = ((TextView) view
					.findViewById(R.id.et_dingwei_juti));
			TextView dianliang = ((TextView) view
					.findViewById(R.id.dianliang_bfb));
			TextView bohao = ((TextView) view.findViewById(R.id.tv_dingwei_bohao));
			TextView tv_show_location_type = ((TextView) view
					.findViewById(R.id.tv_show_location_type));
			// 电量
			dianliang.setText("电量" + batteryLevel + "%");
			// 描述
			String snippet = marker.getSnippet();

			baby_content.setText(snippet);
			// 定位类型
			if (mLocationType == 0) {
				// Type 0 is labelled GPS; 1, 2 and any other value all get the base-station label.
				tv_show_location_type.setText("GPS定位");
			} else if (mLocationType == 1) {
				tv_show_location_type.setText("基站定位");
			} else if (mLocationType == 2) {
				tv_show_location_type.setText("基站定位");
			} else {
				tv_show_location_type.setText("基站定位");
			}

			// Reads devInfo's SIM number when the button is clicked, not when the window is
			// rendered; an empty number only shows a toast.
			bohao.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String phone = devInfo.getSimNum();
					if (TextUtils.isEmpty(phone)) {
						Toast.makeText(getApplicationContext(), "没有设置SIM号码.",
								Toast.LENGTH_LONG).show();
					} else {
						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + phone));
						startActivity(intent);
					}

				}
			});

			// The time comes from devLocation, so render needs a location reply to have arrived
			// first.
			String time = devLocation.getDate();
			baby_time.setText(devLocation.getDate());
		}
	}

	/**
	 * Returning null makes AMap use its own window frame and ask getInfoContents for the inside.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {

	}

	/**
	 * Toggle for onMarkerClick: false means the next click hides markLocation's info window, true
	 * means the next click shows it and dispatches.
	 */
	private boolean onClickMarker = false;

	/**
	 * Clicks alternate: the first hides markLocation's info window, the second shows it again and
	 * posts 5 for the device or tracking marker, 6 for marker_start or 7 for marker_end. It acts
	 * on markLocation whichever marker was clicked, and returning true tells AMap the click is
	 * handled.
	 */
	@Override
	public boolean onMarkerClick(Marker myMarker) {
		if (!onClickMarker) {
			markLocation.hideInfoWindow();
			onClickMarker = true;
		} else {
			markLocation.showInfoWindow();
			onClickMarker = false;
			if (myMarker.equals(markLocation)
					|| myMarker.equals(trackMarker)) {
				handler.sendEmptyMessage(5);
			} else if (myMarker.equals(marker_start)) {
				handler.sendEmptyMessage(6);
			} else if (myMarker.equals(marker_end)) {
				handler.sendEmptyMessage(7);
			}
		}
		return true;
	}

	/**
	 * Last zoom reported by onCameraChange; changeCamera sets it to 12 while isFirstGen is set,
	 * and the next camera move overwrites it.
	 */
	private float mZoom = 15;

	/**
	 * Animates over 1000 ms; every caller passes a null callback. Used for all moves to a device
	 * or default position.
	 */
	private void changeCamera(CameraUpdate update,
			CancelableCallback callback) {
		if (isFirstGen) {
			mZoom = 12;
		}
		aMap.animateCamera(update, 1000, callback);
	}

	/**
	 * Same 1000 ms animation, without touching mZoom.
	 */
	private void changeCameraMove(CameraUpdate update,
			CancelableCallback callback) {
		aMap.animateCamera(update, 1000, callback);
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		mZoom = position.zoom;
	}

	/**
	 * Starts true and is cleared once by onCameraChangeFinish; no method in this class sets it
	 * back.
	 */
	private boolean needTishi = true;

	/**
	 * Runs after each camera move. During tracking it checks whether the device lies inside the
	 * visible bounds and whether this phone's position equals one of the trail points; when the
	 * device is visible and the phone's point is not among them, needTishi is cleared. mLocation
	 * must be non-null whenever gzFlag is set and devLocation exists.
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition poisition) {
		if (aMap != null) {
			VisibleRegion visibleRegion = aMap.getProjection()
					.getVisibleRegion();
			LatLngBounds latLngBounds = visibleRegion.latLngBounds;
			if (devLocation != null && gzFlag) {
				double lon = devLocation.getLongitude();
				double lat = devLocation.getLatitude();
				LatLng la = new LatLng(lat, lon);
				boolean isContain = latLngBounds.contains(la);
				boolean ismy = latlngList.contains(new LatLng(mLocation
						.getLatitude(), mLocation.getLongitude()));
				if (isContain && !ismy && needTishi) {
					needTishi = false;
				}
			}
		}
	}

	/**
	 * Each button that needs a device checks devInfo first and only shows a toast when it is null.
	 * Several started activities get arg, the selected position in listDevices, and several
	 * buttons clear MyApplication's manage flag, which onResume reads.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_my:
			// 我的页面
			Intent intent10 = new Intent(this.getApplicationContext(),
					HomeMyInfoActivity.class);
			startActivity(intent10);
			break;
		// 从轨迹界面返回主界面，并停止画轨迹
		case R.id.bt_guiji_retrun_main:
			// Leaves trajectory mode: stops the trail Runnable, clears enterGJ so location replies
			// update the map again, restores the main buttons and requests a fresh position.
			// dispatchKeyEvent repeats the same steps for the Back key, so both must change
			// together.
			fanhuizhi = 0;
			timer_guiij.removeCallbacks(runnable);
			MyApplication.getInstance().setEnterGJ(false);
			bt_add.setVisibility(View.VISIBLE);
			show_guiji.setVisibility(View.INVISIBLE);
			show_title.setVisibility(View.VISIBLE);
			bt_guiji_retrun_main.setVisibility(View.INVISIBLE);
			bt_my.setVisibility(View.VISIBLE);
			ib_home_shishi.setVisibility(View.VISIBLE);
			ib_home_daiji.setVisibility(View.VISIBLE);
			ib_home_gz.setVisibility(View.VISIBLE);
			ib_home_dzwl.setVisibility(View.VISIBLE);
			show_home_itme.setVisibility(View.VISIBLE);
			bt_gj_cx.setVisibility(View.INVISIBLE);
			ll_home_left.setVisibility(View.VISIBLE);
			ib_home_gj.setVisibility(View.VISIBLE);
			if (devInfo != null) {
				ProgressUtil.show("正在获取设备位置....", true, new CancleListener() {
					@Override
					public void cancleCallBack() {
					}
				});
				locFlg = true;
				gzClick = false;
				String command = Command.getDeviceLocationCommand(
						devInfo.getId(), 1, 1);
				SendCommand.getInstance().send(command, adapter);
			}
			break;
		// 最右上角
		case R.id.bt_add:
			// 弹出菜单
			showPopupWindow();
			break;
		// The history query button is visible only in trajectory mode and is disabled after an
		// empty history reply.
		case R.id.bt_gj_cx:
			if (devInfo != null) {
				MyApplication.getInstance().setManage(false);
				Intent intent1 = new Intent(getApplicationContext(),
						GJDemandActivity.class);
				intent1.putExtra("arg", arg);
				startActivity(intent1);
			} else {
				Toast.makeText(getApplicationContext(), "查询不到设备，不能进入轨迹查询界面",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rl_onclick:
			Toast.makeText(this, "被点击了", Toast.LENGTH_SHORT).show();
			break;
		case R.id.ib_home_xiala:
			// 手表窗口
			if (devInfo != null) {
				showUserPopupWindow();
			} else {
				Toast.makeText(getApplicationContext(), "暂时没有设备",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.lk_home_nz:
			// 闹铃模式
			if (devInfo != null) {
				Intent intent20 = new Intent(getApplicationContext(),
						NaoZhongActivity.class);
				intent20.putExtra("arg", arg);
				startActivity(intent20);
			} else {
				Toast.makeText(getApplicationContext(), "查询不到设备，不能进入闹钟设置界面",
						Toast.LENGTH_SHORT).show();
			}
			break;
		// 点击本窗口跳转实时模式
		case R.id.ib_home_shishi:
			// Real-time mode: sends work type 1 with 60 and sets flag 1, so the reply (message 101
			// or 102) is reported as real-time. The two request flags are set true just above
			// their check, so every click disables the button at once and schedules RealTime for
			// 30 * 10 = 300 seconds, after which message 200 re-enables it.
			if (devInfo != null) {
				ProgressUtil.show("正在设置实时模式....", true, new CancleListener() {
					@Override
					public void cancleCallBack() {
					}
				});
				flag = 1;
				ss_click = true;
				realTimeRequested = true;
				realTimeSent = true;
				standbyRequested = false;
				String type1 = Command.SettingWorkType(devInfo.getId(), 1, 60);
				SendCommand.getInstance().send(type1, adapter);
				ib_home_daiji.setEnabled(true);

				if (realTimeRequested && realTimeSent) {
					ib_home_shishi.setEnabled(false);
					realTimeRequested = false;
					realTimeSent = false;
					startTask_SS(devInfo.getId(), 30 * 10);
				}
			} else {
				Toast.makeText(getApplicationContext(), "查询不到设备，不能设置实时模式",
						Toast.LENGTH_SHORT).show();
			}
			break;
		// Standby: sends work type 4 with 3600 and sets flag 3. standbyRequested is set just
		// before its check, so every click disables standby, enables real-time and schedules Close
		// for 5 * 60 = 300 seconds, after which message 202 re-enables both.
		case R.id.ib_home_daiji:
			// 点击本窗口跳转设置待机
			if (devInfo != null) {
				ProgressUtil.show("正在设置待机模式....", true, new CancleListener() {
					@Override
					public void cancleCallBack() {
					}
				});
				close_click = true;
				flag = 3;
				standbyRequested = true;
				String type3 = Command.SettingWorkType(devInfo.getId(), 4, 3600);
				SendCommand.getInstance().send(type3, adapter);
				if (standbyRequested) {
					ib_home_daiji.setEnabled(false);
					standbyRequested = false;
					ib_home_shishi.setEnabled(true);
					startTask_Close(devInfo.getId(), 5 * 60);
				}
			} else {
				Toast.makeText(getApplicationContext(), "查询不到设备，不能设置待机模式",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ib_home_gz:
			// 点击本窗口设备跟踪功能
			if (devInfo != null) {

				// gzClick toggles tracking. Turning it off clears the flag before the request, so
				// the reply is accepted and redrawn as the normal marker; turning it on draws the
				// tracking view, and setting gzClick afterwards makes both location callbacks drop
				// replies until it is cleared.
				if (gzClick) {
					gzClick = false;
					locFlg = true;
					String command = Command.getDeviceLocationCommand(
							devInfo.getId(), 1, 1);
					SendCommand.getInstance().send(command, adapter);
				} else {
					startGenZong();
					gzClick = true;
				}
			} else {
				Toast.makeText(getApplicationContext(), "查询不到设备，不能进入跟踪界面",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ib_home_gj:
			// enterGJ is set even when no device is selected, which stops location replies from
			// moving the marker until the flag is cleared.
			MyApplication.getInstance().setEnterGJ(true);
			MyApplication.getInstance().setManage(false);
			if (devInfo != null) {
				// fanhuizhi 1 tells dispatchKeyEvent that Back should leave trajectory mode
				// instead of offering to quit.
				fanhuizhi = 1;
				show_home_itme.setVisibility(View.INVISIBLE);
				bt_add.setVisibility(View.INVISIBLE);
				show_guiji.setVisibility(View.VISIBLE);
				show_title.setVisibility(View.INVISIBLE);
				bt_guiji_retrun_main.setVisibility(View.VISIBLE);
				bt_my.setVisibility(View.INVISIBLE);
				ib_home_shishi.setVisibility(View.INVISIBLE);
				ib_home_daiji.setVisibility(View.INVISIBLE);
				ib_home_gz.setVisibility(View.INVISIBLE);
				ib_home_dzwl.setVisibility(View.INVISIBLE);
				bt_gj_cx.setVisibility(View.VISIBLE);
				ll_home_left.setVisibility(View.INVISIBLE);
				ib_home_gj.setVisibility(View.INVISIBLE);
				// 开始时间与结束时间
				DialogUtil.newInstance().getDialog(this, new DateChange() {
					@Override
					public void dateSet(String startTime, String endTime) {
						System.out.println("开始时间: " + startTime + "结束时间: "
								+ endTime);
						// Every space and colon becomes a dash before the times go into the
						// history command, so a value shaped like "d t:m" is sent as "d-t-m".
						String s = startTime.replace(" ", "-").replace(":", "-");
						String s1 = endTime.replace(" ", "-").replace(":", "-");
						if (devInfo != null) {
							Database.setActivity(MainActivity.this);
							ProgressUtil.show("加载中..", true,
									new CancleListener() {
										@Override
										public void cancleCallBack() {
										}
									});
							String msg = Command.getDeviceHistroyLocation(
									devInfo.getId(), s, s1);
							SendCommand.getInstance().send(msg, adapter);
							isFirstGuiji = true;
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(getApplicationContext(),
											"没有设备可以查询", Toast.LENGTH_SHORT)
											.show();
								}
							});
						}
					}
				});
			} else {
				Toast.makeText(getApplicationContext(), "查询不到设备，不能进入轨迹查询界面",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ib_home_dzwl:
			if (devInfo != null) {
				Intent intent21 = new Intent(getApplicationContext(),
						ElectronicPenActivity.class);
				intent21.putExtra("arg", arg);
				startActivity(intent21);
			} else {
				Toast.makeText(getApplicationContext(), "查询不到设备，不能进入电子围栏界面",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ib_home_sms:
			// Opening messages clears the static news flag, so onResume shows the plain icon
			// again.
			news = 0;
			ib_home_sms.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.cw_sms));
			MyApplication.getInstance().setManage(false);
			if (devInfo != null) {
				Intent intent1 = new Intent(getApplicationContext(),
						SMSActivity.class);
				intent1.putExtra("arg", arg);
				intent1.putExtra("devid", devInfo.getId());
				startActivity(intent1);
			} else {
				Toast.makeText(getApplicationContext(), "查询不到设备，不能进入短消息界面",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ib_home_tongxun:
			MyApplication.getInstance().setManage(false);
			if (devInfo != null) {
				Intent intent2 = new Intent(getApplicationContext(),
						CommunicationMessageActivity.class);
				intent2.putExtra("devId", devInfo.getId());
				intent2.putExtra("arg", arg);
				startActivity(intent2);
			} else {
				Toast.makeText(getApplicationContext(), "查询不到设备，不能进入通讯信息界面",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ib_home_jxt:
			MyApplication.getInstance().setManage(false);
			if (devInfo != null) {
				ib_home_jxt.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.cw_jiaxiaotong));
				Intent intent3 = new Intent(getApplicationContext(),
						FamiliesSchoolConnectionActivity.class);
				intent3.putExtra("arg", arg);
				startActivity(intent3);
			} else {
				Toast.makeText(getApplicationContext(), "查询不到设备，不能进入家校通界面",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ib_home_ctb:
			MyApplication.getInstance().setManage(false);
			if (devInfo != null) {
				Intent intent24 = new Intent(getApplicationContext(),
						CTBActivity.class);
				startActivity(intent24);
			} else {
				Toast.makeText(getApplicationContext(), "查询不到设备，不能进入错题本界面",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ib_home_evaluate:
			Intent intent23 = new Intent(getApplicationContext(),
					EvaluateActivity.class);
			startActivity(intent23);
			break;
		case R.id.ib_home_xb:
			MyApplication.getInstance().setManage(false);
			if (devInfo != null) {
				Intent intent5 = new Intent(getApplicationContext(),
						PayActivity.class);
				startActivity(intent5);
			} else {
				Toast.makeText(getApplicationContext(), "查询不到设备，不能进入熊币界面",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ib_home_phb:
			MyApplication.getInstance().setManage(false);
			if (devInfo != null) {
				Intent intent6 = new Intent(getApplicationContext(),
						RankingActivity.class);
				intent6.putExtra("arg", arg);
				startActivity(intent6);
			} else {
				Toast.makeText(getApplicationContext(), "查询不到设备，不能进入排行榜界面",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ib_home_statistics:
			MyApplication.getInstance().setManage(false);
			if (devInfo != null) {
				Intent intent22 = new Intent(getApplicationContext(),
						StatisticsActivity.class);
				startActivity(intent22);
			} else {
				Toast.makeText(getApplicationContext(), "查询不到设备，不能进入统计界面",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/** 弹出设备列表 */
	private void showUserPopupWindow() {
		// Lists listDevices in a drop-down under ib_home_xiala. While the name label is still
		// empty it first shows the first device's owner and requests a position for dev_id.
		// Picking an item makes it the selected device and requests its position; the reply is
		// then matched by the stored lowercase id.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.user_pop_window, null);
		lv_show_user_name = (ListView) contentView
				.findViewById(R.id.lv_show_user_name);
		// listDevices must be non-empty here, since the adapter and the get(0) below read it.
		userAdapter = new UserAdapater(getApplicationContext(), listDevices);
		// 还没有显示设备名时，显示第一个设备并获取位置
		if (tv_show_yonghu_name.getText().length() == 0) {
			tv_show_yonghu_name.setText(listDevices.get(0).getOwnerName());
			gzFlag = false;
			locFlg = true;
			gzClick = false;
			String command = Command.getDeviceLocationCommand(dev_id, 1, 1);
			SendCommand.getInstance().send(command, adapter);
		}
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		lv_show_user_name.setAdapter(userAdapter);
		// Sized from the screen: on a 1080 x 1920 display the window is 360 x 384 pixels.
		popupWindow = new PopupWindow(contentView, width / 3, height / 5);
		popupWindow.setOutsideTouchable(true);
		// setOutsideTouchable only dismisses the window on outside touches when a background is
		// set, hence the empty BitmapDrawable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setContentView(contentView);
		popupWindow.showAsDropDown(ib_home_xiala, -60, 5);
		lv_show_user_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// clickItem stays true from now on, so every later location reply goes through the
				// stored-id branch.
				clickItem = true;
				// arg and currentPos both hold the list position: arg is passed to other
				// activities, currentPos is read by handler message 3.
				arg = position;
				if (listDevices != null && listDevices.size() > 0) {
					DeviceListInfo info = listDevices.get(position);
					if (info != null) {
						devInfo = info;
						String mId = devInfo.getId();
						dev_id = devInfo.getId();
						mId = mId.toLowerCase();
						// Stored lowercase because the callbacks pad this value and compare it
						// with the reply id.
						MyApplication.getInstance().setDevLocationId(mId);
					}
					currentPos = position;
					gzFlag = false;
					locFlg = true;
					gzClick = false;
					ProgressUtil.show("正在获取设备位置....", true, new CancleListener() {
						@Override
						public void cancleCallBack() {
						}
					});
					String command = Command.getDeviceLocationCommand(dev_id, 1, 1);
					SendCommand.getInstance().send(command, adapter);
				}
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
	}

	/** 右上角弹出菜单 */
	private void showPopupWindow() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.pop_window, null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		WindowManager wm = getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		popupWindow.showAsDropDown(bt_add, -width / 5, 35);
		TextView tv_watch_manage = (TextView) contentView
				.findViewById(R.id.tv_watch_manage);
		TextView tv_pinless_watch = (TextView) contentView
				.findViewById(R.id.tv_pinless_watch);
		TextView tv_show_tools = (TextView) contentView
				.findViewById(R.id.tv_show_tools);
		tv_pinless_watch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				MyApplication.getInstance().setManage(true);
				Message msg = handler.obtainMessage();
				msg.what = 100;
				handler.sendMessage(msg);
			}
		});
		tv_watch_manage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication.getInstance().setManage(true);
				if (devInfo != null) {
					popupWindow.dismiss();
					startActivity(new Intent(getApplicationContext(),
							WatchManageActivity.class));
				} else {
					Toast.makeText(getApplicationContext(), "未查询到设备",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		tv_show_tools.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication.getInstance().setManage(false);
				if (devInfo == null) {
					Toast.makeText(getApplicationContext(), "查询不到设备，不能进入工具箱界面",
							Toast.LENGTH_SHORT).show();
				} else {
					popupWindow.dismiss();
					Intent intent = new Intent(getApplicationContext(),
							AToolsActivity.class);
					intent.putExtra("arg", arg);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Draws a plain marker without title or snippet; handler 2 and showAlert use the
	 * DeviceLocation overload instead. Clearing first removes every earlier marker and line.
	 */
	public void setLocation(double lat, double lon) {
		if (aMap != null) {
			aMap.clear();
			// status 0 picks cw_dingwei_lx and anything else cw_dingwei_icon; in both cases the
			// camera goes to zoom 18, tilt 0, bearing 30.
			if (status == 0) {
				aMap.addMarker(new MarkerOptions().position(
						new LatLng(lat, lon)).icon(
						BitmapDescriptorFactory.fromResource(R.drawable.cw_dingwei_lx)));
				changeCamera(CameraUpdateFactory
						.newCameraPosition(new CameraPosition(new LatLng(lat, lon),
								18, 0, 30)), null);
			} else {
				aMap.addMarker(new MarkerOptions().position(
						new LatLng(lat, lon)).icon(
						BitmapDescriptorFactory
								.fromResource(R.drawable.cw_dingwei_icon)));
				changeCamera(CameraUpdateFactory
						.newCameraPosition(new CameraPosition(new LatLng(lat, lon),
								18, 0, 30)), null);
			}
		}
	}

	/**
	 * Marker of the last device position drawn by setLocation(DeviceLocation); onMarkerClick acts
	 * on it.
	 */
	Marker markLocation = null;
	/**
	 * Set by stopGenZong and cleared by startGenZong; changeCamera reads it.
	 */
	private boolean isFirstGen = false;
	private boolean isgenZong = true;
	/**
	 * True while the tracking view from the tracking button is shown; both location callbacks
	 * ignore replies while it is set.
	 */
	private boolean gzClick = false;

	/**
	 * Does nothing until both a reply and a selected device exist. The marker is titled with the
	 * owner name and carries the location description, and showInfoWindow opens it at once through
	 * getInfoContents and render.
	 */
	public void setLocation(DeviceLocation devLocation) {
		if (devLocation != null && devInfo != null) {
			double locLat1 = devLocation.getLatitude();
			double locLon1 = devLocation.getLongitude();
			if (aMap != null) {
				aMap.clear();
				if (status == 0) {
					markLocation = aMap.addMarker(new MarkerOptions()
							.title(devInfo.getOwnerName())
							.position(new LatLng(locLat1, locLon1))
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.cw_dingwei_lx))
							.snippet(devLocation.getLocationDes()).draggable(true));
					markLocation.showInfoWindow();
					changeCamera(CameraUpdateFactory
							.newCameraPosition(new CameraPosition(new LatLng(locLat1,
									locLon1), 18, 0, 30)), null);
				} else {
					markLocation = aMap.addMarker(new MarkerOptions()
							.title(devInfo.getOwnerName())
							.position(new LatLng(locLat1, locLon1))
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.cw_dingwei_icon))
							.snippet(devLocation.getLocationDes()).draggable(true));
					markLocation.showInfoWindow();
					changeCamera(CameraUpdateFactory
							.newCameraPosition(new CameraPosition(new LatLng(locLat1,
									locLon1), 18, 0, 30)), null);
				}
			}
		}
	}

	private boolean isFirstGuiji = true;

	/**
	 * Clears the map and animates to lat at zoom 18 without placing a marker; onCreate uses it for
	 * defatulLat.
	 */
	public void setDefaultLocation(LatLng lat) {
		aMap.clear();
		changeCamera(
				CameraUpdateFactory.newCameraPosition(new CameraPosition(lat, 18,
						0, 30)), null);
	}

	/**
	 * Set and cleared inside the same click handler, so they are false between clicks.
	 */
	private boolean realTimeRequested = false;
	private boolean realTimeSent = false;
	private boolean standbyRequested = false;

	/**
	 * Cancels everything scheduled on the shared static timer, whichever instance scheduled it,
	 * and drops the reference so the next start creates a new Timer.
	 */
	public static void stopTask() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	public static void stopSSTask() {
		if (timer_ss != null) {
			timer_ss.cancel();
		}
		timer_ss = null;
	}

	/**
	 * Replaces any pending timeout with RealTime for devid after time seconds, on a daemon Timer
	 * thread. The delay is time * 1000 in int arithmetic, so values above 2,147,483 seconds would
	 * overflow.
	 */
	public void startTask_SS(String devid, int time) {
		if (devInfo != null) {
			stopTask();
			timer = new Timer(true);
			RealTime realTime = new RealTime(devid);
			Log.d("YEYEWU", "devid=" + realTime.getDevId());
			timer.schedule(realTime, time * 1000);
		}
	}

	/**
	 * Does not call stopTask first, so a task already on the old Timer still fires; the field then
	 * refers only to the new Timer.
	 */
	public void startTask_SD(String devid, int time) {
		if (devInfo != null) {
			timer = new Timer(true);
			SD sd = new SD(devid);
			timer.schedule(sd, time * 1000);
		}
	}

	public void startTask_Close(String devid, int time) {
		if (devInfo != null) {
			stopTask();
			timer = new Timer(true);
			Close close = new Close(devid);
			timer.schedule(close, time * 1000);
		}
	}

	/**
	 * Schedules one MyTask position request after time seconds on a fresh Timer, without
	 * cancelling the previous one; showAlert passes 60.
	 */
	public void startTask_GZ(int time) {
		if (devInfo != null) {
			timer = new Timer(true);
			timer.schedule(new MyTask(), time * 1000);
		}
	}

	public void setListener(DevListener lis) {
		listener = lis;
	}

	/**
	 * Nothing is drawn until a matching location reply has set devLoc. The device marker uses hue 240,
	 * which is blue, and the own-position marker uses hue 0, which is red. The distance and
	 * connecting line are added only once this phone has a fix in mLocation.
	 */
	public void startGenZong() {
		if (devLoc == null) {
			return;
		}
		isFirstGen = false;
		// Clearing removes markLocation and any earlier tracking line and markers, so each call
		// redraws the whole view.
		aMap.clear();
		System.out.println("  开始 ----- 跟踪......");
		trackMarker = aMap.addMarker(new MarkerOptions().position(devLoc)
				.title(devInfo.getOwnerName())
				.icon(BitmapDescriptorFactory.defaultMarker(240))
				.snippet(" \n" + "纬度:" + devLoc.latitude + " \n" + "经度:" + devLoc.longitude));
		trackMarker.showInfoWindow();
		if (mLocation != null) {
			// AMapUtils.calculateLineDistance returns straight-line metres as a float, shown
			// unrounded in the snippet.
			float distance = AMapUtils.calculateLineDistance(devLoc, new LatLng(
					mLocation.getLatitude(), mLocation.getLongitude()));
			distanceMarker = aMap.addMarker(new MarkerOptions().position(
					new LatLng(mLocation.getLatitude(), mLocation.getLongitude()))
					.icon(BitmapDescriptorFactory.defaultMarker(0)).title("我的位置")
					.snippet("距离设备:" + distance + "米"));
			distanceMarker.showInfoWindow();
			changeCamera(CameraUpdateFactory
					.newCameraPosition(new CameraPosition(devLoc, 18, 0, 30)), null);
			PolylineOptions polylineOptions = new PolylineOptions().add(devLoc,
					new LatLng(mLocation.getLatitude(), mLocation.getLongitude()))
					.color(Color.rgb(9, 129, 240)).width(4);
			aMap.addPolyline(polylineOptions);
		}
	}

	/**
	 * Tracking updates handled by message 2 since the last continue in showAlert; the prompt
	 * appears once it has reached 5.
	 */
	private int genzCount = 0;
	/**
	 * Main-thread Handler that runs the trail Runnable; removeCallbacks on it stops the animation.
	 */
	public Handler timer_guiij = new Handler();

	/**
	 * Runs on the Timer thread and only sends a command; gzClick is cleared here so the location
	 * callbacks accept the reply.
	 */
	public class MyTask extends TimerTask {

		@Override
		public void run() {
			System.out.println("跟踪......");
			locFlg = true;
			gzClick = false;
			String command = Command.getDeviceLocationCommand(devInfo.getId(),
					1, 1);
			SendCommand.getInstance().send(command, adapter);
		}
	}

	/**
	 * Real-time timeout: clears devSS on the devInfo current at run time, which may be another
	 * device than devId if the selection changed, then lets handler message 200 reset the matching
	 * list entries and the buttons on the main thread.
	 */
	public class RealTime extends TimerTask {
		private String devId;

		public RealTime(String devId) {
			this.devId = devId;
		}

		public String getDevId() {
			return this.devId;
		}

		@Override
		public void run() {
			devInfo.setDevSS(false);
			Message msg = handler.obtainMessage();
			msg.what = 200;
			msg.obj = devId;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Same as RealTime, but reported as message 201.
	 */
	public class SD extends TimerTask {
		private String devId;

		public SD(String devid) {
			devId = devid;
		}

		public String getDevId() {
			return this.devId;
		}

		@Override
		public void run() {
			devInfo.setDevSS(false);
			Message msg = handler.obtainMessage();
			msg.what = 201;
			msg.obj = devId;
			handler.sendMessage(msg);
		}
	}

	// 关闭超时任务
	public class Close extends TimerTask {
		private String devId;

		public Close(String devid) {
			devId = devid;
		}

		public String getDevId() {
			return this.devId;
		}

		@Override
		public void run() {
			// Clears devColse rather than devSS and reports message 202, which re-enables both
			// mode buttons.
			devInfo.setDevColse(false);
			Message msg = handler.obtainMessage();
			msg.what = 202;
			msg.obj = devId;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Same value as the literal 1000 the location callbacks send with MyApplication's current
	 * device item.
	 */
	private static final int MSG_SET_DEVICE_ITEM = 1000;
	private static final int MSG_SET_DEVICE_ITEM_NULL = 1001;

	/**
	 * Main-thread dispatcher for every numbered message. Codes: 1 next trail step, 2 draw device
	 * or tracking view, 3 refresh selected device and name, 4 start trail, 5 to 7 marker info, 50
	 * and 51 icons, 52 to 60 and 33 notification flags, 100 binding screen, 101 and 102 mode
	 * reply, 200 to 202 mode timeouts, 400 user icon, 1000 device item.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			System.out.println("uuuuuuu");
			if (what == MSG_SET_DEVICE_ITEM) {
				System.out.println("进入MSG_SET_DEVICE_ITEM了--------");
				DeviceListInfo dev = (DeviceListInfo) msg.obj;
				// msg.obj is null when MyApplication had no current item, and devInfo then stays
				// as it is.
				if (dev != null) {
					devInfo = dev;
				}
				System.out.println("id-----" + devInfo.getId());
				// devSS is tested before devColse: real-time state disables the real-time button,
				// standby state disables the standby button, and neither state enables both.
				if (devInfo.getDevSS()) {
					System.out.println("id-----" + devInfo.getId());
					ib_home_daiji.setEnabled(true);
					ib_home_shishi.setEnabled(false);
					ib_home_shishi.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.lk_ss_tm));
					ib_home_daiji.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.lk_home_dj));
				} else if (devInfo.getDevColse()) {
					ib_home_daiji.setEnabled(false);
					ib_home_shishi.setEnabled(true);
					ib_home_shishi.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.lk_home_ss));
				} else {
					ib_home_daiji.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.lk_home_dj));
					ib_home_shishi.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.lk_home_ss));
					ib_home_daiji.setEnabled(true);
					ib_home_shishi.setEnabled(true);
				}
				if (devInfo != null) {
					tv_show_yonghu_name.setText(devInfo.getOwnerName());
				}
			}
			// Messages 6 and 7 read the first and last history entries, so locList must be
			// non-empty when marker_start or marker_end is clicked.
			if(what == 6){
				showMarkerInfo(locList.get(0));
			}
			if(what == 7){
				showMarkerInfo(locList.get(locList.size() -1));
			}
			// Reposting the Runnable through a message lets other queued messages run between
			// trail steps.
			if (what == 1) {
				timer_guiij.postDelayed(runnable, 1);
			} else if (what == 2) {
				System.out.println("进入2了--------");
				// Example after continue (genzCount 0): updates one to five raise it to 5; the
				// sixth finds 5, clears gzFlag and shows the prompt, and is still drawn by
				// startGenZong.
				if (gzFlag) {
					if (genzCount >= 5) {
						gzFlag = false;
						showAlert();
					}
					genzCount++;
					startGenZong();
				} else {
					setLocation(devLocation);
				}
			} else if (what == 3) {
				// Takes devInfo from listDevices at currentPos, overwriting any devInfo set by a
				// location reply; the message icon switches to new when this device's lowercase id
				// equals the id stored by message 60.
				userAdapter = new UserAdapater(getApplicationContext(),
						listDevices);

				if (listDevices != null && listDevices.size() != 0) {
					DeviceListInfo info = listDevices.get(currentPos);
					if (info != null) {
						devInfo = info;
						String devid = devInfo.getId();
						String new_id = devid.toLowerCase();
						String id = MyApplication.getInstance().getSh_sms();
						if (new_id.equals(id)) {
							ib_home_sms.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.cw_new_sms));
						}
						devInfo.getOnline();
					}
					tv_show_yonghu_name.setText(info.getOwnerName());
					tv_show_yonghu_name.invalidate();
				} else {
					tv_show_yonghu_name.setText("无设备");
				}
			} else if (what == 4) {
				ProgressUtil.dismiss();
				// Reset before initGuiJiData so the new trail starts from its first point.
				progress = 1;
				bt_gj_cx.setEnabled(true);
				aMap.clear();
				initGuiJiData();
			} else if (what == 5) {
				showMarkerInfo(devLocation);
			} else if (what == 100) {
				Intent intent = new Intent(getApplicationContext(),
						BindingWatchActivity.class);
				intent.putExtra("arg", arg);
				startActivity(intent);
			}else if (what == 50) {
				news = 1;
				ib_home_sms.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.cw_new_sms));
            } else if (what == 51) {
            	ib_home_jxt.setBackgroundDrawable(getResources().getDrawable(
            			R.drawable.cw_new_jxt));
            }
            else if (what == 20) {
            	// 不做处理
            } else if (what == 101) {
				// flag says which button sent the request. Real-time and flag 2 poll the position
				// with task 15 s after success and then every 60 s; standby polls after 10 s and
				// then every 3 minutes (180000 ms). stopSSTask first cancels any earlier poll.
				if (flag == 1) {
					stopSSTask();
					ProgressUtil.dismiss();
					devInfo.setDevSS(true);
					devInfo.setDevColse(false);
					ib_home_shishi.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.lk_ss_tm));
					ib_home_daiji.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.lk_home_dj));
					Toast.makeText(getApplicationContext(), "实时跟踪模式成功",
							Toast.LENGTH_SHORT).show();
					// Unlike the one-shot timeouts this is not a daemon Timer; onDestroy stops it
					// through stopSSTask.
					timer_ss = new Timer();
					timer_ss.schedule(new task(), 1000 * 15, 1000 * 60);
				} else if (flag == 2) {
					stopSSTask();
					ProgressUtil.dismiss();
					devInfo.setDevSS(true);
					devInfo.setDevColse(false);
					ib_home_daiji
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.lk_home_dj));
					Toast.makeText(getApplicationContext(), "省电模式成功",
							Toast.LENGTH_SHORT).show();
					timer_ss = new Timer();
					timer_ss.schedule(new task(), 1000 * 15, 1000 * 60);
				} else if (flag == 3) {
					ProgressUtil.dismiss();
					stopSSTask();
					devInfo.setDevSS(false);
					devInfo.setDevColse(true);
					ib_home_daiji.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.lk_dj_tm));
					ib_home_shishi.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.lk_home_ss));
					Toast.makeText(getApplicationContext(), "待机模式成功",
							Toast.LENGTH_SHORT).show();
					timer_ss = new Timer();
					timer_ss.schedule(new task(), 1000 * 10, 1000 * 60 * 3);
				}
			} else if (what == 102) {
				if (flag == 1) {
					ProgressUtil.dismiss();
					Toast.makeText(getApplicationContext(), "实时模式失败",
							Toast.LENGTH_SHORT).show();
				} else if (flag == 2) {
					ProgressUtil.dismiss();
					Toast.makeText(getApplicationContext(), "省电模式失败",
							Toast.LENGTH_SHORT).show();
				} else if (flag == 3) {
					ProgressUtil.dismiss();
					Toast.makeText(getApplicationContext(), "待机模式失败",
							Toast.LENGTH_SHORT).show();
				}
			} else if (what == 200) {
				// The list is matched case-insensitively, so every entry for devId is reset, not
				// only the selected one.
				String devId = (String) msg.obj;
				List<DeviceListInfo> lis = listDevices;
				for (DeviceListInfo info : lis) {
					if (info.getId().equalsIgnoreCase(devId)) {
						info.setDevSS(false);
					}
				}
				ss_click = false;
				ib_home_shishi.setEnabled(true);
				ib_home_daiji.setEnabled(true);
				ib_home_shishi.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.lk_home_ss));
			} else if (what == 201) {
				String devId = (String) msg.obj;
				List<DeviceListInfo> lis = listDevices;
				for (DeviceListInfo info : lis) {
					if (info.getId().equalsIgnoreCase(devId)) {
						info.setDevSS(false);
					}
				}
				ss_click = false;
				// 置高亮
				ib_home_daiji.setEnabled(true);
				ib_home_shishi.setEnabled(true);
				ib_home_shishi.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.lk_home_ss));
			} else if (what == 202) {
				String devId = (String) msg.obj;
				List<DeviceListInfo> lis = listDevices;
				for (DeviceListInfo info : lis) {
					if (info.getId().equalsIgnoreCase(devId)) {
						info.setDevColse(false);
					}
				}
				close_click = false;
				ib_home_daiji.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.lk_home_dj));
				ib_home_daiji.setEnabled(true);
				ib_home_shishi.setEnabled(true);
			}else if(what == 52){
				MyApplication.getInstance().setSos(true);
			}else if(what == 53){
				MyApplication.getInstance().setWl(true);
			}else if(what == 54){
				MyApplication.getInstance().setDl(true);
			}else if(what == 55){
				MyApplication.getInstance().setTl(true);
			}else if(what == 56){
				String rz_friend_id = msg.getData().getString("id");
				MyApplication.getInstance().setReturn_sh(rz_friend_id);
			}else if(what == 57){
				MyApplication.getInstance().setNews(true);
			}else if(what == 58){
				MyApplication.getInstance().setInform(true);
			}else if(what == 59){
				MyApplication.getInstance().setHomework(true);
			}else if(what == 33){
				MyApplication.getInstance().setKq(true);
			}else if(what == 60){
				String return_friendId = msg.getData().getString("id");
				MyApplication.getInstance().setSh_sms(return_friendId);
			}else if(msg.what == 400){
				if(mSex == 0){
					iv_home_user_icon.setBackgroundResource(R.drawable.cw_main_icon);
				}else{
					iv_home_user_icon.setBackgroundResource(R.drawable.cw_main_icon_1);
				}
			}
		}
	};
	private static boolean ss_click = false;
	private static boolean close_click = false;

	private UserAdapater userAdapter;
	/**
	 * Index in listDevices of the selected device; reset to 0 on each device-list reply and set by
	 * item clicks.
	 */
	private int currentPos = 0;
	private String home_name;
	private String home_phone;
	private int home_age;
	private int home_sex;
	/**
	 * Selected list position, passed to other activities as the "arg" extra.
	 */
	private int arg = 0;
	private int mSex = 0;
	/**
	 * 1 while trajectory mode is shown; static, so it is shared across instances.
	 */
	private static int fanhuizhi;
	/**
	 * Id of the device last picked in the drop-down; only item clicks set it.
	 */
	private String dev_id;

	private DecommandAdapter mAdapter = new DecommandAdapter() {
	};

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Forwards to MapView, marks the screen active for reconnection, and hands madapter and then
	 * adapter to SocketResponseNio. The device list is refetched only when both the location and
	 * manage flags in MyApplication are set; the message icon is redrawn from the static news
	 * flag.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		onresume = false;
		SocketResponseNio.getInstance().setAdapter(madapter);
		SocketResponseNio.getInstance().setAdapter(adapter);
		if (MyApplication.getInstance().getLocation()) {
			if (MyApplication.getInstance().getManage()) {
				getDevList();
			}
		}
		if(news == 1){
			ib_home_sms.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.cw_new_sms));
		} else {
			ib_home_sms.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.cw_sms));
		}
	}

	/**
	 * onresume true means stopped; reconnection does nothing while it is set.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		onresume = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	/**
	 * Handles only the first Back key-down, ignoring auto-repeat. In trajectory mode Back returns
	 * to the main view and requests a position; otherwise a dialog asks before quitting.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			if (fanhuizhi == 1) {
				fanhuizhi = 0;
				timer_guiij.removeCallbacks(runnable);
				MyApplication.getInstance().setEnterGJ(false);
				ll_home_left.setVisibility(View.VISIBLE);
				bt_add.setVisibility(View.VISIBLE);
				show_guiji.setVisibility(View.INVISIBLE);
				show_title.setVisibility(View.VISIBLE);
				bt_guiji_retrun_main.setVisibility(View.INVISIBLE);
				bt_my.setVisibility(View.VISIBLE);
				show_home_itme.setVisibility(View.VISIBLE);
				ib_home_shishi.setVisibility(View.VISIBLE);
				ib_home_daiji.setVisibility(View.VISIBLE);
				ib_home_gz.setVisibility(View.VISIBLE);
				ib_home_dzwl.setVisibility(View.VISIBLE);
				bt_gj_cx.setVisibility(View.INVISIBLE);
				ib_home_gj.setVisibility(View.VISIBLE);
				if (devInfo != null) {
					ProgressUtil.show("正在获取设备位置....", true, new CancleListener() {
						@Override
						public void cancleCallBack() {
						}
					});
					locFlg = true;
					gzClick = false;
					String command = Command.getDeviceLocationCommand(
							devInfo.getId(), 1, 1);
					SendCommand.getInstance().send(command, adapter);
				}
				return true;
			}
			new AlertDialog.Builder(this).setTitle("确定退出应用么？")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// Quitting resets MyApplication's cached device, user and list data,
							// stops SocketService and deletes the MapLocation/xml cache on
							// external storage before finishing.
							MyApplication.getInstance().setExit(false);
							// Set first so socket failures during shutdown do not trigger
							// reconnection.
							onresume = true;
							MyApplication.getInstance().popAll();// 关闭所有Activity
							Intent serverIntent = new Intent(
									getApplicationContext(), SocketService.class);
							stopService(serverIntent);
							MyApplication.getInstance().setCurrentDevListInfo(
									null);
							MyApplication.getInstance().setDev(null);
							MyApplication.getInstance().setDevList(null);
							MyApplication.getInstance().setMyUser(null);
							MyApplication.getInstance().setUserList(null);
							Database.setActivity(null);
							Database.setLoading(false);
							String sdcardPath = Environment
									.getExternalStorageDirectory().getPath() + "/";
							String xmlPath = sdcardPath + "MapLocation/xml/";
							FileUtils.cleanCustomCache(xmlPath);
							ActivityManager am = (ActivityManager)
									getSystemService(Context.ACTIVITY_SERVICE);
							am.restartPackage(getPackageName());
							finish();
						}
					}).show();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Only the all-disconnected case is handled: getNetworkInfo may return null for a network type
	 * the device lacks, and null or disconnected both count as down. Regaining a network does
	 * nothing here.
	 */
	BroadcastReceiver netWorkChangeBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectMgr
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectMgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// 移动网络和WiFi都未连接
			if ((mobNetInfo == null || !mobNetInfo.isConnected())
					&& (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
				ProgressUtil.dismiss();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "网络未连接，数据获取失败！",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	};

	/**
	 * Converts a 0 to 255 brightness to the 0 to 1 window value: 128 gives about 0.502 and 255
	 * gives 1.0. Only the given Activity's window changes.
	 */
	private void setLight(Activity context, int brightness) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.screenBrightness = Float.valueOf(brightness)
				* (1f / 255f);
		context.getWindow().setAttributes(lp);
	}

	/**
	 * The location layer is disabled while aMap is still set, then the map is cleared and the
	 * MapView destroyed. The repeating poll timer is stopped, and each receiver is released
	 * through the context it was registered on.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("销毁地图");
		aMap.setMyLocationEnabled(false);
		aMap.clear();
		aMap = null;
		mMapView.onDestroy();
		stopSSTask();
		getApplicationContext().unregisterReceiver(netWorkChangeBroadcastReceiver);
		unregisterReceiver(receiveBroadCast);

	}

	public void destroy() {
		mMapView.onDestroy();
	}

	/**
	 * Last matched location reply; render, setLocation and onCameraChangeFinish read it.
	 */
	private DeviceLocation devLocation;
	/**
	 * Sorted device list from the last non-empty reply; static, so all instances and the handler
	 * share it.
	 */
	private static List<DeviceListInfo> listDevices;
	DevListener listener;
	/**
	 * Selected device; commands, tracking and most buttons use it, and handler messages 3 and 1000
	 * can replace it.
	 */
	private DeviceListInfo devInfo;
	private static MainActivity fragment = null;

	/**
	 * Lazily creates one shared instance with the constructor, checking again inside the lock so
	 * two threads cannot both create it.
	 */
	public static MainActivity newInstance() {
		if (fragment == null) {
			synchronized (MainActivity.class) {
				if (fragment == null) {
					fragment = new MainActivity();
				}
			}
		}
		return fragment;
	}

	/**
	 * MapView keeps its own state in the same Bundle, so the call must be forwarded.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	// 接口调用
	public interface DevListener {
		void setDevList(List<DeviceListInfo> list);
	}

	private boolean mAagainSend = false;

	/**
	 * Callback for every command this class sends and for socket state. Failures and timeouts run
	 * reconnection on the main thread, and a success after that sends a heartbeat and logs in
	 * once. Its position path mirrors madapter's but also clears MyApplication's location flag,
	 * and it receives the device list, user list and work-type replies.
	 */
	private DecommandAdapter adapter = new DecommandAdapter() {

		@Override
		public void onSocketSuccess() {
			super.onSocketSuccess();
			// reconnecting is set only by reconnection, so ordinary successes skip this; the
			// heartbeat goes before login, and clearing the flag keeps it to one round per
			// reconnect.
			if (reconnecting) {
				SendHeartPackage.sendPackage(adapter);
				FileUtils.login();
				reconnecting = false;
			}
		}

		@Override
		public void onSocketFailed() {
			super.onSocketFailed();
			// 重连功能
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
			// 重连功能
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					reconnection();
				}
			});

		}

		@Override
		public void onCrcError() {
			super.onCrcError();
		}

		@Override
		public void getDevcieLocation(DeviceLocation device) {
			List<DeviceLocation> locList = new ArrayList<DeviceLocation>();
			ProgressUtil.dismiss();
			if (!gzClick) {
				// Clearing the location flag stops onResume from refetching the device list until
				// the flag is set again.
				MyApplication.getInstance().setLocation(false);
				gzClick = false;
				if (device != null) {
					System.out.println("收到位置---------------B");
					String id = device.getId();
					// 进入轨迹不更新位置
					if(!MyApplication.getInstance().getEnterGJ()){
						if (clickItem) {
							String returnId = MyApplication.getInstance()
									.getDevLocationId();
							returnId = toHexString(returnId);
							// 和list中选中的ID是否匹配
							if (returnId.equals(id)) {
								double lat = device.getLatitude();
								double lon = device.getLongitude();
								Message msg = new Message();
								Bundle b = new Bundle();
								b.putDouble("lat", lat);
								b.putDouble("lon", lon);
								locLat = lat;
								locLon = lon;
								devLoc = new LatLng(locLat, locLon);
								devLocation = device;
								int battery = device.getBattery();
								batteryLevel = battery;
								int onlineType = device.getOnlineType();
								mOneLine = onlineType;
								int locationType = device.getLocationType();
								mLocationType = locationType;
								handler.sendEmptyMessage(3);

								String did = device.getId();
								int t = device.getOnlineType();
								status = t;
								Message msga = handler.obtainMessage();
								msga.what = 3;
								msga.obj = did;
								handler.sendMessage(msga);

								Message msg3 = handler.obtainMessage();
								DeviceListInfo deviceListInfo = MyApplication
										.getInstance().getCurrentDevListInfo();
								msg3.obj = deviceListInfo;
								msg3.what = 1000;
								handler.sendMessage(msg3);
								MyApplication.getInstance().setCurrentDevListInfo(
										null);

								msg.setData(b);
								msg.what = 2;
								handler.sendMessage(msg);
							}
						} else {
							String i = devInfo.getId();
							i = i.toLowerCase();

							String bb = device.getId();
							if (toHexString(i).equals(bb)) {
								double lat = device.getLatitude();
								double lon = device.getLongitude();
								Message msg = new Message();
								Bundle b = new Bundle();
								b.putDouble("lat", lat);
								b.putDouble("lon", lon);
								locLat = lat;
								locLon = lon;
								devLoc = new LatLng(locLat, locLon);
								devLocation = device;
								int battery = device.getBattery();
								batteryLevel = battery;
								int onlineType = device.getOnlineType();
								mOneLine = onlineType;
								int locationType = device.getLocationType();
								mLocationType = locationType;
								handler.sendEmptyMessage(3);

								String did = device.getId();
								int t = device.getOnlineType();
								status = t;
								Message msga = handler.obtainMessage();
								msga.what = 3;
								msga.obj = did;
								handler.sendMessage(msga);

								Message msg3 = handler.obtainMessage();
								DeviceListInfo deviceListInfo = MyApplication
										.getInstance().getCurrentDevListInfo();
								msg3.obj = deviceListInfo;
								msg3.what = 1000;
								handler.sendMessage(msg3);
								MyApplication.getInstance().setCurrentDevListInfo(
										null);

								msg.setData(b);
								msg.what = 2;
								handler.sendMessage(msg);
							}
						}
					}

					if (MyApplication.getInstance().getBangding()) {
						try {
							Thread.sleep(1000);
							String msg = Command.getGroupCommand("13");
							SendCommand.getInstance().send(msg, adapter);
							MyApplication.getInstance().setBangding(false);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					try {
						if (MyApplication.getInstance().getMyUser() == null) {
							Thread.sleep(1000);

							String msg = Command.getGroupCommand("13");
							SendCommand.getInstance().send(msg, adapter);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "获取位置失败",
									Toast.LENGTH_SHORT).show();
						}
					});

					if (MyApplication.getInstance().getBangding()) {
						try {
							Thread.sleep(1000);
							String msg = Command.getGroupCommand("13");
							SendCommand.getInstance().send(msg, adapter);
							MyApplication.getInstance().setBangding(false);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					try {
						if (MyApplication.getInstance().getMyUser() == null) {
							Thread.sleep(1000);
							String msg = Command.getGroupCommand("13");
							SendCommand.getInstance().send(msg, adapter);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Status and id ride in arg1 and obj, but message 3 reads neither and rebuilds from
		// listDevices as already held.
		@Override
		public void refreshDeviceList(String devId, int status) {
			Message msg = handler.obtainMessage();
			msg.what = 3;
			msg.arg1 = status;
			msg.obj = devId;
			handler.sendMessage(msg);
		}

		// A non-empty reply is sorted online-first, stored in MyApplication and its first entry
		// selected; after a one-second pause that device's position is requested and message 3
		// shows its name. An empty or null reply instead sends the user-list command when binding
		// is pending or no user is cached.
		@Override
		public void deviceList(List<DeviceListInfo> devTreeList) {
			ProgressUtil.dismiss();
			if (devTreeList != null && devTreeList.size() != 0) {
				listDevices = new ArrayList<DeviceListInfo>();
				listDevices = sortDev(devTreeList);
				MyApplication.getInstance().setDevList(listDevices);
				if (listDevices != null && listDevices.size() != 0) {
					DeviceListInfo info = listDevices.get(0);
					devInfo = info;
					locFlg = true;
					try {
						Thread.sleep(1000);
						ProgressUtil.show("正在获取设备位置....", true, new CancleListener() {
							@Override
							public void cancleCallBack() {
							}
						});
						gzClick = false;
						String command = Command.getDeviceLocationCommand(
								devInfo.getId(), 1, 1);
						SendCommand.getInstance().send(command, adapter);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				currentPos = 0;
				handler.sendEmptyMessage(3);
			} else {
				if (MyApplication.getInstance().getBangding()) {
					try {
						Thread.sleep(1000);
						String msg = Command.getGroupCommand("13");
						SendCommand.getInstance().send(msg, adapter);
						MyApplication.getInstance().setBangding(false);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				try {
					if (MyApplication.getInstance().getMyUser() == null) {
						Thread.sleep(1000);
						ProgressUtil.show("正在获取用户列表....", true, new CancleListener() {
							@Override
							public void cancleCallBack() {
							}
						});

						String msg = Command.getGroupCommand("13");
						SendCommand.getInstance().send(msg, adapter);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}

		/** 在线设备排在离线设备前面 */
		public List<DeviceListInfo> sortDev(List<DeviceListInfo> list) {
			// Stable split by getOnline(): 0 goes last, any other value first, each group in input
			// order. Example: A(0), B(1), C(0), D(2) becomes B, D, A, C. A null or empty list
			// gives a new empty list.
			List<DeviceListInfo> arrayOnLineList = new ArrayList<DeviceListInfo>();
			List<DeviceListInfo> arrayOffLineList = new ArrayList<DeviceListInfo>();

			if (list != null && list.size() != 0) {
				int size = list.size();
				DeviceListInfo dev;
				for (int i = 0; i < size; i++) {
					dev = list.get(i);
					int online = dev.getOnline();
					if (online == 0) {
						arrayOffLineList.add(dev);
					} else {
						arrayOnLineList.add(dev);
					}

				}
				arrayOnLineList.addAll(arrayOffLineList);
			}
			return arrayOnLineList;
		}

		// Caches the user and a de-duplicated friend list in MyApplication, copies the user's own
		// age, name, phone and sex into fields, then posts 400 so the icon matches mSex. A null
		// reply only dismisses the progress dialog.
		@Override
		public void getUserList(MyUserBean myUser) {
			ProgressUtil.dismiss();
			if (myUser != null) {
				MyUserBean my = myUser;
				MyApplication.getInstance().setMyUser(my);
				List<UserInfo> list = new ArrayList<UserInfo>();
				if (my != null) {
					List<UserInfo> friendList = my.getFriendList();
					if (friendList != null) {
						list.addAll(friendList);
					}
				}

				// 获取用户对象
				UserInfo userInfo = myUser.getSelfBean();
				if(userInfo != null){
					int age = userInfo.getAge();
					home_age = age;
					String name = userInfo.getName();
					home_name = name;
					String phone = userInfo.getPhone();
					home_phone = phone;
					int sex = userInfo.getSex();
					home_sex = sex;
					mSex = sex;
				}

				listUser = FileUtils.removeDuplicateUser(list);
				MyApplication.getInstance().setUserList(listUser);
				handler.sendEmptyMessage(400);
			}
		}

		// Result 0 posts 101 and any other value posts 102; flag then decides which mode the
		// message reports.
		@Override
		public void getWrokType(int result) {

			if (result == 0) {
				handler.sendEmptyMessage(101);
			} else {
				handler.sendEmptyMessage(102);
			}
		}
	};

	@Override
	public void setChange(int progress) {

	}

	@Override
	public void onLocationChanged(Location location) {

	}

	/**
	 * Stores the fix for startGenZong and onCameraChangeFinish.
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		mLocation = aLocation;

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
	 * AMap calls this when the location layer is enabled in setUpMap. Updates come from the "lbs"
	 * provider at most every 2000 ms or 10 m, and the null check keeps a second activate from
	 * starting another manager.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy
					.getInstance(getApplicationContext());

			mAMapLocationManager.requestLocationUpdates(
					"lbs", 2000, 10, this);
		}
	}

	/**
	 * Leaves tracking: clears the map and flags, marks isFirstGen so changeCamera sets mZoom to
	 * 12, and requests a position, which with gzClick cleared is drawn as the normal marker.
	 * devInfo must be non-null.
	 */
	private void stopGenZong() {
		aMap.clear();
		isFirstGen = true;
		gzFlag = false;
		locFlg = true;
		ProgressUtil.show("正在获取设备位置....", true, new CancleListener() {
			@Override
			public void cancleCallBack() {
			}
		});
		gzClick = false;
		String command = Command.getDeviceLocationCommand(devInfo.getId(),
				1, 1);
		SendCommand.getInstance().send(command, adapter);
	}

	/**
	 * Does nothing once the screen is stopped. With a network it restarts SocketService, stopping
	 * a running instance found by class name first, and opens ShowNetTimeOut; without one it only
	 * shows a toast. reconnecting makes the next onSocketSuccess send heartbeat and login.
	 */
	private void reconnection() {
		if (!onresume) {
			reconnecting = true;
			if (NetworkUtil.checkNetwork(this)) {
				ActivityManager mActivityManager = (ActivityManager) this
						.getSystemService(Context.ACTIVITY_SERVICE);
				// Integer.MAX_VALUE asks for every running service, which is then matched by class
				// name.
				for (ActivityManager.RunningServiceInfo service : mActivityManager
						.getRunningServices(Integer.MAX_VALUE)) {
					String strServiceName = service.service.getClassName();
					if ("com.beltavia.maplocation.net.SocketService"
							.equals(strServiceName)) {
						Intent intent = new Intent(getApplicationContext(),
								SocketService.class);
						stopService(intent);
					}
				}
				Intent serverIntent = new Intent(getApplicationContext(),
						SocketService.class);
				startService(serverIntent);// 启动后台服务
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
						Toast.makeText(getApplicationContext(), "没有可用网络",
								Toast.LENGTH_SHORT).show();
					}
				});
				ProgressUtil.dismiss();
			}
		}
	}

	/**
	 * Repeating poll for the mode timers; it runs on timer_ss's thread and only sends the request,
	 * leaving the drawing to the location callbacks.
	 */
	class task extends TimerTask {
		@Override
		public void run() {
			if (devInfo != null) {

				locFlg = true;
				gzClick = false;
				String command = Command.getDeviceLocationCommand(devInfo.getId(),
						1, 1);
				SendCommand.getInstance().send(command, adapter);
			}
		}

	}
}
