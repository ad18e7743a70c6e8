/*
 * Answers the room's dynamic pages by reading the room's globals, services and login adapter. It
 * turns page actions into events of the room's event center or into calls on the data, media and
 * UI services. Every name posted through post() gets the package prefix; postEvent alone forwards
 * the page's own name as it is. Parameters arrive as a string map that may be null or lack keys,
 * and the get helper absorbs a null map. Numbers are parsed with their failures caught, so a bad
 * page value ends the call quietly. Services are looked up again on each call.
 */
package com.taobao.taolive.room.mediaplatform;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.business.componentlist.ComponentListInfo;
import com.taobao.taolive.room.business.follow.TBLiveFollowBusiness;
import com.taobao.taolive.room.mediaplatform.container.AbsContainer;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.mediaplatform.service.TBLiveServiceManager;
import com.taobao.taolive.room.mediaplatform.service.data.TBLiveDataService;
import com.taobao.taolive.room.mediaplatform.service.media.TBLiveMediaService;
import com.taobao.taolive.room.mediaplatform.service.ui.TBLiveUIService;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.login.ILoginAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The live room's answers to its dynamic pages: data comes from the room's globals and services,
 * and actions go to the room as events of its event center, or to the data, media and UI services.
 */
public class LiveApiImpl implements ILiveApi {
    /**
     * Put before every name posted through post(); for example "follow" goes out as
     * com.taobao.taolive.room.follow.
     */
    private static final String EVENT_PREFIX = "com.taobao.taolive.room.";

    private static void post(String event) {
        TBLiveEventCenter.getInstance().postEvent(EVENT_PREFIX + event);
    }

    /**
     * Same as post(event) but carries a payload, such as an account id or the page's whole
     * parameter map.
     */
    private static void post(String event, Object data) {
        TBLiveEventCenter.getInstance().postEvent(EVENT_PREFIX + event, data);
    }

    /**
     * The cast assumes the manager stores a TBLiveDataService under DATA_SERVICE; the media and UI
     * helpers below make the same assumption for their keys.
     */
    private static TBLiveDataService dataService() {
        return (TBLiveDataService) TBLiveServiceManager.getInstance().getService(TBLiveServiceManager.DATA_SERVICE);
    }

    private static TBLiveMediaService mediaService() {
        return (TBLiveMediaService) TBLiveServiceManager.getInstance().getService(TBLiveServiceManager.MEDIA_SERVICE);
    }

    private static TBLiveUIService uiService() {
        return (TBLiveUIService) TBLiveServiceManager.getInstance().getService(TBLiveServiceManager.UI_SERVICE);
    }

    /**
     * A null map and a missing key both give null, which each caller then checks or parses.
     */
    private static String get(Map<String, String> params, String key) {
        return params == null ? null : params.get(key);
    }

    @Override
    public String getLiveDetailData() {
        return dataService().getLiveDetailData();
    }

    @Override
    public String getFansLevelInfo() {
        return dataService().getFansLevelInfo();
    }

    @Override
    public void setFansLevelInfo(Map<String, String> params) {
        dataService().setFansLevelInfo(params);
    }

    /**
     * {"isLogin", "userId", "nick"} of the viewer.
     */
    @Override
    public String getUserLoginInfo() {
        JSONObject info = new JSONObject();
        ILoginAdapter login = TLiveAdapter.getInstance().getLoginAdapter();
        // A missing login adapter counts as logged out; isLogin goes out as the text "true" or
        // "false", not as a JSON boolean.
        boolean isLogin = login != null && login.checkSessionValid();
        info.put("isLogin", String.valueOf(isLogin));
        // userId and nick are added only for a valid session, so a logged-out viewer gets just
        // {"isLogin":"false"}.
        if (isLogin) {
            info.put("userId", login.getUserId());
            info.put("nick", login.getNick());
        }
        return info.toJSONString();
    }

    @Override
    public String getMediaplatformList() {
        return TBLiveContainerManager.getInstance().getContainerList();
    }

    @Override
    public void getComponentList(INetworkListener listener) {
        // Passes the listener straight to the shared ComponentListInfo, so the page's list arrives
        // through it.
        ComponentListInfo.getInstance().getComponentList(listener);
    }

