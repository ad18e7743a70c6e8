/*
 * Hosts a pull-to-refresh web page opened from the "url" intent extra, and finishes at once when
 * that extra is missing or empty. onCreate wires one web view to a WebViewController, a client
 * that drives the loading/error container, a pull handler and the header view, then loads the url.
 * mUrl is shared state: it starts as the extra, follows each finished page, and is reloaded on
 * each ViewContainerRefreshDataEvent received while registered between onStart and onStop. Back
 * presses reach the controller first.
 */
package com.taobao.sns.app.supersave;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.view.View;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.views.base.ISPtrFrameLayout;
import com.taobao.sns.views.base.ISTitleHeaderBarController;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.base.ViewContainerRefreshDataEvent;
import com.taobao.sns.web.ISWindWaneUtils;
import com.taobao.sns.web.common.ISWebActivityCommon;
import com.taobao.sns.web.dao.WebViewController;
import com.taobao.sns.web.intercept.ISSuperSaveUrlOverrider;
import com.uc.webview.export.WebView;
import com.ut.mini.UTPageStatus;

import in.srain.cube.ptr.PtrDefaultHandler;
import in.srain.cube.ptr.PtrFrameLayout;

public class SuperSaveActivity extends ISBaseActivity implements ISWebActivityCommon {
    private WVUCWebView mWebView;
    private WebViewController mWebViewController;
    private String mUrl;
    private ISSuperSaveUrlOverrider mSaveUrlOverrider;
    private SuperSaveHeadView mSaveHeadView;
    private ISPtrFrameLayout mPtrFrameLayout;
    private ISViewContainer mViewContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_save_activity);

        mUrl = getIntent().getStringExtra("url");
        // Returning here leaves every view field and the controller null, which is why finish()
        // checks the controller before using it.
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }

        mSaveUrlOverrider = new ISSuperSaveUrlOverrider();
        mSaveHeadView = (SuperSaveHeadView) findViewById(R.id.super_save_head_view);
        mPtrFrameLayout = (ISPtrFrameLayout) findViewById(R.id.super_save_pull_refresh_layout);
        mViewContainer = (ISViewContainer) findViewById(R.id.super_save_web_view_container);
        mWebView = (WVUCWebView) findViewById(R.id.super_save_webview);
        EtaoComponentManager.getInstance().getUt().updatePageStatus(this, UTPageStatus.UT_H5_IN_WebView);
        // Loading stays visible until onPageStarted, with network available, switches the
        // container to its loaded state.
        mViewContainer.showLoading();
        ISWindWaneUtils.setWebViewSettings(mWebView);
        mWebViewController = new WebViewController(mWebView);
        mWebViewController.setWVWebViewClient(new WVUCWebViewClient(this){
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // Without network the container is left as it is, so the loading or an earlier
                // error state stays on screen.
                if (CommonUtils.isNetworkAvailable(webView.getContext())) {
                    mViewContainer.onDataLoaded();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Keeps the last finished url, so a refresh event reloads the page the user
                // reached rather than the starting one.
                mUrl = url;
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                mViewContainer.onDataLoadError(getString(R.string.is_rebate_webview_load_failed_tip));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // When the overrider accepts the url, false lets the web view load it itself. Any
                // other url goes to the page router, and returning true keeps the web view from
                // loading it.
                if (mSaveUrlOverrider.processUrl(webView, url, true)) {
                    return false;
                } else {
                    EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
                    return true;
                }
            }
        });

        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reloads whatever the web view reports now, which can differ from mUrl while a
                // page has started but not finished.
                String url = mWebView.getUrl();
                mWebView.loadUrl(url);
                // The refresh indicator closes right after the load is started, not when the page
                // finishes.
                mPtrFrameLayout.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes the web view in place of the given content view, so the pull check looks
                // at the web view's scroll position.
                return super.checkCanDoRefresh(frame, mWebView, header);
            }
        });

        mSaveHeadView.setWebViewController(mWebViewController);
        mWebView.loadUrl(mUrl);
    }

    /**
     * Delivered by EventCenter only while registered. It reloads mUrl, the last finished page, or
     * the starting url before any page finishes.
     */
    public void onEvent(ViewContainerRefreshDataEvent event) {
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onBackPressed() {
        // When the controller reports that it handled the press, the activity stays open.
        if (mWebViewController.processBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits refresh events to the time between
        // onStart and onStop.
        EventCenter.getInstance().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebViewController.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        mWebViewController.onStop();
        EventCenter.getInstance().unregister(this);
    }


    @Override
    public void finish() {
        // the controller is not created yet when onCreate finishes early without a url
        if (mWebViewController != null) {
            mWebViewController.beforeFinish(this);
        }
        super.finish();
    }

    @Override
    public WVUCWebView getCurrentWebView() {
        return mWebView;
    }

    @Override
    public ISTitleHeaderBarController getHeaderBarController() {
        // This screen supplies no header bar controller, so callers get null.
        return null;
    }
}
