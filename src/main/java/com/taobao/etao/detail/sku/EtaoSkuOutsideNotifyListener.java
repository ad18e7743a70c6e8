/*
 * Receives notifications from the SKU component and only logs each notification type at verbose
 * level; params is ignored.
 */
package com.taobao.etao.detail.sku;

import android.util.Log;

import com.taobao.tao.sku.control.SkuOutsideNotifyListener;

/**
 * sku构建 外部消息监听服务
 */
public class EtaoSkuOutsideNotifyListener implements SkuOutsideNotifyListener {

    @Override
    public void notify(int type, Object params) {
        Log.v("xs1", "type---->" + type);
    }
}
