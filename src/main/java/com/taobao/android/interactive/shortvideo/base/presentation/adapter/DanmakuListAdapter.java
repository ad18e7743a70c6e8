/*
 * Holds and displays a list of danmaku comments in a RecyclerView, with newer entries inserted at
 * the top and history appended at the bottom. The list can be replaced whole, extended with
 * history, given a new or reply comment at the top, or have one item's favor state toggled. A
 * reply carries its parent as its only sub item, and the parent is shown in the row's sub section.
 * Clicking a row records its bound position in a ReplyParentItemFinder, so a later reply lookup
 * checks that slot first. The attached RecyclerView is kept to toggle visibility, scroll to new
 * items and patch favor views in place.
 */
package com.taobao.android.interactive.shortvideo.base.presentation.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.shortvideo.base.data.model.DanmakuListItem;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.base.presentation.BarrageConfigHolder;
import com.taobao.android.interactive.shortvideo.base.presentation.BarrageConfigPool;
import com.taobao.android.interactive.shortvideo.base.presentation.view.BarrageConfigContentView;
import com.taobao.android.interactive.shortvideo.model.ShortVideoActivityInfo;
import com.taobao.android.interactive_sdk.utils.StringUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

public class DanmakuListAdapter extends RecyclerView.Adapter<DanmakuListAdapter.DanmakuItemViewHolder> {
    /**
     * Backing list; every adapter position maps directly to an index here.
     */
    private List<DanmakuListItem> mDanmakuListItems = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private RecyclerView mRecyclerView;
    /**
     * Shared with the row click handlers, which store the clicked position so replyDanmakuItem can
     * find the parent quickly.
     */
    private ReplyParentItemFinder replyParentItemFinder = new ReplyParentItemFinder();
    private ShortVideoActivityInfo mActivityInfo;
    private ShortVideoDetailInfo mDetailInfo;

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Captured so the update methods can change visibility, scroll and look up on-screen
        // holders; it stays null until attached.
        this.mRecyclerView = recyclerView;
    }

    /**
     * update danmaku list
     */
    public void updateDanmakuList(List<DanmakuListItem> items) {
        mDanmakuListItems.clear();
        if (mRecyclerView != null) {
            // Only a non-null empty list hides the view. A null list clears the items but leaves
            // the view visible.
            if (items != null && items.size() == 0) {
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
        if (items != null) {
            mDanmakuListItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * 将一条新弹幕内容插入到列表头部
     *
     * @param item 被插入的一条新弹幕内容
     */
    public void addNewDanmakuItem(@NonNull DanmakuListItem item) {
        if (mDanmakuListItems == null) {
            mDanmakuListItems = new ArrayList<>();
        }
        performInsertDanmakuAtTop(item);
    }

    /**
     * 将一条回复弹幕插入到列表头部
     *
     * @param item      被插入的一条回复弹幕
     * @param replyToId 被回复弹幕的ID
     */
    public void replyDanmakuItem(@NonNull DanmakuListItem item, long replyToId) {
        if (mDanmakuListItems == null) {
            mDanmakuListItems = new ArrayList<>();
        }
        // A reply whose parent is not in the current list is dropped without being inserted.
        final DanmakuListItem parentItem = replyParentItemFinder.findParentItem(mDanmakuListItems, replyToId);
        if (parentItem == null) {
            return;
        }
        // Any existing sub items are replaced, so the reply ends up with exactly one: its parent,
        // shown in the sub row by onBindViewHolder.
        if (item.items == null) {
            item.items = new ArrayList<>();
        } else {
            item.items.clear();
        }
        item.items.add(parentItem);
        performInsertDanmakuAtTop(item);
    }

    /**
     * Expects the adapter to be attached, since mRecyclerView is used here without a null check.
     * It makes the list visible in case an earlier empty update had hidden it, then scrolls to
     * show the new top row.
     */
    private void performInsertDanmakuAtTop(@NonNull DanmakuListItem item) {
        mDanmakuListItems.add(0, item);
        notifyItemInserted(0);
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * add history danmaku list
     */
    public void addDanmakuListItem(List<DanmakuListItem> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        if (mDanmakuListItems == null) {
            mDanmakuListItems = new ArrayList<>();
        }
        // The old size is the first new index. Example: 10 items plus 3 more gives
        // notifyItemRangeInserted(10, 3) for positions 10 to 12.
        int startIndex = mDanmakuListItems.size();
        mDanmakuListItems.addAll(items);
        notifyItemRangeInserted(startIndex, items.size());
    }

    /**
     * update favor state of a danmaku item
     *
     * @param favor true : favored; false : not favored
     */
    public void updateFavor(DanmakuListItem item, boolean favor) {
        // Membership and index use the item's equals, so an item not in the list is ignored.
        if (!mDanmakuListItems.contains(item)) {
            return;
        }
        int index = mDanmakuListItems.indexOf(item);
        // The count moves only when the state actually flips. Example: favored false with favorCnt
        // 7 and favor true gives 8, and calling again with true leaves 8.
        if (item.favored != favor) {
            item.favored = favor;
            if (item.favored) {
                item.favorCnt++;
            } else {
                item.favorCnt--;
            }
        }
        // An on-screen row is patched directly rather than rebound. An off-screen row picks up the
        // changed item at its next bind.
        if (mRecyclerView != null) {
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(index);
            if (viewHolder != null) {
                DanmakuItemViewHolder holder = (DanmakuItemViewHolder) viewHolder;
                if (item.favored) {
                    holder.mFavorIcon.setSelected(true);
                    holder.mFavorCount.setSelected(true);
                } else {
                    holder.mFavorIcon.setSelected(false);
                    holder.mFavorCount.setSelected(false);
                }
                holder.mFavorCount.setText(StringUtil.formatCount(item.favorCnt));
            }
        } else {
            notifyItemChanged(index);
        }
    }

    @NonNull
    @Override
    public DanmakuItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ict_danmaku_history_item, parent, false);
        return new DanmakuItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DanmakuItemViewHolder holder, final int position) {
        // Bails out on a position past the list or on a null entry, leaving the recycled row as it
        // was.
        final ViewGroup item = (ViewGroup) holder.itemView;
        if (mDanmakuListItems == null || mDanmakuListItems.size() <= position) {
            return;
        }
        final DanmakuListItem data = mDanmakuListItems.get(position);
        if (data == null) {
            return;
        }

        final BarrageConfigPool pool = BarrageConfigHolder.get();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time. After later top inserts it can be
                // stale, which the finder tolerates by checking the barrage id and falling back to
                // a scan.
                replyParentItemFinder.setParentPosition(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(data);
                }
            }
        });

        // Passing null clears any image left from a recycled row.
        if (!TextUtils.isEmpty(data.accountHead)) {
            holder.tivHeadView.setImageUrl(data.accountHead);
        } else {
            holder.tivHeadView.setImageUrl(null);
        }

        if (!TextUtils.isEmpty(data.accountNick)) {
            holder.tvNickName.setText(data.accountNick);
        } else {
            holder.tvNickName.setText("");
        }

        if (!TextUtils.isEmpty(data.content)) {
            holder.tvDanmakuMajorPart.setContent(pool, data.content);
        }

        if (data.author) { // show author icon
            holder.mAuthorIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mAuthorIcon.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the date's space in the layout.
        if (!TextUtils.isEmpty(data.createTime)) {
            holder.tvPostDate.setText(data.createTime);
            holder.tvPostDate.setVisibility(View.VISIBLE);
        } else {
            holder.tvPostDate.setVisibility(View.INVISIBLE);
        }

        if (data.favored) {
            holder.mFavorIcon.setSelected(true);
            holder.mFavorCount.setSelected(true);
        } else {
            holder.mFavorIcon.setSelected(false);
            holder.mFavorCount.setSelected(false);
        }

        holder.mFavorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onFavorClick(data);
                }
            }
        });

        holder.mFavorCount.setText(StringUtil.formatCount(data.favorCnt));

        // Only the first sub item is shown, which for replies is the parent set by
        // replyDanmakuItem.
        if (data.items == null || data.items.size() < 1) {
            holder.mSub.setVisibility(View.GONE);
        } else {
            holder.mSub.setVisibility(View.VISIBLE);
            DanmakuListItem subItem = data.items.get(0);
            holder.mSubNickName.setText(subItem.accountNick);
            holder.mSubContent.setContent(pool, subItem.content);
        }

    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty.
        return mDanmakuListItems == null ? 0 : mDanmakuListItems.size();
    }

    public void setActivityInfo(ShortVideoActivityInfo mActivityInfo) {
        this.mActivityInfo = mActivityInfo;
    }

    public void setDetailInfo(ShortVideoDetailInfo mDetailInfo) {
        this.mDetailInfo = mDetailInfo;
    }

    /**
     * Caches the row's child views once, so binding and favor updates avoid repeated view lookups.
     */
    static class DanmakuItemViewHolder extends RecyclerView.ViewHolder {
        private TUrlImageView tivHeadView;
        private TextView tvNickName, tvPostDate;
        private BarrageConfigContentView tvDanmakuMajorPart;
        private View mSub;
        private TextView mAuthorIcon;

        private TextView mSubNickName;
        private BarrageConfigContentView mSubContent;
        private ImageView mFavorIcon;
        private TextView mFavorCount;
        private View mFavorLayout;

        DanmakuItemViewHolder(View itemView) {
            super(itemView);
            tivHeadView = itemView.findViewById(R.id.tiv_head_image);
            tvNickName = itemView.findViewById(R.id.tv_nick_name);
            tvDanmakuMajorPart = itemView.findViewById(R.id.tv_danmaku_major_part);
            tvPostDate = itemView.findViewById(R.id.tv_post_date);
            mSub = itemView.findViewById(R.id.sub);
            mSubNickName = itemView.findViewById(R.id.sub_nick_name);
            mSubContent = itemView.findViewById(R.id.sub_content);
            mFavorCount = itemView.findViewById(R.id.ict_new_text);
            mFavorIcon = itemView.findViewById(R.id.ict_new_icon);
            mAuthorIcon = itemView.findViewById(R.id.author_icon); // author icon.
            mFavorLayout = itemView.findViewById(R.id.ict_new);
        }
    }

    /**
     * Row clicks go to onItemClick, and taps on the favor area go to onFavorClick, each with the
     * bound item.
     */
    public interface OnItemClickListener {
        void onItemClick(DanmakuListItem data);

        void onFavorClick(DanmakuListItem data);
    }
}
