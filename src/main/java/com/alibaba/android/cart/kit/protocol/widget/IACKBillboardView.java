/*
 * Defines the contract for an activity panel that supplies a view and fills it from JSON data. The
 * default implementation does nothing and supplies no view.
 */
package com.alibaba.android.cart.kit.protocol.widget;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.purchase.inject.Definition;

/**
 * 活动面板
 */
public interface IACKBillboardView extends Definition {

    /**
     * 获取真实的展示View
     */
    View getRealView();

    /**
     * 展示面板
     */
    void show(JSONObject data);

    /**
     * 默认的实现
     */
    class DefaultBillboardView implements IACKBillboardView {

        /**
         * The context is accepted but not kept.
         */
        public DefaultBillboardView(Context context) {
        }

        @Override
        public View getRealView() {
            // Always returns null, so a caller using the default implementation gets no panel view
            // to add.
            return null;
        }

        @Override
        public void show(JSONObject data) {

        }
    }
}
