/* Stand-in for the image library's GIF decoder (outside SDK): the image stand-in shows a GIF as its first frame only, so animated GIFs are not supported. */
package com.taobao.phenix.animate;

public class GifImage {

    /** Whether GIFs play animated. */
    public static boolean isSupported() {
        return false;
    }
}
