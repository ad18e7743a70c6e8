/*
 * Recovery that asks the message SDK's ConversationService, for one identifier and a fixed
 * identifierType, to list conversations in its sync-downgrade mode. ITimeIntervalRecovery
 * throttles it. The sync_recovery_session_force_request switch gates it, and that key is the same
 * for every instance, so the imba and im_cc entries turn on or off together while each keeps its
 * own last-request time.
 */
package com.taobao.message.launcher.init.sync.recovery;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageMgr;

public class SyncRecovery extends ITimeIntervalRecovery {
    public static transient volatile IpChange $ipChange;
    /**
     * Passed with the identifier to MessageMgr.getInstance to choose whose conversation service is
     * used. It is set once, in the constructor.
     */
    private String identifierType;

    /**
     * The base constructor runs first and reads the configured interval, so each instance starts
     * with that interval and no past request.
     */
    public SyncRecovery(String identifierType) {
        this.identifierType = identifierType;
    }

    @Override // com.taobao.message.launcher.init.sync.recovery.ITimeIntervalRecovery
    public boolean isForceRequest() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // Defaults to false, and a failed lookup also returns false, which stops the base
                // class before any timing check.
                return ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", "sync_recovery_session_force_request", false).booleanValue();
            } catch (Exception unused) {
                return false;
            }
        } else {
            return ((Boolean) ipChange.ipc$dispatch("isForceRequest.()Z", new Object[]{this})).booleanValue();
        }
    }

    @Override // com.taobao.message.launcher.init.sync.recovery.ITimeIntervalRecovery
    public void realRecovery(String identifier) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            MessageLog.e(ITimeIntervalRecovery.TAG, "Begin syncRecovery");
            ConversationService conversationService = MessageMgr.getInstance(identifier, this.identifierType).getConversationService();
            // A null service ends this attempt silently, but the base class has already stored the
            // request time, so the next attempt waits for the interval.
            if (conversationService == null) {
                return;
            }
            // Passes null as the first argument and a callback whose three methods do nothing
            // unless $ipChange is set, so the listing's data, completion and errors are not acted
            // on here.
            conversationService.listConversationWhenSyncDowngrade(null, new DataCallback<Boolean>() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback
                public void onComplete() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        return;
                    }
                    ipChange2.ipc$dispatch("onComplete.()V", new Object[]{this});
                }

                @Override // com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback
                public void onData(Boolean bool) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        return;
                    }
                    ipChange2.ipc$dispatch("onData.(Ljava/lang/Boolean;)V", new Object[]{this, bool});
                }

                @Override // com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback
                public void onError(String errorCode, String errorMsg, Object errorData) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                        ipChange2.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorMsg, errorData});
                    }
                }
            });
            return;
        }
        ipChange.ipc$dispatch("realRecovery.(Ljava/lang/String;)V", new Object[]{this, identifier});
    }

    /**
     * As in the other recovery classes, every name ends in InstantReloadException, which rethrow$
     * rethrows unchecked.
     */
    public static Object ipc$super(SyncRecovery recovery, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/launcher/init/sync/recovery/SyncRecovery"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
