/*
 * Holds one immutable log record made by its Builder; any field left unset stays null, and the
 * time is the wall-clock milliseconds when build() runs, not when the setters run.
 */
package com.alibaba.ariver.kernel.common.log;

/**
 * One line of an app's API log: which API, under which node (parent) and call (group), in which
 * state ("start", "success", "error"), with its data and error code.
 */
public class ApiLog {
    private final String parentId;
    private final String groupId;
    private final String apiName;
    private final String state;
    private final String data;
    /**
     * An Integer so that "no error code" is null and can be told apart from 0.
     */
    private final Integer errCode;
    private final long time;

    private ApiLog(Builder builder) {
        parentId = builder.parentId;
        groupId = builder.groupId;
        apiName = builder.apiName;
        state = builder.state;
        data = builder.data;
        errCode = builder.errCode;
        time = System.currentTimeMillis();
    }

    public String getParentId() { return parentId; }
    public String getGroupId() { return groupId; }
    public String getApiName() { return apiName; }
    public String getState() { return state; }
    public String getData() { return data; }
    public Integer getErrCode() { return errCode; }
    public long getTime() { return time; }

    @Override
    public String toString() {
        // The error code part is left out when null; apiName "getTBCode", state "error" and
        // errCode 1 give a string starting "ApiLog{getTBCode error errCode=1 parent=".
        return "ApiLog{" + apiName + " " + state + (errCode == null ? "" : " errCode=" + errCode)
                + " parent=" + parentId + " group=" + groupId + " data=" + data + "}";
    }

    /**
     * The Builder can be reused: each build() copies its current values into a new record with a
     * fresh time.
     */
    public static class Builder {
        private String parentId;
        private String groupId;
        private String apiName;
        private String state;
        private String data;
        private Integer errCode;

        public Builder setParentId(String parentId) { this.parentId = parentId; return this; }
        public Builder setGroupId(String groupId) { this.groupId = groupId; return this; }
        public Builder setApiName(String apiName) { this.apiName = apiName; return this; }
        public Builder setState(String state) { this.state = state; return this; }
        public Builder setData(String data) { this.data = data; return this; }
        public Builder setErrCode(Integer errCode) { this.errCode = errCode; return this; }

        public ApiLog build() {
            return new ApiLog(this);
        }
    }
}
