/*
 * Shows a fixed list of four sample entries, each with a time, a description and a signed amount.
 * initData fills three parallel arrays, and initView hands them to PlayAadapter, which builds one
 * row per index. Tapping the ll_show_paly container closes the screen.
 */
package com.beltavia.maplocation.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

/**
 * 短信支付提醒列表页面
 */

public class PlayReMindActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout ll_show_paly;
	private ImageView bt_return_play_sms;
	private ListView list_show_play_news;
	private String[] times;
	private String[] contexts;
	private String[] numbers;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// pushActivity runs before setContentView here, while requestWindowFeature still comes
		// first, as Android requires.
		MyApplication.getInstance().pushActivity(this);
		setContentView(R.layout.activity_sms_play_remind);
		initData();
		initView();
	}

	/**
	 * The three arrays are matched by index and must stay the same length, because the adapter
	 * counts rows from times alone and reads the other two at the same position.
	 */
	private void initData() {
		times=new String[]{"18:00","15:35","10:22","08:30"};
		contexts=new String[]{"购买错题本","参与竞猜","发布错题集","兑换"};
		numbers=new String[]{"-25","+10","+15","-50"};
	}

	private void initView() {
		ll_show_paly = (LinearLayout) findViewById(R.id.ll_show_paly);
		bt_return_play_sms = (ImageView) findViewById(R.id.bt_return_play_sms);
		list_show_play_news = (ListView) findViewById(R.id.list_show_play_news);
		list_show_play_news.setAdapter(new PlayAadapter(times,contexts,numbers));
		
		ll_show_paly.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_show_paly:
			finish();
			break;

		default:
			break;
		}
	}
	
	class PlayAadapter extends BaseAdapter{
		private String[] t;
		private String[] c;
		private String[] n;
		public PlayAadapter(String[] time,String[] context,String[] number){
			this.t=time;
			this.c=context;
			this.n=number;
		}
		@Override
		public int getCount() {
			return t.length;
		}

		@Override
		public Object getItem(int position) {
			return t[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so recycled views
			// are never reused.
			View view=View.inflate(getApplicationContext(), R.layout.adapter_sms_play, null);
			TextView tv_show_sms_play_time=(TextView) view.findViewById(R.id.tv_show_sms_play_time);
			TextView tv_show_sms_play_context=(TextView) view.findViewById(R.id.tv_show_sms_play_context);
			TextView tv_show_sms_play_number=(TextView) view.findViewById(R.id.tv_show_sms_play_number);
			tv_show_sms_play_time.setText(t[position]);
			tv_show_sms_play_context.setText(c[position]);
			// The amount gets a space and a fixed unit suffix, so "-25" is shown as "-25 "
			// followed by that suffix.
			tv_show_sms_play_number.setText(n[position]+" 熊币");
			return view;
		}
		
	}
}
