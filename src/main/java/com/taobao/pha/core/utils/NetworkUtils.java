/*
 * Thin synchronous facade over the network handler registered on the SDK adapter. Both methods
 * forward their arguments unchanged and return the handler's result. They return null when no
 * handler is registered, and callers cannot tell that apart from a null returned by the handler
 * itself.
 */
package com.taobao.pha.core.utils;

import androidx.annotation.NonNull;

import com.taobao.pha.core.INetworkHandler;
import com.taobao.pha.core.PHASDK;

import java.util.Map;

public class NetworkUtils {

    public static String getStringSync(@NonNull String url, Map<String, String> headers) {
        INetworkHandler networkHandler = PHASDK.adapter().getNetworkHandler();

        if (null != networkHandler) {
            return networkHandler.getStringSync(url, headers);
        }

        return null;
    }

    /**
     * The method string is passed through as given; no default or validation is applied here.
     */
    public static INetworkHandler.Response requestSync(@NonNull String url,
                                                       String method,
                                                       Map<String, String> headers) {
        INetworkHandler networkHandler = PHASDK.adapter().getNetworkHandler();

        if (null != networkHandler) {
            return networkHandler.requestSync(url, method, headers);
        }

        return null;
    }
}
