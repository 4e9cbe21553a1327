/*
 * Static helpers: playAnim installs an AnimationDrawable as an ImageView's background and plays
 * it, and send schedules a task on a new Timer 6000 ms later.
 */
package com.beltavia.maplocation.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class AnimUtils {
 
	static Context context;

	public AnimUtils(Context cxt) {
		super();
		// The field is static, so each new instance replaces the Context for all callers.
		AnimUtils.context = cxt;
	}
	
	public static void playAnim(ImageView viewGroup,
			AnimationDrawable animView) {
        viewGroup.clearAnimation();
		// 设置播放动画的底色
		viewGroup.setBackgroundDrawable(animView);
		// Stopping first lets start() run again from the first frame, since start does nothing
		// while the animation is already running.
		if (animView.isRunning()) {
			animView.stop();
		}
		// 开始执行动画
		animView.start();

	}
	
	/**
	 * time.schedule(tk, 6000)中第二个参数是延时运行线程的时间，单位是毫秒
	 */
	
	public static void send() {
		Timer time = new Timer();
		TimerTask tk = new TimerTask() {
			@Override
			public void run() {
			}
		};
		time.schedule(tk, 6000);
	}
	
}
