/*
 * Declares the values the host app supplies: the Application, keys and tokens per business type,
 * app ids, environment type, the debug, background and main-process flags, storage choices and the
 * conversation list size limit.
 */
package com.taobao.message.kit.provider;

import android.app.Application;

/**
 * The app environment the message SDK runs in: keys, environment type and switches.
 */
public interface EnvParamsProvider {

    Application getApplication();

    String getDingPaasAppKey();

    boolean isSellerApp();

    String getMtopAccessKey(String bizType);

    String getMtopAccessToken(String bizType);

    String getAppKey(String bizType);

    String getTTID();

    int getEnvType();

    boolean isDebug();

    boolean isAppBackGround();

    int getYwAppId();

    String getYwAppKey();

    boolean isMessageSDKCombineDatabase();

    boolean useLocalConversation();

    String getSyncDataFolderName();

    int listAllConversationMaxSize();

    boolean isMainProcess();
}
