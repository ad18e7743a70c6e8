/*
 * Binds one goods row of the cart list. onViewCreated looks up the child views once, and each
 * onBind takes an EditableGoodsComponent, pulls out its ItemComponent and runs a fixed series of
 * update steps: title, billboard, corner tags, image, selection background, check state, logos,
 * price, quantity, SKU, weight and row background, then an exposure track. User input comes back
 * through one shared click listener, the checkbox listener and the long-click handler. All three
 * act on the mItemComponent and mCartGoodsComponent fields stored by the last onBind, so they
 * depend on a bind having run. Quantity taps are checked against mMax, mMin and mMultiple, which
 * updateGoodsQuantity copies from the item's ItemQuantity. Other effects leave as CartEvent posts
 * to the engine's event center, UserTrackEvent posts and ACKNavigator calls, while the plus and
 * minus taps only write the new count into the item component and the count button.
 */
package com.alibaba.android.cart.kit.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartViewHolder;
import com.alibaba.android.cart.kit.core.CartBizUtil;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.EditMode;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.IViewHolderFactory;
import com.alibaba.android.cart.kit.event.EventDefs;
import com.alibaba.android.cart.kit.extra.crossshop.CrossShopManager;
import com.alibaba.android.cart.kit.model.EditableGoodsComponent;
import com.alibaba.android.cart.kit.protocol.image.ACKImageLoadEvent;
import com.alibaba.android.cart.kit.protocol.image.ACKImageLoader;
import com.alibaba.android.cart.kit.protocol.image.ACKImageOption;
import com.alibaba.android.cart.kit.protocol.image.IACKImageLoadListener;
import com.alibaba.android.cart.kit.protocol.log.ACKLogger;
import com.alibaba.android.cart.kit.protocol.navi.ACKNavigator;
import com.alibaba.android.cart.kit.protocol.widget.ACKWidgetFactory;
import com.alibaba.android.cart.kit.protocol.widget.IACKBillboardView;
import com.alibaba.android.cart.kit.track.UserTrackEvent;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.alibaba.android.cart.kit.utils.CartLogos;
import com.alibaba.android.cart.kit.utils.CartUIBusiness;
import com.alibaba.android.cart.kit.utils.HolderCornerUtils;
import com.alibaba.android.cart.kit.utils.Image;
import com.alibaba.android.cart.kit.utils.Network;
import com.alibaba.android.cart.kit.utils.Price;
import com.alibaba.android.cart.kit.utils.SPMResolver;
import com.alibaba.android.cart.kit.utils.SafeParser;
import com.alibaba.android.cart.kit.utils.SafeString;
import com.alibaba.android.cart.kit.utils.StyleRender;
import com.alibaba.android.cart.kit.utils.ViewFiller;
import com.alibaba.android.cart.kit.utils.ViewMetrics;
import com.alibaba.android.cart.kit.view.IconFontTextView;
import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.BizIconType;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ComponentBizUtil;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.Icon;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemQuantity;
import com.taobao.wireless.trade.mcart.sdk.co.biz.Sku;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.utils.CartManageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正常购物车列表中的商品节点
 */
