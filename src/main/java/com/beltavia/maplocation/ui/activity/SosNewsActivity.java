/*
 * Shows stored SOS broadcast messages as a list of title, time and content rows, and also listens
 * for live chat messages while in the foreground. onCreate runs initView before initData: initView
 * attaches SosNewsAdatper, which reads the activity's shared list field on every call, so the list
 * that initData later loads from DB and reformats is what the rows show. onResume installs the
 * DecommandAdapter on SocketResponseNio and raises the application's chat flag, and onPause lowers
 * that flag. Incoming chat messages are converted into ChatEntityBean records and appended to
 * mDataArrays.
 */
package com.beltavia.maplocation.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beltavia.maplocation.bean.ChatEntityBean;
import com.beltavia.maplocation.bean.GroupBean;
import com.beltavia.maplocation.bean.IDBean;
import com.beltavia.maplocation.bean.MsgBean;
import com.beltavia.maplocation.bean.MyUserBean;
import com.beltavia.maplocation.bean.UserInfo;
import com.beltavia.maplocation.db.DB;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.ui.adapter.ChatViewAdapter;
import com.brireto.khzs.maplocation.R;

import java.util.ArrayList;
import java.util.List;

public class SosNewsActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout ll_show_sos_news;
	private ImageView bt_return_sms1;
	private ListView list_sos_news;
	private ListView mListView;
	private List<ChatEntityBean> mDataArrays = new ArrayList<ChatEntityBean>();
	private ChatViewAdapter mAdapter;
	private String id;
	private MyUserBean myUser;
	private int uid;
	private int type;
	private int commandflag;
	private ArrayList<String> groupList;
	/**
	 * Message handler used by the socket callback after a chat entry is stored; its switch has no
	 * cases, so every message passes through without further handling.
	 */
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			
			}
		};
	};

	/**
	 * Callback object registered with SocketResponseNio in onResume; chat messages arrive through
	 * getChatMsg, and the error callbacks only defer to the superclass.
	 */
	private DecommandAdapter adapter = new DecommandAdapter() {

		@Override
		public void getChatMsg(MsgBean msg) {
			System.out.println("聊天消息 界面显示 ...."
					+ msg
					+ "--"
					+ msg.getRecId()
					+ " --- " + msg.getSendId());
			if (msg != null) {
					// Builds an entry flagged with msgType true from the message's receive time,
					// receive name, text, qianzi and read state, tagged with the current
					// commandflag field.
					ChatEntityBean entiyRec = new ChatEntityBean();
					entiyRec.setDate(msg.getRecTime());
					entiyRec.setMsgType(true);
					entiyRec.setName(msg.getRecName());
					entiyRec.setText(msg.getMsg());
					entiyRec.setQianzi(msg.getQianzi());
					entiyRec.setMsgRead(msg.getMsgRead());
					entiyRec.setCommandFlag(commandflag);
					mDataArrays.add(entiyRec);
					handler.sendEmptyMessage(1);
			}
		}

		@Override
		public void onCrcError() {
			super.onCrcError();
		}

		@Override
		public void onSocketFailed() {
			super.onSocketFailed();
		}

		@Override
		public void onSocketTimeOut() {
			super.onSocketTimeOut();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_sos);
		MyApplication.getInstance().pushActivity(this);
		initView();
		initData();
		MyApplication.getInstance().setMsgChat(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SocketResponseNio.getInstance().setAdapter(adapter);
		MyApplication.getInstance().setMsgChat(true);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MyApplication.getInstance().setMsgChat(false);
	}
	
	//存储广播数据的List 
	List<MsgBean> list = new ArrayList<MsgBean>();
	/**
	 * Loads the messages stored under the SOS id held by the application's IDBean and rewrites
	 * each one's text into separate fields. The id must parse as an int, since Integer.parseInt
	 * throws NumberFormatException otherwise; an empty or null id returns before any DB access.
	 * Read status is updated in the DB before the empty-list check, so it runs even when no
	 * messages come back.
	 */
	private void initData() {
		IDBean idBean = MyApplication.getIDBean();
		if(idBean!=null){
			String sosMsg_id = idBean.getSosMsg_id();
			//没有数据时，不做任何操作
			if(TextUtils.isEmpty(sosMsg_id)){
				return;
			}
			//得到广播列表
			
			list = DB.newInstance().getGroupMsgList(Integer.parseInt(sosMsg_id), -1);
			//将数据的status改成默认
			DB.newInstance().updateGroupMsgRead(Integer.parseInt(sosMsg_id), 1);
			//没有数据时不做任何处理
			if(list == null || list.size()==0)
				return;
			//每条数据更改格式
			for (int i=0,len=list.size();i<len;i++) {
				MsgBean msgBean = list.get(i);
				String msg = null;
				if(msgBean != null){
					msg = msgBean.getMsg();
				}else{
					msgBean.setTitle("");
					msgBean.setContent("");
					msgBean.setTitle("");
				}
				
				// Splits on a literal '|', escaped because split takes a regex. "Fire|12:00|Hall"
				// gives title "Fire", time "12:00", content "Hall"; "Fire" alone gives a title
				// with empty time and content. Trailing empty parts are dropped, so "Fire||"
				// yields one part, and "|" yields an empty array, which the next check skips.
				String[] split = msg.split("\\|");
				if(split == null || split.length==0)	
					continue;
				
				if(split.length==1){
					msgBean.setTitle(split[0]);
					msgBean.setSendTime("");
					msgBean.setContent("");
				}else if(split.length==2){
					msgBean.setTitle(split[0]);
					msgBean.setSendTime(split[1]);
					msgBean.setContent("");
				}else if(split.length==3){
					msgBean.setTitle(split[0]);
					msgBean.setSendTime(split[1]);
					msgBean.setTitle(split[0]);
					msgBean.setContent(split[2]);
				}else{
					// With four or more parts, only the first three are used and the rest are
					// ignored.
					msgBean.setTitle(split[0]);
					msgBean.setSendTime(split[1]);
					msgBean.setTitle(split[0]);
					msgBean.setContent(split[2]);
				}
			}
		}
		
		
	}

	private void initView() {
		ll_show_sos_news = (LinearLayout) findViewById(R.id.ll_show_sos_news);
		bt_return_sms1 = (ImageView) findViewById(R.id.bt_return_sms1);
		list_sos_news = (ListView) findViewById(R.id.list_sos_news);
		// The adapter holds no copy of the data; it reads the outer list field on each call, so
		// the replacement list assigned in initData is what it displays.
		list_sos_news.setAdapter(new SosNewsAdatper());

		ll_show_sos_news.setOnClickListener(this);
	}

	/**
	 * Collects the names of the members of the group whose id equals uid into a fresh groupList.
	 * If several groups share that id, the list from the last one wins; if none match, groupList
	 * keeps its previous value.
	 */
	private void initGroupData() {
		myUser = MyApplication.getInstance().getMyUser();
		if (myUser != null) {
			List<GroupBean> groupUser = myUser.getGroupUser();
			if (groupUser != null) {
				for (GroupBean groupBean : groupUser) {
					int groupId = groupBean.getGroupId();
					if (uid == groupId) {
						groupList = new ArrayList<String>();
						List<UserInfo> userList = groupBean.getUserList();
						for (UserInfo userInfo : userList) {
							groupList.add(userInfo.getName());
						}
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_show_sos_news:
			finish();
			break;
		}
	}
	
	/**
	 * Adapter over the activity's list field; getCount caps the row count at 50, so with 120
	 * stored messages only positions 0 to 49 are shown.
	 */
	public class SosNewsAdatper extends BaseAdapter{

		@Override
		public int getCount() {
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
			View mView = null;
			// Reuses the recycled row when the ListView supplies one and inflates list_sos_news
			// only when none is available.
			if(convertView == null){
				mView = View.inflate(getApplicationContext(), R.layout.list_sos_news, null);
			}else{
				mView = convertView;
			}
			
			TextView tv_show_sos_name = (TextView) mView.findViewById(R.id.tv_show_sos_name);
			TextView tv_show_sos_time = (TextView) mView.findViewById(R.id.tv_show_sos_time);
			TextView tv_show_sos_content = (TextView) mView.findViewById(R.id.tv_show_sos_content);
			//判断数据是否为空
			if(list.size()==0||list==null)
				return mView;
			//给界面付值
			MsgBean msgBean = list.get(position);
			tv_show_sos_name.setText(msgBean.getTitle());
			tv_show_sos_content.setText(msgBean.getContent());
			tv_show_sos_time.setText(msgBean.getSendTime());
			
			return mView;
		}
		
	}
	
}
