/*
 * Shows the call records from MyApplication.getYJCallList as a list, or a "no records" toast when
 * none exist, and hooks into its host activity. onCreateView finds the ListView and calls
 * initData, which attaches MyYJAdapter only for a non-empty list. When attached to a
 * CallRecordsActivity the fragment registers itself as that activity's FragmentBackListener and
 * switches interception on. onDetach reverses both, and onbackForward, called through that
 * listener, opens CommunicationMessageActivity. The adapter reformats each record's start time
 * with zero padding before display.
 */
package com.beltavia.maplocation.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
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
import com.beltavia.maplocation.ui.activity.CallRecordsActivity;
import com.beltavia.maplocation.ui.activity.CommunicationMessageActivity;
import com.beltavia.maplocation.ui.activity.FragmentBackListener;
import com.brireto.khzs.maplocation.R;

import java.util.List;

public class FragmentYiJiePhone extends Fragment implements FragmentBackListener
{
	/**
	 * Read live by the adapter on every count, item and row, so it has to stay non-null once the
	 * adapter is set.
	 */
	List<CallRecords> yjCallList;
	/**
	 * First record after initData, then the record of whichever row getView built last.
	 */
	CallRecords records = null;
	private ListView lv_yijie;
	private View vv_last_item;
	private static boolean next = false;
	private int new_arg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		View view = inflater.inflate(R.layout.fragment_yijie_phone, null);
		lv_yijie = (ListView) view.findViewById(R.id.yijie_phone_fragment_list);
		// Runs after lv_yijie is assigned, since it sets the adapter on it.
		initData();
		return view;
	}

	private void initData()
	{
		MyApplication.getInstance();
		yjCallList = MyApplication.getYJCallList();
		// A null or empty list leaves the ListView without an adapter; only the toast appears.
		if (yjCallList != null && yjCallList.size() != 0)
		{
			records = yjCallList.get(0);
			lv_yijie.setAdapter(new MyYJAdapter());
		} else
		{
			Toast.makeText(getActivity(), "暂时没有记录", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Only a CallRecordsActivity host gets the listener and interception; any other host is
		// left untouched.
		if (activity instanceof CallRecordsActivity)
		{
			((CallRecordsActivity) activity).setBackListener(this);
			((CallRecordsActivity) activity).setInterception(true); // 打开拦截
 		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
 		// Mirrors onAttach: clears the listener reference and switches interception off, so the
 		// activity no longer calls onbackForward on this detached fragment.
 		if (getActivity() instanceof CallRecordsActivity) // 取消
		{
			((CallRecordsActivity) getActivity()).setBackListener(null);
			((CallRecordsActivity) getActivity()).setInterception(false);
		}
	}

	@Override
	public void onbackForward()
	{
		// Starts CommunicationMessageActivity on top of the current activity without finishing it.
		Intent intent = new Intent(getActivity(),
				CommunicationMessageActivity.class);
		getActivity().startActivity(intent);

	}

	class MyYJAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			// The adapter is only created once yjCallList was checked to be non-null and
			// non-empty.
			return yjCallList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return yjCallList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = View.inflate(getActivity(), R.layout.listview_yijie,
					null);
			TextView tv_list_weijie_name = (TextView) view
					.findViewById(R.id.tv_list_yijie_name);
			TextView tv_list_weijie_time = (TextView) view
					.findViewById(R.id.tv_list_yijie_time);
			TextView tv_list_weijie_phone = (TextView) view
					.findViewById(R.id.tv_list_yijie_phone);
			vv_last_item = (View) view.findViewById(R.id.vv_last_item);
			if (yjCallList != null && yjCallList.size() != 0)
			{
				records = yjCallList.get(position);
				tv_list_weijie_name.setText(records.getName());
				// Start time must be "date time": the date split by '-' into three parts, the time
				// by ':' into three; fewer parts throw ArrayIndexOutOfBoundsException.
				String str = records.getStartTime();
				String[] s1 = str.split(" ");
				String year = s1[0];
				String day = s1[1];

				String[] s2 = year.split("-");
				String y = s2[0];
				String m = s2[1];
				String d = s2[2];
				// Pads one-digit parts with a zero, so "2016-3-5 9:7:4" is shown as "2016-03-05
				// 09:07:04"; the year is not padded.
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
						+ ":" + m1 + ":" + s);				tv_list_weijie_phone.setText(records.getPhone());
			}
			return view;
		}

	}

}
