package com.gardelix.adapter.global;

import android.content.Context;

import com.taobao.taolive.sdk.core.interfaces.IAppBackgroundStrategy;

/**
 * 宿主应用的信息与前后台切换通知。
 */
public interface IApplication {

    String getAppKey();

    String getTTID();

    String getAppName(Context context);

    void registerAppBackgroundListener(IAppBackgroundStrategy.IAppBackgroundListener listener);

    void unregisterAppBackgroundListener();
}
