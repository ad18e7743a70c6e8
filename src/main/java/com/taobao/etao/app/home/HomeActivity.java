package com.taobao.etao.app.home;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.app.R;
import com.taobao.etao.app.home.dao.HomeDataModel;
import com.taobao.etao.app.home.dao.HomeScrollListener;
import com.taobao.etao.app.home.v8.HomeManagerV8;
import com.taobao.etao.app.home.view.HomeFakeSearchHeadView;
import com.taobao.etao.app.home.view.HomePtrFrameLayout;
import com.taobao.etao.app.home.view.HomeRecyclerView;
import com.taobao.etao.app.home.view.HomeSearchHeadview;
import com.taobao.sns.activity.ISTabBaseActivity;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.image.EtaoDraweeView;

import in.srain.cube.ptr.PtrDefaultHandler;
import in.srain.cube.ptr.PtrFrameLayout;

/**
 * The native home tab: a search header over a pull-to-refresh list that a {@link HomeManager}
 * fills (top section, then the endless feed), with the quick-turn and back-to-top buttons and an
 * error/empty container. The list pages of the category tabs come and go through
 * {@link #setCurInfo}.
 */
public class HomeActivity extends ISTabBaseActivity {
    private static final String PAGE_NAME = "Page_Home";

    private HomeSearchHeadview mSearchHeadview;
    private HomeFakeSearchHeadView mFakeSearchHeadView;
    private HomePtrFrameLayout mPtrLayout;
    private HomeRecyclerView mHomeRecyclerView;
    private ISViewContainer mContainer;
    private EtaoDraweeView mQuickTurn;
    private EtaoDraweeView mBackToTop;
    private AnimatorSet mScrollIconAnim;
    private HomeManager mHomeManager;
    private HomeViewPagerAdapter mAdapter;

    private int mCurPos;
    private HomeDataModel mCurDataModel;
    private RecyclerView mCurRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScrollIconAnim = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.b);
    }

    @Override
    public View createTabContentView(Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(this).inflate(R.layout.etao_home_activity, null);
        mSearchHeadview = (HomeSearchHeadview) rootView.findViewById(R.id.etao_home_search_head);
        mFakeSearchHeadView = (HomeFakeSearchHeadView) rootView.findViewById(R.id.etao_home_fake_search_head);
        mPtrLayout = (HomePtrFrameLayout) rootView.findViewById(R.id.etao_home_ptr);
        mHomeRecyclerView = (HomeRecyclerView) rootView.findViewById(R.id.etao_home_recycler);
        mContainer = (ISViewContainer) rootView.findViewById(R.id.etao_home_container);
        mQuickTurn = (EtaoDraweeView) rootView.findViewById(R.id.etao_home_quick_turn);
        mBackToTop = (EtaoDraweeView) rootView.findViewById(R.id.etao_home_back_to_top);
        mPtrLayout.setFakeSearchHeadeView(mFakeSearchHeadView);

        mHomeManager = new HomeManagerV8(this);
        mHomeRecyclerView.setLayoutManager(mHomeManager.getRecyclerViewLayoutManager());
        mHomeRecyclerView.addItemDecoration(mHomeManager.getItemDecoration());
        mHomeRecyclerView.setAdapter(mHomeManager.getRecyclerViewAdapter());
        HomeScrollListener scrollListener = new HomeScrollListener(this, mSearchHeadview, mFakeSearchHeadView,
                mHomeManager.getRecyclerViewLayoutManager());
        mHomeRecyclerView.addOnScrollListener(scrollListener);
        ((HomeManagerV8) mHomeManager).setHomeScrollListener(scrollListener);
        mHomeManager.registerToEventCenter();

        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mHomeManager.notifyRefresh();
            }
        });

        String targetUrl = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(targetUrl)) {
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(targetUrl);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHomeManager != null) {
            mHomeManager.refreshIfNeeded();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHomeManager != null) {
            mHomeManager.unregisterFromEventCenter();
        }
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /** Shows the scroll-to-top icon on the home tab once the list is scrolled far enough. */
    public void scrollIconRefresh(boolean flag) {
        if (mActivityTabView == null) {
            return;
        }
        if (flag) {
            mActivityTabView.showScrollIcon(mScrollIconAnim);
        } else {
            mActivityTabView.hideScrollIcon(mScrollIconAnim);
        }
    }

    public HomeManager getHomeManager() {
        return mHomeManager;
    }

    /** The pager adapter of the category tabs; null while the home shows no tabbed pages. */
    public HomeViewPagerAdapter getAdapter() {
        return mAdapter;
    }

    public HomeRecyclerView getHomeRecyclerView() {
        return mHomeRecyclerView;
    }

    public HomePtrFrameLayout getPrtLayout() {
        return mPtrLayout;
    }

    public ISViewContainer getContainer() {
        return mContainer;
    }

    public EtaoDraweeView getQuickTurn() {
        return mQuickTurn;
    }

    public EtaoDraweeView getBackToTop() {
        return mBackToTop;
    }

    /** The category page shown last, restored when the category pager is built again. */
    public int getPos() {
        return mCurPos;
    }

    public void setCurInfo(int pos, HomeDataModel dataModel, RecyclerView recyclerView) {
        mCurPos = pos;
        mCurDataModel = dataModel;
        mCurRecyclerView = recyclerView;
        mHomeRecyclerView.setBottomDetectView(recyclerView);
    }

    /** Forgets the category page so that the main list scrolls on its own again. */
    public void clearDetectState() {
        mCurRecyclerView = null;
        mCurDataModel = null;
        mHomeRecyclerView.setBottomDetectView(null);
    }
}
