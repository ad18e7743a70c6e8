/*
 * Binds one goods item of the footprint grid to its views and switches the item's behaviour
 * between browsing and selecting. `render` fills image, price, rebate and coupon texts, then reads
 * the item's `editMode`. In edit mode a tap on the item toggles its selection through
 * `FootprintEditManager`. Otherwise a tap opens the item's URL and a separate button opens a
 * more-actions panel. Each listener recovers its data from the tapped view's tag, so `render` sets
 * the tags before the listeners can use them.
 */
package com.taobao.sns.footprint;

import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.facebook.drawee.drawable.ScalingUtils;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.Constants;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

public class FootprintGoodsViewHolder extends RecyclerView.ViewHolder {
    public static transient volatile IpChange $ipChange;
    public LinearLayout couponContainer;
    public TextView couponInfo;
    public LinearLayout goodsItemContainer;
    public EtaoDraweeView itemImg;
    public ImageView moreActions;
    /**
     * Chooses select or unselect from the container's own selected state, which `setSelect` sets
     * in `render`. The tap therefore flips whatever is currently shown.
     */
    private View.OnClickListener mCheckSelectorListener = new View.OnClickListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                Object tag = v.getTag();
                if (tag instanceof FootprintDataModel.FootprintItem) {
                    FootprintDataModel.FootprintItem item = (FootprintDataModel.FootprintItem) tag;
                    if (v.isSelected()) {
                        FootprintEditManager.getInstance().unselectCertainGoodsItem(item);
                    } else {
                        FootprintEditManager.getInstance().selectCertainGoodsItem(item);
                    }
                }
            } else {
                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            }
        }
    };
    /**
     * Opens the tag as a page URL; a tag that is not a String, or an empty one, does nothing.
     */
    private View.OnClickListener mGoToItemDetailListener = new View.OnClickListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                Object tag = v.getTag();
                String url = tag instanceof String ? (String) tag : "";
                if (!TextUtils.isEmpty(url)) {
                    EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
                }
            } else {
                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            }
        }
    };
    /**
     * Logs the tap first and then shows the panel only if the tag is an item and the model still
     * holds an activity reference.
     */
    private View.OnClickListener mMoreActionListener = new View.OnClickListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                AutoUserTrack.Footprint.triggerItemMore();
                Object tag = v.getTag();
                if ((tag instanceof FootprintDataModel.FootprintItem) && FootprintDataModel.getInstance().getRefActivity() != null) {
                    new FootprintItemMore((FootprintDataModel.FootprintItem) tag).showPanel();
                }
            } else {
                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            }
        }
    };
    public TextView priceInfo;
    public EtaoDraweeView rebateIcon;
    public TextView rebateInfo;
    public ImageView selector;

    /**
     * Views are looked up once per holder; the coupon text is searched inside the coupon
     * container. Only the more-actions listener is fixed here, because the container's listener
     * changes with edit mode on each render.
     */
    public FootprintGoodsViewHolder(View itemView) {
        super(itemView);
        this.goodsItemContainer = (LinearLayout) itemView.findViewById(R.id.aoi);
        this.itemImg = (EtaoDraweeView) itemView.findViewById(R.id.a40);
        this.rebateIcon = (EtaoDraweeView) itemView.findViewById(R.id.a41);
        this.priceInfo = (TextView) itemView.findViewById(R.id.c09);
        this.rebateInfo = (TextView) itemView.findViewById(R.id.c0h);
        this.couponContainer = (LinearLayout) itemView.findViewById(R.id.aoc);
        this.couponInfo = (TextView) this.couponContainer.findViewById(R.id.s2);
        this.selector = (ImageView) itemView.findViewById(R.id.agq);
        this.moreActions = (ImageView) itemView.findViewById(R.id.agg);
        this.moreActions.setOnClickListener(this.mMoreActionListener);
    }

    /**
     * Rebinding a reused holder must reset everything. That is why each optional text is either
     * set and shown or hidden, and the container's tag and listener are replaced in both edit
     * modes.
     */
    public void render(FootprintDataModel.FootprintItem item) {
        StaggeredGridLayoutManager.LayoutParams lp;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The existing layout params are cast to the staggered-grid type, so the holder must
            // sit in a `StaggeredGridLayoutManager`; other params would throw
            // `ClassCastException`.
            ViewGroup.LayoutParams layoutParams = this.itemView.getLayoutParams();
            if (layoutParams == null) {
                lp = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            } else {
                lp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            }
            // Goods take one column, unlike full-span rows.
            lp.setFullSpan(false);
            this.itemView.setLayoutParams(lp);
            // Set for every item type, so the more-actions listener always gets the item being
            // shown, not one from an earlier bind.
            this.moreActions.setTag(item);
            // 258: goods item
            if (item.type == 258) {
                // Preset for browsing; in edit mode it is replaced by the item itself below.
                this.goodsItemContainer.setTag(item.clickUrl);
                setItemImageSideLength(this.itemImg);
                this.itemImg.setImageURI(Uri.parse(item.pic));
                this.rebateIcon.setImageURI(Uri.parse(item.rebateIcon));
                if (!TextUtils.isEmpty(item.priceText)) {
                    this.priceInfo.setText(Html.fromHtml(item.priceText));
                    this.priceInfo.setVisibility(View.VISIBLE);
                } else {
                    this.priceInfo.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.rebateText)) {
                    this.rebateInfo.setText(Html.fromHtml(item.rebateText));
                    this.rebateInfo.setVisibility(View.VISIBLE);
                } else {
                    this.rebateInfo.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(item.couponText)) {
                    this.couponContainer.setVisibility(View.GONE);
                } else {
                    this.couponInfo.setText(Html.fromHtml(item.couponText));
                    // Coupon text size is forced to 10 sp on every bind.
                    this.couponInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
                    this.couponContainer.setVisibility(View.VISIBLE);
                }
                // 769: editing, 770: not editing; 513: selected, 514: unselected
                if (item.editMode == 769) {
                    this.selector.setVisibility(View.VISIBLE);
                    this.moreActions.setVisibility(View.GONE);
                    // The item itself replaces the URL as tag, which is what the selection
                    // listener expects.
                    this.goodsItemContainer.setTag(item);
                    this.goodsItemContainer.setOnClickListener(this.mCheckSelectorListener);
                    if (item.selectStatus == 513) {
                        setSelect(true);
                    } else if (item.selectStatus == 514) {
                        setSelect(false);
                    }
                } else if (item.editMode == 770) {
                    // `INVISIBLE` instead of `GONE` keeps the selector's space, so the layout does
                    // not shift when leaving edit mode.
                    this.selector.setVisibility(View.INVISIBLE);
                    this.moreActions.setVisibility(View.VISIBLE);
                    this.goodsItemContainer.setTag(item.clickUrl);
                    this.goodsItemContainer.setOnClickListener(this.mGoToItemDetailListener);
                }
            }
        } else {
            ipChange.ipc$dispatch("render.(Lcom/taobao/sns/footprint/FootprintDataModel$FootprintItem;)V", new Object[]{this, item});
        }
    }

    /**
     * Sets the container's selected flag together with the selector icon; the selection listener
     * later reads that flag to decide which way to toggle.
     */
    private void setSelect(boolean isSelect) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (isSelect) {
                this.goodsItemContainer.setSelected(true);
                this.selector.setImageResource(R.drawable.ae8);
                return;
            }
            this.goodsItemContainer.setSelected(false);
            this.selector.setImageResource(R.drawable.ae_);
            return;
        }
        ipChange.ipc$dispatch("setSelect.(Z)V", new Object[]{this, new Boolean(isSelect)});
    }

    /**
     * Makes the image square, one third of the screen width after spacing, and center-crops it.
     * With a width of 1080 px, `DP_10` of 30 and `DP_5` of 15, (1080 − 60 − 30) / 3 = 330 px per
     * side.
     */
    private void setItemImageSideLength(EtaoDraweeView imgContainer) {
        int imgSide;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (imgContainer != null) {
                // three images per row, minus outer and inner spacing
                if ((imgSide = ((LocalDisplay.SCREEN_WIDTH_PIXELS - (Constants.DP_10 * 2)) - (Constants.DP_5 * 2)) / 3) > 0) {
                    ViewGroup.LayoutParams lp = imgContainer.getLayoutParams();
                    // Missing params are created at the computed size; the width and height lines
                    // below then set the same values.
                    if (lp == null) {
                        lp = new ViewGroup.LayoutParams(imgSide, imgSide);
                    }
                    lp.height = imgSide;
                    lp.width = imgSide;
                    imgContainer.setLayoutParams(lp);
                }
                imgContainer.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            }
        } else {
            ipChange.ipc$dispatch("setItemImageSideLength.(Lcom/taobao/sns/views/image/EtaoDraweeView;)V", new Object[]{this, imgContainer});
        }
    }

    /**
     * No method name is matched, so every call ends in an `InstantReloadException` naming the
     * method and its hash code.
     */
    public static Object ipc$super(FootprintGoodsViewHolder holder, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/footprint/FootprintGoodsViewHolder"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked generic cast lets any `Throwable` be thrown from a method that declares no
     * checked exceptions; its return type only lets callers write `throw rethrow$(...)`.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
