/*
 * Shows a paged list of favorite items in a RecyclerView, with one extra footer row at the end
 * that shows either loading or end of list. Pages arrive through setResult, which replaces or
 * extends the item list; setResult makes no notify call, so the caller must refresh the view. Each
 * item row stores its position as the view tag. A click opens the item's page, and a long press
 * asks for confirmation and then posts a FavDeleteReqEvent carrying that position, so the removal
 * itself is left to the event's handler.
 */
package com.taobao.sns.app.favgoods.data;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.ISApplication;
import com.taobao.sns.app.favgoods.event.FavDeleteReqEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.EtaoDraweeView;
import com.taobao.sns.views.base.ISLoadMoreFooterView;
import com.xs.meteor.collection.Lists;

import java.util.List;

/**
 * 收藏页面Adapter
 *
 */
public class FavRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds every row except the last, so index i here is adapter position i; the click listeners
     * depend on this through the view tag.
     */
    private List<FavResultHandler.FavItem> mFavItems;
    private int mHaveGoodsColor;
    private int mNoGoodsColor;
    /**
     * Set from the newest page's hasNext and read when the footer is bound.
     */
    private boolean isFinish; // 全部加载完了 mark
    private boolean isOpen; // 为 true 时点击跳转原始链接

    /**
     * Resolves both title colors once from the application context; each bound row reuses them.
     */
    public FavRecyclerAdapter(boolean isFlagOpen) {
        mFavItems = Lists.newArrayList();
        mHaveGoodsColor = ISApplication.context.getResources().getColor(R.color.is_fav_have_goods);
        mNoGoodsColor = ISApplication.context.getResources().getColor(R.color.is_fav_no_goods);
        isOpen = isFlagOpen;
    }

    /**
     * A first page clears the earlier items before appending, and later pages only append. The
     * footer state follows the newest page only, so a later page with hasNext false marks the
     * whole list finished.
     */
    public void setResult(boolean isFirstPage, FavResultHandler.FavResult result) {
        if (isFirstPage) {
            mFavItems.clear();
        }
        isFinish = !result.hasNext;
        mFavItems.addAll(result.mFavItems);
    }

    public List<FavResultHandler.FavItem> getFavItems() {
        return mFavItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        // getItemViewType gives the footer type only to the last position, so only that row gets
        // the footer layout.
        if (viewType == FootViewHolder.FOOT_TYPE) {
            View view = inflater.inflate(R.layout.social_footview_layout, parent, false);//创建FootHolder并返回
            holder = new FootViewHolder(view);
        } else {
            holder = new ItemViewHolder(inflater.inflate(R.layout.fav_feed_item_view, parent, false));//创建ViewHolder并返回
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The footer shows the finished state once a page has reported no further pages, and the
        // loading state otherwise.
        if (holder instanceof FootViewHolder) {
            FootViewHolder viewHolder = (FootViewHolder) holder;
            if (isFinish) {
                viewHolder.mFooterView.notifyLoadFinish();
            } else {
                viewHolder.mFooterView.onLoading();
            }
        } else {
            // Every position reaching this line is below the item count, because the single
            // position after the items was handled as the footer above.
            final FavResultHandler.FavItem item = mFavItems.get(position);
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Rows are recycled, so each branch has to reset the views the other branch changes;
            // this branch blanks the prices and hides the flag and the super-rebate badge.
            if (!item.isHaveGoods) {
                // 处理商品已经删除的情况
                viewHolder.mDoubule11Title.setVisibility(View.GONE);
                viewHolder.mTitle.setTextColor(mNoGoodsColor);
                viewHolder.mTitle.setText(item.title);

                Uri uri = Uri.parse(item.pic);

                viewHolder.mFeedImg.setImageURI(uri);
                // The state label shows only for removed goods; the other branch hides it with
                // INVISIBLE.
                viewHolder.mGoodState.setVisibility(View.VISIBLE);
                viewHolder.mFinalPrice.setText("");
                viewHolder.mOriPrice.setText("");
                viewHolder.mExtraInfo.setText("");
                viewHolder.mSuperRebate.setVisibility(View.GONE);
                viewHolder.mFrom.setText("");
                viewHolder.mTopView.setTag(Integer.valueOf(position));
                // With no click listener a removed item can't be opened, but the long press still
                // lets the user delete it, and the tag tells that listener the position.
                viewHolder.mTopView.setOnClickListener(null);
                viewHolder.mTopView.setLongClickable(true);
                viewHolder.mTopView.setOnLongClickListener(mLongClickListener);
            } else {
                Uri uri = Uri.parse(item.pic);
                viewHolder.mFeedImg.setImageURI(uri);

                // A flag width of zero means no flag. Otherwise the item's width is written into
                // the layout params before the flag image is loaded.
                if (item.flagWidth == 0) {
                    viewHolder.mDoubule11Title.setVisibility(View.GONE);
                } else {
                    viewHolder.mDoubule11Title.setVisibility(View.VISIBLE);
                    viewHolder.mDoubule11Title.getLayoutParams().width = item.flagWidth;
                    viewHolder.mDoubule11Title.setAnyImageURI(Uri.parse(item.flagUrl));
                }
                viewHolder.mTitle.setVisibility(View.VISIBLE);
                viewHolder.mTitle.setTextColor(mHaveGoodsColor);
                viewHolder.mTitle.setText(item.title);
                viewHolder.mGoodState.setVisibility(View.INVISIBLE);
                viewHolder.mFinalPrice.setText("￥" + item.currentPrice);
                // When the prices are equal, no original price is shown. For example, current "99"
                // and original "129" show ￥99 next to a struck-through ￥129.
                if (item.currentPrice.equals(item.oriPrice)) {
                    viewHolder.mOriPrice.setText("");
                } else {
                    viewHolder.mOriPrice.setText("￥" + item.oriPrice);
                    // Replaces the paint's flags so the original price is drawn struck through and
                    // anti-aliased.
                    viewHolder.mOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
                // A saving of "0" shows nothing, and "50" shows 返50集分宝.
                String saving = "0".equals(item.rebateSaving) ? "" : ("返" + item.rebateSaving + "集分宝");
                viewHolder.mExtraInfo.setText(saving);
                // The super-rebate badge shows only for display type "2".
                boolean isSuperRebate = "2".equals(item.rebateDisplayType);
                if (isSuperRebate) {
                    viewHolder.mSuperRebate.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mSuperRebate.setVisibility(View.GONE);
                }

                // 单击
                viewHolder.mTopView.setTag(Integer.valueOf(position));
                // The tag holds the adapter position at bind time; both listeners read it back to
                // index mFavItems.
                viewHolder.mTopView.setOnClickListener(mClickListener);
                // 长按
                viewHolder.mTopView.setLongClickable(true);
                viewHolder.mTopView.setOnLongClickListener(mLongClickListener);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, even with no items, because the count is the
        // number of items plus one. With 3 items, positions 0 to 2 are items and 3 is the footer.
        if (position == getItemCount() - 1) {
            return FootViewHolder.FOOT_TYPE;
        } else {
            return ItemViewHolder.ITEM_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        return mFavItems.size() + 1;
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {

        /**
         * The two view type constants only need to differ from each other.
         */
        public static final int FOOT_TYPE = 2;

        private ISLoadMoreFooterView mFooterView;

        public FootViewHolder(View itemView) {
            super(itemView);

            mFooterView = (ISLoadMoreFooterView) itemView.findViewById(R.id.social_footview_loadmore);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public static final int ITEM_TYPE = 1;

        private View mTopView;
        private EtaoDraweeView mFeedImg;
        private ImageView mSuperRebate;
        private EtaoDraweeView mDoubule11Title;
        private TextView mTitle;
        private TextView mGoodState;
        private TextView mFinalPrice;
        private TextView mOriPrice;
        private TextView mExtraInfo;
        private TextView mFrom;

        public ItemViewHolder(View itemView) {
            super(itemView);

            // The whole row is the target for both click and long press.
            mTopView = itemView;
            mFeedImg = (EtaoDraweeView) itemView.findViewById(R.id.fav_feed_img);
            mSuperRebate = (ImageView) itemView.findViewById(R.id.fav_feed_super_rebate);
            mDoubule11Title = (EtaoDraweeView) itemView.findViewById(R.id.fav_feed_double11);
            mTitle = (TextView) itemView.findViewById(R.id.fav_feed_title);
            mGoodState = (TextView) itemView.findViewById(R.id.fav_goods_state);
            mFinalPrice = (TextView) itemView.findViewById(R.id.fav_feed_final_price);
            mOriPrice = (TextView) itemView.findViewById(R.id.fav_feed_ori_price);
            mExtraInfo = (TextView) itemView.findViewById(R.id.fav_feed_extra_info);
            mFrom = (TextView) itemView.findViewById(R.id.fav_feed_from);
        }
    }

    //单击
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the position stored at bind time and looks the item up in the current list.
            int index = (Integer) v.getTag();
            FavResultHandler.FavItem item = mFavItems.get(index);
            // isOpen is fixed at construction and chooses the item's original link over its jump
            // link.
            if (isOpen) {
                PageRouter.getInstance().gotoPage(item.originUrl);
            } else {
                PageRouter.getInstance().gotoPage(item.jumpTo);
            }
            AutoUserTrack.CollectPage.triggerItem(item.nid);
        }
    };

    //长按
    private View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {

            // The position is captured now, so the confirm button acts on the row that was
            // pressed.
            final int pos = (Integer) v.getTag();
            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
            builder.setMessage("确认删除吗");
            builder.setTitle("删除");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The item is looked up only when the user confirms.
                    final FavResultHandler.FavItem item = mFavItems.get(pos);
                    FavDeleteReqEvent event = new FavDeleteReqEvent();
                    event.nid = item.nid;
                    event.mPos = pos;
                    AutoUserTrack.CollectPage.triggerDelete(item.nid);
                    // The adapter doesn't remove the item itself; whatever subscribes to this
                    // event carries out the deletion.
                    EventCenter.getInstance().post(event);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            // Returning true tells the framework the long press was consumed.
            return true;
        }
    };
}
