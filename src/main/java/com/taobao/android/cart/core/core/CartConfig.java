/*
 * Bundles the cart's collaborators and three layout resource ids into one object whose fields are
 * all final, so a built config never changes. Values are collected on the nested Builder through
 * chained setters, and build() hands the builder to the private constructor, which copies each
 * value once into the matching field. No value is checked: any reference never passed to the
 * builder stays null, and any layout id never set stays 0. The getters only return what was copied
 * at build time.
 */
package com.taobao.android.cart.core.core;

import com.taobao.android.cart.core.business.CartGetBaseInfo;
import com.taobao.android.cart.core.business.CartRequestOperate;
import com.taobao.android.cart.core.cartmodule.CartModuleManager;
import com.taobao.android.cart.core.promotion.CartPromotionAdapter;
import com.taobao.android.cart.core.ui.BaseCartListViewManager;
import com.taobao.android.cart.core.ui.dialog.CartDialogInterface;
import com.taobao.android.cart.core.ui.dialog.DialogManager;
import com.taobao.cart.protocol.event.ViewEventInterface;
import com.taobao.cart.protocol.track.CartTrack;

/**
 * 购物车的配置，用于初始化购物车数据
 *
 */
public class CartConfig {
    /** 获取购物车基线依赖的信息 */
    private final CartGetBaseInfo mCartGetBaseInfo;

    /** 请求操作工具类的依赖关系 */
    private final CartRequestOperate mCartRequestOperate;

    /** 弹窗相关的依赖 */
    private final DialogManager mDialogManager;

    /** 追踪 */
    private final CartTrack mCartTrack;

    /** 购物车无数据的情况 */
    private final int mCartNoDataLayoutId;

    /** 购物车提示错误的情况 */
    private final int mCartInterfaceErrorLayoutId;

    /** 购物车session过期的情况 */
    private final int mCartSessionInvalidLayoutId;

    /** 选中达到上限弹窗 */
    private final CartDialogInterface mCartLimitDialog;

    /** 购物车ListViewManager对象 */
    private final BaseCartListViewManager mCartListViewManager;

    /** 外部事件相关接口 */
    private final ViewEventInterface mViewEvent;

    /** 购物车Module管理器 */
    private final CartModuleManager mCartModuleManager;

    /** 购物车活动适配器 */
    private final CartPromotionAdapter mCartPromotionAdapter;

    /** 购物车一些额外配置 */
    private final CartExtraConfig mCartExtraConfig;

    /**
     * 购物车一些额外配置
     * 
     * @return
     */
    public CartExtraConfig getCartExtraConfig() {
        // Null when the builder's cartExtraConfig() was never called before build().
        return mCartExtraConfig;
    }

    /**
     * 获取购物车接口基线
     * 
     * @return
     */
    public CartGetBaseInfo getCartGetBaseInfo() {
        return mCartGetBaseInfo;
    }

    /**
     * 请求操作工具类的依赖关系
     * 
     * @return
     */
    public CartRequestOperate getCartRequestOperate() {
        return mCartRequestOperate;
    }

    /**
     * 获取弹窗管理对象
     * 
     * @return
     */
    public DialogManager getDialogManager() {
        return mDialogManager;
    }

    /**
     * 购物车无数据的情况
     * 
     * @return
     */
    public int getCartNoDataLayoutId() {
        // Returns 0 when the builder never received a value for this id, since the int field in
        // Builder starts at 0; the same holds for the other two layout id getters.
        return mCartNoDataLayoutId;
    }

    /**
     * 购物车提示错误的情况
     * 
     * @return
     */
    public int getCartInterfaceErrorLayoutId() {
        return mCartInterfaceErrorLayoutId;
    }

    /**
     * 购物车session过期的情况
     * 
     * @return
     */
    public int getCartSessionInvalidLayoutId() {
        return mCartSessionInvalidLayoutId;
    }
    
    /**
     * 获取购物车ListViewManager对象
     * 
     */
    public BaseCartListViewManager getCartListViewManager() {
        return mCartListViewManager;
    }

    /**
     * 选中达到上限弹窗
     * 
     * @return
     */
    public CartDialogInterface getCartLimitDialog() {
        return mCartLimitDialog;
    }

    /**
     * 获取追踪接口
     * 
     * @return  追踪接口对象，可能会为null
     */
    public CartTrack getCartTrack () {
        return mCartTrack;
    }

    /**
     * 外部事件相关接口
     * 
     * @return
     */
    public ViewEventInterface getViewEvent() {
        return mViewEvent;
    }

    /**
     * 获取购物车Module管理器
     * 
     * @return
     */
    public CartModuleManager getCartModuleManager() {
        return mCartModuleManager;
    }

