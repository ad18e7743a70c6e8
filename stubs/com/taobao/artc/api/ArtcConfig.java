/* Stand-in for the real-time call SDK's engine settings (outside SDK, a device): who the local user is, the
   app key, the service and the server environment (0 online, 1 pre-release). */
package com.taobao.artc.api;

public class ArtcConfig {

    public final String serviceName;
    public final String localUserId;
    public final String appKey;
    public final boolean checkAccsConnection;
    public final int environment;

    private ArtcConfig(Builder builder) {
        serviceName = builder.serviceName;
        localUserId = builder.localUserId;
        appKey = builder.appKey;
        checkAccsConnection = builder.checkAccsConnection;
        environment = builder.environment;
    }

    public static class Builder {
        private String serviceName;
        private String localUserId;
        private String appKey;
        private boolean checkAccsConnection = true;
        private int environment;

        public Builder setServiceName(String serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        public Builder setLocalUserId(String localUserId) {
            this.localUserId = localUserId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setCheckAccsConnection(boolean check) {
            this.checkAccsConnection = check;
            return this;
        }

        public Builder setEnvironment(int environment) {
            this.environment = environment;
            return this;
        }

        public ArtcConfig build() {
            return new ArtcConfig(this);
        }
    }
}
