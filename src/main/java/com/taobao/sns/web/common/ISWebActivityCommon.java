/*
 * Gives shared web-activity code access to the current WVUCWebView and an optional title header
 * bar controller.
 */
package com.taobao.sns.web.common;

import android.taobao.windvane.extra.uc.WVUCWebView;

import androidx.annotation.Nullable;

import com.taobao.sns.views.base.ISTitleHeaderBarController;

public interface ISWebActivityCommon {
    WVUCWebView getCurrentWebView();
    @Nullable
    ISTitleHeaderBarController getHeaderBarController();
}
