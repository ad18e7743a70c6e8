/*
 * Turns an integer operation type into a cart module call. request switches on the type given at
 * construction, casts the data to what that module takes, and calls prepare on a new module built
 * with the same engine and trade listener. The one exception is type 709 with the asynchronous
 * Venus switch on: a single CheckItemsAyncModule is then cached on the engine and reused, with the
 * current listener rebound to it on each call.
 */
package com.alibaba.android.cart.kit.module;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartModule;
import com.alibaba.android.cart.kit.core.ICartAdapter;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.protocol.trigger.ACKSwitch;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.FoldingBarComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.utils.CartLogProfiler;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;

public class CartModuleWrapper {

    public static final String TAG = "CartModuleWrapper";

    /**
     * Passed to every module this wrapper creates. It is nulled by destroy, after which new
     * modules receive a null listener.
     */
    private AbsCartModule.CartTradeModuleListener mCartTradeModuleListener;

    private AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> mEngine;
    /**
     * 操作类型
     */
    private int mModuleType;

    /**
     * The wrapper is tied to one operation type for its lifetime, so each kind of request needs
     * its own wrapper.
     */
    public CartModuleWrapper(AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> engine,
                             int moduleType, AbsCartModule.CartTradeModuleListener tradeModuleListener) {
        mModuleType = moduleType;
        mCartTradeModuleListener = tradeModuleListener;
        mEngine = engine;
    }

    /**
     * The data must match the cast for the wrapper's type, for example a List of Component for 702
     * or a HashMap for 708. A type with no case does nothing.
     */
    public void request(Object data){
        CartLogProfiler.e(TAG , "request:" + mModuleType);
        switch (mModuleType){
            case 709:
                // The shared module may have been created by another wrapper with a different
                // listener, so the listener is set again before prepare.
                if(ACKSwitch.enableVenusAync()){
                    AbsCartModule cartModule = getShareCartModule(CheckItemsAyncModule.class);
                    // A null here means the reflective creation in getShareCartModule failed, so
                    // the request is dropped.
                    if(cartModule == null){
                        return;
                    }
                    cartModule.setCartTradeModuleListener(mCartTradeModuleListener);
                    cartModule.prepare((List<Component>) data);
                    break;
                }
                new CheckItemsModule(mEngine, mCartTradeModuleListener).prepare((List<Component>) data);
                break;
            case 704:
                new EditCountModule(mEngine, mCartTradeModuleListener).prepare((ItemComponent) data);
                break;
            case 706:
                new EditSkuModule(mEngine, mCartTradeModuleListener).prepare((ItemComponent)data);
                break;
            case 710:
                new UnfoldShopModule(mEngine, mCartTradeModuleListener).prepare((FoldingBarComponent)data);
                break;
            case 702:
                new DeleteItemModule(mEngine, mCartTradeModuleListener).prepare((List<Component>) data);
                break;
            case 707:
                new DeleteInvalidModule(mEngine, mCartTradeModuleListener).prepare((List<Component>) data);
                break;
            case 703:
                new AddFavoriteModule(mEngine, mCartTradeModuleListener).prepare((List<Component>) data);
                break;
            case 708:
                new AddToBagModule(mEngine, mCartTradeModuleListener).prepare((HashMap<String,String>)data);
                break;
        }
    }


    /**
     * Looks up the engine's shared object for the class. If none exists, it builds one through the
     * public constructor taking exactly (AbsCartEngine, CartTradeModuleListener) and stores it on
     * the engine. Any reflection failure is printed and null is returned, and nothing is cached.
     */
    private AbsCartModule getShareCartModule(Class cls) {
        AbsCartModule cartModule = (AbsCartModule) mEngine.getShareCartObject(cls);
        if (cartModule == null) {
            try {
                Constructor cartModuleCon = cls.getConstructor(AbsCartEngine.class, AbsCartModule.CartTradeModuleListener.class);
                cartModule = (AbsCartModule) cartModuleCon.newInstance(mEngine,mCartTradeModuleListener);
                mEngine.addShareCartObject(cls, cartModule);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cartModule;
    }

    /**
     * Only the listener reference is dropped. The engine and any shared module cached on it stay
     * as they are.
     */
    public void destroy(){
        mCartTradeModuleListener = null;
    }

}
