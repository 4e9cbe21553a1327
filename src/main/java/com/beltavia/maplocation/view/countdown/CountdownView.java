package com.beltavia.maplocation.view.countdown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

/**
 * 倒计时：start(毫秒) 后每秒刷新，画出剩余的 时:分:秒（不足一小时为 分:秒），stop 停在当前值
 */
public class CountdownView extends View {

	private long remainTime;
	private CountDownTimer timer;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void start(long millisecond) {
		stop();
		remainTime = millisecond;
		invalidate();
		timer = new CountDownTimer(millisecond, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				remainTime = millisUntilFinished;
				invalidate();
			}

			@Override
			public void onFinish() {
				remainTime = 0;
				invalidate();
			}
		};
		timer.start();
	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 向上取整到秒，刚开始时显示完整的时长
		long seconds = (remainTime + 999) / 1000;
		long h = seconds / 3600;
		String text = (h > 0 ? h + ":" : "") + String.format("%02d:%02d", seconds % 3600 / 60, seconds % 60);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(40 * getResources().getDisplayMetrics().density);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
