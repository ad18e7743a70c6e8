/*
 * Process-wide singleton, derived from CartGlobal, that sends lookups for base info, cart modules,
 * request operations and dialogs to the UI manager stored through setCartUIManager. While no
 * manager is stored, those lookups return null; this is also the case after destroy(). Tracking
 * and view events do not come from the manager but from CartGlobal.getInstance(). destroy() clears
 * the manager and the static instance, so the next getInstance() builds a new, empty object.
 */
package com.taobao.android.cart.core.core;

import com.taobao.android.cart.core.business.CartGetBaseInfo;
import com.taobao.android.cart.core.business.CartRequestOperate;
import com.taobao.android.cart.core.cartmodule.CartModule;
import com.taobao.android.cart.core.ui.BaseUIManager;
import com.taobao.android.cart.core.ui.dialog.DialogManager;
import com.taobao.cart.protocol.event.ViewEventInterface;
import com.taobao.cart.protocol.global.CartGlobal;
import com.taobao.cart.protocol.track.CartTrack;

public final class CartGlobalCore extends CartGlobal {

    private BaseUIManager mCartUIManager;

    private CartGlobalCore() {
    }

    /**
     * 单例声明相关部分
     */
    private static volatile CartGlobalCore sInstance;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads. Only the first thread to get past the lock while the field is null creates the
     * object.
     */
    public static CartGlobalCore getInstance() {
        if (sInstance == null) {
            synchronized (CartGlobalCore.class) {
                if (sInstance == null) {
                    sInstance = new CartGlobalCore();
                }
            }
        }
        return sInstance;
    }


    /**
     * 销毁当前数据
     */
    public void destroy() {
        // Code that still holds the old instance keeps working, but it now sees a null manager. A
        // later getInstance() returns a different object, and that object has no manager until
        // setCartUIManager is called again.
        this.mCartUIManager = null;
        sInstance = null;
    }
    
    /**
     * 设置购物车UI层管理器
     * 
     * @param a_Manager 购物车UI层管理器
     */
    public void setCartUIManager(BaseUIManager a_Manager) {
        mCartUIManager = a_Manager;
    }

    /**
     * 获取购物车UI层管理器
     * 
     * @return 购物车UI层管理器
     */
    public BaseUIManager getCartUIManager() {
        return mCartUIManager;
    }

    public CartGetBaseInfo getCartGetBaseInfo() {
        if (mCartUIManager != null) {
            return mCartUIManager.getCartGetBaseInfo();
        } else {
            return null;
        }
    }

    /**
     * Passes moduleId to the manager without changes and returns null when no manager is set.
     */
    public CartModule getCartModule(int moduleId) {
        if (mCartUIManager != null) {
            return mCartUIManager.getCartModule(moduleId);
        } else {
            return null;
        }
    }

    public CartRequestOperate getCartRequestOperate() {
        if (mCartUIManager != null) {
            return mCartUIManager.getCartRequestOperate();
        }
        return null;
    }

    public DialogManager getDialogManager() {
        if (mCartUIManager != null) {
            return mCartUIManager.getDialogManager();
        }
        return null;
    }

    @Override
    public CartTrack getCartTrack() {
        // Reads from whatever CartGlobal.getInstance() returns, not from this instance's UI
        // manager, so setting or clearing the manager has no effect on this result.
        return CartGlobal.getInstance().getCartTrack();
    }

    @Override
    public ViewEventInterface getViewEvent() {
        return CartGlobal.getInstance().getViewEvent();
    }
}
