/* Stand-in for the real-time call SDK's remote video statistics (outside SDK, a device); keeps no figures. */
package com.taobao.artc.api;

public class RemoteVideoStats {
}
