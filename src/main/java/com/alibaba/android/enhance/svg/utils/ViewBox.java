/*
 * Works out how SVG viewBox content is fitted into a viewport. The meet/slice keyword is first
 * parsed to one of three int modes. That mode, with the align string, then picks a scale and
 * translation. These are packed into an Android Matrix that scales first and translates second.
 */
package com.alibaba.android.enhance.svg.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;

/**
 * 用于计算viewBox 信息的辅助类
 */
public class ViewBox {

    public static final int MOS_MEET = 0;
    public static final int MOS_SLICE = 1;
    public static final int MOS_NONE = 2;

    /**
     * 解析MeetOrSlice的相关语法
     *
     * @param meetOrSlice 具体语法参考 SVG １．１的文档
     * @return 枚举值 MOS_MEET, MOS_SLICE, MOS_NONE
     */
    @SuppressWarnings("WeakerAccess")
    public static int parseMeetOrSlice(String meetOrSlice) {
        // Null, empty, unknown and differently cased strings all fall back to meet. The matches
        // are exact and case-sensitive.
        if (TextUtils.isEmpty(meetOrSlice)) {
            return MOS_MEET;
        }
        if ("meet".equals(meetOrSlice)) {
            return MOS_MEET;
        }
        if ("slice".equals(meetOrSlice)) {
            return MOS_SLICE;
        }
        if ("none".equals(meetOrSlice)) {
            return MOS_NONE;
        }
        return MOS_MEET;
    }

    /**
     * 获取viewBox的变换
     *
     * @param viewBox     viewport中定义的viewBox区域
     * @param viewport    viewport中定义的视口区域
     * @param align       对齐方式
     * @param meetOrSlice meet or slice
     * @return 根据参数生成的变换矩阵
     */
    public static Matrix getTransform(RectF viewBox, RectF viewport, String align, int meetOrSlice) {
        double viewBoxX = viewBox.left;
        double viewBoxY = viewBox.top;
        double viewBoxWidth = viewBox.width();
        double viewBoxHeight = viewBox.height();
        double viewportX = viewport.left;
        float viewportTop = viewport.top;
        double viewportWidth = viewport.width();
        float viewportHeightF = viewport.height();
        double viewportY = viewportTop;
        double viewportHeight = viewportHeightF;
        // Scale per axis before any aspect rule is applied. A zero-width or zero-height viewBox
        // makes the double division give infinity or NaN rather than throw.
        double scaleX = viewportWidth / viewBoxWidth;
        double scaleY = viewportHeight / viewBoxHeight;
        double translateX;
        double translateY;
        // In this mode align is not read at all. The content is centred using the smaller scale.
        // When that scale exceeds 1, the leftover width and the height are measured in viewBox
        // units (viewport size divided by the scale). Otherwise they are measured in viewport
        // units, with the viewBox height multiplied by the scale.
        if (meetOrSlice == MOS_NONE) {
            // a single scale factor is used for both axes
            scaleY = Math.min(scaleX, scaleY);
            double originX = viewportX - viewBoxX * scaleY;
            double originY = viewportY - viewBoxY * scaleY;
            if (scaleY > 1) {
                translateX = originX - (viewportWidth / scaleY - viewBoxWidth) / 2;
                viewportHeight /= scaleY;
            } else {
                translateX = originX - (viewportWidth - viewBoxWidth * scaleY) / 2;
                viewBoxHeight *= scaleY;
            }
            translateY = originY - (viewportHeight - viewBoxHeight) / 2;
            scaleX = scaleY;
        } else {
            // If align is "none", neither branch runs, so the two axes keep their separate scales
            // and the content stretches to fill the viewport.
            if (!"none".equals(align) && meetOrSlice == MOS_MEET) {
                scaleX = Math.min(scaleX, scaleY);
                scaleY = scaleX;
            } else if (!"none".equals(align) && meetOrSlice == MOS_SLICE) {
                scaleX = Math.max(scaleX, scaleY);
                scaleY = scaleX;
            }
            translateX = viewportX - viewBoxX * scaleX;
            translateY = viewportY - viewBoxY * scaleY;
            // The checks are case-sensitive substrings. Example: viewBox 100x50 in a 200x200
            // viewport with meet gives scale 2. xMid adds (200-200)/2=0, and YMid adds
            // (200-100)/2=50.
            if (align.contains("xMid")) {
                translateX += (viewportWidth - viewBoxWidth * scaleX) / 2;
            }
            if (align.contains("xMax")) {
                translateX += viewportWidth - viewBoxWidth * scaleX;
            }
            if (align.contains("YMid")) {
                translateY += (viewportHeight - viewBoxHeight * scaleY) / 2;
            }
            if (align.contains("YMax")) {
                translateY += viewportHeight - viewBoxHeight * scaleY;
            }
        }
        Matrix matrix = new Matrix();
        // Post-translate on the identity, then pre-scale, maps a point p to p*scale+translate.
        matrix.postTranslate((float) translateX, (float) translateY);
        matrix.preScale((float) scaleX, (float) scaleY);
        return matrix;
    }
}
