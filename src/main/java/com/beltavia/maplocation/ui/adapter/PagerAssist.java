package com.beltavia.maplocation.ui.adapter;

/**
 * Lets a page report, and set, whether initPager has been run.
 */
public interface PagerAssist {
	/**
	 * Initializes the pager.
	 */
	void initPager();

	/**
	 * Whether the pager has been initialized.
	 * 
	 * @return boolean
	 */
	boolean hasInit();

	/**
	 * Sets the initialized flag.
	 */
	void setInit(boolean init);
}
