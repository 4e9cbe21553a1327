/*
 * Shows the messages stored for one group, whose id comes from the application's IDBean, and marks
 * that group as read when the screen opens. initData loads the raw messages and splits each one on
 * '|' into title, send time and content. initView then binds the list to a ListView through
 * DLAdapter, which shows at most 50 rows. Tapping the header layout closes the screen.
 */
package com.beltavia.maplocation.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beltavia.maplocation.bean.IDBean;
import com.beltavia.maplocation.bean.MsgBean;
import com.beltavia.maplocation.db.DB;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

import java.util.ArrayList;
import java.util.List;

public class LowBatteryActivity extends BaseActivity implements View.OnClickListener{

	private ImageView bt_return_sms3;
	private ListView dl_news_listview;
	private LinearLayout ll_show_dl_news;
	/**
	 * Starts as an empty list so the adapter can still count rows when initData returns early
	 * without loading anything.
	 */
	List<MsgBean> list = new ArrayList<MsgBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_low_batter);
		MyApplication.getInstance().pushActivity(this);
		// Loading runs before the views are built, so the list is already parsed when the adapter
		// is attached and first draws.
		initData();
		initView();
	}
	
	private void initData() {
		IDBean idBean = MyApplication.getIDBean();
		if(idBean==null){
			return;
		}
		String dl_id = idBean.getDlMsg_id();
		if(TextUtils.isEmpty(dl_id)){
			return;
		}
		// The group id is stored as a string; parseInt throws NumberFormatException if it is not
		// numeric.
		list = DB.newInstance().getGroupMsgList(Integer.parseInt(dl_id), -1);
		
		//更新数据库,表示已读
		DB.newInstance().updateGroupMsgRead(Integer.parseInt(dl_id), 1);
		// Marking as read above happens before this check, so it runs even when the group has no
		// messages.
		if(list==null || list.size()==0){
			return;
		}
		
		int size = list.size();
		for(int i=0;i<size;i++){
			MsgBean msg = list.get(i);
			// A null entry is replaced in place by a blank bean, so getView can read title, time
			// and content for every row.
			if(msg==null){
				msg = new MsgBean();
				list.set(i, msg);
				msg.setTitle("");
				msg.setContent("");
				msg.setSendTime("");
				continue;
			}
			// split takes a regex, so the pipe must be escaped; Java drops trailing empty parts,
			// so "A||" gives one part and becomes title "A" with empty time and content.
			String[] str = msg.getMsg().split("\\|");
			if(str==null || str.length==0){
				continue;
			}
			int t = str.length;
			if(t==1){
				msg.setTitle(str[0]);
				msg.setSendTime("");
				msg.setContent("");
			}else if(t==2){
				msg.setTitle(str[0]);
				msg.setSendTime(str[1]);
				msg.setContent("");
			}else if(t==3){
				msg.setTitle(str[0]);
				msg.setSendTime(str[1]);
				msg.setContent(str[2]);
			}else{
				// With more than three parts, only the first three are used and the rest are
				// ignored.
				msg.setTitle(str[0]);
				msg.setSendTime(str[1]);
				msg.setContent(str[2]);
			}
		}
	}

	private void initView() {
		ll_show_dl_news = (LinearLayout) findViewById(R.id.ll_show_dl_news);

		bt_return_sms3 = (ImageView) findViewById(R.id.bt_return_sms3);

		dl_news_listview = (ListView) findViewById(R.id.dl_news_listview);

		dl_news_listview.setAdapter(new DLAdapter());

		ll_show_dl_news.setOnClickListener(this);
	}

	public class DLAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Caps the rows at 50; with 80 messages only list positions 0 to 49 are shown, in the
			// order the database returned them.
			return list.size()<=50?list.size():50;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// Reuses the recycled row when there is one and inflates a new row only when there is
			// none.
			if(convertView==null){
				view = View.inflate(getApplicationContext(), R.layout.list_dl_news, null);
			}else{
				view = convertView;
			}
			TextView tv_show_dl_name = (TextView) view.findViewById(R.id.tv_show_dl_name);
			TextView tv_show_dl_time = (TextView) view.findViewById(R.id.tv_show_dl_time);
			TextView tv_show_dl_content = (TextView) view.findViewById(R.id.tv_show_dl_content);
			
			if(list.size()!=0 && list!=null){
				MsgBean msgBean = list.get(position);
				tv_show_dl_content.setText(msgBean.getContent());
				tv_show_dl_time.setText(msgBean.getSendTime());
				tv_show_dl_name.setText(msgBean.getTitle());
			}
			return view;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_show_dl_news:
			finish();
			break;
		default:
			break;
		}

	}
}
