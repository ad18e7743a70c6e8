package com.taobao.avplayer;

/**
 * Told each time a looping video reaches its end and starts over.
 */
public interface IDWVideoLoopCompleteListener {

    void onLoopCompletion();
}
