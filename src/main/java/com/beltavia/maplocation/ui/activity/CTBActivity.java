package com.beltavia.maplocation.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.ui.fragment.HotCtbFragment;
import com.beltavia.maplocation.ui.fragment.SubjectGradeFragment;
import com.beltavia.maplocation.ui.fragment.UpLoadingFragment;
import com.brireto.khzs.maplocation.R;

import java.io.File;

/**
 * Hosts tab fragments in the fl_ctb container. The selected tab gets text size 16, dianzan_color
 * and the only visible indicator image. The other tabs get size 14 and color.
 */
public class CTBActivity extends BaseActivity  implements View.OnClickListener {
	private ImageView bt_tx_return_ctb;
	private Button bt_show_uploading_ctb;
	private Button bt_show_hot_ctb;
	private Button bt_show_my_attention;
	private Button bt_show_subject;
	private FragmentManager fragmentManager;
	private ImageView iv_uploading;
	private ImageView iv_hot;
	private ImageView iv_my_attention;
	private ImageView iv_subject;
	private File mTmpFile;  
	private LinearLayout ll_show_ctb;
	 /**
	  * Request codes matched in onActivityResult. Whatever launches the camera or album must pass
	  * these same values.
	  */
	 private final int REQUEST_CAMERA=1;
	 private final int REQUEST_ALBUM_OK = 2;
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView. Android rejects window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().pushActivity(this);
		setContentView(R.layout.ctb_activity);
		initView();
		fragmentManager = getFragmentManager();
	    // The uploading tab is the default. add is used because fl_ctb is still empty at this
	    // point; later tab switches use replace.
	    if (savedInstanceState == null) {
	    	FragmentTransaction bt = fragmentManager.beginTransaction();
	    	UpLoadingFragment	up = new UpLoadingFragment();
	    	bt.add(R.id.fl_ctb, up).commit();
	    }
	    
	}
	private void initView() {
		ll_show_ctb = (LinearLayout) findViewById(R.id.ll_show_ctb);
		bt_tx_return_ctb = (ImageView) findViewById(R.id.bt_tx_return_ctb);
		bt_show_uploading_ctb = (Button) findViewById(R.id.bt_show_uploading_ctb);
		bt_show_hot_ctb = (Button) findViewById(R.id.bt_show_hot_ctb);
		bt_show_my_attention = (Button) findViewById(R.id.bt_show_my_attention);
		bt_show_subject = (Button) findViewById(R.id.bt_show_subject);
		iv_uploading = (ImageView) findViewById(R.id.iv_uploading);
		iv_hot = (ImageView) findViewById(R.id.iv_hot);
		iv_my_attention = (ImageView) findViewById(R.id.iv_my_attention);
		iv_subject = (ImageView) findViewById(R.id.iv_subject);
		// Tapping ll_show_ctb closes this screen.
		ll_show_ctb.setOnClickListener(this);
		bt_show_uploading_ctb.setOnClickListener(this);
		bt_show_hot_ctb.setOnClickListener(this);
		bt_show_my_attention.setOnClickListener(this);
		bt_show_subject.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	    case R.id.ll_show_ctb:
	    	finish();
		break;
	    case R.id.bt_show_uploading_ctb:
	    	bt_show_uploading_ctb.setTextSize(16);
	    	bt_show_uploading_ctb.setTextColor(getResources().getColor(R.color.dianzan_color));
	    	
	    	bt_show_hot_ctb.setTextSize(14);
	    	bt_show_hot_ctb.setTextColor(getResources().getColor(R.color.color));
	    	
	    	bt_show_my_attention.setTextSize(14);
	    	bt_show_my_attention.setTextColor(getResources().getColor(R.color.color));
	    	bt_show_subject.setTextSize(14);
	    	bt_show_subject.setTextColor(getResources().getColor(R.color.color));
	    	
	    	iv_uploading.setVisibility(View.VISIBLE);
	    	iv_hot.setVisibility(View.INVISIBLE);
	    	iv_my_attention.setVisibility(View.INVISIBLE);
	    	iv_subject.setVisibility(View.INVISIBLE);
	    	
	    	// A new UpLoadingFragment is built on every tap, so state in the previous instance is
	    	// not carried over.
	    	FragmentTransaction bt = fragmentManager.beginTransaction();
		    UpLoadingFragment	up = new UpLoadingFragment();
		    bt.replace(R.id.fl_ctb, up).commit();
		    
		    
		break;
	    case R.id.bt_show_hot_ctb:
	    	bt_show_uploading_ctb.setTextSize(14);
	    	bt_show_uploading_ctb.setTextColor(getResources().getColor(R.color.color));
	    	
	    	bt_show_hot_ctb.setTextSize(16);
	    	bt_show_hot_ctb.setTextColor(getResources().getColor(R.color.dianzan_color));
	    	
	    	bt_show_my_attention.setTextSize(14);
	    	bt_show_my_attention.setTextColor(getResources().getColor(R.color.color));
	    	bt_show_subject.setTextSize(14);
	    	bt_show_subject.setTextColor(getResources().getColor(R.color.color));
	    	
	    	iv_uploading.setVisibility(View.INVISIBLE);
	    	iv_hot.setVisibility(View.VISIBLE);
	    	iv_my_attention.setVisibility(View.INVISIBLE);
	    	iv_subject.setVisibility(View.INVISIBLE);
	    	
	    	FragmentTransaction bt1 = fragmentManager.beginTransaction();
	    	HotCtbFragment	hot = new HotCtbFragment();
	    	bt1.replace(R.id.fl_ctb, hot).commit();
	    	
	    	
		break;
	    // This tab only changes styling. fl_ctb keeps whatever fragment was already shown.
	    case R.id.bt_show_my_attention:
		bt_show_uploading_ctb.setTextSize(14);
    	bt_show_uploading_ctb.setTextColor(getResources().getColor(R.color.color));
    	
    	bt_show_hot_ctb.setTextSize(14);
    	bt_show_hot_ctb.setTextColor(getResources().getColor(R.color.color));
    	
    	bt_show_my_attention.setTextSize(16);
    	bt_show_my_attention.setTextColor(getResources().getColor(R.color.dianzan_color));
    	
    	bt_show_subject.setTextSize(14);
    	bt_show_subject.setTextColor(getResources().getColor(R.color.color));
    	
    	iv_uploading.setVisibility(View.INVISIBLE);
    	iv_hot.setVisibility(View.INVISIBLE);
    	iv_my_attention.setVisibility(View.VISIBLE);
    	iv_subject.setVisibility(View.INVISIBLE);
		break;
	    case R.id.bt_show_subject:
	    	bt_show_uploading_ctb.setTextSize(14);
	    	bt_show_uploading_ctb.setTextColor(getResources().getColor(R.color.color));
	    	
	    	bt_show_hot_ctb.setTextSize(14);
	    	bt_show_hot_ctb.setTextColor(getResources().getColor(R.color.color));
	    	
	    	bt_show_my_attention.setTextSize(14);
	    	bt_show_my_attention.setTextColor(getResources().getColor(R.color.color));
	    	
	    	bt_show_subject.setTextSize(16);
	    	bt_show_subject.setTextColor(getResources().getColor(R.color.dianzan_color));
	    	
	    	iv_uploading.setVisibility(View.INVISIBLE);
	    	iv_hot.setVisibility(View.INVISIBLE);
	    	iv_my_attention.setVisibility(View.INVISIBLE);
	    	iv_subject.setVisibility(View.VISIBLE);
	    	FragmentTransaction bt4 = fragmentManager.beginTransaction();
	    	SubjectGradeFragment	sg = new SubjectGradeFragment();
	    	bt4.replace(R.id.fl_ctb, sg).commit();
		    	
		break;

		default:
		break;
		}
	}

	
	/**
	 * Every handled result swaps in a new UpLoadingFragment. resultCode is not checked, so a
	 * cancelled camera or album run still rebuilds the tab.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UpLoadingFragment uf = new UpLoadingFragment();
		switch (requestCode) {
		case REQUEST_CAMERA:
			Bundle bundle = new Bundle();
			// The camera branch tells the new fragment why it was created by passing the request
			// code under "code".
			bundle.putInt("code", requestCode);
			uf.setArguments(bundle);
			fragmentManager.beginTransaction().replace(R.id.fl_ctb, uf).commit();
			break;
		case REQUEST_ALBUM_OK:
			// An album result without an Intent leaves the current fragment as it is.
			if (data != null) {
				fragmentManager.beginTransaction().replace(R.id.fl_ctb, uf).commit();
				fragmentManager.executePendingTransactions();
				uf.addIcon(this,data);
			}
			break;

		default:
			break;
		}
	}
}
