/*
 * Callback handed the wheel plus its previous and new value when the value changes.
 */
package com.cyrarex.uicomponent.wheel.widget;

public interface OnWheelChangedListener {

	 void onChanged(WheelView wheel, int oldValue, int newValue);
}
