/*
 * Shows alarm entries with their time and an on/off toggle image, reusing recycled rows when they
 * are supplied. A tap on the toggle leaves the list unchanged: it swaps the image and sends the
 * new flag, the bean and the position to the Handler passed in.
 */
package com.beltavia.maplocation.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltavia.maplocation.bean.DeviceAlarmBean;
import com.brireto.khzs.maplocation.R;

import java.util.List;

/**
 * 闹钟设置
 * 
 */
public class AlarmAdapter extends BaseAdapter {

	Context context;
	List<DeviceAlarmBean> alarmList;

	private LayoutInflater layout;
	Handler mHandler;

	public AlarmAdapter(Context mContxt, List<DeviceAlarmBean> mAlarmList,
			Handler handler) {
		this.alarmList = mAlarmList;
		this.context = mContxt;
		layout = LayoutInflater.from(context);
		mHandler = handler;
	}

	@Override
	public int getCount() {
		return alarmList == null ? 0 : alarmList.size();
	}

	@Override
	public Object getItem(int position) {
		return alarmList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (alarmList != null) {

			final DeviceAlarmBean info = alarmList.get(position);
			// Read once per bind; the click listener below derives its result from this value, not
			// from the image currently shown.
			final int status = info.getFlag();
			if (convertView == null) {
				convertView = layout.inflate(R.layout.alarm_item, null);
			}
			TextView text = (TextView) convertView
					.findViewById(R.id.alarm_time);
			final ImageView toggle = (ImageView) convertView
					.findViewById(R.id.toggle);
			if (status == 1) {
				toggle.setBackgroundResource(R.drawable.toggle_btn_checked);
			} else {
				toggle.setBackgroundResource(R.drawable.toggle_btn_unchecked);
			}

			// Each bind replaces the listener, so a recycled row never reports the previous item's
			// bean or position.
			toggle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int flag;
					// The sent flag is the opposite of status: status 1 sends 0 and shows
					// unchecked, and any other status sends 1 and shows checked.
					if (status == 1) {
						flag = 0;
						toggle.setBackgroundResource(R.drawable.toggle_btn_unchecked);
					} else {
						flag = 1;
						toggle.setBackgroundResource(R.drawable.toggle_btn_checked);
					}
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = info;
					msg.arg1 = flag;
					msg.arg2 = position;
					mHandler.sendMessage(msg);

				}
			});

			String time = info.getAlarmTime();
			text.setText(time);
		}
		return convertView;
	}
}
