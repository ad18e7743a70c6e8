/*
 * Hooks into the engine's resource loading, header and response extension points to observe loads
 * without serving them. Both load methods only register the URL with the manager and return null.
 * Response headers find their record through a header entry that carries the URL. On a response,
 * the record is updated, tagged with the bound page's URI when one is set, and sent as a
 * RESOURCE_INFO message through the tools manager.
 */
package com.alibaba.ariver.tools.extension;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.extensions.ReceivedHeaderPoint;
import com.alibaba.ariver.engine.api.extensions.ResourceResponseInfo;
import com.alibaba.ariver.engine.api.extensions.ResourceResponsePoint;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.resourceload.RVToolsResourceInfo;
import com.alibaba.ariver.tools.core.resourceload.RVToolsResourceLoadManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class RVToolsResourceLoadExtension implements ReceivedHeaderPoint,
        ResourceResponsePoint, ResourceLoadPoint, NodeAware<Page> {

    private final static String LOG_TAG = "RVTools_ResourceLoadExtension";

    @Nullable
    private Page mCurrentPage;

    public RVToolsResourceLoadExtension() {
    }

    @Override
    public void onReceivedResponseHeader(Map<String, List<String>> headers) {
        // The URL comes from the first value of a dedicated header entry. If that entry is absent,
        // an empty string is passed, and the manager ignores it.
        String url = headers.containsKey("RVToolsAssociateUrlForResponseHeader") ? headers.get("RVToolsAssociateUrlForResponseHeader").get(0) : "";
        RVToolsResourceLoadManager.getInstance().onReceiveResponseHeader(url, headers);
    }


    @Override
    public void onResourceResponse(ResourceResponseInfo info) {
        // The manager update must come before the lookup, so that the message carries this
        // response's status code and MIME type.
        RVToolsResourceLoadManager.getInstance().onResourceResponse(info);

        RVToolsResourceInfo resourceInfo = RVToolsResourceLoadManager.getInstance().getResourceInfo(info.mUrl);
        if (null != mCurrentPage && resourceInfo != null) {
            // This replaces any earlier page URL, including the "App" value set for global
            // resources.
            resourceInfo.setPageUrl(mCurrentPage.getPageURI());
        }
        if (resourceInfo != null) {
            notifyServerResourceLoadFinish(resourceInfo);
        } else {
            RVLogger.d(LOG_TAG, "onResourceResponse, no resourceInfo found");
        }
    }


    @Override
    public Resource load(ResourceLoadContext context) {
        RVToolsResourceLoadManager.getInstance().onLoadResource(context);
        // Null means this extension supplies no content; it only records the load.
        return null;
    }


    @Override
    public Resource loadGlobalResource(String url) {
        // Global resources are always recorded as not a main document and as offline.
        RVToolsResourceLoadManager.getInstance().onLoadGlobalResource(url, false,true);
        return null;
    }

    private void notifyServerResourceLoadFinish(RVToolsResourceInfo info) {
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);

        JSONObject jsonObject = new JSONObject();
        // "pageUrl" starts as the tools manager's current page URL. It is overwritten below
        // whenever the record carries its own page URL.
        jsonObject.put("pageUrl", toolsManager.getCurrentPageUrl());
        jsonObject.put("resourceUrl", info.getUrl());
        jsonObject.put("status code", info.getStatusCode());
        jsonObject.put("isMainDoc", info.isMainDoc());
        jsonObject.put("isOffLineResource", info.isOffLineResource());
        // Optional fields are added only when they have content, so a missing key means no data
        // rather than an empty value.
        if (!TextUtils.isEmpty(info.getMimeType())) {
            jsonObject.put("MimeType", info.getMimeType());
        }
        if (info.getRequestHeader() != null && info.getRequestHeader().size() > 0) {
            jsonObject.put("request header", info.getRequestHeader());
        }
        if (info.getResponseHeader() != null && info.getResponseHeader().size() > 0) {
            jsonObject.put("response header", info.getResponseHeader());
        }
        if (!TextUtils.isEmpty(info.getPageUrl())) {
            jsonObject.put("pageUrl", info.getPageUrl());
        }

        OperationRequest request = OperationRequest.obtain(MessageType.RESOURCE_INFO, jsonObject);
        toolsManager.dispatchOperationMessage(request);
    }

    @Override
    public void setNode(WeakReference<Page> nodeWeakReference) {
        // The page is read from the weak reference once, here. If it has already been collected,
        // mCurrentPage is null and page URIs are not attached.
        mCurrentPage = nodeWeakReference.get();
    }

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }

}
