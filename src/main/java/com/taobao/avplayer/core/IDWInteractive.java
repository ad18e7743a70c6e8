package com.taobao.avplayer.core;

/**
 * An interactive layer of a video (logo puzzle and the like); type() is the key of its entries in
 * the video's interactive protocol.
 */
public interface IDWInteractive {

    String type();
}
