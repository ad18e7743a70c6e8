/*
 * Forwards click events to the IUTAdapter held by AppLink, using "Page_Gateway" when the caller
 * gives no page name.
 */
package com.taobao.android.evocation;

import com.taobao.android.evocation.adapter.IUTAdapter;

import java.util.Map;

public class Tracker {
    public static final String PAGE_NAME = "Page_Gateway";

    public static final String EVOCATION_APP = "Button-EvocationApp";


    /**
     * 以PAGE_NAME作为默认的页面
     * @param control 埋点
     * @param paras 参数
     */
    public static void commitClickEvent(String control, Map<String, String> paras) {
        commitClickEvent(PAGE_NAME, control, paras);
    }

    /**
     * 业务提供具体的pageName
     * @param pageName pageName
     * @param control control
     * @param paras 参数
     */
    public static void commitClickEvent(String pageName, String control, Map<String, String> paras) {
        // Does nothing when no adapter is set; any exception from the adapter is printed and
        // swallowed, so callers such as AppLink.toUri carry on.
        try {
            IUTAdapter utAdapter = AppLink.getUtAdapter();
            if (null != utAdapter) {
                utAdapter.commitClick(pageName, control, paras);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
