/*
 * Renders one cart row for an item whose SKU has become invalid, and turns the user's taps on that
 * row into cart and tracking events. onCreateView inflates the layout, onViewCreated looks up the
 * child views and attaches listeners, and onBind fills in the image, title, SKU text, invalid
 * reason, tag icons, checkbox state and selection background. Checkbox changes post a check event
 * for the item and its relation items, the reselect button posts a show-SKU event or shows a
 * toast, tapping the row opens a detail page, and a long press posts a delete event. The handlers
 * read mItemComponent and mSkuInvalidGoodsComponent, which onBind sets, so they depend on a prior
 * bind.
 */
package com.alibaba.android.cart.kit.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.IViewHolderFactory;
import com.alibaba.android.cart.kit.event.EventDefs;
import com.alibaba.android.cart.kit.model.SkuInvalidGoodsComponent;
import com.alibaba.android.cart.kit.protocol.image.ACKImageLoadEvent;
import com.alibaba.android.cart.kit.protocol.image.ACKImageLoader;
import com.alibaba.android.cart.kit.protocol.image.ACKImageOption;
import com.alibaba.android.cart.kit.protocol.image.IACKImageLoadListener;
import com.alibaba.android.cart.kit.protocol.navi.ACKNavigator;
import com.alibaba.android.cart.kit.protocol.widget.ACKWidgetFactory;
import com.alibaba.android.cart.kit.track.UserTrackEvent;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.alibaba.android.cart.kit.utils.CartUIBusiness;
import com.alibaba.android.cart.kit.utils.HolderCornerUtils;
import com.alibaba.android.cart.kit.utils.Image;
import com.alibaba.android.cart.kit.utils.SPMResolver;
import com.alibaba.android.cart.kit.utils.SafeString;
import com.alibaba.android.cart.kit.utils.StyleRender;
import com.alibaba.android.cart.kit.utils.ViewFiller;
import com.alibaba.android.cart.kit.utils.ViewMetrics;
import com.alibaba.android.cart.kit.view.IconFontTextView;
import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.BizIconType;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.Icon;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.utils.CartManageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The holder is itself the click, long-click and checked-change listener for its views, and
 * onClick tells the row root and the reselect button apart by view id.
 */
