/* Stand-in for the live SDK's analytics adapter interface (outside SDK, analytics): page and event tracking. */
package com.taobao.taolive.sdk.adapter.ut;

import android.net.Uri;

import java.util.Map;

public interface IUTAdapter {

    void pageAppear(Object page);

    void pageDisAppear(Object page);

    void skipPage(Object page);

    void updatePageName(Object page, String name);

    void updatePageProperties(Object page, Map<String, String> properties);

    void updateNextPageUtParam(Map<String, String> params);

    void updateNextPageUtParam(String params);

    void updatePageUrl(Object page, Uri uri);

    void track4Click(String page, String arg, String... otherArgs);

    void track4Click(String page, String arg, Map<String, String> properties);

    void track4Show(String page, String arg, Map<String, String> properties);

    void trackCustom(String page, int eventId, String eventName, String arg2, String arg3, Map<String, String> properties);

    void trackCustom(String page, String eventName, Map<String, String> properties);
}
