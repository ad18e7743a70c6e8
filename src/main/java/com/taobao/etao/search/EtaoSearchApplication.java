/*
 * Sets up the search app process when Android creates it. onCreate stores the instance in the
 * static sContent, then initialises item info, app core, request caching, image loading, the
 * config center and icon fonts in a fixed order. Each method first checks the static $ipChange;
 * when it is set, the method hands its call to ipc$dispatch with a method descriptor and its
 * arguments instead of running its own body. ipc$super gives that dispatcher a way back to the
 * superclass onCreate.
 */
package com.taobao.etao.search;

import android.app.Application;
import android.util.Log;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.taobao.etao.search.item.SearchItemInfo;
import com.taobao.sns.AppCoreInit;
import com.taobao.sns.etaoconfigcenter.EtaoConfigCenterHelper;
import com.taobao.sns.etaoconfigcenter.EtaoConfigKeyList;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.request.ISRequestProxy;
import com.taobao.sns.views.image.EtaoDraweeView;
import com.taobao.sns.views.text.ISIconFontTextView;

import in.srain.cube.Cube;
import in.srain.cube.cache.CacheManager;
import in.srain.cube.request.RequestManager;

public class EtaoSearchApplication extends Application {
    public static Application sContent;

    public static transient volatile IpChange $ipChange;

    @Override
    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.()V", new Object[]{this});
            return;
        }
        super.onCreate();
        // This assignment must come before initFresco, which reads sContent rather than this.
        sContent = this;
        SearchItemInfo.init();
        AppCoreInit.init(this);
        Log.v("xs1", "ttid---->" + ConfigDataModel.getInstance().getTtid());
        // initCube registers ISRequestProxy as RequestManager's proxy factory before any of the
        // later steps here run.
        initCube();
        initFresco();
        EtaoConfigCenterHelper.getInstance().initConfigCenter(this,
                EtaoConfigKeyList.list);
        ISIconFontTextView.initIconFont(this);

    }

    private void initCube() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initCube.()V", new Object[]{this});
            return;
        }
        Cube.onCreate(this);
        CacheManager.init(this);
        RequestManager.getInstance().setRequestProxyFactory(ISRequestProxy.getInstance());
    }

    private void initFresco() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initFresco.()V", new Object[]{this});
            return;
        }
        // Only Exception is caught, so an Error thrown by the custom image setup still propagates
        // out of onCreate.
        try {
            EtaoDraweeView.init(sContent);
        }catch (Exception e) {
            // fall back to the default Fresco setup
            Fresco.initialize(sContent);
        }
    }

    public static Object ipc$super(EtaoSearchApplication application, String methodName, Object... args) {
        try {
            // Any method name whose hashCode differs from this single constant is rejected with
            // InstantReloadException. The one accepted name runs the superclass onCreate and
            // returns null.
            if (methodName.hashCode() != 413640386) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/search/EtaoSearchApplication"));
            }
            application.super$onCreate();
            return null;
        } catch (Throwable undeclared) {
            // rethrow$ passes the caught Throwable on as it is, checked or not, instead of
            // wrapping it.
            throw rethrow$(undeclared);
        }
    }

    /**
     * The cast to the type parameter T is erased at runtime, so this throws the original Throwable
     * without declaring or wrapping it. The RuntimeException return type only lets callers write
     * throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static ipc$super access to Application.onCreate, which it cannot reach through
     * super.
     */
    private void super$onCreate() {
        super.onCreate();
    }
}
