/* Stand-in for the video feed SDK's constant keys (outside SDK): value-space keys of the detail
 * request's times. */
package com.taobao.video;

public class Constants {

    public static class CONTENT_KEY {
        public static final String BEFORE_DETAIL_MTOP_TIME = "beforeDetailMtopTime";
        public static final String DETAIL_MTOP_SUCCESS_TIME = "detailMtopSuccessTime";
    }
}
