/*
 * Shows a message with a confirm and a cancel button, whose labels can be replaced through the
 * four-argument constructor. onCreate inflates the layout, and layout() fills in the message,
 * applies any custom labels and sends both button clicks to onClick, which calls okClick or
 * cancelClick. Both of these dismiss the dialog by default and are public, so a subclass can
 * override them. setText and setVisibleFun use views that are looked up in onCreate.
 */
package com.beltavia.maplocation.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireto.khzs.maplocation.R;

/**
 * @ClassName: ConfirmDialog
 * @Description: 确认或取消对话框
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private Button yes_button, no_button;
    private Context context;
    private LinearLayout layout;
    private TextView loadingText;

    private TextView graySplitTv;

    private String msg;

    /**
     * Empty by default, and the TextUtils.isEmpty checks also skip null, so the labels from the
     * layout stay unless a non-empty string is given.
     */
    String yesStr = "", noStr = "";

    public ConfirmDialog(Context context, String msg) {
        super(context, R.style.loaddialog);
        this.context = context;
        this.msg = msg;
    }

    public ConfirmDialog(Context context, String msg, String yesStrTemp, String noStrTemp) {
        super(context, R.style.loaddialog);
        this.context = context;
        this.msg = msg;
        yesStr = yesStrTemp;
        noStr = noStrTemp;
    }

    /**
     * Returns true for every key, so none is passed on; only back acts, by dismissing the dialog.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog);
        layout(context);
        layout = (LinearLayout) this.findViewById(R.id.mm_layout);
        // The root layout sends its clicks here too, but onClick ignores any id other than the two
        // buttons.
        layout.setOnClickListener(this);
    }

    private void layout(Context context) {
        loadingText = (TextView) this.findViewById(R.id.loading_text);
        loadingText.setText(msg);
        yes_button = (Button) this.findViewById(R.id.yes_button);
        no_button = (Button) this.findViewById(R.id.no_button);
        graySplitTv = (TextView) this.findViewById(R.id.gray_split_tv);
        if (!TextUtils.isEmpty(yesStr)) {
            yes_button.setText(yesStr);
        }
        if (!TextUtils.isEmpty(noStr)) {
            no_button.setText(noStr);
        }
        yes_button.setOnClickListener(this);
        no_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.yes_button) {
            okClick();
        } else if (v.getId() == R.id.no_button) {
            cancelClick();
        }
    }

    public void cancelClick() {
        this.dismiss();
    }

    public void okClick() {
        this.dismiss();
    }

    /**
     * loadingText is assigned in onCreate, so this works only once the dialog has been created,
     * e.g. after show().
     */
    public void setText(String msg) {
        loadingText.setText(msg);
    }

    /**
     * Only true has an effect, hiding the cancel button and the gray divider; false leaves them as
     * they are, and nothing in this class makes them visible again.
     */
    public void setVisibleFun(boolean flg) {
        if (flg) {
            no_button.setVisibility(View.GONE);
            graySplitTv.setVisibility(View.GONE);
        }
    }
}
