package com.taobao.message.container.common.layer;

import android.util.Pair;

/**
 * A component shown as a layer: how long after the page it starts, its initial size (width,
 * height; null for the view's own) and whether it covers the whole screen.
 */
public interface ILayer {
    long delayInitTime();

    Pair<Integer, Integer> initSize();

    boolean fullScreen();
}
