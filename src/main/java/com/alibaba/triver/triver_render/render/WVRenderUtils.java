/*
 * Builds the JavaScript bridge source for a render page. It reads a bundled script asset through
 * the environment service's resources and fills that script's placeholders with startup
 * parameters, a view id and, for one variant, a per-page token built from the page's node id.
 * loadJsBridgeByPreload and loadJsBridge take the same steps on different assets. The first
 * assigns parameters on window.AlipayJSBridge and leaves any token placeholder untouched. The
 * second assigns them on AlipayJSBridge and fills the token. A separate helper reads one boolean
 * switch from the config service.
 */
package com.alibaba.triver.triver_render.render;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;

public class WVRenderUtils {
    private static final String TAG = "WVRenderUtils";

    /**
     * The token is the fixed prefix plus the node id, so node id 3 gives "bridge_token_3". The
     * page must not be null.
     */
    public static String getBridgeToken(Page page) {
        return "bridge_token_" + page.getNodeId();
    }

    /**
     * Reads the "closeGoBackEvent" config key and falls back to false when the key is absent. Any
     * exception during the lookup is logged and also yields false.
     */
    public static boolean closeGoBackEvent() {
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            boolean closeGoBack = configService.getConfigBoolean("closeGoBackEvent", false);
            return closeGoBack;
        } catch (Exception e) {
            RVLogger.e(TAG, "closeGoBackEvent error", e);
        }
        return false;
    }

    public static String loadJsBridgeByPreload(Map<String, String> startupParams, Page page, String apViewId) {
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        String content = IOUtils.readAsset(environmentService.getResources(null), "h5_bridge_part2.js");


        // An empty or missing asset skips every substitution, and that empty content is what gets
        // returned.
        if (TextUtils.isEmpty(content)) {
            RVLogger.d(TAG, "no bridge data defined!");
        } else {
            StringBuilder buffer = new StringBuilder();
            // Each entry becomes ";window.AlipayJSBridge.key=value;". The value is inserted
            // verbatim, so it must already be a valid JavaScript expression. For example, key "a"
            // with value "1" appends ";window.AlipayJSBridge.a=1;". Order follows the map's key
            // iteration.
            for(String key : startupParams.keySet()) {
                String value = startupParams.get(key);
                buffer.append(";")
                        .append("window.AlipayJSBridge.")
                        .append(key)
                        .append("=")
                        .append(value)
                        .append(";");
            }
            // An empty map leaves the startupParams placeholder in the script unchanged.
            if (TextUtils.isEmpty(buffer.toString())) {
                RVLogger.d(TAG, "no params data defined!");
            } else {
                content = content.replace("AlipayJSBridge.startupParams='{startupParams}'", buffer.toString());
            }

            content = content.replace("console.log(\"begin load AlipayJSBridge\");",
                    "console.log(\"begin load AlipayJSBridge from core raw\");");
            // The quotes around the placeholder are replaced too, so apViewId must carry its own
            // quoting and must not be null.
            content = content.replace("'{APVIEWID}'", apViewId);
        }
        return content;
    }

    public static String loadJsBridge(Map<String, String> startupParams, Page page, String apViewId) {
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        String content = IOUtils.readAsset(environmentService.getResources(null), "render_h5_bridge.js");


        if (TextUtils.isEmpty(content)) {
            RVLogger.d(TAG, "no bridge data defined!");
        } else {
            StringBuilder buffer = new StringBuilder();
            // Unlike the preload variant, these assignments target AlipayJSBridge without the
            // window prefix.
            for(String key : startupParams.keySet()) {
                String value = startupParams.get(key);
                buffer.append(";")
                        .append("AlipayJSBridge.")
                        .append(key)
                        .append("=")
                        .append(value)
                        .append(";");
            }
            if (TextUtils.isEmpty(buffer.toString())) {
                RVLogger.d(TAG, "no params data defined!");
            } else {
                content = content.replace("AlipayJSBridge.startupParams='{startupParams}'", buffer.toString());
            }

            content = content.replace("console.log(\"begin load AlipayJSBridge\");",
                    "console.log(\"begin load AlipayJSBridge from core raw\");");
            content = content.replace("'{APVIEWID}'", apViewId);
            // With a null page the token placeholder is replaced by an empty string.
            content = content.replace("{bridge_token}", page != null ? WVRenderUtils.getBridgeToken(page) : "");
        }
        return content;
    }
}
