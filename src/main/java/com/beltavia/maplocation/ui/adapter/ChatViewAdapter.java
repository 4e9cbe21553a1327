package com.beltavia.maplocation.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltavia.maplocation.bean.ChatEntityBean;
import com.brireto.khzs.maplocation.R;

import java.util.List;

/**
 * Chat rows: name, time and text. A received message (msgType true) sits on the left, one the
 * user sent on the right. The list is the caller's own, so notifyDataSetChanged shows its
 * additions.
 */
public class ChatViewAdapter extends BaseAdapter {
	private List<ChatEntityBean> coll;
	private LayoutInflater mInflater;

	public ChatViewAdapter(Context context, List<ChatEntityBean> coll) {
		this.coll = coll;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return coll.size();
	}

	@Override
	public Object getItem(int position) {
		return coll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.chat_item_text, null);
		}
		ChatEntityBean entity = coll.get(position);
		LinearLayout ll_chat_item = (LinearLayout) convertView.findViewById(R.id.ll_chat_item);
		TextView tv_chat_name = (TextView) convertView.findViewById(R.id.tv_chat_name);
		TextView tv_chat_date = (TextView) convertView.findViewById(R.id.tv_chat_date);
		TextView tv_chat_text = (TextView) convertView.findViewById(R.id.tv_chat_text);
		ll_chat_item.setGravity(entity.getMsgType() ? Gravity.LEFT : Gravity.RIGHT);
		tv_chat_name.setText(entity.getName());
		tv_chat_date.setText(entity.getDate());
		tv_chat_text.setText(entity.getText());
		return convertView;
	}
}
