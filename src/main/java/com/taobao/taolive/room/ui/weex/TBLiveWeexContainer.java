/*
 * Wraps a TBLiveWeexInstance and a FrameLayout. It starts a render from a URL and turns the Weex
 * render callbacks into calls on the caller's listeners. It registers itself as the render
 * listener of the instance it creates, so the SDK calls onViewCreated, onRenderSuccess and
 * onException here. When the view arrives, it is detached from any old parent and placed in the
 * FrameLayout, sized from mWidth and mHeight. The FrameLayout is then handed to the render
 * listener, and the analyzer delegate may add an extra view on top. A render listener must be set
 * before render for anything to load, and destroy releases the instance and the listeners.
 */
package com.taobao.taolive.room.ui.weex;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.taolive.room.mediaplatform.container.weex.WeexContainer;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

/**
 * weex 容器封装类
 */
public class TBLiveWeexContainer implements IWXRenderListener {
    private TBLiveWeexInstance mTBLiveWeexInstance;

    private Context mContext;
    private FrameLayout mFrameLayout;
    private TBLiveDynamicInstance mTBLiveDynamicInstance;

    // 渲染监听器
    private ITBLiveRenderListener mRenderListener;

    private ITBLiveWXTemplateRenderListener mTemplateRenderListener;

    /**
     * -1 means unset; at view creation any value at or below zero falls back to MATCH_PARENT.
     */
    private int mWidth = -1;
    private int mHeight = -1;

    public TBLiveWeexContainer(final Context context, TBLiveDynamicInstance TBLiveDynamicInstance) {
        mContext = context;
        mTBLiveDynamicInstance = TBLiveDynamicInstance;
        // The instance keeps this container so it can reach getUtParams.
        mTBLiveWeexInstance = new TBLiveWeexInstance(mContext, this);
        mFrameLayout = new FrameLayout(context);

        // Without this registration the IWXRenderListener callbacks below are never delivered to
        // this object.
        mTBLiveWeexInstance.registerRenderListener(this);
    }

    /**
     * Optional; every callback that uses it checks it for null first.
     */
    public TLiveWXAnalyzerDelegate mWxAnalyzerDelegate;

    public void setWXAnalyzerDelegate(TLiveWXAnalyzerDelegate wxAnalyzerDelegate) {
        this.mWxAnalyzerDelegate = wxAnalyzerDelegate;
    }

    /**
     * 设置weex渲染容器
     */
    public void setWeexContainer(WeexContainer weexContainer) {
        mTBLiveWeexInstance.setWeexContainer(weexContainer);
    }

    /**
     * 设置渲染监听器
     */
    public void setRenderListener(ITBLiveRenderListener renderListener) {
        mRenderListener = renderListener;
    }

    /**
     * 设置模版渲染监听器
     */
    public void setTemplateRenderListener(ITBLiveWXTemplateRenderListener renderListener) {
        mTemplateRenderListener = renderListener;
    }

    /**
     * 设置weex渲染宽度
     */
    public void setWidth(int width) {
        mWidth = width;
    }

    /**
     * 设置weex渲染高度
     */
    public void setHeight(int height) {
        mHeight = height;
    }

    /**
     * 进行weex渲染
     */
    public void render(final String weexURL, final Map<String, String> params) {
        // With no render listener the call returns without rendering anything.
        if (mRenderListener == null) {
            return;
        }
        if (!TextUtils.isEmpty(weexURL)) {
            String result = null;
            if (params != null) {
                try {
                    // The params become one JSON string passed as the data argument of
                    // renderByUrl; if serialization throws, result stays null and the render goes
                    // on without data.
                    result = JSONObject.toJSONString(params);
                } catch (Exception e) {

                }
            }
            // 以"//"开头的地址补全为https
            String renderUrl = weexURL.startsWith("//") ? "https:" + weexURL : weexURL;
            // The URL is used as both page name and URL, with no options and the APPEND_ASYNC
            // strategy; a URL starting with // gets https: in front, while one starting with
            // https: is passed as is.
            mTBLiveWeexInstance.renderByUrl(renderUrl, renderUrl, null, result, WXRenderStrategy.APPEND_ASYNC);
        }
    }

