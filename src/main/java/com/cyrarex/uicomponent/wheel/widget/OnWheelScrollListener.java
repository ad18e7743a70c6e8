/*
 * Callback pair signalled as a wheel's scrolling starts and as it finishes.
 */
package com.cyrarex.uicomponent.wheel.widget;

public abstract interface OnWheelScrollListener
{
  public abstract void onScrollingStarted(WheelView wheel);

  public abstract void onScrollingFinished(WheelView wheel);
}
