package com.beltavia.maplocation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月历（考勤）：一行星期，六行日期。点击某天选中它并回调 DateClick；
 * setDaysHasThingList 中的日子下面画一个点。月份 mSelMonth 从 0 开始，同 Calendar.MONTH。
 */
public class MonthDateView extends View {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private int mSelYear, mSelMonth, mSelDay;
	private List<Integer> daysHasThingList = new ArrayList<Integer>();
	private TextView tv_date, tv_week;
	private DateClick dateClick;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public interface DateClick {
		void onClickOnDate();
	}

	public MonthDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Calendar c = Calendar.getInstance();
		setSelectYearMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
	}

	public int getmSelYear() {
		return mSelYear;
	}

	public int getmSelMonth() {
		return mSelMonth;
	}

	public int getmSelDay() {
		return mSelDay;
	}

	public void setDateClick(DateClick dateClick) {
		this.dateClick = dateClick;
	}

	public void setTextView(TextView tv_date, TextView tv_week) {
		this.tv_date = tv_date;
		this.tv_week = tv_week;
		setTextViewText();
	}

	public void setDaysHasThingList(List<Integer> daysHasThingList) {
		this.daysHasThingList = daysHasThingList;
		invalidate();
	}

	/** 上一个月，选中的日子超过该月天数时取该月最后一天 */
	public void onLeftClick() {
		if (mSelMonth == 0) {
			setSelectYearMonth(mSelYear - 1, 11, mSelDay);
		} else {
			setSelectYearMonth(mSelYear, mSelMonth - 1, mSelDay);
		}
	}

	/** 下一个月 */
	public void onRightClick() {
		if (mSelMonth == 11) {
			setSelectYearMonth(mSelYear + 1, 0, mSelDay);
		} else {
			setSelectYearMonth(mSelYear, mSelMonth + 1, mSelDay);
		}
	}

	/** 回到今天 */
	public void setTodayToView() {
		Calendar c = Calendar.getInstance();
		setSelectYearMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
	}

	private void setSelectYearMonth(int year, int month, int day) {
		mSelYear = year;
		mSelMonth = month;
		mSelDay = Math.min(day, getMonthDays());
		setTextViewText();
		invalidate();
	}

	private void setTextViewText() {
		if (tv_date != null) {
			tv_date.setText(mSelYear + "年" + (mSelMonth + 1) + "月");
		}
		if (tv_week != null) {
			Calendar c = Calendar.getInstance();
			c.set(mSelYear, mSelMonth, mSelDay);
			tv_week.setText("星期" + WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
		}
	}

	private int getMonthDays() {
		Calendar c = Calendar.getInstance();
		c.set(mSelYear, mSelMonth, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** 本月1号是星期几，星期日为0 */
	private int getFirstDayWeek() {
		Calendar c = Calendar.getInstance();
		c.set(mSelYear, mSelMonth, 1);
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellW = getWidth() / 7f;
		float cellH = getHeight() / 7f;
		paint.setTextSize(Math.min(cellW, cellH) / 2.5f);
		paint.setTextAlign(Paint.Align.CENTER);
		float textOffset = (paint.descent() + paint.ascent()) / 2;
		paint.setColor(Color.GRAY);
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK[i], cellW * i + cellW / 2, cellH / 2 - textOffset, paint);
		}
		Calendar today = Calendar.getInstance();
		boolean thisMonth = today.get(Calendar.YEAR) == mSelYear && today.get(Calendar.MONTH) == mSelMonth;
		int first = getFirstDayWeek();
		int days = getMonthDays();
		for (int day = 1; day <= days; day++) {
			int index = first + day - 1;
			float x = cellW * (index % 7) + cellW / 2;
			float y = cellH * (index / 7 + 1) + cellH / 2;
			if (day == mSelDay) {
				paint.setColor(Color.rgb(0x2E, 0x9A, 0xFE));
				canvas.drawCircle(x, y, Math.min(cellW, cellH) / 2.2f, paint);
				paint.setColor(Color.WHITE);
			} else if (thisMonth && day == today.get(Calendar.DATE)) {
				paint.setColor(Color.rgb(0x2E, 0x9A, 0xFE));
			} else {
				paint.setColor(Color.BLACK);
			}
			canvas.drawText(String.valueOf(day), x, y - textOffset, paint);
			if (daysHasThingList != null && daysHasThingList.contains(day)) {
				paint.setColor(Color.RED);
				canvas.drawCircle(x, y + cellH / 3, cellH / 20, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int col = (int) (event.getX() / (getWidth() / 7f));
			int row = (int) (event.getY() / (getHeight() / 7f)) - 1;
			int day = row * 7 + col - getFirstDayWeek() + 1;
			if (row >= 0 && col < 7 && day >= 1 && day <= getMonthDays()) {
				setSelectYearMonth(mSelYear, mSelMonth, day);
				if (dateClick != null) {
					dateClick.onClickOnDate();
				}
			}
		}
		return true;
	}
}
