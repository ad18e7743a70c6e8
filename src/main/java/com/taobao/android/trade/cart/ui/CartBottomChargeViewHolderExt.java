/*
 * Drives the cart's bottom charge bar: a select-all checkbox, the total price, fee and rebate
 * tips, and the checkout, delete, favorite and share actions. setComponentList takes the FOOTER
 * component from the cart list and fills the bar from it. The checkbox listener writes select-all
 * changes back into that footer. mOnClickListener routes clicks by view id and checks the
 * selection against the cart engine. It then hands onViewOperator a numeric operation code and the
 * affected components. setIsEditStatus swaps the normal status layout for the delete and favorite
 * actions; the views it and the click handlers use are found in initView, run from
 * inflateContentView.
 */
package com.taobao.android.trade.cart.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.taobao.android.cart.core.core.CartGlobalCore;
import com.taobao.android.cart.core.utils.CartDensityUtil;
import com.taobao.android.cart.core.utils.CartUtils;
import com.taobao.android.trade.cart.business.CartRebateInfoManager;
import com.taobao.cart.protocol.business.CartUIBusiness;
import com.taobao.cart.protocol.global.CartFromPage;
import com.taobao.cart.protocol.global.CartGlobal;
import com.taobao.cart.protocol.utils.DiffSizeTextUtils;
import com.taobao.cart.protocol.view.holder.BottomChargeViewHolder;
import com.taobao.etao.R;
import com.taobao.etao.common.view.CommonToastView;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mcart.sdk.co.biz.FooterComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupChargeTotalData;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;
import com.taobao.wireless.trade.mcart.sdk.utils.CartResult;

import java.util.List;

public class CartBottomChargeViewHolderExt extends BottomChargeViewHolder implements CompoundButton.OnCheckedChangeListener {
    private CheckBox mCheckboxCharge;
    private TextView mTextViewPrice;
    private TextView mTextViewFeeTip;
    private TextView mTextViewFeeTip2;
    private View mViewDelete;
    private View mViewAddFavorit;
    private View mViewCartShare;
    private Button mButtonCharge;
    private final boolean isEnableShare = false;
    private View mLayoutNormalStatus;
    /**
     * Holds the last FOOTER component seen by setComponentList; a later list with no footer leaves
     * the earlier one in place.
     */
    private FooterComponent mFooterComponent = null;
    private TextView mTextViewRebateCount;
    private View mTextViewRebateCountTip;
    /**
     * The TAOBAO default is replaced in the constructor; only TMALL_SUPERMARKET changes how the
     * fee tips are laid out.
     */
    private CartFromPage mCartFromPage = CartFromPage.TAOBAO;

    private final CartGlobalCore cartGlobalCore;

