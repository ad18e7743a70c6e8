/*
 * Holds live-SDK configuration in a lazily created singleton: a statically stored Application, a
 * biz code, a token, and three collaborators (data provider, small-window strategy and
 * app-background strategy). setUp stores the application and biz code, the setters install the
 * collaborators, and the getters read them back. release clears only the three collaborators and
 * keeps the application, biz code and token. Every method first checks the static $ipChange hook
 * and, when it is set, forwards the call to ipc$dispatch with its signature string instead of
 * running locally.
 */
package com.taobao.taolive.sdk.core;

import android.app.Application;
import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.core.impl.TBLiveDataProvider;
import com.taobao.taolive.sdk.core.interfaces.IAppBackgroundStrategy;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.taolive.sdk.core.interfaces.ISmallWindowStrategy;

public class TBLiveRuntime {
    public static transient volatile IpChange $ipChange;
    /**
     * Static, so setApplication can assign it without an instance, and setUp on the singleton
     * writes this same field.
     */
    private static Application mApplication;
    /**
     * Created on the first getInstance call and never reset, not even by release.
     */
    private static TBLiveRuntime sInstance;
    private IAppBackgroundStrategy mAppBackgroundStrategy;
    private String mBizCode;
    private ILiveDataProvider mLiveDataProvider;
    private ISmallWindowStrategy mSmallWindowStrategy;
    /**
     * Assigned only by the private three-argument setUp, and the public setUp passes null, so
     * getToken returns null when the local bodies run.
     */
    private String mToken;

    private TBLiveRuntime() {
    }

    public static TBLiveRuntime getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (sInstance == null) {
                sInstance = new TBLiveRuntime();
            }
            return sInstance;
        }
        return (TBLiveRuntime) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/taolive/sdk/core/TBLiveRuntime;", new Object[0]);
    }

    public static boolean isApkInDebug(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // Bit value 2 is ApplicationInfo.FLAG_DEBUGGABLE, so this reports whether the
                // installed package is marked debuggable.
                if ((context.getApplicationInfo().flags & 2) != 0) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                return false;
            }
        } else {
            return ((Boolean) ipChange.ipc$dispatch("isApkInDebug.(Landroid/content/Context;)Z", new Object[]{context})).booleanValue();
        }
    }

    public Application getApplication() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return mApplication;
        }
        return (Application) ipChange.ipc$dispatch("getApplication.()Landroid/app/Application;", new Object[]{this});
    }

    public static void setApplication(Application application) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            mApplication = application;
        } else {
            ipChange.ipc$dispatch("setApplication.(Landroid/app/Application;)V", new Object[]{application});
        }
    }

    public void setUp(Application application, String bizCode) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Delegates with a null token, so calling setUp again replaces the application and biz
            // code and resets the token to null.
            setUp(application, bizCode, null);
        } else {
            ipChange.ipc$dispatch("setUp.(Landroid/app/Application;Ljava/lang/String;)V", new Object[]{this, application, bizCode});
        }
    }

    private void setUp(Application application, String bizCode, String token) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Writes the static field, so the value replaces whatever setApplication stored
            // earlier.
            mApplication = application;
            this.mBizCode = bizCode;
            this.mToken = token;
            return;
        }
        ipChange.ipc$dispatch("setUp.(Landroid/app/Application;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, application, bizCode, token});
    }

    public ILiveDataProvider getLiveDataProvider() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ILiveDataProvider iLiveDataProvider = this.mLiveDataProvider;
            // With no provider set, a new TBLiveDataProvider is built on each call and not stored,
            // so successive calls return distinct objects and state kept on one is lost by the
            // next call.
            return iLiveDataProvider == null ? new TBLiveDataProvider() : iLiveDataProvider;
        }
        return (ILiveDataProvider) ipChange.ipc$dispatch("getLiveDataProvider.()Lcom/taobao/taolive/sdk/core/interfaces/ILiveDataProvider;", new Object[]{this});
    }

    public void setLiveDataProvider(ILiveDataProvider iLiveDataProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mLiveDataProvider = iLiveDataProvider;
        } else {
            ipChange.ipc$dispatch("setLiveDataProvider.(Lcom/taobao/taolive/sdk/core/interfaces/ILiveDataProvider;)V", new Object[]{this, iLiveDataProvider});
        }
    }

    public ISmallWindowStrategy getSmallWindowStrategy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Returns null until setSmallWindowStrategy is called, and again after release.
            return mSmallWindowStrategy;
        }
        return (ISmallWindowStrategy) ipChange.ipc$dispatch("getSmallWindowStrategy.()Lcom/taobao/taolive/sdk/core/interfaces/ISmallWindowStrategy;", new Object[]{this});
    }

    public void setSmallWindowStrategy(ISmallWindowStrategy iSmallWindowStrategy) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mSmallWindowStrategy = iSmallWindowStrategy;
        } else {
            ipChange.ipc$dispatch("setSmallWindowStrategy.(Lcom/taobao/taolive/sdk/core/interfaces/ISmallWindowStrategy;)V", new Object[]{this, iSmallWindowStrategy});
        }
    }

    public IAppBackgroundStrategy getAppBackgroundStrategy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Returns null until setAppBackgroundStrategy is called, and again after release.
            return mAppBackgroundStrategy;
        }
        return (IAppBackgroundStrategy) ipChange.ipc$dispatch("getAppBackgroundStrategy.()Lcom/taobao/taolive/sdk/core/interfaces/IAppBackgroundStrategy;", new Object[]{this});
    }

    public void setAppBackgroundStrategy(IAppBackgroundStrategy iAppBackgroundStrategy) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mAppBackgroundStrategy = iAppBackgroundStrategy;
        } else {
            ipChange.ipc$dispatch("setAppBackgroundStrategy.(Lcom/taobao/taolive/sdk/core/interfaces/IAppBackgroundStrategy;)V", new Object[]{this, iAppBackgroundStrategy});
        }
    }

    public String getBizCode() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return mBizCode;
        }
        return (String) ipChange.ipc$dispatch("getBizCode.()Ljava/lang/String;", new Object[]{this});
    }

    public String getToken() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return mToken;
        }
        return (String) ipChange.ipc$dispatch("getToken.()Ljava/lang/String;", new Object[]{this});
    }

    public void release() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Clearing the provider makes later getLiveDataProvider calls fall back to a fresh
            // default instance.
            this.mSmallWindowStrategy = null;
            this.mAppBackgroundStrategy = null;
            this.mLiveDataProvider = null;
            return;
        }
        ipChange.ipc$dispatch("release.()V", new Object[]{this});
    }
}
