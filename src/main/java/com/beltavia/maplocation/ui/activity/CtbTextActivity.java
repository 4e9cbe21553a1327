/*
 * Shows the ctb_test layout without a title bar and closes the screen when the ll_show_ctb_test
 * container is tapped.
 */
package com.beltavia.maplocation.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brireto.khzs.maplocation.R;

public class CtbTextActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ctb_test);

        LinearLayout ll_show_ctb_test = (LinearLayout) findViewById(R.id.ll_show_ctb_test);
        // The image view is looked up here, but no listener is attached to it.
        ImageView view = (ImageView) findViewById(R.id.bt_return_home_ctb_4);

        ll_show_ctb_test.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
