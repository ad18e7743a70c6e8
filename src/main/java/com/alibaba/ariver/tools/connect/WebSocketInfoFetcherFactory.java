/*
 * Chooses how the WebSocket address is found. A non-empty link group in the start bundle means an
 * IDE-plugin launch and selects the template-based fetcher; otherwise the HTTP lookup fetcher is
 * used.
 */
package com.alibaba.ariver.tools.connect;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;

public class WebSocketInfoFetcherFactory {

    public static WebSocketInfoFetcher createWebSocketInfoFetcher(Bundle startBundle) {
        if (startTinyAppFromIDEPlugin(startBundle)) {
            return new IDEWebSocketInfoFetcher(startBundle);
        }

        return new PcSideWebSocketInfoFetcher();
    }

    private static boolean startTinyAppFromIDEPlugin(Bundle startBundle) {
        // This reads the same bundle key the IDE fetcher reads, so that fetcher is only created
        // with a non-empty link group.
        return !TextUtils.isEmpty(parseLinkGroup(startBundle));
    }

    private static String parseLinkGroup(Bundle startBundle) {
        return BundleUtils.getString(startBundle, "RVTools_linkGroup");
    }
}
