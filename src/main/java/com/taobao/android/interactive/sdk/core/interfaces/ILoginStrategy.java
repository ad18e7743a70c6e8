package com.taobao.android.interactive.sdk.core.interfaces;

/**
 * The signed-in user as the SDK sees it; the nick goes with room messages.
 */
public interface ILoginStrategy {

    String getNick();
}
