/*
 * Shows step-count data for the devices in MyApplication's device list. A ViewPager holds one page
 * per device labelled with its owner's name, and the rl_ji_bu container holds a day, week, month
 * or year fragment. onCreate reads the "arg" device index, loads devList and the device id, binds
 * views, builds the pages and adds a JBDayFragment only on first creation. Arrow buttons and
 * swipes both move the pager; each tab button highlights itself, shows its underline view and
 * swaps in a fragment whose arguments carry devId and send_arg. The return button and the Back key
 * both open AToolsActivity with arg and finish.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.bean.DeviceLocation;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.view.LineGraphicView;
import com.brireto.khzs.maplocation.R;

import java.util.ArrayList;
import java.util.List;

public class WalkDataActivity extends BaseActivity implements OnClickListener {
	private ArrayList<String> xRawDatas;
	// 返回按钮
	private Button returnHome;
	private DeviceLocation deviceLocation;
	private List<DeviceLocation> loction;
	private Button bt_veiwpager_zuo;
	private Button bt_veiwpager_you;
	private ViewPager quantity_viewpage_bx;

	private Button bt_bx_day;
	private Button bt_bx_week;
	private Button bt_bx_month;
	private Button bt_bx_year;

	private View v_bx_day;
	private View v_bx_week;
	private View v_bx_month;
	private View v_bx_year;
	private Button bt_veiwpager_bx_zuo;
	private Button bt_veiwpager_bx_you;

	/**
	 * Index of the device whose page is shown; starts from the "arg" extra (0 without extras) and
	 * is then set by onPageSelected.
	 */
	private int arg;
	List<DeviceListInfo> devList;
	private TextView tv_show_bu;
	private TextView tv_show_today_time;
	LineGraphicView tu;
	// 计步步数
	ArrayList<Double> nList;
	ArrayList<Double> mList;
	ArrayList<Double> wList;
	ArrayList<Double> yList;

	private FragmentManager fm;
	/**
	 * Device id passed to the tab fragments as "devId"; set only in initViewPage from the device
	 * at the launch index, and null when the list is empty.
	 */
	private String id;
	/**
	 * Starts at 0 and changes only on arrow presses or page changes.
	 */
	private int send_arg;

	/**
	 * Pages are the prebuilt views in viewList. instantiateItem adds the view itself and returns
	 * it as the page key, so isViewFromObject compares by identity. destroyItem removes the view
	 * from the container while viewList keeps it for reuse. getCount reads viewList, so the
	 * adapter is attached only after that list is built.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter() {
		@Override
		public boolean isViewFromObject(View view, Object object) {// 此方法一定要重写
			return view == object;
		}

		@Override
		public int getCount() {// 必须实现
			return viewList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {// 必须实现
			container.removeView(viewList.get(position));
		}

		// The default PagerAdapter answer is POSITION_UNCHANGED, so existing pages are not rebuilt
		// by notifyDataSetChanged.
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {// 必须实现
			container.addView(viewList.get(position));
			return viewList.get(position);
		}
	};

	/**
	 * Device at arg, refreshed by each initPageView call.
	 */
	DeviceListInfo currentDevInfo = null;
	// ViewPage中的视图
	List<View> viewList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_walk_data);
		MyApplication.getInstance().pushActivity(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			arg = bundle.getInt("arg");

		}
		// initViewPage must run first because it loads devList, which initDevieViewpage needs;
		// initView must also come before initDevieViewpage, since it binds quantity_viewpage_bx.
		initViewPage();
		initView();
		initDevieViewpage();

		// The first day fragment gets the launch extras, so it shows device arg like the tabs do.
		fm = getFragmentManager();
		// On recreation the FragmentManager restores the fragment it held, so adding another here
		// would stack a second one in rl_ji_bu.
		if (savedInstanceState == null) {
			FragmentTransaction ft = fm.beginTransaction();
			JBDayFragment jbDayFragment = new JBDayFragment();
			jbDayFragment.setArguments(bundle);
			ft.add(R.id.rl_ji_bu, jbDayFragment);
			ft.commit();
		}
	}

	/**
	 * Binds the arrow buttons, tab buttons and tab underlines; the day tab starts highlighted to
	 * match the JBDayFragment that onCreate adds.
	 */
	private void initView() {

		returnHome = (Button) findViewById(R.id.bt_return_tools_home1);
		quantity_viewpage_bx = (ViewPager) findViewById(R.id.quantity_viewpage_bx);
		bt_veiwpager_bx_zuo = (Button) findViewById(R.id.bt_veiwpager_bx_zuo);
		bt_veiwpager_bx_you = (Button) findViewById(R.id.bt_veiwpager_bx_you);
		bt_bx_day = (Button) findViewById(R.id.bt_bx_day);
		bt_bx_week = (Button) findViewById(R.id.bt_bx_week);
		bt_bx_month = (Button) findViewById(R.id.bt_bx_month);
		bt_bx_year = (Button) findViewById(R.id.bt_bx_year);

		v_bx_day = findViewById(R.id.v_bx_day);
		v_bx_week = findViewById(R.id.v_bx_week);
		v_bx_month = findViewById(R.id.v_bx_month);
		v_bx_year = findViewById(R.id.v_bx_year);
		bt_bx_day.setTextColor(getResources().getColor(R.color.weijie_phone_dianji));
		bt_bx_week.setTextColor(getResources().getColor(R.color.weijie_phone_moren));
		bt_bx_month.setTextColor(getResources().getColor(R.color.weijie_phone_moren));
		bt_bx_year.setTextColor(getResources().getColor(R.color.weijie_phone_moren));
		returnHome.setOnClickListener(this);
		bt_veiwpager_bx_zuo.setOnClickListener(this);
		bt_veiwpager_bx_you.setOnClickListener(this);
		bt_bx_day.setOnClickListener(this);
		bt_bx_week.setOnClickListener(this);
		bt_bx_month.setOnClickListener(this);
		bt_bx_year.setOnClickListener(this);
	}

	/**
	 * Reads the shared device list and the id of the device at arg, so arg must be a valid index
	 * when the list is non-empty. id stays null when the list is null or empty.
	 */
	private void initViewPage() {

		MyApplication.getInstance();
		devList = MyApplication.getDevList();
		if (devList != null && devList.size() != 0) {
			DeviceListInfo info = devList.get(arg);

			id = info.getId();
		}

		MyApplication.getInstance();
		loction = MyApplication.getDevLoction();

	}

	/**
	 * With no devices it returns early, leaving viewList null and the pager without an adapter.
	 * Otherwise it inflates one device_view_pager view per device in list order, so page i shows
	 * device i, then moves the pager to arg and labels that page.
	 */
	private void initDevieViewpage() {

		getLayoutInflater();
		LayoutInflater lf = LayoutInflater.from(getApplicationContext());
		if (devList == null || devList.size() <= 0) {
			return;
		}
		// 获得要展示的view，并放入到list中
		viewList = new ArrayList<View>();
		int size = devList.size();
		for (int i = 0; i < size; i++) {
			View view = lf.inflate(R.layout.device_view_pager, null);
			viewList.add(view);
		}
		quantity_viewpage_bx.setAdapter(pagerAdapter);
		quantity_viewpage_bx.setOnPageChangeListener(new MyOnPageChangeListener());
		quantity_viewpage_bx.setCurrentItem(arg);
		initPageView();

	}

	/**
	 * Labels the current page with its owner's name; arg must be below devList.size() and viewList
	 * must already exist. The name view is looked up inside the page view, not the activity
	 * layout.
	 */
	public void initPageView() {

		currentDevInfo = devList.get(arg);
		View fview;

		fview = viewList.get(arg);

		TextView tv_view_pager_name = (TextView) fview.findViewById(R.id.tv_view_pager_name);
		bt_veiwpager_zuo = (Button) findViewById(R.id.bt_veiwpager_zuo);
		bt_veiwpager_you = (Button) findViewById(R.id.bt_veiwpager_you);
		tv_view_pager_name.setText(currentDevInfo.getOwnerName());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_return_tools_home1:
			// Passes the current device index back to AToolsActivity.
			startActivity(new Intent(getApplicationContext(), AToolsActivity.class).putExtra("arg", arg));
			finish();
			break;
		// ViewPage的点击事件
		case R.id.bt_veiwpager_bx_zuo:
			// send_arg is the index handed to the tab fragments; every page change sets it.
			if (arg == 0) {
				Toast.makeText(getApplicationContext(), "没有设备了", Toast.LENGTH_SHORT).show();
				// At the first page the pager stays where it is and send_arg is pinned to 0.
				quantity_viewpage_bx.setCurrentItem(arg);
				send_arg = 0;
			} else {
				// arg is not changed here; setCurrentItem triggers onPageSelected, which sets it.
				// E.g. arg = 2 gives send_arg = 1, page 1 is selected and arg becomes 1.
				send_arg = arg - 1;
				quantity_viewpage_bx.setCurrentItem(send_arg);

			}
			break;
		case R.id.bt_veiwpager_bx_you:
			// The last index is size - 1; with 3 devices and arg = 2 only the toast shows.
			if (arg >= (devList.size() - 1)) {
				Toast.makeText(getApplicationContext(), "没有设备了", Toast.LENGTH_SHORT).show();
			} else {
				send_arg = arg + 1;
				quantity_viewpage_bx.setCurrentItem(send_arg);
			}
			break;
		case R.id.bt_bx_day: {

			bt_bx_day.setTextColor(getResources().getColor(R.color.weijie_phone_dianji));
			bt_bx_week.setTextColor(getResources().getColor(R.color.weijie_phone_moren));
			bt_bx_month.setTextColor(getResources().getColor(R.color.weijie_phone_moren));
			bt_bx_year.setTextColor(getResources().getColor(R.color.weijie_phone_moren));
			v_bx_day.setVisibility(View.VISIBLE);
			v_bx_week.setVisibility(View.INVISIBLE);
			v_bx_month.setVisibility(View.INVISIBLE);
			v_bx_year.setVisibility(View.INVISIBLE);
			// Only the day tab adds its transaction to the back stack; the week, month and year
			// tabs replace without it.
			FragmentTransaction ft_day = fm.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putString("devId", id);
			bundle.putInt("arg", send_arg);
			JBDayFragment jbDayFragment = new JBDayFragment();
			jbDayFragment.setArguments(bundle);
			ft_day.replace(R.id.rl_ji_bu, jbDayFragment);
			// 可以将之前显示的fragment添加到回退栈
			ft_day.addToBackStack(null);
			ft_day.commit();
		}
			break;
		case R.id.bt_bx_week: {

			bt_bx_day.setTextColor(getResources().getColor(R.color.weijie_phone_moren));
			bt_bx_week.setTextColor(getResources().getColor(R.color.weijie_phone_dianji));
			bt_bx_month.setTextColor(getResources().getColor(R.color.weijie_phone_moren));
			bt_bx_year.setTextColor(getResources().getColor(R.color.weijie_phone_moren));
			v_bx_day.setVisibility(View.INVISIBLE);
			v_bx_week.setVisibility(View.VISIBLE);
			v_bx_month.setVisibility(View.INVISIBLE);
			v_bx_year.setVisibility(View.INVISIBLE);
			FragmentTransaction ft_week = fm.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putString("devId", id);
			bundle.putInt("arg", send_arg);
			JBWeekFragment jbWeekFragment = new JBWeekFragment();
			jbWeekFragment.setArguments(bundle);
			// replace removes whichever tab fragment rl_ji_bu currently holds before adding the
			// new one.
			ft_week.replace(R.id.rl_ji_bu, jbWeekFragment);
			ft_week.commit();
		}
			break;
		case R.id.bt_bx_month: {
			bt_bx_day.setTextColor(getResources().getColor(R.color.weijie_phone_moren));
			bt_bx_week.setTextColor(getResources().getColor(R.color.weijie_phone_moren));
			bt_bx_month.setTextColor(getResources().getColor(R.color.weijie_phone_dianji));
			bt_bx_year.setTextColor(getResources().getColor(R.color.weijie_phone_moren));
			v_bx_day.setVisibility(View.INVISIBLE);
			v_bx_week.setVisibility(View.INVISIBLE);
			v_bx_month.setVisibility(View.VISIBLE);
			v_bx_year.setVisibility(View.INVISIBLE);
			FragmentTransaction ft_month = fm.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putString("devId", id);
			bundle.putInt("arg", send_arg);
			JBMonthFragment jbMonthFragment = new JBMonthFragment();
			jbMonthFragment.setArguments(bundle);
			ft_month.replace(R.id.rl_ji_bu, jbMonthFragment);
			ft_month.commit();

		}
			break;
		case R.id.bt_bx_year: {
			bt_bx_day.setTextColor(getResources().getColor(R.color.weijie_phone_moren));
			bt_bx_week.setTextColor(getResources().getColor(R.color.weijie_phone_moren));
			bt_bx_month.setTextColor(getResources().getColor(R.color.weijie_phone_moren));
			bt_bx_year.setTextColor(getResources().getColor(R.color.weijie_phone_dianji));
			v_bx_day.setVisibility(View.INVISIBLE);
			v_bx_week.setVisibility(View.INVISIBLE);
			v_bx_month.setVisibility(View.INVISIBLE);
			v_bx_year.setVisibility(View.VISIBLE);

			FragmentTransaction ft_year = fm.beginTransaction();
			JBYearFragment jbYearFragment = new JBYearFragment();
			Bundle bundle = new Bundle();
			bundle.putString("devId", id);
			bundle.putInt("arg", send_arg);
			jbYearFragment.setArguments(bundle);
			ft_year.replace(R.id.rl_ji_bu, jbYearFragment);
			ft_year.commit();
		}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// A repeat count of 0 means only the first down event of a held key acts, so
				// holding Back does not launch AToolsActivity again and again; the event is still
				// passed to super afterwards.
				if (event.getRepeatCount() == 0) {
					startActivity(new Intent(getApplicationContext(), AToolsActivity.class).putExtra("arg", arg));
					finish();
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * viewpager滑动监听
	 * 
	 */

	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Keeps arg and send_arg equal to the visible page, so the arrow buttons step from where
			// a swipe left off and the tabs show that device.
			arg = send_arg = arg0;
			// arg0 is always a valid index here because the page count equals devList.size().
			initPageView();
		}

	}

}
