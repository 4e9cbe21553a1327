/*
 * Chat screen for one device, opened with a recipient "name" and a device "id" in its extras. It
 * loads that device's stored messages from DB into mDataArrays, which backs the ChatViewAdapter.
 * send() adds the typed text to that list, stores it as a MsgBean and sends it as a command
 * through SendCommand. Each onResume registers a DecommandAdapter with SocketResponseNio; its
 * getPatriarchMsg result is posted to handler, which shows a toast and refreshes the list on the
 * UI thread. The chat flag in MyApplication is set true in onCreate and onResume, and false on
 * pause, stop, destroy, back or leaving for PatriarchNewsActivity.
 */
package com.beltavia.maplocation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.ChatEntityBean;
import com.beltavia.maplocation.bean.MsgBean;
import com.beltavia.maplocation.db.DB;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.handle.Utils;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.ui.adapter.ChatViewAdapter;
import com.beltavia.maplocation.util.SoundMeter;
import com.brireto.khzs.maplocation.R;

import java.util.ArrayList;
import java.util.List;

public class ShowPatriarchNewsActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_show_patriarch;
	private ImageView bt_return_jz_news; // 图标
	private TextView tv_show_chat_name;// 家长的名字

	private EditText et_import_chat_news; // 文字输入信息
	private Button ib_send_news;

	private ListView list_show_chat_news;
	private SoundMeter mSensor;
	private static final int POLL_INTERVAL = 300;
	private ChatViewAdapter mAdapter;
	/**
	 * Runs only the sound meter's poll and sleep tasks; socket results go through the separate
	 * handler field.
	 */
	private Handler mHandler = new Handler();

	private String name;
	private String dev_Id;
	private String endMsg;
	private int uid;
	/**
	 * Backs mAdapter; initData and send both append to it, and new items appear only after
	 * notifyDataSetChanged.
	 */
	private List<ChatEntityBean> mDataArrays = new ArrayList<ChatEntityBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_patriarch);

		// acitivity 管理
		MyApplication.getInstance().pushActivity(this);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras, name and dev_Id stay null and are used as null for the title and the DB
		// lookup.
		if (bundle != null) {
			name = bundle.getString("name");
			dev_Id = bundle.getString("id");
		}
		// initView must run first, because initData writes into the TextView and ListView that
		// initView looks up.
		initView();
		initData();
		MyApplication.getInstance().setMsgChat(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered again on every resume, so that replies reach this screen after another screen
		// has set its own adapter.
		SocketResponseNio.getInstance().setAdapter(adapter);
		MyApplication.getInstance().setMsgChat(true);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MyApplication.getInstance().setMsgChat(false);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the chat flag before finishing; the key is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyApplication.getInstance().setMsgChat(false);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 刷新消息列表
	 * 
	 * @param msg
	 */
	public void dispatchMessage(Message msg) {
		// Only what == 1 refreshes the list, clears the input and scrolls to the last row; other
		// values are ignored.
		if (msg.what == 1) {
			mAdapter.notifyDataSetChanged();
			et_import_chat_news.setText("");
			list_show_chat_news.setSelection(list_show_chat_news.getCount() - 1);
		}
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initView() {
		ll_show_patriarch = (LinearLayout) findViewById(R.id.ll_show_patriarch);
		bt_return_jz_news = (ImageView) findViewById(R.id.bt_return_jz_news);
		tv_show_chat_name = (TextView) findViewById(R.id.tv_show_chat_name);
		et_import_chat_news = (EditText) findViewById(R.id.et_import_chat_news); // 文字信息
		ib_send_news = (Button) findViewById(R.id.ib_send_news);

		list_show_chat_news = (ListView) findViewById(R.id.list_show_chat_news);

		mSensor = new SoundMeter();
		et_import_chat_news.requestFocus();

		ll_show_patriarch.setOnClickListener(this);
		ib_send_news.setOnClickListener(this);

	}

	private String user = null;

	/**
	 * 初始化数据
	 * 
	 */
	private void initData() {
		user = MyApplication.getInstance().getSendName();

		tv_show_chat_name.setText(name);

		list = DB.newInstance().getNewMsgList(dev_Id);
		if (list != null) {
			if (list.size() != 0) {
				int size = list.size();
				for (int i = 0; i < size; i++) {
					ChatEntityBean entity = new ChatEntityBean();
					// Read on every pass, so endMsg ends up holding the text of the last element
					// of list.
					MsgBean lastMsg = list.get(list.size() - 1);
					endMsg = lastMsg.getMsg();
					MsgBean msg = list.get(i);
					String sendName = msg.getSendName();
					String date = msg.getSendTime();
					String contString = msg.getMsg();

					entity.setName(msg.getSendName());
					entity.setDate(msg.getSendTime());
					entity.setText(msg.getMsg());

					mDataArrays.add(entity);
				}
			}
		}

		// The adapter is built after the list is filled, so stored messages show on first layout.
		mAdapter = new ChatViewAdapter(this, mDataArrays);
		list_show_chat_news.setAdapter(mAdapter);
	}

	/**
	 * 发送信息
	 */
	private void send() {
		String contString = et_import_chat_news.getText().toString();
		// Empty text skips storing and sending, but the list is still refreshed and the input
		// cleared below.
		if (contString.length() > 0) {
			/* 数据库保存发送数据 */
			MsgBean msg = new MsgBean();
			String date = Utils.getDate();

			ChatEntityBean entity = new ChatEntityBean();
			entity.setDate(date);
			entity.setName(user);
			entity.setText(contString);

			msg.setSendTime(date);// 时间
			msg.setMsg(contString);
			msg.setDevId(dev_Id);// 设备id
			msg.setMsg(contString);// 信息内容
			msg.setSendName(MyApplication.getInstance().getSendName());
			msg.setRecName(name);// 接收人

			// Added before any reply arrives, so the message is shown whether or not sending
			// succeeds; a failure only shows a toast.
			mDataArrays.add(entity);

			// 保存到数据库
			DB.newInstance().insert(msg);
			// 发送到网络
			String command = Command.sendPatriarchMsgCommand(dev_Id, contString);
			SendCommand.getInstance().send(command);
		}
		mAdapter.notifyDataSetChanged();
		et_import_chat_news.setText("");
		list_show_chat_news.setSelection(list_show_chat_news.getCount() - 1);

	}

	private Runnable mSleepTask = new Runnable() {
		@Override
		public void run() {
			stop();
		}
	};

	/**
	 * Reschedules itself every POLL_INTERVAL (300 ms) after start() posts the first run, until
	 * stop() removes it.
	 */
	private Runnable mPollTask = new Runnable() {
		@Override
		public void run() {
			mSensor.getAmplitude();
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		}

	};

	/**
	 * Both callbacks are removed before the sensor stops, so neither task runs again afterwards.
	 */
	private void stop() {
		mHandler.removeCallbacks(mSleepTask);
		mHandler.removeCallbacks(mPollTask);
		mSensor.stop();
	}

	@Override
	protected void onStop() {
		super.onStop();
		MyApplication.getInstance().setMsgChat(false);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().setMsgChat(false);

	}

	private void start(String name) {
		mSensor.start(name);
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	List<MsgBean> list = new ArrayList<MsgBean>();

	private DecommandAdapter adapter = new DecommandAdapter() {

		@Override
		public void onSocketTimeOut() {
			super.onSocketTimeOut();

		}

		@Override
		public void onSocketFailed() {
			super.onSocketFailed();
		}

		@Override
		public void onCrcError() {
			super.onCrcError();
		}

		@Override
		public void getChatMsg(MsgBean msg) {
			System.out.println("聊天消息 界面显示 ...." + msg + "--" + msg.getRecId()
					+ " --- " + msg.getSendId());
		}

		@Override
		public void getPatriarchMsg(int result) {
			if (result == 0) {
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(2);
			}
		}
	};

	/**
	 * Created during activity construction on the main thread, so socket callbacks posted here are
	 * handled on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
				mAdapter.notifyDataSetChanged();
				list_show_chat_news.setSelection(list_show_chat_news.getCount() - 1);
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_show_patriarch:
			// Clears the flag, opens PatriarchNewsActivity, then finishes this screen.
			MyApplication.getInstance().setMsgChat(false);
			Intent intent = new Intent(getApplicationContext(), PatriarchNewsActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.ib_send_news:
			// 发送家长消息
			if(TextUtils.isEmpty(et_import_chat_news.getText().toString())){
				Toast.makeText(getApplicationContext(), "输入不能为空", Toast.LENGTH_SHORT).show();
			}else{
				send();
			}
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While a view has focus, any touch reaching the activity hides the keyboard and returns
		// that result instead of calling super.
		if (getCurrentFocus() != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}
}
