/*
 * Reacts to ACCS connection-state broadcasts. onReceive reads the connect info from the intent and
 * stores whether the link is up in the static accsConnectInfo flag. On a connect event it starts a
 * message sync and counts the event with the monitor adapter. Each connect info received,
 * connected or not, is copied into an AccsCallBack.ConnectInfo and handed to AccsCallbackManager.
 */
package com.taobao.message.launcher.init.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.util.AccsCallBack;
import com.taobao.message.kit.util.AccsCallbackManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.init.sync.recovery.AccsSyncDowngradeRecovery;
import com.taobao.message.sync_sdk.MessageSyncFacade;

public class AccsConnectBroadcastReceiver extends BroadcastReceiver {

    /**
     * Last connection state reported by a broadcast. The static initializer sets it to true when
     * the class loads, before any broadcast arrives.
     */
    public static volatile boolean accsConnectInfo = false;
    private static final String TAG = "AccsConnectBroadcastReceiver";
    public static transient volatile IpChange $ipChange;

    static {
        accsConnectInfo = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // The state travels in the "connect_info" extra; a missing extra yields null, and
                // the broadcast is then ignored.
                TaoBaseService.ConnectInfo connectInfo = (TaoBaseService.ConnectInfo) intent.getSerializableExtra("connect_info");
                if (Env.isDebug()) {
                    MessageLog.d(TAG, "AccsConnectBroadcastReceiver.onConnected|connectInfo=", connectInfo);
                }
                if (connectInfo != null) {
                    accsConnectInfo = connectInfo.connected;
                    if (connectInfo.connected) {
                        accsAutoSync();
                        ConfigManager.getInstance().getMonitorAdapter().commitCount("DataSDK", "accs_connected", 1.0d);
                    }
                    AccsCallBack.ConnectInfo connectInfo2 = new AccsCallBack.ConnectInfo(connectInfo.host, connectInfo.isInapp, connectInfo.isCenterHost, connectInfo.errorCode, connectInfo.errordetail);
                    // The connected flag is not among the constructor arguments, so it is copied
                    // separately.
                    connectInfo2.connected = connectInfo.connected;
                    AccsCallbackManager.getInstance().onCallBackData(connectInfo2);
                }
            } catch (Exception e) {
                MessageLog.e(TAG, e, new Object[0]);
            }
        } else {
            ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
        }
    }

    /**
     * Syncs only in the main process and only when the account's user id text is non-empty. When
     * the "accs_passive_sync_downgrade" switch is on, it skips the sync and marks
     * AccsSyncDowngradeRecovery as needing recovery instead.
     */
    private void accsAutoSync() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!Env.isMainProgress()) {
                MessageLog.e(TAG, "accsAutoSync->isMainProgress false");
                return;
            }
            MessageLog.i(TAG, "accsAutoSync->isMainProgress true");
            String identifier = TaoIdentifierProvider.getIdentifier();
            String valueOf = String.valueOf(AccountContainer.getInstance().getAccount(identifier).getUserId());
            if (!TextUtils.isEmpty(valueOf)) {
                boolean booleanValue = ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", "accs_passive_sync_downgrade", false).booleanValue();
                if (!booleanValue) {
                    MessageSyncFacade.getInstance().sync(identifier);
                } else {
                    MessageLog.e(TAG, "accs_onBind_sync downgrade");
                    AccsSyncDowngradeRecovery.getInstance().setNeedRecovery(booleanValue);
                }
            }
        } else {
            ipChange.ipc$dispatch("accsAutoSync.()V", new Object[]{this});
        }
    }

    /**
     * Has no matching cases, so every call throws InstantReloadException naming the method and its
     * hash code.
     */
    public static Object ipc$super(AccsConnectBroadcastReceiver receiver, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/launcher/init/sync/AccsConnectBroadcastReceiver"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rethrows any Throwable unchecked by casting to the inferred type parameter, which lets
     * ipc$super throw without declaring checked exceptions.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
