/*
 * Callback told which item index was clicked on a given wheel.
 */
package com.cyrarex.uicomponent.wheel.widget;

public interface OnWheelClickedListener {

	 void onItemClicked(WheelView wheel, int itemIndex);
}
