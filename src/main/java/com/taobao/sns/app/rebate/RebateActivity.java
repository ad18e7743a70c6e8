/*
 * Shows an H5 page in a RebateWebView inside a pull-to-refresh frame and a loading/error
 * container. It switches between a normal title bar and a transparent header, depending on whether
 * the current URL matches the "transparentHead" filter. createTabContentView picks the start URL,
 * builds the views and installs a WebView client whose page-start, page-finish and error callbacks
 * update the container, title bars and share guide. While the transparent header is active,
 * scrolling fades it in over the first 500 pixels. Back presses use the web history before closing
 * the screen, and pull-to-refresh and ViewContainerRefreshDataEvent both reload the current URL.
 */
package com.taobao.sns.app.rebate;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebBackForwardList;
import com.uc.webview.export.WebView;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.activity.ISTabBaseActivity;
import com.taobao.sns.app.rebate.view.RebateHeadView;
import com.taobao.sns.app.rebate.view.RebateShareGuideView;
import com.taobao.sns.app.rebate.view.RebateWebView;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.event.SimpleEventHandler;
import com.taobao.sns.infocenter.InfoToastUICreator;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.util.CommonUtils;
import com.taobao.sns.util.UiUtils;
import com.taobao.sns.views.base.ISTitleHeaderBar;
import com.taobao.sns.views.base.ISTitleHeaderBarController;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.base.ViewContainerRefreshDataEvent;
import com.taobao.sns.web.ISWindWaneUtils;
import com.taobao.sns.web.UrlFilter;
import com.taobao.sns.web.common.ISWebActivityCommon;
import com.taobao.sns.web.dao.WebViewController;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageStatus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 返利页面TAB，用于显示返利内容
 */
public class RebateActivity  extends ISTabBaseActivity implements ISWebActivityCommon {

    /**
     * Web pages that open in this screen (ISCommonUrlOverrider sends them here).
     */
    public static final String[] S_SPECIALURLS = {"http://awp.m.cyrarex.com/h5/m-super/",
            "https://awp.m.cyrarex.com/h5/m-super/"};

    /**
     * Read by the close button, back handling and title setup; while false, the tab bar is hidden
     * and back closes the screen once the web history is empty.
     */
    private boolean isRebate = false;//是否来自返利tab

    private PtrFrameLayout mPtrFrameLayout;

    /**
     * Fallback start URL, replaced by the first "rebateIndex" entry when the filter returns any.
     */
    private String mRebateIndexUrl = "https://awp.m.cyrarex.com/h5/m-super/index.html";
    /**
     * Index-page URLs that isUrlEqual compares against; replaced with the filter's list in
     * createTabContentView.
     */
    private List<String> mRebateList = new ArrayList<String>();

    //加载web H5页面的控件
    protected WebViewController mWebViewController;
    protected RebateWebView mWebView;
    private View mTopView;
    private ISViewContainer mISViewContainer;

    private ISTitleHeaderBar mTitleView;//自定义标题栏
    private RebateHeadView mTransparentHeadView;//透明标题栏
    private TextView mTransparentReturnView;//透明标题栏的返回按钮
    private GradientDrawable mGradientDrawable;//透明标题栏返回按钮的背景
    /**
     * Recomputed on every page start and finish; the scroll callback changes the header only while
     * this is true.
     */
    private boolean isEnableSpTitle;

    private RebateShareGuideView mShareGuideView;//分享引导

    private String mUrl;//启动页面时的加载url

