package com.alibaba.android.anyview.core;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * Basic image view operations. Corner radii are in pixels, and the four-value form goes clockwise
 * from the top left.
 */
public interface AImageViewBasicAction {

    /**
     * 打开圆角
     *
     * @param radius 统一圆角值,单位px
     */
    void setRoundedCorners(float radius);

    /**
     * 打开圆角
     *
     * @param topLeft     左部上方圆角值, 单位px
     * @param topRight    右部上方圆角值, 单位px
     * @param bottomRight 右部下方圆角值, 单位px
     * @param bottomLeft  左部下方圆角值, 单位px
     */
    void setRoundedCorners(float topLeft, float topRight, float bottomRight, float bottomLeft);

    /**
     * 设置图片的url
     *
     * @param imageURI 图片url地址
     */
    void setAnyImageURI(Uri imageURI);

    /**
     * 设置图片的url
     *
     * @param imageURI 图片url地址
     * @param callerContext 用于调用请求的上下文对象
     */
    void setAnyImageURI(Uri imageURI, @Nullable Object callerContext);
}
