/*
 * Shows one pager page per device from the application's device list, lets the user step between
 * devices with arrow buttons, and shows a day, week, month or year fragment in rl_ka_lu_li for the
 * selected device. onCreate runs in a fixed order: initViewPage loads devList and the locations,
 * the extras supply arg, initView binds the tabs, initDevieViewpage builds the pages and selects
 * arg, and on a fresh start the day fragment is added. Pager callbacks keep arg, send_arg and
 * dev_id in step with the visible page. The tab clicks then pass send_arg and dev_id to a new
 * fragment. The back key reopens AToolsActivity with the current arg.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.bean.DeviceLocation;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.view.LineGraphicViweKLL;
import com.brireto.khzs.maplocation.R;

import java.util.ArrayList;
import java.util.List;

public class KLIActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_show_kll;
	private ImageView bt_return_tools_home4;
	private TextView tv_show_today_time;
	private ViewPager quantity_viewpage_ka;
	private Button bt_veiwpager_zuo_ka;
	private Button bt_veiwpager_you_ka;
	/**
	 * Index passed to the period fragments; every page change sets it.
	 */
	private int send_arg;
	/**
	 * Index of the shown device, first read from the "arg" extra and then set to the selected
	 * page; it indexes both devList and viewList, so it must stay below their size.
	 */
	private int arg;
	private Button bt_ka_day;
	private Button bt_ka_week;
	private Button bt_ka_month;
	private Button bt_ka_year;
	private View v_day;
	private View v_week;
	private View v_month;
	private View v_year;
	private FragmentManager fm;
	private LineGraphicViweKLL tu;
	/**
	 * Id of the device at arg, sent as "devId" to the fragments a tab opens; it stays null when
	 * the device list is empty.
	 */
	private String dev_id;
	// 点击上一个按钮
	private Button bt_veiwpager_zuo;
	// 点击下一个按钮
	private Button bt_veiwpager_you;
	ArrayList<Double> yList;
	List<DeviceListInfo> devList;// 设备列表
	private DeviceLocation deviceLocation;// 设备当前的位置信息
	private List<DeviceLocation> loction;// 设备的位置信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		// 记录activity
		MyApplication.getInstance().pushActivity(this);
		setContentView(R.layout.activity_kli);

		Intent intent = getIntent();
		// This runs before arg is read from the extras, so dev_id comes from devList index 0 here
		// until initPageView sets it for the shown device.
		initViewPage();

		Bundle bundle = intent.getExtras();
		// Without extras arg stays 0, and the day fragment below receives null arguments.
		if (bundle != null) {
			arg = bundle.getInt("arg");// 带过来的键值对

		}

		initView();
		initDevieViewpage();
		fm = getFragmentManager();
		// Only on a fresh start: after recreation the fragment manager restores the fragment
		// already in rl_ka_lu_li, so adding another would put two in the container.
		if (savedInstanceState == null) {
			FragmentTransaction ft = fm.beginTransaction();

			KLLDayFragment day = new KLLDayFragment();
			// The day fragment gets the launching extras unchanged, so it reads the same "arg"
			// key; dev_id is not added here.
			day.setArguments(bundle);
		
			//使用commit方法提交事物
			ft.add(R.id.rl_ka_lu_li, day).commit();
		}

	}

	private void initView() {
		ll_show_kll = (LinearLayout) findViewById(R.id.ll_show_kll);
		bt_return_tools_home4 = (ImageView) findViewById(R.id.bt_return_tools_home4);
		quantity_viewpage_ka = (ViewPager) findViewById(R.id.quantity_viewpage_ka);

		bt_veiwpager_zuo_ka = (Button) findViewById(R.id.bt_veiwpager_zuo_ka);
		bt_veiwpager_you_ka = (Button) findViewById(R.id.bt_veiwpager_you_ka);
		bt_ka_day = (Button) findViewById(R.id.bt_ka_day);
		bt_ka_week = (Button) findViewById(R.id.bt_ka_week);
		bt_ka_month = (Button) findViewById(R.id.bt_ka_month);
		bt_ka_year = (Button) findViewById(R.id.bt_ka_year);
		// The day tab starts highlighted to match the day fragment that onCreate adds.
		bt_ka_day.setTextColor(getResources().getColor(
				R.color.weijie_phone_dianji));
		bt_ka_week.setTextColor(getResources().getColor(
				R.color.weijie_phone_moren));
		bt_ka_month.setTextColor(getResources().getColor(
				R.color.weijie_phone_moren));
		bt_ka_year.setTextColor(getResources().getColor(
				R.color.weijie_phone_moren));
		v_day = findViewById(R.id.v_day);
		v_week = findViewById(R.id.v_week);
		v_month = findViewById(R.id.v_month);
		v_year = findViewById(R.id.v_year);

		ll_show_kll.setOnClickListener(this);
		bt_veiwpager_zuo_ka.setOnClickListener(this);
		bt_veiwpager_you_ka.setOnClickListener(this);
		bt_ka_day.setOnClickListener(this);
		bt_ka_week.setOnClickListener(this);
		bt_ka_month.setOnClickListener(this);
		bt_ka_year.setOnClickListener(this);
	}

	// 获取当前人的设备列表

	private void initViewPage() {
		// 获取当前设备的列表
		devList = MyApplication.getInstance().getDevList();
		// With no devices dev_id stays null and no index is read.
		if (devList == null || devList.size() == 0) {

		} else {
			DeviceListInfo info = devList.get(arg);
			if (info != null) {
				dev_id = info.getId();
			}
		}
		// 获取设备的位置信息
		loction = MyApplication.getInstance().getDevLoction();

	}

	List<View> viewList = null;

	private void initDevieViewpage() {
		getLayoutInflater();
		LayoutInflater lf = LayoutInflater.from(getApplicationContext());
		// With no devices the pager gets no adapter and viewList stays null.
		if (devList == null || devList.size() <= 0) {
			return;
		}
		viewList = new ArrayList<View>();
		int size = devList.size();
		for (int i = 0; i < size; i++) {
			// One page view per device, so page position i matches devList index i.
			View view = lf.inflate(R.layout.device_view_pager, null);
			viewList.add(view);
		}
		quantity_viewpage_ka.setAdapter(pagerAdapter);
		quantity_viewpage_ka.setOnPageChangeListener(new MyOnPageChangeListener());
		quantity_viewpage_ka.setCurrentItem(arg);
		// Called directly so that the page name and dev_id are set for arg without waiting for a
		// page change callback.
		initPageView();
	}

	/**
	 * Serves the prebuilt views: instantiateItem adds the view for a position to the container and
	 * returns that same view as the page key, which isViewFromObject then matches by identity.
	 * getCount reads viewList, which is why the adapter is attached only after viewList is filled.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter() {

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
			// The default result treats every page as unchanged, so a data change never rebuilds
			// the pages.
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

	};
	int num = 0;
	/**
	 * 当前的设备对象
	 */
	DeviceListInfo currentDevInfo = null;

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps arg and send_arg in step with the visible page, since the arrow buttons,
			// initPageView and the tabs read them.
			arg = send_arg = position;
			initPageView();

		}

	}

	public void initPageView() {
		// Reads the device and page at arg, so arg must be a valid index into both lists.
		currentDevInfo = devList.get(arg);
		dev_id = currentDevInfo.getId();
		TextView tv_view_pager_name = (TextView) viewList.get(arg)
				.findViewById(R.id.tv_view_pager_name);
		bt_veiwpager_zuo = (Button) findViewById(R.id.bt_veiwpager_zuo);
		bt_veiwpager_you = (Button) findViewById(R.id.bt_veiwpager_you);
		// The owner name goes on the text view inside that device's own page.
		tv_view_pager_name.setText(currentDevInfo.getOwnerName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_show_kll:
			this.finish();
			break;
		case R.id.bt_veiwpager_zuo_ka:// 点击左边的按钮
			// At the first device the pager stays put and send_arg falls back to 0.
			if (arg == 0) {
				Toast.makeText(getApplicationContext(), "没有设备了",
						Toast.LENGTH_SHORT).show();
				quantity_viewpage_ka.setCurrentItem(arg);
				send_arg = 0;
			} else {
				// arg is not changed here; onPageSelected updates it once the pager moves.
				// Example: with arg 2, send_arg becomes 1 and page 1 is selected.
				send_arg = arg - 1;
				quantity_viewpage_ka.setCurrentItem(send_arg);
			}

			break;
		case R.id.bt_veiwpager_you_ka:// 点击右边的按钮
			// With 3 devices the last index is 2, so at arg 2 only the toast shows.
			if (arg >= devList.size() - 1) {
				Toast.makeText(getApplicationContext(), "没有设备了",
						Toast.LENGTH_SHORT).show();

			} else {
				send_arg = arg + 1;
				quantity_viewpage_ka.setCurrentItem(send_arg);
			}
			break;
		// Each tab case highlights its own button, shows only its own marker view and replaces the
		// fragment in rl_ka_lu_li with a new one for that period. Moving the pager alone leaves
		// the shown fragment as it is; a fragment for the new device is only built when a tab is
		// tapped.
		case R.id.bt_ka_day:
			bt_ka_day.setTextColor(getResources().getColor(
					R.color.weijie_phone_dianji));
			bt_ka_week.setTextColor(getResources().getColor(
					R.color.weijie_phone_moren));
			bt_ka_month.setTextColor(getResources().getColor(
					R.color.weijie_phone_moren));
			bt_ka_year.setTextColor(getResources().getColor(
					R.color.weijie_phone_moren));
			v_day.setVisibility(View.VISIBLE);
			v_week.setVisibility(View.INVISIBLE);
			v_month.setVisibility(View.INVISIBLE);
			v_year.setVisibility(View.INVISIBLE);
			FragmentTransaction ft_day = fm.beginTransaction();
			KLLDayFragment kllDayFragment = new KLLDayFragment();
			// 向开启的fragment传递值
			Bundle bundle = new Bundle();
			// send_arg and dev_id both come from the last page change, so they name the same
			// device.
			bundle.putInt("arg", send_arg);
			bundle.putString("devId", dev_id);
			kllDayFragment.setArguments(bundle);
			ft_day.replace(R.id.rl_ka_lu_li, kllDayFragment);
			// 使用commit方式提交事物
			ft_day.commit();

			break;
		case R.id.bt_ka_week:
			bt_ka_day.setTextColor(getResources().getColor(
					R.color.weijie_phone_moren));
			bt_ka_week.setTextColor(getResources().getColor(
					R.color.weijie_phone_dianji));
			bt_ka_month.setTextColor(getResources().getColor(
					R.color.weijie_phone_moren));
			bt_ka_year.setTextColor(getResources().getColor(
					R.color.weijie_phone_moren));
			v_day.setVisibility(View.INVISIBLE);
			v_week.setVisibility(View.VISIBLE);
			v_month.setVisibility(View.INVISIBLE);
			v_year.setVisibility(View.INVISIBLE);
			FragmentTransaction ft_week = fm.beginTransaction();
			KLLWeekFragment kllWeekFragment = new KLLWeekFragment();
			// 向开启的fragment传递值
			Bundle bundle1 = new Bundle();
			bundle1.putInt("arg", send_arg);
			bundle1.putString("devId", dev_id);
			kllWeekFragment.setArguments(bundle1);
			ft_week.replace(R.id.rl_ka_lu_li, kllWeekFragment);
			ft_week.commit();

			break;
		case R.id.bt_ka_month:
			bt_ka_day.setTextColor(getResources().getColor(
					R.color.weijie_phone_moren));
			bt_ka_week.setTextColor(getResources().getColor(
					R.color.weijie_phone_moren));
			bt_ka_month.setTextColor(getResources().getColor(
					R.color.weijie_phone_dianji));
			bt_ka_year.setTextColor(getResources().getColor(
					R.color.weijie_phone_moren));
			v_day.setVisibility(View.INVISIBLE);
			v_week.setVisibility(View.INVISIBLE);
			v_month.setVisibility(View.VISIBLE);
			v_year.setVisibility(View.INVISIBLE);
			FragmentTransaction ft_month = fm.beginTransaction();
			KLLMonthFragment kllMonthFragment = new KLLMonthFragment();
			// 向开启的fragment传递值
			Bundle bundle2 = new Bundle();
			bundle2.putInt("arg", send_arg);
			bundle2.putString("devId", dev_id);
			kllMonthFragment.setArguments(bundle2);
			ft_month.replace(R.id.rl_ka_lu_li, kllMonthFragment);
			ft_month.commit();

			break;
		case R.id.bt_ka_year:
			bt_ka_day.setTextColor(getResources().getColor(
					R.color.weijie_phone_moren));
			bt_ka_week.setTextColor(getResources().getColor(
					R.color.weijie_phone_moren));
			bt_ka_month.setTextColor(getResources().getColor(
					R.color.weijie_phone_moren));
			bt_ka_year.setTextColor(getResources().getColor(
					R.color.weijie_phone_dianji));
			v_day.setVisibility(View.INVISIBLE);
			v_week.setVisibility(View.INVISIBLE);
			v_month.setVisibility(View.INVISIBLE);
			v_year.setVisibility(View.VISIBLE);
			FragmentTransaction ft_year = fm.beginTransaction();
			KLLYearFragment kllYearFragment = new KLLYearFragment();
			// 向开启的fragment传递值
			Bundle bundle3 = new Bundle();
			bundle3.putInt("arg", send_arg);
			bundle3.putString("devId", dev_id);
			kllYearFragment.setArguments(bundle3);
			ft_year.replace(R.id.rl_ka_lu_li, kllYearFragment);
			ft_year.commit();

			break;

		default:
			break;
		}

	}

	/*
	 * 捕获手机的返回键，跳转到AToolsActivity
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of the back key acts, so holding the key does not start
		// AToolsActivity again; arg is handed back as its "arg" extra.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			startActivity(new Intent(getApplicationContext(),
					AToolsActivity.class).putExtra("arg", arg));
			this.finish();
		}
		// The key event is still passed to the default dispatch after the activity finishes.
		return super.dispatchKeyEvent(event);
	}

}
