/*
 * Shows a fixed list of four subject names, each row with a follow toggle button and a button that
 * opens CTActivity. onCreateView fills the names through initData, then hands that array to
 * HotCtbAdatper, which inflates a fresh row per position. The follow state exists only as the text
 * of each row's button, flipped in its click listener.
 */
package com.beltavia.maplocation.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltavia.maplocation.ui.activity.CTActivity;
import com.brireto.khzs.maplocation.R;

public class HotCtbFragment extends Fragment
{
	/**
	 * Filled by initData and passed by reference into the adapter.
	 */
	private String[] types;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.hot_ctb_fragment, null);
		ListView list_hot_ctb = (ListView) v.findViewById(R.id.list_hot_ctb);
		// Must run before the adapter is built, since the constructor takes the array as it is at
		// that moment and a null there would fail in getCount.
		initData();
		HotCtbAdatper adatper = new HotCtbAdatper(types);
		list_hot_ctb.setAdapter(adatper);
		return v;
	}

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	private void initData()
	{
		// Four fixed entries, so the list always shows four rows.
		types = new String[] { "高中数学几何", "高中数学函数", "高中数学易错题", "英语完形填空" };
	}

	class HotCtbAdatper extends BaseAdapter
	{

		/**
		 * Row count and row titles both come from this array.
		 */
		private String[] t;

		public HotCtbAdatper(String[] type)
		{
			this.t = type;
		}

		@Override
		public int getCount()
		{
			// One row per entry of the array passed to the constructor.
			return t.length;
		}

		@Override
		public Object getItem(int position)
		{
			return t[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = View.inflate(getActivity(), R.layout.hot_ctb_list,
					null);

			ImageView icon = (ImageView) view
					.findViewById(R.id.iv_show_hot_ctb_icon);
			TextView tv_hot_show_ctb_type = (TextView) view
					.findViewById(R.id.tv_hot_show_ctb_type);

			final TextView subscriptionNumber = (TextView) view
					.findViewById(R.id.tv_show_hot_subscription_number);

			TextView nj1 = (TextView) view.findViewById(R.id.tv_show_nj1);
			TextView content1 = (TextView) view
					.findViewById(R.id.tv_show_ctb_content1);

			TextView nj2 = (TextView) view.findViewById(R.id.tv_show_nj2);
			TextView content2 = (TextView) view
					.findViewById(R.id.tv_show_ctb_content2);

			final Button bt_hot_ctb_gz = (Button) view
					.findViewById(R.id.bt_hot_ctb_gz);
			Button bt_show_hot_ctb_content = (Button) view
					.findViewById(R.id.bt_show_hot_ctb_content);

			// Only the title is set from data; icon, counts, grades and content texts keep what
			// the row layout gives them.
			tv_hot_show_ctb_type.setText(t[position]);
			// The state is read back from the button's text, not stored in the adapter, so a newly
			// inflated row starts from the layout's text again.
			bt_hot_ctb_gz.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// A row still showing "关注" is not yet followed, so the button switches to the
					// followed colour, background and text. Otherwise the follow style comes back.
					if (bt_hot_ctb_gz.getText().toString().equals("关注"))
					{
						bt_hot_ctb_gz.setTextColor(getResources().getColor(R.color.dd));
						bt_hot_ctb_gz.setBackgroundResource(R.drawable.lk_sc_hs);
						bt_hot_ctb_gz.setText("已关注");
					} else
					{
						bt_hot_ctb_gz.setTextColor(getResources().getColor(R.color.color_white));
						bt_hot_ctb_gz.setBackgroundResource(R.drawable.lk_ctb_gz);
						bt_hot_ctb_gz.setText("关注");
					}

				}
			});
			bt_show_hot_ctb_content.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// No extras are added, so every row opens CTActivity the same way.
					Intent intent = new Intent(getActivity(), CTActivity.class);
					startActivity(intent);
				}
			});
 			return view;
		}

	}
}
