/*
 * Shows a static layout with no title bar, and tapping its container layout closes the screen.
 */
package com.beltavia.maplocation.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brireto.khzs.maplocation.R;

public class XbTestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xb_test);
        ImageView bt_return_home_ctb6 = (ImageView) findViewById(R.id.bt_return_home_ctb_6);
        LinearLayout ll_xb_test = (LinearLayout) findViewById(R.id.ll_xb_test);
        // The whole container layout acts as the close control for this screen.
        ll_xb_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
