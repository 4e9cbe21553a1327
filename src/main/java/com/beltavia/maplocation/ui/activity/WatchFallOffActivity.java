/*
 * Shows the messages of the watch message group whose id is held in the application's IDBean.
 * initData loads the group from the database, marks it read, and splits each message's text into
 * title, send time and content before initView attaches the list adapter. The adapter reads the
 * same list field and renders at most 50 rows. Tapping the header layout closes the screen.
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

public class WatchFallOffActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This field is shared with WatchNewsAdapter, and initData replaces it before initView
     * attaches the adapter.
     */
    List<MsgBean> list = new ArrayList<>();
    private ListView list_watch_news;
    private LinearLayout ll_show_tl_news;
    private ImageView bt_return_sms4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_watch_fall_off);
        MyApplication.getInstance().pushActivity(this);
        initData();
        initView();

    }

    private void initData() {
        IDBean iDBean = MyApplication.getIDBean();
        if (iDBean != null) {
            String watchMsg_id = iDBean.getWatchMsg_id();
            if (!TextUtils.isEmpty(watchMsg_id)) {
                // watchMsg_id must parse as a decimal integer, or parseInt throws
                // NumberFormatException. The list is fetched before the group is marked read, so
                // it reflects the state before this screen opened.
                List<MsgBean> tmpList = DB.newInstance().getGroupMsgList(Integer.parseInt(watchMsg_id), -1);
                DB.newInstance().updateGroupMsgRead(Integer.parseInt(watchMsg_id), 1);
                // The field is replaced by whatever the query returns; a null result gives an empty list.
                list = tmpList != null ? tmpList : new ArrayList<MsgBean>();
                if (list != null && list.size() != 0) {
                    final int size = list.size();
                    for (int i = 0; i < size; i++) {
                        MsgBean msgBean = list.get(i);
                        final String msg = msgBean.getMsg();
                        // The pipe is escaped because split takes a regex. For example,
                        // "Alarm|noon|left zone" gives the title "Alarm", the send time "noon" and
                        // the content "left zone".
                        String[] split = msg.split("\\|");
                        final int length = split.length;
                        // Length 0 happens only when the text is made of nothing but pipes,
                        // because split drops trailing empty strings; such entries keep whatever
                        // fields they had. An empty message yields one empty part, so its title
                        // becomes "".
                        if (length == 0) {
                            continue;
                        } else if (length == 1) {
                            String title = split[0];
                            msgBean.setTitle(title);
                            msgBean.setSendTime("");
                            msgBean.setContent("");
                        } else if (length == 2) {
                            String title = split[0];
                            msgBean.setTitle(title);
                            String sendTime = split[1];
                            msgBean.setSendTime(sendTime);
                            msgBean.setContent("");
                        } else if (length == 3) {
                            String title = split[0];
                            msgBean.setTitle(title);
                            String sendTime = split[1];
                            msgBean.setSendTime(sendTime);
                            String content = split[2];
                            msgBean.setContent(content);
                        } else {
                            String title = split[0];
                            msgBean.setTitle(title);
                            String sendTime = split[1];
                            msgBean.setSendTime(sendTime);
                            String content = split[2];
                            msgBean.setContent(content);
                        }
                    }
                }
            }
        }
    }

    private void initView() {
        ll_show_tl_news = (LinearLayout) findViewById(R.id.ll_show_tl_news);
        bt_return_sms4 = (ImageView) findViewById(R.id.bt_return_sms4);
        list_watch_news = (ListView) findViewById(R.id.list_watch_news);

        list_watch_news.setAdapter(new WatchNewsAdapter());
        ll_show_tl_news.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header layout is the only view wired to a click here, and tapping it closes the
            // screen.
            case R.id.ll_show_tl_news:
                finish();
                break;

        }
    }

    public class WatchNewsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count is capped at 50; with 80 messages, only the first 50 in query order
            // are shown.
            return list.size() <= 50 ? list.size() : 50;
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
            // A recycled row is reused as is; its three text views are always overwritten below,
            // so no stale text remains.
            if (convertView == null) {
                view = View.inflate(getApplicationContext(), R.layout.list_watch_news, null);
            } else {
                view = convertView;
            }
            TextView tv_show_watch_name = (TextView) view.findViewById(R.id.tv_show_watch_name);
            TextView tv_show_watch_time = (TextView) view.findViewById(R.id.tv_show_watch_time);
            TextView tv_show_watch_content = (TextView) view.findViewById(R.id.tv_show_watch_content);

            if (list.size() != 0 && list != null) {
                MsgBean msgBean = list.get(position);
                String content = msgBean.getContent();
                String sendTime = msgBean.getSendTime();
                String title = msgBean.getTitle();
                tv_show_watch_content.setText(content);
                tv_show_watch_time.setText(sendTime);
                tv_show_watch_name.setText(title);

            }
            return view;
        }
    }
}
