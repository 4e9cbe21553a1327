/*
 * Declares a single no-argument callback, onbackForward, for implementers to handle.
 */
package com.beltavia.maplocation.ui.activity;

/**
 * fragment返回事件监听
 */
public interface FragmentBackListener {

	void onbackForward();
}
