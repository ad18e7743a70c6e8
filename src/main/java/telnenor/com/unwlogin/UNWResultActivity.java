/*
 * Receives the result of a single-sign-on hand-off and turns it into a login. onCreate registers a
 * local broadcast receiver that finishes the activity on any of four login outcome actions. It
 * then routes the launching intent either to the Alipay auth handler or to the generic SSO result
 * handler, both of which call back into this class. SSO success starts TBSsoLogin.login with a
 * parameter object built from shared providers, Alipay success logs in with the auth code, and
 * failures or cancels finish the activity. Every method first checks the static $ipChange hook
 * and, when it is set, forwards the call by signature string and arguments instead of running its
 * own body.
 */
package telnenor.com.unwlogin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.info.AlipayInfo;
import com.ali.user.mobile.info.AppInfo;
import com.alipay.auth.mobile.api.IAlipayAuthEventHandler;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.TBSsoLogin;
import com.taobao.android.sso.v2.launch.ILoginListener;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.login4android.broadcast.LoginAction;

public class UNWResultActivity extends Activity implements IAlipayAuthEventHandler, ILoginListener {
    /**
     * Static hook read at the top of each method; when it holds an IpChange, that method's work
     * goes to ipc$dispatch and the local body is skipped entirely.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Created and registered only by the local onCreate body; onDestroy unregisters it only when
     * non-null, so a destroy without that body does nothing here.
     */
    private BroadcastReceiver mLoginReceiver;
    private static final String Tag = "Login.ResultActivity";

    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(savedInstanceState);
            // Each of the four listened actions, success and failure alike, just closes this
            // activity without reading any extras.
            this.mLoginReceiver = new BroadcastReceiver() {
                public static transient volatile IpChange $ipChange;

                public void onReceive(Context context, Intent intent) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        if ("com.ali.user.sdk.login.SUCCESS".equals(intent.getAction())) {
                            UNWResultActivity.this.finish();
                        } else if ("com.ali.user.sdk.login.FAIL".equals(intent.getAction())) {
                            UNWResultActivity.this.finish();
                        } else if ("com.ali.user.sdk.login.NETWORK_ERROR".equals(intent.getAction())) {
                            UNWResultActivity.this.finish();
                        } else if ("com.ali.user.sdk.webview.cancel".equals(intent.getAction())) {
                            UNWResultActivity.this.finish();
                        }
                    } else {
                        ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
                    }
                }
            };
            // The filter must list the same four actions the receiver compares against; an action
            // on only one side is either never delivered or delivered and ignored.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.ali.user.sdk.login.SUCCESS");
            intentFilter.addAction("com.ali.user.sdk.login.FAIL");
            intentFilter.addAction("com.ali.user.sdk.login.NETWORK_ERROR");
            intentFilter.addAction("com.ali.user.sdk.webview.cancel");
            // Registration goes through the application-context LocalBroadcastManager instance,
            // the same one onDestroy uses to unregister, so the pairing keeps the receiver from
            // outliving this activity.
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(this.mLoginReceiver, intentFilter);
            // The receiver is registered before the intent is handled, so outcome broadcasts that
            // follow handling reach it. Alipay callbacks pass this as the IAlipayAuthEventHandler;
            // any other intent passes this as the ILoginListener.
            if (SsoLogin.isAlipayAuthCallBack(getIntent())) {
                SsoLogin.handleAlipaySSOIntent(getIntent(), this);
            } else {
                SsoLogin.handleResultIntent(this, getIntent());
            }
        } else {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
        }
    }

    @Override // android.app.Activity
    public void onNewIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onNewIntent(intent);
            // setIntent replaces the stored intent so later getIntent calls see it; unlike
            // onCreate, a new intent always goes to handleResultIntent and never to the Alipay
            // path.
            setIntent(intent);
            SsoLogin.handleResultIntent(this, intent);
            return;
        }
        ipChange.ipc$dispatch("onNewIntent.(Landroid/content/Intent;)V", new Object[]{this, intent});
    }

    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onResume();
        } else {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
        }
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Unregistering here pairs with the registration in onCreate; skipping it would leave
            // the receiver holding a reference to a destroyed activity.
            super.onDestroy();
            if (this.mLoginReceiver != null) {
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(this.mLoginReceiver);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    /**
     * On SSO success the intent's extras go to TBSsoLogin.login with an anonymous ISsoRemoteParam
     * whose getters read values on demand. The activity is not finished here; it stays open until
     * the receiver sees one of its actions or another callback finishes it.
     */
    public void onSuccess(Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TBSsoLogin.login(this, intent.getExtras(), new ISsoRemoteParam() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.android.sso.v2.launch.model.ISsoRemoteParam
                public String getAtlas() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Only an env type of exactly 1 yields "daily"; for example 1 gives
                        // "daily" and 0 or 2 give null.
                        return DataProviderFactory.getDataProvider().getEnvType() == 1 ? "daily" : null;
                    }
                    return (String) ipChange.ipc$dispatch("getAtlas.()Ljava/lang/String;", new Object[]{this});
                }

                @Override // com.taobao.android.sso.v2.launch.model.ISsoRemoteParam
                public String getTtid() {
                    IpChange ipChange = $ipChange;
                    return (ipChange == null || !(ipChange instanceof IpChange)) ? DataProviderFactory.getDataProvider().getTTID() : (String) ipChange.ipc$dispatch("getTtid.()Ljava/lang/String;", new Object[]{this});
                }

                @Override // com.taobao.android.sso.v2.launch.model.ISsoRemoteParam
                public String getAppKey() {
                    IpChange ipChange = $ipChange;
                    return (ipChange == null || !(ipChange instanceof IpChange)) ? DataProviderFactory.getDataProvider().getAppkey() : (String) ipChange.ipc$dispatch("getAppKey.()Ljava/lang/String;", new Object[]{this});
                }

                @Override // com.taobao.android.sso.v2.launch.model.ISsoRemoteParam
                public String getApdid() {
                    IpChange ipChange = $ipChange;
                    return (ipChange == null || !(ipChange instanceof IpChange)) ? AlipayInfo.getInstance().getApdid() : (String) ipChange.ipc$dispatch("getApdid.()Ljava/lang/String;", new Object[]{this});
                }

                @Override // com.taobao.android.sso.v2.launch.model.ISsoRemoteParam
                public String getUmidToken() {
                    IpChange ipChange = $ipChange;
                    return (ipChange == null || !(ipChange instanceof IpChange)) ? AppInfo.getInstance().getUmidToken() : (String) ipChange.ipc$dispatch("getUmidToken.()Ljava/lang/String;", new Object[]{this});
                }

                @Override // com.taobao.android.sso.v2.launch.model.ISsoRemoteParam
                public String getImei() {
                    IpChange ipChange = $ipChange;
                    // IMEI, IMSI, device id and server time are all null whenever the hook is
                    // unset, so this object supplies no device identifiers to the login.
                    return (ipChange == null || !(ipChange instanceof IpChange)) ? null : (String) ipChange.ipc$dispatch("getImei.()Ljava/lang/String;", new Object[]{this});
                }

                @Override // com.taobao.android.sso.v2.launch.model.ISsoRemoteParam
                public String getImsi() {
                    IpChange ipChange = $ipChange;
                    return (ipChange == null || !(ipChange instanceof IpChange)) ? null : (String) ipChange.ipc$dispatch("getImsi.()Ljava/lang/String;", new Object[]{this});
                }

                @Override // com.taobao.android.sso.v2.launch.model.ISsoRemoteParam
                public String getDeviceId() {
                    IpChange ipChange = $ipChange;
                    return (ipChange == null || !(ipChange instanceof IpChange)) ? null : (String) ipChange.ipc$dispatch("getDeviceId.()Ljava/lang/String;", new Object[]{this});
                }

                @Override // com.taobao.android.sso.v2.launch.model.ISsoRemoteParam
                public String getServerTime() {
                    IpChange ipChange = $ipChange;
                    return (ipChange == null || !(ipChange instanceof IpChange)) ? null : (String) ipChange.ipc$dispatch("getServerTime.()Ljava/lang/String;", new Object[]{this});
                }
            });
            return;
        }
        ipChange.ipc$dispatch("onSuccess.(Landroid/content/Intent;)V", new Object[]{this, intent});
    }

    public void onFail(SSOException exception) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Any SSO failure simply closes the activity; the exception is not inspected or
            // reported.
            finish();
        } else {
            ipChange.ipc$dispatch("onFail.(Lcom/taobao/android/sso/v2/launch/exception/SSOException;)V", new Object[]{this, exception});
        }
    }

    public void alipayAuthSuccess(String authCode) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The auth code is sent with the Alipay SSO DES key from the data provider; as in
            // onSuccess, the activity is left open.
            TBSsoLogin.loginWithAuthCode(this, authCode, DataProviderFactory.getDataProvider().getAlipaySsoDesKey());
        } else {
            ipChange.ipc$dispatch("alipayAuthSuccess.(Ljava/lang/String;)V", new Object[]{this, authCode});
        }
    }

    public void alipayAuthDidCancel() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Cancel is the only outcome here that sends a broadcast before finishing, so
            // listeners for NOTIFY_ALIPAY_SSO_CANCEL learn of it.
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_ALIPAY_SSO_CANCEL);
            finish();
            return;
        }
        ipChange.ipc$dispatch("alipayAuthDidCancel.()V", new Object[]{this});
    }

    public void alipayAuthFailure() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Alipay failure finishes without any broadcast, unlike the cancel path above.
            finish();
        } else {
            ipChange.ipc$dispatch("alipayAuthFailure.()V", new Object[]{this});
        }
    }
}
