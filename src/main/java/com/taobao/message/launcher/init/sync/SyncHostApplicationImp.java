/*
 * Supplies the sync SDK with the host data it asks for: device id, app key, a trace id per
 * account, and a sink for full-link monitoring points. Each getter reads Env or AccountContainer
 * at call time. The sink forwards each non-null point to the monitor adapter and fills in the user
 * id from the account when the point has none.
 */
package com.taobao.message.launcher.init.sync;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.FullLinkParam;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync_sdk.ISyncHostApplication;
import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkRelationPoint;
import com.taobao.messagesdkwrapper.syncsdk.host.ISyncFullLink;
import com.taobao.taobao.message.monitor.helper.TraceIdGenerateHelper;

public class SyncHostApplicationImp implements ISyncHostApplication {

    public static transient volatile IpChange $ipChange;
    public static final String TAG = "SyncHostApplicationImp";

    @Override
    public String getDeviceId() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? Env.getUtDeviceId() : (String) ipChange.ipc$dispatch("getDeviceId.()Ljava/lang/String;", new Object[]{this});
    }

    @Override
    public String getAppkey() {
        IpChange ipChange = $ipChange;
        // The app key is looked up under "im_cc", the same key the ImMessage rebase handler is
        // bound to.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? Env.getAppKey("im_cc") : (String) ipChange.ipc$dispatch("getAppkey.()Ljava/lang/String;", new Object[]{this});
    }

    @Override
    public String getFullLinkTraceId(String identifier) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            IAccount account = AccountContainer.getInstance().getAccount(identifier);
            if (account == null) {
                // A missing account still produces a trace id, seeded with an empty user id.
                return new TraceIdGenerateHelper("").getTraceId();
            }
            // Appending an empty string turns the numeric user id into the seed text.
            return new TraceIdGenerateHelper(account.getUserId() + "").getTraceId();
        }
        return (String) ipChange.ipc$dispatch("getFullLinkTraceId.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, identifier});
    }

    @Override
    public ISyncFullLink getSyncFullLink(final String identifier) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new ISyncFullLink() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.messagesdkwrapper.syncsdk.host.ISyncFullLink
                public void commitFullLinkCommonData(FullLinkRelationPoint fullLinkRelationPoint) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Null points are logged and dropped.
                        if (fullLinkRelationPoint == null) {
                            MessageLog.e(SyncHostApplicationImp.TAG, "syncFullLink data is null");
                            return;
                        }
                        IAccount account = AccountContainer.getInstance().getAccount(identifier);
                        // Falls back to an empty user id when the account is missing.
                        String userId = "";
                        if (account != null) {
                            userId = String.valueOf(account.getUserId());
                        }
                        // Copies the point's fields into a FullLinkParam. The point's own user id
                        // takes precedence over the account's, and needLocalMonitor is always
                        // true.
                        ConfigManager.getInstance().getMonitorAdapter().fullLink(new FullLinkParam.Builder(fullLinkRelationPoint.getTypeId(), fullLinkRelationPoint.getTcid(), fullLinkRelationPoint.getTctp(), fullLinkRelationPoint.getStctp(), fullLinkRelationPoint.getStepId(), fullLinkRelationPoint.getParent(), fullLinkRelationPoint.getCode(), fullLinkRelationPoint.getDirection()).userId(fullLinkRelationPoint.getUsrId() != null ? fullLinkRelationPoint.getUsrId() : userId).serverId(fullLinkRelationPoint.getSrvid()).deviceId(fullLinkRelationPoint.getDeviceId()).appKey(fullLinkRelationPoint.getAppKey()).needLocalMonitor(true).appVersion(fullLinkRelationPoint.getAppVersion()).sdkVersion(fullLinkRelationPoint.getSdkVersion()).ext(fullLinkRelationPoint.getExt()).build());
                        return;
                    }
                    ipChange.ipc$dispatch("commitFullLinkCommonData.(Lcom/taobao/messagesdkwrapper/messagesdk/host/model/FullLinkRelationPoint;)V", new Object[]{this, fullLinkRelationPoint});
                }
            };
        }
        return (ISyncFullLink) ipChange.ipc$dispatch("getSyncFullLink.(Ljava/lang/String;)Lcom/taobao/messagesdkwrapper/syncsdk/host/ISyncFullLink;", new Object[]{this, identifier});
    }
}
