/* Stand-in for the video feed SDK's remote config (outside SDK): the switches give their default,
 * here the plain detail request without the prefetch cache. */
package com.taobao.video;

import com.taobao.contentbase.ValueSpace;

public class VideoConfig {

    public static boolean noUsePrefetchDetailMtop(ValueSpace valueSpace) {
        return true;
    }
}
