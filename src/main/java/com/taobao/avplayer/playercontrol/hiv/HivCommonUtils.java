package com.taobao.avplayer.playercontrol.hiv;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;

/**
 * Rules shared by the interactive entries over the video.
 */
public class HivCommonUtils {

    /**
     * Whether an interactive business (the goods list, say) shows its entry: the page asks for it,
     * the remote switch allows it, and in full screen only when it is allowed there too.
     */
    public static boolean shouldShowBiz(DWContext dwContext, boolean pageShown, boolean fullScreenShown, boolean switchShown) {
        if (!pageShown || !switchShown) {
            return false;
        }
        return dwContext.screenType() == DWVideoScreenType.NORMAL || fullScreenShown;
    }
}
