/*
 * Declares the sign-in service. It starts sign-in with or without UI and reports whether single
 * sign-on is supported. It also signs out and exposes the current user's id, nick and session
 * validity.
 */
package telnenor.com.unwbase.interfaces;

import android.app.Activity;
import android.content.BroadcastReceiver;

import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;

/**
 * Sign-in of the user.
 */
public interface ILogin extends IInitAction {
    void registerReceiver();

    void loginWithUi();

    boolean isSupportSso();

    void launch(Activity activity, Object presetProvider);

    ISsoRemoteParam getSsoRemoteParam();

    void logout();

    String getUserId();

    String getNick();

    BroadcastReceiver getLoginReceiverIntercept();

    boolean checkSessionValid();
}
