/*
 * Shows a shared post's detail page. The page has a header for the post, a comment title row, a
 * paged comment list with pull-to-refresh and load-more, and a bottom bar for liking, commenting
 * and sharing. createContentView reads the post id from the query data, builds a
 * DiscussDetailDataModel and wires the views. It then registers event handlers and requests the
 * first page. Results come back as DiscussDataEvent and update the header, the list and the bottom
 * bar. Posted and deleted comments edit the model's page list in place before the adapter is
 * refreshed.
 */
package com.taobao.sns.app.discuss;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taobao.etao.R;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.app.comment.CommentClickDataEvent;
import com.taobao.sns.app.comment.CommentDeleteDataEvent;
import com.taobao.sns.app.comment.CommentListItem;
import com.taobao.sns.app.comment.CommentListItemViewHolder;
import com.taobao.sns.app.comment.CommentPostDataEvent;
import com.taobao.sns.app.discuss.event.DiscussDataEvent;
import com.taobao.sns.app.discuss.event.DiscussDeleteDataEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.event.SimpleEventHandler;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.moreAction.CommentMoreActionItemFactory;
import com.taobao.sns.moreAction.DiscussMoreActionItemFactory;
import com.taobao.sns.moreAction.MoreActionItemFactory;
import com.taobao.sns.moreAction.MoreActionViewController;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.UiUtils;
import com.taobao.sns.views.base.ISLoadMoreFooterView;
import com.taobao.sns.views.base.ISLoadMoreListViewContainer;
import com.taobao.sns.views.base.ISPtrFrameLayout;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.detail.DiscussBottomView;
import com.taobao.sns.views.detail.DiscussDetailView;

import in.srain.cube.request.JsonData;
import in.srain.cube.views.list.ListPageInfo;
import in.srain.cube.views.list.PagedListViewDataAdapter;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.ptr.PtrDefaultHandler;
import in.srain.cube.ptr.PtrFrameLayout;

import java.lang.ref.WeakReference;

/**
 * <p>Description : 晒一晒详情页</p>
 */
public class DiscussDetailActivity extends ISTitleBaseActivity {

    /**
     * These keys are written by start and startThenOpenComment and read back in createContentView.
     */
    private static final String KEY_DISCUSS_ID = "id";
    private static final String KEY_OPEN_COMMENT = "go_to_comment";
    private String mDiscussId;
    private boolean mGoToOpenComment = false; // 是否需要直接跳到评论
    /**
     * Guards the jump to the comments so it happens once per page instance, even after later
     * refreshes.
     */
    private boolean mHaveGoToCommentAfterInit = false;

    private DiscussListHeaderViewController mHeaderViewController;
    private DiscussDetailDataModel mDataModel;
    private ISPtrFrameLayout mPtrFrameLayout;
    private PagedListViewDataAdapter<CommentListItem> mListViewDataAdapter;
    private ListView mListView;
    private ISLoadMoreListViewContainer mLoadMoreListViewContainer;
    private ISViewContainer mISViewContainer;
    private DiscussBottomView mDiscussBottomView;

    private DiscussMoreActionItemFactory mDiscussMoreActionItemFactory;
    private DiscussData mDiscussData;

    // 消息队列属性
    private final int INVALIDATE_FLAG = 1;
    /**
     * A message here invalidates the bottom bar after the first page arrives.
     */
    private Handler mHandler = new MyHandler(this);

    public static void start(String did) {
        Bundle args = new Bundle();
        args.putString(KEY_DISCUSS_ID, did);
        PageRouter.getInstance().gotoPage(AppPageInfo.PAGE_DISCUSS_DETAIL, args);
    }

    public static void startThenOpenComment(String did) {
        Bundle args = new Bundle();
        args.putString(KEY_DISCUSS_ID, did);
        args.putBoolean(KEY_OPEN_COMMENT, true);
        PageRouter.getInstance().gotoPage(AppPageInfo.PAGE_DISCUSS_DETAIL, args);
    }

    /**
     * Each call builds a new factory and keeps it. The DiscussDataEvent handler later passes the
     * loaded post data to the kept instance.
     */
    @Override
    public MoreActionItemFactory getMoreActionItemFactory() {
        mDiscussMoreActionItemFactory = new DiscussMoreActionItemFactory(this);
        return mDiscussMoreActionItemFactory;
    }

