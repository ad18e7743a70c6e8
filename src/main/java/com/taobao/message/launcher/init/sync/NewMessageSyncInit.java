/*
 * Sets up and tears down message sync per account identifier. init registers the ImMessage task
 * factory and rebase handler with MessageSyncFacade, creates one ACCS connect receiver in the main
 * process, and records the identifier so that repeated init calls do nothing. unInit undoes the
 * facade setup and forgets the identifier. checkSyncSDKReset asks the facade for a reset until two
 * stored flags are both set. The static set and receiver are shared by all identifiers.
 */
package com.taobao.message.launcher.init.sync;

import android.app.Application;
import android.content.IntentFilter;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.launcher.init.sync.datatype.imcmd.CommandTaskFactory;
import com.taobao.message.launcher.init.sync.datatype.imcmd.NewImMessageSyncRebaseHandler;
import com.taobao.message.sync_sdk.MessageSyncFacade;
import com.taobao.message.sync_sdk.RetryCountSyncRebaseHandler;

import java.util.HashSet;
import java.util.Set;

public class NewMessageSyncInit {

    public static transient volatile IpChange $ipChange;
    /**
     * Identifiers whose init completed; this blocks double registration and tells unInit whether
     * there is anything to undo.
     */
    private static Set<String> initIdentifiers = new HashSet();
    /**
     * The single receiver for the process, created on the first main-process init; unInit leaves
     * it registered.
     */
    private static AccsConnectBroadcastReceiver sAccsReceiver = null;
    private static final String TAG = "MessageSyncFacadeWrapper";

    private static boolean isInitSuccess(String identifier) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? initIdentifiers.contains(identifier) : ((Boolean) ipChange.ipc$dispatch("isInitSuccess.(Ljava/lang/String;)Z", new Object[]{identifier})).booleanValue();
    }

    public static void unInit(String identifier) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Unknown identifiers are ignored, so repeated unInit calls do nothing.
            if (initIdentifiers.contains(identifier)) {
                MessageSyncFacade.getInstance().unInit(identifier);
                initIdentifiers.remove(identifier);
            }
        } else {
            ipChange.ipc$dispatch("unInit.(Ljava/lang/String;)V", new Object[]{identifier});
        }
    }

    public static void init(String identifier, Application application) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!isInitSuccess(identifier)) {
                // Registration runs before the identifier is recorded, so if it throws, the
                // identifier stays unrecorded and a later init tries again.
                registerTaskFactoryAndRebaseHandler(identifier, String.valueOf(AccountContainer.getInstance().getAccount(identifier).getUserId()), String.valueOf(AccountContainer.getInstance().getAccount(identifier).getTargetType()));
                MessageLog.i(TAG, "initSync");
                // Only the main process listens for ACCS connect broadcasts, and at most one
                // receiver is created; later inits reuse it.
                if (Env.isMainProgress() && sAccsReceiver == null) {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("com.taobao.accs.intent.action.CONNECTINFO");
                    sAccsReceiver = new AccsConnectBroadcastReceiver();
                    Env.getApplication().registerReceiver(sAccsReceiver, intentFilter);
                }
                initIdentifiers.add(identifier);
            }
        } else {
            ipChange.ipc$dispatch("init.(Ljava/lang/String;Landroid/app/Application;)V", new Object[]{identifier, application});
        }
    }

    /**
     * Resets the sync SDK while either stored flag is false, then sets whichever flags were
     * missing so later calls skip the reset. With cc true and imba false, it resets once and
     * writes only the imba flag.
     */
    public static void checkSyncSDKReset(String identifier) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            boolean booleanSharedPreference = SharedPreferencesUtil.getBooleanSharedPreference("cc_messagesdk_flag", false);
            boolean booleanSharedPreference2 = SharedPreferencesUtil.getBooleanSharedPreference("imba_messagesdk_flag", false);
            StringBuilder sb = new StringBuilder();
            sb.append("localCC = ");
            sb.append(booleanSharedPreference);
            sb.append(",localImba = ");
            sb.append(booleanSharedPreference2);
            MessageLog.e(TAG, sb.toString());
            if (!booleanSharedPreference || !booleanSharedPreference2) {
                MessageSyncFacade.getInstance().syncSDKReset(identifier);
                if (!booleanSharedPreference) {
                    SharedPreferencesUtil.addBooleanSharedPreference("cc_messagesdk_flag", true);
                }
                if (!booleanSharedPreference2) {
                    SharedPreferencesUtil.addBooleanSharedPreference("imba_messagesdk_flag", true);
                }
            }
        } else {
            ipChange.ipc$dispatch("checkSyncSDKReset.(Ljava/lang/String;)V", new Object[]{identifier});
        }
    }

    private static void registerTaskFactoryAndRebaseHandler(String identifier, String userId, String targetType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            MessageSyncFacade.getInstance().registerTaskFactory(identifier, "ImMessage", new CommandTaskFactory(userId));
            // The imCmd rebase handler is bound to the "im_cc" key and wrapped in
            // RetryCountSyncRebaseHandler before it is registered.
            MessageSyncFacade.getInstance().registerSyncRebaseHandler(identifier, "ImMessage", "imCmd", new RetryCountSyncRebaseHandler(new NewImMessageSyncRebaseHandler(identifier, "im_cc")));
        } else {
            ipChange.ipc$dispatch("registerTaskFactoryAndRebaseHandler.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{identifier, userId, targetType});
        }
    }
}
