/*
 * Keeps RemainTimesObserver instances in an ArrayList and passes every Notify count to each of
 * them in the order they were added.
 */
package com.cyrarex.mobile.jfbtaskcenter.observer;

import java.util.ArrayList;
import java.util.List;

public class Informer {
	private List<RemainTimesObserver> observers;
	
	public Informer() {
		observers = new ArrayList<RemainTimesObserver>();
	}	
	
	public void addObserver(RemainTimesObserver p_observer) {
		// Duplicates are not filtered, so an observer added twice is notified twice.
		observers.add(p_observer);
	}
	
	public void Notify(int p_times) {
		for(RemainTimesObserver ob : observers)
			ob.updateRemainTimes(p_times);
	}
}
