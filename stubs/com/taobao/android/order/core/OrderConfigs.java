/* Stand-in for the order container SDK's OrderConfigs (outside SDK, a rendering engine): what a page builds its engine from: business, request, views, tabs, trace id. */
package com.taobao.android.order.core;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;

public class OrderConfigs {

    public enum BizNameType {
        ORDER_LIST("orderList"), ORDER_DETAIL("orderDetail");

        private final String bizName;

        BizNameType(String bizName) {
            this.bizName = bizName;
        }

        public String getBizName() {
            return bizName;
        }
    }

    private Context context;
    private BizNameType bizType;
    private RequestConfig requestConfig;
    private View[] views;
    private JSONArray defaultTabInfo;
    private String traceId;
    private IContainerViewGroup iContainerViewGroup;

    public Context getContext() {
        return context;
    }

    public BizNameType getBizType() {
        return bizType;
    }

    public RequestConfig getRequestConfig() {
        return requestConfig;
    }

    public View[] getViews() {
        return views;
    }

    public JSONArray getDefaultTabInfo() {
        return defaultTabInfo;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public IContainerViewGroup getiContainerViewGroup() {
        return iContainerViewGroup;
    }

    public static class Builder {
        private final OrderConfigs configs = new OrderConfigs();

        public Builder(Context context) {
            configs.context = context;
        }

        public Builder bizName(BizNameType bizType) {
            configs.bizType = bizType;
            return this;
        }

        public Builder requestConfig(RequestConfig requestConfig) {
            configs.requestConfig = requestConfig;
            return this;
        }

        public Builder bindView(View... views) {
            configs.views = views;
            return this;
        }

        public Builder defaultTabInfo(JSONArray tabs) {
            configs.defaultTabInfo = tabs;
            return this;
        }

        public Builder traceId(String traceId) {
            configs.traceId = traceId;
            return this;
        }

        public Builder containerViewFactory(IContainerViewGroup factory) {
            configs.iContainerViewGroup = factory;
            return this;
        }

        public OrderConfigs build() {
            return configs;
        }
    }
}
