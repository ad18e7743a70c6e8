/*
 * Renders one goods row of the shopping cart list and turns touches on it into cart events. The
 * cart kit calls onCreateView and onViewCreated to inflate the row and cache its child views, then
 * onBind for each EtaoGoodsComponent. onBind runs a fixed series of update helpers that all read
 * the shared mItemComponent: title, billboard, region icons, image, selection background, validity
 * and checkbox, logos, price, quantity stepper, SKU, weight and row background. Quantity limits
 * read while binding are kept in mMax, mMin and mMultiple for the stepper handlers. Clicks, check
 * changes and long presses report through mEventCenter CartEvents and UserTrackManager events, and
 * checkbox and stepper changes also write into the item model first.
 */
package com.taobao.android.trade.cart.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ixvanor.support.unwlogger.ErrorContent;
import com.ixvanor.support.unwlogger.UNWLoggerManager;
import com.taobao.android.trade.cart.component.EtaoGoodsComponent;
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

public class EtaoGoodsViewHolder extends AbsCartViewHolder<View, EtaoGoodsComponent> implements CompoundButton.OnCheckedChangeListener, View.OnLongClickListener {

    /**
     * Tag under which ACKLogger errors from this holder are logged.
     */
    private static final String TAG = "GoodsViewHolder";

    /**
     * SKU status values. The click handler compares the model's own Sku.getSkuStatus() with
     * CAN_NOT_CHANGE_SKU, and updateSku derives a local status from these values to choose how the
     * SKU row looks.
     */
    private static final String CAN_NOT_CHANGE_SKU = "CAN_NOT_CHANGE_SKU";
    private static final String CAN_CHANGE_SKU = "CAN_CHANGE_SKU";
    private static final String NO_SKU = "NO_SKU";
    private static final String NEED_SELECT_SKU = "NEED_SELECT_SKU";
    /**
     * Prefix of the product detail URL that is built when an item has no outer URL; the item id is
     * appended directly after it.
     */
    private static final String NAV_URL_DETAIL_BASE = "https://item.taobao.com/item.htm?id=";

    /**
     * Factory the cart kit uses to create rows of this holder type; every holder it makes binds
     * EtaoGoodsComponent.
     */
    public static final IViewHolderFactory FACTORY
            = new IViewHolderFactory() {

        @Override
        public EtaoGoodsViewHolder create(Context context, AbsCartEngine engine) {
            return new EtaoGoodsViewHolder(context, engine, EtaoGoodsComponent.class);
        }
    };

    /**
     * Reads the cart origin from the engine once, so engine must not be null here; mCartFrom is
     * used later to look up bundle-related items when the checkbox changes.
     */
    public EtaoGoodsViewHolder(@NonNull Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine,
            Class<? extends EtaoGoodsComponent> componentClass) {
        super(context, engine, componentClass, EtaoGoodsViewHolder.class);
        mCartFrom = engine.getCartFrom();
    }

    /**
     * Quantity limits cached by updateGoodsQuantity for items that are not pre-sell, and read by
     * the +/- handlers and updateGoodsNumButtonColor; until a bind sets them, max 1, min 0 and
     * step 1 apply.
     */
    private int mMax = 1;
    private int mMin = 0;
    private int mMultiple = 1;

    /**
     * Corner radius of the goods image in dp, converted to pixels before each load.
     */
    private static final int GOODS_CORNER_SIZE = 3;

    private CartFrom mCartFrom;
    /**
     * checkbox
     */
    protected CheckBox mCheckbox;

    protected IconFontTextView mIconCheckbox;

    /**
     * 背景
     */
    protected IconFontTextView mIconCheckboxBg;

    protected View mLayoutSku;
    protected ImageView mSkuEditFlagView;

    protected TextView mTvGoodsTitle;
    protected LinearLayout mLogosLayout;
    protected TextView mTvGoodsCount;
    protected TextView mTvGoodsRealPrice;
    protected TextView mTvGoodsRealPriceAppend;
    protected TextView mTvItemAct;
    protected ViewGroup mLayoutGoodsTag;
    protected ImageView mIvGoodsIcon;
    protected TextView mTvGoodsSku;
    protected View mEditNumLayout;
    protected Button mBtnEditNum;
    protected ImageView mIvNumDecrease;
    protected ImageView mIvNumIncrease;
    protected View mViewNormal;
    protected View mViewParent;
    protected View mViewBottomLine;
    protected View mLayoutSelector;
    protected TextView mTvGoodsWeight;
    protected View mViewGoodsPrice;

    protected FrameLayout mBillboardLayout;

    /**
     * 当前页面的组件
     */
    protected EditableGoodsComponent mCartGoodsComponent;

    /**
     * 商品的Item
     */
    protected ItemComponent mItemComponent;


