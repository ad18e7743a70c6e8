/*
 * Supplies the live SDK's login adapter by passing each call to the static Login API: nick, user
 * id, session id, avatar link and session validity are read straight from it, and logout calls it
 * directly. login starts the login flow with Login.login(true) and, when given an activity,
 * registers a one-shot broadcast receiver that turns the result broadcast into a listener
 * callback. Each method first reads the shared static $ipChange, and when it holds an IpChange the
 * call goes to ipc$dispatch with the method's signature string and arguments instead of the normal
 * body.
 */
package telnenor.com.unwlive.alive.module.impl.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.login4android.Login;
import com.taobao.taolive.sdk.adapter.login.ILoginAdapter;

public class TaoLiveLogin implements ILoginAdapter {
    /**
     * Shared by all instances and copied into a local once per call, so a single call sees one
     * value even if the field changes meanwhile; null means every method runs its own body.
     */
    public static transient volatile IpChange $ipChange;

    public String getNick() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? Login.getNick() : (String) ipChange.ipc$dispatch("getNick.()Ljava/lang/String;", new Object[]{this});
    }

    public boolean checkSessionValid() {
        IpChange ipChange = $ipChange;
        // The dispatch path casts the result to Boolean and unboxes it, so a null result there
        // would throw a NullPointerException.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? Login.checkSessionValid() : ((Boolean) ipChange.ipc$dispatch("checkSessionValid.()Z", new Object[]{this})).booleanValue();
    }

    public String getSid() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? Login.getSid() : (String) ipChange.ipc$dispatch("getSid.()Ljava/lang/String;", new Object[]{this});
    }

    public String getHeadPicLink() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? Login.getHeadPicLink() : (String) ipChange.ipc$dispatch("getHeadPicLink.()Ljava/lang/String;", new Object[]{this});
    }

    public void login(final Activity activity, final ILoginAdapter.ILoginListener loginListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Without an activity no receiver is registered, so the listener gets no callback, yet
            // the login flow below still starts.
            if (activity != null) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("NOTIFY_LOGIN_SUCCESS");
                intentFilter.addAction("NOTIFY_LOGIN_FAILED");
                intentFilter.addAction("NOTIFY_LOGIN_CANCEL");
                // 1000 is the top of the priority range apps are meant to use, so for ordered
                // broadcasts this receiver is placed ahead of lower-priority ones.
                intentFilter.setPriority(1000);
                // One-shot receiver: reports the login result, then unregisters itself
                BroadcastReceiver receiver = new BroadcastReceiver() {
                    public static transient volatile IpChange $ipChange;

                    public void onReceive(Context context, Intent intent) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // A null intent or empty action reports nothing, but the receiver
                            // still unregisters below, so that login attempt ends with no
                            // callback.
                            if (!(intent == null || TextUtils.isEmpty(intent.getAction()))) {
                                String action = intent.getAction();
                                if (action.equals("NOTIFY_LOGIN_SUCCESS")) {
                                    loginListener.onSuccess();
                                } else if (action.equals("NOTIFY_LOGIN_FAILED")) {
                                    loginListener.onFail();
                                } else if (action.equals("NOTIFY_LOGIN_CANCEL")) {
                                    // A cancelled login is reported through onFail, the same way
                                    // as a failure.
                                    loginListener.onFail();
                                }
                            }
                            Activity hostActivity = activity;
                            if (hostActivity != null) {
                                // Unregistering after the first broadcast keeps each login call to
                                // at most one callback; a later login call registers a fresh
                                // receiver.
                                hostActivity.unregisterReceiver(this);
                            }
                        } else {
                            ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
                        }
                    }
                };
                // On API 33 and above the receiver is marked not exported, so broadcasts from
                // other apps cannot reach it; older versions use the two-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    activity.registerReceiver(receiver, intentFilter);
                }
            }
            // Called after registration, so a result broadcast sent right away is not missed.
            Login.login(true);
            return;
        }
        ipChange.ipc$dispatch("login.(Landroid/app/Activity;Lcom/taobao/taolive/sdk/adapter/login/ILoginAdapter$ILoginListener;)V", new Object[]{this, activity, loginListener});
    }

    public void logout(ILoginAdapter.ILoginListener loginListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Login.logout();
        } else {
            ipChange.ipc$dispatch("logout.(Lcom/taobao/taolive/sdk/adapter/login/ILoginAdapter$ILoginListener;)V", new Object[]{this, loginListener});
        }
    }

    public String getUserId() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? Login.getUserId() : (String) ipChange.ipc$dispatch("getUserId.()Ljava/lang/String;", new Object[]{this});
    }
}