    /**
     * {"timeShift": "1"} while a replay of the live is shown, else "0".
     */
    @Override
    public String getTimeShiftStatus() {
        JSONObject status = new JSONObject();
        status.put("timeShift", String.valueOf(TBLiveGlobals.getTimeShiftForReplay()));
        return status.toJSONString();
    }

    @Override
    public String getMediaPlayerVideoUrl() {
        return mediaService().getMediaPlayerVideoUrl();
    }

    @Override
    public String getAppInfo(Context context) {
        return PlatformUtils.getAppInfo(context);
    }

    @Override
    public String getScreenOrientation(Context context) {
        return PlatformUtils.getScreenOrientation(context);
    }

    @Override
    public String getVirtualBarHeight(Context context) {
        // The height is sent to the page as its decimal text.
        return String.valueOf(PlatformUtils.getVirtualBarHeight(context));
    }

    /**
     * {"isDisplayCutout", "cutoutHeight"} of the screen.
     */
    @Override
    public String displayCutout() {
        JSONObject cutout = new JSONObject();
        // Both values go out as text through String.valueOf, not as JSON booleans or numbers.
        cutout.put("isDisplayCutout", String.valueOf(TBLiveGlobals.sIsDisplayCutout));
        cutout.put("cutoutHeight", String.valueOf(TBLiveGlobals.sCutoutHeight));
        return cutout.toJSONString();
    }

    @Override
    public boolean isSupportFunction(String function) {
        return TLiveAdapter.getInstance().isSupportFunction(function);
    }

    /**
     * The room's messages come as JSON, not as protocol buffers.
     */
    @Override
    public boolean isPBMSG() {
        return false;
    }

    @Override
    public String isFollow(Map<String, String> params) {
        String accountId = get(params, "accountId");
        // With no accountId from the page, falls back to the account of the current video's
        // broadcaster.
        if (TextUtils.isEmpty(accountId)) {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            // A missing video info or broadcaster leaves accountId null, and the next line then
            // answers "false" without asking the follow cache.
            accountId = videoInfo != null && videoInfo.broadCaster != null ? videoInfo.broadCaster.accountId : null;
        }
        return String.valueOf(!TextUtils.isEmpty(accountId) && TBLiveFollowBusiness.checkFollowFromCache(accountId));
    }

    @Override
    public void follow(Map<String, String> params) {
        String accountId = get(params, "accountId");
        if (TextUtils.isEmpty(accountId)) {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            accountId = videoInfo != null && videoInfo.broadCaster != null ? videoInfo.broadCaster.accountId : null;
        }
        // The account is resolved the same way as in isFollow; when none is found no event is
        // posted.
        if (!TextUtils.isEmpty(accountId)) {
            // The follow itself is left to the handler of the prefixed follow event, which gets
            // the account id as payload.
            post("follow", accountId);
        }
    }

    @Override
    public void addFavor() {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // Without video info there is no topic to send the like to, so it is dropped.
        if (videoInfo != null) {
            post("send_favor", videoInfo.topic);
        }
    }

    @Override
    public void updateFavorImage(Map<String, String> params) {
        uiService().updateFavorImage(get(params, "imageUrl"));
    }

    @Override
    public void sendMessage(Map<String, String> params) {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        String topic = get(params, "topic");
        // The page's topic wins; the room's own topic is used only when the page gives none.
        if (TextUtils.isEmpty(topic) && videoInfo != null) {
            topic = videoInfo.topic;
        }
        int msgType;
        // A missing or non-numeric msgType aborts the send, because Integer.parseInt throws
        // NumberFormatException for null as well as for text like "abc".
        try {
            msgType = Integer.parseInt(get(params, "msgType"));
        } catch (NumberFormatException e) {
            return;
        }
        // topic can still be null here when neither the page nor the video info supplies one;
        // content passes through as the page sent it.
        dataService().sendMessage(topic, msgType, get(params, "content"), null);
    }

    /**
     * Posts the page's own event ("eventName" with its "data") to the room.
     */
    @Override
    public void postEvent(Map<String, String> params) {
        String eventName = get(params, "eventName");
        if (!TextUtils.isEmpty(eventName)) {
            // Unlike post(), no prefix is added, so the page can name any event; data goes along
            // as the raw string.
            TBLiveEventCenter.getInstance().postEvent(eventName, get(params, "data"));
        }
    }

