/*
 * Lays the social feed out as an optional site-list header row, one row per feed item, then a
 * load-more footer row. setResult fills the two lists: a first page replaces both, and later pages
 * append items only. getItemCount, getItemViewType and onBindViewHolder all derive the row layout
 * from the same two list sizes, so the header offset of 0 or 1 must agree among them. Rows carry
 * their data in view tags, which shared static click listeners read back to open a user page or a
 * feed page and record tracking events.
 */
package com.taobao.sns.app.social.adapter;

import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.app.individual.IndividualActivity;
import com.taobao.sns.app.social.data.SocialDataHandle;
import com.taobao.sns.app.social.view.SocialWankeView;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.EtaoDraweeView;
import com.taobao.sns.views.base.ISLoadMoreFooterView;
import com.xs.meteor.collection.Lists;

import java.util.List;

public class SocialRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Feed items from every page loaded since the last first page.
     */
    private List<SocialDataHandle.FeedItem> mFeedItemList = Lists.newArrayList();
    /**
     * True when the last result reported no more pages; the footer then shows the finished state
     * instead of loading.
     */
    public boolean isFinish;
    /**
     * One instance serves every row; the user id comes from the tag set on the avatar in
     * onBindViewHolder.
     */
    private static View.OnClickListener mUserNickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String userId = (String) v.getTag();
            IndividualActivity.startForClick(userId);
            AutoUserTrack.CommunityPage.triggerUserAvatar(userId);
        }
    };

    private static View.OnClickListener mWankeSiteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * The FeedItem comes from the tag set on the row's root view in onBindViewHolder.
     */
    private static View.OnClickListener sItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SocialDataHandle.FeedItem item = (SocialDataHandle.FeedItem) v.getTag();
            PageRouter.getInstance().gotoPage(item.jumpUrl);
            AutoUserTrack.CommunityPage.triggerItem(item.wankeFeedId,item.feedId, item.templeteId);
        }
    };

    public void setResult(boolean isFirstPage, SocialDataHandle.Result result) {
        isFinish = !result.hasMore;
        if (isFirstPage) {
            mFeedItemList.clear();
            // The site list changes only on a first page. Example: a first page with 2 sites and
            // 10 items gives 12 rows, and a next page of 10 items gives 22.
            mWankeSiteList = result.mWankeSites;
        }
        mFeedItemList.addAll(result.mFeedItems);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Stays null only for a type other than the three that getItemViewType returns.
        RecyclerView.ViewHolder holder = null;
        if (viewType == WankeSiteViewHolder.WANKE_TYPE) {
            View itemView = inflater.inflate(R.layout.social_site_head, parent, false);
            holder = new WankeSiteViewHolder(itemView);
        } else if (viewType == FeedViewHolder.SITE_TYPE) {
            View itemView = inflater.inflate(R.layout.social_feed_item, parent, false);
            holder = new FeedViewHolder(itemView);
        } else if (viewType == FootViewHolder.FOOT_TYPE) {
            View itemView = inflater.inflate(R.layout.social_footview_layout, parent, false);
            holder = new FootViewHolder(itemView);
        }
        return holder;
    }

    /**
     * When non-empty it adds one header row at position 0 and shifts every feed row down by one.
     */
    private List<SocialDataHandle.WankeSite> mWankeSiteList = Lists.newArrayList();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headCount = (mWankeSiteList.size() > 0 ? 1 : 0);
        if (holder instanceof WankeSiteViewHolder) {
            WankeSiteViewHolder viewHolder = (WankeSiteViewHolder) holder;
            viewHolder.mWankeView.notifyDataCome(mWankeSiteList);
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder viewHolder = (FootViewHolder) holder;
            if (isFinish) {
                viewHolder.mFooterView.notifyLoadFinish();
            } else {
                viewHolder.mFooterView.onLoading();
            }
        } else {
            FeedViewHolder viewHolder = (FeedViewHolder) holder;
            // Example: with a header, position 1 maps to item 0; without one, position 0 maps to
            // item 0.
            SocialDataHandle.FeedItem feedItem = mFeedItemList.get(position - headCount);
            Uri avataUri = Uri.parse(feedItem.wankeAvatarUrl);
            viewHolder.mAvatarImageView.setAnyImageURI(avataUri);
            viewHolder.mUpdateInfo.setText(feedItem.gmtModified);
            viewHolder.mUserNick.setText(feedItem.userName);
            Uri uri = Uri.parse(feedItem.tfsPic);
            viewHolder.mFeedImg.setImageURI(uri);
            viewHolder.mFeedNum.setText(feedItem.commentNum);
            viewHolder.mFeedTitle.setText(feedItem.title);
            viewHolder.mFeedSaleTitle.setText(feedItem.saleTitle);
            // The else branch clears the text because holders are recycled and would otherwise
            // keep a previous row's label.
            if (!TextUtils.isEmpty(feedItem.wankeSiteName)) {
                viewHolder.mFeedSiteName.setText("发表于:" + feedItem.wankeSiteName);
            } else {
                viewHolder.mFeedSiteName.setText("");
            }

            // Tags and listeners are set on every bind because recycled views still carry the
            // previous item's tags.
            viewHolder.mFeedSiteName.setTag(feedItem);
            viewHolder.mFeedSiteName.setOnClickListener(mWankeSiteClickListener);
            viewHolder.mAvatarImageView.setTag(feedItem.wankeUserId);
            viewHolder.mAvatarImageView.setOnClickListener(mUserNickClickListener);
            viewHolder.mTopView.setTag(feedItem);
            viewHolder.mTopView.setOnClickListener(sItemClickListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first, so the last row is always the footer. With no items and no
        // sites the count is 1 and position 0 is the footer; with sites but no items, position 0
        // is the header and 1 the footer.
        if (position == getItemCount() - 1) {
            return FootViewHolder.FOOT_TYPE;
        } else if (position == 0 && mWankeSiteList.size() > 0) {//增加第一条 判断是否应该显示小站列表
            return WankeSiteViewHolder.WANKE_TYPE;
        }

        return FeedViewHolder.SITE_TYPE;
    }

    @Override
    public int getItemCount() {
        // Example: 10 items and a non-empty site list give 10 + 1 footer + 1 header = 12.
        return mFeedItemList.size() + 1 + (mWankeSiteList.size() > 0 ? 1 : 0);//加一是文案
        //+第一条为小站列表
    }

    public static class FeedViewHolder extends RecyclerView.ViewHolder {

        /**
         * View type used for feed rows; the three holder types use distinct values 0, 1 and 2.
         */
        public static final int SITE_TYPE = 1;

        private View mTopView;
        //user info
        private EtaoDraweeView mAvatarImageView;
        private TextView mUserNick;
        //update info
        private TextView mUpdateInfo;

        //feeds
        private EtaoDraweeView mFeedImg;
        private TextView mFeedTitle;
        private TextView mFeedSaleTitle;
        private TextView mFeedSiteName;
        private TextView mFeedNum;

        public FeedViewHolder(View itemView) {
            super(itemView);

            mTopView = itemView;
            //user info
            mAvatarImageView = (EtaoDraweeView) itemView.findViewById(R.id.social_feed_view_avatar);
            mUserNick = (TextView) itemView.findViewById(R.id.social_feed_view_usernick);

            //update info
            mUpdateInfo = (TextView) itemView.findViewById(R.id.social_feed_view_update_info);

            //feeds
            mFeedImg = (EtaoDraweeView) itemView.findViewById(R.id.social_feed_view_img);
            mFeedTitle = (TextView) itemView.findViewById(R.id.social_feed_view_title);
            mFeedSaleTitle = (TextView) itemView.findViewById(R.id.social_feed_view_sale_title);
            mFeedSiteName = (TextView) itemView.findViewById(R.id.social_feed_view_site_name);
            mFeedNum = (TextView) itemView.findViewById(R.id.social_feed_view_num);
        }
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {
        public static final int FOOT_TYPE = 2;
        /**
         * Switched between loading and finished in onBindViewHolder according to isFinish.
         */
        private ISLoadMoreFooterView mFooterView;

        public FootViewHolder(View itemView) {
            super(itemView);
            mFooterView = (ISLoadMoreFooterView) itemView.findViewById(R.id.social_footview_loadmore);
        }
    }

    public static class WankeSiteViewHolder extends RecyclerView.ViewHolder {
        public static final int WANKE_TYPE = 0;

        /**
         * Receives the whole site list on every bind of the header row.
         */
        private SocialWankeView mWankeView;

        public WankeSiteViewHolder(View itemView) {
            super(itemView);
            mWankeView = (SocialWankeView) itemView.findViewById(R.id.social_wanke_site_headview);
        }
    }
}
