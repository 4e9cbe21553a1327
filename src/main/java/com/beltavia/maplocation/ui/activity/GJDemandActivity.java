/*
 * Shows the location track of one device and lets the user filter it by typed text. onCreate reads
 * "arg" and calls initData before initView, because initView uses the owner name, SIM number and
 * devLoction that initData sets. GJAdapter lists every DeviceLocation. Each edit of
 * et_import_location posts eChanged, which collects the matching descriptions and their indexes
 * into newList and newPos and swaps in NewGJAdatper. A tap on ll_show_gj closes the screen, and a
 * touch while a view has focus hides the soft keyboard.
 */
package com.beltavia.maplocation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.bean.DeviceLocation;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹查询
 */
public class GJDemandActivity extends BaseActivity implements View.OnClickListener {
	private ImageView bt_return_tools_gi;
	private ImageButton ib_gj_seek;
	private LinearLayout ll_show_gj;
	private TextView tv_show_gj_name;
	private TextView tv_show_gj_phone;
	/**
	 * Overwritten with the current row's record on each GJAdapter.getView call.
	 */
	private DeviceLocation location;
	/**
	 * Never null after initData, which substitutes an empty list.
	 */
	private List<DeviceLocation> devLoction;
	private String name;
	private String num;
	private ListView list_show_gj;
	private GJAdapter adapter;
	private int arg;
	// 数据
	private List<String> list;
	private EditText et_import_location;

	/**
	 * Created during construction, so posted Runnables run on the main thread's Looper.
	 */
	private Handler mHandler = new Handler() {

	};
	/**
	 * Descriptions that contain the typed text, rebuilt on every edit; this list stays parallel to
	 * newPos.
	 */
	private List<String> newList;
	/**
	 * newPos.get(k) is the index in list and devLoction of newList.get(k).
	 */
	private List<Integer> newPos;

	/**
	 * Runs after every edit and replaces the adapter, so the list shows only matches; empty text
	 * matches all entries because indexOf("") is 0.
	 */
	Runnable eChanged = new Runnable() {
		@Override
		public void run() {

			// 获取输入框中的内容
			String data = et_import_location.getText().toString();

			// 单独写一个方法，获取当前输入的字符去匹配已存在的数据
			getmDataSub(list, data);

			list_show_gj.setAdapter(new NewGJAdatper());
		}
	};
	private int log = 80;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题
		setContentView(R.layout.activity_gj_demand);

