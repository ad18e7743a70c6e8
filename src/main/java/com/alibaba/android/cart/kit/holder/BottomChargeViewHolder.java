/*
 * Renders the cart's bottom charge bar: the select-all checkbox, the total price, discount and
 * extra-fee memos, a stack of cross-shop promotion strips, and the submit button, or delete and
 * add-to-favourite buttons in edit modes. FACTORY builds the holder, onCreateView inflates the
 * layout, and onViewCreated caches the child views and wires the listeners; onBind reads those
 * fields, so it must run after both. onBind fills the views from the bound component's footer and
 * the session, then checks that the memos fit through detectChargePromotionSpaceExceed. Clicks and
 * checkbox changes become cart events on the event center plus user-track events, and these
 * handlers share the last bound component through a field. Each method first reads the static
 * $ipChange field and, when it is set, forwards the call to it instead of running its own body.
 */
package com.alibaba.android.cart.kit.holder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartViewHolder;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.EditMode;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.IViewHolderFactory;
import com.alibaba.android.cart.kit.core.SessionState;
import com.alibaba.android.cart.kit.event.EventDefs;
import com.alibaba.android.cart.kit.extra.crossshop.CrossShopManager;
import com.alibaba.android.cart.kit.model.BottomChargeComponent;
import com.alibaba.android.cart.kit.protocol.navi.ACKNavigator;
import com.alibaba.android.cart.kit.protocol.trigger.ACKSwitch;
import com.alibaba.android.cart.kit.protocol.widget.ACKWidgetFactory;
import com.alibaba.android.cart.kit.track.UserTrackEvent;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.alibaba.android.cart.kit.utils.CartUIBusiness;
import com.alibaba.android.cart.kit.utils.Image;
import com.alibaba.android.cart.kit.utils.Network;
import com.alibaba.android.cart.kit.utils.Price;
import com.alibaba.android.cart.kit.utils.SafeParser;
import com.alibaba.android.cart.kit.utils.SafeString;
import com.alibaba.android.cart.kit.utils.StyleRender;
import com.alibaba.android.cart.kit.utils.ViewMetrics;
import com.alibaba.android.cart.kit.venus.VenusManager;
import com.alibaba.android.cart.kit.view.IconFontTextView;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.DynamicCrossShopPromotion;
import com.taobao.wireless.trade.mcart.sdk.co.biz.FooterComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupChargeTotalData;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.Pay;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngine;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;
import com.taobao.wireless.trade.mcart.sdk.utils.CartLogProfiler;
import com.taobao.wireless.trade.mcart.sdk.utils.CartManageUtil;
import com.taobao.wireless.trade.mcart.sdk.utils.CartResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holder for the charge bar; it is its own click listener and checked-change listener, and onClick
 * tells the views apart by view id.
 */
