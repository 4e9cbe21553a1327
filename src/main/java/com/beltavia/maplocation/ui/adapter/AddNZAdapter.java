/*
 * Backs a list of DeviceAlarmBean rows but binds no widgets itself. Each time a row view is
 * requested, it reuses or inflates list_naozhong and posts that row's bean and position to the
 * supplied Handler, which does any further work.
 */
package com.beltavia.maplocation.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beltavia.maplocation.bean.DeviceAlarmBean;
import com.brireto.khzs.maplocation.R;

import java.util.List;

public class AddNZAdapter extends BaseAdapter {

	Context context;
	List<DeviceAlarmBean> alarmList;

	private LayoutInflater layout;
	/**
	 * Must be non-null before getView runs, because every bound row sends a message through it.
	 */
	Handler mHandler;

	public AddNZAdapter(Context mContxt, List<DeviceAlarmBean> mAlarmList,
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (alarmList != null) {

			final DeviceAlarmBean info = alarmList.get(position);
			@SuppressWarnings("unused")
			int flag = info.getFlag();
			if (convertView == null) {
				convertView = layout.inflate(R.layout.list_naozhong, null);
			}

			int tag = 0;
			// A message goes out on every getView call, so a redraw repeats it for the same
			// position. what is 1, arg1 is always 0 and arg2 is the position.
			Message msg = mHandler.obtainMessage();
			msg.what = 1;
			msg.obj = info;
			msg.arg1 = tag;
			msg.arg2 = position;
			mHandler.sendMessage(msg);

		}
		return convertView;
	}
}
