/*
 * Starts adding a watch, either by scanning a QR code or by typing a serial number in
 * HandSerialNumberActivity. The static TAG is set to 2 when manual entry is chosen; onCreate reads
 * the "number" and "arg" extras only while TAG is 2, and the value outlives the instance. A scan
 * result comes back through onActivityResult, is shown, and is passed on as the "result" extra.
 */
package com.beltavia.maplocation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.zxing.MipcaActivityCapture;
import com.brireto.khzs.maplocation.R;

public class BindingWatchActivity extends BaseActivity implements View.OnClickListener {
		private LinearLayout ll_show_bd_watch1;
		private ImageView bt_return_login;
		private Button bt_scan;
		private Button bt_number;
		private TextView tv_add_watch_name;
		/**
		 * Request code that links the scanner's result to this screen in onActivityResult.
		 */
		private static final int SCANNIN_GREQUEST_CODE = 1;	
		private String number;
		private int arg;
		/**
		 * Static, so it is shared by all instances and keeps its value after this activity
		 * finishes; only onClick sets it.
		 */
		public static int TAG=0;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_binding_watch);
			MyApplication.getInstance().pushActivity(this);
			initView();
			// The number is shown only after manual entry has been chosen at least once in this
			// process.
			if (TAG==2) {
				Intent intent = getIntent();
				number = intent.getStringExtra("number");
				Bundle bundle = intent.getExtras();
				if (bundle !=null) {
					arg = bundle.getInt("arg");
				}
				tv_add_watch_name.setText(number);
			}
			
		}

		private void initView(){
			ll_show_bd_watch1 = (LinearLayout) findViewById(R.id.ll_show_bd_watch1);
			bt_return_login = (ImageView) findViewById(R.id.bt_return_login);
			bt_scan = (Button) findViewById(R.id.bt_scan);
			bt_number = (Button) findViewById(R.id.bt_number);
			tv_add_watch_name = (TextView) findViewById(R.id.tv_add_watch_name);
			
			
			ll_show_bd_watch1.setOnClickListener(this);
			bt_scan.setOnClickListener(this);
			bt_number.setOnClickListener(this);
			tv_add_watch_name.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_show_bd_watch1:
				finish();
				break;
			case R.id.bt_number:
				TAG=2;
				Intent intent2 = new Intent(getApplicationContext(),HandSerialNumberActivity.class);
				startActivity(intent2);
				break;
			case R.id.bt_scan:
				//点击扫描二维码
				Intent intent = new Intent();
				intent.setClass(BindingWatchActivity.this, MipcaActivityCapture.class);
				// If the scanner is already in the task, the activities above it are cleared and
				// that instance is reused.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
				break;
			default:
				break;
			}

		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			case SCANNIN_GREQUEST_CODE:
				if (resultCode == RESULT_OK) {
					// 处理扫描结果（在界面上显示）
					if (data != null) {
						String result = data.getExtras().getString("result");
						tv_add_watch_name.setText(result);
						Intent intent = new Intent(getApplicationContext(),HandSerialNumberActivity.class);
						intent.putExtra("result", result);
						startActivity(intent);
					}
				}
				break;
			default:
				break;
			}
		}
}
