/*
 * Opens a scanned login QR address in the auction web-view panel, with needLogin passed as the
 * string "1". A null or empty address returns without switching panels.
 */
package com.cyrarex.mobile.saomiao;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;

/**
 * 扫码登录：扫到的电脑端登录二维码地址在网页里打开，由网页确认登录；
 * 未登录时网页先要求登录（needLogin=1），登录后再打开这个地址。
 */
public class ScanLogin {

    private Context mContext;

    public ScanLogin(Context context) {
        mContext = context;
    }

    public void login(String qrLoginUrl) {
        if (TextUtils.isEmpty(qrLoginUrl)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", qrLoginUrl);
        bundle.putString("needLogin", "1");
        // This uses the context given to the constructor, and null for the fourth argument.
        PanelManager.getInstance().switchPanel(mContext, PanelForm.ID_AUCTION_WEBVIEW, bundle, null);
    }
}
