/*
 * Extends the Weex SDK instance with a back reference to its TBLiveWeexContainer, through which it
 * reads the shared parameter map. It also holds an optional WeexContainer set from outside. Key
 * handling always reports the key as not consumed.
 */
package com.taobao.taolive.room.ui.weex;

import android.content.Context;
import android.view.KeyEvent;

import com.taobao.taolive.room.mediaplatform.container.weex.WeexContainer;
import com.taobao.weex.WXSDKInstance;

import java.util.Map;

/**
 * 直播weex渲染实例
 */
public class TBLiveWeexInstance extends WXSDKInstance {
    // weex 容器
    private TBLiveWeexContainer mTBLiveWeexContainer;

    public TBLiveWeexInstance(Context context, TBLiveWeexContainer TBLiveWeexContainer) {
        super(context);
        mTBLiveWeexContainer = TBLiveWeexContainer;
    }

    public TBLiveWeexContainer getTBLiveWeexContainer() {
        return mTBLiveWeexContainer;
    }

    public Map<String, String> getUtParams() {
        TBLiveWeexContainer container = getTBLiveWeexContainer();
        // Returns null when no container was given at construction.
        return container == null ? null : container.getUtParams();
    }

    private WeexContainer mWeexContainer;//weex容器

    public void setWeexContainer(WeexContainer weexContainer) {
        mWeexContainer = weexContainer;
    }

    public WeexContainer getWeexContainer() {
        return mWeexContainer;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
