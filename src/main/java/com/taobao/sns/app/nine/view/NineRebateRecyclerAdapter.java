/*
 * Adapter for a two-column grid of deal items, with one loading footer as its last row. setResult
 * either replaces the stored items (first page) or appends to them, and records whether more pages
 * exist. The footer shows loading or finished from that flag. Tapping an item opens its src
 * through PageRouter and records the tap. Callers must call notifyDataSetChanged after setResult.
 */
package com.taobao.sns.app.nine.view;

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
import com.taobao.sns.app.nine.dao.NineRebateDataModel;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.EtaoDraweeView;
import com.taobao.sns.views.base.ISLoadMoreFooterView;
import com.xs.meteor.collection.Lists;

import java.util.List;

public class NineRebateRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String mNavTab;
    private String mCatName;
    /**
     * True once a result reports no more pages; it decides the footer's look.
     */
    private boolean isFinish;
    private List<NineRebateDataModel.NineRebateItem> mItemList = Lists.newArrayList();

    /**
     * One listener is shared by every item view. It reads the position stored in the view's tag by
     * onBindViewHolder. The position is checked against the current list size, in case the list
     * has shrunk since binding.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer index = (Integer)v.getTag();
            if (index < mItemList.size()) {
                NineRebateDataModel.NineRebateItem item = mItemList.get(index);
                PageRouter.getInstance().gotoPage(item.src);
                AutoUserTrack.EtaoninePage.triggerRebateItem(mCatName, item.nid, item.name);
            }
        }
    };

    public NineRebateRecyclerAdapter(String navTab, String catName) {
        mNavTab = navTab;
        mCatName = catName;
    }

    /**
     * This only updates data and does not notify the view. Example: a first page of 10 items gives
     * 10, and a next page of 10 gives 20, with the footer at position 20.
     */
    public void setResult(boolean isFirstPage, NineRebateDataModel.NineRebateResult result) {
        isFinish = !result.hasMore;
        if (isFirstPage) {
            mItemList.clear();
        }
        mItemList.addAll(result.mItemList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == FootViewHolder.FOOT_TYPE) {
            View view = inflater.inflate(R.layout.social_footview_layout, parent, false);
            holder = new FootViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.super_rebate_item, parent, false);
            ItemViewHolder holder1 = new ItemViewHolder(view);
            holder = holder1;
            // Each image is a square half the screen width after 20dp of margins. For example, on
            // a 1080px screen where 20dp is 60px, the side is (1080 - 60) / 2 = 510px. It is set
            // once per holder, since the size is the same for every item.
            final int width = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(20)) / 2;
            final int radius = LocalDisplay.dp2px(10);
            holder1.mRebateImg.setRoundedCorners(radius, radius, 0, 0);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder1.mRebateImg.getLayoutParams();
            params.width = width;
            params.height = width;
            holder1.mRebateImg.setLayoutParams(params);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FootViewHolder) {
            FootViewHolder viewHolder = (FootViewHolder)holder;
            // The footer is re-bound on every notifyDataSetChanged, so it always reflects the
            // latest isFinish.
            if (isFinish) {
                viewHolder.mFooterView.notifyLoadFinish();
            } else {
                viewHolder.mFooterView.onLoading();
            }
        } else {
            NineRebateDataModel.NineRebateItem item = mItemList.get(position);
            ItemViewHolder viewHolder = (ItemViewHolder)holder;
            viewHolder.mTitle.setText(item.name);
            Uri uri = Uri.parse(item.img);
            viewHolder.mRebateImg.setAnyImageURI(uri);
            viewHolder.mCurPrice.setText(item.rebatePrice);
            // An empty rebate text hides both the separator and the rebate label; INVISIBLE keeps
            // their space so the row layout does not shift.
            if (TextUtils.isEmpty(item.dispayRebate)) {
                viewHolder.mSpLine.setVisibility(View.INVISIBLE);
                viewHolder.mDisplayRebate.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.mSpLine.setVisibility(View.VISIBLE);
                viewHolder.mDisplayRebate.setVisibility(View.VISIBLE);
                viewHolder.mDisplayRebate.setText(item.dispayRebate);
            }
            viewHolder.mOriPrice.setText(item.sourcePrice);
            // setFlags replaces every paint flag with strike-through plus anti-alias. It is redone
            // on each bind because recycled views keep whatever was set before.
            viewHolder.mOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            viewHolder.mDisplaySales.setText(item.displaySales);
            // The position is stored for mClickListener, which looks up the item by it.
            viewHolder.mTopView.setTag(position);
            viewHolder.mTopView.setOnClickListener(mClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so the count is at least 1 and an empty list still shows
        // the footer.
        return mItemList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer, which is why onBindViewHolder may index mItemList
        // by position for every other row.
        return position == getItemCount() - 1 ? FootViewHolder.FOOT_TYPE: ItemViewHolder.ITEM_TYPE;
    }


    public static class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * Must differ from ITEM_TYPE (0), since both onCreateViewHolder and the fragment's span
         * lookup tell the rows apart by this value.
         */
        public static final int FOOT_TYPE = 1;
        public ISLoadMoreFooterView mFooterView;
        public FootViewHolder(View itemView) {
            super(itemView);
            mFooterView = (ISLoadMoreFooterView)itemView.findViewById(R.id.social_footview_loadmore);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public static final int ITEM_TYPE = 0;
        private View mTopView;
        private EtaoDraweeView mRebateImg;
        private ImageView mFlag;
        private TextView mTitle;
        private TextView mCurPrice;
        private TextView mDisplayRebate;
        private ImageView mSpLine;
        private TextView mOriPrice;
        private TextView mDisplaySales;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTopView = itemView;
            mRebateImg = (EtaoDraweeView)itemView.findViewById(R.id.super_rebate_item_img);
            mFlag = (ImageView)itemView.findViewById(R.id.super_rebate_item_flag);
            mTitle = (TextView)itemView.findViewById(R.id.super_rebate_item_title);
            mCurPrice = (TextView)itemView.findViewById(R.id.super_rebate_item_cur_price);
            mSpLine = (ImageView)itemView.findViewById(R.id.super_rebate_item_sp_line);
            mDisplayRebate = (TextView)itemView.findViewById(R.id.super_rebate_item_dispay_rebate);
            mOriPrice = (TextView) itemView.findViewById(R.id.super_rebate_item_ori_price);
            mDisplaySales = (TextView)itemView.findViewById(R.id.super_rebate_item_dipaly_sales);
        }
    }
}
