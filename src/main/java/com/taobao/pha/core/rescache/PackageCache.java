/*
 * Provides one process-wide cache object for resource packages, with memory and disk put, get and
 * remove calls and a Handler callback. In the code here, each lookup returns null,
 * enableH5ResDiskCache returns false, and init, destroy and every put or remove call have no
 * effect, so callers must treat every result as a cache miss.
 */
package com.taobao.pha.core.rescache;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.pha.core.rescache.disk.IDiskCache;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

public class PackageCache implements android.os.Handler.Callback {

    private static PackageCache sInstance;

    private PackageCache() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static PackageCache getInstance() {
        if (sInstance == null) {
            synchronized (PackageCache.class) {
                if (sInstance == null) {
                    sInstance = new PackageCache();
                }
            }
        }
        return sInstance;
    }


    /**
     * Returning false tells the Handler the message was not consumed, so the Handler's own
     * handleMessage still runs.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void init(Context context) {

    }

    private void clearDisk() {

    }

    private boolean enableH5ResDiskCache(String url) {
        return false;
    }

    private IDiskCache getDiskCache() {
        return null;
    }

    private String getPkgName(String url) {
        return null;
    }

    private void putObjectToDiskCache(String cacheKey, Object object) {

    }

    private void putPackageInfoToDiskCache(Package.Info info) {

    }

    private void tryToPutDiskPackageIntoMemroyCache() {

    }

    public void putCache(Package.Info info) {

    }

    public void cacheResource(Package pkg) {

    }

    public void cacheComboKey(String comboKey) {

    }

    public void removeComboKey(String comboKey) {

    }

    public void putPackageInfoToMemoryCache(Package.Info info) {

    }


    public Package.Info getPackageInfoFromMemCache(String urlId) {
        return null;
    }

    /**
     * Delegates to the single-string getContentFromDisk with urlId as the URL, so it returns
     * whatever that method returns, null here.
     */
    public String getPackageInfoFromDisk(String urlId) {
        return getContentFromDisk(urlId);
    }


    public String getPageFromDisk(String urlId) {
        return null;
    }


    public InputStream getComboResFromMemCache(String url) {

        return null;
    }

    /**
     * Returns null whatever head, key, key array or MD5 is passed.
     */
    public InputStream getComboResFromMemCache(String comboHead, String comboKey, String[] comboMemCacheKeyArray, String comboMd5) {
        return null;
    }


    /**
     * The list overload also returns null, so callers merging several URLs get no stream.
     */
    public ByteArrayOutputStream getContentFromDisk(List<String> urlList) {
        return null;
    }

    public String getContentFromDisk(String url) {
        return null;
    }

    public Object getObjectFromDisk(String cacheKey) {
        return null;
    }

    public void putContentToDiskCache(String cacheKey, String content) {

    }


    public void putContentToDiskCache(String cacheKey, byte[] bytes) {

    }


    public void destroy() {

    }


    public void removeJsServiceModsMap(String key) {

    }

    public void removeOneItemFromDisk(String cacheKey) {

    }

}
