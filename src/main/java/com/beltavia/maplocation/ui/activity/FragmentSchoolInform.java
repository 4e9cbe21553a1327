/*
 * Shows the school notice messages for the school message id in MyApplication's IDBean, newest
 * first. The flow matches the homework screen: initData reads the messages from DB, marks them
 * read, reorders them by the digits of the third '|' field, and fills each message's title,
 * content and send time. MyAdapter then draws the shared list field. A missing IDBean shows a
 * toast, and a blank id leaves the ListView without an adapter.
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
 * 家校通 学校通知的Fragment
 */
public class FragmentSchoolInform extends Fragment {

	/**
	 * Gets MyAdapter at the end of initData.
	 */
	private ListView list_jxt;
	/**
	 * Written by initData and read by MyAdapter; it is null until getGroupMsgList returns.
	 */
	private List<MsgBean> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_schoolinform, null);
		list_jxt = (ListView) view.findViewById(R.id.schoolinform_fragment);
		// Runs after list_jxt is assigned, since it ends by setting the adapter.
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
		// Reorders msgList in place. For each i, any later j whose third field gives a larger
		// digit number is swapped into i. For example, 5, 9, 7 becomes 9, 5, 7 on pass i=0, then
		// 9, 7, 5 on pass i=1.
		MsgBean temp_r;
		MsgBean tmpObj = new MsgBean();

		for (int i = 0; i < msgList.size() - 1; i++) {
			for (int j = i + 1; j < msgList.size(); j++) {

				tmpObj = msgList.get(i);
				String mi = tmpObj.getMsg();// 原始数据保存
				String[] stri = mi.split("\\|");

				if (stri.length != 0) {
					// Only entries with at least three '|' fields are compared; non-digits are
					// stripped first, so "08:30:00.0" compares as 83000.
					if (stri.length >= 3) {
						String timei = stri[2];
						Long d1 = new Long(timei.replaceAll("[^\\d]+", ""));// 去掉非数字
						tmpObj = msgList.get(j);
						String mj = tmpObj.getMsg();// 原始数据保存
						String[] strj = mj.split("\\|");
						// A later entry without a third field keeps its position for this pass.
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

		// Returns the list it was given; initData uses the in-place result rather than the return
		// value.
		return msgList;

	}

	private void initData() {
		IDBean idBean = MyApplication.getIDBean();
		if (idBean != null) {
			// Reads the school id through the IDBean getter spelled getShcoolMsg_id.
			String school_id = idBean.getShcoolMsg_id();
			if (!TextUtils.isEmpty(school_id)) {
				list = DB.newInstance().getGroupMsgList(Integer.parseInt(school_id), -1);
				// Marks every message of this group read right after loading it.
				DB.newInstance().updateGroupMsgRead(Integer.parseInt(school_id), 1);// 全部设为已读

				this.invertOrderList(list);// 按时间倒序 将最新更新的顶上去

				if (list != null && list.size() != 0) {
					int size = list.size();
					for (int i = 0; i < size; i++) {
						MsgBean msgBean = list.get(i);
						String content = msgBean.getMsg();
						String str_have_title = content;// 保存的是原始数据标题内容时间
						// The pipe is escaped because split takes a regex; trailing empty fields
						// are dropped, so "A|B|" yields two fields.
						String[] split = str_have_title.split("\\|");

						int sz = split.length;

						if (sz != 0) {
							// A single field becomes the title, with empty content and time.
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
				list_jxt.setAdapter(new MyAdapter());
			} else {
				// A blank school id ends here without setting an adapter or showing a toast.
				return;
			}

		} else {
			Toast.makeText(getActivity(), "还未收到学校通知", Toast.LENGTH_SHORT).show();
		}
	}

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
			// Reuses convertView when the ListView passes one and inflates list_show_jxt only for
			// new rows.
			View view;
			if (convertView == null) {
				view = View.inflate(getActivity(), R.layout.list_show_jxt, null);
			} else {
				view = convertView;
			}

			TextView tv_list_jiaxiaotong_name = (TextView) view.findViewById(R.id.tv_list_jiaxiaotong_name);
			TextView tv_list_jiaxiaotong_time = (TextView) view.findViewById(R.id.tv_list_jiaxiaotong_time);
			TextView tv_list_jiaxiaotong_phone = (TextView) view.findViewById(R.id.tv_list_jiaxiaotong_phone);
			if (list.size() != 0 && list != null) {
				MsgBean msgBean = list.get(position);

				String title = msgBean.getTitle();
				// Empty or null titles are shown as an empty string so a recycled row drops its
				// old text.
				if (TextUtils.isEmpty(title)) {
					tv_list_jiaxiaotong_name.setText("");
				} else {
					tv_list_jiaxiaotong_name.setText(title);
				}
				// The content goes into the view named phone.
				String content = msgBean.getContent();
				if (TextUtils.isEmpty(content)) {
					tv_list_jiaxiaotong_phone.setText("");
				} else {
					tv_list_jiaxiaotong_phone.setText(content);
				}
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
