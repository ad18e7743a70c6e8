/*
 * Builds the WebSocket address for sessions started from the IDE plugin. It fills a URL template
 * with the link group and the online/offline choice carried in the start bundle; no network call
 * is made.
 */
package com.alibaba.ariver.tools.connect;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class IDEWebSocketInfoFetcher implements WebSocketInfoFetcher {

    private static final String LOG_TAG = "RVTools_IDEWebSocketInfoFetcher";

    /**
     * ${LINK_GROUP} appears twice, and replaceAll fills both places.
     */
    private static final String WEB_SOCKET_URL = "${SCHEME}://${HOST}/group/connect/${LINK_GROUP}?scene=devMockTool&roleType=TINYAPP&roleId=${LINK_GROUP}";
    private static final String SCHEME_OFFLINE = "ws";
    private static final String SCHEME_ONLINE = "wss";
    private static final String SERVER_HOST_ONLINE = "devchannel.example";
    private static final String SERVER_HOST_OFFLINE = "devchannel-staging.example";

    private boolean useOnlineServer;
    private String linkGroup;

    public IDEWebSocketInfoFetcher(Bundle startBundle) {
        linkGroup = BundleUtils.getString(startBundle, "RVTools_linkGroup");
        // When the flag is absent the online server and the wss scheme are used.
        useOnlineServer = BundleUtils.getBoolean(startBundle, "useOnlineServer", true);
    }


    @Override
    public RVToolsWebSocketInfo fetchWebSocketInfo() {
        // Without a link group the URL is "" rather than a template with unfilled placeholders.
        if (TextUtils.isEmpty(linkGroup)) {
            RVLogger.e(LOG_TAG, "empty link group");
            return new RVToolsWebSocketInfo("");
        }
        String webSocketServerUrl = generateWebSocketUrl();
        return new RVToolsWebSocketInfo(webSocketServerUrl);
    }

    private String generateWebSocketUrl() {
        // E.g. offline with link group "g1" gives the ws scheme, the staging host, path
        // /group/connect/g1 and roleId=g1. Replacements are regex replacement text, so "$" or "\"
        // in the link group are special.
        return WEB_SOCKET_URL
                .replaceAll("\\$\\{SCHEME\\}", useOnlineServer ? SCHEME_ONLINE : SCHEME_OFFLINE)
                .replaceAll("\\$\\{HOST\\}", useOnlineServer ? SERVER_HOST_ONLINE : SERVER_HOST_OFFLINE)
                .replaceAll("\\$\\{LINK_GROUP\\}", linkGroup);
    }

}
