/*
 * Feeds a list view with timetable rows: each DeviceCoursItem becomes one row showing its sequence
 * name, its time and five course names. getCount guards against a null list, but getItem and
 * getView read the list by position directly.
 */
package com.beltavia.maplocation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltavia.maplocation.bean.DeviceCoursItem;
import com.brireto.khzs.maplocation.R;

import java.util.List;

public class AdapterKechen extends BaseAdapter {
	public List<DeviceCoursItem> mList;
	public Context mContext;
	LayoutInflater layout;
	public AdapterKechen(List<DeviceCoursItem> mDob ,Context mContext){
		this.mList = mDob;
		layout = LayoutInflater.from(mContext) ;
	}
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(mList != null){
			DeviceCoursItem data = mList.get(position);
			// A new row is inflated on every call, replacing any recycled convertView passed in;
			// with a null list the incoming convertView is returned untouched.
			convertView = layout.inflate(R.layout.adapter_kecheng_item,null); 
			TextView kjie = (TextView) convertView.findViewById(R.id.kjie);//第几节
			TextView ktime = (TextView) convertView.findViewById(R.id.ktime);//时间
			TextView kone = (TextView) convertView.findViewById(R.id.kone);//课程1
			TextView ktwo = (TextView) convertView.findViewById(R.id.ktwo);//课程2
			TextView kthree = (TextView) convertView.findViewById(R.id.kthree);//课程3
			TextView kfour = (TextView) convertView.findViewById(R.id.kfour);//课程4
			TextView kfive = (TextView) convertView.findViewById(R.id.kfive);//课程5
			kjie.setText(data.getSeqName());
			// Concatenation converts the value to a String, so a null value shows as the text
			// null.
			ktime.setText(data.getShowTime() + "");
			kone.setText(data.getOneName() + "");
			ktwo.setText(data.getTwoName());
			kthree.setText(data.getThreeName());
			kfour.setText(data.getForName());
			kfive.setText(data.getFiveName());
		}
		return convertView;
	}

}
