/*
 * Receives resource-timing reports from a page through the bridge. It drops entries that are not
 * JSON objects or that isAppxResource rejects, then forwards what remains to the tools manager as
 * a RESOURCE operation message keyed by the page URL hash. Nothing is sent when the tools have not
 * run, when the manager is not in network mode, or when the caller flags an error. isAppxResource
 * reads the current app id from the same manager the action later dispatches through.
 */
package com.alibaba.ariver.tools.extension;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;

@Keep
public class RVToolsResourceExtension implements BridgeExtension {

    private static final String LOG_TAG = "RVTools_RVToolsResourceExtension";

    /**
     * Three checks run in order before any parsing: tools started, network mode, no error flag.
     * Each one that fails logs and returns without dispatching anything.
     */
    @ActionFilter
    public void rvToolsFetchResource(@BindingNode(Page.class) Page page, @BindingRequest JSONObject params) {
        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return;
        }
        final RVToolsManager manager = RVProxy.get(RVToolsManager.class);
        if(!manager.getContext().isNetWorkMode()) {
            RVLogger.d(LOG_TAG, "offline mode, not upload");
            return;
        }
        // A missing "error" key counts as no error, so only an explicit true stops the upload.
        boolean isError = params.containsKey("error") && params.getBooleanValue("error");
        if(isError) {
            RVLogger.d(LOG_TAG, "found error: " + params.toString());
            return;
        }
        try {
            // Only the hash part of the page URL is kept, and it becomes the single key of the
            // outgoing JSON object.
            String pageUrl = UrlUtils.getHash(params.getString("pageUrl"));
            JSONArray resources = params.getJSONArray("performanceResourceTiming");
            RVLogger.d(LOG_TAG, "pageUrl: " + pageUrl + ", render resource count: " + resources.size());

            // Entries are removed through the iterator so the array can be filtered in place while
            // walking it; removing through the array itself during a for-each loop would throw
            // ConcurrentModificationException.
            Iterator<Object> iterator = resources.iterator();
            while(iterator.hasNext()) {
                Object res = iterator.next();
                RVLogger.d(LOG_TAG, "resource item: " + res.toString());
                if(!(res instanceof JSONObject)) {
                    iterator.remove();
                } else {
                    boolean condition = isAppxResource((JSONObject) res);
                    if(condition) {
                        iterator.remove();
                    }
                }
            }
            // If every entry was filtered out, no message is dispatched.
            if(resources.size() <= 0) {
                RVLogger.d(LOG_TAG, "performanceResourceTiming size <= 0");
                return;
            }
            JSONObject resourceJSON = new JSONObject();
            resourceJSON.put(pageUrl, resources);
            OperationRequest request = OperationRequest.obtain(MessageType.RESOURCE, resourceJSON);
            RVLogger.d(LOG_TAG, "resource request: " + request.toJSONString());
            manager.dispatchOperationMessage(request);
        } catch (Throwable t) {
            RVLogger.e(LOG_TAG, t);
        }
    }

    private boolean isAppxResource(JSONObject resourceItem) {
        String url = resourceItem.getString("url");
        if(TextUtils.isEmpty(url)) {
            return true;
        }
        if(url.startsWith("https://appx/af-appx")) {
            return true;
        }
        RVToolsManager manager = RVProxy.get(RVToolsManager.class);
        String appId = manager.getCurrentAppId();
        if(RVToolsCommonUtil.getHost(url).startsWith(appId) && (url.endsWith("index.html") || url.endsWith("index.js") || url.endsWith("favicon.ico"))) {
            return true;
        }
        return false;
    }

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }
}
