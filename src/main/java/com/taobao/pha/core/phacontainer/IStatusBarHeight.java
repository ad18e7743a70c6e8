package com.taobao.pha.core.phacontainer;

/**
 * A host (activity) that tells the status bar height its pages draw under.
 */
public interface IStatusBarHeight {

    int getStatusBarHeight();
}
