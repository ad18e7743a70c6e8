package com.alibaba.ariver.tools.extension;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.api.extension.ResourceInterceptPoint;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.taobao.etao.R;

@Keep
public class RVToolsResourceInterceptExtension implements ResourceInterceptPoint {

    private static final String LOG_TAG = "RVTools_RVToolsResourceInterceptExtension";

    @Override
    public Resource intercept(Resource resource) {
        String url = resource.getUrl();
        // The cheap URL test comes first, so the tools state and the raw file are touched only for
        // the one matching script.
        if(TextUtils.isEmpty(url) || !url.startsWith("https://appx/af-appx.min.js")) {
            return null;
        }
        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return null;
        }
        RVLogger.d(LOG_TAG, "start inject js");
        String injectJs = RVToolsCommonUtil.readRawFile(R.raw.m);
        // An empty or unreadable inject script also yields null instead of an unchanged copy.
        if(TextUtils.isEmpty(injectJs)) {
            RVLogger.d(LOG_TAG, "inject js is empty");
            return null;
        }
        // Decoding and re-encoding both use the platform default charset; the injected script is
        // placed after the original bytes.
        String newContent = new String(resource.getBytes()) + injectJs;
        OfflineResource newResource = new OfflineResource(resource.getUrl(), newContent.getBytes());
        // The owning package is copied only when the original is itself an OfflineResource;
        // otherwise none is set on the new resource.
        if(resource instanceof OfflineResource) {
            newResource.setBelongsPackage(((OfflineResource) resource).getBelongsPackage());
        }
        return newResource;
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }
}
