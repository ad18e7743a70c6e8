/*
 * Declares static native entry points through which Java reports inspector configuration and each
 * stage of a network request to native code. Every request event is tagged with the Weex instance
 * id and a request id.
 */
package com.taobao.android.weex_framework.devtool;

import androidx.annotation.Keep;

@Keep
public class InspectorJNI {

    public static native void nativeUpdateConfig(String string);

    /**
     * The received payload is passed as raw bytes together with its timestamp.
     */
    public static native void nativeNetworkDataReceived(final int instanceId, final String requestId, final double timestamp, final byte[] data);

    public static native void nativeNetworkLoadingFailed(final int instanceId, final String requestId, final double timestamp, final int resourceType, final String errorText, final boolean canceled);

    public static native void nativeNetworkLoadingFinished(final int instanceId, final String requestId, final double timestamp, final int encodedDataLength);

    public static native void nativeNetworkRequestServedFromCache(final int instanceId, final String requestId);

    public static native void nativeNetworkRequestWillBeSent(final int instanceId, final String requestId, final String loaderId, final String documentUrl, final String requestUrl, final String requestMethod, final double timestamp, final double wallTime, final int resourceType);

    public static native void nativeNetworkResponseReceived(final int instanceId, final String requestId, final String loaderId, final int resourceType, final String responseUrl, final String mimeType, final boolean fromDiskCache, final double timestamp, final int httpStatusCode);

}
