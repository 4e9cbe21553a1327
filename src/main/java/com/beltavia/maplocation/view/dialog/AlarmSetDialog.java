/*
 * Shows a dialog with three number pickers for hours, minutes and seconds, optionally prefilled
 * from a time string given to the constructor. onCreate inflates the layout and calls layout(),
 * which sets the picker ranges, parses the initial time and adds listeners that copy each new
 * picker value into the hour, minute and second fields. The confirm button passes those fields to
 * okClick, while the cancel button or the back key dismisses the dialog.
 */
package com.beltavia.maplocation.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brireto.khzs.maplocation.R;

public class AlarmSetDialog extends Dialog implements View.OnClickListener {

    private Button yes_button, no_button;
    private Context context;
    private RelativeLayout layout;

    private MyNumberPicker np1, np2, np3;

    /**
     * Kept in step with the pickers by the initial parse and the listeners; they stay 0 when no
     * time string is given and nothing is changed, so okClick then receives 0, 0, 0.
     */
    int hour, minute, second;
    String setTime;

    public AlarmSetDialog(Context context, String setTime) {
        super(context, R.style.loaddialog);
        this.context = context;
        this.setTime = setTime;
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
        setContentView(R.layout.alarm_set_dialog);
        layout(context);
        layout = (RelativeLayout) this.findViewById(R.id.mm_layout);
        // The root layout also sends its clicks to onClick, which ignores every id other than the
        // two buttons, so tapping outside them does nothing.
        layout.setOnClickListener(this);
    }

    private void layout(Context context) {
        yes_button = (Button) this.findViewById(R.id.yes_button);
        no_button = (Button) this.findViewById(R.id.no_button);
        np1 = (MyNumberPicker) this.findViewById(R.id.np1);
        np2 = (MyNumberPicker) this.findViewById(R.id.np2);
        np3 = (MyNumberPicker) this.findViewById(R.id.np3);
        // The ranges 0–23 and 0–59 fit a 24-hour clock and are set before the initial values are
        // applied below.
        np1.setMaxValue(23);
        np1.setMinValue(0);
        np2.setMaxValue(59);
        np2.setMinValue(0);
        np3.setMaxValue(59);
        np3.setMinValue(0);

        // setTime is expected as "HH:mm:ss"
        if (!TextUtils.isEmpty(setTime)) {
            // Needs at least three colon-separated numeric parts, e.g. "07:30:05" gives 7, 30 and
            // 5; a shorter or non-numeric string makes the index access or parseInt throw inside
            // onCreate.
            String[] time = setTime.split(":");
            int hourValue = Integer.parseInt(time[0]);
            int minuteValue = Integer.parseInt(time[1]);
            int secondValue = Integer.parseInt(time[2]);
            hour = hourValue;
            minute = minuteValue;
            second = secondValue;
            np1.setValue(hourValue);
            np2.setValue(minuteValue);
            np3.setValue(secondValue);
        }

        np1.setOnValueChangedListener(new MyNumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(MyNumberPicker picker, int oldVal, int newVal) {
                System.out.println(" 小时" + newVal);
                hour = newVal;
            }
        });

        np2.setOnValueChangedListener(new MyNumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(MyNumberPicker picker, int oldVal, int newVal) {
                System.out.println(" 分钟 " + newVal);
                minute = newVal;
            }
        });

        np3.setOnValueChangedListener(new MyNumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(MyNumberPicker picker, int oldVal, int newVal) {
                second = newVal;
                System.out.println(" 秒钟" + newVal);
            }
        });

        yes_button.setOnClickListener(this);
        no_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.yes_button) {
            // Passes the values last recorded by the listeners or the initial parse rather than
            // reading the pickers again.
            okClick(hour, minute, second);
        } else if (v.getId() == R.id.no_button) {
            cancelClick();
        }
    }

    public void cancelClick() {
        this.dismiss();
    }

    /**
     * Empty here, so the confirm button neither uses the values nor closes the dialog unless a
     * subclass overrides this method.
     */
    public void okClick(int hour, int minute, int second) {

    }
}
