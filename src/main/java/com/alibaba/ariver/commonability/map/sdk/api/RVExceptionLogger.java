package com.alibaba.ariver.commonability.map.sdk.api;

/**
 * Hears of the map SDK's failed downloads.
 */
public interface RVExceptionLogger {

    void onDownloaderException(int errorCodeBackToUser, int downloadRequestType);
}
