/*
 * Shows one parent comment above a paged list of its replies and lets the user open the original
 * post, reply, or act on a comment through a pop menu. onCreate binds views and listeners, reads
 * the ids from the intent, then calls refresh, which resets the start cursor and calls
 * requestConnector. The response handler either rebuilds the page (refresh) or appends a page
 * (load more), and it advances start to the returned end id. The isLoading flag is set by refresh
 * and cleared in onAfterExecute, so a second refresh is ignored while a request is in flight.
 */
package com.cyrarex.mobile.wanke;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.mobile.auction.fragment.AuctionErrorFragment;
import com.cyrarex.mobile.auction.util.DetailScrollUtil;
import com.cyrarex.mobile.auction.view.DetailScrollView;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.view.NormalListView;
import com.cyrarex.mobile.feedstream.FeedDetailActivity;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopHandler;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.wanke.adapter.WankeCommentAdapter;
import com.cyrarex.mobile.wanke.adapter.WankeReplyCommentAdapter;
import com.cyrarex.mobile.wanke.connectorhelper.WankeGetReplyCommentParser;
import com.cyrarex.mobile.wanke.data.WankeCommentDO;
import com.cyrarex.mobile.wanke.model.WankeModel;
import com.cyrarex.mobile.wanke.result.WankeGetCommentResult;
import com.cyrarex.mobile.wanke.view.WankeCommentPopMenu;
import com.cyrarex.util.DensityUtil;
import com.cyrarex.util.NumberUtil;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.List;

/**
 * 回复评论列表页面
 */

public class WankeReplyCommentActivity extends WankeCommentBaseActivity {

    private static final String PAGE_NAME = "Reply";
    private LinearLayout parentCommentContainer;
    private ImageView wankeReplyCommentListArrow;
    private TextView wankeReplyCommentNewCommentBtn;
    private DetailScrollView detailScrollView;

    public static final String BUNDLE_KEY_PID = "pid";

    private LayoutInflater inflater;

    /**
     * Id of the parent comment whose replies are listed; it is sent with every list request and
     * passed to the reply editor.
     */
    private long pid;
    /**
     * Paging cursor sent as the request's start value: 0 means the first page, later it holds the
     * last endId the server returned.
     */
    private long start = 0l;

    /**
     * Nick of the parent comment's author, set on each refresh that returns a parent; it stays
     * null until then and is passed to the editor as replyNick.
     */
    private String replyNick;


    private NormalListView normalListView;

