package com.alibaba.ariver.tools.core;

import android.app.Activity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.message.OperationRequest;

/**
 * The local debugging tools of one app: installed with the start param, bound to the app and its activity, and
 * talking to the debugging side through a web socket.
 */
public interface RVToolsManager {

    RVToolsManager install(RVToolsStartParam startParam);

    RVToolsManager bindApp(App app);

    RVToolsManager bindActivity(Activity activity);

    App getBindApp();

    Activity getBindActivity();

    void uninstall();

    void dispatchOperationMessage(OperationRequest operationRequest);

    void dispatchOperationMessage(OperationRequest operationRequest, long timeoutMilliSecond);

    RVToolsContext getContext();

    WebSocketWrapper getWebSocketWrapper();

    RVToolsStartMode getStartMode();

    Role getRole();

    String getCurrentAppId();

    Page getCurrentPage();

    String getCurrentPageUrl();

    void setPage(Page page);

    void restartApp();

    RVToolsAppLifeCycleManager getAppLifeCycleManager();
}
