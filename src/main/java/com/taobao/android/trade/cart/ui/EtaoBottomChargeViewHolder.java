/*
 * Renders the cart's bottom charge bar from a BottomChargeComponent and turns its taps into cart
 * events or a checkout. onCreateView inflates the layout, onViewCreated looks up the child views
 * and wires one shared click listener plus this class as the checkbox listener, and onBind reads
 * the footer data to show price, fee tips, promotion rows, the item count, the rebate amount and
 * the select-all state, or hides the bar entirely. The edit mode switches between the normal price
 * and checkout layout and the delete and favorite actions. A checkout tap runs charge() to
 * validate the checked items, then charge(list) to route them to an order call chosen by item
 * count, cart source and a remote switch. mBottomChargeComponent and mFooterComponent are set only
 * in onBind, so clicks and check changes rely on an earlier bind.
 */
package com.taobao.android.trade.cart.ui;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.alibaba.android.cart.kit.extra.groupcharge.CartGroupChargeFloatLayer;
import com.alibaba.android.cart.kit.model.BottomChargeComponent;
import com.alibaba.android.cart.kit.protocol.navi.ACKNavigator;
import com.alibaba.android.cart.kit.utils.CartUIBusiness;
import com.alibaba.android.cart.kit.utils.Image;
import com.alibaba.android.cart.kit.utils.Network;
import com.alibaba.android.cart.kit.utils.Price;
import com.alibaba.android.cart.kit.utils.SafeParser;
import com.alibaba.android.cart.kit.utils.StyleRender;
import com.alibaba.android.cart.kit.utils.ViewMetrics;
import com.alibaba.android.cart.kit.view.IconFontTextView;
import com.ixvanor.support.unwlogger.ErrorContent;
import com.ixvanor.support.unwlogger.UNWLogTracer;
import com.ixvanor.support.unwlogger.UNWLogger;
import com.ixvanor.support.unwlogger.UNWLoggerManager;
import com.taobao.android.cart.core.utils.CartDensityUtil;
import com.taobao.cart.kit.utils.CartUtils;
import com.taobao.android.trade.cart.CartActivity;
import com.taobao.android.trade.cart.CartRebateInfoManager;
import com.taobao.android.trade.cart.OrderJSBParamManager;
import com.taobao.etao.R;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.trace.HongbaoRequest;
import com.taobao.sns.usertrack.EtaoUNWLogger;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.DynamicCrossShopPromotion;
import com.taobao.wireless.trade.mcart.sdk.co.biz.FooterComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupChargeTotalData;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;
import com.taobao.wireless.trade.mcart.sdk.utils.CartResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the checkbox listener itself so that select-all changes made by the user reach the
 * model and the event center.
 */
