/*
 * Sets up the login library for the app's environment and opens the login screen. initAction runs
 * once per singleton, mapping the build environment to a login environment and registering a
 * custom login fragment. changeEnv signs the user out and reinitialises login for a chosen network
 * environment without touching the once-only flag. The application key and name come from the
 * shared config model.
 */
package com.taobao.sns.initAction;

import android.content.Intent;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.login.ui.UserLoginActivity_;
import com.taobao.login4android.Login;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.sns.ISApplication;
import com.taobao.sns.app.setting.UserDataModel;
import com.taobao.sns.login.LoginCustomFragment;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.util.Env;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * <p/>
 * 登录客户化
 *
 */
public class LoginInitAction {
    private static LoginInitAction sLoginInitAction;
    /**
     * Guards initAction so login setup and fragment registration happen only on the first call.
     */
    private boolean hasInitialized = false;

    private LoginInitAction() {
    }

    /**
     * 具备UI的手淘登录接口
     *
     */
    public static void loginWithUi() {
        Intent intent = new Intent(ISApplication.context, UserLoginActivity_.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DataProviderFactory.getApplicationContext().startActivity(intent);
    }

    public static LoginInitAction getInstance() {
        if (sLoginInitAction == null) {
            sLoginInitAction = new LoginInitAction();
        }
        return sLoginInitAction;
    }

    public void initAction() {
        if (!hasInitialized) {

            String appKey = ConfigDataModel.getInstance().getTtid();
            String appName = ConfigDataModel.getInstance().getPackageInfo().versionName;
            LoginEnvType loginEnvType = LoginEnvType.ONLINE;
            // Daily builds map to DEV, pre-release builds to PRE, and everything else to ONLINE.
            if (Env.isDaily()) {
                loginEnvType = LoginEnvType.DEV;
            } else if (Env.isPre()) {
                loginEnvType = LoginEnvType.PRE;
            } else {
                loginEnvType = LoginEnvType.ONLINE;
            }
            Login.init(ISApplication.context, appKey, appName, loginEnvType);
            // 注册登录客户化逻辑
            AliUserLogin.setLoginAppreanceExtions(new LoginApprearanceExtensions() {
                @Override
                public Class<?> getFullyCustomizeLoginFragment() {
                    return LoginCustomFragment.class;
                }
            });
            hasInitialized = true;
        }
    }


    public void changeEnv(EnvModeEnum envMode) {
        // The user is signed out before login is reinitialised for the new environment.
        UserDataModel.getInstance().signOut();
        String appKey = ConfigDataModel.getInstance().getTtid();
        String appName = ConfigDataModel.getInstance().getPackageInfo().versionName;
        // envMode must be non-null; TEST maps to DEV, PREPARE to PRE, and any other value to
        // ONLINE.
        if (envMode.equals(EnvModeEnum.TEST)) {
            Login.init(ISApplication.context, appKey, appName, LoginEnvType.DEV);
        } else if (envMode.equals(EnvModeEnum.PREPARE)) {
            Login.init(ISApplication.context, appKey, appName, LoginEnvType.PRE);
        } else {
            Login.init(ISApplication.context, appKey, appName, LoginEnvType.ONLINE);
        }
    }
}
