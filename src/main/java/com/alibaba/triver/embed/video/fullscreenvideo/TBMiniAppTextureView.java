package com.alibaba.triver.embed.video.fullscreenvideo;

import android.content.Context;
import android.view.TextureView;

/**
 * The view the full-screen video is drawn on.
 */
public class TBMiniAppTextureView extends TextureView {
    public TBMiniAppTextureView(Context context) {
        super(context);
    }
}
