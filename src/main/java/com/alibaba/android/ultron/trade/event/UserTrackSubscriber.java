/*
 * Sends one custom tracking hit to UTAnalytics' default tracker, built from the fields of the
 * inherited IDM event. It reads eventId as an integer and stops early if the fields are absent or
 * eventId is missing, non-numeric or negative. page and arg1 pass through as read, while arg2 and
 * arg3 default to an empty string. Each string entry of the args object is evaluated as an
 * expression against the inherited component's data and collected into a string map for the hit.
 */
package com.alibaba.android.ultron.trade.event;

import android.text.TextUtils;

import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.utils.ExpressionUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Description : 自定义UT打点
 */
public class UserTrackSubscriber extends BaseSubscriber {

    private final static String KEY_PAGE = "page"; // 页面

    private final static String KEY_EVENTID = "eventId"; // 自定义事件ID(必须是数字)

    private final static String KEY_ARG1 = "arg1"; // 自定义事件参数1

    private final static String KEY_ARG2 = "arg2"; // 自定义事件参数2

    private final static String KEY_ARG3 = "arg3"; // 自定义事件参数3

    private final static String KEY_ARGS = "args"; // 扩展

    public UserTrackSubscriber() {
        super();
    }

    @Override
    public void onHandleEvent(TradeEvent event) {

        JSONObject fields = getIDMEvent().getFields();
        if (null == fields) {
            return;
        }

        int eventId = -1;
        try {
            // A missing key yields a null Integer that fails on unboxing, and text that cannot
            // convert also throws; both are caught, so eventId keeps -1.
            eventId = fields.getInteger(KEY_EVENTID);
        } catch (Exception e) {
            // missing or non-numeric eventId leaves it negative and skips tracking
        }

        // Zero is accepted; only the -1 sentinel or a negative value skips sending.
        if (eventId < 0) {
            return;
        }

        String page = fields.getString(KEY_PAGE);
        String arg1 = fields.getString(KEY_ARG1);
        String arg2 = fields.getString(KEY_ARG2);
        String arg3 = fields.getString(KEY_ARG3);
        // page and arg1 may still be null here; only arg2 and arg3 are normalized.
        if (TextUtils.isEmpty(arg2)) {
            arg2 = "";
        }

        if (TextUtils.isEmpty(arg3)) {
            arg3 = "";
        }

        JSONObject args = fields.getJSONObject(KEY_ARGS);

        Map<String, String> map = new HashMap();
        if (args != null) {
            for (Iterator<Map.Entry<String, Object>> it = args.entrySet().iterator();
                 it.hasNext(); ) {
                Map.Entry<String, Object> item = it.next();
                String key = item.getKey();
                Object value = item.getValue();
                // Entries with empty keys or non-string values, such as numbers or nested objects,
                // are dropped.
                if (!TextUtils.isEmpty(key) && value instanceof String) {
                    // A null expression result becomes the text "null" through String.valueOf.
                    map.put(key, String.valueOf(
                        ExpressionUtils.parseExpressionObj(mComponent.getData(), value)));
                }
            }
        }

        UTOriginalCustomHitBuilder utOriginalCustomHitBuilder =
            new UTOriginalCustomHitBuilder(page, eventId, arg1, arg2, arg3, map);
        UTAnalytics.getInstance().getDefaultTracker().send(utOriginalCustomHitBuilder.build());
    }
}
