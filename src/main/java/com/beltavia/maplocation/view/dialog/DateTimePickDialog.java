/*
 * A dialog with start and end date and time fields, each filled with the current date and time
 * when it is created. Tapping a field opens a DatePickDialog seeded with the current date or time
 * and writes the confirmed value back into that field. The set button passes the start value to
 * the IChange listener and closes the dialog. setListener must be called before set is tapped,
 * since change is used without a null check.
 */
package com.beltavia.maplocation.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brireto.khzs.maplocation.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimePickDialog extends Dialog{
	private Button set,cancle;
	DatePickDialog date;
	private TextView startDate,startTime,endDate,endTime;
	/**
	 * Value handed to IChange.setChange; nothing in this class changes it from 15.
	 */
	private int start=15;
	IChange change;
	Context mContext;
	
	public DateTimePickDialog( Context context) {
		super(context,R.style.dialog_two);
		mContext=context;
	}
	
	public void setListener(IChange mChange){
		change=mChange;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datetime_dialog);
		set=(Button) findViewById(R.id.button_set);
		cancle=(Button) findViewById(R.id.button_cancle);
		set.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				change.setChange(start);
				dismiss();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		startDate=(TextView) findViewById(R.id.start_time_date);
		startTime=(TextView) findViewById(R.id.start_time_time);
		endDate=(TextView) findViewById(R.id.end_time_date);
		endTime=(TextView) findViewById(R.id.end_time_time);
		
		initDateTime();
		
		startDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setDateTime(DatePickDialog.TYPE_DATE, startDate);
			}
		});
		
		startTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				setDateTime(DatePickDialog.TYPE_TIME, startTime);
			}
		});
		
		endDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setDateTime(DatePickDialog.TYPE_DATE, endDate);
			}
		});
		
		endTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setDateTime(DatePickDialog.TYPE_TIME, endTime);
			}
		});

	}
	
	private void initDateTime(){
		
		Date dateTemp = new Date();
		// The pattern splits on the space into a date part and a time part, for example
		// "2024-03-05" and "09:07:30".
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		String[] dateTimes=format.format(dateTemp).split(" ");
		
		startDate.setText(dateTimes[0]);
		startTime.setText(dateTimes[1]);
		endDate.setText(dateTimes[0]);
		endTime.setText(dateTimes[1]);
	}
	
	@Override
	public void show() {
		super.show();
	}

	/**
	 * Seeds the picker from the present moment, not from the text the field already shows.
	 */
	public void setDateTime(int type,final TextView textView) {
		Date dateTemp = new Date();
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		String[] dateTimes=format.format(dateTemp).split(" ");
		// Splitting the parts and parsing them turns "03" into 3 and "09" into 9, which are the
		// ints DatePickDialog expects.
		String[] dateTime=dateTimes[0].split("-");
		String[] times=dateTimes[1].split(":");
		int year=Integer.parseInt(dateTime[0]);
		int month=Integer.parseInt(dateTime[1]);
		int day=Integer.parseInt(dateTime[2]);
		int hour=Integer.parseInt(times[0]);
		int minute=Integer.parseInt(times[1]);
		int second=Integer.parseInt(times[2]);
		
		// TYPE_DATE passes year, month and day; any other type passes hour, minute and second.
		if (type==DatePickDialog.TYPE_DATE) {
			// A new picker is made on each tap, and the listeners below read it through the date
			// field.
			date = new DatePickDialog(mContext, year, month, day, type);
		}else {
			date = new DatePickDialog(mContext, hour, minute, second, type);
		}
		date.setConfirmButton(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// getDate keeps seconds in time mode and does not pad the hour, for example
				// "9:07:30".
				String selected = date.getDate();
				textView.setText(selected);
			}
		});
		
		date.setBackButton(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				date.dismiss();
			}
		});
		date.show();
	}
}
