/*
 * Pairs a cube SimpleRequest with the ApiInfo that ISRequestProxy reads to build and route its
 * MTOP call.
 */
package com.taobao.sns.request;

import in.srain.cube.request.SimpleRequest;

public class ISSimpleRequest<T> extends SimpleRequest<T> implements ISRequest {

    private ApiInfo mApiInfo;

    @Override
    public void setApiInfo(ApiInfo apiInfo) {
        mApiInfo = apiInfo;
    }

    @Override
    public ApiInfo getApiInfo() {
        return mApiInfo;
    }
}
