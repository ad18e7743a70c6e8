/*
 * Process-wide cache keyed by non-empty URL that keeps up to 20 byte arrays, evicting the least
 * recently used first, each held softly so memory pressure can reclaim it.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.text.TextUtils;
import android.util.LruCache;

import java.lang.ref.SoftReference;

//Binary cache for web url
public class BinaryCache {
    private LruCache<String,SoftReference<byte[]>> mWebCache;
    public static final BinaryCache INSTANCE = new BinaryCache();
    private BinaryCache(){
        mWebCache = new LruCache<>(20);
    }
    public byte[] getCacheOfWeb(String url){
        if(TextUtils.isEmpty(url)){
            return null;
        }
        SoftReference<byte[]> obj = mWebCache.get(url);
        // A reference cleared by the collector reads as a miss.
        return obj!=null?obj.get():null;
    }

    public void putCacheOfWeb(String url,byte[] binary){
        if(TextUtils.isEmpty(url)){
            return;
        }
        mWebCache.put(url, new SoftReference<>(binary));
    }
}
