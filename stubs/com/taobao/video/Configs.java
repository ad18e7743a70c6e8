/* Stand-in for the video feed SDK's value-space keys (outside SDK): the names its pages put their settings under. */
package com.taobao.video;

public class Configs {
    public static final String CONTEXT = "context";
    public static final String CONTAINER = "container";
    public static final String PAGE_URL = "pageUrl";
    public static final String ON_CREATE_TO_REQUEST = "onCreateToRequest";
    public static final String COVER_KEY = "coverKey";
    public static final String TRANSFER_ANIMATION_CONFIG = "transferAnimationConfig";
    public static final String TRANSFER_ANIMATION_CONFIG_HEIGHT = "transferAnimationConfigHeight";
    public static final String TRANSFER_ANIMATION_CONFIG_WIDTH = "transferAnimationConfigWidth";
    public static final String IS_FULL_SCREEN_PAGE = "isFullScreenPage";

    /** Keys of the adapters a page puts in its value space. */
    public static class ADAPTER {
        public static final String MTOP = "adapterMtop";
    }
}
