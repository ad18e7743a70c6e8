package com.taobao.avplayer;

/**
 * A layer over the video (the logo, for one) that follows the video's size; type() names the layer.
 */
public interface IDWVideoLayerListener {

    void onVideoLayerSizeChanged(int width, int height);

    String type();
}
