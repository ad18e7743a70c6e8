package com.taobao.message;

import static org.robolectric.Shadows.shadowOf;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.AccountProvider;
import com.taobao.message.launcher.UserParam;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.init.GlobalConfigInfo;
import com.taobao.message.launcher.init.PaasConfig;
import com.taobao.message.launcher.init.SdkInitManager;
import com.taobao.message.ui.launcher.init.MessageUIInitManager;
import com.taobao.message.ui.launcher.init.UIConfig;
import com.telnenor.unwmsgsdk.impl.LoginProvider;

import org.robolectric.RuntimeEnvironment;

/**
 * The message SDK's start as the IM service (UNWMsg.init) makes it, with an app key of the test's own: the app's
 * key store is a stand-in here and holds none. signIn stores the account as initSDK's initAccount does; start then runs
 * initSDK for it, on the native engine's stand-in (stubs/native).
 */
public final class MessageSdkSetup {

    private MessageSdkSetup() {
    }

    public static void inject() {
        // the manifest names no version yet; the message monitor wants one
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.0.0";
        GlobalConfigInfo config = new GlobalConfigInfo.Builder()
                .setAppKey("test-app")
                .setAppLoginStateProvider(new LoginProvider())
                .enableBcChannel(new PaasConfig("test-app", 3, "test-app"))
                .setAppBackGroundProvider(() -> false)
                .setEnvType(1)
                .setTTID("test")
                .build();
        MsgSdkAPI.getInstance().injectGlobalDependency(RuntimeEnvironment.getApplication(), config);
        // the host names its current activity (UNWMsg gives none): here there is none in front
        MessageUIInitManager.getInstance().injectDependency(new UIConfig.Builder().setFileProviderAuthorityName(".PicFileProvider")
                .setICurrentActivityProvider(() -> null).build());
    }

    public static AccountProvider signIn(long userId) {
        inject();
        AccountProvider account = new AccountProvider("buyer" + userId, userId, 3, "cntaobao");
        AccountContainer.getInstance().putAccount(String.valueOf(userId), account);
        return account;
    }

    public static void start(long userId) {
        signIn(userId);
        SdkInitManager.getInstance().initSDK(new UserParam(String.valueOf(userId), null));
    }
}
