package com.taobao.avplayer;

import android.view.View;

/**
 * Places the views of the player's page components into the host page and takes them out again.
 */
public interface IctAddWeexCallback {

    boolean addView(View view, String name, String status);

    boolean removeView(View view, String name, String status);
}
