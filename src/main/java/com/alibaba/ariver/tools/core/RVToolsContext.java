/*
 * Holds the start parameters and the network settings of a tools session and derives values from
 * them. The convenience getters dereference the stored objects directly, so both setters must be
 * called before they are used.
 */
package com.alibaba.ariver.tools.core;

import android.os.Bundle;

import com.alibaba.ariver.app.api.activity.StartClientBundle;

public class RVToolsContext {
    private RVToolsStartParam mRVToolsStartParam;
    private RVToolsNetWorkConfig mNetWorkConfig;

    public RVToolsStartParam getRVToolsStartParam() {
        return mRVToolsStartParam;
    }

    public RVToolsNetWorkConfig getNetWorkConfig() {
        return mNetWorkConfig;
    }

    public void setRVToolsStartParam(RVToolsStartParam param) {
        this.mRVToolsStartParam = param;
    }

    public void setNetWorkConfig(RVToolsNetWorkConfig config) {
        this.mNetWorkConfig = config;
    }

    public String getDeviceId() {
        return mNetWorkConfig.getDeviceId();
    }

    public String getWebSocketUrl() {
        return mNetWorkConfig.getWebSocketUrl();
    }

    public StartClientBundle getStartClientBundle() {
        return mRVToolsStartParam.getTinyAppStartClientBundle();
    }

    public Bundle getStartParam() {
        // Goes through the start param to its client bundle, so it needs the start param and its
        // bundle to be non-null.
        return getStartClientBundle().startParams;
    }

    public boolean isNetWorkMode() {
        return getRVToolsStartParam().getStartMode() == RVToolsStartMode.NETWORK;
    }
}
