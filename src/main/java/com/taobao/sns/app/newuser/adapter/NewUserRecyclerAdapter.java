/*
 * Feeds a RecyclerView with a list of product items followed by one load-more footer row. Pages of
 * results come in through setResult, which also records whether more pages exist; when bound, the
 * footer reads that flag to show either loading or finished. Item rows get rounded or plain
 * backgrounds by their place in the list. Each row stores its position as a view tag, which the
 * shared click listener uses to open the item's link and record a click.
 */
package com.taobao.sns.app.newuser.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.app.newuser.dao.NewUserDataModel;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.base.ISLoadMoreFooterView;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.util.ArrayList;
import java.util.List;

public class NewUserRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list of item rows. The footer is not stored here, so adapter positions 0 to size-1
     * map straight onto this list.
     */
    public List<NewUserDataModel.NewUserItem> mItems = new ArrayList<>();

    /**
     * Set to true when the last page said there is no more data. It is read only when the footer
     * is bound.
     */
    private boolean isFinish;

    /**
     * A first load replaces the list and later loads append to it, so two pages of 20 give 40
     * rows. No change notification is raised here.
     */
    public void setResult(boolean isFirstLoad, NewUserDataModel.NewUserResult result) {
        isFinish = !result.hasMore;
        if (isFirstLoad) mItems.clear();
        mItems.addAll(result.items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The view type comes from getItemViewType, so only the last position inflates the footer
        // layout.
        if (viewType == FootViewHolder.FOOT_TYPE) {
            View view = inflater.inflate(R.layout.wh, parent, false);
            return new FootViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.u2, parent, false);
            return new NewUserItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FootViewHolder) {
            FootViewHolder footHolder = (FootViewHolder) holder;
            if (isFinish) {
                footHolder.mFooterView.notifyLoadFinish();
            } else {
                footHolder.mFooterView.onLoading();
            }
        } else {
            NewUserItemViewHolder viewHolder = (NewUserItemViewHolder) holder;
            // Backgrounds depend on place. A lone item gets its own drawable. With 3 items,
            // position 0 gets the first-row drawable, position 2 the last-row drawable and
            // position 1 plain white. Every branch sets a background, so recycled views never keep
            // a stale one.
            if (mItems.size() == 1) {
                viewHolder.mTopLayout.setBackgroundResource(R.drawable.mn);
            } else {
                if (position == 0) {
                    viewHolder.mTopLayout.setBackgroundResource(R.drawable.mp);
                } else if (position == mItems.size() - 1) {
                    viewHolder.mTopLayout.setBackgroundResource(R.drawable.mo);
                } else {
                    viewHolder.mTopLayout.setBackgroundColor(0xffffffff);
                }
            }

            // Guards the lookup so that a position past the list leaves the row unfilled instead
            // of throwing.
            if (mItems.size() > position) {
                NewUserDataModel.NewUserItem item = mItems.get(position);
                viewHolder.mImg.setAnyImageURI(Uri.parse(item.img));
                viewHolder.mTitle.setText(item.title);
                viewHolder.mNowPrice.setText(item.nowPrice);
                viewHolder.mOriPrice.setText(item.oriPrice);
                viewHolder.mRebate.setText(item.rebate);
                viewHolder.mSales.setText(item.sales);
                // The position is stored as a boxed Integer so one shared listener can find the
                // item, with no listener needed per row.
                viewHolder.mTopLayout.setTag(Integer.valueOf(position));
                viewHolder.mTopLayout.setOnClickListener(mClickListener);
            }

        }
    }


    @Override
    public int getItemCount() {
        // One extra row for the footer, so even an empty list has a count of 1 with the footer at
        // position 0.
        return mItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer: with 3 items the count is 4 and position 3 is
        // the footer.
        if (position == getItemCount() - 1) {
            return FootViewHolder.FOOT_TYPE;
        }
        return NewUserItemViewHolder.ITEM_TYPE;
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {
        public static final int FOOT_TYPE = 1;
        public ISLoadMoreFooterView mFooterView;

        public FootViewHolder(View itemView) {
            super(itemView);
            mFooterView = (ISLoadMoreFooterView) itemView.findViewById(R.id.bda);
        }
    }

    public static class NewUserItemViewHolder extends RecyclerView.ViewHolder {
        public static final int ITEM_TYPE = 0;

        public View mTopLayout;
        public EtaoDraweeView mImg;
        public TextView mTitle;
        public TextView mNowPrice;
        public TextView mOriPrice;
        public TextView mRebate;
        public TextView mSales;

        public NewUserItemViewHolder(View itemView) {
            super(itemView);
            mTopLayout = itemView.findViewById(R.id.awq);
            mImg = (EtaoDraweeView) itemView.findViewById(R.id.awj);
            mTitle = (TextView) itemView.findViewById(R.id.awp);
            mNowPrice = (TextView) itemView.findViewById(R.id.awk);
            mOriPrice = (TextView) itemView.findViewById(R.id.awl);
            mRebate = (TextView) itemView.findViewById(R.id.awm);
            mSales = (TextView) itemView.findViewById(R.id.awn);
        }
    }

    /**
     * One listener serves all item rows and depends on the tag set during binding.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = (int) v.getTag();
            // The tag holds a position from an earlier bind, so it is checked against the current
            // size in case the list has shrunk since then. The tracked index is 1-based, so
            // position 0 reports "1".
            if (tag < mItems.size()) {
                NewUserDataModel.NewUserItem data = mItems.get(tag);
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(data.src);
                AutoUserTrack.NewUserPage.triggerClick(String.valueOf(tag + 1),data.src);
            }
        }
    };
}
