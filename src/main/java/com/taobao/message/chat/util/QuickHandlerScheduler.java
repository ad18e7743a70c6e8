package com.taobao.message.chat.util;

import android.os.Handler;

/**
 * The chat module's name for the container's QuickHandlerScheduler: an Rx scheduler on a Handler's
 * thread that runs work at once when it is already on that thread and no delay is asked.
 */
public class QuickHandlerScheduler extends com.taobao.message.container.common.custom.appfrm.QuickHandlerScheduler {

    public QuickHandlerScheduler(Handler handler) {
        super(handler);
    }
}
