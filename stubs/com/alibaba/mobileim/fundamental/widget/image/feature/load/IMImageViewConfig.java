/* Stand-in for the older IM kit's image load request (outside SDK): the URL an image view loads (null clears it). */
package com.alibaba.mobileim.fundamental.widget.image.feature.load;

public class IMImageViewConfig {

    private final String url;

    public IMImageViewConfig(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
