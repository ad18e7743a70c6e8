/*
 * Renders one goods row of the cart list and turns taps on it into quantity, selection, SKU and
 * delete actions. makeView inflates the row and caches the views that are always present. bindData
 * then reads the bound CartGoodsComponent and its ItemComponent to fill the tags, picture,
 * checkbox, prices, count, weight, divider and group background, and inflates the edit-only views
 * from a ViewStub the first time an edit mode is needed. mOnClickListener and onCheckedChanged
 * write quantity and checked state back into the ItemComponent and hand other actions to the base
 * holder through onViewOperator. The quantity limits that bindData copies into mMax, mMin and
 * mMultiple are what the plus and minus buttons check, so bindData must run before those clicks.
 */
package com.taobao.cart.kit.view.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.trade.protocol.ImageLoadEvent;
import com.taobao.android.trade.protocol.ImageLoadListener;
import com.taobao.android.trade.protocol.ImageOption;
import com.taobao.cart.kit.utils.CartUtils;
import com.taobao.cart.protocol.global.CartFromPage;
import com.taobao.cart.protocol.global.CartGlobal;
import com.taobao.cart.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.cart.protocol.model.CartGoodsComponent;
import com.taobao.cart.protocol.utils.DiffSizeTextUtils;
import com.taobao.cart.protocol.view.holder.CartBaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.BizIconType;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ComponentBizUtil;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.Icon;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemQuantity;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemSkuExt;
import com.taobao.wireless.trade.mcart.sdk.co.biz.Sku;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 购物车 购物项 商品 布局
 */

public class CartListItemViewGoods extends CartBaseViewHolder implements CompoundButton.OnCheckedChangeListener {

    /**
     * The component bound by the latest bindData call; the picture-load callback compares against
     * it to drop results that arrive after the holder was rebound.
     */
    protected CartGoodsComponent mCartGoodsComponent;
    /**
     * Item of the bound row; null for an item-less component, and every click and check handler
     * guards against that case.
     */
    protected ItemComponent mItemComponent;
    protected ImageView mImageViewGoodsIcon;
    protected CheckBox mCheckbox;
    protected View mLayoutNormal;
    protected View mLayoutGoodsPrice;
    protected TextView mTextViewGoodsTitle;
    protected TextView mTextViewGoodsSku;
    protected TextView mTextViewGoodsTaxRate;
    protected TextView mTextViewGoodsRealPrice;
    protected TextView mTextViewGoodsPromotion;
    protected TextView mTextViewGoodsOriPrice;
    protected ImageView mImageViewWirelessPrice;
    protected TextView mTextViewGoodsCount;
    protected TextView mTextviewDelete;
    /**
     * The edit-mode views below stay null until initViewByViewStub runs, so every use of them is
     * null-checked.
     */
    protected View mLayoutEdit;
    protected ImageView mImageViewNumDecrease;
    protected ImageView mImageViewNumIncrease;
    protected Button mBtnEditNum;
    protected ImageView mImageViewGoodsTag;
    protected ImageView mImageViewGoodsTag2;
    protected TextView mTextViewGoodsTag;
    protected TextView mTextViewGoodsWeight;
    protected View mViewBottomLine;
    protected TextView mTextViewEditGoodsSku;
    protected View mLayoutSku;
    /**
     * Per-item edit flag read from the component, kept separate from the list-wide isEditStatus of
     * the base holder.
     */
    private boolean mItemEditStatus;
    private String mCartId;
    /**
     * URL reported by the image loader on success; reset to null at each bind so getRealPicUrl
     * does not return the previous item's picture.
     */
    private String mRealPicUrl;
    /**
     * Quantity bounds and step, copied from ItemQuantity in bindData only once the edit views
     * exist; these defaults apply until then.
     */
    private int mMax = 1;
    private int mMin = 0;
    private int mMultiple = 1;
    /**
     * Replaced from CartGlobal in initView when an instance exists; it decides whether the weight
     * line is shown.
     */
    private CartFromPage mCartFromPage = CartFromPage.TAOBAO; // 购物车类型

    public CartListItemViewGoods(Context context) {
        super(context);
    }

    @Override
    protected View makeView() {
        // initView must run after this inflate, because every lookup it does searches mViewLayout.
        mViewLayout = View.inflate(mContext, R.layout.cart_listview_item_goods, null);
        initView();
        return mViewLayout;
    }

