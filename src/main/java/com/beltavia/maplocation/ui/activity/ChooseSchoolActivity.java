/*
 * Shows the TreeList entries held by MyApplication as a list of names and returns the picked one
 * to the caller. After onCreate fetches the list, ShowSchoolAdapter renders one show_choose row
 * per entry. Tapping a row puts the name and the id, as a String, into an Intent, sets result code
 * 0 and finishes. Tapping the ll_choose_school layout finishes without a result.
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

public class ChooseSchoolActivity extends BaseActivity {


    private ListView show_school_list;
    private List<TreeList> treeList;
    private int tree_Id;
    private LinearLayout ll_choose_school;
    private ImageView bt_return_bd_school;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView two lines below, because requesting a window
        // feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        MyApplication.getInstance().pushActivity(this);

        setContentView(R.layout.activity_show_school);

        // The list loads before initView so that treeList is ready when the adapter is attached
        // and the ListView queries getCount.
        initData();

        initView();
    }

    private void initData() {
        treeList = MyApplication.getInstance().getTreeList();
    }


    private void initView() {

        ll_choose_school = (LinearLayout) findViewById(R.id.ll_choose_school);
        bt_return_bd_school = (ImageView) findViewById(R.id.bt_return_bd_school);

        show_school_list = (ListView) findViewById(R.id.show_school_list);
        ShowSchoolAdapter showSchoolAdapter = new ShowSchoolAdapter();
        show_school_list.setAdapter(showSchoolAdapter);
        show_school_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (treeList == null || treeList.size() == 0) {
                    return;
                }
                TreeList tree = treeList.get(position);
                String school_name = tree.getTreeName();
                tree_Id = tree.getTreeId();
                TextView tv_show_group = (TextView) view.findViewById(R.id.tv_show_group);

                Intent intent = new Intent(getApplicationContext(),BindingSchoolActivity.class);
                intent.putExtra("name",school_name);
                // The id is sent as text, so tree id 7 becomes "7" and is read back with
                // getStringExtra.
                intent.putExtra("id", tree_Id+"");
                // Code 0 has the value of Activity.RESULT_CANCELED, the code a back press also
                // yields, so a caller tells a pick apart by non-null data carrying "name" and
                // "id".
                setResult(0, intent);
                finish();
            }
        });

        ll_choose_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), BindingSchoolActivity.class);
                finish();
            }
        });

    }

    /**
     * The item id equals the row position; each getView call inflates a new row, writes the entry
     * name into tv_show_group and also stores the entry's id in the activity's tree_Id field.
     */
    public class ShowSchoolAdapter extends BaseAdapter {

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
            // When there is nothing to show, the empty row is returned as it is.
            if (treeList == null || treeList.size() == 0) {
                return view;
            } else {
                TreeList tree = treeList.get(position);
                String school_name = tree.getTreeName();
                tree_Id = tree.getTreeId();
                TextView tv_show_group = (TextView) view.findViewById(R.id.tv_show_group);
                tv_show_group.setText(school_name);
            }
            return view;
        }
    }
}
