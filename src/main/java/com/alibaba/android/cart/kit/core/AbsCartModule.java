/*
 * Base for cart modules that tie an engine to a data request. The constructor pulls the context,
 * an EventCenter and a VenusManager out of the engine once and keeps them in public fields for
 * subclasses. prepare() calls prepare(null), which calls the subclass's startDR, so subclasses put
 * their work there. showLoading and dismissLoading share one lazily created progress dialog and
 * act only when ACKSwitch enables loading for the given scene. Of the nested listener classes,
 * CartTradeModuleListener makes onSystemErrorExt mandatory, and SimpleTradeModuleListener gives
 * every callback an empty body.
 */
package com.alibaba.android.cart.kit.core;

import android.content.Context;

import com.alibaba.android.cart.kit.protocol.trigger.ACKSwitch;
import com.alibaba.android.cart.kit.protocol.trigger.IACKSwitch;
import com.alibaba.android.cart.kit.protocol.widget.ACKWidgetFactory;
import com.alibaba.android.cart.kit.protocol.widget.IACKProgressDialog;
import com.alibaba.android.cart.kit.venus.VenusManager;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.wireless.trade.mcart.sdk.co.business.DataProcessResult;
import com.taobao.wireless.trade.mcart.sdk.co.business.TradeQueryBagListListener;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Module 逻辑组合的模块, 基本组装为Engine->DR
 */
public abstract class AbsCartModule<PARAM_TYPE> {

    /**
     * Static, so one handler redirects calls for every module instance.
     */
    public static transient volatile IpChange $ipChange;

    public Context mContext;
    public VenusManager mVenusManager;
    public EventCenter mEventCenter;
    public AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> mEngine;
    public CartTradeModuleListener mCartTradeModuleListener;
    /**
     * Created on the first showLoading that passes the scene check, then reused.
     */
    public IACKProgressDialog mProgressDialog;

    public AbsCartModule(AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> engine,
                         CartTradeModuleListener cartTradeModuleListener) {
        // The engine must be non-null because it is dereferenced right away. Services are read
        // once here, so a service the engine swaps later is not seen through these fields.
        mEngine = engine;
        mEventCenter = engine.getService(EventCenter.class);
        mContext = engine.getContext();
        mVenusManager = engine.getService(VenusManager.class);
        mCartTradeModuleListener = cartTradeModuleListener;
    }

