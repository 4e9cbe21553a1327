/*
 * Lists chat groups, giving each row the group name, an icon picked from keywords in that name,
 * and a red marker when the local database reports unread messages for the group. Rows are
 * recycled: the layout is inflated only when no convertView is supplied, and every widget is then
 * reset for the current position.
 */
package com.beltavia.maplocation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltavia.maplocation.bean.GroupBean;
import com.beltavia.maplocation.db.DB;
import com.brireto.khzs.maplocation.R;

import java.util.List;

public class AdapterSystemGroup extends BaseAdapter {
	public List<GroupBean> mList;
	public Context mContext;
	LayoutInflater layout;
	public AdapterSystemGroup(List<GroupBean> mDob ,Context mContext){
		this.mList = mDob;
		layout = LayoutInflater.from(mContext) ;
	}
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(mList != null){
			if(convertView == null){			
				convertView = layout.inflate(R.layout.adapter_system_group,null); 
			}
			
			TextView textView = (TextView) convertView.findViewById(R.id.group_name);//群名称
			ImageView img = (ImageView) convertView.findViewById(R.id.group_img);
			TextView red = (TextView) convertView.findViewById(R.id.red);
			GroupBean bean = mList.get(position);
			String groupNmae = bean.getGroupName();
			// Keywords are tested in this order and the first match wins, so a name containing
			// both 作业 and 通知 gets zuoye_selecter. A name containing none of them falls back to
			// msg_class.
			if(groupNmae.contains("作业")){
				img.setBackgroundResource(R.drawable.zuoye_selecter);
			}else if(groupNmae.contains("考勤")){
				img.setBackgroundResource(R.drawable.kaoqin_selecter);
			}else if(groupNmae.contains("求助")){
				img.setBackgroundResource(R.drawable.sos_selecter);
			}else if(groupNmae.contains("通知")){
				img.setBackgroundResource(R.drawable.tongzhi_selecter);
			}else if(groupNmae.contains("留言")){
				img.setBackgroundResource(R.drawable.liuyan_selecter);
			}else if(groupNmae.contains("老师信箱")){
				img.setBackgroundResource(R.drawable.xinxiang_selecter);
			}else if(groupNmae.contains("校长信箱")){
				img.setBackgroundResource(R.drawable.xiaozhang_selecter);
			}else{
				img.setBackgroundResource(R.drawable.msg_class);
			}
			int num = DB.newInstance().getGroupUnReadCount(bean.getGroupId(), 0);
			// Both branches are needed because a recycled row keeps the visibility it had for its
			// previous group.
			if(num>0){
				red.setVisibility(View.VISIBLE);
			}else{
				red.setVisibility(View.GONE);
			}
			textView.setText(bean.getGroupName());
		}
		return convertView;
	}

}
