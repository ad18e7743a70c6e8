package com.taobao.android.weex;

/**
 * A native module of a page: set up on the script thread with its name and the page's interface, destroyed
 * on the main thread and on the script thread.
 */
public interface WeexModule {
    void onInit(String name, WeexModuleInterface moduleInterface);

    void onMainThreadDestroy();

    void onJSThreadDestroy();
}
