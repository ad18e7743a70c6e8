package com.taobao.message.kit.provider;

/**
 * Where the SDK's log lines go; the level is one of android.util.Log's.
 */
public interface LogProvider {

    void log(int level, String tag, String msg);
}
