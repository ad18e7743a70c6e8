package com.taobao.message.zhouyi;

import android.app.Application;

/**
 * What the host app tells the page framework: its application, channel id and debug state.
 */
public interface IZyConfiguration {

    Application getApplication();

    String getTTID();

    boolean isDebug();
}
