/*
 * Shows the stored group messages for the group id held in MyApplication's IDBean and marks them
 * read along the way. initData reads the id, loads the messages from DB, flags them read and
 * reverses their order. It then splits each message's text on '|' into type, title, content, send
 * time and sender, and stores these back on the MsgBean. MyAdapter renders those fields into
 * list_jiaxiaotong rows and reuses views through Holder. A toast tells the user when no IDBean
 * exists yet, and the back layout closes the screen.
 */
package com.beltavia.maplocation.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

public class ClassInform extends BaseActivity {

    private ListView first_class_inform_list;
    private List<MsgBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().pushActivity(this);

        setContentView(R.layout.activity_calss_inform);
        // Views are looked up only after setContentView, since findViewById returns null before a
        // layout is set.
        final LinearLayout ll_clss_inform_retrun = (LinearLayout) findViewById(R.id.ll_clss_inform_retrun);
        first_class_inform_list = (ListView) findViewById(R.id.first_class_inform_list);

        // initData needs first_class_inform_list to be found already, because it sets the adapter
        // on it.
        initData();
        ll_clss_inform_retrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void initData() {

        // 首先去知道班级推送的id，来显示这条推送消息
        IDBean ib = MyApplication.getIDBean();
        // With no IDBean the list gets no adapter, and a toast reports that no class notice has
        // been received yet.
        if (ib != null) {
            String bj_id = ib.getBjMsg_id();
            // bj_id must parse as a decimal int; an empty id leaves the list without an adapter
            // and shows no toast.
            if (!TextUtils.isEmpty(bj_id)) {
                // 初始化数据list
                list = DB.newInstance().getGroupMsgList(Integer.parseInt(bj_id), -1);

                // 将推送id存在的消息链接未读已读状态进行修改保证没有消息为未读状态
                DB.newInstance().updateGroupMsgRead(Integer.parseInt(bj_id), 1);

                // 将list反转
                FileUtils.invertOrderList(list);
                // Each message text is expected as type|title|content|time|sender, and fields
                // missing from the end are set to "". For example, "Notice|Trip" splits into 2
                // parts, giving type "Notice", title "Trip" and empty content, time and sender.
                if (list != null && list.size() != 0) {
                    int listsize = list.size();
                    for (int p = 0; p < listsize; p++) {
                        MsgBean msg = list.get(p);
                        String msgText = msg.getMsg();
                        String[] split = msgText.split("\\|");
                        // String.split drops trailing empty strings, so "A|B||" yields length 2,
                        // and text made only of separators, such as "||", yields length 0 and
                        // leaves that message's fields untouched.
                        int length = split.length;
                        if (length == 0) {
                        } else if (length == 1) {
                            String type = split[0];
                            msg.setType(type);
                            msg.setTitle("");
                            msg.setContent("");
                            msg.setSendTime("");
                            msg.setSendName("");
                        } else if (length == 2) {
                            String type = split[0];
                            msg.setType(type);
                            String title = split[1];
                            msg.setTitle(title);
                            msg.setContent("");
                            msg.setSendTime("");
                            msg.setSendName("");
                        } else if (length == 3) {
                            String type = split[0];
                            msg.setType(type);
                            String title = split[1];
                            msg.setTitle(title);
                            String content = split[2];
                            msg.setContent(content);
                            msg.setSendTime("");
                            msg.setSendName("");
                        } else if (length == 4) {
                            String type = split[0];
                            msg.setType(type);
                            String title = split[1];
                            msg.setTitle(title);
                            String content = split[2];
                            msg.setContent(content);
                            // The time field is cut at its first '.', so "08:15:42.0" becomes
                            // "08:15:42"; the field is expected to contain a '.'.
                            String time = split[3];
                            // 按照，后边的 . 前边的时间做一次截取得到时间
                            String contents = time.substring(0, time.indexOf("."));
                            msg.setSendTime(contents);
                            msg.setSendName("");
                        } else if (length == 5) {
                            String type = split[0];
                            msg.setType(type);
                            String title = split[1];
                            msg.setTitle(title);
                            String content = split[2];
                            msg.setContent(content);
                            String time = split[3];
                            // 按照，后边的 . 前边的时间做一次截取得到时间
                            String contents = time.substring(0, time.indexOf("."));
                            msg.setSendTime(contents);
                            String sendName = split[4];
                            msg.setSendName(sendName);
                        } else {
                            String type = split[0];
                            msg.setType(type);
                            String title = split[1];
                            msg.setTitle(title);
                            String content = split[2];
                            msg.setContent(content);
                            String time = split[3];
                            // 按照，后边的 . 前边的时间做一次截取得到时间
                            String contents = time.substring(0, time.indexOf("."));
                            msg.setSendTime(contents);
                            String sendName = split[4];
                            msg.setSendName(sendName);
                        }
                    }
                }
                // The adapter is set even when the list is null or empty, and getCount then
                // reports 0.
                MyAdapter myAdapter = new MyAdapter();
                first_class_inform_list.setAdapter(myAdapter);
            }

        } else {
            Toast.makeText(getApplicationContext(), "还未收到班级通知", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Caches a row's five TextViews in the row's tag so that findViewById runs only when a row is
     * first inflated.
     */
    private static class Holder {
        public TextView tv_list_jiaxiaotong_tilte;
        public TextView tv_list_jiaxiaotong_time;
        public TextView tv_list_jiaxiaotong_bt;
        public TextView tv_show_zuozhe;
        public TextView tv_show_content;
    }


    /**
     * Exposes list with the row position as the item id and fills each row from the fields
     * prepared in initData.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (list == null || list.size() == 0) {
                return 0;
            }
            return 	 list.size();
        }

        @Override
        public Object getItem(int position) {
            return 	 list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder ch = null;
            // A null convertView means the ListView has no recycled row, so one is inflated and
            // its Holder built; otherwise the Holder stored by setTag is taken back.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(),
                        R.layout.list_jiaxiaotong, null);
                ch = new Holder();
                ch.tv_list_jiaxiaotong_tilte = (TextView) convertView
                        .findViewById(R.id.tv_list_jiaxiaotong_tilte);
                ch.tv_list_jiaxiaotong_time = (TextView) convertView
                        .findViewById(R.id.tv_list_jiaxiaotong_time);
                ch.tv_list_jiaxiaotong_bt = (TextView) convertView
                        .findViewById(R.id.tv_list_jiaxiaotong_bt);
                ch.tv_show_zuozhe = (TextView) convertView
                        .findViewById(R.id.tv_show_zuozhe);
                ch.tv_show_content = (TextView) convertView
                        .findViewById(R.id.tv_show_content);

                convertView.setTag(ch);
            } else {
                ch = (Holder) convertView.getTag();
            }

            if (list == null || list.size() == 0) {
                return convertView;
            }
            MsgBean msgTypeBean = (MsgBean) list.get(position);
            if (msgTypeBean ==null) {
                return convertView;
            }
                // Type goes into the view named tilte, title into bt, and content, send time and
                // sender into their own views; every field is set on each call because a recycled
                // row still shows the previous message.
                ch.tv_list_jiaxiaotong_tilte
                        .setText(msgTypeBean.getType());
                ch.tv_list_jiaxiaotong_bt.setText(msgTypeBean.getTitle());
                ch.tv_show_content.setText(msgTypeBean.getContent());
                ch.tv_list_jiaxiaotong_time
                        .setText(msgTypeBean.getSendTime());
                ch.tv_show_zuozhe.setText(msgTypeBean.getSendName());

            return convertView;
        }

    }

}
