/*
 * Keeps a list of DBUpdateObserver callbacks and calls dbUpdate on each, in registration order,
 * when Notify runs; removing one observer also drops every other registered observer whose class
 * has the same simple name.
 */
package com.cyrarex.mobile.msgcenter.observer;

import java.util.ArrayList;
import java.util.List;

public class DBUpdateInformer
{
	private List<DBUpdateObserver> observers = new ArrayList<DBUpdateObserver>();
	public List<DBUpdateObserver> getObservers()
	{
		// Returns the live list, so a caller's changes alter who gets notified.
		return observers;
	}
	public void addObserver(DBUpdateObserver observer)
	{
		observers.add(observer);
	}
	
	public void removeObserver(DBUpdateObserver observer)
	{
		observers.remove(observer);
		String removeClassName=observer.getClass().getSimpleName();
		String needRemoveClassName;
		try{
			// Stepping i back after a removal keeps the element that shifted into slot i from
			// being skipped.
			for(int i=0;i<observers.size();i++)
			{
				DBUpdateObserver sameObserver= observers.get(i);
		        needRemoveClassName=sameObserver.getClass().getSimpleName();
		       if(removeClassName.equals(needRemoveClassName)){
		    	   observers.remove(i);
		    	   i--;
		       }
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void Notify()
	{
		
		for(DBUpdateObserver observer : observers)
		{
			observer.dbUpdate();
		}
	}
	
}
