/*
 * Shows a fixed four-row ranking list in which each row has a like button that toggles between two
 * backgrounds. A long press on the button opens a dialog explaining the like rules. The adapter
 * creates the shared flag array when it is built, and each row's click handler flips the flag at
 * that row's position.
 */
package com.beltavia.maplocation.ui.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brireto.khzs.maplocation.R;

public class CTBFragment extends Fragment {
	private ListView list_ctb_phb;
	/**
	 * One flag per row. Each press flips that row's flag, and the pressed button shows the state
	 * after the flip.
	 */
	private boolean[] dz;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout parameters from the layout's root are not resolved
		// against the container.
		View view = inflater.inflate(R.layout.rtb_phb_fragment, null);
		list_ctb_phb = (ListView) view.findViewById(R.id.list_ctb_phb);
		initData();

		return view;
	}

	/**
	 * 添加列表数据
	 */
	private void initData() {
		// Rank labels for the first column; the array length decides how many rows and like flags
		// exist.
		String[] ranking = { "1", "2", "3", "4"};
		list_ctb_phb.setAdapter(new CTBAdatpter(ranking));
	}

	class CTBAdatpter extends BaseAdapter {
		private String[] ranking;

		public CTBAdatpter(String[] ranking) {
			this.ranking = ranking;
			// Sizing dz here ties it to the adapter, so a new adapter starts with every row
			// unliked.
			dz = new boolean[ranking.length];
		}

		@Override
		public int getCount() {
			return ranking.length;
		}

		@Override
		public Object getItem(int position) {
			return ranking[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row view is inflated on every call instead of reusing convertView, so each
			// view's listeners belong to the current position only.
			View view = View.inflate(getActivity(),
					R.layout.ctb_phb_adapter, null);
			// 名次
			final TextView tv_show_ctb_ranking = (TextView) view
					.findViewById(R.id.tv_show_ctb_ranking);
			// 头像
			ImageView ctbIcon = (ImageView) view
					.findViewById(R.id.iv_show_ctb_icon);
			// 姓名
			TextView ctbStudentName = (TextView) view
					.findViewById(R.id.tv_show_ctb_student_name);
			// 学生年级
			TextView studentNj = (TextView) view
					.findViewById(R.id.tv_show_student_nj);
			// 学生答题用时
			TextView ctbTime = (TextView) view
					.findViewById(R.id.tv_show_ctb_time);
			// 点赞
			final Button bt_ctb_dz = (Button) view.findViewById(R.id.bt_ctb_dz);

			// Only the rank text is filled in; the icon, name, grade and time views keep whatever
			// the row layout gives them.
			tv_show_ctb_ranking.setText(ranking[position]);

			bt_ctb_dz.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					// For example, a first press on row 2 finds false, shows lk_dz_dj and stores
					// true; a second press restores lk_dz_mr and false.
					if (dz[position]==false) {
						bt_ctb_dz.setBackgroundResource(R.drawable.lk_dz_dj);
						dz[position]=true;
					}else{
						bt_ctb_dz.setBackgroundResource(R.drawable.lk_dz_mr);
						dz[position]=false;
					}
				}
			});
			bt_ctb_dz.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
					builder.setTitle("点赞说明");
					builder.setMessage("此点赞功能在您点赞是扣去您相应的10熊币，倘若第二天此题集在排行榜第一名，您将会获得20个熊币的反馈。欢迎多多参与，多次参与机率更大。");
					builder.show();
					// Returning true consumes the long press, so reading the explanation does not
					// also flip the like state on release.
					return true;
				}
			});

			return view;
		}

	}
}
