package com.alibaba.triver.embed.video.fullscreenvideo;

import android.view.View;

/**
 * Which video view plays in the full-screen player now.
 */
public class TBMiniAppVideoMgr {
    private static View sCurrentJzvd;

    public static View getCurrentJzvd() {
        return sCurrentJzvd;
    }

    public static void setCurrentJzvd(View videoView) {
        sCurrentJzvd = videoView;
    }
}