public class BottomChargeViewHolder extends AbsCartViewHolder<View, BottomChargeComponent> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * When non-null, every method in this class passes its name and arguments to this object
     * through ipc$dispatch and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Log tag passed to CartLogProfiler; the spelling stands as written and is only a label.
     */
    public static final String TAG = "BootomChargeViewHolder";
    public TextView mButtonCharge;
    public ViewGroup mChargeBarContainer;
    public CheckBox mCheckboxCharge;
    public TextView mCheckboxLabel;
    public ImageView mDiscountDetailIconView;
    public LinearLayout mDiscountDetailLayout;
    public TextView mDiscountDetailTipView;
    public ViewGroup mDynamicPromotionContainer;
    public View mDynamicPromotionSplitLine;
    /**
     * Factory handed to the cart kit. It always passes BottomChargeComponent.class as the
     * component type, so a holder built here binds only that type.
     */
    public static final IViewHolderFactory<View, BottomChargeComponent, BottomChargeViewHolder> FACTORY = new IViewHolderFactory<View, BottomChargeComponent, BottomChargeViewHolder>() {
        // The anonymous factory has its own dispatch field, checked the same way as the holder's.
        public static transient volatile IpChange $ipChange;

        @Override
        public BottomChargeViewHolder create(Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return new BottomChargeViewHolder(context, engine, BottomChargeComponent.class);
            }
            return (BottomChargeViewHolder) ipChange.ipc$dispatch("create.(Landroid/content/Context;Lcom/alibaba/android/cart/kit/core/AbsCartEngine;)Lcom/alibaba/android/cart/kit/holder/BottomChargeViewHolder;", new Object[]{this, context, engine});
        }
    };
    public IconFontTextView mIconCheckboxCharge;
    /**
     * Read once in the constructor from ACKSwitch; when true, onBind never shows the discount
     * detail entry, whatever the engine reports.
     */
    public boolean mForceHideDiscountDetail = false;
    public ViewGroup mLayoutNormalStatus;
    public TextView mTextViewDiscountMemo;
    public TextView mTextViewExtraFeeMemo;
    public TextView mTextViewPrice;
    public TextView mTextViewPriceLabel;
    /**
     * Fetched from the engine in the constructor; onBind uses its support() result to pick which
     * discount memo layout to show.
     */
    public VenusManager mVenusManager;
    public View mViewAddFavourite;
    public View mViewDelete;
    /**
     * Last component passed to onBind. The click handlers read and update it, and onCheckedChanged
     * ignores changes while it is still null.
     */
    public BottomChargeComponent mBottomChargeComponent = null;

    /**
     * Both services are looked up once here and reused on every bind, so a change to the switch
     * after construction is not seen.
     */
    public BottomChargeViewHolder(Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine, Class<? extends BottomChargeComponent> componentType) {
        super(context, engine, componentType, BottomChargeViewHolder.class);
        this.mVenusManager = engine.getService(VenusManager.class);
        this.mForceHideDiscountDetail = ACKSwitch.isForceHideDiscountDetail();
    }

    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // attachToRoot is false, so the parent only supplies layout params and the caller adds
            // the returned view itself.
            return this.mLayoutInflater.inflate(R.layout.a4, parent, false);
        }
        return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, parent});
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mDynamicPromotionSplitLine = view.findViewById(R.id.c8e);
            this.mDynamicPromotionContainer = (ViewGroup) view.findViewById(R.id.layout_dynamic_promotions_container);
            this.mChargeBarContainer = (ViewGroup) view.findViewById(R.id.layout_bottom_charge_bar_container);
            this.mCheckboxCharge = (CheckBox) view.findViewById(R.id.q6);
            this.mIconCheckboxCharge = (IconFontTextView) view.findViewById(R.id.aff);
            this.mCheckboxLabel = (TextView) view.findViewById(R.id.textview_cart_check_all);
            this.mTextViewPriceLabel = (TextView) view.findViewById(R.id.bxc);
            this.mTextViewPrice = (TextView) view.findViewById(R.id.bxo);
            this.mTextViewExtraFeeMemo = (TextView) view.findViewById(R.id.bxe);
            this.mTextViewDiscountMemo = (TextView) view.findViewById(R.id.bxd);
            this.mButtonCharge = (TextView) view.findViewById(R.id.mh);
            this.mViewDelete = view.findViewById(R.id.bxk);
            this.mViewAddFavourite = view.findViewById(R.id.bxl);
            this.mLayoutNormalStatus = (ViewGroup) view.findViewById(R.id.layout_normal_status);
            this.mDiscountDetailLayout = (LinearLayout) view.findViewById(R.id.a0d);
            this.mDiscountDetailTipView = (TextView) view.findViewById(R.id.a0e);
            this.mDiscountDetailIconView = (ImageView) view.findViewById(R.id.a0f);
            // The button gets a fixed background and opaque white text (-1); onBind later changes
            // only the alpha byte of this text color.
            Drawable drawable = this.mContext.getResources().getDrawable(R.drawable.ar);
            this.mButtonCharge.setBackgroundDrawable(drawable);
            this.mButtonCharge.setTextColor(-1);
            // Clicks on the delete, favourite, charge button and label views all go to onClick,
            // which tells them apart by id.
            this.mViewDelete.setOnClickListener(this);
            this.mViewAddFavourite.setOnClickListener(this);
            // Only the checkbox reports checked changes; onBind removes and restores this listener
            // around programmatic changes.
            this.mCheckboxCharge.setOnCheckedChangeListener(this);
            this.mButtonCharge.setOnClickListener(this);
            this.mCheckboxLabel.setOnClickListener(this);
            return;
        }
        ipChange.ipc$dispatch("onViewCreated.(Landroid/view/View;)V", new Object[]{this, view});
    }

    /**
     * Binds in a fixed order: overall visibility, edit-mode buttons, promotion strips, price and
     * memos, the space check, button text, and finally the select-all state. Later steps read
     * views that earlier steps set up.
     */
    @Override
    public void onBind(BottomChargeComponent data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Stored before any early return, so the click handlers always work with the latest
            // data, even when the bar ends up hidden.
            this.mBottomChargeComponent = data;
            SessionState session = this.mEngine.getService(SessionState.class);
            FooterComponent footer = data.getFooterComponent();
            // With no footer or zero goods in the session, both the root and its parent are hidden
            // so the bar takes no space at all.
            if (footer == null || session.goodsCount() == 0) {
                if (this.mRootView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) this.mRootView.getParent()).setVisibility(View.GONE);
                }
                this.mRootView.setVisibility(View.GONE);
                return;
            }
            // Visibility has to be restored explicitly because an earlier bind of the same views
            // may have hidden them.
            if (this.mRootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) this.mRootView.getParent()).setVisibility(View.VISIBLE);
            }
            this.mRootView.setVisibility(View.VISIBLE);
            // EditMode.NON is the normal charge mode: the price area is shown and the edit buttons
            // are hidden, unless the managing branch below changes that.
            if (this.mBottomChargeComponent.getEditMode() == EditMode.NON) {
                this.mLayoutNormalStatus.setVisibility(View.VISIBLE);
                this.mViewAddFavourite.setVisibility(View.GONE);
                this.mViewDelete.setVisibility(View.GONE);
                // While the cart is being managed, the charge button is disabled and its text
                // dimmed.
                if (CartManageUtil.isManaging()) {
                    this.mButtonCharge.setEnabled(false);
                    int currentColor2 = this.mButtonCharge.getCurrentTextColor();
                    // half-transparent text while the cart is being managed
                    this.mButtonCharge.setTextColor((-2130706433) & currentColor2);
                    CartFrom cartFrom = this.mEngine.getCartFrom();
                    // For these two cart sources, managing also swaps the price area for the
                    // delete and favourite buttons.
                    if (CartFrom.TMALL_CLIENT == cartFrom || CartFrom.TSM_NATIVE_TMALL == cartFrom) {
                        this.mLayoutNormalStatus.setVisibility(View.GONE);
                        this.mViewAddFavourite.setVisibility(View.VISIBLE);
                        this.mViewDelete.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.mButtonCharge.setEnabled(true);
                    int currentColor = this.mButtonCharge.getCurrentTextColor();
                    // ORing with 0xff000000 forces full alpha, which undoes the dimming from the
                    // managing branch when the same view is bound again.
                    this.mButtonCharge.setTextColor(currentColor | 0xff000000);
                }
            } else {
                // Any edit mode other than NON clears and hides the promotion strips and shows
                // only the delete and favourite buttons.
                this.mDynamicPromotionSplitLine.setVisibility(View.GONE);
                this.mDynamicPromotionContainer.setVisibility(View.GONE);
                this.mDynamicPromotionContainer.removeAllViews();
                this.mLayoutNormalStatus.setVisibility(View.GONE);
                this.mViewAddFavourite.setVisibility(View.VISIBLE);
                this.mViewDelete.setVisibility(View.VISIBLE);
            }
            FooterComponent footer2 = this.mBottomChargeComponent.getFooterComponent();
            // The bar goes back to its default height before the space check, which may grow it.
            // Without this reset, the height would grow again on every bind.
            resetChargeBarDefaultHeight();
            // EDIT_ALL skips the whole price, memo, promotion and space-check block; other edit
            // modes still run it even though the price area is hidden.
            if (EditMode.EDIT_ALL != this.mBottomChargeComponent.getEditMode()) {
                // Strips are shown only when the device is online, the pay data exists with a
                // single currency symbol, and at least one promotion is listed.
                if (footer2 == null || !Network.available(this.mContext) || footer2.getPay() == null || footer2.getPay().isMultipleCurrencySymbol() || footer2.getDynamicCrossShopPromotions() == null || footer2.getDynamicCrossShopPromotions().size() <= 0) {
                    this.mDynamicPromotionSplitLine.setVisibility(View.GONE);
                    this.mDynamicPromotionContainer.setVisibility(View.GONE);
                    this.mDynamicPromotionContainer.removeAllViews();
                } else {
                    // The container is emptied before strips are added, so binding again never
                    // duplicates them.
                    this.mDynamicPromotionContainer.removeAllViews();
                    this.mDynamicPromotionSplitLine.setVisibility(View.VISIBLE);
                    this.mDynamicPromotionContainer.setVisibility(View.VISIBLE);
                    List<DynamicCrossShopPromotion> dynamicPromotions = footer2.getDynamicCrossShopPromotions();
                    // Example: one promotion gets a 40dp minimum height, while three promotions
                    // get 28dp each, 84dp in total.
                    int perItemHeight = ViewMetrics.dp2px(this.mContext, 40.0f);
                    int itemCount = dynamicPromotions.size();
                    if (itemCount > 1) {
                        perItemHeight = ViewMetrics.dp2px(this.mContext, 28.0f);
                    }
                    for (int i = 0; i < itemCount; i++) {
                        View itemView = generateDynamicPromotionItemView(dynamicPromotions.get(i), perItemHeight);
                        // Promotions with an empty title yield null and are skipped, so the child
                        // count can be lower than the list size; later checks use the child count.
                        if (itemView != null) {
                            this.mDynamicPromotionContainer.addView(itemView);
                        }
                    }
                }
                // The price label starts without vertical centering; the branches below that show
                // a single memo line turn centering on.
                setChargeLineVerticalGravity(false);
                if (footer2 != null && footer2.getPay() != null) {
                    Pay pay = footer2.getPay();
                    String priceTitle = pay.getPriceTitle();
                    String currencySymbol = pay.getCurrencySymbol();
                    if (!TextUtils.isEmpty(priceTitle)) {
                        // The price is rendered again only when the value from
                        // ViewMetrics.delZeroAndDot differs from the text already shown.
                        String priceTitleInView = this.mTextViewPrice.getText().toString();
                        String validPriceTitle = ViewMetrics.delZeroAndDot(priceTitle);
                        if (!(validPriceTitle == null || validPriceTitle.equals(priceTitleInView))) {
                            Price.renderBottomChargePrice(this.mTextViewPrice, validPriceTitle, currencySymbol);
                        }
                    }
                    // Checked goods for this cart source; the Venus and default branches use the
                    // count to decide whether discount rows appear.
                    List<Component> checkedItems = CartUIBusiness.getCheckedGoodsItems(this.mEngine.getCartFrom());
                    // In the TSM branch the extra-fee memo starts hidden, and the discount memo
                    // uses the marketing color and style.
                    if (this.mEngine.comesFromTSM()) {
                        this.mTextViewExtraFeeMemo.setVisibility(View.GONE);
                        this.mTextViewDiscountMemo.setTextColor(this.mContext.getResources().getColor(R.color.ev));
                        StyleRender.renderSingleView(this.mTextViewDiscountMemo, "bottomCharge_discountMemoMkt");
                        // With no TSM total discount, only the post title is shown, in the
                        // discount memo.
                        if (TextUtils.isEmpty(pay.getTsmTotalDiscount())) {
                            this.mTextViewDiscountMemo.setVisibility(View.VISIBLE);
                            ViewMetrics.setTextViewText(this.mTextViewDiscountMemo, pay.getPostTitle());
                        } else {
                            autoScaleChargeButtonWidth();
                            this.mTextViewExtraFeeMemo.setVisibility(View.VISIBLE);
                            this.mTextViewDiscountMemo.setVisibility(View.VISIBLE);
                            ViewMetrics.setTextViewText(this.mTextViewDiscountMemo, pay.getTsmTotalDiscount());
                            // The post title goes in parentheses after a space. Example: a post
                            // title "X" becomes " (X)"; an empty one becomes "".
                            String postTitle = TextUtils.isEmpty(pay.getPostTitle()) ? "" : " (" + pay.getPostTitle() + ")";
                            ViewMetrics.setTextViewText(this.mTextViewExtraFeeMemo, postTitle);
                        }
                    } else if (this.mVenusManager.support()) {
                        autoScaleChargeButtonWidth();
                        // The extra-fee memo is hidden when several currency symbols are in use or
                        // the device is offline.
                        if (!pay.isMultipleCurrencySymbol() && Network.available(this.mContext)) {
                            this.mTextViewExtraFeeMemo.setVisibility(View.VISIBLE);
                        } else {
                            this.mTextViewExtraFeeMemo.setVisibility(View.GONE);
                        }
                        this.mTextViewDiscountMemo.setVisibility(View.GONE);
                        this.mTextViewDiscountMemo.setTextColor(this.mContext.getResources().getColor(R.color.er));
                        StyleRender.renderSingleView(this.mTextViewDiscountMemo, "bottomCharge_discountMemo");
                        ViewMetrics.setTextViewText(this.mTextViewExtraFeeMemo, pay.getPostTitle());
                        String discount = pay.getTotalDiscountTitle();
                        if (!TextUtils.isEmpty(discount)) {
                            this.mTextViewDiscountMemo.setVisibility(View.VISIBLE);
                            this.mTextViewDiscountMemo.setText(discount);
                        } else {
                            // With no discount title, the line is centered and only the extra-fee
                            // memo remains, overriding the offline or multi-currency hiding above.
                            autoScaleChargeButtonWidth();
                            setChargeLineVerticalGravity(true);
                            this.mTextViewExtraFeeMemo.setVisibility(View.VISIBLE);
                            this.mTextViewDiscountMemo.setVisibility(View.GONE);
                            ViewMetrics.setTextViewText(this.mTextViewExtraFeeMemo, pay.getPostTitle());
                        }
                        // The discount detail entry needs the engine flag, at least one checked
                        // item, and the force-hide switch off. Its listener is also cleared here,
                        // so a hidden entry can't receive stale clicks.
                        if (!CartEngine.getInstance(this.mEngine.getCartFrom()).hasDiscountDetail() || checkedItems.size() <= 0 || this.mForceHideDiscountDetail) {
                            this.mDiscountDetailLayout.setVisibility(View.GONE);
                            this.mDiscountDetailLayout.setOnClickListener(null);
                        } else {
                            this.mDiscountDetailLayout.setVisibility(View.VISIBLE);
                            // An exposure event is posted on every bind that shows the entry.
                            UserTrackManager.postEvent(UserTrackEvent.Builder.page(this.mEngine, UserTrackKey.UT_DISCOUNT_DETAIL_EXPO).build());
                            this.mDiscountDetailTipView.setText(CartEngine.getInstance(this.mEngine.getCartFrom()).getDiscountDetailTips());
                            this.mDiscountDetailLayout.setOnClickListener(this);
                            // Enlarges the entry's touch area by 10 through ViewMetrics, since the
                            // tip text and icon are small.
                            ViewMetrics.increaseTouchArea(this.mContext, this.mDiscountDetailLayout, 10);
                            StyleRender.renderSingleView(this.mDiscountDetailTipView, "bottomCharge_discount_detail_tip");
                            StyleRender.renderSingleView(this.mDiscountDetailIconView, "bottomCharge_discount_detail_icon");
                            // While the detail panel is open, the promotion strips are hidden so
                            // they don't show beside it; onClick toggles the same pair of views.
                            if (this.mBottomChargeComponent.getVisibilityForDiscountDetailPanel() && this.mDynamicPromotionContainer.getChildCount() > 0) {
                                this.mDynamicPromotionContainer.setVisibility(View.GONE);
                                this.mDynamicPromotionSplitLine.setVisibility(View.GONE);
                            } else if (this.mDynamicPromotionContainer.getChildCount() > 0) {
                                this.mDynamicPromotionContainer.setVisibility(View.VISIBLE);
                                this.mDynamicPromotionSplitLine.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // In the default branch the line is centered, the extra-fee memo always
                        // shows the post title, and the discount memo shows the discount tips.
                        autoScaleChargeButtonWidth();
                        setChargeLineVerticalGravity(true);
                        this.mTextViewExtraFeeMemo.setVisibility(View.VISIBLE);
                        this.mTextViewDiscountMemo.setTextColor(this.mContext.getResources().getColor(R.color.er));
                        StyleRender.renderSingleView(this.mTextViewDiscountMemo, "bottomCharge_discountMemo");
                        // Tips appear only with checked items and non-empty tips; otherwise the
                        // text is cleared as well as hidden, so old tips don't linger.
                        if (checkedItems == null || checkedItems.size() <= 0 || TextUtils.isEmpty(pay.getDiscountTips())) {
                            this.mTextViewDiscountMemo.setVisibility(View.GONE);
                            this.mTextViewDiscountMemo.setText("");
                        } else {
                            this.mTextViewDiscountMemo.setVisibility(View.VISIBLE);
                            this.mTextViewDiscountMemo.setText(pay.getDiscountTips());
                        }
                        ViewMetrics.setTextViewText(this.mTextViewExtraFeeMemo, pay.getPostTitle());
                    }
                }
                // Runs after every memo has its text, because the check measures that text. It
                // receives the footer's pay object directly.
                boolean chargePromotionSpaceExceed = detectChargePromotionSpaceExceed(footer2.getPay());
                // When the memos need more room, the check-all label is hidden to free its width;
                // 8 is View.GONE and 0 is View.VISIBLE.
                this.mCheckboxLabel.setVisibility(chargePromotionSpaceExceed ? 8 : 0);
            }
            // The button text is formatted from a resource string with the quantity as its
            // argument. Example: a quantity of 3 passes "3", and a quantity of 0 passes "0".
            if (footer2.getQuantity() != null) {
                if (footer2.getQuantity().getValue() > 0) {
                    this.mButtonCharge.setText(this.mContext.getResources().getString(R.string.b1, "" + footer2.getQuantity().getValue()));
                    this.mButtonCharge.setClickable(true);
                } else {
                    // A zero quantity changes only the text and leaves clickability as an earlier
                    // bind set it.
                    this.mButtonCharge.setText(this.mContext.getResources().getString(R.string.b1, "0"));
                }
            } else {
                // With no quantity object, the button gets a fixed text and stops taking clicks.
                this.mButtonCharge.setText(R.string.ax);
                this.mButtonCharge.setClickable(false);
            }
            // With no check-all object, the checkbox keeps whatever state the previous bind gave
            // it.
            if (footer2.getCheckAll() != null) {
                if (footer2.getCheckAll().isChecked()) {
                    // The listener is removed while the state is set by code, so onCheckedChanged
                    // doesn't fire and post a check event for a change the user didn't make; it is
                    // attached again afterwards.
                    this.mCheckboxCharge.setOnCheckedChangeListener(null);
                    this.mCheckboxCharge.setChecked(true);
                    setIconChecked(true);
                    this.mCheckboxCharge.setOnCheckedChangeListener(this);
                    // The content description is set together with the state, so accessibility
                    // services announce the label that matches the current state.
                    this.mCheckboxCharge.setContentDescription("取消全选");
                    return;
                }
                this.mCheckboxCharge.setOnCheckedChangeListener(null);
                this.mCheckboxCharge.setChecked(false);
                setIconChecked(false);
                this.mCheckboxCharge.setContentDescription("全选");
                this.mCheckboxCharge.setOnCheckedChangeListener(this);
            }
        } else {
            ipChange.ipc$dispatch("onBind.(Lcom/alibaba/android/cart/kit/model/BottomChargeComponent;)V", new Object[]{this, data});
        }
    }

    /**
     * Builds one promotion strip, or returns null when the title is empty. It posts one
     * UT_BAR_SCRAPE track event per strip built, so each bind reports one exposure per shown
     * strip.
     */
    private View generateDynamicPromotionItemView(DynamicCrossShopPromotion component, int perItemHeight) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            boolean isValid = true;
            if (TextUtils.isEmpty(component.getTitle())) {
                isValid = false;
            }
            if (!isValid) {
                return null;
            }
            // Inflated without a parent, so the minimum height set below gives each strip its
            // size.
            View dynamicPromotionItemView = LayoutInflater.from(this.mContext).inflate(R.layout.a5, (ViewGroup) null);
            LinearLayout rootDynamicPromotionLayout = (LinearLayout) dynamicPromotionItemView.findViewById(R.id.layout_root_dynamic_promotion);
            ImageView iconRule = (ImageView) dynamicPromotionItemView.findViewById(R.id.ak1);
            TextView textViewTitle = (TextView) dynamicPromotionItemView.findViewById(R.id.byn);
            LinearLayout layoutNextTitle = (LinearLayout) dynamicPromotionItemView.findViewById(R.id.layout_dynamic_promotion_gather_order);
            TextView textViewNextTitle = (TextView) dynamicPromotionItemView.findViewById(R.id.byo);
            IconFontTextView iconFontTextViewNextTitle = (IconFontTextView) dynamicPromotionItemView.findViewById(R.id.afk);
            rootDynamicPromotionLayout.setMinimumHeight(perItemHeight);
            // A background is set only when a color string is present; otherwise the layout's own
            // background stays.
            if (!TextUtils.isEmpty(component.getColor())) {
                rootDynamicPromotionLayout.setBackgroundColor(SafeParser.parseColor(component.getColor(), -1));
            }
            Image.setImageViewLayout(iconRule, component.getIcon());
            textViewTitle.setText(component.getTitle());
            // The follow-up link needs both its text and a URL; if either is missing, the whole
            // link area is hidden.
            if (TextUtils.isEmpty(component.getNextTitle()) || TextUtils.isEmpty(component.getUrl())) {
                layoutNextTitle.setVisibility(View.GONE);
            } else {
                layoutNextTitle.setVisibility(View.VISIBLE);
                textViewNextTitle.setText(component.getNextTitle());
                // The URL is captured for the listener, so each strip opens its own link even
                // after a later bind has rebuilt the container.
                final String url = component.getUrl();
                layoutNextTitle.setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // The click is tracked with the component bound at click time, not the
                            // one bound when the strip was built.
                            UserTrackManager.postEvent(UserTrackEvent.Builder.pageCommon(BottomChargeViewHolder.this.mEngine, UserTrackKey.UT_DYNAMICSTATE_SCRAPE_CLICK).putParam(BottomChargeViewHolder.this.mBottomChargeComponent).build());
                            ACKNavigator.openUrl(BottomChargeViewHolder.this.mContext, url, null);
                            return;
                        }
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    }
                });
            }
            StyleRender.renderSingleView(iconRule, "bottomCharge_dynamic_promotion_rule");
            StyleRender.renderSingleView(textViewTitle, "bottomCharge_dynamic_promotion_title");
            StyleRender.renderSingleView(textViewNextTitle, "bottomCharge_dynamic_promotion_next_title");
            StyleRender.renderSingleView(iconFontTextViewNextTitle, "bottomCharge_dynamic_promotion_next_title_arrow");
            UserTrackManager.postEvent(UserTrackEvent.Builder.pageCommon(this.mEngine, UserTrackKey.UT_BAR_SCRAPE).putParam(this.mBottomChargeComponent).build());
            return dynamicPromotionItemView;
        }
        return (View) ipChange.ipc$dispatch("generateDynamicPromotionItemView.(Lcom/taobao/wireless/trade/mcart/sdk/co/biz/DynamicCrossShopPromotion;I)Landroid/view/View;", new Object[]{this, component, new Integer(perItemHeight)});
    }

    /**
     * Measures whether the discount and extra fee memos fit next to the charge button;
     * grows the charge bar or hides the extra fee memo when they don't.
     */
    private boolean detectChargePromotionSpaceExceed(Pay pay) {
        int calNextTitleWidth;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            boolean hasAdjust = false;
            // Nothing is measured while the normal price area is hidden (edit modes), and the
            // caller then keeps the check-all label visible.
            if (this.mLayoutNormalStatus == null || this.mLayoutNormalStatus.getVisibility() != 0) {
                return false;
            }
            // 2dp of slack added to the text widths in both overflow tests.
            int gap = ViewMetrics.dp2px(this.mContext, 2.0f);
            String postTitle = pay.getPostTitle();
            String totalDiscount = pay.getTotalDiscountTitle();
            // TSM carts show their own total discount, so that string is measured instead.
            if (this.mEngine.comesFromTSM()) {
                totalDiscount = pay.getTsmTotalDiscount();
            }
            // With several currency symbols, no adjustment is made and false is returned.
            if (pay.isMultipleCurrencySymbol()) {
                return false;
            }
            RelativeLayout.LayoutParams chargeButtonParams = (RelativeLayout.LayoutParams) this.mButtonCharge.getLayoutParams();
            // The free room is the screen width minus the button's width and margins, the
            // checkbox, the label and the container's left padding. Example: 1080 - 300 - 20 - 60
            // - 100 - 30 = 570 px. Unmeasured views report a width of 0, which makes the room
            // larger.
            int reservedSpace = ViewMetrics.screenWidth(this.mContext) - this.mButtonCharge.getMeasuredWidth();
            int totalMargin = chargeButtonParams.leftMargin + chargeButtonParams.rightMargin;
            int discountMemoSpace = (reservedSpace - totalMargin) - this.mCheckboxCharge.getMeasuredWidth();
            int discountMemoSpace2 = discountMemoSpace - this.mCheckboxLabel.getMeasuredWidth();
            int reservedSpace2 = discountMemoSpace2 - this.mChargeBarContainer.getPaddingLeft();
            int discountTextWidth = 0;
            Rect discountBound = ViewMetrics.getTextContentRect(this.mTextViewDiscountMemo.getPaint(), totalDiscount);
            if (discountBound != null) {
                discountTextWidth = discountBound.width();
            }
            // A discount text as wide as the room or wider is flagged, and the label will be
            // hidden. Only if it also exceeds the room plus the label's width does the bar grow by
            // the text height. Example: room 570, label 100: a 600px text only flags (602 <= 670),
            // while a 700px text grows the bar.
            if (discountTextWidth >= reservedSpace2) {
                if (discountTextWidth + gap > reservedSpace2 + this.mCheckboxLabel.getMeasuredWidth()) {
                    int heightIncreased = discountBound == null ? 0 : discountBound.height();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mChargeBarContainer.getLayoutParams();
                    layoutParams.height += heightIncreased;
                    this.mChargeBarContainer.setLayoutParams(layoutParams);
                }
                hasAdjust = true;
            }
            Rect nextTitleBound = ViewMetrics.getTextContentRect(this.mTextViewExtraFeeMemo.getPaint(), postTitle);
            if (nextTitleBound == null) {
                calNextTitleWidth = 0;
            } else {
                calNextTitleWidth = nextTitleBound.width();
            }
            int nextTitleWidth = calNextTitleWidth;
            int nextTitleRightMargin = ((RelativeLayout.LayoutParams) this.mTextViewExtraFeeMemo.getLayoutParams()).rightMargin;
            // The extra-fee memo's room is the free room minus the price label, the rendered price
            // text and the memo's own right margin.
            int nextTitleRightMargin2 = reservedSpace2 - this.mTextViewPriceLabel.getMeasuredWidth();
            int priceTextWidth = 0;
            Rect priceBound = ViewMetrics.getTextContentRect(this.mTextViewPrice.getPaint(), SafeString.get(this.mTextViewPrice.getText()));
            if (priceBound != null) {
                priceTextWidth = priceBound.width();
            }
            int nextTitleSpace = nextTitleRightMargin2 - priceTextWidth - nextTitleRightMargin;
            boolean nextTitleExceed = nextTitleWidth >= nextTitleSpace;
            // If hiding the label would still not make enough room, the memo is hidden and not
            // reported, so the label can stay. Example: space 200, label 100: a 250px memo stays
            // visible and is reported, while a 300px memo (302 >= 300) is hidden.
            if (nextTitleExceed) {
                if (nextTitleWidth + gap >= nextTitleSpace + this.mCheckboxLabel.getMeasuredWidth()) {
                    this.mTextViewExtraFeeMemo.setVisibility(View.GONE);
                    nextTitleExceed = false;
                } else {
                    this.mTextViewExtraFeeMemo.setVisibility(View.VISIBLE);
                }
            }
            // Non-short-circuit OR of two values that are already computed; true means the caller
            // hides the check-all label.
            return hasAdjust | nextTitleExceed;
        }
        return ((Boolean) ipChange.ipc$dispatch("detectChargePromotionSpaceExceed.(Lcom/taobao/wireless/trade/mcart/sdk/co/biz/Pay;)Z", new Object[]{this, pay})).booleanValue();
    }

    /**
     * Puts the bar back to its fixed 54dp height before each space check.
     */
    private void resetChargeBarDefaultHeight() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mChargeBarContainer.getLayoutParams();
            layoutParams.height = ViewMetrics.dp2px(this.mContext, 54.0f);
            this.mChargeBarContainer.setLayoutParams(layoutParams);
            return;
        }
        ipChange.ipc$dispatch("resetChargeBarDefaultHeight.()V", new Object[]{this});
    }

    /**
     * Rule 15 is RelativeLayout.CENTER_VERTICAL; -1 (TRUE) turns it on and 0 removes it. Only the
     * price label's existing params object is changed.
     */
    private void setChargeLineVerticalGravity(boolean isContentCenter) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TextView textView = this.mTextViewPriceLabel;
            if (textView != null) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                if (isContentCenter) {
                    rlp.addRule(15, -1);
                } else {
                    rlp.addRule(15, 0);
                }
            }
        } else {
            ipChange.ipc$dispatch("setChargeLineVerticalGravity.(Z)V", new Object[]{this, new Boolean(isContentCenter)});
        }
    }

    /**
     * Only when ViewMetrics.screenWidth reports 720 or less is the button width fixed at 80dp.
     * onBind may call this several times in one bind, which gives the same result.
     */
    private void autoScaleChargeButtonWidth() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (ViewMetrics.screenWidth(this.mContext) <= 720) {
                ViewGroup.LayoutParams lp = this.mButtonCharge.getLayoutParams();
                lp.width = ViewMetrics.dp2px(this.mContext, 80.0f);
                this.mButtonCharge.setLayoutParams(lp);
            }
        } else {
            ipChange.ipc$dispatch("autoScaleChargeButtonWidth.()V", new Object[]{this});
        }
    }

    /**
     * The superclass styling runs first, then each view gets its own style key through
     * StyleRender.
     */
    @Override
    public void onApplyStyle() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onApplyStyle();
            StyleRender.renderSingleView(this.mButtonCharge, "bottomCharge_submit");
            StyleRender.renderSingleView(this.mViewAddFavourite, "bottomCharge_addFav");
            StyleRender.renderSingleView(this.mViewDelete, "bottomCharge_delete");
            StyleRender.renderSingleView(this.mTextViewPrice, "bottomCharge_price");
            StyleRender.renderSingleView(this.mIconCheckboxCharge, "bottomCharge_checkBox");
            StyleRender.renderSingleView(this.mDynamicPromotionSplitLine, "bottomCharge_dynamicPromotionSplitLine");
            return;
        }
        ipChange.ipc$dispatch("onApplyStyle.()V", new Object[]{this});
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Charge button: charge() returns null when submission must stop, having already shown
            // a toast or posted a group-charge event.
            if (v.getId() == R.id.mh) {
                List<ItemComponent> itemComponents = charge();
                if (itemComponents != null) {
                    Map<String, String> extraInfoMap = new HashMap<>();
                    CrossShopManager crossShopManager = this.mEngine.getService(CrossShopManager.class);
                    // When cross-shop support is on, the checked item ids and shop ids are joined
                    // with commas. Example: items 11 and 22 from shop 5 give "11,22" and "5,5".
                    if (crossShopManager != null && crossShopManager.support()) {
                        StringBuilder itemSb = new StringBuilder();
                        StringBuilder shopSb = new StringBuilder();
                        try {
                            for (ItemComponent itemComponent : itemComponents) {
                                itemSb.append(itemComponent.getItemId());
                                itemSb.append(",");
                                shopSb.append(itemComponent.getShopId());
                                shopSb.append(",");
                            }
                            // The trailing comma is removed. charge() returns only non-empty
                            // lists, so there is always one to remove, and any throw is caught
                            // with the partial strings still stored.
                            itemSb.deleteCharAt(itemSb.length() - 1);
                            shopSb.deleteCharAt(shopSb.length() - 1);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        extraInfoMap.put("Itemid", itemSb.toString());
                        extraInfoMap.put("Shopid", shopSb.toString());
                        Map<String, String> sourceMeta = crossShopManager.parseSourceMeta(this.mEngine.getContext());
                        // "Source" falls back to a single space when the meta or its
                        // promotionBusinessId entry is missing.
                        extraInfoMap.put("Source", (sourceMeta == null || sourceMeta.get("promotionBusinessId") == null) ? " " : sourceMeta.get("promotionBusinessId"));
                    }
                    // The submit event goes out before tracking. The extra map stays empty when
                    // cross-shop support is off.
                    this.mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_SUBMIT, this.mEngine).putParam(itemComponents).build());
                    UserTrackManager.postEvent(UserTrackEvent.Builder.page(this.mEngine, UserTrackKey.UT_CHARGE_GOTO_SUBMIT).putParam(itemComponents).putExtraByMap(extraInfoMap).build());
                }
            } else if (v.getId() == R.id.textview_cart_check_all) {
                // Toggling the checkbox from the label fires onCheckedChanged, so the label and
                // the checkbox behave the same.
                this.mCheckboxCharge.setChecked(!this.mCheckboxCharge.isChecked());
            } else if (v.getId() == R.id.bxk) {
                // Delete needs at least one checked item, otherwise a toast is shown. The event
                // always marks it as not a combo.
                List<Component> components = CartUIBusiness.getCheckedGoodsItems(this.mEngine.getCartFrom());
                if (components == null || components.size() <= 0) {
                    ACKWidgetFactory.showToast(this.mContext, R.string.c_, 0);
                    return;
                }
                this.mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_DELETE, this.mEngine).putParam(components).putExtraByKeyValue("isCombo", Boolean.valueOf(false)).build());
                UserTrackManager.postEvent(UserTrackEvent.Builder.page(this.mEngine, UserTrackKey.UT_CHARGE_EDIT_STATUS_DELETE_BUTTON_CLICK).putParam(components).build());
            } else if (v.getId() == R.id.bxl) {
                List<Component> components2 = CartUIBusiness.getCheckedGoodsItems(this.mEngine.getCartFrom());
                if (components2 == null || components2.size() <= 0) {
                    ACKWidgetFactory.showToast(this.mContext, R.string.c_, 0);
                    return;
                }
                // Add-to-favourite also posts a back-to-top event, on the engine's event center
                // instead of this holder's.
                this.mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_ADD_FAVOURITE, this.mEngine).putParam(components2).build());
                this.mEngine.getEventCenter().postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_BACK_TO_LIST_TOP, this.mEngine).build());
                UserTrackManager.postEvent(UserTrackEvent.Builder.page(this.mEngine, UserTrackKey.UT_CHARGE_ADD_TO_FAVORITE).putParam(components2).build());
            } else if (v.getId() == R.id.a0d) {
                // Toggles the detail panel flag kept on the bound component, hides the promotion
                // strips while the panel is open, and posts the URL with the new open state.
                boolean isPanelExpanded = this.mBottomChargeComponent.getVisibilityForDiscountDetailPanel();
                if (isPanelExpanded) {
                    this.mBottomChargeComponent.setVisibilityForDiscountDetailPanel(false);
                    if (this.mDynamicPromotionContainer.getChildCount() > 0) {
                        this.mDynamicPromotionContainer.setVisibility(View.VISIBLE);
                        this.mDynamicPromotionSplitLine.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.mBottomChargeComponent.setVisibilityForDiscountDetailPanel(true);
                    if (this.mDynamicPromotionContainer.getChildCount() > 0) {
                        this.mDynamicPromotionContainer.setVisibility(View.GONE);
                        this.mDynamicPromotionSplitLine.setVisibility(View.GONE);
                    }
                }
                CartEngine cartEngine = CartEngine.getInstance(this.mEngine.getCartFrom());
                String discountDetailUrl = cartEngine.getDiscountDetailUrl();
                this.mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_SHOW_DISCOUNT_DETAIL_PANEL, this.mEngine).putExtraByKeyValue("discountDetailUrl", discountDetailUrl).putExtraByKeyValue("showDiscountDetailPanel", Boolean.valueOf(!isPanelExpanded)).build());
                CartLogProfiler.e(TAG, "onClick:discount_detail_layout");
            }
        } else {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
        }
    }

    /**
     * Updates the icon, then writes the footer's check-all only when it differs, so a repeated
     * change adds no track event. A check event with the current checked goods is posted after
     * every change the user makes.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            BottomChargeComponent bottomChargeComponent = this.mBottomChargeComponent;
            if (bottomChargeComponent != null && bottomChargeComponent.getFooterComponent() != null) {
                setIconChecked(isChecked);
                FooterComponent footerComponent = this.mBottomChargeComponent.getFooterComponent();
                if (isChecked) {
                    if (footerComponent.getCheckAll() != null && !footerComponent.getCheckAll().isChecked()) {
                        UserTrackManager.postEvent(UserTrackEvent.Builder.page(this.mEngine, UserTrackKey.UT_CHARGE_ALL_CHECKBOX_CHECKED).build());
                        footerComponent.getCheckAll().setChecked(true, true);
                    }
                } else if (footerComponent.getCheckAll() != null && footerComponent.getCheckAll().isChecked()) {
                    UserTrackManager.postEvent(UserTrackEvent.Builder.page(this.mEngine, UserTrackKey.UT_CHARGE_ALL_CHECKBOX_UNCHECK).build());
                    footerComponent.getCheckAll().setChecked(false, true);
                }
                List<Component> checkedItems = CartUIBusiness.getCheckedGoodsItems(this.mEngine.getCartFrom());
                this.mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_CHECK, this.mEngine).putParam(checkedItems).build());
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onCheckedChanged.(Landroid/widget/CompoundButton;Z)V", new Object[]{this, buttonView, new Boolean(isChecked)});
    }

    /**
     * The icon font view is drawn separately from the CheckBox, so onBind and onCheckedChanged
     * both call this to keep the two in step.
     */
    private void setIconChecked(boolean isChecked) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // icon font glyphs for the checked / unchecked box
            if (isChecked) {
                this.mIconCheckboxCharge.setSelected(true);
                this.mIconCheckboxCharge.setText(Html.fromHtml("&#xe618;"));
                return;
            }
            this.mIconCheckboxCharge.setSelected(false);
            this.mIconCheckboxCharge.setText(Html.fromHtml("&#xe617;"));
            return;
        }
        ipChange.ipc$dispatch("setIconChecked.(Z)V", new Object[]{this, new Boolean(isChecked)});
    }

    /**
     * Posts the pay track event on every call, then returns the checked valid items or null. It
     * returns null and shows a toast when nothing is checked or the count is over the limit
     * (example: limit 50, 51 checked). It also returns null and posts a group-charge event when
     * the submit check fails in normal mode; a null result, a success, or an edit mode returns the
     * list.
     */
    private List<ItemComponent> charge() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            UserTrackManager.postEvent(UserTrackEvent.Builder.page(this.mEngine, UserTrackKey.UT_CHARGE_PAY).putParam(this.mBottomChargeComponent).build());
            CartEngineForMtop engine = CartEngineForMtop.getInstance(this.mEngine.getCartFrom());
            if (engine == null) {
                return null;
            }
            List<ItemComponent> validItemComponents = engine.getAllCheckedValidItemComponents();
            int validCount = validItemComponents != null ? validItemComponents.size() : 0;
            if (validCount > 0) {
                int checkedMax = engine.getCheckMax();
                if (validCount > checkedMax) {
                    ACKWidgetFactory.showToast(this.mContext, this.mContext.getString(R.string.b0, Integer.valueOf(checkedMax)), 0);
                    return null;
                }
                CartResult result = engine.checkSubmitItems();
                if (result == null || result.isSuccess() || this.mBottomChargeComponent.getEditMode() != EditMode.NON) {
                    return validItemComponents;
                }
                GroupChargeTotalData data = engine.getGroupCommitData();
                this.mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_SHOW_GROUP_CHARGE, this.mEngine).putParam(data).build());
                UserTrackManager.postEvent(UserTrackEvent.Builder.page(this.mEngine, UserTrackKey.UT_CHARGE_GOTO_GROUP_SUBMIT).putParam(data).build());
                return null;
            }
            ACKWidgetFactory.showToast(this.mContext, R.string.c_, 0);
            return null;
        }
        return (List) ipChange.ipc$dispatch("charge.()Ljava/util/List;", new Object[]{this});
    }

    /**
     * Looks up the requested superclass method by the hash code of its name; the single known name
     * calls the superclass onApplyStyle, and any other name throws InstantReloadException.
     */
    public static Object ipc$super(BottomChargeViewHolder holder, String methodName, Object... args) {
        try {
            if (methodName.hashCode() != -1525767767) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/android/cart/kit/holder/BottomChargeViewHolder"));
            }
            holder.super$onApplyStyle();
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the given throwable unchecked: the cast to T is erased, so checked exceptions pass
     * without being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets ipc$super reach the superclass onApplyStyle from outside the instance.
     */
    private void super$onApplyStyle() {
        super.onApplyStyle();
    }
}