    /**
     * @Title: initView
     * @Description: 创建界面布局
     * @return void 返回类型
     */
    private void initView() {
        // The cart source page is read once per created view, so holders already built keep the
        // value they read.
        CartGlobal cartGlobal = CartGlobal.getInstance();
        if (cartGlobal != null) {
            mCartFromPage = cartGlobal.getCartFromPage();
        }
        mTextViewGoodsTag = (TextView) mViewLayout.findViewById(R.id.textview_goods_tag);
        mTextViewGoodsWeight = (TextView) mViewLayout.findViewById(R.id.textview_weight);
        mViewBottomLine = mViewLayout.findViewById(R.id.view_bottom_line);
        mImageViewGoodsIcon = (ImageView) mViewLayout.findViewById(R.id.imageview_goods_icon);
        mCheckbox = (CheckBox) mViewLayout.findViewById(R.id.checkbox_goods);
        // The holder itself receives checkbox changes; bindData detaches and reattaches it around
        // its own setChecked calls.
        mCheckbox.setOnCheckedChangeListener(this);
        // normal layout
        mLayoutNormal = mViewLayout.findViewById(R.id.layout_normal_detail);
        mLayoutGoodsPrice = mViewLayout.findViewById(R.id.layout_goods_price);
        mTextViewGoodsTitle = (TextView) mViewLayout.findViewById(R.id.textview_goods_title);
        mTextViewGoodsSku = (TextView) mViewLayout.findViewById(R.id.textview_goods_sku_normal);
        mTextViewGoodsTaxRate = (TextView) mViewLayout.findViewById(R.id.textview_goods_tax_rate);
        mTextViewGoodsRealPrice = (TextView) mViewLayout.findViewById(R.id.textview_real_price);
        mTextViewGoodsOriPrice = (TextView) mViewLayout.findViewById(R.id.textview_ori_price);
        // Marks the original price as struck through. The paint's existing flags are kept and the
        // strike-through is added to them.
        mTextViewGoodsOriPrice.getPaint().setFlags(mTextViewGoodsOriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The promotion text and the image after it share the price-region icon slot, and bindData
        // shows at most one of them.
        mTextViewGoodsPromotion = (TextView) mViewLayout.findViewById(R.id.textview_wireless_price);
        mImageViewWirelessPrice = (ImageView) mViewLayout.findViewById(R.id.imageview_wireless_price);
        mTextViewGoodsCount = (TextView) mViewLayout.findViewById(R.id.textview_count);
        // initView goods tag
        mImageViewGoodsTag = (ImageView) mViewLayout.findViewById(R.id.imageview_goods_tag);
        mImageViewGoodsTag2 = (ImageView) mViewLayout.findViewById(R.id.imageview_goods_tag2);
    }

    /**
     * A ViewStub can be inflated only once, so bindData calls this only while mLayoutEdit is still
     * null; afterwards the cached children are reused on every bind.
     */
    private void initViewByViewStub() {
        // edit layout
        ViewStub editStub = (ViewStub) mViewLayout.findViewById(R.id.layout_edit_detail);
        editStub.inflate();
        mLayoutEdit = mViewLayout.findViewById(R.id.layout_edit_detail);
        mTextviewDelete = (TextView) mLayoutEdit.findViewById(R.id.textview_delete_item);
        mTextviewDelete.setOnClickListener(mOnClickListener);

        mTextViewEditGoodsSku = (TextView) mLayoutEdit.findViewById(R.id.textview_goods_sku);
        mLayoutSku = mViewLayout.findViewById(R.id.layout_edit_sku);

        mImageViewNumDecrease = (ImageView) mLayoutEdit.findViewById(R.id.imagebutton_num_decrease);
        mImageViewNumDecrease.setOnClickListener(mOnClickListener);
        mImageViewNumIncrease = (ImageView) mLayoutEdit.findViewById(R.id.imagebutton_num_increase);
        mImageViewNumIncrease.setOnClickListener(mOnClickListener);
        // The count button both shows the number that plus and minus parse and, when it has a
        // listener, opens the count dialog.
        mBtnEditNum = (Button) mLayoutEdit.findViewById(R.id.button_edit_num);
    }

    /**
     * The null checks let this be called before makeView has created the price views.
     */
    public void setTypeface(Typeface mtypeFace ) {
        if (mTextViewGoodsRealPrice != null) {
            mTextViewGoodsRealPrice.setTypeface(mtypeFace);
        }
        if (mTextViewGoodsOriPrice != null) {
            mTextViewGoodsOriPrice.setTypeface(mtypeFace);
        }
    }


    /**
     * @Title: bindData
     * @Description: 设置界面上显示的数据
     * @return void 返回类型
     */
    protected void bindData() {
        // A component of any other type hides the whole row instead of binding it.
        if (mComponent instanceof CartGoodsComponent) {
            mCartGoodsComponent = (CartGoodsComponent) mComponent;
            mViewLayout.setVisibility(View.VISIBLE);
            mItemComponent = mCartGoodsComponent.getItemComponent();
            if (null == mItemComponent) {
                // hide the checkbox
                mCheckbox.setVisibility(View.INVISIBLE);
                return;
            }
            mCartId = mItemComponent.getCartId();
            if (mCartId == null) {
                mCartId = "";
            }
            mItemEditStatus = mCartGoodsComponent.getEditStatus();
            // Edit views are inflated the first time either the item's own edit flag or the
            // list-wide edit mode is on; after that mLayoutEdit is non-null and the stub is not
            // touched again.
            if ((mItemEditStatus || isEditStatus) && mLayoutEdit == null) {
                initViewByViewStub();
            }
            // 设置商品tag
            if (mItemComponent.getBizIcon() != null && mItemComponent.getBizIcon().get(BizIconType.ITEM_REGION.getCode()) != null && !mItemComponent.getBizIcon().get(BizIconType.ITEM_REGION.getCode()).isEmpty()) {
                List<Icon> icons = mItemComponent.getBizIcon().get(BizIconType.ITEM_REGION.getCode());
                String url = icons.get(0).getPic();
                if (TextUtils.isEmpty(url)) {
                    ((ViewGroup) mImageViewGoodsTag.getParent()).setVisibility(View.GONE);
                    String text = icons.get(0).getText();
                    if (TextUtils.isEmpty(text)) {
                        mTextViewGoodsTag.setVisibility(View.GONE);
                    } else {
                        mTextViewGoodsTag.setVisibility(View.VISIBLE);
                        mTextViewGoodsTag.setText(text);
                    }
                } else {
                    mTextViewGoodsTag.setVisibility(View.GONE);
                    ((ViewGroup) mImageViewGoodsTag.getParent()).setVisibility(View.VISIBLE);
                    mImageViewGoodsTag.setVisibility(View.VISIBLE);
                    ImageLoaderWrapper.loadImage(getOriPicLinker(url), mImageViewGoodsTag);
                    // 显示第二个tag
                    if (icons.size() > 1) {
                        String url2 = icons.get(1).getPic();
                        mImageViewGoodsTag2.setVisibility(View.VISIBLE);
                        ImageLoaderWrapper.loadImage(getOriPicLinker(url2), mImageViewGoodsTag2);
                    } else {
                        mImageViewGoodsTag2.setVisibility(View.GONE);
                    }
                }

            } else {
                mTextViewGoodsTag.setVisibility(View.GONE);
                ((ViewGroup) mImageViewGoodsTag.getParent()).setVisibility(View.GONE);
            }
            // Clears the old picture and URL before the new load starts, so a recycled row shows
            // no stale image while loading and getRealPicUrl returns null until this load
            // succeeds.
            mRealPicUrl = null;
            mImageViewGoodsIcon.setImageDrawable(null);
            String url = mItemComponent.getPic();
            // Strips a trailing "_sum.jpg", e.g. "abc.png_sum.jpg" becomes "abc.png"; other URLs
            // pass through unchanged.
            url = getOriPicLinker(url);
            if (!TextUtils.isEmpty(url)) {
                ImageOption imageOption = new ImageOption
                        .ImageOptionBuilder()
                        .setBizId(97).build();
                // Captures the component bound now; if the holder is rebound before the load
                // finishes, onSuccess sees a different mCartGoodsComponent and returns, so a late
                // URL is never written onto another item.
                final CartGoodsComponent boundComponent = mCartGoodsComponent;
                ImageLoaderWrapper.loadImage(url, mImageViewGoodsIcon, imageOption, new ImageLoadListener() {
                    @Override
                    public void onSuccess(ImageLoadEvent params) {
                        if (boundComponent != mCartGoodsComponent) {
                            return;
                        }
                        // The URL is kept on the holder and also stored on the component, where it
                        // outlives this holder's binding.
                        mRealPicUrl = params.url;
                        if (mCartGoodsComponent != null) {
                            mCartGoodsComponent.setRealPicUrl(mRealPicUrl);
                        }
                    }

                    @Override
                    public void onFailure(ImageLoadEvent params) {
                        //nothing do
                    }
                });
            }
            // When the checkbox is not offered it still mirrors the item's checked state but is
            // disabled; the listener is removed first so this setChecked does not reach
            // onCheckedChanged. Its visibility is left as it was.
            if (!mItemComponent.isShowCheckBox()) {
                // disable the checkbox
                mCheckbox.setOnCheckedChangeListener(null);
                mCheckbox.setChecked(mItemComponent.isChecked());
                mCheckbox.setEnabled(false);
            } else {
                // display the checkbox
                mCheckbox.setEnabled(true);
                mCheckbox.setVisibility(View.VISIBLE);
                // Detach, set, reattach: syncing the box to the model must not look like a user
                // change, otherwise every bind would send the selection operator.
                mCheckbox.setOnCheckedChangeListener(null);
                mCheckbox.setChecked(mItemComponent.isChecked());
                mCheckbox.setOnCheckedChangeListener(this);
                // The accessibility description follows the state, offering to uncheck a checked
                // box and to check an unchecked one.
                if (mCheckbox.isChecked()) {
                    mCheckbox.setContentDescription("取消勾选宝贝");
                } else {
                    mCheckbox.setContentDescription("勾选宝贝");
                }
            }
            // Runs only once the edit views exist; before that mMax, mMin and mMultiple keep their
            // earlier values. A quantity of 3 shows "3" on the count button.
            if (mItemComponent.getItemQuantity() != null && mBtnEditNum != null) {
                ItemQuantity itemQuantity = mItemComponent.getItemQuantity();
                mBtnEditNum.setText("" + itemQuantity.getQuantity());
                mMax = (int) itemQuantity.getMax();
                mMin = itemQuantity.getMin();
                mMultiple = itemQuantity.getMultiple();
                // 如果步进为1，设置绑定事件
                if (mMultiple != 1) {
                    mBtnEditNum.setOnClickListener(null);
                } else {
                    mBtnEditNum.setOnClickListener(mOnClickListener);
                }
            }
            // 根据模式更改界面
            if (isEditStatus) {
                updateEditLayout();
                updateNormalPriceLayout();
                if (mTextviewDelete != null) {
                    mTextviewDelete.setVisibility(View.GONE);
                }
            } else if (mItemEditStatus) {
                updateEditLayout();
                updateEditPriceLayout();
                if (mTextviewDelete != null) {
                    mTextviewDelete.setVisibility(View.VISIBLE);
                }
            } else {
                // 普通购物项
                updateNormalLayout();
                updateNormalPriceLayout();
                if (mTextviewDelete != null) {
                    mTextviewDelete.setVisibility(View.GONE);
                }
            }

            // Price views are updated only when the item has pay data. The original price appears
            // only when the current price text is non-empty and the numeric current price is
            // lower, e.g. now 80 against origin 100 shows the struck-through original; equal
            // values hide it.
            if (mItemComponent.getItemPay() != null) {
                String goodPrice = mItemComponent.getItemPay().getNowTitle();
                String oriPrice = mItemComponent.getItemPay().getOriginTitle();
                if (!TextUtils.isEmpty(goodPrice)) {
                    goodPrice = CartUtils.delZeroAndDot(goodPrice);
                    DiffSizeTextUtils.setPriceText(mTextViewGoodsRealPrice, goodPrice);
                    mTextViewGoodsRealPrice.setVisibility(View.VISIBLE);
                } else {
                    mTextViewGoodsRealPrice.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(goodPrice) && !TextUtils.isEmpty(oriPrice) && mItemComponent.getItemPay().getNow() < mItemComponent.getItemPay().getOrigin()) {
                    oriPrice = CartUtils.delZeroAndDot(oriPrice);
                    mTextViewGoodsOriPrice.setText(oriPrice);
                    mTextViewGoodsOriPrice.setVisibility(View.VISIBLE);
                } else {
                    mTextViewGoodsOriPrice.setVisibility(View.GONE);
                }

            }
            // 无线价
            if (mItemComponent.getBizIcon() != null && mItemComponent.getBizIcon().get(BizIconType.PRICE_REGION.getCode()) != null && !mItemComponent.getBizIcon().get(BizIconType.PRICE_REGION.getCode()).isEmpty()) {
                List<Icon> icons = mItemComponent.getBizIcon().get(BizIconType.PRICE_REGION.getCode());
                String url2 = icons.get(0).getPic();
                if (TextUtils.isEmpty(url2)) {
                    mImageViewWirelessPrice.setVisibility(View.GONE);
                    String text = icons.get(0).getText();
                    if (TextUtils.isEmpty(text)) {
                        mTextViewGoodsPromotion.setVisibility(View.GONE);
                    } else {
                        mTextViewGoodsPromotion.setVisibility(View.VISIBLE);
                        mTextViewGoodsPromotion.setText(text);
                    }
                } else {
                    mImageViewWirelessPrice.setVisibility(View.VISIBLE);
                    ImageLoaderWrapper.loadImage(getOriPicLinker(url2), mImageViewWirelessPrice);
                    mTextViewGoodsPromotion.setVisibility(View.GONE);
                }
            } else {
                mImageViewWirelessPrice.setVisibility(View.GONE);
                mTextViewGoodsPromotion.setVisibility(View.GONE);
            }
            // 显示数量
            if (mItemComponent.getItemQuantity() != null) {
                mTextViewGoodsCount.setText("x" + mItemComponent.getItemQuantity().getQuantity());
                mTextViewGoodsCount.setVisibility(View.VISIBLE);
            } else {
                mTextViewGoodsCount.setVisibility(View.GONE);
            }
            // 显示重量
            if (mItemComponent.getWeight() != null && mCartFromPage != CartFromPage.TMALL_SUPERMARKET) {
                mTextViewGoodsWeight.setText(mItemComponent.getWeight().getTitle());
                mTextViewGoodsWeight.setVisibility(View.VISIBLE);
            } else {
                mTextViewGoodsWeight.setVisibility(View.GONE);
            }
            // 是否最后一个商品项
            if (mCartGoodsComponent.getIsLastOne()) {
                mViewBottomLine.setVisibility(View.GONE);
            } else {
                mViewBottomLine.setVisibility(View.VISIBLE);
            }
            // 分组优惠设置背景
            GroupComponent groupComponent = ComponentBizUtil.getItemComponentsGroupComponent(mItemComponent);
            if (groupComponent != null && groupComponent.getGroupPromotion() != null) {
                String promotionBgColor = groupComponent.getBackgroundColor();
                if (TextUtils.isEmpty(promotionBgColor)) {
                    promotionBgColor = "#FEF7EA";
                } else if (!promotionBgColor.startsWith("#")) {
                    promotionBgColor = "#" + promotionBgColor;
                }
                try {
                    mViewLayout.setBackgroundColor(Color.parseColor(promotionBgColor));
                } catch (Exception e) {
                }
            } else {
                // Zero is fully transparent, clearing a color left on this recycled row by an
                // earlier promoted item.
                mViewLayout.setBackgroundColor(0);
            }
        } else {
            mViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置普通布局
     */
    private void updateNormalLayout() {
        // 隐藏不相干界面
        mLayoutNormal.setVisibility(View.VISIBLE);
        // The edit layout is hidden only if it has ever been inflated.
        if (mLayoutEdit != null) {
            mLayoutEdit.setVisibility(View.GONE);
        }
        // 注册数量编辑点击监听
        if (mBtnEditNum != null) {
            // Overrides the listener chosen in bindData from the step: in normal mode the count
            // button opens the dialog exactly when the quantity exists and is editable.
            if (mItemComponent.getItemQuantity() != null && mItemComponent.getItemQuantity().isEditable()) {
                mBtnEditNum.setOnClickListener(mOnClickListener);
            } else {
                mBtnEditNum.setOnClickListener(null);
            }
        }
        // 显示标题
        String title = mItemComponent.getTitle();
        if (!TextUtils.isEmpty(title)) {
            mTextViewGoodsTitle.setText(title);
            mTextViewGoodsTitle.setVisibility(View.VISIBLE);
        } else {
            mTextViewGoodsTitle.setVisibility(View.GONE);
        }
        // 显示规格
        if (mItemComponent.getSku() != null) {
            String skuTitle = mItemComponent.getSku().getTitle();
            if (!TextUtils.isEmpty(skuTitle)) {
                mTextViewGoodsSku.setText(skuTitle);
                mTextViewGoodsSku.setVisibility(View.VISIBLE);
            } else {
                // An empty SKU title keeps the line's space with INVISIBLE and a blank text, while
                // a missing SKU collapses it with GONE.
                mTextViewGoodsSku.setText(" ");
                mTextViewGoodsSku.setVisibility(View.INVISIBLE);
            }
        } else {
            mTextViewGoodsSku.setText(" ");
            mTextViewGoodsSku.setVisibility(View.GONE);
        }

        // 显示税率等扩展项目（仅第一项）
        List<ItemSkuExt> itemSkuExt = mItemComponent.getItemSkuExt();
        // Only the first extension entry is read, and only if both its name and value are
        // non-empty: name "tax" with value "10%" shows "tax:10%". An empty list or an incomplete
        // first entry hides the view.
        if (itemSkuExt != null) {
            String skuExt = "";
            Iterator iterator = itemSkuExt.iterator();
            if (iterator.hasNext()) {
                ItemSkuExt ext = (ItemSkuExt) iterator.next();
                if (!TextUtils.isEmpty(ext.getName()) && !TextUtils.isEmpty(ext.getValue())) {
                    skuExt = new StringBuilder(ext.getName()).append(":").append(ext.getValue()).toString();
                }
            }
            if (!TextUtils.isEmpty(skuExt)) {
                mTextViewGoodsTaxRate.setText(skuExt);
                mTextViewGoodsTaxRate.setVisibility(View.VISIBLE);
            } else {
                mTextViewGoodsTaxRate.setVisibility(View.GONE);
            }
        } else {
            mTextViewGoodsTaxRate.setVisibility(View.GONE);
        }
    }

    /**
     * 正常布局价格区域
     */
    private void updateNormalPriceLayout() {
        // 显示价格区域
        mLayoutGoodsPrice.setVisibility(View.VISIBLE);
    }

    /**
     * 编辑状态布局价格区域
     */
    private void updateEditPriceLayout() {
        // 隐藏价格(保持高度)
        mLayoutGoodsPrice.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置编辑布局
     */
    private void updateEditLayout() {
        // 显示编辑项
        if (mLayoutEdit != null) {
            // The normal details below are made INVISIBLE rather than GONE, so they keep their
            // space while the edit views are shown.
            mLayoutEdit.setVisibility(View.VISIBLE);
        }
        // 隐藏普通项
        mLayoutNormal.setVisibility(View.INVISIBLE);
        // 设置sku区域
        if (mItemComponent == null || mItemComponent.getSku() == null) {
            if (mLayoutSku != null) {
                mLayoutSku.setVisibility(View.GONE);
            }
        } else {
            Sku sku = mItemComponent.getSku();
            // 设置sku
            if (mTextViewEditGoodsSku != null) {
                // The title is set first and then replaced by the prompt text when a selection is
                // needed.
                mTextViewEditGoodsSku.setText(TextUtils.isEmpty(sku.getTitle()) ? "" : sku.getTitle());
            }
            // 能否改变sku的状态
            String skuStatus = sku.getSkuStatus();
            if (mLayoutSku != null && !TextUtils.isEmpty(skuStatus) && skuStatus.equals("NO_SKU")) {
                // 无sku，隐藏
                mLayoutSku.setVisibility(View.GONE);
                mLayoutSku.setOnClickListener(null);
            } else if (!TextUtils.isEmpty(skuStatus) && skuStatus.equals("NEED_SELECT_SKU")) {
                // 需要选择sku
                if (mTextViewEditGoodsSku != null) {
                    mTextViewEditGoodsSku.setText(R.string.cart_dialog_select_type);
                }
                if (mLayoutSku != null) {
                    mLayoutSku.setOnClickListener(mOnClickListener);
                    mLayoutSku.setVisibility(View.VISIBLE);
                }
            } else if (!TextUtils.isEmpty(skuStatus) && skuStatus.equals("CAN_CHANGE_SKU")) {
                // 可以设置sku
                if (mTextViewEditGoodsSku != null) {
                    mTextViewEditGoodsSku.setText(TextUtils.isEmpty(sku.getTitle()) ? "" : sku.getTitle());
                }
                if (mLayoutSku != null) {
                    mLayoutSku.setOnClickListener(mOnClickListener);
                    mLayoutSku.setVisibility(View.VISIBLE);
                }
            } else if (!TextUtils.isEmpty(skuStatus) && skuStatus.equals("CAN_NOT_CHANGE_SKU")) {
                // 不可以设置sku
                if (mTextViewEditGoodsSku != null) {
                    mTextViewEditGoodsSku.setText(TextUtils.isEmpty(sku.getTitle()) ? "" : sku.getTitle());
                }
                if (mLayoutSku != null) {
                    mLayoutSku.setOnClickListener(mOnClickListener);
                    mLayoutSku.setVisibility(View.VISIBLE);
                }
            } else {
                if (mLayoutSku != null) {
                    mLayoutSku.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 显示输入框
     */
    private void showEditCountDlg(View view) {
        // Needs a quantity on the item; otherwise the tap does nothing. Tracking runs before the
        // request is handed to onViewOperator with the item.
        if (mItemComponent != null && mItemComponent.getItemQuantity() != null) {
            onViewTrack(view, null);
            onViewOperator(view, 20028, mItemComponent);
        }
    }

    /**
     * @Title: toSetCartCount
     * @Description: 弹出设置数量的界面
     * @param view 触发的视图
     * @return void 返回类型
     */
    private void toSetCartCount(View view) {

        // Hands the item to onViewOperator; does nothing when the goods component has no item.
        if (mCartGoodsComponent.getItemComponent() != null) {
            onViewOperator(view, 20002, mCartGoodsComponent.getItemComponent());
        }
    }

    /**
     * Must be called only after bindData has bound a goods component, since mCartGoodsComponent is
     * dereferenced directly.
     */
    public Component getLinkageCompoment() {
        return mCartGoodsComponent.getItemComponent();
    }

    /**
     * Null until the current bind's picture load succeeds.
     */
    public String getRealPicUrl() {
        return mRealPicUrl;
    }

    /**
     * 点击动作
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One listener serves the decrease, increase, delete, SKU row and count button views,
            // so it dispatches on the view id.
            if (v.getId() == R.id.imagebutton_num_decrease) {
                // 减数量
                if (mItemComponent != null && mItemComponent.getItemQuantity() != null && mItemComponent.getItemQuantity().isEditable()) {
                    if (mBtnEditNum != null) {
                        onViewTrack(v, null);
                        try {
                            // Reads the current count from the button text; empty text counts as
                            // 0, and non-numeric text is caught below, leaving the quantity
                            // unchanged.
                            String count = mBtnEditNum.getText().toString();
                            int input = 0;
                            if (!TextUtils.isEmpty(count)) {
                                input = Integer.parseInt(count);
                            }
                            // With min 1, a count of "1" becomes 0, below min, so a toast is shown
                            // and nothing changes.
                            input -= mMultiple;
                            // 大于最大值只需要减去一个步进，预期的结果是步进的整数倍
                            if (input > mMax) {
                                // If one step still leaves the value above max, it is snapped to
                                // the largest multiple of the step not above max: max 10, step 3
                                // and count "15" give 12, then 10 / 3 * 3 = 9. A zero step uses
                                // max itself, avoiding division by zero.
                                input = mMultiple == 0 ? mMax : mMax / mMultiple * mMultiple;
                            }
                            if (input < mMin) { // 结果小于最小值
                                CartUtils.showToast(mContext, R.string.cart_msg_cannot_reduce, 0);
                            } else { // 结果合法
                                mBtnEditNum.setText(input + "");
                                mItemComponent.setQuantity(input);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // The toast appears only when a quantity exists but is not editable; with no
                    // quantity the tap is silent.
                    if (mItemComponent != null && mItemComponent.getItemQuantity() != null && !mItemComponent.getItemQuantity().isEditable()) {
                        CartUtils.showToast(mContext, R.string.cart_msg_cannot_modify_count, 0);
                    }
                }
            } else if (v.getId() == R.id.imagebutton_num_increase) {
                // 加数量
                if (mItemComponent != null && mItemComponent.getItemQuantity() != null && mItemComponent.getItemQuantity().isEditable()) {
                    if (mBtnEditNum != null) {
                        onViewTrack(v, null);
                        try {
                            String count = mBtnEditNum.getText().toString();
                            int input = 0;
                            if (!TextUtils.isEmpty(count)) {
                                input = Integer.parseInt(count);
                            }
                            // Unlike decrease there is no snapping: count 9, step 2, max 10 gives
                            // 11, so the toast is shown and the count stays 9.
                            input += mMultiple;
                            if (input > mMax) { // 结果大于最大值
                                CartUtils.showToast(mContext, R.string.cart_msg_cannot_buy_more, 0);
                            } else { // 结果合法
                                mBtnEditNum.setText(input + "");
                                mItemComponent.setQuantity(input);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (mItemComponent != null && mItemComponent.getItemQuantity() != null && !mItemComponent.getItemQuantity().isEditable()) {
                        CartUtils.showToast(mContext, R.string.cart_msg_cannot_modify_count, 0);
                    }
                }
            } else if (v.getId() == R.id.textview_delete_item) {
                // Delete on an item-less row only shows a toast; otherwise it is tracked and
                // handed to onViewOperator with the item.
                if (mItemComponent == null) { // 无效商品
                    CartUtils.showToast(mContext, R.string.cart_msg_cannot_package_goods, 0);
                    return;
                }
                // delete 一个购物项
                if (mCartGoodsComponent.getItemComponent() != null) {
                    onViewTrack(v, null);
                    onViewOperator(v, 20003, mCartGoodsComponent.getItemComponent());
                }
            } else if (v.getId() == R.id.layout_edit_sku) {
                if (mItemComponent != null) {
                    if (mItemComponent.getSku() != null) {
                        String skuStatus = mItemComponent.getSku().getSkuStatus();
                        // "CAN_NOT_CHANGE_SKU" rows stay clickable but are refused here; other
                        // statuses pass the whole goods component, not just the item.
                        if (!TextUtils.isEmpty(skuStatus) && skuStatus.equals("CAN_NOT_CHANGE_SKU")) {
                            CartUtils.showToast(mContext, R.string.cart_msg_cannot_modify, 0);
                            return;
                        }
                        // edit 点击选择规格
                        onViewOperator(v, 20009, mCartGoodsComponent);
                    }
                }

            } else if (v.getId() == R.id.button_edit_num) {
                // With no quantity the tap is ignored; a non-editable quantity gets a toast
                // instead of the dialog.
                if (mItemComponent != null && mItemComponent.getItemQuantity() != null) {
                    if (mItemComponent.getItemQuantity().isEditable()) {
                        // 显示数量编辑界面
                        showEditCountDlg(v);
                    } else {
                        CartUtils.showToast(mContext, R.string.cart_msg_cannot_modify_count, 0);
                    }
                }
            }
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The model is written only when it differs from the box, and tracking fires only when
        // checking. The selection operator is sent on every call, even when the model already
        // matched.
        if (mItemComponent != null) {
            // 直接改变商品自身的状态
            if (isChecked) {
                if (!mItemComponent.isChecked()) {
                    onViewTrack(buttonView, null);
                    // 需要更改状态
                    mItemComponent.setChecked(true, true);
                }
            } else {
                if (mItemComponent.isChecked()) {
                    // 需要改变状态
                    mItemComponent.setChecked(false, true);
                }
            }

            // The operator receives a list holding just this item.
            List<ItemComponent> param = new ArrayList<ItemComponent>(1);
            param.add(mItemComponent);
            // 通知勾选状态变化
            onViewOperator(buttonView, 20024, param);

        }
    }

    /**
     * 去掉图片链接末尾的 "_sum.jpg" 后缀
     *
     * @param picUrl 图片链接
     * @return 去掉后缀的链接
     */
    private String getOriPicLinker(String picUrl) {
        // e.g. "pic.jpg_sum.jpg" becomes "pic.jpg"; null and URLs without that ending are returned
        // as they are.
        if (picUrl != null && picUrl.endsWith("_sum.jpg")) {
            return picUrl.substring(0, picUrl.length() - "_sum.jpg".length());
        }
        return picUrl;
    }

}
