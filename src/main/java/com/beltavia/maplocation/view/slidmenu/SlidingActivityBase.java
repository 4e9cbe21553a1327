/*
 * Contract for an activity hosting a sliding menu: supplying the view placed behind the content,
 * switching between content and menus, and exposing the SlidingMenu.
 */
package com.beltavia.maplocation.view.slidmenu;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

	public void setBehindContentView(View v, ViewGroup.LayoutParams lp);

	public void setSlidingActionBarEnabled(boolean b);

	public void setBehindContentView(int id);

	public void setBehindContentView(View view);

	public void toggle();

	public void showContent();

	public void showMenu();

	public void showSecondaryMenu();

	public SlidingMenu getSlidingMenu();

}
