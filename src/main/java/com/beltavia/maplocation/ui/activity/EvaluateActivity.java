/*
 * Shows a fixed list of three names. Each row shows the name and two image buttons drawn from a
 * drawable array, and has a button that opens ReleaseEvaluateActivity; tapping the ll_pj layout
 * closes the screen. initData fills both arrays, and initView hands them to a new EvaluateAdatper.
 */
package com.beltavia.maplocation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

public class EvaluateActivity extends BaseActivity implements OnClickListener
{
	private ImageView bt_tx_return_sc;
	private ListView list_show_pjsc;
	private String[] names;
	private int[] drawbles;
	private LinearLayout ll_pj;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().pushActivity(this);
		setContentView(R.layout.evaluate_activity);
		// initData must run before initView, which passes the arrays to the adapter; with null
		// arrays, getCount would throw NullPointerException on nameList.length.
		initData();
		initView();
	}

	private void initData()
	{
		names = new String[] { "赵明老师", "孙强", "周小红老师" };
		// getView reads indices 0 and 1, so a non-empty array needs at least two entries; every
		// row shows the same two images.
		drawbles = new int[] {
				R.drawable.lk_sc_demo,
				R.drawable.lk_sc_demo };
	}

	private void initView()
	{
		ll_pj = (LinearLayout) findViewById(R.id.ll_pj);
		bt_tx_return_sc = (ImageView) findViewById(R.id.bt_tx_return_sc);
		list_show_pjsc = (ListView) findViewById(R.id.list_show_pjsc);
		list_show_pjsc.setAdapter(new EvaluateAdatper(names, drawbles));
		ll_pj.setOnClickListener(this);

	}

	class EvaluateAdatper extends BaseAdapter
	{
		private String[] nameList;
		private int[] drawableList;

		public EvaluateAdatper(String[] name, int[] drawable)
		{
			this.nameList = name;
			this.drawableList = drawable;
		}

		@Override
		public int getCount()
		{
			// The row count comes from the names alone, which gives three rows here.
			return nameList.length;
		}

		@Override
		public Object getItem(int position)
		{
			return nameList[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated on every call and convertView is ignored, so no recycled row
			// keeps state from an earlier position.
			View view = View.inflate(getApplicationContext(),
					R.layout.evaluate_adapter, null);
			ImageView ivShowPjIcon = (ImageView) view
					.findViewById(R.id.iv_show_pj_icon);
			TextView tv_show_sc_name = (TextView) view
					.findViewById(R.id.tv_show_sc_name);
			TextView tvShowScTime = (TextView) view
					.findViewById(R.id.tv_show_sc_time);
			TextView tvShowScContent = (TextView) view
					.findViewById(R.id.tv_show_sc_content);
			Button bt_show_who = (Button) view
					.findViewById(R.id.bt_show_who);
			ImageButton ib_show_sc_01 = (ImageButton) view
					.findViewById(R.id.ib_show_sc_01);
			ImageButton ib_show_sc_02 = (ImageButton) view
					.findViewById(R.id.ib_show_sc_02);
			ImageButton ibShowSc03 = (ImageButton) view
					.findViewById(R.id.ib_show_sc_03);
			LinearLayout ll_show_icon_list = (LinearLayout) view
					.findViewById(R.id.ll_show_icon_list);

			tv_show_sc_name.setText(nameList[position]);
			// An empty drawable array hides the icon strip with INVISIBLE, which keeps its space
			// in the layout.
			if (drawableList.length != 0)
			{
				ll_show_icon_list.setVisibility(View.VISIBLE);
				ib_show_sc_01.setBackgroundResource(drawableList[0]);
				ib_show_sc_02.setBackgroundResource(drawableList[1]);
			}
			else
			{
				ll_show_icon_list.setVisibility(View.INVISIBLE);
			}
			bt_show_who.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					startActivity(new Intent(getApplicationContext(),
							ReleaseEvaluateActivity.class));
				}
			});
			return view;
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ll_pj:
				// Closing with finish returns to whichever screen started this one.
				finish();
				break;

			default:
				break;
		}
	}

}
