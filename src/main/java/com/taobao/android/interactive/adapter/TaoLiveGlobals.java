package com.taobao.android.interactive.adapter;

import android.app.Application;

import com.taobao.android.interactive.adapter.intf.global.IGlobals;
import com.taobao.android.interactive_sdk.utils.Globals;

/**
 * The app's globals for the interactive video module.
 */
public class TaoLiveGlobals implements IGlobals {

    @Override
    public Application getApplication() {
        return Globals.getApplication();
    }
}
