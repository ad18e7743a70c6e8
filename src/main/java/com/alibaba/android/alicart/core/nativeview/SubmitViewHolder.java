/*
 * Renders the bottom bar of the cart list and turns its taps into cart actions. On each bind,
 * onBindData reads the component's "pay", "submit", "operate" and "isChecked" fields, plus checked
 * items and global flags from DataManager. It then picks the old or new style, switches between
 * the normal bar and the management bar, and fills in the price, the selected count, the discount
 * hints and the select-all box. Clicks are routed by view id in onClick to checkout, discount
 * detail, delete, add-favourite or clean-cart events sent through the CartPresenter's trade event
 * handler. Checkbox changes go to DataManager.handleCheckAll. The views must be found in
 * onViewCreated before any bind or click can run, because every other method uses the cached view
 * fields.
 */
package com.alibaba.android.alicart.core.nativeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.data.DataManager;
import com.alibaba.android.alicart.core.filter.FilterManager;
import com.alibaba.android.alicart.core.groupcharge.GroupChargeTotalData;
import com.alibaba.android.alicart.core.profile.UmbrellaMonitor;
import com.alibaba.android.alicart.core.utils.ComponentBizUtils;
import com.alibaba.android.alicart.core.utils.Price;
import com.alibaba.android.alicart.core.utils.SubmitUtils;
import com.alibaba.android.alicart.core.utils.UserTrackUtils;
import com.alibaba.android.alicart.core.utils.ViewMetrics;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.trade.presenter.IPresenter;
import com.alibaba.android.ultron.trade.utils.ColorUtils;
import com.alibaba.android.ultron.trade.utils.NetworkUtils;
import com.alibaba.android.ultron.trade.utils.SizeUtils;
import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder;
import com.alibaba.android.ultron.vfw.viewholder.IViewHolderCreator;
import com.alibaba.android.ultron.vfw.widget.UToast;
import com.alibaba.android.umbrella.trace.UmbrellaTracker;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.etao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选中按钮区域
 */
