/* Stand-in for the mini-program container's PackageDownloadCallback (outside SDK): how the download of an app package
 * goes. */
package com.alibaba.ariver.resource.api;

public interface PackageDownloadCallback {
    void onPrepare(String url);

    void onProgress(String url, int progress);

    void onFinish(String savePath);

    void onFailed(String message, int code, String url);

    void onCancel(String message);
}
