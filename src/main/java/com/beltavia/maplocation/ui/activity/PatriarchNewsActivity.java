/*
 * Lists every device in the application's device list with its owner's name and a preview of its
 * newest stored message. Tapping a row opens ShowPatriarchNewsActivity with the row's name and the
 * device id. Each getView call queries the database, and onResume refreshes the adapter, so the
 * previews are read again each time the screen returns.
 */
package com.beltavia.maplocation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beltavia.maplocation.bean.ChatEntityBean;
import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.bean.MsgBean;
import com.beltavia.maplocation.db.DB;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

import java.util.ArrayList;
import java.util.List;

public class PatriarchNewsActivity extends BaseActivity implements View.OnClickListener {

	private ImageView bt_return_sms5;
	private ListView list_show_devlist;
	private LinearLayout ll_show_jz_news;
	private List<DeviceListInfo> devList;
	/**
	 * Scratch holder that getView overwrites with the messages of the row being drawn.
	 */
	List<MsgBean> list = new ArrayList<MsgBean>();
	private PatriarchNewsAdapter adapter;
	private int arg;
	private DeviceListInfo info;
	private String dev_Id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_patriarch_news);
		MyApplication.getInstance().pushActivity(this);
		/*接收索引*/
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle!=null){
			arg = bundle.getInt("arg");
		}
		initData();
		initView();
	}

	private void initData() {
		// 得到对应的信息
		MyApplication.getInstance();
		// Holds the application's device list; the adapter and the click handler both read it by
		// position.
		devList = MyApplication.getDevList();
	}

	protected void onResume() {
		super.onResume();
		// The adapter already exists because initView runs in onCreate, and redrawing re-queries
		// the database for each row's preview.
		adapter.notifyDataSetChanged();
	}
	
	private void initView() {
		ll_show_jz_news = (LinearLayout) findViewById(R.id.ll_show_jz_news);

		bt_return_sms5 = (ImageView) findViewById(R.id.bt_return_sms5);

		list_show_devlist = (ListView) findViewById(R.id.list_show_devlist);

		adapter = new PatriarchNewsAdapter();
		list_show_devlist.setAdapter(adapter);

		list_show_devlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(devList==null || devList.size()==0){
				}else{
					info = devList.get(position);
					dev_Id = info.getId();
				}
				Intent intent = new Intent(PatriarchNewsActivity.this, ShowPatriarchNewsActivity.class);
				//获取名字
				TextView tv_show_dev_name = (TextView) view.findViewById(R.id.tv_show_dev_name);
				// The name passed on is the text getView put in this row, that is, the device's
				// owner name.
				String name = tv_show_dev_name.getText().toString();
				
				intent.putExtra("name", name);
				intent.putExtra("id", dev_Id);
				startActivity(intent);
			}
		});

		ll_show_jz_news.setOnClickListener(this);
	}

	public class PatriarchNewsAdapter extends BaseAdapter {
		/**
		 * Id of the device in the row currently being drawn; it is overwritten on every getView
		 * call.
		 */
		private String id;
		@Override
		public int getCount() {
			return devList!=null?devList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return devList.get(position);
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
			if (convertView == null) {
				view = View.inflate(PatriarchNewsActivity.this,
						R.layout.list_patriarchnews, null);
			} else {
				view = convertView;
			}
			/* 成员头像  */
			ImageView view1 = (ImageView) view.findViewById(R.id.iv_dev_icon);
			/* 成员姓名  */
			TextView tv_show_dev_name = (TextView) view.findViewById(R.id.tv_show_dev_name);
			/* 历史信息  */
			TextView tv_show_record = (TextView) view.findViewById(R.id.tv_show_record);

			if (devList == null || devList.size() == 0) {
			}else{
				// Also overwrites the activity's info field with this row's device.
				info = devList.get(position);
				id = info.getId();
				tv_show_dev_name.setText(info.getOwnerName());
			}
			
			list = DB.newInstance().getNewMsgList(id);
			if(list==null || list.size()==0){
				// Clearing the preview keeps a recycled row from showing another device's text
				// when this device has no messages.
				tv_show_record.setText("");
				return view;
			}
			int size = list.size();
			for(int i=0;i<size;i++){
				ChatEntityBean chatEntityBean = new ChatEntityBean();
				// The preview is the raw text of the last message in the list returned by
				// getNewMsgList.
				MsgBean lastMsg = list.get(list.size()-1);
				//消息内容
				String text = lastMsg.getMsg();
				tv_show_record.setText(text);
			}
			return view;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the header layout closes the screen.
		case R.id.ll_show_jz_news:
			finish();
			break;
		default:
			break;
		}
	}
}
