/*
 * Tab activity that hosts one web page with a title bar, a pull-to-refresh frame and a loading or
 * error container. createTabContentView builds everything in order: it inflates the layout,
 * derives the URL from query data, optionally appends union-lens data, and resolves the title. It
 * then wires a chrome client, the $2 web view client and the $3 pull handler, loads the URL, and
 * binds a refresh-event handler. Lifecycle, back, finish and activity-result calls are forwarded
 * to WebViewController or the web view. These rely on fields set in createTabContentView, so that
 * method must run first. refreshWebView is shared by the pull handler and the refresh event.
 */
package com.taobao.sns.activity;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IUnionLens;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.app.rebate.view.RebateWebView;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.event.SimpleEventHandler;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.views.base.ISTitleHeaderBar;
import com.taobao.sns.views.base.ISTitleHeaderBarController;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.base.ViewContainerRefreshDataEvent;
import com.taobao.sns.web.ISWindWaneUtils;
import com.taobao.sns.web.common.ISWebActivityCommon;
import com.taobao.sns.web.dao.WebViewController;
import com.uc.webview.export.WebView;
import com.ut.mini.UTPageStatus;

import in.srain.cube.ptr.PtrFrameLayout;

public class WebViewTabActivity extends ISTabBaseActivity implements ISWebActivityCommon {
    // Hot-patch hook: when set, calls are delegated to the loaded patch
    public static transient volatile IpChange $ipChange;

    private ISTitleHeaderBar mTitleView;
    
    public TitleHeaderBarController mTitleHeaderBarController;
    
    public WebViewController mWebViewController;
    public RebateWebView mWebView;
    private String mUrl;
    private View mTopView;
    public ISViewContainer mISViewContainer;
    private PtrFrameLayout mPtrFrameLayout;

    /**
     * Looked up once at construction and may be null; createTabContentView checks it before use.
     */
    private IUnionLens iUnionLens = UNWManager.getInstance().getService(IUnionLens.class);

