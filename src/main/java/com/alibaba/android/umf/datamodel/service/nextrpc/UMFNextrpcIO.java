package com.alibaba.android.umf.datamodel.service.nextrpc;

import com.alibaba.android.umf.datamodel.UMFBaseIO;

/**
 * The input of the next-rpc service: the accs service name its attached answers come on and the
 * request to send.
 */
public class UMFNextrpcIO extends UMFBaseIO {
    public String serviceName;
    public RequestEntity requestEntity;

    public UMFNextrpcIO() {
    }

    public UMFNextrpcIO(String serviceName, RequestEntity requestEntity) {
        this.serviceName = serviceName;
        this.requestEntity = requestEntity;
    }
}
