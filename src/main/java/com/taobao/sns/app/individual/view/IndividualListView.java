/*
 * Shows a user's feed items in a list with a load-more footer, and turns list events into page
 * requests and navigation. After init supplies the sort key, data model, profile owner and
 * back-to-top view, scrolling to the end calls queryNextPage while hasMore holds. Each reply goes
 * through notifyDataCome, which replaces or appends the adapter data and sets the footer state.
 * Holder binds each row and stores the row index or the user ID as view tags, so the shared click
 * and digg listeners can find the matching item. init must run before the first scroll event,
 * since the scroll listener uses its fields without checks.
 */
package com.taobao.sns.app.individual.view;

import android.content.Context;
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
import com.taobao.sns.app.individual.dao.IndividualDataHandle;
import com.taobao.sns.app.individual.dao.IndividualDataModel;
import com.taobao.sns.app.individual.event.IndividualChooseEvent;
import com.taobao.sns.app.topic.adater.GridListViewAdapter;
import com.taobao.sns.app.topic.view.TopicImageViewShow;
import com.taobao.sns.moreAction.DiscussMoreActionItemFactory;
import com.taobao.sns.moreAction.MoreActionViewController;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.UiUtils;
import com.taobao.sns.views.EtaoDraweeView;
import com.taobao.sns.views.base.ISLoadMoreFooterView;
import com.taobao.sns.views.detail.DiscussBottomView;

public class IndividualListView extends ListView {

    private ISLoadMoreFooterView mLoadMoreFooterView;
    private GridListViewAdapter mAdapter;
    /**
     * Whether the last reply said more pages exist; it is false before the first reply and after
     * reset, and while false no next page is requested.
     */
    private boolean hasMore;
    private IndividualDataModel mDataModel;
    /**
     * Sort key from init; "default" selects the first tracking label and source 3, and any other
     * value selects the second label and source 4.
     */
    private String mSort;
    /**
     * ID of the profile owner; taps on this user's avatar are ignored.
     */
    private String mUserId;
    private View mBackToTop;

    public IndividualListView(Context context) {
        this(context, null);
    }

