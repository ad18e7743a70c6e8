/*
 * Builds the view tree for one page: a root view holding either a swipe-refresh layout that wraps
 * the render view or, when the pull-down-refresh downgrade flag is on, the render view itself.
 * attachPage reads the page's start params to pick one of three modes (refresh, pull-down only,
 * none) and then applies the background color and text style. mCanPullDown and mPullRefresh record
 * that choice, so setCanPullDown can switch modes later and setBackgroundTextStyle can refuse. The
 * two listeners send "pullIntercept" and "firePullToRefresh" to the active page's render through
 * the app's worker, and they share one flag so that pullIntercept fires once per gesture.
 */
package com.alibaba.triver.container;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.PageContainer;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.triver_render.view.refresh.OpenRefreshHeader;
import com.alibaba.triver.triver_render.view.refresh.RefreshHeader;
import com.alibaba.triver.triver_render.view.refresh.ToolsRefreshHeader;
import com.alibaba.triver.triver_render.view.refresh.TriverPullDownHeader;
import com.alibaba.triver.triver_render.view.refresh.TriverRefreshHeader;
import com.alibaba.triver.triver_render.view.refresh.TriverSwipeRefreshLayout;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.view.TriverPageRootView;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class TriverPageContainer implements PageContainer {
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "TriverPageContainer";
    private TriverPageRootView mRootView;
    private Context mContext;
    private TriverSwipeRefreshLayout mRefreshLayout;
    public App mApp;
    /**
     * Both flags start false and are set only in setupRefreshLayout; when the downgrade flag skips
     * that step they stay false, so setBackgroundTextStyle reports that the page does not support
     * the feature.
     */
    private boolean mCanPullDown; // webview pull down status
    private boolean mPullRefresh; // container pull down refresh status

    /**
     * The refresh layout is created even if the downgrade flag will keep it out of the tree, so
     * mRefreshLayout is never null after construction.
     */
    public TriverPageContainer(Context context, App app) {
        mContext = context;
        mRootView = new TriverPageRootView(mContext);
        mApp = app;
        mRefreshLayout = new TriverSwipeRefreshLayout(mContext);
    }

    @Override
    public void attachPage(Page page) {
        if (page != null && page.getApp() != null) {
            // The hash code tells apart two instances with the same app id, e.g. app id "123" and
            // hash 42 give "session_123_42".
            page.getStartParams().putString("sessionId", "session_" + page.getApp().getAppId() + "_" + page.getApp().hashCode());
            page.getStartParams().putBoolean("isTinyApp", true);
        }

        // With the downgrade flag on, no refresh mode is configured and the layout keeps its
        // defaults.
        if(!CommonUtils.isDowngradePullDownRefresh()) {
            setupRefreshLayout(page);
        }

        //监听backgroundColor
        setupBackgroundColor(page);

        //监听backgroundTextStyle
        setupBackgroundTextStyle(page);
    }

    /**
     * The text style is applied for its side effect only; the result map is discarded, and a
     * non-String value fails the cast and is logged.
     */
    private void setupBackgroundTextStyle(Page page) {
        String textStyle = null;
        try {
            if (page.getStartParams() != null && page.getStartParams().containsKey("backgroundTextStyle")) {
                textStyle = (String) page.getStartParams().get("backgroundTextStyle");
            }
            if (textStyle != null) {
                setBackgroundTextStyle(textStyle);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    private void setupBackgroundColor(Page page) {
        Integer backgroundColor = null;
        try {
            if (page.getStartParams() != null && page.getStartParams().containsKey("backgroundColor")) {
                // The stored value must unbox as an int, otherwise the ClassCastException is
                // logged and the background is left unchanged; OR-ing with 0xff000000 forces full
                // opacity, so 0x336699 becomes 0xff336699.
                backgroundColor = ((int) page.getStartParams().get("backgroundColor") | 0xff000000);
            }
            if (backgroundColor != null) {
                setBackgroundColor(backgroundColor);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * canPullDown defaults to true and pullRefresh to false. For example, pullRefresh "true" with
     * no canPullDown gives refresh mode, while canPullDown "false" gives no-refresh mode whatever
     * pullRefresh says. String.valueOf lets both a Boolean true and the string "true" match; any
     * other value counts as false.
     */
    private void setupRefreshLayout(Page page) {
        mCanPullDown = true;
        mPullRefresh = false;
        if (page.getStartParams() != null &&
            page.getStartParams().get("pullRefresh") != null) {
            try {
                mPullRefresh = "true".equals(String.valueOf(page.getStartParams().get("pullRefresh")));
            } catch (Exception e) {
                RVLogger.e(TAG, "setupRefreshLayout", e);
            }

        }
        if (page.getStartParams() != null &&
            page.getStartParams().get("canPullDown") != null) {
            try {
                mCanPullDown = "true".equals(String.valueOf(page.getStartParams().get("canPullDown")));
            } catch (Exception e) {
                RVLogger.e(TAG, "setupRefreshLayout", e);
            }
        }
        if (mPullRefresh && mCanPullDown) {
            setupRefreshMode(page);
        } else if (mCanPullDown){
            setupPullDownMode(page);
        } else {
            setupNoRefreshMode();
        }
    }

    /**
     * The gesture is allowed but nothing fires a refresh event; the intercept listener is attached
     * only for a positive pullInterceptDistance.
     */
    private void setupPullDownMode(Page page) {
        mRefreshLayout.enablePullRefresh(true);
        mRefreshLayout.enableLoadMore(false);
        mRefreshLayout.enableSecondFloor(false);
        mRefreshLayout.setDistanceToRefresh(350);
        int intercept = 0;
        try {
            if (page.getStartParams() != null &&
                page.getStartParams().get("pullInterceptDistance") != null) {
                // A value that getInt cannot read throws and is logged, which leaves intercept at
                // zero but still lets the header below be set.
                intercept = page.getStartParams().getInt("pullInterceptDistance");
            }
            if (intercept > 0) {
                mRefreshLayout.setPullRefreshDistance(intercept);
                mRefreshLayout.setReachDistanceRefreshListener(reachDistancePullDownListener);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }


        mRefreshLayout.setHeaderView(new TriverPullDownHeader(mContext));

    }

    /**
     * Zero distances turn the gesture off. A header is still installed so that getRefresHeader in
     * setBackgroundTextStyle has one to restyle.
     */
    private void setupNoRefreshMode() {
        mRefreshLayout.enablePullRefresh(false);
        mRefreshLayout.enableLoadMore(false);
        mRefreshLayout.enableSecondFloor(false);
        mRefreshLayout.setPullRefreshDistance(0);
        mRefreshLayout.setDistanceToRefresh(0);

        mRefreshLayout.setHeaderView(new TriverPullDownHeader(mContext));
    }

    /**
     * The header is chosen this way: an app group other than "AliApp" gets OpenRefreshHeader;
     * otherwise a tool frame type whose subtype is neither "14" nor "16" gets ToolsRefreshHeader;
     * everything else gets TriverRefreshHeader.
     */
    private void setupRefreshMode(Page page) {
        mRefreshLayout.enablePullRefresh(true);
        mRefreshLayout.enableLoadMore(false);
        mRefreshLayout.enableSecondFloor(false);
        mRefreshLayout.setDistanceToRefresh(350);

            TriverAppWrapper app = new TriverAppWrapper(mApp);
            //tool apps use ToolsRefreshHeader
            if (!"AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
                    mRefreshLayout.setHeaderView(new OpenRefreshHeader(mContext));
                } else if (FrameType.isTool(app.getAppFrameType())
						&& (!"14".equals(app.getAppSubType()))
						&& (!"16".equals(app.getAppSubType()))) {
                    mRefreshLayout.setHeaderView(new ToolsRefreshHeader(mContext));
					} else {
                    mRefreshLayout.setHeaderView(new TriverRefreshHeader(mContext));
                }

        int intercept = 0;
        try {
            if (page.getStartParams() != null &&
                page.getStartParams().get("pullInterceptDistance") != null) {
                intercept = page.getStartParams().getInt("pullInterceptDistance");
            }
            if (intercept > 0) {
                mRefreshLayout.setPullRefreshDistance(intercept);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }


        // The listener is attached even when no intercept distance is set, because its onRefresh
        // is what sends firePullToRefresh.
        mRefreshLayout.setReachDistanceRefreshListener(reachDistanceRefreshListener);

    }

    @Override
    public void addRenderView(View webView) {
        // A View can have only one parent and addView throws IllegalStateException otherwise, so
        // the render view is detached from any earlier parent first.
        if (webView != null && webView.getParent() != null) {
            if (webView.getParent() instanceof ViewGroup){
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
        }

        if(!CommonUtils.isDowngradePullDownRefresh()) {
            mRefreshLayout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The layout is detached and then re-added, so calling this again leaves exactly one
            // copy of it under the root view.
            if (mRefreshLayout.getParent() != null) {
                if(mRefreshLayout.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mRefreshLayout.getParent()).removeView(mRefreshLayout);
                }
            }
            mRootView.addView(mRefreshLayout,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            if (webView.getParent() != null && webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            mRootView.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

    }

    @Override
    public ViewGroup getView() {
        return mRootView;
    }

    public void startPullDownRefresh() {
        // Starts a refresh from code instead of from a gesture.
        mRefreshLayout.setRefreshingWithNotify(true, true);
    }

    public void restorePullToRefresh() {
        // Ends the refreshing state that a gesture or startPullDownRefresh started.
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * mPullRefresh is never changed here, so turning pull-down back on restores whichever mode the
     * start params chose; turning it off first stops any refresh that is running in refresh mode.
     */
    public void setCanPullDown(boolean canPullDown, Page page) {
        if (canPullDown) {
            mCanPullDown = true;
            //恢复refresh 或者 pulldown
            if (mPullRefresh) {
                setupRefreshMode(page);
            } else {
                setupPullDownMode(page);
            }
        } else {
            mCanPullDown = false;
            if (mPullRefresh) {
                restorePullToRefresh();
            }
            setupNoRefreshMode();
        }
    }

    /**
     * Shared by both listeners and cleared on finger-up, so each gesture sends at most one
     * pullIntercept whichever listener is attached.
     */
    public boolean isEventSentOncePull = false;
    public TriverSwipeRefreshLayout.OnReachDistanceRefreshListener reachDistanceRefreshListener = new TriverSwipeRefreshLayout.OnReachDistanceRefreshListener() {
        @Override
        public boolean onReachPullRefreshDistance() {
            try {
                // send pullIntercept only once per pull gesture
                if (!isEventSentOncePull){
                    isEventSentOncePull = true;
                            // The event goes to the app's currently active page, which may not be
                            // the page this container was set up with; any failure, such as there
                            // being no active page, is logged as a warning.
                            Worker worker = EngineUtils.getWorker(mApp.getEngineProxy());
                            EngineUtils.sendToRender(mApp.getActivePage().getRender(), worker, "pullIntercept", null, null);
                }

            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
            return false;
        }

        @Override
        public void onMotionEventUp() {
            isEventSentOncePull = false;
        }

        // Sends firePullToRefresh each time the layout reports a refresh; the render side decides
        // what to do with it.
        @Override
        public void onRefresh() {
            try {

                Worker worker = EngineUtils.getWorker(mApp.getEngineProxy());
                EngineUtils.sendToRender(mApp.getActivePage().getRender(), worker, "firePullToRefresh", null, null);
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
        }
    };


    public TriverSwipeRefreshLayout.OnReachDistanceRefreshListener reachDistancePullDownListener = new TriverSwipeRefreshLayout.OnReachDistanceRefreshListener() {
        @Override
        public boolean onReachPullRefreshDistance() {
            try {

                if (!isEventSentOncePull){
                    isEventSentOncePull = true;
                    Worker worker = EngineUtils.getWorker(mApp.getEngineProxy());
                    EngineUtils.sendToRender(mApp.getActivePage().getRender(), worker, "pullIntercept", null, null);
                }

            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
            return false;
        }

        @Override
        public void onMotionEventUp() {
            isEventSentOncePull = false;
        }

        // Pull-down mode only reports the intercept distance, so a refresh does nothing here.
        @Override
        public void onRefresh() {
        }
    };


    /**
     * The color goes to whichever view sits directly under the root: the refresh layout normally,
     * or the root view itself when the downgrade flag is on. It returns false only when one of the
     * two caught exceptions is thrown.
     */
    public boolean setBackgroundColor(int backgroundColor) {
        try {
            if (!CommonUtils.isDowngradePullDownRefresh()) {
                mRefreshLayout.setBackgroundColor(backgroundColor);
                return true;
            } else {
                mRootView.setBackgroundColor(backgroundColor);
                return true;
            }
        } catch (IllegalArgumentException e) {
            RVLogger.e(TAG, e);
        } catch (NullPointerException e) {
            RVLogger.e(TAG, e);
        }
        return false;
    }


    public boolean setBackgroundColor(String backgroundColor) {
        try {
            // Unlike the int path, no alpha is forced, so "#80FF0000" keeps its 0x80 alpha; an
            // unparsable or null string is logged and gives false.
            return setBackgroundColor(Color.parseColor(backgroundColor));
        } catch (IllegalArgumentException e) {
            RVLogger.e(TAG, e);
        } catch (NullPointerException e) {
            RVLogger.e(TAG, e);
        }
        return false;
    }

    /**
     * Only "dark" and "light" are accepted, and the result is reported through "success" plus an
     * optional "errorMsg". TextUtils.equals is null-safe, so a null style falls through to the
     * unknown-param branch, e.g. "errorMsg" becomes "unknown param textStyle :null".
     */
    public HashMap setBackgroundTextStyle(String textStyle) {
        HashMap param = new HashMap();
        if (!mCanPullDown && !mPullRefresh){
            param.put("errorMsg", "页面不支持pullRefresh");
            param.put("success", false);
            return param;
        }


        if (mRefreshLayout != null &&
                TextUtils.equals(textStyle, "dark")) {
            mRefreshLayout.getRefresHeader().switchStyle(RefreshHeader.RefreshHeaderStyle.DARK);
            param.put("success", true);
            return param;

        } else if (mRefreshLayout != null &&
                TextUtils.equals(textStyle, "light")){
            mRefreshLayout.getRefresHeader().switchStyle(RefreshHeader.RefreshHeaderStyle.NORMAL);
            param.put("success", true);
            return param;

        }
        param.put("success", false);
        param.put("errorMsg", "unknown param textStyle :" + textStyle);
        return param;
    }

}