    @Override
    public void commitAlarm(Map<String, String> params) {
        // Alarms are only written to the error log, with the whole map in its toString form.
        TLiveAdapter.getInstance().getTLogAdapter().loge("LiveApi", "alarm: " + params);
    }

    @Override
    public void openCommentInputBox(Map<String, String> params) {
        // Takes the same path as invokeEditor: the UI service's editor opens with the page's full
        // map.
        uiService().invokeEditor(params);
    }

    @Override
    public void invokeEditor(Map<String, String> params) {
        uiService().invokeEditor(params);
    }

    @Override
    public void closeEditor() {
        uiService().closeEditor();
    }

    @Override
    public void showWidget(Map<String, String> params) {
        // The widget name reaches the UI service as given, null included.
        uiService().showWidget(get(params, "name"));
    }

    @Override
    public void hideWidget(Map<String, String> params) {
        uiService().hideWidget(get(params, "name"));
    }

    /**
     * {"x", "y", "width", "height"} of the named widget of the room on screen, or {} when it is
     * not shown.
     */
    @Override
    public String getWidgetFrame(Map<String, String> params, Context context) {
        JSONObject frame = new JSONObject();
        View root = TBLiveGlobals.findGlobalLayout(context);
        String name = get(params, "name");
        if (root != null && !TextUtils.isEmpty(name)) {
            // The widget is found by a view tag equal to the given name, anywhere under the room's
            // global layout.
            View widget = root.findViewWithTag(name);
            // A hidden or gone widget counts as absent, so the frame stays empty.
            if (widget != null && widget.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                // x and y are screen pixels, and width and height are the laid-out size, all sent
                // as text, e.g. {"x":"0","y":"120","width":"1080","height":"300"}.
                widget.getLocationOnScreen(location);
                frame.put("x", String.valueOf(location[0]));
                frame.put("y", String.valueOf(location[1]));
                frame.put("width", String.valueOf(widget.getWidth()));
                frame.put("height", String.valueOf(widget.getHeight()));
            }
        }
        return frame.toJSONString();
    }

    @Override
    public void getWebViewFrame() {
    }

    @Override
    public void setWebViewFrame(Map<String, String> params) {
    }

