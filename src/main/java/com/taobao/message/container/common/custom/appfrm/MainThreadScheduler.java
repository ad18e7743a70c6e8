/*
 * Supplies QuickHandlerScheduler with a Handler on the main looper; since the constructor is
 * private, create builds a new scheduler on each call.
 */
package com.taobao.message.container.common.custom.appfrm;

import android.os.Handler;
import android.os.Looper;

public class MainThreadScheduler extends QuickHandlerScheduler {

    private MainThreadScheduler(){
        super(new Handler(Looper.getMainLooper()));
    }

    public static MainThreadScheduler create(){
        return new MainThreadScheduler();
    }

}
