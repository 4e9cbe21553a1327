/*
 * A three-wheel picker dialog that shows year, month and day, or hour, minute and second,
 * depending on the style given to the five-argument constructor. onCreate binds the three
 * NumberPickers, sets their ranges and start values, and adds change listeners. These listeners
 * refresh the preview text through timeSet and, in date mode, reset the day wheel's maximum to the
 * length of the chosen month. The back and confirm buttons get handlers only if their listeners
 * are set before the dialog is created. getDate and getDateMinute read the wheels back into a
 * zero-padded string.
 */
package com.beltavia.maplocation.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.GregorianCalendar;

import com.brireto.khzs.maplocation.R;

/**
 * 自定义模式对话框
 */
public class DatePickDialog extends Dialog {
	
	/**
	 * Values compared against style; any other value leaves the wheels with NumberPicker's default
	 * ranges.
	 */
	public static final int TYPE_DATE = 11;
	public static final int TYPE_TIME=22;
	
	private Context context;
	private DialogInterface.OnClickListener backButtonClickListener;//返回按钮的点击事件
	private DialogInterface.OnClickListener confirmButtonClickListener;//确定按钮的点击事件
	private String year;//年
	private String month;//月
	private String day;//日
	private TextView date_text;
	private String time_set;//设置
	private String time_str;//显示是日期还是时间
	
	private NumberPicker np1;
	private NumberPicker np2;
	private NumberPicker np3;

	/**
	 * Static, so every DatePickDialog instance reads and writes these same three strings; the
	 * five-argument constructor overwrites them.
	 */
	private static String firstStr = "2000";
	private static String secondStr = "1";
	private static String thirdStr = "1";
	/**
	 * Start values for the three wheels, applied in onCreate.
	 */
	private int first = 2000; 
	private int two=1;
	private int three=1;

	private int style = TYPE_DATE;
	private String type_one="";
	private String type_two="";
	private String type_three="";
	
	public DatePickDialog(Context context) {
		super(context, R.style.dialog_two);
		this.context = context;
	}

	/**
	 * one, two and three are year, month (1-based, e.g. 3 for March) and day for TYPE_DATE, or
	 * hour, minute and second for TYPE_TIME.
	 */
	public DatePickDialog(Context context, int one,int two,int three,int style) {
		super(context, R.style.dialog_two);
		firstStr = one + "";
		secondStr = two + "";
		thirdStr = three + "";
		this.context = context;
		first = one;
		this.two=two;
		this.three=three;
		year = "年";
		month = "月";
		day = "日";
		// Fixed label that timeSet shows as the preview in time mode.
		time_set = "设置";
		this.style=style;
	}
	
	/**
	 * Must be called after onCreate, since np1 to np3 are only assigned there; site values other
	 * than 1 to 3 do nothing.
	 */
	public void hideFun(int site){
		  switch (site) {
		  case 1:
			  np1.setVisibility(View.GONE);
		   break;
		  case 2:
			  np2.setVisibility(View.GONE);
		   break;
		  case 3:
			  np3.setVisibility(View.GONE);
		   break;
		  }
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datepick_dialog);
		LinearLayout layout = (LinearLayout) findViewById(R.id.mm_layout);
		// Makes the root layout clickable so that taps on it are consumed; the handler itself does
		// nothing.
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		
		/**
		 *三个滑动控件
		 */
		
		np1=(NumberPicker) findViewById(R.id.np1);
		np2=(NumberPicker) findViewById(R.id.np2);
		np3=(NumberPicker) findViewById(R.id.np3);
		
		date_text=(TextView) findViewById(R.id.date_text);
		
