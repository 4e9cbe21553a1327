/*
 * Two-wheel picker dialog: in TYPE_DATE mode the wheels are year 2000 to 2099 and month 1 to 12,
 * in TYPE_TIME mode hour 0 to 23 and minute 0 to 59. The five-argument constructor stores the mode
 * and starting values; onCreate builds the views, sets ranges and then values, and wires the
 * buttons only for listeners already set, so setConfirmButton and setBackButton must come before
 * the first show. A header text is rebuilt by timeSet on every wheel change, and getDate joins the
 * two wheel values with a hyphen or a colon, zero-padding the second.
 */
package com.beltavia.maplocation.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.beltavia.maplocation.view.dialog.DatePickDialog;
import com.brireto.khzs.maplocation.R;

public class InfoNoDisturbingDialog extends Dialog {

    /**
     * Set through setConfirmButton and setBackButton; onCreate wires a button only if its listener
     * is non-null by then.
     */
    private DialogInterface.OnClickListener confirmButtonClickListener, backButtonClickListener;

    private Context context;

    private NumberPicker np1_info, np2_info;
    private String year;
    private String month;
    private String day;
    private String time_set;
    private String time_str;
    private TextView date_text;


    /**
     * TYPE_DATE selects year and month wheels, TYPE_TIME hour and minute; the one-argument
     * constructor keeps TYPE_DATE.
     */
    private int style = TYPE_DATE;
    public static final int TYPE_DATE = 11;
    public static final int TYPE_TIME = 22;
    private String type_one = "";
    private String type_two = "";
    private String type_three = "";

    /**
     * Static, so every instance shares them: each five-argument constructor call and wheel change
     * overwrites them, and getDate stores the zero-padded second value back.
     */
    private static String str1 = "2000";
    private static String str2 = "1";


    /**
     * Starting wheel values applied in onCreate; the one-argument constructor leaves 2000, 1 and
     * 1.
     */
    private int first = 2000;
    private int two = 1;
    private int three = 1;

    public InfoNoDisturbingDialog(Context context) {
        super(context, R.style.dialog_two);
        this.context = context;

    }

    @SuppressLint("SimpleDateFormat")
    public InfoNoDisturbingDialog(Context context, int one, int two, int three, int type) {
        super(context, R.style.dialog_two);
        str1 = one + "";
        str2 = two + "";
        this.context = context;
        first = one;
        this.two = two;
        this.three = three;
        year = "年";
        month = "月";
        day = "日";
        // In time mode timeSet shows this two-space text as the header instead of the wheel
        // values.
        time_set = "  ";
        style = type;
    }

