package com.alibaba.ariver.resource.api.content;

/**
 * A lookup in a resource package: the url asked for, and the same url without query and fragment
 * (pureUrl), which is what packages are keyed by; with needAutoCompleteHost a relative path is
 * completed with the package's host.
 */
public class ResourceQuery {
    public final String originUrl;
    public String pureUrl;
    private boolean mNeedAutoCompleteHost;
    private boolean mCanUseFallback;

    public ResourceQuery(String url) {
        originUrl = url;
        pureUrl = purify(url);
    }

    public static ResourceQuery asUrl(String url) {
        return new ResourceQuery(url);
    }

    public static String purify(String url) {
        if (url == null) {
            return null;
        }
        String pure = url;
        int cut = pure.indexOf('#');
        if (cut >= 0) {
            pure = pure.substring(0, cut);
        }
        cut = pure.indexOf('?');
        if (cut >= 0) {
            pure = pure.substring(0, cut);
        }
        return pure;
    }

    public ResourceQuery setNeedAutoCompleteHost() {
        mNeedAutoCompleteHost = true;
        return this;
    }

    public boolean isNeedAutoCompleteHost() {
        return mNeedAutoCompleteHost;
    }

    public ResourceQuery setCanUseFallback(boolean canUseFallback) {
        mCanUseFallback = canUseFallback;
        return this;
    }

    public boolean isCanUseFallback() {
        return mCanUseFallback;
    }

    @Override
    public String toString() {
        return "ResourceQuery{" + pureUrl + (mNeedAutoCompleteHost ? ", autoCompleteHost" : "") + "}";
    }
}
