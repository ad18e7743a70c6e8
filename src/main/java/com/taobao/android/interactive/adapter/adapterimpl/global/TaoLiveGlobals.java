package com.taobao.android.interactive.adapter.adapterimpl.global;

import android.app.Application;

import com.taobao.android.interactive.adapter.intf.global.IGlobals;
import com.taobao.android.interactive_sdk.utils.Globals;

/**
 * The app's globals as the interactive video pages see them.
 */
public class TaoLiveGlobals implements IGlobals {

    @Override
    public Application getApplication() {
        return Globals.getApplication();
    }
}
