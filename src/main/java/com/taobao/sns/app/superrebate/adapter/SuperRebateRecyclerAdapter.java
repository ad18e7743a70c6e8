/*
 * Shows rebate items as cards, followed by one load-more footer row. The owner passes each page of
 * results to setResult: a first page replaces the list and any other page is appended. Every
 * result also records whether more pages exist, which decides whether the footer shows loading or
 * finished. setResult does not notify the RecyclerView, so the caller must do that after calling
 * it. Tapping a card opens the item's src through PageRouter and records the tap with the category
 * name.
 */
package com.taobao.sns.app.superrebate.adapter;

import android.graphics.Paint;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.app.superrebate.dao.SuperRebateDataHandle;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.EtaoDraweeView;
import com.taobao.sns.views.base.ISLoadMoreFooterView;
import com.xs.meteor.collection.Lists;

import java.util.List;

public class SuperRebateRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds only the data items; the footer is one extra row past the end of this list.
     */
    private List<SuperRebateDataHandle.SuperRebateItem> mItemList = Lists.newArrayList();
    private boolean isFinish;
    private String mCatName;
    private String mNavTab;
    private String mSpm;

    public SuperRebateRecyclerAdapter(String navTab, String catName, String spm) {
        mNavTab = navTab;
        mCatName = catName;
        mSpm = spm;
    }

    /**
     * For example, a first page of 20 items with hasMore true gives 20 items and 21 rows; a second
     * page of 20 with hasMore false gives 40 items, 41 rows and a finished footer.
     */
    public void setResult(boolean isFirstPage, SuperRebateDataHandle.SuperRebateResult result) {
        isFinish = !result.hasMore;
        if (isFirstPage) {
            mItemList.clear();
        }
        mItemList.addAll(result.mItemList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Footer rows use their own layout and skip the image sizing below.
        if (viewType == FootViewHolder.FOOT_TYPE) {
            View view = inflater.inflate(R.layout.social_footview_layout, parent, false);
            return new FootViewHolder(view);
        }

        View view = inflater.inflate(R.layout.super_rebate_item, parent, false);

        ItemViewHolder holder = new ItemViewHolder(view);

        // Two cards fit across the screen after 20dp of spacing; e.g. a 1080px screen where
        // dp2px(20) is 60 gives (1080 - 60) / 2 = 510px.
        final int width = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(20)) / 2;

        int corner = LocalDisplay.dp2px(10);

        // Rounds only the top two corners of the image.
        holder.mRebateImg.setRoundedCorners(corner, corner, 0, 0);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mRebateImg.getLayoutParams();
        params.width = width;
        // The image is made square, its height equal to its width.
        params.height = width;

        holder.mRebateImg.setLayoutParams(params);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has no data item; it only reflects isFinish as set by the latest setResult.
        if (holder instanceof FootViewHolder) {
            final FootViewHolder viewHolder = (FootViewHolder) holder;
            if (isFinish) {
                viewHolder.mFooterView.notifyLoadFinish();
            } else {
                viewHolder.mFooterView.onLoading();
            }
            return;
        }
        final SuperRebateDataHandle.SuperRebateItem item = mItemList.get(position);
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;

        viewHolder.mTitle.setText(item.name);

        Uri uri = Uri.parse(item.img);
        viewHolder.mRebateImg.setAnyImageURI(uri);

        viewHolder.mCurPrice.setText(item.rebatePrice);

        // Both branches set visibility because holders are recycled. INVISIBLE keeps the space of
        // the rebate text and separator, so an empty rebate does not shift the layout.
        if (TextUtils.isEmpty(item.dispayRebate)) {
            viewHolder.mSpLine.setVisibility(View.INVISIBLE);
            viewHolder.mDisplayRebate.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mSpLine.setVisibility(View.VISIBLE);
            viewHolder.mDisplayRebate.setVisibility(View.VISIBLE);
            viewHolder.mDisplayRebate.setText(item.dispayRebate);
        }

        viewHolder.mOriPrice.setText(item.sourcePrice);
        // setFlags replaces all paint flags with these two, applying strike-through and
        // anti-aliasing on every bind.
        viewHolder.mOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        viewHolder.mDisplaySales.setText(item.displaySales);
        // The position is stored on the card so the one shared listener can find the item.
        viewHolder.mTopView.setTag(Integer.valueOf(position));
        viewHolder.mTopView.setOnClickListener(mClickListener);

    }

    /**
     * One listener serves every card. The bounds check drops taps whose stored position lies past
     * the end of the current list.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer index = (Integer) v.getTag();
            if (index < mItemList.size()) {
                SuperRebateDataHandle.SuperRebateItem item = mItemList.get(index);
                PageRouter.getInstance().gotoPage(item.src);
                AutoUserTrack.SuperHighRebatePage.triggerRebateItem(mCatName, item.nid, item.name);
            }
        }
    };

    @Override
    public int getItemCount() {
        // Always one more than the item count, so an empty list still shows the footer row.
        return mItemList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer; all earlier positions map one-to-one to mItemList.
        if (position == getItemCount() - 1) {
            return FootViewHolder.FOOT_TYPE;
        }
        return ItemViewHolder.ITEM_TYPE;
    }


    public static class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * Distinct from ITEM_TYPE (0); onCreateViewHolder chooses the layout by these values.
         */
        public static final int FOOT_TYPE = 1;
        public ISLoadMoreFooterView mFooterView;

        public FootViewHolder(View itemView) {
            super(itemView);
            mFooterView = (ISLoadMoreFooterView) itemView.findViewById(R.id.social_footview_loadmore);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public static final int ITEM_TYPE = 0;

        private View mTopView;

        private EtaoDraweeView mRebateImg;
        private ImageView mFlag;
        private TextView mTitle;
        private TextView mCurPrice;
        private ImageView mSpLine;
        private TextView mDisplayRebate;
        private TextView mOriPrice;
        private TextView mDisplaySales;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTopView = itemView;
            mRebateImg = (EtaoDraweeView) itemView.findViewById(R.id.super_rebate_item_img);
            mFlag = (ImageView) itemView.findViewById(R.id.super_rebate_item_flag);
            mTitle = (TextView) itemView.findViewById(R.id.super_rebate_item_title);
            mCurPrice = (TextView) itemView.findViewById(R.id.super_rebate_item_cur_price);
            mSpLine = (ImageView) itemView.findViewById(R.id.super_rebate_item_sp_line);
            mDisplayRebate = (TextView) itemView.findViewById(R.id.super_rebate_item_dispay_rebate);
            mOriPrice = (TextView) itemView.findViewById(R.id.super_rebate_item_ori_price);
            mDisplaySales = (TextView) itemView.findViewById(R.id.super_rebate_item_dipaly_sales);
        }
    }

}
