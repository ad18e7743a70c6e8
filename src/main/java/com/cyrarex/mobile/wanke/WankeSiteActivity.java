/*
 * Shows one site's page: a header with member count, rank progress, check-in and join state, a tab
 * bar over a ViewPager of feed-list fragments, and a right-side sliding menu of sort and tag
 * filters. onCreate builds the views, then initInnBase fetches the site info asynchronously, and
 * showInnBase fills the header; on a full load it also builds the filter menus and tabs and starts
 * the first fragment. One shared requestDO carries site id, tab, sort, tag and page, and
 * fragmentLoadData hands it to the fragment that tab, filter and pull-to-refresh events pick. A
 * check-in made before login is parked in mPendingCheckinId and sent after the next successful
 * site-info load.
 */
package com.cyrarex.mobile.wanke;

import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.animation.AnimationUtil;
import com.cyrarex.mobile.common.animation.Rotation3DAnimation;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.uicomponent.IconFontTextView;
import com.cyrarex.mobile.common.uicomponent.slidingMenu.SlidingMenu;
import com.cyrarex.mobile.common.view.pull.PullToRefreshBase;
import com.cyrarex.mobile.common.view.pull.PullToRefreshScrollView;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.login.util.LoginUtil;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.reward.data.RewardDO;
import com.cyrarex.mobile.search.wanke.data.WankeInfo;
import com.cyrarex.mobile.util.ThemeUtil;
import com.cyrarex.mobile.wanke.adapter.WankePagerAdapter;
import com.cyrarex.mobile.wanke.data.CodeDO;
import com.cyrarex.mobile.wanke.data.InnBase;
import com.cyrarex.mobile.wanke.data.WankeFeedListRequestDO;
import com.cyrarex.mobile.wanke.fragment.WankeFeedListFragment;
import com.cyrarex.mobile.wanke.model.WankeModel;
import com.cyrarex.mobile.wanke.view.IndicatorLineView;
import com.cyrarex.mobile.wanke.view.WankeDetailScrollView;
import com.cyrarex.util.DensityUtil;
import com.cyrarex.util.NumberUtil;
import com.cyrarex.util.ToastUtil;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import in.srain.cube.image.CubeImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the join and check-in buttons and fills in the panel hooks
 * that WankeShaidanBaseActivity asks for.
 */
