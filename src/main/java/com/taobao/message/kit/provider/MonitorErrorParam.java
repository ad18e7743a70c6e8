/*
 * Packs one error report for MonitorProvider.monitorError into final fields. The Builder takes
 * module, point, error code and message in its constructor, and trace id, user id and extras
 * through chained setters that return the same Builder. build() copies the Builder's current
 * values into a new report and stamps it. One Builder can be built more than once, each time with
 * a fresh stamp.
 */
package com.taobao.message.kit.provider;

import com.taobao.message.kit.util.TimeStamp;

import java.util.Map;

/**
 * One error report: module and point, error code and message, and optional extras.
 */
public class MonitorErrorParam {

    public final String module;
    public final String point;
    public final String errorCode;
    public final String errorMsg;
    public final String traceId;
    public final String userId;
    public final Map<String, Object> extInfo;
    public final long timeStamp;

    private MonitorErrorParam(Builder builder) {
        this.module = builder.module;
        this.point = builder.point;
        this.errorCode = builder.errorCode;
        this.errorMsg = builder.errorMsg;
        this.traceId = builder.traceId;
        this.userId = builder.userId;
        // The map is stored by reference, so changes the caller makes to it later show in this
        // report.
        this.extInfo = builder.extInfo;
        // The time is read when build() runs, not when the Builder was made.
        this.timeStamp = TimeStamp.getCurrentTimeStamp();
    }

    @Override
    public String toString() {
        return "MonitorErrorParam{module='" + module + "', point='" + point + "', errorCode='" + errorCode
                + "', errorMsg='" + errorMsg + "', traceId='" + traceId + "', userId='" + userId
                + "', extInfo=" + extInfo + ", timeStamp=" + timeStamp + '}';
    }

    public static class Builder {
        private final String module;
        private final String point;
        private final String errorCode;
        private final String errorMsg;
        /**
         * Optional fields stay null unless their setter is called, and toString then prints null
         * for them.
         */
        private String traceId;
        private String userId;
        private Map<String, Object> extInfo;

        /**
         * The four required values are stored as given; none is checked for null.
         */
        public Builder(String module, String point, String errorCode, String errorMsg) {
            this.module = module;
            this.point = point;
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public Builder traceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder extInfo(Map<String, Object> extInfo) {
            this.extInfo = extInfo;
            return this;
        }

        public MonitorErrorParam build() {
            return new MonitorErrorParam(this);
        }
    }
}
