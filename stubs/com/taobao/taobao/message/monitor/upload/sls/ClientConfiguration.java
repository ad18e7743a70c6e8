/* Stand-in for the log service SDK's client configuration (outside SDK): no settings are used. */
package com.taobao.taobao.message.monitor.upload.sls;

public class ClientConfiguration {
    public static ClientConfiguration getDefaultConf() {
        return new ClientConfiguration();
    }
}
