/*
 * Front for ShareProxyImpl that also supplies the share text. Constructing it registers this
 * instance as the renderer, so ShareRequestDO.render asks ShareProxyImpl, which in turn asks this
 * docRender. Until an instance exists, rendering yields an empty string.
 */
package com.taobao.sns.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.sns.model.DocModel;

public class ShareProxy implements ShareDocRender {

    /**
     * When non-empty, this text is returned for every docKey instead of the DocModel lookup; null
     * or empty falls back to the lookup.
     */
    public String template = "";

    private static ShareProxy sInstance;

    public ShareProxy() {
        ShareProxyImpl.getInstance().registDocRender(this);
    }

    public static synchronized ShareProxy getInstance() {
        if (sInstance == null) {
            sInstance = new ShareProxy();
        }
        return sInstance;
    }

    public void sendShare(ShareRequestDO srdo, Activity activity) {
        ShareProxyImpl.getInstance().sendShare(srdo, activity);
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        ShareProxyImpl.getInstance().onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public String docRender(String docKey) {
        if (TextUtils.isEmpty(template)) {
            return DocModel.getInstance().getString(docKey);
        } else {
            return template;
        }
    }
}
