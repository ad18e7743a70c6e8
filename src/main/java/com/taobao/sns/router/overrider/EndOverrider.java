/*
 * Last link of the overrider chain: it handles nothing and returns false, so routing continues
 * normally.
 */
package com.taobao.sns.router.overrider;

import telnenor.com.unwrouter.PageInfo;

import android.net.Uri;
import android.os.Bundle;

/**
 * 路由中每个Overrider责任链必须最终要以以EndOverrider结束
 */
public class EndOverrider extends RouterAbstractOverrider {
    @Override
    public boolean routerOverrider(final PageInfo pageInfo, Uri uri, Bundle bundle, int requestCode) {
        return false;
    }
}
