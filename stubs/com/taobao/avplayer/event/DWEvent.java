/* Stand-in for the video player's event base (outside SDK, a device): an event the player hands to the
   subscribers registered for its kind (like, unlike). */
package com.taobao.avplayer.event;

public abstract class DWEvent {
}
