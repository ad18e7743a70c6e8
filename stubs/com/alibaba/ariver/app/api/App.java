/* Stand-in for the mini-program container's App (outside SDK): one running mini program, its ids,
 * start parameters, pages and data, as the app's extensions use it. The container itself (its
 * JS engine and renderer) is a stand-in. */
package com.alibaba.ariver.app.api;

import android.os.Bundle;

import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;
import com.alibaba.fastjson.JSONObject;

public interface App extends DataNode {
    String getAppId();

    String getAppVersion();

    String getAppType();

    InstanceType getInstanceType();

    String getStartUrl();

    long getStartToken();

    Bundle getStartParams();

    Bundle getSceneParams();

    AppContext getAppContext();

    RVEngine getEngineProxy();

    ExtensionManager getExtensionManager();

    boolean getBooleanValue(String key);

    void putBooleanValue(String key, boolean value);

    void init(String appId, Bundle startParams, Bundle sceneParams);

    Page getActivePage();

    Page getPageByIndex(int index);

    int getAlivePageCount();

    int getChildCount();

    int getIndexOfChild(Page page);

    boolean removeChild(Page page);

    boolean isFirstPage();

    void popPage(JSONObject param);

    /** Goes back to the page at index (negative: counted from the top), closing those above it. */
    void popTo(int index, boolean animated, JSONObject param);

    void relaunchToUrl(String url, Bundle startParams, Bundle sceneParams);

    void restartFromServer(Bundle startParams);

    boolean backPressed();

    void exit();

    boolean isExited();

    boolean isDestroyed();

    /** Adds a page made outside the page stack (an embedded page) as a child of the app. */
    default void pushChild(Page page) {
    }
}
