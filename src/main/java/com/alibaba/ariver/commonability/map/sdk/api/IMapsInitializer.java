/*
 * Sets up the map SDK as a whole. It initializes with a context, toggles world maps and cached
 * data updates, reports SDK errors to an IExceptionLogger, and reads the SDK version.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;

public interface IMapsInitializer<T> extends IMapSDKNode<T> {

    void initialize(Context context);

    void loadWorldGridMap(boolean load);

    void disableCachedMapDataUpdate(boolean disable);

    void setExceptionLogger(IExceptionLogger exceptionLogger);

    void setDownloadCoordinateConvertLibrary(boolean download);

    String getVersion();

    void loadWorldVectorMap(boolean enable);

    interface IExceptionLogger {
        void onException(Throwable th);

        void onDownloaderException(int errorCodeBackToUser, int downloadRequestType);
    }

}
