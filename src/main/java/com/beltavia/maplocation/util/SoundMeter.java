package com.beltavia.maplocation.util;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.IOException;

/**
 * 录音（语音留言），录到SD卡根目录下的 name 文件，并可读取当前音量
 */
public class SoundMeter {

	private MediaRecorder mRecorder;

	public void start(String name) {
		if (mRecorder != null) {
			return;
		}
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setOutputFile(Environment.getExternalStorageDirectory() + "/" + name);
		try {
			mRecorder.prepare();
			mRecorder.start();
		} catch (IOException e) {
			e.printStackTrace();
			mRecorder.release();
			mRecorder = null;
		}
	}

	public void stop() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} finally {
				mRecorder.release();
				mRecorder = null;
			}
		}
	}

	/**
	 * 上次调用以来的最大振幅，未在录音时为0
	 */
	public int getAmplitude() {
		return mRecorder != null ? mRecorder.getMaxAmplitude() : 0;
	}
}
