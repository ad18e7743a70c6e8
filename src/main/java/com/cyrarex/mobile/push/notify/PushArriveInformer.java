/*
 * Keeps listeners in lists keyed by category id and delivers each push to a single list,
 * preferring the top category's listeners over the sub-category's.
 */
package com.cyrarex.mobile.push.notify;

import com.cyrarex.mobile.push.data.MsgCenterNotifyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushArriveInformer {

	protected Map<String, List<MsgCenterPushArriveObserver>> observers;
	public PushArriveInformer() {
		observers = new HashMap<String, List<MsgCenterPushArriveObserver>>();
	}

	/**
	 * 添加监听器
	 */
	public void addObserver(String targetId, MsgCenterPushArriveObserver delegate) {
		// The same delegate can be added twice, and it is then called twice per push.
		if (observers.containsKey(targetId)) {
			observers.get(targetId).add(delegate);
		} else {
			List<MsgCenterPushArriveObserver> list = new ArrayList<MsgCenterPushArriveObserver>();
			list.add(delegate);
			observers.put(targetId, list);
		}
	}

	/**
	 * 移除监听器
	 */
	public void removeObserver(String category, MsgCenterPushArriveObserver delegate) {
		// Removes one occurrence; an emptied list stays in the map.
		if (observers.containsKey(category)) {
			observers.get(category).remove(delegate);
		}
	}
	
	public void Notify(MsgCenterNotifyInfo msgInfoDO){
		String bigTopCatId = msgInfoDO.getMsgCenterInfo().getTopCategoryId();
		String smallCatId = msgInfoDO.getMsgCenterInfo().getCategoryId();
		// A top-category key wins even if its list is empty, so sub-category listeners are reached
		// only when no top-category key was ever registered.
		if(observers.containsKey(bigTopCatId)){
			List<MsgCenterPushArriveObserver> subObserverList = observers.get(bigTopCatId);
			for(MsgCenterPushArriveObserver observer : subObserverList){
				observer.pushArrive(msgInfoDO);
			}
		}else if(observers.containsKey(smallCatId)){
			List<MsgCenterPushArriveObserver> subObserverList = observers.get(smallCatId);
			for(MsgCenterPushArriveObserver observer : subObserverList){
				observer.pushArrive(msgInfoDO);
			}
		}
	}
	
}
