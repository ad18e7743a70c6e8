/* Stand-in for the mini-app kit's TinyApp (outside SDK): the kit's view of one running mini app, as title bars,
 * menus and actions use it. */
package com.alibaba.triver.kit.api;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

public interface TinyApp {
    String getAppId();

    /** How the app is shown (for example a full window or a floating frame). */
    String getAppFrameType();

    String getAppType();

    String getAppSubType();

    String getTemplateId();

    String getTemplateAppKey();

    String getAppVersion();

    String getAppKey();

    String getAppDesc();

    String getAppName();

    String getAppLogo();

    boolean isFavorEnable();

    boolean isSpecialFavor();

    Page getActivePage();

    void openPage(String url, Bundle params);

    void pop(JSONObject result);

    boolean backPressed();

    void exit();

    void popToHome();

    void sendGlobalEvent(String event, JSONObject param);

    <T> T getData(Class<T> type);

    <T> void addData(Class<T> type, T data);

    String getStartUrl();

    Bundle getStartParams();

    Bundle getSceneParams();

    long getStartToken();

    boolean hasAuth();

    boolean isEmbedApp();

    boolean isEmbedView();

    void restart();

    boolean isWindmillApp();

    int getPageCount();
}
