/*
 * Builds the JSON event descriptions the swipe list runs: a request event for refresh, one for
 * load-more, and the render and append completion events. Each public getter first asks
 * getOrangeEvent for a configured JSON entry and uses it as is when present. Otherwise it builds a
 * built-in default. The default request events come from getMtopJson, which sets the eventId and
 * fills the request args with $-prefixed placeholders rather than real ids and page values.
 */
package com.taobao.taolive.room.ui.shop;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.tools.UNWLog;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

public class LiveSwipeDataRepository {
    /**
     * Hook checked at the top of every method; when set, the call goes through ipc$dispatch with
     * the method's descriptor and the method's own body is skipped.
     */
    public static transient volatile IpChange $ipChange;
    public static final String APPEND = "append";
    private static final String KEY_APPEND = "swipe_append";
    private static final String KEY_COMPLETE = "swipe_complete";
    public static final String KEY_LIVE_SWIPE_LIST_LOAD_MORE_RENDER = "live_swipe_list_load_more_render";
    public static final String KEY_LIVE_SWIPE_LIST_RENDER = "live_swipe_list_render";
    public static final String KEY_RENDER_LOADMORE_DATA = "render_loadmore_data";
    private static final String NAMESPACE = "live_event";
    public static final String RENDER = "render";
    private static final String SWIPE_LOADMORE_MTOP = "swipe_loadmore_mtop";
    private static final String SWIPE_REFRESH_MTOP = "swipe_refresh_mtop";
    private static final String TAG = "LiveSwipeDataRepository";

    /**
     * Returns the value under key in the "live_event" namespace, parsed as a JSON object. It
     * returns null when the IOrange service is absent, when the value is empty, or when parsing
     * throws (the error is logged). Each public getter here treats null as the cue to use its
     * built-in default.
     */
    @Nullable
    private static JSONObject getOrangeEvent(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (JSONObject) ipChange.ipc$dispatch("getOrangeEvent.(Ljava/lang/String;)Lcom/alibaba/fastjson/JSONObject;", new Object[]{key});
        }
        IOrange iOrange = UNWManager.getInstance().getService(IOrange.class);
        if (iOrange == null) {
            return null;
        } else {
            // A missing key yields the default passed here, which the isEmpty check below treats
            // the same as an empty value.
            String config = iOrange.getConfig("live_event", key, "");
            if (TextUtils.isEmpty(config)) {
                return null;
            }
            try {
                return JSON.parseObject(config);
            } catch (Throwable throwable) {
                UNWLog.error(TAG, throwable.getLocalizedMessage());
                return null;
            }
        }
    }

    /**
     * Refresh request event: the "swipe_refresh_mtop" entry when configured, else
     * getMtopJson(true), whose eventId is KEY_LIVE_SWIPE_LIST_RENDER.
     */
    public static JSONObject getRefreshMtop() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (JSONObject) ipChange.ipc$dispatch("getRefreshMtop.()Lcom/alibaba/fastjson/JSONObject;", new Object[0]);
        }
        JSONObject orangeEvent = getOrangeEvent("swipe_refresh_mtop");
        if (orangeEvent == null) {
            return getMtopJson(true);
        }
        UNWLog.message(TAG, "getRefreshMtop:  " + orangeEvent.toString());
        return orangeEvent;
    }

    /**
     * Load-more request event: the "swipe_loadmore_mtop" entry when configured, else
     * getMtopJson(false), whose eventId is KEY_LIVE_SWIPE_LIST_LOAD_MORE_RENDER.
     */
    public static JSONObject getLoadMoreMtop() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (JSONObject) ipChange.ipc$dispatch("getLoadMoreMtop.()Lcom/alibaba/fastjson/JSONObject;", new Object[0]);
        }
        JSONObject orangeEvent = getOrangeEvent("swipe_loadmore_mtop");
        if (orangeEvent == null) {
            return getMtopJson(false);
        }
        UNWLog.message(TAG, "getLoadMoreMtop:  " + orangeEvent.toString());
        return orangeEvent;
    }

    /**
     * Render event; without a "swipe_complete" entry it returns
     * {"tag":"render","type":"render","fields":{"eventId":"complete"}}, built fresh on each call.
     */
    public static JSONObject getRenderJson() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (JSONObject) ipChange.ipc$dispatch("getRenderJson.()Lcom/alibaba/fastjson/JSONObject;", new Object[0]);
        }
        JSONObject orangeEvent = getOrangeEvent(KEY_COMPLETE);
        if (orangeEvent == null) {
            JSONObject renderJson = new JSONObject();
            renderJson.put("tag", "render");
            renderJson.put("type", "render");
            JSONObject fields = new JSONObject();
            fields.put("eventId", "complete");
            renderJson.put("fields", fields);
            return renderJson;
        }
        UNWLog.message(TAG, "getRenderJson:  " + orangeEvent.toString());
        return orangeEvent;
    }

    /**
     * Append event; without a "swipe_append" entry it returns tag and type "append" with eventId
     * "append_complete", built fresh on each call.
     */
    public static JSONObject getAppendJson() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (JSONObject) ipChange.ipc$dispatch("getAppendJson.()Lcom/alibaba/fastjson/JSONObject;", new Object[0]);
        }
        JSONObject orangeEvent = getOrangeEvent(KEY_APPEND);
        if (orangeEvent == null) {
            JSONObject appendJson = new JSONObject();
            appendJson.put("tag", "append");
            appendJson.put("type", "append");
            JSONObject fields = new JSONObject();
            fields.put("eventId", "append_complete");
            appendJson.put("fields", fields);
            return appendJson;
        }
        UNWLog.message(TAG, "getAppendJson:  " + orangeEvent.toString());
        return orangeEvent;
    }

    /**
     * Builds the default request event as a new object on each call. isRefresh only chooses the
     * eventId: true gives "live_swipe_list_render" and false gives
     * "live_swipe_list_load_more_render". Everything else in the two requests is identical. The
     * flag fields are the string "0", not booleans.
     */
    public static JSONObject getMtopJson(boolean isRefresh) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (JSONObject) ipChange.ipc$dispatch("getMtopJson.(Z)Lcom/alibaba/fastjson/JSONObject;", new Object[]{new Boolean(isRefresh)});
        }
        JSONObject mtopJson = new JSONObject();
        mtopJson.put("tag", "mtop");
        mtopJson.put("type", "mtop");
        JSONObject fields = new JSONObject();
        String eventId = KEY_LIVE_SWIPE_LIST_LOAD_MORE_RENDER;
        if (isRefresh) {
            eventId = KEY_LIVE_SWIPE_LIST_RENDER;
        }
        fields.put("eventId", eventId);
        fields.put("needEcodeSign", "0");
        fields.put("needWua", "0");
        fields.put("isUsePost", "0");
        fields.put("api", "mtop.com.etao.dx.core");
        fields.put("v", "1.0");
        JSONObject data = new JSONObject();
        data.put("appId", "YOUR_APP_ID");
        data.put("bizType", "live");
        data.put("name", "live_side_room_page_etao_live");
        // Read on every call, so the value is the app version at the time the event is built.
        data.put("appVersion", UNWManager.getInstance().getAppVersion());
        data.put("platform", "android");
        // Placeholders are replaced with values from the event data source
        JSONObject args = new JSONObject();
        args.put("liveId", "$liveid");
        args.put("accountId", "$accountId");
        args.put("pageNum", "$pageNum");
        args.put("pageSize", "$pageSize");
        data.put("args", args);
        fields.put("data", data);
        mtopJson.put("fields", fields);
        return mtopJson;
    }
}
