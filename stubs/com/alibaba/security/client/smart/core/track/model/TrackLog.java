/* Stand-in for the client risk engine's trace record (outside SDK; monitoring): a tagged record with its
 * parameters. */
package com.alibaba.security.client.smart.core.track.model;

import java.util.HashMap;
import java.util.Map;

public class TrackLog {

    private final String tag;
    private final String pId;
    private final String phase;
    private final String operation;
    private final Map<String, Object> params;

    private TrackLog(Builder builder) {
        tag = builder.tag;
        pId = builder.pId;
        phase = builder.phase;
        operation = builder.operation;
        params = builder.params;
    }

    @Override
    public String toString() {
        return tag + " " + pId + " " + phase + " " + operation + " " + params;
    }

    public static class Builder {

        private String tag;
        private String pId;
        private String phase;
        private String operation;
        private final Map<String, Object> params = new HashMap<>();

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setpId(String pId) {
            this.pId = pId;
            return this;
        }

        public Builder setPhase(String phase) {
            this.phase = phase;
            return this;
        }

        public Builder setOperation(String operation) {
            this.operation = operation;
            return this;
        }

        public Builder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public TrackLog build() {
            return new TrackLog(this);
        }
    }
}
