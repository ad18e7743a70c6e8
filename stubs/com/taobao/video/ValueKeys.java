/* Stand-in for the video feed SDK's value-space keys (outside SDK). */
package com.taobao.video;

public class ValueKeys {
    public static final String SERVER_CONFIG = "serverConfig";
    public static final String SESSION_PARAMS = "sessionParams";

    public static class RECOMMEND {
        public static final String TRANSMISSION_INFO = "transmissionInfo";
        public static final String TRANSMISSION_INFO_UP = "transmissionInfoUp";
    }
}
