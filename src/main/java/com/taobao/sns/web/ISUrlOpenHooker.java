/*
 * Passes a non-empty URL to the UrlOverrider singleton with no context object and returns its
 * answer, while an empty or null URL returns false without consulting it.
 */
package com.taobao.sns.web;

import android.text.TextUtils;

public class ISUrlOpenHooker {

    public static boolean tryToHookWhenOpen(String url) {

        boolean shouldOpenPage = false;
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        UrlOverrider urlOverrider = UrlOverrider.getInstance();
        // The result is whatever processUrl reports for this URL when its first argument is null.
        shouldOpenPage = urlOverrider.processUrl(null, url);

        return shouldOpenPage;
    }

    public static boolean stopOpenWhenUrlOverride(String url) {

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return false;
    }
}
