package com.taobao.avplayer;

/**
 * Told when one of the player's page components is dismissed.
 */
public interface IctWXCmpUtilsCallback2 {

    void onWXCmpDismiss(String name);
}
