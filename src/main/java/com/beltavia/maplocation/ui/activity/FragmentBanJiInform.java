/*
 * Shows the stored class messages in a ListView, newest first. When the view is created, initData
 * takes the class-message id from MyApplication's IDBean, fetches that group's messages with
 * getGroupMsgList and calls updateGroupMsgRead. It then sorts them by their time field and splits
 * each raw pipe-separated string into type, title, content, send time and sender, stored on the
 * MsgBean itself. MyAdapter reads those parsed fields from the shared list field.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.IDBean;
import com.beltavia.maplocation.bean.MsgBean;
import com.beltavia.maplocation.db.DB;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

import java.util.List;

public class FragmentBanJiInform extends Fragment {

	private List<MsgBean> list;
	private ListView list_jxt;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_banjiinform,
				null);
		list_jxt = (ListView) view.findViewById(R.id.banjiinform_fragment);
		initData();
		return view;
	}

	// 按消息中的时间字段降序排列
	private List<MsgBean> invertOrderList(List<MsgBean> L) {
		// Sorts in place by comparing every pair i<j and swapping when message i's time is
		// smaller, which leaves the largest times first. The time is the fourth pipe-separated
		// field with every non-digit removed, e.g. 12:30.5 becomes 12305. A pair is left as it is
		// when either message has fewer than four fields. The same list object is returned.
		MsgBean r_class = new MsgBean();
		for (int i = 0; i < L.size() - 1; i++)
			for (int j = i + 1; j < L.size(); j++) {
				MsgBean msgi = L.get(i);
				String mi = msgi.getMsg();
				String[] stri = mi.split("\\|");
				if (stri.length == 0)
					continue;
				if (stri.length < 4)
					continue;
				String timei = stri[3];
				long d1 = new Long(timei.replaceAll("[^\\d]+", ""));

				MsgBean msgj = L.get(j);
				String mj = msgj.getMsg();
				String[] strj = mj.split("\\|");
				if (strj.length < 4)
					continue;
				String timej = strj[3];
				long d2 = new Long(timej.replaceAll("[^\\d]+", ""));
				if (d1 < d2) {
					r_class = L.get(i);
					L.set(i, L.get(j));
					L.set(j, r_class);
				}

			}
		return L;
	}

	private void initData() {
		IDBean idBean = MyApplication.getIDBean();
		if (null != idBean) {
			String bj_id = idBean.getBjMsg_id();// 获取班级消息id,准备去查询数据
			if (!TextUtils.isEmpty(bj_id)) {
				list = DB.newInstance().getGroupMsgList(
						Integer.parseInt(bj_id), -1);
				DB.newInstance().updateGroupMsgRead(Integer.parseInt(bj_id), 1);

				// Sorting reads the raw message string, so it runs before the split fields are
				// written onto each MsgBean.
				list = invertOrderList(list);
				if (null != list) {
					if (list.size() != 0) {

						int size = list.size();
						for (int i = 0; i < size; i++) {
							MsgBean msg = list.get(i);
							String m = msg.getMsg();
							// Each raw message has the form type|title|content|time|sender.
							// Missing trailing fields become empty strings, and fields past the
							// fifth are ignored. The time keeps only the text before its first
							// dot, e.g. A|B|C|10.5|D gives type A, title B, content C, send time
							// 10 and sender D.
							String[] str = m.split("\\|");
							int t = str.length;
							if (t == 0) {
								continue;
							}
							if (t == 1) {
								String type = str[0];
								msg.setType(type);
								msg.setTitle("");
								msg.setContent("");
								msg.setSendTime("");
								msg.setSendName("");
							}
							if (t == 2) {
								String type = str[0];
								msg.setType(type);
								String title = str[1];
								msg.setTitle(title);
								msg.setContent("");
								msg.setSendTime("");
								msg.setSendName("");
							}
							if (t == 3) {
								String type = str[0];
								msg.setType(type);
								String title = str[1];
								msg.setTitle(title);
								String content = str[2];
								msg.setContent(content);
								msg.setSendTime("");
								msg.setSendName("");
							}
							if (t == 4) {
								String type = str[0];
								msg.setType(type);
								String title = str[1];
								msg.setTitle(title);
								String content = str[2];
								msg.setContent(content);
								String time = str[3];
								int i_p = time.indexOf(".");
								String new_name = time.substring(0, i_p);// 截取到点号为止
								msg.setSendTime(new_name);
								msg.setSendName("");
							}
							if (t == 5) {
								String type = str[0];
								msg.setType(type);
								String title = str[1];
								msg.setTitle(title);
								String content = str[2];
								msg.setContent(content);
								String time = str[3];
								int i_p = time.indexOf(".");
								String new_name = time.substring(0, i_p);// 截取到点号为止
								msg.setSendTime(new_name);
								String next = str[4];
								msg.setSendName(next);
							}
							if (t > 5) {
								String type = str[0];
								msg.setType(type);
								String title = str[1];
								msg.setTitle(title);
								String content = str[2];
								msg.setContent(content);
								String time = str[3];
								int i_p = time.indexOf(".");
								String new_name = time.substring(0, i_p);// 截取到点号为止
								msg.setSendTime(new_name);
								String next = str[4];
								msg.setSendName(next);
							}

						}
					}

					// The adapter is set even for an empty list, which gives an empty ListView.
					list_jxt.setAdapter(new MyAdapter());

				}
			}
		} else {
			// Only a missing IDBean produces this toast; an empty class-message id shows nothing.
			Toast.makeText(getActivity(), "还未收到班级通知",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reads the fragment's list field, so it is created only after initData has loaded and parsed
	 * that list.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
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
			// A new row view is inflated on each call, and its five text views are filled from the
			// fields parsed in initData.
			View view = View.inflate(getActivity(),
					R.layout.list_jiaxiaotong, null);
			TextView tv_list_jiaxiaotong_tilte = (TextView) view
					.findViewById(R.id.tv_list_jiaxiaotong_tilte);
			TextView tv_list_jiaxiaotong_time = (TextView) view
					.findViewById(R.id.tv_list_jiaxiaotong_time);
			TextView tv_list_jiaxiaotong_bt = (TextView) view
					.findViewById(R.id.tv_list_jiaxiaotong_bt);
			TextView tv_show_zuozhe = (TextView) view
					.findViewById(R.id.tv_show_zuozhe);
			TextView tv_show_content = (TextView) view
					.findViewById(R.id.tv_show_content);

					if (list.size() != 0 && list != null) {
						MsgBean msgBean = list.get(position);
						tv_list_jiaxiaotong_tilte.setText(msgBean.getType());
						tv_list_jiaxiaotong_bt.setText(msgBean.getTitle());
						tv_show_content.setText(msgBean.getContent());
						tv_list_jiaxiaotong_time.setText(msgBean.getSendTime());
						tv_show_zuozhe.setText(msgBean.getSendName());	
					}
					
			return view;
		}
	}

}
