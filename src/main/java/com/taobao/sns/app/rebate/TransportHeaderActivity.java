/*
 * Shows a web page from the intent's "url" extra under a see-through header that turns opaque as
 * the page scrolls. The scroll callback maps the vertical offset to the header's background, text
 * colours, title alpha and button backgrounds. TransportWebViewClient and TransportPtrHandler keep
 * a reference to this activity and change its public fields directly, for example the loading
 * container, the header and the button drawables. Back presses walk the web view's history before
 * the activity finishes. A container refresh event reloads the page currently shown.
 */
package com.taobao.sns.app.rebate;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IUnionLens;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.sns.app.rebate.view.RebateHeadView;
import com.taobao.sns.app.rebate.view.RebateWebView;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.event.SimpleEventHandler;
import com.taobao.sns.infocenter.InfoToastUICreator;
import com.taobao.sns.utils.UiUtils;
import com.taobao.sns.views.base.ISTitleHeaderBarController;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.base.ViewContainerRefreshDataEvent;
import com.taobao.sns.web.ISWindWaneUtils;
import com.taobao.sns.web.common.ISWebActivityCommon;
import com.taobao.sns.web.dao.WebViewController;
import com.ut.mini.UTPageStatus;

import in.srain.cube.ptr.PtrFrameLayout;

public class TransportHeaderActivity extends ISBaseActivity implements ISWebActivityCommon {
    private View mTopView;

    public TextView mTransparentReturnView;
    public GradientDrawable mLeftDrawable, mRightDrawable;
    public RebateHeadView mTransparentHeadView;

    private PtrFrameLayout mPtrFrameLayout;
    public ISViewContainer mISViewContainer;

    private String mUrl;

    public RebateWebView mWebView;
    public WebViewController mWebViewController;

    public boolean isHidden = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        // Inflated without a parent so that its child views can be looked up and set up before
        // setContentView attaches the layout.
        mTopView = getLayoutInflater().inflate(R.layout.vo, null);
        mPtrFrameLayout = mTopView.findViewById(R.id.b4e);

        mISViewContainer = mTopView.findViewById(R.id.b4i);
        // The loading state stays until the web view client reports that data loaded or that an
        // error occurred.
        mISViewContainer.showLoading();

        mUrl = getIntent().getStringExtra("url");
        IUnionLens unionLensService = UNWManager.getInstance().getService(IUnionLens.class);
        // The URL is rewritten only when the service is registered and reporting is on; otherwise
        // the raw extra is used, which is null if the intent has none.
        if(unionLensService != null && unionLensService.isUnionLensReport()){
            mUrl = unionLensService.appendUrlUnionLens(mUrl);
        }

        mTransparentHeadView = mTopView.findViewById(R.id.b45);
        mTransparentReturnView = mTransparentHeadView.getReturnView();
        // Stays invisible until onPageStarted in the web view client shows it.
        mTransparentReturnView.setVisibility(View.INVISIBLE);

        // The casts need both button backgrounds to be GradientDrawable. The scroll callback and
        // the web view client both change the alpha of these shared drawables.
        mLeftDrawable = (GradientDrawable) mTransparentReturnView.getBackground();
        mRightDrawable = (GradientDrawable) mTransparentHeadView.getRightFunView().getBackground();
        setContentView(mTopView);
        mTransparentReturnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mWebView = mTopView.findViewById(R.id.b4h);

        EtaoComponentManager.getInstance().getUt().updatePageStatus(this, UTPageStatus.UT_H5_IN_WebView);

        ISWindWaneUtils.setWebViewSettings(mWebView);
        // mCallback is a field initializer, so it is already set before onCreate runs.
        mWebView.setChangedCallback(mCallback);
        mWebViewController = new WebViewController(mWebView);
        // The client gets this activity so it can update the header and the container as the page
        // loads.
        mWebViewController.setWVWebViewClient(new TransportWebViewClient(this, this));

        mWebView.loadUrl(mUrl);

        setToastNeedPageExtra(true);

        mPtrFrameLayout.setPtrHandler(new TransportPtrHandler(this));

