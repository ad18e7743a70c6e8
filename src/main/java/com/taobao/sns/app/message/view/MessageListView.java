/*
 * Message list that mixes date title rows with reply rows and pages data in from a
 * MessageDataModel. The owner must call init with the model and the back-to-top view before
 * scrolling, since the scroll listener uses both. Reaching the end of the list while hasMore is
 * set asks the model for the next page. Results are delivered through notifyDataCome, which
 * replaces or appends rows and sets the footer state. Rows are typed TIME_TYPE for title items and
 * CONTENT_TYPE otherwise; Holder inflates and fills the matching layout, and tapping a non-title
 * row opens its jumpUrl through the page router.
 */
package com.taobao.sns.app.message.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.app.message.dao.MessageDataHandle;
import com.taobao.sns.app.message.dao.MessageDataModel;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.views.base.ISLoadMoreFooterView;
import com.taobao.sns.views.common.GridListViewAdapter;
import com.taobao.sns.views.image.EtaoDraweeView;

public class MessageListView extends ListView {

    /**
     * View type values must stay in 0..getViewTypeCount()-1, which is 0..1 here, as ListView
     * requires.
     */
    private static final int TIME_TYPE = 0;
    private static final int CONTENT_TYPE = 1;
    private ISLoadMoreFooterView mFooterView;
    private ListViewAdater mAdater;
    private MessageDataModel mDataModel;
    private View mBackToTop;
    /**
     * False until the first result arrives, so no paging request is made before the first page.
     */
    private boolean hasMore;
    private OnScrollListener mScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_IDLE:
                    // The back-to-top button appears only after scrolling stops with the first row
                    // out of view.
                    if (view.getFirstVisiblePosition() > 0) {
                        mBackToTop.setVisibility(View.VISIBLE);
                    } else {
                        mBackToTop.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // With the first visible row at 10, 5 rows visible and 15 in total (footer included),
            // 10+5 >= 15 triggers a next-page request. Requiring more rows than headers keeps a
            // list holding nothing but headers from paging. onScroll runs repeatedly while the
            // list sits at its end, so queryNextPage may be called several times.
            if (firstVisibleItem + visibleItemCount >= totalItemCount
                    && totalItemCount > getHeaderViewsCount() && hasMore) {
                mDataModel.queryNextPage();
            }
        }
    };

    public MessageListView(Context context) {
        this(context, null);
    }

    public MessageListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        mFooterView = new ISLoadMoreFooterView(getContext());
        // On older Android versions footer views must be added before setAdapter, so this comes
        // ahead of the adapter setup.
        addFooterView(mFooterView);
        mFooterView.setErrorTip(DocModel.getInstance().getString("error_no_content"))
                .setLoadingTip(DocModel.getInstance().getString("base_loading_content"))
                .setTipLayoutBackground(0xFFFFFFFF);
        // The footer shows loading until the first notifyDataCome updates it.
        mFooterView.onLoading();

        mAdater = new ListViewAdater(CONTENT_TYPE, new Holder());
        setAdapter(mAdater);
        setOnScrollListener(mScrollListener);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The footer row's position equals the data size, so taps on it are ignored; with
                // no headers, list positions match data indexes.
                if (position >= mAdater.getData().size()) {
                    return;
                }
                MessageDataHandle.Item item = mAdater.getData().get(position);
                if (!item.isTitle) {
                    EtaoComponentManager.getInstance().getPageRouter().gotoPage(item.jumpUrl);
                }
            }
        });
    }

    public void notifyDataCome(boolean loadedAll, MessageDataHandle.Result result) {
        hasMore = result.hasMore;
        // When loadedAll is true the existing rows are dropped before the new ones are added;
        // otherwise the page is appended.
        if (loadedAll) {
            mAdater.getData().clear();
        }
        mAdater.getData().addAll(result.mItemList);
        mAdater.notifyDataSetChanged();
        // An empty result on a full load shows the empty tip. Otherwise the footer shows loading
        // while more pages exist and finished when none remain.
        if (loadedAll && result.mItemList.size() == 0) {
            mFooterView.notifyEmptyResult();
        } else {
            if (hasMore) {
                mFooterView.setLoadingTip(DocModel.getInstance().getString("load_more_loading"));
                mFooterView.notifyLoading();
            } else {
                mFooterView.notifyLoadFinish();
            }
        }
    }

    public void init(MessageDataModel model, View backtotop) {
        mDataModel = model;
        mBackToTop = backtotop;
    }

    class ReplayHolder {
        public TextView mContent;
        public TextView mReplayTime;
        public EtaoDraweeView mReplayImg;
        public EtaoDraweeView mAvatarImageView;
        public TextView mUserNick;
        public TextView mExtraData;
        public View mTopView;
    }

    class TimeHolder {
        public TextView mTime;
    }

    class ListViewAdater extends GridListViewAdapter<MessageDataHandle.Item> {
        @Override
        public int getViewTypeCount() {
            // Two types let ListView recycle title rows and reply rows separately.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions past the data, such as the footer, default to CONTENT_TYPE.
            if (getData() != null && getData().size() > position) {
                return getData().get(position).isTitle ? TIME_TYPE : CONTENT_TYPE;
            } else {
                return CONTENT_TYPE;
            }
        }

        public ListViewAdater(int count, com.taobao.sns.views.common.GridListViewAdapter.ViewHolder holder) {
            super(count, holder);
        }
    }

    class Holder extends GridListViewAdapter.ViewHolder<MessageDataHandle.Item> {
        /**
         * Just one of these is filled, chosen by the row type in createView, and showData reads
         * that same one, so a holder must be reused only for rows of the type it was created for.
         */
        ReplayHolder mReplayHolder;
        TimeHolder mTimeHolder;

        @Override
        public GridListViewAdapter.ViewHolder newInstance() {
            return new Holder();
        }

        @Override
        public View createView(int contentID, LayoutInflater layoutInflater) {
            View view = null;
            if (mAdater.getItemViewType(contentID) == CONTENT_TYPE) {
                mReplayHolder = new ReplayHolder();
                view = layoutInflater.inflate(R.layout.message_replay_item, null);
                mReplayHolder.mAvatarImageView = (EtaoDraweeView) view.findViewById(R.id.message_replay_avatar);
                mReplayHolder.mUserNick = (TextView) view.findViewById(R.id.message_replay_user_nick);
                mReplayHolder.mExtraData = (TextView) view.findViewById(R.id.message_replay_extra_data);
                mReplayHolder.mContent = (TextView) view.findViewById(R.id.message_replay_content);
                mReplayHolder.mReplayTime = (TextView) view.findViewById(R.id.message_replay_time);
                mReplayHolder.mReplayImg = (EtaoDraweeView) view.findViewById(R.id.message_replay_image);
            } else {
                mTimeHolder = new TimeHolder();
                view = layoutInflater.inflate(R.layout.message_time_item, null);
                mTimeHolder.mTime = (TextView) view.findViewById(R.id.message_time);
            }
            return view;
        }

        @Override
        public void showData(int contentId, MessageDataHandle.Item data) {
            if (mAdater.getItemViewType(contentId) == CONTENT_TYPE) {
                Uri uri = Uri.parse(data.fromUserLogo);
                mReplayHolder.mAvatarImageView.setAnyImageURI(uri);
                mReplayHolder.mUserNick.setText(data.fromUserName);
                mReplayHolder.mExtraData.setText(data.title);
                mReplayHolder.mContent.setText(data.mainContent);
                mReplayHolder.mReplayTime.setText(data.displayDate);
            } else {
                mTimeHolder.mTime.setText(data.displayDate);
            }
        }


    }
}
