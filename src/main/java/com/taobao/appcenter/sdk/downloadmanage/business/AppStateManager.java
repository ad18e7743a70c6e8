/*
 * Process-wide registry that keeps the latest status per apkId and broadcasts each change to
 * registered listeners. changeStatus stores the value and then notifies, either on the calling
 * thread or, when a Handler is given, on that handler's thread. The status map and the listener
 * list are guarded by separate locks.
 */
package com.taobao.appcenter.sdk.downloadmanage.business;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppStateManager {
	private Map<Long, Integer> statusMap = new HashMap<Long, Integer>();
	private List<AppStateChangeListener> listenerList = new ArrayList<AppStateChangeListener>();
	private static AppStateManager instance;
	
	
	/**
	 * Lazily created singleton; the synchronized method makes sure only one instance is ever
	 * built.
	 */
	public static synchronized AppStateManager getInstance(){
		if (instance == null) {
			instance = new AppStateManager();
		}
		return instance;
	}
	
	public void changeStatus(final long apkId, final int status){
		// These overloads use errorCode 0 and a null message and notify listeners on the caller's
		// thread.
		changeStatus(apkId, status, 0, null, null);
	}
	
	public void changeStatus(final long apkId, final int status, final int errorCode, final String errorMsg){
		changeStatus(apkId, status, errorCode, errorMsg, null);
	} 

	public void changeStatus(final long apkId, final int status, final int errorCode, final String errorMsg, Handler handler){
		synchronized (statusMap) {
			statusMap.put(apkId, status);
			
			if (handler != null) {
				// With a handler the map is updated at once but listeners run later, so getStatus
				// can show the new status before they are told.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						notifyStatusChange(apkId, status, errorCode, errorMsg);
					}
				});
			}else {
				// Without a handler, listeners run on the caller's thread while the statusMap lock
				// is still held.
				notifyStatusChange(apkId, status, errorCode, errorMsg);
			}
		}
	}
	
	public int getStatus(long apkId){
		// An apkId that was never set reports status 0.
		int status = 0;
		Integer state;
		synchronized (statusMap) {
			state = statusMap.get(apkId);
		}
		if (state != null) {
			status = state;
		}
		return status;
	}
	
	private void notifyStatusChange(long apkId, int status, int errorCode, String errorMsg) {
		synchronized (listenerList) {
			// Iterates over a copy, so a listener can unregister itself during its callback
			// without a ConcurrentModificationException.
			for (AppStateChangeListener listener : new ArrayList<AppStateChangeListener>(listenerList)) {
				listener.onStatusChange(apkId, status, errorCode, errorMsg);
			}			
		}
	}
	
	public void registerAppStateChangeListener(AppStateChangeListener listener){
		synchronized (listenerList) {
			// A listener that is already registered, by equals, is not added again, so it is
			// called only once per change.
			if(!listenerList.contains(listener)){
				listenerList.add(listener);
			}
		}
	}
	
	public void unregisterAppStateChangeListener(AppStateChangeListener listener){
		synchronized (listenerList) {
			listenerList.remove(listener);
		}
	}

}
