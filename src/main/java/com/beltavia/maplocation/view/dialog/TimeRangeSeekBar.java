package com.beltavia.maplocation.view.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 双滑块的整数范围选择条，范围默认 1 到 60（分钟），可用 setRangeValues 改。
 * 拖动任一滑块时回调 OnRangeSeekBarChangeListener，传两个滑块的值。
 */
public class TimeRangeSeekBar<T extends Number> extends View {

	private int absoluteMin = 1, absoluteMax = 60;
	private int selectedMin = 1, selectedMax = 60;
	private boolean draggingMax;
	private OnRangeSeekBarChangeListener<T> listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(TimeRangeSeekBar<?> bar, T minValue, T maxValue);
	}

	public TimeRangeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设置可选范围，左滑块回到最小值，右滑块的值保留（画时限制在范围内） */
	public void setRangeValues(T min, T max) {
		absoluteMin = min.intValue();
		absoluteMax = max.intValue();
		selectedMin = absoluteMin;
		invalidate();
	}

	public void setSelectedMaxValue(T value) {
		selectedMax = value.intValue();
		invalidate();
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	private float thumbRadius() {
		return 12 * getResources().getDisplayMetrics().density;
	}

	private float valueToX(int value) {
		float r = thumbRadius();
		int v = Math.max(absoluteMin, Math.min(absoluteMax, value));
		float ratio = absoluteMax > absoluteMin ? (float) (v - absoluteMin) / (absoluteMax - absoluteMin) : 0;
		return r + ratio * (getWidth() - 2 * r);
	}

	private int xToValue(float x) {
		float r = thumbRadius();
		float ratio = Math.max(0, Math.min(1, (x - r) / (getWidth() - 2 * r)));
		return Math.round(absoluteMin + ratio * (absoluteMax - absoluteMin));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cy = getHeight() / 2f;
		float r = thumbRadius();
		float minX = valueToX(selectedMin);
		float maxX = valueToX(selectedMax);
		paint.setStrokeWidth(r / 3);
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(r, cy, getWidth() - r, cy, paint);
		paint.setColor(Color.rgb(0x2E, 0x9A, 0xFE));
		canvas.drawLine(minX, cy, maxX, cy, paint);
		canvas.drawCircle(minX, cy, r, paint);
		canvas.drawCircle(maxX, cy, r, paint);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 按下时取离得近的滑块，一样近时取右滑块；两滑块重合时按按下位置在哪一侧取，正好按在上面时取还能移动的那个
			float dMin = Math.abs(x - valueToX(selectedMin)), dMax = Math.abs(x - valueToX(selectedMax));
			draggingMax = dMax < dMin || (dMax == dMin && (x != valueToX(selectedMin) ? x > valueToX(selectedMin) : selectedMax < absoluteMax));
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// fall through
		case MotionEvent.ACTION_MOVE:
			int value = xToValue(x);
			int newMin = draggingMax ? selectedMin : Math.min(value, selectedMax);
			int newMax = draggingMax ? Math.max(value, selectedMin) : selectedMax;
			if (newMin != selectedMin || newMax != selectedMax) {
				selectedMin = newMin;
				selectedMax = newMax;
				invalidate();
				if (listener != null) {
					listener.onRangeSeekBarValuesChanged(this, (T) Integer.valueOf(selectedMin), (T) Integer.valueOf(selectedMax));
				}
			}
			break;
		}
		return true;
	}
}
