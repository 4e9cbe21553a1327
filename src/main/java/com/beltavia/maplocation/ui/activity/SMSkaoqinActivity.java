/*
 * Lists attendance messages for the group id held in MyApplication's IDBean. initData loads that
 * group's messages from DB and marks them read. It passes the list through
 * FileUtils.invertOrderList and removes null entries. It then splits each raw message on '|' into
 * title, send time and content. initData must run before initView, because the adapter reads the
 * list field when it is created. The adapter shows at most 50 rows.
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
 * 考勤信息显示界面
 *
 */
public class SMSkaoqinActivity extends BaseActivity {

    private ListView kaoqin_sms_listview;
    /**
     * The list starts empty, so the adapter has zero rows when initData returns early because
     * there is no IDBean or the group id is empty.
     */
    List<MsgBean> list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉系统标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_kaoqin_sms);
        MyApplication.getInstance().pushActivity(this);
        initData();
        initView();
    }

    private void initData() {
        IDBean id = MyApplication.getIDBean();
        if (id != null) {
            String kaoqin_id = id.getKaoqinMsg_id();
            if (TextUtils.isEmpty(kaoqin_id)) {
                return;
            } else {
                // The group id must be numeric; Integer.parseInt throws NumberFormatException
                // otherwise.
                list = DB.newInstance().getGroupMsgList(Integer.parseInt(kaoqin_id), -1);
                // The whole group is marked read as soon as this screen opens, before anything is
                // shown.
                DB.newInstance().updateGroupMsgRead(Integer.parseInt(kaoqin_id), 1);//设置已读
                FileUtils.invertOrderList(list);
                if (list != null && list.size() != 0) {
                    MsgBean msgBean;
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        msgBean = list.get(i);
                        if (msgBean == null) {
                            // The index and size are stepped back so the loop looks at the element
                            // that moved into this slot. For example, with [a, null, b], the null
                            // at 1 is removed and i returns to 1, now holding b.
                            list.remove(i--);
                            size--;
                        } else {
                            String msg = msgBean.getMsg();
                            // The bar is escaped because split takes a regex. "Tom|08:00|arrived"
                            // gives title Tom, time 08:00 and content arrived. Trailing empty
                            // parts are dropped, so "Tom||" has length 1. A message made only of
                            // bars gives length 0 and the bean is left unchanged; getMsg must not
                            // return null.
                            String[] str = msg.split("\\|");
                            int t = str.length;
                            if (t == 0) {
                                continue;
                            } else if (t == 1) {
                                String name = str[0];
                                msgBean.setTitle(name);
                                msgBean.setSendTime("");
                                msgBean.setContent("");
                            } else if (t == 2) {
                                String name = str[0];
                                msgBean.setTitle(name);
                                String time = str[1];
                                msgBean.setSendTime(time);
                                msgBean.setContent("");
                            } else if (t == 3) {
                                String name = str[0];
                                msgBean.setTitle(name);
                                String time = str[1];
                                msgBean.setSendTime(time);
                                String content = str[2];
                                msgBean.setContent(content);

                            } else {
                                String name = str[0];
                                msgBean.setTitle(name);
                                String time = str[1];
                                msgBean.setSendTime(time);
                                String content = str[2];
                                msgBean.setContent(content);
                            }
                        }
                    }
                }

            }
        }

    }

    public void initView() {

        LinearLayout ll_show_kq_sms = (LinearLayout)this.findViewById(R.id.ll_show_kq_sms);
        kaoqin_sms_listview=(ListView)findViewById(R.id.kaoqin_sms_listview);
        ImageView bt_return_sms = (ImageView) findViewById(R.id.bt_return_sms5);
        kaoqin_sms_listview.setAdapter(new KaoQinAdatper());
        ll_show_kq_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 用于显示详细考勤信息
     */
    public  class KaoQinAdatper extends BaseAdapter{

        @Override
        public int getCount() {
            // Caps the list at 50 rows; getView is only asked for positions below this count.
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
            if(convertView == null){
                // Recycled rows are reused, but their text views are looked up again on every
                // call.
                convertView = View.inflate(getApplicationContext(), R.layout.list_kaoqin_news, null);
            }
            TextView tv_list_kaoqin_name = (TextView) convertView.findViewById(R.id.tv_list_kaoqin_name);
            TextView tv_list_kaoqin_time = (TextView) convertView.findViewById(R.id.tv_list_kaoqin_time);
            TextView tv_list_kaoqin_content = (TextView) convertView.findViewById(R.id.tv_list_kaoqin_content);

            if(list.size()!=0&&list!=null){
                MsgBean msgBean = list.get(position);
                tv_list_kaoqin_content.setText(msgBean.getContent());
                tv_list_kaoqin_time.setText(msgBean.getSendTime());
                tv_list_kaoqin_name.setText(msgBean.getTitle());
            }
            return convertView;
        }
    }
}
