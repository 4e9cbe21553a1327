/*
 * Builds two modal dialogs over an Activity: a device list that reports the tapped row's position
 * to a DialogClickListener, and a start/end date-and-time form that reports two strings to a
 * DateChange. Both getDialog overloads store the dialog and its views in instance fields, so each
 * call replaces what the previous one left, and newInstance hands out one shared instance. In the
 * form, each of the four fields opens a DatePickDialog through setDateTime, passing current clock
 * values, and a confirmed pick overwrites that field's text; the Set button joins the four texts
 * into the callback's two strings.
 */
package com.beltavia.maplocation.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.ui.adapter.MyspinnerAdapter;
import com.beltavia.maplocation.view.dialog.DatePickDialog;
import com.brireto.khzs.maplocation.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DialogUtil {
	private static DialogUtil fragment = null;
	private View viewDialog;
	/** 确定 */
	private Button set;
	/** 取消 */
	private Button cancle;
	/** 开始日期 */
	private TextView startDate;
	/** 开始时间 */
	private TextView startTime;
	/** 结束日期 */
	private TextView endDate;
	/** 结束时间 */
	private TextView endTime;
	private View layout;
	/**
	 * Dialog from the most recent getDialog call; the click listeners read this field when
	 * clicked, so they dismiss whichever dialog it holds at that moment.
	 */
	private Dialog builder;
	/**
	 * Picker opened last by setDateTime; its confirm listener reads getDate from this field at
	 * click time.
	 */
	DatePickDialog date;
	private MyspinnerAdapter devAdapter;
	public DialogUtil() {

	}

	/**
	 * Each argument is date text, one space, then time text, in the form yyyy-MM-dd HH:mm:ss until
	 * a field has been picked.
	 */
	public interface DateChange{
		public void dateSet(String start, String end);
	}

	public interface DialogClickListener {
		/**
		 * 点击确定
		 */
		void setResult(int index);
	}

	/**
	 * The second null check inside the lock stops a thread that waited for the lock from creating
	 * another instance after the first thread already did.
	 */
	public static DialogUtil newInstance() {

		if (fragment == null) {
			synchronized (DialogUtil.class) {
				if (fragment == null)
					fragment = new DialogUtil();
			}
		}
		return fragment;
	}

	public void getDialog(Activity activity, List<DeviceListInfo> list,
			final DialogClickListener listener) {
		builder = new Dialog(activity, R.style.MyDialog);
		builder.setCancelable(true);
		builder.show();
		// Inflated without a parent and installed with setContentView only after the window
		// attributes are changed.
		layout = LayoutInflater.from(activity).inflate(R.layout.dialog, null);
		Display display = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
		// The window takes 90% of the display width and 60% of its height; a 1080x1920 display
		// gives 972x1152.
		lp.width = (int) (display.getWidth() * (0.9)); // 设置宽度
		lp.height = (int) (display.getHeight() * 0.6);
		builder.getWindow().setAttributes(lp);
		builder.setContentView(layout);
		ListView listView = (ListView) layout.findViewById(R.id.listView);
		devAdapter = new MyspinnerAdapter(activity, list);
		listView.setAdapter(devAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listener.setResult(position);
				builder.dismiss();
			}
		});
		builder.show();
	}
	
	public void getDialog(final Activity context, final DateChange callBack) {
		builder = new Dialog(context);
		builder.setTitle("设置时间");
		// Back presses and outside taps do not close this dialog; only Set or Cancel do.
		builder.setCancelable(false);
		builder.show();
		viewDialog = LayoutInflater.from(context).inflate(
				R.layout.datetime_dialog, null);
		Display display = context.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
		lp.width = (int) (display.getWidth()); // 设置宽度
		builder.getWindow().setAttributes(lp);
		builder.setContentView(viewDialog);
		builder.show();
		set = (Button) viewDialog.findViewById(R.id.button_set);
		cancle = (Button) viewDialog.findViewById(R.id.button_cancle);
		set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the four fields at click time; they are assigned below, before the user
				// can tap.
				callBack.dateSet(startDate.getText().toString()+" "+startTime.getText().toString()
						,endDate.getText().toString()+" "+endTime.getText().toString());
				builder.dismiss();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes without calling callBack, so nothing is reported.
				builder.dismiss();
			}
		});
		startDate = (TextView) viewDialog.findViewById(R.id.start_time_date);
		startTime = (TextView) viewDialog.findViewById(R.id.start_time_time);
		endDate = (TextView) viewDialog.findViewById(R.id.end_time_date);
		endTime = (TextView) viewDialog.findViewById(R.id.end_time_time);
		// Must follow the four lookups above because initDateTime writes into those fields.
		initDateTime();
		startDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 11 opens a date picker; 22, like any other value, opens a time picker.
				setDateTime(11, startDate, context);
			}
		});
		startTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setDateTime(22, startTime, context);
			}
		});
		endDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setDateTime(11, endDate, context);
			}
		});
		endTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setDateTime(22, endTime, context);
			}
		});
	}

	/**
	 * Formats the current moment once and splits on its single space: index 0 is the yyyy-MM-dd
	 * part and index 1 the HH:mm:ss part, and start and end get the same moment.
	 */
	private void initDateTime() {
		Date dateTemp = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		String[] dateTimes = format.format(dateTemp).split(" ");
		startDate.setText(dateTimes[0]);
		startTime.setText(dateTimes[1]);
		endDate.setText(dateTimes[0]);
		endTime.setText(dateTimes[1]);
	}

	/**
	 * 11 选择日期, 其他值选择时间
	 */
	public void setDateTime(int type, final TextView textView,
			final Activity mContext) {
		// Splits the current moment into numbers; a time of 09:05:07 parses to hour 9, minute 5
		// and second 7, and the month comes out 1 to 12 as MM writes it.
		Date dateTemp = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		String[] dateTimes = format.format(dateTemp).split(" ");
		String[] dateTime = dateTimes[0].split("-");
		String[] times = dateTimes[1].split(":");
		int year = Integer.parseInt(dateTime[0]);
		int month = Integer.parseInt(dateTime[1]);
		int day = Integer.parseInt(dateTime[2]);
		int hour = Integer.parseInt(times[0]);
		int minute = Integer.parseInt(times[1]);
		int second = Integer.parseInt(times[2]);
		if (type == 11) {
			date = new DatePickDialog(mContext, year, month, day, type);
		} else {
			date = new DatePickDialog(mContext, hour, minute, second, type);
		}
		date.setConfirmButton(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Writes the picker's getDate text into the tapped field, replacing what was
				// shown.
				String str = date.getDate();
				textView.setText(str);
			}
		});
		date.setBackButton(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Back only closes the picker; the field keeps its text.
				date.dismiss();
			}
		});
		date.show();
	}
}
