/*
 * Runs as a popup-style activity holding a TimePicker. Clicks on pop_layout only show a hint
 * toast. Touches that reach onTouchEvent, meaning those no child view consumed, close the
 * activity.
 */
package com.beltavia.maplocation.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.brireto.khzs.maplocation.R;

/**
 * 弹出窗体
 *
 */
public class SelectPicPopupWindowMdr extends BaseActivity implements View.OnClickListener{

    private LinearLayout layout;

    private TimePicker tp_show_date;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog_mdr);
        layout=(LinearLayout)findViewById(R.id.pop_layout);
        // The picker is looked up, but this code never reads its value.
        tp_show_date = (TimePicker)findViewById(R.id.tp_show_date);
        //添加选择窗口范围监听可以优先获取触点，即不再执行onTouchEvent()函数，点击其他地方时执行onTouchEvent()函数销毁Activity
        layout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /** 除了按钮以外的区域 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        // Returning true consumes the touch after finishing.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
        // The switch has no cases, so every click that reaches this method finishes the activity.
        finish();
    }

}
