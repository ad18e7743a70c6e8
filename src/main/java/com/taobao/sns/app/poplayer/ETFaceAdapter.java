/*
 * Connects PopLayer to the app's own services. It hooks poplayer URLs into the shared URL
 * overrider chain, registers the image track view type, routes navigation through the page router,
 * builds the UC-based web view that each popup is shown in, and reports time from TimeUtil's
 * service time.
 */
package com.taobao.sns.app.poplayer;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.norm.IConfigItem;
import com.alibaba.poplayer.norm.IFaceAdapter;
import com.taobao.sns.model.time.TimeUtil;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.web.UrlOverrider;

public class ETFaceAdapter implements IFaceAdapter {

    @Override
    public void registerNavPreprocessor(Context context, PopLayer popLayer) {
        // After this call, any URL that UrlOverrider sees starting with "poplayer" is turned into
        // a PopLayer broadcast by ISPopLayerUrlOverrider.
        UrlOverrider.getInstance().addUrlOverrider(new ISPopLayerUrlOverrider());
    }

    @Override
    public void registerTrackViewTypes(Context context, PopLayer popLayer) {
        popLayer.registerTrackViewType(ETImageTrackController.class);
    }

    @Override
    public void navToUrl(Context context, String url) {
        PageRouter.getInstance().gotoPage(url);
    }

    @Override
    public IWVWebView buildWebView(Activity activity, IConfigItem config) {
        WVUCWebView webView = new WVUCWebView(activity);
        // The client receives the config item so it can decide whether this popup's close button
        // is shown.
        PoplayerWebViewClient poplayerWebViewClient = new PoplayerWebViewClient(activity, config);
        webView.setWebViewClient(poplayerWebViewClient);
        webView.setWebChromeClient(new WVUCWebChromeClient(activity));
        return webView;
    }

    @Override
    public long getCurrentTimeStamp(Context context) {
        // The timestamp comes from TimeUtil's service time rather than the device clock.
        return TimeUtil.getInstance().getServiceTime();
    }

}