public class SubmitViewHolder extends AbsViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public final static String COMPONENT_TAG = "native$submit";

    /**
     * Factory the view engine uses to build one holder per call, each bound to the engine that
     * asks for it.
     */
    public final static IViewHolderCreator CREATOR = new IViewHolderCreator() {
        @Override
        public AbsViewHolder create(ViewEngine viewEngine) {
            return new SubmitViewHolder(viewEngine);
        }
    };

    /**
     * Keys read from the component's "operate" object in updateManagerButton; a true value hides
     * the matching management button.
     */
    public final static String KEY_HIDE_DELETE_BUTTON = "hideDelete";
    public final static String KEY_HIDE_CLEAR_BUTTON = "hideClear";
    public final static String KEY_HIDE_FAVOR_BUTTON = "hideBatchAddFavor";
    /**
     * Area keys passed to ComponentBizUtils.handleSubmitAdjustOperate so it can tell which
     * management button was tapped.
     */
    public final static String KEY_DELETE_OPERATE_AREA = "deleteClick";
    public final static String KEY_ADDFAVOR_OPERATE_AREA = "addfavorClick";
    public final static String KEY_SELECT_OPERATE_AREA = "checkClick";

    public LinearLayout mSubmitContainer;
    public CheckBox mCheckbox;
    public TextView mCheckTitle;
    public LinearLayout mCheckboxContainer;
    public TextView mTextViewPrice;
    public TextView mTextViewExtraFeeMemo;
    public TextView mTextViewDiscountMemo;
    public TextView mButtonCharge;
    public TextView mTotalPriceTitle;

    public View mViewDelete;
    public View mViewAddFavourite;
    public View mViewCleanGoods;
    public ViewGroup mLayoutNormalStatus;
    public ViewGroup mBottomManageLayout;
    public LinearLayout mDiscountBottomContainer;
    public LinearLayout mDiscountDetailLayout;
    public TextView mDiscountDetailTipView;
    private TextView mTvSelectedCount;

    /**
     * Cached once in the constructor and used by getCartFrom, isNewSubmitStyle and
     * dealNewDiscountDetail; the click paths fetch the presenter from the engine again instead.
     */
    private CartPresenter mCartPresenter;
    /**
     * Read once from the switch config at construction, so a config change only takes effect on
     * holders built afterwards; when true, onBindData always hides the discount detail layout.
     */
    public boolean mForceHideDiscountDetail;

    /**
     * Recomputed on every bind; decides both the styling branch and how the selected count, the
     * button text and the price layout are filled in.
     */
    private boolean mIsNewSubmitStyle = false;

    public SubmitViewHolder(ViewEngine viewEngine) {
        super(viewEngine);
        mCartPresenter = viewEngine.getService(CartPresenter.class);
        // The presenter is dereferenced at once, so the engine must provide a CartPresenter before
        // any holder is created.
        mForceHideDiscountDetail = mCartPresenter.getSwitchConfig().isForceHideDiscountDetail();
    }

    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.i3, parent, false);
        // All view fields are cached here, and onBindData and onClick rely on them being non-null.
        onViewCreated(rootView);
        return rootView;
    }

    private void onViewCreated(View rootView) {
        // Makes the bar consume touches, so taps on its empty areas do not fall through to the
        // list below.
        rootView.setClickable(true);
        mSubmitContainer = (LinearLayout) rootView.findViewById(R.id.bf4);
        mCheckbox = (CheckBox) rootView.findViewById(R.id.q6);
        mCheckTitle = rootView.findViewById(R.id.qa);
        // Dark-mode auto-inversion is turned off for the checkbox and the charge button on Q and
        // later, so their explicit colours are kept as set.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            mCheckbox.setForceDarkAllowed(false);
        }
        mCheckboxContainer = (LinearLayout) rootView.findViewById(R.id.q7);
        mTextViewPrice = (TextView) rootView.findViewById(R.id.bxo);
        mTextViewExtraFeeMemo = (TextView) rootView.findViewById(R.id.bxe);
        mTextViewDiscountMemo = rootView.findViewById(R.id.bxd);
        mButtonCharge = (TextView) rootView.findViewById(R.id.mh);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            mButtonCharge.setForceDarkAllowed(false);
        }
        mTotalPriceTitle = (TextView) rootView.findViewById(R.id.c1k);
        mViewDelete = rootView.findViewById(R.id.mj);
        mViewAddFavourite = rootView.findViewById(R.id.mf);
        mViewCleanGoods = rootView.findViewById(R.id.mi);
        mLayoutNormalStatus = (ViewGroup) rootView.findViewById(R.id.layout_normal_status);
        mBottomManageLayout = (ViewGroup) rootView.findViewById(R.id.l0);
        mDiscountBottomContainer = rootView.findViewById(R.id.a0c);
        mDiscountDetailLayout = rootView.findViewById(R.id.a0d);
        mDiscountDetailTipView = rootView.findViewById(R.id.a0e);
        mTvSelectedCount = rootView.findViewById(R.id.c0r);

        // One listener, this holder, serves every clickable child; onClick tells them apart by
        // view id.
        mCheckbox.setOnCheckedChangeListener(this);
        mCheckboxContainer.setOnClickListener(this);
        this.mViewDelete.setOnClickListener(this);
        this.mViewAddFavourite.setOnClickListener(this);
        this.mViewCleanGoods.setOnClickListener(this);
        this.mButtonCharge.setOnClickListener(this);
        this.mDiscountDetailLayout.setOnClickListener(this);
        this.mTextViewDiscountMemo.setOnClickListener(this);
        // Runs once per view, before any bind; both style branches in onBindData set the charge
        // button background again, so only the text colour chosen here outlasts the first bind.
        this.applyFestival();
    }

    @Override
    public void onBindData(@NonNull IDMComponent component) {
        this.mComponent = component;
        mIsNewSubmitStyle = isNewSubmitStyle(mCartPresenter);
        Context context = this.mRootView.getContext();
        // A reused holder can switch between styles from one bind to the next, so each branch
        // rewrites the container height, the text sizes, the line limits and the button layout
        // rather than relying on the XML defaults.
        if (mIsNewSubmitStyle) {
            applyNewSubmitStyle(context);
        } else {
            applyOldSubmitStyle(context);
        }
        DataManager dataManager = this.mEngine.getService(DataManager.class);
        boolean isManaging = dataManager.isManaging();
        // 管理模式 or 非管理模式
        Price.Length length = null;
        if (isManaging) {
            this.mLayoutNormalStatus.setVisibility(View.GONE);
            this.mBottomManageLayout.setVisibility(View.VISIBLE);
            updateManagerButton();
        } else {
            this.mLayoutNormalStatus.setVisibility(View.VISIBLE);
            this.mBottomManageLayout.setVisibility(View.GONE);
        }
        // 总价格计算说明区域
        String discountDetail = null;
        // Count of selected units from the component's "quantity" field. A null or non-positive
        // value hides the discount detail and leaves the charge button text unchanged further
        // down.
        Long quantity = ComponentBizUtils.getIDMComponentValue(component, Long.class, "quantity");
        if (!isManaging) {
            // Default visibility when offline; the later checks can still hide these views again,
            // or show the memo.
            if (!NetworkUtils.available(this.mEngine.getContext())) {
                this.mDiscountDetailLayout.setVisibility(View.GONE);
                this.mTextViewExtraFeeMemo.setVisibility(View.GONE);
            } else {
                this.mDiscountDetailLayout.setVisibility(View.VISIBLE);
                this.mTextViewExtraFeeMemo.setVisibility(View.VISIBLE);
            }
            // 总价格信息
            List<IDMComponent> listCheckedItems = dataManager.getCheckedItem();
            // This count is taken from the checked-item list, not from "quantity". It only
            // controls whether the discount container and the extra-fee memo appear.
            long totalQuantity = listCheckedItems != null ? listCheckedItems.size() : 0;
            if (totalQuantity <= 0) {
                this.mDiscountBottomContainer.setVisibility(View.GONE);
                this.mTextViewExtraFeeMemo.setVisibility(View.GONE);
            } else {
                this.mDiscountBottomContainer.setVisibility(View.VISIBLE);
                this.mTextViewExtraFeeMemo.setVisibility(View.VISIBLE);
            }
            JSONObject fieldObj = ComponentBizUtils.getIDMComponentValue(component, JSONObject.class, "pay");
            if (fieldObj != null) {
                String priceTitle = fieldObj.getString("priceTitle");
                String currencySymbol = fieldObj.getString("currencySymbol");
                if (!TextUtils.isEmpty(priceTitle)) {
                    String origText = this.mTextViewPrice.getText().toString();
                    // The title is normalised before the comparison, so the price view is only
                    // re-rendered when the normalised text differs from what it already shows;
                    // this skips redundant re-renders on repeated binds.
                    priceTitle = ViewMetrics.delZeroAndDot(priceTitle);
                    // Kept for adjustLayoutWithNewStyle, which uses its lengths to decide which
                    // labels still fit beside the price.
                    length = new Price.Length(priceTitle);
                    if (priceTitle != null && !priceTitle.equals(origText)) {
                        Price.renderBottomChargePrice(this.mTextViewPrice, priceTitle, currencySymbol, length, mIsNewSubmitStyle, fieldObj);
                    }
                }
                String extraFeeText = fieldObj.getString("postTitle");
                if (mIsNewSubmitStyle) {
                    // 已选x件，小计：“已选商品数量+价格”
                    if (TextUtils.isEmpty(extraFeeText) && quantity != null && quantity > 0) {
                        mTvSelectedCount.setVisibility(View.VISIBLE);
                        mTvSelectedCount.setText(new StringBuffer("已选")
                                .append(quantity).append("件，"));
                    } else {
                        mTvSelectedCount.setVisibility(View.VISIBLE);
                        mTvSelectedCount.setText(extraFeeText);
                    }
                    mTextViewExtraFeeMemo.setVisibility(View.GONE);
                } else {
                    // The old style puts postTitle in its own memo view and never shows the
                    // selected-count label.
                    if (!TextUtils.isEmpty(extraFeeText)) {
                        mTextViewExtraFeeMemo.setVisibility(View.VISIBLE);
                        ViewMetrics.setTextViewText(mTextViewExtraFeeMemo, fieldObj.getString("postTitle"));
                    } else {
                        mTextViewExtraFeeMemo.setVisibility(View.GONE);
                    }
                    mTvSelectedCount.setVisibility(View.GONE);
                }
                String discountTips = fieldObj.getString("discountTips");
                if (!TextUtils.isEmpty(discountTips)) {
                    mTextViewDiscountMemo.setVisibility(View.VISIBLE);
                    ViewMetrics.setTextViewText(mTextViewDiscountMemo, discountTips);
                } else {
                    mTextViewDiscountMemo.setVisibility(View.GONE);
                }
            }

            // 优惠详情
            JSONObject otherParams = null;
            // The calculator tip from the global feature params is only a fallback text;
            // detailInfoText from "pay" takes priority below.
            if (dataManager.getCartGlobal() != null && dataManager.getCartGlobal().getFeature() != null) {
                otherParams = dataManager.getCartGlobal().getFeature().getOtherParams();
            }
            String discountTip = "";
            if (otherParams != null) {
                discountTip = otherParams.getString("calculatorTips");
            }
            boolean isHideCalculateBtn = component.getFields() != null && component.getFields().getBooleanValue("isHideCalculateBtn");
            if (fieldObj != null) {
                discountDetail = fieldObj.getString("detailInfoText");
            }
            // The detail layout is hidden if any one of these holds: the force-hide switch is on,
            // both tip sources are empty, quantity is missing or zero, or the component sets
            // isHideCalculateBtn. This overrides the visibility chosen from network state above.
            if ((mForceHideDiscountDetail || (TextUtils.isEmpty(discountTip) && TextUtils.isEmpty(discountDetail))) || quantity == null || quantity <= 0 || isHideCalculateBtn) {
                this.mDiscountDetailLayout.setVisibility(View.GONE);
            } else {
                this.mDiscountDetailLayout.setVisibility(View.VISIBLE);
                this.mDiscountDetailTipView.setVisibility(View.VISIBLE);
                // Exposure is logged on every bind where the detail entry is shown, not only on
                // the first display.
                UserTrackUtils.exposure("Page_ShoppingCart_Submit_Calculate_Show", "cartFrom", getCartFrom());
                UserTrackUtils.exposure("Page_ShoppingCart_AccountArea-DefiniteExpo");
                if (TextUtils.isEmpty(discountDetail)) {
                    discountDetail = discountTip;
                }
                this.mDiscountDetailTipView.setText(discountDetail);
            }
            // In the new style, a visible discount memo of ten or more characters leaves no room
            // for the tip text, so the tip is hidden while its layout stays clickable.
            if (mIsNewSubmitStyle && mTextViewDiscountMemo.getVisibility() == View.VISIBLE && mTextViewDiscountMemo.getText().toString().length() >= 10) {
                mDiscountDetailTipView.setVisibility(View.GONE);
            }
        }

        String btnCharge = ComponentBizUtils.getIDMComponentValue(component, String.class, "submit", "title");
        String totalTitle = ComponentBizUtils.getIDMComponentValue(component, String.class, "pay", "totalTitle");
        // When quantity is missing or zero, only the total title is reset to "合计:". The charge
        // button keeps whatever text an earlier bind gave it.
        if (quantity != null && quantity > 0) {
            this.mTotalPriceTitle.setText(getDealtTotalTitle(totalTitle));
            if (mIsNewSubmitStyle) {
                mButtonCharge.setText("结算");
            } else {
                // For example, a submit title of "结算(5)" with quantity 2 is cut back to "结算" by
                // getDealtSubmitTitle and shown as "结算(2)".
                mButtonCharge.setText(getDealtSubmitTitle(btnCharge) + "(" + quantity + ")");
            }
        } else {
            this.mTotalPriceTitle.setText("合计:");
        }

        // 全选Button
        Boolean checked = ComponentBizUtils.getIDMComponentValue(component, Boolean.class, "isChecked");
        // The listener is removed while the state is set from data, so this programmatic
        // setChecked does not reach onCheckedChanged and trigger a check-all request; it is
        // attached again right after.
        this.mCheckbox.setOnCheckedChangeListener(null);
        if (checked != null && checked) {
            this.mCheckbox.setChecked(true);
            this.mCheckbox.setContentDescription("取消全选");
        } else {
            this.mCheckbox.setChecked(false);
            this.mCheckbox.setContentDescription("全选");
        }
        this.mCheckbox.setOnCheckedChangeListener(this);
        JSONObject obj = this.mComponent.getFields();
        boolean hideBotamSelectAllLayout = false;
        if (obj != null) {
            // The select-all box is hidden while the component reports pop-layer filtering or the
            // active filter is "priceDown". INVISIBLE keeps its space so the rest of the bar does
            // not shift. If the component has no fields, the previous visibility is left as it
            // was.
            hideBotamSelectAllLayout =
                    obj.getBooleanValue("isPoPlayerFiltering") || TextUtils.equals("priceDown", FilterManager.getFilterName());
            if (hideBotamSelectAllLayout) {
                this.mCheckboxContainer.setVisibility(View.INVISIBLE);
            } else {
                this.mCheckboxContainer.setVisibility(View.VISIBLE);
            }
        }
        // The total title is passed as the text whose length decides how much space is left beside
        // the price.
        if (mIsNewSubmitStyle) {
            if (length != null) {
                adjustLayoutWithNewStyle(length, totalTitle);
            }
        }
    }

    private String getDealtTotalTitle(String totalTitle) {
        // Falls back to "合计" when the payload gives no total title.
        return TextUtils.isEmpty(totalTitle) ? "合计" : totalTitle;
    }

    /**
     * Returns the text before the first "(", so "结算(5)" becomes "结算". With no "(" present, indexOf
     * gives -1, substring throws, and the catch keeps the whole title. An empty result, such as
     * from "(5)", falls back to "结算".
     */
    private String getDealtSubmitTitle(String submitTitle) {
        if (TextUtils.isEmpty(submitTitle)) {
            return "结算";
        }
        try {
            int index = submitTitle.indexOf("(");
            submitTitle = submitTitle.substring(0, index);
        } catch (Throwable e) {
        }
        return TextUtils.isEmpty(submitTitle) ? "结算" : submitTitle;
    }

    /**
     * The shop is found by walking two levels up from the item and taking the id of the first
     * child tagged "shop" at that level. It returns null when either ancestor is missing or no
     * such child exists.
     */
    private String getShopId(IDMComponent item) {
        IDMComponent container = item.getParent();
        IDMComponent inter = null;
        if (container != null) {
            inter = container.getParent();
        }
        if (inter == null) {
            return null;
        }
        for (IDMComponent e : inter.getChildren()) {
            if (e != null && "shop".equals(e.getTag())) {
                return e.getId();
            }
        }
        return null;
    }

    /**
     * Builds the checkout tracking entry. The shop count is the number of distinct shop ids,
     * because the map is used as a set: three items from two shops give shopCount=2. bizCode is a
     * comma-joined list with a trailing comma, such as "a,b,". Items without fields are skipped
     * entirely.
     */
    private void chargeTrack(List<IDMComponent> checkedItems) {
        if (null != checkedItems) {
            StringBuilder bizCode = new StringBuilder();
            Map<String, String> shops = new HashMap<String, String>();
            for (IDMComponent item : checkedItems) {
                if (item.getFields() != null) {
                    String biz = item.getFields().getString("bizCode");
                    if (!TextUtils.isEmpty(biz)) {
                        bizCode.append(biz);
                        bizCode.append(",");
                    }
                    String shopId = getShopId(item);
                    if (null != shopId) {
                        shops.put(shopId, shopId);
                    }
                }
            }
            String isSelectAll = String.valueOf(mCheckbox.isChecked());
            UserTrackUtils.click("Page_ShoppingCart_General-ClearClick",
                    "shopCount=" + String.valueOf(shops.size()),
                    "selectedBizCode=" + bizCode.toString(),
                    "isSelectAll=" + isSelectAll);
        }
    }

    @Override
    public void onClick(View v) {
        // Charge button. A trace with a 5000 ms limit is opened first. charge() closes it on its
        // own error paths; otherwise closing it is left to whoever handles the dispatched event.
        if (v.getId() == R.id.mh) {
            UmbrellaTracker.traceProcessBegin("clickSubmitError", "submit", "1.0", "carts", "",
                    null, "CART_SUBMIT_NO_RESPONSE", "msg", 5000L);
            CartPresenter cartPresenter = this.mEngine.getService(CartPresenter.class);
            UserTrackUtils.click("Page_ShoppingCart_Submit_Submit",
                    "isPoplayerFiltering=" + cartPresenter.isPopLayerFiltering(),
                    "currentFilterItem=" + FilterManager.getFilterName());
            // charge() returns null both on errors and when it has already sent a group-submit
            // event, so the normal cartSubmit event and its tracking only run for a plain
            // checkout.
            List<IDMComponent> listCheckedItems = charge();
            if (listCheckedItems != null) {
                TradeEvent tradeEvent = cartPresenter.getTradeEventHandler().buildTradeEvent();
                tradeEvent.setEventType("cartSubmit");
                tradeEvent.setComponent(this.mComponent);
                tradeEvent.setTriggerArea("");
                tradeEvent.setEventParams(listCheckedItems);
                cartPresenter.getTradeEventHandler().dispatchEvent(tradeEvent);
                chargeTrack(listCheckedItems);
            }
        } else if (v.getId() == R.id.q7) {
            // Tapping the area around the checkbox toggles it. That fires onCheckedChanged and so
            // applies check-all or uncheck-all through DataManager.
            this.mCheckbox.setChecked(!this.mCheckbox.isChecked());
        } else if (v.getId() == R.id.a0d || v.getId() == R.id.bxd) {
            // Both the detail layout and the discount memo route here. Taps are ignored while the
            // detail layout is hidden, so the memo does nothing on its own when onBindData has
            // hidden the detail entry.
            if (this.mDiscountDetailLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            CartPresenter cartPresenter = this.mEngine.getService(CartPresenter.class);
            // 新老协议处理
            boolean handleByNewData = dealNewDiscountDetail(mComponent);
            if (!handleByNewData) {
                String url = this.mEngine.getService(DataManager.class).getCalculateManager().getDiscountDetailUrl();
                TradeEvent tradeEvent = cartPresenter.getTradeEventHandler().buildTradeEvent()
                        .setEventType("discountDetail").setComponent(this.mComponent).setExtraData("url", url);
                cartPresenter.getTradeEventHandler().dispatchEvent(tradeEvent);
            }

            boolean popLayerFiltering = cartPresenter.isPopLayerFiltering();
            UserTrackUtils.click("Page_ShoppingCart_Submit_CalculateClick", "isPoplayerFiltering=" + popLayerFiltering, "currentFilterItem=" + FilterManager.getFilterName(), "cartFrom=" + getCartFrom());
            UserTrackUtils.click("Page_ShoppingCart_AccountArea-DefiniteClick");
        } else if (v.getId() == R.id.mj) {
            // 判断有没有选中的商品
            List<IDMComponent> listCheckedItems = this.mEngine.getService(DataManager.class).getCheckedItem();
            // Delete and add-favourite both need at least one checked item; with none, only a
            // toast is shown and nothing is dispatched or tracked.
            if (listCheckedItems != null && listCheckedItems.size() > 0) {
                handleAdjustOperate(KEY_DELETE_OPERATE_AREA);
                String sss = "Page_ShoppingCart_CheckAllSta-SubmitArea-Delete";
                logForSelectAllAction(sss);
                UserTrackUtils.click("Page_ShoppingCart_Submit_Delete");
            } else {
                UToast.showToast(this.mEngine.getContext(), "您还没有选择宝贝哦！");
            }
        } else if (v.getId() == R.id.mf) {
            // 判断有没有选中的商品
            List<IDMComponent> listCheckedItems = this.mEngine.getService(DataManager.class).getCheckedItem();
            if (listCheckedItems != null && listCheckedItems.size() > 0) {
                handleAdjustOperate(KEY_ADDFAVOR_OPERATE_AREA);
                String sss = "Page_ShoppingCart_CheckAllSta-SubmitArea-AddFavor";
                logForSelectAllAction(sss);
                UserTrackUtils.click("Page_ShoppingCart_Submit_AddFavor");
            } else {
                UToast.showToast(this.mEngine.getContext(), "您还没有选择宝贝哦！");
            }
        } else if (v.getId() == R.id.mi) {
            // Clean-cart is only dispatched while the network is available. The click at 434 is
            // tracked either way.
            if (!NetworkUtils.available(this.mEngine.getContext())) {
                UToast.showToast(this.mEngine.getContext(), "亲，您的网络状况不太好哦!");
            } else {
                CartPresenter cartPresenter = this.mEngine.getService(CartPresenter.class);
                TradeEvent tradeEvent = cartPresenter.getTradeEventHandler().buildTradeEvent();
                tradeEvent.setEventType("cleanCart");
                tradeEvent.setComponent(this.mComponent);
                cartPresenter.getTradeEventHandler().dispatchEvent(tradeEvent);
                UserTrackUtils.click("Page_ShoppingCart_Submit_Clear");
            }
            UserTrackUtils.click("Page_ShoppingCart_General-ClearClick");
        }
    }

    /**
     * Tracking only. The current isChecked field and the presenter's manual check-all flag are
     * attached, and any exception is swallowed so that logging can never interrupt a click.
     */
    private void logForSelectAllAction(String spmd) {
        try {
            IPresenter iPresenter = this.mEngine.getService(CartPresenter.class);
            if (iPresenter instanceof CartPresenter && (this.mComponent != null) && (this.mComponent.getFields() != null)) {
                UserTrackUtils.click(spmd, "isAllCheckedStatus=" + this.mComponent.getFields().getString("isChecked"), "onceManualCheckAll=" + ((CartPresenter) iPresenter).mOnceManualCheckAll);
            }
        } catch (Exception ex) {
        }
    }

    private void applyFestival() {
        CartPresenter cartPresenter = this.mEngine.getService(CartPresenter.class);
        List<String> bgColors = cartPresenter.getThemeManager().getThemeValue("gradientThemeColor");
        // The same 20 dp radius is passed for all eight corner radii values, giving evenly rounded
        // corners. A null drawable from ColorUtils, for example when no theme gradient is set,
        // leaves the background untouched.
        int radii = ViewMetrics.dp2px(this.mEngine.getContext(), 20);
        GradientDrawable grad = ColorUtils.getGradientDrawable(bgColors, radii, radii, radii, radii, radii, radii, radii, radii);
        if (grad != null) {
            this.mButtonCharge.setBackgroundDrawable(grad);
        }
        // White is used unless the theme gives a chargeTextColor. Only its first entry is parsed,
        // and white is also the fallback when parsing fails.
        int textColor = Color.WHITE;
        List<String> textThemeColor = cartPresenter.getThemeManager().getThemeValue("chargeTextColor");
        if (textThemeColor != null && textThemeColor.size() > 0) {
            textColor = ColorUtils.parseColor(textThemeColor.get(0), Color.WHITE);
        }
        this.mButtonCharge.setTextColor(textColor);
    }

    private void handleAdjustOperate(String areaKey) {
        CartPresenter cartPresenter = this.mEngine.getService(CartPresenter.class);
        ComponentBizUtils.handleSubmitAdjustOperate(cartPresenter, areaKey, this.mComponent, null);
    }

    /**
     * Checks the selection before checkout. It returns the checked list only when a plain checkout
     * should go ahead, and null in every other case. When nothing is checked or the maximum is
     * exceeded, it shows a toast and ends the submit trace. For example, 120 checked items against
     * a maximum of 100 are rejected before any event is sent.
     */
    private List<IDMComponent> charge() {
        DataManager dataManager = this.mEngine.getService(DataManager.class);
        List<IDMComponent> listCheckedItems = dataManager.getCheckedItem();
        int checkedCount = listCheckedItems != null ? listCheckedItems.size() : 0;
        if (checkedCount > 0) {
            int maxLimit = dataManager.getCheckMax();
            if (checkedCount > maxLimit) {
                // The formatted message receives the maximum as its argument, so the toast states
                // the limit rather than the checked count.
                String text = this.mEngine.getContext().getString(R.string.b0, maxLimit);
                UToast.showToast(this.mEngine.getContext(), text);
                UmbrellaTracker.traceProcessEnd("clickSubmitError", "submit", "1.0");
                return null;
            }
            // When SubmitUtils decides the selection must be split into groups, a cartGroupSubmit
            // event carrying the grouped totals is dispatched here instead. Null is returned so
            // that onClick does not also send cartSubmit.
            boolean mustGroupSubmit = SubmitUtils.needGroupSubmit(dataManager, listCheckedItems);
            if (mustGroupSubmit) {
                GroupChargeTotalData totalData = SubmitUtils.getGroupCommitData(dataManager, listCheckedItems);
                CartPresenter cartPresenter = this.mEngine.getService(CartPresenter.class);
                TradeEvent tradeEvent = cartPresenter.getTradeEventHandler().buildTradeEvent();
                tradeEvent.setEventType("cartGroupSubmit");
                tradeEvent.setComponent(this.mComponent);
                tradeEvent.setTriggerArea("");
                tradeEvent.setEventParams(listCheckedItems);
                tradeEvent.setExtraData("GroupChargeTotalData", totalData);
                cartPresenter.getTradeEventHandler().dispatchEvent(tradeEvent);
                return null;
            }
            return listCheckedItems;
        } else {
            UToast.showToast(this.mEngine.getContext(), "您还没有选择宝贝哦！");
            UmbrellaTracker.traceProcessEnd("clickSubmitError", "submit", "1.0");
        }
        return null;
    }

    private void updateManagerButton() {
        // Shows or hides the three management buttons from the "operate" object. Nothing changes
        // when that object is absent.
        JSONObject fieldObject = ComponentBizUtils.getIDMComponentValue(this.mComponent, JSONObject.class, "operate");
        if (fieldObject == null) {
            return;
        }

        boolean hideDelete;
        boolean hideClear;
        boolean hideFavor;
        // All three flags are read before any view is touched. If any of them is missing or cannot
        // be read as a boolean, the catch returns and leaves every button as it was.
        try {
            hideClear = fieldObject.getBoolean(KEY_HIDE_CLEAR_BUTTON);
            hideDelete = fieldObject.getBoolean(KEY_HIDE_DELETE_BUTTON);
            hideFavor = fieldObject.getBoolean(KEY_HIDE_FAVOR_BUTTON);
        } catch (Exception e) {
            return;
        }
        if (hideClear) {
            this.mViewCleanGoods.setVisibility(View.GONE);
        } else {
            this.mViewCleanGoods.setVisibility(View.VISIBLE);
            // The clear button's exposure is logged on each bind in management mode where it is
            // shown.
            UserTrackUtils.exposure("Page_ShoppingCart_General-ClearExpo");
        }

        if (hideDelete) {
            this.mViewDelete.setVisibility(View.GONE);
        } else {
            this.mViewDelete.setVisibility(View.VISIBLE);
        }

        if (hideFavor) {
            this.mViewAddFavourite.setVisibility(View.GONE);
        } else {
            this.mViewAddFavourite.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ignores changes that happen before the first bind. Programmatic changes made during a
        // bind never arrive here, because onBindData detaches the listener first.
        if (this.mComponent == null) {
            return;
        }
        DataManager dataManager = this.mEngine.getService(DataManager.class);
        dataManager.handleCheckAll(isChecked);
    }

    private String getCartFrom() {
        if (mCartPresenter != null) {
            return mCartPresenter.getCartFrom();
        }
        // Default source reported in tracking when no presenter is available.
        return "taobao_client";
    }

    /**
     * 处理新的详情协议
     */
    private boolean dealNewDiscountDetail(IDMComponent submitComponent) {
        // Returns true when the click was handled through the component's calculateClick events,
        // and false so the caller falls back to the URL event. A second tap while a popup is open
        // only closes that popup and counts as handled. Any throwable is logged and reported as
        // not handled.
        try {
            if (submitComponent == null || submitComponent.getEventMap() == null
                    || !submitComponent.getEventMap().containsKey("calculateClick")) {
                return false;
            }
            // 点击过一次，直接关闭
            if (mCartPresenter.getViewManager().isPopupShowing()) {
                mCartPresenter.getViewManager().closePopupWindow(false);
                return true;
            }
            List<IDMEvent> clicks = submitComponent.getEventMap().get("calculateClick");
            // 被选中的数据
            List<IDMComponent> checkedItemList = ComponentBizUtils.getCheckedItems(mCartPresenter.getDataContext());
            // Keys of the items checked in the presenter's data context, collected in their
            // current order.
            JSONArray checkedItems = new JSONArray();
            if (checkedItemList != null) {
                for (IDMComponent checkedItem : checkedItemList) {
                    checkedItems.add(checkedItem.getKey());
                }
            }
            // Only the first node tagged checkedItemList, across all events, receives the key
            // list. Every event is still dispatched in order, whether or not it carried such a
            // node.
            boolean dealedCheckedItem = false;
            for (IDMEvent click : clicks) {
                List<IDMComponent> nodes = click.getComponents();
                // 只处理一次
                if (!dealedCheckedItem && nodes != null && !nodes.isEmpty()) {
                    for (IDMComponent node : nodes) {
                        if (TextUtils.equals(node.getTag(), "checkedItemList")) {
                            JSONObject fields = node.getFields() != null ? node.getFields() : (new JSONObject());
                            // The keys go into the node's fields, so handlers of the dispatched
                            // event can read the current selection from that node.
                            fields.put("items", checkedItems);
                            dealedCheckedItem = true;
                            break;
                        }
                    }
                }
                TradeEvent tradeEvent = mCartPresenter.getTradeEventHandler().buildTradeEvent().setEventType(click.getType())
                        .setEventParams(click).setComponent(submitComponent);
                mCartPresenter.getTradeEventHandler().dispatchEvent(tradeEvent);
            }
            return true;
        } catch (Throwable e) {
            UmbrellaMonitor.logE("SubmitViewHolder", "DiscountDetail",
                    "newDiscountDetailError", "deal new discountDetail exception.", e.getMessage());
        }
        return false;
    }

    /**
     * Any missing link in the chain from presenter to control params means the old style is used.
     */
    private boolean isNewSubmitStyle(CartPresenter cartPresenter) {
        if (cartPresenter == null || cartPresenter.getDataManager() == null
                || cartPresenter.getDataManager().getCartGlobal() == null
                || cartPresenter.getDataManager().getCartGlobal().getControlParas() == null) {
            return false;
        }
        return cartPresenter.getDataManager().getCartGlobal().getControlParas().newSubmitStyle();
    }

    private void applyNewSubmitStyle(Context context) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSubmitContainer.getLayoutParams();
        // In the new style, sizes are converted with DXScreenTool.ap2px, while the old style uses
        // dp.
        params.height = DXScreenTool.ap2px(context, 64);
        mSubmitContainer.setLayoutParams(params);
        mTotalPriceTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DXScreenTool.ap2px(context, 13.5f));
        mTextViewDiscountMemo.setTextSize(TypedValue.COMPLEX_UNIT_PX, DXScreenTool.ap2px(context, 14.5f));
        mDiscountDetailTipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DXScreenTool.ap2px(context, 14.5f));
        mTvSelectedCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DXScreenTool.ap2px(context, 13.5f));
        mCheckTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DXScreenTool.ap2px(context, 13.5f));
        mButtonCharge.setTextSize(TypedValue.COMPLEX_UNIT_PX, DXScreenTool.ap2px(context, 18));

        mTextViewPrice.setMaxLines(1);
        mTextViewDiscountMemo.setMaxLines(1);
        mTextViewDiscountMemo.setSingleLine(true);

        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mButtonCharge.getLayoutParams();
        param.width = DXScreenTool.ap2px(context, 98);
        param.height = DXScreenTool.ap2px(context, 42);
        param.leftMargin = DXScreenTool.ap2px(context, 8);
        param.rightMargin = DXScreenTool.ap2px(context, 8);
        mButtonCharge.setLayoutParams(param);

        int start = Color.parseColor("#FF8400");
        int end = Color.parseColor("#FF5C0D");
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{start, end});
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Half the 42 height as the corner radius makes the button ends fully round.
        int radius = DXScreenTool.ap2px(context, 42) >> 1;
        drawable.setCornerRadius(radius);
        mButtonCharge.setBackgroundDrawable(drawable);
    }

    private void adjustLayoutWithNewStyle(@Nullable Price.Length length, String submitTitle) {
        if (length == null) {
            return;
        }
        // Decides which labels to drop so the price fits. The title counts as short when it is
        // null or at most three characters. With a longer title, an integerLength of five or more
        // hides both the check title and the selected count. With a short title, integerLength 6,
        // 5 with decimalLength 2 or more, or 7 with decimalLength under 2 hide only the check
        // title. For example, 5 with decimalLength 1 shows both labels, while 7 with decimalLength
        // 2 and anything above 7 hide both.
        boolean showTxt = submitTitle == null ? true : (submitTitle.length() > 3 ? false : true);
        if (!showTxt) {
            if (length.integerLength >= 5) {
                mCheckTitle.setVisibility(View.GONE);
                mTvSelectedCount.setVisibility(View.GONE);
            } else {
                mCheckTitle.setVisibility(View.VISIBLE);
                mTvSelectedCount.setVisibility(View.VISIBLE);
            }
        } else {
            if ((length.integerLength == 5 && length.decimalLength >= 2) || length.integerLength == 6 || (length.integerLength == 7 && length.decimalLength < 2)) {
                mCheckTitle.setVisibility(View.GONE);
            } else if (length.integerLength >= 7) {
                mCheckTitle.setVisibility(View.GONE);
                mTvSelectedCount.setVisibility(View.GONE);
            } else {
                mCheckTitle.setVisibility(View.VISIBLE);
                mTvSelectedCount.setVisibility(View.VISIBLE);
            }
        }
    }

    private void applyOldSubmitStyle(Context context) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSubmitContainer.getLayoutParams();
        // The old-style bar is 54 dp high, against 64 in the new style.
        params.height = SizeUtils.dp2px(mRootView.getContext(), 54);
        mSubmitContainer.setLayoutParams(params);
        mTotalPriceTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        mTextViewDiscountMemo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.5f);
        mDiscountDetailTipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.5f);
        mCheckTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        mButtonCharge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);

        // Up to three lines allow long prices and memos to wrap here, where the new style forces a
        // single line.
        mTextViewPrice.setMaxLines(3);
        mTextViewDiscountMemo.setMaxLines(3);
        mTextViewDiscountMemo.setSingleLine(false);

        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mButtonCharge.getLayoutParams();
        param.width = SizeUtils.dp2px(mRootView.getContext(), 96);
        param.height = SizeUtils.dp2px(mRootView.getContext(), 40);
        param.leftMargin = SizeUtils.dp2px(mRootView.getContext(), 8);
        param.rightMargin = SizeUtils.dp2px(mRootView.getContext(), 8);
        mButtonCharge.setLayoutParams(param);
        int start = Color.parseColor("#FF8400");
        int end = Color.parseColor("#FF5C0D");
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{start, end});
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Half the 40 dp button height, so the old button's ends are fully round as well.
        int radius = SizeUtils.dp2px(context, 40) >> 1;
        drawable.setCornerRadius(radius);
        mButtonCharge.setBackgroundDrawable(drawable);
    }
}
