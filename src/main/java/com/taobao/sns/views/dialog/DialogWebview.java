/*
 * Wraps a single web view in a Vessel base view, reusing the web view the Vessel singleton holds
 * or creating one, and fills the container with it. Content comes from a URL or an inline HTML
 * string, and the last source is remembered so refresh can reload it. Scroll and touch positions
 * are turned into top, bottom, changed or scroll-disabled calls on the inherited scroll listener.
 * Pause and resume are forwarded to the web view, and onDestroy and releaseMemory unbind, detach
 * and destroy it, after which the other calls do nothing.
 */
package com.taobao.sns.views.dialog;

import telnenor.com.unwweex.etaovessel.UNWVesselWebClient;
import telnenor.com.unwweex.etaovessel.VesselViewCallBack;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.tao.log.TLog;
import com.taobao.vessel.Vessel;
import com.taobao.vessel.base.VesselBaseView;
import com.taobao.vessel.base.VesselCallbackManager;
import com.taobao.vessel.utils.Utils;
import com.taobao.vessel.web.VesselWebView;

import java.util.Map;

public class DialogWebview  extends VesselBaseView {
    public WVUCWebView mWebView;
    private String mUrl;
    private String mOriginJsData;
    private WVUCWebViewClient mWebclient = null;
    private VesselViewCallBack callBack;

    /**
     * Set from the constructor's context before init builds the web view and clients; changing it
     * later through setCurrentActivity does not rebuild those objects.
     */
    private Activity currentActivity;

    private static final String TAG = VesselWebView.class.getSimpleName();

    public DialogWebview(Context context) {
        this(context, null);
    }

    public DialogWebview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }

        init();
    }

    public void setCurrentActivity(Activity activity){
        currentActivity = activity;
    }

    /**
     * Has effect only once mWebView exists, and installs a new client built from the current
     * activity and this callback in place of the one init set.
     */
    public void setCallBack(VesselViewCallBack callBack){
        if(mWebView != null) {
            this.callBack = callBack;
            mWebView.setWebViewClient(new UNWVesselWebClient(this.currentActivity,callBack));
        }
    }

    private void init() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Without a shared web view, the new one is created from currentActivity, which is null
        // when the context was not an Activity.
        if (Vessel.getInstance().getWebview() != null) {
            mWebView = Vessel.getInstance().getWebview();
        } else {
            mWebView = new WVUCWebView(currentActivity);
        }

        // This binding is undone by the remove call in onDestroy.
        VesselCallbackManager.getInstance().bindCallbackAndView(mWebView,this);
        // callBack is still null here, so this client carries no callback until setCallBack
        // replaces it.
        mWebView.setWebViewClient(new UNWVesselWebClient(currentActivity,callBack));
        mWebView.setWebChromeClient(new WVUCWebChromeClient(currentActivity));
        // The listener returns false, so the touch is never consumed and the web view still
        // handles it.
        mWebView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // content exactly fills the view, so there is nothing to scroll
                if (Math.abs((float)mWebView.getContentHeight() - mWebView.getHeight()) == 0f) {
                    if (mScrollViewListener != null) {
                        mScrollViewListener.onScrollEnabled(mWebView, false);
                    }
                }
                return false;
            }
        });
        // A view can have only one parent, so a reused web view still attached elsewhere is
        // detached before it is added here.
        if (mWebView.getParent() != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        addView(mWebView, layoutParams);

    }


    @Override
    public void fireEvent(String event, Map<String,Object> parmas){
        if(mWebView != null){
            // The params map is turned into a string by Utils.mapToString before the event is
            // fired.
            mWebView.fireEvent(event, Utils.mapToString(parmas));
        }
    }
    /**
     * 加载Url
     *
     * @param url
     */
    @Override
    public void loadUrl(String url,Object retObj) {
        mUrl = url;
        hideErrorPage();
        mWebView.loadUrl(url);
    }

    @Override
    public void loadData(String url) {
        hideErrorPage();
        // The markup is kept so that refresh can reload it when no URL is remembered.
        mOriginJsData = url;
        mWebView.loadData(url, "text/html", "utf-8");
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

        // Bottom is tested before top, with a tolerance under one unit. For example, content 2000,
        // height 800 and scrollY 1200 give 2000 against 2000, so onScrollToBottom fires. A scrollY
        // of 0 with longer content gives onScrollToTop, and any other position reports a plain
        // change.
        float contentHeight = mWebView.getContentHeight();
        float currentHeight = mWebView.getHeight() + mWebView.getScrollY();
        if (mScrollViewListener != null) {
            if (Math.abs(contentHeight - currentHeight) < 1) {
                mScrollViewListener.onScrollToBottom(mWebView, l, t);
            } else if (mWebView.getScrollY() == 0) {
                mScrollViewListener.onScrollToTop(mWebView, l, t);
            } else {
                mScrollViewListener.onScrollChanged(mWebView, l, t, oldl, oldt);
            }
        }
    }

    @Deprecated
    public void setWebViewClient(WVUCWebViewClient webclient) {
        if (webclient != null) {
            mWebclient = webclient;
            if(mWebView != null){
                mWebView.setWebViewClient(mWebclient);
            }
        }
    }

    @Override
    public void onDestroy() {
        TLog.logd(TAG, "onDestroy");
        // The web view is hidden, emptied and detached from its parent before coreDestroy.
        VesselCallbackManager.getInstance().remove(mWebView);
        if(mWebView != null) {
            mWebView.setVisibility(GONE);
            mWebView.removeAllViews();
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.coreDestroy();
        }

        // Clearing the listener stops later scroll and touch checks from reaching it.
        mScrollViewListener = null;
    }

    @Override
    public View getRootView() {
        return mWebView;
    }

    private void hideErrorPage() {
        if (mWebView != null && mWebView.getWvUIModel().getErrorView().isShown()) {
            mWebView.getWvUIModel().hideErrorPage();
        }
    }

    private void showErrorPage() {
        if (mWebView != null && !mWebView.getWvUIModel().getErrorView().isShown()) {
            mWebView.getWvUIModel().loadErrorPage();
        }
    }

    @Override
    public boolean refresh(Object object) {
        // A remembered URL takes precedence over remembered markup whenever it is set. With
        // neither set, nothing reloads but true is still returned.
        if(mWebView == null) {
            return false;
        }else if(!TextUtils.isEmpty(mUrl)){
            mWebView.loadUrl(mUrl);
        }else if(!TextUtils.isEmpty(mOriginJsData)){
            mWebView.loadData(mOriginJsData, "text/html", "utf-8");
        }
        return true;
    }

    @Override
    public void releaseMemory() {
        if(mWebView != null ) {
            mWebView.removeAllViews();
        }
        // Removes the web view and any other child from this container before teardown.
        this.removeAllViews();
        onDestroy();
        // Dropped only after onDestroy, which needs it to destroy the web view.
        mWebView =null;
    }

    @Override
    public View getChildView() {
        return mWebView;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        // After releaseMemory, mWebView is null, so resume and pause become no-ops.
        if(mWebView!=null && mWebView.isLive()){
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        if(mWebView != null && mWebView.isLive()){
            mWebView.onPause();
        }
    }

    @Override
    public void onStop() {

    }
}
