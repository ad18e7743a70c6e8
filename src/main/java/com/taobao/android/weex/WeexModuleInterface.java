package com.taobao.android.weex;

/**
 * What a module sees of its page.
 */
public interface WeexModuleInterface {
    WeexInstanceImpl getInstance();
}
