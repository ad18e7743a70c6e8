/*
 * Works out which channel started a tools session from the start parameters and the config
 * service. Checks run in a fixed order and the first match wins: the offline-mode flag, then a
 * non-empty linkGroup in the bundle, then a non-empty IDE link-group config, and otherwise
 * UNKNOWN.
 */
package com.alibaba.ariver.tools.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.tools.core.permission.RVToolsChannel;

public class RVToolsChannelParser {
    public static RVToolsChannel parseChannel(StartClientBundle startClientBundle) {
        Bundle bundle = startClientBundle.startParams;
        // Offline mode is checked first, so a linkGroup in the same bundle is ignored when the
        // offline flag is on.
        if (startFromOfflineMode(bundle)) {
            return RVToolsChannel.START_BY_OTHER_TOOLS;
        }
        if (startFromAlipayHomeScan(bundle)) {
            return RVToolsChannel.ALIPAY_HOME_SCAN;
        }
        if (startFromAssistantScan()) {
            return RVToolsChannel.ASSISTANT_SCAN;
        }
        return RVToolsChannel.UNKNOWN;
    }

    private static boolean startFromOfflineMode(Bundle bundle) {
        RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
        // A missing key gives null, which compares as false; the match ignores case, so "TRUE"
        // counts.
        boolean startFromOfflineMode = "true".equalsIgnoreCase(bundle.getString("rvtoolsEnableOfflineMode"));
        if (!startFromOfflineMode) {
            // Falls back to the config service only when the bundle does not enable it, so either
            // source alone can turn offline mode on.
            startFromOfflineMode = "true".equalsIgnoreCase(rvConfigService.getConfig("rvtoolsEnableOfflineMode", ""));
        }
        return startFromOfflineMode;
    }

    private static boolean startFromAlipayHomeScan(Bundle bundle) {
        String linkGroup = BundleUtils.getString(bundle, "linkGroup", "");
        return !TextUtils.isEmpty(linkGroup);
    }

    /**
     * Reads only config, never the bundle, so a configured link group marks every
     * otherwise-unmatched start as an assistant scan.
     */
    private static boolean startFromAssistantScan() {
        RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
        String codeValue = rvConfigService.getConfig("rvtools_ide_link_group", "");
        return !TextUtils.isEmpty(codeValue);
    }

    private RVToolsChannelParser() {
    }

}