    /**
     * Opens the page at params "url" as a web layer over the room.
     */
    @Override
    public void openWebViewLayer(AbsContainer container, Map<String, String> params) {
        String url = get(params, "url");
        if (container == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The new layer's init data holds only the url; the page's full params go to addContainer
        // separately.
        Map<String, String> initData = new HashMap<>();
        initData.put("url", url);
        // The layer is an H5 container placed under the calling container, made with that
        // container's context and a fixed name.
        AbsContainer layer = TBLiveContainerManager.getInstance().addContainer(TBLiveContainerManager.TYPE_H5, container.mContext, container, initData, params, "taoliveWebViewLayer");
        // addContainer can return null, and then nothing is rendered.
        if (layer != null) {
            layer.render(url);
        }
    }

    @Override
    public void closeWebViewLayer(AbsContainer container) {
        if (container != null) {
            TBLiveContainerManager.getInstance().removeContainer(container);
        }
    }

    @Override
    public void hideWebViewLayer(AbsContainer container) {
        if (container != null) {
            // Hiding keeps the container, unlike closeWebViewLayer, which removes it through the
            // manager.
            container.hide();
        }
    }

    @Override
    public void bringToFront(AbsContainer container) {
        if (container != null) {
            TBLiveContainerManager.getInstance().bringToFront(container);
        }
    }

    /**
     * Sets the container's view to params "alpha" (0 to 1).
     */
    @Override
    public void setPenetrateAlpha(AbsContainer container, Map<String, String> params) {
        if (container == null || container.mContentView == null) {
            return;
        }
        try {
            // Float.parseFloat throws NullPointerException on a missing value and
            // NumberFormatException on bad text, and the RuntimeException catch covers both;
            // values outside 0 to 1 reach setAlpha unchanged.
            container.mContentView.setAlpha(Float.parseFloat(get(params, "alpha")));
        } catch (RuntimeException e) {
            // a missing or malformed alpha leaves the view as it is
        }
    }

    @Override
    public void updateDrawingCache(AbsContainer container) {
        if (container != null && container.mContentView != null) {
            // Invalidating the content view only schedules a redraw of it.
            container.mContentView.invalidate();
        }
    }

    @Override
    public void renderSuccess(AbsContainer container) {
        if (container != null) {
            // Records on the container that its page has finished rendering.
            container.mRenderSuccess = true;
        }
    }

    @Override
    public void startVideo(Map<String, String> params) {
        mediaService().startVideo(params);
    }

    @Override
    public void pauseVideo() {
        mediaService().pauseVideo();
    }

    @Override
    public void resumeVideo() {
        mediaService().resumeVideo();
    }

    @Override
    public void muteVideo(Map<String, String> params) {
        // Only the exact text "true" mutes; any other value, or none, passes false.
        mediaService().muteVideo("true".equals(get(params, "mute")));
    }

    /**
     * Seeks the replay to params "time", in seconds.
     */
    @Override
    public void seekTo(Map<String, String> params) {
        try {
            // A missing or non-integer time, such as "12.5", makes parseInt throw and is ignored.
            mediaService().seekTo(Integer.parseInt(get(params, "time")));
        } catch (NumberFormatException e) {
            // nothing to seek to
        }
    }

    @Override
    public void playAudio(Map<String, String> params) {
    }

    @Override
    public void switchToLandscape() {
        // Orientation changes are left to whoever handles the prefixed events.
        post("mediaplatform_switch_to_landscape");
    }

    @Override
    public void switchToPortrait() {
        post("mediaplatform_switch_to_portrait");
    }

    @Override
    public void enableUpDownSwitch(Map<String, String> params) {
        // Only the exact text "false" disables; with enable absent, enable_updown_switch is
        // posted.
        post("false".equals(get(params, "enable")) ? "disable_updown_switch" : "enable_updown_switch");
    }

    @Override
    public void enableLeftRightSwitch(Map<String, String> params) {
        // Same rule as enableUpDownSwitch, applied to the left-right switch.
        post("false".equals(get(params, "enable")) ? "disable_leftright_switch" : "enable_leftright_switch");
    }

    @Override
    public void switchRoom(Context context, Map<String, String> params) {
        // A room switch needs a url; when one is present, the whole map travels with the event.
        if (params != null && !TextUtils.isEmpty(params.get("url"))) {
            post("mediaplatform_switch_room", params);
        }
    }

    @Override
    public void closeRoom() {
        post("mediaplatform_close_room");
    }

    @Override
    public void navToURL(Context context, Map<String, String> params) {
        String url = get(params, "url");
        if (!TextUtils.isEmpty(url)) {
            // Navigation happens only for a non-empty url, using the context the page call
            // supplied.
            NavUtils.nav(context, url);
        }
    }

    @Override
    public void gotoDetail(Context context, Map<String, String> params) {
        // The event is posted before navigation; with no url, only the event goes out.
        post("gotoDetail", params);
        navToURL(context, params);
    }

    @Override
    public void gotoShop(Context context, Map<String, String> params) {
        // Same order as gotoDetail: the event first, then navigation when a url is present.
        post("gotoShop", params);
        navToURL(context, params);
    }

    @Override
    public void addCart(Context context, Map<String, String> params) {
        // Unlike gotoDetail and gotoShop, only the event is posted, with no navigation.
        post("addcart", params);
    }

    @Override
    public void addGoodsShowCase(Map<String, String> params) {
        post("showcase_show", params);
    }

    @Override
    public void showGoodsPackage() {
        // This method and the three after it only post a prefixed event, with no payload.
        post("show_goodspackage");
    }

    @Override
    public void closeGoodsListWeexView() {
        post("hide_goods_list");
    }

    @Override
    public void showSharePanel() {
        post("start_share_from_btns");
    }

    @Override
    public void openPresentListView() {
        post("show_gift_list_window");
    }

    @Override
    public void openFansRightsLayer() {
    }

    @Override
    public void closeFansRightsLayer() {
    }

    @Override
    public void updateLifeNumber(Map<String, String> params) {
    }

    @Override
    public void updateUnlimitNumber(Map<String, String> params) {
    }
}
