/*
 * Fills a list with four fixed rows, each pairing a ranking with a number, through an inner
 * BaseAdapter that builds one row view per position.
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

import com.brireto.khzs.maplocation.R;

public class THFragment extends Fragment {
	private ListView list_show_th_pab;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.th_pab_fragment, null);
	list_show_th_pab = (ListView) view.findViewById(R.id.list_show_th_pab);
        initData();
        return view;

}

	private void initData() {
		// The arrays are parallel: entry i of ranking and entry i of number form row i.
		String[] ranking ={"1","2","3","4"};
		String [] number ={"85","74","66","24"};
		list_show_th_pab.setAdapter(new THAdapter(ranking, number));
	}
	
	class THAdapter extends BaseAdapter{
		private String[] rankings;
		private String[] numbers;
		public THAdapter(String[] ranking, String[] number) {
			this.rankings = ranking;
			this.numbers = number;
		}

		@Override
		public int getCount() {
			// The row count comes from rankings alone, so numbers needs at least as many entries
			// or getView would index past its end.
			return rankings.length;
		}

		@Override
		public Object getItem(int position) {
			return rankings[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on each call without reusing convertView; only the ranking and
			// number views are filled, so the name and duration views keep the layout's text.
			View view = View.inflate(getActivity(), R.layout.th_phb_adapter, null);
			TextView tv_show_call_friend_ranking = (TextView) view.findViewById(R.id.tv_show_call_friend_ranking);
			TextView tvCallFriendRankingName = (TextView)view.findViewById(R.id.tv_show_call_friend_ranking_name);
			TextView tvCallDuration =(TextView) view.findViewById(R.id.tv_show_call_duration);
			TextView tv_show_call_time_number = (TextView) view.findViewById(R.id.tv_show_call_time_number);
			
			tv_show_call_friend_ranking.setText(rankings[position]);
			tv_show_call_time_number.setText(numbers[position]);
			return view;
		}
		
	}

}
