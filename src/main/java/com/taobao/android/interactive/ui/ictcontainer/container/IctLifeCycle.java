/*
 * Contract for drawing content and for releasing it on destroy.
 */
package com.taobao.android.interactive.ui.ictcontainer.container;

public interface IctLifeCycle {
    public void render();
    public void onDestroy();
}
