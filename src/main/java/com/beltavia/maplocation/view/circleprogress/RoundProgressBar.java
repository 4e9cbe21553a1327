package com.beltavia.maplocation.view.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环，从顶部顺时针画 progress/max 的弧，中间写 progress/max
 */
public class RoundProgressBar extends View {

	private int max = 100;
	private int progress;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		float ringWidth = size / 12;
		float radius = size / 2 - ringWidth;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, radius, paint);
		if (max > 0) {
			paint.setColor(Color.rgb(0xFF, 0xA5, 0x00));
			float sweep = 360f * Math.min(progress, max) / max;
			canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), -90, sweep, false, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(radius / 2.5f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(progress + "/" + max, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