    @Override
    public View createTabContentView(Bundle savedInstanceState) {

        //得到url列表并设置好需要的开始url
        mRebateList = UrlFilter.getInstance().getUrlList("rebateIndex");
        // Guard needed because get(0) on an empty list would throw; the field default is then
        // kept.
        if(mRebateList.size() > 0){
            mRebateIndexUrl = mRebateList.get(0);
        }

        mTopView = getLayoutInflater().inflate(R.layout.rebate_activity , null);
        mPtrFrameLayout = (PtrFrameLayout) mTopView.findViewById(R.id.rebate_pull_refresh_layout);
        mISViewContainer = (ISViewContainer) mTopView.findViewById(R.id.rebate_web_view_container);
        // Loading stays visible until onPageStarted runs with network available or a page finishes
        // without an error.
        mISViewContainer.showLoading();

        mUrl = getIntent().getStringExtra("url");
        // A missing or empty "url" extra falls back to the index URL chosen above.
        mUrl = TextUtils.isEmpty(mUrl) ? mRebateIndexUrl : mUrl;

        //isRebate即表示来自返利 tab
        isRebate = false;

        //自定义 title 的触发
        mTitleView = (ISTitleHeaderBar) mTopView.findViewById(R.id.rebate_head_title_view);
        mTitleView.setTitle(getString(R.string.is_title_rebate));
        if (!isRebate){
            setTabViewVisibility(View.GONE);
        }
        mTransparentHeadView = (RebateHeadView) mTopView.findViewById(R.id.rebate_head_view);
        mTransparentReturnView = mTransparentHeadView.getReturnView();
        // Hidden until a page matching the transparent-header filter starts loading.
        mTransparentReturnView.setVisibility(View.INVISIBLE);
        //获取透明title返回按钮，以便改变其颜色
        mGradientDrawable = (GradientDrawable) mTransparentReturnView.getBackground();


        //处理返回按钮点击事件
        mTitleView.getLeftTextView().setOnClickListener(mBackListener);
        mTitleView.getReturnView().setOnClickListener(mBackListener);
        mTitleView.setCloseTextViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing returns to the tab view only in the rebate-tab case; otherwise it ends
                // the screen.
                if(isRebate){
                    setTabViewVisibility(View.VISIBLE);
                }else{
                    finish();
                }

            }
        });
        //透明标题栏的返回按钮
        mTransparentReturnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //webview配置
        mWebView = (RebateWebView) mTopView.findViewById(R.id.rebate_web_view);
        //设置页面的 ut 参数
        UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(this, UTPageStatus.UT_H5_IN_WebView);
        ISWindWaneUtils.setWebViewSettings(mWebView);
        mWebView.setChangedCallback(mCallback);
        mWebViewController = new WebViewController(mWebView);
        mWebViewController.setWVWebViewClient(new WVUCWebViewClient(this) {
            // Set by onReceivedError and cleared in the next onPageFinished, so a failed page
            // keeps the error view and shows no share guide.
            private boolean mErrorOccur = false;

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap){
                super.onPageStarted(webView, url, bitmap);
                // Without network the container is left in its current loading or error state.
                if (CommonUtils.isNetworkAvailable(webView.getContext())){
                    mISViewContainer.onDataLoaded();
                }
                isEnableSpTitle = judgeIsSpecialPage(url);
                // Any page that is not an index URL hides the tab bar.
                if(!isUrlEqual(mRebateList, url)){
                    setTabViewVisibility(View.GONE);
                }
                if (isEnableSpTitle){
                    mTitleView.setVisibility(View.GONE);
                    mTransparentReturnView.setVisibility(View.VISIBLE);
                    // 255 * 0.6 = 153, the same button background alpha the scroll callback gives
                    // at dy = 0.
                    mGradientDrawable.setAlpha((int)(255*0.6));
                    ViewCompat.setAlpha(mTransparentHeadView.getTitleView(), 0);
                }
                else{
                    mTitleView.setVisibility(View.VISIBLE);
                    mTransparentHeadView.setVisibility(View.INVISIBLE);
                    // Index pages in the rebate-tab case get no back text, close or return button,
                    // since there is nothing to go back to.
                    if (isRebate && isUrlEqual(mRebateList, url)){
                        mTitleView.setLeftText("");
                        mTitleView.setCloseVisible(false);
                        mTitleView.getReturnView().setVisibility(View.GONE);
                    }
                    else{
                        mTitleView.setLeftText(getString(R.string.icon_font_back));
                        mTitleView.setCloseVisible(true);
                        mTitleView.getReturnView().setVisibility(View.VISIBLE);
                    }

                    ViewCompat.setAlpha(mTransparentHeadView.getTitleView(), 0);


                }
                // A guide left from the previous page is dismissed on every new navigation.
                if(mShareGuideView != null) {
                    mShareGuideView.dismiss();
                    mShareGuideView = null;
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

                if(!mErrorOccur) {
                    //显示分享引导
                    if (isETaoAuctionDetailPage(url) && RebateShareGuideView.needShowShareTips()) {
                        mShareGuideView = new RebateShareGuideView();
                        mShareGuideView.showShareTips(RebateActivity.this);
                    }
                }

                setInfoToast(url);

                    // On the error path only the flag is reset, so the next load is treated
                    // normally while the error view stays.
                    if (!mErrorOccur) {
                        mISViewContainer.onDataLoaded();
                    }else {
                        mErrorOccur = false;
                    }

                // Recomputed from the finished URL, which can differ from the URL seen at page
                // start.
                isEnableSpTitle = judgeIsSpecialPage(url);
                //如果是特定 url ，代表启用透明 title
                if (!isEnableSpTitle){
                    mTransparentHeadView.setVisibility(View.INVISIBLE);
                }else {
                    mTransparentHeadView.setVisibility(View.VISIBLE);
                    // The transparent header shows the page's own document title.
                    mTransparentHeadView.getTitleView().setText(webView.getTitle());
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                mISViewContainer.onDataLoadError( getString(R.string.is_rebate_webview_load_failed_tip));
                mErrorOccur = true;

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                boolean ret = super.shouldOverrideUrlLoading(webView, url);
                // URLs the base client leaves to the WebView, and that are not transparent-header
                // pages, go to PageRouter and are not loaded here; transparent-header pages load
                // in place.
                if(!ret && !judgeIsSpecialPage(url)){
                    PageRouter.getInstance().gotoPage(url);
                    ret = true;
                }

                return ret;
            }
        });
        mWebView.loadUrl(mUrl);
        setToastNeedPageExtra(true);

        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                refreshWebView();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes mWebView rather than the content view, so the pull-down is checked
                // against the web view's own scroll position.
                return super.checkCanDoRefresh(frame, mWebView, header);
            }
        });

        EventCenter.bindContainerAndHandler(this, new SimpleEventHandler(){
            public void onEvent(ViewContainerRefreshDataEvent event){
                if (event != null){

                    // Any non-null refresh event reloads the current page.
                    refreshWebView();
                }
            }
        }).tryToRegisterIfNot();
        return mTopView;
    }

    private void refreshWebView() {
        // refreshComplete is called right after loadUrl starts, so the pull header closes without
        // waiting for the page to finish.
        String url = mWebView.getUrl();
        mWebView.loadUrl(url);

        mPtrFrameLayout.refreshComplete();
    }

    /**
     * Sets only the transparent header's title; the normal title bar is not changed.
     */
    public void setTitle(String title){
        mTransparentHeadView.getTitleView().setText(title);
    }

    @Override
    public void onBackPressed(){
        // Outside the rebate tab with no web history left, back closes the screen instead of
        // navigating.
        if (!isRebate && !mWebView.canGoBack()) {
            finish();
        }
        else {
            WebBackForwardList copyBackForwardList = mWebView.copyBackForwardList();
            // Index 1 means going back lands on the first history entry, so the tab view and an
            // empty back label are restored first.
            if (copyBackForwardList.getCurrentIndex() == 1 && isRebate) {
                mTransparentHeadView.setBackgroundColor(0);
                setTabViewVisibility(View.VISIBLE);
                mTitleView.getLeftTextView().setText("");
            }
            // If the controller reports it did not handle back, the base activity's back behaviour
            // runs.
            boolean isWebViewHandled = mWebViewController.processBack();
            if (!isWebViewHandled){
                super.onBackPressed();
            }
        }
    }

    @Override
    protected boolean processBackPressed() {
        // Same rule as onBackPressed, but the result is returned to the base class; after finish()
        // the base result is still returned.
        if (!isRebate && !mWebView.canGoBack()) {
            finish();
             return super.processBackPressed();
        }

        boolean isWebViewHandled = mWebViewController.processBack();
        if (!isWebViewHandled){
            return super.processBackPressed();
        }

        return isWebViewHandled;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded so the web controller follows the activity lifecycle.
        mWebViewController.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        mWebViewController.onStop();
    }

    @Override
    public void finish() {

        // Dismissed so the guide does not outlive the screen.
        if(mShareGuideView != null){
            mShareGuideView.dismiss();
        }
        // Runs before super.finish() so the controller can act while the activity is still
        // finishing.
        mWebViewController.beforeFinish(this);
        super.finish();
    }

    private boolean judgeIsSpecialPage(String url) {
        if (TextUtils.isEmpty(url)){
            return false;
        }
        // Empty URLs never match; otherwise the "transparentHead" filter decides.
        return UrlFilter.getInstance().isMatch("transparentHead", url);
    }

    private boolean isETaoAuctionDetailPage(String url){
        if (TextUtils.isEmpty(url)){
            return false;
        }
        // Pages matching "rebateDetail" are where the share guide may appear after loading.
        return UrlFilter.getInstance().isMatch("rebateDetail", url);
    }

    @Override
    public WVUCWebView getCurrentWebView() {
        return mWebView;
    }

    @Override
    public ISTitleHeaderBarController getHeaderBarController() {
        // No header bar controller is provided; callers receive null.
        return null;
    }

    /**
     * Exact string match only, so a URL with an extra query or fragment is not treated as an index
     * page.
     */
    private boolean isUrlEqual(List<String> list, String url){
        for(int index = 0; index < list.size(); index++){
            if(TextUtils.equals(list.get(index), url)){
                return true;
            }
        }
        return false;
    }
    //处理返回按钮返回上一页
    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };


    private RebateWebView.OnScrollChangedCallback mCallback = new RebateWebView.OnScrollChangedCallback() {
        @Override
        public void onScroll(int dx, int dy) {
            if (isEnableSpTitle) {
                //设置标题栏背景透明度
                int alpha = (dy * 255 / 500);
                if(alpha < 0){
                    alpha = 0;
                } else if(alpha >= 255){
                    alpha = 255;
                }
                int color = Color.argb(alpha, 255, 255,255);
                mTransparentHeadView.setBackgroundColor(color);
                //设置返回按钮文字颜色及标题透明度
                float alphaPercent = (float)(dy * 1.0 / 500);
                if (alphaPercent < 0) {
                    alphaPercent = 0;
                }
                else if (alphaPercent > 1) {
                    alphaPercent = 1;
                }
                // The second entry of the returned array is used as the return button's text
                // color.
                int[] colorArray = UiUtils.getGradientColor(Color.WHITE, 0xFF999999, alphaPercent);
                mTransparentReturnView.setTextColor(colorArray[1]);
                ViewCompat.setAlpha(mTransparentHeadView.getTitleView(), alphaPercent);

                //设置返回按钮背景透明度
                alpha = (dy * -153 / 500) + 153;
                if (alpha < 0) {
                    alpha = 0;
                } else if (alpha >= 255) {
                    alpha = 255;
                }
                mGradientDrawable.setAlpha(alpha);
            }

        }
    };
    /**
     * No header notify view is supplied.
     */
    public View getHeaderNotifyView() {
        return null;
    }

    /**
     * Creates the info toast creator once and reuses it, then builds a toast for "Page_WebView"
     * with the finished page URL.
     */
    private void setInfoToast(String s) {

        InfoToastUICreator infoToastCreator = getInfoToastCreator();
        if (infoToastCreator == null) {
            infoToastCreator = new InfoToastUICreator(this);
            setInfoToastCreator(infoToastCreator);
        }

        infoToastCreator.create("Page_WebView", s);
    }

}
