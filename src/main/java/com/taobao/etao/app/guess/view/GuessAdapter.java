/*
 * A RecyclerView adapter that shows GuessDataModel.NineRebateItem cards followed by one footer
 * row. setResult either replaces the list (first page) or appends to it, and it records from
 * hasMore whether more pages remain. The footer shows that state when bound: finished or loading.
 * Item views are sized when created to a square of half the screen width less 20dp. Each bind
 * stores the position in the view's tag, which a shared click listener uses to open the item's src
 * through PageRouter. setResult calls no notify method, so the caller has to refresh the
 * RecyclerView after it.
 */
package com.taobao.etao.app.guess.view;

import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.app.R;
import com.taobao.etao.app.guess.dao.GuessDataModel;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.EtaoDraweeView;
import com.taobao.sns.views.base.ISLoadMoreFooterView;

import java.util.ArrayList;
import java.util.List;

public class GuessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private String mNavTab;
    private String mCatName;

    public GuessAdapter(String navTab, String catName) {
        this.mNavTab = navTab;
        this.mCatName = catName;
    }

    /**
     * Stays false until a result with hasMore false arrives; the footer reads it when bound.
     */
    private boolean isFinish;

    /**
     * Holds data rows only; the footer row has no entry here.
     */
    private List<GuessDataModel.NineRebateItem> mItemList = new ArrayList<GuessDataModel.NineRebateItem>();

    public void setResult(boolean isFirstPage, GuessDataModel.GuessResult result) {
        // Updated on every page, so a later first-page refresh that has more data clears the
        // finished state.
        isFinish = !result.hasMore;
        if (isFirstPage) {
            // A first page replaces the old rows; later pages are appended after them.
            mItemList.clear();
        }
        mItemList.addAll(result.mItemList);
    }


    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the adapter position set in onBindViewHolder. The footer comes last, so
            // item positions match list indices; the size check skips any stale position.
            Integer index = (Integer) v.getTag();
            if (index < mItemList.size()) {
                GuessDataModel.NineRebateItem item = mItemList.get(index);
                PageRouter.getInstance().gotoPage(item.src);
            }
        }
    };

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Returned by getItemViewType for every row except the last.
         */
        public static final int ITEM_TYPE = 0;

        private EtaoDraweeView mRebateImg;
        private ImageView mFlag;
        private TextView mTitle;
        private TextView mCurPrice;
        private TextView mOriPrice;
        private TextView mDisplaySales;
        private TextView mDisplayRebate;
        private View mTopView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTopView = itemView;
            mRebateImg = (EtaoDraweeView) itemView.findViewById(R.id.guess_item_img);
            mFlag = (ImageView) itemView.findViewById(R.id.guess_item_flag);
            mTitle = (TextView) itemView.findViewById(R.id.guess_item_title);
            mCurPrice = (TextView) itemView.findViewById(R.id.guess_item_cur_price);
            mDisplayRebate = (TextView) itemView.findViewById(R.id.guess_item_dispay_rebate);
            mOriPrice = (TextView) itemView.findViewById(R.id.guess_item_ori_price);
            mDisplaySales = (TextView) itemView.findViewById(R.id.guess_item_dipaly_sales);
        }
    }


    public static class FootViewHolder extends RecyclerView.ViewHolder {

        /**
         * Returned by getItemViewType for the last row only.
         */
        public static final int FOOT_TYPE = 1;
        public ISLoadMoreFooterView mFooterView;
        public FootViewHolder(View itemView) {
            super(itemView);
            mFooterView = (ISLoadMoreFooterView) itemView.findViewById(R.id.guess_footview_loadmore);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer; an empty list still gives a count of 1, with the footer
        // alone.
        return mItemList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 4 items give a count of 5, so position 4 is the footer and positions 0 to 3 are
        // items.
        if (position == getItemCount() - 1) {
            return FootViewHolder.FOOT_TYPE;
        } else {
            return ItemViewHolder.ITEM_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == FootViewHolder.FOOT_TYPE) {
            View v = inflater.inflate(R.layout.guess_footview_layout, parent, false);
            FootViewHolder holder = new FootViewHolder(v);
            return holder;
        } else {
            View v = inflater.inflate(R.layout.guess_recyclerview_item, parent, false);
            ItemViewHolder holder = new ItemViewHolder(v);

            // Example: a 1080 px wide screen at density 3 gives (1080 − 60) / 2 = 510 px, and the
            // image is made 510 × 510.
            int width = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(20)) / 2;
            int radius = LocalDisplay.dp2px(5);
            holder.mRebateImg.setRoundedCorners(radius, radius, 0, 0);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mRebateImg.getLayoutParams();
            params.width = width;
            params.height = width;
            holder.mRebateImg.setLayoutParams(params);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = ((FootViewHolder)holder);
            // The footer is rebound whenever it is shown, so it reflects the isFinish value from
            // the latest setResult.
            if (isFinish) {
                footViewHolder.mFooterView.notifyLoadFinish();
            } else {
                footViewHolder.mFooterView.onLoading();
            }
        } else {
            // Safe to index, because only positions before the last one reach this branch.
            GuessDataModel.NineRebateItem item = mItemList.get(position);
            ItemViewHolder itemViewHolder = ((ItemViewHolder)holder);
            itemViewHolder.mTitle.setText(item.name);

            Uri uri = Uri.parse(item.img);
            itemViewHolder.mRebateImg.setAnyImageURI(uri);
            itemViewHolder.mCurPrice.setText(item.rebatePrice);

            // INVISIBLE rather than GONE keeps the space, so cards with and without rebate text
            // stay aligned.
            if (TextUtils.isEmpty(item.dispayRebate)) {
                itemViewHolder.mDisplayRebate.setVisibility(View.INVISIBLE);
            } else {
                itemViewHolder.mDisplayRebate.setVisibility(View.VISIBLE);
                itemViewHolder.mDisplayRebate.setText(item.dispayRebate);
            }
            itemViewHolder.mOriPrice.setText(item.sourcePrice);
            // setFlags replaces all of the paint's flags with strike-through plus anti-alias; it
            // runs on every bind because holders are reused.
            itemViewHolder.mOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            itemViewHolder.mDisplaySales.setText(item.displaySales);
            // The position tag is read back by mClickListener.
            itemViewHolder.mTopView.setTag(position);
            itemViewHolder.mTopView.setOnClickListener(mClickListener);
        }
    }

}
