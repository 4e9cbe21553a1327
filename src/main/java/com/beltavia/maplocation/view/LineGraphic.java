package com.beltavia.maplocation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 折线图：纵轴 0 到 maxValue，每 averageValue 一条横线；横轴为标签，点依次连线
 */
public class LineGraphic extends View {

	private ArrayList<Double> yList = new ArrayList<Double>();
	private ArrayList<String> xList = new ArrayList<String>();
	private int maxValue = 1;
	private int averageValue = 1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineGraphic(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(ArrayList<Double> yList, ArrayList<String> xRawDatas, int maxValue, int averageValue) {
		// 复制一份，调用者之后清空重填自己的列表不影响绘制
		this.yList = new ArrayList<Double>(yList);
		this.xList = new ArrayList<String>(xRawDatas);
		this.maxValue = maxValue > 0 ? maxValue : 1;
		this.averageValue = averageValue > 0 ? averageValue : 1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float textSize = 12 * getResources().getDisplayMetrics().density;
		paint.setTextSize(textSize);
		float left = textSize * 3;
		float top = textSize;
		float right = getWidth() - textSize;
		float bottom = getHeight() - textSize * 2;
		float height = bottom - top;
		// 横线和纵轴刻度
		paint.setColor(Color.LTGRAY);
		paint.setStrokeWidth(1);
		paint.setTextAlign(Paint.Align.RIGHT);
		for (int v = 0; v <= maxValue; v += averageValue) {
			float y = bottom - height * v / maxValue;
			canvas.drawLine(left, y, right, y, paint);
			canvas.drawText(String.valueOf(v), left - textSize / 2, y + textSize / 3, paint);
		}
		int count = Math.max(yList.size(), xList.size());
		if (count == 0) {
			return;
		}
		float stepX = count > 1 ? (right - left) / (count - 1) : 0;
		// 横轴标签
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < xList.size(); i++) {
			canvas.drawText(xList.get(i), left + stepX * i, bottom + textSize * 1.5f, paint);
		}
		// 折线和点
		paint.setColor(Color.rgb(0xFF, 0x8C, 0x00));
		paint.setStrokeWidth(3);
		float lastX = 0, lastY = 0;
		for (int i = 0; i < yList.size(); i++) {
			float x = left + stepX * i;
			float y = (float) (bottom - height * yList.get(i) / maxValue);
			if (i > 0) {
				canvas.drawLine(lastX, lastY, x, y, paint);
			}
			canvas.drawCircle(x, y, 4, paint);
			lastX = x;
			lastY = y;
		}
	}
}
