/*
 * Shows the family homework messages for the id held in MyApplication's IDBean, newest first.
 * onCreateView finds the ListView and calls initData. initData loads the messages from DB, marks
 * the group read, sorts them in place by the digits of each message's third '|' field, and splits
 * each raw message into title, content and send time. MyAdapter then shows the list field that
 * initData filled. When there is no IDBean a toast is shown instead, and a blank family id leaves
 * the list without an adapter.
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

/*
 * 家校通 家庭作业的Fragment
 */
public class FragmentHomework extends Fragment {

	/**
	 * Receives MyAdapter once initData has loaded the messages.
	 */
	private ListView list_jxt;
	/**
	 * Shared by initData, which fills it, and MyAdapter, which reads it; it stays null until the
	 * DB query runs.
	 */
	private List<MsgBean> list;
	/**
	 * Stays 0 when the fragment was created without an arguments bundle.
	 */
	private int arg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_homework, null);
		Bundle bundle = getArguments();// 请注意这里是getArguments();
		if (bundle != null) {
			arg = bundle.getInt("arg");// 取出碎片上面的信息
		}
		list_jxt = (ListView) view.findViewById(R.id.homework_fragment);
		// Must run after list_jxt is found, because initData sets the adapter on it.
		initData();
		return view;
	}

	/**
	 * 按时间倒序排序
	 * 
	 * @param msgList
	 * @return
	 */
	private List<MsgBean> invertOrderList(List<MsgBean> msgList) {
		// Sorts msgList in place, and its result is the same list. Entry i is compared with every
		// later entry j and they are swapped when j's number is larger. For example, times 100,
		// 300, 200 become 300, 100, 200 on pass i=0 and 300, 200, 100 on pass i=1.
		MsgBean temp_r;
		MsgBean tmpObj = new MsgBean();

		// An empty or one-element list runs no passes, because size()-1 is at most 0.
		for (int i = 0; i < msgList.size() - 1; i++) {
			for (int j = i + 1; j < msgList.size(); j++) {

				tmpObj = msgList.get(i);
				String mi = tmpObj.getMsg();// 原始数据保存
				String[] stri = mi.split("\\|");

				if (stri.length != 0) {
					// Only a pair whose entries both have at least three '|' fields takes part. Its third
					// field has every non-digit removed before parsing, e.g. "12:05:30.0" becomes
					// 120530, so a larger number is a later time only when all entries share one
					// time layout.
					if (stri.length >= 3) {
						String timei = stri[2];
						Long d1 = new Long(timei.replaceAll("[^\\d]+", ""));// 去掉非数字
						tmpObj = msgList.get(j);
						String mj = tmpObj.getMsg();// 原始数据保存
						String[] strj = mj.split("\\|");
						// A later entry with fewer than three fields is skipped for this i and
						// stays where it is.
						if (strj.length < 3) {
							continue;
						}
						String timej = strj[2];
						Long d2 = new Long(timej.replaceAll("[^\\d]+", ""));// 去掉非数字

						if (d1 < d2) {
							temp_r = msgList.get(i);
							msgList.set(i, msgList.get(j));
							msgList.set(j, temp_r);
						}
					}
				}

			}
		}

		return msgList;

	}

	private void initData() {
		// The IDBean comes from application-wide state; null means no ids are known yet, which
		// leads to the toast below.
		IDBean idBean = MyApplication.getIDBean();
		if (idBean != null) {
			String familyMsg_id = idBean.getFamilyMsg_id();
			if (!TextUtils.isEmpty(familyMsg_id)) {
				// Integer.parseInt throws NumberFormatException if the stored id is not a number.
				list = DB.newInstance().getGroupMsgList(Integer.parseInt(familyMsg_id), -1);
				// Marks the whole group read as soon as it is loaded, before any row is drawn.
				DB.newInstance().updateGroupMsgRead(Integer.parseInt(familyMsg_id), 1);// 全部设为已读

				// The returned list is ignored; initData relies on the sort happening in place on
				// the list field.
				this.invertOrderList(list);// 按时间倒序 将最新更新的顶上去

				if (list != null && list.size() != 0) {
					int size = list.size();
					for (int i = 0; i < size; i++) {
						MsgBean msgBean = list.get(i);
						String content = msgBean.getMsg();
						String str_have_title = content;// 保存的是原始数据标题内容时间
						String[] split = str_have_title.split("\\|");

						// String.split drops trailing empty strings, so "Title||" gives one field
						// and is treated as title only.
						int sz = split.length;

						if (sz != 0) {
							// With one field, only the title is set; content and send time become
							// empty strings so the row shows blanks.
							if (sz == 1) {
								String str1 = split[0];
								msgBean.setTitle(str1);
								msgBean.setContent("");
								msgBean.setSendTime("");
							} else if (sz == 2) {
								String str1 = split[0];
								msgBean.setTitle(str1);
								String str2 = split[1];
								msgBean.setContent(str2);
								msgBean.setSendTime("");
							} else if (sz == 3) {
								String str1 = split[0];
								msgBean.setTitle(str1);
								String str2 = split[1];
								msgBean.setContent(str2);
								String str3 = split[2];
								String str3_new_name = str3.substring(0, str3.indexOf("."));
								msgBean.setSendTime(str3_new_name);
							} else {
								String str1 = split[0];
								msgBean.setTitle(str1);
								String str2 = split[1];
								msgBean.setContent(str2);
								String str3 = split[2];
								String str3_new_name = str3.substring(0, str3.indexOf("."));
								msgBean.setSendTime(str3_new_name);
							}
						}

					}
				}
				// The adapter is set even when the list is empty, which gives an empty ListView.
				list_jxt.setAdapter(new MyAdapter());
			} else {
				return;
			}

		} else {
			Toast.makeText(getActivity(), "还未收到家庭作业通知", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reads the outer list field directly, so row positions index into the sorted list.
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
			// Inflates a new row for every position rather than reusing convertView.
			View view = View.inflate(getActivity(), R.layout.list_show_homework_jxt, null);
			TextView tv_list_jiaxiaotong_name = (TextView) view.findViewById(R.id.tv_list_jiaxiaotong_name);
			TextView tv_list_jiaxiaotong_time = (TextView) view.findViewById(R.id.tv_list_jiaxiaotong_time);
			// The view named phone shows the message content.
			TextView tv_list_jiaxiaotong_phone = (TextView) view.findViewById(R.id.tv_list_jiaxiaotong_phone);
			if (list.size() != 0 && list != null) {
				MsgBean msgBean = list.get(position);
				tv_list_jiaxiaotong_name.setText(msgBean.getTitle());
				tv_list_jiaxiaotong_phone.setText(msgBean.getContent());
				String time = msgBean.getSendTime();
				if (TextUtils.isEmpty(time)) {
					tv_list_jiaxiaotong_time.setText("");
				} else {
					tv_list_jiaxiaotong_time.setText(time);
				}
			} 
			return view;
		}
	}

}
