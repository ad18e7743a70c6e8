/* Stand-in for the video player's like event (outside SDK, a device). */
package com.taobao.avplayer.event.events;

import com.taobao.avplayer.event.DWEvent;

public class DWLikeEvent extends DWEvent {
}