    /**
     * 获取购物车活动适配器
     * 
     * @return
     */
    public CartPromotionAdapter getCartPromotionAdapter() {
        return mCartPromotionAdapter;
    }

    /**
     * Reachable only through Builder.build(). Each builder field is copied exactly once here, so
     * setter calls made on the builder afterwards do not reach a config that was already built.
     * The objects themselves are shared, not duplicated.
     */
    private CartConfig(Builder builder) {
        mCartGetBaseInfo = builder.cartGetBaseInfo;
        mCartRequestOperate = builder.cartRequestOperate;
        mDialogManager = builder.dialogManager;
        mCartTrack = builder.cartTrack;
        mCartNoDataLayoutId = builder.cartNoDataLayoutId;
        mCartInterfaceErrorLayoutId = builder.cartInterfaceErrorLayoutId;
        mCartSessionInvalidLayoutId = builder.cartSessionInvalidLayoutId;
        mCartLimitDialog = builder.cartLimitDialog;
        mCartListViewManager = builder.cartListViewManager;
        mViewEvent = builder.viewEvent;
        mCartModuleManager = builder.cartModuleManager;
        mCartPromotionAdapter = builder.cartPromotionAdapter;
        mCartExtraConfig = builder.cartExtraConfig;
    }
    
    /**
     * Mutable collector for CartConfig values. Every setter stores its argument and returns the
     * same builder, so calls can be chained in any order. Calling a setter twice keeps only the
     * last value, for example cartNoDataLayoutId(1).cartNoDataLayoutId(2) leaves 2.
     */
    public static class Builder {
        private CartGetBaseInfo cartGetBaseInfo;

        private CartRequestOperate cartRequestOperate;

        private DialogManager dialogManager;

        private CartTrack cartTrack;

        /**
         * Stays 0 unless cartNoDataLayoutId() is called. The two layout id fields below work the
         * same way.
         */
        private int cartNoDataLayoutId;

        private int cartInterfaceErrorLayoutId;

        private int cartSessionInvalidLayoutId;

        private CartDialogInterface cartLimitDialog;

        private BaseCartListViewManager cartListViewManager;

        private CartExtraConfig cartExtraConfig;

        private ViewEventInterface viewEvent;

        private CartModuleManager cartModuleManager;

        private CartPromotionAdapter cartPromotionAdapter;

        /**
         * Can be called more than once. Each call creates a separate CartConfig from the builder's
         * values at that moment, so a builder can be changed and reused for another config.
         * Missing fields are not rejected here.
         */
        public CartConfig build() {
            return new CartConfig(this);
        }

        public Builder cartGetBaseInfo(CartGetBaseInfo cartGetBaseInfo) {
            this.cartGetBaseInfo = cartGetBaseInfo;
            return this;
        }

        public Builder cartRequestOperate(CartRequestOperate cartRequestOperate) {
            this.cartRequestOperate = cartRequestOperate;
            return this;
        }

        public Builder dialogManager(DialogManager dialogManager) {
            this.dialogManager = dialogManager;
            return this;
        }

        public Builder cartTrack(CartTrack cartTrack) {
            this.cartTrack = cartTrack;
            return this;
        }

        public Builder cartNoDataLayoutId(int cartNoDataLayoutId) {
            this.cartNoDataLayoutId = cartNoDataLayoutId;
            return this;
        }

        public Builder cartInterfaceErrorLayoutId(int cartInterfaceErrorLayoutId) {
            this.cartInterfaceErrorLayoutId = cartInterfaceErrorLayoutId;
            return this;
        }

        public Builder cartSessionInvalidLayoutId(int cartSessionInvalidLayoutId) {
            this.cartSessionInvalidLayoutId = cartSessionInvalidLayoutId;
            return this;
        }

        public Builder cartLimitDialog(CartDialogInterface cartLimitDialog) {
            this.cartLimitDialog = cartLimitDialog;
            return this;
        }

        public Builder cartListViewManager(BaseCartListViewManager cartListViewManager) {
            this.cartListViewManager = cartListViewManager;
            return this;
        }

        public Builder cartExtraConfig(CartExtraConfig cartExtraConfig) {
            this.cartExtraConfig = cartExtraConfig;
            return this;
        }

        public Builder viewEvent(ViewEventInterface viewEvent) {
            this.viewEvent = viewEvent;
            return this;
        }

        public Builder cartModuleManager(CartModuleManager cartModuleManager) {
            this.cartModuleManager = cartModuleManager;
            return this;
        }

        public Builder cartPromotionAdapter(CartPromotionAdapter cartPromotionAdapter) {
            this.cartPromotionAdapter = cartPromotionAdapter;
            return this;
        }
    }


}
