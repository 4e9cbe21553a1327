/*
 * Lists the stored messages of one message group and marks that group read when the screen opens;
 * the group id comes from MyApplication's IDBean. onCreate runs initData before initView so the
 * shared list field is filled before WlNewsAdapter is attached. initData splits each raw message
 * into title, send time and content, and the adapter binds those fields into at most 50 rows.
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

public class PenAlertActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout ll_show_wl_news;
	private ImageView bt_return_sms2;
	private ListView list_show_wl_news;
	/**
	 * Starts empty so the adapter shows no rows, rather than failing, when initData returns early.
	 */
	List<MsgBean> list=new ArrayList<MsgBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pen_alert);
		MyApplication.getInstance().pushActivity(this);
		initData();
		initView();
	}
	
	private void initData() {
		// With no IDBean or an empty group id, initData returns and the list stays empty.
		IDBean idBean = MyApplication.getIDBean();
		if(idBean==null){
			return;
		}
		String wl_id = idBean.getWlMsg_id();
		if(TextUtils.isEmpty(wl_id)){
			return;
		}
		// The id must be a decimal integer string, since parseInt throws otherwise; the group is
		// marked read right after its messages are loaded.
		list=DB.newInstance().getGroupMsgList(Integer.parseInt(wl_id), -1);
		DB.newInstance().updateGroupMsgRead(Integer.parseInt(wl_id), 1);
		if(list==null ||list.size()==0){
			return;
		}
		int size = list.size();
		for (int i = 0; i < size; i++) {
			MsgBean msgBean = list.get(i);
			// Null entries are replaced by blank beans so the adapter can bind every position.
			if (msgBean == null) {
				msgBean = new MsgBean();
				list.set(i, msgBean);
				msgBean.setTitle("");
				msgBean.setContent("");
				msgBean.setSendTime("");
			} else {
				// message format: title|time|content
				String[] str = msgBean.getMsg().split("\\|");
				// split drops trailing empty strings, so "A|10:00|B" gives three parts (title A,
				// time 10:00, content B), "A||" gives one part, and "|" gives none, which leaves
				// the bean unchanged; with four or more parts everything after the third is
				// ignored.
				int t = str.length;
				if (t != 0) {
					if (t == 1) {
						msgBean.setTitle(str[0]);
						msgBean.setSendTime("");
						msgBean.setContent("");
					} else if (t == 2) {
						msgBean.setTitle(str[0]);
						msgBean.setSendTime(str[1]);
						msgBean.setContent("");
					} else if (t == 3) {
						msgBean.setTitle(str[0]);
						msgBean.setContent(str[2]);
						msgBean.setSendTime(str[1]);
					} else {
						msgBean.setTitle(str[0]);
						msgBean.setContent(str[2]);
						msgBean.setSendTime(str[1]);
					}
				}
			}
		}
	}

	private void initView() {
		ll_show_wl_news = (LinearLayout) findViewById(R.id.ll_show_wl_news);
		bt_return_sms2 = (ImageView) findViewById(R.id.bt_return_sms2);
		list_show_wl_news = (ListView) findViewById(R.id.list_show_wl_news);
		list_show_wl_news.setAdapter(new WlNewsAdapter());
		
		ll_show_wl_news.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_show_wl_news:
			finish();
			break;

		default:
			break;
		}
	}
	
	public class WlNewsAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Caps the row count at 50: with 120 messages only the first 50 are shown.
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
			View view = null;
			// Reuses the recycled row when there is one and inflates list_wl_news only otherwise;
			// the three TextViews are still looked up on every call.
			if(null == convertView){
				view = View.inflate(getApplicationContext(), R.layout.list_wl_news, null);
			}else{
				view = convertView;
			}
			
			TextView tv_show_wl_time = (TextView) view.findViewById(R.id.tv_show_wl_time);
			TextView tv_show_wl_content = (TextView) view.findViewById(R.id.tv_show_wl_content);
			TextView tv_show_wl_name = (TextView) view.findViewById(R.id.tv_show_wl_name);
			
			if(list.size() == 0 || list == null){
				return view;
			}
			MsgBean msgBean = list.get(position);
			tv_show_wl_content.setText(msgBean.getContent());
			tv_show_wl_time.setText(msgBean.getSendTime());
			tv_show_wl_name.setText(msgBean.getTitle());
			return view;
		}
		
	}
}