    /**
     * attachToRoot is false, so the parent supplies layout params but attaching the returned view
     * is left to the caller.
     */
    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
        return mLayoutInflater.inflate(R.layout.etao_cart_item, parent, false);
    }


    /**
     * Looks up and caches every child view once per inflated row, so onBind can reuse them each
     * time the row is bound. The checkbox listener attached here is removed and reattached in
     * updateValidState while the checked state is restored, and the edit-number button gets its
     * listener only during binding.
     */
    @Override
    public void onViewCreated(@NonNull View view) {
        mRootView.setOnLongClickListener(this);
        mTvGoodsWeight = (TextView) mRootView.findViewById(R.id.tv_goods_weight);
        mViewBottomLine = mRootView.findViewById(R.id.view_bottom_line);
        mIvGoodsIcon = (ImageView) mRootView.findViewById(R.id.iv_goods_icon);
        mLayoutSelector = mRootView.findViewById(R.id.layout_selector);
        mTvItemAct = (TextView) mRootView.findViewById(R.id.tv_item_act);
        mViewParent = mRootView.findViewById(R.id.etao_buy_list_item_parent_layout);
        mCheckbox = (CheckBox) mRootView.findViewById(R.id.checkbox);
        mCheckbox.setOnCheckedChangeListener(this);
        mIconCheckbox = (IconFontTextView) mRootView.findViewById(R.id.icon_checkbox);
        mIconCheckboxBg = (IconFontTextView) mRootView.findViewById(R.id.icon_checkbox_bg);
        mViewNormal = mRootView.findViewById(R.id.layout_valid_item);
        mViewGoodsPrice = mRootView.findViewById(R.id.view_goods_price);
        mTvGoodsTitle = (TextView) mRootView.findViewById(R.id.tv_goods_title);
        mLogosLayout = (LinearLayout) mRootView.findViewById(R.id.ll_logos_container);
        mTvGoodsRealPrice = (TextView) mRootView.findViewById(R.id.tv_goods_real_price);
        mTvGoodsRealPriceAppend = (TextView) mRootView.findViewById(R.id.tv_goods_real_price_append);
        mLayoutGoodsTag = (ViewGroup) mRootView.findViewById(R.id.layout_goods_tag);
        mIvNumDecrease = (ImageView) mRootView.findViewById(R.id.iv_num_decrease);
        mIvNumDecrease.setOnClickListener(mOnClickListener);
        mIvNumIncrease = (ImageView) mRootView.findViewById(R.id.iv_num_increase);
        mIvNumIncrease.setOnClickListener(mOnClickListener);
        mBtnEditNum = (Button) mRootView.findViewById(R.id.edittext);
        mLayoutSku = mRootView.findViewById(R.id.tv_goods_sku_layout);
        mSkuEditFlagView = (ImageView) mRootView.findViewById(R.id.sku_edit_flag);
        mTvGoodsSku = (TextView) mRootView.findViewById(R.id.tv_goods_sku);
        mTvGoodsCount = (TextView) mRootView.findViewById(R.id.tv_goods_count);
        mEditNumLayout = mRootView.findViewById(R.id.edit_num_layout);
        // The root, both stepper icons and the stepper layout share mOnClickListener, which picks
        // its action from the clicked view's id.
        mRootView.setOnClickListener(mOnClickListener);

        mEditNumLayout.setOnClickListener(mOnClickListener);
        mBillboardLayout = (FrameLayout) mRootView.findViewById(R.id.billboard_container);


    }

    /**
     * Applies the kit's style keys to the checkbox icon, title, SKU and weight text; updateSku and
     * setIconChecked render some of these views again with other keys during binding.
     */
    @Override
    public void onApplyStyle() {
        StyleRender.renderSingleView(mIconCheckbox, "cart_item_cbx");
        StyleRender.renderSingleView(mTvGoodsTitle, "cart_item_title");
        StyleRender.renderSingleView(mTvGoodsSku, "cart_item_sku_normal");
        StyleRender.renderSingleView(mTvGoodsWeight, "cart_item_weight");
    }

    /**
     * Refreshes every part of the row from the component; the update helpers all read
     * mItemComponent, so they must run after it is set. updateSelectorBg runs before
     * updateValidState, which sets the selected state that picks between the selector's colour and
     * transparency.
     */
    @Override
    public void onBind(EtaoGoodsComponent component) {
        mCartGoodsComponent = component;

        // A null component hides the whole row and skips all updates.
        if (mCartGoodsComponent == null) {
            mRootView.setVisibility(View.GONE);
            return;
        }
        mRootView.setVisibility(View.VISIBLE);
        mItemComponent = mCartGoodsComponent.getItemComponent();
        // Without an item the content is INVISIBLE, so the row keeps its laid-out space but shows
        // nothing.
        if (mItemComponent == null) {
            mViewParent.setVisibility(View.INVISIBLE);
            return;
        }
        mViewParent.setVisibility(View.VISIBLE);

        ViewFiller.fillTextWhenNotGone(mTvGoodsTitle, mItemComponent.getTitle());

        updateBillboard();

        updateBizIcon();
        updateGoodsImage();
        updateSelectorBg();
        updateValidState();
        updateLogosLayout(mItemComponent);
        updateItemPay();
        updateGoodsQuantity();
        updateSku();

        // The weight text stays empty when the item has no weight or the engine comesFromTSM;
        // pre-sell items hide the weight regardless.
        String weightTitle = "";
        if (mItemComponent.getWeight() != null && !mEngine.comesFromTSM()) {
            weightTitle = mItemComponent.getWeight().getTitle();
        }

        if (mItemComponent.isPreSell()) {
            //预售商品不显示重量
            mTvGoodsWeight.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(weightTitle)) {
                mTvGoodsWeight.setVisibility(View.VISIBLE);
                mTvGoodsWeight.setText(weightTitle);
            } else {
                mTvGoodsWeight.setVisibility(View.GONE);
            }
        }


        // The divider is hidden for every bound row.
        mViewBottomLine.setVisibility(View.GONE);
        // The row background depends on the item's group and the component's corner type, not on
        // the views filled above.
        updateItemBg();

        // Posts an exposure event on every bind, so a row bound again for the same item reports it
        // again.
        exposeEventTrack();
    }

    /**
     * Shows the billboard only when the item has a top list and the widget factory returns a real
     * view. Each such bind removes the previous billboard and adds a newly created one; in the
     * other cases the container is hidden.
     */
    private void updateBillboard() {
        if (mItemComponent.getTopList() != null) {
            IACKBillboardView view = ACKWidgetFactory.newBillboardView(mContext);
            View realView = view.getRealView();
            if (realView != null) {
                mBillboardLayout.removeAllViews();
                mBillboardLayout.addView(realView);
                mBillboardLayout.setVisibility(View.VISIBLE);
                view.show(mItemComponent.getTopList());
            } else {
                mBillboardLayout.setVisibility(View.GONE);
            }
        } else {
            mBillboardLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the exposure tracking event from the item and shop ids. A Source entry is added only
     * when a CrossShopManager service exists and supports the page; its value is
     * promotionBusinessId from the parsed source meta, or a single space when that is missing.
     */
    private void exposeEventTrack() {
        HashMap<String, String> map = new HashMap<>();
        String itemId = mItemComponent.getItemId();
        String shopId = mItemComponent.getShopId();
        map.put("Itemid", itemId);
        map.put("Shopid", shopId);

        CrossShopManager crossShopManager = mEngine.getService(CrossShopManager.class);
        if (crossShopManager != null && crossShopManager.support()) {
            String source = " ";
            Map<String, String> params = crossShopManager.parseSourceMeta(mEngine.getContext());
            if (params != null && params.get("promotionBusinessId") != null) {
                source = params.get("promotionBusinessId");
            }
            map.put("Source", source);
        }
        UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UC_CROSS_SHOP_ITEM_EXPOSURE).putExtraByMap(map).build());
    }


    /**
     * Builds a selection-only background for the row selector from the item's checked background
     * colour. A blank colour, or one with no run of eight hex digits, returns early and leaves the
     * selector's current background as it is. Example: "ffFF5000" matches all eight digits and
     * becomes "#ffFF5000"; "#FF5000" has only six digits, so nothing changes.
     */
    private void updateSelectorBg() {
        if (mItemComponent != null) {

            String colorString = mItemComponent.getCheckedBackgroundColor();
            if (SafeString.isAllBlank(colorString)) {
                return;
            }

            // Only an eight-digit ARGB value is accepted; inside a longer string the first match
            // is taken, together with its leading # if there is one.
            Pattern pattern = Pattern.compile("#?[0-9a-fA-F]{8}");
            Matcher matcher = pattern.matcher(colorString);
            if (matcher.find()) {
                colorString = matcher.group(0);
            } else {
                return;
            }

            if (!colorString.startsWith("#")) {
                colorString = "#" + colorString;
            }
            // Any exception while the drawable is built is ignored, and the previous background
            // stays.
            try {
                StateListDrawable stateListDrawable = new StateListDrawable();
                Drawable hotDrawable;

                // Rows cornered at the bottom get a rounded drawable from HolderCornerUtils with
                // radius argument 12, so the selected colour follows the row's corners; other rows
                // get a flat colour.
                if (mCartGoodsComponent.getCornerType() == Component.CornerType.BOTTOM) {
                    hotDrawable = HolderCornerUtils.getCornerBgDrawable(mContext, Color.parseColor(colorString), Component.CornerType.BOTTOM, 12);
                } else {
                    hotDrawable = new ColorDrawable(Color.parseColor(colorString));
                }

                // The selected entry must be added before the empty state set: a StateListDrawable
                // uses the first entry that matches, and an empty set matches every state, so the
                // reverse order would always show transparency.
                stateListDrawable.addState(new int[]{android.R.attr.state_selected},
                        hotDrawable);
                stateListDrawable.addState(new int[]{},
                        mContext.getResources().getDrawable(android.R.color.transparent));
                mLayoutSelector.setBackgroundDrawable(stateListDrawable);
            } catch (Exception ignore) {

            }

        } else {
            mLayoutSelector.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_selector_cart_item));
        }

    }

    /**
     * Lenient colour parser that returns defaultColor when the text cannot form a colour. After
     * forcing a leading # and lowercasing, it looks at no more than the eight characters after the
     * #, keeps only hex digits, and parses the result only if six or eight digits remain. Example:
     * "FF5000" gives "#ff5000"; "#12g456" keeps "12456", five digits, so the default comes back;
     * null or empty input also returns the default.
     */
    public int parseColor(String sColor, int defaultColor) {
        int rtn = defaultColor;
        if (sColor != null && sColor.length() > 0) {

            if (!sColor.startsWith("#")) {
                sColor = "#" + sColor;
            }
            sColor = sColor.toLowerCase(Locale.SIMPLIFIED_CHINESE);
            StringBuilder sbColor = new StringBuilder("#");
            // 从下标1开始，跳过"#"
            int nLength = 0;
            char ch;
            // The pre-increment starts at index 1, past the #, and stops after index 8; non-hex
            // characters that are skipped still use up part of that eight-character window.
            while (++nLength < 9 && nLength < sColor.length()) {
                ch = sColor.charAt(nLength);
                if (ch >= '0' && ch <= '9'
                        || ch >= 'a' && ch <= 'f') {
                    sbColor.append(ch);
                }
            }
            sColor = sbColor.toString();
            // Seven characters is #RRGGBB and nine is #AARRGGBB, the two forms passed to
            // Color.parseColor here.
            if (sColor.length() == 9 || sColor.length() == 7) {
                rtn = Color.parseColor(sColor);
            }

        }
        return rtn;
    }

    /**
     * Chooses the row background from the item's group. Without a group, or when the cart is not
     * cross-cart and the group has no promotion, the row is white. Otherwise the group colour is
     * parsed with 1 as the failure marker: a failure with a group promotion gives the fixed colour
     * 0xFFFEF7EA, a failure in a cross cart without promotion stays white, and a parsed colour is
     * used as it is.
     */
    private void updateItemBg() {
        GroupComponent itemComponentsGroupComponent = ComponentBizUtil.getItemComponentsGroupComponent(mItemComponent);

        // A null engine or a null cart origin counts as not a cross cart.
        boolean isCrossCart = mEngine != null && mEngine.getCartFrom() != null && mEngine.getCartFrom().isCrossCartFrom();

        int bgColor = Color.WHITE;
        if (itemComponentsGroupComponent != null && (isCrossCart || itemComponentsGroupComponent.getGroupPromotion() != null)) {
            try {
                String background = itemComponentsGroupComponent.getBackgroundColor();
                if (!SafeString.isAllBlank(background) && !background.startsWith("#")) {
                    background = "#" + background;
                }
                // 1 表示颜色无法解析
                int parsedColor = parseColor(background, 1);

                if (parsedColor == 1 && itemComponentsGroupComponent.getGroupPromotion() != null) {
                    bgColor = 0xFFFEF7EA;
                } else if (parsedColor != 1 || !isCrossCart) {
                    bgColor = parsedColor;
                }

                // Bottom-cornered rows get rounded bottom corners in the chosen colour and other
                // rows a plain background colour; the no-group branch below repeats this split so
                // white rows keep the same shape.
                if (mCartGoodsComponent.getCornerType() == Component.CornerType.BOTTOM) {
                    HolderCornerUtils.setCorner(mRootView, bgColor, Component.CornerType.BOTTOM, 12);
                } else {
                    mRootView.setBackgroundColor(bgColor);
                }


            } catch (Exception e) {
                ACKLogger.e(TAG, e.toString());
            }
        } else {
            if (mCartGoodsComponent.getCornerType() == Component.CornerType.BOTTOM) {
                HolderCornerUtils.setCorner(mRootView, bgColor, Component.CornerType.BOTTOM, 12);
            } else {
                mRootView.setBackgroundColor(bgColor);
            }
        }

    }


    /**
     * Shows the SKU title row. A non-null Sku gives the local status CAN_NOT_CHANGE_SKU and a null
     * one gives null, so a titled Sku leaves the row visible with no background, no edit flag and
     * no click listener, and a missing Sku leaves it GONE with empty text. Text colour and the
     * 10dp size are set again on each bind, so a reused row does not keep earlier values.
     */
    private void updateSku() {
        Sku sku = mItemComponent.getSku();
        String skuStatus;

        if (sku != null) {
            StyleRender.renderSingleView(mTvGoodsSku, "cart_item_sku_normal");
            String skuTitle = sku.getTitle();
            ViewFiller.fillTextWhenNotGone(mTvGoodsSku, skuTitle);
            skuStatus = CAN_NOT_CHANGE_SKU;
        } else {
            // Set INVISIBLE here and then GONE by the outer else below, because a null sku fails
            // the title check.
            mLayoutSku.setVisibility(View.INVISIBLE);
            ViewFiller.fillTextWhenNotGone(mTvGoodsSku, "");
            skuStatus = null;
        }

        if (!NO_SKU.equals(skuStatus) && sku != null && !TextUtils.isEmpty(sku.getTitle())) {

            if (CAN_CHANGE_SKU.equals(skuStatus) || NEED_SELECT_SKU.equals(skuStatus)) {
                mLayoutSku.setVisibility(View.VISIBLE);
                mLayoutSku.setBackgroundResource(R.drawable.bg_edit_goods);
                if (mItemComponent.isPreSell()) {
                    mSkuEditFlagView.setVisibility(View.GONE);
                    mLayoutSku.setOnClickListener(null);
                } else {
                    mSkuEditFlagView.setVisibility(View.VISIBLE);
                    mLayoutSku.setOnClickListener(mOnClickListener);
                }

            } else if (CAN_NOT_CHANGE_SKU.equals(skuStatus)) {
                mSkuEditFlagView.setVisibility(View.GONE);
                mLayoutSku.setVisibility(View.VISIBLE);
                mLayoutSku.setBackgroundResource(0);
                mLayoutSku.setOnClickListener(null);

            } else {
                mLayoutSku.setVisibility(View.GONE);
            }

        } else {
            mLayoutSku.setVisibility(View.GONE);
            mLayoutSku.setOnClickListener(null);
        }

        // With the local status being CAN_NOT_CHANGE_SKU or null, the regular SKU text colour is
        // the one applied.
        if (NEED_SELECT_SKU.equals(skuStatus)) {
            mTvGoodsSku.setTextColor(mContext.getResources()
                    .getColor(R.color.cart_need_sku_warning_txt));
        } else {
            mTvGoodsSku.setTextColor(mContext.getResources()
                    .getColor(R.color.cart_sku_txt));
        }
        mTvGoodsSku.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
    }

    /**
     * Old logos are removed first, so a reused row does not pile up logos from earlier binds; an
     * item without logos ends with an empty container.
     */
    private void updateLogosLayout(ItemComponent itemComponent) {
        mLogosLayout.removeAllViews();
        if (itemComponent != null && itemComponent.getLogos() != null) {
            CartLogos.addLogosView(itemComponent.getLogos(), mLogosLayout);
        }
    }

    /**
     * Returns the first index of the symbol in text, or -1 when either string is empty or the
     * symbol does not occur.
     */
    private static int getCurrencySymbolIndex(String text, String currencySymbol) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(currencySymbol)) {
            return -1;
        }
        return text.indexOf(currencySymbol);
    }

    /**
     * Draws a pre-sell price with everything up to and including the first character of the
     * currency symbol at 9dp, while the amount keeps the view's own size. Example: "Deposit ¥10"
     * with symbol "¥" finds index 8, so characters 0 to 8, "Deposit ¥", are drawn small. A missing
     * symbol shows plain text, and an empty title clears the view.
     */
    private void setPreSellGoodsRealPrice(TextView view, String nowTitle, String currencySymbol) {
        if (view == null) {
            return;
        }

        if (TextUtils.isEmpty(nowTitle)) {
            view.setText("");
            return;
        }

        SpannableString spannableString = new SpannableString(nowTitle);
        int index = getCurrencySymbolIndex(nowTitle, currencySymbol);
        if (index < 0) {
            view.setText(nowTitle);
        } else {
            // 货币符号及其之前的文字使用 9dp 字号
            AbsoluteSizeSpan valueUnit = new AbsoluteSizeSpan(9, true);
            // The true argument above makes 9 a dp value; the span's end index is exclusive, hence
            // index + 1.
            spannableString.setSpan(valueUnit, 0, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spannableString);
        }

    }


    /**
     * Without item pay data the price views keep whatever the previous bind set. An empty
     * now-title hides both price views. Pre-sell items get the small-symbol price, the common_next
     * style and a visible append text; other items are drawn by Price.renderRealPrice with the
     * append text hidden.
     */
    private void updateItemPay() {
        if (mItemComponent.getItemPay() == null) {
            return;
        }
        String nowTitle = mItemComponent.getItemPay().getNowTitle();
        String currencySymbol = mItemComponent.getItemPay().getCurrencySymbol();
        if (TextUtils.isEmpty(nowTitle)) {
            mTvGoodsRealPrice.setVisibility(View.GONE);
            mTvGoodsRealPriceAppend.setVisibility(View.GONE);
            return;
        }
        mTvGoodsRealPrice.setVisibility(View.VISIBLE);
        if (mItemComponent.isPreSell()) {
            setPreSellGoodsRealPrice(mTvGoodsRealPrice, nowTitle, currencySymbol);
            StyleRender.renderSingleView(mTvGoodsRealPrice, "common_next");
            mTvGoodsRealPriceAppend.setVisibility(View.VISIBLE);
            String appendTitle = mItemComponent.getItemPay().getNowTitleAppend();
            mTvGoodsRealPriceAppend.setText(appendTitle);
        } else {
            Price.renderRealPrice(mTvGoodsRealPrice, nowTitle, currencySymbol);
            mTvGoodsRealPriceAppend.setVisibility(View.GONE);
        }
    }

    /**
     * Without quantity data the stepper keeps its previous state. Pre-sell items show a read-only
     * "x" count instead of the stepper. Other items show the stepper and cache max (cast to int),
     * min and step for the click handlers; the number button opens the edit dialog only when the
     * step is 1 and the quantity is editable.
     */
    @SuppressLint("SetTextI18n")
    private void updateGoodsQuantity() {
        if(mItemComponent.getItemQuantity() == null){
            return;
        }
        ItemQuantity itemQuantity = mItemComponent.getItemQuantity();
        if (mItemComponent.isPreSell()) {
            mEditNumLayout.setVisibility(View.GONE);
            mTvGoodsCount.setVisibility(View.VISIBLE);
            mTvGoodsCount.setText("x" + itemQuantity.getQuantity());
        } else {
            mEditNumLayout.setVisibility(View.VISIBLE);
            mTvGoodsCount.setVisibility(View.GONE);
            mBtnEditNum.setText(itemQuantity.getQuantity() + "");
            mMax = (int) itemQuantity.getMax();
            mMin = itemQuantity.getMin();
            mMultiple = itemQuantity.getMultiple();
            if (mMultiple != 1 || !mItemComponent.getItemQuantity().isEditable()) {
                //不能编辑的item不能点击
                mBtnEditNum.setOnClickListener(null);
            } else {
                mBtnEditNum.setOnClickListener(mOnClickListener);
            }
            // Refreshes the +/- icons from the limits cached just above.
            updateGoodsNumButtonColor();
        }
    }

    /**
     * URL the goods image really loaded from, as reported by the loader; null until a load
     * succeeds for the current bind.
     */
    private String mRealPicUrl;

    /**
     * Clears the previous image and loaded URL before starting a new load, so a reused row shows
     * no picture from another item while loading. On success the loaded URL is also stored on the
     * component, where the detail click prefers it over the raw pic for the picurl extra. Failures
     * are ignored and leave the image empty.
     */
    private void updateGoodsImage() {
        mRealPicUrl = null;
        mIvGoodsIcon.setImageDrawable(null);
        final String url = Image.getOriPicLinker(mItemComponent.getPic());
        // An empty resolved URL skips loading, so the image stays cleared.
        if (!TextUtils.isEmpty(url)) {
            int cornerSizePx = ViewMetrics.dp2px(mContext, GOODS_CORNER_SIZE);
            ACKImageOption option = new ACKImageOption.ImageOptionBuilder().setBizId(97).setCornerSize(cornerSizePx).build();
            ACKImageLoader.loadImage(url, mIvGoodsIcon, option, new IACKImageLoadListener() {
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
     * 加载打标图片
     */
    private void updateBizIcon() {
        // Only icons under the ITEM_REGION code are used. A missing or empty list hides the tag
        // area, and so does an empty pic on the first icon, even when later icons have pictures.
        if (mItemComponent.getBizIcon() != null && mItemComponent.getBizIcon().get(BizIconType.ITEM_REGION.getCode()) != null
                && !mItemComponent.getBizIcon().get(BizIconType.ITEM_REGION.getCode()).isEmpty()) {
            List<Icon> icons = mItemComponent.getBizIcon().get(BizIconType.ITEM_REGION.getCode());
            String urlRes = "";
            if (icons.size() > 0) {
                urlRes = icons.get(0).getPic();
            }
            if (TextUtils.isEmpty(urlRes)) {
                mLayoutGoodsTag.setVisibility(View.GONE);
                return;
            }

            mLayoutGoodsTag.setVisibility(View.VISIBLE);
            ACKImageOption.ImageOptionBuilder builder = new ACKImageOption.ImageOptionBuilder();
            builder.setIsFixHeight(true);
            builder.setBizId(mEngine.getBizCode());
            ACKImageOption option = new ACKImageOption(builder);
            // No more than three tag icons are shown.
            int size = icons.size();
            if (size >= 3) {
                size = 3;
            }
            // Existing child views are reused: surplus children beyond the new count are removed
            // from the end, and new ones are created only for positions past the old count. Every
            // child is cast to AliImageView, so the tag layout must hold no other view type or the
            // cast throws ClassCastException.
            int tagSize = mLayoutGoodsTag.getChildCount();
            if (size < tagSize) {
                while (mLayoutGoodsTag.getChildCount() > size) {
                    mLayoutGoodsTag.removeViewAt(mLayoutGoodsTag.getChildCount() - 1);
                }
            }
            for (int i = 0; i < size; ++i) {
                AliImageView ivGoodsTag;
                if (i < tagSize) {
                    ivGoodsTag = (AliImageView) mLayoutGoodsTag.getChildAt(i);
                } else {
                    ivGoodsTag = new AliImageView(mContext);
                    // New icons are 10dp high with wrap-content width; the load callback later
                    // sets the width from the image's aspect ratio.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewMetrics.dp2px(mContext, 10));
                    if (i != 0) { // 图标需要有外边距
                        layoutParams.setMargins(ViewMetrics.dp2px(mContext, 3), 0, 0, 0);
                    }
                    ivGoodsTag.setLayoutParams(layoutParams);
                    ivGoodsTag.setScaleType(ImageView.ScaleType.FIT_XY);
                    mLayoutGoodsTag.addView(ivGoodsTag);
                }
                // Each icon stays hidden and empty until its own image loads, so a reused icon
                // shows nothing from an earlier bind.
                ivGoodsTag.setVisibility(View.INVISIBLE);
                ivGoodsTag.setImageDrawable(null);
                ACKImageLoader.loadImage(Image.getOriPicLinker(icons.get(i).getPic()), ivGoodsTag, option, new IACKImageLoadListener() {
                    @Override
                    public void onSuccess(ACKImageLoadEvent event) {
                        ivGoodsTag.setVisibility(View.VISIBLE);
                        Drawable drawable = event.drawable;
                        if (drawable != null && drawable.getIntrinsicWidth() != 0) {
                            // Width is derived from the view's current height and the image's
                            // height-to-width ratio. Example: a drawable 40 wide and 20 high gives
                            // ratio 0.5, so a view 30px high gets width 60px. The zero-width check
                            // avoids dividing by zero.
                            float ratio = drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth();
                            if (ratio > 0) {
                                int newWidth = (int) (ivGoodsTag.getHeight() / ratio);
                                if (ivGoodsTag.getWidth() != newWidth) {
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivGoodsTag.getLayoutParams();
                                    layoutParams.width = newWidth;
                                    ivGoodsTag.setLayoutParams(layoutParams);
                                }
                            }
                        }
                        // Overflow is checked again after every icon load, since each load can
                        // change an icon's width.
                        invisiableLastIconIfNeed();
                    }

                    @Override
                    public void onFailure(ACKImageLoadEvent event) {

                    }
                });
            }
        } else {
            mLayoutGoodsTag.setVisibility(View.GONE);
        }
    }

    /**
     * 动态隐藏超出视图范围的icon view
     */
    private void invisiableLastIconIfNeed() {
        if (mLayoutGoodsTag == null) {
            return;
        }
        // Walks the children left to right and sums the widths of those that fit; any child that
        // would push the sum past the container width is set GONE and not added, so a narrower
        // later child can still fit. Example: a 100px container with children 40, 50 and 30 keeps
        // 40 and 50 (sum 90) and hides 30. Widths are the last laid-out sizes, so a width set in
        // the load callback counts only after the next layout pass.
        int viewGroupWidth = 0;
        int childCount = mLayoutGoodsTag.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View childAt = mLayoutGoodsTag.getChildAt(i);
            if (childAt != null) {
                boolean needInvisible = false;
                if (viewGroupWidth + childAt.getWidth() > mLayoutGoodsTag.getWidth()) {
                    needInvisible = true;
                } else {
                    viewGroupWidth += childAt.getWidth();
                }
                if (needInvisible) {
                    childAt.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Sets up the checkbox for items that CartUIBusiness counts as valid, pre-buy or pre-sell, and
     * an invalid-item label for all others. The listener is removed before setChecked, so
     * restoring the model's state during binding does not run onCheckedChanged and post a check
     * event; it is put back only when the item lets its checkbox be used.
     */
    private void updateValidState() {
        boolean valid = CartUIBusiness.isValidOrPreBuyItemOrPreSellItem(mItemComponent);
        // The background glyph is hidden first; only the hidden-checkbox path in setIconChecked
        // and the pre-buy path below show it again.
        mIconCheckboxBg.setVisibility(View.GONE);
        if (valid) {
            // An item whose checkbox is not meant to be used still shows a disabled box that
            // reflects its checked state.
            if (!mItemComponent.isShowCheckBox()) {
                mCheckbox.setEnabled(false);
                mCheckbox.setVisibility(View.VISIBLE);
                mIconCheckbox.setVisibility(View.VISIBLE);
                mCheckbox.setOnCheckedChangeListener(null);
                mLayoutSelector.setSelected(mItemComponent.isChecked());
                mCheckbox.setChecked(mItemComponent.isChecked());
                setIconChecked(mItemComponent.isChecked());
            } else {
                mCheckbox.setEnabled(true);
                mCheckbox.setVisibility(View.VISIBLE);
                mIconCheckbox.setVisibility(View.VISIBLE);
                mCheckbox.setOnCheckedChangeListener(null);
                mLayoutSelector.setSelected(mItemComponent.isChecked());
                mCheckbox.setChecked(mItemComponent.isChecked());
                setIconChecked(mItemComponent.isChecked());
                mCheckbox.setOnCheckedChangeListener(this);
                // The content description follows the checked state for accessibility services.
                if (mCheckbox.isChecked()) {
                    mCheckbox.setContentDescription(mContext.getString(R.string.cart_cd_cart_item_is_check));
                } else {
                    mCheckbox.setContentDescription(mContext.getString(R.string.cart_cd_cart_item_is_uncheck));
                }
            }

            if ((mItemComponent.isPreBuyItem() && !CartManageUtil.isManaging())
                    || mItemComponent.isBeforePaymentForPreSell()) {    // 预定商品并且不在编辑模式下，需要disable checkbox，预定商品的分阶段购买的尾款订单
                // The listener is removed before the box is unchecked, so this forced change posts
                // no check event.
                mCheckbox.setEnabled(false);
                mCheckbox.setOnCheckedChangeListener(null);
                mCheckbox.setChecked(false);
                mLayoutSelector.setSelected(false);
                mIconCheckbox.setSelected(false);
                mIconCheckbox.setAlpha(0.8f);
                mIconCheckbox.setText(Html.fromHtml("&#xe617;"));
                mIconCheckbox.setTextColor(mContext.getResources().getColor(R.color.default_gray));
                mIconCheckboxBg.setText(Html.fromHtml("&#xe699;"));
                mIconCheckboxBg.setVisibility(View.VISIBLE);
                mIconCheckboxBg.setTextColor(mContext.getResources().getColor(R.color.cart_coupon_text_bg_color));
                mIconCheckboxBg.setAlpha(0.8f);
                // The forced unchecked state is also written straight into the item's fields map
                // under "checked", so the model agrees with the unchecked box.
                mItemComponent.getFields().put("checked", false);
            }

            mTvItemAct.setVisibility(View.GONE);
        } else {
            // Invalid items show a label: the item's own text, or the out-of-stock string when
            // that is empty.
            String itemRemark = TextUtils.isEmpty(mItemComponent.getTitleInCheckBox()) ? mContext.getString(R.string.cart_out_stock) : mItemComponent.getTitleInCheckBox();
            mTvItemAct.setText(itemRemark);
            mTvItemAct.setVisibility(View.VISIBLE);
            String color = mItemComponent.getTitleInCheckBoxColor();
            // A supplied colour tints the existing background only if it is a GradientDrawable,
            // with 0xFF999999 as the default passed to SafeParser.parseColor; mutate() keeps the
            // tint from reaching other views that share the same drawable. Without a colour the
            // default invalid-activity background is set again.
            if (color != null && color.length() > 0) {
                int destColor = SafeParser.parseColor(color, 0xFF999999);
                Drawable drawable = mTvItemAct.getBackground();
                if (drawable != null && drawable instanceof GradientDrawable) {
                    ((GradientDrawable) drawable.mutate()).setColor(destColor);
                }
            } else {
                mTvItemAct.setBackgroundResource(R.drawable.cart_text_unvalid_activity_bg);
            }
            mLayoutSelector.setSelected(false);
            mCheckbox.setVisibility(View.GONE);
            mIconCheckbox.setVisibility(View.GONE);
        }
    }


    /**
     * 设置checkbox的选中状态
     *
     * @param isChecked 是否选中
     */
    private void setIconChecked(boolean isChecked) {
        // Picks the checked or unchecked icon-font glyph and its matching style key. When the item
        // hides its checkbox, the icon is dimmed to 0.8 alpha, an unchecked icon gets the
        // default_gray colour, and the background glyph layer is shown behind it. An exception is
        // printed and leaves the icon partly updated.
        try {
            if (isChecked) {
                mIconCheckbox.setSelected(true);
                mIconCheckbox.setText(Html.fromHtml("&#xe618;"));
                StyleRender.renderSingleView(mIconCheckbox, "cart_item_cbx_select");
            } else {
                mIconCheckbox.setSelected(false);
                mIconCheckbox.setText(Html.fromHtml("&#xe617;"));
                StyleRender.renderSingleView(mIconCheckbox, "cart_item_cbx");
            }
            if (mItemComponent.isShowCheckBox()) {
                mIconCheckbox.setAlpha(1f);
            } else {
                mIconCheckbox.setAlpha(0.8f);
                if (!isChecked) {
                    mIconCheckbox.setTextColor(mContext.getResources().getColor(R.color.default_gray));
                }
                mIconCheckboxBg.setText(Html.fromHtml("&#xe699;"));
                mIconCheckboxBg.setVisibility(View.VISIBLE);
                mIconCheckboxBg.setTextColor(mContext.getResources().getColor(R.color.cart_coupon_text_bg_color));
                mIconCheckboxBg.setAlpha(0.8f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Single click handler for the row's views, chosen by view id: stepper icons change the
     * quantity, the finish id posts an edit-finish event, the SKU row opens the SKU picker, the
     * number button opens the quantity dialog, and the detail id opens the product page.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_num_decrease) {
                updateDecreaseState();
            } else if (v.getId() == R.id.iv_num_increase) {
                updateIncreaseState();
            } else if (v.getId() == R.id.tv_edit_finish) {
                mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_EDIT_GOODS_FINISH, mEngine)
                        .putParam(mCartGoodsComponent)
                        .build());
            } else if (v.getId() == R.id.tv_goods_sku_layout) {
                if (mItemComponent == null) {
                    return;
                }
                Sku sku = mItemComponent.getSku();
                if (sku == null) {
                    return;
                }
                String skuStatus = sku.getSkuStatus();
                // A CAN_NOT_CHANGE_SKU status from the model only shows a toast, with a separate
                // message for priority-buy items; any other status, including none, posts
                // EVENT_BIZ_SHOW_SKU after the click is tracked.
                if (!TextUtils.isEmpty(skuStatus) && CAN_NOT_CHANGE_SKU.equals(skuStatus)) {
                    if (CartBizUtil.isPriorityBuyItem(mItemComponent)) {
                        ACKWidgetFactory.showToast(mContext, mContext.getResources().getString(R.string.cart_prio_buy_item_can_not_change_sku), Toast.LENGTH_SHORT);
                    } else {
                        ACKWidgetFactory.showToast(mContext, mContext.getResources().getString(R.string.cart_can_not_change_sku), Toast.LENGTH_SHORT);
                    }
                } else {
                    if (mCartGoodsComponent != null) {
                        EditMode editMode = mCartGoodsComponent.getEditMode();
                        // The mode-specific event comes on top of UT_GOODS_SKU_CLICK, which is
                        // posted in every mode when a component exists.
                        if (editMode == EditMode.EDIT) {
                            UserTrackManager.postEvent(UserTrackEvent.Builder.pageCommon(mEngine, UserTrackKey.UT_SINGLE_GOODS_EDIT_STATUS_SKU_CLICK).putParam(mCartGoodsComponent).build());
                        } else if (editMode == EditMode.EDIT_ALL) {
                            UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_GOODS_EDIT_ALL_STATUS_SKU_CLICK).putParam(mCartGoodsComponent).build());
                        }

                        UserTrackManager.postEvent(UserTrackEvent.Builder.pageCommon(mEngine, UserTrackKey.UT_GOODS_SKU_CLICK).putParam(mCartGoodsComponent).build());
                    }

                    mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_SHOW_SKU, mEngine)
                            .putParam(mCartGoodsComponent)
                            .build());
                }
            } else if (v.getId() == R.id.edittext) {
                if (mItemComponent == null) {
                    return;
                }
                if (mItemComponent.getItemQuantity() == null) {
                    return;
                }
                if (mItemComponent.getItemQuantity().isEditable()) {
                    showEditCountDlg();
                } else {
                    ACKWidgetFactory.showToast(mContext, mContext.getResources().getString(R.string.cart_can_not_change_num), Toast.LENGTH_SHORT);
                }

            } else if (v.getId() == R.id.ll_goto_detail) {
                // Opening the detail page is blocked while the row is in any edit mode other than
                // NON; a null component allows it.
                boolean forbidOpenDetail = mCartGoodsComponent != null && mCartGoodsComponent.getEditMode() != EditMode.NON;

                if (!forbidOpenDetail) {
                    ItemComponent itemComponent = mItemComponent;
                    String detailUrl = "";
                    if (itemComponent != null) {
                        String outerUrl = mItemComponent.getOuterUrl();
                        // An outer URL is opened as given with spm appended; otherwise the URL is
                        // built from the detail base and the item id, and title, price and picture
                        // are passed in a Bundle.
                        if (!TextUtils.isEmpty(outerUrl)) {
                            detailUrl = String.format(Locale.getDefault(), "%s&spm=%s", outerUrl, SPMResolver.Convenience.goToDetailFromValidGoods());
                            ACKNavigator.openUrl(mContext, detailUrl, null);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "buycart");
                            // Prefers the URL the image loader really used, stored by
                            // updateGoodsImage, over the raw pic field.
                            if (mCartGoodsComponent.getRealPicUrl() != null) {
                                bundle.putString("picurl", mCartGoodsComponent.getRealPicUrl());
                            } else {
                                bundle.putString("picurl", mItemComponent.getPic());
                            }
                            bundle.putString("title", mItemComponent.getTitle());
                            if (mItemComponent.getItemPay() != null) {
                                bundle.putString("price", mItemComponent.getItemPay().getNowTitle());
                            } else {
                                bundle.putString("price", "");
                            }

                            itemComponent = mItemComponent;
                            detailUrl = String.format(Locale.getDefault(), "%s%s&item_id=%s&spm=%s", NAV_URL_DETAIL_BASE, mItemComponent.getItemId(), itemComponent.getItemId(), SPMResolver.Convenience.goToDetailFromValidGoods());
                            ACKNavigator.openUrl(mContext, detailUrl, bundle);
                        }
                        UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_GOODS_GOTO_DETAIL)
                                .putParam(mItemComponent)
                                .putExtraByKeyValue("url", detailUrl)
                                .build());
                    }
                    // A click that produced no URL, because the item is missing or no URL was
                    // built, is reported to the cart module logger with error code -107 and either
                    // the item id or a fixed note.
                    if (mItemComponent == null || TextUtils.isEmpty(detailUrl)) {
                        ErrorContent errorContent = new ErrorContent();
                        errorContent.setName(EtaoBottomChargeViewHolder.class.getSimpleName());
                        errorContent.setPoint("cartValidItemToDetail");
                        errorContent.setMsg("点击购物车里的有效商品，但是没有跳转详情页");
                        Map<String, String> logInfo = new HashMap<>();
                        if (mItemComponent == null) {
                            logInfo.put("item_url", TextUtils.isEmpty(detailUrl) ? "url & itemComponent is null" : detailUrl);
                        } else if (TextUtils.isEmpty(detailUrl)) {
                            logInfo.put("item_url", mItemComponent.getItemId());
                        }
                        errorContent.setInfoMap(logInfo);
                        errorContent.setErrorCode("-107");
                        UNWLoggerManager.getInstance().getLoggerByModule("cart").error(errorContent);
                    }
                }
            }
        }
    };

    /**
     * Handles check changes; binding always removes this listener before it sets the state. The
     * icon and model change only when the new state differs from the model. The item, plus every
     * related item that CartBizUtil finds for a bundle's related item, goes out in one
     * EVENT_BIZ_CHECK, followed by a checked or unchecked tracking event.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mItemComponent == null) {
            return;
        }
        if (isChecked != mItemComponent.isChecked()) {
            setIconChecked(isChecked);
            mItemComponent.setChecked(isChecked);
        }
        List<Component> components = new ArrayList<>();
        components.add(mItemComponent);

        if (isRelationItem(mItemComponent)) { // 捆绑件中的关联件
            handleRelationItem(components, mItemComponent);
        }

        mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_CHECK, mEngine)
                .putParam(components)
                .build());
        if (isChecked) {
            UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_GOODS_CHECKBOX_CHECKED)
                    .putParam(mItemComponent)
                    .build());
        } else {
            UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_GOODS_CHECKBOX_UNCHECK)
                    .putParam(mItemComponent)
                    .build());
        }
    }

    /**
     * True when the item's parent is a GroupComponent flagged as a relation item.
     */
    private boolean isRelationItem(ItemComponent itemComponent) {
        Component component = itemComponent.getParent();
        return component instanceof GroupComponent && ((GroupComponent) component).getIsRelationItem();
    }

    /**
     * Appends the related items for the cart origin; a null result adds nothing.
     */
    private void handleRelationItem(List<Component> components, ItemComponent itemComponent) {
        List<ItemComponent> relationList = CartBizUtil.getRelationItems(mCartFrom, itemComponent);
        if (relationList != null) {
            components.addAll(relationList);
        }
    }

    /**
     * Picks enabled or disabled icons for the stepper. A step of 0 is treated as 1. Decrease looks
     * enabled while the quantity exceeds the step, and increase while quantity plus step stays
     * within max. Example: max 10, step 1, quantity 9 enables increase, since 10 is not above 10;
     * quantity 1 disables decrease.
     */
    private void updateGoodsNumButtonColor() {
        if (mItemComponent == null) {
            return;
        }
        if(mItemComponent.getItemQuantity() == null){
            return;
        }
        int multiple = mMultiple == 0 ? 1 : mMultiple;
        int quantity = mItemComponent.getItemQuantity().getQuantity();
        if (quantity > multiple) {
            mIvNumDecrease.setImageResource(R.drawable.bill_reduce_clickable);
        } else {
            mIvNumDecrease.setImageResource(R.drawable.bill_reduce_unclickable);
        }

        if (quantity + multiple > mMax) {
            mIvNumIncrease.setImageResource(R.drawable.bill_plus_unclickable);
        } else {
            mIvNumIncrease.setImageResource(R.drawable.bill_plus_clickable);
        }
    }

    /**
     * Raises the quantity on the number button by one step and writes it to the item model.
     * Network and editability are checked first, each with a toast. The button text is the source
     * of the current value, with empty text counting as 0. Example: value 4, step 2, max 5 gives
     * 6, which is above max, so only a toast appears. Tracking events are posted even when the
     * limit or a parse failure stopped the change.
     */
    private void updateIncreaseState() {
        if (!Network.available(mContext)) {
            ACKWidgetFactory.showToast(mContext, mContext.getResources().getString(R.string.cart_net_work_invalid_modify_quantity), Toast.LENGTH_SHORT);
            return;
        }
        if (mItemComponent == null) {
            return;
        }
        if(mItemComponent.getItemQuantity() == null){
            return;
        }
        if (!mItemComponent.getItemQuantity().isEditable()) {
            ACKWidgetFactory.showToast(mContext, mContext.getResources().getString(R.string.cart_can_not_change_num), Toast.LENGTH_SHORT);
            return;
        }
        if (mBtnEditNum == null) {
            return;
        }
        try {
            String curValueStr = mBtnEditNum.getText().toString();
            int curValue = 0;
            if (!TextUtils.isEmpty(curValueStr)) {
                curValue = Integer.parseInt(curValueStr);
            }
            if (curValue + mMultiple <= mMax) {
                mBtnEditNum.setText(String.format(Locale.getDefault(), "%d", curValue + mMultiple));
                mItemComponent.setQuantity(curValue + mMultiple);
                updateGoodsNumButtonColor();
            } else {
                ACKWidgetFactory.showToast(mContext, mContext.getResources().getString(R.string.cart_can_not_add_num), Toast.LENGTH_SHORT);
            }
        } catch (NumberFormatException e) {
            ACKLogger.e(TAG, e.toString());
        }
        if (mCartGoodsComponent != null) {
            EditMode editMode = mCartGoodsComponent.getEditMode();
            if (editMode == EditMode.EDIT) {
                UserTrackManager.postEvent(UserTrackEvent.Builder.pageCommon(mEngine, UserTrackKey.UT_SINGLE_GOODS_EDIT_STATUS_ADD_NUMBER_BUTTON_CLICK).putParam(mItemComponent).build());
            } else if (editMode == EditMode.EDIT_ALL) {
                UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_GOODS_EDIT_ALL_STATUS_ADD_NUMBER_BUTTON_CLICK).putParam(mItemComponent).build());
            }
            UserTrackManager.postEvent(UserTrackEvent.Builder.pageCommon(mEngine, UserTrackKey.UT_GOODS_ADD_NUMBER_BUTTON_CLICK).putParam(mItemComponent).build());
        }
    }

    /**
     * Lowers the quantity by one step behind the same guards as updateIncreaseState, and also
     * posts its tracking events whether or not the value changed.
     */
    private void updateDecreaseState() {
        if (!Network.available(mContext)) {
            ACKWidgetFactory.showToast(mContext, mContext.getResources().getString(R.string.cart_net_work_invalid_modify_quantity), Toast.LENGTH_SHORT);
            return;
        }
        if (mItemComponent == null) {
            return;
        }
        if(mItemComponent.getItemQuantity() == null){
            return;
        }
        if (!mItemComponent.getItemQuantity().isEditable()) {
            ACKWidgetFactory.showToast(mContext, mContext.getResources().getString(R.string.cart_can_not_change_num), Toast.LENGTH_SHORT);
            return;
        }
        if (mBtnEditNum == null) {
            return;
        }
        try {
            String curValueStr = mBtnEditNum.getText().toString();
            int curValue = 0;
            if (!TextUtils.isEmpty(curValueStr)) {
                curValue = Integer.parseInt(curValueStr);
            }
            int dstValue = curValue - mMultiple;
            // When the lowered value still exceeds max, it is set to the largest multiple of the
            // step not above max, or to max itself for a zero step. Example: value 20, step 3, max
            // 10 gives 17, which becomes 10 / 3 * 3 = 9 before the check against min.
            if (dstValue > mMax) {
                dstValue = mMultiple == 0 ? mMax : mMax / mMultiple * mMultiple;
            }
            // A value below min shows a toast and leaves the quantity unchanged.
            if (dstValue >= mMin) {
                mBtnEditNum.setText(String.format(Locale.getDefault(), "%d", dstValue));
                mItemComponent.setQuantity(dstValue);
                updateGoodsNumButtonColor();
            } else {
                ACKWidgetFactory.showToast(mContext, mContext.getResources().getString(R.string.cart_can_not_reduce_num), Toast.LENGTH_SHORT);
            }
        } catch (NumberFormatException e) {
            ACKLogger.e(TAG, e.toString());
        }
        if (mCartGoodsComponent != null) {
            EditMode editMode = mCartGoodsComponent.getEditMode();
            if (editMode == EditMode.EDIT) {
                UserTrackManager.postEvent(UserTrackEvent.Builder.pageCommon(mEngine, UserTrackKey.UT_SINGLE_GOODS_EDIT_STATUS_DEC_NUMBER_BUTTON_CLICK).putParam(mItemComponent).build());
            } else if (editMode == EditMode.EDIT_ALL) {
                UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_GOODS_EDIT_ALL_STATUS_DEC_NUMBER_BUTTON_CLICK).putParam(mItemComponent).build());
            }
            UserTrackManager.postEvent(UserTrackEvent.Builder.pageCommon(mEngine, UserTrackKey.UT_GOODS_DEC_NUMBER_BUTTON_CLICK).putParam(mItemComponent).build());
        }
    }

    /**
     * Posts a tracking event for the current edit mode, then asks the engine to show the quantity
     * dialog for the item through EVENT_BIZ_SHOW_QUANTITY_DIALOG; the quantity itself is not
     * changed here.
     */
    private void showEditCountDlg() {
        if (mItemComponent == null || mItemComponent.getItemQuantity() == null) {
            return;
        }
        if (mCartGoodsComponent != null) {
            EditMode editMode = mCartGoodsComponent.getEditMode();
            if (editMode == EditMode.EDIT) {
                UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_GOODS_EDIT_STATUS_SHOW_NUMBER_EDIT_DIALOG).putParam(mItemComponent).build());
            } else if (editMode == EditMode.EDIT_ALL) {
                UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_GOODS_EDIT_ALL_STATUS_SHOW_NUMBER_EDIT_DIALOG).putParam(mItemComponent).build());
            }
        }
        mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_SHOW_QUANTITY_DIALOG, mEngine)
                .putParam(mItemComponent)
                .build());
    }

    /**
     * Returns false without acting when there is no engine or the cart is a cross cart, so the
     * press is not consumed. In a TSM cart it posts a delete event for the item with isCombo false
     * plus its own tracking event; otherwise it posts an item-operation event with the component.
     * The long-press dialog tracking event follows in both cases.
     */
    @Override
    public boolean onLongClick(View v) {
        if (mEngine == null || mEngine.getCartFrom().isCrossCartFrom()) {
            return false;
        }
        if (mEngine.comesFromTSM()) {
            mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_DELETE, mEngine)
                    .putParam(mCartGoodsComponent.getItemComponent())
                    .putExtraByKeyValue("isCombo",Boolean.valueOf(false))
                    .build());
            UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_DELETE_GOODS_ON_LONG_CLICK_DIALOG)
                    .putParam(mCartGoodsComponent.getItemComponent()).build());
        } else {
            mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_ITEM_OPERATION, mEngine)
                    .putParam(mCartGoodsComponent)
                    .build());
        }
        UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_GOODS_SHOW_LONG_CLICK_DIALOG)
                .putParam(mItemComponent).build());
        // Returning true consumes the long press, so no click is delivered when the finger lifts.
        return true;
    }

}
