package com.alibaba.ariver.kernel.common.network;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;

/**
 * The container's HTTP client: sends a request and gives back the answer (status, headers, body).
 */
public interface RVTransportService extends Proxiable {
    RVHttpResponse httpRequest(RVHttpRequest request) throws Exception;
}
