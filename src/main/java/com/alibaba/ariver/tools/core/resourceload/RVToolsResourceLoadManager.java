/*
 * Keeps a process-wide, URL-keyed registry of resource records for the tools layer, filled in over
 * the course of each resource load. A record is created only by onLoadResource or
 * onLoadGlobalResource. The header and response callbacks update a record only if one already
 * exists, so they must arrive after the load call for the same URL string. The registry is a
 * concurrent map behind a lazily created singleton, and init and unInit both empty it.
 */
package com.alibaba.ariver.tools.core.resourceload;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.engine.api.extensions.ResourceResponseInfo;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.RVToolsManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RVToolsResourceLoadManager {

    private final static String LOG_TAG = "RVTools_ResourceLoadManager";

    /**
     * The field is volatile so that the double-checked locking in getInstance never hands another
     * thread a partly constructed instance.
     */
    private static volatile RVToolsResourceLoadManager sInstance;

    /**
     * Keyed by the exact URL string. The first registration for a URL wins. Entries are never
     * removed one by one, only all together by init or unInit.
     */
    private final Map<String, RVToolsResourceInfo> mResourceInfoMap = new ConcurrentHashMap<>();


    private RVToolsResourceLoadManager() {

    }


    public static RVToolsResourceLoadManager getInstance() {
        if (sInstance == null) {
            synchronized (RVToolsResourceLoadManager.class) {
                // The second check under the lock stops two threads that both saw null from each
                // creating an instance.
                if (sInstance == null) {
                    sInstance = new RVToolsResourceLoadManager();
                }
            }
        }

        return sInstance;
    }

    public void init() {
        mResourceInfoMap.clear();
    }

    public void unInit() {
        mResourceInfoMap.clear();
    }


    public RVToolsResourceInfo getResourceInfo(String url) {
        // Returns null both for an empty URL and for a URL that was never registered, so callers
        // must null-check.
        if (TextUtils.isEmpty(url)) {
            RVLogger.d(LOG_TAG, "getResourceInfo, empty url");
            return null;
        }

        if (!mResourceInfoMap.containsKey(url)) {
            RVLogger.d(LOG_TAG, "ResourceInfoMap not contains url: " + url);
            return null;
        }

        return mResourceInfoMap.get(url);
    }

    /**
     * Called after this resource responses.
     * @param url current resource url
     * @param headers HTTP response Header
     */
    public void onReceiveResponseHeader(@Nullable String url, Map<String, List<String>> headers) {
        if (TextUtils.isEmpty(url)) {
            RVLogger.d(LOG_TAG, "onReceiveResponseHeader, url is null");
            return;
        }

        if (!mResourceInfoMap.containsKey(url)) {
            RVLogger.d(LOG_TAG, "onReceiveResponseHeader, not contains url: " + url);
            return;
        }

        RVToolsResourceInfo info = mResourceInfoMap.get(url);
        // The record keeps whatever header map is passed, replacing any earlier one.
        info.setResponseHeader(headers);
    }


    /**
     * Called before this resource loads.
     * @param context SDK context of loading resource.
     */
    public void onLoadResource(ResourceLoadContext context) {
        // The full URI string becomes the key. The header and response callbacks must later pass
        // an identical string to reach this record.
        String url = context.uri.toString();
        if (mResourceInfoMap.containsKey(url)) {
            RVLogger.d(LOG_TAG, "onLoadResource, contains url: " + url);
            return;
        }

        String host = context.uri.getHost();
        String currentAppId = RVProxy.get(RVToolsManager.class).getCurrentAppId();
        // A resource counts as offline when its host starts with the current app id. For example,
        // with app id "123", host "123abc" gives true and host "cdn" gives false.
        boolean isOffLineResource = !TextUtils.isEmpty(host) && host.startsWith(currentAppId);
        RVToolsResourceInfo info = new RVToolsResourceInfo();
        info.setUrl(url);
        info.setMainDoc(context.isMainDoc);
        info.setOffLineResource(isOffLineResource);

        mResourceInfoMap.put(url, info);
    }


    /**
     * Called before this resource loads.
     * @param url current resource url
     */
    public void onLoadGlobalResource(String url, boolean isMainDoc, boolean isOffLineResource) {
        if (mResourceInfoMap.containsKey(url)) {
            RVLogger.d(LOG_TAG, "onLoadResource, contains url: " + url);
            return;
        }

        RVToolsResourceInfo info = new RVToolsResourceInfo();
        info.setUrl(url);
        info.setMainDoc(isMainDoc);
        info.setOffLineResource(isOffLineResource);
        // "App" marks a resource loaded for the whole app rather than for one page, although the
        // extension may later replace it with a page URI.
        info.setPageUrl("App");

        mResourceInfoMap.put(url, info);
    }


    /**
     * Called after this resource loads success.
     * @param info detail of this resource responses.
     */
    public void onResourceResponse(ResourceResponseInfo info) {
        if (!mResourceInfoMap.containsKey(info.mUrl)) {
            RVLogger.d(LOG_TAG, "onResourceResponse, not contains url: " + info.mUrl);
            return;
        }

        RVToolsResourceInfo resourceInfo = mResourceInfoMap.get(info.mUrl);
        resourceInfo.setStatusCode(info.mStatusCode);
        // The main-doc flag from the response overwrites the value set when the load was
        // registered.
        resourceInfo.setMainDoc(info.mIsMainDoc);
        resourceInfo.setMimeType(info.mMimeType);
    }

}
