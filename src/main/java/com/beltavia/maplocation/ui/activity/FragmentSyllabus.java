/*
 * Builds a scrollable timetable of Buttons for the device at index "arg" in MyApplication's device
 * list. onCreateView wraps a RelativeLayout in a ScrollView and calls initData. initData places
 * one Button per CourseBean on a grid whose cells are one sixth of the screen wide and one eighth
 * of the screen high, using the course's 1-based x and y. Each Button is also stored back on its
 * CourseBean.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.beltavia.maplocation.bean.CourseBean;
import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程表 课程表的Fragment
 */
public class FragmentSyllabus extends Fragment {
	/**
	 * Device index from the arguments bundle; it stays 0 when there is none.
	 */
	private int arg;
	private List<CourseBean> courseList;
	private CourseBean bean;
	private ArrayList<String> list;
	private RelativeLayout layout;
	private int xcount;
	private int ycount;
	/**
	 * Holds the last course placed by initData's loop.
	 */
	private CourseBean cb;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();// 请注意这里是getArguments();
		if (bundle != null) {
			arg = bundle.getInt("arg");// 取出碎片上面的信息
		}
		// The ScrollView lets rows below the screen height be reached.
		layout = new RelativeLayout(getActivity());
		layout.setBackgroundColor(getResources().getColor(R.color.weijie_phone_dianji));
		ScrollView sv = new ScrollView(getActivity());
		sv.addView(layout);
		initData();
		return sv;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initData() {
		// 获得屏幕分辨率大小 widthPixels heightPixels
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		MyApplication.getInstance();
		List<DeviceListInfo> devList = MyApplication.getDevList();
		if (devList != null && devList.size() != 0) {

			// arg must be a valid index into devList, or get throws IndexOutOfBoundsException.
			DeviceListInfo listInfo = devList.get(arg);

			if (listInfo != null) {
				courseList = listInfo.getCourseList();
				xcount = listInfo.getcourseX_Count();
				ycount = listInfo.getcourseY_Count();
			}

			// 每个课程按钮占屏幕高的1/8、宽的1/6
			int heightcourse = screenHeight / 8;
			int widthcourse = screenWidth / 6;
			for (int i = 0; i < this.courseList.size(); i++) {

				cb = this.courseList.get(i);
				int x = cb.getX();
				int y = cb.getY();
				String name = cb.getName();

				Button button_course = new Button(getActivity());
				// For example, arg 2 and i 3 give id 2006.
				button_course.setId(arg * i + 2000);
				button_course.setTextSize(10);
				button_course.setBackgroundColor(getResources().getColor(R.color.weijie_phone_dianji));

				// Coordinates are 1-based: x=3 with 180-pixel cells gives left 360, and y=1 gives
				// top 0.
				int left = (x - 1) * widthcourse;
				int top = (y - 1) * heightcourse;
				button_course.setText(cb.getName());
				// Stores the button on the course bean so other code holding the bean can reach
				// it.
				cb.setBtn(button_course);

				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(widthcourse, heightcourse);
				p.topMargin = top;
				p.leftMargin = left;

				layout.addView(button_course, p);
			}
		} else
			return;
	}

}
