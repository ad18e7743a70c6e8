/* Stand-in for the video player's remote switches (outside SDK, a device and config): the app's answer to the
   player's switches; this build keeps the default (video addresses use https). */
package com.taobao.avplayer.common;

public interface IDWConfigAdapter {

    boolean useHttpsSchemeForVideoUrl();
}
