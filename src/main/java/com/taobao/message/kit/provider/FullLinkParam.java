/*
 * Immutable trace record built through its Builder. The Builder's constructor takes the eight
 * fields that identify the trace and the step. Chained setters add the user, server, versions,
 * device, app key, the two flags and the two extra maps. build hands the Builder to the private
 * constructor, which copies each field and stamps the current time from TimeStamp. toString leaves
 * out serverId, the versions, deviceId, appKey and both flags.
 */
package com.taobao.message.kit.provider;

import com.taobao.message.kit.util.TimeStamp;

import java.util.Map;

/**
 * One step of a full-link trace: which trace (type, id, trace and sub-trace type), which step and
 * its parent, the step's result code and the message direction.
 */
public class FullLinkParam {

    public final int typeId;
    public final String traceId;
    public final String traceType;
    public final String subTraceType;
    public final String stepId;
    public final String parentStepId;
    public final String code;
    /**
     * Boxed as Integer, but the Builder's constructor takes an int, so a record built through it
     * always has a non-null direction.
     */
    public final Integer direction;
    public final String userId;
    public final String serverId;
    public final String sdkVersion;
    public final String appVersion;
    public final String deviceId;
    public final String appKey;
    public final long timeStamp;
    public final boolean needPersistence;
    public final boolean needLocalMonitor;
    /**
     * Both maps are kept by reference, not copied, so changes the caller makes after build show up
     * in this record and in its toString.
     */
    public final Map<String, String> ext;
    public final Map<String, Object> tileExt;

    private FullLinkParam(Builder builder) {
        this.typeId = builder.typeId;
        this.traceId = builder.traceId;
        this.traceType = builder.traceType;
        this.subTraceType = builder.subTraceType;
        this.stepId = builder.stepId;
        this.parentStepId = builder.parentStepId;
        this.code = builder.code;
        this.direction = builder.direction;
        this.userId = builder.userId;
        this.serverId = builder.serverId;
        this.sdkVersion = builder.sdkVersion;
        this.appVersion = builder.appVersion;
        this.deviceId = builder.deviceId;
        this.appKey = builder.appKey;
        this.needPersistence = builder.needPersistence;
        this.needLocalMonitor = builder.needLocalMonitor;
        this.ext = builder.ext;
        this.tileExt = builder.tileExt;
        // Stamped when build runs, not when the Builder was created, so each build of a reused
        // Builder takes its own reading.
        this.timeStamp = TimeStamp.getCurrentTimeStamp();
    }

    @Override
    public String toString() {
        return "FullLinkParam{typeId=" + typeId + ", traceId='" + traceId + "', traceType='" + traceType
                + "', subTraceType='" + subTraceType + "', stepId='" + stepId + "', parentStepId='" + parentStepId
                + "', code='" + code + "', direction=" + direction + ", userId='" + userId + "', ext=" + ext
                + ", tileExt=" + tileExt + ", timeStamp=" + timeStamp + '}';
    }

    public static class Builder {
        private final int typeId;
        private final String traceId;
        private final String traceType;
        private final String subTraceType;
        private final String stepId;
        private final String parentStepId;
        private final String code;
        private final Integer direction;
        /**
         * Optional fields that are left unset stay null in the record.
         */
        private String userId;
        private String serverId;
        private String sdkVersion;
        private String appVersion;
        private String deviceId;
        private String appKey;
        /**
         * Defaults: the record is persisted unless needPersistence(false) is called, and not
         * monitored locally unless needLocalMonitor(true) is called.
         */
        private boolean needPersistence = true;
        private boolean needLocalMonitor = false;
        private Map<String, String> ext;
        private Map<String, Object> tileExt;

        /**
         * Arguments are positional, and traceId, traceType, subTraceType, stepId, parentStepId and
         * code are all Strings, so they must be passed in exactly this order.
         */
        public Builder(int typeId, String traceId, String traceType, String subTraceType, String stepId,
                       String parentStepId, String code, int direction) {
            this.typeId = typeId;
            this.traceId = traceId;
            this.traceType = traceType;
            this.subTraceType = subTraceType;
            this.stepId = stepId;
            this.parentStepId = parentStepId;
            this.code = code;
            // The int is autoboxed into the Integer field here.
            this.direction = direction;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder serverId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder sdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder needPersistence(boolean needPersistence) {
            this.needPersistence = needPersistence;
            return this;
        }

        public Builder needLocalMonitor(boolean needLocalMonitor) {
            this.needLocalMonitor = needLocalMonitor;
            return this;
        }

        public Builder ext(Map<String, String> ext) {
            this.ext = ext;
            return this;
        }

        public Builder tileExt(Map<String, Object> tileExt) {
            this.tileExt = tileExt;
            return this;
        }

        /**
         * Each call makes a new record from the Builder's current values, so one Builder can
         * produce several records that differ only in their time stamps.
         */
        public FullLinkParam build() {
            return new FullLinkParam(this);
        }
    }
}