    public void renderWithConfig(final String weexURL, final Map<String, String> params, WXRenderStrategy strategy) {

        if (mRenderListener == null) {
            return;
        }
        if (!TextUtils.isEmpty(weexURL)) {
            String result = null;
            if (params != null) {
                try {
                    result = JSONObject.toJSONString(params);
                } catch (Exception e) {

                }
            }
            // Same steps as render, except that the caller picks the strategy and a URL starting
            // with // gets no prefix.
            mTBLiveWeexInstance.renderByUrl(weexURL, weexURL, null, result, strategy);
        }
    }

    /**
     * 给界面上的weex组件触发去全局事件
     */
    public void fireGlobalEvent(String eventType, Map<String, Object> args) {
        if (mTBLiveWeexInstance != null) {
            // Skipped after destroy, when the instance is null.
            mTBLiveWeexInstance.fireGlobalEventCallback(eventType, args);
        }
    }

    public Map<String, String> getUtParams() {
        return mTBLiveDynamicInstance.getUtParams();
    }

    public void destroy() {
        if (mTBLiveWeexInstance != null) {
            mTBLiveWeexInstance.destroy();
            // Nulled so fireGlobalEvent does nothing afterwards.
            mTBLiveWeexInstance = null;
        }

        mRenderListener = null;
        mTemplateRenderListener = null;
    }

    //*****************************************************IWXRenderListener回调***********************************************************
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {

        TLiveAdapter.getInstance().getTLogAdapter().logi("TBLiveWeexContainer", "onViewCreated----");
        // A null view leaves the frame empty, and the render listener is not told.
        if (view == null) {
            return;
        }

        ViewParent parent = view.getParent();
        // An Android view can have only one parent, and addView throws if the child is still
        // attached elsewhere, so the view is detached first.
        if (parent != null) {
            ((ViewGroup)parent).removeView(view);
        }

        ViewGroup.LayoutParams frameLayoutParams = mFrameLayout.getLayoutParams();
        // When the frame already has layout params, each side resets to MATCH_PARENT and takes
        // mWidth or mHeight only if positive; for example, mWidth 300 with mHeight -1 gives 300
        // wide by MATCH_PARENT high.
        if (frameLayoutParams != null) {
            //已有layout param时直接修改其宽高
            frameLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            frameLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (mWidth > 0) {
                frameLayoutParams.width = mWidth;
            }
            if (mHeight > 0) {
                frameLayoutParams.height = mHeight;
            }
        } else {
            //如果没有layout param,那么使用默认值来初始化
            if (mWidth <= 0) {
                mWidth = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            if (mHeight <= 0) {
                mHeight = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            ViewGroup.LayoutParams vGrOutlp = new ViewGroup.LayoutParams(mWidth, mHeight);
            mFrameLayout.setLayoutParams(vGrOutlp);
        }

        mFrameLayout.addView(view);

        //通知容器显示
        if (mRenderListener != null) {
            // The listener receives the frame rather than the Weex view, so the analyzer view
            // added below appears in the same frame.
            mRenderListener.renderSuccess(mFrameLayout);
        }

        View result = null;
        if (mWxAnalyzerDelegate != null) {
            result = mWxAnalyzerDelegate.onWeexViewCreated(instance, view);
        }
        // A view returned by the delegate is added after the Weex view, so it is drawn above it.
        if (result != null) {
            mFrameLayout.addView(result);
        }

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

        TLiveAdapter.getInstance().getTLogAdapter().logi("TBLiveWeexContainer", "onRenderSuccess----");
        // 模版渲染成功回调
        if (mTemplateRenderListener != null) {
            // Fires when the template has finished rendering, separately from renderSuccess, which
            // was sent when the view was created.
            mTemplateRenderListener.templateRenderSuccess();

        }
        //weex渲染成功之后回调给外面
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onWeexRenderSuccess(instance);
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

        TLiveAdapter.getInstance().getTLogAdapter().logi("TBLiveWeexContainer", "onRefreshSuccess----");

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        TLiveAdapter.getInstance().getTLogAdapter().logi("TBLiveWeexContainer", "onException----");
        if (mRenderListener != null) {
            // Code and text are joined into one message; for example, code E1 with msg fail gives
            // "weex render error:E1_fail".
            mRenderListener.renderError(errCode, "weex render error:" + errCode + "_" + msg);

        }

        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onException(instance, errCode, msg);
        }

    }

    /**
     * 按键事件处理
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Requires that destroy has not been called, because destroy sets the instance to null.
        return mTBLiveWeexInstance.onKeyDown(keyCode, event);
    }

}
