/* Stand-in for the image CDN's URL strategy (outside SDK): only the quality levels callers pick for an image URL. */
package com.taobao.tao.util;

public class TaobaoImageUrlStrategy {

    public enum ImageQuality {
        q50, q75, q90
    }
}
