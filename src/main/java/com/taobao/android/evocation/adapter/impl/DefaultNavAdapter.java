/*
 * Default INavAdapter: routes a URL through the Nav router with escape to other apps allowed. If
 * the router throws, it falls back to a plain Intent that carries only the URL as data.
 */
package com.taobao.android.evocation.adapter.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taobao.android.evocation.adapter.INavAdapter;
import com.taobao.android.nav.Nav;

public class DefaultNavAdapter implements INavAdapter {

    /**
     * 默认实现为runtime提供的navigator
     *
     * @param context context
     * @param navUrl navUrl
     */
    @Override
    public void nav(Context context, String navUrl) {
        try {
            Nav.from(context).allowEscape().toUri(navUrl);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setData(Uri.parse(navUrl));
            context.startActivity(intent);
        }
    }

    @Override
    public void nav(Context context, String navUrl, int flag) {
        try {
            // Same fallback as the method above, but the caller's flags apply on both paths;
            // AppLink passes FLAG_ACTIVITY_NEW_TASK.
            Nav.from(context).allowEscape().withFlags(flag).toUri(navUrl);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(navUrl));
            intent.setFlags(flag);
            context.startActivity(intent);
        }
    }
}
