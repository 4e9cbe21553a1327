/*
 * Shows a network-timeout notice that closes itself after four seconds through a Timer, or sooner
 * on Back. onDestroy cancels the Timer so the scheduled task does not fire later.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

import java.util.Timer;
import java.util.TimerTask;

public class ShowNetTimeOut extends Activity {

	private Timer time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_base_net_to);
		MyApplication.getInstance().pushActivity(this);
		initData();
	}

	private void initData() {
		time = new Timer();
		TimerTask tk = new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer's background thread, 4000 ms after initData.
				finish();
			}
		};
		time.schedule(tk, 4000);

	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the pending task when the screen closes early, such as on Back.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				this.finish();
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
