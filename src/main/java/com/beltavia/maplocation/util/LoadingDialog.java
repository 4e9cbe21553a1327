/*
 * Loading-indicator dialog: onCreate inflates the layout, then layout() finds the image and text
 * views, shows showText and starts ImageUtil's looping loading animation on the image through
 * AnimUtils.
 */
package com.beltavia.maplocation.util;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireto.khzs.maplocation.R;

public class LoadingDialog extends Mydialog implements View.OnClickListener {

    private LinearLayout layout;
    private Context context;
    private String showText;
    private ImageView loadingView;
    private TextView loadingText;
    private boolean canCancle;

    public LoadingDialog(Context context, boolean canCancle) {
        super(context, R.style.loaddialog);
        this.canCancle = canCancle;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        layout(context);
        layout = (LinearLayout) this.findViewById(R.id.mm_layout);
        layout.setOnClickListener(this);
        // This empty listener replaces the one set just above, so taps on the layout do nothing.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void layout(Context context) {

        this.loadingView = (ImageView) this.findViewById(R.id.loading_view);
        this.loadingText = (TextView) this.findViewById(R.id.loading_text);
        loadingText.setText(showText);
        AnimUtils.playAnim(loadingView, ImageUtil.getResAnimaSoft(context, "loading"));
    }



    @Override
    public void onClick(View v) {

    }

    /**
     * Valid only after onCreate, since loadingText is looked up there and is null before.
     */
    public void setText(String msg) {
        loadingText.setText(msg);
    }
}
