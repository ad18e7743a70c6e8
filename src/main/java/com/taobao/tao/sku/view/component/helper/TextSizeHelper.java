/*
 * Measures how wide a string would be drawn at size 12 and maps that width to a box measured in
 * cells. One shared Paint and the cell width, height and gap are static and set once when the
 * class loads, all scaled by CommonUtils.getSize. getOuterBoxSize starts from a Size of one cell,
 * widens it by bucket, and leaves height and lines at their defaults.
 */
package com.taobao.tao.sku.view.component.helper;

import android.graphics.Paint;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.protocol.utils.CommonUtils;

/**
 * 处理字符串展示时需要的大小
 */
public class TextSizeHelper {
    public transient static volatile IpChange $ipChange;
    private static Paint p = new Paint();
    public static int unitHeight = 0;
    public static int unitWidth = 0;
    private static int unitSpace = 0;
    static {
        p.setTextSize(CommonUtils.getSize(12));
        unitHeight = CommonUtils.getSize(36);
        unitSpace = CommonUtils.getSize(4);
        unitWidth = CommonUtils.getSize(48);
    }

    public static TextSizeHelper.Size getOuterBoxSize(String content) {
        IpChange change = $ipChange;
        if (change != null) {
            return (Size) change.ipc$dispatch("getOuterBoxSize.(Ljava/lang/String;)Lcom/taobao/tao/sku/view/component/helper/TextSizeHelper$Size;", new Object[]{content});
        }
        TextSizeHelper.Size size = new TextSizeHelper.Size();
        int contentSize = getSize(content);
        // Taking unitWidth 48 and unitSpace 4, a width of 40 stays at one cell (48), 60 gives
        // 2*48+4=100, and 120 gives 3*48+4=148.
        if (contentSize < unitWidth - unitSpace) { // 一格以下
            return size;
        }
        if (contentSize < (unitWidth * 2)) {
            size.width = unitWidth * 2 + unitSpace;
            return size;
        }
        // From here every path yields three cells plus one gap, however long the text is; lines
        // stays 1.
        if ((unitWidth * 3 + unitSpace) > 0) {
            size.width = unitWidth * 3 + unitSpace;
            return size;
        }

        size.width = unitWidth * 3 + unitSpace;
        return size;
    }

    public static int getSize(String content) {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getSize.(Ljava/lang/String;)I", new Object[]{content})).intValue();
        }
        // measureText returns a float; the cast drops the fraction, so 47.9 becomes 47.
        return (int)p.measureText(content);
    }

    public static class Size {
        public transient static volatile IpChange $ipChange;
        /**
         * The defaults read the static cell sizes when each Size is created, so they reflect the
         * values set in the static block.
         */
        public int width = unitWidth;
        public int height = unitHeight;
        public int lines = 1;
    }
}