public class SkuInvalidGoodsViewHolder extends AbsCartViewHolder<View, SkuInvalidGoodsComponent>
    implements View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "SkuInvalidGoodsViewHolder";
    /**
     * The reselect button compares the SKU status to this value; only an exact match blocks
     * reselection and shows a toast instead.
     */
    private static final String CAN_NOT_CHANGE_SKU = "CAN_NOT_CHANGE_SKU";
    private static final String CAN_CHANGE_SKU = "CAN_CHANGE_SKU";
    /**
     * Base for the detail URL used when the item has no outer URL; onClick appends the item id,
     * ".htm" and the spm query parameter.
     */
    private static final String NAV_URL_DETAIL_BASE = "http://a.m.taobao.com/i";

    /**
     * The adapter uses this factory to build holders for SkuInvalidGoodsComponent rows.
     */
    public static final IViewHolderFactory<View, SkuInvalidGoodsComponent, SkuInvalidGoodsViewHolder> FACTORY =
        new IViewHolderFactory<View, SkuInvalidGoodsComponent, SkuInvalidGoodsViewHolder>() {

            @Override
            public SkuInvalidGoodsViewHolder create(Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine) {
                return new SkuInvalidGoodsViewHolder(context, engine, SkuInvalidGoodsComponent.class);
            }
        };

    public View mViewBottomLine;
    public View mLayoutSelector;
    public TextView mTextViewGoodsTitle;
    public TextView mTvGoodsSku;
    public CheckBox mCheckbox;
    public IconFontTextView mIconCheckbox;
    public IconFontTextView mIconCheckboxBg;
    public ViewGroup mLayoutGoodsTag;
    public TextView mTextViewInvalidReason;
    public ImageView mImageViewGoodsIcon;
    public TextView mButtonReselect;

    /**
     * Set on every bind from the bound component, and may be null; the handlers and update helpers
     * read it afterwards.
     */
    private ItemComponent mItemComponent;
    private SkuInvalidGoodsComponent mSkuInvalidGoodsComponent;
    /**
     * Cached once from the engine so that relation items can be looked up when the checkbox
     * changes.
     */
    private CartFrom mCartFrom;

    public SkuInvalidGoodsViewHolder(@NonNull Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine,
                                     Class<? extends SkuInvalidGoodsComponent> clazz) {
        super(context, engine, clazz, SkuInvalidGoodsViewHolder.class);
        mCartFrom = engine.getCartFrom();
    }

    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
        // attachToRoot is false so that the parent can attach the row itself.
        return mLayoutInflater.inflate(R.layout.aq, parent, false);
    }

    @Override
    public void onViewCreated(@NonNull View root) {

        mViewBottomLine = mRootView.findViewById(R.id.c8c);
        mLayoutSelector = mRootView.findViewById(R.id.a_z);
        mTextViewGoodsTitle = (TextView)mRootView.findViewById(R.id.textview_goods_title);
        mTvGoodsSku = (TextView)mRootView.findViewById(R.id.textview_goods_sku_normal);
        mCheckbox = (CheckBox)mRootView.findViewById(R.id.q8);
        mIconCheckbox = (IconFontTextView)mRootView.findViewById(R.id.afg);
        mIconCheckboxBg = (IconFontTextView)mRootView.findViewById(R.id.afh);
        mLayoutGoodsTag = (ViewGroup)mRootView.findViewById(R.id.layout_goods_tag);
        mTextViewInvalidReason = (TextView)mRootView.findViewById(R.id.textview_invalid_reason);
        mImageViewGoodsIcon = (ImageView)mRootView.findViewById(R.id.imageview_goods_icon);
        mButtonReselect = (TextView)mRootView.findViewById(R.id.ms);

        // These listeners are attached once here; onBind attaches the reselect button's click
        // listener again on every bind.
        mCheckbox.setOnCheckedChangeListener(this);
        mRootView.setOnClickListener(this);
        mRootView.setOnLongClickListener(this);

    }

    @Override
    public void onBind(SkuInvalidGoodsComponent component) {
        // A null component hides the whole row, and nothing else is updated.
        if (component == null) {
            mRootView.setVisibility(View.GONE);
            return;
        }
        mRootView.setVisibility(View.VISIBLE);
        // Only the bottom corner type gets explicit corners, with a size that depends on the cart
        // source.
        if (component.getCornerType() == Component.CornerType.BOTTOM) {
            HolderCornerUtils.setCorner(mRootView, -1, Component.CornerType.BOTTOM, HolderCornerUtils.getCornerSize(mEngine.getCartFrom()));
        }

        mSkuInvalidGoodsComponent = component;
        mItemComponent = mSkuInvalidGoodsComponent.getItemComponent();

        if (mItemComponent != null) {
            // Strips a trailing "_sum.jpg" to load the full picture; a null or empty result loads
            // nothing, so the view keeps whatever image it had.
            String url = getOriPicLinker(mItemComponent.getPic());
            if (!TextUtils.isEmpty(url)) {
                ACKImageLoader.loadImage(url, mImageViewGoodsIcon);
            }
        }

        // The reason line is shown only for a non-empty message and is hidden otherwise, so a
        // recycled row does not keep an old reason.
        if (mItemComponent != null && mItemComponent.getSkuInvalidMsg() != null &&
            mItemComponent.getSkuInvalidMsg().length() > 0) {
            mTextViewInvalidReason.setVisibility(View.VISIBLE);
            String invalidReason = mItemComponent.getSkuInvalidMsg();
            mTextViewInvalidReason.setText(invalidReason);
        } else {
            mTextViewInvalidReason.setVisibility(View.GONE);
        }

        if (mItemComponent != null) {
            String goodTitle = mItemComponent.getTitle();
            if (!TextUtils.isEmpty(goodTitle)) {
                mTextViewGoodsTitle.setText(TextUtils.isEmpty(mItemComponent.getTitle()) ? "" : goodTitle);
                mTextViewGoodsTitle.setVisibility(View.VISIBLE);
            } else {
                mTextViewGoodsTitle.setVisibility(View.GONE);
            }
        } else {
            mTextViewGoodsTitle.setVisibility(View.GONE);
        }

        // Without a SKU title an empty string is passed, so the SKU text from a previously bound
        // item is cleared.
        if (mItemComponent != null && mItemComponent.getSku() != null && !TextUtils.isEmpty(mItemComponent.getSku().getTitle())) {
            ViewFiller.fillTextWhenNotGone(mTvGoodsSku, mItemComponent.getSku().getTitle());
        } else {
            ViewFiller.fillTextWhenNotGone(mTvGoodsSku, "");
        }

        // Both helpers dereference mItemComponent, so they run only when it exists;
        // updateSelectorBg handles the null case itself with a default drawable.
        if (mItemComponent != null) {
            updateBizIcon();
            updateValidState();
        }
        updateSelectorBg();

        mButtonReselect.setOnClickListener(this);
        mButtonReselect.setVisibility(View.VISIBLE);

        // An exposure tracking event is posted on every bind, so a row that is rebound is counted
        // again.
        UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_SKU_INVALID_EXPO).build());

        // The cast requires the button's parent to be a FrameLayout; the gravity pins the button
        // to the bottom-right corner.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mButtonReselect.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mButtonReselect.setLayoutParams(lp);

        // The last row in the group hides its bottom divider.
        if (mSkuInvalidGoodsComponent.getIsLastOne()) {
            mViewBottomLine.setVisibility(View.GONE);
        } else {
            mViewBottomLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onApplyStyle() {
        StyleRender.renderSingleView(mButtonReselect, "invalid_button_similarity");
    }



    /**
     * Gives the selector layout a background that shows the item's checked color only in the
     * selected state and is transparent otherwise; a blank or unmatched color string, or one that
     * fails to parse, leaves the current background in place.
     */
    private void updateSelectorBg() {
        if (mItemComponent != null) {
            String checkSelectBgStr = mItemComponent.getCheckedBackgroundColor();
            if (!SafeString.isAllBlank(checkSelectBgStr)) {
                // find() takes the first run of eight hex digits anywhere in the string, so
                // "color:#80FF0000;" yields "#80FF0000", while a six-digit "#FF0000" has no match
                // and changes nothing.
                Pattern pattern = Pattern.compile("#?[0-9a-fA-F]{8}");
                Matcher matcher = pattern.matcher(checkSelectBgStr);
                if (matcher.find()) {
                    String colorStr = matcher.group(0);
                    // A match without '#' has it added, e.g. "80FF0000" becomes "#80FF0000", which
                    // Color.parseColor reads as ARGB with alpha 0x80.
                    if (!colorStr.startsWith("#")) {
                        colorStr = "#" + colorStr;
                    }
                    try {
                        StateListDrawable stateListDrawable = new StateListDrawable();
                        stateListDrawable.addState(new int[] {android.R.attr.state_selected},
                            new ColorDrawable(Color.parseColor(colorStr)));
                        // The empty state set matches every state, so it must be added after the
                        // selected entry; StateListDrawable uses the first entry that matches.
                        stateListDrawable.addState(new int[] {},
                            mContext.getResources().getDrawable(android.R.color.transparent));
                        mLayoutSelector.setBackgroundDrawable(stateListDrawable);
                    } catch (Exception e) {
                        // Ignore an unparsable color and keep the current background.
                    }
                }
            }
        } else {
            // With no item component the row falls back to the default drawable resource.
            mLayoutSelector.setBackgroundDrawable(
                mContext.getResources().getDrawable(R.drawable.ap));
        }
    }

    /**
     * Syncs the checkbox, the icon and the selector with the model, then forces the unchecked,
     * disabled look for invalid SKU items outside manage mode; callers must ensure mItemComponent
     * is non-null.
     */
    private void updateValidState() {
        mIconCheckboxBg.setVisibility(View.GONE);
        if (!mItemComponent.isShowCheckBox()) {
            // Checkbox is not shown: disable it.
            mCheckbox.setEnabled(false);
            // The listener is removed before setChecked so that this programmatic change does not
            // reach onCheckedChanged and post a check event.
            mCheckbox.setOnCheckedChangeListener(null);
            mLayoutSelector.setSelected(mItemComponent.isChecked());
            mCheckbox.setChecked(mItemComponent.isChecked());
            setIconChecked(mItemComponent.isChecked());
        } else {
            mCheckbox.setEnabled(true);
            mCheckbox.setVisibility(View.VISIBLE);
            mIconCheckbox.setVisibility(View.VISIBLE);
            // Same detach as above; the listener is attached again right after the sync, so only
            // user taps are reported.
            mCheckbox.setOnCheckedChangeListener(null);
            mLayoutSelector.setSelected(mItemComponent.isChecked());
            mCheckbox.setChecked(mItemComponent.isChecked());
            setIconChecked(mItemComponent.isChecked());
            mCheckbox.setOnCheckedChangeListener(this);
            // The accessibility description follows the checked state, using a different string
            // resource for each state.
            if (mCheckbox.isChecked()) {
                mCheckbox.setContentDescription(mContext.getString(R.string.b4));
            } else {
                mCheckbox.setContentDescription(mContext.getString(R.string.b3));
            }
        }

        // Outside manage mode an invalid SKU item cannot stay selected: the checkbox is disabled
        // and unchecked with its listener removed, both icons are dimmed to 0.8 alpha, and the
        // background icon is shown.
        if (CartUIBusiness.isSkuInvalidItem(mItemComponent) && !CartManageUtil.isManaging()) {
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
            // The model is updated too, by writing false under the "checked" key of the
            // component's fields, so that the stored state matches the unchecked box.
            mItemComponent.getFields().put("checked", false);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.mItemComponent != null) {
            if (isChecked != mItemComponent.isChecked()) {
                setIconChecked(isChecked);
                mItemComponent.setChecked(isChecked);
            }

            // The event payload starts with this item, and any relation items are appended after
            // it, so the engine handles the whole set at once.
            List<Component> components = new ArrayList<>();
            components.add(mItemComponent);
            if (isRelationItem(mItemComponent)) {
                handleRelationItem(components, mItemComponent);
            }

            mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_CHECK, mEngine)
                .putParam(components).build());

            // Checking and unchecking report to different tracking keys, each with the item as its
            // parameter.
            if (isChecked) {
                UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_GOODS_CHECKBOX_CHECKED)
                    .putParam(mItemComponent).build());
            } else {
                UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_GOODS_CHECKBOX_UNCHECK)
                    .putParam(mItemComponent).build());
            }
        }
    }

    /**
     * An item counts as a relation item only when its parent is a GroupComponent whose relation
     * flag is set; any other parent type returns false.
     */
    private boolean isRelationItem(ItemComponent itemComponent) {
        Component component = itemComponent.getParent();
        if (component instanceof GroupComponent) {
            GroupComponent groupComponent = (GroupComponent)component;
            if (groupComponent.getIsRelationItem()) {
                return true;
            }
        }
        return false;
    }

    private void handleRelationItem(List<Component> components, ItemComponent item) {
        // A null list from the lookup adds nothing, so the event then carries only the item
        // itself.
        List<ItemComponent> relationItemList = CartBizUtil.getRelationItems(mCartFrom, item);
        if (relationItemList != null) {
            components.addAll(relationItemList);
        }
    }
    // 图标样式
    private void setIconChecked(boolean isChecked) {
        // Any exception thrown while styling is caught and its stack trace printed, so a styling
        // failure never interrupts binding.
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

            // A visible checkbox gets a fully opaque icon; a hidden one is dimmed to 0.8, and the
            // background icon is shown behind it.
            if (mItemComponent.isShowCheckBox()) {
                mIconCheckbox.setAlpha(1.0f);
            } else {
                mIconCheckbox.setAlpha(0.8f);

                // Only the unchecked icon gets this color override; the checked icon keeps the
                // color applied by the style render above.
                if (!isChecked) {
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

    /**
     * Shows up to three tag images from the item's ITEM_REGION icons, reusing existing child
     * views, creating the ones that are missing and removing the extras; the container is hidden
     * when there are no such icons or the first one has no picture.
     */
    private void updateBizIcon() {
        if (mItemComponent.getBizIcon() == null ||
            mItemComponent.getBizIcon().get(BizIconType.ITEM_REGION.getCode()) == null ||
            mItemComponent.getBizIcon().get(BizIconType.ITEM_REGION.getCode()).isEmpty()) {
            mLayoutGoodsTag.setVisibility(View.GONE);
            return;
        }

        final List<Icon> itemIcon = mItemComponent.getBizIcon().get(BizIconType.ITEM_REGION.getCode());
        // Only the first icon's picture is checked here; a later icon with an empty picture still
        // gets a view and a load request.
        if (TextUtils.isEmpty(itemIcon.get(0).getPic())) {
            mLayoutGoodsTag.setVisibility(View.GONE);
            return;
        }
        mLayoutGoodsTag.setVisibility(View.VISIBLE);

        ACKImageOption.ImageOptionBuilder builder = new ACKImageOption.ImageOptionBuilder();
        builder.setIsFixHeight(true);
        builder.setBizId(mEngine.getBizCode());
        final ACKImageOption ackImageOption = new ACKImageOption(builder);

        // 取三个goodtag项图标数量
        int count = itemIcon.size() >= 3 ? 3 : itemIcon.size();
        // 现有view数量
        int childCount = mLayoutGoodsTag.getChildCount();

        // 移除多余view
        if (count < childCount) {
            // Removing from the last index down keeps the lower indices valid while the loop runs;
            // e.g. with 3 children and a count of 1, indices 2 and then 1 are removed.
            for (int i = childCount - 1; i >= count; i--) {
                mLayoutGoodsTag.removeViewAt(i);
            }
        }
        for (int i = 0; i < count; i++) {
            final AliImageView ivGoodsTag;
            if (i < childCount) {
                // Reused children are cast to AliImageView, which relies on the container holding
                // only the views that this method adds.
                ivGoodsTag = (AliImageView)mLayoutGoodsTag.getChildAt(i);
            } else {
                ivGoodsTag = new AliImageView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewMetrics.dp2px(mContext, 10f)
                );
                // New views are 10dp tall with a 3dp left gap, except the first view, which has no
                // gap.
                if (i != 0) {
                    layoutParams.setMargins(ViewMetrics.dp2px(mContext, 3f), 0, 0, 0);
                }
                ivGoodsTag.setLayoutParams(layoutParams);
                ivGoodsTag.setScaleType(ImageView.ScaleType.FIT_XY);
                mLayoutGoodsTag.addView(ivGoodsTag);
            }

            // INVISIBLE keeps the view's slot while loading; onSuccess makes it visible, and a
            // failed load leaves it invisible.
            ivGoodsTag.setVisibility(View.INVISIBLE);
            ACKImageLoader.loadImage(Image.getOriPicLinker(itemIcon.get(i).getPic()), ivGoodsTag, ackImageOption,
                new IACKImageLoadListener() {
                    @Override
                    public void onSuccess(ACKImageLoadEvent ackImageLoadEvent) {
                        ivGoodsTag.setVisibility(View.VISIBLE);
                        Drawable drawable = ackImageLoadEvent.drawable;
                        if (drawable != null && drawable.getIntrinsicWidth() != 0) {
                            // The width follows the image's aspect ratio at the view's current
                            // height: a 60x20 image gives a ratio of 1/3, so a view 30px tall
                            // becomes 90px wide.
                            float ratio = (float)drawable.getIntrinsicHeight() / (float)drawable.getIntrinsicWidth();
                            if (ratio > 0) {
                                int width = (int)(ivGoodsTag.getHeight() / ratio);
                                if (ivGoodsTag.getWidth() != width) {
                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)ivGoodsTag
                                        .getLayoutParams();
                                    params.width = width;
                                    ivGoodsTag.setLayoutParams(params);
                                }
                            }
                        }
                        // The overflow check runs again after each image loads, because the widths
                        // change as the images arrive.
                        invisiableLastIconIfNeed();
                    }

                    @Override
                    public void onFailure(ACKImageLoadEvent ackImageLoadEvent) {
                    }
                }
            );
        }
    }

    /**
     * Walks the tag views from left to right, summing the widths of those that fit; a view that
     * would push the total past the container width is set to GONE and not counted. With a 100px
     * container and widths 60, 50 and 30, the 50 is hidden and the 30 still fits, for a total of
     * 90.
     */
    public void invisiableLastIconIfNeed() {
        if(mLayoutGoodsTag==null) return;
        int cumulativeWidth = 0;
        boolean invisibleFlag = false;
        int childCount = mLayoutGoodsTag.getChildCount();

        // 隐藏超出容器宽度的图标
        for (int i = 0; i < childCount; i++) {
            View view = mLayoutGoodsTag.getChildAt(i);
            if (view != null) {
                invisibleFlag = false;
                if (view.getWidth() + cumulativeWidth > mLayoutGoodsTag.getWidth()) {
                    invisibleFlag = true;
                } else {
                    cumulativeWidth += view.getWidth();
                }
                if (invisibleFlag) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    private String getOriPicLinker(String pic) {
        String oriPicLinker = pic;
        // Eight is the length of "_sum.jpg", so "a.jpg_sum.jpg" becomes "a.jpg"; a null pic or a
        // pic with any other suffix is returned unchanged.
        if (pic != null && pic.endsWith("_sum.jpg")) {
            oriPicLinker = pic.substring(0, pic.length() - 8);
        }
        return oriPicLinker;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Reselect: nothing happens without a SKU; an empty status or any status other than
            // CAN_NOT_CHANGE_SKU posts the show-SKU event with the whole invalid-goods component,
            // and a blocked status shows a toast whose text depends on whether the item is a
            // priority-buy item.
            case R.id.ms:
                if (mItemComponent.getSku() != null) {
                    String skuStatus = mItemComponent.getSku().getSkuStatus();
                    if (TextUtils.isEmpty(skuStatus)
                        || !skuStatus.equals(CAN_NOT_CHANGE_SKU)) {

                        mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_SHOW_SKU, mEngine)
                            .putParam(mSkuInvalidGoodsComponent).build());
                        UserTrackManager.postEvent(
                            UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_SKU_INVALID_GOODS_BUTTON_CLICK)
                                .putParam(mItemComponent).build());
                    } else {
                        // sku不可修改的弹层
                        //不可修改sku
                        if (CartBizUtil.isPriorityBuyItem(mItemComponent)) {
                            ACKWidgetFactory
                                .showToast(mContext, mContext.getResources().getString(R.string.c4),
                                    Toast.LENGTH_SHORT);
                        } else {
                            ACKWidgetFactory
                                .showToast(mContext, mContext.getResources().getString(R.string.c2),
                                    Toast.LENGTH_SHORT);
                        }
                    }
                }
                break;

            // 跳转至商详逻辑
            case R.id.layout_root:
                // Tapping the row opens the item: its outer URL is used when present, otherwise a
                // detail URL is built from the item id and given extras for the target page.
                if (mItemComponent != null) {
                    String outerUrl = mItemComponent.getOuterUrl();
                    String url;
                    if (!TextUtils.isEmpty(outerUrl)) {
                        // The spm parameter is appended with '&', so an outer URL "x?id=1" becomes
                        // "x?id=1&spm=" followed by the resolved spm value.
                        url = String.format(Locale.getDefault(), "%s&spm=%s", outerUrl,
                            SPMResolver.Convenience.goToDetailFromValidGoods());
                        ACKNavigator.openUrl(mContext, url, null);
                    } else {
                        Bundle extra = new Bundle();
                        extra.putString("from", "buycart");
                        // The real picture URL is preferred when it is non-null; otherwise the
                        // item's own pic is passed.
                        if( mSkuInvalidGoodsComponent.getRealPicUrl()!=null) {
                            extra.putString("picurl", mSkuInvalidGoodsComponent.getRealPicUrl());
                        }else {
                            extra.putString("picurl", mItemComponent.getPic());
                        }


                        extra.putString("title", mItemComponent.getTitle());
                        // With no pay info the price extra is an empty string rather than being
                        // absent.
                        if (mItemComponent.getItemPay() != null) {
                            extra.putString("price", mItemComponent.getItemPay().getNowTitle());
                        } else {
                            extra.putString("price", "");
                        }

                        // For example, item id 123 yields the base followed by "123.htm?spm=" and
                        // the spm value.
                        url = String.format(Locale.getDefault(), "%s%s.htm?spm=%s",
                            NAV_URL_DETAIL_BASE, mItemComponent.getItemId(),
                            SPMResolver.Convenience.goToDetailFromValidGoods());
                        ACKNavigator.openUrl(mContext, url, extra);
                    }
                    // The tracking event records whichever URL was opened on either path.
                    UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_INVALID_GOODS_GOTO_DETAIL)
                        .putParam(mItemComponent)
                        .putExtraByKeyValue("url", url).build());
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press asks the engine to delete the bound item and posts two tracking events, one
        // for the delete dialog and one for the long-click dialog being shown.
        mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_DELETE, mEngine)
            .putParam(mSkuInvalidGoodsComponent.getItemComponent()).build());
        UserTrackManager.postEvent(UserTrackEvent.Builder
            .page(mEngine, UserTrackKey.UT_DELETE_INVALID_GOODS_ON_LONG_CLICK_DIALOG)
            .putParam(mSkuInvalidGoodsComponent.getItemComponent()).build());
        UserTrackManager.postEvent(
            UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_INVALID_GOODS_SHOW_LONG_CLICK_DIALOG)
                .putParam(mItemComponent).build());
        // Returning true consumes the long press, so no click is delivered on release.
        return true;
    }
}
