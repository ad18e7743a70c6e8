package com.taobao.gardelix.aliliveframework.component;

import android.content.Context;

/**
 * Creates the component registered under a name in ComponentRegistry.
 */
public interface IComponentCreator {

    IBaseComponent createInstance(Context context, boolean push);
}
