/* Stand-in for the video feed SDK's start (outside SDK; a player engine): nothing to start. */
package com.taobao.video.adapterimpl;

import android.content.Context;

public class TBVideoInit {

    public static void init(Context context) {
    }
}