public class EtaoBottomChargeViewHolder extends AbsCartViewHolder<View, BottomChargeComponent> implements
        CompoundButton.OnCheckedChangeListener {

    /**
     * Factory handed to the cart kit; each create call builds a new holder for
     * BottomChargeComponent through the three-argument constructor.
     */
    public static final IViewHolderFactory FACTORY = new IViewHolderFactory() {
        @Override
        public EtaoBottomChargeViewHolder create(Context context, AbsCartEngine engine) {
            return new EtaoBottomChargeViewHolder(context, engine, BottomChargeComponent.class);
        }
    };

    /**
     * Looked up in onViewCreated; protected, so subclasses can reach it, but nothing here changes
     * it.
     */
    protected ViewGroup mChargeBarContainer;
    protected View mDynamicPromotionSplitLine;              // 与一起买、订单营销红包、店铺优惠券等促销信息分开
    protected ViewGroup mDynamicPromotionContainer;         // 一起买、订单营销红包、店铺优惠券等相关信息

    /**
     * The real checkbox whose state drives select-all; mIconCheckboxCharge only mirrors it
     * visually through setIconChecked.
     */
    private CheckBox mCheckboxCharge;
    private IconFontTextView mIconCheckboxCharge;           //全选icon
    private TextView mTextViewPrice;
    /**
     * Shows the total rebate with two decimals; setRebateInfo shows or hides it together with the
     * tip view below.
     */
    private TextView mTextViewRebateCount;
    private View mTextViewRebateCountTip;
    /**
     * With a discount string the first tip shows the discount and the second the postage title;
     * without one the first shows postage and the second is hidden.
     */
    private TextView mTextViewFeeTip;
    private TextView mTextViewFeeTip2;
    private Button mButtonCharge;

    private View mViewAddFavorit;
    private View mViewDelete;
    private View mViewCartShare;
    private View mLayoutNormalStatus;   //多种状态，此为原状态

    private final boolean isEnableShare = false;

    /**
     * Last bound component; charge() reads its edit mode, so a checkout before any bind would fail
     * here.
     */
    private BottomChargeComponent mBottomChargeComponent = null;
    /**
     * Footer of the last bound component, the source of price, quantity and check-all state; may
     * be null.
     */
    private FooterComponent mFooterComponent = null;
    private CartFrom mCartFromPage = CartFrom.TAOBAO_CLIENT;

    /**
     * Fetched on the first checkout tap from the hosting CartActivity and passed to every order
     * call; stays null if the context is not a CartActivity.
     */
    private HongbaoRequest mHongbaoRequest;

    /**
     * Reused across taps; each checkout tap gives it a new tracer and name before anything is
     * logged.
     */
    private ErrorContent mLogContent = new ErrorContent();
    private UNWLogTracer mTracer = new UNWLogTracer();
    private UNWLogger mLogger = UNWLoggerManager.getInstance().getLoggerByModule("cart");

    /**
     * One listener shared by the checkout button, the checkbox container, delete, favorite and
     * share views, told apart by view id; an id without a branch does nothing.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.call_button_charge) {
                if (mHongbaoRequest == null) {
                    if (mContext instanceof CartActivity) {
                        mHongbaoRequest = ((CartActivity) mContext).getHongbaoRequest();
                    }
                }
                // A fresh tracer per tap keeps each checkout attempt in its own trace.
                mTracer = new UNWLogTracer();
                mLogContent.setTracer(mTracer);
                mLogContent.setName(EtaoBottomChargeViewHolder.class.getSimpleName());
                // charge() may already show a toast or the group-charge layer and then return
                // null; charge(list) ignores a null or empty list, so in that case the second call
                // does nothing.
                List<ItemComponent> list = charge();
                charge(list);
                // Any null or empty result, including over-max and failed validation, is logged as
                // error -107 with a list size of zero.
                if (list == null || list.isEmpty()) {
                    mLogContent.setName(EtaoBottomChargeViewHolder.class.getSimpleName());
                    mLogContent.setPoint("initiatePay");
                    mLogContent.setMsg("勾选了商品，点击'结算'按钮没有反应");
                    Map<String, String> map = new HashMap<>();
                    map.put("charge_list_size", "0");
                    mLogContent.setInfoMap(map);
                    mLogContent.setErrorCode("-107");
                    mLogger.error(mLogContent);
                }
            } else if (v.getId() == R.id.cart_item_checkbox_container) {
                // Flipping the real checkbox fires onCheckedChanged, which updates the model and
                // posts the check event; the icon is only redrawn on the next onBind.
                if (mCheckboxCharge.isChecked()) {
                    mCheckboxCharge.setChecked(false);
                } else {
                    mCheckboxCharge.setChecked(true);
                }
            } else if (v.getId() == R.id.multiselect_bottom_delete) {
                //删除逻辑
                List<Component> list = CartUIBusiness.getCheckedGoodsItems(mEngine.getCartFrom());
                if (list != null && list.size() > 0) {
                    mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_DELETE, mEngine).putParam(list)
                            .putExtraByKeyValue("isCombo", false).build());
                } else {
                    CartUtils.showToast(mContext, R.string.mcart_please_choose_goods, 0);
                }
            } else if (v.getId() == R.id.multiselect_bottom_favorite) {
                // Same guard as delete: an empty or null selection gives the choose-goods toast
                // instead of the favorite event.
                List<Component> list = CartUIBusiness.getCheckedGoodsItems(mEngine.getCartFrom());
                if (list != null && list.size() > 0) {
                    mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_ADD_FAVOURITE, mEngine)
                            .putParam(list).build());
                } else {
                    CartUtils.showToast(mContext, R.string.mcart_please_choose_goods, 0);
                }
            }
        }
    };

    /**
     * Constructor used by FACTORY.
     */
    public EtaoBottomChargeViewHolder(@NonNull Context context,
                                      AbsCartEngine<?, ? extends ICartAdapterView<?>> cartEngine,
                                      Class<? extends BottomChargeComponent> type) {
        super(context, cartEngine, type);
    }

    /**
     * Variant that also passes a concrete holder type on to the base class.
     */
    public EtaoBottomChargeViewHolder(@NonNull Context context,
                                      AbsCartEngine<?, ? extends ICartAdapterView<?>> cartEngine,
                                      Class<? extends BottomChargeComponent> type,
                                      Class<? extends AbsCartViewHolder<View, BottomChargeComponent>> viewHolderType) {
        super(context, cartEngine, type, viewHolderType);
    }

    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
        // Inflated with no parent, so the root's layout params from the XML are not applied;
        // onBind later toggles both this view and whatever parent it gets.
        final View cartBottomChargeView = LayoutInflater.from(mContext).inflate(R.layout.cart_bottom_charge_view, null);
        return cartBottomChargeView;
    }

    @Override
    public void onViewCreated(@NonNull View rootView) {
        // These three lookups use the rootView argument and the rest use mRootView, so both must
        // refer to the same inflated view when this runs.
        mDynamicPromotionSplitLine = rootView.findViewById(R.id.divider);
        mDynamicPromotionContainer = (ViewGroup) rootView.findViewById(R.id.dynamic_promotion_container);
        mChargeBarContainer = (ViewGroup) rootView.findViewById(R.id.charge_bar_container);

        mCheckboxCharge = (CheckBox) mRootView.findViewById(R.id.call_button_checkbox);
        mIconCheckboxCharge = (IconFontTextView) mRootView.findViewById(R.id.icon_checkbox);
        // Attached here once; onBind detaches it briefly whenever it syncs the checkbox from the
        // model.
        mCheckboxCharge.setOnCheckedChangeListener(this);
        mTextViewPrice = (TextView) mRootView.findViewById(R.id.call_cal_textview_order_price);
        mTextViewFeeTip = (TextView) mRootView.findViewById(R.id.call_button_refund);
        mTextViewFeeTip2 = (TextView) mRootView.findViewById(R.id.call_button_refund_2);

        mTextViewRebateCount = (TextView) mRootView.findViewById(R.id.textview_closingcost_rebate_count);
        mTextViewRebateCountTip = mRootView.findViewById(R.id.textview_closingcost_rebate_count_tip);
        mButtonCharge = (Button) mRootView.findViewById(R.id.call_button_charge);
        mButtonCharge.setOnClickListener(mOnClickListener);
        mViewDelete = mRootView.findViewById(R.id.multiselect_bottom_delete);
        mViewDelete.setOnClickListener(mOnClickListener);
        mViewAddFavorit = mRootView.findViewById(R.id.multiselect_bottom_favorite);
        mViewAddFavorit.setOnClickListener(mOnClickListener);

        mViewCartShare = mRootView.findViewById(R.id.multiselect_bottom_share);
        mViewCartShare.setOnClickListener(mOnClickListener);

        mLayoutNormalStatus = mRootView.findViewById(R.id.call_cal_layout_normal);
        // The whole container takes the click, so a tap anywhere around the small box toggles it.
        View checkboxContainer = mRootView.findViewById(R.id.cart_item_checkbox_container);
        checkboxContainer.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onBind(BottomChargeComponent component) {
        // Stored so a later checkout tap can read the edit mode.
        mBottomChargeComponent = component;
        SessionState sessionState = mEngine.getService(SessionState.class);
        // The bar shows only when a footer exists and the session holds at least one good;
        // otherwise the else branch hides both the root and its parent.
        if (mBottomChargeComponent.getFooterComponent() != null && sessionState.goodsCount() != 0) {
            if (mRootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mRootView.getParent()).setVisibility(View.VISIBLE);
            }
            mRootView.setVisibility(View.VISIBLE);
            // NON is the normal mode: price layout visible, delete and favorite hidden; any other
            // mode hides and empties the promotion rows and the price layout and shows delete and
            // favorite.
            if (mBottomChargeComponent.getEditMode() == EditMode.NON) {
                mLayoutNormalStatus.setVisibility(View.VISIBLE);
                mViewCartShare.setVisibility(View.GONE);

                mViewAddFavorit.setVisibility(View.GONE);
                mViewDelete.setVisibility(View.GONE);
            } else {
                mDynamicPromotionSplitLine.setVisibility(View.GONE);
                mDynamicPromotionContainer.setVisibility(View.GONE);
                mDynamicPromotionContainer.removeAllViews();

                mLayoutNormalStatus.setVisibility(View.GONE);
                mViewAddFavorit.setVisibility(View.VISIBLE);
                mViewDelete.setVisibility(View.VISIBLE);
            }

            mFooterComponent = mBottomChargeComponent.getFooterComponent();

            // In EDIT_ALL the promotion rows, price and fee tips keep what they last showed;
            // quantity and check-all below are still refreshed.
            if (EditMode.EDIT_ALL != mBottomChargeComponent.getEditMode()) {

                // 设置一起买、订单营销红包、店铺优惠券等相关信息
                if (mFooterComponent != null && Network.available(mContext) && mFooterComponent.getPay() != null && !mFooterComponent.getPay().isMultipleCurrencySymbol()
                        && mFooterComponent.getDynamicCrossShopPromotions() != null && mFooterComponent.getDynamicCrossShopPromotions().size() > 0) {
                    // Rows need network, a pay block with a single currency symbol and at least
                    // one promotion; the container is emptied first so repeated binds do not stack
                    // rows.
                    mDynamicPromotionContainer.removeAllViews();

                    mDynamicPromotionSplitLine.setVisibility(View.VISIBLE);
                    mDynamicPromotionContainer.setVisibility(View.VISIBLE);

                    List<DynamicCrossShopPromotion> dynamicPromotionList = mFooterComponent.getDynamicCrossShopPromotions();
                    // A single promotion row gets 40dp; with two or more each row gets 28dp, so
                    // three rows take at least 84dp.
                    int height = ViewMetrics.dp2px(mContext, 40.0f);
                    int size = dynamicPromotionList.size();
                    if (size > 1) {
                        height = ViewMetrics.dp2px(mContext, 28.0f);
                    }
                    for (int i = 0; i < size; i++) {
                        View view = generateDynamicPromotionItemView(dynamicPromotionList.get(i), height);
                        // A promotion with an empty title yields null and is skipped.
                        if (view != null) {
                            mDynamicPromotionContainer.addView(view);
                        }
                    }
                } else {
                    mDynamicPromotionSplitLine.setVisibility(View.GONE);
                    mDynamicPromotionContainer.setVisibility(View.GONE);
                    mDynamicPromotionContainer.removeAllViews();
                }

                if (mFooterComponent != null && mFooterComponent.getPay() != null) {
                    String priceTitle = mFooterComponent.getPay().getPriceTitle();
                    String currencySysbol = mFooterComponent.getPay().getCurrencySymbol();
                    if (!TextUtils.isEmpty(priceTitle)) {
                        // The cleaned price is compared with the text already on screen, and
                        // rendering is skipped when they are equal.
                        String currentPrice = mTextViewPrice.getText().toString();
                        String price = CartUtils.delZeroAndDot(priceTitle);
                        if (price != null && !price.equals(currentPrice)) {
                            Price.renderBottomChargePrice(mTextViewPrice, price, currencySysbol);
                        }
                    }

                    // A cart from TSM shows only the postage title; otherwise a non-empty total
                    // discount selects the two-line layout.
                    if (mEngine.comesFromTSM()) {
                        CartUtils.setTextViewText(mTextViewFeeTip, mFooterComponent.getPay().getPostTitle());
                        mTextViewFeeTip2.setVisibility(View.GONE);
                    } else {
                        if (TextUtils.isEmpty(mFooterComponent.getPay().getTsmTotalDiscount())) {
                            CartUtils.setTextViewText(mTextViewFeeTip, mFooterComponent.getPay().getPostTitle());
                            mTextViewFeeTip2.setVisibility(View.GONE);
                        } else {
                            /* 如果显示两行运费,需要调整小屏幕的下单按钮的宽度
                             * */
                            if (LocalDisplay.SCREEN_WIDTH_DP <= 320) {
                                ViewGroup.LayoutParams lp = mButtonCharge.getLayoutParams();
                                lp.width = CartDensityUtil.dip2px(mContext, 80.0f);
                                mButtonCharge.setLayoutParams(lp);
                            }
                            CartUtils.setTextViewText(mTextViewFeeTip, mFooterComponent.getPay().getTsmTotalDiscount());
                            CartUtils.setTextViewText(mTextViewFeeTip2, mFooterComponent.getPay().getPostTitle());
                        }
                    }
                }
            }

            if (mFooterComponent != null && mFooterComponent.getQuantity() != null) {
                // A positive quantity shows the count, makes the button clickable and allows the
                // rebate; zero or less shows 0 and hides the rebate without changing clickability;
                // a missing quantity shows the cannot-charge text and disables the button.
                if (mFooterComponent.getQuantity().getValue() > 0) {
                    mButtonCharge
                            .setText(mContext.getResources().getString(R.string.cart_charge_button,
                                    mFooterComponent.getQuantity().getValue()));
                    mButtonCharge.setClickable(true);
                    setRebateInfo(true);
                } else {
                    mButtonCharge.setText(mContext.getResources().getString(R.string.cart_charge_button,
                            0));
                    setRebateInfo(false);
                }
            } else {
                mButtonCharge.setText(R.string.cart_charge_button_cannot_text);
                mButtonCharge.setClickable(false);
                setRebateInfo(false);
            }

            if (mFooterComponent != null && mFooterComponent.getCheckAll() != null) {
                if (mFooterComponent.getCheckAll().isChecked()) {
                    // 暂时移除监听，避免触发回调
                    mCheckboxCharge.setOnCheckedChangeListener(null);
                    mCheckboxCharge.setChecked(true);
                    mCheckboxCharge.setOnCheckedChangeListener(this);
                    setIconChecked(true);
                } else {
                    // 暂时移除监听，避免触发回调
                    mCheckboxCharge.setOnCheckedChangeListener(null);
                    mCheckboxCharge.setChecked(false);
                    mCheckboxCharge.setOnCheckedChangeListener(this);
                    setIconChecked(false);
                }
            }
        } else {
            if (mRootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mRootView.getParent()).setVisibility(View.GONE);
            }
            mRootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The model's check-all is written, with true as second argument, only when it differs;
        // the check event with the current checked goods is posted on every change either way.
        if (b) {
            if (mFooterComponent != null && mFooterComponent.getCheckAll() != null && !mFooterComponent.getCheckAll().isChecked()) {
                mFooterComponent.getCheckAll().setChecked(true, true);
            }
        } else {
            if (mFooterComponent != null && mFooterComponent.getCheckAll() != null && mFooterComponent.getCheckAll().isChecked()) {
                mFooterComponent.getCheckAll().setChecked(false, true);
            }
        }
        List<Component> lists = CartUIBusiness.getCheckedGoodsItems(mEngine.getCartFrom());
        mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_CHECK, mEngine)
                .putParam(lists).build());
    }

    /**
     * Builds one promotion row, or returns null when the title is empty; the side link shows only
     * when both next title and url are non-empty.
     */
    private View generateDynamicPromotionItemView(DynamicCrossShopPromotion promotion, int height) {
        if (!TextUtils.isEmpty(promotion.getTitle())) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.cart_dymamic_promotion_item, null);
            LinearLayout clContainer = itemView.findViewById(R.id.item_container);
            ImageView iv = itemView.findViewById(R.id.promotion_icon);
            TextView tvTitle = itemView.findViewById(R.id.promotion_title);
            LinearLayout cl2 = itemView.findViewById(R.id.promotion_next_title_container);
            TextView tvTitle2 = itemView.findViewById(R.id.promotion_next_title);
            IconFontTextView arrow = itemView.findViewById(R.id.ict_promotion_next_title_arrow);

            clContainer.setMinimumHeight(height);
            if (!TextUtils.isEmpty(promotion.getColor())) {
                // Fallback 0xffffffff is opaque white, used when the color string cannot be
                // parsed.
                int color = SafeParser.parseColor(promotion.getColor(), 0xffffffff);
                clContainer.setBackgroundColor(color);
            }
            Image.setImageViewLayout(iv, promotion.getIcon());
            tvTitle.setText(promotion.getTitle());

            if (!TextUtils.isEmpty(promotion.getNextTitle()) && !TextUtils.isEmpty(promotion.getUrl())) {
                cl2.setVisibility(View.VISIBLE);
                tvTitle2.setText(promotion.getNextTitle());
                final String url = promotion.getUrl();
                cl2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the promotion's url captured when the row was built, not the value
                        // at click time.
                        ACKNavigator.openUrl(mContext, url, null);
                    }
                });
            } else {
                cl2.setVisibility(View.GONE);
            }

            // Style keys are applied after the content is set, so they can override colors and
            // sizes from the layout.
            StyleRender.renderSingleView(iv, "bottomCharge_dynamic_promotion_rule");
            StyleRender.renderSingleView(tvTitle, "bottomCharge_dynamic_promotion_title");
            StyleRender.renderSingleView(tvTitle2, "bottomCharge_dynamic_promotion_next_title");
            StyleRender.renderSingleView(arrow, "bottomCharge_dynamic_promotion_next_title_arrow");

            return itemView;
        }
        return null;
    }

    /**
     * Sets the selected state and swaps the icon-font glyph between two HTML character entities
     * for checked and unchecked.
     */
    private void setIconChecked(boolean isChecked) {
        if (isChecked) {
            mIconCheckboxCharge.setSelected(true);
            mIconCheckboxCharge.setText(Html.fromHtml("&#xe618;"));
        } else {
            mIconCheckboxCharge.setSelected(false);
            mIconCheckboxCharge.setText(Html.fromHtml("&#xe617;"));
        }
    }

    private static String CHARGE_URL = "https://h5.m.taobao.com/cart/order.html?buyNow=false&buyParam=";

    /**
     * Does nothing while the manager's isNotShowRebateInfo flag is set; otherwise the rebate shows
     * only when requested and the total is above zero.
     */
    private void setRebateInfo(boolean isVisible) {
        if (!CartRebateInfoManager.getInstance().isNotShowRebateInfo) {

            double value = 0d;
            if (isVisible) {
                value = CartRebateInfoManager.getInstance().getTotalRebateAmount();
                if (value > 0d) {
                    isVisible = true;
                } else {
                    isVisible = false;
                }
            }

            mTextViewRebateCount.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            mTextViewRebateCountTip.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            if (isVisible) {
                // For example a total of 3.456 displays as 3.46; String.format uses the default
                // locale, so the decimal separator can differ.
                mTextViewRebateCount.setText(String.format("%.2f", value));
            }
        }
    }


    /**
     * 结算
     */
    private List<ItemComponent> charge() {
        // One engine per cart source; if there is none the method returns null without any toast.
        CartEngineForMtop engine = CartEngineForMtop.getInstance(mEngine.getCartFrom());
        if (engine == null) {
            return null;
        }
        List<ItemComponent> components = engine.getAllCheckedValidItemComponents();
        int size = 0;
        if (components != null) {
            size = components.size();
        }
        if (size > 0) {
            // Too many checked items stops checkout with a toast naming the maximum, for example
            // 51 checked against a maximum of 50.
            int maxCount = engine.getCheckMax();
            if (size > maxCount) {
                String tip = mContext.getString(R.string.cart_check_max_value_tip, maxCount);
                CartUtils.showToast(mContext, tip, 0);
                return null;
            }

            //订单提交的合法性检测
            CartResult cr = engine.checkSubmitItems();
            // A failed submit check opens the group-charge layer only in NON mode; in other modes
            // the checked items are still returned.
            if (cr != null && !cr.isSuccess() && mBottomChargeComponent.getEditMode() == EditMode.NON) {
                showGroupCharge(engine.getGroupCommitData());
                return null;
            }
            return components;
        }
        // Reached when nothing valid is checked.
        CartUtils.showToast(mContext, R.string.mcart_please_choose_goods, 0);
        return null;
    }

    /**
     * Shows the group-charge layer only when data has at least one group entry; data itself must
     * not be null.
     */
    protected void showGroupCharge(final GroupChargeTotalData data) {
        if (data.getGroupChargeDatas() == null || data.getGroupChargeDatas().isEmpty()) {
            return;
        }
        CartGroupChargeFloatLayer floatLayer = new CartGroupChargeFloatLayer(mEngine, data);
        mEngine.showFloatLayer(floatLayer);
    }

    /**
     * 商品下单
     */
    private void charge(List<ItemComponent> components) {
        if (components != null && components.size() > 0) {

            // True when the count is above the client limit (the comment says 25); large orders go
            // through bridge parameter passing or are refused.
            boolean isMainOrder = OrderJSBParamManager.getInstance().isSuperClientMax(components.size());
            // 超过25个  走jsbridge传参方式
            if (isMainOrder) {
                // For a large order of this kind the client limit applies and the can't-buy dialog
                // is shown with the client maximum.
                boolean clientResult = OrderJSBParamManager.getInstance().isNotMainOrder(mEngine.getCartFrom(), components);
                if (clientResult) {
                    // 客户端限制
                    EtaoUNWLogger.DrawhongbaoDialog.path("飞猪订单超过客户端限制，弹窗");
                    OrderJSBParamManager.getInstance().showCantBuy(mContext, OrderJSBParamManager.MaxType.ClientMAX, components.size());


                } else {
                    // 没有控制底层不用jsbridge传参的开关
                    if (SwitchConsult.isUseJSbridgePassParam()) {
                        // 主站订单是否超过服务端限定的范围
                        boolean isClient = OrderJSBParamManager.getInstance().isSuperServerMax(components.size());
                        // 服务段的限制
                        if (isClient) {
                            EtaoUNWLogger.DrawhongbaoDialog.path("主站商品超过服务端的限制");
                            OrderJSBParamManager.getInstance().showCantBuy(mContext, OrderJSBParamManager.MaxType.ServerMax, components.size());


                        } else {
                            EtaoUNWLogger.DrawhongbaoDialog.path("主站商品超过25个，走JSBridge传参");
                            // The order call runs first and the bridge flag is set to true only
                            // after it returns.
                            OrderJSBParamManager.getInstance().mainOrderCharge(mContext, mHongbaoRequest, mEngine, components);
                            OrderJSBParamManager.getInstance().setNeedJSB(true);
                        }

                    } else {
                        // 底层不用jsbridge传参的情况
                        EtaoUNWLogger.DrawhongbaoDialog.path("主站商品超过25个，不使用JSBridge传参");
                        // With the switch off, large orders cannot use the bridge and are refused
                        // with the client maximum.
                        OrderJSBParamManager.getInstance().showCantBuy(mContext, OrderJSBParamManager.MaxType.ClientMAX, components.size());
                    }

                }
            } else {
                // Small orders clear the bridge flag before any order call, so a value left by an
                // earlier large order is not reused.
                OrderJSBParamManager.getInstance().setNeedJSB(false);
                // 是不是飞猪的情况
                boolean isSuper = OrderJSBParamManager.getInstance().isNotMainOrder(mEngine.getCartFrom(), components);
                // The same source check as above picks between the non-main order call and the
                // main order call.
                if (isSuper) {
                    EtaoUNWLogger.DrawhongbaoDialog.path("小数量 飞猪下单");
                    OrderJSBParamManager.getInstance().unMainOrderCharge(mContext, mHongbaoRequest, mEngine, components);
                } else {
                    EtaoUNWLogger.DrawhongbaoDialog.path("小数量 通用下单");
                    OrderJSBParamManager.getInstance().mainOrderCharge(mContext, mHongbaoRequest, mEngine, components);
                }
            }
        }
    }

}
