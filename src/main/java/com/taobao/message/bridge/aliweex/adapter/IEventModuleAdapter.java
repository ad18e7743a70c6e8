package com.taobao.message.bridge.aliweex.adapter;

import android.content.Context;

/**
 * What the event module of the message container asks of the app: opening a URL.
 */
public interface IEventModuleAdapter {

    void openURL(Context context, String url);
}
