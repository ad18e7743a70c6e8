/*
 * Navigation bar actions a bridge can trigger: going back, setting extra menu items from a string
 * for a given Context, and showing the menu, each reporting through a Void-typed data callback.
 */
package com.taobao.pha.core.tabcontainer;

import android.content.Context;

import com.taobao.pha.core.app_worker.jsbridge.IBridgeAPIHandler;

public interface INavigationBarHandler {
    void back(IBridgeAPIHandler.IDataCallback<Void, Void> dataCallback);

    void setMoreItems(Context context, String items, IBridgeAPIHandler.IDataCallback<Void, Void> dataCallback);

    void showMenu(IBridgeAPIHandler.IDataCallback<Void, Void> dataCallback);
}
