/*
 * Contract for requests that carry the ApiInfo describing their target API.
 */
package com.taobao.sns.request;

public interface ISRequest {
    public void setApiInfo(ApiInfo apiInfo);

    public ApiInfo getApiInfo();
}
