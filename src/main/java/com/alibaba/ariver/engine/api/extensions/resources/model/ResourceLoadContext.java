package com.alibaba.ariver.engine.api.extensions.resources.model;

import android.net.Uri;

/**
 * What a resource load asks for: the url (as given and parsed), whether it is the page's main
 * document, and whether a fallback (network) copy may serve it.
 */
public class ResourceLoadContext {
    public String originUrl;
    public Uri uri;
    public boolean isMainDoc;
    public boolean canUseFallback;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ResourceLoadContext mContext = new ResourceLoadContext();

        public Builder originUrl(String url) {
            mContext.originUrl = url;
            mContext.uri = url == null ? null : Uri.parse(url);
            return this;
        }

        public Builder isMainDoc(boolean isMainDoc) {
            mContext.isMainDoc = isMainDoc;
            return this;
        }

        public Builder canUseFallback(boolean canUseFallback) {
            mContext.canUseFallback = canUseFallback;
            return this;
        }

        public ResourceLoadContext build() {
            return mContext;
        }
    }
}
