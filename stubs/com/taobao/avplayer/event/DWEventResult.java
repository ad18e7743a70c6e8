/* Stand-in for the video player's event outcome (outside SDK, a device). */
package com.taobao.avplayer.event;

public enum DWEventResult {
    SUCCESS,
    FAILURE
}
