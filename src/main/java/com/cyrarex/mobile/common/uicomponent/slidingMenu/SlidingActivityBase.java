/*
 * Declares what a host activity offers for a sliding menu: setting the view behind the content,
 * reaching the SlidingMenu, and opening, closing or toggling the primary and secondary menus.
 */
package com.cyrarex.mobile.common.uicomponent.slidingMenu;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

	public void setBehindContentView(View view);
	public void setBehindContentView(View view, android.view.ViewGroup.LayoutParams layoutParams);
	public void setBehindContentView(int layoutResID);
	public SlidingMenu getSlidingMenu();
	public void toggle();
	public void showContent();
	public void showMenu();
	public void showSecondaryMenu();
	public void setSlidingActionBarEnabled(boolean b);

}