		// Year range 2000–2099 for dates, hour range 0–23 for times.
		if (style==TYPE_DATE) {
			np1.setMaxValue(2099);
			np1.setMinValue(2000);
		}else if (style==TYPE_TIME) {
			np1.setMaxValue(23);
			np1.setMinValue(0);
		}
		// Ranges are set before setValue, since NumberPicker fits the value into its current
		// range.
		np1.setValue(first);
		np1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// In date mode this recomputes the day maximum using the leap rule: divisible by 4
				// and not by 100, or divisible by 400. For example, 2000 and 2024 give February 29
				// days and 2023 gives 28.
				firstStr=np1.getValue()+"";
				timeSet();
				if (style==TYPE_DATE) {
					// np2 is read here because secondStr may still hold a padded value from
					// getDate, such as "03", which would match none of the month strings below.
					secondStr=np2.getValue()+"";
					if ((Integer.parseInt(firstStr)%4==0&&Integer.parseInt(firstStr)%100!=0)||Integer.parseInt(firstStr)%400==0) {
						if (secondStr.equals("1")||secondStr.equals("3")||secondStr.equals("5")||secondStr.equals("7")||secondStr.equals("8")||secondStr.equals("10")||secondStr.equals("12")) {
							np3.setMaxValue(31);
							np3.setMinValue(1);
						}
						else if (secondStr.equals("4")||secondStr.equals("6")||secondStr.equals("9")||secondStr.equals("11")) {
							np3.setMaxValue(30);
							np3.setMinValue(1);
						}else {
							// February in a leap year; the final else branch below gives February
							// 28 days.
							np3.setMaxValue(29);
							np3.setMinValue(1);
						}
					}else {
						if (secondStr.equals("1")||secondStr.equals("3")||secondStr.equals("5")||secondStr.equals("7")||secondStr.equals("8")||secondStr.equals("10")||secondStr.equals("12")) {
							np3.setMaxValue(31);
							np3.setMinValue(1);
						}
						else if (secondStr.equals("4")||secondStr.equals("6")||secondStr.equals("9")||secondStr.equals("11")) {
							np3.setMaxValue(30);
							np3.setMinValue(1);
						}else {
							np3.setMaxValue(28);
							np3.setMinValue(1);
						}
					}
				}
				
			}
		});
		if (style==TYPE_DATE) {
			np2.setMaxValue(12);
			np2.setMinValue(1);
		}else if (style==TYPE_TIME) {
			np2.setMaxValue(59);
			np2.setMinValue(0);
		}
		
		np2.setValue(two); 
		np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Month change: for example, month 2 with firstStr "2023" gives a day maximum of
				// 28, and month 4 gives 30 whatever the year.
				secondStr=np2.getValue()+"";
				timeSet();
				if (style==TYPE_DATE) {
					if (secondStr.equals("1")||secondStr.equals("3")||secondStr.equals("5")||secondStr.equals("7")||secondStr.equals("8")||secondStr.equals("10")||secondStr.equals("12")) {
						np3.setMaxValue(31);
						np3.setMinValue(1);
					}
					else if (secondStr.equals("4")||secondStr.equals("6")||secondStr.equals("9")||secondStr.equals("11")) {
						np3.setMaxValue(30);
						np3.setMinValue(1);
					}else {
						// firstStr holds the year from the constructor or from the last year-wheel
						// change.
						if ((Integer.parseInt(firstStr)%4==0&&Integer.parseInt(firstStr)%100!=0)||Integer.parseInt(firstStr)%400==0) {
							np3.setMaxValue(29);
							np3.setMinValue(1);
						}else {
							np3.setMaxValue(28);
							np3.setMinValue(1);
						}
					}	
				}
				
			}
		});
		// The day picker starts at the length of the shown month. It is narrowed again when np1
		// or np2 changes.
		if (style==TYPE_DATE) {
			// GregorianCalendar months are zero-based, hence the -1; for example, (2024, 2)
			// becomes (2024, 1, 1), which gives 29.
			np3.setMaxValue(new GregorianCalendar(np1.getValue(), np2.getValue()-1, 1).getActualMaximum(GregorianCalendar.DAY_OF_MONTH));
			np3.setMinValue(1);
		}else if (style==TYPE_TIME) {
			np3.setMaxValue(59);
			np3.setMinValue(0);
		}
		
		np3.setValue(three);
		np3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				thirdStr=np3.getValue()+"";
				timeSet();
				
			}
		});
		
		// Checked only once, at creation; a listener set after show() leaves the button without a
		// handler.
		if (backButtonClickListener != null) {
			Button bckButton = (Button) findViewById(R.id.dialog_back);
			bckButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The callback runs before dismiss, so it can still read the wheels through
					// getDate.
					backButtonClickListener.onClick(DatePickDialog.this, Dialog.BUTTON_NEGATIVE);
					dismiss();
				}
			});
		}
		
		if (confirmButtonClickListener != null) {
			Button cfmButton = (Button) findViewById(R.id.dialog_confirm);
			cfmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmButtonClickListener.onClick(DatePickDialog.this, Dialog.BUTTON_POSITIVE);
					dismiss();
				}
			});
		}
		// Sets the initial preview text before any wheel has moved.
		timeSet();
	}

	public void setBackButton(DialogInterface.OnClickListener listener) {
		backButtonClickListener = listener;
	}

	public void setConfirmButton(DialogInterface.OnClickListener listener) {
		confirmButtonClickListener = listener;
	}

	/**
	 * 获取输入框内的日期或时间
	 */
	public String getDate() {
		// The null checks cover calls made before onCreate; in that case the constructor's values
		// are returned unpadded. Padding applies to the second and third parts only, so (2024, 3,
		// 5) gives "2024-03-05" and (9, 7, 30) in time mode gives "9:07:30".
		if (np1!=null) {
			firstStr=np1.getValue()+"";
		}
		if (np2!=null) {
			if (np2.getValue()>9) {
				secondStr=np2.getValue()+"";
			}else {
				secondStr="0"+np2.getValue();
			}
		}
		if (np3!=null) {
			if (np3.getValue()>9) {
				thirdStr=np3.getValue()+"";
			}else {
				thirdStr="0"+np3.getValue();
			}
		}
		return style==TYPE_DATE?firstStr+"-"+secondStr+"-"+thirdStr : firstStr+":"+secondStr+":"+thirdStr;
	}
	
	/**
	 * Same as getDate, except time mode leaves out the third wheel, so (9, 7, 30) gives "9:07".
	 */
	public String getDateMinute() {
		if (np1!=null) {
			firstStr=np1.getValue()+"";
		}
		if (np2!=null) {
			if (np2.getValue()>9) {
				secondStr=np2.getValue()+"";
			}else {
				secondStr="0"+np2.getValue();
			}
		}
		if (np3!=null) {
			if (np3.getValue()>9) {
				thirdStr=np3.getValue()+"";
			}else {
				thirdStr="0"+np3.getValue();
			}
		}
		return style==TYPE_DATE?firstStr+"-"+secondStr+"-"+thirdStr:firstStr+":"+secondStr;
	}
	
	/**
	 * In date mode the preview is unpadded with spaced dashes, for example "2024 - 3 - 5". In time
	 * mode it is the fixed time_set label. It needs date_text and the pickers from onCreate.
	 */
	private void timeSet(){
		if (style==TYPE_DATE) {
			type_one=" - ";
			type_two=" - ";
			type_three=" - ";
			time_str=(np1.getValue())+type_one+(np2.getValue())+type_two+(np3.getValue());
		}else if (style==TYPE_TIME) {
			time_str=time_set;
		}
		
		date_text.setText(time_str);
	}
}
