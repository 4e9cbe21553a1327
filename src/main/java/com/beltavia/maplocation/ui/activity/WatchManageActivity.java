/*
 * Lists the devices held in the application's shared device list, one row per watch, and refreshes
 * that list each time the screen resumes. Tapping a row opens WatchDetailsActivity for that
 * position and closes this screen. Inside each row, the owner name, device id and first token of
 * the join time are shown. The row shows either the school name or a link that opens
 * BindingSchoolActivity, and an icon button opens ShowUnwrapActivity. Both of these pass the row
 * position and leave this screen open.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.brireto.khzs.maplocation.R;

import java.util.List;

public class WatchManageActivity extends BaseActivity implements View.OnClickListener {
    Activity activity;
    int mPosition;
    List<DeviceListInfo> dataList;
    private Button bt_relieve_school;
    private Button bt_relieve_watch;
    private Button bt_compile_watch;
    private ImageView bt_return_home_b;
    private ListView lv_watch_manage_list;
    private WatchManageAdapter watchManageAdapter;
    private LinearLayout ll_show_student_gl;
    private static WatchManageActivity fragment = null;
    private String returnName;
    private String returnPhone;
    private LayoutInflater mInflater = null;

    private DeviceListInfo deviceListInfo;
    private String school_name;
    private View inflate;
    private Dialog dialog;
    private boolean click;


    public static WatchManageActivity newInstance() {
        if (fragment == null) {
            synchronized (WatchManageActivity.class) {
                if (fragment == null) {
                    fragment = new WatchManageActivity();
                }
            }
        }
        return fragment;
    }


    public void setActivity(Activity ac) {
        this.activity = ac;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The list is read again before notifyDataSetChanged so that changes to the shared device
        // list show whenever the screen returns to the front.
        initData();
        watchManageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_watch_manage);
        MyApplication.getInstance().pushActivity(this);
        // initData runs before initView so the adapter sees the list on its first layout; a null
        // list simply yields zero rows.
        initData();
        initView();
    }

    private void initData() {
        MyApplication.getInstance();
        dataList = MyApplication.getDevList();
    }

    private void initView() {
        ll_show_student_gl = (LinearLayout) findViewById(R.id.ll_show_student_gl);
        bt_return_home_b = (ImageView) findViewById(R.id.bt_return_home_b);
        lv_watch_manage_list = (ListView) findViewById(R.id.lv_watch_manage_list);

        ll_show_student_gl.setOnClickListener(this);

        watchManageAdapter = new WatchManageAdapter();
        lv_watch_manage_list.setAdapter(watchManageAdapter);
        lv_watch_manage_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is the index into the shared device list that the details
                // screen receives, and this screen finishes after starting it.
                Intent intent = new Intent(getApplicationContext(), WatchDetailsActivity.class);
                intent.putExtra("position", position);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the header layout closes the screen.
            case R.id.ll_show_student_gl:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private class WatchManageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final int index = position;
            View view = null;
            // A fresh row is inflated on every call and convertView is ignored, so each row's
            // click listeners capture its own position and DeviceListInfo.
            view = View.inflate(getApplicationContext(), R.layout.watch_manage_list, null);
            // The guard covers a list emptied between getCount and getView, returning a blank row
            // instead of indexing into it.
            if (dataList == null || dataList.size() == 0)
                return view;
            final DeviceListInfo info = dataList.get(position);
            TextView tv_watchname = (TextView) view.findViewById(R.id.tv_watch_name);
            TextView tv_show_school_name = (TextView) view.findViewById(R.id.tv_show_school_name);
            TextView add_binding = (TextView) view.findViewById(R.id.tv_add_binding);
            Button bt_watch_icon = (Button) view.findViewById(R.id.bt_watch_icon);
            TextView tv_watch_serial_number = (TextView) view.findViewById(R.id.tv_watch_serial_number);
            TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
            final String devName = info.getOwnerName();
            final String dev_phone = info.getSimNum();
            final String dev_id = info.getId();
            String joinTime = info.getJoinTime();
            // Only the text before the first space is shown as the date, as in "<day> <time>";
            // with no space, the whole string is shown.
            final String[] split = joinTime.split(" ");
            String name = info.getSchool();
            // An empty or null school shows the binding link and hides the school name; otherwise
            // the reverse.
            if (!TextUtils.isEmpty(name)) {
                add_binding.setVisibility(View.INVISIBLE);
                tv_show_school_name.setVisibility(View.VISIBLE);
                tv_show_school_name.setText(info.getSchool());
            } else {
                add_binding.setVisibility(View.VISIBLE);
                tv_show_school_name.setVisibility(View.INVISIBLE);
            }
            tv_watchname.setText(devName);
            tv_watch_serial_number.setText(dev_id);
            tv_date.setText(split[0]);

            // This screen is not finished here, so returning from the binding screen goes through
            // onResume and reloads the list.
            add_binding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), BindingSchoolActivity.class);
                    intent.putExtra("s_name", devName);
                    intent.putExtra("s_phone", dev_phone);
                    intent.putExtra("position", index);
                    startActivity(intent);

                }
            });

            bt_watch_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), ShowUnwrapActivity.class);
                    intent.putExtra("position", index);
                    startActivity(intent);
                }
            });

            return view;
        }
    }




    private DecommandAdapter adapter = new DecommandAdapter() {


    };
}
