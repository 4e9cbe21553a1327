/*
 * Base class for waiting dialogs: onCreate inflates a layout chosen by the caller and writes the
 * title into one of its TextViews, and show() resizes the window to the stored width and height.
 */
package com.beltavia.maplocation.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * @ClassName: BaseProgressDialog
 * @Description: 等待提示框基础类
 */
public class BaseProgressDialog extends AlertDialog{

    protected Context mContext;
    protected TextView textView;
    private String title;
    private int layoutId;
    private int titleId;
    private double width;
    private double height;

    public BaseProgressDialog(Context context) {
        super(context);
        mContext = context;
    }

    protected BaseProgressDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * Only this constructor sets title, layoutId and titleId; the other two leave them as null and
     * 0, and onCreate uses them regardless.
     */
    public BaseProgressDialog(Context context,int theme,String title,int layoutId,int titleId){
        super(context,theme);
        mContext = context;
        this.title = title;
        this.layoutId = layoutId;
        this.titleId = titleId;
    }

    public TextView getTextView() {
        return textView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        textView = (TextView) findViewById(titleId);
        textView.setText(title);
    }

    /**
     * Only stores the values, which take effect at the next show(); they are truncated to int
     * there, e.g. 320.9 becomes 320.
     */
    public void setWidthHeight(double width,double height){
        this.width = width;
        this.height = height;
    }

    @Override
    public void show() {
        // Window attributes are changed after super.show(), and alpha 0.95 makes the dialog
        // slightly translucent; if setWidthHeight was never called, both sizes are cast from 0.0
        // to 0.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int)width;
        lp.height = (int)height;
        lp.alpha = 0.95f;
        window.setAttributes(lp);
    }
}