    private void initTitleHeaderBar(final ISTitleHeaderBar bar, String title) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initTitleHeaderBar.(Lcom/taobao/sns/views/base/ISTitleHeaderBar;Ljava/lang/String;)V",
                    new Object[]{this, bar, title});
            return;
        }
        // A null or empty title hides the bar, but the menu setup below still runs in both cases.
        if (!TextUtils.isEmpty(title)) {
            bar.setVisibility(View.VISIBLE);
            bar.setTitle(title);
            bar.setLeftText("");
            bar.setCloseVisible(false);
        } else {
            bar.setVisibility(View.GONE);
        }
        Intent intent = getIntent();
        // With no intent or no "menu" extra a fixed default menu item is used; both branches
        // enable the right more-action view.
        if (intent==null || TextUtils.isEmpty(intent.getStringExtra("menu"))) {
            bar.setMenuItem("1234");
            bar.enableRightMoreActionView();
        }else{
            bar.setMenuItem(intent.getStringExtra("menu"));
            bar.enableRightMoreActionView();
        }

    }

    @Override
    public View createTabContentView(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("createTabContentView.(Landroid/os/Bundle;)Landroid/view/View;",
                    new Object[]{this, savedInstanceState});
        }
        mTopView = getLayoutInflater().inflate(R.layout.bu, null);
        mPtrFrameLayout = (PtrFrameLayout) mTopView.findViewById(R.id.c__);
        // Keeps horizontal drags inside the page from starting a pull.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mISViewContainer = (ISViewContainer) mTopView.findViewById(R.id.c_6);
        // Loading is shown until $2 reports onDataLoaded or onDataLoadError for the first load.
        mISViewContainer.showLoading();
        // The url query value defaults to empty before decoding; safeDecode also receives a
        // default address.
        mUrl = CommonUtils.safeDecode(getQueryData().optString("url", ""), "https://m.shop.example");

        // Union-lens data is appended only when the service exists and reports it is enabled, and
        // before the title lookup and the load, so both see the final URL.
        if(iUnionLens != null && iUnionLens.isUnionLensReport()) {
            mUrl = iUnionLens.appendUrlUnionLens(mUrl);
        }


        // The intent extra wins; only when it is empty is the page_title query parameter of the
        // URL used, e.g. "?page_title=Deals" with no extra gives the title "Deals".
        String title = getIntent().getStringExtra("page_title");
        if (TextUtils.isEmpty(title)) {
            Uri helper = Uri.parse(mUrl);
            if (helper != null) {
                title = helper.getQueryParameter("page_title");
            }
        }
        
        mTitleView = (ISTitleHeaderBar) mTopView.findViewById(R.id.c_8);
        // The controller must exist before the chrome client below uses it and before
        // getHeaderBarController can return it.
        mTitleHeaderBarController = new TitleHeaderBarController(mTitleView);
        initTitleHeaderBar(mTitleView, title);
        
        mWebView = (RebateWebView) mTopView.findViewById(R.id.b4h);
        EtaoComponentManager.getInstance().getUt().updatePageStatus(this, UTPageStatus.UT_H5_IN_WebView);
        ISWindWaneUtils.setWebViewSettings(mWebView);
        mWebViewController = new WebViewController(mWebView);
        // Copy of the resolved title, needed because title is reassigned above and the anonymous
        // client can only capture an effectively final variable.
        final String finalTitle = title;
        mWebViewController.setWVWebChromeClient(new WVUCWebChromeClient() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onProgressChanged(WebView arg0, int arg1) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onProgressChanged.(Lcom/uc/webview/export/WebView;I)V",
                            new Object[]{this, arg0, new Integer(arg1)});
                    return;
                }
                // Metadata is parsed once progress reaches 100, using the title resolved at
                // creation.
                if(arg1 == 100 && mTitleHeaderBarController != null) {
                    mTitleHeaderBarController.parseMetaData(arg0, finalTitle);
                }
            }
        });
        // The activity is passed twice, as the owner whose container gets load reports and as the
        // context for the superclass.
        mWebViewController.setWVWebViewClient(new WebViewTabActivity$2(this, this));
        // Loading happens after both clients are set, so the first load's callbacks reach them.
        mWebView.loadUrl(mUrl);

        mPtrFrameLayout.setPtrHandler(new WebViewTabActivity$3(this));

        EventCenter.bindContainerAndHandler(this, new SimpleEventHandler() {
            public static transient volatile IpChange $ipChange;

            public void onEvent(ViewContainerRefreshDataEvent event) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onEvent.(Lcom/taobao/sns/views/base/ViewContainerRefreshDataEvent;)V",
                            new Object[]{this, event});
                    return;
                }
                // A null event is ignored; any non-null refresh event reloads the page.
                if (event != null) {
                    refreshWebView();
                }
            }
        }).tryToRegisterIfNot();
        return mTopView;
    }

    public void refreshWebView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("refreshWebView.()V", new Object[]{this});
            return;
        }
        // Reloads the web view's current URL rather than mUrl, so a page reached by in-page
        // navigation is refreshed in place; refreshComplete runs right away instead of waiting for
        // the page to finish.
        mWebView.loadUrl(mWebView.getUrl());
        mPtrFrameLayout.refreshComplete();
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBackPressed.()V", new Object[]{this});
            return;
        }
        // When the controller reports it handled back, the activity does not close.
        if (mWebViewController.processBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean processBackPressed() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("processBackPressed.()Z", new Object[]{this});
        }
        // Same rule for tab-level back handling, reported as true so the caller stops.
        if (mWebViewController.processBack()) {
            return true;
        }
        return super.processBackPressed();
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
        mWebViewController.onResume();
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        super.onPause();
        mWebViewController.onPause();
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
            return;
        }
        super.onStop();
        mWebViewController.onStop();
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("finish.()V", new Object[]{this});
            return;
        }
        // The controller is told before the activity finishes.
        mWebViewController.beforeFinish(this);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V",
                    new Object[]{this, new Integer(requestCode), new Integer(resultCode), data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // After the superclass handles the result, it is forwarded to the web view as well.
        mWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public WVUCWebView getCurrentWebView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (WVUCWebView) ipChange.ipc$dispatch("getCurrentWebView.()Landroid/taobao/windvane/extra/uc/WVUCWebView;",
                    new Object[]{this});
        }
        return mWebView;
    }

    @Override
    public ISTitleHeaderBarController getHeaderBarController() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ISTitleHeaderBarController) ipChange.ipc$dispatch("getHeaderBarController.()Lcom/taobao/sns/views/base/ISTitleHeaderBarController;",
                    new Object[]{this});
        }
        return mTitleHeaderBarController;
    }

    // Lets a patch invoke the superclass implementations by method signature hash
    public static Object ipc$super(WebViewTabActivity activity, String method, Object... args) {
        try {
            // Maps the hash of a signature string to the matching super$ helper; int arguments are
            // unboxed through Number, and an unknown signature throws InstantReloadException
            // naming it.
            switch (method.hashCode()) {
                case -1512649357:
                    activity.super$onResume();
                    return null;
                case -1354188329:
                    return new Boolean(activity.super$processBackPressed());
                case 143326307:
                    activity.super$onBackPressed();
                    return null;
                case 188604040:
                    activity.super$onStop();
                    return null;
                case 797441118:
                    activity.super$onPause();
                    return null;
                case 1150324634:
                    activity.super$finish();
                    return null;
                case 1257714799:
                    activity.super$onActivityResult(((Number) args[0]).intValue(), ((Number) args[1]).intValue(),
                            (Intent) args[2]);
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            method, Integer.valueOf(method.hashCode()), "com/taobao/sns/activity/WebViewTabActivity"));
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * The erased generic cast rethrows any Throwable unchecked; the RuntimeException return only
     * lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$onResume() {
        super.onResume();
    }

    private boolean super$processBackPressed() {
        return super.processBackPressed();
    }

    private void super$onBackPressed() {
        super.onBackPressed();
    }

    private void super$onStop() {
        super.onStop();
    }

    private void super$onPause() {
        super.onPause();
    }

    private void super$finish() {
        super.finish();
    }

    private void super$onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
