/*
 * Lists the entries of the application-wide TreeList collection by name and hands the tapped one
 * back to the caller. onCreate loads the list from MyApplication before it builds the views. The
 * adapter renders each entry's name into a show_choose row. A tap on a row packs that entry's name
 * and id into an Intent, sets result code 1 and finishes; a tap on the ll_choolse_nj layout
 * finishes without setting a result.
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

import com.beltavia.maplocation.bean.TreeList;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

import java.util.List;

public class ChooseNJActivity extends BaseActivity {

    private List<TreeList> treeList;
    private int tree_Id;
    private ListView show_nj_list;
    private LinearLayout ll_choolse_nj;
    private ImageView bt_return_bd_school2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android throws once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activtiy_show_nj);
        MyApplication.getInstance().pushActivity(this);
        // initData goes first because the adapter created in initView reads treeList as soon as
        // the ListView asks it for its count.
        initData();
        initView();

    }

    private void initData() {
        treeList = MyApplication.getInstance().getTreeList();
    }

    private void initView() {
        ll_choolse_nj = (LinearLayout) findViewById(R.id.ll_choolse_nj);
        bt_return_bd_school2 = (ImageView) findViewById(R.id.bt_return_bd_school2);
        ll_choolse_nj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), BindingSchoolActivity.class);
                finish();
            }
        });
        show_nj_list = (ListView) findViewById(R.id.show_nj_list);
        ShowNjAdapter showNjAdapter = new ShowNjAdapter();
        show_nj_list.setAdapter(showNjAdapter);
        show_nj_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // treeList.get(position) below needs a loaded, non-empty list, so a tap with no
                // data does nothing.
                if(treeList == null || treeList.size() ==0){
                    return;
                }
                TreeList tree = treeList.get(position);
                String school_name = tree.getTreeName();
                tree_Id = tree.getTreeId();
                TextView tv_show_group = (TextView)view.findViewById(R.id.tv_show_group);
                Intent intent = new Intent(getApplicationContext(),BindingSchoolActivity.class);
                intent.putExtra("name", school_name);
                // The id travels as a String, so tree id 12 becomes "12" and the receiver must
                // read it with getStringExtra.
                intent.putExtra("id", tree_Id+"");
                // Result code 1 sets this screen's answer apart from ChooseSchoolActivity, which
                // reports with code 0.
                setResult(1, intent);
                finish();
            }

        });
    }

    /**
     * Adapter over treeList that uses the row position as the item id; getView inflates a new
     * show_choose row on each call and writes the entry name into tv_show_group.
     */
    public class ShowNjAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return treeList.size();
        }

        @Override
        public Object getItem(int position) {
            return treeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(getApplicationContext(), R.layout.show_choose, null);
            // With a missing or empty list, the blank row is returned without any text set.
            if (treeList == null || treeList.size() == 0) {
                return view;
            } else {
                TreeList tree = treeList.get(position);
                TextView tv_show_group = (TextView) view.findViewById(R.id.tv_show_group);
                tv_show_group.setText(tree.getTreeName());
            }
            return view;
        }
    }
}
