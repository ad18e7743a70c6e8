/* Stand-in for the mini-program container's RVRpcConfig (outside SDK): the mini app an RPC is made for and the
 * headers it sends. */
package com.alibaba.ariver.kernel.common.rpc;

import java.util.HashMap;
import java.util.Map;

public class RVRpcConfig {

    private final String tinyAppId;
    private final Map<String, String> requestHeader;

    private RVRpcConfig(Builder builder) {
        tinyAppId = builder.tinyAppId;
        requestHeader = builder.requestHeader;
    }

    public String getTinyAppId() {
        return tinyAppId;
    }

    public Map<String, String> getRequestHeader() {
        return requestHeader;
    }

    public static class Builder {
        private String tinyAppId;
        private Map<String, String> requestHeader = new HashMap<>();

        public Builder tinyAppId(String tinyAppId) {
            this.tinyAppId = tinyAppId;
            return this;
        }

        public Builder requestHeader(Map<String, String> requestHeader) {
            this.requestHeader = requestHeader;
            return this;
        }

        public RVRpcConfig build() {
            return new RVRpcConfig(this);
        }
    }
}
