/* Stand-in for the interactive SDK's empty video-lifecycle listener (outside SDK): every call does nothing, subclasses pick what they need. */
package com.taobao.android.interactive_sdk;

import com.taobao.avplayer.IDWVideoLifecycleListener;

public class SimpleDWVideoLifecycleListener implements IDWVideoLifecycleListener {

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoPause(boolean fromUser) {
    }

    @Override
    public void onVideoPlay() {
    }

    @Override
    public void onVideoSeekTo(int position) {
    }

    @Override
    public void onVideoPrepared(Object player) {
    }

    @Override
    public void onVideoError(Object player, int what, int extra) {
    }

    @Override
    public void onVideoInfo(Object player, int what, int extra) {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoProgressChanged(int currentPosition, int bufferPercentage, int duration) {
    }
}
