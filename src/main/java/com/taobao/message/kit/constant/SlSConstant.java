package com.taobao.message.kit.constant;

/**
 * Metric points and error codes of the log reports (Env.slsReport), grouped by module.
 */
public class SlSConstant {

    public static class Gallery {
        public static final String POINT_NO_PERMISSION = "gallery_no_permission";
        public static final String ERROR_CODE_NO_PERMISSION = "-1001";
    }
}
