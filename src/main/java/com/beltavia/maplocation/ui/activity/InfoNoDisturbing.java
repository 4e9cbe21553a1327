/*
 * Screen with three start/end time slots. Tapping any of the six time labels opens an
 * InfoNoDisturbingDialog seeded with the current clock, and confirming writes the dialog's result
 * into that label. The dialog is kept in the shared field date, which each tap replaces and which
 * the dialog's button listeners read. The chosen values live only in the labels; initData does
 * nothing.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.InfoNoDisturbingDialog;
import com.brireto.khzs.maplocation.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class InfoNoDisturbing extends BaseActivity implements View.OnClickListener{

	private LinearLayout ll_nodisturding_info;
	private TextView tv_setting_start1;
	private TextView tv_setting_start2;
	private TextView tv_setting_start3;
	private TextView tv_setting_end1;
	private TextView tv_setting_end2;
	private TextView tv_setting_end3;
	private Button bt_disturbing_kg_1;
	private Button bt_disturbing_kg_2;
	private Button bt_disturbing_kg_3;
	/**
	 * Read from the launching Intent's "arg" extra; stays 0 when there are no extras.
	 */
	private int arg = 0;
	private Dialog dialog;
	private View inflate;
	InfoNoDisturbingDialog date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().pushActivity(this);
		Database.setActivity(this);
		setContentView(R.layout.no_disturbing);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if(extras != null){
			arg = extras.getInt("arg");
		}
		initView();
		initData();
	}

	private void initView() {
		ll_nodisturding_info = (LinearLayout) findViewById(R.id.ll_nodisturding_info);
		tv_setting_start1 = (TextView) findViewById(R.id.tv_setting_start1);
		tv_setting_start2 = (TextView) findViewById(R.id.tv_setting_start2);
		tv_setting_start3 = (TextView) findViewById(R.id.tv_setting_start3);
		tv_setting_end1 = (TextView) findViewById(R.id.tv_setting_end1);
		tv_setting_end2 = (TextView) findViewById(R.id.tv_setting_end2);
		tv_setting_end3 = (TextView) findViewById(R.id.tv_setting_end3);
		bt_disturbing_kg_1 = (Button) findViewById(R.id.bt_disturbing_kg_1);
		bt_disturbing_kg_2 = (Button) findViewById(R.id.bt_disturbing_kg_2);
		bt_disturbing_kg_3 = (Button) findViewById(R.id.bt_disturbing_kg_3);
		// One listener handles every view. The three buttons are registered too, but onClick has
		// no case for them, so their taps reach the default branch and do nothing.
		ll_nodisturding_info.setOnClickListener(this);
		bt_disturbing_kg_1.setOnClickListener(this);
		bt_disturbing_kg_2.setOnClickListener(this);
		bt_disturbing_kg_3.setOnClickListener(this);
		tv_setting_start1.setOnClickListener(this);
		tv_setting_start2.setOnClickListener(this);
		tv_setting_start3.setOnClickListener(this);
		tv_setting_end1.setOnClickListener(this);
		tv_setting_end2.setOnClickListener(this);
		tv_setting_end3.setOnClickListener(this);
	}

	private void initData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_nodisturding_info:
			// The header row closes the screen.
			finish();
			break;
		case R.id.tv_setting_start1:
			show(tv_setting_start1);
			break;
		case R.id.tv_setting_end1:
			show(tv_setting_end1);
			break;
		case R.id.tv_setting_start2:
			show(tv_setting_start2);
			break;
		case R.id.tv_setting_end2:
			show(tv_setting_end2);
			break;
		case R.id.tv_setting_start3:
			show(tv_setting_start3);
			break;
		case R.id.tv_setting_end3:
			show(tv_setting_end3);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Always passes type 22, so the dialog is seeded with hour, minute and second rather than a
	 * date.
	 */
	public void show(TextView textview){
		setDateTime(22, textview, InfoNoDisturbing.this);  
	}
	public void setDateTime(int type, final TextView textView, Activity mContext){
		 Date dateTemp = new Date();  
	     // Formats the current moment and splits it on ' ', '-' and ':' to get numeric parts. At
	     // 08:05:30 the clock parts parse to 8, 5 and 30, because parseInt drops the leading
	     // zeros.
	     SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	     String[] strDate = sdf.format(dateTemp).split(" ");  
	     String[] strMonthDay = strDate[0].split("-");
	     String[] strHourSec = strDate[1].split(":");
	     int year = Integer.parseInt(strMonthDay[0]);
	     int month = Integer.parseInt(strMonthDay[1]);
	     int day = Integer.parseInt(strMonthDay[2]);
	     int hour = Integer.parseInt(strHourSec[0]);
	     int minute = Integer.parseInt(strHourSec[1]);
	     int second = Integer.parseInt(strHourSec[2]);

	     // Type 11 seeds the dialog with year, month and day; every other type uses hour, minute
	     // and second.
	     if(type == 11){
	    	 date = new InfoNoDisturbingDialog(mContext, year ,month, day, type);
	     }
	     else{
	    	 date = new InfoNoDisturbingDialog(mContext, hour, minute, second, type);     
           }

	     // Both listeners read the field date, not a local, so they act on the dialog most
	     // recently built by this method. Confirm copies getDate() into the tapped label, which is
	     // captured as a final parameter.
	     date.setConfirmButton(new DialogInterface.OnClickListener() {
	  			@Override
	  		public void onClick(DialogInterface dialog, int which) {
	    		String resultDate = date.getDate();
	    		textView.setText(resultDate);  
	  		}
	  	});  
	     date.setBackButton(new DialogInterface.OnClickListener() {
	    		@Override
	    		public void onClick(DialogInterface dialog, int which) {
	    			// Back closes the dialog without changing the label.
	    			date.dismiss();   
	    		}
	 	  	});  
	     date.show(); 
	    }
}
