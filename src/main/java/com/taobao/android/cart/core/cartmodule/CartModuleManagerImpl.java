/*
 * Creates and caches one CartModule per request type in a 12-slot array indexed by type minus 700.
 * The first getCartModule call for a type builds the matching subclass, gives it the manager's
 * activity, request operate and listener, and stores it. Later calls return the cached instance.
 * destroy destroys every cached module and drops the array, so getCartModule returns null from
 * then on.
 */
package com.taobao.android.cart.core.cartmodule;

import android.app.Activity;

import com.taobao.android.cart.core.business.CartRequestOperate;

public class CartModuleManagerImpl implements CartModuleManager {

    /**
     * Slots 0 to 11 cover request types 700 to 711.
     */
    protected CartModule[] mCartModuleArray = new CartModule[12];

    protected Activity mActivity;

    protected CartRequestOperate mCartRequestOperate;

    protected CartModule.CartTradeModuleListener mCartTradeModuleListener;

    public CartModuleManagerImpl(Activity context,
                                 CartRequestOperate CartRequestOperate) {
        this.mActivity = context;
        this.mCartRequestOperate = CartRequestOperate;
    }

    @Override
    public CartModule getCartModule(int type) {
        // After destroy both are null, so no module is returned or created.
        if (mActivity == null || mCartModuleArray == null) {
            return null;
        }

        CartModule cartModule;
        // request types start at 700, so the offset is the array slot
        int index = type - 700;
        // The type must be 700 to 711. For example, 1200 gives index 500 and throws
        // ArrayIndexOutOfBoundsException.
        cartModule = mCartModuleArray[index];

        if (cartModule != null) {
            return cartModule;
        }

        // Types 700, 705, 709 and 711 hit the default branch. They return null and nothing is
        // cached, so every request for them repeats this work.
        switch (type) {
            case 701:
                cartModule = new CartQueryModule(mActivity, mCartRequestOperate);
                break;
            case 702:
                cartModule = new CartDeleteItemModule(mActivity, mCartRequestOperate);
                break;
            case 703:
                cartModule = new CartAddFavoritModule(mActivity, mCartRequestOperate);
                break;
            case 704:
                cartModule = new CartEditCountModule(mActivity, mCartRequestOperate);
                break;
            case 710:
                cartModule = new CartCheckItemsModule(mActivity, mCartRequestOperate);
                break;
            case 707:
                cartModule = new CartDeleteInvalidModule(mActivity, mCartRequestOperate);
                break;
            case 708:
                cartModule = new CartAddToBagModule(mActivity, mCartRequestOperate);
                break;
            case 706:
                cartModule = new CartEditSkuModule(mActivity, mCartRequestOperate);
                break;
            default:
                break;
        }
        if (cartModule != null) {
            // The listener is copied only at creation. A later setCartTradeModuleListener on the
            // manager does not reach modules already cached.
            cartModule.setCartTradeModuleListener(mCartTradeModuleListener);
            mCartModuleArray[index] = cartModule;
        }
        return cartModule;
    }

    @Override
    public void destroy() {
        this.mActivity = null;
        this.mCartRequestOperate = null;

        if (this.mCartModuleArray != null) {
            for (int i = 0; i < this.mCartModuleArray.length; i++) {
                if (mCartModuleArray[i] != null) {
                    mCartModuleArray[i].destroy();
                }
            }
            this.mCartModuleArray = null;
        }

        this.mCartTradeModuleListener = null;
    }

    @Override
    public void setCartTradeModuleListener(CartModule.CartTradeModuleListener mCartTradeModuleListener) {
        // Affects only modules created after this call.
        this.mCartTradeModuleListener = mCartTradeModuleListener;
    }
}
