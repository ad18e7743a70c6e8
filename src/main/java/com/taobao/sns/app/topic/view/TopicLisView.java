/*
 * Shows a topic's discussion posts as a scrolling list, one post per row, and pages more in from
 * the TopicDataModel for the sort key set by init. notifyData fills or extends the adapter's list
 * and sets the footer to empty, loading or finished. The scroll listener asks for the next page at
 * the bottom and shows the back-to-top view once scrolled. Row controls keep their position or
 * user id in view tags, which the shared click and digg listeners read back to find the SiteItem
 * in the adapter's data.
 */
package com.taobao.sns.app.topic.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.app.discuss.DiscussData;
import com.taobao.sns.app.discuss.DiscussDetailActivity;
import com.taobao.sns.app.individual.IndividualActivity;
import com.taobao.sns.app.topic.adater.GridListViewAdapter;
import com.taobao.sns.app.topic.dao.TopicDataModel;
import com.taobao.sns.app.topic.dao.TopicMtopHandler;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.moreAction.DiscussMoreActionItemFactory;
import com.taobao.sns.moreAction.MoreActionViewController;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.EtaoDraweeView;
import com.taobao.sns.views.base.ISLoadMoreFooterView;
import com.taobao.sns.views.detail.DiscussBottomView;

public class TopicLisView extends ListView {
    private GridListViewAdapter mAdapter;
    /**
     * Taken from the last page result; while false, reaching the bottom asks for no further page.
     */
    private boolean hasMore;
    /**
     * Key for TopicDataModel.getInstance, set by init; paging and the first-page check use it.
     */
    private String mSort;
    private ISLoadMoreFooterView mLoadMoreFooterView;
    /**
     * Set by init; it is dereferenced when scrolling stops, so init must run before the user
     * scrolls.
     */
    private View mBackTopTop;

    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        // Index just past the last visible row, refreshed on every onScroll.
        private int mLastIndex;
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                int firstVisiblePosition = view.getFirstVisiblePosition();
                // Any first visible row past index 0 means the top is off screen, so the
                // back-to-top view is shown.
                if (firstVisiblePosition > 0){
                    mBackTopTop.setVisibility(View.VISIBLE);
                } else {
                    mBackTopTop.setVisibility(View.INVISIBLE);
                }
            }
            if (scrollState == SCROLL_STATE_IDLE && mLastIndex >= 0 && mLastIndex < mAdapter.getCount()) {
                Object object = mAdapter.getData().get(mLastIndex);
                if (object instanceof TopicMtopHandler.SiteItem) {
                    TopicMtopHandler.SiteItem item = ((TopicMtopHandler.SiteItem) object);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mLastIndex = firstVisibleItem + visibleItemCount;
            // Fires when the last visible row reaches the end, e.g. first 10 + visible 5 >= total
            // 15. The header-count check keeps it from firing when only header views are present.
            if ((firstVisibleItem + visibleItemCount) >= totalItemCount && totalItemCount > getHeaderViewsCount()) {
                if (hasMore) {
                    TopicDataModel.getInstance(mSort).queryNextPage();
                }
            }
        }
    };

    private DiscussBottomView.DiggAction mDiggAction = new DiscussBottomView.DiggAction() {
        @Override
        public void diggAction(View v, boolean isDigg, int diggnum) {
            // The position comes from the tag that showData puts on the bottom view.
            int position = (Integer) v.getTag();
            TopicMtopHandler.SiteItem item = (TopicMtopHandler.SiteItem) mAdapter.getData().get(position);
            // Writes the new state back into the cached item so a recycled row shows it when bound
            // again.
            item.isDigged = isDigg;
            item.diggNum = diggnum;
        }
    };


    public TopicLisView(Context context) {
        this(context, null);
    }
    public TopicLisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public TopicLisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mLoadMoreFooterView = new ISLoadMoreFooterView(getContext());
        // The footer is added before setAdapter, which older ListView versions require. It is the
        // only footer and shows loading, error, empty or finished tips.
        addFooterView(mLoadMoreFooterView);
        mLoadMoreFooterView.setErrorTip(DocModel.getInstance().getString("error_no_content"))
                .setLoadingTip(DocModel.getInstance().getString("base_loading_content"))
                .setEmptyTip(DocModel.getInstance().getString("topic_no_discuss"))
                .setTipLayoutBackground(Color.WHITE);
        // The footer starts in the loading state until the first result or error arrives.
        mLoadMoreFooterView.onLoading();
        mAdapter = new GridListViewAdapter<>(1, new Holder());
        setAdapter(mAdapter);
        setOnScrollListener(mScrollListener);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on rows past the data, such as the footer, are ignored.
                if (position < mAdapter.getData().size()) {
                    TopicMtopHandler.SiteItem item = (TopicMtopHandler.SiteItem) mAdapter.getData().get(position);
                    if (item != null) {
                        DiscussDetailActivity.start(item.id);
                    }
                }
            }
        });
    }

    /**
     * Must be called before data is loaded or the list scrolls; it supplies the paging key and the
     * back-to-top view.
     */
    public void init(String sort, View backTop) {
        mSort = sort;
        mBackTopTop = backTop;
    }

    /**
     * Empties the rows but leaves the footer's state unchanged.
     */
    public void reset() {
        if (mAdapter != null) {
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    public void notifyError() {
        mLoadMoreFooterView.notifyErrorRequest();
    }


    /**
     * Removes by list index; an index outside the data throws IndexOutOfBoundsException.
     */
    public void topicDelete(int index) {
        mAdapter.getData().remove(index);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * On the first page the old rows are replaced; on later pages the new items are appended.
     */
    public void notifyData(TopicMtopHandler.SiteResult siteResult) {
        hasMore = siteResult.hasMore;
        boolean isFirstPage = TopicDataModel.getInstance(mSort).isFirstPage();
        if (isFirstPage) {
            mAdapter.getData().clear();
        }
        mAdapter.getData().addAll(siteResult.mSiteItemList);
        mAdapter.notifyDataSetChanged();
        // An empty first page shows the empty tip. Otherwise a further page keeps the footer
        // loading, and the last page marks it finished.
        if (isFirstPage && siteResult.mSiteItemList.size() == 0) {
            mLoadMoreFooterView.notifyEmptyResult(true);
        } else if (hasMore) {
            mLoadMoreFooterView.setLoadingTip(DocModel.getInstance().getString("load_more_loading"));
            mLoadMoreFooterView.notifyLoading();
        } else {
            mLoadMoreFooterView.notifyLoadFinish();
        }
    }

    private View.OnClickListener mMoreActionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Index set by showData on the more-action view.
            int index = (int)v.getTag();
            TopicMtopHandler.SiteItem item = (TopicMtopHandler.SiteItem)mAdapter.getData().get(index);
            if (item == null) {
                return;
            }
            // The view's context must be a FragmentActivity, or this cast throws.
            DiscussMoreActionItemFactory discussMoreActionItemFactory = new DiscussMoreActionItemFactory(((FragmentActivity)v.getContext()));
            discussMoreActionItemFactory.setDiscussData(new DiscussData(item.rawData), index);
            MoreActionViewController.render(v, v, discussMoreActionItemFactory);
            AutoUserTrack.DiscussPage.triggerMore();
        }
    };


    private View.OnClickListener mUserClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the poster's user id, set in showData on the avatar.
            IndividualActivity.startForClick(String.valueOf(v.getTag()));
        }
    };

    /**
     * Binds one SiteItem to one inflated topic_list_item row; createView fills the view fields
     * that showData later writes to.
     */
    class Holder extends GridListViewAdapter.ViewHolder<TopicMtopHandler.SiteItem> {

        private ViewGroup mLogoLayout;
        private EtaoDraweeView mLogo;
        private TextView mNick;
        private ImageView mVipLogo;
        private TextView mUpdateInfo;
        private ImageView mPopUp;
        private TextView mTitle;
        private TextView mContent;
        private TopicImageViewShow mImgLayout;
        private DiscussBottomView mShareLayout;
        private View mMoreActionView;

        @Override
        public GridListViewAdapter.ViewHolder newInstance() {
            return new Holder();
        }

        @Override
        public View createView(int position, LayoutInflater inflater) {
            View itemView = inflater.inflate(R.layout.topic_list_item, null);
            mLogoLayout = (ViewGroup) itemView.findViewById(R.id.logo_layout);
            mLogo = (EtaoDraweeView) itemView.findViewById(R.id.topic_list_view_logo);
            mNick = (TextView) itemView.findViewById(R.id.topic_list_nick);
            mVipLogo = (ImageView) itemView.findViewById(R.id.topic_list_vip_icon);
            mUpdateInfo = (TextView) itemView.findViewById(R.id.update_info);
            mPopUp = (ImageView) itemView.findViewById(R.id.topic_pop_up);
            mTitle = (TextView) itemView.findViewById(R.id.topic_list_view_title);
            mContent = (TextView) itemView.findViewById(R.id.topic_list_view_content);
            mImgLayout = (TopicImageViewShow) itemView.findViewById(R.id.topic_list_view_img_layout);
            mShareLayout = (DiscussBottomView) itemView.findViewById(R.id.topic_list_view_share_layout);
            mMoreActionView = itemView.findViewById(R.id.topic_list_item_more_action);
            return itemView;
        }

        @Override
        public void showData(int position, TopicMtopHandler.SiteItem data) {
            // Uri.parse throws on a null avatar string.
            Uri avataUri = Uri.parse(data.userAvatar);
            mLogo.setAnyImageURI(avataUri);
            mNick.setText(data.userNick);
            if (data.isVip) {
                mVipLogo.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space, so the row layout does not shift.
                mVipLogo.setVisibility(View.INVISIBLE);
            }
            mUpdateInfo.setText(data.displayGmtCreate);

            // Only the exact string "1" in top shows the pinned marker.
            if ("1".equals(data.top)) {
                mPopUp.setVisibility(View.VISIBLE);
            } else {
                mPopUp.setVisibility(View.INVISIBLE);
            }

            // An empty or null title collapses the title view with GONE.
            if (TextUtils.isEmpty(data.title)) {
                mTitle.setVisibility(View.GONE);
            } else {
                mTitle.setVisibility(View.VISIBLE);
                mTitle.setText(data.title);
            }
            mContent.setText(data.content);
            mImgLayout.imageAttachData(data.mImageList);

            // The row position is stored so mDiggAction can find this item when its digg state
            // changes.
            mShareLayout.setTag(position);
            mShareLayout.setDiscussData(mDiggAction, data.id, data.id, data.commentNum, data.diggNum, data.isDigged);
            mShareLayout.setShareData(data.shareTitle, data.shareContent, data.shareUrl, data.shareImg);
            mShareLayout.setFrom(1);
            // The avatar tag carries the user id for mUserClickListener.
            mLogo.setTag(data.userId);
            mLogo.setOnClickListener(mUserClickListener);
            mMoreActionView.setTag(position);
            mMoreActionView.setOnClickListener(mMoreActionClickListener);
        }
    }
}
