/*
 * Shows a fixed ranking of four names with their coin counts and rank numbers. onCreateView finds
 * the ListView and calls initData, which builds three index-aligned arrays and sets a
 * JBRkingAdapter on the list. The adapter inflates a new row for each position and fills it from
 * the same index of every array.
 */
package com.beltavia.maplocation.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brireto.khzs.maplocation.R;

/**
 * 
 * <p>
 * Title: 好友排行--金币排行<br/>
 * Description:<br/>
 * </p>
 * 
 * @subject 页面模型
 */
public class JBRankingFragment extends Fragment
{
	private String[] names;
	private String[] numbers;
	private ListView list_show_jb_phb;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.jb_ranking_fragment, null);
		list_show_jb_phb = (ListView) v.findViewById(R.id.list_show_jb_phb);
		// Runs after list_show_jb_phb is assigned, because initData sets the adapter on it.
		initData();
		return v;
	}

	/**
	 * 
	 * @subject 初始化数据
	 */
	private void initData()
	{
		names = new String[] { "韦德", "安东尼", "保罗", "欧文" };
		// Index-aligned with names: position 0 is the first name with 17800 and rank "1"; the
		// ranks are written out, not worked out from these numbers.
		numbers = new String[] { "17800", "16580", "14000", "9000" };
		final String[] ranking = new String[] { "1", "2", "3", "4" };

		JBRkingAdapter adpter = new JBRkingAdapter(names, numbers, ranking);
		list_show_jb_phb.setAdapter(adpter);
	}

	class JBRkingAdapter extends BaseAdapter
	{
		/**
		 * Parallel arrays of names, numbers and ranks; getCount uses only n, so b and r must be at
		 * least as long.
		 */
		private String[] n,b,r;

		public JBRkingAdapter(String[] name, String[] number,String[] ranking)
		{
			this.n = name;
			this.b = number;
			this.r = ranking;
		}

		@Override
		public int getCount()
		{
			return n.length;
		}

		@Override
		public Object getItem(int position)
		{
			// Only the name comes back as the item; number and rank are read straight from b and r
			// in getView.
			return n[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = View.inflate(getActivity(),
					R.layout.jb_ranking_phb_list, null);

			TextView tv_show_friend_ranking = (TextView) view
					.findViewById(R.id.tv_show_friend_ranking);
			
			TextView tv_show_jb_friend_ranking_name = (TextView) view
					.findViewById(R.id.tv_show_jb_friend_ranking_name);

			TextView tv_show_friend_jb_number = (TextView) view
					.findViewById(R.id.tv_show_friend_jb_number);

			ImageView iv_show_jb_friend_icon = (ImageView) view
					.findViewById(R.id.iv_show_jb_friend_icon);

			tv_show_friend_ranking.setText(r[position]);
			// Every row gets the same drawable, applied as the background rather than the image.
			iv_show_jb_friend_icon.setBackgroundResource(R.drawable.lk_jb_icon);
			tv_show_jb_friend_ranking_name.setText(n[position]);
			tv_show_friend_jb_number.setText(b[position]);
			return view;
		}

	}
}
