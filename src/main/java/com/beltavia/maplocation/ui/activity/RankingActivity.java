/*
 * Shows a ranking screen for one device owner picked from the application's device list, with
 * three tabs that swap fragments inside one container. onCreate reads the list index "arg" from
 * the launching intent. initData uses that index to find the owner name, and initView binds the
 * widgets and writes that name into the title. Only after that is the first fragment added. The
 * switch button opens a full-width popup that lists every device, and picking one changes only the
 * title text. The device list is kept in a static field, which the popup's adapter and its click
 * listener also read.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.ui.adapter.PopupWindowAdapter;
import com.beltavia.maplocation.ui.fragment.CTBFragment;
import com.beltavia.maplocation.ui.fragment.JBRankingFragment;
import com.beltavia.maplocation.ui.fragment.THFragment;
import com.brireto.khzs.maplocation.R;

import java.util.List;

public class RankingActivity extends BaseActivity implements View.OnClickListener{
	private Button bt_phb_qh,bt_jb_bang,bt_ctb_bang,bt_th_bang;
	private ImageView bt_tx_return_phb;
	private PopupWindow popupWindow;
	 /**
	  * Stays "" when the device list is null or empty, so the title then shows only the fixed
	  * suffix.
	  */
	 private String devName = "";
	 /**
	  * Defaults to 0 when the intent has no extras, which selects the first device in the list.
	  */
	 private int arg;
	 /**
	  * Static, so all instances share it; initData reloads it from MyApplication on every
	  * onCreate, and the popup shows that snapshot.
	  */
	 private static List<DeviceListInfo> devList;
	private ListView show_devlist_popupwindow_list;
	private RelativeLayout top_rl;
	private FragmentManager fm;
	private LinearLayout ll_phb_1;
	private TextView tv_show_student_name;
	private ImageView iv_choice_jb,iv_choice_ctb,iv_choice_th;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//将当前的Activity添加到MyApplication集合中
		MyApplication.getInstance().pushActivity(RankingActivity.this);
		setContentView(R.layout.ranking_activity);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle != null){
			arg = bundle.getInt("arg");
		}
		// initData must run before initView, because initView writes devName into the title.
		initData();
		initView();
		
		 fm = getFragmentManager();
		// On re-creation the FragmentManager restores the fragment already in fl_show_phb, so it
		// is added only on a fresh start; adding it again would stack a second fragment in the
		// container.
		if (savedInstanceState == null) {
		FragmentTransaction ft = fm.beginTransaction();
		 JBRankingFragment jb_fragment = new JBRankingFragment();
		ft.add(R.id.fl_show_phb, jb_fragment).commit();
		}
	}

	private void initData() {
		
		devList = MyApplication.getInstance().getDevList();
		// A null or empty list returns early and leaves devName as "".
		if (devList == null || devList.size() == 0) {
			return;
		}
		DeviceListInfo info = devList.get(arg);
		if (info != null) {
			devName = info.getOwnerName();
		}
		
	}

	private void initView() {
		ll_phb_1 = (LinearLayout) findViewById(R.id.ll_phb_1);
		bt_tx_return_phb = (ImageView) findViewById(R.id.bt_tx_return_phb);
		bt_phb_qh = (Button) findViewById(R.id.bt_phb_qh);
		bt_jb_bang = (Button) findViewById(R.id.bt_jb_bang);
		bt_ctb_bang = (Button) findViewById(R.id.bt_ctb_bang);
		bt_th_bang = (Button) findViewById(R.id.bt_th_bang);
		tv_show_student_name = (TextView) findViewById(R.id.tv_show_student_name);
		top_rl = (RelativeLayout) findViewById(R.id.top_rl);
		iv_choice_jb = (ImageView) findViewById(R.id.iv_choice_jb);
		iv_choice_ctb = (ImageView) findViewById(R.id.iv_choice_ctb);
		iv_choice_th = (ImageView) findViewById(R.id.iv_choice_th);
		
		ll_phb_1.setOnClickListener(this);
		bt_phb_qh.setOnClickListener(this);
		bt_jb_bang.setOnClickListener(this);
		bt_ctb_bang.setOnClickListener(this);
		bt_th_bang.setOnClickListener(this);
		
		// The title is the owner name followed by a fixed suffix; for example, owner "A" gives
		// "A的排行榜".
		tv_show_student_name.setText(devName+"的排行榜");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping ll_phb_1 closes this screen and returns to whatever is below it on the back
		// stack.
		case R.id.ll_phb_1:
			finish();
			break;
		case R.id.bt_phb_qh:
			showDevListPopupWindow(v);
			break;
		case R.id.bt_jb_bang:
			// Each tab case gives its own button dianzan_color at size 18, sets the other two to
			// color at size 16, and shows only its own marker image. When a tab is added, all
			// cases must be updated together.
			bt_jb_bang.setTextColor(getResources().getColor(R.color.dianzan_color));
			bt_jb_bang.setTextSize(18);
			bt_ctb_bang.setTextColor(getResources().getColor(R.color.color));
			bt_ctb_bang.setTextSize(16);
			bt_th_bang.setTextColor(getResources().getColor(R.color.color));
			bt_th_bang.setTextSize(16);
			iv_choice_jb.setVisibility(View.VISIBLE);
			iv_choice_ctb.setVisibility(View.INVISIBLE);
			iv_choice_th.setVisibility(View.INVISIBLE);

			// replace drops whatever fragment is in fl_show_phb. Tapping the tab that is already
			// selected still builds and shows a fresh instance.
			FragmentTransaction ft1 = fm.beginTransaction();
			JBRankingFragment jb = new JBRankingFragment();
			ft1.replace(R.id.fl_show_phb, jb).commit();
			break;
		case R.id.bt_ctb_bang:
			bt_jb_bang.setTextColor(getResources().getColor(R.color.color));
			bt_jb_bang.setTextSize(16);
			bt_ctb_bang.setTextColor(getResources().getColor(R.color.dianzan_color));
			bt_ctb_bang.setTextSize(18);
			bt_th_bang.setTextColor(getResources().getColor(R.color.color));
			bt_th_bang.setTextSize(16);
			iv_choice_jb.setVisibility(View.INVISIBLE);
			iv_choice_ctb.setVisibility(View.VISIBLE);
			iv_choice_th.setVisibility(View.INVISIBLE);
			
			FragmentTransaction ft2 = fm.beginTransaction();
			CTBFragment ctb = new CTBFragment();
			ft2.replace(R.id.fl_show_phb, ctb).commit();
			break;
		case R.id.bt_th_bang:
			bt_jb_bang.setTextColor(getResources().getColor(R.color.color));
			bt_jb_bang.setTextSize(16);
			bt_ctb_bang.setTextColor(getResources().getColor(R.color.color));
			bt_ctb_bang.setTextSize(16);
			bt_th_bang.setTextColor(getResources().getColor(R.color.dianzan_color));
			bt_th_bang.setTextSize(18);
			iv_choice_jb.setVisibility(View.INVISIBLE);
			iv_choice_ctb.setVisibility(View.INVISIBLE);
			iv_choice_th.setVisibility(View.VISIBLE);
			
			FragmentTransaction ft3 = fm.beginTransaction();
			THFragment th = new THFragment();
			ft3.replace(R.id.fl_show_phb, th).commit();
			break;
		default:
			break;
		}
	}
	
	private void showDevListPopupWindow(View v) {

		// A new popup view and list are inflated on every tap of the switch button.
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.show_devlist_popupwindow, null);
		show_devlist_popupwindow_list = (ListView) view.findViewById(R.id.show_devlist_popupwindow_list);
		// 获得窗口大小
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The popup width is the full display width in pixels, read from the default display.
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		
		// The adapter gets the same devList that the item listener indexes, so row positions line
		// up with list indices.
		show_devlist_popupwindow_list.setAdapter(new PopupWindowAdapter(getApplicationContext(), devList));
		
		popupWindow = new PopupWindow(v);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setWidth(width); 
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// On the platform, a background drawable together with outside-touchable and focusable
		// lets a touch outside the popup, or the back key, dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setContentView(view);
		// The popup is anchored under top_rl at zero offset, not under the tapped button v.
		popupWindow.showAsDropDown(top_rl, 0, 0);
		
		//给popupWindow里面的list设置监听
		show_devlist_popupwindow_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (devList != null && devList.size() > 0) {
					DeviceListInfo info = devList.get(position);
					if (info != null) {
						String name = info.getOwnerName();
						// Only the title changes; arg, devName and the fragment on screen still
						// belong to the earlier device.
						tv_show_student_name.setText(name+"的排行榜");
						
					}
					popupWindow.dismiss();
					// Cleared after dismiss; the next tap on the switch button builds a new popup.
					popupWindow = null;
				}
			}
		});
	
	}
}
