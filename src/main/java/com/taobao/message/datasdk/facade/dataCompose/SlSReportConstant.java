package com.taobao.message.datasdk.facade.dataCompose;

/**
 * Codes of the data layer's log-service reports.
 */
public class SlSReportConstant {

    /**
     * A callback gave more items than were asked for; the code names the band of the surplus.
     */
    public static class APIErrorCode {

        public static final String DATA_RESP_SIZE_OVER_10 = "DATA_RESP_SIZE_OVER_10";

        public static final String DATA_RESP_SIZE_OVER_50 = "DATA_RESP_SIZE_OVER_50";

        public static final String DATA_RESP_SIZE_OVER_100 = "DATA_RESP_SIZE_OVER_100";

        public static final String DATA_RESP_SIZE_OVER_101 = "DATA_RESP_SIZE_OVER_101";
    }
}
