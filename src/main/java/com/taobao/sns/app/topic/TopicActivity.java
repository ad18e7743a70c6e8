/*
 * Shows one topic as a sticky-scrolling page: a head and title area above a sort header, an
 * indicator line and a ViewPager whose pages are TopicFragment lists, one per sort. Each fragment
 * loads data through a TopicDataModel instance keyed by its sort and calls notifyDataCome or
 * notifyDelete here to update the shared header views and the progress dialog. While resumed, the
 * activity listens on EventCenter for sort choices and refresh requests. It maps the current page
 * index to a sort string through TopicChooseEvent.getSortArray(). The selected page and the
 * pager's scroll offset survive recreation through the saved-state bundle.
 */
package com.taobao.sns.app.topic;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.taobao.etao.R;
import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.sns.app.discuss.event.DiscussDeleteDataEvent;
import com.taobao.sns.app.issue.IssueActivity;
import com.taobao.sns.app.topic.adater.TopicPagerAdapter;
import com.taobao.sns.app.topic.dao.TopicDataModel;
import com.taobao.sns.app.topic.dao.TopicMtopHandler;
import com.taobao.sns.app.topic.event.TopicChooseEvent;
import com.taobao.sns.app.topic.event.TopicDataSuccessEvent;
import com.taobao.sns.app.topic.event.TopicRefreshEvent;
import com.taobao.sns.app.topic.fragment.TopicFragment;
import com.taobao.sns.app.topic.view.IndicatorLineView;
import com.taobao.sns.app.topic.view.StickScrollView;
import com.taobao.sns.app.topic.view.TopicChooseHeadView;
import com.taobao.sns.app.topic.view.TopicHeadView;
import com.taobao.sns.app.topic.view.TopicLisView;
import com.taobao.sns.app.topic.view.TopicPublishView;
import com.taobao.sns.app.topic.view.TopicTitleView;
import com.taobao.sns.app.topic.view.TransparentProgressDialog;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.LocalDisplay;

/**
 * 话题列表
 */
public class TopicActivity extends ISBaseActivity {
    /**
     * ID_KEY
     */
    private static final String PARAMS_KEY_ID = "id";
    /**
     * 话题头
     */
    private TopicHeadView      mHeadView;

    /**
     * 话题标题
     */
    private TopicTitleView     mTopicTitleView;

    /**
     * 话题排序控件
     */
    private TopicChooseHeadView mTopicChooseHeadView;

    /**
     * 引导线
     */
    private IndicatorLineView  mLineView;

    /**
     * 话题发布
     */
    private TopicPublishView   mPublishView;

    /**
     * 返回顶部
     */
    private ImageView          mBackToTop;

    /**
     * viewPager适配器
     */
    private TopicPagerAdapter  mPagerAdapter;

    /**
     * viewPager
     */
    private ViewPager          mViewPager;

    /**
     * 全局滚动
     */
    private StickScrollView    mStickScrollView;

    /**
     * 进度条
     */
    private TransparentProgressDialog mProgressDialog;

    /**
     * 记录标题位置
     */
    private int                mSaveIndex = 0;
    /**
     * Horizontal scroll offset of the pager saved in onSaveInstanceState; on restore it becomes
     * the starting scroll of the sort header and the indicator line.
     */
    private int                mScrollX   = 0;

    /**
     * Opens the topic page through PageRouter; a null or empty id falls back to "1".
     */
    public static void start(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_KEY_ID, TextUtils.isEmpty(id) ? "1" : id);
        PageRouter.getInstance().gotoPage(AppPageInfo.PAGE_TOPIC, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_activity);
        // Read before the views are wired so the block near the end of this method can reselect
        // the saved page.
        if (savedInstanceState != null) {
            mSaveIndex = savedInstanceState.getInt("index");
            mScrollX = savedInstanceState.getInt("scrollX");
        }
        AutoUserTrack.TopicPage.createForActivity(this);
        mStickScrollView = (StickScrollView) findViewById(R.id.holderView);

        mTopicTitleView = (TopicTitleView) findViewById(R.id.title_view);
        mHeadView = (TopicHeadView) findViewById(R.id.head_view);
        mHeadView.setTopicTitleView(mTopicTitleView);
        mTopicChooseHeadView = (TopicChooseHeadView) findViewById(R.id.choose_head);
        mLineView = (IndicatorLineView) findViewById(R.id.topic_indicator_line);

        mPublishView = (TopicPublishView) findViewById(R.id.topic_publish);
        mBackToTop = (ImageView) findViewById(R.id.back_to_top);
        mViewPager = (ViewPager) findViewById(R.id.topic_viewpager);
        mPagerAdapter = new TopicPagerAdapter(
            getSupportFragmentManager(), this);

