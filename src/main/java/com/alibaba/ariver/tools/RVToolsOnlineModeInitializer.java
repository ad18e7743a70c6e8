/*
 * Builds start parameters for online (NETWORK) mode from a scan channel. parseStartParam first
 * resolves a link group: the home-scan channel reads it from the "linkGroup" start parameter, the
 * assistant-scan channel reads it from configuration with an age check, and any other channel gets
 * none. Without a link group it returns null. Otherwise it writes the group and an online-server
 * flag back into the client bundle's start params and returns a NETWORK-mode param whose role
 * depends on the channel.
 */
package com.alibaba.ariver.tools;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.core.RVToolsStartParam;
import com.alibaba.ariver.tools.core.permission.RVToolsChannel;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class RVToolsOnlineModeInitializer {

    public static transient volatile IpChange $ipChange;

    private static final String TAG = "RVTools_OnlineModeInitializer";

    public static RVToolsStartParam parseStartParam(App app, RVToolsChannel vConsoleChannel, StartClientBundle clientBundle) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (RVToolsStartParam) $ipChange.ipc$dispatch("parseStartParam.(Lcom/alibaba/ariver/app/api/App;Lcom/alibaba/ariver/tools/core/permission/RVToolsChannel;Lcom/alibaba/ariver/app/api/activity/StartClientBundle;)Lcom/alibaba/ariver/tools/core/RVToolsStartParam;", new Object[]{app, vConsoleChannel, clientBundle});
        }
        String linkGroup = getLinkGroup(vConsoleChannel, clientBundle);
        // A null return tells the caller not to start online mode; the channel description is
        // logged so the missing group can be traced.
        if (TextUtils.isEmpty(linkGroup)) {
            RVLogger.d(TAG, "channel=" + vConsoleChannel.getDescription() + ", linkGroup is empty");
            return null;
        }

        Role currentRole;
        // Only the assistant-scan channel, whose group comes from configuration, runs as
        // INNER_USER; any other channel that got this far runs as THIRD_PART_USER.
        if (RVToolsChannel.ASSISTANT_SCAN == vConsoleChannel) {
            currentRole = Role.INNER_USER;
        } else {
            currentRole = Role.THIRD_PART_USER;
        }

        // This changes the caller's bundle, so later readers of startParams see the resolved group
        // under RVTOOLS_PARAM_LINK_GROUP and useOnlineServer set to true.
        clientBundle.startParams.putString(RVToolsConstant.RVTOOLS_PARAM_LINK_GROUP, linkGroup);
        clientBundle.startParams.putBoolean("useOnlineServer", true);

        AppModel appModel = app.getData(AppModel.class, false);

        return new RVToolsStartParam.Builder()
                .appModel(appModel)
                .role(currentRole)
                .startMode(RVToolsStartMode.NETWORK)
                .startClientBundle(clientBundle)
                .build();
    }

    private static String getLinkGroup(RVToolsChannel vConsoleChannel, final StartClientBundle clientBundle) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getLinkGroup.(Lcom/alibaba/ariver/tools/core/permission/RVToolsChannel;Lcom/alibaba/ariver/app/api/activity/StartClientBundle;)Ljava/lang/String;", new Object[]{vConsoleChannel, clientBundle});
        }
        String linkGroup = "";
        // vConsoleChannel must be non-null, since a switch on a null enum throws
        // NullPointerException; unlisted channels leave the group empty.
        switch (vConsoleChannel) {
            case ALIPAY_HOME_SCAN:
                linkGroup = getLinkGroupFromStartParam(clientBundle);
                break;
            case ASSISTANT_SCAN:
                linkGroup = getLinkGroupFromConfigService();
                break;
            default:
                break;
        }

        // Empty and null groups are both logged as "linkGroup=null".
        if (TextUtils.isEmpty(linkGroup)) {
            RVLogger.d(TAG, "linkGroup=" + null);
        } else {
            RVLogger.d(TAG, "linkGroup=" + linkGroup);
        }

        return linkGroup;
    }

    private static String getLinkGroupFromConfigService() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getLinkGroupFromConfigService.()Ljava/lang/String;", new Object[0]);
        }
        RVConfigService configService = RVProxy.get(RVConfigService.class);

        // A missing request time falls back to "-1", and -1 is also the parse fallback, so both
        // cases fail the check below.
        String linkGroupRequestTimeValueString = configService.getConfig("rvtools_ide_link_group_request_time", "-1");
        long linkGroupRequestTime = RVToolsCommonUtil.safeParseLong(linkGroupRequestTimeValueString, -1);

        String linkGroup = configService.getConfig("rvtools_ide_link_group", "");
        // Example: a request time 10 minutes old gives an age of 600000 ms, within 900000, so the
        // group is used; one 20 minutes old gives 1200000 and returns empty; a time of zero or
        // below also returns empty.
        if (TextUtils.isEmpty(linkGroup) || linkGroupRequestTime <= 0 || System.currentTimeMillis() - linkGroupRequestTime > RVToolsConstant.LINK_GROUP_EXPIRED_TIME_IN_MILLS) {
            return "";
        } else {
            RVLogger.d(TAG, "use memory link group, linkGroup=" + linkGroup);
            return linkGroup;
        }
    }

    private static String getLinkGroupFromStartParam(StartClientBundle clientBundle) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getLinkGroupFromStartParam.(Lcom/alibaba/ariver/app/api/activity/StartClientBundle;)Ljava/lang/String;", new Object[]{clientBundle});
        }
        // An absent "linkGroup" key gives an empty string, which parseStartParam treats as no
        // group.
        return BundleUtils.getString(clientBundle.startParams, "linkGroup", "");
    }
}
