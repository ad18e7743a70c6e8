/*
 * Shows a wanke feed's comments in a pull-to-refresh list, fetched from the comment-list API page
 * by page with an end-id cursor. onCreate wires up the views and listeners, then reads wanke_id
 * and feed_id from the intent, then calls refresh(true). refresh resets the cursor and the
 * hot-comment count and requests the first page, and it is skipped while isLoading is set.
 * Scrolling to the last row at rest asks for the next page. A successful reply either rebuilds the
 * adapter with the hot-comment count or appends to it, and a failure swaps the list for the error
 * area. A comment returned with request code 1 goes to the top of the list, or triggers a reload
 * when the list is empty.
 */
package com.cyrarex.mobile.wanke;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.auction.fragment.AuctionErrorFragment;
import com.cyrarex.mobile.common.view.PullListView;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopHandler;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.wanke.adapter.WankeCommentAdapter;
import com.cyrarex.mobile.wanke.connectorhelper.WankeGetCommentParser;
import com.cyrarex.mobile.wanke.data.WankeCommentDO;
import com.cyrarex.mobile.wanke.model.WankeModel;
import com.cyrarex.mobile.wanke.result.WankeGetCommentResult;
import com.cyrarex.mobile.wanke.view.WankeCommentPopMenu;
import com.cyrarex.util.DateUtil;
import com.cyrarex.util.DensityUtil;
import com.cyrarex.util.NumberUtil;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.List;

public class WankeCommentActivity extends WankeCommentBaseActivity {
    private static final String PAGE_NAME = "Comment";

    protected PullListView commentListView;
    private TextView hangTextView;

    private LinearLayout shafaImageView;
    private TextView wankeCommentBottomBtn;
    protected WankeCommentAdapter wankeCommentAdapter;

