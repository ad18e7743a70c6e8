/* Stand-in for the older IM kit's image loading switch (outside SDK, plain stand-in: remote config): heads load by
 * their URL (the kit's own head loader is off). */
package com.alibaba.mobileim.fundamental.widget;

public class ImageSwitcher {

    public static boolean useWxHeadImageLoader = false;
}
