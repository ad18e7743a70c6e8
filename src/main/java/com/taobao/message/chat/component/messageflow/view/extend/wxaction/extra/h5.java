/*
 * Opens a page from the url parameter with Nav started from the application rather than from the
 * passed context. The url is URL-decoded first when it is non-empty. The two methods navigate the
 * same way and always report success; open also attaches an empty Intent to the result.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.kit.di.IkeepClassForProguard;
import com.taobao.message.kit.util.Env;

import java.util.Map;

/**
 * 打开页面action
 */
public class h5 implements IkeepClassForProguard{

    @WANGWANG
    @WANGX
    public ActionResult autologinopen(final Context context, final Map<String, String> params) {
        ActionResult actionResult = new ActionResult();
        String url = params.get("url");
        if (!TextUtils.isEmpty(url)) {
            url = Uri.decode(url);
        }
        // The passed context is not used; navigation always starts from Env.getApplication().
        Nav.from(Env.getApplication())
                .toUri(url);
        actionResult.setSuccess(true);
        return actionResult;
    }

    @WANGWANG
    @WANGX
    public ActionResult open(final Context context, final Map<String, String> params) {
        ActionResult actionResult = new ActionResult();
        Intent extraIntent = new Intent();
        String url = params.get("url");
        if (!TextUtils.isEmpty(url)) {
            url = Uri.decode(url);
        }
        Nav.from(Env.getApplication())
                .toUri(url);
        // The attached Intent is newly created and carries no data or extras.
        actionResult.setIntent(extraIntent);
        actionResult.setSuccess(true);
        return actionResult;
    }
}
