/*
 * Adapter over DeviceFence entries that inflates device_item rows, reusing a row through its
 * self-tag when one is recycled. getView reads the entry for the position but sets no text, so
 * rows show the layout's own content. getCount treats a null list as empty.
 */
package com.beltavia.maplocation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beltavia.maplocation.bean.DeviceFence;
import com.brireto.khzs.maplocation.R;

import java.util.List;

public class FenceListAdapter extends BaseAdapter {
	
	private String dName;
	
	List<DeviceFence> list;
	Context mContext;
	
	
	public FenceListAdapter(Context context, List<DeviceFence> tlist, String devName) {
		list = tlist;
		mContext = context;
		this.dName = devName;
	}
	
	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports ID 0, whatever its position.
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		 LayoutInflater mInflater = LayoutInflater.from(mContext);
		 View view=null;
		 if (convertView == null) {
			 view = mInflater.inflate(R.layout.device_item, null);
			 view.setTag(view);
		 } else {
			 view = (View)convertView.getTag();
		 }
		 
		 // With a null or empty list, binding is skipped and the row is returned as inflated or
		 // recycled.
		 if(list != null && list.size() != 0){
			 final DeviceFence info = list.get(pos);
			 
			
		 }
		 
		 return view;
	}
	
}
