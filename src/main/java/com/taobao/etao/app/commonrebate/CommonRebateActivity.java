/*
 * Hosts a paged rebate list whose data API, tab layout and request parameter all come from the
 * launching intent's extras. onCreate checks those extras and closes the screen when they are
 * unusable. Otherwise initView builds one CommonRebateViewPagerAdapter in one of three modes:
 * tabbed from a named config, single page with a parameter value, or single page without one. The
 * activity also listens on EventCenter between onResume and onStop, and each HomeCateEvent it
 * receives toggles a category dialog.
 */
package com.taobao.etao.app.commonrebate;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.etao.app.R;
import com.taobao.etao.app.commonrebate.adapter.CommonRebateViewPagerAdapter;
import com.taobao.etao.app.commonrebate.item.CommonTitleItem;
import com.taobao.etao.app.commonrebate.view.CommonFixedTitleView;
import com.taobao.etao.app.commonrebate.view.CommonScrollTitleView;
import com.taobao.etao.app.commonrebate.view.CommonTitleBaseView;
import com.taobao.etao.app.home.event.HomeCateEvent;
import com.taobao.etao.app.home.view.CommonHeaderView;
import com.taobao.etao.app.home.view.HomeCateDialog;
import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.usertrack.AutoUserTrack;

public class CommonRebateActivity extends ISBaseActivity {

    private CommonHeaderView mCommonHeaderView;
    private FrameLayout mFrameLayout;

    private ViewPager mViewPager;
    private CommonRebateViewPagerAdapter mAdapter;
    private CommonTitleBaseView mTabTitleView;

    private String mPageTitle = "";
    private String mPageImage = "";

    /**
     * Name of the tab config read by CommonTitleItem; it is required only when hasTitleView is
     * set.
     */
    private String mConfigName;
    private boolean hasTitleView;
    private boolean isScroll;

    private String mParamName;
    private String mParamFrom;
    /**
     * Value sent under mParamName in the single-page mode. It is read indirectly from the extra
     * whose key is stored in mParamFrom.
     */
    private String mParmValue;
    private ApiInfo mApiInfo;

    private HomeCateEvent mCateEvent;
    private HomeCateDialog mCateDialog;
    /**
     * Set by onEvent and cleared by cateDialogShow, so each event causes one show-or-dismiss
     * toggle.
     */
    private boolean isCateState = false;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mPageTitle = bundle.getString("pageTitle");
                mPageImage = bundle.getString("pageImage");
                // Both flags are true only for the exact string "1"; any other value or a missing
                // extra gives false.
                hasTitleView = TextUtils.equals("1", bundle.getString("hasTitleView"));
                isScroll = TextUtils.equals("1", bundle.getString("isScroll"));
                mConfigName = bundle.getString("configName");
                String apiName = bundle.getString("apiName");
                String apiVersion = bundle.getString("apiVersion");
                // Without an API name and version there is nothing to query, and tabs cannot be
                // built without a config name, so the screen closes before any view is created.
                if (TextUtils.isEmpty(apiName)
                        || TextUtils.isEmpty(apiVersion)
                        || (hasTitleView && TextUtils.isEmpty(mConfigName))) {
                    finish();
                    return;
                }

                mApiInfo = ApiInfo.factory(apiName, apiVersion);
                mParamName = bundle.getString("apiParamName");
                mParamFrom = bundle.getString("apiParamFrom");
                // The value is looked up through a second key. For example, apiParamFrom="catId"
                // makes this read the extra stored under "catId".
                mParmValue = bundle.getString(mParamFrom);
                initView();

                spmPage(mApiInfo.getAPIName());
                return;
            }
        }
        // Reached when there is no intent or it carries no extras.
        finish();
    }

    private void initView() {
        setContentView(R.layout.common_activity_layout);
        mCommonHeaderView = (CommonHeaderView) findViewById(R.id.common_view);
        mFrameLayout = (FrameLayout) findViewById(R.id.common_banner_title);
        mViewPager = (ViewPager) findViewById(R.id.common_banner_viewpager);

        mCommonHeaderView.setView(mPageTitle, mPageImage);

        // Tabbed mode: the config item supplies both the pages (mBannerTabList) and their titles
        // (mTitles). The title strip goes into the frame and is linked to the pager in both
        // directions, by page-change callbacks and by setViewPager.
        if (hasTitleView) {
            CommonTitleItem item = new CommonTitleItem(mConfigName);
            mFrameLayout.setVisibility(View.VISIBLE);
            mAdapter = new CommonRebateViewPagerAdapter(getSupportFragmentManager(),
                    mApiInfo, mParamName, item.mBannerTabList);
            if (isScroll) {
                mTabTitleView = new CommonScrollTitleView(this);
            } else {
                mTabTitleView = new CommonFixedTitleView(this);
            }
            mFrameLayout.removeAllViews();
            mFrameLayout.addView(mTabTitleView);
            mTabTitleView.renderTitle(item.mTitles);
            mViewPager.addOnPageChangeListener(mTabTitleView);
            mTabTitleView.setViewPager(mViewPager);

        } else if (!TextUtils.isEmpty(mParmValue)) {
            mFrameLayout.setVisibility(View.GONE);
            mAdapter = new CommonRebateViewPagerAdapter(getSupportFragmentManager(),
                    mApiInfo, mParamName, null, mParmValue);

        } else {
            mFrameLayout.setVisibility(View.GONE);
            mAdapter = new CommonRebateViewPagerAdapter(getSupportFragmentManager(),
                    mApiInfo, mParamName, null);
        }

        mViewPager.setAdapter(mAdapter);

        // Selects page 0 again after a 100 ms delay on the pager's message queue, instead of
        // relying on setAdapter alone.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(0);
            }
        }, 100);

    }

    /**
     * Only two APIs get a tracking page name, compared by API name; any other API records no
     * tracking page.
     */
    private void spmPage(String apiName) {
        if (TextUtils.equals(apiName, ApiInfo.API_RESERVED.getAPIName())) {
            AutoUserTrack.CommonRebate.createForActivity(this, "SuperRebate");
        } else if (TextUtils.equals(apiName, ApiInfo.API_SAVE_ACTI.getAPIName())) {
            AutoUserTrack.CommonRebate.createForActivity(this, "SuperSave");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The check avoids registering twice, because each resume after a stop runs this again.
        if(!EventCenter.getInstance().isRegistered(this)){
            EventCenter.getInstance().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Events posted between onStop and the next onResume are not delivered to this activity.
        EventCenter.getInstance().unregister(this);
    }

    public void onEvent(HomeCateEvent homeCateEvent) {
        mCateEvent = homeCateEvent;
        isCateState = true;
        cateDialogShow();
    }

    /**
     * Creates the dialog on first use. An event that arrives while the dialog is showing dismisses
     * it instead of reopening it.
     */
    public void cateDialogShow() {
        if (isCateState) {
            isCateState = false;
            if (mCateDialog == null) {
                mCateDialog = new HomeCateDialog(this);
            }
            if (!mCateDialog.isShowing()) {
                mCateDialog.setCateImageView(mCateEvent.imageView);
                mCateDialog.show();
            } else {
                mCateDialog.dismiss();
            }
        }
    }

}
