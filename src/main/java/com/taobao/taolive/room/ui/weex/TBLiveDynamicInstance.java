/*
 * Serves as the outward entry point for rendering a Weex page. At construction it creates one
 * TBLiveWeexContainer, then forwards listeners, size, render calls, global events, key events and
 * destroy to it. Render parameters are also merged into a map that the container and the Weex
 * instance read back through getUtParams. The static block registers the module and component with
 * the Weex engine once, when the class loads, before any instance can render. Set the render
 * listener before render, because the container checks it when render is called, and set the size
 * before the view is created, because it is read then.
 */
package com.taobao.taolive.room.ui.weex;

import android.content.Context;
import android.view.KeyEvent;

import com.taobao.android.evocation.AppLink;
import com.taobao.taolive.room.mediaplatform.container.weex.TBLiveWeexModule;
import com.taobao.taolive.room.mediaplatform.container.weex.WeexContainer;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * weex调用入口
 */
public class TBLiveDynamicInstance {

    /**
     * Collects every non-null params map passed to render or renderWithConfig; a later key
     * overwrites the earlier value, and nothing here ever clears the map.
     */
    private Map<String, String> mUtParams;//ut参数

    private TBLiveWeexContainer mRootContainer;// weex容器

    private Context mContext;

    public TBLiveDynamicInstance(Context context) {

        TLiveAdapter.getInstance().getTLogAdapter().logd("TBLiveDynamicInstance", "TBLiveDynamicInstance init");
        mContext = context;
        mUtParams = new HashMap<>();
        // The container keeps a back reference to this object so it can read mUtParams through
        // getUtParams.
        mRootContainer = new TBLiveWeexContainer(mContext, this);
    }

    /**
     * 设置WXAnalyzer的代理
     */
    public void setWXAnalyzerDelegate(TLiveWXAnalyzerDelegate delegate) {
        if (mRootContainer != null) {
            mRootContainer.setWXAnalyzerDelegate(delegate);
        }
    }

    /**
     * 设置weex容器
     */
    public void setWeexContainer(WeexContainer weexContainer) {
        mRootContainer.setWeexContainer(weexContainer);
    }

    /**
     * 设置渲染监听器
     */
    public void setRenderListener(ITBLiveRenderListener listener) {
        mRootContainer.setRenderListener(listener);
    }

    /**
     * 设置模版渲染监听器
     */
    public void setTemplateRenderListener(ITBLiveWXTemplateRenderListener listener) {
        mRootContainer.setTemplateRenderListener(listener);
    }

    public Map<String, String> getUtParams() {
        return mUtParams;
    }

    /**
     * 设置weex渲染宽度
     */
    public void setWidth(int width) {

        mRootContainer.setWidth(width);
    }

    /**
     * 设置weex渲染高度
     */
    public void setHeight(int height) {

        mRootContainer.setHeight(height);
    }

    /**
     * 进行weex渲染
     */
    public void render(String weexURL, Map<String, String> params) {
        if (params != null) {
            // Merged before the container renders, so the params can already be read through
            // getUtParams while the render runs.
            mUtParams.putAll(params);
        }
        mRootContainer.render(weexURL, params);
    }

    static {
        try {
            // Runs once per class load; a WXException is only printed, and any registration after
            // the call that threw is skipped.
            WXSDKEngine.registerModule("tblive", TBLiveWeexModule.class);
            WXSDKEngine.registerComponent("push", TBLiveComponent.class);
            AppLink.registerWXModule();
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    public void renderWithConfig(String weexURL, Map<String, String> params, WXRenderStrategy strategy) {
        if (params != null) {
            mUtParams.putAll(params);
        }
        // Unlike render, the caller picks the strategy, and the container passes the URL on
        // unchanged.
        mRootContainer.renderWithConfig(weexURL, params, strategy);
    }

    /**
     * 给界面上的weex组件触发去全局事件
     */
    public void fireGlobalEvent(String eventType, Map<String, Object> args) {
        if (mRootContainer != null) {
            mRootContainer.fireGlobalEvent(eventType, args);
        }
    }

    public void destroy() {
        if (mRootContainer != null) {
            // The container drops its Weex instance and listeners, but this object still holds the
            // container afterwards.
            mRootContainer.destroy();
        }
    }

    /**
     * 界面显示
     */
    public void onVisible() {
        // The replace swaps the prefix to give TBLiveWeex.Event.container.show; the event is sent
        // with no arguments.
        String pageShowEvent = "TBLiveWVPlugin.Event.container.show".replace("TBLiveWVPlugin", "TBLiveWeex");
        fireGlobalEvent(pageShowEvent, null);
    }

    /**
     * 界面隐藏
     */
    public void onInvisible() {
        // Gives TBLiveWeex.Event.container.hide, again with no arguments.
        String pageShowEvent = "TBLiveWVPlugin.Event.container.hide".replace("TBLiveWVPlugin", "TBLiveWeex");
        fireGlobalEvent(pageShowEvent, null);
    }

    /**
     * 处理按键事件
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // No null check here; the Weex instance currently returns false, so the key is reported as
        // not consumed.
        return mRootContainer.onKeyDown(keyCode, event);
    }

}
