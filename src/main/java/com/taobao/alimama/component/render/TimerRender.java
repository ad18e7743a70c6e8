/*
 * Renders a countdown timer component: it builds a CountDownTimerView, collects its settings as
 * string attributes keyed by name, applies them through CountDownTimerConstructor.setAttributes,
 * and reports the view to the listener synchronously before returning. Times come from the data's
 * from_time and dest_time keys and the current time from the shared time service, while text sizes
 * and corner radius are converted against the target width like the layout. The reported view id
 * comes from the overridden getViewId.
 */
package com.taobao.alimama.component.render;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup.LayoutParams;

import com.alibaba.fastjson.JSONObject;
import com.taobao.alimama.component.ComponentUtils;
import com.taobao.telnenor.component.view.timer.CountDownTimerConstructor;
import com.taobao.telnenor.component.view.timer.CountDownTimerView;
import com.taobao.alimama.services.BaseServices;
import com.taobao.etao.R;

import java.util.HashMap;
import java.util.Map;

public class TimerRender extends AbsComponentRender {
    private static final String KEY_FROM_TIME = "from_time";
    private static final String KEY_DEST_TIME = "dest_time";
    private static final String KEY_BACKGROUND_COLOR = "background_color";
    private static final String KEY_CORNER_RADIUS = "corner_radius";

    @Override
    public void renderView(Context context, JSONObject data, OnRenderListener listener) {
        CountDownTimerView mCountDownTimerView = new CountDownTimerView(context);
        // A zero size means wrap content; this changes the shared layoutParams field itself, so
        // any later use of it sees WRAP_CONTENT.
        if (layoutParams.width == 0) {
            layoutParams.width = LayoutParams.WRAP_CONTENT;
        }
        if (layoutParams.height == 0) {
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        mCountDownTimerView.setLayoutParams(layoutParams);


        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("dCurrentTime", String.valueOf(BaseServices.instance().getTimeService().getTimestamp()));
        // Start and end times are set only when their keys are present, and each passes through
        // formatTimeStr first.
        if (data.containsKey(KEY_FROM_TIME)) {
            attrs.put("dStartTime", formatTimeStr(data.getString(KEY_FROM_TIME)));
        }
        if (data.containsKey(KEY_DEST_TIME)) {
            attrs.put("dFutureTime", formatTimeStr(data.getString(KEY_DEST_TIME)));
        }

        // Fixed design sizes of 32 and 14 are converted the same way as layout values.
        attrs.put("dTimerTextWidth", String.valueOf(ComponentUtils.transformAxis(32, adConfig.bitmapTargetWidth)));
        attrs.put("dTimerTextHeight", String.valueOf(ComponentUtils.transformAxis(32, adConfig.bitmapTargetWidth)));
        attrs.put("dColonTextWidth", String.valueOf(ComponentUtils.transformAxis(14, adConfig.bitmapTargetWidth)));
        attrs.put("dColonTextHeight", String.valueOf(ComponentUtils.transformAxis(32, adConfig.bitmapTargetWidth)));

        // Radius stays 4 when the key is missing, cannot be read as an int, or is zero or
        // negative; for example a value of 8 replaces it while 0 does not.
        int radius = 4;
        if (data.containsKey(KEY_CORNER_RADIUS)) {
            try {
                int tmp = data.getIntValue(KEY_CORNER_RADIUS);
                if (tmp > 0) {
                    radius = tmp;
                }
            } catch (Exception e) {
                // 解析失败时使用默认圆角
            }
        }
        attrs.put("dTimerCornerRadius", String.valueOf(ComponentUtils.transformAxis(radius, adConfig.bitmapTargetWidth)));

        // An unparseable color is printed and ignored, leaving the view background unset; this
        // colors the view itself, separately from the fixed timer colors set below.
        if (data.containsKey(KEY_BACKGROUND_COLOR)) {
            try {
                mCountDownTimerView.setBackgroundColor(Color.parseColor(data.getString(KEY_BACKGROUND_COLOR)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        attrs.put("dTimerBackgroundColor", "#FFFFFF");
        attrs.put("dTimerTextColor", "#000000");
        attrs.put("dColonTextColor", "#000000");

        CountDownTimerConstructor.setAttributes(mCountDownTimerView, attrs);

        if (listener != null) {
            listener.onRenderComplete(viewIndex, mCountDownTimerView, getViewId());
        }
    }

    // 去掉小数部分，秒转为毫秒
    private String formatTimeStr(String timeStr) {
        // Cuts at the first dot and appends three zeros, so "12.7" becomes "12000" and an empty
        // string becomes "000".
        int pointDx = timeStr.indexOf(".");
        if (pointDx >= 0) {
            timeStr = timeStr.substring(0, pointDx);
        }
        timeStr = timeStr + "000";
        return timeStr;
    }

    @Override
    public int getViewId() {
        return R.id.w6;
    }
}
