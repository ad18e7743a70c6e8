package com.syvedor.baseline;

import java.util.HashMap;
import java.util.Map;

/**
 * Start times of custom events by name, kept per thread: an event's start and end are measured on
 * the thread that started it. get answers 0 for a name with no recorded start.
 */
public class CustomThreadLocal {

	private final ThreadLocal<Map<String, Long>> times = new ThreadLocal<Map<String, Long>>() {
		@Override
		protected Map<String, Long> initialValue() {
			return new HashMap<String, Long>();
		}
	};

	public void set(String eventName, long time) {
		times.get().put(eventName, time);
	}

	public long get(String eventName) {
		Long time = times.get().get(eventName);
		return time == null ? 0 : time;
	}

	public void remove(String eventName) {
		times.get().remove(eventName);
	}
}
