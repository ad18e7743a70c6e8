/*
 * Holds error code strings grouped by area: AGOO codes run from -4001 to -4005 and TrustedUrl
 * codes are -1501 and -1502, all stored as text rather than numbers.
 */
package com.taobao.sns.log;

public class EtaoErrorCode {

    public static class AGOO {
        public static final String REGISTER_FAILED = "-4001";
        public static final String REGISTER_CRASH = "-4002";
        public static final String INTENTSERVICE_ERROR = "-4003";
        public static final String PUSH_CRASH = "-4004";
        public static final String PUSH_NOT_SHOW = "-4005";
    }

    public static class TrustedUrl {
        public static final String UNTRUSTED_URL = "-1501";
        public static final String UNHTTPS_URL = "-1502";
    }
}