        mViewPager.setAdapter(mPagerAdapter);
        mStickScrollView.setMoveListener(mPublishView);
        mHeadView.setMoveLayout((ViewGroup) findViewById(R.id.move_layout));
        mProgressDialog = new TransparentProgressDialog(this);
        mProgressDialog.setOnCancelListener(mCancelListener);
        ViewTreeObserver treeObserver = mStickScrollView.getViewTreeObserver();
        if (treeObserver.isAlive()) {
            // Sizing needs measured heights, so it runs on the first global layout pass and then
            // removes itself; the pager gets what remains of the scroll view below the title and
            // the sort header.
            treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
                    params.height = mStickScrollView.getHeight() - mTopicTitleView.getHeight() - mTopicChooseHeadView.getHeight();
                    mViewPager.setLayoutParams(params);
                    mStickScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // Stick height is the head height minus the title height minus 80dp; for
                    // example, a 600px head, a 120px title and 80dp at density 2 (160px) give
                    // 320px.
                    mStickScrollView.setStickHeight(mHeadView.getHeight()
                            - mTopicTitleView.getHeight()
                            - LocalDisplay.dp2px(80));
                }
            });
        }
        mBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Page 0 is the pager's default, so only a nonzero saved page is restored, and the sort
        // header and indicator line are moved to match it.
        if (mSaveIndex != 0) {
            mViewPager.setCurrentItem(mSaveIndex);
            mTopicChooseHeadView.manualSort(mSaveIndex);
            mTopicChooseHeadView.setInitScrollX(mScrollX);
            mLineView.setInitScrollX(mScrollX);
        }
        // Attached after the restore, so the setCurrentItem call above triggers none of these
        // callbacks.
        mViewPager.setOnPageChangeListener(mChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered from onResume until onPause, so sort and refresh events are handled only
        // while the page is in front.
        EventCenter.getInstance().register(this);
        // 发布话题后刷新最新列表
        if (IssueActivity.isFinish) {
            // The static flag is reset first so a later resume does not refresh again; only the
            // "new" list reloads, with the progress dialog shown until notifyDataCome dismisses it
            // or the user cancels it.
            IssueActivity.isFinish = false;
            int curPage = mViewPager.getCurrentItem();
            String curSort = TopicChooseEvent.getSortArray()[curPage];
            if (curSort.equals("new")) {
                mProgressDialog.show();
                // TopicFragment reads isRefreshing when the data arrives and passes it to
                // notifyDataCome, which then ends the head's refresh state.
                TopicDataModel.getInstance(curSort).isRefreshing = true;
                TopicDataModel.getInstance(curSort)
                    .queryFirstPage();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // When the pager is null nothing is stored, and onCreate then reads 0 for both keys.
        if(mViewPager != null) {
            outState.putInt("index", mViewPager.getCurrentItem());
            outState.putInt("scrollX",mViewPager.getScrollX());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventCenter.getInstance().unregister(this);
    }

    /**
     * Called by the fragment whose sort matches a TopicDataSuccessEvent. It ends the head's
     * refresh only when a refresh was pending and closes the progress dialog in every case. Only
     * the first page of a successful result updates the head, the title and the publish view;
     * later pages leave them untouched.
     */
    public void notifyDataCome(boolean isRefreshing, boolean isFirstPage, TopicDataSuccessEvent event) {
        if (isRefreshing) {
            mHeadView.refreshComplete();
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // 加载信息
        if (event.isRequestSuccess) {
            TopicMtopHandler.SiteResult result = event.mSiteResult;
            if (isFirstPage) {
                mHeadView.notifyDataCome(result);
                mTopicTitleView.notifyDataCome(result);
                mPublishView.notifyData(result.mSiteInfo.id);
            }
        }
    }

    /**
     * Only closes the progress dialog; the fragment that owns the deleted item shows the toast and
     * updates its own list.
     */
    public void notifyDelete(DiscussDeleteDataEvent event) {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void onEvent(TopicChooseEvent event) {
        // "new" maps to page 0 and any other sort, including null, maps to page 1; the switch is
        // made without animation.
        int id = "new".equals(event.sort) ? 0 : 1;
        mViewPager.setCurrentItem(id, false);
    }

    public void onEvent(TopicRefreshEvent event) {
        // Reloads the first page of whichever sort the current page shows; setting isRefreshing
        // lets notifyDataCome end the head's refresh when the data returns.
        int curPage = mViewPager.getCurrentItem();
        String curSort = TopicChooseEvent.getSortArray()[curPage];
        TopicDataModel.getInstance(curSort).isRefreshing = true;
        TopicDataModel.getInstance(curSort)
            .queryFirstPage();
    }

    /**
     * Cancelling the progress dialog clears the loading state of the model for the current page's
     * sort.
     */
    private DialogInterface.OnCancelListener mCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            int curPage = mViewPager.getCurrentItem();
            String curSort = TopicChooseEvent.getSortArray()[curPage];
            TopicDataModel.getInstance(curSort).clearLoadingState();
        }
    };

    private ViewPager.OnPageChangeListener mChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The sort header and the indicator line both read the pager's own scroll position
            // instead of the callback arguments.
            mTopicChooseHeadView.notifyScroll(mViewPager);
            mLineView.notifyScroll(mViewPager);
        }

        public void onPageSelected(int position) {
            // instantiateItem is used to reach the fragment at this position; that fragment's list
            // is null until its onResume has run initView, and in that case the scroll view keeps
            // its previous detect view.
            TopicFragment fragment = (TopicFragment)mPagerAdapter.instantiateItem(mViewPager, position);
            TopicLisView topicLisView = fragment.getTopicLisView();
            if (topicLisView != null) {
                mStickScrollView.setDetectView(topicLisView);
            }
            // Page 0 is tracked as "zuixin" and any other page as "remen".
            AutoUserTrack.TopicPage.triggerTab(position == 0 ? "zuixin" : "remen");
        }

        public void onPageScrollStateChanged(int state) {
            // The sort header is settled only once the pager is idle, so it does not switch
            // selection in the middle of a swipe.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                mTopicChooseHeadView.manualSort(mViewPager.getCurrentItem());
            }
        }
    };
}
