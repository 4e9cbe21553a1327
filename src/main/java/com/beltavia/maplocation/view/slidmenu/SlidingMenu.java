package com.beltavia.maplocation.view.slidmenu;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 侧滑菜单的容器，SlidingActivityBase.getSlidingMenu 返回它
 */
public class SlidingMenu extends RelativeLayout {

	public SlidingMenu(Context context) {
		super(context);
	}
}
