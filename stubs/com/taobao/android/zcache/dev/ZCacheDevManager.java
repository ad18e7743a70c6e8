/* Stand-in for the offline cache's debug tools (outside SDK): there are none in this build. */
package com.taobao.android.zcache.dev;

public class ZCacheDevManager {

    public static void init() {
    }
}
