/*
 * Lists users by name, inflating askfriend_list_item for each row and filling only its name field.
 */
package com.beltavia.maplocation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltavia.maplocation.bean.UserInfo;
import com.brireto.khzs.maplocation.R;

import java.util.List;

public class AskFriendAdapter extends BaseAdapter {
	
	List<UserInfo> userist;
	Context context;

	public AskFriendAdapter(List<UserInfo> list,Context mContext) {
		this.userist = list;
		this.context = mContext;
	}

	@Override
	public int getCount() {
		return userist == null ? 0 : userist.size();
	}

	@Override
	public Object getItem(int position) {
		return userist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// An inflater and a new row are created on every call, so convertView is never reused.
		// With a null or empty list the incoming convertView is returned unchanged.
		LayoutInflater mInflater = LayoutInflater.from(context);
		if (userist != null && userist.size() != 0) {
			UserInfo ask = userist.get(position);
			convertView = mInflater.inflate(R.layout.askfriend_list_item,null);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			name.setText(ask.getName());
			
		}
		
		return convertView;
	}

}
