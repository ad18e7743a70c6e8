/*
 * Sets up the process at startup. It initialises order setup, config data, the app core, the SDK
 * and login, in that order. The config model must be initiated before its ttid and version are
 * read, because the SDK and login init both take the ttid and login also takes the version. A
 * login broadcast receiver is registered but does nothing.
 */
package com.taobao.etao.order;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.etao.cart.R;
import com.taobao.etao.order.init.EtaoOrderAppInit;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.prometheus.SdkInit;
import com.taobao.sns.AppCoreInit;
import com.taobao.sns.model.ConfigDataModel;

import mtopsdk.mtop.domain.EnvModeEnum;

public class EtaoCartApplication extends Application {

    /**
     * Static handle to the running Application, set at the start of onCreate so later init code
     * can reach it.
     */
    public static Application sApplication;

    @Override
    public void onCreate() {
        super.onCreate();

        sApplication = this;
        EtaoOrderAppInit.init(this);

        ConfigDataModel cdm = ConfigDataModel.getInstance();
        cdm.initiate(this);

        // The ttid and versionName are only valid after cdm.initiate(this) above has run.
        String ttid = cdm.getTtid();
        String version = cdm.getPackageInfo().versionName;

        // init app core
        AppCoreInit.init(this);

        // init SDK
        SdkInit.init(
                this,
                ttid,
                EnvModeEnum.ONLINE,
                R.drawable.etao_cart_launcher);

        // init login
        Login.init(this, ttid, version, LoginEnvType.ONLINE);
        // Passes false to Login.login right after Login.init, at startup.
        Login.login(false);

        LoginBroadcastHelper.registerLoginReceiver(this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // DO NOTHING
            }
        });
    }
}