public class GoodsViewHolder extends AbsCartViewHolder<View,EditableGoodsComponent> implements
                                                                                    View.OnLongClickListener,
                                                                                    CompoundButton.OnCheckedChangeListener{

    private static final String TAG = "GoodsViewHolder";

    /**
     * Status values compared with Sku.getSkuStatus() in updateSku and in the SKU click branch.
     * With CAN_CHANGE_SKU or NEED_SELECT_SKU the SKU row gets a click listener unless the item is
     * pre-sell. With CAN_NOT_CHANGE_SKU the row is shown without a listener.
     */
    private static final String CAN_CHANGE_SKU = "CAN_CHANGE_SKU";

    private static final String CAN_NOT_CHANGE_SKU = "CAN_NOT_CHANGE_SKU";

    /**
     * Besides making the row clickable, this status switches the SKU text to the
     * "cart_item_sku_need_select" style and the R.color.eu text color in updateSku.
     */
    private static final String NEED_SELECT_SKU = "NEED_SELECT_SKU";

    /**
     * With this status updateSku hides the SKU row even when the SKU has a title.
     */
    private static final String NO_SKU = "NO_SKU";

    /**
     * Corner radius in dp for the main goods image, turned into pixels with ViewMetrics.dp2px each
     * time updateGoodsImage loads a picture.
     */
    private static final int GOODS_CORNER_SIZE = 3;

    /**
     * Upper bound for the plus and minus taps, copied from ItemQuantity.getMax() (cast to int) in
     * updateGoodsQuantity. A bind of a pre-sell item, or of an item without an ItemQuantity, does
     * not touch it, so the value from the row's previous binding stays.
     */
    private int mMax = 1;

    /**
     * Lower bound checked by updateDecreaseState: a decremented count below it is rejected with a
     * toast and the displayed count is left unchanged.
     */
    private int mMin = 0;

    /**
     * Amount added or removed per tap. updateGoodsNumButtonColor treats 0 as a step of 1 when
     * choosing icons, but the tap handlers add or subtract the raw value. Tapping the count button
     * is only enabled when this is exactly 1.
     */
    private int mMultiple = 1;

    /**
     * Cart source read from the engine at construction and passed to CartBizUtil.getRelationItems
     * when a checked item belongs to a relation group.
     */
    private CartFrom mCartFrom;

    /**
     * Host for the billboard widget: updateBillboard replaces its children on every bind whose
     * item has a top list, and hides it otherwise.
     */
    public FrameLayout mBillboardLayout;
    /**
     * 商品主图
     */
    public ImageView mIvGoodsIcon;

    /**
     * 商品主图左下角标识
     */
    public ViewGroup mLayoutGoodsTag;

    /**
     * 标题栏布局
     */
    public TextView mTvGoodsTitle;

    /**
     * logos标识的布局
     */
    public LinearLayout mLogosLayout;

    /**
     * 重量
     */
    public TextView mTvGoodsWeight;

    /**
     * 分割线
     */
    public View mViewBottomLine;

    /**
     * 商品价格布局
     */
    public View mViewGoodsPrice;

    /**
     * 真实售价
     */
    public TextView mTvGoodsRealPrice;

    /**
     * 定金后支付尾款的文字
     */
    public TextView mTvGoodsRealPriceAppend;

    /**
     * 个数编辑状态
     */
    public TextView mTvGoodsCount;

    /**
     * 个数编辑按钮
     */
    public Button mBtnEditNum;

    /**
     * 减号
     */
    public ImageView mIvNumDecrease;

    /**
     * 加号
     */
    public ImageView mIvNumIncrease;

    /**
     * sku
     */
    public TextView mTvGoodsSku;

    /**
     * sku 状态编辑修改入口View
     */
    public ImageView mSkuEditFlagView;

    /**
     * sku 布局
     */
    public View mLayoutSku;

    /**
     * Wraps the minus, count and plus controls. It is visible for ordinary items and hidden for
     * pre-sell items, which show a read-only "x" count in mTvGoodsCount instead.
     */
    public View mEditNumLayout;

    /**
     * 勾选控制
     */
    public CheckBox mCheckbox;

    /**
     * 勾选实际控制
     */
    public IconFontTextView mIconCheckbox;

    /**
     * 背景勾选
     */
    public IconFontTextView mIconCheckboxBg;

    /**
     * 当前item的可见性控制
     */
    public View mViewParent;

    /**
     * 背景控制的parentView
     */
    public View mLayoutSelector;




    /**
     * 失效标识
     */
    public TextView mTvItemAct;

    /**
     * 宝贝正常状态
     */
    public View mViewNormal;

    /**
     * Item of the current binding, taken from mCartGoodsComponent in onBind. It can be null, so
     * every click and check handler tests it before use.
     */
    public ItemComponent mItemComponent;

    /**
     * Component passed to the last onBind. When it is null the whole root view is hidden and no
     * other field is refreshed.
     */
    public EditableGoodsComponent mCartGoodsComponent;

    /**
     * 商品条目服务的真实图片，在bindData和图片加载成功时都要记录，保证全局只有这里会设置
     */
    public String mRealPicUrl;

    /**
     * 跳转到商品链接
     */
    private static final String NAV_URL_DETAIL_BASE = "http://a.m.taobao.com/i";

    /**
     * 商品条目内各控件的点击处理
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // One listener serves the root, the plus and minus buttons, the count button, the SKU row
        // and the quantity region. The branch is chosen by the clicked view's id, and ids with no
        // branch do nothing.
        @Override
        public void onClick(View v) {
            // Minus and plus delegate to the step methods, which check the network and editability
            // before changing the count.
            if (v.getId() == R.id.imagebutton_num_decrease) {  // 减号
                updateDecreaseState();
            } else if (v.getId() == R.id.imagebutton_num_increase) {  // 加号
                updateIncreaseState();
            } else if (v.getId() == R.id.textview_finish_edit) {
                // Hands the component to whoever listens for EVENT_BIZ_EDIT_GOODS_FINISH; no local
                // state is changed here.
                mEventCenter.postEvent(CartEvent
                    .Builder
                    .of(EventDefs.EVENT_BIZ_EDIT_GOODS_FINISH,mEngine)
                    .putParam(mCartGoodsComponent)
                    .build());
            } else if (v.getId() == R.id.layout_edit_sku) {  // sku栏
                // Nothing happens when the item or its SKU is missing.
                if(mItemComponent != null) {
                    if(mItemComponent.getSku() != null) {
                        String status = mItemComponent.getSku().getSkuStatus();
                        // A locked SKU only produces a toast. The text differs for priority-buy
                        // items (R.string.c4) and other items (R.string.c2), and no event is
                        // posted.
                        if(!TextUtils.isEmpty(status) && CAN_NOT_CHANGE_SKU.equals(status)){
                            //不可修改sku时按是否优先购给出不同提示
                            if(CartBizUtil.isPriorityBuyItem(mItemComponent)){
                                ACKWidgetFactory.showToast(mContext,mContext.getResources().getString(R.string.c4),0);
                            }else {
                                ACKWidgetFactory.showToast(mContext,mContext.getResources().getString(R.string.c2) ,0);
                            }
                        }else {
                            // Tracking order: first a mode-specific click event (EDIT goes through
                            // pageCommon, EDIT_ALL through page), then the general
                            // UT_GOODS_SKU_CLICK event. The SKU event below is posted even when
                            // this block is skipped.
                            if(mCartGoodsComponent != null) {
                                EditMode mode = mCartGoodsComponent.getEditMode();
                                if (mode == EditMode.EDIT) {
                                    UserTrackManager.postEvent(
                                            UserTrackEvent
                                                    .Builder
                                                    .pageCommon(mEngine, UserTrackKey.UT_SINGLE_GOODS_EDIT_STATUS_SKU_CLICK)
                                                    .putParam(mCartGoodsComponent)
                                                    .build()
                                    );
                                } else if (mode == EditMode.EDIT_ALL) {
                                    UserTrackManager.postEvent(
                                            UserTrackEvent
                                                    .Builder
                                                    .page(mEngine, UserTrackKey.UT_GOODS_EDIT_ALL_STATUS_SKU_CLICK)
                                                    .putParam(mCartGoodsComponent)
                                                    .build()
                                    );
                                }
                                UserTrackManager.postEvent(
                                        UserTrackEvent
                                                .Builder
                                                .pageCommon(mEngine, UserTrackKey.UT_GOODS_SKU_CLICK)
                                                .putParam(mCartGoodsComponent)
                                                .build()
                                );
                            }
                            // The SKU picker itself is opened by whoever handles
                            // EVENT_BIZ_SHOW_SKU; the component is passed as the parameter.
                            mEventCenter.postEvent(CartEvent
                                    .Builder
                                    .of(EventDefs.EVENT_BIZ_SHOW_SKU,mEngine)
                                    .putParam(mCartGoodsComponent)
                                    .build());
                        }

                    }

                }
            } else if (v.getId() == R.id.mm) {  // 购物车数量
                //显示增减类型的Dialog
                if(mItemComponent != null && mItemComponent.getItemQuantity() != null) {
                    // Only editable quantities open the dialog; a locked quantity shows the
                    // R.string.c3 toast instead.
                    if(mItemComponent.getItemQuantity().isEditable()) {
                        showEditCountDlg();
                    }else{
                        ACKWidgetFactory.showToast(mContext,mContext.getResources().getString(R.string.c3),0);
                    }
                }
            } else if (v.getId() == R.id.layout_root) {
                // Any edit mode other than NON counts as editing, so a root tap in EDIT or
                // EDIT_ALL opens nothing.
                boolean isEditAll = mCartGoodsComponent != null && mCartGoodsComponent.getEditMode() != EditMode.NON;
                // 非编辑状态下才跳转详情
                if (!isEditAll && mItemComponent != null) {
                    String outerUrl = mItemComponent.getOuterUrl();
                    String navUrl = null;
                    // An outer URL gets the spm value appended with "&", so the outer URL is used
                    // with its own query string. No Bundle is passed on this path.
                    if(!TextUtils.isEmpty(outerUrl)) { // 跳转到外部链接
                           navUrl = String.format(Locale.getDefault(),"%s&spm=%s",
                                outerUrl, SPMResolver.Convenience.goToDetailFromValidGoods());
                           ACKNavigator.openUrl(mContext, navUrl, null);
                    }else {
                        // 传给商详的参数
                        Bundle params = new Bundle();
                        params.putString("from", "buycart");
                        // Prefers the picture URL reported by the image loader's success callback
                        // in updateGoodsImage, falling back to the item's own pic field when no
                        // load has succeeded yet.
                        if(mCartGoodsComponent.getRealPicUrl() != null) {
                            params.putString("picurl", mCartGoodsComponent.getRealPicUrl());
                        }else {
                            params.putString("picurl", mItemComponent.getPic());
                        }
                        params.putString("title", mItemComponent.getTitle());
                        if(mItemComponent.getItemPay() != null) {
                            params.putString("price", mItemComponent.getItemPay().getNowTitle());
                        }else {
                            // The detail page receives an empty price string rather than a missing
                            // key when the item has no ItemPay.
                            params.putString("price", "");
                        }

                        // 跳转到商品Detail
                        navUrl = String.format(Locale.getDefault(),"%s%s.htm?spm=%s",
                                NAV_URL_DETAIL_BASE, mItemComponent.getItemId(), SPMResolver.Convenience.goToDetailFromValidGoods());
                        ACKNavigator.openUrl(mContext, navUrl, params);
                    }

                    // 埋点记录
                    UserTrackManager.postEvent(
                            UserTrackEvent
                            .Builder
                            .page(mEngine, UserTrackKey.UT_GOODS_GOTO_DETAIL)
                            .putParam(mItemComponent)
                            // 扩展参数 url地址
                            .putExtraByKeyValue("url",navUrl)
                            .build()
                    );
                }


            }

        }
    };

    /**
     * The engine must not be null: its cart source is read here and stored for relation-item
     * lookups.
     */
    public GoodsViewHolder(@NonNull Context context, AbsCartEngine<?,? extends ICartAdapterView<?>> engine, Class<? extends EditableGoodsComponent> clazz){
        super(context,engine,clazz, GoodsViewHolder.class);

        mCartFrom = engine.getCartFrom();
    }

    /**
     * Clears the old logos first, so a reused row never keeps logos from its previous item. An
     * item with no logos leaves the layout empty.
     */
    private void updateLogosLayout(ItemComponent itemComponent) {
        mLogosLayout.removeAllViews();
        if(itemComponent != null && itemComponent.getLogos() != null) {
            CartLogos.addLogosView(itemComponent.getLogos(),mLogosLayout);
        }
    }

    /**
     * Does nothing without an item or quantity. Otherwise it posts a mode-specific track (only for
     * EDIT or EDIT_ALL) and then EVENT_BIZ_SHOW_QUANTITY_DIALOG with the item, so the dialog
     * itself is shown by that event's handler.
     */
    public void showEditCountDlg() {
        if(mItemComponent == null || mItemComponent.getItemQuantity() == null){
            return;
        }
        if(mCartGoodsComponent != null) {
            EditMode mode = mCartGoodsComponent.getEditMode();
            if(mode == EditMode.EDIT) {
                UserTrackManager.postEvent(
                UserTrackEvent
                    .Builder
                    .page(mEngine,UserTrackKey.UT_GOODS_EDIT_STATUS_SHOW_NUMBER_EDIT_DIALOG)
                    .putParam(mItemComponent)
                    .build()
                );
            }else if(mode == EditMode.EDIT_ALL){
                UserTrackManager.postEvent(
                        UserTrackEvent
                                .Builder
                                .page(mEngine,UserTrackKey.UT_GOODS_EDIT_ALL_STATUS_SHOW_NUMBER_EDIT_DIALOG)
                                .putParam(mItemComponent)
                                .build()
                );
            }
        }

        mEventCenter.postEvent( CartEvent
            .Builder
            .of(EventDefs.EVENT_BIZ_SHOW_QUANTITY_DIALOG,mEngine)
            .putParam(mItemComponent)
            .build()

        );
    }

    /**
     * Runs on user toggles, because updateValidState removes this listener while it sets the
     * checkbox from model data.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton,boolean isChecked) {
        if(mItemComponent != null) {
            // Updates the icon and the model only when the new state differs from the item's
            // stored flag. The check event and the track below are posted in either case.
            if(isChecked != mItemComponent.isChecked()) {
                setIconChecked(isChecked);
                mItemComponent.setChecked(isChecked);
            }

            // The check event always carries this item first. When its parent group is marked as a
            // relation group, the related items from CartBizUtil.getRelationItems follow it, so
            // they are checked or unchecked together.
            List<Component> aChecks = new ArrayList<>();
            aChecks.add(mItemComponent);
            if (isRelationItem(mItemComponent)) {
                handleRelationItem(aChecks, mItemComponent);
            }

            mEventCenter.postEvent( CartEvent
                    .Builder
                    .of(EventDefs.EVENT_BIZ_CHECK,mEngine)
                    .putParam(aChecks)
                    .build());

            if (isChecked) {
                UserTrackManager.postEvent(
                UserTrackEvent
                    .Builder
                    .page(mEngine,UserTrackKey.UT_GOODS_CHECKBOX_CHECKED)
                    .putParam(mItemComponent)
                    .build());
            }else {
                UserTrackManager.postEvent(
                        UserTrackEvent
                            .Builder
                            .page(mEngine,UserTrackKey.UT_GOODS_CHECKBOX_UNCHECK)
                            .putParam(mItemComponent)
                            .build());
            }
        }
    }

    /**
     * True only when the direct parent is a GroupComponent whose relation flag is set; any other
     * parent type returns false.
     */
    private boolean isRelationItem(ItemComponent item) {
        Component p = item.getParent();

        return p instanceof GroupComponent && ((GroupComponent)p).getIsRelationItem();
    }

    /**
     * A null result from getRelationItems adds nothing, leaving the list with just the tapped
     * item.
     */
    private void handleRelationItem(List<Component> aChecks, ItemComponent item) {
        List<ItemComponent> relationItems = CartBizUtil.getRelationItems(mCartFrom, item);
        if (relationItems != null) {
            aChecks.addAll(relationItems);
        }
    }

    /**
     * Chooses the minus and plus icons from the model quantity, not from the button text. Each
     * button has one drawable when a step is possible and another when it is not.
     */
    private void updateGoodsNumButtonColor() {
        if(mItemComponent == null || mItemComponent.getItemQuantity() == null) { //nothing to show
            return;
        }
        // Example: quantity 2, step 1, max 5 gives a41 on minus (2 > 1) and a43 on plus (2 + 1 <=
        // 5). Quantity 5 with the same limits gives a44 on plus.
        int step = mMultiple == 0 ? 1 : mMultiple;
        int quaNum = mItemComponent.getItemQuantity().getQuantity();
        //decrease
        if(quaNum > step ){
            mIvNumDecrease.setImageResource(R.drawable.a41);
        }else {
            mIvNumDecrease.setImageResource(R.drawable.a42);
        }

        //increase
        if(quaNum + step <= mMax ){
            mIvNumIncrease.setImageResource(R.drawable.a43);
        }else {
            mIvNumIncrease.setImageResource(R.drawable.a44);
        }
    }

    /**
     * The network check comes first: offline taps only toast and change nothing. A non-editable
     * quantity shows the R.string.c3 toast, and a missing item or quantity does nothing.
     */
    public void updateDecreaseState() {
        if(!Network.available(mContext)){
            ACKWidgetFactory.showToast(mContext,mContext.getResources().getString(R.string.c9),0);
            return;
        }

        if (mItemComponent != null && mItemComponent.getItemQuantity() != null && mItemComponent.getItemQuantity().isEditable()) {
            if(mBtnEditNum != null) {
                int num = 0;
                try {
                    // The current count is parsed from the button text, not read from the model.
                    // Empty text counts as 0, and non-numeric text lands in the catch.
                    String strNum = mBtnEditNum.getText().toString();
                    if (!TextUtils.isEmpty(strNum)) {
                        num = Integer.parseInt(strNum);
                    }
                    num -= mMultiple;

                    // If the decremented value is still above max, it is snapped to the largest
                    // multiple of the step not above max. For example, text "10", step 3 and max 7
                    // give 7, snapped to 7 / 3 * 3 = 6. With step 0 it becomes max itself.
                    if (num > mMax) {
                        //是小数，向下取整，整数不变
                        num = mMultiple == 0 ? mMax : mMax / mMultiple * mMultiple;
                    }
                    // Example: text "4", step 2, min 1 gives 2, which is written to the button and
                    // to the item. Text "1" gives -1, below min, so only the R.string.c6 toast is
                    // shown.
                    if (num >= mMin) {
                        mBtnEditNum.setText(String.format(Locale.getDefault(), "%d", num));
                        mItemComponent.setQuantity(num);
                        updateGoodsNumButtonColor();
                    }else {
                        ACKWidgetFactory.showToast(mContext,mContext.getResources().getString(R.string.c6),0);
                    }

                } catch (NumberFormatException e) {
                    // A parse failure is only logged; the count stays as it was.
                    ACKLogger.e(TAG, e.toString());
                }


                // These tracks run after the try block, so they are posted whether the count
                // changed, was rejected or failed to parse, as long as a component is bound.
                if (mCartGoodsComponent != null) {
                    EditMode mode = mCartGoodsComponent.getEditMode();
                    if (mode == EditMode.EDIT) {
                        UserTrackManager.postEvent(
                                UserTrackEvent
                                        .Builder
                                        .pageCommon(mEngine, UserTrackKey.UT_SINGLE_GOODS_EDIT_STATUS_DEC_NUMBER_BUTTON_CLICK)
                                        .putParam(mItemComponent)
                                        .build()
                        );
                    } else if (mode == EditMode.EDIT_ALL) {
                        UserTrackManager.postEvent(
                                UserTrackEvent
                                        .Builder
                                        .page(mEngine, UserTrackKey.UT_GOODS_EDIT_ALL_STATUS_DEC_NUMBER_BUTTON_CLICK)
                                        .putParam(mItemComponent)
                                        .build()
                        );
                    }
                    UserTrackManager.postEvent(
                            UserTrackEvent
                                    .Builder
                                    .pageCommon(mEngine, UserTrackKey.UT_GOODS_DEC_NUMBER_BUTTON_CLICK)
                                    .putParam(mItemComponent)
                                    .build()
                    );
                }
            }

        }else if(mItemComponent!=null && mItemComponent.getItemQuantity()!=null && !mItemComponent.getItemQuantity().isEditable()){
            ACKWidgetFactory.showToast(mContext,mContext.getResources().getString(R.string.c3),0);
        }
    }

    /**
     * Same guards and tracking pattern as updateDecreaseState, but with no clamp: the incremented
     * value is accepted only if it stays within max.
     */
    public void updateIncreaseState() {
        if(!Network.available(mContext)){
            ACKWidgetFactory.showToast(mContext,mContext.getResources().getString(R.string.c9),0);
            return;
        }
        if (mItemComponent != null && mItemComponent.getItemQuantity() != null  && mItemComponent.getItemQuantity().isEditable()) {

            if(mBtnEditNum != null) {
                int num = 0;
                try {
                    String strNum = mBtnEditNum.getText().toString();
                    if (!TextUtils.isEmpty(strNum)) {
                        num = Integer.parseInt(strNum);
                    }
                    num += mMultiple;

                    // Example: text "3", step 1, max 3 gives 4 > 3, so the R.string.c1 toast is
                    // shown and the count stays 3. Text "2" gives 3, which is written to the
                    // button and to the item.
                    if (num <= mMax) {
                        mBtnEditNum.setText(String.format(Locale.getDefault(),"%d", num));
                        mItemComponent.setQuantity(num);
                        updateGoodsNumButtonColor();
                    }else {
                        ACKWidgetFactory.showToast(mContext,mContext.getResources().getString(R.string.c1),0);
                    }

                } catch (NumberFormatException e) {
                    ACKLogger.e(TAG, e.toString());
                }

                if (mCartGoodsComponent != null) {
                    EditMode mode = mCartGoodsComponent.getEditMode();
                    if (mode == EditMode.EDIT) {
                        UserTrackManager.postEvent(
                                UserTrackEvent
                                        .Builder
                                        .pageCommon(mEngine, UserTrackKey.UT_SINGLE_GOODS_EDIT_STATUS_ADD_NUMBER_BUTTON_CLICK)
                                        .putParam(mItemComponent)
                                        .build()
                        );
                    } else if (mode == EditMode.EDIT_ALL) {
                        UserTrackManager.postEvent(
                                UserTrackEvent
                                        .Builder
                                        .page(mEngine, UserTrackKey.UT_GOODS_EDIT_ALL_STATUS_ADD_NUMBER_BUTTON_CLICK)
                                        .putParam(mItemComponent)
                                        .build()
                        );
                    }
                    UserTrackManager.postEvent(
                            UserTrackEvent
                                    .Builder
                                    .pageCommon(mEngine, UserTrackKey.UT_GOODS_ADD_NUMBER_BUTTON_CLICK)
                                    .putParam(mItemComponent)
                                    .build()
                    );
                }
            }

        }else if(mItemComponent!=null && mItemComponent.getItemQuantity()!=null && !mItemComponent.getItemQuantity().isEditable()){
            ACKWidgetFactory.showToast(mContext,mContext.getResources().getString(R.string.c3),0);
        }
    }


    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
        // attachToRoot is false, so the inflated view is returned unattached.
        return mLayoutInflater.inflate(R.layout.ak, parent, false);
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        // A long click on any part of the row that does not consume it reaches onLongClick.
        mRootView.setOnLongClickListener(this);

        mTvGoodsWeight = (TextView) mRootView.findViewById(R.id.textview_weight);
        mViewBottomLine = mRootView.findViewById(R.id.c8c);
        mIvGoodsIcon = (ImageView) mRootView.findViewById(R.id.imageview_goods_icon);
        mLayoutSelector = mRootView.findViewById(R.id.a_z);
        mTvItemAct = (TextView)mRootView.findViewById(R.id.ain);
        mViewParent = mRootView.findViewById(R.id.q9);
        mCheckbox = (CheckBox)mRootView.findViewById(R.id.q8);
        // Registered here so user toggles reach onCheckedChanged. updateValidState detaches and
        // reattaches it around programmatic changes.
        mCheckbox.setOnCheckedChangeListener(this);
        mIconCheckbox = (IconFontTextView) mRootView.findViewById(R.id.afg);
        mIconCheckboxBg = (IconFontTextView) mRootView.findViewById(R.id.afh);
        mViewNormal = mRootView.findViewById(R.id.layout_normal_detail);
        mViewGoodsPrice = mRootView.findViewById(R.id.layout_goods_price);
        mTvGoodsTitle = (TextView) mRootView.findViewById(R.id.textview_goods_title);
        mLogosLayout = (LinearLayout)mRootView.findViewById(R.id.aok);
        mTvGoodsRealPrice = (TextView) mRootView.findViewById(R.id.textview_real_price);

        mTvGoodsRealPriceAppend = (TextView) mRootView.findViewById(R.id.textview_real_price_append);

        mLayoutGoodsTag = (ViewGroup) mRootView.findViewById(R.id.layout_goods_tag);
        mIvNumDecrease = (ImageView) mRootView.findViewById(R.id.imagebutton_num_decrease);
        mIvNumDecrease.setOnClickListener(mOnClickListener);
        mIvNumIncrease = (ImageView) mRootView.findViewById(R.id.imagebutton_num_increase);
        mIvNumIncrease.setOnClickListener(mOnClickListener);

        // The count button gets its click listener later in updateGoodsQuantity, and only when the
        // step is 1 and the quantity is editable.
        mBtnEditNum = (Button) mRootView.findViewById(R.id.mm);
        // The SKU row's listener is likewise decided per bind in updateSku, based on SKU status
        // and pre-sell.
        mLayoutSku = mRootView.findViewById(R.id.layout_edit_sku);
        mSkuEditFlagView = (ImageView)mRootView.findViewById(R.id.imagebutton_edit_sku);
        mTvGoodsSku = (TextView) mRootView.findViewById(R.id.textview_goods_sku);


        mTvGoodsCount = (TextView) mRootView.findViewById(R.id.aa4);
        mEditNumLayout = mRootView.findViewById(R.id.layout_edit_num_region);


        // Root taps go to the shared listener's layout_root branch, which opens the detail page
        // outside edit mode.
        mRootView.setOnClickListener(mOnClickListener);
        // Taps on the quantity region also go to the shared listener.
        mEditNumLayout.setOnClickListener(mOnClickListener);

        mBillboardLayout = (FrameLayout) mRootView.findViewById(R.id.kd);
    }


    /**
     * Applies named styles to the checkbox icon, title, SKU and weight. updateSku and
     * setIconChecked may later re-render some of these views with other style names.
     */
    @Override
    public void onApplyStyle() {
        StyleRender.renderSingleView(mIconCheckbox,"cart_item_cbx");
        StyleRender.renderSingleView(mTvGoodsTitle, "cart_item_title");
        StyleRender.renderSingleView(mTvGoodsSku, "cart_item_sku_normal");
        StyleRender.renderSingleView(mTvGoodsWeight ,"cart_item_weight");
    }


    /**
     * The order matters: mItemComponent is set before every update step, and updateSelectorBg
     * installs the state-list background before updateValidState sets mLayoutSelector's selected
     * state from the item's check flag.
     */
    @Override
    public void onBind(EditableGoodsComponent component) {
        mCartGoodsComponent = component;

        // A null component hides the row and leaves every other view as it was.
        if(mCartGoodsComponent == null) {
            mRootView.setVisibility(View.GONE);
            return;
        }
        mRootView.setVisibility(View.VISIBLE);

        mItemComponent = mCartGoodsComponent.getItemComponent();
        // Without an item, only mViewParent is made invisible, so the row keeps its space while
        // showing no content.
        if(mItemComponent == null) {
            mViewParent.setVisibility(View.INVISIBLE);
            return;
        }
        mViewParent.setVisibility(View.VISIBLE);

        // 设置标题
        ViewFiller.fillTextWhenNotGone(mTvGoodsTitle, mItemComponent.getTitle());
        //设置透传组件
        updateBillboard();
        // Corner tags are refreshed before the main image. Both start asynchronous loads whose
        // callbacks may finish after later bind steps.
        updateBizIcon();

        //设置图片
        updateGoodsImage();

        updateSelectorBg();

        // 设置勾选及失效状态
        updateValidState();

        // 设置图标 角标
        updateLogosLayout(mItemComponent);

        // 设置价格
        updateItemPay();

        // 设置数量
        updateGoodsQuantity();

        //选择sku
        updateSku();

        // 设置重量
        String weight = "";
        // The weight title is ignored when the engine reports comesFromTSM(), so those rows never
        // show weight.
        if (mItemComponent.getWeight() != null && !mEngine.comesFromTSM()) {
            weight = mItemComponent.getWeight().getTitle();
        }
        //预售商品不显示重量
        if( mItemComponent.isPreSell()){
            // Pre-sell hides the weight even when a weight title exists; otherwise an empty title
            // also hides it.
            mTvGoodsWeight.setVisibility(View.GONE);
        }else if(!TextUtils.isEmpty(weight)) {
            mTvGoodsWeight.setVisibility(View.VISIBLE);
            mTvGoodsWeight.setText(weight);
        } else {
            mTvGoodsWeight.setVisibility(View.GONE);
        }

        // 底部View
        mViewBottomLine.setVisibility(View.GONE);

        // Item背景
        updateItemBg();

        //埋点上报 跨店商品曝光
        exposeEventTrack();
    }

    /**
     * When a top list exists, a new billboard widget is created on every bind and replaces the
     * layout's children. If the widget has no real view, the layout is hidden.
     */
    private void updateBillboard() {
        if(mItemComponent.getTopList() != null){
            IACKBillboardView view = ACKWidgetFactory.newBillboardView(mContext);
            View realView = view.getRealView();
            if(realView !=null) {
                mBillboardLayout.removeAllViews();
                mBillboardLayout.addView(realView);
                mBillboardLayout.setVisibility(View.VISIBLE);
                view.show(mItemComponent.getTopList());
            }else {
                mBillboardLayout.setVisibility(View.GONE);
            }
        }else {
            mBillboardLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Posts a UC_CROSS_SHOP_ITEM_EXPOSURE track on every bind, with the item and shop ids. The
     * "Source" key is added only when a CrossShopManager service exists and reports support.
     */
    private void exposeEventTrack() {
        Map<String, String> exposeParams = new HashMap<>();
        String itemId = mItemComponent.getItemId();
        String shopId = mItemComponent.getShopId();

        exposeParams.put("Itemid", itemId);
        exposeParams.put("Shopid", shopId);

        CrossShopManager crossShopManager = mEngine.getService(CrossShopManager.class);
        if (crossShopManager != null && crossShopManager.support()) {
            Context context = mEngine.getContext();
            Map<String, String> recommendAlgoMap = crossShopManager.parseSourceMeta(mEngine.getContext());
            // When the parsed source map lacks "promotionBusinessId", the Source value sent is a
            // single space rather than an empty string.
            String businessId = " ";
            if (recommendAlgoMap != null && recommendAlgoMap.get("promotionBusinessId") != null) {
                businessId = recommendAlgoMap.get("promotionBusinessId");
            }
            exposeParams.put("Source", businessId);
        }

        UserTrackEvent finalEvent = UserTrackEvent
                .Builder
                .page(mEngine, UserTrackKey.UC_CROSS_SHOP_ITEM_EXPOSURE)
                .putExtraByMap(exposeParams)
                .build();

        UserTrackManager.postEvent(finalEvent);
    }

    /**
     * Builds a background that shows the item's checked color only while mLayoutSelector is
     * selected, and is transparent otherwise.
     */
    private void updateSelectorBg() {
        if(mItemComponent != null ) {
            String backgroundColor = mItemComponent.getCheckedBackgroundColor();
            if (!SafeString.isAllBlank(backgroundColor)) {
                // Takes the first run of eight hex digits, with or without "#". For example
                // "ffe5f0ff" becomes "#ffe5f0ff". A six-digit value does not match, so the current
                // background is left in place.
                Pattern pattern = Pattern.compile("#?[0-9a-fA-F]{8}");
                Matcher matcher = pattern.matcher(backgroundColor);
                if (matcher.find()) {
                    String result = matcher.group(0);
                    if(!result.startsWith("#")) {
                        result= "#"+ result;
                    }
                    try {
                        StateListDrawable selectDrawable=new StateListDrawable();
                        Drawable checkedDrawable = null;
                        // Rows whose corner type is BOTTOM get a drawable with rounded bottom
                        // corners sized for the cart source; other rows get a plain color fill.
                        if (mCartGoodsComponent.getCornerType() == Component.CornerType.BOTTOM) {
                            checkedDrawable = HolderCornerUtils.getCornerBgDrawable(mContext, Color.parseColor(result), Component.CornerType.BOTTOM, HolderCornerUtils.getCornerSize(getEngine().getCartFrom()));
                        }else {
                            checkedDrawable = new ColorDrawable(Color.parseColor(result));
                        }

                        selectDrawable.addState(new int[]{android.R.attr.state_selected},checkedDrawable);
                        selectDrawable.addState(new int[]{},mContext.getResources().getDrawable(android.R.color.transparent));
                        // Any exception while building or parsing is swallowed here, leaving the
                        // previous background.
                        mLayoutSelector.setBackgroundDrawable(selectDrawable);
                    }catch (Exception e){
                    }
                }
            }
        }else {
            // Runs when no item is bound: the row falls back to the R.drawable.ap resource.
            mLayoutSelector.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ap));
        }
    }

    /**
     * 解析颜色值为int，解析失败返回默认值
     */
    public int parseColor(String color, int defaultValue) {
        // Adds a leading "#", lower-cases the value, and keeps only hex characters from the first
        // eight characters after "#". The result is parsed only if 6 or 8 digits remain.
        if (color != null && color.length() > 0) {
            if (!color.startsWith("#")) {
                color = "#" + color;
            }
            color = color.toLowerCase(Locale.SIMPLIFIED_CHINESE);
            StringBuilder sb = new StringBuilder("#");
            // Examples: "FF0000" gives "#ff0000" (7 characters, parsed). "#zz0000" drops the z's
            // to "#0000" and returns the default. A ten-digit input keeps only its first eight
            // digits.
            for (int i = 1; i < 9; i++) {
                if (i < color.length()) {
                    final char charat = color.charAt(i);
                    if ((charat >= '0' && charat <= '9') || (charat >= 'a' && charat <= 'f')) {
                        sb.append(charat);
                    }
                }
            }
            color = sb.toString();
            if (color.length() == 7 || color.length() == 9) {
                return Color.parseColor(color);
            }
        }
        return defaultValue;
    }

    /**
     * 根据Component内容设置背景色
     */
    private void updateItemBg() {
        // A custom background applies only to items whose group has a group promotion, or when the
        // cart source is a cross-cart source. Every other row is painted plain opaque white.
        GroupComponent itemParent = ComponentBizUtil.getItemComponentsGroupComponent(mItemComponent);
        boolean isPromotion = mEngine != null && mEngine.getCartFrom() != null && mEngine.getCartFrom().isCrossCartFrom();
        if (itemParent != null && (isPromotion || itemParent.getGroupPromotion() != null)) {
            try {
                String backgroundColor = itemParent.getBackgroundColor();
                // Blank values are left untouched and then fail inside parseColor, which returns
                // the sentinel 1.
                if (!SafeString.isAllBlank(backgroundColor) && !backgroundColor.startsWith("#")) {
                    backgroundColor = "#" + backgroundColor;
                }
                // 解析失败时返回1
                int color = parseColor(backgroundColor, 1);
                // On a parse failure (sentinel 1), promotion groups take a fixed light fallback
                // color first. Otherwise cross-cart rows take white.
                if (color == 1 && itemParent.getGroupPromotion() != null) {
                    //  默认浅色底
                    color = 0xfffef7ea;
                } else if (color == 1 && isPromotion) {
                    //  默认白色
                    color = 0xffffffff;
                }
                // BOTTOM corner rows are painted through HolderCornerUtils so the rounded shape is
                // kept. Others get a flat color that replaces any earlier background.
                if (mCartGoodsComponent.getCornerType() == Component.CornerType.BOTTOM) {
                    HolderCornerUtils.setCorner(mRootView, color, Component.CornerType.BOTTOM, HolderCornerUtils.getCornerSize(mEngine.getCartFrom()));
                }else {
                    mRootView.setBackgroundColor(color);
                }
            } catch (Exception e) {
                ACKLogger.e(TAG, e.toString());
            }
        } else {
            if (mCartGoodsComponent.getCornerType() == Component.CornerType.BOTTOM) {
                HolderCornerUtils.setCorner(mRootView, 0xffffffff, Component.CornerType.BOTTOM, HolderCornerUtils.getCornerSize(mEngine.getCartFrom()));
            }else {
                mRootView.setBackgroundColor(0xffffffff);
            }
        }
    }


    /**
     * Decides SKU text style, visibility, clickability and text color from the SKU status and
     * title. Each of these is reset on every bind, because rows are reused.
     */
    private void updateSku() {
        Sku sku = mItemComponent.getSku();
        String skuStatus = null;
        if(sku != null) {
            skuStatus = sku.getSkuStatus();
            if(NEED_SELECT_SKU.equals(skuStatus)){
                 StyleRender.renderSingleView(mTvGoodsSku,"cart_item_sku_need_select");
            }else{
                StyleRender.renderSingleView(mTvGoodsSku, "cart_item_sku_normal");
            }
            String skuTitle = sku.getTitle();
            ViewFiller.fillTextWhenNotGone(mTvGoodsSku,skuTitle);
        }else{
            //sku为空，不显示布局
            mLayoutSku.setVisibility(View.INVISIBLE);
            // With no SKU the row ends up GONE, not INVISIBLE, because the check below requires a
            // non-null SKU and falls into its final branch.
            ViewFiller.fillTextWhenNotGone(mTvGoodsSku,"");
        }

        // A SKU row is shown only for a non-null SKU with a non-empty title whose status is not
        // NO_SKU. An unrecognized status with a title also hides it.
        if (!NO_SKU.equals(skuStatus) && sku != null && !TextUtils.isEmpty(sku.getTitle())) {
            if(CAN_CHANGE_SKU.equals(skuStatus) || NEED_SELECT_SKU.equals(skuStatus)) {
                mLayoutSku.setVisibility(View.VISIBLE);
                mLayoutSku.setBackgroundResource(R.drawable.b9);
                // Pre-sell items show the changeable SKU without the edit flag and without a click
                // listener, so the SKU cannot be switched from this row.
                if(mItemComponent.isPreSell()) {
                    //预售商品不能切换sku
                    mSkuEditFlagView.setVisibility(View.GONE);
                    mLayoutSku.setOnClickListener(null);
                }else{
                    mSkuEditFlagView.setVisibility(View.VISIBLE);
                    mLayoutSku.setOnClickListener(mOnClickListener);
                }
            }else if(CAN_NOT_CHANGE_SKU.equals(skuStatus)){
                mSkuEditFlagView.setVisibility(View.GONE);
                mLayoutSku.setVisibility(View.VISIBLE);
                // A locked SKU is shown as plain text: no background, no edit flag and no
                // listener. The locked-SKU toast in onClick is not reached from this row.
                mLayoutSku.setBackground(null);
                mLayoutSku.setOnClickListener(null);
            }else{
                mLayoutSku.setVisibility(View.GONE);
            }
        }else{
            mLayoutSku.setVisibility(View.GONE);
            mLayoutSku.setOnClickListener(null);
        }

        // Text color depends only on the status, so it is set even when the row is hidden.
        if(NEED_SELECT_SKU.equals(skuStatus)){
            mTvGoodsSku.setTextColor(mContext.getResources().getColor(R.color.eu));
        }else{
            mTvGoodsSku.setTextColor(mContext.getResources().getColor(R.color.ev));
        }
    }

    /**
     * 获取价格中货币符号的位置，找不到符号返回-1
     *
     * @param priceTitle     价格文案
     * @param currencySymbol 货币符号
     */
    private static int getCurrencySymbolIndex(@Nullable String priceTitle, @Nullable String currencySymbol) {
        // Returns the first occurrence of the symbol. For example "¥199" with "¥" gives 0; an
        // empty price or symbol gives -1.
        if (TextUtils.isEmpty(priceTitle) || TextUtils.isEmpty(currencySymbol)) return -1;

        return priceTitle.indexOf(currencySymbol);
    }

    /**
     * 设置预售商品的价格格式
     *
     * @param payTextView    价格展示的TextView
     * @param priceTitle     价格文案
     * @param currencySymbol 货币符号
     */
    private void setPreSellGoodsRealPrice(TextView payTextView, String priceTitle, String currencySymbol) {
        // A missing view is ignored, and an empty price clears the text.
        if (payTextView == null) return;

        if (TextUtils.isEmpty(priceTitle)) {
            payTextView.setText("");
            return;
        }

        // Only the currency symbol span is resized to 9dp; the rest of the price keeps the view's
        // own text size. If the symbol is not found, the price is shown unstyled.
        SpannableString spannableString = new SpannableString(priceTitle);
        int currencyIndex = getCurrencySymbolIndex(priceTitle, currencySymbol);

        if (currencyIndex < 0) {
            payTextView.setText(priceTitle);
        } else {
            // 售价字体为普通字体，只修改货币符号的字体大小
            spannableString.setSpan(new AbsoluteSizeSpan(9, true), currencyIndex, currencyIndex + currencySymbol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            payTextView.setText(spannableString);
        }
    }

    /**
     * With no ItemPay at all, both price views keep whatever the previous binding left in them.
     */
    private void updateItemPay() {
        if(mItemComponent.getItemPay() != null) {
            String nowPrice = mItemComponent.getItemPay().getNowTitle();
            String currencySymbol = mItemComponent.getItemPay().getCurrencySymbol();

            if(!TextUtils.isEmpty(nowPrice)) {
                mTvGoodsRealPrice.setVisibility(View.VISIBLE);

                // Pre-sell items use local formatting, the "common_next" style and the visible
                // append text after the price. Others use Price.renderRealPrice and hide the
                // append view.
                if (mItemComponent.isPreSell()) {
                    setPreSellGoodsRealPrice(mTvGoodsRealPrice, nowPrice, currencySymbol);
                    StyleRender.renderSingleView(mTvGoodsRealPrice, "common_next");
                    mTvGoodsRealPriceAppend.setVisibility(View.VISIBLE);
                    String nowTitleAppend = mItemComponent.getItemPay().getNowTitleAppend();
                    mTvGoodsRealPriceAppend.setText(nowTitleAppend);
                } else {
                    Price.renderRealPrice(mTvGoodsRealPrice, nowPrice, currencySymbol);
                    mTvGoodsRealPriceAppend.setVisibility(View.GONE);
                }

            }else {
                mTvGoodsRealPrice.setVisibility(View.GONE);
                mTvGoodsRealPriceAppend.setVisibility(View.GONE);
            }

        }
    }

    /**
     * With no ItemQuantity, this returns before touching the count views or the mMax, mMin and
     * mMultiple fields.
     */
    @SuppressLint("SetTextI18n")
    private void updateGoodsQuantity() {
        if(mItemComponent.getItemQuantity() == null) {
            return;
        }
        ItemQuantity quantity = mItemComponent.getItemQuantity();



        // Pre-sell items only show a read-only count prefixed by "x"; the limits are not updated
        // for them.
        if(mItemComponent.isPreSell()) {
            mEditNumLayout.setVisibility(View.GONE);
            mTvGoodsCount.setVisibility(View.VISIBLE);
            //数量的前缀是‘x’
            mTvGoodsCount.setText("x" + quantity.getQuantity());
        }else{
            mEditNumLayout.setVisibility(View.VISIBLE);
            mTvGoodsCount.setVisibility(View.GONE);
            // The button text written here is what the plus and minus handlers later parse as the
            // current count.
            mBtnEditNum.setText("" + quantity.getQuantity());
            mMax = (int) quantity.getMax();
            mMin = quantity.getMin();
            mMultiple = quantity.getMultiple();
            // 仅步长为1且可编辑时才能点击编辑数量
            if(mMultiple == 1 && mItemComponent.getItemQuantity().isEditable()){
                // A step of 1 on an editable quantity makes the count button open the quantity
                // dialog through the shared listener; any other case removes the listener left by
                // an earlier binding.
                mBtnEditNum.setOnClickListener(mOnClickListener);
            }else {
                mBtnEditNum.setOnClickListener(null);
            }


            // Runs after the limits are copied, so the icons reflect this item's max and step.
            updateGoodsNumButtonColor();
        }

    }

    private void updateGoodsImage() {
        // Reset before loading so a reused row does not report the previous item's picture until
        // this load succeeds.
        mRealPicUrl = null;
        // 清除复用时遗留的旧图片
        mIvGoodsIcon.setImageDrawable(null);

        String picUrl = mItemComponent.getPic();
        // The item's picture is passed through Image.getOriPicLinker before loading; an empty
        // result skips the load and leaves the image cleared.
        picUrl = Image.getOriPicLinker(picUrl);

        if (!TextUtils.isEmpty(picUrl)) {
            int rounded = ViewMetrics.dp2px(mContext, GOODS_CORNER_SIZE);
            final ACKImageOption options = new ACKImageOption.ImageOptionBuilder()
                    .setBizId(97)
                    .setCornerSize(rounded)
                    .build();
            // On success the loaded URL is stored both here and on the component. The root click
            // branch reads it back as "picurl" for the detail page. Failures are ignored.
            ACKImageLoader.loadImage(picUrl, mIvGoodsIcon, options, new IACKImageLoadListener() {
                @Override
                public void onSuccess(ACKImageLoadEvent event) {
                    mRealPicUrl = event.url;
                    if (mCartGoodsComponent != null) {
                        mCartGoodsComponent.setRealPicUrl(mRealPicUrl);
                    }
                }

                @Override
                public void onFailure(ACKImageLoadEvent event) {
                }
            });
        }

    }

    /**
     * Shows up to three tag images from the item's ITEM_REGION icon list in mLayoutGoodsTag,
     * reusing existing child views. The container is hidden when the list is missing or empty, or
     * when its first icon has no picture.
     */
    private void updateBizIcon() {
        if (mItemComponent.getBizIcon() == null
                || mItemComponent.getBizIcon().get(BizIconType.ITEM_REGION.getCode()) == null
                || mItemComponent.getBizIcon().get(BizIconType.ITEM_REGION.getCode()).isEmpty()) {
            mLayoutGoodsTag.setVisibility(View.GONE);
            return;
        }
        final List<Icon> itemBizIcons = mItemComponent.getBizIcon().get(BizIconType.ITEM_REGION.getCode());
        if (TextUtils.isEmpty(itemBizIcons.get(0).getPic())) {
            mLayoutGoodsTag.setVisibility(View.GONE);
            return;
        }

        mLayoutGoodsTag.setVisibility(View.VISIBLE);


        // Fixed-height loading with the engine's biz code; one options object is shared by all tag
        // loads of this bind.
        final ACKImageOption.ImageOptionBuilder builder = new ACKImageOption.ImageOptionBuilder();
        builder.setIsFixHeight(true);
        builder.setBizId(mEngine.getBizCode());
        final ACKImageOption options = new ACKImageOption(builder);

        // For example, five icons load only the first three. Extra children from a previous bind
        // with more tags are removed from the end before the loop.
        int loadCount = itemBizIcons.size();
        int dp10 = ViewMetrics.dp2px(mContext,10);
        int dp3 = ViewMetrics.dp2px(mContext,3);
        // 最多展示3个
        if (loadCount >= 3) {
            loadCount = 3;
        }
        // 针对onBind中，要求展示的个数小于当前的，删除部分现有view
        int childCount = mLayoutGoodsTag.getChildCount();
        if (loadCount < childCount) {
            // 删除上一次绑定多余的
            while (mLayoutGoodsTag.getChildCount() > loadCount) {
                mLayoutGoodsTag.removeViewAt(mLayoutGoodsTag.getChildCount() - 1);
            }
        }
        for (int i = 0; i < loadCount; i++) {
            AliImageView ivGoodsTag;
            // 图片icon不够，重新创建
            if (i < childCount) {
                // Existing children are cast to AliImageView, so this container must hold only
                // views created by this method.
                ivGoodsTag = (AliImageView) mLayoutGoodsTag.getChildAt(i);
            } else {
                // New tags are created 10dp high with wrapped width and a 3dp left margin for
                // every tag but the first. The margin uses LinearLayout params, which the cast in
                // the load callback depends on.
                ivGoodsTag = new AliImageView(mContext);
                ViewGroup.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp10);
                if (i != 0) {
                    ((LinearLayout.LayoutParams) p).setMargins(dp3, 0, 0, 0);
                }
                ivGoodsTag.setLayoutParams(p);
                ivGoodsTag.setScaleType(ImageView.ScaleType.FIT_XY);
                mLayoutGoodsTag.addView(ivGoodsTag);
            }

            // Hidden and cleared until its own load succeeds, so a reused view never shows the
            // previous item's tag.
            ivGoodsTag.setVisibility(View.INVISIBLE);
            ivGoodsTag.setImageDrawable(null);
            // Final copies so each callback resizes and shows its own view.
            final int idx = i;
            final AliImageView ref = ivGoodsTag;
            ACKImageLoader.loadImage(Image.getOriPicLinker(itemBizIcons.get(idx).getPic()), ivGoodsTag, options, new IACKImageLoadListener() {
                @Override
                public void onSuccess(ACKImageLoadEvent event) {
                    ref.setVisibility(View.VISIBLE);
                    Drawable drawable = event.drawable;
                    if (drawable != null) {
                        // Width is set from the image's aspect ratio at the view's current height.
                        // For example, a 60x20 drawable in a 30px-high view gives scale 0.333 and
                        // width 90. A zero intrinsic width leaves the layout width unchanged.
                        if (drawable.getIntrinsicWidth() != 0) {
                            float scale = ((float) drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth());
                            if (scale > 0) {
                                int width = (int) (ref.getHeight() / scale);
                                if (ref.getWidth() != width) {
                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ref.getLayoutParams();
                                    params.width = width;
                                    ref.setLayoutParams(params);
                                }
                            }
                        }
                    }
                    // After each successful load, tags that no longer fit the container width are
                    // hidden.
                    invisiableLastIconIfNeed();
                }

                @Override
                public void onFailure(ACKImageLoadEvent event) {
                }
            });
        }

    }

    /**
     * Walks the tags left to right, summing the widths of those that fit. A tag that would push
     * the sum past the container width is set GONE and not added, so a later narrower tag can
     * still fit.
     */
    public void invisiableLastIconIfNeed() {

        if (null == mLayoutGoodsTag) {
            return;
        }

        int allWidth = mLayoutGoodsTag.getWidth();
        int childCount = mLayoutGoodsTag.getChildCount();

        int width = 0;
        boolean isInvisible;
        for (int index = 0; index < childCount; index++) {
            View view = mLayoutGoodsTag.getChildAt(index);
            if (null != view) {
                // Example: container 100px with tags of 40, 40 and 30px sums 40 and 80, then 80 +
                // 30 > 100, so the third tag is hidden.
                if ((width + view.getWidth()) > allWidth) {//如果超过宽度了，则不显示
                    isInvisible = true;
                } else {//否则计算宽度
                    width += view.getWidth();
                    isInvisible = false;
                }
                if(isInvisible) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * 数据异常或者无效商品项的显示逻辑调整
     */
    private void updateValidState() {
        // Valid, pre-buy and pre-sell items get a checkbox; any other item shows the mTvItemAct
        // label instead. The background glyph view is reset to GONE first and is shown again only
        // by the blocked-state and setIconChecked paths.
        boolean isValid = CartUIBusiness.isValidOrPreBuyItemOrPreSellItem(mItemComponent);
        mIconCheckboxBg.setVisibility(View.GONE);
        if (isValid) {
            // When the item disallows its checkbox, the box is shown disabled with the model's
            // state, and the listener stays detached, so the box cannot change the model.
            if(!mItemComponent.isShowCheckBox()) {
                mCheckbox.setEnabled(false);
                mCheckbox.setVisibility(View.VISIBLE);
                mIconCheckbox.setVisibility(View.VISIBLE);
                // The listener is removed before setChecked so binding does not run
                // onCheckedChanged and post check events.
                mCheckbox.setOnCheckedChangeListener(null);
                mLayoutSelector.setSelected(mItemComponent.isChecked());
                mCheckbox.setChecked(mItemComponent.isChecked());
                setIconChecked(mItemComponent.isChecked());
            }else {
                mCheckbox.setEnabled(true);
                mCheckbox.setVisibility(View.VISIBLE);
                mIconCheckbox.setVisibility(View.VISIBLE);
                mCheckbox.setOnCheckedChangeListener(null);
                mLayoutSelector.setSelected(mItemComponent.isChecked());
                mCheckbox.setChecked(mItemComponent.isChecked());
                setIconChecked(mItemComponent.isChecked());
                // Reattached only after the model state has been applied; the content description
                // then follows the bound state (R.string.b4 when checked, b3 otherwise).
                mCheckbox.setOnCheckedChangeListener(this);
                if(mCheckbox.isChecked()) {
                    mCheckbox.setContentDescription(mContext.getString(R.string.b4));
                }else{
                    mCheckbox.setContentDescription(mContext.getString(R.string.b3));

                }
            }

            //会做预购商品屏蔽
            if( (mItemComponent.isPreBuyItem() && !CartManageUtil.isManaging())
                    || mItemComponent.isBeforePaymentForPreSell()
                    ) {
                // Pre-buy items outside cart management mode, and pre-sell items still before
                // payment, are forced unchecked and disabled. The "checked" field in the item's
                // data is also set to false, so the model agrees with the view.
                mCheckbox.setEnabled(false);
                mCheckbox.setOnCheckedChangeListener(null);
                mCheckbox.setChecked(false);
                mLayoutSelector.setSelected(false);
                mIconCheckbox.setSelected(false);
                mIconCheckbox.setAlpha(0.8f);
                mIconCheckbox.setText(Html.fromHtml("&#xe617;"));
                mIconCheckbox.setTextColor(mContext.getResources().getColor(R.color.ee));
                mIconCheckboxBg.setText(Html.fromHtml("&#xe699;"));
                mIconCheckboxBg.setVisibility(View.VISIBLE);
                mIconCheckboxBg.setTextColor(mContext.getResources().getColor(R.color.ei));
                mIconCheckboxBg.setAlpha(0.8f);
                mItemComponent.getFields().put("checked",false);
            }

            mTvItemAct.setVisibility(View.GONE);
        } else {
            // The label uses the item's own checkbox title or falls back to R.string.bt.
            String tip = TextUtils.isEmpty(mItemComponent.getTitleInCheckBox()) ?
                    mContext.getString(R.string.bt) : mItemComponent.getTitleInCheckBox();
            mTvItemAct.setText(tip);
            mTvItemAct.setVisibility(View.VISIBLE);
            String color = mItemComponent.getTitleInCheckBoxColor();
            // A given color is parsed with a fallback of 0xFF999999 and applied to a mutated copy
            // of a GradientDrawable background, so other views sharing that drawable are not
            // recolored. Other background types are left as they are.
            if (color!=null && color.length() > 0) {
                int nColor = SafeParser.parseColor(color,0xFF999999);
                Drawable bg = mTvItemAct.getBackground();
                if (bg != null && bg instanceof GradientDrawable) {
                    ((GradientDrawable)bg.mutate()).setColor(nColor);
                }
            } else {
                mTvItemAct.setBackgroundResource(R.drawable.ba);
            }

            // Invalid items are never shown as selected, and both checkbox views are hidden.
            mLayoutSelector.setSelected(false);
            mCheckbox.setVisibility(View.GONE);
            mIconCheckbox.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the icon's glyph, selected flag and style from the checked state. Items that disallow
     * the checkbox are also dimmed to 0.8 alpha and get the background glyph. Any exception is
     * printed and ignored.
     */
    private void setIconChecked(boolean checked) {
        try {
            if(checked) {
                mIconCheckbox.setSelected(true);
                mIconCheckbox.setText(Html.fromHtml("&#xe618;"));
                StyleRender.renderSingleView(mIconCheckbox,"cart_item_cbx_select");
            }else{
                mIconCheckbox.setSelected(false);
                mIconCheckbox.setText(Html.fromHtml("&#xe617;"));
                StyleRender.renderSingleView(mIconCheckbox,"cart_item_cbx");
            }

            // Full alpha only when the item allows its checkbox. Note that the background glyph
            // view is never hidden here; updateValidState resets it on each bind.
            if(mItemComponent.isShowCheckBox()) {
                mIconCheckbox.setAlpha(1);
            }else {
                mIconCheckbox.setAlpha(0.8f);
                if(!checked) {
                    mIconCheckbox.setTextColor(mContext.getResources().getColor(R.color.ee));
                }
                mIconCheckboxBg.setText(Html.fromHtml("&#xe699;"));
                mIconCheckboxBg.setVisibility(View.VISIBLE);
                mIconCheckboxBg.setTextColor(mContext.getResources().getColor(R.color.ei));
                mIconCheckboxBg.setAlpha(0.8f);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onLongClick(View v) {
        // Cross-cart sources get no long-click menu and fall through to return false.
        if(mEngine != null && !mEngine.getCartFrom().isCrossCartFrom()) {
            // comesFromTSM() rows post a direct delete request for the single item, marked as not
            // a combo. Other rows post EVENT_BIZ_ITEM_OPERATION with the whole component.
            if (mEngine.comesFromTSM()) {
                //TSM来源长按直接弹出删除
                mEventCenter.postEvent(CartEvent
                        .Builder
                        .of(EventDefs.EVENT_BIZ_DELETE, mEngine)
                        .putParam(mCartGoodsComponent.getItemComponent())
                        .putExtraByKeyValue("isCombo", false)
                        .build()
                );
                //打开删除确认提醒就上报埋点
                UserTrackManager.postEvent(
                        UserTrackEvent
                                .Builder
                                .page(mEngine,UserTrackKey.UT_DELETE_GOODS_ON_LONG_CLICK_DIALOG)
                                .putParam(mCartGoodsComponent.getItemComponent())
                                .build()
                );
            } else {
                //弹出常规的操作对话框
                mEventCenter.postEvent(CartEvent
                        .Builder
                        .of(EventDefs.EVENT_BIZ_ITEM_OPERATION, mEngine)
                        .putParam(mCartGoodsComponent)
                        .build()
                );
            }
            //长按弹出操作框时上报
            UserTrackManager.postEvent(
                    UserTrackEvent
                            .Builder
                            .page(mEngine,UserTrackKey.UT_GOODS_SHOW_LONG_CLICK_DIALOG)
                            .putParam(mItemComponent)
                            .build()
            );
            // Consumes the long click so the row's normal click does not also fire.
            return true;
        }
        // Returns false when nothing is shown, so the long click is not marked as consumed.
        return false;
    }

    /**
     * Shared factory the adapter uses to create rows bound to EditableGoodsComponent; each call
     * builds a new holder for the given context and engine.
     */
    public static final IViewHolderFactory<View, EditableGoodsComponent, GoodsViewHolder> FACTORY = new IViewHolderFactory<View, EditableGoodsComponent, GoodsViewHolder>() {

        @Override
        public GoodsViewHolder create(Context context, AbsCartEngine<?,? extends ICartAdapterView<?>> engine) {
            return new GoodsViewHolder(context, engine,EditableGoodsComponent.class);
        }
    };
}
