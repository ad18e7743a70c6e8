/*
 * Maps network URLs to local, non-network paths in one static, process-wide LruCache. The cache
 * holds at most 50 entries and evicts the least recently used one first.
 */
package com.alibaba.mobileim.xplugin.tribe;

import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.collection.LruCache;

public class TribeFtsproxyCache {
	
	private static LruCache<String, String> map = new LruCache<String, String>(50);
	
	public static void put(String url,String path){
		// Stores only a non-empty network URL paired with a non-empty path that is not itself a
		// network URL; any other pair is silently dropped.
		if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path) && URLUtil.isNetworkUrl(url) && !URLUtil.isNetworkUrl(path)){
			map.put(url, path);
		}
	}
	
	public static String get(String uri){
		if(!TextUtils.isEmpty(uri) && URLUtil.isNetworkUrl(uri)){
			String path = map.get(uri);
			if(!TextUtils.isEmpty(path)){
				return path;
			}
		}
		// On an empty or non-network input, or on a cache miss, the input is returned unchanged.
		return uri;
	}
	

}
