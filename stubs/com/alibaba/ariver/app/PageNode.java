/* Stand-in for the mini-program container's PageNode (outside SDK): one page of a running mini app: its URL, start
 * params, the view that shows it (the render kernel is a stand-in: the page's view is an android.webkit.WebView
 * that the app context makes, under the page's title bar) and its UI context (the title bar). Back goes back in the
 * page's own history first. */
package com.alibaba.ariver.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EmbedType;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.api.node.Node;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PageNode implements Page {

    private static final AtomicInteger sPageId = new AtomicInteger();

    private final App mApp;
    private final int mPageId = sPageId.incrementAndGet();
    private final String mOriginalUri;
    private final Bundle mStartParams;
    private final Bundle mSceneParams;
    private final Map<Class<?>, Object> mData = new HashMap<>();
    private Node mParent;
    private WebView mView;
    private View mPageView;
    private PageContext mPageContext;
    private boolean mLoaded;
    private ExitListener mExitListener;
    private EmbedType mEmbedType;

    public PageNode(App app, String url, Bundle startParams, Bundle sceneParams) {
        mApp = app;
        mParent = app;
        mOriginalUri = url;
        mStartParams = startParams;
        mSceneParams = sceneParams;
    }

    /** A page of app shown embedded in a host page rather than on the app's page stack. */
    public PageNode(App app, String url, Bundle startParams, Bundle sceneParams, EmbedType embedType) {
        this(app, url, startParams, sceneParams);
        mEmbedType = embedType;
    }

    public EmbedType getEmbedType() {
        return mEmbedType;
    }

    /** The view that shows this page, set by the app context when it shows the page. */
    public WebView getView() {
        return mView;
    }

    /** The page's WebView and the view that holds it with the page's title bar. */
    public void setView(WebView view, View pageView) {
        mView = view;
        mPageView = pageView;
    }

    public void setPageContext(PageContext pageContext) {
        mPageContext = pageContext;
    }

    /** Takes the page out of sight while another page is on top. */
    public void hide() {
        if (mPageView != null) {
            mPageView.setVisibility(View.GONE);
        }
    }

    public void setPageLoaded(boolean loaded) {
        mLoaded = loaded;
    }

    @Override
    public App getApp() {
        return mApp;
    }

    @Override
    public int getPageId() {
        return mPageId;
    }

    @Override
    public String getPageURI() {
        return mView != null && mView.getUrl() != null ? mView.getUrl() : mOriginalUri;
    }

    @Override
    public String getOriginalURI() {
        return mOriginalUri;
    }

    @Override
    public Bundle getStartParams() {
        return mStartParams;
    }

    @Override
    public Bundle getSceneParams() {
        return mSceneParams;
    }

    @Override
    public PageContext getPageContext() {
        return mPageContext;
    }

    @Override
    public Render getRender() {
        return null;
    }

    @Override
    public boolean isPageLoaded() {
        return mLoaded;
    }

    @Override
    public void show(Bundle params) {
        if (mPageView != null) {
            mPageView.bringToFront();
            mPageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean backPressed() {
        if (mView != null && mView.canGoBack()) {
            mView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void exit(boolean animated) {
        if (mApp.getChildCount() <= 1) {
            mApp.exit();
            return;
        }
        mApp.removeChild(this);
        destroy();
        Page top = mApp.getActivePage();
        if (top != null) {
            top.show(null);
        }
    }

    @Override
    public void destroy() {
        if (mView != null) {
            if (mPageView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mPageView.getParent()).removeView(mPageView);
            }
            mView.destroy();
            mView = null;
            if (mPageContext != null && mPageContext.getTitleBar() != null) {
                mPageContext.getTitleBar().onDestroy();
            }
        }
        if (mExitListener != null) {
            mExitListener.onExit();
            mExitListener = null;
        }
    }

    @Override
    public void setExitListener(ExitListener listener) {
        mExitListener = listener;
    }

    @Override
    public long getNodeId() {
        return mPageId;
    }

    @Override
    public Node getParentNode() {
        return mParent;
    }

    @Override
    public void setParentNode(Node parent) {
        mParent = parent;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T bubbleFindNode(Class<T> clazz) {
        if (clazz.isInstance(this)) {
            return (T) this;
        }
        return mParent == null ? null : mParent.bubbleFindNode(clazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(Class<T> clazz) {
        return (T) mData.get(clazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(Class<T> clazz, boolean create) {
        Object data = mData.get(clazz);
        if (data == null && create) {
            try {
                data = clazz.newInstance();
                mData.put(clazz, data);
            } catch (Exception e) {
                return null;
            }
        }
        return (T) data;
    }

    @Override
    public <T> void setData(Class<T> clazz, T data) {
        mData.put(clazz, data);
    }
}
