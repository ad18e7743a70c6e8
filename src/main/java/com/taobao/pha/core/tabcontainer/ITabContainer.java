/*
 * A PHA container that hosts a list of page fragments as tabs. It exposes the current tab's page
 * view and index, animated hide and show of a tab by index with a data callback, its container
 * model, share data selected by a keys string, and a screen-capture controller.
 */
package com.taobao.pha.core.tabcontainer;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.app_worker.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.screen.ScreenCaptureController;
import com.taobao.pha.core.view.IPageView;

import java.util.List;

public interface ITabContainer extends IPHAContainer {
    List<IPageFragment> getPageFragments();

    IPageView getCurrentPageView();

    int getCurrentTabIndex();

    void hideTabWithAnimation(int index, Integer animationType, IBridgeAPIHandler.IDataCallback<JSONObject, String> callback);

    void showTabWithAnimation(int index, Integer animationType, IBridgeAPIHandler.IDataCallback<JSONObject, String> callback);

    PHAContainerModel getPHAContainerModel();

    /**
     * 返回分享的信息模型
     */
    JSONObject getShareMessage(String keys);

    ScreenCaptureController getScreenCaptureController();
}
