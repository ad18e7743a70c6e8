package com.taobao.message.ui.biz.videoservice.component;

/**
 * Entry of the video service module. The app carries none of the module's pages or services, so there is
 * nothing to register.
 */
public class VideoServiceModuel {

    public static void injectDependencies() {
    }
}