    public CartBottomChargeViewHolderExt(Context context, ViewGroup parent) {
        super(context);
        this.parent = parent;
        cartGlobalCore = CartGlobalCore.getInstance();

        mCartFromPage = CartGlobal.getInstance().getCartFromPage();
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected View inflateContentView() {
        // Unlike the title bar, this is inflated with no root, so the returned view is not
        // attached to parent here.
        mViewLayout = View.inflate(mContext, R.layout.cart_bottom_charge_view, null);
        initView();
        return mViewLayout;
    }

    private void initView() {
        mCheckboxCharge = (CheckBox) mViewLayout.findViewById(R.id.checkbox_charge);
        // setComponentList detaches this listener while it syncs the box, then attaches it again.
        mCheckboxCharge.setOnCheckedChangeListener(this);
        mTextViewPrice = (TextView) mViewLayout.findViewById(R.id.textview_closingcost_price);
        mTextViewFeeTip = (TextView) mViewLayout.findViewById(R.id.textview_closingcost_fee_tip);
        mTextViewFeeTip2 = (TextView) mViewLayout.findViewById(R.id.textview_closingcost_fee_tip2);
        mTextViewRebateCount = (TextView) mViewLayout.findViewById(R.id.textview_closingcost_rebate_count);
        mTextViewRebateCountTip = mViewLayout.findViewById(R.id.textview_closingcost_rebate_count_tip);

        mButtonCharge = (Button) mViewLayout.findViewById(R.id.button_cart_charge);
        mButtonCharge.setOnClickListener(mOnClickListener);
        mViewDelete = mViewLayout.findViewById(R.id.textview_cart_delete);
        mViewDelete.setOnClickListener(mOnClickListener);

        mViewAddFavorit = mViewLayout.findViewById(R.id.textview_cart_fav);
        mViewAddFavorit.setOnClickListener(mOnClickListener);

        mViewCartShare = mViewLayout.findViewById(R.id.tv_cart_share);
        mViewCartShare.setOnClickListener(mOnClickListener);

        mLayoutNormalStatus = mViewLayout.findViewById(R.id.layout_normal_status);

        // The check-all label has no view field; its click toggles the checkbox, which runs
        // onCheckedChanged.
        mViewLayout.findViewById(R.id.textview_cart_check_all).setOnClickListener(mOnClickListener);
    }

    @Override
    public void setTypeface(Typeface tf) {
        if (mTextViewPrice != null) {
            mTextViewPrice.setTypeface(tf);
        }
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checkout has two limits: more than 20 checked valid items shows a toast and stops.
            // Otherwise charge applies the engine's own maximum and submit check. For example, 21
            // items are refused here, while 20 items go on to charge. Only a non-null list is
            // tracked and sent as operation 20010.
            if (v.getId() == R.id.button_cart_charge) {
                List<ItemComponent> toChargeList = CartEngineForMtop.getInstance()
                    .getAllCheckedValidItemComponents();
                if (toChargeList.size() > 20 && v.getContext() != null) {
                    CommonToastView.showAtCenter(v.getContext(),
                        v.getContext().getString(R.string.common_buy_20_items_at_most_once));
                } else {
                    toChargeList = charge(v);
                    if (toChargeList != null) {
                        onViewTrack(v, null);
                        onViewOperator(v, 20010, toChargeList);
                    }
                }
            } else if (v.getId() == R.id.textview_cart_check_all) {
                // Going through setChecked rather than the footer directly lets onCheckedChanged
                // update the footer and send operation 20024.
                if (mCheckboxCharge.isChecked()) {
                    mCheckboxCharge.setChecked(false);
                } else {
                    mCheckboxCharge.setChecked(true);
                }
            } else if (v.getId() == R.id.textview_cart_delete) {
                // Delete, favorite and share each need at least one checked goods item; with none,
                // or a null list, they show the select-none toast and send nothing.
                List<Component> delComponents = CartUIBusiness.getCheckedGoodsItems();
                if (delComponents != null && delComponents.size() > 0) {
                    onViewTrack(v, null);
                    onViewOperator(v, 20004, delComponents);
                } else {
                    CartUtils.showToast(mContext, R.string.cart_msg_select_none, 0);
                }
            } else if (v.getId() == R.id.textview_cart_fav) {
                List<Component> checkedComponents = CartUIBusiness.getCheckedGoodsItems();
                if (checkedComponents != null && checkedComponents.size() > 0) {
                    onViewTrack(v, null);
                    // Same checked items as delete, sent under 20007 instead of 20004.
                    onViewOperator(v, 20007, checkedComponents);
                } else {
                    CartUtils.showToast(mContext, R.string.cart_msg_select_none, 0);
                }
            } else if (v.getId() == R.id.tv_cart_share) {
                List<Component> checkedComponents = CartUIBusiness.getCheckedGoodsItems();
                if (checkedComponents != null && checkedComponents.size() > 0) {
                    onViewTrack(v, null);
                    // Share sends 20008; the share view is hidden in every branch of
                    // setIsEditStatus that touches it.
                    onViewOperator(v, 20008, checkedComponents);
                } else {
                    CartUtils.showToast(mContext, R.string.cart_msg_select_none, 0);
                }
            }
        }
    };

