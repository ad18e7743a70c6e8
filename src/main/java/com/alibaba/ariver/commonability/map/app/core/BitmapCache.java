/*
 * Process-wide cache keyed by non-empty URL that keeps up to 50 bitmaps behind soft references,
 * evicting the least recently used entry; a lookup reports a miss for absent, collected or
 * recycled bitmaps.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import java.lang.ref.SoftReference;

//Bitmap cache for web url
public class BitmapCache {
    private LruCache<String,SoftReference<Bitmap>> mWebCache;
    public static final BitmapCache INSTANCE = new BitmapCache();
    private BitmapCache(){
        mWebCache = new LruCache<>(50);
    }
    public Bitmap getCacheOfWeb(String url){
        if(TextUtils.isEmpty(url)){
            return null;
        }
        SoftReference<Bitmap> obj = mWebCache.get(url);
        Bitmap bitmap = obj!=null?obj.get():null;
        //已经被回收
        if(bitmap!=null && bitmap.isRecycled()){
            return null;
        }else{
            return bitmap;
        }
    }

    public void putCacheOfWeb(String url,Bitmap bitmap){
        if(TextUtils.isEmpty(url)){
            return;
        }
        // Any earlier entry for the same URL is replaced and becomes the most recently used.
        mWebCache.put(url, new SoftReference<>(bitmap));
    }
}
