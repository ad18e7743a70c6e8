/*
 * Callback that Informer.Notify invokes with the current remaining-times count.
 */
package com.cyrarex.mobile.jfbtaskcenter.observer;

public interface RemainTimesObserver {
	public void updateRemainTimes(int p_times);
}
