/*
 * Lets the user choose the weekdays an alarm repeats on and returns the choice to the calling
 * screen. onCreate reads the int extra "number" as a bitmask into the *_i fields and the tick
 * visibility, after initView has bound the views. Bit 0x01 is Monday and 0x40 is Sunday. Row taps
 * in onClick flip those fields. A tap on ll_show_setting_nz or the Back key turns each selected
 * day into one string extra, sets it as the result and finishes. The *_i fields are the one state
 * that all three paths share.
 */
package com.beltavia.maplocation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

/**
 *	重复设置页面
 *
 */
public class SetNaoZhongRepetitionNumberActivity extends BaseActivity
		implements View.OnClickListener {

	private ImageView returnNaoZhong;
	private LinearLayout ll_show_setting_nz; // 隐藏通过布局
	private RelativeLayout rl_sunday;// 星期日
	private RelativeLayout rl_monday; // 星期一
	private RelativeLayout rl_tuesday; // 星期二
	private RelativeLayout rl_wednesday; // 星期三
	private RelativeLayout rl_thursday; // 星期四
	private RelativeLayout rl_friday; // 星期五
	private RelativeLayout rl_saturday; // 星期六

	private TextView tv_choose_sunday; // 日
	private TextView tv_choose_monday; // 一
	private TextView tv_choose_tuesday; // 二
	private TextView tv_choose_wednesday; // 三
	private TextView tv_choose_thursday; // 四
	private TextView tv_choose_friday; // 五
	private TextView tv_chose_saturday; // 六

	/**
	 * Tick images beside each day. VISIBLE means the day is selected and INVISIBLE means it is
	 * not, so they must stay in step with the *_i fields.
	 */
	private ImageButton ib_choose_sunday;
	private ImageButton ib_choose_monday;
	private ImageButton ib_choose_tuesday;
	private ImageButton ib_choose_wednesday;
	private ImageButton ib_choose_thursday;
	private ImageButton ib_choose_friday;
	private ImageButton ib_choose_saturday;

	/**
	 * Each flag is set true only together with its matching *_i field, and is cleared together
	 * with it when a row is toggled.
	 */
	private boolean choose_mon = false;
	private boolean choose_tru = false;
	private boolean choose_wed = false;
	private boolean choose_thu = false;
	private boolean choose_fri = false;
	private boolean choose_sat = false;
	private boolean choose_sun = false;
	private String sunday; // 每周天
	private String monday; // 每周一
	private String tuesday; // 每周二
	private String wednsday; // 每周三
	private String thursday; // 每周四
	private String friday; // 每周五
	private String saturday; // 每周六
	/**
	 * Each field holds its day number when the day is selected, from Monday 1 to Sunday 7, and 0
	 * otherwise. The result extras are built only from these values.
	 */
	private int saturday_i;
	private int monday_i;
	private int tuesday_i;
	private int wednesday_i;
	private int thursday_i;
	private int friday_i;
	private int sunday_i;

	/**
	 * The layout and the views must be bound before the extras are read.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting_repetition_number);
		MyApplication.getInstance().pushActivity(this);
		// This must run before the extras are read, because the decoding below calls setVisibility
		// on the ib_choose_* fields that initView assigns.
		initView();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras every *_i stays 0 and the ticks keep whatever visibility the layout gives
		// them.
		if (bundle != null) {
			// A missing key yields 0, which hides every tick. Example: number 0x41 sets monday_i
			// to 1 and sunday_i to 7, shows those two ticks and hides the other five.
			int number = bundle.getInt("number");
			if ((number & 0x01) == 0x01) {
				monday_i = 1;
				ib_choose_monday.setVisibility(View.VISIBLE);
			} else {
				ib_choose_monday.setVisibility(View.INVISIBLE);
			}

			if ((number & 0x02) == 0x02) {
				tuesday_i = 2;
				ib_choose_tuesday.setVisibility(View.VISIBLE);
			} else {
				ib_choose_tuesday.setVisibility(View.INVISIBLE);
			}
			if ((number & 0x04) == 0x04) {
				wednesday_i = 3;
				ib_choose_wednesday.setVisibility(View.VISIBLE);
			} else {
				ib_choose_wednesday.setVisibility(View.INVISIBLE);
			}
			if ((number & 0x08) == 0x08) {
				thursday_i = 4;
				ib_choose_thursday.setVisibility(View.VISIBLE);
			} else {
				ib_choose_thursday.setVisibility(View.INVISIBLE);
			}
			if ((number & 0x10) == 0x10) {
				friday_i = 5;
				ib_choose_friday.setVisibility(View.VISIBLE);
			} else {
				ib_choose_friday.setVisibility(View.INVISIBLE);
			}
			if ((number & 0x20) == 0x20) {
				saturday_i = 6;
				ib_choose_saturday.setVisibility(View.VISIBLE);
			} else {
				ib_choose_saturday.setVisibility(View.INVISIBLE);
			}
			// Sunday is the highest bit read, 0x40, so any bits above 0x7F have no effect.
			if ((number & 0x40) == 0x40) {
				sunday_i = 7;
				ib_choose_sunday.setVisibility(View.VISIBLE);
			} else {
				ib_choose_sunday.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * Binds the views and routes clicks from the seven day rows, the ll_show_setting_nz layout and
	 * the seven tick buttons to onClick.
	 */
	private void initView() {
		// ll_show_setting_nz also acts as the confirm control: tapping it returns the current
		// selection, as handled in onClick.
		ll_show_setting_nz = (LinearLayout) findViewById(R.id.ll_show_setting_nz);

		rl_sunday = (RelativeLayout) findViewById(R.id.rl_sunday);
		rl_monday = (RelativeLayout) findViewById(R.id.rl_monday);
		rl_tuesday = (RelativeLayout) findViewById(R.id.rl_tuesday);
		rl_wednesday = (RelativeLayout) findViewById(R.id.rl_wednesday);
		rl_thursday = (RelativeLayout) findViewById(R.id.rl_thursday);
		rl_friday = (RelativeLayout) findViewById(R.id.rl_friday);
		rl_saturday = (RelativeLayout) findViewById(R.id.rl_saturday);

		tv_choose_sunday = (TextView) findViewById(R.id.tv_choose_sunday);
		tv_choose_monday = (TextView) findViewById(R.id.tv_choose_monday);
		tv_choose_tuesday = (TextView) findViewById(R.id.tv_choose_tuesday);
		tv_choose_wednesday = (TextView) findViewById(R.id.tv_choose_wednesday);
		tv_choose_thursday = (TextView) findViewById(R.id.tv_choose_thursday);
		tv_choose_friday = (TextView) findViewById(R.id.tv_choose_friday);
		tv_chose_saturday = (TextView) findViewById(R.id.tv_chose_saturday);

		returnNaoZhong = (ImageView) findViewById(R.id.bt_return_add_naozhong);

		ib_choose_sunday = (ImageButton) findViewById(R.id.ib_choose_sunday);
		ib_choose_monday = (ImageButton) findViewById(R.id.ib_choose_monday);
		ib_choose_tuesday = (ImageButton) findViewById(R.id.ib_choose_tuesday);
		ib_choose_wednesday = (ImageButton) findViewById(R.id.ib_choose_wednesday);
		ib_choose_thursday = (ImageButton) findViewById(R.id.ib_choose_thursday);
		ib_choose_friday = (ImageButton) findViewById(R.id.ib_choose_friday);
		ib_choose_saturday = (ImageButton) findViewById(R.id.ib_choose_saturday);

		rl_monday.setOnClickListener(this);
		rl_tuesday.setOnClickListener(this);
		rl_wednesday.setOnClickListener(this);
		rl_thursday.setOnClickListener(this);
		rl_friday.setOnClickListener(this);
		rl_saturday.setOnClickListener(this);
		rl_sunday.setOnClickListener(this);
		ll_show_setting_nz.setOnClickListener(this);

		ib_choose_sunday.setOnClickListener(this);
		ib_choose_monday.setOnClickListener(this);
		ib_choose_tuesday.setOnClickListener(this);
		ib_choose_wednesday.setOnClickListener(this);
		ib_choose_thursday.setOnClickListener(this);
		ib_choose_friday.setOnClickListener(this);
		ib_choose_saturday.setOnClickListener(this);

	}

	/**
	 * Dispatches by view id. ll_show_setting_nz closes the screen with the result, and each day
	 * row toggles its own day.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_show_setting_nz:
			StringBuffer setBuffer = new StringBuffer();
			// This Intent is only handed to setResult, so AddNaoZhongActivity is not started here.
			// The Intent just carries the extras back to the caller.
			Intent intent = new Intent(getApplicationContext(),
					AddNaoZhongActivity.class);
			// Only selected days get an extra, so for unselected days the caller finds the key
			// absent. Example: with Monday and Sunday selected, only the extras "monday" and
			// "sunday" are set.
			if (sunday_i == 7) {
				intent.putExtra("sunday", "每周日");
			}
			if (monday_i == 1) {
				intent.putExtra("monday", "每周一");
			}
			if (tuesday_i == 2) {
				intent.putExtra("tuesday", "每周二");
			}
			if (wednesday_i == 3) {
				intent.putExtra("wednesday", "每周三");
			}
			if (thursday_i == 4) {
				intent.putExtra("thursday", "每周四");
			}
			if (friday_i == 5) {
				intent.putExtra("friday", "每周五");
			}
			if (saturday_i == 6) {
				intent.putExtra("saturday", "每周六");
			}
			// Result code 0 equals Activity.RESULT_CANCELED, so the caller must read the extras
			// without checking for RESULT_OK.
			setResult(0, intent);
			finish();
			break;
		// Every day row uses the same toggle. A selected day (its *_i set) is cleared with its
		// choose_ flag; otherwise the choose_ flag decides between hiding the tick and selecting
		// the day. Sunday uses 7, matching the 0x40 bit read in onCreate.
		case R.id.rl_sunday:
			// 重复时间之星期日
			if (sunday_i == 7) {
				sunday_i = 0;
				choose_sun = false;
				ib_choose_sunday.setVisibility(View.INVISIBLE);
			} else {
				if (choose_sun) {
					ib_choose_sunday.setVisibility(View.INVISIBLE);
					choose_sun = false;
				} else {
					sunday_i = 7;
					ib_choose_sunday.setVisibility(View.VISIBLE);
					sunday = tv_choose_sunday.getText().toString();
					choose_sun = true;
				}
			}

			break;
		case R.id.rl_monday:
			// 重复时间之星期一
			if (monday_i == 1) {
				// Example: a Monday passed in through bit 0x01 starts with monday_i at 1, so the
				// first tap deselects it and the second tap selects it again.
				monday_i = 0;
				choose_mon = false;
				ib_choose_monday.setVisibility(View.INVISIBLE);
			} else {
				if (choose_mon) {
					ib_choose_monday.setVisibility(View.INVISIBLE);
					choose_mon = false;
				} else {
					monday_i = 1;
					ib_choose_monday.setVisibility(View.VISIBLE);
					monday = tv_choose_monday.getText().toString();
					choose_mon = true;
				}
			}

			break;
		case R.id.rl_tuesday:
			// 重复时间之星期二
			if (tuesday_i == 2) {
				tuesday_i = 0;
				choose_tru = false;
				ib_choose_tuesday.setVisibility(View.INVISIBLE);
			} else {
				if (choose_tru) {
					ib_choose_tuesday.setVisibility(View.INVISIBLE);
					choose_tru = false;
				} else {
					tuesday_i = 2;
					ib_choose_tuesday.setVisibility(View.VISIBLE);
					tuesday = tv_choose_tuesday.getText().toString();
					choose_tru = true;
				}
			}

			break;

		case R.id.rl_wednesday:
			// 重复时间之星期三
			if (wednesday_i == 3) {
				wednesday_i = 0;
				choose_wed = false;
				ib_choose_wednesday.setVisibility(View.INVISIBLE);
			} else {
				if (choose_wed) {
					ib_choose_wednesday.setVisibility(View.INVISIBLE);
					choose_wed = false;
				} else {
					wednesday_i = 3;
					ib_choose_wednesday.setVisibility(View.VISIBLE);
					wednsday = tv_choose_wednesday.getText().toString();
					choose_wed = true;
				}
			}

			break;
		case R.id.rl_thursday:
			// 重复时间之星期四
			if (thursday_i == 4) {
				thursday_i = 0;
				choose_thu = false;
				ib_choose_thursday.setVisibility(View.INVISIBLE);
			} else {
				if (choose_thu) {
					ib_choose_thursday.setVisibility(View.INVISIBLE);
					choose_thu = false;
				} else {
					thursday_i = 4;
					ib_choose_thursday.setVisibility(View.VISIBLE);
					thursday = tv_choose_thursday.getText().toString();
					choose_thu = true;
				}
			}

			break;
		case R.id.rl_friday:
			// 重复时间之星期五
			if (friday_i == 5) {
				friday_i = 0;
				choose_fri = false;
				ib_choose_friday.setVisibility(View.INVISIBLE);
			} else {
				if (choose_fri) {
					ib_choose_friday.setVisibility(View.INVISIBLE);
					choose_fri = false;
				} else {
					friday_i = 5;
					ib_choose_friday.setVisibility(View.VISIBLE);
					friday = tv_choose_friday.getText().toString();
					choose_fri = true;
				}
			}
			break;
		case R.id.rl_saturday:
			// 重复时间之星期六
			if (saturday_i == 6) {
				saturday_i = 0;
				choose_sat = false;
				ib_choose_saturday.setVisibility(View.INVISIBLE);
			} else {
				if (choose_sat) {
					ib_choose_saturday.setVisibility(View.INVISIBLE);
					choose_sat = false;
				} else {
					saturday_i = 6;
					ib_choose_saturday.setVisibility(View.VISIBLE);
					saturday = tv_chose_saturday.getText().toString();
					choose_sat = true;
				}
			}
			break;
		}

	}

	/**
	 * A first Back press (ACTION_DOWN with repeat count 0) builds the same result as the
	 * ll_show_setting_nz case. Both day-to-extra blocks must therefore be changed together.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				Intent intent = new Intent(getApplicationContext(),
						AddNaoZhongActivity.class);
				if (sunday_i == 7) {
					intent.putExtra("sunday", "每周日");
				}
				if (monday_i == 1) {
					intent.putExtra("monday", "每周一");
				}
				if (tuesday_i == 2) {
					intent.putExtra("tuesday", "每周二");
				}
				if (wednesday_i == 3) {
					intent.putExtra("wednesday", "每周三");
				}
				if (thursday_i == 4) {
					intent.putExtra("thursday", "每周四");
				}
				if (friday_i == 5) {
					intent.putExtra("friday", "每周五");
				}
				if (saturday_i == 6) {
					intent.putExtra("saturday", "每周六");
				}
				// Finishing here does not consume the event, which still goes to super below.
				setResult(0, intent);
				finish();

			}
		}
		// Returns whatever the default dispatch returns, for Back as for every other key.
		return super.dispatchKeyEvent(event);
	}

}
