/*
 * Shows the selected tracked device on an AMap map, lets the user page between devices, switch a
 * device between real-time and standby modes, follow it relative to the phone, and replay a
 * recorded track. Requests go out through SendCommand with the DecommandAdapter field as the reply
 * target. Replies arrive on that adapter or on the AloneAdapter field, both registered with
 * SocketResponseNio in onResume. The callbacks update shared fields such as devInfo, devLoc,
 * devLocation, bt and status, then post numbered messages to the handler, which does the map and
 * button work. The selected index lives in arg and currentPos and is mirrored into MyApplication,
 * and timers schedule mode expiry, periodic location requests and track playback.
 */
package com.beltavia.maplocation.ui.fragment;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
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
import com.beltavia.maplocation.bean.MyUserBean;
import com.beltavia.maplocation.bean.UserInfo;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.AloneAdapter;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.net.SocketService;
import com.beltavia.maplocation.ui.activity.BindingWatchActivity;
import com.beltavia.maplocation.ui.activity.GJFragmentData;
import com.beltavia.maplocation.ui.activity.JingMoMonitorActivity;
import com.beltavia.maplocation.ui.activity.LocationGoWhereActivity;
import com.beltavia.maplocation.ui.activity.MainActivity;
import com.beltavia.maplocation.ui.activity.ShowNetTimeOut;
import com.beltavia.maplocation.ui.adapter.UserAdapater;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.FileUtils;
import com.beltavia.maplocation.util.Mydialog;
import com.beltavia.maplocation.util.NetworkUtil;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.util.SendHeartPackage;
import com.beltavia.maplocation.view.dialog.IChange;
import com.brireto.khzs.maplocation.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The map calls back into this class for marker clicks, info window contents, camera moves and as
 * its own location source, so these interfaces are wired in setUpMap rather than in separate
 * listener objects.
 */