    /**
     * 1 hides the first wheel, 2 the second, other values nothing; call only after onCreate, since
     * the wheels are null before.
     */
    public void hideFun(int b) {

        switch (b) {
            case 1:
                np1_info.setVisibility(View.GONE);
                break;
            case 2:
                np2_info.setVisibility(View.GONE);
                break;

            default:
                break;
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.datepick_dialog_info);
        LinearLayout layout = (LinearLayout) this.findViewById(R.id.mm_layout);
        // The empty listener makes the layout clickable, so taps on it are handled and do nothing.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        this.np1_info = (NumberPicker) this.findViewById(R.id.np1_info);
        this.np2_info = (NumberPicker) this.findViewById(R.id.np2_info);

        date_text = (TextView) this.findViewById(R.id.date_text);

        // Ranges are set before setValue because NumberPicker keeps its value within the current
        // minimum and maximum.
        if (style == TYPE_DATE) {
            this.np1_info.setMaxValue(2099);
            this.np1_info.setMinValue(2000);
        } else if (style == TYPE_TIME) {
            this.np1_info.setMaxValue(23);
            this.np1_info.setMinValue(0);
        }
        this.np1_info.setValue(first);

        np1_info.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Keeps str1 in step with the first wheel and refreshes the header text.
                str1 = np1_info.getValue() + "";
                timeSet();
                if (style == TYPE_DATE) {
                    if (Integer.parseInt(str1) % 4 == 0 && Integer.parseInt(str1) % 100 != 0 || Integer.parseInt(str1) % 400 == 0) {
                        if (str2.equals("1") || str2.equals("3") || str2.equals("5") || str2.equals("7")
                                || str2.equals("8") || str2.equals("10") || str2.equals("12")) {
                        } else if (str2.equals("4") || str2.equals("6") || str2.equals("9")
                                || str2.equals("11")) {
                        } else {
                        }
                    } else {
                        if (str2.equals("1") || str2.equals("3") || str2.equals("5") || str2.equals("7")
                                || str2.equals("8") || str2.equals("10") || str2.equals("12")) {
                        } else if (str2.equals("4") || str2.equals("6") || str2.equals("9")
                                || str2.equals("11")) {
                        } else {
                        }
                    }
                }
            }
        });
        if (style == TYPE_DATE) {
            this.np2_info.setMaxValue(12);
            this.np2_info.setMinValue(1);
        } else if (style == TYPE_TIME) {
            this.np2_info.setMaxValue(59);
            this.np2_info.setMinValue(0);
        }
        this.np2_info.setValue(two);
        np2_info.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Keeps str2 in step with the second wheel and refreshes the header text.
                str2 = np2_info.getValue() + "";
                timeSet();
                if (style == TYPE_DATE) {
                    if (str2.equals("1") || str2.equals("3") || str2.equals("5") || str2.equals("7")
                            || str2.equals("8") || str2.equals("10") || str2.equals("12")) {
                    } else if (str2.equals("4") || str2.equals("6") || str2.equals("9")
                            || str2.equals("11")) {
                    } else {
                        if (Integer.parseInt(str1) % 4 != 0 || Integer.parseInt(str1) % 100 == 0) {
                            Integer.parseInt(str1);
                        }
                    }
                }
            }
        });
        // Handlers are attached only here, so a listener set after the dialog is first created
        // never gets a button.
        if (this.backButtonClickListener != null) {
            Button bckButton = (Button) this.findViewById(R.id.dialog_back);
            bckButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback gets a new DatePickDialog, not this dialog, and which is
                    // DialogInterface.BUTTON_NEGATIVE for both buttons. This dialog is dismissed
                    // after the callback returns.
                    backButtonClickListener.onClick(new DatePickDialog(getContext()), DialogInterface.BUTTON_NEGATIVE);
                    dismiss();
                }
            });
        }
        // The listener runs before dismiss, so a getDate call from it reads the wheels as the user
        // left them.
        if (this.confirmButtonClickListener != null) {
            Button cfmButton = (Button) this.findViewById(R.id.dialog_confirm);
            cfmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmButtonClickListener.onClick(new DatePickDialog(getContext()), DialogInterface.BUTTON_NEGATIVE);
                    dismiss();
                }
            });
        }
        // Runs last because it reads both wheels and date_text, which are ready only after the
        // lookups and setValue calls above.
        timeSet();
    }

    public void setBackButton(DialogInterface.OnClickListener back) {
        this.backButtonClickListener = back;
    }

    public void setConfirmButton(DialogInterface.OnClickListener confirm) {
        this.confirmButtonClickListener = confirm;
    }


    /**
     * Before onCreate the wheels are null and the stored str1 and str2 come back unpadded;
     * afterwards only the second value is padded to two digits, so hour 8 and minute 5 give 8:05,
     * and date mode gives the year, a hyphen and a two-digit month.
     */
    public String getDate() {
        if (this.np1_info != null) {
            str1 = np1_info.getValue() + "";
        }
        if (this.np2_info != null) {
            if (np2_info.getValue() > 9) {
                str2 = np2_info.getValue() + "";
            } else {
                str2 = "0" + np2_info.getValue();
            }
        }
        return style == TYPE_DATE ? (str1 + "-" + str2) : (str1 + ":" + str2);
    }

    @SuppressLint("DefaultLocale")
    public String getDateMinute() {
        if (this.np1_info != null) {
            str1 = np1_info.getValue() + "";
        }
        if (this.np2_info != null) {
            if (np2_info.getValue() > 9) {
                str2 = np2_info.getValue() + "";
            } else {
                str2 = "0" + np2_info.getValue();
            }
        }
        return style == TYPE_DATE ? (str1 + "-" + str2) : (str1 + ":" + str2);
    }


    /**
     * Needs the views from onCreate. Date mode shows both wheel values unpadded around " - "; time
     * mode shows time_set, two spaces from the five-argument constructor and null from the other.
     */
    private void timeSet() {
        if (style == TYPE_DATE) {
            type_one = " - ";
            type_two = " - ";
            type_three = " - ";

            time_str = np1_info.getValue() + type_one + np2_info.getValue();
        } else if (style == TYPE_TIME) {

            time_str = time_set;
        }
        date_text.setText(time_str);
    }


}
