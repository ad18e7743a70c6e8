/*
 * Binds a goods view model onto a caller-supplied item layout. Chained setters look up each child
 * view by id once, and the two-argument setters also register a text or coupon renderer with the
 * shared StyleRenderer under a fixed key. bindView then pushes every model field to its view.
 * Image, title and discount views that were never registered stay null and are skipped. When the
 * model has title flags, they are drawn in the tags container and the discount label is hidden.
 * Otherwise a non-empty discount text sizes the title's prefix. In both cases the title is padded
 * with leading spaces so the overlaid labels do not cover its text.
 */
package com.telnenor.uicomponents;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telnenor.uicomponents.renderer.IconFlagsRenderer;
import com.telnenor.uicomponents.renderer.StyleRenderer;
import com.telnenor.uicomponents.viewmodel.UNWGoodsViewModel;
import com.telnenor.unionwl.base.etaodrawee.EtaoDraweeView;
import com.taobao.sns.utils.LocalDisplay;

/**
 *
 * 对通用模板的view renderer进行扩展，处理一些特殊效果
 *
 */
public class UNWGoodsViewBinder {

    /**
     * Holds the per-type renderers that the two-argument setters register; bindView hands most
     * fields to it along with their possibly null views.
     */
    @NonNull
    private final StyleRenderer styleRenderer;

    /**
     * Each view field stays null until its setter runs, and also stays null if the id is not found
     * under itemView.
     */
    @Nullable private EtaoDraweeView imageView;
    @Nullable private TextView titleView;
    @Nullable private TextView discountText;  // 折扣。
    @Nullable private TextView estBuyPriceText;
    @Nullable private TextView originBuyPriceText;
    @Nullable private TextView rebateText;
    @Nullable private TextView soldText;
    @Nullable private TextView freeDeliveryText;
    @Nullable private LinearLayout couponContainer;
    @Nullable private LinearLayout titleTagsContainer;
    @Nullable private LinearLayout iconFlagsContainer;

    /**
     * The root that every setter's findViewById searches; it is fixed for the binder's lifetime.
     */
    @NonNull
    private final ViewGroup itemView;

    public UNWGoodsViewBinder(@NonNull ViewGroup itemView) {
        this.itemView = itemView;
        this.styleRenderer = new StyleRenderer();
    }


    public UNWGoodsViewBinder goodsImageView(@IdRes int viewId) {
        imageView = itemView.findViewById(viewId);
        return this;
    }

    public UNWGoodsViewBinder titleView(@IdRes int viewId) {
        titleView = itemView.findViewById(viewId);
        return this;
    }

    public UNWGoodsViewBinder discountView(@IdRes int viewId) {
        discountText = itemView.findViewById(viewId);
        return this;
    }

    public UNWGoodsViewBinder estBuyPriceText(@IdRes int viewId) {
        estBuyPriceText = itemView.findViewById(viewId);
        return this;
    }

    /**
     * Registers the renderer before looking up the view, so the renderer is in place for the next
     * bindView call.
     */
    public UNWGoodsViewBinder estBuyPriceText(@IdRes int viewId, @NonNull StyleRenderer.ITextRenderer renderer) {
        styleRenderer.registerTextRenderer("TYPE_EST_BUY_PRICE", renderer);
        return estBuyPriceText(viewId);
    }

    public UNWGoodsViewBinder originBuyPriceText(@IdRes int viewId) {
        originBuyPriceText = itemView.findViewById(viewId);
        return this;
    }

    public UNWGoodsViewBinder originBuyPriceText(@IdRes int viewId, @NonNull StyleRenderer.ITextRenderer renderer) {
        styleRenderer.registerTextRenderer("TYPE_ORIGIN_BUY_PRICE", renderer);
        return originBuyPriceText(viewId);
    }

    /** rebate renderer. 预估收入 **/
    public UNWGoodsViewBinder rebateText(@IdRes int viewId) {
        rebateText = itemView.findViewById(viewId);
        return this;
    }

    public UNWGoodsViewBinder rebateText(@IdRes int viewId, @NonNull StyleRenderer.ITextRenderer renderer) {
        styleRenderer.registerTextRenderer("TYPE_REBATE_TEXT", renderer);
        return rebateText(viewId);
    }

    public UNWGoodsViewBinder soldText(@IdRes int viewId) {
        soldText = itemView.findViewById(viewId);
        return this;
    }

    public UNWGoodsViewBinder soldText(@IdRes int viewId, @NonNull StyleRenderer.ITextRenderer renderer) {
        styleRenderer.registerTextRenderer("TYPE_SOLD_TEXT", renderer);
        return soldText(viewId);
    }

    /** 包邮 **/
    public UNWGoodsViewBinder freeDelivery(@IdRes int viewId) {
        freeDeliveryText = itemView.findViewById(viewId);
        return this;
    }

    public UNWGoodsViewBinder freeDelivery(@IdRes int viewId, @NonNull StyleRenderer.ITextRenderer renderer) {
        styleRenderer.registerTextRenderer("TYPE_FREE_DELIVERY_TEXT", renderer);
        return freeDelivery(viewId);
    }

