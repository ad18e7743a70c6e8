/*
 * Caches API answers as strings in two layers: a MemoryCache built with 20 and owned by each
 * SearchCache instance, and the shared EtaoDiskLruCache. Writes go to both layers, and reads try
 * memory first, then disk.
 */
package com.taobao.etao.search.cache;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

import in.srain.cube.cache.disk.EtaoDiskLruCache;
import in.srain.cube.cache.mem.MemoryCache;

public class SearchCache {

	private MemoryCache memCache = new MemoryCache(20);

	public static transient volatile IpChange $ipChange;

	public void setCacheData(String serAPi, String serAPiData,String data){
		IpChange ipChange = $ipChange;
		if (ipChange instanceof IpChange) {
			ipChange.ipc$dispatch(
					"setCacheData.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
					new Object[] { this, serAPi, serAPiData, data });
			return;
		}
		// Null data and null serAPiData become empty strings, so a write never passes null to
		// either layer.
		if (data == null) {
			data = "";
		}
		if (serAPiData == null) {
			serAPiData = "";
		}
		// The bytes use the platform default charset, which matches the new String(...) decoding
		// in getCacheData.
		memCache.putDataToMemory(serAPi, serAPiData, data.getBytes());
		EtaoDiskLruCache.getInstance().putDataToDisk(serAPi, serAPiData,
				data.getBytes());
	}

	public void invalidateCacheData(String serAPi) {
		IpChange ipChange = $ipChange;
		if (ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("invalidateCacheData.(Ljava/lang/String;)V",
					new Object[] { this, serAPi });
			return;
		}
		// Overwrites the entry with an empty payload rather than removing it. getCacheData then
		// treats the empty memory value as a miss and goes on to disk.
		memCache.putDataToMemory(serAPi, "", "".getBytes());
		EtaoDiskLruCache.getInstance().putDataToDisk(serAPi, "", "".getBytes());
	}

	public String getCacheData(String apiName) {
		IpChange ipChange = $ipChange;
		if (ipChange instanceof IpChange) {
			return (String) ipChange.ipc$dispatch(
					"getCacheData.(Ljava/lang/String;)Ljava/lang/String;",
					new Object[] { this, apiName });
		}
		String cacheData = null;
		MemoryCache.CacheData cd = memCache.getDateFromMemory(apiName);
		if (cd != null) {
			cacheData = new String(cd.data);
		}
		// An empty string from memory counts as a miss too, so an empty memory entry never hides a
		// disk entry.
		if (!TextUtils.isEmpty(cacheData)) {
			return cacheData;
		}
		EtaoDiskLruCache.DiskLruResult diskData = EtaoDiskLruCache
				.getInstance().getDataFromDisk(apiName);
		if (diskData != null) {
			cacheData = new String(diskData.data);
		}
		// Returns null when neither layer has an entry; a disk entry written empty comes back as
		// "".
		return cacheData;
	}

}
