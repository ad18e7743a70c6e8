/* Stand-in for the video player SDK's mute listener (outside SDK, a device): told when the player is muted or unmuted. */
package com.taobao.avplayer.common;

public interface IDWMutedChangeListener {

    void onMutedChange(boolean muted);
}
