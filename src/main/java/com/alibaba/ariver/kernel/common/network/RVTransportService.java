package com.alibaba.ariver.kernel.common.network;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadCallback;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;

/**
 * The container's HTTP client: sends a request and gives back the answer (status, headers, body), and downloads
 * files.
 */
public interface RVTransportService extends Proxiable {
    RVHttpResponse httpRequest(RVHttpRequest request) throws Exception;

    /** Downloads the request's file into its folder and tells the callback where it is, or why it failed. */
    void addDownload(RVDownloadRequest request, RVDownloadCallback callback);
}
