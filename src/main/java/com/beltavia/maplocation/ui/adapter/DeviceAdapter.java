/*
 * Shows DeviceListInfo entries as rows of the device_item layout, each row giving the owner name,
 * the ID and an online or offline label. The list is held by reference, so the rows read whatever
 * the caller's list holds at draw time, and getCount treats a null list as empty.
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

import java.util.List;

public class DeviceAdapter extends BaseAdapter {
	
	List<DeviceListInfo> list;
	Context mContext;
	
	public DeviceAdapter(Context context, List<DeviceListInfo> tlist) {
		list = tlist;
		mContext = context;
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is not asked for any position.
		return list != null ? list.size() : 0;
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
	public View getView(int pos, View convertView, ViewGroup parent) {
		 LayoutInflater mInflater = LayoutInflater.from(mContext);
		 View view=null;
		 if (convertView == null) {
			 view = mInflater.inflate(R.layout.device_item, null);
			 // The row is tagged with itself, so when it comes back as convertView, getTag returns
			 // that same row for reuse.
			 view.setTag(view);
		 } else {
			 view = (View)convertView.getTag();
		 }
		 
		 if(list != null && list.size() != 0){
			 final DeviceListInfo info = list.get(pos);
			 final TextView dev_Name = (TextView)view.findViewById(R.id.dev_name);
			 final TextView dev_Id = (TextView)view.findViewById(R.id.dev_id);
			 final TextView dev_statu = (TextView)view.findViewById(R.id.dev_status);
			 
			 final String devName = info.getOwnerName();
			 final String id = info.getId();

			 dev_Name.setText("设备名称:"+devName);
			 dev_Id.setText("设备ID:"+id);
			 
			 int online = info.getOnline();
			 String onlString = "";
			 // Only an online value of 0 shows the offline label; any other value, such as 1 or 2,
			 // shows online.
			 if(online == 0){
				 onlString = "离线";
			 }else{
				 onlString = "在线";
			 }
			 dev_statu.setText("在线状态:"+onlString);
		 }

		 return view;
	}
	
}