    /**
     * Paging cursor: 0 requests the first page, and it is only replaced by a positive end id from
     * a reply.
     */
    private long end = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wanke_comment_activity);
        createPage(PAGE_NAME);
        findView();
        bindListener();
        init();
        // init must run before this so wankeId is set, and findView runs before bindListener
        // because bindListener uses backToTop and errorFragment.
        refresh(true);
    }

    private void init() {
        Intent intent = getIntent();
        // The fallback value 0 is passed to NumberUtil.toLong.
        wankeId = NumberUtil.toLong(intent.getStringExtra("wanke_id"), 0);
        feedId = intent.getStringExtra("feed_id");
        super.setHeaderTitle("评论");
        wankeModel = new WankeModel(this);
    }

    private void findView() {
        commentListView = (PullListView) findViewById(R.id.wanke_comment_list);
        // The footer is inflated without a parent and added as a list footer. Its text switches to
        // the "no more" string when a later page comes back with no comments.
        footerView = (TextView) ((LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_wanke_shaidanlist_footer,
                        null);
        commentListView.addFooterView(footerView);

        shafaImageView = (LinearLayout) findViewById(R.id.wanke_comment_shafa_image);
        wankeCommentBottomBtn = (TextView) findViewById(R.id.wanke_comment_bottom_btn);
        backToTop = (ImageView) findViewById(R.id.back_to_top);
        hangTextView = (TextView) findViewById(R.id.wanke_comment_list_hang_view);
        LinearLayout newCommentBtn = (LinearLayout) findViewById(R.id.wanke_comment_list_new_btn);
        newCommentBtn.setOnClickListener(onClickListener);

        errorArea = (LinearLayout) findViewById(R.id.error_area);
        errorFragment = (AuctionErrorFragment) getSupportFragmentManager().findFragmentById(
                R.id.feed_detail_error_fragment);
        bottomArea = (LinearLayout) findViewById(R.id.wanke_comment_activity_bottom_area);

    }

    private void bindListener() {
        backToTop.setOnClickListener(onClickListener);
        errorFragment.setReloadListener(new AuctionErrorFragment.ReloadListener() {
            @Override
            public void reload() {
                refresh(true);
            }
        });
        commentListView.setXListViewListener(new PullListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull-down reloads the first page without the progress dialog. Loading more is
                // driven by the scroll listener instead of onLoadMore.
                refresh(false);
            }

            @Override
            public void onLoadMore() {
            }
        });
        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // getCount includes header and footer rows, so this fires when the footer row
                    // is reached. For example, with a count of 22, the last visible position must
                    // be 21.
                    if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                        loadMore(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // With 1 header and 3 hot comments, first rows 0 to 3 show the "most liked" label
                // and row 4 onward show "newest".
                if ((hotCommentSize > 0)
                        && firstVisibleItem < commentListView.getHeaderViewsCount()
                        + hotCommentSize) {
                    hangTextView.setText("最赞评论");
                } else {
                    hangTextView.setText("最新评论");
                }
                // displayTopButton is called only when the first visible row crosses between below
                // 2 and 2 or more, as tracked by topButtonVisible.
                if (firstVisibleItem > 1) {
                    if (!topButtonVisible) {
                        displayTopButton();
                    }
                } else if (firstVisibleItem < 2) {
                    if (topButtonVisible) {
                        displayTopButton();
                    }
                }
            }
        });
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                TBS.Adv.ctrlClicked(CT.Button, "Cmt");
                if (wankeCommentAdapter != null) {
                    // List positions include header rows, so they are subtracted to index the
                    // adapter. For example, with 1 header, position 3 is item 2.
                    int currentPositon = position - commentListView.getHeaderViewsCount();
                    WankeCommentDO dobj = (WankeCommentDO) wankeCommentAdapter
                            .getItem(currentPositon);
                    if (dobj != null) {
                        WankeCommentPopMenu popMenu = wankeModel.getPopMenuModel()
                                .newCommentPopMenu(dobj, feedId, wankeCommentAdapter,
                                        currentPositon, true);
                        popMenu.show(view);
                    }
                }
            }
        });

    }

    public void refresh(boolean needProgress) {
        if (!isLoading) {
            isLoading = true;
            // The cursor and hot count are reset so the first page is fetched and the hot count is
            // recomputed from it.
            end = 0;
            hotCommentSize = 0;
            requestConnector(needProgress, true);
        }
    }

    @Override
    public void requestConnector(final boolean needProgress, final boolean isRefresh) {
        EtaoMtopConnector connector = new EtaoMtopConnector(MtopApiInfo.WANKE_COMMENT_LIST);
        connector.asyncRequest(WankeGetCommentParser.getRequestParams(wankeId, end),
                new EtaoMtopHandler() {

                    @Override
                    public boolean onPreExecute() {
                        if (needProgress) {
                            showLoadingDialog("正在加载中...");
                        }
                        return false;
                    }

                    @Override
                    public void onResult(EtaoMtopResult mtopResult) {
                        WankeGetCommentResult wankeResult = (WankeGetCommentResult) mtopResult
                                .getData();
                        // On success, the list and bottom area are shown again in case an earlier
                        // failure hid them.
                        if (wankeResult != null && wankeResult.isSuccess()) {
                            errorArea.setVisibility(View.GONE);
                            commentListView.setVisibility(View.VISIBLE);
                            bottomArea.setVisibility(View.VISIBLE);
                            if (isRefresh) {
                                handleRefresh(wankeResult);
                            } else {
                                // On a later page, only non-empty results are appended; an empty
                                // page just changes the footer text.
                                if (wankeResult.haveComment()) {
                                    handleLoadMore(wankeResult.getCommentList(), false, true);
                                } else {
                                    footerView.setText(R.string.wanke_shaidan_list_footer_nomore);
                                }
                            }
                            // A reply without a positive end id leaves the cursor where it was.
                            if (wankeResult.getEndId() > 0) {
                                end = wankeResult.getEndId();
                            }
                        } else {
                            sendErrorMessage(1);
                        }
                    }

                    @Override
                    public void onAfterExecute() {
                        closeLoadingDialog();
                        synchronized (isLoading) {
                            // Cleared here after the request so a later refresh is no longer
                            // skipped.
                            isLoading = false;
                        }
                    }
                });
    }

    private void handleRefresh(WankeGetCommentResult result) {
        // An empty first page shows the sofa placeholder and changes the button text instead of
        // showing the list.
        if (result.haveComment()) {
            wankeCommentBottomBtn.setText("我也说两句");
            shafaImageView.setVisibility(View.GONE);
            commentListView.setVisibility(View.VISIBLE);
            handleRefreshResult(result);
        } else {
            wankeCommentBottomBtn.setText("抢沙发");
            shafaImageView.setVisibility(View.VISIBLE);
            commentListView.setVisibility(View.GONE);
        }
        // Both branches stamp the refresh time and end the pull list's refresh state.
        String refreshTime = DateUtil.format("yyyy-MM-dd HH:mm:ss", null);
        commentListView.setRefreshTime(refreshTime);
        commentListView.refreshComplete();
    }

    protected void handleLoadMore(List<WankeCommentDO> commentDOList, boolean isRefresh,
            boolean isNotReply) {
        // Builds a new adapter when none exists or on refresh. It takes hotCommentSize, which
        // handleRefreshResult has already set by this point.
        if ((wankeCommentAdapter == null) || isRefresh) {
            wankeCommentAdapter = new WankeCommentAdapter(this, commentDOList, feedId,
                    hotCommentSize);
            commentListView.setAdapter(wankeCommentAdapter);
        } else {
            wankeCommentAdapter.addNewData(commentDOList);
            wankeCommentAdapter.notifyDataSetChanged();
        }
    }

    private void handleRefreshResult(WankeGetCommentResult result) {
        hangTextView.setVisibility(View.VISIBLE);
        // Without hot comments, hotCommentSize keeps the 0 that refresh set.
        if (result.haveHotComment()) {
            hotCommentSize = result.getHotCommentList().size();
        }
        handleLoadMore(result.getCommentList(), true, true);
        currentTotal = result.getTotal();
        // setTitle prints the field, so a total of 12 gives "12条评论".
        setTitle(currentTotal);
    }

    private void sendErrorMessage(int what) {
        // Hides the bottom area, label and list, then passes the code to the error fragment; the
        // request failure path uses 1.
        bottomArea.setVisibility(View.GONE);
        hangTextView.setVisibility(View.GONE);
        commentListView.setVisibility(View.GONE);
        errorArea.setVisibility(View.VISIBLE);
        errorFragment.showError(what);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Request code 1 is the one DefaultHandler.gotoNewComment uses when opening the
            // new-comment panel.
            if (requestCode == 1 && data != null) {
                addNewComment2Top(wankeCommentAdapter, wankeId, data.getExtras());
            }
        }
    }

    public void addNewComment2Top(WankeCommentAdapter adapter, long wankeId, Bundle args) {
        // A non-empty adapter gets the comment inserted in place, the total raised by one, and the
        // view moved just past the hot comments; with 3 hot comments, position 4 is selected. An
        // empty or missing adapter falls back to reloading the whole list.
        if ((adapter != null) && !adapter.isEmpty()) {
            adapter.addNewComment2top(wankeId, args);
            adapter.notifyDataSetChanged();
            changeTotal(1);
            commentListView.setSelection(hotCommentSize + 1);
            commentListView.scrollTo(0, DensityUtil.dip2px(23));
            hangTextView.setVisibility(View.GONE);
        } else {
            refresh(false);
        }
    }

    @Override
    public void setTitle(int currentTotal) {
        // Zero or a negative total shows the plain "评论" title.
        if (currentTotal > 0) {
            super.setHeaderTitle(this.currentTotal + "条评论");
        } else {
            super.setHeaderTitle("评论");
        }
    }

    public void gotoDefault() {
        // Shows the same empty state as handleRefresh does for a page with no comments, and also
        // hides the hanging label.
        hangTextView.setVisibility(View.GONE);
        wankeCommentBottomBtn.setText("抢沙发");
        shafaImageView.setVisibility(View.VISIBLE);
        commentListView.setVisibility(View.GONE);
    }

    /**
     * One listener serves the back-to-top and new-comment buttons, told apart by view id. Jumping
     * to row 0 hides back-to-top directly.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back_to_top: {
                    commentListView.setSelection(0);
                    backToTop.setVisibility(View.GONE);
                    break;
                }
                case R.id.wanke_comment_list_new_btn: {
                    // Zeros, null and -1 request a fresh comment rather than a reply, as in
                    // DefaultHandler.
                    wankeModel.gotoNewComment(wankeId, feedId, 0, 0, null, -1);
                    break;
                }
            }
        }
    };

}
