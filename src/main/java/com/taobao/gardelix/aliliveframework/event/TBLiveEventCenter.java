/*
 * Lazily created singleton that fans string-keyed events out to registered observers:
 * notifyObserver calls onEvent only on observers whose observeEvents list contains the posted
 * name. Registration, removal and dispatch all lock on the class object. Removing the last
 * observer clears the list and drops the singleton, so the next getInstance builds a fresh center.
 */
package com.taobao.gardelix.aliliveframework.event;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

public class TBLiveEventCenter implements IEventCenter {
    public static transient volatile IpChange $ipChange;
private static final String TAG = "TBLiveEventCenter";
	private static TBLiveEventCenter sIntance;

	private ArrayList<IEventObserver> mObservers;
	private TBLiveEventCenter() {
		mObservers = new ArrayList<IEventObserver>();
	}
	
	public static TBLiveEventCenter getInstance() {
        IpChange ipChange= $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return(TBLiveEventCenter)ipChange.ipc$dispatch("getInstance.()Lcom/taobao/gardelix/aliliveframework/event/TBLiveEventCenter;",new Object[0]);
        }
		if(sIntance == null) {
			synchronized(TBLiveEventCenter.class) {
				// Checked again inside the lock so that two threads racing past the first check
				// still construct only one center.
				if(sIntance == null) {
					sIntance = new TBLiveEventCenter();
				}
			}
		}
		return sIntance;
	}
	
	@Override
	public void registerObserver(IEventObserver listener) {
        IpChange ipChange= $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("registerObserver.(Lcom/taobao/gardelix/aliliveframework/event/IEventObserver;)V",new Object[]{this,listener});
            return;
        }
		synchronized(TBLiveEventCenter.class) {
			// Null and duplicate listeners are ignored, so each listener appears at most once.
			if(listener == null || mObservers.contains(listener)) {
				return;
			}
			mObservers.add(listener);
		}
	}

	@Override
	public void unregisterObserver(IEventObserver listener) {
        IpChange ipChange= $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("unregisterObserver.(Lcom/taobao/gardelix/aliliveframework/event/IEventObserver;)V",new Object[]{this,listener});
            return;
        }
		synchronized(TBLiveEventCenter.class) {
			if(listener == null || !mObservers.contains(listener)) {
				return;
			}
			
			mObservers.remove(listener);
			// Emptying the list tears down the singleton; destroy runs while the class lock is
			// still held.
			if(mObservers.isEmpty()) {
				destroy();
			}
		}
	}


    @Override
    public void notifyObserver(String event, Object data) {
        IpChange ipChange= $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("notifyObserver.(Ljava/lang/String;Ljava/lang/Object;)V",new Object[]{this,event,data});
            return;
        }
		synchronized(TBLiveEventCenter.class) {
			// Iterates over a snapshot so that an observer registering or unregistering during
			// onEvent does not disturb the loop; the lock is reentrant, so such calls from the
			// same thread go through.
			ArrayList<IEventObserver> observers = new ArrayList<IEventObserver>(mObservers);
			for(int i = 0; i < observers.size(); ++i) {
				IEventObserver observer = observers.get(i);
				// Observers removed earlier in this same pass are skipped even though they are
				// still in the snapshot.
				if(!mObservers.contains(observer)) {
					continue;
				}
				String [] events = observer.observeEvents();
				if(events != null && events.length > 0) {
				    for (String item : events){
                        // Matching is exact string equality, and the break delivers an event once
                        // even if one observer lists it twice.
                        if(event.equals(item)) {
                            observer.onEvent(event, data);
                            break;
                        }
                    }
                }
			}
		}
	}

	private void destroy() {
        IpChange ipChange= $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("destroy.()V",new Object[]{this});
            return;
        }
		if(mObservers != null) {
			mObservers.clear();
		}
		
		sIntance = null;
    }
    
    public void postEvent(String event){
        IpChange ipChange= $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("postEvent.(Ljava/lang/String;)V",new Object[]{this,event});
            return;
        }
        // Routes through the two-argument form with null data.
        postEvent(event,null);
    }
    
    public void postEvent(String event, Object data){
        IpChange ipChange= $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("postEvent.(Ljava/lang/String;Ljava/lang/Object;)V",new Object[]{this,event,data});
            return;
        }
        notifyObserver(event, data);
    }
}
