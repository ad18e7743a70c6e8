/*
 * Holds, in a static field shared by all callers, the y coordinate of the visible area's bottom
 * edge, which is screen height minus 50dp in pixels.
 */
package com.taobao.message.chat.component.messageflow.view.extend.playvideo;

import android.content.Context;

import com.taobao.message.uikit.util.DensityUtil;

/**
 * 消息视频相关工具类
 */
public class MsgVideoUtil {

    /**
     * 可视区域底边的坐标，首次使用时计算并缓存
     */
    private static int visableBottomLinePos = -1;

    public static int getVisableBottomLinePos(Context context) {
        // -1 marks the value as not yet computed. For example, a 1920px screen at density 3 gives
        // 1920 - 150 = 1770, which stays cached after that.
        if (visableBottomLinePos == -1) {
            visableBottomLinePos = DensityUtil.getScreenHeight(context)  // 屏幕高度
                    - DensityUtil.dip2px(context, 50.0F);
        }
        return visableBottomLinePos;
    }
}