		// 获取传过来的值 哪个车
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			arg = bundle.getInt("arg");// 取出碎片上面的信息
		}

		// Must run first, because initView reads name, num and devLoction.
		initData();
		initView();
	}

	private void initData() {

		// 从全局变量里面得到当前用户的轨迹list
		MyApplication.getInstance();
		List<DeviceListInfo> devList = MyApplication.getDevList();
		if (devList != null && devList.size() != 0) {
			// 当前第几个显示的数据 车辆
			DeviceListInfo info = devList.get(arg);
			if (info != null) {
				name = info.getOwnerName();
				num = info.getSimNum();
			}
		}

		MyApplication.getInstance();
		devLoction = MyApplication.getDevLoction();
		if (devLoction == null) {
			// An empty list lets GJAdapter and the loop in initView work when no track was loaded.
			devLoction = new ArrayList<DeviceLocation>();// 先创建一个空列表 不然报错
		}
	}

	private void initView() {
		ll_show_gj = (LinearLayout) findViewById(R.id.ll_show_gj);
		bt_return_tools_gi = (ImageView) findViewById(R.id.bt_return_tools_gi);
		tv_show_gj_name = (TextView) findViewById(R.id.tv_show_gj_name);
		tv_show_gj_phone = (TextView) findViewById(R.id.tv_show_gj_phone);
		ib_gj_seek = (ImageButton) findViewById(R.id.ib_gj_seek);
		et_import_location = (EditText) findViewById(R.id.et_import_location);
		tv_show_gj_name.setText(name);
		tv_show_gj_phone.setText(num);

		list_show_gj = (ListView) findViewById(R.id.list_show_gj);
		adapter = new GJAdapter();
		list_show_gj.setAdapter(adapter);

		ll_show_gj.setOnClickListener(this);
		ib_gj_seek.setOnClickListener(this);

		// 一、初始化数据
		list = new ArrayList<String>();
		// Built in the same order as devLoction, so list index i matches devLoction index i, which
		// newPos depends on.
		for (DeviceLocation l : devLoction) {
			list.add(l.getLocationDes());
		}

		// 添加输入框监听
		et_import_location.addTextChangedListener(new TextWatcher() {
			/**
			 * 输入框变化之前 内容
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			/**
			 * 输入框变化中
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			/**
			 * 输入框变化之后的内容
			 */
			@Override
			public void afterTextChanged(Editable s) {
				// 通过Handler投递任务 处理数据并刷新列表
				mHandler.post(eChanged);
			}
		});
	}

	/*
	 * 在mList集合中找出含有data的元素，并组成新的集合赋给newList
	 */
	private void getmDataSub(List<String> mList, String data) {
		// 先清空newList
		newList = new ArrayList<String>();
		newPos = new ArrayList<Integer>();
		int length = mList.size();
		for (int i = 0; i < length; i++) {
			String str = mList.get(i);
			// The match is a case-sensitive substring test; e.g. "Road" matches "North Road", and
			// that entry's index is recorded.
			if (str.indexOf(data) != -1) {
				newList.add(str);
				newPos.add(i);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only ll_show_gj has an action; ib_gj_seek has a listener but falls to default.
		switch (v.getId()) {
		case R.id.ll_show_gj:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result;
		// 点击空白位置 隐藏软键盘
		if (this.getCurrentFocus() != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
			result = mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		} else {
			result = super.onTouchEvent(event);
		}
		return result;

	}

	public class GJAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// Returns 0 for a null or empty devLoction.
			if (devLoction != null) {
				if (devLoction.size() != 0) {
					return devLoction.size();
				}
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {

			return devLoction.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// The Holder in the row's tag saves the findViewById lookups when a row is reused.
			Holder holder = null;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.list_show_gj, null);
				holder = new Holder();
				// 为上面布局添加标示，保存上面布局的内部的资源类型
				holder.show_gj_time = (TextView) convertView.findViewById(R.id.show_gj_time);
				holder.show_gj_content = (TextView) convertView.findViewById(R.id.show_gj_content);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			if (devLoction.size() != 0 && devLoction != null) {
				location = devLoction.get(position);
				if (location != null) {
					String des = location.getLocationDes();
					String time = location.getDate();
					holder.show_gj_content.setText(des);

					if (TextUtils.isEmpty(time)) {
						// A row with no time clears show_gj_time and returns here.
						holder.show_gj_time.setText("");
						return convertView;
					} else {
						// Splits "date time" on a space; a value with no space is shown unchanged.
						String[] split = time.split(" ");// 年 月 日 时 分 秒
						if (split.length != 0) {
							String ymd = "";
							String hms = "";
							if (split.length < 2) {
								holder.show_gj_time.setText(time);
							} else {
								ymd = split[0];
								hms = split[1];
								// Needs three '-' parts and three ':' parts; fewer make the array
								// index throw.
								String[] sp = ymd.split("-");
								String y = sp[0];
								String m = sp[1];
								// Month, day, hour, minute and second get a leading '0' when one
								// character long, e.g. "7" becomes "07"; the year is kept as is.
								if (m.length() < 2) {
									m = "0" + m;
								}
								String d = sp[2];
								if (d.length() < 2) {
									d = "0" + d;
								}
								String[] split2 = hms.split(":");
								String h = split2[0];
								if (h.length() < 2) {
									h = "0" + h;
								}
								String f = split2[1];
								if (f.length() < 2) {
									f = "0" + f;
								}
								String s = split2[2];
								if (s.length() < 2) {
									s = "0" + s;
								}
								String sss = s.substring(0, 2);

								// Two spaces separate the date from the time.
								holder.show_gj_time.setText(y + "-" + m + "-" + d + "  " + h + ":" + f + ":" + s);
							}
						}
					}
				}
			}
			return convertView;
		}
	}

	/**
	 * Caches a row's two TextViews in the row's tag.
	 */
	public static class Holder {
		public TextView show_gj_time;
		public TextView show_gj_content;

	}

	/**
	 * Draws the rows of newList after a filter, taking each row's time from devLoction through
	 * newPos.
	 */
	public class NewGJAdatper extends BaseAdapter {

		@Override
		public int getCount() {

			if (newList != null) {
				if (newList.size() != 0) {
					return newList.size();
				}
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {

			return newList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates a new row for every position.
			View view = View.inflate(getApplicationContext(), R.layout.list_show_gj, null);
			TextView show_gj_time = (TextView) view.findViewById(R.id.show_gj_time);
			TextView show_gj_content = (TextView) view.findViewById(R.id.show_gj_content);
			if (newList.size() != 0 && newList != null) {
				String str = newList.get(position);
				// newPos holds the matched row's index in devLoction.
				show_gj_time.setText(devLoction.get(newPos.get(position)).getDate());
				show_gj_content.setText(str);
			}
			return view;
		}
	}

}