        // A ViewContainerRefreshDataEvent, such as a retry from the container, reloads the current
        // page.
        EventCenter.bindContainerAndHandler(this, new SimpleEventHandler() {
            public void onEvent(ViewContainerRefreshDataEvent event) {
                if(event != null)
                {
                    refreshWebView();
                }
            }
        }).tryToRegisterIfNot();
    }

    public void refreshWebView()
    {

        // Reloads the URL the web view shows now, not mUrl, so the user stays on any page they
        // navigated to. refreshComplete runs right after the load starts, so the pull indicator
        // closes without waiting for the page.
        String url = mWebView.getUrl();
        mWebView.loadUrl(url);
        mPtrFrameLayout.refreshComplete();
    }


    public void setTitle(String pageName) {
        mTransparentHeadView.getTitleView().setText(pageName);
    }

    private RebateWebView.OnScrollChangedCallback mCallback = new RebateWebView.OnScrollChangedCallback() {

        @Override
        public void onScroll(int l, int t) {
            // A scroll distance of 500 goes from fully clear to opaque white. For example, t=250
            // gives 63750/500 = 127.
            int alpha = t * 255 / 500;
            if (alpha < 0) {
                alpha = 0;
            } else if (alpha >= 255) {
                alpha = 255;
            }
            int color = Color.argb(alpha, 255, 255, 255);
            mTransparentHeadView.setBackgroundColor(color);

            // The same 500 scroll distance gives a fraction for the colour blend. For example,
            // t=250 gives 0.5, so element 1 of the colours from white toward 0x999999 is used for
            // the text.
            float fPercent = t * 1.0f / 500;
            if (fPercent < 0) {
                fPercent = 0;
            } else if (fPercent > 1.0f) {
                fPercent = 1.0f;
            }
            int[] cNew = UiUtils.getGradientColor(0xFFFFFFFF, 0xFF999999, fPercent);
            mTransparentReturnView.setTextColor(cNew[1]);
            mTransparentHeadView.getRightFunView().setTextColor(cNew[1]);
            // The title is hidden at the top and fully visible after 500.
            ViewCompat.setAlpha(mTransparentHeadView.getTitleView(), fPercent);

            // button backgrounds fade from 153 towards 0 as the page scrolls
            alpha = t * -153 / 500 + 153;
            // With t=250, integer math gives -76 + 153 = 77. At t=500 the result is 0. A negative
            // overscroll raises the value, so the upper clamp is needed.
            if (alpha < 0) {
                alpha = 0;
            } else if (alpha >= 255) {
                alpha = 255;
            }
            mLeftDrawable.setAlpha(alpha);
            mRightDrawable.setAlpha(alpha);
        }
    };

    @Override
    public void onBackPressed() {
        // With no web history, back closes the activity.
        if (!mWebView.canGoBack()) {
            TransportHeaderActivity.this.finish();
            return;
        }
        // Stepping back to the first history entry clears the header background. The next scroll
        // callback colours it again.
        if (mWebView.copyBackForwardList().getCurrentIndex() == 1){
            mTransparentHeadView.setBackgroundColor(Color.TRANSPARENT);
        }
        if (!mWebViewController.processBack()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns true when the web view took the back step. When there is no history, finish runs
     * before the base handling.
     */
    @Override
    public boolean processBackPressed() {
        if (!mWebView.canGoBack()) {
            TransportHeaderActivity.this.finish();
            return super.processBackPressed();
        }
        if (!mWebViewController.processBack()) {
            return super.processBackPressed();
        }
        return true;
    }

    @Override
    public ISTitleHeaderBarController getHeaderBarController() {
        // No title bar controller exists; the transparent head view is the header.
        return null;
    }

    @Override
    public WVUCWebView getCurrentWebView() {
        return mWebView;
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
    }

    @Override
    public void finish() {
        // Runs on every close path, including the back handlers that call finish.
        mWebViewController.beforeFinish(this);
        super.finish();
    }


    /**
     * Creates the toast creator on the first call and stores it for reuse. The client calls this
     * with the URL of each page that finishes loading.
     */
    public void setInfoToast(String url) {
        InfoToastUICreator infoToastUICreator = getInfoToastCreator();
        if (infoToastUICreator == null) {
            infoToastUICreator = new InfoToastUICreator(this);
            setInfoToastCreator(infoToastUICreator);
        }
        infoToastUICreator.create("Page_WebView", url);
    }

    public void hiddenHeaderView(boolean b) {
        // The flag is kept so that onPageFinished does not show the header again.
        this.isHidden = b;
        if(mTransparentHeadView != null){
            mTransparentHeadView.setVisibility(this.isHidden ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