    /**
     * Returns the items to check out, or null when checkout must not go on. That happens when the
     * engine is missing, when nothing is checked (toast), or when the count is above getCheckMax
     * (toast naming the max). It also happens when checkSubmitItems reports failure outside edit
     * mode, which first sends operation 20025 with the group commit data. For example, 8 checked
     * items against a max of 5 give the max toast and null.
     */
    private List<ItemComponent> charge(View v) {
        List<ItemComponent> result = null;
        CartEngineForMtop cartEngineForMtop = CartEngineForMtop.getInstance();
        if (cartEngineForMtop == null) {
            return result;
        }
        // 校验失败返回null,校验成功返回将要结算的宝贝数据集合
        result = cartEngineForMtop.getAllCheckedValidItemComponents();
        int chargeCount = 0;
        if (result != null) {
            chargeCount = result.size();
        }
        if (chargeCount > 0) {
            int maxCount = cartEngineForMtop.getCheckMax();
            if (chargeCount > maxCount) {
                String maxTips = mContext.getString(R.string.cart_charge_max_tips, maxCount);
                CartUtils.showToast(mContext, maxTips, 0);
                result = null;
            } else {
                CartResult cartResult = cartEngineForMtop.checkSubmitItems();
                // A null result, or a failure while in edit status, keeps the list, so checkout
                // still proceeds.
                if (cartResult != null && !cartResult.isSuccess() && !isEditStatus) {
                    if (v != null) {
                        GroupChargeTotalData groupCommitData = cartEngineForMtop.getGroupCommitData();
                        onViewOperator(v, 20025, groupCommitData);
                    }
                    result = null;
                }
            }
        } else {
            CartUtils.showToast(mContext, R.string.cart_msg_select_none, 0);
            result = null;
        }
        return result;
    }

