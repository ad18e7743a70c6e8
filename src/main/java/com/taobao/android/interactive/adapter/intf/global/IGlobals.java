package com.taobao.android.interactive.adapter.intf.global;

import android.app.Application;

/**
 * The app's globals that the interactive video module reads.
 */
public interface IGlobals {
    Application getApplication();
}
