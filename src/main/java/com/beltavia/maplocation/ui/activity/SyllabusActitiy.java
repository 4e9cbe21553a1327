/*
 * Hosts FragmentSyllabus, forwarding the int extra "arg" from the launching intent to it through a
 * Bundle, and closes when the return row is tapped.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.beltavia.maplocation.bean.CourseBean;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

import java.util.ArrayList;
import java.util.List;

public class SyllabusActitiy extends BaseActivity {
	private ArrayList<String> list;
	private RelativeLayout layout;
	private int arg;
	private List<CourseBean> courseList;
	private CourseBean cb;
	private CourseBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().pushActivity(this);
		setContentView(R.layout.syllabus_activity);
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if(extras!=null){
			// Bundle.getInt yields 0 when the key is absent, and arg keeps its default of 0 when
			// there are no extras at all, so the fragment always receives a value.
			arg = extras.getInt("arg");
		}
		
		LinearLayout ll_syllabus_retrun = (LinearLayout)findViewById(R.id.ll_syllabus_retrun);
		ll_syllabus_retrun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 创建一个Fragment碎片
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putInt("arg", arg);
		FragmentSyllabus syllabus = new FragmentSyllabus();
		syllabus.setArguments(bundle);

		// On recreation the FragmentManager restores the fragment it already had, so adding it
		// again would stack a second copy in the container; the new fragment is built every time
		// but is only added on a first creation.
		if (savedInstanceState == null) {
			ft.add(R.id.syllabus_fragment, syllabus);
			ft.commit();
		}
	}

}
