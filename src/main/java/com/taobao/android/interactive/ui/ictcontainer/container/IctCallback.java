/*
 * No-argument hook run after the container shows or hides its error view.
 */
package com.taobao.android.interactive.ui.ictcontainer.container;

public interface IctCallback {
    public void callback();
}
