/*
 * Implemented by the host: PopLayer.setup calls registerNavPreprocessor and then
 * registerTrackViewTypes, while getCurrentTimeStamp and navToUrl back the PopLayer methods of the
 * same names.
 */
package com.alibaba.poplayer.norm;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.poplayer.PopLayer;

/**
 * 业务方提供的能力：构建弹层 web view、服务端时间、页面跳转，以及注册跳转预处理和 track view 类型。
 */
public interface IFaceAdapter {

    void registerNavPreprocessor(Context context, PopLayer popLayer);

    void registerTrackViewTypes(Context context, PopLayer popLayer);

    void navToUrl(Context context, String url);

    IWVWebView buildWebView(Activity activity, IConfigItem config);

    long getCurrentTimeStamp(Context context);
}
