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
    private static Set<String> initIdentifiers = new HashSet();
    private static AccsConnectBroadcastReceiver sAccsReceiver = null;
    private static final String TAG = "MessageSyncFacadeWrapper";

    private static boolean isInitSuccess(String str) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? initIdentifiers.contains(str) : ((Boolean) ipChange.ipc$dispatch("isInitSuccess.(Ljava/lang/String;)Z", new Object[]{str})).booleanValue();
    }

    public static void unInit(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (initIdentifiers.contains(str)) {
                MessageSyncFacade.getInstance().unInit(str);
                initIdentifiers.remove(str);
            }
        } else {
            ipChange.ipc$dispatch("unInit.(Ljava/lang/String;)V", new Object[]{str});
        }
    }

    public static void init(String str, Application application) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!isInitSuccess(str)) {
                registerTaskFactoryAndRebaseHandler(str, String.valueOf(AccountContainer.getInstance().getAccount(str).getUserId()), String.valueOf(AccountContainer.getInstance().getAccount(str).getTargetType()));
                MessageLog.i(TAG, "initSync");
                if (Env.isMainProgress() && sAccsReceiver == null) {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("com.taobao.accs.intent.action.CONNECTINFO");
                    sAccsReceiver = new AccsConnectBroadcastReceiver();
                    Env.getApplication().registerReceiver(sAccsReceiver, intentFilter);
                }
                initIdentifiers.add(str);
            }
        } else {
            ipChange.ipc$dispatch("init.(Ljava/lang/String;Landroid/app/Application;)V", new Object[]{str, application});
        }
    }

    public static void checkSyncSDKReset(String str) {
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
                MessageSyncFacade.getInstance().syncSDKReset(str);
                if (!booleanSharedPreference) {
                    SharedPreferencesUtil.addBooleanSharedPreference("cc_messagesdk_flag", true);
                }
                if (!booleanSharedPreference2) {
                    SharedPreferencesUtil.addBooleanSharedPreference("imba_messagesdk_flag", true);
                }
            }
        } else {
            ipChange.ipc$dispatch("checkSyncSDKReset.(Ljava/lang/String;)V", new Object[]{str});
        }
    }

    private static void registerTaskFactoryAndRebaseHandler(String str, String str2, String str3) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            MessageSyncFacade.getInstance().registerTaskFactory(str, "ImMessage", new CommandTaskFactory(str2));
            MessageSyncFacade.getInstance().registerSyncRebaseHandler(str, "ImMessage", "imCmd", new RetryCountSyncRebaseHandler(new NewImMessageSyncRebaseHandler(str, "im_cc")));
        } else {
            ipChange.ipc$dispatch("registerTaskFactoryAndRebaseHandler.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{str, str2, str3});
        }
    }
}
