/*
 * Callback for passing an int value back from a dialog.
 */
package com.beltavia.maplocation.view.dialog;

public interface IChange {
	public void setChange(int value);
	public void change(int value);
}
