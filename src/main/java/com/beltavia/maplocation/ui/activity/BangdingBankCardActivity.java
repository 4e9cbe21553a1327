/*
 * Reads one line of text and, if it is not empty, passes it as the "bankName" extra to
 * BDBankCardNextActivity; the back button only finishes. On creation the screen registers itself
 * through MyApplication.pushActivity.
 */
package com.beltavia.maplocation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

/**
 * 绑定银行卡
 */
public class BangdingBankCardActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText et_show_ckr_name;
	private Button bt_tx_return_xb1,bt_bd_next;

	private String name = "";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 	
		MyApplication.getInstance().pushActivity(this);
		setContentView(R.layout.bd_bankcard_activity);
		initView();
	}
	private void initView() {
		bt_tx_return_xb1 = (Button) findViewById(R.id.bt_tx_return_xb1);
		bt_bd_next = (Button) findViewById(R.id.bt_bd_next);
		et_show_ckr_name = (EditText) findViewById(R.id.et_show_ckr_name);
		bt_tx_return_xb1.setOnClickListener(this);
		bt_bd_next.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.bt_tx_return_xb1:
			finish();
			break;

		//下一步
		case R.id.bt_bd_next:
			String cardId = et_show_ckr_name.getText().toString();
			// Empty input only shows a toast; this screen stays open after starting the next one,
			// so going back returns here.
			if(!TextUtils.isEmpty(cardId)){
				Intent intent = new Intent(getApplicationContext(),BDBankCardNextActivity.class);
				intent.putExtra("bankName", cardId);
				startActivity(intent);
			}else{
				Toast.makeText(getApplicationContext(), "输入不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
}
