/*
 * Starts the detail app process by setting up multidex, the config model, core and SDK setup,
 * login, image loading, detail setup and, when available, order setup. The order matters:
 * sApplication is set before initFresco reads it, and ConfigDataModel is initiated before its ttid
 * and version are read for SdkInit and Login.
 */
package com.taobao.etao;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.taobao.etao.detail.init.EtaoDetailAppInit;
import com.taobao.login4android.Login;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.prometheus.ETLog;
import com.taobao.prometheus.SdkInit;
import com.taobao.sns.AppCoreInit;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.lang.reflect.Method;

import mtopsdk.mtop.domain.EnvModeEnum;

public class EtaoDetailApplication extends Application {

    public static Application sApplication;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so classes in secondary dex files can
        // load during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        ConfigDataModel.getInstance().initiate(this);
        AppCoreInit.init(this);
        String ttid = ConfigDataModel.getInstance().getTtid();
        String version = ConfigDataModel.getInstance().getPackageInfo().versionName;
        SdkInit.init(this, ttid, EnvModeEnum.ONLINE,com.taobao.etao.detail.R.drawable.etao_detail_launcher);
        Login.init(this, ttid, version, LoginEnvType.ONLINE);
        Login.login(false);
        initFresco();
        EtaoDetailAppInit.init(this);
        // The order setup is found by name through reflection, so a missing class or method, or
        // any failure inside it, is only logged and startup goes on.
        try {
            Class clazz = Class.forName("com.taobao.etao.order.init.EtaoOrderAppInit");
            Method initMethod = clazz.getDeclaredMethod("init");
            initMethod.invoke(clazz);
        } catch (Exception e) {
            ETLog.loge("Detail", "com.taobao.etao.order.init.EtaoOrderAppInit", e);
        }
    }

    /**
     * If the custom drawee setup throws, plain Fresco.initialize is used so image loading still
     * gets set up.
     */
    private void initFresco() {
        try {
            EtaoDraweeView.init(sApplication);
        } catch (Exception e) {
            ETLog.loge("Detail", "initFresco", e);
            Fresco.initialize(sApplication);
        }
    }

}
