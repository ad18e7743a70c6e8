/*
 * Singleton entry point that runs routing requests through the overrider chain. A placeholder head
 * link only forwards to its successor. Callers attach real overriders via
 * getHeadOverrider().setSuccessor(...), and processUrl returns true when some link handled the
 * route.
 */
package com.taobao.sns.router.overrider;

import telnenor.com.unwrouter.PageInfo;

import android.net.Uri;
import android.os.Bundle;

/**
 *  路由重写核心类
 */
public class UNWRouterOverrider {
    private static UNWRouterOverrider sInstance = new UNWRouterOverrider();

    public static UNWRouterOverrider getInstance(){
        return sInstance;
    }

    private RouterAbstractOverrider mHeadOverrider;
    private UNWRouterOverrider() {
        // The head has no successor until one is attached, so processUrl fails before then.
        mHeadOverrider = new RouterAbstractOverrider() {
            @Override
            public boolean routerOverrider(PageInfo pageInfo, Uri uri, Bundle bundle, int requestCode) {
                return mSuccessor.routerOverrider(pageInfo, uri, bundle, requestCode);
            }
        };
    }

    public RouterAbstractOverrider getHeadOverrider(){
        return mHeadOverrider;
    }

    public boolean processUrl(PageInfo pageInfo, Uri uri, Bundle bundle, int requestCode){
        return mHeadOverrider.routerOverrider(pageInfo, uri, bundle, requestCode);
    }
}
