/*
 * Order-confirmation screen built on the purchase core activity. onNew registers the app's
 * providers with the "purchase" inject engine. onCreate then either sends the user to the original
 * URL, or starts the purchase extension loader and subscribes to EventCenter. Three event handlers
 * end the page: a failed request, a chosen delivery address and an order result. Each handler
 * either forwards data to the purchase navigator or routes to a new URL and finishes. Lifecycle
 * calls are mirrored to PageRouter, and UT analytics page properties are pushed on pause.
 */
package com.taobao.etao.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.purchase.kit.PurchaseExtLoader;
import com.taobao.etao.AppUtils;
import com.taobao.etao.order.event.EtaoOrderAddrEvent;
import com.taobao.etao.order.event.EtaoOrderReqFailedEvent;
import com.taobao.etao.order.event.EtaoOrderResultEvent;
import com.taobao.etao.order.provider.EtaoAlipayProvider;
import com.taobao.etao.order.provider.EtaoComponentRuleProvider;
import com.taobao.etao.order.provider.EtaoImageProvider;
import com.taobao.etao.order.provider.EtaoMiscProvider;
import com.taobao.etao.order.provider.EtaoNavigateProvider;
import com.taobao.etao.order.provider.EtaoProfileProvider;
import com.taobao.etao.order.provider.EtaoQueryProvider;
import com.taobao.etao.order.provider.EtaoViewProvider;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.infocenter.InfoToastUICreator;
import com.taobao.sns.router.PageRouter;
import com.taobao.tao.purchase.PurchaseCoreActivity;
import com.taobao.tao.purchase.inject.InjectEngine;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public class EtaoOrderActivity extends PurchaseCoreActivity {

    /**
     * Only set once onCreate gets past the "from" check; onDestroy checks it for null.
     */
    private PurchaseExtLoader mPurchaseExtLoader;
    /**
     * Original URL from the "originUrl" extra, used as the fallback page when the purchase flow
     * cannot run.
     */
    private String mOrigUrl;
    private InfoToastUICreator mInfoToastCreator;

    /**
     * Binds the purchase providers under the "purchase" key. The purchase core presumably calls
     * this before its own onCreate work.
     */
    @Override
    public void onNew() {

        InjectEngine.join(
                "purchase",
                EtaoAlipayProvider.class,
                EtaoQueryProvider.class,
                EtaoNavigateProvider.class,
                EtaoImageProvider.class,
                EtaoProfileProvider.class,
                EtaoViewProvider.class,
                EtaoComponentRuleProvider.class,
                EtaoMiscProvider.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before the "from" check because the early-exit branch needs it.
        mOrigUrl = getIntent().getStringExtra("originUrl");
        // Returns before super.onCreate, so the loader, the EventCenter subscription and the
        // PageRouter registration are never set up on this path.
        if(TextUtils.isEmpty(getIntent().getStringExtra("from"))){
            // no "from" extra: open the original url instead
            PageRouter.getInstance().gotoPage(mOrigUrl);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);

        mPurchaseExtLoader = new PurchaseExtLoader(this);
        mPurchaseExtLoader.load(null);

        // Registration is what routes the onEventMainThread handlers below; onDestroy unregisters
        // it.
        EventCenter.getInstance().register(this);
        PageRouter.getInstance().onCreate(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageRouter.getInstance().onResume(this);
        checkInfoToast();
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(this, "Page_EtaoConfirmOrder");
    }

    @Override
    public void onPause() {
        super.onPause();
        PageRouter.getInstance().onPause(this);

        // The "spm-url" set here is attached to the next page, while "spm-cnt" below tags this
        // page before pageDisAppear is sent.
        Map<String, String> map = new HashMap<String, String>();
        map.put("spm-url", "1002.8177865.111111.1");
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(map);

        Map<String, String> properties = new HashMap<String, String>();
        properties.put("spm-cnt", "1002.8177865");
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(this, properties);
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PageRouter.getInstance().onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader stays null if onCreate left early.
        if (null != mPurchaseExtLoader) {
            mPurchaseExtLoader.unload();
        }
        EventCenter.getInstance().unregister(this);
        PageRouter.getInstance().onDestroy(this);

        if(null != mInfoToastCreator){
            mInfoToastCreator.onDestroy();
        }
    }

    /**
     * A failed order request sends the user to the original URL when one was given; the page
     * closes either way.
     */
    public void onEventMainThread(EtaoOrderReqFailedEvent event) {
        if (!TextUtils.isEmpty(mOrigUrl)) {
            PageRouter.getInstance().gotoPage(mOrigUrl);
        }

        finish();
    }

    /**
     * Passes the address chosen on the address page into the purchase navigator as an activity
     * result, using request code 1 and result code 12 with the address id and station type as
     * extras.
     */
    public void onEventMainThread(EtaoOrderAddrEvent event) {
        Intent intent = new Intent();
        intent.putExtra("deliveryAddressId", event.deliveryAddressId);
        intent.putExtra("stationType", event.stationType);
        navigator.get().onActivityResult(
                this
                , 1
                , 12, intent);
    }

    /**
     * Acts only when the event carries a URL; otherwise the page stays open.
     */
    public void onEventMainThread(EtaoOrderResultEvent event) {
        if (null != event && !TextUtils.isEmpty(event.url)) {
            String resultUrl;
            // Any result code other than "9000" goes to the order-list page; "9000" goes to the
            // pay-success page with the order id added.
            if(!"9000".equals(event.resultCode)){
                resultUrl = "https://h5.m.taobao.com/mlapp/olist.html";
            }else{
                resultUrl = AppUtils.getPaySuccessUrl();
                Uri uri = Uri.parse(resultUrl);
                resultUrl += TextUtils.isEmpty(uri.getQuery()) ? "?" : "&";
                resultUrl += "orderId=" + event.orderId;
            }
            PageRouter.getInstance().gotoPage(resultUrl);
            finish();
        }
    }

    /**
     * Called on every resume; the creator is built once and reused, then create runs again for
     * this page name each time.
     */
    private void checkInfoToast(){
        if(mInfoToastCreator == null){
            mInfoToastCreator = new InfoToastUICreator(this);
        }

        mInfoToastCreator.create("Page_EtaoConfirmOrder");
    }

}
