/*
 * Static screen that shows the common_question_activity layout and closes when ll_common_question
 * is tapped.
 */
package com.beltavia.maplocation.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

public class CommonQuestionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, as Android requires; asking
        // after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        MyApplication.getInstance().pushActivity(this);

        setContentView(R.layout.common_question_activity);

        LinearLayout ll_common_question = (LinearLayout) findViewById(R.id.ll_common_question);

        ll_common_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // finish closes only this screen and returns to whatever started it.
                finish();
            }
        });
    }
}
