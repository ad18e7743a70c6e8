/* Stand-in for the older IM kit's image load request (outside SDK): the URL an image view loads (null clears it),
 * and whether an animated image plays. */
package com.alibaba.mobileim.fundamental.widget.image.feature.load;

public class IMImageViewConfig {

    private final String url;

    public IMImageViewConfig(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    private boolean animated;

    public IMImageViewConfig setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public boolean isAnimated() {
        return animated;
    }
}
