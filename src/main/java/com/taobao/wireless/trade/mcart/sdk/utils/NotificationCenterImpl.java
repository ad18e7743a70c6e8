/*
 * Keeps one Observable channel per notification name in a process-wide singleton. Observers are
 * added and removed under a name, and a post finds that name's channel and notifies its observers
 * on the posting thread.
 */
package com.taobao.wireless.trade.mcart.sdk.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/** Named notifications inside the process: observers of a name get what is posted under it. */
public class NotificationCenterImpl {
	private static final NotificationCenterImpl INSTANCE = new NotificationCenterImpl();

	private final Map<String, Channel> channels = new HashMap<String, Channel>();

	public static NotificationCenterImpl getInstance() {
		return INSTANCE;
	}

	public synchronized void addObserver(String name, Observer observer) {
		Channel channel = channels.get(name);
		// A channel is created when its name gets its first observer. It stays in the map after
		// all its observers are removed.
		if (channel == null) {
			channel = new Channel();
			channels.put(name, channel);
		}
		channel.addObserver(observer);
	}

	public synchronized void removeObserver(String name, Observer observer) {
		Channel channel = channels.get(name);
		if (channel != null) {
			channel.deleteObserver(observer);
		}
	}

	public void postNotification(String name, Object data) {
		Channel channel;
		// Only the map lookup holds the center's lock; observers are notified outside it.
		synchronized (this) {
			channel = channels.get(name);
		}
		if (channel != null) {
			channel.post(data);
		}
	}

	private static class Channel extends Observable {
		void post(Object data) {
			// Observable notifies no one unless it has been marked as changed, so each post marks
			// it first.
			setChanged();
			notifyObservers(data);
		}
	}
}