public class WankeSiteActivity extends WankeShaidanBaseActivity implements View.OnClickListener {
    private static final String SIGN_HELP_URL = "http://sign-help.example/detail/653361.html?tbpm=20140804";
    public static final String PAGE_TAG = "WankeSiteActivity";
    public static final String SITE_ID = "site_id";
    private LinearLayout mTabBar;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mPagerAdapter;
    private int mCurTabIndex = 0;
    private int mTabNum = 0;
    public static final String PAGE_NAME = "Site";
    public static final String DETAIL_SCROLL_TAG_PRE = "Site";
    /**
     * Static and mutable, so every instance shares it; fragmentLoadData rewrites it to the prefix
     * plus the loaded tab index, for example tab 2 gives "Site_2", and pushes it to the detail
     * scroll view.
     */
    public static String DETAIL_SCROLL_TAG = DETAIL_SCROLL_TAG_PRE.concat("_0");
    /**
     * 以下几个常量是Fragment的四种刷新请求
     */
    private static final int FRAGMENT_EVENT_INIT = 0;
    /**
     * INIT has no branch of its own in fragmentLoadData: it and any other unmatched value take the
     * final branch, which pushes requestDO and reloads.
     */
    private static final int FRAGMENT_EVENT_REFRESH = 1;
    private static final int FRAGMENT_EVENT_TAG_CHANGE = 2;
    private static final int FRAGMENT_EVENT_TAB_CHANGE = 3;
    /**
     * The fragment most recently resolved by fragmentLoadData, null until a pager adapter exists;
     * the filter menu reads its paramSort and paramTag so that changing one filter keeps the
     * other.
     */
    WankeFeedListFragment tabFragment;
    // 控件
    private View mView;
    private TextView mTitle;
    private View mSiteContainer;
    private RelativeLayout mInnHeader;
    private CubeImageView mInnBanner;
    private TextView mInnMembers;
    private ProgressBar mRankbar;
    private TextView mRankName;
    private IconFontTextView mRankIconFont;
    private TextView mUserRankInfo;
    private TextView mCheckin;
    private Button mBtnDoCheckin;
    private TextView mCheckinTip;
    private RelativeLayout mJoin;
    private Button mBtnDoJoin;
    private IndicatorLineView mIndicatorLineView;
    /**
     * One request object that tab, filter and refresh handlers change in place and that
     * fragmentLoadData hands to fragments; its id keeps the constructor value unless getParam
     * finds a site id in the intent extras.
     */
    private WankeFeedListRequestDO requestDO = new WankeFeedListRequestDO("0");
    private WankeModel mWankeModel;
    private InnBase mInnBase;
    private LayoutInflater mInflater;
    /**
     * Starts false so that the first onResume, which comes right after onCreate has already
     * started a load, does not fetch again; each later resume refreshes the header.
     */
    private boolean mNeedFresh = false;
    private PullToRefreshScrollView mPullScrollView;
    private WankeDetailScrollView mDetailScrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must be set before findViews, getParam must fill
        // requestDO.id before initInnBase sends it, and initPullScrollView must set
        // mDetailScrollView before the load callback builds the pager adapter and measures the
        // pager height.
        createPage(PAGE_NAME);
        init();
        getParam();
        mInflater = getLayoutInflater();
        mWankeModel = new WankeModel(this);
        findViews();
        initHeader();
        initSlidingMenu();
        initPullScrollView();
        bindEvent();
        initInnBase(true, true);
    }

    private void init() {
        setContentView(R.layout.wanke_site_activity);
    }

    /**
     * Missing extras or a missing key leave the default id in requestDO.
     */
    private void getParam() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(SITE_ID)) {
                requestDO.id = bundle.getString(SITE_ID);
            }
        }
    }

    private void initHeader() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to the statistics library before trying to open the editor.
                TBS.Adv.ctrlClicked(CT.Button, "Edit");
                goPublish();
            }
        });
        findViewById(R.id.btn_tags).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTagMenu();
            }
        });
    }

    private SlidingMenu mSlidingMenu;

    private void initSlidingMenu() {
        mSlidingMenu = new SlidingMenu(this);
        // 菜单在右侧
        mSlidingMenu.setMode(1);
        // 内容区域不响应滑动
        mSlidingMenu.setTouchModeAbove(2);
        // Integer division runs before the multiply, so a 1080 px wide display gives 1080 / 5 =
        // 216, times 2 = 432 px.
        mSlidingMenu.setBehindOffset(getWindowManager().getDefaultDisplay().getWidth() / 5 * 2);
        mSlidingMenu.setFadeDegree(0.35f);
        mSlidingMenu.setSelectorEnabled(true);
        mSlidingMenu.setFadeEnabled(true);
        mSlidingMenu.attachToActivity(this, 1);
        mSlidingMenu.setMenu(R.layout.wanke_sliding_menu);
        // 签到
        findViewById(R.id.wanke_sign_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling first closes the open menu, and only then is the help page opened.
                toggleTagMenu();
                TBS.Adv.ctrlClicked(CT.Button, "Filtre",
                        String.format("site_id=%s,qiandao=1", requestDO.id));
                if (mWankeModel != null) {
                    mWankeModel.goPage(SIGN_HELP_URL);
                }
            }
        });
    }

    /**
     * Passes the theme to the current fragment first, then recolors the tab bar for night or day
     * and shows a short toast with the mode.
     */
    private void changeTheme(int currentThemeModel) {
        if (tabFragment != null) {
            tabFragment.changeTheme(currentThemeModel);
        }
        if (currentThemeModel == ThemeUtil.ThemeModel.NIGHT.themeId) {
            mTabBar.setBackgroundResource(R.color.app_tab_container_background_invert);
            ToastUtil.getInstance().showSimpleToast("night");
        } else {
            mTabBar.setBackgroundResource(R.color.app_tab_container_background);
            ToastUtil.getInstance().showSimpleToast("dialy");
        }
    }

    private void initPullScrollView() {
        mPullScrollView = (PullToRefreshScrollView) findViewById(R.id.wanke_site_scroll_view);
        // A pull gesture lands in onPullFresh, which reloads both the header and the current tab.
        mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WankeDetailScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WankeDetailScrollView> refreshView) {
                onPullFresh();
            }
        });
        // The inner scroll view is kept because the pager adapter, the pager height calculation
        // and getDetailScrollView all use it.
        mDetailScrollView = mPullScrollView.getRefreshableView();
    }

    /**
     * Colors a filter list by value: a child whose tag equals currentItemValue, ignoring case,
     * gets the selected color, and every other child gets the normal color. Every child must be a
     * TextView with a String tag, as createTagItem builds them.
     */
    private void updateTagStyle(int rid, String currentItemValue) {
        LinearLayout parent = (LinearLayout) findViewById(rid);
        if (parent == null) {
            return;
        }
        if (parent.getChildCount() <= 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            TextView pview = (TextView) parent.getChildAt(i);
            if (pview != null) {
                if (((String) pview.getTag()).equalsIgnoreCase(currentItemValue)) {
                    pview.setTextColor(getResources().getColor(
                            R.color.app_sliding_menuitem_selected_font));
                } else {
                    pview.setTextColor(getResources().getColor(R.color.app_sliding_menuitem_font));
                }
            }
        }
        // An empty value also forces the first child, the list's default entry, into the selected
        // color; the catch only covers a color resource that cannot be found.
        if (TextUtils.isEmpty(currentItemValue)) {
            try {
                TextView pview = (TextView) parent.getChildAt(0);
                pview.setTextColor(getResources().getColor(
                        R.color.app_sliding_menuitem_selected_font));
            } catch (Resources.NotFoundException e) {
            }
        }
    }

    /**
     * Reloads the current fragment with the new requestDO and closes the menu, then recolors only
     * the list that was clicked: every sibling is reset and the clicked view is highlighted, so
     * the other list keeps its colors.
     */
    private void onTagsUpdate(final ViewGroup parent, final View view) {
        fragmentLoadData(mCurTabIndex, FRAGMENT_EVENT_TAG_CHANGE);
        toggleTagMenu();

        int viewCount = parent.getChildCount();
        for (int i = 0; i < viewCount; i++) {
            View pview = parent.getChildAt(i);
            if (pview != null && pview instanceof TextView) {
                ((TextView) pview).setTextColor(getResources().getColor(
                        R.color.app_sliding_menuitem_font));
            }
        }
        if (view instanceof TextView) {
            TextView currentTextView = (TextView) view;
            currentTextView.setTextColor(getResources().getColor(
                    R.color.app_sliding_menuitem_selected_font));
        }
    }

    /**
     * 标签栏拼放及事件绑定
     */
    private void createTagItem(int rid, List<CodeDO> tagList, final int type) {
        final LinearLayout parentView = (LinearLayout) findViewById(rid);
        if (tagList != null && parentView != null) {
            // Cleared first so a repeat full load rebuilds the list instead of appending to it.
            parentView.removeAllViews();
            int i = 0;
            for (final CodeDO item : tagList) {
                // Inflating with a null parent means any layout parameters on the item's root are
                // not applied.
                final TextView textView = (TextView) mInflater.inflate(
                        R.layout.wanke_sliding_menu_item, null);
                textView.setText(item.name);
                if (type == 1) {
                    textView.setTag(item.value);
                } else {
                    textView.setTag(item.id);
                }
                if (i == 0) {
                    textView.setTextColor(getResources().getColor(
                            R.color.app_sliding_menuitem_selected_font));
                } else {
                    textView.setTextColor(getResources().getColor(
                            R.color.app_sliding_menuitem_font));
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A sort click takes the current fragment's tag filter, and a tag click
                        // takes its sort key, so each list changes only its own key; for example a
                        // fragment with paramTag "x" and a click on sort "hot" gives sortkey "hot"
                        // and tagkey "x".
                        if (type == 1) {
                            requestDO.sortkey = item.value;
                            if (tabFragment != null) {
                                requestDO.tagkey = tabFragment.paramTag;
                            }
                            TBS.Adv.ctrlClicked(CT.Button, "Filtre",
                                    String.format("site_id=%s,order=%s", requestDO.id,
                                            requestDO.sortkey));
                        } else {
                            if (tabFragment != null) {
                                requestDO.sortkey = tabFragment.paramSort;
                            }
                            requestDO.tagkey = item.id;
                            TBS.Adv.ctrlClicked(CT.Button, "Filtre",
                                    String.format("site_id=%s,tag_id=%s", requestDO.id,
                                            requestDO.tagkey));
                        }
                        onTagsUpdate(parentView, view);
                    }
                });
                parentView.addView(textView);
                i++;
            }
        }
    }

    /**
     * Does nothing until the site info has loaded; a null sort or tag list leaves that menu empty,
     * because createTagItem skips null lists.
     */
    private void initTags() {
        if (mInnBase != null) {
            // 初始化排序
            createTagItem(R.id.wanke_group_order_list, mInnBase.getSortTypes(), 1);
            if (mInnBase.getTags() != null) {
                // Inserts an entry named "全部" at index 0 of the site's own tag list, so it becomes
                // the first entry that createTagItem highlights.
                mInnBase.getTags().add(0, new CodeDO("", "", "全部", ""));
            }
            // 初始化标签
            createTagItem(R.id.wanke_group_tags_list, mInnBase.getTags(), 2);

        }

    }

    private void initTabs() {
        // 初始化tab
        if (mInnBase != null && mInnBase.getTabs() != null) {
            // The tab count sizes the tab widths, the pager's page count, the offscreen limit and
            // the indicator, and changeTabState loops over it; with no tabs nothing is built and
            // mPagerAdapter stays null.
            mTabNum = mInnBase.getTabs().size();
            if (mTabNum >= 1) {
                mTabBar.removeAllViews();
                int i = 0;
                for (CodeDO tabItem : mInnBase.getTabs()) {
                    mTabBar.addView(createTabView(tabItem.value, tabItem.name, i, mTabNum));
                    i++;
                }

                // The first tab's value is the default tabkey, matching the pager's starting page
                // 0.
                requestDO.tabkey = mInnBase.getTabs().get(0).value;
                mPagerAdapter = new WankePagerAdapter(getSupportFragmentManager(), this, mTabNum,
                        this.mDetailScrollView);
                mViewPager.setAdapter(mPagerAdapter);
                // Keeping as many offscreen pages as there are tabs means every page is kept
                // around, so instantiateItem in fragmentLoadData gets back the same fragment, with
                // its isInit state and saved filters, for a tab visited before.
                mViewPager.setOffscreenPageLimit(mTabNum);
                // Called here because the adapter needs mDetailScrollView, and the height is
                // recalculated each time tabs are rebuilt.
                setViewPagerHeight();
                mIndicatorLineView.initView(mViewPager, mTabNum);

                mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    public void onPageScrolled(int pos, float positionOffset,
                            int positionOffsetPixels) {
                        // Turns the page position into an absolute offset for the indicator, for
                        // example a 1080 px page with no margin at position 1 scrolled 200 px
                        // gives 1280.
                        mIndicatorLineView.onScrolled((mViewPager.getWidth() + mViewPager
                                .getPageMargin()) * pos + positionOffsetPixels);
                    }

                    public void onPageSelected(int pos) {
                        // The returned TextView's tag is the tab value set in createTabView, and
                        // it becomes the new tabkey before the fragment is loaded.
                        final TextView currView = changeTabState(pos);
                        mIndicatorLineView.pageChanged(pos);
                        requestDO.tabkey = (String) currView.getTag();
                        mCurTabIndex = pos;
                        // For a fragment already loaded this only restyles the menu to its saved
                        // filters; a tab visited for the first time goes through the load branch
                        // of fragmentLoadData instead.
                        fragmentLoadData(mCurTabIndex, FRAGMENT_EVENT_TAB_CHANGE);
                        TBS.Adv.ctrlClicked(CT.Button, "Tab",
                                String.format("site_id=%s,tab_name=%s", requestDO.id,
                                        currView.getText()));
                    }

                    public void onPageScrollStateChanged(int state) {
                    }
                });

            }
        }

    }

    /**
     * getAll true also rebuilds the menus and tabs and loads the first fragment; false only
     * refreshes the header. An empty id shows a toast, but the request is still sent.
     */
    public void initInnBase(final boolean getAll, boolean showLoading) {
        if (showLoading) {
            showLoadingDialog("正在加载中，请稍后...");
        }
        if (TextUtils.isEmpty(requestDO.id)) {
            ToastUtil.getInstance().showSimpleToast("参数错误,栈id为空!");
        }
        String innId = requestDO.id;
        EtaoMtopConnector connector = new EtaoMtopConnector(MtopApiInfo.WANKE_HOME_INFO);
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", innId);
        // The "1" flags ask the service to include the tags, tabs and sort types that initTags and
        // initTabs need.
        param.put("tags", "1");
        param.put("tabs", "1");
        param.put("sort_types", "1");
        connector.asyncRequest(param, new EtaoMtopStandardHandler() {

            @Override
            public void onSuccessInUI(EtaoMtopResult mtopResult) {
                showInnBase(mtopResult, getAll);
            }

            @Override
            public void onErrorInUI(EtaoMtopResult mtopResult) {
                // On error the dialog is closed, a pending check-in is dropped and the current
                // header stays as it is.
                mPendingCheckinId = null;
                closeLoadingDialog();
            }
        });
    }

    /**
     * Only the first item of the result is used; null or empty data leaves the header and menus as
     * they were, after the dialog is closed.
     */
    public void showInnBase(EtaoMtopResult mtopResult, boolean getAll) {
        closeLoadingDialog();
        // Once shown, the container stays visible for later reloads.
        if (mSiteContainer.getVisibility() == View.GONE) {
            mSiteContainer.setVisibility(View.VISIBLE);
        }
        WankeInfo wankeInfo = (WankeInfo) mtopResult.getData();
        if (wankeInfo != null && wankeInfo.getItems() != null && wankeInfo.getItems().size() > 0) {
            mInnBase = wankeInfo.getItems().get(0);
            if (mInnBase != null) {
                mInnMembers.setText(String.valueOf(mInnBase.getUserNum()));

                if (mInnBase.getRank() != null) {
                    mRankName.setText(mInnBase.getRank().value);
                    // A rank code that is not numeric maps to 0 before choosing the rank icon
                    // string.
                    mRankIconFont.setText(getString(mWankeModel.getUserRank4Site(NumberUtil.toInt(
                            mInnBase.getRank().code, 0))));
                    // Shows the raw strings, for example "120/300", while the bar below uses their
                    // integer values with 0 as the fallback.
                    mUserRankInfo.setText(mInnBase.getRank().exp + "/" + mInnBase.getRank().nextExp);
                    int exp = NumberUtil.toInt(mInnBase.getRank().exp, 0);
                    int nextExp = NumberUtil.toInt(mInnBase.getRank().nextExp, 0);
                    // 先设最大值，否则进度会被旧的最大值截断
                    mRankbar.setMax(nextExp);
                    mRankbar.setProgress(exp);
                }
                setCheckinDasyTip(mInnBase.getDaysCounter());
                mTitle.setText(mInnBase.getName());
                mInnBanner.loadImage(mWankeModel.getImageLoader(), mInnBase.getBanner());
                initCheckin(mInnBase.isSigned());
                initJoin(mInnBase.isFollowed());
                if (getAll) {
                    initTags();
                    initTabs();
                    fragmentLoadData(0, FRAGMENT_EVENT_INIT);
                }
                // The pending id is cleared before sending, so a later reload cannot send it
                // again; if the server already reports this site as signed, nothing is sent.
                if (mPendingCheckinId != null) {
                    String pendingId = mPendingCheckinId;
                    mPendingCheckinId = null;
                    if (!mInnBase.isSigned()) {
                        sendCheckin(pendingId);
                    }
                }

            }
        }
    }

    private View mJFBView;

    /**
     * Overlay that playRewardAnimation fills with coins and a label, and that is emptied when the
     * coin animation ends.
     */
    private FrameLayout mWankeAnimFrame;

    private void findViews() {
        mView = findViewById(R.id.wanke_site_view);
        mTitle = (TextView) findViewById(R.id.title);
        mSiteContainer = findViewById(R.id.siteContainer);

        mInnHeader = (RelativeLayout) findViewById(R.id.innHeader);
        mInnBanner = (CubeImageView) findViewById(R.id.innBanner);
        mInnMembers = (TextView) findViewById(R.id.innMembers);

        mRankbar = (ProgressBar) findViewById(R.id.rankBar);
        mRankIconFont = (IconFontTextView) findViewById(R.id.userRank);
        mRankName = (TextView) findViewById(R.id.rankName);
        mUserRankInfo = (TextView) findViewById(R.id.userRankInfo);

        mCheckin = (TextView) findViewById(R.id.checkin);
        mBtnDoCheckin = (Button) findViewById(R.id.doCheckin);

        mJoin = (RelativeLayout) findViewById(R.id.join);
        mBtnDoJoin = (Button) findViewById(R.id.doJoin);

        mCheckinTip = (TextView) findViewById(R.id.checkinTip);

        mTabBar = (LinearLayout) findViewById(R.id.tabbar_layout);
        mViewPager = (ViewPager) findViewById(R.id.wanke_site_viewpager);
        mIndicatorLineView = (IndicatorLineView) findViewById(R.id.wanke_indicator_layout);

        mWankeAnimFrame = (FrameLayout) findViewById(R.id.wanke_anim_frame);

        // The SoundPool lives as long as the activity and is released in onDestroy; mMusic is the
        // sound id that playRewardAnimation plays.
        mSp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        mMusic = mSp.load(this, R.raw.audio_jfb, 1);

    }

    private SoundPool mSp;
    private int mMusic;

    private void bindEvent() {
        mBtnDoCheckin.setOnClickListener(this);
        mCheckin.setOnClickListener(this);
        mBtnDoJoin.setOnClickListener(this);
    }

    /**
     * Updates the rank display in the same way as showInnBase, but from the integer fields of a
     * reward; a null reward or rank leaves the display unchanged.
     */
    public void reFreshUserInfo(RewardDO rewardDO) {
        if (rewardDO != null) {
            if (rewardDO.rank != null) {
                mRankName.setText(rewardDO.rank.value);
                mRankIconFont.setText(getString(mWankeModel.getUserRank4Site(rewardDO.rank.code)));
                mUserRankInfo.setText(rewardDO.rank.exp + "/" + rewardDO.rank.nextExp);
                int exp = rewardDO.rank.exp;
                int nextExp = rewardDO.rank.nextExp;
                mRankbar.setMax(nextExp);
                mRankbar.setProgress(exp);
            }
        }
    }

    private void playRewardAnimation() {
        // This one animation object is started on all five coin images, and its end listener
        // clears the whole overlay, including the text label.
        final Rotation3DAnimation moneyAnimation = new Rotation3DAnimation(1500, 0, 1800, true);
        moneyAnimation.setFillBefore(true);
        moneyAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mWankeAnimFrame.removeAllViews();
            }
        });
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        for (int i = 0; i < 5; i++) {
            LinearLayout moneyContainer = new LinearLayout(this);
            moneyContainer.setLayoutParams(params);
            moneyContainer.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
            ImageView money = new ImageView(this);
            money.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            money.setImageResource(R.drawable.ic_jfb2);
            money.startAnimation(moneyAnimation);
            moneyContainer.addView(money);
            // Staggers each coin with values that grow with i: i = 0 gives 0 and 100, and i = 4
            // gives 200 and 500.
            AnimationUtil.getInstance().play(moneyContainer, i * 50, (1 + i) * 100);
            mWankeAnimFrame.addView(moneyContainer);
        }
        // Runs once and adds only the "积分宝+5" label, above the coins.
        for (int i = 0; i < 1; i++) {
            LinearLayout moneyContainer = new LinearLayout(this);
            moneyContainer.setLayoutParams(params);
            moneyContainer.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
            if (i == 0) {
                TextView num = new TextView(this);
                num.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                num.setTextSize(16.0f);
                num.setGravity(Gravity.CENTER);
                num.setTextColor(getResources().getColor(R.color.app_item_price_font));
                num.setText("积分宝+5");
                num.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                num.startAnimation(AnimationUtil.getInstance().tipAnimation(0, 1, 0, 0, 0.1f, 0));
                moneyContainer.addView(num);
            }
            mWankeAnimFrame.addView(moneyContainer);
        }

        // Plays the loaded sound at full left and right volume, priority 0, no loop and normal
        // rate.
        mSp.play(mMusic, 1, 1, 0, 0, 1);
    }

    @Override
    public void onClick(View v) {
        // The intent's site id is only used in the join statistics event; the requests themselves
        // use requestDO.id.
        String site_id = this.getIntent().getStringExtra("site_id");
        switch (v.getId()) {
            case R.id.doJoin:
                mWankeModel.doJoin(requestDO.id);
                TBS.Adv.ctrlClicked(CT.Button, "Join", site_id);
                break;
            case R.id.doCheckin:
                doCheckin(requestDO.id);
                break;
            default:
                break;
        }

    }

    // RefreshScrollView fresh
    public void onPullFresh() {
        // The header reload runs without a dialog, the page is reset to "1", and the current tab
        // is reloaded; the pull indicator closes right away without waiting for either request.
        initInnBase(false, false);
        requestDO.page = "1";
        fragmentLoadData(mCurTabIndex, FRAGMENT_EVENT_REFRESH);
        mPullScrollView.onRefreshComplete();
    }

    /**
     * Activity部分刷新，例如圈子头等
     */
    public void refreshInnBase() {
        initInnBase(false, false);
    }

    /**
     * A user who is not logged in is sent to login; the login result parks the id and starts a
     * full reload, and showInnBase then sends the check-in if the site is still unsigned.
     */
    public void doCheckin(final String innId) {
        if (!LoginUtil.isLogin()) {
            LoginComponent.getInstance().login(this, new LoginComponent.LoginResult() {
                @Override
                public void onLoginResult() {
                    mPendingCheckinId = innId;
                    initInnBase(true, true);

                }
            });
        } else {
            sendCheckin(innId);
        }

    }

    /**
     * mInnBase must already be loaded, since it is read without a null check. Non-members only get
     * a toast. The request is skipped while mIsChecking is set, and success shows the updated day
     * count and starts the button animation.
     */
    private void sendCheckin(final String innId) {
        if (!mInnBase.isFollowed()) {
            ToastUtil.getInstance().showSimpleToast("先入驻小栈才能签到哦~");
        } else {
            if (!mIsChecking) {
                final EtaoMtopConnector connector = new EtaoMtopConnector(
                        MtopApiInfo.WANKE_ACTION_CHECKIN);
                Map<String, String> param = new HashMap<String, String>();
                param.put("site_id", innId);
                connector.asyncRequest(param, new EtaoMtopStandardHandler() {
                    @Override
                    public void onSuccessInUI(EtaoMtopResult mtopResult) {
                        // Membership is checked again when the response arrives, and the reward's
                        // day count is used only when a reward is present.
                        if (mInnBase.isFollowed()) {
                            TBS.Adv.ctrlClicked(CT.Button, "Qiandao",
                                    String.format("site_id=%s", innId));
                            if (mtopResult.getReward() != null) {
                                setCheckinDasyTip(mtopResult.getReward().daysCounter);
                            }
                            checkinAnimation();
                        }
                    }

                    @Override
                    public void onErrorInUI(EtaoMtopResult mtopResult) {
                        ToastUtil.getInstance().showSimpleToast(
                                "签到失败:\n" + mtopResult.getMessage());
                    }
                });
            }
        }
    }

    /**
     * Set when the check-in animation starts; this class never clears it, so sendCheckin and
     * checkinAnimation act only until the first successful check-in of this activity.
     */
    private boolean mIsChecking = false;

    /**
     * Holds the site id of a check-in requested before login; showInnBase uses it and clears it,
     * and the error path of initInnBase also clears it.
     */
    private String mPendingCheckinId;

    /**
     * Counts of zero or less show as 1, and the same count fills both the label and the tip.
     */
    private void setCheckinDasyTip(long days) {
        if (days <= 0) {
            days = 1;
        }
        mCheckin.setText(String.format(getString(R.string.wanke_checkined_day), days));
        mCheckinTip.setText(String.format(getString(R.string.wanke_tip_checkined), days));
    }

    /**
     * Rotates the button away and, when that ends, swaps it for the signed label through
     * initCheckin(true); mIsChecking blocks a second run.
     */
    private void checkinAnimation() {
        if (!mIsChecking) {
            mIsChecking = true;
            final Animation checkInAnimation = new Rotation3DAnimation(200, 1, 90, true);
            mBtnDoCheckin.startAnimation(checkInAnimation);
            checkInAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mCheckin.setAnimation(new Rotation3DAnimation(200, 1, 90, false));
                    initCheckin(true);
                }
            });
        }
    }

    /**
     * The signed label is shown only for a signed, followed site with a logged-in user; in every
     * other case the check-in button is shown. The tip plays only for a logged-in member who has
     * not signed yet and has a day count above zero.
     */
    public void initCheckin(boolean isSigned) {
        if (mInnBase != null) {

            if (isSigned && mInnBase.isFollowed() && LoginInfo.getInstance().isLogin()) {
                mCheckin.setVisibility(View.VISIBLE);
                mBtnDoCheckin.setVisibility(View.GONE);
            } else {
                mCheckin.setVisibility(View.GONE);
                mBtnDoCheckin.setVisibility(View.VISIBLE);
            }
            if (isSigned == false && mInnBase.daysCounter > 0 && mInnBase.isFollowed()
                    && LoginInfo.getInstance().isLogin()) {
                AnimationUtil.getInstance().play(mCheckinTip, 1000, 3000);
            }
        }
    }

    /**
     * Reads mInnBase without a null check, so it needs the site info loaded. A logged-in member
     * sees the join layout when expFollowSite is above zero, or else a disabled button with the
     * joined text; everyone else gets a clickable join button.
     */
    public void initJoin(boolean isFollowed) {
        if (isFollowed && LoginInfo.getInstance().isLogin()) {
            if (mInnBase.expFollowSite > 0) {
                mJoin.setVisibility(View.VISIBLE);
                mBtnDoJoin.setVisibility(View.GONE);
            } else {
                mJoin.setVisibility(View.GONE);
                mBtnDoJoin.setVisibility(View.VISIBLE);
                mBtnDoJoin.setClickable(false);
                mBtnDoJoin.setText(getString(R.string.wanke_btn_joined));
            }
        } else {
            mJoin.setVisibility(View.GONE);
            mBtnDoJoin.setVisibility(View.VISIBLE);
            mBtnDoJoin.setClickable(true);

        }
    }

    /**
     * 刷新fragment数据，主要是第一次和下拉刷新
     */
    private void fragmentLoadData(int tabIndex, int type) {
        // Without an adapter, that is before initTabs has built one or when the site has no tabs,
        // nothing happens.
        if (mPagerAdapter != null) {
            tabFragment = (WankeFeedListFragment) mPagerAdapter.instantiateItem(mViewPager,
                    tabIndex);
            DETAIL_SCROLL_TAG = DETAIL_SCROLL_TAG_PRE.concat("_" + tabIndex);
            mDetailScrollView.setCurrentTag(DETAIL_SCROLL_TAG);
            // A fragment loading for the first time always takes this branch, whatever the event
            // type: both filter keys are cleared, both menus reset to their first entry, and the
            // current requestDO, with its tabkey, is pushed before loading.
            if (!tabFragment.isInit()) {
                requestDO.sortkey = "";
                requestDO.tagkey = "";
                updateTagStyle(R.id.wanke_group_order_list, "");
                updateTagStyle(R.id.wanke_group_tags_list, "");
                tabFragment.setRequestParam(requestDO);
                tabFragment.initData();
            } else if (type == FRAGMENT_EVENT_REFRESH) {
                tabFragment.initData();
            } else if (type == FRAGMENT_EVENT_TAG_CHANGE) {
                tabFragment.setRequestParam(requestDO);
                tabFragment.initData();
            } else if (type == FRAGMENT_EVENT_TAB_CHANGE) {
                updateTagStyle(R.id.wanke_group_order_list, tabFragment.paramSort);
                updateTagStyle(R.id.wanke_group_tags_list, tabFragment.paramTag);
            } else {
                tabFragment.setRequestParam(requestDO);
                tabFragment.initData();
            }
        }
    }

    private void goPublish() {
        // Only members may publish; the bundle passes the site id and marks that the editor was
        // opened from the list.
        if (mInnBase != null && mInnBase.isFollowed()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_from_list", true);
            bundle.putString("site_id", requestDO.id);
            PanelManager.getInstance().switchPanel(96, bundle, null);
        } else {
            ToastUtil.getInstance().showSimpleToast("先入驻小栈才能发文章哦~");
        }

    }

    public void showTagMenu() {
        TBS.Adv.ctrlClicked(CT.Button, "Menu", String.format("site_id=%s", requestDO.id));
        mSlidingMenu.showMenu();
    }

    public void toggleTagMenu() {
        mSlidingMenu.toggle();
    }

    /**
     * Each tab gets an equal share of the screen width, for example 1080 / 3 = 360 px, and a 40 dp
     * height; its tag holds the tab value read in onPageSelected.
     */
    private View createTabView(String tag, String title, int position, int size) {
        final TextView view = (TextView) mInflater.inflate(R.layout.common_tab_item, null);
        view.setTag(tag);
        view.setHeight(DensityUtil.dip2px(40));
        view.setWidth(TaoApplication.ScreenWidth / size);
        view.setText(title);
        // The first tab starts in the selected color, resolved through ThemeUtil, to match the
        // pager's starting page.
        if (position == 0) {
            view.setTextColor(this.getResources().getColor(
                    ThemeUtil.getAttribute(this, 21,
                            R.color.app_tab_item_selected_font)));
        } else {
            view.setTextColor(this.getResources().getColor(
                    ThemeUtil.getAttribute(this, 20,
                            R.color.app_tab_item_font)));
        }
        view.setOnClickListener(new TabClicKListener(position));
        return (View) view;
    }

    /**
     * Keeps its tab position. A click on another tab moves the pager with smooth scrolling, which
     * fires onPageSelected and the fragment load; tapping the current tab only recolors the bar.
     */
    private class TabClicKListener implements View.OnClickListener {
        private int mTab;

        public TabClicKListener(int currentTab) {
            mTab = currentTab;
        }

        @Override
        public void onClick(View v) {
            if (mViewPager.getCurrentItem() != mTab) {
                mViewPager.setCurrentItem(mTab, true);
            }
            changeTabState(mTab);
        }
    }

    /**
     * Recolors the first mTabNum children of the tab bar and returns the TextView at current, or
     * null when there is no such view.
     */
    private TextView changeTabState(final int current) {
        TextView currentView = null;
        for (int i = 0; i < mTabNum; i++) {
            View view = mTabBar.getChildAt(i);
            if (view != null && view instanceof TextView) {
                if (i == current) {
                    currentView = (TextView) view;
                    ((TextView) view).setTextColor(getResources().getColor(
                            R.color.app_tab_item_selected_font));
                } else {
                    ((TextView) view).setTextColor(getResources().getColor(
                            R.color.app_tab_item_font));
                }
            }
        }
        return currentView;
    }

    @Override
    protected View getContainerLayout() {
        return mView;
    }

    /**
     * These base-class hooks return fixed values for this page.
     */
    @Override
    protected boolean checkValid(boolean showMsg) {
        return false;
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getPanelID() {
        return 52;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume because onCreate has already started the load; after that,
        // returning to the page refreshes only the header.
        if (mNeedFresh) {
            refreshInnBase();
        }
        mNeedFresh = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the SoundPool created in findViews.
        mSp.release();
    }

    /**
     * Sizes the pager to the scroll view's height minus 42 dp; before layout the height is still
     * 0, so the result drops below 100 and the screen height minus 111 dp is used instead, for
     * example 1920 - 222 = 1698 px at density 2.
     */
    public void setViewPagerHeight() {
        if (mViewPager != null) {
            int heightPix = mDetailScrollView.getHeight() - DensityUtil.dip2px(42);
            if (heightPix < 100) {
                heightPix = TaoApplication.ScreenHeight - DensityUtil.dip2px(111);
            }
            mViewPager.getLayoutParams().height = heightPix;
        }
    }

    // 用于adapter获取滚动scroll的上下滑动协调
    public View getDetailScrollView() {
        return mDetailScrollView;
    }

}
