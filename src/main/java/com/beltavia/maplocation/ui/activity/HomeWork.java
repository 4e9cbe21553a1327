/*
 * Lists the family's homework notices stored locally. initData gets the family message id from
 * MyApplication's IDBean, loads that group's messages from DB and reverses their order through
 * FileUtils. It then splits each message text on '|' into title, content and send time and
 * attaches MyAdapter. The adapter reads the list field on every call, so the list is filled before
 * setAdapter.
 */
package com.beltavia.maplocation.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.IDBean;
import com.beltavia.maplocation.bean.MsgBean;
import com.beltavia.maplocation.db.DB;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.util.FileUtils;
import com.brireto.khzs.maplocation.R;

import java.util.List;

public class HomeWork extends BaseActivity{
	private ListView first_homework_list;
	private List<MsgBean> list;
	private int arg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().pushActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_homework);
		LinearLayout ll_homework_retrun = (LinearLayout) findViewById(R.id.ll_homework_retrun);
		first_homework_list = (ListView) findViewById(R.id.first_homework_list);
		initData();
		ll_homework_retrun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		IDBean idBean = MyApplication.getIDBean();
		if(idBean != null){
			// The id is parsed with Integer.parseInt for both DB calls, so it must hold a decimal
			// integer. An empty id skips loading and leaves the ListView without an adapter.
			String family_id = idBean.getFamilyMsg_id();     //作业通知
			if (!TextUtils.isEmpty(family_id)) {
				list = DB.newInstance().getGroupMsgList(Integer.parseInt(family_id), -1);
				DB.newInstance().updateGroupMsgRead(Integer.parseInt(family_id), 1);
				FileUtils.invertOrderList(list);
				if (list != null && list.size() != 0) {
					for (int i = 0, j = list.size(); i < j; i++) {
						MsgBean msg = list.get(i);
						// The split argument is a regex, so the pipe is escaped. Split also drops
						// trailing empty strings, so a text made only of '|' characters gives zero
						// parts, and case 0 leaves that message untouched.
						String[] str = msg.getMsg().split("\\|");
						int t = str.length;
						switch (t) {
						case 0:
						
							break;
						case 1:
							String title = str[0];
							msg.setTitle(title);
							msg.setContent("");
							msg.setSendTime("");
							break;
						case 2:
							String title2 = str[0];
							msg.setTitle(title2);
							String content = str[1];
							msg.setContent(content);
							msg.setSendTime("");
							break;
						// The time keeps only the text before the first '.', so "Math|Page
						// 3|10.25" gives title "Math", content "Page 3" and time "10".
						case 3:
							String title3 = str[0];
							msg.setTitle(title3);
							String content3 = str[1];
							msg.setContent(content3);
							String time = str[2];
							String new_name = time.substring(0, time.indexOf("."));
							msg.setSendTime(new_name);
							break;
						// Four or more parts are handled like three; text after the third '|' is
						// ignored.
						default:
							String title4 = str[0];
							msg.setTitle(title4);
							String content4 = str[1];
							msg.setContent(content4);
							String time4 = str[2];
							String new_name4 = time4.substring(0, time4.indexOf("."));
							msg.setSendTime(new_name4);
							break;
						}
					}
				} 
				first_homework_list.setAdapter(new MyAdapter());
			}
		}else{
			// The toast appears only when no IDBean exists; an IDBean with an empty family id
			// shows nothing.
			Toast.makeText(getApplicationContext(), "还未收到家庭作业通知", Toast.LENGTH_SHORT).show();
		}
	}
		
	class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// An absent or empty list reports zero rows, so getView and getItem are not asked for
			// any position.
			if (list != null && list.size() != 0) {
				return list.size();
			}else{
				return 0;
			}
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
			Holder holder = null;
			// Each new row is inflated once, and its three TextViews are cached in a Holder stored
			// as the view tag. Recycled rows take the Holder back instead of searching the layout.
			if(convertView == null){
				convertView = View.inflate(getApplicationContext(), R.layout.list_show_homework_jxt, null);
				holder = new Holder();
				holder.tv_list_jiaxiaotong_name = (TextView) convertView.findViewById(R.id.tv_list_jiaxiaotong_name);
				holder.tv_list_jiaxiaotong_time = (TextView) convertView.findViewById(R.id.tv_list_jiaxiaotong_time);
				holder.tv_list_jiaxiaotong_phone = (TextView) convertView.findViewById(R.id.tv_list_jiaxiaotong_phone);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			if (list != null && list.size() != 0) {
				MsgBean msgBean = list.get(position);
				if(msgBean != null){
					holder.tv_list_jiaxiaotong_name.setText(msgBean.getTitle());
					holder.tv_list_jiaxiaotong_phone.setText(msgBean.getContent());
					String time = msgBean.getSendTime();
					if(!TextUtils.isEmpty(time)){
						holder.tv_list_jiaxiaotong_time.setText(time);
					}else{
						// Setting the time to empty explicitly stops a recycled row from keeping
						// the previous message's time.
						holder.tv_list_jiaxiaotong_time.setText("");
					}
				}
			}
			return convertView;
		}
	}

	private static class Holder{
		public TextView tv_list_jiaxiaotong_name;
		public TextView tv_list_jiaxiaotong_time;
		public TextView tv_list_jiaxiaotong_phone;
	}
}
