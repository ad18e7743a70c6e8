/*
 * Defines what the room's dynamic pages can ask of the live room, and LiveApiImpl answers every
 * method. Getters return text that passes straight back to the page, and several of them build
 * JSON. Actions return nothing. Data that arrives later, as in getComponentList, comes back
 * through an INetworkListener. Methods that take an AbsContainer act on the calling page's own
 * container: its layers, alpha, redraw and render flag.
 */
package com.taobao.taolive.room.mediaplatform;

import android.content.Context;

import com.taobao.taolive.room.mediaplatform.container.AbsContainer;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;

import java.util.Map;

/**
 * What the room's dynamic pages (weex and H5 containers) may ask of the live room: its data, the
 * video, the room's widgets and layers, and the actions of a viewer (follow, like, comment, cart,
 * share). Parameters come as the page sends them, string to string.
 */
public interface ILiveApi {

    String getLiveDetailData();

    String getFansLevelInfo();

    void setFansLevelInfo(Map<String, String> params);

    String getUserLoginInfo();

    String getMediaplatformList();

    /**
     * The answer arrives later through the listener, not as a return value.
     */
    void getComponentList(INetworkListener listener);

    String getTimeShiftStatus();

    String getMediaPlayerVideoUrl();

    String getAppInfo(Context context);

    String getScreenOrientation(Context context);

    String getVirtualBarHeight(Context context);

    String displayCutout();

    boolean isSupportFunction(String function);

    boolean isPBMSG();

    /**
     * Answers "true" or "false" as text; without an accountId the implementation checks the room's
     * anchor.
     */
    String isFollow(Map<String, String> params);

    void follow(Map<String, String> params);

    void addFavor();

    void updateFavorImage(Map<String, String> params);

    void sendMessage(Map<String, String> params);

    void postEvent(Map<String, String> params);

    void commitAlarm(Map<String, String> params);

    void openCommentInputBox(Map<String, String> params);

    void invokeEditor(Map<String, String> params);

    void closeEditor();

    void showWidget(Map<String, String> params);

    void hideWidget(Map<String, String> params);

    /**
     * Needs a Context to find the room's layout; the answer is "{}" when the named widget is
     * missing or hidden.
     */
    String getWidgetFrame(Map<String, String> params, Context context);

    void getWebViewFrame();

    void setWebViewFrame(Map<String, String> params);

    /**
     * Opens a child web layer under the given container, with the url taken from params.
     */
    void openWebViewLayer(AbsContainer container, Map<String, String> params);

    void closeWebViewLayer(AbsContainer container);

    void hideWebViewLayer(AbsContainer container);

    void bringToFront(AbsContainer container);

    void setPenetrateAlpha(AbsContainer container, Map<String, String> params);

    void updateDrawingCache(AbsContainer container);

    void renderSuccess(AbsContainer container);

    void startVideo(Map<String, String> params);

    void pauseVideo();

    void resumeVideo();

    void muteVideo(Map<String, String> params);

    void seekTo(Map<String, String> params);

    void playAudio(Map<String, String> params);

    void switchToLandscape();

    void switchToPortrait();

    void enableUpDownSwitch(Map<String, String> params);

    void enableLeftRightSwitch(Map<String, String> params);

    void switchRoom(Context context, Map<String, String> params);

    void closeRoom();

    void navToURL(Context context, Map<String, String> params);

    void gotoDetail(Context context, Map<String, String> params);

    void gotoShop(Context context, Map<String, String> params);

    void addCart(Context context, Map<String, String> params);

    void addGoodsShowCase(Map<String, String> params);

    void showGoodsPackage();

    void closeGoodsListWeexView();

    void showSharePanel();

    void openPresentListView();

    void openFansRightsLayer();

    void closeFansRightsLayer();

    void updateLifeNumber(Map<String, String> params);

    void updateUnlimitNumber(Map<String, String> params);
}
