/*
 * Sets up the application process when it starts. onCreate stores the instance in a static field,
 * then runs core, config, network cache and image-library setup in a fixed order before loading
 * theme and tag data. Each method first checks the static $ipChange hook; when the hook is set,
 * the call is forwarded to it with the method's signature string and the local body is skipped.
 * ipc$super and super$onCreate let that hook still reach Application.onCreate.
 */
package com.taobao.etao.app.home;

import android.app.Application;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.taobao.etao.app.init.HomeAppInit;
import com.taobao.sns.AppCoreInit;
import com.taobao.sns.etaoconfigcenter.EtaoConfigCenterHelper;
import com.taobao.sns.etaoconfigcenter.EtaoConfigKeyList;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.model.tag.TagDataModel;
import com.taobao.sns.model.theme.ThemeDataModel;
import com.taobao.sns.request.ISRequestProxy;
import com.taobao.sns.views.image.EtaoDraweeView;
import com.taobao.sns.views.text.ISIconFontTextView;

import in.srain.cube.cache.CacheManager;
import in.srain.cube.request.RequestManager;

public class EtaoHomeApplication extends Application {
    public static transient volatile IpChange $ipChange;
    /**
     * Assigned in onCreate before any other setup runs, so initFresco can pass it as the context;
     * null until onCreate has run.
     */
    public static Application sContent;
    @Override
    public void onCreate() {
        // IP_CHANGE
        IpChange change = $ipChange;
        // When the hook is installed, the whole body, including super.onCreate, is replaced by the
        // dispatched call.
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onCreate.()V",
                    new Object[]{this});
            return;
        }
        super.onCreate();
        sContent = this;
        AppCoreInit.init(this);
        ConfigDataModel.getInstance().getTtid();
        HomeAppInit.init(this);
        ISIconFontTextView.initIconFont(this);
        EtaoConfigCenterHelper.getInstance().initConfigCenter(this, EtaoConfigKeyList.list);
        initCube();
        initFresco();
        ThemeDataModel.getInstance().init();
        TagDataModel.getInstance().init();
    }

    private void initCube() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initCube.()V",
                    new Object[]{this });
            return;
        }
        in.srain.cube.Cube.onCreate(this);
        CacheManager.init(this);
        //setRequestProxyFactory负责网络请求
        RequestManager.getInstance().setRequestProxyFactory(ISRequestProxy.getInstance());
    }

    private void initFresco() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initFresco.()V",
                    new Object[]{this });
            return;
        }
        try {
            // If the custom drawee setup throws, Fresco is initialized with its default
            // configuration so images can still load.
            EtaoDraweeView.init(sContent);
        } catch (Exception e) {
            Fresco.initialize(sContent);
        }
    }

    // Instant-reload entry point for calling super methods; 413640386 is the hash of "onCreate.()V".
    public static Object ipc$super(EtaoHomeApplication application, String methodName, Object... args) {
        try {
            // Only onCreate is handled; any other method name fails this hash check and raises
            // InstantReloadException naming the method, its hash and this class.
            if (methodName.hashCode() != 413640386) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/app/home/EtaoHomeApplication"));
            }
            application.super$onCreate();
            return null;
        } catch (Throwable undeclared$) {
            // The throwable passes through unchanged, so checked exceptions escape without being
            // wrapped.
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the hook run Application.onCreate, since a super call cannot be made from outside this
     * class.
     */
    private void super$onCreate() {
        super.onCreate();
    }
}