    /**
     * Sets the coupon renderer on the shared StyleRenderer, then looks up the container through
     * the one-argument overload.
     */
    public UNWGoodsViewBinder couponContainer(@IdRes int viewId, @NonNull StyleRenderer.ICouponRender render) {
        styleRenderer.setCouponRender(render);
        return couponContainer(viewId);
    }
    public UNWGoodsViewBinder couponContainer(@IdRes int viewId) {
        couponContainer = itemView.findViewById(viewId);
        return this;
    }

    public UNWGoodsViewBinder titleFlagsContainer(@IdRes int viewId) {
        titleTagsContainer = itemView.findViewById(viewId);
        return this;
    }

    public UNWGoodsViewBinder iconFlagsContainer(@IdRes int viewId) {
        iconFlagsContainer = itemView.findViewById(viewId);
        return this;
    }

    /**
     * The model must be non-null because its getters are called directly. Title flags are drawn
     * inside renderFlowTitle into titleTagsContainer, while renderTags fills the separate icon
     * flags container.
     */
    public void bindView(UNWGoodsViewModel model) {
        // 商品图
        renderImage(model.getImgUrl());
        // 标题
        renderFlowTitle(model);
        // 折扣优惠
        renderDiscountText(model);
        // 预估到手价
        styleRenderer.renderEstBuyPrice(estBuyPriceText, model.getEstBuyPriceText());
        // 原价
        styleRenderer.renderOriginBuyPrice(originBuyPriceText, model.getOrigBuyPriceText());
        // 预估收入
        styleRenderer.renderRebateText(rebateText, model.getRebateText());
        // 已售
        styleRenderer.renderSoldText(soldText, model.getSoldText());
        // 包邮
        styleRenderer.renderFreeDeliveryText(freeDeliveryText, model.isFreeDelivery);
        // 优惠券
        styleRenderer.renderCoupon(couponContainer, model.getCouponList());
        // icon标签
        styleRenderer.renderTags(iconFlagsContainer, model.getIconFlags());

    }

    private void renderImage(@Nullable String imgUrl) {
        if (imageView == null) {
            return;
        }
        // An empty URL hides the image with INVISIBLE rather than GONE, so the image keeps its
        // layout space.
        if (TextUtils.isEmpty(imgUrl)) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageURI(imgUrl);
        }
    }

    private void renderDiscountText(@NonNull UNWGoodsViewModel model) {
        if (discountText == null) {
            return;
        }

        // 如果有title tags，就按照titleTags的逻辑走，否则走原来的逻辑
        if (model.getTitleFlags() != null && model.getTitleFlags().size() != 0) {
            discountText.setVisibility(View.GONE);
            return;
        }

        String discount = model.getDiscountText();
        if (TextUtils.isEmpty(discount)) {
            // GONE collapses the label's space when there is no discount text.
            discountText.setVisibility(View.GONE);
        } else {
            discountText.setText(discount);
            discountText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 如果图层次叠加的标题是有 flag的，title前用空格填充好文字符号的位置。
     * 填充逻辑
     * 优先展示TitleTag的内容
     * 若不存在，则判断discountText的值是否为空，不为空用discountText的值，为空直接用Title
     */
    private void renderFlowTitle(@NonNull UNWGoodsViewModel model) {
        // Without a title view nothing is done, not even clearing the tags container.
        if (titleView == null) {
            return;
        }
        String title = model.getTitle();
        if (titleTagsContainer != null) {
            // Cleared on every bind so flags from an earlier bind never pile up with the new ones.
            titleTagsContainer.removeAllViews();
        }
        if (TextUtils.isEmpty(title)) {
            // Returning here leaves the tags container empty when the title is empty.
            titleView.setVisibility(View.INVISIBLE);
            return;
        }

        if (model.getTitleFlags() != null && model.getTitleFlags().size() != 0) {
            // The returned width sizes the blank prefix placed before the title.
            int width = IconFlagsRenderer.renderTitleFlags(titleTagsContainer, model.getTitleFlags());
            // getFlagBlank returns width divided by the width of one space at 13dp, plus 3 spaces.
            // For example, a width of 60px with a 4px space gives 15 + 3 = 18 spaces.
            title = UNWUtils.getFlagBlank(width, LocalDisplay.dp2px(13)) + title;

        } else if (!TextUtils.isEmpty(model.getDiscountText())) {
            // The label width is measured at 12dp, plus 4dp of slack. For example, 40px of text at
            // density 2 gives 40 + 8 = 48px.
            int width = UNWUtils.getTextWidth(model.getDiscountText(), LocalDisplay.dp2px(12)) + LocalDisplay.dp2px(4);
            title = UNWUtils.getFlagBlank(width, LocalDisplay.dp2px(13)) + title;
        }

        // Visibility is reset here because an earlier bind with an empty title may have left the
        // view INVISIBLE.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }


}
