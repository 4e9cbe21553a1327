/*
 * Shows the call records that MyApplication.getWJCallList returns as a list, or a short "no
 * records" toast when that list is null or empty. onCreateView inflates the layout, finds the
 * ListView and calls initData, which attaches a MyWJAdapter only when records exist. The adapter
 * reads the shared wjCallList field on every call and rewrites each record's start time with
 * zero-padded fields before showing it with the name and phone.
 */
package com.beltavia.maplocation.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.CallRecords;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

import java.util.List;

public class FragmentWeiJiePhone extends Fragment
{
	/**
	 * Shared by initData and the adapter; the adapter reads it live for count, items and rows, so
	 * it has to stay non-null once the adapter is set.
	 */
	List<CallRecords> wjCallList;
	private ListView lv_weijie;
	/**
	 * Set to the first record by initData, then overwritten by each row getView builds, so it
	 * holds the record drawn last.
	 */
	CallRecords records = null;
	private View vv_last_item;
	private int new_arg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflated without a parent, so the layout's root params are not resolved against
		// container.
		View view = inflater.inflate(R.layout.fragment_weijie_phone, null);
		lv_weijie = (ListView) view
				.findViewById(R.id.weijie_phone_fragment_list);
		// Has to run after lv_weijie is found, because it sets the adapter on that ListView.
		initData();
		return view;
	}

	private void initData()
	{
		MyApplication.getInstance();
		wjCallList = MyApplication.getWJCallList();
		// With a null or empty list no adapter is set, so the ListView stays empty and only the
		// toast shows.
		if (wjCallList != null && wjCallList.size() != 0)
		{
			records = wjCallList.get(0);
			lv_weijie.setAdapter(new MyWJAdapter());
		} else
		{
			Toast.makeText(getActivity(), "暂时没有记录", Toast.LENGTH_SHORT).show();
		}

	}

	class MyWJAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			// The adapter exists only after initData found wjCallList non-null and non-empty.
			return wjCallList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return wjCallList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = View.inflate(getActivity(), R.layout.listview_weijie,
					null);
			TextView tv_list_weijie_name = (TextView) view
					.findViewById(R.id.tv_list_weijie_name);
			TextView tv_list_weijie_time = (TextView) view
					.findViewById(R.id.tv_list_weijie_time);
			TextView tv_list_weijie_phone = (TextView) view
					.findViewById(R.id.tv_list_weijie_phone);
			vv_last_item = (View) view.findViewById(R.id.vv_last_item);
			if (wjCallList != null && wjCallList.size() != 0)
			{
				records = wjCallList.get(position);
				tv_list_weijie_name.setText(records.getName());
				// Expects "date time" with one space, the date split by '-' into year, month and
				// day, the time by ':' into hour, minute and second; fewer parts throw
				// ArrayIndexOutOfBoundsException.
				String str = records.getStartTime();
				String[] s1 = str.split(" ");
				String year = s1[0];
				String day = s1[1];

				String[] s2 = year.split("-");
				String y = s2[0];
				String m = s2[1];
				String d = s2[2];
				// Single-digit parts get a leading zero: "2016-3-5 9:7:4" becomes "2016-03-05
				// 09:07:04"; the year is left as is.
				if (m.length() < 2)
				{
					m = "0" + m;
				}
				if (d.length() < 2)
				{
					d = "0" + d;
				}

				String[] split = day.split(":");
				String h = split[0];
				if (h.length() < 2)
				{
					h = "0" + h;
				}
				String m1 = split[1];
				if (m1.length() < 2)
				{
					m1 = "0" + m1;
				}
				String s = split[2];
				if (s.length() < 2)
				{
					s = "0" + s;
				}
 				tv_list_weijie_time.setText(y + "-" + m + "-" + d + "  " + h
						+ ":" + m1 + ":" + s);
				tv_list_weijie_phone.setText(records.getPhone());
			}
			return view;
		}

	}

}
