/*
 * Drives a RecyclerView list of similar products, with rows for the current item, recommended
 * items, divider rows with text, and one trailing footer. setResult fills mDataList,
 * getItemViewType maps each entry's mType string to a holder type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder copies the entry's fields into that holder's views. Clicks
 * on item rows read the URL stored in the row's tag and open it through the page router. Every
 * instance method except the constructor first checks the static $ipChange and, when it is set,
 * forwards the call to it instead of running its own body.
 */
package com.taobao.sns.app.similarity.adapter;

import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnenor.uicomponents.renderer.StyleRenderer;
import com.telnenor.uicomponents.renderer.TextRenderer;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.common.dao.CommonRebateType;
import com.taobao.sns.app.similarity.dao.SimilarDataModel;
import com.taobao.sns.model.tag.TagData;
import com.taobao.sns.model.tag.TagDataModel;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.base.ISLoadMoreFooterView;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.util.ArrayList;
import java.util.List;

public class SimilarRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * When non-null, each method below passes its arguments to ipc$dispatch together with a
     * descriptor string and returns that result, so none of its own body runs.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Shared counter that starts at 1; the static initializer of each nested holder class
     * increments it and keeps the new value as its view type, so the first holder class
     * initialized gets 2, the next 3, and so on.
     */
    public static int ITEM_TYPE = 1;
    /**
     * Each mType value is matched with TextUtils.equals in getItemViewType; SEG_LINE_TYPE holds
     * the same text as the literal used there.
     */
    public static final String CURRENT_ITEM_TYPE = "current_item";
    public static final String RECOMMEND_ITEM_TYPE = "recommend_item";
    public static final String SEG_LINE_TYPE = "seg_line";
    /**
     * Backing list owned by the adapter; adapter positions index straight into it, and the
     * position equal to its size is the footer.
     */
    private List<SimilarDataModel.SimilarItem> mDataList = new ArrayList();
    /**
     * The same renderer instance is reused for every bound row, so registration happens once, in
     * the constructor.
     */
    private StyleRenderer mStyleRenderer = new StyleRenderer();

    public SimilarRecyclerAdapter() {
        // Registers the estimated-price renderer on this adapter's own StyleRenderer, which is the
        // one renderEstBuyPrice is later called on during binding.
        this.mStyleRenderer.registerTextRenderer("TYPE_EST_BUY_PRICE", TextRenderer.estBuyPriceRender(11, 16));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", new Object[]{this, parent, new Integer(viewType)});
        }
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while still
        // using the parent's layout params.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The view type is compared with each nested holder's static type; the checks are
        // independent because the counter gives every holder class its own value.
        if (viewType == SimilarBannerViewHolder.ITEM_TYPE) {
            return new SimilarBannerViewHolder(inflater.inflate(R.layout.wc, parent, false));
        }
        if (viewType == SimilarItemViewHolder.ITEM_TYPE) {
            return new SimilarItemViewHolder(inflater.inflate(R.layout.wd, parent, false));
        }
        if (viewType == SegLineViewHolder.SegType) {
            return new SegLineViewHolder(inflater.inflate(R.layout.we, parent, false));
        }
        if (viewType == FootViewHolder.FOOT_TYPE) {
            return new FootViewHolder(inflater.inflate(R.layout.wh, parent, false));
        }
        // A view type matching none of the four holders yields null.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The footer is refreshed on every bind, telling the load-more view that loading has
            // finished.
            if (holder instanceof FootViewHolder) {
                ((FootViewHolder) holder).mFooterView.notifyLoadFinish();
            } else if (holder instanceof SimilarBannerViewHolder) {
                // Guards against a position past the list, such as the footer slot, before reading
                // the entry.
                if (this.mDataList.size() > position) {
                    SimilarBannerViewHolder bannerHolder = (SimilarBannerViewHolder) holder;
                    SimilarDataModel.SimilarItem data = this.mDataList.get(position);
                    bannerHolder.mTitle.setText(data.mName);
                    if (!TextUtils.isEmpty(data.mImg)) {
                        bannerHolder.mImg.setAnyImageURI(Uri.parse(data.mImg));
                    }
                    // The click handler reads this tag back, so the tag and listener are set on
                    // every bind of a recycled holder.
                    bannerHolder.mTopView.setTag(data.mSrc);
                    bannerHolder.mTopView.setOnClickListener(this);
                    // Hidden first because holders are reused; it only becomes visible again if
                    // this entry resolves to a tag.
                    bannerHolder.mTagImg.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(data.mDouble11)) {
                        // If no tag is registered for this key, the tag image stays hidden.
                        TagData tagData = TagDataModel.getInstance().getTag(data.mDouble11);
                        if (tagData != null) {
                            bannerHolder.mTagImg.setVisibility(View.VISIBLE);
                            bannerHolder.mTagImg.setAnyImageUrl(tagData.img);
                            // Existing layout params are reused when present; the 24 by 12 dp
                            // default only supplies an object when none exist, and its size is
                            // replaced at once by the tag's own size.
                            ViewGroup.LayoutParams layoutParams = bannerHolder.mTagImg.getLayoutParams();
                            if (layoutParams == null) {
                                layoutParams = new LinearLayout.LayoutParams(LocalDisplay.dp2px(24.0f), LocalDisplay.dp2px(12.0f));
                            }
                            // Tag dimensions are given in dp and converted to pixels before being
                            // applied.
                            layoutParams.height = LocalDisplay.dp2px(tagData.height);
                            layoutParams.width = LocalDisplay.dp2px(tagData.width);
                            bannerHolder.mTagImg.setLayoutParams(layoutParams);
                        }
                    }
                    // Every optional field below sets visibility in both branches, so a reused
                    // holder never shows a value left over from another entry.
                    if (!TextUtils.isEmpty(data.mCouponValue)) {
                        bannerHolder.mCouponInfo.setText(data.mCouponValue);
                        bannerHolder.mCouponInfo.setVisibility(View.VISIBLE);
                    } else {
                        bannerHolder.mCouponInfo.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(data.mRebateAmount)) {
                        bannerHolder.mRebateReduceInfo.setText(data.mRebateAmount);
                        bannerHolder.mRebateReduceInfo.setVisibility(View.VISIBLE);
                        // Reduce-type rebates get one text color and background pair; all other
                        // rebate types get the other pair.
                        if (data.mRebateItemType == CommonRebateType.REBATE_ITEM_TYPE_REDUCE) {
                            bannerHolder.mRebateReduceInfo.setTextColor(bannerHolder.mRebateReduceInfo.getResources().getColor(R.color.sd));
                            bannerHolder.mRebateReduceInfo.setBackgroundResource(R.drawable.cu);
                        } else {
                            bannerHolder.mRebateReduceInfo.setTextColor(bannerHolder.mRebateReduceInfo.getResources().getColor(R.color.rk));
                            bannerHolder.mRebateReduceInfo.setBackgroundResource(R.drawable.ct);
                        }
                    } else {
                        bannerHolder.mRebateReduceInfo.setVisibility(View.GONE);
                    }
                    // The view is made visible before rendering so the styled price text is shown.
                    if (!TextUtils.isEmpty(data.mEstBuyPriceDesc)) {
                        bannerHolder.mPriceInfo.setVisibility(View.VISIBLE);
                        this.mStyleRenderer.renderEstBuyPrice(bannerHolder.mPriceInfo, data.mEstBuyPriceDesc);
                    } else {
                        bannerHolder.mPriceInfo.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(data.mItemTypeDesc)) {
                        bannerHolder.mBusinessIndicator.setText(data.mItemTypeDesc);
                        bannerHolder.mBusinessIndicator.setVisibility(View.VISIBLE);
                    } else {
                        bannerHolder.mBusinessIndicator.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(data.mSourcePriceText)) {
                        bannerHolder.mOriginalPrice.setText(data.mSourcePriceText);
                        bannerHolder.mOriginalPrice.setVisibility(View.VISIBLE);
                    } else {
                        bannerHolder.mOriginalPrice.setVisibility(View.GONE);
                    }
                    // mPostFree is a plain flag, so the badge shows or hides with no text to set.
                    if (data.mPostFree) {
                        bannerHolder.mFreePost.setVisibility(View.VISIBLE);
                    } else {
                        bannerHolder.mFreePost.setVisibility(View.GONE);
                    }
                }
            } else if (holder instanceof SimilarItemViewHolder) {
                // Recommended rows bind the same core fields as the banner but have no business
                // indicator, original price or free-post views, and they also get a per-position
                // background.
                if (position < this.mDataList.size()) {
                    SimilarItemViewHolder itemHolder = (SimilarItemViewHolder) holder;
                    SimilarDataModel.SimilarItem data2 = this.mDataList.get(position);
                    itemHolder.mTitle.setText(data2.mName);
                    if (!TextUtils.isEmpty(data2.mImg)) {
                        itemHolder.mImg.setAnyImageURI(Uri.parse(data2.mImg));
                    }
                    itemHolder.mTopView.setTag(data2.mSrc);
                    itemHolder.mTopView.setOnClickListener(this);
                    // The background depends on position, so it is rebuilt on each bind rather
                    // than set once at creation.
                    setSimilarItemCorner(itemHolder.mTopView, position);
                    itemHolder.mTagImg.setVisibility(View.GONE);
                    // Tag lookup and sizing follow the same steps as the banner branch.
                    if (!TextUtils.isEmpty(data2.mDouble11)) {
                        TagData tagData2 = TagDataModel.getInstance().getTag(data2.mDouble11);
                        if (tagData2 != null) {
                            itemHolder.mTagImg.setVisibility(View.VISIBLE);
                            itemHolder.mTagImg.setAnyImageUrl(tagData2.img);
                            ViewGroup.LayoutParams layoutParams2 = itemHolder.mTagImg.getLayoutParams();
                            if (layoutParams2 == null) {
                                layoutParams2 = new LinearLayout.LayoutParams(LocalDisplay.dp2px(24.0f), LocalDisplay.dp2px(12.0f));
                            }
                            layoutParams2.height = LocalDisplay.dp2px(tagData2.height);
                            layoutParams2.width = LocalDisplay.dp2px(tagData2.width);
                            itemHolder.mTagImg.setLayoutParams(layoutParams2);
                        }
                    }
                    if (!TextUtils.isEmpty(data2.mCouponValue)) {
                        itemHolder.mCouponInfo.setText(data2.mCouponValue);
                        itemHolder.mCouponInfo.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.mCouponInfo.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(data2.mRebateAmount)) {
                        itemHolder.mRebateReduceInfo.setText(data2.mRebateAmount);
                        itemHolder.mRebateReduceInfo.setVisibility(View.VISIBLE);
                        if (data2.mRebateItemType == CommonRebateType.REBATE_ITEM_TYPE_REDUCE) {
                            itemHolder.mRebateReduceInfo.setTextColor(itemHolder.mRebateReduceInfo.getResources().getColor(R.color.sd));
                            itemHolder.mRebateReduceInfo.setBackgroundResource(R.drawable.cu);
                        } else {
                            itemHolder.mRebateReduceInfo.setTextColor(itemHolder.mRebateReduceInfo.getResources().getColor(R.color.rk));
                            itemHolder.mRebateReduceInfo.setBackgroundResource(R.drawable.ct);
                        }
                    } else {
                        itemHolder.mRebateReduceInfo.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(data2.mEstBuyPriceDesc)) {
                        itemHolder.mPriceInfo.setVisibility(View.VISIBLE);
                        this.mStyleRenderer.renderEstBuyPrice(itemHolder.mPriceInfo, data2.mEstBuyPriceDesc);
                    } else {
                        itemHolder.mPriceInfo.setVisibility(View.GONE);
                    }
                }
            } else if ((holder instanceof SegLineViewHolder) && this.mDataList.size() > position) {
                SimilarDataModel.SimilarItem data3 = this.mDataList.get(position);
                if (!TextUtils.isEmpty(data3.mSegLineText)) {
                    ((SegLineViewHolder) holder).mSegLineText.setText(data3.mSegLineText);
                }
            }
        } else {
            ipChange.ipc$dispatch("onBindViewHolder.(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;I)V", new Object[]{this, holder, new Integer(position)});
        }
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // One extra slot for the footer; with 4 entries the count is 5 and position 4 becomes
            // the footer.
            return this.mDataList.size() + 1;
        }
        return ((Number) ipChange.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
    }

    @Override
    public int getItemViewType(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getItemViewType.(I)I", new Object[]{this, new Integer(position)})).intValue();
        } else if (position < this.mDataList.size()) {
            if (TextUtils.equals(this.mDataList.get(position).mType, RECOMMEND_ITEM_TYPE)) {
                return SimilarItemViewHolder.ITEM_TYPE;
            }
            if (TextUtils.equals(this.mDataList.get(position).mType, CURRENT_ITEM_TYPE)) {
                return SimilarBannerViewHolder.ITEM_TYPE;
            }
            if (TextUtils.equals(this.mDataList.get(position).mType, "seg_line")) {
                return SegLineViewHolder.SegType;
            }
        }
        return FootViewHolder.FOOT_TYPE;
    }

    public void setResult(SimilarDataModel.SimilarResult result) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The list is cleared and refilled with the result's items; nothing here notifies the
            // RecyclerView, so the caller must trigger a refresh after calling this.
            this.mDataList.clear();
            this.mDataList.addAll(result.mResultList);
            return;
        }
        ipChange.ipc$dispatch("setResult.(Lcom/taobao/sns/app/similarity/dao/SimilarDataModel$SimilarResult;)V", new Object[]{this, result});
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The tag is the mSrc string stored during binding; a null or empty value makes the
            // click do nothing.
            String url = (String) v.getTag();
            if (!TextUtils.isEmpty(url)) {
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
    }

    /**
     * Gives recommended rows a solid background whose top corners are rounded at position 2 and
     * bottom corners at the last list position, so a run of rows reads as one rounded card.
     */
    private void setSimilarItemCorner(View v, int position) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // An empty list leaves the view's background unchanged.
            if (this.mDataList.size() > 0) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(v.getResources().getColor(R.color.t2));
                // GradientDrawable takes eight radii as x/y pairs for top-left, top-right,
                // bottom-right and bottom-left, so indices 0 to 3 are the top corners and 4 to 7
                // the bottom ones.
                float[] arr = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
                int radius = LocalDisplay.dp2px(12.0f);
                // With 6 entries, position 2 rounds its top, position 5 rounds its bottom, and
                // positions 3 and 4 stay square; with exactly 3 entries, position 2 rounds all
                // four corners.
                if (position == 2) {
                    float f = radius;
                    arr[3] = f;
                    arr[2] = f;
                    arr[1] = f;
                    arr[0] = f;
                }
                // Compared against the list size, not the item count, because the footer slot is
                // not part of the card.
                if (position == this.mDataList.size() - 1) {
                    float f2 = radius;
                    arr[7] = f2;
                    arr[6] = f2;
                    arr[5] = f2;
                    arr[4] = f2;
                }
                drawable.setCornerRadii(arr);
                // A new drawable is built on each call, so a reused view never keeps radii from
                // its previous position.
                v.setBackgroundDrawable(drawable);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setSimilarItemCorner.(Landroid/view/View;I)V", new Object[]{this, v, new Integer(position)});
    }

    /**
     * Has no overridden methods to dispatch to: it always throws, putting the requested name and
     * its hash code in the message, and the catch passes the throwable through rethrow$ unchanged.
     */
    public static Object ipc$super(SimilarRecyclerAdapter adapter, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/sns/app/similarity/adapter/SimilarRecyclerAdapter"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Generic erasure lets this throw any Throwable without declaring it as checked; it never
     * returns, and the return type only lets callers write "throw rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Divider row whose only bound content is a single text view.
     */
    public static class SegLineViewHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;
        /**
         * Takes the next counter value when this class is first initialized.
         */
        public static final int SegType = ++SimilarRecyclerAdapter.ITEM_TYPE;
        public TextView mSegLineText;

        public SegLineViewHolder(View itemView) {
            super(itemView);
            // Looked up once here so binding does not search the view tree again.
            this.mSegLineText = (TextView) itemView.findViewById(R.id.b_t);
        }

        /**
         * Same always-throwing behaviour as the outer ipc$super, naming this nested class in the
         * message.
         */
        public static Object ipc$super(SegLineViewHolder holder, String name, Object... args) {
            try {
                name.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()),
                        "com/taobao/sns/app/similarity/adapter/SimilarRecyclerAdapter$SegLineViewHolder"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * Rethrows its argument unchecked, as the outer helper does.
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Trailing row of the list; it shows the load-more footer view.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;
        /**
         * Gets its own counter value, so it never equals another holder's type even though
         * unmatched entries also map to it.
         */
        public static final int FOOT_TYPE = ++SimilarRecyclerAdapter.ITEM_TYPE;
        public ISLoadMoreFooterView mFooterView;

        public FootViewHolder(View itemView) {
            super(itemView);
            // Bind calls notifyLoadFinish on this view, so the inflated layout must contain it at
            // this id.
            this.mFooterView = (ISLoadMoreFooterView) itemView.findViewById(R.id.bda);
        }

        /**
         * Same always-throwing behaviour as the outer ipc$super, naming the footer holder class in
         * the message.
         */
        public static Object ipc$super(FootViewHolder holder, String name, Object... args) {
            try {
                name.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()),
                        "com/taobao/sns/app/similarity/adapter/SimilarRecyclerAdapter$FootViewHolder"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * Rethrows its argument unchecked and never returns.
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Holder for the current-item row, which shows more fields than a recommended row: business
     * indicator, original price and free-post badge.
     */
    public static class SimilarBannerViewHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;
        /**
         * Assigned from the shared counter when this class is first initialized.
         */
        public static final int ITEM_TYPE = ++SimilarRecyclerAdapter.ITEM_TYPE;
        public TextView mBusinessIndicator;
        public TextView mCouponInfo;
        public TextView mFreePost;
        public EtaoDraweeView mImg;
        public TextView mOriginalPrice;
        public TextView mPriceInfo;
        public TextView mRebateReduceInfo;
        public EtaoDraweeView mTagImg;
        public TextView mTitle;
        public View mTopView;

        public SimilarBannerViewHolder(View itemView) {
            super(itemView);
            // The whole row view serves as the click target and carries the URL tag.
            this.mTopView = itemView;
            this.mImg = (EtaoDraweeView) this.mTopView.findViewById(R.id.bco);
            this.mTagImg = (EtaoDraweeView) this.mTopView.findViewById(R.id.bcn);
            this.mTitle = (TextView) this.mTopView.findViewById(R.id.bcp);
            this.mCouponInfo = (TextView) this.mTopView.findViewById(R.id.vj);
            this.mRebateReduceInfo = (TextView) this.mTopView.findViewById(R.id.b4f);
            this.mPriceInfo = (TextView) this.mTopView.findViewById(R.id.b1z);
            this.mBusinessIndicator = (TextView) this.mTopView.findViewById(R.id.m_);
            this.mOriginalPrice = (TextView) this.mTopView.findViewById(R.id.azb);
            // strike-through for the original price
            this.mOriginalPrice.getPaint().setFlags(16);
            // Anti-aliasing keeps the struck-through original price text smooth.
            this.mOriginalPrice.getPaint().setAntiAlias(true);
            this.mFreePost = (TextView) this.mTopView.findViewById(R.id.b1k);
        }

        /**
         * Same always-throwing behaviour as the outer ipc$super, naming the banner holder class in
         * the message.
         */
        public static Object ipc$super(SimilarBannerViewHolder holder, String name, Object... args) {
            try {
                name.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()),
                        "com/taobao/sns/app/similarity/adapter/SimilarRecyclerAdapter$SimilarBannerViewHolder"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * Rethrows its argument unchecked and never returns.
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Holder for recommended rows; it looks up the same view ids as the banner holder for the
     * fields the two rows share.
     */
    public static class SimilarItemViewHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;
        /**
         * Assigned from the shared counter; getItemViewType returns it for entries of the
         * recommended type.
         */
        public static final int ITEM_TYPE = ++SimilarRecyclerAdapter.ITEM_TYPE;
        public TextView mCouponInfo;
        public EtaoDraweeView mImg;
        public TextView mPriceInfo;
        public TextView mRebateReduceInfo;
        public EtaoDraweeView mTagImg;
        public TextView mTitle;
        public View mTopView;

        public SimilarItemViewHolder(View itemView) {
            super(itemView);
            // The row view is kept so binding can set its tag, listener and rounded background.
            this.mTopView = itemView;
            this.mImg = (EtaoDraweeView) this.mTopView.findViewById(R.id.bco);
            this.mTagImg = (EtaoDraweeView) this.mTopView.findViewById(R.id.bcn);
            this.mTitle = (TextView) this.mTopView.findViewById(R.id.bcp);
            this.mCouponInfo = (TextView) this.mTopView.findViewById(R.id.vj);
            this.mRebateReduceInfo = (TextView) this.mTopView.findViewById(R.id.b4f);
            this.mPriceInfo = (TextView) this.mTopView.findViewById(R.id.b1z);
        }

        /**
         * Same always-throwing behaviour as the outer ipc$super, naming the recommended-item
         * holder class in the message.
         */
        public static Object ipc$super(SimilarItemViewHolder holder, String name, Object... args) {
            try {
                name.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()),
                        "com/taobao/sns/app/similarity/adapter/SimilarRecyclerAdapter$SimilarItemViewHolder"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * Rethrows its argument unchecked and never returns.
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