    @Override
    public View createContentView(Bundle savedInstanceState) {

        AutoUserTrack.DiscussPage.createForActivity(this);
        setHeaderTitle(R.string.is_title_discuss_list);
        // If the id is missing, "1" is used.
        mDiscussId = getQueryData().optString(KEY_DISCUSS_ID, "1");
        mGoToOpenComment = getQueryData().optBoolean(KEY_OPEN_COMMENT, false);
        mDataModel = new DiscussDetailDataModel(mDiscussId);
        View view = getLayoutInflater().inflate(R.layout.activity_discuss_detail, null);
        mPtrFrameLayout = (ISPtrFrameLayout) view.findViewById(R.id.discuss_detail_ptr_frame);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mDataModel.queryFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The refresh check is made against the list's scroll position rather than the
                // content view passed in, so pulling only starts when the list is at its top.
                return super.checkCanDoRefresh(frame, mListView, header);
            }
        });
        mISViewContainer = (ISViewContainer) view.findViewById(R.id.discuss_detail_view_container);
        mISViewContainer.setDataTag(DiscussDetailDataModel.getDataTag());

        // Header View 的处理
        mHeaderViewController = new DiscussListHeaderViewController(this);

        // Content
        mListViewDataAdapter = new PagedListViewDataAdapter<CommentListItem>();
        mListViewDataAdapter.setViewHolderClass(this, CommentListItemViewHolder.class);
        // The adapter reads the model's ListPageInfo directly. Edits to its data list therefore
        // appear after notifyDataSetChanged, with no copying.
        mListViewDataAdapter.setListPageInfo(mDataModel.getListPageInfo());
        mListView = (ListView) view.findViewById(R.id.discuss_detail_load_more_list);
        // This post header is added first and the comment title row second, so the header count is
        // 2 once both are in. Both are added before setAdapter at the end of this method.
        mListView.addHeaderView(mHeaderViewController.getView());
        mListView.setLongClickable(true);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include header rows. With two headers, position 2 maps to comment
                // index 0. Taps on headers or the footer fall outside the range and return false.
                int index = position - mListView.getHeaderViewsCount();
                if (index >= 0 && index < mListViewDataAdapter.getCount()) {
                    CommentListItem commentListItem = mListViewDataAdapter.getItem(index);
                    //自己的评论，有删除、举报
                    if (commentListItem.isOwner) {
                        // Only the user's own comments record their row index before the action
                        // dialog opens. Both branches otherwise build the same factory.
                        commentListItem.index = index;
                        CommentMoreActionItemFactory commentMoreActionItemFactory = new CommentMoreActionItemFactory(DiscussDetailActivity.this);
                        commentMoreActionItemFactory.setCommentData(commentListItem);
                        MoreActionViewController.renderDialog(view, commentMoreActionItemFactory);
                    } else {
                        CommentMoreActionItemFactory commentMoreActionItemFactory = new CommentMoreActionItemFactory(DiscussDetailActivity.this);
                        commentMoreActionItemFactory.setCommentData(commentListItem);
                        MoreActionViewController.renderDialog(view, commentMoreActionItemFactory);
                    }
                    return true;
                }
                return false;
            }
        });
        mLoadMoreListViewContainer = (ISLoadMoreListViewContainer) view.findViewById(R.id.discuss_detail_load_more_list_container);
        mLoadMoreListViewContainer.useDefaultFooter();

        View commenTitleView = getLayoutInflater().inflate(R.layout.is_views_discuss_comment_title, null);
        mListView.addHeaderView(commenTitleView);

        ISLoadMoreFooterView footerView = mLoadMoreListViewContainer.getFooterView();
        footerView.getContentView().setBackgroundColor(Color.WHITE);
        mLoadMoreListViewContainer.getFooterView().setEmptyTip(DocModel.getInstance().getString("comment_list_empty"));
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                mDataModel.queryNextPage();
            }
        });
        mLoadMoreListViewContainer.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When the user starts dragging the list, focus is dropped from the focused view,
                // for example a text input.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    View focusView = DiscussDetailActivity.this.getCurrentFocus();
                    if (focusView != null) {
                        focusView.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //根据第一个可见子视图的位置更新头部
                int top = mListView.getChildAt(0).getTop();
                mHeaderViewController.updatePos(top);
            }
        });
        // Footer
        mDiscussBottomView = (DiscussBottomView) view.findViewById(R.id.discuss_detail_discuss_bottom_view);
        mDiscussBottomView.setFrom(2);

        // Each onEvent method handles one event type. Each first compares the event's post id with
        // mDiscussId, so events for other posts are ignored.
        EventCenter.bindContainerAndHandler(this, new SimpleEventHandler() {

            //删除晒单返回页面
            @SuppressWarnings("unused")
            public void onEvent(DiscussDeleteDataEvent event) {
                if (mDiscussId.equals(event.discussId)) {
                    UiUtils.showToast("删除完成");
                    // Deleting this post shows a toast and closes the page.
                    finish();
                }
            }

            //点击评论回复评论
            @SuppressWarnings("unused")
            public void onEvent(CommentClickDataEvent event) {
                if (mDiscussId.equals(event.commentListItem.discussId)) {
                    CommentListItem commentListItem = event.commentListItem;
                    mDiscussBottomView.openCommentViewThenCommentTo(commentListItem.commentId, commentListItem.postUser);
                }
            }

            @SuppressWarnings("unused")
            public void onEvent(CommentDeleteDataEvent event) {
                if (mDiscussId.equals(event.discussId)) {
                    ListPageInfo listPageInfo = mDataModel.getListPageInfo();
                    // The comment is removed by its position in the model's list, taken from the
                    // event.
                    listPageInfo.getDataList().remove(event.index);
                    // The load-more state is re-evaluated so the empty tip appears when the last
                    // comment is removed.
                    mLoadMoreListViewContainer.loadMoreFinish(listPageInfo.isEmpty(), listPageInfo.hasMore());
                    mListViewDataAdapter.notifyDataSetChanged();
                }
            }

            @SuppressWarnings("unused")
            public void onEvent(CommentPostDataEvent event) {
                if (event.success && mDiscussId.equals(event.commentListItem.discussId)) {
                    ListPageInfo listPageInfo = mDataModel.getListPageInfo();
                    // A successfully posted comment is inserted at the top of the list without a
                    // reload.
                    listPageInfo.getDataList().add(0, event.commentListItem);
                    mLoadMoreListViewContainer.loadMoreFinish(listPageInfo.isEmpty(), listPageInfo.hasMore());
                    mListViewDataAdapter.notifyDataSetChanged();
                    // After 200 ms the list scrolls to the first comment row. This is skipped when
                    // no post data has loaded yet or the post's type is 1.
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mDiscussData != null && mDiscussData.type != 1) {
                                mListView.setSelection(mListView.getHeaderViewsCount());
                            }
                        }
                    }, 200);
                }
            }

            @SuppressWarnings("unused")
            public void onEvent(DiscussDataEvent event) {
                if (mDiscussId.equals(event.discussId)) {
                    // The pull-to-refresh header is closed on both success and failure.
                    mPtrFrameLayout.refreshComplete();
                    if (!event.success) {
                        // A failed load reports its message through the load-more footer.
                        mLoadMoreListViewContainer.loadMoreError(0, event.getErrorMessage());
                    } else {
                        mISViewContainer.onDataLoaded();

                        // 头部信息刷新展示
                        mHeaderViewController.displayDiscussDataEvent(event);
                        // The adapter shares the model's ListPageInfo, so notifying it shows
                        // whatever pages the model now holds.
                        mListViewDataAdapter.notifyDataSetChanged();
                        ListPageInfo listPageInfo = mDataModel.getListPageInfo();
                        mLoadMoreListViewContainer.loadMoreFinish(listPageInfo.isEmpty(), listPageInfo.hasMore());

                        if (event.isFirstPage) {
                            //第一页通知刷新底部视图
                            Message msg = Message.obtain();
                            msg.what = INVALIDATE_FLAG;
                            mHandler.sendMessage(msg);

                            //第一页设置分享数据
                            DiscussData discussData = event.discussData;
                            mDiscussData = discussData;
                            mDiscussMoreActionItemFactory.setDiscussData(discussData, -1);

                            //更新底部按钮
                            mDiscussBottomView.setDiscussData(discussData.topicId, discussData.discussId, discussData.commentNum, discussData.diggerNum, discussData.digged);
                            JsonData shareDataJD = discussData.shareData;
                            // Share fields are read from the share JSON under the keys title,
                            // content, url and images.
                            mDiscussBottomView.setShareData(
                                    shareDataJD.optString("title"),
                                    shareDataJD.optString("content"),
                                    shareDataJD.optString("url"),
                                    shareDataJD.optString("images")
                            );
                        }

                        // Selecting the header count lands on the first comment row. The flag
                        // stops later first-page refreshes from jumping again.
                        if (mGoToOpenComment && event.isFirstPage && !mHaveGoToCommentAfterInit) {
                            mHaveGoToCommentAfterInit = true;
                            mListView.setSelection(mListView.getHeaderViewsCount());
                        }
                    }

                }
            }

            public void onEvent(DiscussDetailView.DiscussDetailViewResizeEvent event) {
            }
        }).showToastErrorTipForTheseDataTags(new String[]{SimpleEventHandler.dataTagForAddComment(mDiscussId)});

        // The first page is requested only after the handlers and adapter are in place, so its
        // result event has a receiver.
        mListView.setAdapter(mListViewDataAdapter);
        mDataModel.queryFirstPage();

        return view;
    }

    /**
     * The handler is static and holds the page only weakly, so queued messages do not keep a
     * closed page alive.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<DiscussDetailActivity> mActivity;

        public MyHandler(DiscussDetailActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Invalidation happens only while the page is still reachable, the message carries the
            // invalidate flag and the bottom view exists.
            if (mActivity != null && mActivity.get() != null && msg.what == mActivity.get().INVALIDATE_FLAG && mActivity.get().mDiscussBottomView != null) {
                mActivity.get().mDiscussBottomView.invalidate();
            }
        }
    }

}
