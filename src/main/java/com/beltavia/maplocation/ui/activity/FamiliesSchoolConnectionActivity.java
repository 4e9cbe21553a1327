/*
 * Hosts the home-school tabs: school notices, class notices, homework and syllabus, each a
 * fragment swapped into rl_jiaxiaotong. onCreate reads the index arg from the intent, shows a
 * new-item badge for each of the three flags held by MyApplication, and adds the school notice
 * fragment. Each tab click highlights its button and underline, hides the others, and replaces the
 * fragment. The first three tabs also clear their MyApplication flag and badge, and the homework
 * and syllabus fragments receive arg in their arguments. The back key and the ll_show_jxt area
 * both finish the activity.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

/**
 * 这是家校通
 * 
 */
public class FamiliesSchoolConnectionActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView bt_return_main;
	private Button bt_jiaxiaotong_save;
	private Button bt_school_inform,bt_banji_inform,bt_homework,bt_syllabus;
	private View v_homework,v_syllabus,v_banji,v_school;
	
	private FragmentManager fm;
	
	private LinearLayout ll_show_jxt;
	private ImageView show_new_family,show_new_school,show_new_bj;
	/**
	 * Index from the intent extras, 0 when there are none. It is passed on to the homework and
	 * syllabus fragments under the key "arg".
	 */
	private int arg;
	
	private int tz_key;
	private int zy_key;
	private int xw_key;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jiaxiaotong);
		MyApplication.getInstance().pushActivity(this);
		initView();
		
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		if(bundle!=null){
			arg=bundle.getInt("arg");
		}
		
		// The badges mirror MyApplication flags: news maps to the school tab, inform to the class
		// tab and homework to the homework tab.
		if (MyApplication.getInstance().getNews()) {
				show_new_school.setVisibility(View.VISIBLE);
		}else{
			show_new_school.setVisibility(View.INVISIBLE);
		}
		if (MyApplication.getInstance().getInform()) {
			show_new_bj.setVisibility(View.VISIBLE);
		}else{
			show_new_bj.setVisibility(View.INVISIBLE);
		}
		if (MyApplication.getInstance().getHomework()) {
			show_new_family.setVisibility(View.VISIBLE);
		}else{
			show_new_family.setVisibility(View.INVISIBLE);
		}
		
		//默认显示第一个
		fm=getFragmentManager();
		// The school notice fragment is added on first creation. Tab clicks use replace, so only one
		// fragment sits in rl_jiaxiaotong at a time.
		if (savedInstanceState == null) {
			FragmentTransaction ft=fm.beginTransaction();
			FragmentSchoolInform schoolInform=new FragmentSchoolInform();
			ft.add(R.id.rl_jiaxiaotong, schoolInform).commit();
		}
		
	}

	

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();	
		
	}

	private void initView() {
		ll_show_jxt=(LinearLayout) findViewById(R.id.ll_show_jxt);
		bt_return_main=(ImageView) findViewById(R.id.bt_return_main);
		bt_jiaxiaotong_save=(Button)findViewById(R.id.bt_jiaxiaotong_save);
		bt_school_inform=(Button)findViewById(R.id.bt_school_inform);
		bt_banji_inform=(Button)findViewById(R.id.bt_banji_inform);
		bt_homework=(Button)findViewById(R.id.bt_homework);
		bt_syllabus=(Button)findViewById(R.id.bt_syllabus);
		v_school=findViewById(R.id.v_school);
		v_banji=findViewById(R.id.v_banji);
		v_syllabus=findViewById(R.id.v_syllabus);
		v_homework=findViewById(R.id.v_homework);
		show_new_family=(ImageView) findViewById(R.id.show_new_family);
		show_new_school=(ImageView) findViewById(R.id.show_new_school);
		show_new_bj=(ImageView) findViewById(R.id.show_new_bj);
		ll_show_jxt.setOnClickListener(this);
		bt_jiaxiaotong_save.setOnClickListener(this);
		bt_school_inform.setOnClickListener(this);
		bt_banji_inform.setOnClickListener(this);
		bt_homework.setOnClickListener(this);
		bt_syllabus.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_show_jxt:
			finish();
			break;
		case R.id.bt_school_inform:
			// Clearing the flag keeps this badge hidden the next time the activity is created.
			MyApplication.getInstance().setNews(false);
			show_new_school.setVisibility(View.INVISIBLE);
			// The selected tab gets weijie_phone_dianji and the other three get
			// weijie_phone_moren. The v_ view under the selected tab is the only one left visible.
			bt_school_inform.setTextColor(getResources().getColor(R.color.weijie_phone_dianji));
			bt_banji_inform.setTextColor(getResources().getColor(R.color.weijie_phone_moren));
			bt_homework.setTextColor(getResources().getColor(R.color.weijie_phone_moren));
			bt_syllabus.setTextColor(getResources().getColor(R.color.weijie_phone_moren));
			
			v_school.setVisibility(View.VISIBLE);
			v_banji.setVisibility(View.INVISIBLE);
			v_syllabus.setVisibility(View.INVISIBLE);
			v_homework.setVisibility(View.INVISIBLE);
			
			// A new fragment is built on every click, and replace drops whichever fragment
			// rl_jiaxiaotong held, so repeated clicks on the same tab rebuild it.
			FragmentTransaction ft0=fm.beginTransaction();
			FragmentSchoolInform schoolInform=new FragmentSchoolInform();
			ft0.replace(R.id.rl_jiaxiaotong, schoolInform);
			ft0.commit();
			break;
		case R.id.bt_banji_inform:
			// Same pattern as the school tab, for the inform flag and the class badge.
			MyApplication.getInstance().setInform(false);
			show_new_bj.setVisibility(View.INVISIBLE);

			bt_banji_inform.setTextColor(getResources().getColor(R.color.weijie_phone_dianji));
			bt_school_inform.setTextColor(getResources().getColor(R.color.weijie_phone_moren));
			bt_homework.setTextColor(getResources().getColor(R.color.weijie_phone_moren));
			bt_syllabus.setTextColor(getResources().getColor(R.color.weijie_phone_moren));
			
			v_school.setVisibility(View.INVISIBLE);
			v_banji.setVisibility(View.VISIBLE);
			v_syllabus.setVisibility(View.INVISIBLE);
			v_homework.setVisibility(View.INVISIBLE);
			
			FragmentTransaction ft1=fm.beginTransaction();
			FragmentBanJiInform banJiInform=new FragmentBanJiInform();
			ft1.replace(R.id.rl_jiaxiaotong, banJiInform);
			ft1.commit();
		
			break;
		case R.id.bt_homework:
			// Clears the homework flag and badge before switching.
			MyApplication.getInstance().setHomework(false);
			show_new_family.setVisibility(View.INVISIBLE);
			bt_banji_inform.setTextColor(getResources().getColor(R.color.weijie_phone_moren));
			bt_school_inform.setTextColor(getResources().getColor(R.color.weijie_phone_moren));
			bt_homework.setTextColor(getResources().getColor(R.color.weijie_phone_dianji));
			bt_syllabus.setTextColor(getResources().getColor(R.color.weijie_phone_moren));
			
			v_school.setVisibility(View.INVISIBLE);
			v_banji.setVisibility(View.INVISIBLE);
			v_syllabus.setVisibility(View.INVISIBLE);
			v_homework.setVisibility(View.VISIBLE);

			FragmentTransaction ft2=fm.beginTransaction();
			// The homework fragment receives arg under the key "arg".
			Bundle bundle=new Bundle();
			bundle.putInt("arg",arg);
			FragmentHomework homeInform=new FragmentHomework();
			homeInform.setArguments(bundle);
			ft2.replace(R.id.rl_jiaxiaotong, homeInform);
			ft2.commit();
			
			break;
		case R.id.bt_syllabus:
			// No flag or badge is tied to this tab, so only the highlight and the fragment change.
			bt_banji_inform.setTextColor(getResources().getColor(R.color.weijie_phone_moren));
			bt_school_inform.setTextColor(getResources().getColor(R.color.weijie_phone_moren));
			bt_homework.setTextColor(getResources().getColor(R.color.weijie_phone_moren));
			bt_syllabus.setTextColor(getResources().getColor(R.color.weijie_phone_dianji));
			
			v_school.setVisibility(View.INVISIBLE);
			v_banji.setVisibility(View.INVISIBLE);
			v_syllabus.setVisibility(View.VISIBLE);
			v_homework.setVisibility(View.INVISIBLE);
			
			FragmentTransaction ft3=fm.beginTransaction();
			Bundle bundle3=new Bundle();
			// The syllabus fragment gets arg under the same key as the homework fragment.
			bundle3.putInt("arg",arg);
			FragmentSyllabus syllabus=new FragmentSyllabus();
			syllabus.setArguments(bundle3);
			ft3.replace(R.id.rl_jiaxiaotong, syllabus);
			ft3.commit();
			
			break;

		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press finishes the activity, not the repeats from a
		// held key. Returning true stops the default handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

}
