/*
 * Shows four message categories, each with a "new" marker whose visibility copies a flag held in
 * the MyApplication singleton (getSos, getWl, getDl, getTl). The flags are read once in onCreate.
 * Tapping a category row clears its flag, hides the marker and opens SosNewsActivity,
 * PenAlertActivity, LowBatteryActivity or WatchFallOffActivity. Because the flags are shared
 * application state, whatever other code sets them decides what appears the next time this screen
 * is created. Tapping ll_show_sms closes the screen.
 */
package com.beltavia.maplocation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

/**
 * 信息显示界面
 */
public class SMSActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_show_sms;
    private ImageView returnMain;
    private ImageView sos, weilan, didianliang, shoubiaotl;
    /**
     * These rows are the tap targets that open each category; the show_new_* views below are the
     * markers that go with them.
     */
    private RelativeLayout rl_sms_sos,rl_sms_wl,rl_sms_dl,rl_sms_tl;
    private ImageView show_new_sos;
    private ImageView show_new_wl;
    private ImageView show_new_dl;
    private ImageView show_new_tl;
    private ImageView iv_sos;
    private ImageView iv_weilan_jb;
    private ImageView iv_di_dianliang;
    private ImageView iv_shoubiao_tuoluo;
    private int sos_key = 0,wl_key = 0,dl_key = 0,tl_key =0,sh_key=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉系统标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sms);
        // Registers this activity with the MyApplication instance.
        MyApplication.getInstance().pushActivity(this);
        initView();
        Intent intent = getIntent();
        // getReturn_sh must return a non-null value here, because toUpperCase is called on it
        // directly.
        final String id=MyApplication.getInstance().getReturn_sh();
        String home = id.toUpperCase();
        // The markers are set only here; onResume does not read the flags again, so a flag changed
        // while this screen is paused appears only after the activity is recreated.
        if(MyApplication.getInstance().getSos()){
            show_new_sos.setVisibility(View.VISIBLE);
        }else {
            show_new_sos.setVisibility(View.INVISIBLE);
        }

        if(MyApplication.getInstance().getWl()){
            show_new_wl.setVisibility(View.VISIBLE);
        }else {
            show_new_wl.setVisibility(View.INVISIBLE);
        }

        if(MyApplication.getInstance().getDl()){
            show_new_dl.setVisibility(View.VISIBLE);
        }else {
            show_new_dl.setVisibility(View.INVISIBLE);
        }

        if(MyApplication.getInstance().getTl()){
            show_new_tl.setVisibility(View.VISIBLE);
        }else {
            show_new_tl.setVisibility(View.INVISIBLE);
        }

    }

    private void initView() {
        //实例化布局文件资源
        ll_show_sms = (LinearLayout) findViewById(R.id.ll_show_sms);
        returnMain = (ImageView) findViewById(R.id.bt_return_main_xinxi);
        sos = (ImageView) findViewById(R.id.ib_sos);
        weilan = (ImageView) findViewById(R.id.ib_weilan_jb);
        didianliang = (ImageView) findViewById(R.id.ib_di_dianliang);
        shoubiaotl = (ImageView) findViewById(R.id.ib_shoubiao_tuoluo);
        
        show_new_sos = (ImageView) findViewById(R.id.show_new_sos);
        show_new_wl = (ImageView) findViewById(R.id.show_new_wl);
        show_new_dl = (ImageView) findViewById(R.id.show_new_dl);
        show_new_tl = (ImageView) findViewById(R.id.show_new_tl);
        
        rl_sms_sos = (RelativeLayout) findViewById(R.id.rl_sms_sos);
        rl_sms_wl = (RelativeLayout) findViewById(R.id.rl_sms_wl);
        rl_sms_dl = (RelativeLayout) findViewById(R.id.rl_sms_dl);
        rl_sms_tl = (RelativeLayout) findViewById(R.id.rl_sms_tl);

        iv_sos = (ImageView) findViewById(R.id.iv_sos);
        iv_weilan_jb = (ImageView) findViewById(R.id.iv_weilan_jb);
        iv_di_dianliang = (ImageView) findViewById(R.id.iv_di_dianliang);
        iv_shoubiao_tuoluo = (ImageView) findViewById(R.id.iv_shoubiao_tuoluo);
        
        //设置监听
        ll_show_sms.setOnClickListener(this);

        rl_sms_sos.setOnClickListener(this);
        rl_sms_wl.setOnClickListener(this);
        rl_sms_dl.setOnClickListener(this);
        rl_sms_tl.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        // Calls only the superclass, so the "new" markers are not refreshed on return from a
        // detail screen.
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_show_sms:
                finish();
                break;
            case R.id.rl_sms_sos:
                // The flag is cleared before the detail screen opens, so the marker stays hidden
                // when the user comes back and on later creations. The other three rows do the
                // same with their own flag and screen.
                MyApplication.getInstance().setSos(false);
                show_new_sos.setVisibility(View.INVISIBLE);
                startActivity(new Intent(getApplicationContext(), SosNewsActivity.class));
                break;
            case R.id.rl_sms_wl:
                MyApplication.getInstance().setWl(false);
                show_new_wl.setVisibility(View.INVISIBLE);
                startActivity(new Intent(getApplicationContext(), PenAlertActivity.class));
                break;
            case R.id.rl_sms_dl:
                MyApplication.getInstance().setDl(false);
                show_new_dl.setVisibility(View.INVISIBLE);
                startActivity(new Intent(getApplicationContext(), LowBatteryActivity.class));
                break;
            case R.id.rl_sms_tl:
                MyApplication.getInstance().setTl(false);
                show_new_tl.setVisibility(View.INVISIBLE);
                startActivity(new Intent(getApplicationContext(), WatchFallOffActivity.class));
                break;
            default:
                break;
        }
    }
}
