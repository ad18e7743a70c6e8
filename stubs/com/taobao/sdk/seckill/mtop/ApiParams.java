/* Stand-in for the seckill SDK's gateway API name (outside SDK): the API and version a seckill step calls. */
package com.taobao.sdk.seckill.mtop;

public class ApiParams {
    private final String apiKey;
    private final String apiVersion;

    public ApiParams(String apiKey, String apiVersion) {
        this.apiKey = apiKey;
        this.apiVersion = apiVersion;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getApiVersion() {
        return apiVersion;
    }
}
