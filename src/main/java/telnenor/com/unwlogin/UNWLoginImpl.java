/*
 * Implements the app's ILogin service on top of the login4android SDK. The constructor fixes the
 * data provider. init() then runs a one-time setup: it sets the login page appearance, picks the
 * server environment from IAppEnvironment, starts the SDK and registers the broadcast receivers.
 * From then on, those receivers forward SDK login and init events to the two intercepts passed to
 * the constructor. launch() starts single sign-on through another installed app, and most other
 * methods delegate to the SDK's static Login calls. Most methods, including those of the inner and
 * anonymous classes, first hand the call to their class's $ipChange handler when one is set,
 * skipping their own body.
 */
package telnenor.com.unwlogin;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IAppEnvironment;
import telnenor.com.unwbase.interfaces.ILogin;
import telnenor.com.unwlogin.inter.IInitReceiverIntercept;
import telnenor.com.unwlogin.inter.ILoginReceiverIntercept;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.info.AlipayInfo;
import com.ali.user.mobile.info.AppInfo;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

public class UNWLoginImpl implements ILogin {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "UNWLoginImpl";
    private Application application;
    private DefaultTaobaoAppProvider dataProvider;
    /**
     * Guards initLogin so the SDK setup and receiver registration run once per instance. It is set
     * only after every step has returned, so if a step throws it stays false and a later init()
     * repeats the whole setup.
     */
    private boolean hasInitialized;
    /**
     * Created in registerReceiver, but registered only when initReceiverIntercept is non-null.
     */
    private BroadcastReceiver initReceiver;
    public IInitReceiverIntercept initReceiverIntercept;
    public ILoginReceiverIntercept loginReceiverIntercept;
    /**
     * Registered through LoginBroadcastHelper and returned by getLoginReceiverIntercept. It is
     * null until registerReceiver has run.
     */
    private BroadcastReceiver loginReceiver;

    /**
     * Either intercept may be null; a null intercept just means its events are not forwarded.
     */
    public UNWLoginImpl(ILoginReceiverIntercept loginReceiverIntercept, IInitReceiverIntercept initReceiverIntercept) {
        // Passing null for the provider makes the other constructor choose UNWAppProvider.
        this(loginReceiverIntercept, initReceiverIntercept, null);
    }

    public UNWLoginImpl(ILoginReceiverIntercept loginReceiverIntercept, IInitReceiverIntercept initReceiverIntercept, DefaultTaobaoAppProvider dataProvider) {
        this.hasInitialized = false;
        this.loginReceiverIntercept = loginReceiverIntercept;
        this.initReceiverIntercept = initReceiverIntercept;
        if (dataProvider == null) {
            this.dataProvider = new UNWAppProvider();
        } else {
            this.dataProvider = dataProvider;
        }
        // Read once here, so UNWManager's application should already be set when this class is
        // built. It is the context used for receiver registration.
        this.application = UNWManager.getInstance().application;
    }

