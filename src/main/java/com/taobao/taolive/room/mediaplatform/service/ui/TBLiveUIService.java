/*
 * Lets the live-room H5 layer query and drive native room UI through the TBLiveEventCenter bus.
 * Public methods turn page requests into bus events. Widget names are translated through a fixed
 * table before hide or show events are posted, while editor and favor-image requests are posted as
 * given. In the other direction, the service registers itself as an observer in onStart and
 * unregisters in onDestroy, turning orientation-change and screen-flip events into JSON messages
 * for its callback listeners. Orientation queries read the activity's requested orientation and
 * answer with strings.
 */
package com.taobao.taolive.room.mediaplatform.service.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.gift.GiftMainController;
import com.taobao.taolive.room.mediaplatform.service.AbsService;
import com.taobao.taolive.room.ui.blackboard.AdFrame;
import com.taobao.taolive.room.ui.bottombar.BottomBarFrame;
import com.taobao.taolive.room.ui.chat.ChatFrame;
import com.taobao.taolive.room.ui.favor.FavorCountFrame;
import com.taobao.taolive.room.ui.favor.FavorFrame;
import com.taobao.taolive.room.ui.follow.FollowFrame;
import com.taobao.taolive.room.ui.logo.LogoFrame;
import com.taobao.taolive.room.ui.topbar.TopBarFrame;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TBLiveUIService extends AbsService implements IEventObserver{
    /**
     * Maps page-facing widget names to the identifier sent with hide and show events. The first
     * nine resolve to a frame or controller's simple class name, and the rest resolve to the name
     * itself. Names absent from the table are ignored.
     */
    private static HashMap<String, String> sWidgetsMap = new HashMap<>();
    static {
        sWidgetsMap.put("topBar", TopBarFrame.class.getSimpleName());
        sWidgetsMap.put("logo", LogoFrame.class.getSimpleName());
        sWidgetsMap.put("blackBoard", AdFrame.class.getSimpleName());
        sWidgetsMap.put("giftAni", GiftMainController.class.getSimpleName());
        sWidgetsMap.put("comment", ChatFrame.class.getSimpleName());
        sWidgetsMap.put("favorAni", FavorFrame.class.getSimpleName());
        sWidgetsMap.put("favor", FavorCountFrame.class.getSimpleName());
        sWidgetsMap.put("bottomBar", BottomBarFrame.class.getSimpleName());
        sWidgetsMap.put("follow", FollowFrame.class.getSimpleName());

        sWidgetsMap.put("enterInfo", "enterInfo");
        sWidgetsMap.put("goods", "goods");
        sWidgetsMap.put("more", "more");
        sWidgetsMap.put("gift", "gift");
        sWidgetsMap.put("roomNum", "roomNum");
        sWidgetsMap.put("commentInput", "commentInput");
        sWidgetsMap.put("fullScreenOverlay", "fullScreenOverlay");
        sWidgetsMap.put("backToLiveWidget", "backToLiveWidget");
        sWidgetsMap.put("close", "close");
        sWidgetsMap.put("useLevelPoints", "useLevelPoints");
    }
    /**
     * 判断是否横屏
     * @param context
     * @return
     */
    public String isLandscape(Context context) {
        if (context != null && context instanceof Activity) {
            // Only an exact SCREEN_ORIENTATION_LANDSCAPE request counts. Sensor or reverse
            // landscape, or a context that is not an Activity, gives "false".
            if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                return "true";
            }
            return "false";
        }
        return "false";
    }

    /**
     * 获取屏幕信息
     * @param context
     * @return
     */
    public String getScreenOrientation(Context context) {
        String scrennOrientation = "portrait";
        // Uses the same test as isLandscape, so SCREEN_ORIENTATION_SENSOR_LANDSCAPE, for example,
        // reports "portrait".
        if (context != null && context instanceof Activity) {
            if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                scrennOrientation = "landscape";
            }
        }
        return scrennOrientation;
    }
    /**
     * 隐藏直播间组件
     * @param widgetName
     */
    public void hideWidget(String widgetName) {
        // For example, "comment" posts the simple name of ChatFrame, "close" posts "close", and an
        // unknown or empty name posts nothing.
        if (!TextUtils.isEmpty(widgetName) && sWidgetsMap.get(widgetName) != null) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_hide_widgets", sWidgetsMap.get(widgetName));
        }
    }

    /**
     * 显示直播间组件
     * @param widgetName
     */
    public void showWidget (String widgetName) {
        if (!TextUtils.isEmpty(widgetName) && sWidgetsMap.get(widgetName) != null) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_show_widgets", sWidgetsMap.get(widgetName));
        }
    }

    public void invokeEditor(Map<String, String> param){
        // The map is posted as given, with no check on its keys or on null.
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.input_show", param);
    }

    public void closeEditor(){
        // The event is posted without data.
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.input_hide");
    }

    /**
     * 更换点赞按钮图片
     * @param imageUrl
     */
    public void updateFavorImage(String imageUrl) {
        // The URL is forwarded unchecked, so null or empty values are posted too.
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_update_favor_image", imageUrl);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lets onEvent receive the types listed by observeEvents. Unregistering in
        // onDestroy undoes this, so the pair must stay balanced.
        TBLiveEventCenter.getInstance().registerObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TBLiveEventCenter.getInstance().unregisterObserver(this);
    }

    @Override
    public void onEvent(String eventType, Object data) {
        if ("com.taobao.taolive.room.screen_orientation_changed".equals(eventType)) {
            // Orientation data must be a String, so "landscape" becomes
            // {"newOrientation":"landscape"}. Anything else is dropped without a message.
            if (data == null || !(data instanceof String)) return;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("newOrientation", (String) data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notifyMessageCallback("TBLiveWVPlugin.Event.screenOrientationChanged", jsonObject.toString());
        } else if ("com.taobao.taolive.room.mediaplatform_screen_flipped".equals(eventType)) {
            if (data == null || !(data instanceof Boolean)) return;
            // Boolean data is sent as a string, so true becomes {"isScreenEmpty":"true"}.
            boolean isScreenEmpty = (boolean)data;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("isScreenEmpty", isScreenEmpty ? "true" : "false");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notifyMessageCallback("TBLiveWVPlugin.Event.screenFlipped", jsonObject.toString());
        }
    }

    @Override
    public String[] observeEvents() {
        // Lists exactly the two event types that onEvent handles.
        return new String[]{
                "com.taobao.taolive.room.screen_orientation_changed",
                "com.taobao.taolive.room.mediaplatform_screen_flipped"
        };
    }
}
