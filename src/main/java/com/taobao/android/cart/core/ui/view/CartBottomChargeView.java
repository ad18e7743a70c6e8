/*
 * Drives the cart's bottom bar: a select-all checkbox, the total price and fee tips, the checkout
 * button, and the delete, favourite and share actions shown in edit mode. initView must run first
 * to bind the views; until it does, setData returns early and setIsEditStatus skips the layout
 * changes. setData copies the latest footer component into the views, and the checkbox listener
 * writes the user's choice back to that footer. Button clicks collect the checked items and pass
 * them to onViewOperator with a per-action code. The edit flag from the base class decides which
 * group of buttons is visible and whether a failed submit check blocks checkout.
 */
package com.taobao.android.cart.core.ui.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.android.cart.core.core.CartGlobalCore;
import com.taobao.android.cart.core.utils.CartDensityUtil;
import com.taobao.android.cart.core.utils.CartUtils;
import com.taobao.android.cart.core.viewmanager.BaseViewManager;
import com.taobao.cart.protocol.business.CartUIBusiness;
import com.taobao.cart.protocol.global.CartFromPage;
import com.taobao.cart.protocol.utils.DiffSizeTextUtils;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mcart.sdk.co.biz.FooterComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;
import com.taobao.wireless.trade.mcart.sdk.utils.CartResult;

import java.util.List;

