/*
 * Base class for the cart's request modules. A subclass builds its components and calls the
 * protected doRequest with a request type. That call records the type and hands the request to the
 * shared CartRequestOperate. The public doRequest overloads only tell the CartTradeModuleListener
 * that this module is operating, through onDoOperate. destroy drops the operate, activity and
 * listener, after which requests and notifications are skipped.
 */
package com.taobao.android.cart.core.cartmodule;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.taobao.android.cart.core.business.CartRequestOperate;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.business.DataProcessResult;
import com.taobao.wireless.trade.mcart.sdk.co.business.TradeQueryBagListListener;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class CartModule {
    protected Activity mActivity;

    /**
     * Stays 0 until the protected doRequest runs with a non-null CartRequestOperate; it is then
     * the most recent request type sent.
     */
    protected int mRequestType = 0;

    protected Component mCurrentComponent;

    protected CartRequestOperate mCartRequestOperate;

    /**
     * May be null; every forward through it checks for null first.
     */
    protected CartTradeModuleListener mCartTradeModuleListener;

    /**
     * After this, the protected doRequest sends nothing, because mCartRequestOperate is null. The
     * public doRequest overloads stop calling onDoOperate.
     */
    public void destroy() {
        this.mCartRequestOperate = null;
        this.mActivity = null;
        this.mCartTradeModuleListener = null;
    }

    @SuppressWarnings("rawtypes")
    public abstract static class CartTradeModuleListener extends TradeQueryBagListListener {
        /**
         * Called by the public doRequest overloads with the module that is doing the work.
         */
        public abstract void onDoOperate(CartModule cartModule);

        @SuppressWarnings("rawtypes")
        @Override
        public abstract void onSystemErrorExt(int requestType, MtopResponse mtopResponse, Object
                object, CartMessage cartMessage);
    }

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs the module; that thread must have one.
     */
    protected final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                default:
                    // Every message goes to the overridable handleMessage hook, since the switch
                    // has only a default branch.
                    CartModule.this.handleMessage(msg);
                    break;
            }
        }
    };


    /**
     * Empty by default; subclasses override it to handle messages posted to mHandler.
     */
    protected void handleMessage(Message msg) {
    }


    /**
     * These callback hooks are empty by default, so subclasses override only the ones they need.
     */
    protected void onSuccessExt(int requestType, MtopResponse response, BaseOutDo baseOutDo,
                                Object object, DataProcessResult dataProcessResult) {
    }

    protected void onSuccessBefore(int requestType, MtopResponse response, BaseOutDo baseOutDo,
                                Object object) {
    }

    protected void onErrorExt(int requestType, MtopResponse mtopResponse, Object object,
                              CartMessage cartMessage) {
    }

    protected void onSystemErrorExt(int requestType, MtopResponse mtopResponse, Object object,
                                    CartMessage cartMessage) {
    }

    protected void onCachedExt(MtopCacheEvent event, BaseOutDo outDo, Object customData,
                               DataProcessResult dataProcessResult) {

    }

    protected void doRequest(int requestType, IRemoteBaseListener iRemoteBaseListener,
                             Map<String, Object> map, List<Component> list) {
        if (this.mCartRequestOperate != null) {
            // Set only when the request is actually handed on, so a destroyed module keeps its
            // previous type.
            this.mRequestType = requestType;
            this.mCartRequestOperate.doRequest(requestType, iRemoteBaseListener, map, list);
        }


    }

    /**
     * All four public overloads ignore their arguments and only notify the listener; subclasses
     * override the ones they need.
     */
    public void doRequest() {
        if (mCartTradeModuleListener != null) {
            mCartTradeModuleListener.onDoOperate(this);
        }
    }

    public void doRequest(boolean isAutoLoadData) {
        if (mCartTradeModuleListener != null) {
            mCartTradeModuleListener.onDoOperate(this);
        }
    }

    public void doRequest(boolean isAutoLoadData, String route) {
        if (mCartTradeModuleListener != null) {
            mCartTradeModuleListener.onDoOperate(this);
        }
    }

    public void doRequest(Object customData) {
        if (mCartTradeModuleListener != null) {
            mCartTradeModuleListener.onDoOperate(this);
        }
    }


    public CartModule(Activity context,
                      CartRequestOperate cartRequestOperate) {
        this.mActivity = context;
        this.mCartRequestOperate = cartRequestOperate;
    }

    public void setCurrentComponent(Component component) {
        this.mCurrentComponent = component;
    }

    public Component getCurrentComponent() {
        return mCurrentComponent;
    }

    /**
     * Modules built by CartModuleManagerImpl receive the manager's listener once, when they are
     * created.
     */
    public void setCartTradeModuleListener(CartTradeModuleListener mCartTradeModuleListener) {
        this.mCartTradeModuleListener = mCartTradeModuleListener;
    }
}
