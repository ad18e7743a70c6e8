/* Stand-in for the detail SDK's app adapter (outside SDK): the host's application, channel id, app key and version. */
package com.taobao.android.detail.protocol.adapter.core;

import android.app.Application;

public interface IAppAdapter {
    Application getApplication();

    String getTTID();

    String getAppKey();

    String getAppVersion();
}
