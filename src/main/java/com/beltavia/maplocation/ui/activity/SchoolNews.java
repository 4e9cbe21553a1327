/*
 * Lists school news for the group id held in MyApplication's IDBean. initData loads that group's
 * messages from DB and marks them read. It passes the list through FileUtils.invertOrderList and
 * splits each raw message on '|' in the order title, content, time, cutting the time at its first
 * '.'. MyAdapter and its Holder then show every entry. Unlike the attendance screen, this one does
 * not remove null entries and has no row cap. The adapter is attached only when a group id is
 * present.
 */
package com.beltavia.maplocation.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

/**
 * 学校新闻
 *
 */
public class SchoolNews extends BaseActivity {
    private ListView first_school_news_list;
    private List<MsgBean> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_school_news);
        MyApplication.getInstance().pushActivity(this);
        LinearLayout ll_school_retrun = (LinearLayout) findViewById(R.id.ll_school_retrun);
        first_school_news_list = (ListView) findViewById(R.id.first_school_news_list);
        initData();
        ll_school_retrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData(){
        IDBean id = MyApplication.getIDBean();
        if(id!=null){
            // When the IDBean exists but this id is empty, the method returns with no adapter and
            // no toast; the toast below appears only when there is no IDBean at all.
            String school_id = id.getShcoolMsg_id();
            if(TextUtils.isEmpty(school_id)){
                return;
            }else {
                // The group id must be numeric; Integer.parseInt throws NumberFormatException
                // otherwise.
                list = DB.newInstance().getGroupMsgList(Integer.parseInt(school_id), -1);
                DB.newInstance().updateGroupMsgRead(Integer.parseInt(school_id),1);//设置已读
                FileUtils.invertOrderList(list);
                if(list!=null&&list.size()!=0){
                    MsgBean msgBean;
                    int size = list.size();
                    // Every entry and its message text must be non-null here, since nothing
                    // filters them before getMsg and split are called.
                    for(int i = 0;i<size;i++){
                        msgBean = list.get(i);
                        String msg = msgBean.getMsg();
                        // The bar is escaped because split takes a regex. "Notice|No
                        // class|10:15:30.123" gives title Notice, content No class and time
                        // 10:15:30. A message made only of bars gives length 0 and the bean is
                        // left unchanged.
                        String[] str = msg.split("\\|");
                        int t = str.length;
                        if (t == 0) {
                            continue;
                        } else if (t == 1) {
                            String name = str[0];
                            msgBean.setTitle(name);//标题
                            msgBean.setContent("");
                            msgBean.setSendTime("");
                        } else if (t == 2){//标题，内容
                            String name = str[0];
                            msgBean.setTitle(name);//标题
                            String content = str[1];
                            msgBean.setContent(content);
                            msgBean.setSendTime("");
                        } else if (t ==3){
                            String name = str[0];
                            msgBean.setTitle(name);//标题
                            String content = str[1];
                            msgBean.setContent(content);
                            String time = str[2];
                            int dot = time.indexOf(".");
                            String new_name = dot >= 0 ? time.substring(0, dot) : time;//去掉最后的小数后缀得到时间
                            msgBean.setSendTime(new_name);
                        } else {
                            String name = str[0];
                            msgBean.setTitle(name);//标题
                            String content = str[1];
                            msgBean.setContent(content);
                            String time = str[2];
                            int dot = time.indexOf(".");
                            String new_name = dot >= 0 ? time.substring(0, dot) : time;//去掉最后的小数后缀得到时间
                            msgBean.setSendTime(new_name);
                        }
                    }
                }
                // The adapter is attached even when the list is null or empty; getCount then
                // returns 0.
                first_school_news_list.setAdapter(new MyAdapter());
            }
        }else {
            Toast.makeText(getApplicationContext(),"还未收到学校新闻",Toast.LENGTH_SHORT).show();
        }
    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Unlike getView, this count checks for null, so a null list shows an empty list
            // instead of failing.
            return list!=null&&list.size() != 0 ? list.size() : 0;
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
            Holder holder;
            // Views are looked up once per inflated row and kept in a Holder tag, so recycled rows
            // skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.list_show_jxt, null);
                holder = new Holder();
                holder.tv_list_jiaxiaotong_name = (TextView) convertView.findViewById(R.id.tv_list_jiaxiaotong_name);
                holder.tv_list_jiaxiaotong_time = (TextView) convertView.findViewById(R.id.tv_list_jiaxiaotong_time);
                holder.tv_list_jiaxiaotong_phone = (TextView) convertView.findViewById(R.id.tv_list_jiaxiaotong_phone);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            if (list.size() != 0&&list!=null) {
                MsgBean msgBean= list.get(position);

                String title_name = msgBean.getTitle();
                // Empty values are written as "" so that a recycled row never keeps the previous
                // item's text.
                if(TextUtils.isEmpty(title_name)){
                    holder.tv_list_jiaxiaotong_name.setText("");
                }else{
                    holder.tv_list_jiaxiaotong_name.setText(title_name);
                }

                String content = msgBean.getContent();
                if(TextUtils.isEmpty(content)){
                    holder.tv_list_jiaxiaotong_phone.setText("");
                }else{
                    holder.tv_list_jiaxiaotong_phone.setText(content);
                }

                String sendTime = msgBean.getSendTime();
                if(TextUtils.isEmpty(sendTime)){
                    holder.tv_list_jiaxiaotong_time.setText("");
                }else{
                    holder.tv_list_jiaxiaotong_time.setText(sendTime);
                }

            }
            return convertView;
        }
    }

    /**
     * Static, so it holds no reference to the activity; it only caches one row's three text views.
     */
    private static class Holder {
        public TextView tv_list_jiaxiaotong_name;
        public TextView tv_list_jiaxiaotong_time;
        public TextView tv_list_jiaxiaotong_phone;
    }
}
