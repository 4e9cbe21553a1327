/*
 * A horizontal layout that slides its second child (content) right to show its first child (menu)
 * behind it. toggleMenu starts a Scroller and posts MenuRunnable every 16 ms. Each run advances
 * the scroller and shifts the content by the change since the last step, and when the scroll
 * finishes the state settles. The state cycle is HIDDEN, SHOWING, SHOWN, HIDING; toggles made
 * during an animation are ignored. onMeasure sets the margin to a quarter of the width.
 */
package com.beltavia.maplocation.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class MainLayout extends LinearLayout {
	private static final int SLIDING_DURATION = 500;//滚动时长
	private static final int QUERY_INTERVAL=16;//滚动位置刷新间隔

	/**
	 * Static, so it is shared by all instances, and onMeasure recomputes it on every pass.
	 */
	private static int menuRightMargin = 150;//侧滑布局从右到左距离

	private static enum MenuState {
		HIDING, HIDDEN, SHOWING, SHOWN;
	}

	private View menu;
	private View content;
	private MenuState currentMenuState = MenuState.HIDDEN;
	private Scroller menuScroller = new Scroller(getContext(),
			new EaseInInterpolator());//动画效果
	private Runnable menuRunnable = new MenuRunnable();
	private Handler menuHandler = new Handler();
	int prevX = 0;
	boolean isDragging = false;
	int lastDiffX = 0;

	public MainLayout(Context context) {
		super(context);
	}

	public MainLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	int mainLayoutWidth;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mainLayoutWidth=MeasureSpec.getSize(widthMeasureSpec);
		// For example, a width of 1080 gives 1080*10/40 = 270.
		menuRightMargin=mainLayoutWidth*10/40;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Needs at least two children: the menu at index 0 and the content at index 1.
		menu = getChildAt(0);
		content = getChildAt(1);
		content.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onContentTouch(v, event);
			}
		});
		menu.setVisibility(View.GONE);
	}

	/**
	 * Returning false leaves content touches unconsumed; subclasses can override this hook.
	 */
	public boolean onContentTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		 // Layout sizes are reset only when the bounds change; for example, a width of 1080 gives
		 // a menu width of 1080-270 = 810.
		 if (changed) {
			 LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams)content.getLayoutParams();
			 contentLayoutParams.height=getHeight();
			 contentLayoutParams.width=getWidth();
			 LinearLayout.LayoutParams menuLayoutParams = (LinearLayout.LayoutParams)menu.getLayoutParams();
			 menuLayoutParams.height=getHeight();
			 menuLayoutParams.width=getWidth()-menuRightMargin;
		 }
		// The content is placed at contentXOffset, so later layout passes keep its slid position.
		menu.layout(0, 0, right - left - menuRightMargin, bottom - top);

		content.layout(contentXOffset, 0, contentXOffset + right - left,
				bottom - top);
	}

	private int contentXOffset;

	public void toggleMenu() {
		if (currentMenuState == MenuState.HIDING
				|| currentMenuState == MenuState.SHOWING) {
			return;
		}

		switch (currentMenuState) {
		case HIDDEN:
			currentMenuState = MenuState.SHOWING;
			
			menu.setVisibility(View.VISIBLE);
			// Scrolls from 0 to the menu width, for example 810, so the content ends with its left
			// edge where the menu ends.
			menuScroller.startScroll(0, 0, menu.getLayoutParams().width, 0,
					SLIDING_DURATION);
			break;
		case SHOWN:
			currentMenuState = MenuState.HIDING;
			// Scrolls from the current offset back to 0.
			menuScroller.startScroll(contentXOffset, 0, -contentXOffset, 0,
					SLIDING_DURATION);
			break;
		default:
			break;
		}
		// Starts the polling loop that MenuRunnable keeps going until the scroll finishes.
		menuHandler.postDelayed(menuRunnable, QUERY_INTERVAL);

		invalidate();
	}

	private void adjustContentPosition(boolean isScrolling) {
		int scrollerXOffset = menuScroller.getCurrX();

		// offsetLeftAndRight takes a change, not a position; for example, going from 400 to 520
		// moves the content by 120.
		content.offsetLeftAndRight(scrollerXOffset - contentXOffset);

		contentXOffset = scrollerXOffset;
		invalidate();

		if (isScrolling) {
			menuHandler.postDelayed(menuRunnable, QUERY_INTERVAL);
		} else {
			onMenuSlidingComplete();
		}
	}

	private void onMenuSlidingComplete() {
		switch (currentMenuState) {
		case HIDING:
			currentMenuState = MenuState.HIDDEN;
			
			menu.setVisibility(View.GONE);
			break;
		case SHOWING:
			currentMenuState = MenuState.SHOWN;
			break;
		default:
			break;
		}
	}

	protected class EaseInInterpolator implements Interpolator {
		@Override
		public float getInterpolation(float t) {
			// (t-1)^5+1 maps 0 to 0 and 1 to 1 and rises steeply first: t=0.5 gives 1-1/32 =
			// 0.96875.
			return (float) Math.pow(t - 1, 5) + 1;
		}
	}

	protected class MenuRunnable implements Runnable {
		@Override
		public void run() {
			// computeScrollOffset updates getCurrX and returns false once the scroll is done,
			// which ends the polling.
			boolean isScrolling = menuScroller.computeScrollOffset();
			adjustContentPosition(isScrolling);
		}

	}

	public boolean isMenuShown() {
		return currentMenuState == MenuState.SHOWN;
	}
}
