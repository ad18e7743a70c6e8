package com.taobao.avplayer;

import java.util.List;

/**
 * Told which page components the player shows and when the treasure component goes away.
 */
public interface IctWXCmpUtilsCallback {

    void onWXCmpExist(List<String> list);

    void onTreasureDismiss();
}
