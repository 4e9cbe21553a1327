/*
 * Shows the owner names of DeviceListInfo entries in show_pw_listview rows. Callers can replace
 * the list through refresh or extend it through add, and each of these calls notifyDataSetChanged
 * so the attached view redraws. They change the constructor's list itself, so the caller sees the
 * same changes, and that list must be non-null and modifiable.
 */
package com.beltavia.maplocation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.brireto.khzs.maplocation.R;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowAdapter extends BaseAdapter{

	Context mContext;
	List<DeviceListInfo> list ;	
	
	public PopupWindowAdapter(Context context, List<DeviceListInfo> tlist) {
		mContext = context;
		list = tlist;
	}
	
	@Override
	public int getCount() {
		// A null list prints a message to standard output and reports no rows.
		if (list == null) {
			System.out.println("没有数据----------------");
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View view = null;
		if (convertView == null) {
			view = mInflater.inflate(R.layout.show_pw_listview, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}
		
		if(list != null && list.size() != 0){
			DeviceListInfo info = list.get(position);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_home_user_name);

			String devName = info.getOwnerName();
			tv_name.setText(devName);
		}
		return view;
	}
	
	public void refresh(List<DeviceListInfo> l){
		// Clearing first means the rows afterwards are exactly the entries of l. If l is the held
		// list itself, clear empties it before addAll reads it.
		list.clear();
		list.addAll(l);
		notifyDataSetChanged();
	}
	
	public void add(DeviceListInfo str){
		list.add(str);
		notifyDataSetChanged();
	}
	
	public void add(ArrayList<DeviceListInfo> str){
		list.addAll(str);
		notifyDataSetChanged();
	}
}
