package com.alibaba.triver.kit.alibaba.utils;

import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;

import java.io.ByteArrayInputStream;

import anetwork.channel.Response;

/**
 * Turns the network library's answer into the container's: its status, header fields and body (an empty body when
 * the answer has none).
 */
public class NetworkUtils {

    public static RVHttpResponse wrapResponse(Response response) {
        RVHttpResponse rvHttpResponse = new RVHttpResponse();
        rvHttpResponse.setStatusCode(response.getStatusCode());
        rvHttpResponse.setHeaders(response.getConnHeadFields());
        byte[] data = response.getBytedata();
        rvHttpResponse.setResStream(new ByteArrayInputStream(data != null ? data : new byte[0]));
        return rvHttpResponse;
    }
}
