/*
 * In-memory store of results keyed by string, guarded by the instance lock; each put replaces any
 * earlier entry under that key and stamps it with an expiry on the monotonic clock.
 */
package android.taobao.apirequest;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口结果的内存缓存：按缓存键保存解析后的结果及其有效期（秒）。
 */
public class ApiCache {

	private static final ApiCache instance = new ApiCache();

	static class Entry {
		ApiResult result;
		int cachePolicy;
		int storagePolicy;
		long expireAt;
	}

	private final Map<String, Entry> mEntries = new HashMap<String, Entry>();

	public static ApiCache getInstance() {
		return instance;
	}

	public synchronized void setCacheData(String key, ApiResult result, int cachePolicy, int storagePolicy,
			int expireSeconds) {
		if (key == null || result == null) {
			return;
		}
		Entry entry = new Entry();
		entry.result = result;
		entry.cachePolicy = cachePolicy;
		entry.storagePolicy = storagePolicy;
		// Example: 60 seconds at elapsedRealtime 5000 ms gives expireAt 65000; this clock keeps
		// counting in deep sleep and ignores wall-clock changes.
		entry.expireAt = SystemClock.elapsedRealtime() + expireSeconds * 1000L;
		mEntries.put(key, entry);
	}
}
