package com.taobao.message;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.taobao.login4android.Login;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.AccountProvider;
import com.taobao.message.launcher.UserParam;
import com.taobao.message.launcher.init.SdkInitManager;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.telnenor.unwmsgsdk.UNWMsg;

import org.robolectric.shadows.ShadowDialog;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IIM;

/**
 * The message SDK's start as the program makes it: the app's init (StartScreen.initApp) with the start's answers
 * served, whose remote config namespace wx_config has EtaoInit.initWX register the IM service (UNWMsg), whose init sets
 * the SDK up with the app's key. signIn stores the account as initSDK's initAccount does; start then runs initSDK for
 * it, on the native engine's stand-in (stubs/native).
 */
public final class MessageSdkSetup {

    private MessageSdkSetup() {
    }

    /** Sets the SDK up through the program's start, unless the IM service that did so is registered already. */
    public static void inject() {
        if (UNWManager.getInstance().getService(IIM.class) != null) {
            return;
        }
        String base = System.getProperty("mtop.base");
        try (Gateway gateway = Gateway.serve("etao-home")) {
            StartScreen.initApp();
            Gateway.waitFor(() -> UNWManager.getInstance().getService(IIM.class) != null);
        } catch (Exception e) {
            throw new AssertionError("the start could not be run", e);
        } finally {
            if (base != null) {
                System.setProperty("mtop.base", base);
            }
        }
    }

    /** The start as a user makes it: the launcher, its privacy dialog accepted, signed in, the IM service started. */
    public static UNWMsg startImSignedIn() throws Exception {
        StartScreen.run(StartScreen.launcherIntent());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartScreen.settle();
        StartScreen.nextStarted(); // the home screen, not followed here
        Login.login(false);
        // as EtaoInit.initWX does on the remote config's "wx_config" update: registering the IM service starts it
        UNWMsg im = new UNWMsg("YOUR_MSG_SDK_APP_KEY");
        UNWManager.getInstance().registerService(IIM.class, im);
        return im;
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