public class CartBottomChargeView extends BaseViewManager implements
        CompoundButton.OnCheckedChangeListener {

    private CheckBox mCheckboxCharge;
    private TextView mTextViewPrice;
    private TextView mTextViewFeeTip;
    private TextView mTextViewFeeTip2;
    private Button mButtonCharge;
    /**
     * Footer from the most recent setData list that held one; a later list without a footer keeps
     * the old one.
     */
    private FooterComponent mFooterComponent = null;
    private CartFromPage mCartFromPage = CartFromPage.TAOBAO;
    private View mViewDelete;
    private View mViewAddFavorit;
    private View mViewCartShare;
    private View mLayoutNormalStatus;

    public CartBottomChargeView(Activity activity, int viewMark) {
        super(activity, viewMark);
        // Field initializers run after super() returns and before this body, so cartGlobalCore
        // below is already set here even though it is declared later.
        if (cartGlobalCore != null) {
            mCartFromPage = cartGlobalCore.getCartFromPage();
        }
    }

    private final CartGlobalCore cartGlobalCore = CartGlobalCore.getInstance();

    @Override
    public void initView() {
        if (mActivity == null) {
            return;
        }
        // The bar is found in the activity's own layout; every later lookup is scoped to it.
        mViewLayout = mActivity.findViewById(R.id.layout_cart_bottom_view);

        if (mViewLayout == null) {
            return;
        }

        mCheckboxCharge = (CheckBox) mViewLayout.findViewById(R.id.checkbox_charge);
        mCheckboxCharge.setOnCheckedChangeListener(this);

        mTextViewPrice = (TextView) mViewLayout.findViewById(R.id.textview_closingcost_price);
        mTextViewFeeTip = (TextView) mViewLayout
                .findViewById(R.id.textview_closingcost_fee_tip);
        mTextViewFeeTip2 = (TextView) mViewLayout
                .findViewById(R.id.textview_closingcost_fee_tip2);

        mButtonCharge = (Button) mViewLayout.findViewById(R.id.button_cart_charge);
        mButtonCharge.setOnClickListener(mOnClickListener);
        mViewDelete = mViewLayout.findViewById(R.id.textview_cart_delete);
        mViewDelete.setOnClickListener(mOnClickListener);
        mViewAddFavorit = mViewLayout.findViewById(R.id.textview_cart_fav);
        mViewAddFavorit.setOnClickListener(mOnClickListener);
        mViewCartShare = mViewLayout.findViewById(R.id.tv_cart_share);
        mViewCartShare.setOnClickListener(mOnClickListener);
        mLayoutNormalStatus = mViewLayout.findViewById(R.id.layout_normal_status);

        // The "check all" label has no field; its click flips mCheckboxCharge, which then runs
        // onCheckedChanged.
        mViewLayout.findViewById(R.id.textview_cart_check_all).setOnClickListener(mOnClickListener);

    }

    @Override
    public void setTypeface(Typeface typeface) {
        if (mTextViewPrice != null) {
            mTextViewPrice.setTypeface(typeface);
        }
    }

    /**
     * Shared by every button bound in initView and dispatched on view id; delete, favourite and
     * share only act when CartUIBusiness reports at least one checked item, and otherwise show the
     * "select none" toast.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.button_cart_charge) {

                // charge returns null after it has already shown a toast or sent its own
                // operation, so nothing more is done here in that case.
                List<ItemComponent> chargeCoList = charge(view);
                if (chargeCoList != null) {
                    onViewTrack(view, null);
                    onViewOperator(view, 20010, chargeCoList);
                }

            } else if (view.getId() == R.id.textview_cart_check_all) {

                // setChecked only notifies the listener when the state actually changes, so this
                // toggle always triggers onCheckedChanged.
                if (mCheckboxCharge.isChecked()) {

                    mCheckboxCharge.setChecked(false);

                } else {

                    mCheckboxCharge.setChecked(true);

                }

            } else if (view.getId() == R.id.textview_cart_delete) {
                List<ItemComponent> deleteCoList = (List) CartUIBusiness.getCheckedGoodsItems();
                if (deleteCoList != null && deleteCoList.size() > 0) {
                    onViewTrack(view, null);
                    onViewOperator(view, 20004,
                            deleteCoList);

                } else {
                    CartUtils.showToast(mActivity, R.string.cart_msg_select_none,
                            Toast.LENGTH_SHORT);
                }
            } else if (view.getId() == R.id.textview_cart_fav) {
                List<ItemComponent> favCoList = (List) CartUIBusiness.getCheckedGoodsItems();
                if (favCoList != null && favCoList.size() > 0) {
                    onViewTrack(view, null);
                    onViewOperator(view, 20007,
                            favCoList);
                } else {
                    CartUtils.showToast(mActivity, R.string.cart_msg_select_none,
                            Toast.LENGTH_SHORT);
                }
            } else if (view.getId() == R.id.tv_cart_share) {
                List<ItemComponent> mSelectCartObject = (List) CartUIBusiness.getCheckedGoodsItems();
                if (mSelectCartObject != null && mSelectCartObject.size() > 0) {
                    onViewTrack(view, null);
                    onViewOperator(view, 20008, mSelectCartObject);
                } else {
                    CartUtils.showToast(mActivity, R.string.cart_msg_select_none,
                            Toast.LENGTH_SHORT);
                }
            }

        }
    };

    /**
     * Returns the checked, valid items to check out, or null when checkout must not go ahead.
     * Example: 5 checked items with getCheckMax() of 3 shows the max-tips toast with 3 and returns
     * null.
     */
    private List<ItemComponent> charge(View view) {

        CartEngineForMtop cartEngine = CartEngineForMtop.getInstance();
        if (cartEngine == null) {
            return null;
        }

        // 结算商品集合
        List<ItemComponent> chargeCoList = cartEngine.getAllCheckedValidItemComponents();
        int chargeCount = 0;
        if (chargeCoList != null) {
            chargeCount = chargeCoList.size();
        }

        // 有结算商品
        if (chargeCount > 0) {
            // 超过结算数上限
            int chargeMax = cartEngine.getCheckMax();
            // The limit is only checked when there is at least one item; zero items fall through
            // to the "select none" toast instead.
            if (chargeCount > chargeMax) {
                String msg = mActivity.getString(R.string.cart_charge_max_tips, chargeMax);
                CartUtils.showToast(mActivity, msg, Toast.LENGTH_SHORT);
                return null;
            }
            // 是否有不可结算的错误
            CartResult cartResult = cartEngine.checkSubmitItems();
            if (null != cartResult && !cartResult.isSuccess()) {
                // In edit mode a failed submit check is ignored and the list is still returned;
                // otherwise the group commit data is handed on with code 20025 and checkout stops.
                if (!mIsEditStatus) {
                    onViewOperator(view, 20025,
                            cartEngine.getGroupCommitData());
                    return null;
                }
            }
        } else {
            CartUtils.showToast(mActivity, R.string.cart_msg_select_none, Toast.LENGTH_SHORT);
            return null;
        }

        return chargeCoList;
    }

    /**
     * Width in density-independent pixels. Example: 720 px at density 2.0 gives 360, above the 320
     * threshold used below.
     */
    private double getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels / dm.density;
    }

    @Override
    public void setIsEditStatus(boolean isEditStatus) {
        super.setIsEditStatus(isEditStatus);
        // mLayoutNormalStatus is null until initView has bound the views, so calls made before
        // that only update the base-class flag.
        if (mLayoutNormalStatus != null) {
            if (mIsEditStatus) {
                mLayoutNormalStatus.setVisibility(View.GONE);
                mViewAddFavorit.setVisibility(View.VISIBLE);
                mViewDelete.setVisibility(View.VISIBLE);

                // When the UI manager or its extra config is missing, the share button's
                // visibility is left as it was.
                if (null != cartGlobalCore.getCartUIManager() && null != cartGlobalCore.getCartUIManager().getCartExtraConfig()) {
                    String cartShareUrl = cartGlobalCore.getCartUIManager().getCartExtraConfig().getCartShareUrl();
                    if (TextUtils.isEmpty(cartShareUrl)) {
                        mViewCartShare.setVisibility(View.GONE);
                    } else {
                        mViewCartShare.setVisibility(View.VISIBLE);
                        // The share URL is stored on the view as its tag, so the view itself
                        // carries the URL.
                        mViewCartShare.setTag(cartShareUrl);

                        // On screens 320 dp wide or less, the delete button is narrowed to 58 dp
                        // to leave room for the share button.
                        if (getScreenWidth() <= 320) {
                            ViewGroup.LayoutParams layoutParams = mViewDelete.getLayoutParams();
                            layoutParams.width = CartDensityUtil.dip2px(mActivity, 58);
                            mViewDelete.setLayoutParams(layoutParams);
                        }
                    }
                }

            } else {
                mLayoutNormalStatus.setVisibility(View.VISIBLE);
                mViewAddFavorit.setVisibility(View.GONE);
                mViewDelete.setVisibility(View.GONE);
                mViewCartShare.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void setData(Object object) {
        if (object == null) {
            return;
        }
        if (mActivity == null || mButtonCharge == null) {
            return;
        }
        // Unchecked cast: the caller must pass a List of Component. If several entries are
        // footers, the last one wins.
        List<Component> list = (List<Component>) object;
        for (Component co : list) {
            if (co == null) {
                continue;
            }

            ComponentTag tag = ComponentTag.getComponentTagByDesc(co.getTag());
            switch (tag) {
                case FOOTER:
                    mFooterComponent = (FooterComponent) co;
                    break;
            }
        }

        if (mFooterComponent != null && mFooterComponent.getPay() != null) {
            String priceText = mFooterComponent.getPay().getPriceTitle();
            if (!TextUtils.isEmpty(priceText)) {
                // The price is compared after trimming with delZeroAndDot, so the styled text is
                // only rebuilt when the shown value changes.
                String oldPrice = mTextViewPrice.getText().toString();
                String newPrice = CartUtils.delZeroAndDot(priceText);
                if (newPrice != null && !newPrice.equals(oldPrice)) {
                    DiffSizeTextUtils.setPriceText(mTextViewPrice, newPrice);
                }
            }
            // Outside the supermarket page only the post title is shown. On that page, a non-empty
            // total discount takes the first tip and moves the post title to the second.
            if (mCartFromPage != CartFromPage.TMALL_SUPERMARKET) {
                CartUtils.setTextViewText(mTextViewFeeTip, mFooterComponent.getPay().getPostTitle());
                mTextViewFeeTip2.setVisibility(View.GONE);
            } else {

                if (TextUtils.isEmpty(mFooterComponent.getPay().getTsmTotalDiscount())) {
                    CartUtils.setTextViewText(mTextViewFeeTip, mFooterComponent.getPay().getPostTitle());
                    mTextViewFeeTip2.setVisibility(View.GONE);
                } else {
                    // On screens 320 dp wide or less, the checkout button is set to 80 dp while
                    // both tips are shown.
                    if (getScreenWidth() <= 320) {
                        ViewGroup.LayoutParams layoutParams = mButtonCharge.getLayoutParams();
                        layoutParams.width = CartDensityUtil.dip2px(mActivity, 80);
                        mButtonCharge.setLayoutParams(layoutParams);
                    }
                    CartUtils.setTextViewText(mTextViewFeeTip, mFooterComponent.getPay().getTsmTotalDiscount());
                    CartUtils.setTextViewText(mTextViewFeeTip2, mFooterComponent.getPay().getPostTitle());
                }

            }
        }

        if (mFooterComponent != null && mFooterComponent.getQuantity() != null) {
            int count = mFooterComponent.getQuantity().getValue();
            // A zero count still shows the counted label with 0, and the button's clickability is
            // left as the last update set it.
            if (count > 0) {

                mButtonCharge.setText(mActivity.getResources().getString(
                        R.string.cart_charge_with_count, count));
                mButtonCharge.setClickable(true);
            } else {

                mButtonCharge.setText(mActivity.getResources().getString(
                        R.string.cart_charge_with_count, 0));
            }
        } else {
            // Without a quantity block the plain label is shown and the button stops taking
            // clicks.
            mButtonCharge.setText(R.string.cart_charge);
            mButtonCharge.setClickable(false);
        }
        if (mFooterComponent != null && mFooterComponent.getCheckAll() != null) {
            if (mFooterComponent.getCheckAll().isChecked()) {
                // The listener is detached while syncing, so updating the checkbox from data does
                // not call onCheckedChanged and write the same state back to the footer.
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
        // The footer is only written when it differs from the checkbox. The second argument passed
        // to setChecked is true on both paths, and only the check path is tracked.
        if (isChecked) {
            if (mFooterComponent != null && mFooterComponent.getCheckAll() != null
                    && !mFooterComponent.getCheckAll().isChecked()) {
                onViewTrack(buttonView, null);
                mFooterComponent.getCheckAll().setChecked(true, true);
            }
        } else {
            if (mFooterComponent != null && mFooterComponent.getCheckAll() != null
                    && mFooterComponent.getCheckAll().isChecked()) {
                mFooterComponent.getCheckAll().setChecked(false, true);

            }
        }

        // Runs after the footer update, and reports the currently checked items with code 20024
        // only when the list is non-empty.
        List<ItemComponent> mSelectCartObject = (List) CartUIBusiness.getCheckedGoodsItems();
        if (mSelectCartObject != null && mSelectCartObject.size() > 0) {
            onViewOperator(buttonView, 20024, mSelectCartObject);
        }

    }

    /**
     * Assumes setData has supplied a footer with a checkAll block. The footer is cleared first, so
     * the listener triggered by the checkbox sees it already unchecked and does not set it again.
     */
    public void clearCheckStatus() {
        mFooterComponent.getCheckAll().setChecked(false, true);
        mCheckboxCharge.setChecked(false);
    }
}