public class LocationFragment extends Fragment implements View.OnClickListener, AMapLocationListener, IChange, LocationSource,
        AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener,
        com.beltavia.maplocation.ui.activity.FragmentBackListener {

    private ImageButton ib_home_shishi, ib_home_daiji,  ib_home_gz, ib_home_gj, ib_home_dzwl, ib_home_jt;
    /**
     * Holds the single instance that getInstance creates and returns.
     */
    private static LocationFragment fragment = null;
    /**
     * Index into devList that handler message 3 uses to choose devInfo. The arrow clicks set it,
     * and deviceList resets it to 0.
     */
    private int currentPos = 0;
    private List<DeviceListInfo> devList;
    private UserAdapater userAdapter;
    /**
     * The device whose location, buttons and info window are shown. Most actions check it for null
     * and show a toast instead of sending a command.
     */
    private DeviceListInfo devInfo;
    /**
     * Set in initData from devList.get(arg) and passed to sendLocation from onCreateView. It stays
     * null when no cached device list exists yet.
     */
    private String devId;
    /**
     * Index of the selected ViewPager page and of the device in devList. Each change is copied to
     * MyApplication.setmArg so other screens receive the same index.
     */
    private int arg;
    /**
     * Set to true in onStop and cleared in onResume. Handler message 123 skips the reconnect and
     * timeout screen while it is true.
     */
    private boolean onresume = false;
    /**
     * Track points from the last non-empty history reply. drawLine reads the description of step n
     * from index n - 1, the same index as latlngList.
     */
    private List<DeviceLocation> locList;
    /**
     * Static, so it outlives one fragment instance. startTask_SS, startTask_Close and startTask_GZ
     * all store their timer here, so a newer start replaces the reference to the older timer.
     */
    private static Timer timer = null;
    /**
     * Repeating timer started after a mode change succeeds, in handler message 101. Each tick runs
     * a task that requests the current device's location, and stopSSTask ends it.
     */
    private static Timer timer_ss = null;
    /**
     * SS, SD and GB are set to true and then tested within the same click branch of onClick, so
     * the guarded button updates run on every click that finds a device.
     */
    private boolean SS = false;
    private boolean SD = false;
    private boolean GB = false;
    /**
     * marker_start and marker_end are compared against in onMarkerClick, getInfoContents and
     * render. drawLine destroys marker_start when it is non-null.
     */
    private Marker marker_start = null;
    private Marker marker_end = null;
    /**
     * Set to true by the arrow buttons. Afterwards, location replies are matched against the id
     * stored in MyApplication.getDevLocationId instead of the id of devInfo.
     */
    private boolean clickItem = false;
    /**
     * Full list of track points for replay. latlngList_path on the next line is the prefix drawn
     * so far, and it grows by one point per playback step.
     */
    private ArrayList<LatLng> latlngList = new ArrayList<LatLng>();
    private ArrayList<LatLng> latlngList_path = new ArrayList<LatLng>();
    /**
     * Schedules the playback runnable. Each step posts handler message 1, and that message
     * re-posts the runnable here after 1 ms.
     */
    public Handler timer_guiij = new Handler();

    /**
     * Lazy singleton with a second null check under the class lock, so concurrent first calls
     * build only one fragment. Later calls return that instance even after its view has been
     * destroyed.
     */
    public static LocationFragment getInstance() {
        if (fragment == null) {
            synchronized (LocationFragment.class) {
                if (fragment == null) {
                    fragment = new LocationFragment();
                }
            }
        }

        return fragment;
    }

    /**
     * Does nothing when no device is selected. Otherwise it cancels the timer held in the shared
     * static field and schedules one RealTime task. The click handler passes 300, which gives 300
     * * 1000 = 300000 ms, five minutes.
     */
    public void startTask_SS(String devid, int time) {
        if (devInfo != null) {
            if (timer != null) {
                timer.cancel();
            }
            // The argument true makes the timer thread a daemon, so a pending task does not keep
            // the process alive.
            timer = new Timer(true);
            // When it fires, the task posts what 200 so the flag is cleared and the buttons are
            // restored on the handler's thread.
            RealTime realTime = new RealTime(devid);
            Log.d("YEYEWU", "devid=" + realTime.getDevId());
            // The delay is computed in int milliseconds. It stays in range for any hold the click
            // handler passes.
            timer.schedule(realTime, time * 1000);
        }
    }

    /**
     * Same timing rules as startTask_SS. Both store into the same static timer field, and each
     * start cancels the timer stored there before.
     */
    public void startTask_Close(String devid, int time) {
        if (devInfo != null) {
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer(true);
            Close close = new Close(devid);
            // After time seconds the Close task posts handler message 202, which clears the
            // standby flag of the matching device and re-enables both mode buttons.
            timer.schedule(close, time * 1000);
        }
    }

    // 左侧补 0 到 16 位
    public static String toHexString(String str) {
        String la = "";
        int last = 16 - str.length();
        for (int i = 0; i < last; i++) {
            la = la + "0";
        }
        String ret = la + str;
        return ret;
    }

    /**
     * Cancels and forgets the repeating location timer. When none exists it only assigns null. It
     * is called before each new timer_ss is created in message 101, and from onDestroyView.
     */
    public static void stopSSTask() {
        if (timer_ss != null) {
            timer_ss.cancel();
        }
        timer_ss = null;

    }

    // 跟踪
    public void startTask_GZ(int time) {
        if (devInfo != null) {
            timer = new Timer(true);
            timer.schedule(new MyTask(), time * 1000);
        }
    }

    // 跟踪任务
    public class MyTask extends TimerTask {

        @Override
        public void run() {
            System.out.println("跟踪......");
            // Clearing gzClick lets the reply pass the !gzClick check in getDevcieLocation. With
            // gzFlag true, handler message 2 then redraws the follow view. The task runs on the
            // timer's thread and reads devInfo at fire time.
            locFlg = true;
            gzClick = false;
            String command = Command.getDeviceLocationCommand(devInfo.getId(), 1, 1);
            SendCommand.getInstance().send(command, adapter);
        }
    }

    /**
     * Fires once after the standby hold. The handler clears the flag on the entry whose id matches
     * devId.
     */
    public class Close extends TimerTask {
        /**
         * The id is captured when the task is scheduled, so switching devices during the hold does
         * not change which list entry message 202 clears.
         */
        private String devId = null;

        public Close(String devid) {
            devId = devid;
        }

        public String getDevId() {
            return devId;
        }

        @Override
        public void run() {
            // Message posting hands the work to the handler's thread, because TimerTask.run
            // executes on the timer's own thread, where views must not be touched.
            Message msg = handler.obtainMessage();
            msg.what = 202;
            msg.obj = devId;
            handler.sendMessage(msg);
        }
    }

    // 实时定时器
    private static boolean ss_click = false;
    private static boolean close_click = false;

    /**
     * One-shot task created by startTask_SS. It carries the device id from scheduling time, so a
     * later device switch does not move the flag reset to another entry.
     */
    public class RealTime extends TimerTask {
        private String devId = null;

        public RealTime(String devid) {
            devId = devid;
        }

        public String getDevId() {
            return devId;
        }

        @Override
        public void run() {
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = devId;
            handler.sendMessage(msg);
        }
    }

    /**
     * obj carries a DeviceListInfo or null. The handler replaces devInfo only when obj is
     * non-null, then redraws the mode buttons from that device's flags.
     */
    private static final int MSG_SET_DEVICE_ITEM = 1000;
    private static final int MSG_SET_DEVICE_ITEM_NULL = 1001;
    /**
     * Set by initPageView to the device of the selected page.
     */
    private DeviceListInfo currentDevInfo = null;
    /******************************************* 地图变量 ************************************************/
    private MapView mMapView;
    private AMap mAMap;
    private UiSettings mUiSettings;
    private LocationManagerProxy mAMapLocationManager;
    /**
     * Listener the map hands over in activate and takes back in deactivate.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * One page per device. Each page shows the owner name that initPageView writes into it.
     */
    private ViewPager location_viewpage;
    private DevListAdapter devListAdapter;

    private RelativeLayout show_device_location;

    /**
     * locLat and locLon hold the coordinates of the last matched reply. onCreateView falls back to
     * the default location when either is exactly 0.
     */
    private double locLat;
    private double locLon;
    /**
     * Shown in the info window as "电量" + bt + "%". For example, 80 renders as 电量80%.
     */
    private int bt;// 电量
    private int mOneLine;
    private Button bt_location_zuo, bt_location_you;// 切换设备
    /**
     * Null until the first matched location reply. The follow button draws the follow view only
     * when it is set.
     */
    private LatLng devLoc;
    private DeviceLocation devLocation;
    /**
     * render maps 0 to "GPS定位" and any other value to "基站定位".
     */
    private int mLocationType;

    private TextView tv_enter_show_name;

    // 用手机GPS判断追踪是否越界
    AMapLocation mLocation;

    /**
     * When true, handler message 2 redraws the follow view instead of the plain device marker.
     * Only the "继续" button of showAlert sets it to true.
     */
    private boolean gzFlag = false;
    /**
     * Passed to the fence screen as the "radii" extra.
     */
    private int radii = 50;

    private static final int AGAIN_SEND = 2000;

    /**
     * Camera target used when no device coordinates are known yet.
     */
    public static final LatLng defatulLat = new LatLng(22.61667, 114.06667);

    /**
     * One inflated page view per device, in the same order as devList. DevListAdapter serves these
     * views directly.
     */
    List<View> viewList = null;

    /**
     * Set when the track screen is opened. From then on, every onResume requests the current
     * device's location again, so the map is redrawn after returning.
     */
    private boolean gjreturn = false;
    private float mZoom = 15;

    /**
     * Set to true by sendLocation and to false by startGenZong. While true, changeCamera stores 12
     * in mZoom.
     */
    private boolean isFirstGen = false;

    /**
     * Kept in a field so the cancel button of showAlert can dismiss the dialog it belongs to.
     */
    private AlertDialog d = null;

    /**
     * ******************************** 轨迹播放变量
     */
    int progress = 1;

    /**
     * One playback step per run. It appends point progress - 1 to the drawn path, redraws,
     * advances the counter and posts message 1, which schedules the next run after 1 ms. For 3
     * points, the runs with progress 1, 2 and 3 draw, and the fourth run sees 4 > 3 and removes
     * pending callbacks, which ends the loop.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (progress > latlngList.size()) {
                /**
                 * 播放完毕，移除回调
                 */
                timer_guiij.removeCallbacks(runnable);
            } else {
                latlngList_path.add(latlngList.get(progress - 1));
                drawLine(latlngList_path, progress);
                progress++;
                handler.sendMessage(Message.obtain(handler, 1));

            }
        }
    };

    /**
     * Sorted device list from the last deviceList reply. Handler message 3 gives it to
     * UserAdapater.
     */
    private static  List<DeviceListInfo> listDevices = null;

    private boolean isgenZong = true;
    /**
     * True while the follow view from the follow button is shown. Both getDevcieLocation callbacks
     * drop replies while it is true, and every location request path resets it to false first.
     */
    private boolean gzClick = false;
    private boolean isFirstGuiji = true;

    /**
     * Records which mode request is pending, 1 from the real-time button and 3 from standby, so
     * messages 101 and 102 show the matching result.
     */
    private int flag;

    /**
     * Needs devLoc and devInfo to be set. It clears all overlays and adds a blue (hue 240) device
     * marker whose snippet holds its coordinates. When a phone fix exists, it also adds a red (hue
     * 0) phone marker with the straight-line distance in metres, animates the camera to the device
     * at zoom 18 with tilt 30, and joins the two points with a 4 px line. Resetting isFirstGen
     * first keeps changeCamera from storing zoom 12.
     */
    public void startGenZong() {
        isFirstGen = false;
        mAMap.clear();
        System.out.println("  开始 ----- 跟踪......");
        m = mAMap.addMarker(new MarkerOptions()
                .position(devLoc)
                .title(devInfo.getOwnerName())
                .icon(BitmapDescriptorFactory.defaultMarker(240.0F))
                .snippet(" \n纬度:" + devLoc.latitude + " \n经度:" + devLoc.longitude));
        m.showInfoWindow();
        if (mLocation != null) {
            // calculateLineDistance returns the straight-line distance in metres between the
            // device and the phone as a float. That number goes into the phone marker's snippet.
            float distance = AMapUtils.calculateLineDistance(devLoc, new LatLng(mLocation.getLatitude(), mLocation.getLongitude()));
            // 手机位置标记

            distanceMarker = mAMap.addMarker(new MarkerOptions()
                    .position(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()))
                    .icon(BitmapDescriptorFactory.defaultMarker(0.0F))
                    .title("我的位置").snippet("距离设备:" + distance + "米"));

            distanceMarker.showInfoWindow();
            changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(devLoc, 18, 0, 30)), null);

            PolylineOptions polylineOptions = new PolylineOptions()
                    .add(devLoc, new LatLng(mLocation.getLatitude(), mLocation.getLongitude())).color(Color.rgb(9, 129, 240))
                    .width(4);

            mAMap.addPolyline(polylineOptions);

        }

    }

    /**
     * The order of setup matters. The MapView receives onCreate before getMap is called, the
     * ViewPager is looked up before initData uses it, and arg is read from MyApplication before
     * initData indexes devList with it. mAMap is fetched only while null, and onDestroyView sets
     * it back to null, so a recreated view gets the map of its new MapView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.location_fragment, null);
        Database.setActivity(getActivity());

        mMapView = (MapView) view.findViewById(R.id.mapView_location);
        // AMap's MapView must receive the host's lifecycle calls. This call pairs with onResume,
        // onPause and onDestroy forwarded below.
        mMapView.onCreate(savedInstanceState);
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mUiSettings = mAMap.getUiSettings();
            mUiSettings.setCompassEnabled(false);
            setUpMap();
        }
        gzFlag = false;
        location_viewpage = (ViewPager) view.findViewById(R.id.location_viewpage);

        bt_location_zuo = (Button) view.findViewById(R.id.bt_location_zuo);
        bt_location_you = (Button) view.findViewById(R.id.bt_location_you);
        ib_home_shishi = (ImageButton) view.findViewById(R.id.ib_home_shishi);
        ib_home_daiji = (ImageButton) view.findViewById(R.id.ib_home_daiji);
        ib_home_gz = (ImageButton) view.findViewById(R.id.ib_home_gz);
        ib_home_gj = (ImageButton) view.findViewById(R.id.ib_home_gj);
        ib_home_dzwl = (ImageButton) view.findViewById(R.id.ib_home_dzwl);
        ib_home_jt = (ImageButton) view.findViewById(R.id.ib_home_jt);
        tv_enter_show_name = (TextView) view.findViewById(R.id.tv_enter_show_name);
        ib_home_fjtx = (ImageButton) view.findViewById(R.id.ib_home_fjtx);
        ib_home_cqdd = (ImageButton) view.findViewById(R.id.ib_home_cqdd);
        show_device_location = (RelativeLayout) view.findViewById(R.id.show_device_location);

        ib_home_fjtx.setOnClickListener(this);
        ib_home_cqdd.setOnClickListener(this);
        bt_location_zuo.setOnClickListener(this);
        bt_location_you.setOnClickListener(this);
        ib_home_shishi.setOnClickListener(this);
        ib_home_daiji.setOnClickListener(this);
        ib_home_gz.setOnClickListener(this);
        ib_home_gj.setOnClickListener(this);
        ib_home_dzwl.setOnClickListener(this);
        ib_home_jt.setOnClickListener(this);


        devListAdapter = new DevListAdapter();// 设备页面适配器
        MyApplication.getInstance();
        // Restores the device index chosen earlier, for example on another screen, so the pager
        // and the first location request start on that device.
        arg = MyApplication.getmArg();
        initData();

		/* 判断设备位置*/
        if (locLat == 0 || locLon == 0) {
            setDefaultLocation(defatulLat);
        }

        // Shows the progress dialog in every case, but sends the request only when initData found
        // a device. With an empty list, the group list request sent by initData leads to the first
        // location request instead.
        sendLocation(devId);
        // A click on the map view reaches onClick under its id and opens MainActivity.
        mMapView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        onresume = false;
        // Both callback objects are registered with the socket response reader, so replies can
        // reach either the AloneAdapter or the DecommandAdapter callbacks.
        SocketResponseNio.getInstance().setAdapter(madapter);
        SocketResponseNio.getInstance().setAdapter(adapter);
        // After a visit to the track screen, the current device's location is requested again, so
        // the plain marker is redrawn over whatever playback left on the map.
        if (gjreturn) {
            if (devInfo != null) {
                locFlg = true;
                gzClick = false;
                String command = Command.getDeviceLocationCommand(devInfo.getId(), 1, 1);
                SendCommand.getInstance().send(command, adapter);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Suppresses the reconnect and timeout screen of message 123 while the fragment is not
        // visible.
        onresume = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the repeating timer_ss is stopped here. The static one-shot timer can still fire
        // and post 200 or 202 to the handler.
        stopSSTask();
        System.out.println("销毁地图");
        ProgressUtil.dismiss();
        mAMap.setMyLocationEnabled(false);
        mAMap.clear();
        // Setting the map to null makes the next onCreateView fetch the map of the new MapView.
        // mMapView.onDestroy runs last so the map is released after its overlays are cleared.
        mAMap = null;
        mMapView.onDestroy();

    }

    /**
     * With no cached device list, it asks for the group list using the command built from "10",
     * and deviceList handles the reply. Otherwise it selects devList.get(arg), builds one page per
     * device, selects page arg, then sleeps one second on the calling thread before showing
     * progress and requesting the device's location. arg must be below the list size, or
     * devList.get(arg) throws IndexOutOfBoundsException.
     */
    private void initData() {
        getActivity().getLayoutInflater();
        LayoutInflater lf = LayoutInflater.from(getActivity());
        MyApplication.getInstance();
        devList = MyApplication.getDevList();
        if (devList == null || devList.size() == 0) {
            String command = Command.getGroupCommand("10");
            SendCommand.getInstance().send(command, adapter);
        } else {
            DeviceListInfo deviceListInfo = devList.get(arg);
            devInfo = deviceListInfo;
            if (devInfo != null) {
                devId = devInfo.getId();
            }

            viewList = new ArrayList<View>();
            int size = devList.size();
            for (int i = 0; i < size; i++) {
                View view1 = lf.inflate(R.layout.device_view_pager, null);
                viewList.add(view1);
            }

            location_viewpage.setAdapter(devListAdapter);
            // The listener is attached before setCurrentItem, so arrow clicks that move the pager
            // later update arg and the stored index through MyOnPageChangeListener.
            location_viewpage.setOnPageChangeListener(new MyOnPageChangeListener());
            location_viewpage.setCurrentItem(arg);
            initPageView();
            locFlg = true;
            try {
                Thread.sleep(1000);
                ProgressUtil.show("正在获取设备位置....", true, new Mydialog.CancleListener() {

                    @Override
                    public void cancleCallBack() {
                    }
                });
                gzClick = false;
                String command = Command.getDeviceLocationCommand(devInfo.getId(), 1, 1);
                SendCommand.getInstance().send(command, adapter);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the owner name of devList[arg] into the matching page's name view. It requires
     * viewList and devList to have the same length and arg to be a valid index in both.
     */
    private void initPageView() {
        currentDevInfo = devList.get(arg);
        TextView tv_view_pager_name = (TextView) viewList.get(arg).findViewById(R.id.tv_view_pager_name);
        String name = currentDevInfo.getOwnerName();
        tv_view_pager_name.setText(name);
    }

    /**
     * Serves the prebuilt views from viewList, and each view is also its own page key, so
     * isViewFromObject compares identity. getItemPosition keeps the PagerAdapter default, so after
     * viewList is replaced the pager only picks up new pages once setAdapter is called again, as
     * deviceList does.
     */
    private class DevListAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * When an arrow button moves the pager, devInfo already equals the page's device, so only
         * arg, the stored index and the name are updated here. Example: arg is 1 and the user
         * swipes to page 2, so the right-arrow branch selects devList[2] and requests its
         * location, then arg becomes 2.
         */
        @Override
        public void onPageSelected(int arg0) {
            // A swipe (the page is not devInfo yet) switches as the arrow towards the page does.
            if (devInfo != devList.get(arg0)) {
                onClick(arg0 > arg ? bt_location_you : bt_location_zuo);
                currentPos = arg0;
            }
            arg = arg0;
            MyApplication.setmArg(arg0);
            initPageView();
        }
    }

    private ImageButton ib_home_fjtx, ib_home_cqdd;

    /**
     * Each button acts on devInfo. Mode buttons send a work-type command whose result comes back
     * through getWrokType as message 101 or 102. Navigation buttons open other screens with the
     * current index in the "arg" extra, and arrow buttons change the selected device and request
     * its location.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_home_shishi:
                if (devInfo != null) {
                    ProgressUtil.show("正在设置实时模式....", true, new Mydialog.CancleListener() {
                        @Override
                        public void cancleCallBack() {
                        }
                    });
                    // flag tells messages 101 and 102 which mode this reply belongs to. It is set
                    // before sending so the reply cannot arrive first.
                    flag = 1;
                    ss_click = true;
                    SS = true;
                    SD = true;
                    GB = false;
                    // The work-type command is built by Command.SettingWorkType from the device id
                    // and the arguments 1 and 60, and the reply target is the adapter field.
                    String type1 = Command.SettingWorkType(devInfo.getId(), 1, 60);
                    SendCommand.getInstance().send(type1, adapter);
                    ib_home_daiji.setEnabled(true);
                    if (SS && SD) {
                        ib_home_shishi.setEnabled(false);
                        SS = false;
                        SD = false;
                        // Real-time stays disabled for the 300-second hold. When the RealTime task
                        // fires, message 200 clears the device's flag and re-enables both buttons.
                        startTask_SS(devInfo.getId(), 300);
                    }
                } else {
                    Toast.makeText(getActivity(), "查询不到设备，不能设置实时模式", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ib_home_daiji:
                if (devInfo != null) {
                    ProgressUtil.show("正在设置待机模式....", true, new Mydialog.CancleListener() {
                        @Override
                        public void cancleCallBack() {
                        }
                    });
                    close_click = true;
                    flag = 3;
                    GB = true;
                    // Same pattern as the real-time button, with arguments 4 and 3600 and flag 3.
                    // After 300 seconds, the Close task sends message 202, which re-enables the
                    // buttons.
                    String type3 = Command.SettingWorkType(devInfo.getId(), 4, 3600);
                    SendCommand.getInstance().send(type3, adapter);
                    if (GB) {
                        ib_home_daiji.setEnabled(false);
                        GB = false;
                        ib_home_shishi.setEnabled(true);
                        startTask_Close(devInfo.getId(), 300);
                    }
                } else {
                    Toast.makeText(getActivity(), "查询不到设备，不能设置待机模式", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ib_home_gz:
                if (devInfo != null) {
                    // The first press with a known device position draws the follow view and sets
                    // gzClick, so later location replies are ignored. The next press clears
                    // gzClick and requests a fresh location, whose reply redraws the plain marker
                    // through message 2.
                    if (!gzClick && devLoc != null) {
                        startGenZong();
                        gzClick = true;
                    } else {
                        gzClick = false;
                        locFlg = true;
                        String command = Command.getDeviceLocationCommand(devInfo.getId(), 1, 1);
                        SendCommand.getInstance().send(command, adapter);
                    }
                } else {
                    Toast.makeText(getActivity(), "查询不到设备，不能进入跟踪界面", Toast.LENGTH_SHORT).show();
                }
                break;
            // 轨迹
            case R.id.ib_home_gj:
                gjreturn = true;
                MyApplication.getInstance();
                // While the enter-track flag in MyApplication is true, location replies skip the
                // part that updates the device fields and the map.
                MyApplication.setEnterGJ(true);
                MyApplication.getInstance();

                MyApplication.setManage(false);
                if (devInfo != null) {
                    Intent intent = new Intent(getActivity(), GJFragmentData.class);
                    intent.putExtra("arg", arg);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "查询不到设备，不能进入轨迹查询界面", Toast.LENGTH_SHORT).show();
                }
                break;
            // 电子围栏
            case R.id.ib_home_dzwl:
                if (devInfo != null) {
                    Intent intent9 = new Intent(getActivity(), LocationGoWhereActivity.class);
                    // Passes the fence radius of 50 along with the device index.
                    intent9.putExtra("radii", radii);
                    intent9.putExtra("arg", arg);
                    startActivity(intent9);
                } else {
                    Toast.makeText(getActivity(), "查询不到设备，不能进入电子围栏界面", Toast.LENGTH_SHORT).show();
                }
                break;
            // 地图: the full map home with its shortcuts and menu
            case R.id.mapView_location:
                startActivity(new Intent(getActivity(), MainActivity.class));
                break;
            case R.id.bt_location_zuo:// 点击向左切换
                clickItem = true;
                if (devInfo != null) {
                    // Wraps from the first device to the last. With three devices, arg 0 becomes
                    // 2. The device id is stored in lower case so the reply check can compare it
                    // after toHexString pads it to 16 characters.
                    if (arg == 0) {
                        arg = devList.size() - 1;
                        DeviceListInfo listInfo = devList.get(arg);
                        devInfo = listInfo;
                        currentPos = arg;
                        String id1 = listInfo.getId();
                        String mId = id1.toLowerCase();
                        MyApplication.getInstance();
                        MyApplication.setDevLocationId(mId);
                        MyApplication.getInstance();
                        MyApplication.setmArg(arg);
                        location_viewpage.setCurrentItem(arg);
                        sendLocation(id1);
                    } else {
                        // Steps to the previous device. Moving the pager runs onPageSelected,
                        // which updates arg, because devInfo already equals the new page's device
                        // and no second switch is triggered.
                        DeviceListInfo listInfo = devList.get(arg - 1);
                        devInfo = listInfo;
                        String id1 = listInfo.getId();
                        String mId = id1.toLowerCase();
                        MyApplication.getInstance();
                        MyApplication.setDevLocationId(mId);
                        location_viewpage.setCurrentItem(arg - 1);
                        MyApplication.getInstance();
                        MyApplication.setmArg(arg);
                        currentPos = arg;
                        sendLocation(id1);
                    }
                }
                break;
            case R.id.bt_location_you:
                // 点击向右切换
                clickItem = true;
                if (devInfo != null) {
                    // Wraps from the last device back to the first, the mirror of the left-arrow
                    // case. Example: with three devices, arg 2 becomes 0.
                    if (arg == devList.size() - 1) {
                        arg = 0;
                        DeviceListInfo info = devList.get(arg);
                        devInfo = info;
                        String id2 = info.getId();
                        String mId = id2.toLowerCase();
                        MyApplication.getInstance();
                        MyApplication.setDevLocationId(mId);
                        sendLocation(id2);
                        location_viewpage.setCurrentItem(arg);
                        MyApplication.getInstance();
                        MyApplication.setmArg(arg);
                        currentPos = arg;
                    } else {

                        // Steps to the next device. Its location is requested and the pager is
                        // moved, and MyOnPageChangeListener then brings arg and the stored index
                        // up to the new page.
                        DeviceListInfo info = devList.get(arg + 1);
                        String id2 = info.getId();
                        devInfo = info;
                        sendLocation(id2);
                        currentPos = arg + 1;
                        String mId = id2.toLowerCase();
                        MyApplication.getInstance();
                        MyApplication.setDevLocationId(mId);
                        location_viewpage.setCurrentItem(arg + 1);
                        MyApplication.getInstance();
                        MyApplication.setmArg(arg);

                    }
                }
                break;
            case R.id.ib_home_jt:

                // 监听界面
                if (devInfo != null) {
                    Intent intent10 = new Intent(getActivity(), JingMoMonitorActivity.class);
                    intent10.putExtra("arg", arg);
                    startActivity(intent10);
                } else {
                    Toast.makeText(getActivity(), "查询不到设备，不能进入监听界面", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ib_home_fjtx:
                // 附近同学
                if (devInfo != null) {
                    // Sends the nearby-student command for the current device. Its reply goes to
                    // the adapter field.
                    String command = Command.getNearbyStudentCommand(devInfo.getId());
                    SendCommand.getInstance().send(command, adapter);
                } else {
                    Toast.makeText(getActivity(), "查询不到设备", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set by message 123. The next onSocketSuccess then sends a heartbeat and a fresh login and
     * clears it, so a reconnect logs in again exactly once.
     */
    private boolean cl = false;
    List<UserInfo> listUser = new ArrayList<UserInfo>();

    /**
     * Handles track history and location replies. Its location callback mirrors the one in the
     * adapter field.
     */
    private AloneAdapter madapter = new AloneAdapter() {

        @Override
        public void getDeviceHistroyLocation(List<DeviceLocation> list) {
            ArrayList<DeviceLocation> arrayList = new ArrayList<DeviceLocation>();

            if (list != null && list.size() > 0) {
                locList = list;
                int size = list.size();
                // Fresh lists are built so the new track starts from an empty drawn path and
                // indices line up with locList.
                latlngList = new ArrayList<LatLng>();
                latlngList_path = new ArrayList<LatLng>();
                for (int i = 0; i < size; i++) {
                    DeviceLocation info = (DeviceLocation) list.get(i);
                    double lat = info.getLatitude();
                    double lon = info.getLongitude();
                    LatLng lan = new LatLng(lat, lon);
                    String des = info.getLocationDes();
                    latlngList.add(lan);
                    arrayList.add(info);
                }
                handler.sendEmptyMessage(4);

            } else {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        ProgressUtil.dismiss();
                        Toast.makeText(getActivity(), "没有轨迹数据", Toast.LENGTH_SHORT).show();
                    }
                });

            }
            MyApplication.getInstance();
            MyApplication.setDevLoction(arrayList);
        }

        @Override
        public void getDevcieLocation(DeviceLocation device) {
            ProgressUtil.dismiss();
            List<DeviceListInfo> devList = new ArrayList<DeviceListInfo>();
            if (!gzClick) {
                if (device != null) {
                    System.out.println("收到位置---------------A");
                    String id = device.getId();
                    MyApplication.getInstance();
                    if (!MyApplication.getEnterGJ()) {
                        if (clickItem) {
                            MyApplication.getInstance();
                            String returnId = MyApplication.getDevLocationId();
                            returnId = toHexString(returnId);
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
                                bt = battery;
                                int onlineType = device.getOnlineType();
                                mOneLine = onlineType;
                                int locationType = device.getLocationType();
                                mLocationType = locationType;
                                // The handler receives messages 3, 3, MSG_SET_DEVICE_ITEM and 2 in
                                // this order. So devInfo is first reset from currentPos, then
                                // replaced by the application's current device when one is set,
                                // and only then is the marker drawn.
                                handler.sendEmptyMessage(3);
                                String did = device.getId();
                                int t = device.getOnlineType();
                                status = t;
                                Message msga = handler.obtainMessage();
                                msga.what = 3;
                                msga.obj = did;
                                handler.sendMessage(msga);
                                Message msg3 = handler.obtainMessage();
                                // obj may be null. The handler then keeps the devInfo chosen by
                                // message 3.
                                msg3.obj = MyApplication.getInstance().getCurrentDevListInfo();
                                msg3.what = MSG_SET_DEVICE_ITEM;
                                handler.sendMessage(msg3);

                                // Cleared after use so the same application-level device is
                                // applied only once.
                                MyApplication.getInstance().setCurrentDevListInfo(null);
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
                                bt = battery;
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
                                msg3.obj = MyApplication.getInstance().getCurrentDevListInfo();
                                msg3.what = MSG_SET_DEVICE_ITEM;
                                handler.sendMessage(msg3);
                                MyApplication.getInstance().setCurrentDevListInfo(null);
                                msg.setData(b);
                                msg.what = 2;
                                handler.sendMessage(msg);
                            }
                        }

                    }
                    MyApplication.getInstance();
                    // After a bind, it waits one second on the calling thread, requests the group
                    // data built from "13", and clears the bind flag so this happens once.
                    if (MyApplication.getBangding()) {
                        try {
                            Thread.sleep(1000);
                            String msg = Command.getGroupCommand("13");
                            SendCommand.getInstance().send(msg, adapter);
                            MyApplication.getInstance();
                            MyApplication.setBangding(false);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // Requests the group data built from "13" again as long as no user has
                        // been loaded. getUserList stores one when the reply arrives.
                        if (MyApplication.getInstance().getMyUser() == null) {
                            Thread.sleep(1000);
                            String msg = Command.getGroupCommand("13");
                            SendCommand.getInstance().send(msg, adapter);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                } else {

                    // A null reply shows "获取位置失败" on the UI thread, then runs the same bind and
                    // user-list follow-ups as a valid reply.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getActivity(), "获取位置失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    MyApplication.getInstance();
                    if (MyApplication.getBangding()) {
                        try {
                            Thread.sleep(1000);
                            String msg = Command.getGroupCommand("13");
                            SendCommand.getInstance().send(msg, adapter);
                            MyApplication.getInstance();
                            MyApplication.setBangding(false);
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

    };

    /**
     * Main reply target for commands sent from this fragment. Socket failures and timeouts map to
     * message 123, mode results map to 101 or 102, and device lists and locations update the
     * shared fields.
     */
    private DecommandAdapter adapter = new DecommandAdapter() {

        @Override
        public void onSocketFailed() {
            super.onSocketFailed();
            handler.sendEmptyMessage(123);
        }

        @Override
        public void onSocketTimeOut() {
            super.onSocketTimeOut();
            handler.sendEmptyMessage(123);
        }

        @Override
        public void onSocketSuccess() {
            super.onSocketSuccess();
            // Only after message 123 set cl. It sends a heartbeat and a login built from the
            // stored send name and password, then clears the flag.
            if (cl) {
                SendHeartPackage.sendPackage(adapter);
                System.out.println("重新登录.....");
                String command = Command.getLoginCommand(MyApplication.getInstance().getSendName(), MyApplication.getInstance()
                        .getPassword());
                SendCommand.getInstance().send(command);
                cl = false;
            }

        }

        @Override
        public void refreshDeviceList(String devId, int status) {
            Message msga = handler.obtainMessage();
            msga.what = 3;
            msga.arg1 = status;
            msga.obj = devId;
            handler.sendMessage(msga);

        }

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
                UserInfo userInfo = myUser.getSelfBean();
                if (userInfo != null) {
                    userInfo.getAge();
                    userInfo.getName();
                    userInfo.getPhone();
                    userInfo.getSex();

                }

                listUser = FileUtils.removeDuplicateUser(list);
                MyApplication.getInstance().setUserList(listUser);
                handler.sendEmptyMessage(400);
            }
        }

        /**
         * 给设备排序，在线在前，离线在后
         */
        public List<DeviceListInfo> sortDev(List<DeviceListInfo> list) {
            List<DeviceListInfo> arrayOnLineList = new ArrayList<DeviceListInfo>();
            List<DeviceListInfo> arrayOffLineList = new ArrayList<DeviceListInfo>();
            if (list == null || list.size() == 0) {
                return arrayOnLineList;
            }
            int size = list.size();
            for (int i = 0; i < size; i++) {
                DeviceListInfo dev = list.get(i);
                int online = dev.getOnline();
                if (online == 0) {
                    arrayOffLineList.add(dev);
                } else {
                    arrayOnLineList.add(dev);
                }
            }
            arrayOnLineList.addAll(arrayOffLineList);
            return arrayOnLineList;
        }


        @Override
        public void deviceList(List<DeviceListInfo> devTreeList) {
            ProgressUtil.dismiss();
            if (devTreeList == null || devTreeList.size() == 0) {
                MyApplication.getInstance();
                if (MyApplication.getBangding()) {
                    try {
                        Thread.sleep(1000);
                        String msg = Command.getGroupCommand("13");
                        SendCommand.getInstance().send(msg, adapter);
                        MyApplication.getInstance();
                        MyApplication.setBangding(false);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    if (MyApplication.getInstance().getMyUser() == null) {
                        Thread.sleep(1000);
                        ProgressUtil.show("正在获取用户列表....", true, new Mydialog.CancleListener() {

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
            } else {
                listDevices = new ArrayList<DeviceListInfo>();// 所有设备 listDevices

                listDevices = sortDev(devTreeList);
                devList = listDevices;
                MyApplication.setDevList(listDevices);

                if (listDevices != null && listDevices.size() != 0) {
                    DeviceListInfo info = listDevices.get(0);
                    // devInfo is set here, before the posted page rebuild runs, so the location
                    // request below already targets device 0.
                    devInfo = info;
                    // runOnUiThread posts the rebuild when called off the UI thread. The pages may
                    // therefore be rebuilt after the location request has been sent.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            arg = 0;
                            MyApplication.setmArg(arg);
                            LayoutInflater lf = LayoutInflater.from(getActivity());
                            viewList = new ArrayList<View>();
                            for (int i = 0; i < listDevices.size(); i++) {
                                viewList.add(lf.inflate(R.layout.device_view_pager, null));
                            }
                            location_viewpage.setAdapter(devListAdapter);
                            location_viewpage.setOnPageChangeListener(new MyOnPageChangeListener());
                            location_viewpage.setCurrentItem(arg);
                            initPageView();
                        }
                    });
                    locFlg = true;
                    try {
                        Thread.sleep(1000);
                        ProgressUtil.show("正在获取设备位置....", true, new Mydialog.CancleListener() {

                            @Override
                            public void cancleCallBack() {
                            }
                        });
                        gzClick = false;
                        String command = Command.getDeviceLocationCommand(devInfo.getId(), 1, 1);
                        SendCommand.getInstance().send(command, adapter);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
                // Resets the index so message 3 reselects device 0 from the new list.
                currentPos = 0;
                handler.sendEmptyMessage(3);

            }
        }

        @Override
        public void getDevcieLocation(DeviceLocation device) {
            List<DeviceListInfo> devList = new ArrayList<DeviceListInfo>();
            ProgressUtil.dismiss();
            if (!gzClick) {
                MyApplication.getInstance();
                MyApplication.setLocation(false);
                gzClick = false;
                if (device != null) {
                    System.out.println("收到位置---------------B");
                    String id = device.getId();
                    MyApplication.getInstance();
                    if (!MyApplication.getEnterGJ()) {
                        if (clickItem) {
                            MyApplication.getInstance();
                            String returnId = MyApplication.getDevLocationId();
                            returnId = toHexString(returnId);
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
                                bt = battery;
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
                                msg3.obj = MyApplication.getInstance().getCurrentDevListInfo();
                                msg3.what = MSG_SET_DEVICE_ITEM;
                                handler.sendMessage(msg3);

                                MyApplication.getInstance().setCurrentDevListInfo(null);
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
                                bt = battery;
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
                                msg3.obj = MyApplication.getInstance().getCurrentDevListInfo();
                                msg3.what = MSG_SET_DEVICE_ITEM;
                                handler.sendMessage(msg3);
                                MyApplication.getInstance().setCurrentDevListInfo(null);
                                msg.setData(b);
                                msg.what = 2;
                                handler.sendMessage(msg);
                            }
                        }

                    }
                    MyApplication.getInstance();
                    if (MyApplication.getBangding()) {
                        try {
                            Thread.sleep(1000);
                            String msg = Command.getGroupCommand("13");
                            SendCommand.getInstance().send(msg, adapter);
                            MyApplication.getInstance();
                            MyApplication.setBangding(false);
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
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getActivity(), "获取位置失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    MyApplication.getInstance();
                    if (MyApplication.getBangding()) {
                        try {
                            Thread.sleep(1000);
                            String msg = Command.getGroupCommand("13");
                            SendCommand.getInstance().send(msg, adapter);
                            MyApplication.getInstance();
                            MyApplication.setBangding(false);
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
        public void onCrcError() {
            super.onCrcError();

        }

        @Override
        public void getWrokType(int result) {
            if (result == 0) {
                handler.sendEmptyMessage(101);
            } else {
                handler.sendEmptyMessage(102);
            }
        }

    };

    /**
     * Runs the UI side of every reply and timer on the handler's thread. MSG_SET_DEVICE_ITEM, 6
     * and 7 are checked by separate ifs, so they are tested independently of the else-if chain
     * that follows.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Buttons follow the device's mode flags. A device in real-time mode disables the
            // real-time button, a device in standby disables the standby button, and a device with
            // neither flag enables both. devInfo must be non-null here when obj is null.
            if (what == MSG_SET_DEVICE_ITEM) {
                DeviceListInfo dev = (DeviceListInfo) msg.obj;
                if (dev != null) {
                    devInfo = dev;
                }
                if (devInfo.getDevSS()) {
                    System.out.println("实时id-----" + devInfo.getId());
                    ib_home_daiji.setEnabled(true);
                    ib_home_shishi.setEnabled(false);
                    ib_home_shishi.setBackgroundResource(R.drawable.lk_ss_tm);
                    ib_home_daiji.setBackgroundResource(R.drawable.lk_home_dj);
                } else if (devInfo.getDevColse()) {
                    System.out.println("待机id-----" + devInfo.getId());
                    ib_home_daiji.setEnabled(false);
                    ib_home_shishi.setEnabled(true);
                    ib_home_daiji.setBackgroundResource(R.drawable.lk_dj_tm);
                    ib_home_shishi.setBackgroundResource(R.drawable.lk_home_ss);
                } else {
                    ib_home_daiji.setBackgroundResource(R.drawable.lk_home_dj);
                    ib_home_shishi.setBackgroundResource(R.drawable.lk_home_ss);
                    ib_home_daiji.setEnabled(true);
                    ib_home_shishi.setEnabled(true);
                }
            }
            if (what == 6) {
                showMarkerInfo(locList.get(0));
            }
            if (what == 7) {
                showMarkerInfo(locList.get(locList.size() - 1));
            }
            if (what == 1) {
                // Continues playback by posting the runnable again after 1 ms, so each step is
                // drawn on the handler's thread.
                timer_guiij.postDelayed(runnable, 1);
            } else if (what == 2) {
                // In follow mode each reply counts a redraw. Starting from 0 after "继续", replies 1
                // to 5 only redraw. On the sixth the counter already reads 5, so following stops
                // and the dialog opens, and that reply still redraws once.
                if (gzFlag) {
                    if (genzCount >= 5) {
                        gzFlag = false;
                        showAlert();
                    }
                    genzCount++;
                    if (devInfo != null) {
                        startGenZong();
                    }

                } else {
                    // Outside follow mode, the plain device marker is drawn from the last reply.
                    setLocation(devLocation);
                }
            } else if (what == 3) {
                // Reselects devInfo from currentPos. currentPos must be a valid index into
                // devList.
                userAdapter = new UserAdapater(getActivity(), listDevices);
                if (devList != null && devList.size() != 0) {
                    DeviceListInfo info = devList.get(currentPos);
                    if (info != null) {
                        devInfo = info;
                        String devid = devInfo.getId();
                        devid.toLowerCase();
                        String sh_sms = MyApplication.getInstance().getSh_sms();

                        int onLine = devInfo.getOnline();


                    }

                }

            } else if (what == 4) {
                ProgressUtil.dismiss();

                // Each playback restarts from the first point on a cleared map.
                progress = 1;
                mAMap.clear();
                initGuiJiData();
            } else if (what == 5) {
                showMarkerInfo(devLocation);
            } else if (what == 100) {
                Intent intent = new Intent(getActivity(), BindingWatchActivity.class);
                intent.putExtra("arg", arg);
                startActivity(intent);
            } else if (what == 101) {
                // On success, the old repeating request is stopped, the device's mode flags are
                // set, and a new repeating location request starts. For flags 1 and 2 it first
                // fires after 15000 ms and then every 60000 ms. For flag 3 it first fires after
                // 10000 ms and then every 180000 ms.
                if (flag == 1) {
                    stopSSTask();
                    ProgressUtil.dismiss();
                    devInfo.setDevSS(true);
                    devInfo.setDevColse(false);
                    ib_home_shishi.setBackgroundResource(R.drawable.lk_ss_tm);
                    ib_home_daiji.setBackgroundResource(R.drawable.lk_home_dj);
                    Toast.makeText(getActivity(), "实时跟踪模式成功", Toast.LENGTH_SHORT).show();
                    timer_ss = new Timer();
                    timer_ss.schedule(new task(), 15000, 1 * 60000);
                } else if (flag == 2) {
                    stopSSTask();
                    ProgressUtil.dismiss();
                    devInfo.setDevSS(true);
                    devInfo.setDevColse(false);
                    ib_home_daiji.setBackgroundResource(R.drawable.lk_home_dj);
                    Toast.makeText(getActivity(), "省电模式成功", Toast.LENGTH_SHORT).show();
                    timer_ss = new Timer();
                    timer_ss.schedule(new task(), 15000, 1 * 60000);
                } else if (flag == 3) {
                    ProgressUtil.dismiss();
                    stopSSTask();
                    devInfo.setDevSS(false);
                    devInfo.setDevColse(true);
                    ib_home_daiji.setBackgroundResource(R.drawable.lk_dj_tm);
                    ib_home_shishi.setBackgroundResource(R.drawable.lk_home_ss);
                    Toast.makeText(getActivity(), "待机模式成功", Toast.LENGTH_SHORT).show();
                    timer_ss = new Timer();
                    timer_ss.schedule(new task(), 10000, 3 * 60000);
                }
            } else if (what == 102) {
                if (flag == 1) {
                    ProgressUtil.dismiss();
                    Toast.makeText(getActivity(), "实时模式失败", Toast.LENGTH_SHORT).show();
                } else if (flag == 2) {
                    ProgressUtil.dismiss();
                    Toast.makeText(getActivity(), "省电模式失败", Toast.LENGTH_SHORT).show();
                } else if (flag == 3) {
                    ProgressUtil.dismiss();
                    Toast.makeText(getActivity(), "待机模式失败", Toast.LENGTH_SHORT).show();
                }
            } else if (what == 200) {
                // Matching ignores case, so the lower-case id stored by the arrows and the id from
                // the device list both match. Every entry with that id is cleared.
                String devId = (String) msg.obj;
                for (DeviceListInfo info : devList) {
                    if (info.getId().equalsIgnoreCase(devId)) {
                        info.setDevSS(false);
                    }
                }
                ss_click = false;
                ib_home_shishi.setEnabled(true);
                ib_home_daiji.setEnabled(true);
                ib_home_shishi.setBackgroundResource(R.drawable.lk_home_ss);
            } else if (what == 201) {
                String devId = (String) msg.obj;
                for (DeviceListInfo info : devList) {
                    if (info.getId().equalsIgnoreCase(devId)) {
                        info.setDevSS(false);
                    }
                }
                ss_click = false;
                ib_home_daiji.setEnabled(true);
                ib_home_shishi.setEnabled(true);
                ib_home_shishi.setBackgroundResource(R.drawable.lk_home_ss);
            } else if (what == 202) {
                // Standby hold expired: clears the standby flag of the matching entries and
                // enables both buttons.
                String devId = (String) msg.obj;
                for (DeviceListInfo info : devList) {
                    if (info.getId().equalsIgnoreCase(devId)) {
                        info.setDevColse(false);
                    }
                }
                close_click = false;
                ib_home_daiji.setBackgroundResource(R.drawable.lk_home_dj);
                ib_home_daiji.setEnabled(true);
                ib_home_shishi.setEnabled(true);
            } else if (what == 52) {
                // Messages 52 to 60 and 33 only record flags or ids in MyApplication. Messages 56
                // and 60 read the strings stored in the Bundle under "id" and "sms_id".
                MyApplication.getInstance().setSos(true);
            } else if (what == 53) {
                MyApplication.getInstance().setWl(true);
            } else if (what == 54) {
                MyApplication.getInstance().setDl(true);
            } else if (what == 55) {
                MyApplication.getInstance().setTl(true);
            } else if (what == 56) {
                String rz_friend_id = (String) msg.getData().getString("id");
                MyApplication.getInstance().setReturn_sh(rz_friend_id);
            } else if (what == 57) {
                MyApplication.getInstance().setNews(true);
            } else if (what == 58) {
                MyApplication.getInstance().setInform(true);
            } else if (what == 59) {
                MyApplication.getInstance().setHomework(true);
            } else if (what == 33) {
                MyApplication.getInstance().setKq(true);
            } else if (what == 60) {
                String return_friendId = (String) msg.getData().getString("sms_id");
                MyApplication.getInstance().setSh_sms(return_friendId);
            }
            else if (what == 123) {
                // The Runnable is run inline on the handler's thread, not on a new thread. While
                // the fragment is stopped it does nothing. Otherwise it sets cl so the next
                // successful connect logs in again, restarts SocketService when a network is
                // available and opens the timeout screen, or shows "没有可用网络" when none is.
                new Runnable() {
                    @Override
                    public void run() {
                        if (!onresume) {
                            cl = true;
                            if (NetworkUtil.checkNetwork(getActivity())) {
                                ActivityManager myManager = (ActivityManager) getActivity().getSystemService(
                                        getActivity().ACTIVITY_SERVICE);
                                // Integer.MAX_VALUE asks for all running services. A running
                                // SocketService is stopped before startService so the service
                                // starts fresh.
                                List<ActivityManager.RunningServiceInfo> runningService = myManager
                                        .getRunningServices(Integer.MAX_VALUE);
                                for (int i = 0; i < runningService.size(); i++) {
                                    String strServiceName = runningService.get(i).service.getClassName();
                                    if ("com.beltavia.maplocation.net.SocketService".equals(strServiceName)) {
                                        Intent intent = new Intent(getActivity(), SocketService.class);
                                        getActivity().stopService(intent);
                                    }
                                }

                                Intent serverIntent = new Intent(getActivity(), SocketService.class);
                                getActivity().startService(serverIntent);

                                // 显示网络异常ui
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ProgressUtil.dismiss();
                                        Intent intent = new Intent(getActivity(), ShowNetTimeOut.class);
                                        startActivity(intent);

                                    }
                                });

                            } else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), "没有可用网络", Toast.LENGTH_SHORT).show();
                                    }
                                });

                                ProgressUtil.dismiss();
                            }
                        }

                    }
                }.run();

            }

        }
    };

    /**
     * 地图监听事件
     */
    private void setUpMap() {
        
        // Styles the phone's location dot and registers this class for marker clicks, info
        // windows, camera changes and as the location source. Because setLocationSource comes
        // before setMyLocationEnabled(true), the map calls activate on this class to start phone
        // location updates.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.cw_dingwei_bj));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
        mAMap.setMyLocationStyle(myLocationStyle);

        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        mAMap.setOnMarkerClickListener(this);
        mAMap.setInfoWindowAdapter(this);
        mAMap.setOnCameraChangeListener(this);
        mUiSettings.setRotateGesturesEnabled(true);// 设置是否可以旋转
        // 定位类型，定位，跟随
        mAMap.setLocationSource(this);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);// 是否显示默认的定位按钮
        mAMap.setMyLocationEnabled(true);
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        // 隐藏缩放按钮
        mAMap.getUiSettings().setZoomControlsEnabled(false);
    }

    // 初始没有定位信息的情况下，浏览界面
    public void setDefaultLocation(LatLng Lat) {
        // Clears all overlays and animates to the point at zoom 18, tilt 30 and bearing 0.
        mAMap.clear();
        changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(Lat, 18f, 0, 30)), null);
    }

    /**
     * Every camera move animates over 1000 ms. isFirstGen only changes the stored mZoom. The
     * update passed in carries its own zoom, and onCameraChange overwrites mZoom once the camera
     * moves.
     */
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        if (isFirstGen) {
            mZoom = 12;
        }
        mAMap.animateCamera(update, 1000, callback);
    }

    protected void showMarkerInfo(DeviceLocation devLocation2) {
        devLocation2.getLocationType();
    }

    /**
     * Non-cancelable prompt shown after five follow redraws. "继续" resets the counter and turns
     * follow mode back on with one location request after 60 seconds. "取消" leaves follow mode and
     * redraws the plain device marker.
     */
    protected void showAlert() {
        d = new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("还要继续跟踪吗？")
                .setCancelable(false).setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gzFlag = true;
                        genzCount = 0;
                        startTask_GZ(60);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        d.dismiss();
                        gzFlag = false;
                        mAMap.clear();
                        setLocation(devLocation);
                    }
                }).show();
    }

    /**
     * Requires a non-empty latlngList, which message 4 guarantees because it is only posted after
     * a non-empty history reply. The camera jumps to the first point at zoom 12, the drawn path is
     * emptied, and the first playback step runs after 10 ms.
     */
    protected void initGuiJiData() {
        mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlngList.get(0), 12f));
        latlngList_path.clear();
        timer_guiij.postDelayed(runnable, 10);
    }

    /**
     * Counts follow redraws since the last "继续". Message 2 compares it with 5.
     */
    private int genzCount = 0;// 跟踪次数计数
    private boolean locFlg = true;
    /**
     * m is the device marker of the follow view and distanceMarker the phone marker. onMarkerClick
     * treats m like the plain device marker.
     */
    private Marker m;
    private Marker distanceMarker;
    MarkerOptions mar;

    @Override
    public void change(int i) {
    }

    @Override
    public void setChange(int i) {
    }

    // 获取某一个设备位置信息
    private void sendLocation(String devId) {
        ProgressUtil.show("正在获取设备位置....", true, new Mydialog.CancleListener() {

            @Override
            public void cancleCallBack() {
            }
        });
        isFirstGen = true;
        gzFlag = false;
        locFlg = true;
        if (devInfo != null) {
            String command = Command.getDeviceLocationCommand(devId, 1, 1);
            SendCommand.getInstance().send(command, adapter);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        mLocation = aLocation;

    }

    /**
     * Clears overlays and drops an untitled marker at the point. status 0 selects the offline icon
     * and any other value the online icon. Both cases animate to zoom 18 with tilt 30.
     */
    public void setLocation(double lat, double lon) {
        if (mAMap != null) {
            mAMap.clear();
            if (status == 0) {
                mAMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).icon(
                        BitmapDescriptorFactory.fromResource(R.drawable.cw_dingwei_lx)));

                changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lon), 18, 0, 30)), null);

            } else {
                mAMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.cw_dingwei_icon)));

                changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lon), 18, 0, 30)), null);

            }

        }
    }

    /**
     * Online type copied from the last matched reply. 0 selects the offline marker icon.
     */
    private int status;

    /**
     * Clears overlays and adds a marker titled with the owner name and the reply's location
     * description, with the icon chosen by status, then opens its info window. markLocation keeps
     * the marker for onMarkerClick. The local locLat and locLon only shadow the fields, which this
     * method leaves unchanged.
     */
    public void setLocation(DeviceLocation devLocation) {
        if (devLocation == null) {
            return;
        }
        if (devInfo != null) {
            double locLat = devLocation.getLatitude();
            double locLon = devLocation.getLongitude();
            if (mAMap != null) {
                mAMap.clear();
                if (status == 0) {
                    markLocation = mAMap.addMarker(new MarkerOptions().title(devInfo.getOwnerName()).position(new LatLng(locLat, locLon))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.cw_dingwei_lx)).snippet(devLocation.getLocationDes()).draggable(true));

                    markLocation.showInfoWindow();
                    changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(locLat, locLon), 18, 0, 30)),
                            null);
                } else {
                    markLocation = mAMap.addMarker(new MarkerOptions().title(devInfo.getOwnerName()).position(new LatLng(locLat, locLon))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.cw_dingwei_icon)).snippet(devLocation.getLocationDes()).draggable(true));

                    markLocation.showInfoWindow();
                    changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(locLat, locLon), 18, 0, 30)),
                            null);
                }
            }
        }

    }

    /**
     * current is the 1-based step number. The map is not cleared between steps, so each call adds
     * a fresh start marker and, from step 2, a polyline over the whole drawn prefix. Example with
     * 3 points: step 1 draws the start marker only, step 2 adds a two-point line, and step 3 adds
     * a three-point line, the end marker and a camera jump to the start at zoom 16.
     */
    private void drawLine(ArrayList<LatLng> list, int current) {

        LatLng lng = latlngList.get(current - 1);
        if (marker_start != null) {
            marker_start.destroy();
        }


        // 起点
        mAMap.addMarker(new MarkerOptions().position(latlngList.get(0)).title("起点")
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getActivity().getResources(),
                        R.drawable.nav_route_result_start_point))));

        // A polyline needs at least two points, so step 1 draws nothing but the start marker.
        if (latlngList_path.size() > 1) {
            PolylineOptions polylineOptions = new PolylineOptions().addAll(latlngList_path).color(Color.rgb(9, 129, 240))
                    .width(6);
            mAMap.addPolyline(polylineOptions);
            if (latlngList_path.size() != latlngList.size()) {
                int pos = current - 1;

                DeviceLocation loc = locList.get(pos);
                String des = loc.getLocationDes();

                String s = "定位时间:" + loc.getDate() + " \n 位置描述:" + des;
                mar = new MarkerOptions();
                mAMap.addMarker(mar);

            }
        }

        // The drawn prefix has reached the full track on the last step, so the end marker is
        // added.
        if (latlngList_path.size() == latlngList.size()) {
            // 终点
            mAMap.addMarker(new MarkerOptions().position(latlngList.get(latlngList.size() - 1)).title("终点")
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getActivity().getResources(),
                            R.drawable.nav_route_result_end_point))));
            // 移动地图到起点
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlngList.get(0), 16f));

        }
    }

    /************************************************************ 地图方法 **********************************/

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
    public void onInfoWindowClick(Marker arg0) {
    }

    @Override
    public void onCameraChange(CameraPosition arg0) {
        // Keeps the stored zoom in step with the live camera.
        mZoom = arg0.zoom;
    }

    @Override
    public void onCameraChangeFinish(CameraPosition poisition) {
        // Runs only in follow mode with a known device location. It checks whether the device lies
        // in the visible region and whether the phone position is absent from latlngList, and when
        // both hold it clears needTishi. It reads mLocation, so it relies on a phone fix having
        // arrived.
        if (mAMap != null) {
            VisibleRegion visibleRegion = mAMap.getProjection().getVisibleRegion();
            LatLngBounds latLngBounds = visibleRegion.latLngBounds;
            if (!(devLocation == null)) {
                if (gzFlag) {
                    double lon = devLocation.getLongitude();
                    double lat = devLocation.getLatitude();
                    LatLng la = new LatLng(lat, lon);
                    boolean isContain = latLngBounds.contains(la);
                    boolean ismy = latlngList.contains(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()));
                    if (isContain && !ismy) {
                        if (needTishi) {
                            needTishi = false;
                        }
                    }
                }

            }
        }
    }

    /**
     * Starts true and is cleared at most once, by onCameraChangeFinish.
     */
    private boolean needTishi = true;
    Marker markLocation = null;

    @Override
    public boolean onMarkerClick(Marker myMarker) {
        if (!onClickMarker) {
            markLocation.hideInfoWindow();
            onClickMarker = true;
        } else {
            markLocation.showInfoWindow();
            onClickMarker = false;
            if (myMarker.equals(markLocation) || myMarker.equals(m)) {
                handler.sendEmptyMessage(5);
            } else {
                if (myMarker.equals(marker_start)) {
                    handler.sendEmptyMessage(6);
                } else if (myMarker.equals(marker_end)) {
                    handler.sendEmptyMessage(7);
                }

            }
        }

        return true;
    }

    private boolean onClickMarker = false;

    @Override
    public View getInfoContents(Marker m) {
        View myview = null;
        if (m != marker_start) {
            myview = getActivity().getLayoutInflater().inflate(R.layout.show_map_location, null);
            render(m, myview);
        }

        return myview;
    }

    /**
     * Fills the info window from fields rather than from the marker: battery from bt, type from
     * mLocationType and time from devLocation. Only the description comes from the marker's
     * snippet. The dial button opens the dialer with the device SIM number, or shows a toast when
     * that number is empty.
     */
    public void render(Marker marker, View view) {
        if (marker != marker_start) {
            TextView baby_time = (TextView) view.findViewById(R.id.tv_dingwei_time);
            TextView baby_content = (TextView) view.findViewById(R.id.et_dingwei_juti);// 位置描述
            TextView dianliang = (TextView) view.findViewById(R.id.dianliang_bfb);
            TextView bohao = (TextView) view.findViewById(R.id.tv_dingwei_bohao);
            TextView tv_show_location_type = (TextView) view.findViewById(R.id.tv_show_location_type);

            dianliang.setText("电量" + bt + "%");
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
                public void onClick(View v) {
                    String phone = devInfo.getSimNum();
                    if (TextUtils.isEmpty(phone)) {
                        Toast.makeText(getActivity(), "没有设置SIM号码.", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }

                }
            });
            devLocation.getDate();
            baby_time.setText(devLocation.getDate());

        }
    }

    @Override
    public View getInfoWindow(Marker arg0) {
        // Returning null keeps the default window frame, with getInfoContents supplying the body.
        return null;
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(getActivity());
            mAMapLocationManager.requestLocationUpdates("lbs", 2000, 10, this);
        }

    }

    @Override
    public void deactivate() {
        // Stops updates and destroys the manager, then sets the reference to null so the next
        // activate creates a new one.
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destory();
        }
        mAMapLocationManager = null;
    }

    /**
     * Tick of the repeating timer_ss. It runs on the timer's thread and requests the current
     * device's location with gzClick cleared, so the reply redraws the map through message 2.
     */
    class task extends TimerTask {
        @Override
        public void run() {
            if (devInfo != null) {
                locFlg = true;
                gzClick = false;
                String command = Command.getDeviceLocationCommand(devInfo.getId(), 1, 1);
                SendCommand.getInstance().send(command, adapter);
            }

        }
    }

    @Override
    public void onbackForward() {
        Toast.makeText(getActivity(), "fragment返回了-----", Toast.LENGTH_SHORT).show();
    }

    /**
     * Separate from the FragmentBackListener in the activity package, which is the one this class
     * implements.
     */
    public interface FragmentBackListener {

        void onbackForward();
    }

}
