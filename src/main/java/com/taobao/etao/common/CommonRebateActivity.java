/*
 * Hosts a rebate listing page whose whole setup comes from a CommonActivityInfo built from the
 * launching intent; if that info is invalid the activity finishes before any view is created.
 * initView places an optional tab title view above a ViewPager, whose adapter receives the same
 * info, and fills a two-entry mask menu. While resumed the activity listens on EventCenter, so a
 * CommonWindowMaskEvent positions the mask menu under the title frame. dispatchTouchEvent hides
 * that menu once a drag moves vertically past the touch slop.
 */
package com.taobao.etao.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.taobao.etao.R;
import com.taobao.etao.common.activity.CommonActivityInfo;
import com.taobao.etao.common.adapter.CommonRebateViewPagerAdapter;
import com.taobao.etao.common.dao.CommonCircleMenuData;
import com.taobao.etao.common.event.CommonCateEvent;
import com.taobao.etao.common.event.CommonWindowMaskEvent;
import com.taobao.etao.common.view.CommonHeaderView;
import com.taobao.etao.common.view.CommonMaskMenuView;
import com.taobao.etao.common.view.CommonTitleBaseView;
import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.SpmProcessor;

import java.util.ArrayList;
import java.util.List;

public class CommonRebateActivity extends ISBaseActivity {

    public CommonActivityInfo mActivityInfo;
    public CommonHeaderView mCommonHeaderView;
    public FrameLayout mFrameLayout;
    public ViewPager mViewPager;
    public CommonRebateViewPagerAdapter mAdapter;
    public CommonTitleBaseView mTabTitleView;
    private CommonCateEvent mCateEvent;
    private boolean isCateState = false;
    private CommonMaskMenuView mCommonMaskMenuView;
    private int mTouchSlop;
    private float mLastY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run first, because isValid and every later step read mActivityInfo.
        setActivityInfo();
        if (!mActivityInfo.isValid()) {
            finish();
            // Returning here skips initView and setSpm, so the views stay null; onDestroy checks
            // for that.
            return;
        }
        initView();
        setSpm();
    }

    private void initView() {
        setContentView(R.layout.i7);
        mCommonHeaderView = (CommonHeaderView) findViewById(R.id.tv);
        setHeaderView();
        mFrameLayout = (FrameLayout) findViewById(R.id.rh);
        mViewPager = (ViewPager) findViewById(R.id.ri);
        mCommonMaskMenuView = (CommonMaskMenuView) findViewById(R.id.aqe);
        initMaskMenu();
        mAdapter = new CommonRebateViewPagerAdapter(getSupportFragmentManager(), mActivityInfo);
        // The title view is both a page-change listener of the pager and bound to it, so tab
        // selection and paging stay in step.
        if (mActivityInfo.isHasTitleView) {
            mTabTitleView = mActivityInfo.commonTitleItem.titleView;
            mFrameLayout.setVisibility(View.VISIBLE);
            // Clearing the frame first leaves the title view as its only child.
            mFrameLayout.removeAllViews();
            mFrameLayout.addView(mTabTitleView);
            mTabTitleView.renderTitle(mActivityInfo.commonTitleItem.mTitles);
            mViewPager.addOnPageChangeListener(mTabTitleView);
            mTabTitleView.setViewPager(mViewPager);
        } else {
            // With the frame GONE its height reads as 0, so onEvent puts maskTop equal to
            // backgroundTop.
            mFrameLayout.setVisibility(View.GONE);
        }
        mViewPager.setAdapter(mAdapter);
    }

    private void initMaskMenu() {
        List<CommonCircleMenuData> menuList = new ArrayList<>();
        menuList.add(new CommonCircleMenuData("商品收藏", R.drawable.afz, "add_fav", ""));
        menuList.add(new CommonCircleMenuData("相似宝贝", R.drawable.ag0, "similar", ""));
        mCommonMaskMenuView.initMenuView(menuList);
        // The slop is kept in pixels for this display and is read by dispatchTouchEvent.
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
    }


    public void setHeaderView() {
        mCommonHeaderView.setView(mActivityInfo.pageTitle, mActivityInfo.pageImage);
    }

    public void setActivityInfo() {
        mActivityInfo = new CommonActivityInfo(this);
    }

    public void setSpm() {
        spmPage(mActivityInfo.apiInfo.getAPIName());
        // Tracking data for the mask menu is looked up by this page's name.
        mCommonMaskMenuView.setSpm(SpmProcessor.spmData.get(getPageName()));
    }

    /**
     * Maps the page's API name to a tracking label; any other API name creates no tracking.
     */
    private void spmPage(String apiName) {
        if (TextUtils.equals(apiName, ApiInfo.API_RESERVED.getAPIName()))
            AutoUserTrack.CommonRebate.createForActivity(this,"SuperRebate");
        else if (TextUtils.equals(apiName, ApiInfo.API_SAVE_ACTI.getAPIName()))
            AutoUserTrack.CommonRebate.createForActivity(this,"SuperSave");
        else if (TextUtils.equals(apiName, ApiInfo.API_NINE_REBATE.getAPIName()))
            AutoUserTrack.CommonRebate.createForActivity(this,"etaonine");
        else if (TextUtils.equals(apiName, ApiInfo.API_GUESS_RESULT.getAPIName()))
            AutoUserTrack.CommonRebate.createForActivity(this,"Guess");
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run many times, so the check avoids a second registration; onStop removes
        // it again.
        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the view is never set up when the activity finishes early in onCreate
        if (mCommonMaskMenuView != null) {
            mCommonMaskMenuView.onDestroy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventCenter.getInstance().unregister(this);
    }


    public void onEvent(CommonWindowMaskEvent event) {

        // The frame's window position becomes the menu's placement, e.g. a frame at y=200 with
        // height 120 gives backgroundTop 200 and maskTop 320.
        int[] location = new int[2];
        mFrameLayout.getLocationInWindow(location);
        event.backgroundTop = location[1];
        event.maskTop = location[1] + mFrameLayout.getHeight();

        mCommonMaskMenuView.setView(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Only DOWN and MOVE are examined; every other action goes straight to the default
        // dispatch.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                return super.dispatchTouchEvent(motionEvent);
        }
        // mLastY changes only on DOWN, so the distance is measured from the press point, e.g. slop
        // 24, press at 100, move to 130 gives 30 > 24 and hides the menu; on DOWN itself the
        // distance is 0.
        if (Math.abs(motionEvent.getY() - mLastY) > mTouchSlop) {
            if (mCommonMaskMenuView.getVisibility() == View.VISIBLE) {
                mCommonMaskMenuView.setVisibility(View.INVISIBLE);
            }
        }
        // The event is always passed on, so hiding the menu never consumes the touch.
        return super.dispatchTouchEvent(motionEvent);
    }
}
