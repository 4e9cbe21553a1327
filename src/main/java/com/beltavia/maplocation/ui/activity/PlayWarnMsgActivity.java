/*
 * Shows the messages of two message groups, read from the database with ids held in
 * MyApplication's IDBean. initData loads each group into its own list, marks it read, passes it to
 * FileUtils.invertOrderList and prints each message to standard output. onCreate then appends the
 * second list after the first, and PaymentAdapter binds the merged list1 into rows, using a Holder
 * for the looked-up views. Tapping the ll_play_news container closes the screen.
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
import com.beltavia.maplocation.util.FileUtils;
import com.brireto.khzs.maplocation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付和充值提醒列表页面
 */

public class PlayWarnMsgActivity extends BaseActivity{
	private ListView list_show_play_warn_msg;
	/**
	 * Both lists start empty, so a missing IDBean or an empty id leaves that group out of the
	 * merged list instead of failing.
	 */
	List<MsgBean> list1=new ArrayList<MsgBean>();
	List<MsgBean> list2=new ArrayList<MsgBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().pushActivity(this);
		setContentView(R.layout.play_warn_msg_activity);
		
		ImageView returnHome = (ImageView) findViewById(R.id.bt_return_play_warn_msg);
		LinearLayout ll_play_news = (LinearLayout) findViewById(R.id.ll_play_news);
		list_show_play_warn_msg = (ListView) findViewById(R.id.list_show_play_warn_msg);
		initData();
		// Copying into a fresh ArrayList gives addAll a list this activity owns, whatever list
		// type getGroupMsgList returned; with 3 payment_id messages and 2 cz_id messages, rows 0
		// to 2 hold the first group and rows 3 and 4 the second.
		list1=new ArrayList<MsgBean>(list1);
		list1.addAll(list2);
		list_show_play_warn_msg.setAdapter(new PaymentAdapter());
		ll_play_news.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initData() {
		
		IDBean idBean=MyApplication.getIDBean();
		// Each id must be a decimal integer string, since parseInt throws otherwise; a null or
		// empty id skips only that group.
		if(idBean !=null){
			String payment_id=idBean.getPayment_id();
			String cz_id=idBean.getChongzhi_id();
			if(!TextUtils.isEmpty(payment_id)){
				list1=DB.newInstance().getGroupMsgList(Integer.parseInt(payment_id), -1);
				DB.newInstance().updateGroupMsgRead(Integer.parseInt(payment_id), 1);
				//倒序
				FileUtils.invertOrderList(list1);
				if(list1.size() ==0 ||list1==null){
					
				}else{
					int size=list1.size();
					for(int i=0;i<size;i++){
						MsgBean msgBean=list1.get(i);
						if(msgBean !=null){
							String msg=msgBean.getMsg();
							System.out.println("支付提醒-----"+msg);
						}
					}
				}
			}
			if(!TextUtils.isEmpty(cz_id)){
				list2=DB.newInstance().getGroupMsgList(Integer.parseInt(cz_id), -1);
				DB.newInstance().updateGroupMsgRead(Integer.parseInt(cz_id), 1);
				//倒序
				FileUtils.invertOrderList(list2);
				if(list2.size() ==0 ||list2==null){
					
				}else{
					int size=list2.size();
					for(int i=0;i<size;i++){
						MsgBean msgBean=list2.get(i);
						if(msgBean !=null){
							String msg=msgBean.getMsg();
							System.out.println("支付提醒-----"+msg);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Holds a row's TextViews in the row's tag, so recycled rows skip findViewById.
	 */
	public static class Holder{
		public TextView tv_list_payment_time;
		public TextView tv_list_payment_content;
		public TextView tv_list_payment_name;
	}
	
	
	public class PaymentAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The 50-row cap applies to the merged list, so entries of the second group are the
			// first to be cut.
			return list1.size()<=50?list1.size():50;
		}

		@Override
		public Object getItem(int position) {
			return list1.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=convertView;
			Holder holder=null;
			if(view == null){
				view=View.inflate(getApplicationContext(), R.layout.payment_adapter, null);
				holder=new Holder();
				holder.tv_list_payment_time=(TextView) view.findViewById(R.id.tv_list_payment_time);
				holder.tv_list_payment_content=(TextView) view.findViewById(R.id.tv_list_payment_content);
				holder.tv_list_payment_name=(TextView) view.findViewById(R.id.tv_list_payment_name);
				view.setTag(holder);
			}else{
				holder=(Holder) view.getTag();
			}
			if(list1.size() ==0||list1==null){
				return view;
			}
			MsgBean msgBean=list1.get(position);
			// A null entry keeps whatever text the recycled row showed last.
			if(msgBean==null){
				return view;
			}
			holder.tv_list_payment_time.setText(msgBean.getSendTime());
			// Shows the raw stored message, without the title, time and content split that
			// PenAlertActivity does.
			holder.tv_list_payment_content.setText(msgBean.getMsg());
			return view;
		}
		
	}
}
