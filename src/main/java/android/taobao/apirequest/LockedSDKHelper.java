/*
 * Throttles API calls for a fixed window of 10000 ms, keyed by "api:version" (or the "apis" value
 * of bigPipe URLs) parsed from the request URL. locked() stamps each key with the given time.
 * checkIsLocked() reports whether any key of a URL is still inside the window and drops expired
 * entries it meets. parseUrl() memoises the keys per URL string in a weak cache. TaskImpl removes
 * one entry by key when its call() runs.
 */
package android.taobao.apirequest;

import android.net.Uri;
import android.taobao.util.TaoLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 限流SDKHelper
 *
 */

public class LockedSDKHelper {

	/**
	 * Keyed by the full URL string; because it is a WeakHashMap, an entry can vanish once the key
	 * string is no longer strongly referenced, and parseUrl then rebuilds it.
	 */
	static WeakHashMap<String, ArrayList<String>> cacheTable = new WeakHashMap<String, ArrayList<String>>(10);

	/**
	 * Maps each throttle key to the entity holding the time of its last lock.
	 */
	public static Hashtable<String, LockedEntity> lockedHashtable = new Hashtable<String, LockedEntity>();

	private static final String TAG = "LockedSDKHelper";

	/**
	 * Uses the absolute difference, so a nowT earlier than the lock time also counts by distance.
	 * Example: locked at 1000, a check at 9000 gives 8000 < 10000 and returns true, while a check
	 * at 12000 gives 11000, removes the entry and keeps scanning. The loop stops at the first
	 * active key, so expired keys after it stay in the table.
	 */
	public static boolean checkIsLocked(String fullURL, long nowT) {

		boolean resultBoolean = false;

		List<String> apiList = parseUrl(fullURL);
		if (apiList != null) {
			for (int i = 0; i < apiList.size(); i++) {
				LockedEntity lockedEntity = lockedHashtable.get(apiList.get(i));
				if (lockedEntity != null) { // 找到了
					long dealTime = Math.abs(nowT - lockedEntity.lockedTime);
					if (dealTime < getLockedTimes()) { // 在限流时间之内
						resultBoolean = true;
						break;
					} else {
						lockedHashtable.remove(apiList.get(i));
					}
				}
			}
		}
		TaoLog.Logi(TAG, "isLocked:" + resultBoolean);
		return resultBoolean;
	}

	/**
	 * Reuses an existing entity, so locking again restarts the window from nowT.
	 */
	public static void locked(String fullURL, long nowT) {
		List<String> apiList = parseUrl(fullURL);
		if (apiList != null) {
			for (int i = 0; i < apiList.size(); i++) {
				String apiName = apiList.get(i);
				LockedEntity lockedEntity = lockedHashtable.get(apiName);
				if (lockedEntity == null) {
					lockedEntity = new LockedEntity(apiName);
				}
				lockedEntity.lockedTime = nowT;
				lockedHashtable.put(apiName, lockedEntity);
				TaoLog.Logd(TAG, "api:v=" + apiName + "被限流" + getLockedTimes() / 1000 + "秒");
			}
		}

	}

	/**
	 * fullURL must be non-null: parseUrl returns null for a null URL, and size() would then throw
	 * NullPointerException.
	 */
	private static void unLocked(String fullURL) {
		List<String> apiList = parseUrl(fullURL);
		for (int i = 0; i < apiList.size(); i++) {
			lockedHashtable.remove(apiList.get(i));
		}
	}

	/**
	 * Window length in milliseconds; locked() divides it by 1000 for its log message.
	 */
	private static long getLockedTimes() {
		return 10000;
	}

	/**
	 * Returns null for a null URL. Otherwise it returns the cached list instance, so callers must
	 * not modify it. A URL without an api parameter (apis for a bigPipe URL) yields an empty list, which is cached too.
	 */
	public static List<String> parseUrl(String fullURL) {
		ArrayList<String> apiList = null;
		if (fullURL != null) {
			apiList = cacheTable.get(fullURL);
			if (apiList != null) {
				TaoLog.Logi(TAG, "cache");
			} else {
				apiList = new ArrayList<String>();
				// The "bigPipe" test matches the text anywhere in the URL, path or query.
				if (fullURL.indexOf("bigPipe") != -1) {
					String apis = Uri.parse(fullURL).getQueryParameter("apis");
					if (apis != null) {
						apiList.add(apis);
					}
				} else {
					// Key format example: api "a.b" with v "1.0" gives "a.b:1.0"; without v it is
					// just "a.b"; a v without an api adds nothing.
					String api = Uri.parse(fullURL).getQueryParameter("api");
					String v = Uri.parse(fullURL).getQueryParameter("v");
					if (api != null) {
						api += v != null ? ":" + v : "";
					}
					if (api != null) {
						apiList.add(api);
					}
				}
				if (apiList != null) {
					cacheTable.put(fullURL, apiList);
				}
			}
			TaoLog.Logi(TAG, "api:v=" + apiList);
		}
		return apiList;
	}

	/**
	 * key repeats the table key so TaskImpl can remove the entry from the entity alone.
	 */
	static class LockedEntity {
		String key;
		long lockedTime;

		public LockedEntity(String k) {
			key = k;
		}
	}

	static class TaskImpl extends TaskWrapper {
		private long lockedTime;

		public TaskImpl(Object id, long lockedTime) {
			super(id);
			this.lockedTime = lockedTime;
		}

		/**
		 * Removes the entity's key whatever the elapsed time; id values that are not a
		 * LockedEntity are ignored.
		 */
		@Override
		public boolean call() {
			if (id != null && (id instanceof LockedEntity)) {
				LockedEntity entity = (LockedEntity) id;
				lockedHashtable.remove(entity.key);
				TaoLog.Logd(TAG, "api:v=" + entity.key + "解除限流");
			}
			return false;
		}
	}
}
