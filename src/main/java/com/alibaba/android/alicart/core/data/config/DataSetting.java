/*
 * Builds one ApiSetting whose query and adjust requests start with fixed API names and versions.
 * mergeApiSettings then overwrites fields on those same Request objects in place rather than
 * swapping them. Because of that, anyone who took the requests from getApiSettings earlier sees
 * the merged values.
 */
package com.alibaba.android.alicart.core.data.config;

import com.alibaba.android.alicart.core.data.config.api.ApiSetting;
import com.alibaba.android.ultron.trade.data.request.Request;

/**
 * The cart's request settings: the cart APIs by default; a page's own settings are merged into the same requests,
 * so the requesters holding them see the change.
 */
public class DataSetting {
    private static final String QUERY_API = "mtop.trade.query.bag";
    private static final String QUERY_VERSION = "5.0";
    private static final String ADJUST_API = "mtop.trade.update.bag";
    private static final String ADJUST_VERSION = "4.0";

    private final ApiSetting mApiSettings;

    private DataSetting() {
        mApiSettings = ApiSetting.newInstance()
                .setQueryRequest(Request.newInstance().setApiName(QUERY_API).setApiVersion(QUERY_VERSION))
                .setAdjustRequest(Request.newInstance().setApiName(ADJUST_API).setApiVersion(ADJUST_VERSION));
    }

    public static DataSetting newInstance() {
        return new DataSetting();
    }

    public ApiSetting getApiSettings() {
        return mApiSettings;
    }

    public void mergeApiSettings(ApiSetting apiSetting) {
        if (apiSetting == null) {
            return;
        }
        merge(mApiSettings.getQueryRequest(), apiSetting.getQueryRequest());
        merge(mApiSettings.getAdjustRequest(), apiSetting.getAdjustRequest());
    }

    /** What from sets replaces the same in to; its parameters are added to to's. */
    private static void merge(Request to, Request from) {
        // If either side lacks this request, only this request skips merging; the other request is
        // still merged.
        if (to == null || from == null) {
            return;
        }
        // Each non-null field of from overwrites the one in to, and null fields keep to's value;
        // e.g. a page setting that holds only params keeps mtop.trade.query.bag and 5.0.
        if (from.getDomain() != null) {
            to.setDomain(from.getDomain());
        }
        if (from.getApiName() != null) {
            to.setApiName(from.getApiName());
        }
        if (from.getApiVersion() != null) {
            to.setApiVersion(from.getApiVersion());
        }
        if (from.getHeaders() != null) {
            to.setHeaders(from.getHeaders());
        }
        // A bizId of 0 counts as unset, so a merge can never set bizId back to 0.
        if (from.getBizId() != 0) {
            to.setBizId(from.getBizId());
        }
        if (from.getUnitStrategy() != null) {
            to.setUnitStrategy(from.getUnitStrategy());
        }
        to.appendParams(from.getParams());
    }
}
