/*
 * Sets up a screen with an amount field, a balance label and four buttons, registering itself as
 * the click listener for each button. Of these, the return button finishes the screen and the
 * add-bank-card button opens BangdingBankCardActivity.
 */
package com.beltavia.maplocation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {

    private Button bt_tx_return_xb;
    private Button bt_add_bankcard;
    private Button bt_all_tx;
    private Button bt_affirm_tx;
    private EditText iv_show_rmb;
    private TextView tv_show_usable_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The screen is registered with the application singleton before its layout is set.
        MyApplication.getInstance().pushActivity(this);
        setContentView(R.layout.activity_withdraw);
        initView();
    }


    private void initView() {
        bt_tx_return_xb = (Button) findViewById(R.id.bt_tx_return_xb);
        bt_add_bankcard = (Button) findViewById(R.id.bt_add_bankcard);
        bt_all_tx = (Button) findViewById(R.id.bt_all_tx);
        bt_affirm_tx = (Button) findViewById(R.id.bt_affirm_tx);
        iv_show_rmb = (EditText) findViewById(R.id.iv_show_rmb);
        tv_show_usable_money = (TextView) findViewById(R.id.tv_show_usable_money);
        bt_tx_return_xb.setOnClickListener(this);
        bt_add_bankcard.setOnClickListener(this);
        bt_all_tx.setOnClickListener(this);
        bt_affirm_tx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_tx_return_xb:
                finish();
                break;
            case R.id.bt_add_bankcard:
                // The bank card screen is opened on top without finishing this one, so going back
                // lands here again.
                startActivity(new Intent(getApplicationContext(), BangdingBankCardActivity.class));
                break;
        }
    }
}
