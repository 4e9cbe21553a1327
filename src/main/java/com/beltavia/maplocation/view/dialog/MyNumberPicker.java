package com.beltavia.maplocation.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * NumberPicker，值变化的回调里传的是 MyNumberPicker
 */
public class MyNumberPicker extends NumberPicker {

	public interface OnValueChangeListener {
		void onValueChange(MyNumberPicker picker, int oldVal, int newVal);
	}

	public MyNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnValueChangedListener(final OnValueChangeListener listener) {
		super.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				listener.onValueChange(MyNumberPicker.this, oldVal, newVal);
			}
		});
	}
}
