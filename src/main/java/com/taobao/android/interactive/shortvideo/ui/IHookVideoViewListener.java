/*
 * One-method callback interface; implementers supply onHook, which takes and returns nothing.
 */
package com.taobao.android.interactive.shortvideo.ui;

public interface IHookVideoViewListener {
    void onHook();
}
