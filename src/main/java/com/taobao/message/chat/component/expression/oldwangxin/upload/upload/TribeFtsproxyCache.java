/*
 * Keeps a process-wide LRU map of at most 50 entries. Each entry maps a media id that is a network
 * URL to an address that is not a network URL. Lookups fall back to the id itself when there is no
 * entry.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload.upload;

import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.collection.LruCache;

/**
 * ftsproxy 地址缓存
 * key  上传文件的mediaId
 * value  ftsproxy的地址
 */
public class TribeFtsproxyCache {

    private static LruCache<String,String> map = new LruCache<>(50);

    //如果是https 地址，不保存
    public static void put(String mediaId, String ftsproxyUrl){
        // Entries are stored only when the key is a network URL and the value is not, which
        // matches the only keys that get ever looks up.
        if(!TextUtils.isEmpty(mediaId)
                && !TextUtils.isEmpty(ftsproxyUrl)
                && URLUtil.isNetworkUrl(mediaId)
                && !URLUtil.isNetworkUrl(ftsproxyUrl)){
            map.put(mediaId,ftsproxyUrl);
        }
    }


    /**
     * For example, an id that is not a URL, or a URL that was never stored or has been evicted, is
     * returned unchanged, so callers always get something they can use.
     */
    public static String get(String mediaId){
        if(!TextUtils.isEmpty(mediaId) && URLUtil.isNetworkUrl(mediaId)){
            String url = map.get(mediaId);
            return (!TextUtils.isEmpty(url)?url:mediaId);
        }
        return mediaId;
    }


}
