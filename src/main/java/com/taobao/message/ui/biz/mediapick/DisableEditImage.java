/*
 * Holds a process-wide static flag, set through its static setter, that marks image editing as
 * disabled.
 */
package com.taobao.message.ui.biz.mediapick;

public class DisableEditImage {

    public static boolean hackDisableEditImage;

    /**
     * disable edit image
     */
    public static void setHackDisableEditImage(boolean disableEditImage) {
        hackDisableEditImage = disableEditImage;
    }

}