    @Override
    public void init() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        initLogin();
    }

    @Override
    public void registerReceiver() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("registerReceiver.()V", new Object[]{this});
            return;
        }
        // Both receivers are built anew on each call, replacing the references held in the fields.
        this.initReceiver = new InitBroadcastReceiver();
        this.loginReceiver = new LoginBroadcastReceiver();
        LoginBroadcastHelper.registerLoginReceiver(this.application, this.loginReceiver);
        if (this.initReceiverIntercept != null) {
            IntentFilter filter = new IntentFilter();
            // Only this one action is filtered. Because registration goes through
            // LocalBroadcastManager, only in-process local broadcasts of this action reach
            // InitBroadcastReceiver.
            filter.addAction("com.ali.user.sdk.biz.inited.action");
            LocalBroadcastManager.getInstance(this.application).registerReceiver(this.initReceiver, filter);
        }
    }

    /**
     * Turns each login broadcast's action string into a LoginAction and hands it to the outer
     * instance's loginReceiverIntercept. The private constructor means only UNWLoginImpl creates
     * it.
     */
    public class LoginBroadcastReceiver extends BroadcastReceiver {
        public static transient volatile IpChange $ipChange;

        private LoginBroadcastReceiver() {
        }

        public static Object ipc$super(LoginBroadcastReceiver instance, String methodName, Object... args) {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "telnenor/com/unwlogin/UNWLoginImpl$LoginBroadcastReceiver"));
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
                return;
            }
            if (intent != null) {
                LoginAction loginAction = LoginAction.valueOf(intent.getAction());
                // Nothing is forwarded when the lookup yields null or no intercept was supplied.
                if (loginAction != null && UNWLoginImpl.this.loginReceiverIntercept != null) {
                    UNWLoginImpl.this.loginReceiverIntercept.onLoginReceiver(loginAction);
                }
            }
        }
    }

    /**
     * Passes the init broadcast's action string unchanged to initReceiverIntercept. It is
     * registered only when that intercept exists, and the null check below guards it as well.
     */
    public class InitBroadcastReceiver extends BroadcastReceiver {
        public static transient volatile IpChange $ipChange;

        private InitBroadcastReceiver() {
        }

        public static Object ipc$super(InitBroadcastReceiver instance, String methodName, Object... args) {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "telnenor/com/unwlogin/UNWLoginImpl$InitBroadcastReceiver"));
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
                return;
            }
            String action = intent.getAction();
            if (UNWLoginImpl.this.initReceiverIntercept != null) {
                UNWLoginImpl.this.initReceiverIntercept.onInitReceiver(action);
            }
        }
    }

    private void initLogin() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initLogin.()V", new Object[]{this});
            return;
        }
        if (!this.hasInitialized) {
            // Installs the SDK login page appearance globally: the title returned below, with the
            // back button enabled.
            AliUserLogin.setLoginAppreanceExtions(new LoginApprearanceExtensions() {
                public static transient volatile IpChange $ipChange;

                public static Object ipc$super(LoginApprearanceExtensions instance, String methodName, Object... args) {
                    methodName.hashCode();
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()), "telnenor/com/unwlogin/UNWLoginImpl$1"));
                }

                @Override
                public String getLoginPageTitle() {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        return (String) change.ipc$dispatch("getLoginPageTitle.()Ljava/lang/String;", new Object[]{this});
                    }
                    // Fixed title string returned for the login page.
                    return "登录淘宝账号";
                }

                @Override
                public boolean needLoginBackButton() {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        return ((Boolean) change.ipc$dispatch("needLoginBackButton.()Z", new Object[]{this})).booleanValue();
                    }
                    return true;
                }
            });
            // A missing IAppEnvironment service is tolerated: ttid becomes null and the
            // environment stays ONLINE.
            IAppEnvironment appEnvironment = UNWManager.getInstance().getService(IAppEnvironment.class);
            String ttid = appEnvironment != null ? appEnvironment.getTTid() : null;
            String versionName = UNWManager.getInstance().mVersionName;
            LoginEnvType envType = LoginEnvType.ONLINE;
            // Daily is tested before pre-release, so an environment reporting both maps to DEV.
            // For example, isDaily false with isPre true gives PRE, and both false keeps ONLINE.
            if (appEnvironment != null) {
                if (appEnvironment.isDaily()) {
                    envType = LoginEnvType.DEV;
                } else if (appEnvironment.isPre()) {
                    envType = LoginEnvType.PRE;
                }
            }
            // The SDK is started with the provider fixed in the constructor. Then LoginStatus.init
            // and registerReceiver run, in that order.
            Login.init(UNWManager.getInstance().application, ttid, versionName, envType, this.dataProvider);
            LoginStatus.init(UNWManager.getInstance().application);
            // Registration sits inside the one-time block, so callers of init() do not call
            // registerReceiver themselves.
            registerReceiver();
            this.hasInitialized = true;
        }
    }

    @Override
    public void loginWithUi() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("loginWithUi.()V", new Object[]{this});
            return;
        }
        // true selects the SDK login flow with its UI.
        Login.login(true);
    }

    @Override
    public boolean isSupportSso() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("isSupportSso.()Z", new Object[]{this})).booleanValue();
        }
        // Any exception from the SDK check is swallowed and read as no support, so this method
        // reports false rather than throwing.
        boolean supportSso = false;
        try {
            supportSso = SsoLogin.isSupportTBSsoV2(UNWManager.getInstance().application);
        } catch (Exception e) {
        }
        return supportSso;
    }

    @Override // telnenor.com.unwbase.interfaces.ILogin
    public void launch(Activity context, @NonNull Object presetProvider) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("launch.(Landroid/app/Activity;Ljava/lang/Object;)V", new Object[]{this, context, presetProvider});
            return;
        }
        // Only the exact preset strings "taobao" and "alipay", compared through toString(), start
        // a sign-on. Any other value does nothing.
        if (presetProvider != null) {
            if (TextUtils.equals(presetProvider.toString(), "taobao")) {
                try {
                    // When this check fails, the PATH record is logged through LoginMonitor, a
                    // short toast is shown, and the method returns without launching.
                    if (!SsoLogin.isSupportTBSsoV2(context)) {
                        LoginMonitor.info(LoginMonitor.PATH, "not install tb");
                        Toast.makeText(context, "手机淘宝未安装或者版本太低，请安装最新版手机淘宝", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    SsoLogin.launchTao(context, getSsoRemoteParam());
                } catch (SSOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
            // Tested separately from the branch above. The two strings differ, so at most one
            // branch runs.
            if (TextUtils.equals(presetProvider.toString(), "alipay")) {
                try {
                    if (!SsoLogin.isSupportAliaySso()) {
                        LoginMonitor.info(LoginMonitor.PATH, "not install alipay");
                        Toast.makeText(context, "支付宝未安装或者版本太低，请安装最新版手机支付宝", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    SsoLogin.launchAlipay(context);
                } catch (Exception e) {
                    monitor("AlipayException:" + e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Records an error with tag "UNWLogin" and type "throwable" through UNWManager's logger, not
     * through LoginMonitor.
     */
    private void monitor(String msg) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("monitor.(Ljava/lang/String;)V", new Object[]{this, msg});
            return;
        }
        UNWManager.getInstance().getLogger().error("UNWLogin", "throwable", msg);
    }

    @Override // telnenor.com.unwbase.interfaces.ILogin
    public ISsoRemoteParam getSsoRemoteParam() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (ISsoRemoteParam) change.ipc$dispatch("getSsoRemoteParam.()Lcom/taobao/android/sso/v2/launch/model/ISsoRemoteParam;", new Object[]{this});
        }
        // A new object is built on each call. Its getters read the SDK data provider and device
        // info when they are called, not when the object is created.
        return new ISsoRemoteParam() {
            public static transient volatile IpChange $ipChange;

            @Override
            public String getTtid() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (String) change.ipc$dispatch("getTtid.()Ljava/lang/String;", new Object[]{this});
                }
                return DataProviderFactory.getDataProvider().getTTID();
            }

            @Override
            public String getImei() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (String) change.ipc$dispatch("getImei.()Ljava/lang/String;", new Object[]{this});
                }
                return DataProviderFactory.getDataProvider().getImei();
            }

            @Override
            public String getImsi() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (String) change.ipc$dispatch("getImsi.()Ljava/lang/String;", new Object[]{this});
                }
                return DataProviderFactory.getDataProvider().getImsi();
            }

            @Override
            public String getDeviceId() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (String) change.ipc$dispatch("getDeviceId.()Ljava/lang/String;", new Object[]{this});
                }
                return DataProviderFactory.getDataProvider().getDeviceId();
            }

            @Override
            public String getAppKey() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (String) change.ipc$dispatch("getAppKey.()Ljava/lang/String;", new Object[]{this});
                }
                return DataProviderFactory.getDataProvider().getAppkey();
            }

            @Override
            public String getApdid() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (String) change.ipc$dispatch("getApdid.()Ljava/lang/String;", new Object[]{this});
                }
                return AlipayInfo.getInstance().getApdid();
            }

            @Override
            public String getUmidToken() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (String) change.ipc$dispatch("getUmidToken.()Ljava/lang/String;", new Object[]{this});
                }
                return AppInfo.getInstance().getUmidToken();
            }

            @Override
            public String getAtlas() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (String) change.ipc$dispatch("getAtlas.()Ljava/lang/String;", new Object[]{this});
                }
                // Only an env type equal to 1 yields "daily"; every other value gives null.
                if (DataProviderFactory.getDataProvider().getEnvType() == 1) {
                    return "daily";
                }
                return null;
            }

            @Override
            public String getServerTime() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (String) change.ipc$dispatch("getServerTime.()Ljava/lang/String;", new Object[]{this});
                }
                // No server time is supplied.
                return null;
            }
        };
    }

    @Override // telnenor.com.unwbase.interfaces.ILogin
    public void logout() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("logout.()V", new Object[]{this});
            return;
        }
        Login.logout();
    }

    @Override // telnenor.com.unwbase.interfaces.ILogin
    public String getUserId() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getUserId.()Ljava/lang/String;", new Object[]{this});
        }
        return Login.getUserId();
    }

    @Override // telnenor.com.unwbase.interfaces.ILogin
    public String getNick() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getNick.()Ljava/lang/String;", new Object[]{this});
        }
        return Login.getNick();
    }

    @Override // telnenor.com.unwbase.interfaces.ILogin
    public BroadcastReceiver getLoginReceiverIntercept() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (BroadcastReceiver) change.ipc$dispatch("getLoginReceiverIntercept.()Landroid/content/BroadcastReceiver;", new Object[]{this});
        }
        // Returns the login BroadcastReceiver created in registerReceiver, not the intercept
        // object. It is null until registerReceiver has run.
        return this.loginReceiver;
    }

    @Override // telnenor.com.unwbase.interfaces.ILogin
    public boolean checkSessionValid() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("checkSessionValid.()Z", new Object[]{this})).booleanValue();
        }
        // The session check is asked of the SDK on every call; nothing is cached here.
        return Login.checkSessionValid();
    }
}
