package com.beltavia.maplocation.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.brireto.khzs.maplocation.R;

import java.util.List;

/**
 * Rows of the device picker: each device's owner name.
 */
public class MyspinnerAdapter extends BaseAdapter {
	private Activity activity;
	private List<DeviceListInfo> list;

	public MyspinnerAdapter(Activity activity, List<DeviceListInfo> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.myspinner_item, null);
		}
		TextView tv_spinner_name = (TextView) convertView.findViewById(R.id.tv_spinner_name);
		tv_spinner_name.setText(list.get(position).getOwnerName());
		return convertView;
	}
}
