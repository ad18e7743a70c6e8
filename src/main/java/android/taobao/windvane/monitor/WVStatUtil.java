/*
 * Collects usage counters in memory, folds them into a private SharedPreferences file, and uploads
 * the stored totals at intervals. updateCounter adds to the in-memory map. flushData moves four
 * known counters into the stored totals and marks when the accumulation window started.
 * uploadData, on a pool thread, reads those totals, clears the file once the window has expired,
 * and sends them over a synchronous HTTP request. Every public entry returns early when
 * WVServerConfig.STATISTICS is off, and the class lock guards both the map and the read-then-clear
 * step.
 */
package android.taobao.windvane.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.connect.HttpConnector;
import android.taobao.windvane.connect.HttpRequest;
import android.taobao.windvane.connect.api.ApiUrlManager;
import android.taobao.windvane.debug.DebugToolsHelper;
import android.taobao.windvane.thread.WVThreadPool;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class WVStatUtil {
	private static final String NAME_STAT = "WVStat";
	/**
	 * Accessed only under the class lock; only the four KEY_ counters are ever flushed, so other
	 * keys stay in memory.
	 */
	private static Map<String, AtomicLong> counter = new HashMap<String, AtomicLong>();
	private static final long UPLOAD_INTERVAL = TimeUnit.HOURS.toMillis(12);
	public static final String KEY_CACHE_SIZE = "WVCacheSize";
	public static final String KEY_COUNT = "WVCount";
	public static final String KEY_SIZE = "WVSize";
	private static final String KEY_TIME = "WVTime";
	public static final String KEY_PLUGIN_TIMES = "WVPluginTimes";
	
	public static synchronized void flushData(){
		if (!WVServerConfig.STATISTICS) {
			return;
		}
		
		// put returns the old counter, or null before any update, which the sums below treat as
		// zero; anything added after this swap goes to the next flush.
		AtomicLong cnt = counter.put(KEY_COUNT, new AtomicLong(0));
		AtomicLong size = counter.put(KEY_SIZE, new AtomicLong(0));
		AtomicLong cacheSize = counter.put(KEY_CACHE_SIZE, new AtomicLong(0));
		AtomicLong hitPlugin = counter.put(KEY_PLUGIN_TIMES, new AtomicLong(0));
		
		SharedPreferences preferences = GlobalConfig.context.getSharedPreferences(NAME_STAT, Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// If a stored value has another type, the remaining puts are skipped but the editor is
		// still saved.
		try {
			long cmpTime = preferences.getLong(KEY_TIME, 0);
			// Written only when absent, so it marks the start of the window; clearData removes it
			// so the next flush starts a new one.
			if (cmpTime <= 0) {
				editor.putLong(KEY_TIME, System.currentTimeMillis());
			}
			// 刷 count
			long cntPre = preferences.getLong(KEY_COUNT, 0);
			long newCount = (cnt == null ? 0 : cnt.get()) + cntPre;
			editor.putLong(KEY_COUNT, newCount);
			// 刷 size
			long sizePre = preferences.getLong(KEY_SIZE, 0);
			long newSize = (size == null ? 0 : size.get()) + sizePre;
			editor.putLong(KEY_SIZE, newSize);
			// 刷 cacheSize
			long cacheSizePre = preferences.getLong(KEY_CACHE_SIZE, 0);
			long newCacheSize = (cacheSize == null ? 0 : cacheSize.get())
					+ cacheSizePre;
			editor.putLong(KEY_CACHE_SIZE, newCacheSize);
			// 刷 hitPlugin
			long hitPluginPre = preferences.getLong(KEY_PLUGIN_TIMES, 0);
			long newHitPlugin = (hitPlugin == null ? 0 : hitPlugin.get())
					+ hitPluginPre;
			editor.putLong(KEY_PLUGIN_TIMES, newHitPlugin);
		} catch (ClassCastException e) {
		}
		// apply writes asynchronously on API 9 and later; older versions fall back to the blocking
		// commit.
		if (Build.VERSION.SDK_INT > 8) {
			editor.apply();
		} else {
			editor.commit();
		}
	}
	
	public static void uploadData(){
		
		if (!WVServerConfig.STATISTICS) {
			return;
		}
		
		// 上传数据
    	WVThreadPool.getInstance().execute(new Runnable() {
            public void run() {
            	WVStatData data;
            	synchronized (WVStatUtil.class) {
            		data = getData();
            		// Returning here releases the lock without clearing; data is null only when
            		// statistics are off.
            		if (data==null || !needUpload(data.getTime())) {
						return;
					}
            		
            		// Totals are cleared before the request, so a failed request does not restore
            		// them.
            		clearData();
            	}
            	// The network call runs outside the lock, so counter updates never wait on it.
            	String url = ApiUrlManager.getStatUrl(data);
            	HttpRequest httpRequest = new HttpRequest(url);
                HttpConnector httpConnector = new HttpConnector();
                httpConnector.syncConnect(httpRequest);
            }
    	});
	}
	
	/**
	 * 读取已刷入sharedPreference的统计数据
	 */
	public static WVStatData getData(){
		
		if (!WVServerConfig.STATISTICS) {
			return null;
		}
		
		SharedPreferences preferences = GlobalConfig.context.getSharedPreferences(NAME_STAT, Context.MODE_PRIVATE);
		
        WVStatData data = new WVStatData();
        try {
			// A ClassCastException leaves the later fields at their defaults.
			data.setTotalCount(preferences.getLong(KEY_COUNT, 0));
			data.setTotalSize(preferences.getLong(KEY_SIZE, 0));
			data.setTotalCacheSize(preferences.getLong(KEY_CACHE_SIZE, 0));
			data.setHitPluginTimes(preferences.getLong(KEY_PLUGIN_TIMES, 0));
			data.setTime(preferences.getLong(KEY_TIME, 0));
		} catch (ClassCastException e) {
		}
        
        return data;
	}
	

	/**
	 * With the default 12 hours (43,200,000 ms), data stamped 13 hours ago uploads; a stamp of 0
	 * or one in the future (negative interval) also triggers upload.
	 */
	private static boolean needUpload(long time){
		long upload_interval = UPLOAD_INTERVAL;
		if (DebugToolsHelper.DEBUG) {
			upload_interval = TimeUnit.MINUTES.toMillis(5);
		}
		long interval = System.currentTimeMillis()-time;
		return interval>upload_interval || interval<0;
	}
	
	private static void clearData(){
		SharedPreferences preferences = GlobalConfig.context.getSharedPreferences(NAME_STAT, Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Removes the time stamp as well, and commit writes before the lock is released.
		editor.clear();
		editor.commit();
	}

	public static synchronized void updateCounter(String key, long value){
		if (!WVServerConfig.STATISTICS) {
			return;
		}
		
		// A new key starts at the given value; an existing one is increased by it.
		AtomicLong cnt = counter.get(key);
		if (cnt != null) {
			cnt.addAndGet(value);
		}else {
			counter.put(key, new AtomicLong(value));
		}
	}
}
