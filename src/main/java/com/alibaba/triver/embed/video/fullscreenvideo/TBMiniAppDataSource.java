package com.alibaba.triver.embed.video.fullscreenvideo;

/**
 * What the full-screen player plays: the video's url.
 */
public class TBMiniAppDataSource {
    public final Object url;

    public TBMiniAppDataSource(Object url) {
        this.url = url;
    }

    public Object getCurrentUrl() {
        return url;
    }
}
