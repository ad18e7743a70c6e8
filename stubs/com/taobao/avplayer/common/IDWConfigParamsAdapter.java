/* Stand-in for the video player's device parameters (outside SDK, a device): the device id the player adds to
   video requests. */
package com.taobao.avplayer.common;

import android.content.Context;

public interface IDWConfigParamsAdapter {

    String getUtdid(Context context);
}
