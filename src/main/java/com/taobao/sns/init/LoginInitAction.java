/*
 * Sets up the login SDK once per app process and offers static helpers to start an interactive
 * login and to probe SSO support. initAction installs the login page look, picks the login
 * environment from Env, initializes Login and LoginStatus with the application context, and hands
 * UserDataModel a callback that loads settings on a background executor. A flag makes repeated
 * initAction calls do nothing once setup has finished. getInstance creates the single instance
 * lazily on first use.
 */
package com.taobao.sns.init;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.etao.R;
import com.taobao.login4android.Login;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.sns.AppCoreInit;
import com.taobao.sns.ISApplication;
import com.taobao.sns.app.setting.SettingDataModel;
import com.taobao.sns.init.login.NTaobaoAppProvider;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.utils.Env;

import in.srain.cube.concurrent.SimpleExecutor;

public class LoginInitAction {
    private static LoginInitAction sLoginInitAction;

    private boolean hasInitialized = false;

    private LoginInitAction() {
    }

    public static void loginWithUi() {
        Login.login(true);
    }

    /**
     * Returns true only when the SSO check completes and reports support; the result stays false
     * if the check throws.
     */
    public static boolean isSupportSso() {
        boolean bool = false;
        try {
            bool = SsoLogin.isSupportTBSsoV2(AppCoreInit.sApplication);
        } catch (Exception e) {
            // treat any failure as SSO not supported
        }
        return bool;
    }

    public static LoginInitAction getInstance() {
        if (sLoginInitAction == null) {
            sLoginInitAction = new LoginInitAction();
        }
        return sLoginInitAction;
    }

    /**
     * The flag is set only as the last step, so if any step throws, the next call runs the whole
     * setup again.
     */
    public void initAction() {
        if (hasInitialized) {
            return;
        }
        // Only the title and back-button behaviour of the login page are customised here; the
        // title is read from resources each time the SDK asks for it.
        AliUserLogin.setLoginAppreanceExtions(new LoginApprearanceExtensions() {
            @Override
            public String getLoginPageTitle() {
                return ISApplication.context.getString(R.string.is_login_title);
            }

            @Override
            public boolean needLoginBackButton() {
                return true;
            }
        });
        String ttid = ConfigDataModel.getInstance().getTtid();
        String verison = ConfigDataModel.getInstance().getPackageInfo().versionName;
        // Daily is tested before pre, so if both report true the environment is DEV; when neither
        // does it stays ONLINE.
        LoginEnvType loginEnvType = LoginEnvType.ONLINE;
        if (Env.isDaily()) {
            loginEnvType = LoginEnvType.DEV;
        } else if (Env.isPre()) {
            loginEnvType = LoginEnvType.PRE;
        }
        Login.init(ISApplication.context, ttid, verison, loginEnvType, new NTaobaoAppProvider());
        LoginStatus.init(ISApplication.context);
        // UserDataModel keeps this runnable and decides when to run it; the settings load inside
        // is posted to SimpleExecutor, so it does not run on the thread that triggers the
        // callback.
        UserDataModel.getInstance().setCallbackAfterLoginInitAction(new Runnable() {
            @Override
            public void run() {
                SimpleExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        SettingDataModel.getInstance().initiate(ISApplication.context);
                    }
                });
            }
        });
        hasInitialized = true;
    }
}
