/*
 * Lazily creates one shared manager that hands out a single location client, built on the first
 * getClient call that has a non-null Context. stopLocation halts updates but keeps the client,
 * while destroy stops it, releases it and clears it so a later call builds a new one.
 */
package com.alibaba.triver.basic.api;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;

/**
 * AMapLocationClient管理类
 */
public class AMapLocationClientManager {
    private static volatile AMapLocationClientManager instance;
    private AMapLocationClient client;

    public static AMapLocationClientManager getInstance(){
        if (instance == null) {
            synchronized (AMapLocationClientManager.class) {
                if (instance == null) {
                    instance = new AMapLocationClientManager();
                }
            }
        }
        return instance;
    }

    private AMapLocationClientManager() {

    }

    /**
     * 获取AMapLocationClient对象
     */
    public AMapLocationClient getClient(Context context) {
        // A null context never creates a client, so the call returns the existing client or null.
        // A later context does not replace a client that already exists.
        if (null != context && null == client) {
            client = new AMapLocationClient(context);
        }

        return client;
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        if (client != null) {
            client.stopLocation();
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
    }
}
