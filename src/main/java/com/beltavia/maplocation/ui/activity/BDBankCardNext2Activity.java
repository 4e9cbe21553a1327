/*
 * Second step of binding a bank card: shows the phone number passed from the first step and runs a
 * 60-second resend countdown on the code button. A click disables the button and starts a
 * background thread that posts message 20 once a second. mHandler, running on the UI thread,
 * decrements countdownSeconds, shows the seconds left, and re-enables the button when the count
 * reaches 0.
 */
package com.beltavia.maplocation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

//银行卡绑定的第二步
public class BDBankCardNext2Activity extends BaseActivity implements View.OnClickListener{

	
	private Button          bt_tx_return_xb3;
	private Button          bt_obtain_code;
	private Button          bt_bd_next4;
	private TextView        tv_show_bd_phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    MyApplication.getInstance().pushActivity(this);
		setContentView(R.layout.bd_bankcard_nex2_activity);
		initView();
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// The number comes from the "phone" extra set by BDBankCardNextActivity.
			String phone = extras.getString("phone");
			tv_show_bd_phone.setText(phone+" "+"收到的短信校验码");
		}
	}
	//初始化View
	private void initView() {
		tv_show_bd_phone = (TextView)findViewById(R.id.tv_show_bd_phone);
		bt_tx_return_xb3 = (Button) findViewById(R.id.bt_tx_return_xb3);
		bt_obtain_code   = (Button) findViewById(R.id.bt_obtain_code);
		bt_bd_next4      = (Button) findViewById(R.id.bt_bd_next4);
		EditText et_import_code = (EditText) findViewById(R.id.et_import_code);
		bt_tx_return_xb3.setOnClickListener(this);
		bt_obtain_code.setOnClickListener(this);
		bt_bd_next4.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_tx_return_xb3://返回
			finish();
			break;
		case R.id.bt_obtain_code://获取验证码
			bt_obtain_code.setEnabled(false);
			// Reset before the thread starts, so every round counts down from 60.
			countdownSeconds=60;
			getTime();
			break;

		default:
			break;
		}
		
	}
	private int countdownSeconds = 60;
	private void getTime() {
		//开启线程 0-60倒计时
		new Thread(){
			public void run() {
				// Exactly 60 ticks, matching the starting count, so the last tick brings
				// countdownSeconds to 0 and restores the button.
				for(int i=0;i<60;i++){
					try {
						Thread.sleep(1000);
						Message msg = new Message();
						msg.what = 20;
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						
					}
					
				}
			};
		}.start();
	}
	/**
	 * Created on the main thread, so the view changes here run on the UI thread even though the
	 * messages come from the counting thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what==1) {
				
			}else if(msg.what==20){
				bt_obtain_code.setTextColor(getResources().getColor(R.color.whilte));
				bt_obtain_code.setBackgroundResource(R.drawable.lk_yz_dj);
				bt_obtain_code.setEnabled(false);
				// For example, the first tick turns 60 into 59 and the button reads "59秒后重发".
				countdownSeconds=countdownSeconds-1;
				bt_obtain_code.setText(countdownSeconds+"秒后重发");
				if (countdownSeconds==0) {
					bt_obtain_code.setBackgroundResource(R.drawable.lk_yz_mr);
					bt_obtain_code.setTextColor(getResources().getColor(R.color.color_black));
					bt_obtain_code.setText("获取验证码");
					bt_obtain_code.setEnabled(true);
				}
			}
		};
	};

}
