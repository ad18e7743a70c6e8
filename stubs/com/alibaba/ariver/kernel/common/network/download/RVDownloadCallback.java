/* Stand-in for the mini-app kernel's RVDownloadCallback (outside SDK): the outcome of one RVDownloadRequest. */
package com.alibaba.ariver.kernel.common.network.download;

public interface RVDownloadCallback {

    void onFailed(String url, int errorCode, String errorMessage);

    void onFinish(String filePath);
}