    /**
     * Gives the width in dp as widthPixels / density; for example, 720 px at density 2.0 gives
     * 360. mContext is cast to Activity, so the holder needs an Activity context or this throws
     * ClassCastException.
     */
    private double getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels / dm.density;
    }

    @Override
    public void setIsEditStatus(boolean isEdit) {
        // The branch below reads the inherited isEditStatus field after the superclass call. It
        // does nothing before initView has found mLayoutNormalStatus.
        super.setIsEditStatus(isEdit);

        if (mLayoutNormalStatus != null) {
            if (isEditStatus) {
                mLayoutNormalStatus.setVisibility(View.GONE);
                mViewAddFavorit.setVisibility(View.VISIBLE);
                mViewDelete.setVisibility(View.VISIBLE);
                // In edit mode the share view is set GONE only when the UI manager and its extra
                // config both exist, whatever the share URL holds. Otherwise its visibility is
                // left as it was.
                if (cartGlobalCore.getCartUIManager() != null
                    && cartGlobalCore.getCartUIManager().getCartExtraConfig() != null) {
                    String shareUrl = cartGlobalCore.getCartUIManager().getCartExtraConfig().getCartShareUrl();
                    if (!TextUtils.isEmpty(shareUrl)) {
                    }
                    mViewCartShare.setVisibility(View.GONE);
                }

            } else {
                mLayoutNormalStatus.setVisibility(View.VISIBLE);
                mViewAddFavorit.setVisibility(View.GONE);
                mViewDelete.setVisibility(View.GONE);
                mViewCartShare.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置返利金额信息，设置显示且返利金额大于0时，才显示返利信息
     */
    private void setRebateInfo(boolean isShow) {
        // When the manager's flag is set this returns without touching either view, so they keep
        // their current visibility.
        if (CartRebateInfoManager.getInstance().isNotShowRebateInfo) {
            // 购物车返利不展示
            return;
        }
        double totalRebateAmount = 0d;
        // 设置显示
        if (isShow) {
            totalRebateAmount = CartRebateInfoManager.getInstance().getTotalRebateAmount();
            // isShow true still hides the rebate when the total is zero or negative. For example,
            // 3.456 shows as "3.46", formatted with the default locale.
            isShow = totalRebateAmount > 0;
        }
        mTextViewRebateCount.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mTextViewRebateCountTip.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            mTextViewRebateCount.setText(String.format("%.2f", totalRebateAmount));
        }
    }

    @Override
    public void setComponentList(List<Component> componentList) {
        // A null list, or a call before the views are inflated (mButtonCharge null), changes
        // nothing.
        if (componentList == null || mButtonCharge == null) {
            return;
        }

        for (Component component : componentList) {
            if (component == null) {
                continue;
            }
            // Only FOOTER components are kept; every other tag is skipped.
            ComponentTag componentTag = ComponentTag.getComponentTagByDesc(component.getTag());
            switch (componentTag) {
                case FOOTER:
                    mFooterComponent = (FooterComponent) component;
                    break;
            }
        }

        if (mFooterComponent != null && mFooterComponent.getPay() != null) {
            String priceString = mFooterComponent.getPay().getPriceTitle();
            if (!TextUtils.isEmpty(priceString)) {
                String oldtext = mTextViewPrice.getText().toString();
                priceString = CartUtils.delZeroAndDot(priceString);
                // The price text is stripped by delZeroAndDot and only rewritten when it differs
                // from what the view already shows.
                if (priceString != null && !priceString.equals(oldtext)) {
                    DiffSizeTextUtils.setPriceText(mTextViewPrice, priceString);
                }

            }
            // Outside the supermarket, and inside it when there is no discount text, one tip line
            // shows the post title and the second is hidden. With a discount, the discount goes in
            // the first line and the post title in the second. On screens 320 dp wide or less, the
            // charge button is also narrowed to 80 dp.
            if (mCartFromPage != CartFromPage.TMALL_SUPERMARKET) {
                CartUtils.setTextViewText(mTextViewFeeTip, mFooterComponent.getPay().getPostTitle());
                mTextViewFeeTip2.setVisibility(View.GONE);

            } else {
                if (TextUtils.isEmpty(mFooterComponent.getPay().getTsmTotalDiscount())) {
                    CartUtils.setTextViewText(mTextViewFeeTip, mFooterComponent.getPay().getPostTitle());
                    mTextViewFeeTip2.setVisibility(View.GONE);
                } else {
                    /* 屏幕宽度不大于320时缩小结算按钮 */
                    if (getScreenWidth() <= 320) {
                        ViewGroup.LayoutParams layoutParams = mButtonCharge.getLayoutParams();
                        layoutParams.width = CartDensityUtil.dip2px(mContext, 80);
                        mButtonCharge.setLayoutParams(layoutParams);
                    }
                    CartUtils.setTextViewText(mTextViewFeeTip, mFooterComponent.getPay().getTsmTotalDiscount());
                    CartUtils.setTextViewText(mTextViewFeeTip2, mFooterComponent.getPay().getPostTitle());
                }
            }
        }

        if (mFooterComponent != null && mFooterComponent.getQuantity() != null) {
            // A positive quantity shows the count, makes the button clickable and tries the
            // rebate. Zero shows a count of 0 and hides the rebate, but leaves clickability as it
            // was. No quantity at all shows the plain label and disables the button.
            if (mFooterComponent.getQuantity().getValue() > 0) {
                mButtonCharge.setText(mContext.getResources().getString(R.string.cart_charge_with_count,
                    mFooterComponent.getQuantity().getValue()));
                mButtonCharge.setClickable(true);
                setRebateInfo(true);
            } else {
                mButtonCharge.setText(mContext.getResources().getString(R.string.cart_charge_with_count, 0));
                setRebateInfo(false);
            }
        } else {
            mButtonCharge.setText(R.string.cart_charge);
            mButtonCharge.setClickable(false);
            setRebateInfo(false);
        }
        if (mFooterComponent != null && mFooterComponent.getCheckAll() != null) {
            if (mFooterComponent.getCheckAll().isChecked()) {
                // The listener is detached around setChecked so that syncing the box from the
                // footer does not run onCheckedChanged, which would write back to the footer and
                // send 20024.
                mCheckboxCharge.setOnCheckedChangeListener(null);
                mCheckboxCharge.setChecked(true);
                mCheckboxCharge.setOnCheckedChangeListener(this);
            } else {
                mCheckboxCharge.setOnCheckedChangeListener(null);
                mCheckboxCharge.setChecked(false);
                mCheckboxCharge.setOnCheckedChangeListener(this);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The footer's check-all is only written and tracked when its state differs from the box,
        // so repeated events do not write twice.
        if (isChecked) {
            if (mFooterComponent != null && mFooterComponent.getCheckAll() != null && !mFooterComponent.getCheckAll().isChecked()) {
                onViewTrack(buttonView, null);
                mFooterComponent.getCheckAll().setChecked(true, true);
            }
        } else {
            if (mFooterComponent != null && mFooterComponent.getCheckAll() != null && mFooterComponent.getCheckAll().isChecked()) {
                onViewTrack(buttonView, null);
                mFooterComponent.getCheckAll().setChecked(false, true);
            }
        }
        // After either direction, operation 20024 is sent with the checked goods, but only when
        // that list is non-empty.
        List<Component> checkedComponents = CartUIBusiness.getCheckedGoodsItems();
        if (checkedComponents != null && checkedComponents.size() > 0) {
            onViewOperator(buttonView, 20024, checkedComponents);
        }
    }
}
