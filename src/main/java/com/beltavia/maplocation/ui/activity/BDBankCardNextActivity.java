/*
 * First step of binding a bank card: shows the bank name passed in, collects a phone number and
 * enables the next button only while the agreement checkbox is ticked. On next, an empty number or
 * one that JudgeAtools.isMobileNO rejects produces a toast. A number that passes is handed as the
 * "phone" extra to BDBankCardNext2Activity, which shows it and runs the code countdown.
 */
package com.beltavia.maplocation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.util.JudgeAtools;
import com.brireto.khzs.maplocation.R;

//银行卡绑定的第一步：信息填写
public class BDBankCardNextActivity extends BaseActivity implements View.OnClickListener{

	private Button bt_tx_return_xb2;
	private Button bt_show_fwxy;
	private Button bt_bd_next1;
	private CheckBox cb;
	private TextView   tv_show_card_type;
	private EditText   et_show_bd_card_phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    MyApplication.getInstance().pushActivity(this);
		setContentView(R.layout.bd_bankcard_next_activity);
		initView();
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			String bankName = extras.getString("bankName");
			tv_show_card_type.setText(bankName);
		}else{
			tv_show_card_type.setText("");
		}
	}

	//初始化View
	private void initView() {
		bt_tx_return_xb2= (Button) findViewById(R.id.bt_tx_return_xb2);
		bt_show_fwxy    = (Button) findViewById(R.id.bt_show_fwxy);
		bt_bd_next1     = (Button) findViewById(R.id.bt_bd_next1);
		tv_show_card_type = (TextView) findViewById(R.id.tv_show_card_type);
		et_show_bd_card_phone = (EditText) findViewById(R.id.et_show_bd_card_phone);
		cb = (CheckBox) findViewById(R.id.cb);
		// Links the next button to the checkbox: ticked shows lk_login and enables it, unticked
		// shows lk_send and disables it, so the next click only happens after agreement.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				//true 勾中 false 未勾中
				if (cb.isChecked()) {
					bt_bd_next1.setBackgroundResource(R.drawable.lk_login);
					bt_bd_next1.setEnabled(true);
				}else{
					bt_bd_next1.setBackgroundResource(R.drawable.lk_send);
					bt_bd_next1.setEnabled(false);
				}
			}
		});
		
		bt_tx_return_xb2.setOnClickListener(this);
		bt_show_fwxy.setOnClickListener(this);
		bt_bd_next1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_tx_return_xb2:
			finish();
			break;
		case R.id.bt_bd_next1://下一步
		   String phone = et_show_bd_card_phone.getText().toString();
		   // Empty input is rejected before the format check runs.
		   if (TextUtils.isEmpty(phone)) {
			Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
		}else{
			boolean judge = JudgeAtools.isMobileNO(phone);
			if (judge) {
				// This activity is not finished, so going back from the second step returns here
				// with the typed number still in place.
				Intent intent = new Intent(getApplicationContext(),BDBankCardNext2Activity.class);
				intent.putExtra("phone", phone);
				startActivity(intent);
			}else{
				Toast.makeText(getApplicationContext(), "手机号输入格式不正确", Toast.LENGTH_SHORT).show();
			}
		}	
			break;

		default:
			break;
		}
		
	}

	
	
}
