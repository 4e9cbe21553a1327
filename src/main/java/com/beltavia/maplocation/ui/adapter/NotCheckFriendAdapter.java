/*
 * Lists UserInfo entries by name in askfriend_list_item rows, inflating each row from the context
 * passed in. The list is held by reference, so the rows follow the caller's list.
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

public class NotCheckFriendAdapter extends BaseAdapter{

	List<UserInfo> userist;
	Context context;
	
	public NotCheckFriendAdapter(List<UserInfo> list, Context c){
		userist = list;
		context=c;
	}
	
	@Override
	public int getCount() {
		// The list must be non-null, since its size is read here without a check.
		return userist.size();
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
	 LayoutInflater mInflater = LayoutInflater.from(context);
	 if(userist != null && userist.size() != 0){
		 final UserInfo msg = userist.get(position);
		 // A recycled convertView is replaced by a newly inflated row. With an empty list, the
		 // incoming convertView is returned unchanged.
		 convertView = mInflater.inflate(R.layout.askfriend_list_item, null);
		 final TextView name = (TextView)convertView.findViewById(R.id.name);
		 name.setText(msg.getName());
	 }

	 return convertView;
	}


}
