package com.taobao.gardelix.aliliveframework.frame;

import android.content.Context;

/**
 * Creates the frame registered under a name in FrameRegistry.
 */
public interface IFrameCreator {

    BaseFrame createInstance(Context context, boolean push);
}
