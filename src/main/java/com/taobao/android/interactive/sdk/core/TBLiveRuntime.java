/*
 * Process-wide holder of settings for the live SDK: one lazily created instance keeps the
 * Application, a biz code and token, four pluggable strategies and two data providers, each set
 * and read through plain accessors. setUp fills the Application, biz code and token together. The
 * strategy getters return null until set, while the data provider getters fall back to a new
 * default object. release clears the strategies and providers but keeps the Application, biz code
 * and token.
 */
package com.taobao.android.interactive.sdk.core;

import android.app.Application;

import com.taobao.android.interactive.sdk.core.impl.TBLiveDataProvider;
import com.taobao.android.interactive.sdk.core.impl.TBLiveRoomDataProvider;
import com.taobao.android.interactive.sdk.core.interfaces.IAppBackgroundStrategy;
import com.taobao.android.interactive.sdk.core.interfaces.IImageStrategy;
import com.taobao.android.interactive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.android.interactive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.android.interactive.sdk.core.interfaces.IRoomDataProvider;
import com.taobao.android.interactive.sdk.core.interfaces.ISmallWindowStrategy;

/**
 * 互动业务运行时，主要提供各种策略给用户设置并提供返回
 *
 */

public class TBLiveRuntime {
    /**
     * Static, unlike the other fields, so setApplication can store it before any instance exists,
     * and every caller of getApplication sees that same value.
     */
    private static Application mApplication;

    private String mBizCode;
    private String mToken;

    //图片策略
    private IImageStrategy mImageStrategy;
    //登录策略
    private ILoginStrategy mLoginStrategy;
    //小窗口策略
    private ISmallWindowStrategy mSmallWindowStrategy;
    //App切换后台策略
    private IAppBackgroundStrategy mAppBackgroundStrategy;

    //Data Provider
    private ILiveDataProvider  mLiveDataProvider;
    private IRoomDataProvider mRoomDataProvider;

    private static TBLiveRuntime sInstance;


    private TBLiveRuntime() {
    }


    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static TBLiveRuntime getInstance() {
        if(sInstance == null) {
            sInstance = new TBLiveRuntime();
        }

        return sInstance;
    }


    public Application getApplication() {
        return mApplication;
    }

    public static void setApplication(Application context) {
        mApplication = context;
    }

    /**
     * Same as the three-argument form with a null token, so it overwrites any token stored
     * earlier.
     */
    public void setUp(Application context, String bizCode) {
        setUp(context,bizCode,null);
    }


    /**
     * Overwrites all three values on each call; a null argument clears the stored one.
     */
    public void setUp(Application context, String bizCode, String token) {
        mApplication = context;
        mBizCode = bizCode;
        mToken = token;
    }


    // 未设置时每次返回新的默认实现，不缓存
    public ILiveDataProvider getLiveDataProvider() {
        // Since the default is not stored, two calls with no provider set return two distinct
        // objects, and state held in one is not visible through the other.
        return mLiveDataProvider == null ? new TBLiveDataProvider() : mLiveDataProvider;
    }

    /**
     * Same fallback as getLiveDataProvider: with no provider set, each call returns a new
     * TBLiveRoomDataProvider.
     */
    public IRoomDataProvider getRoomDataProvider() {
        return mRoomDataProvider == null ? new TBLiveRoomDataProvider() : mRoomDataProvider;
    }


    public void setLiveDataProvider(ILiveDataProvider liveDataProvider) {
        mLiveDataProvider = liveDataProvider;
    }

    public void setRoomDataProvider(IRoomDataProvider roomDataProvider) {
        mRoomDataProvider = roomDataProvider;
    }

    public void initPowerMsgIfNeed(String bizCode) {
        if(mApplication == null) {
            return ;
        }
    }

    /**
     * @param appKey
     * @param channel
     * @param appVersion
     */
    public void initPowerMsgThirdParty(String appKey, String channel, String appVersion) {
        if(mApplication == null) {
            return ;
        }
    }

    /**
     * Returns null until setImageStrategy is called and again after release; the other three
     * strategy getters behave the same way.
     */
    public IImageStrategy getImageStrategy() {
        return mImageStrategy;
    }

    public void setImageStrategy(IImageStrategy imageStrategy) {
        mImageStrategy = imageStrategy;
    }

    public ILoginStrategy getLoginStrategy() {
        return mLoginStrategy;
    }

    public void setLoginStrategy(ILoginStrategy loginStrategy) {
        mLoginStrategy = loginStrategy;
    }

    public ISmallWindowStrategy getSmallWindowStrategy() {
        return mSmallWindowStrategy;
    }

    public void setSmallWindowStrategy(ISmallWindowStrategy smallWindowStrategy) {
        mSmallWindowStrategy = smallWindowStrategy;
    }

    public IAppBackgroundStrategy getAppBackgroundStrategy() {
        return mAppBackgroundStrategy;
    }

    public void setAppBackgroundStrategy(IAppBackgroundStrategy appBackgroundStrategy) {
        mAppBackgroundStrategy = appBackgroundStrategy;
    }

    public String getBizCode() {
        return mBizCode;
    }

    public String getToken() {
        return mToken;
    }


    /**
     * Afterwards strategy getters return null and provider getters return new defaults; the
     * Application, biz code, token and the instance itself stay.
     */
    public void release() {
        mImageStrategy = null;
        mLoginStrategy = null;
        mSmallWindowStrategy = null;
        mAppBackgroundStrategy = null;
        mLiveDataProvider = null;
        mRoomDataProvider = null;
    }
}