    public void prepare() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("prepare.()V", new Object[]{this});
            return;
        }

        // A null param reaches startDR, so implementations must accept null.
        prepare(null);
    }

    public void prepare(PARAM_TYPE param) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("prepare.(Ljava/lang/Object;)V", new Object[]{this, param});
            return;
        }

        // Each call reaches startDR; this class keeps no flag that skips repeated calls.
        startDR(param);

    }

    /**
     * Subclasses do the module's work here; prepare(param) is its only caller in this class.
     */
    public abstract void startDR(PARAM_TYPE param);

    public final void showLoading(IACKSwitch.Scene scene) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showLoading.(Lcom/alibaba/android/cart/kit/protocol/trigger/IACKSwitch$Scene;)V", new Object[]{this, scene});
            return;
        }

        // When the switch is off for this scene, no dialog is created or shown.
        if (ACKSwitch.isShowLoading(scene)) {
            if (mProgressDialog == null) {
                mProgressDialog = ACKWidgetFactory.newProgressDialog(mContext);
            }
            // Checked again because the factory result is not assumed non-null. A null result just
            // skips showing, and the next call tries the factory again.
            if (mProgressDialog != null) {
                mProgressDialog.show();
            }
        }
    }

    public final void dismissLoading(IACKSwitch.Scene scene) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dismissLoading.(Lcom/alibaba/android/cart/kit/protocol/trigger/IACKSwitch$Scene;)V", new Object[]{this, scene});
            return;
        }

        // Uses the same switch as showLoading, so pass a scene the switch treats the same way on
        // both calls, or a shown dialog stays up. Dismissing before any show does nothing because
        // the dialog is still null.
        if (ACKSwitch.isShowLoading(scene)) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }
    }

    public void setCartTradeModuleListener(CartTradeModuleListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCartTradeModuleListener.(Lcom/alibaba/android/cart/kit/core/AbsCartModule$CartTradeModuleListener;)V", new Object[]{this, listener});
            return;
        }

        // Only replaces the field; this class makes no calls on the listener itself, so any code
        // reading mCartTradeModuleListener afterwards gets the new one.
        this.mCartTradeModuleListener = listener;
    }


    /**
     * Listener for cart requests, built with the CartFrom its superclass needs.
     */
    public static abstract class CartTradeModuleListener extends TradeQueryBagListListener {

        public static transient volatile IpChange $ipChange;

        public CartTradeModuleListener(CartFrom cartFrom) {
            super(cartFrom);
        }

        // No superclass methods are reachable from patched code.
        public static Object ipc$super(CartTradeModuleListener listener, String methodName, Object... args) {
            try {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/alibaba/android/cart/kit/core/AbsCartModule$CartTradeModuleListener"));
            } catch (Throwable throwable) {
                throw rethrow$(throwable);
            }
        }

        /**
         * Redeclared abstract so every concrete listener must supply its own system-error
         * handling.
         */
        @Override
        public abstract void onSystemErrorExt(int requestType, MtopResponse response, Object baseObject, CartMessage cartMessage);

        private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
            throw (T) throwable;
        }

    }

    /**
     * Listener whose callbacks all do nothing once past the $ipChange check, for subclasses that
     * want to override only a few.
     */
    public static class SimpleTradeModuleListener extends CartTradeModuleListener {

        public static transient volatile IpChange $ipChange;

        public SimpleTradeModuleListener(CartFrom cartFrom) {
            super(cartFrom);
        }

        // No superclass methods are reachable from patched code.
        public static Object ipc$super(SimpleTradeModuleListener listener, String methodName, Object... args) {
            try {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/alibaba/android/cart/kit/core/AbsCartModule$SimpleTradeModuleListener"));
            } catch (Throwable throwable) {
                throw rethrow$(throwable);
            }
        }

        public void onCachedExt(MtopCacheEvent event, BaseOutDo baseOutDo, Object requestType, DataProcessResult processResult) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onCachedExt.(Lmtopsdk/mtop/common/MtopCacheEvent;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;Lcom/taobao/wireless/trade/mcart/sdk/co/business/DataProcessResult;)V", new Object[]{this, event, baseOutDo, requestType, processResult});
                return;
            }
        }

        @Override
        public void onErrorExt(int requestType, MtopResponse response, Object baseObject, CartMessage cartMessage) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                // requestType is boxed because ipc$dispatch takes its arguments as one Object
                // array, with this first.
                ipChange.ipc$dispatch("onErrorExt.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;Lcom/taobao/wireless/trade/mcart/sdk/co/service/CartMessage;)V", new Object[]{this, new Integer(requestType), response, baseObject, cartMessage});
                return;
            }
        }

        @Override
        public void onSuccessBefore(int requestType, MtopResponse response, BaseOutDo dataObject, Object param) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onSuccessBefore.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), response, dataObject, param});
                return;
            }
        }

        @Override
        public void onCachedBefore(MtopCacheEvent event, BaseOutDo baseOutDo, Object param) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onCachedBefore.(Lmtopsdk/mtop/common/MtopCacheEvent;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[]{this, event, baseOutDo, param});
                return;
            }
        }

        @Override
        public void onSystemErrorExt(int requestType, MtopResponse response, Object baseObject, CartMessage cartMessage) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onSystemErrorExt.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;Lcom/taobao/wireless/trade/mcart/sdk/co/service/CartMessage;)V", new Object[]{this, new Integer(requestType), response, baseObject, cartMessage});
                return;
            }
        }

        @Override
        public void onSuccessExt(int requestType, MtopResponse response, BaseOutDo dataObject, Object param, DataProcessResult processResult) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onSuccessExt.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;Lcom/taobao/wireless/trade/mcart/sdk/co/business/DataProcessResult;)V", new Object[]{this, new Integer(requestType), response, dataObject, param, processResult});
                return;
            }
        }

        /**
         * The erased cast lets the caught Throwable, checked or not, be thrown as is; the return
         * type only lets call sites write throw.
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
            throw (T) throwable;
        }

    }

}
