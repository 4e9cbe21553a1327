/*
 * A tools menu screen that starts one of several feature screens. onCreate registers the screen
 * with MyApplication's activity stack, initializes ShareSDK, reads the integers "arg" and "bt"
 * from the launch extras and then wires every button to onClick. onClick picks the target screen
 * by view id and starts it. Most targets are given only "arg", the battery screen also gets devId
 * and bt, and the like screen and web view get nothing.
 */
package com.beltavia.maplocation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import cn.sharesdk.framework.ShareSDK;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

public class AToolsActivity extends BaseActivity implements View.OnClickListener {
	private Button returnMain;
	private ImageButton bt_skip_webview,ib_toolset_jb_fx,dianliang,chazhao,kaluli,weilan,dianzan,derma;
	private String devId;
	private int arg;
	private int bt = 0 ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts window features requested before setContentView, so this call has
		// to stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题栏
		setContentView(R.layout.activity_toolset);
		MyApplication.getInstance().pushActivity(this);
		ShareSDK.initSDK(this);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras, arg and bt keep their default of 0. A missing key inside a present
		// bundle also reads as 0, because getInt returns 0 when the key is absent.
		if (bundle != null) {
			arg = bundle.getInt("arg");
			bt = bundle.getInt("bt");
			
		}
		
		initView();
	}

	private void initView() {
		bt_skip_webview = (ImageButton) findViewById(R.id.ib_webview);
		returnMain = (Button) findViewById(R.id.bt_return_main);
		ib_toolset_jb_fx = (ImageButton) findViewById(R.id.ib_toolset_jb_fx);
		dianliang = (ImageButton) findViewById(R.id.ib_toolset_dianliang);
		chazhao = (ImageButton) findViewById(R.id.ib_toolset_chazhao);
		kaluli = (ImageButton) findViewById(R.id.ib_toolset_kaluli);
		dianzan = (ImageButton) findViewById(R.id.ib_toolset_dianzan);
		derma = (ImageButton) findViewById(R.id.ib_toolset_derma);
		// The walk button only needs a listener, so it is not kept in a field.
		findViewById(R.id.ib_toolset_walk).setOnClickListener(this);
		bt_skip_webview.setOnClickListener(this);
		returnMain.setOnClickListener(this);
		ib_toolset_jb_fx.setOnClickListener(this);
		dianliang.setOnClickListener(this);
		chazhao.setOnClickListener(this);
		kaluli.setOnClickListener(this);
		dianzan.setOnClickListener(this);
		derma.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case matches one button id. Any other id falls to the default case and does
		// nothing.
		switch (v.getId()) {
		case R.id.bt_return_main:
			// Finishing this screen brings back whichever screen is below it in the back stack.
			finish();
			break;
		case R.id.ib_webview:
			Intent webviewIntent = new Intent(getApplicationContext(),
					ToolsetWebViewActivity.class);
			startActivity(webviewIntent);
			break;
		case R.id.ib_toolset_jb_fx:
			Intent jb_share = new Intent(getApplicationContext(),
					JbShareActivity .class);
			jb_share.putExtra("arg", arg);
			startActivity(jb_share);
			break;
		case R.id.ib_toolset_dianliang:
			// The battery screen is the only target given all three values (devId, arg and bt), so
			// it must be kept in step with any change to those fields.
			Intent intent = new Intent(getApplicationContext(),
					ExamineWatchDianLiangActivity.class);
			intent.putExtra("devId", devId);
			intent.putExtra("arg", arg);
			intent.putExtra("bt", bt);
			startActivity(intent);
			break;
		case R.id.ib_toolset_chazhao:
			Intent skip_find_watch = new Intent(getApplicationContext(),
					FindWatchActivity.class);
			skip_find_watch.putExtra("arg", arg);
			startActivity(skip_find_watch);
			break;
		case R.id.ib_toolset_kaluli:
			Intent kaluli_intent = new Intent(getApplicationContext(), KLIActivity.class);
			kaluli_intent.putExtra("arg", arg);
			startActivity(kaluli_intent);
			break;
		case R.id.ib_toolset_dianzan:
			// The like screen is started with no extras.
			Intent dz_ts_skip = new Intent(getApplicationContext(),
					DianZanActivity.class);
			startActivity(dz_ts_skip);
			break;
		case R.id.ib_toolset_walk:
			Intent walk_intent = new Intent(getApplicationContext(), WalkDataActivity.class);
			walk_intent.putExtra("arg", arg);
			startActivity(walk_intent);
			break;
		case R.id.ib_toolset_derma:
			Intent derma_intent = new Intent(getApplicationContext(), WatchDermaActivity.class);
			derma_intent.putExtra("arg", arg);
			startActivity(derma_intent);
			break;
		default:
			break;
		}

	}

}
