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

/**
 * Lists the tree entries held by MyApplication. Picking one returns its name and id to the caller.
 */
public class ChooseBJActivity extends BaseActivity {
	
	private ImageView bt_return_bd_school3;
	private LinearLayout ll_choose_bj;
	private ListView show_bj_list;
	private List<TreeList> treeList;
	private int tree_Id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().pushActivity(this);
		setContentView(R.layout.activity_show_bj);
		initData();
		initView();
		
	}
	private void initData() {
		treeList = MyApplication.getInstance().getTreeList();
	}
	private void initView() {
		ll_choose_bj = (LinearLayout) findViewById(R.id.ll_choose_bj);
		bt_return_bd_school3 = (ImageView) findViewById(R.id.bt_return_bd_school3);
		ll_choose_bj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header starts a new BindingSchoolActivity and sets no result.
				startActivity(new Intent(getApplicationContext(),BindingSchoolActivity.class));
				finish();
				
			}
		});
		
		show_bj_list = (ListView) findViewById(R.id.show_bj_list);
	    show_bj_list.setAdapter(new ShowBjAdapter());
	    show_bj_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(treeList.size()==0||treeList==null){
					
				}else {
					TreeList list = treeList.get(position);
					String school_name = list.getTreeName();
					tree_Id = list.getTreeId();
					 TextView view1 = (TextView) view.findViewById(R.id.tv_show_group);
					Intent intent = new Intent(getApplicationContext(), BindingSchoolActivity.class);
					 intent.putExtra("name", school_name);
	     			 // The id is sent as a String, so the receiver must read it with
	     			 // getStringExtra.
	     			 intent.putExtra("id", tree_Id+"");
					// Result code 2 is used instead of RESULT_OK, so the caller has to compare
					// against 2.
					setResult(2, intent);
					finish();
				}
			}
			
		});
	}
	
	public class ShowBjAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// treeList must be non-null before the adapter is set, or the list view throws here.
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
		
		if(treeList.size()==0||treeList==null){
			
		}else {
			TreeList list = treeList.get(position);
			TextView tv_show_group = (TextView) view.findViewById(R.id.tv_show_group);
			tv_show_group.setText(list.getTreeName());
		}
			return view;
		}
	}
}
