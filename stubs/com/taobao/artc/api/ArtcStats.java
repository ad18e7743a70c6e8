/* Stand-in for the real-time call SDK's call statistics (outside SDK, a device): handed to the handler when a
   channel is left; this stand-in keeps no figures. */
package com.taobao.artc.api;

public class ArtcStats {
}
