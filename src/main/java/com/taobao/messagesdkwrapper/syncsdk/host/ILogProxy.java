package com.taobao.messagesdkwrapper.syncsdk.host;

import androidx.annotation.Keep;

/**
 * Host log for the sync SDK.
 */
@Keep
public interface ILogProxy {

    int getLogLevel();

    void log(int level, String log);
}