    public IndividualListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndividualListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        mLoadMoreFooterView = new ISLoadMoreFooterView(getContext());
        // The footer starts in its loading state before any data arrives.
        addFooterView(mLoadMoreFooterView);
        mLoadMoreFooterView.onLoading();
        mLoadMoreFooterView.setTipLayoutBackground(0xffffffff);
        // The Holder passed here serves as a prototype from which the adapter gets row holders
        // through newInstance.
        mAdapter = new GridListViewAdapter(1, new Holder());
        setAdapter(mAdapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                // Positions at or past the data size, such as the footer row, are ignored; only
                // FeedItem entries open the discussion page and are tracked with a label chosen by
                // sort.
                if (postion < mAdapter.getData().size()) {
                    Object data = mAdapter.getData().get(postion);
                    if (data instanceof IndividualDataHandle.FeedItem) {
                        IndividualDataHandle.FeedItem tempData = (IndividualDataHandle.FeedItem) data;
                        DiscussDetailActivity.start(tempData.id);
                        AutoUserTrack.UserProfilePage.triggerDiscussItem("default".equals(mSort) ? "dongtai" : "dianzan", tempData.siteId, tempData.id);
                    }
                }
            }
        });
        setOnScrollListener(mScrollListener);
    }


    private OnScrollListener mScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            // Only when scrolling stops: the back-to-top view is shown if the first visible row is
            // past row 0 and hidden otherwise.
            if(scrollState == SCROLL_STATE_IDLE){
                int firstVisableIndex = absListView.getFirstVisiblePosition();
                if(firstVisableIndex>0){
                    mBackToTop.setVisibility(VISIBLE);
                }else{
                    mBackToTop.setVisibility(INVISIBLE);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Asks for the next page when the last visible row reaches the end, the list holds
            // more rows than its headers, and the last reply had more; the check runs again on
            // every scroll callback until hasMore changes.
            if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > getHeaderViewsCount() && hasMore) {
                mDataModel.queryNextPage();
            }
        }
    };

    public void init(String sort, IndividualDataModel dataModel, String userId, View backToTop) {
        mSort = sort;
        mDataModel = dataModel;
        mUserId = userId;
        mBackToTop = backToTop;
    }

    /**
     * Empties the list and clears hasMore, so no next page is requested until a reply sets it
     * again.
     */
    public void reset() {
        hasMore = false;
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the old footer before adding a new one that carries the empty tip for the current
     * sort, so only one footer stays attached.
     */
    private void resetFootView() {
        removeFooterView(mLoadMoreFooterView);
        mLoadMoreFooterView = new ISLoadMoreFooterView(getContext());
        mLoadMoreFooterView.setEmptyTip(mDataModel.changeEmptyString(mSort));
        mLoadMoreFooterView.setTipLayoutBackground(0xffffffff);
        addFooterView(mLoadMoreFooterView);
    }

    public void notifyDataError() {
        // Puts the footer into its error state; items already loaded stay in the list.
        mLoadMoreFooterView.notifyErrorRequest();
    }

    /**
     * Removes by adapter position; index must lie within the data, since List.remove throws
     * IndexOutOfBoundsException otherwise.
     */
    public void topicDelete(int index) {
        mAdapter.getData().remove(index);
        mAdapter.notifyDataSetChanged();
    }

    public void notifyDataCome(IndividualDataHandle.Result result, String sort) {
        // The data model decides whether this reply is a first page: a first page replaces the
        // list and later pages append to it.
        boolean isFirstpage = mDataModel.isFirstPage();
        hasMore = result.hasMore;
        if (isFirstpage) {
            mAdapter.getData().clear();
        }
        mAdapter.getData().addAll(result.mFeedItemList);
        // An empty first page shows the empty tip for the sort stored in
        // IndividualChooseEvent.sCurSort; otherwise the footer shows loading when more pages
        // remain and finished when none do.
        if (isFirstpage && result.mFeedItemList.size() == 0) {
            mLoadMoreFooterView.setEmptyTip(mDataModel.changeEmptyString(IndividualChooseEvent.sCurSort));
            mLoadMoreFooterView.notifyEmptyResult(true);
        } else {
            if (hasMore) {
                mLoadMoreFooterView.notifyLoading();
            } else {
                mLoadMoreFooterView.notifyLoadFinish();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private DiscussBottomView.DiggAction mDiggAction = new DiscussBottomView.DiggAction() {
        @Override
        public void diggAction(View view, boolean isDigg, int diggNum) {
            // The tag is the row index set in showData; the new digg state is written back to the
            // item so a rebound row shows it.
            int index = (Integer) view.getTag();
            IndividualDataHandle.FeedItem item = (IndividualDataHandle.FeedItem) mAdapter.getData().get(index);
            item.isDigged = isDigg;
            item.diggNum = diggNum;
        }
    };

    private OnClickListener mUserClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the user ID set on the avatar area; a tap on the profile owner's own
            // avatar does nothing, and a null ID is passed on unchanged.
            String userId = (String) view.getTag();
            if(userId!= null){
                if(userId.equals(mUserId)){
                    return;
                }
            }
            IndividualActivity.startForClick((String)view.getTag());
        }
    };

    private OnClickListener mMoreActionClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The row index tag locates the item, and the view's context must be a
            // FragmentActivity for the cast. The menu is built from the item's raw data with its
            // index and anchored on the tapped view.
            int index = (Integer) view.getTag();
            IndividualDataHandle.FeedItem data = (IndividualDataHandle.FeedItem) mAdapter.getData().get(index);
            if (data != null) {
                DiscussMoreActionItemFactory factory = new DiscussMoreActionItemFactory((FragmentActivity) view.getContext());
                DiscussData discussData = new DiscussData(data.rawData);
                factory.setDiscussData(discussData, index);
                MoreActionViewController.render(view, view, factory);
                AutoUserTrack.UserProfilePage.triggerMore();
            }
        }
    };

    private OnClickListener mGoToTopic = new OnClickListener() {
        @Override
        public void onClick(View view) {
            IndividualDataHandle.FeedItem item = UiUtils.getTag(view, IndividualDataHandle.FeedItem.class);
        }
    };

    /**
     * Each holder keeps the views of one row: createView fills the fields and showData rebinds
     * them, and the adapter gets new holders from this class through newInstance.
     */
    class Holder extends GridListViewAdapter.ViewHolder<IndividualDataHandle.FeedItem> {

        private ViewGroup mLogoLayout;
        private EtaoDraweeView mLogo;
        private ImageView mVipLogo;
        private TextView mNick;
        private TextView mUpdateInfo;

        private TextView mTitle;
        private TextView mContent;

        private TopicImageViewShow mImageViewShow;
        private ViewGroup mTopicTitleLayout;
        private TextView mTopicTitle;
        private DiscussBottomView mShareLayout;
        private View mMoreActionView;

        @Override
        public GridListViewAdapter.ViewHolder newInstance() {
            return new Holder();
        }

        @Override
        public View createView(int index, LayoutInflater inflater) {
            // Inflated without a parent; the views found here stay in this holder's fields for
            // later showData calls.
            View itemView = inflater.inflate(R.layout.individual_listview_item, null);
            mLogoLayout = (ViewGroup) itemView.findViewById(R.id.individual_list_view_logo_layout);
            mLogo = (EtaoDraweeView) itemView.findViewById(R.id.individual_list_view_logo);
            mNick = (TextView) itemView.findViewById(R.id.individual_list_view_nick);
            mVipLogo = (ImageView) itemView.findViewById(R.id.individual_vip_icon);
            mUpdateInfo = (TextView) itemView.findViewById(R.id.individual_list_view_update_info);

            mTitle = (TextView) itemView.findViewById(R.id.individual_title);
            mContent = (TextView) itemView.findViewById(R.id.individual_list_view_content);

            mTopicTitleLayout = (ViewGroup) itemView.findViewById(R.id.individual_list_view_topic_title_layout);
            mTopicTitle = (TextView) itemView.findViewById(R.id.individual_list_view_topic_title);

            mImageViewShow = (TopicImageViewShow) itemView.findViewById(R.id.individual_list_view_img_layout);
            mShareLayout = (DiscussBottomView) itemView.findViewById(R.id.individual_list_view_share_layout);
            mMoreActionView = itemView.findViewById(R.id.user_profile_list_item_more_action);
            return itemView;
        }

        @Override
        public void showData(int index, IndividualDataHandle.FeedItem data) {
            Uri avataUri = Uri.parse(data.userAvatar);
            mLogo.setAnyImageURI(avataUri);
            mNick.setText(data.userNick);
            // The icon shows only when top equals "1"; INVISIBLE keeps its space in the layout.
            if("1".equals(data.top)) {
                mVipLogo.setVisibility(VISIBLE);
            } else {
                mVipLogo.setVisibility(INVISIBLE);
            }
            mUpdateInfo.setText(data.lastTime);
            // An empty title hides its view with GONE so it takes no space.
            if (TextUtils.isEmpty(data.title)) {
                mTitle.setVisibility(GONE);
            } else {
                mTitle.setVisibility(VISIBLE);
                mTitle.setText(data.title);
            }
            mContent.setText(data.content);
            mTopicTitle.setText("#" + data.siteName);
            mTopicTitleLayout.setTag(data);
            mTopicTitleLayout.setOnClickListener(mGoToTopic);

            mImageViewShow.imageAttachData(data.imageList);
            // This index tag, the one on the more-action view and the user ID tag on the avatar
            // area are what the shared listeners read back.
            mShareLayout.setTag(index);
            mShareLayout.setDiscussData(mDiggAction, data.id, data.id, data.commentNum, data.diggNum, data.isDigged);
            mShareLayout.setShareData(data.shareTitle, data.shareContent, data.shareUrl, data.shareImg);
            mShareLayout.setFrom("default".equals(mSort) ? 3 : 4);
            mMoreActionView.setVisibility(VISIBLE);
            mMoreActionView.setTag(index);
            mMoreActionView.setOnClickListener(mMoreActionClickListener);

            mLogoLayout.setTag(data.userId);
            mLogoLayout.setOnClickListener(mUserClickListener);
        }
    }

}
