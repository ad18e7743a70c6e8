package com.taobao.message.launcher.init;

import android.app.Application;

import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.launcher.UserParam;

/**
 * Starts and stops the message SDK: global dependencies once per app, then one init per user.
 */
public interface IMessageSdkInit {

    void injectGlobalDependency(Application application, GlobalConfigInfo configInfo);

    /** Initialises the SDK for one user; answers the identifier of that user. */
    String initSDK(UserParam userParam);

    void unInit(String identifier);

    void registerListener(EventListener listener);
}