    /**
     * Stays null until a refresh returns replies, so the item click handler checks it before use.
     */
    protected WankeReplyCommentAdapter wankeReplyCommentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wanke_reply_comment_activity);
        this.createPage(PAGE_NAME);

        // findView must run before bindListener, which attaches listeners to backToTop,
        // errorFragment and normalListView.
        findView();
        bindListener();

        // init must run before refresh because the request reads wankeId and pid, and
        // handleRefreshResult uses the inflater field set here.
        init();
        refresh(true);
    }

    private void init() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Intent intent = getIntent();
        wankeId = NumberUtil.toLong(intent.getStringExtra("wanke_id"), 0);
        feedId = intent.getStringExtra("feed_id");
        // A missing or unparsable pid yields 0 from the default, which sends the user to the
        // detail page instead.
        pid = NumberUtil.toLong(getIntent().getStringExtra(WankeReplyCommentActivity.BUNDLE_KEY_PID), 0);
        if(pid <= 0) {
            gotoDetail();
            finish();
        }
        //分享单信息数据对象model
        wankeModel = new WankeModel(this);

        super.setHeaderTitle("回复");
        super.setRightText("查看原文");
        // The right header text opens the same detail page as the pid fallback.
        this.mTitleHeaderBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoDetail();
            }
        });
    }

    /**
     * 进入分享单详情
     * 需要先判断是空分享单，还是feed
     */
    private void gotoDetail(){
        // The feed id string decides the target: a value that parses above 0 opens
        // FeedDetailActivity, while null, "0" or text that yields the 0 default opens
        // WankeShaidanFeedDetailActivity.
        boolean isFeed = (NumberUtil.toLong(feedId, 0) > 0);
        Bundle bundle = new Bundle();

        bundle.putString("feed_id", feedId);
        bundle.putString("wanke_id", String.valueOf(wankeId));
        Intent intent;
        if(isFeed) {
            intent = new Intent(this, FeedDetailActivity.class);
        }else {
            intent = new Intent(this, WankeShaidanFeedDetailActivity.class);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void findView() {
        parentCommentContainer = (LinearLayout) findViewById(R.id.wanke_reply_comment_parent_comment_container);
        detailScrollView = (DetailScrollView)findViewById(R.id.wanke_reply_scroll_view);
        detailScrollView.setCurrentTag("reply");
        normalListView = (NormalListView) findViewById(R.id.wanke_reply_comment_list);
        normalListView.disableFooter();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is this activity's own view, not the list's built-in footer, and is left
        // blank until a load-more returns no comments.
        footerView = (TextView)inflater.inflate(R.layout.item_wanke_shaidanlist_footer, null);
        footerView.setText("");
        normalListView.addFooterView(footerView);

        backToTop = (ImageView)findViewById(R.id.back_to_top);
        wankeReplyCommentNewCommentBtn = (TextView) findViewById(R.id.wanke_reply_comment_new_comment_btn);

        LinearLayout newCommentBtn = (LinearLayout)findViewById(R.id.wanke_comment_list_new_btn);
        newCommentBtn.setOnClickListener(onClickListener);

        errorArea = (LinearLayout) findViewById(R.id.error_area);
        errorFragment = (AuctionErrorFragment)getSupportFragmentManager().findFragmentById(R.id.feed_detail_error_fragment);

        bottomArea = (LinearLayout) findViewById(R.id.wanke_reply_comment_list_bottom_area);
        
        wankeReplyCommentListArrow = (ImageView) findViewById(R.id.wanke_reply_comment_list_arrow);
    }

    private void bindListener() {
        backToTop.setOnClickListener(onClickListener);
        errorFragment.setReloadListener(new AuctionErrorFragment.ReloadListener() {
            @Override
            public void reload() {
                refresh(true);
            }
        });

        normalListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    // Because the footer is an item of the list, the last position is reached only
                    // when the footer row is visible, e.g. count 11 (10 replies plus footer)
                    // triggers at position 10.
                    if(absListView.getLastVisiblePosition() == absListView.getCount() - 1){
                        loadMore(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Lets the outer scroll view and the inner list share the scroll gesture under the
                // "reply" tag set in findView.
                DetailScrollUtil.getInstance().controlScrollView(detailScrollView, absListView, "reply");
                // displayTopButton is called only when the state is out of step, e.g.
                // firstVisibleItem 2 with the button hidden, or 1 with it shown.
                if (firstVisibleItem > 1 && !topButtonVisible || firstVisibleItem < 2 && topButtonVisible){
                    displayTopButton();
                }
            }
        });

        normalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TBS.Adv.ctrlClicked(CT.Button, "Cmt");
                if(wankeReplyCommentAdapter != null){
                    // List positions include header rows, so with one header, position 3 maps to
                    // adapter index 2.
                    final int currentPositon = position - normalListView.getHeaderViewsCount();
                    WankeCommentDO commentDO = (WankeCommentDO) wankeReplyCommentAdapter.getItem(currentPositon);
                    if(commentDO != null){
                        WankeCommentPopMenu popMenu = wankeModel.getPopMenuModel().newCommentPopMenu(commentDO, feedId,
                                wankeReplyCommentAdapter, currentPositon, false);
                        popMenu.show(view);
                    }
                }

            }
        });
    }

    /**
     * Shared by the new-comment button and the back-to-top button; any other id falls through with
     * no effect.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.wanke_comment_list_new_btn:
                    //发表新评论按钮
                    TBS.Adv.ctrlClicked(CT.Button, "Reply");
                    editNewComment();
                    break;
                case R.id.back_to_top:
                    //滚动到头部
                    detailScrollView.scrollTo(0, 0);
                    backToTop.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 启动评论编辑页面
     */
    public void editNewComment() {
        //启动创编编辑页面
        TBS.Adv.ctrlClicked(CT.Button, "Cmt");
        Bundle bundle = new Bundle();
        bundle.putString("wankeId", String.valueOf(wankeId));
        bundle.putString("feedId", feedId);
        bundle.putString("replyNick", replyNick);
        bundle.putLong("pid", pid);
        bundle.putBoolean("forReply", true);
        
        // Request code 1 here is the one onActivityResult checks.
        PanelManager.getInstance().switchPanelForResult(this, 78, bundle, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    //评论列表
                    if(data != null){
                        // After a reply is posted, a load-more request runs from the current
                        // cursor.
                        loadMore(false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void refresh(boolean needProgress){
        // While a request is running this call does nothing; the flag is cleared in onAfterExecute
        // after either outcome.
        if(!isLoading){
            isLoading = true;
            // Resetting the cursor makes the request fetch the first page again.
            start = 0l;
            requestConnector(needProgress, true);
        }
    }

    @Override
    public void requestConnector(final boolean needProgress, final boolean isRefresh) {
        EtaoMtopConnector connector = new EtaoMtopConnector(MtopApiInfo.WANKE_REPLY_COMMENT_LIST);
        connector.asyncRequest(WankeGetReplyCommentParser.getRequestParams(wankeId, pid, start), new EtaoMtopHandler() {
            @Override
            public boolean onPreExecute() {
                if(needProgress){
                    showLoadingDialog("正在加载中，请稍后...");
                }
                return false;
            }

            @Override
            public void onResult(EtaoMtopResult result) {
                final WankeGetCommentResult commentResult = (WankeGetCommentResult)result.getData();

                if(commentResult != null && commentResult.isSuccess()){
                    errorArea.setVisibility(View.GONE);
                    parentCommentContainer.setVisibility(View.VISIBLE);
                    normalListView.setVisibility(View.VISIBLE);
                    bottomArea.setVisibility(View.VISIBLE);

                    // A refresh needs a parent comment; without one the page shows error type 3,
                    // the same view as handleParentRemove.
                    if(isRefresh){
                        WankeCommentDO parentComment = commentResult.getParentComment();
                        if(parentComment != null){
                            handleRefreshResult(commentResult);
                        } else {
                            sendErrorMessage(3);
                        }
                        // The 100 ms delay lets the new rows lay out before the scroll view
                        // returns to the top.
                        detailScrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                detailScrollView.scrollTo(0, 0);
                            }
                        }, 100);
                    }else {
                        if(commentResult.haveComment()){
                            handleLoadMore(commentResult.getCommentList(), false);
                        }else {
                            // An empty load-more page leaves the list and cursor as they are and
                            // only shows the no-more text.
                            footerView.setText(R.string.wanke_shaidan_list_footer_nomore);
                        }
                    }

                    // A non-positive endId leaves start unchanged, so the next load-more sends the
                    // same cursor; e.g. endId 57 makes the next request start at 57.
                    if(commentResult.getEndId() > 0){
                        start = commentResult.getEndId();
                    }
                }else {
                    // Both a null result and a result whose isSuccess is false show error type 1.
                    sendErrorMessage(1);
                }
            }

            @Override
            public void onAfterExecute() {
                closeLoadingDialog();
                // Runs after either outcome, so the loading dialog closes and refresh is allowed
                // again even on failure.
                synchronized (isLoading){
                    isLoading = false;
                }
            }
        });
    }

    protected void handleLoadMore(List<WankeCommentDO> list, boolean isRefresh){
        // Appends only when an adapter exists and this is a load-more; a refresh or the first load
        // creates a new adapter, replacing any earlier rows.
        if(wankeReplyCommentAdapter != null && !isRefresh){
            wankeReplyCommentAdapter.addNewData(list);
            wankeReplyCommentAdapter.notifyDataSetChanged();
        }else {
            wankeReplyCommentAdapter = new WankeReplyCommentAdapter(this, list);
            normalListView.setAdapter(wankeReplyCommentAdapter);
        }
        setListViewHeightBasedOnChildren(normalListView);
    }

    private void handleRefreshResult(WankeGetCommentResult commentResult){
        final WankeCommentDO parentComment = commentResult.getParentComment();
        if(parentCommentContainer.getChildCount() == 0){
            //显示头部评论
            View view = inflater.inflate(R.layout.wanke_comment_adapter, null);
            WankeCommentAdapter.ViewHolder holder = wankeModel.createCommentViewHolder(view);
            wankeModel.fillComment2ViewExcludeReply(holder, parentComment, true);
            parentCommentContainer.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WankeCommentPopMenu popMenu = wankeModel.getPopMenuModel().newCommentPopMenu(parentComment, feedId, parentCommentContainer, view);
                    popMenu.show(view);
                }
            });
        }
        // With no replies the arrow is hidden and the adapter is not replaced, so rows from an
        // earlier load stay in the list.
        if(commentResult.haveComment()){
            wankeReplyCommentListArrow.setVisibility(View.VISIBLE);
            handleLoadMore(commentResult.getCommentList(), true);
        }else {
            wankeReplyCommentListArrow.setVisibility(View.GONE);
        }

        replyNick = parentComment.nick;
        if(!TextUtils.isEmpty(replyNick)){
            // An empty nick leaves the button's existing text.
            wankeReplyCommentNewCommentBtn.setText("回复 @" + replyNick );
        }

        //刷新头部标题
        currentTotal = commentResult.getTotal();
        setTitle(currentTotal);
    }

    /**
     * listview高度设置
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        if(listView != null){
            android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
            // The list height comes from the scroll view's height, not from the rows: with a 1200
            // px scroll view and dip2px(20) returning 40, the list is set to 1160 px.
            int height = detailScrollView.getHeight() - DensityUtil.dip2px(20);
            params.height = height;
            listView.setLayoutParams(params);
        }
    }

    /**
     * 对错误信息进行显示
     */
    private void sendErrorMessage(int type){
        // Hides all content and shows only the error area; the type is passed to the fragment
        // unchanged, with callers here using 1 for a failed request and 3 for a missing or removed
        // parent.
        parentCommentContainer.setVisibility(View.GONE);
        bottomArea.setVisibility(View.GONE);
        normalListView.setVisibility(View.GONE);
        errorArea.setVisibility(View.VISIBLE);

        errorFragment.showError(type);
    }

    @Override
    public void setTitle(int total) {
        // A total of 5 gives "全部5条回复"; 0 or a negative total gives the plain "全部回复".
        if(total > 0){
            super.setHeaderTitle("全部"+ total + "条回复");
        }else {
            super.setHeaderTitle("全部回复");
        }
    }

    /**
     * Shows the same error view as a refresh whose parent comment is missing.
     */
    public void handleParentRemove() {
        sendErrorMessage(3);
    }
}
