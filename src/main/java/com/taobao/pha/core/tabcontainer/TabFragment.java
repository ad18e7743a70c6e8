/*
 * Hosts the pages of a tabbed container as child fragments inside one full-size FrameLayout. It
 * optionally adds a bottom tab bar backed by TabView, and sends page-view events to the SDK's
 * user-track adapter. onCreate reads the serialized container model and resolves which tab and
 * frame to select, and onCreateView builds, or reuses, the root view. onViewCreated adds the first
 * page fragment once, and buildTabBar then attaches the bar and fires the first tab-selection
 * event. Tab taps and switchToPage go through selectPage, which shows, adds, hides or removes
 * child fragments and tracks the visible one in mCurrentTab. The show and hide animations share
 * one animator and keep the page container's bottom margin in step with the bar's height.
 */
package com.taobao.pha.core.tabcontainer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.etao.R;
import com.taobao.pha.core.IUserTrack;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.app_worker.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.ITabBarHandler;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PageFragment;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for Tab fragments, including the ViewPager
 */

public class TabFragment extends Fragment {
    private static final String TAG = "TabFragment";
    /**
     * Tag given to the first page fragment by both build methods; updateTabPageData and
     * getCurrentPage find that fragment again by this tag.
     */
    public static final String TAG_FRAGMENT_INITIAL_PAGE = "tag_initial_page";
    public static final String TAG_FRAGMENT = "tag_tab_fragment";

    /**
     * Read from the arguments in onCreate and replaced by updateTabPageData. Its fields are
     * changed in place: selectedIndex is resolved in onCreate, updateActionBar fills page
     * defaults, and selectPage copies offlineResources into pages.
     */
    private PHAContainerModel mContainerModel;
    /**
     * Created only by buildTabBar when there is more than one tab item. While it is null, the show
     * and hide animations fail with "BottomBarContainer not found.".
     */
    public LinearLayout mBottomBarContainer;
    /**
     * Parent view, with id R.id.a9y, of every child page fragment. Its bottom margin reserves room
     * below the pages for the tab bar.
     */
    private FrameLayout mPageContainer;
    private TabView mTabView;
    /**
     * The single show or hide animation. Any new show or hide request is rejected while it is
     * running.
     */
    private ValueAnimator animator;
    /**
     * Child fragment now shown. selectPage compares against it to skip reselection, and hides or
     * removes it when switching tabs.
     */
    private Fragment mCurrentTab;
    /**
     * Pixel height worked out in buildTabBar. It stays 0 until a bar is built, so show animations
     * before that grow the bar to zero height.
     */
    public int mTabBarHeight = 0;

    /**
     * Kept across view destruction so that onCreateView can hand back the same hierarchy, with its
     * child fragments' views, instead of building a new one.
     */
    private ViewGroup mRootView;
    /**
     * Set after the first onViewCreated so the initial page fragment is added only once, even when
     * the view is recreated.
     */
    private boolean mIsReady;
    private boolean mBuildPageInitial;
    private boolean mBuildPageManifest;
    private boolean mDisableNativeStatistic;

    /**
     * Steps run in order: load the model, resolve the active page key to a tab index, clamp the
     * index, read the build flags, then report the page name. Without the "key_pha_model" argument
     * the model stays null, and most later methods return early.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.loge("TAB", "TabFragment onCreate");
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("key_pha_model")) {
                mContainerModel = (PHAContainerModel) bundle.getSerializable("key_pha_model");

                String activePageKey = null;
                // The active page comes from the "pha_active_page_key" query parameter of the tab
                // container's page URI. If there is no container or URI, the key stays null and
                // the search below is skipped.
                ITabContainer tabContainer = CommonUtils.getTabContainer(getContext());
                if (tabContainer != null && tabContainer.getPageUri() != null) {
                    activePageKey =
                        tabContainer.getPageUri().getQueryParameter("pha_active_page_key");
                }
                // get model info of initial page
                if (mContainerModel != null && mContainerModel.tabBar != null && activePageKey != null && mContainerModel.pages != null) {
                    ArrayList<PHAContainerModel.Page> pages = mContainerModel.pages;
                    int targetTabIndex = -1;
                    int targetFrameIndex = -1;
                    // Pages are scanned in order, and the first match wins. A page whose own key
                    // matches selects just the tab; otherwise that page's frames are checked.
                    // Example: a key equal to pages[2].frames[1].key gives targetTabIndex 2 and
                    // targetFrameIndex 1. Null pages and null frames are skipped.
                    for (int i = 0; i < pages.size(); i++) {
                        PHAContainerModel.Page page = pages.get(i);
                        if (page == null) {
                            continue;
                        }
                        if (TextUtils.equals(page.key, activePageKey)) {
                            // it's located in root
                            targetTabIndex = i;
                            break;
                        } else {
                            // check whether exists in frames
                            if (page.frames != null) {
                                for (int j = 0; j < page.frames.size(); j++) {
                                    PHAContainerModel.Page frame = page.frames.get(j);
                                    if (frame != null && TextUtils.equals(frame.key, activePageKey)) {
                                        targetTabIndex = i;
                                        targetFrameIndex = j;
                                        // This break only leaves the frame loop. The check right
                                        // after it is what stops the outer page loop.
                                        break;
                                    }
                                }
                            }
                            if (targetTabIndex >= 0) {
                                break;
                            }
                        }
                    }

                    if (targetTabIndex >= 0) {
                        // Written into the shared model, so that buildTabBar, updateActionBar and
                        // buildManifestPageFragment later pick up this tab.
                        mContainerModel.tabBar.selectedIndex = targetTabIndex;
                        PHAContainerModel.Page targetPage = pages.get(targetTabIndex);
                        // The frame index is applied only when the matching page has a tabHeader.
                        // A key matched at tab level leaves the header's selection alone.
                        if (targetPage != null && targetPage.tabHeader != null && targetFrameIndex >= 0) {
                            targetPage.tabHeader.selectedIndex = targetFrameIndex;
                        }
                    }
                }

                // selectedIndex < 0 if no 'tabIndex' found, So we correct the value
                if (mContainerModel != null && mContainerModel.tabBar != null && mContainerModel.tabBar.selectedIndex < 0) {
                    // Only negative values are raised. An index past the end of pages is kept
                    // here, and it is bounded later by updateActionBar, fireSelectTab and
                    // buildManifestPageFragment.
                    mContainerModel.tabBar.selectedIndex = 0;
                }
            }

            // All three flags default to false. With neither build flag set, onViewCreated adds no
            // page fragment at all.
            mBuildPageInitial = bundle.getBoolean("key_build_page_initial", false);
            mBuildPageManifest = bundle.getBoolean("key_build_page_manifest", false);
            mDisableNativeStatistic = bundle.getBoolean("key_build_page_disable_native_statistic", false);
        }

        // In manifest mode the page name is sent only for a non-empty pageUrl with native
        // statistics enabled. Otherwise it is always sent, even when pageUrl is null.
        IUserTrack userTrack = PHASDK.adapter().getUserTrack();
        if (userTrack != null && mContainerModel != null) {
            LogUtils.logd(TAG, "Send UT updatePageName:" + mContainerModel.pageUrl);
            if (mBuildPageManifest) {
                if (!TextUtils.isEmpty(mContainerModel.pageUrl) && !mDisableNativeStatistic) {
                    userTrack.updatePageName(getActivity(), mContainerModel.pageUrl);
                }
            } else {
                userTrack.updatePageName(getActivity(), mContainerModel.pageUrl);
            }
        }
    }

    /**
     * Returns the cached root if there is one. Otherwise it builds an outer FrameLayout holding a
     * full-size mPageContainer, and buildTabBar later adds the bottom bar to that same outer
     * layout.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // reuse Tab View to avoid Tab Fragments are lived when destroy TabView
        if (mRootView != null) {
            // A view that still has a parent cannot be attached again, so the cached root is
            // detached first. endViewTransition finishes any pending removal that would keep it
            // attached. removeAllViews clears every child of that parent, not only the root.
            ViewParent parent = mRootView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                group.endViewTransition(mRootView);
                group.removeAllViews();
            }

            return mRootView;
        }

        mPageContainer = new FrameLayout(getContext());
        // This id is the container id given to every fragment transaction in selectPage and in
        // both build methods, so it must match.
        mPageContainer.setId(R.id.a9y);

        // set Tab View Background
        if (mContainerModel != null && !TextUtils.isEmpty(mContainerModel.backgroundColor)) {
            // A page-level background colour is applied to the container behind all tab pages. An
            // empty value keeps the default background.
            mPageContainer.setBackgroundColor(CommonUtils.parseColor(mContainerModel.backgroundColor));
        }

        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.addView(mPageContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mRootView = frameLayout;
        return mRootView;
    }

    /**
     * The initial-page build takes priority when both flags are set. Because of mIsReady, a
     * recreated view (returned from mRootView) does not add a second first page.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mIsReady) {
            return;
        }

        if (mBuildPageInitial) {
            // This path adds only page 0 and builds no tab bar. updateTabPageData has to be called
            // afterwards to build the bar and point the fragment at the selected tab.
            buildInitialPageFragment(mContainerModel);
        } else if (mBuildPageManifest) {
            buildPageFragmentFromManifest(mContainerModel);
        }
        mIsReady = true;
    }

    /**
     * Detaches the cached root from its parent so the next onCreateView can return it again
     * without a "child already has a parent" failure.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRootView != null) {
            ViewParent parent = mRootView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                group.endViewTransition(mRootView);
                group.removeAllViews();
            }
        }
    }

    /**
     * onAttach runs before onCreate, so on the first attach mBuildPageManifest is still false and
     * skipPage is sent unconditionally. The manifest check only matters on later attaches.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        IUserTrack userTrack = PHASDK.adapter().getUserTrack();
        if (userTrack != null) {
            LogUtils.logd(TAG, "Send UT: skipPage.");
            if (mBuildPageManifest) {
                if (!TextUtils.isEmpty(mContainerModel.pageUrl) && !mDisableNativeStatistic) {
                    userTrack.skipPage(getActivity());
                }
            } else {
                userTrack.skipPage(getActivity());
            }
        }
    }

    /**
     * Uses the same gating as onCreate: in manifest mode, pageDisAppear needs a non-empty pageUrl
     * and native statistics enabled.
     */
    @Override
    public void onPause() {
        super.onPause();
        IUserTrack userTrack = PHASDK.adapter().getUserTrack();
        if (userTrack != null) {
            LogUtils.logd(TAG, "Send UT pageDisappear.");
            if (mBuildPageManifest) {
                if (!TextUtils.isEmpty(mContainerModel.pageUrl) && !mDisableNativeStatistic) {
                    userTrack.pageDisAppear(getActivity());
                }
            } else {
                userTrack.pageDisAppear(getActivity());
            }
        }
    }

    /**
     * A null pageUrl skips the event entirely. In manifest mode only mDisableNativeStatistic is
     * checked here, so an empty but non-null URL is still parsed and reported.
     */
    @Override
    public void onResume() {
        super.onResume();
        IUserTrack userTrack = PHASDK.adapter().getUserTrack();
        if(userTrack != null && mContainerModel != null){
            String pageUrl = mContainerModel.pageUrl;
            if (pageUrl != null) {
                LogUtils.logd(TAG, "Send UT pageAppear:" + pageUrl);
                Uri uri = Uri.parse(pageUrl);
                if (mBuildPageManifest) {
                    if (!mDisableNativeStatistic) {
                        userTrack.pageAppearDoNotSkip(getActivity(), uri);
                    }
                } else {
                    userTrack.pageAppearDoNotSkip(getActivity(), uri);
                }
            }
        }
    }

    /**
     * Forwards the result to every direct child fragment. For a ViewPagerFragment child, the
     * fragments nested inside it get the result first, and then the ViewPagerFragment itself does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof ViewPagerFragment) {
                    List<Fragment> fragments = ((ViewPagerFragment) fragment).getChildFragmentManager().getFragments();
                    if (fragments != null) {
                        for (Fragment inlineFragment : fragments) {
                            inlineFragment.onActivityResult(requestCode, resultCode, data);
                        }
                    }
                }
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Releases the tab view when the fragment is destroyed. This does not happen on view
     * destruction, because the view is reused.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, "Destroy.");
        if (mTabView != null) {
            mTabView.destory();
        }
    }

    /**
     * Each entry is parsed into a Page and matched by URL key against every frame of every page
     * and every top-level page. All matches are updated, not just the first. A null model does
     * nothing. Any exception stops the remaining entries and is only printed.
     */
    public void updatePageProperties(JSONArray pageArray) {
        if (null != pageArray) {
            try {
                for (int index = 0; index < pageArray.size(); index++) {
                    PHAContainerModel.Page page = pageArray.getObject(index, PHAContainerModel.Page.class);
                    // Entries without a URL cannot be matched and are skipped.
                    if (!TextUtils.isEmpty(page.getUrl())) {
                        String updateKey = CommonUtils.getUrlKey(page.getUrl());
                        if (mContainerModel != null) {
                            for (PHAContainerModel.Page pageModel : mContainerModel.pages) {
                                for (PHAContainerModel.Page pageFrameModel : pageModel.frames) {
                                    String tabKey = CommonUtils.getUrlKey(pageFrameModel.getUrl());
                                    // An empty key never counts as a match, even when both keys
                                    // are empty.
                                    if (!TextUtils.isEmpty(updateKey) && TextUtils.equals(updateKey, tabKey)) {
                                        updatePageModel(pageFrameModel, page);
                                    }
                                }
                                String parentTabKey = CommonUtils.getUrlKey(pageModel.getUrl());
                                if (!TextUtils.isEmpty(updateKey) && TextUtils.equals(updateKey, parentTabKey)) {
                                    updatePageModel(pageModel, page);
                                }
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Only non-empty string fields are copied, so an update can set a value but never clear one.
     * pullRefresh is the exception: it is always copied from the update.
     */
    private void updatePageModel(PHAContainerModel.Page targetModel, PHAContainerModel.Page updateModel) {
        if (!TextUtils.isEmpty(updateModel.getUrl())) {
            targetModel.setUrl(updateModel.getUrl());
        }
        if (!TextUtils.isEmpty(updateModel.backgroundColor)) {
            targetModel.backgroundColor = updateModel.backgroundColor;
        }
        if (!TextUtils.isEmpty(updateModel.titleBarBtnColor)) {
            targetModel.titleBarBtnColor = updateModel.titleBarBtnColor;
        }
        if (!TextUtils.isEmpty(updateModel.titleBarColor)) {
            targetModel.titleBarColor = updateModel.titleBarColor;
        }
        if (!TextUtils.isEmpty(updateModel.titleImage)) {
            targetModel.titleImage = updateModel.titleImage;
        }
        if (!TextUtils.isEmpty(updateModel.titleImageClickUrl)) {
            targetModel.titleImageClickUrl = updateModel.titleImageClickUrl;
        }
        if (!TextUtils.isEmpty(updateModel.titleTextColor)) {
            targetModel.titleTextColor = updateModel.titleTextColor;
        }
        targetModel.pullRefresh = updateModel.pullRefresh;
    }

    /**
     * Must run after onViewCreated, because getView() is used as the parent the bar is added to.
     * Order: store the model, build the bar (which fires the first selectTab), fill the title
     * defaults, then point the initial-page fragment at the selected tab.
     */
    public void updateTabPageData(PHAContainerModel containerModel) {
        this.mContainerModel = containerModel;
        if (mContainerModel == null || mContainerModel.tabBar == null) {
            return;
        }
        int selectedIndex = mContainerModel.tabBar.selectedIndex;
        buildTabBar((ViewGroup) getView(), selectedIndex);
        updateActionBar(selectedIndex);

        // 更新默认首页,如需切换到非默认首页使用 switchToPage 方法
        Fragment fragment = getChildFragmentManager().findFragmentByTag(TAG_FRAGMENT_INITIAL_PAGE);
        // The initial-page fragment becomes mCurrentTab so that the first tab switch hides or
        // removes it. Its index and model are updated only when selectedIndex is within pages.
        if (fragment != null) {
            mCurrentTab = fragment;
            if (fragment instanceof IPageFragment) {
                IPageFragment pageFragment = (IPageFragment) fragment;
                pageFragment.setPageIndex(selectedIndex);
                if (mContainerModel.pages != null && selectedIndex < mContainerModel.pages.size() && selectedIndex >= 0) {
                    PHAContainerModel.Page pageModel = mContainerModel.pages.get(selectedIndex);
                    pageFragment.updatePageModel(pageModel);
                }
            }
        }
    }

    /**
     * Falls back to the initial-page tag when no tab has been recorded yet. For example, after
     * buildInitialPageFragment and before updateTabPageData, the result is that fragment.
     */
    public Fragment getCurrentPage() {
        if (mCurrentTab != null) {
            return mCurrentTab;
        }
        return getChildFragmentManager().findFragmentByTag(TAG_FRAGMENT_INITIAL_PAGE);
    }

    /**
     * Lists only the direct child fragments. Pages nested inside a ViewPagerFragment are not
     * included.
     */
    public List getPages() {
        return getChildFragmentManager().getFragments();
    }

    /**
     * Visible only when the fragment is not hidden, has a view, that view is VISIBLE, and the
     * user-visible hint is set. Any one failing condition returns false.
     */
    public boolean isVisibleWithParent() {
        if (isHidden() || getView() == null || getView().getVisibility() != View.VISIBLE || !getUserVisibleHint()) {
            return false;
        }
        return true;
    }

    /**
     * 设置底部View可见性
     */
    public void setTabBarViewVisibility(int visibility) {
        // Does nothing when there is no view, no bar, or the visibility is unchanged. For GONE the
        // page margin becomes 0. Otherwise it becomes mTabBarHeight, except when mPosition is 2,
        // where the margin is 0.
        LogUtils.logi("setTabBarViewVisibility " + visibility);
        if (getView() != null) {
            View bottomView = getView().findViewById(R.id.b0o);
            if (bottomView != null) {
                if (bottomView.getVisibility() == visibility) {
                    return;
                }
                bottomView.setVisibility(visibility);
                // This is the FrameLayout.LayoutParams given to mPageContainer in onCreateView, so
                // the cast to MarginLayoutParams holds.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mPageContainer.getLayoutParams();
                if (params != null) {
                    if (visibility == View.GONE) {
                        params.bottomMargin = 0;
                    } else {
                        if (mTabView != null) {
                            if (mTabView.mPosition == 2) {
                                params.bottomMargin = 0;
                                return;
                            }
                        }
                        params.bottomMargin = mTabBarHeight;
                    }
                }
            }
        }
    }

    /**
     * 更新TitleBar
     */
    public void updateActionBar(int tabIndex) {
        // Empty title and colour fields of the tab's page are filled from the container-level
        // values. The filled values stay in the page, so later changes to the container fields
        // don't reach it. Indexes out of range are ignored.
        if (mContainerModel != null && mContainerModel.pages != null && tabIndex < mContainerModel.pages.size() && tabIndex >= 0) {
            PHAContainerModel.Page tabPageModel = mContainerModel.pages.get(tabIndex);
            if (tabPageModel != null) {
                if (TextUtils.isEmpty(tabPageModel.title)) {
                    tabPageModel.title = mContainerModel.title;
                }
                if (TextUtils.isEmpty(tabPageModel.backgroundColor)) {
                    tabPageModel.backgroundColor = mContainerModel.backgroundColor;
                }
                if (TextUtils.isEmpty(tabPageModel.titleBarColor)) {
                    tabPageModel.titleBarColor = mContainerModel.titleBarColor;
                }
                if (TextUtils.isEmpty(tabPageModel.titleImage)) {
                    tabPageModel.titleImage = mContainerModel.titleImage;
                }
                if (TextUtils.isEmpty(tabPageModel.titleBarBtnColor)) {
                    tabPageModel.titleBarBtnColor = mContainerModel.titleBarBtnColor;
                }
                if (TextUtils.isEmpty(tabPageModel.titleImageClickUrl)) {
                    tabPageModel.titleImageClickUrl = mContainerModel.titleImageClickUrl;
                }
                if (TextUtils.isEmpty(tabPageModel.titleTextColor)) {
                    tabPageModel.titleTextColor = mContainerModel.titleTextColor;
                }
                // A title image, whether the page's own or inherited above, always blanks the
                // title text, which selectPage would otherwise pass to setTitle.
                if (!TextUtils.isEmpty(tabPageModel.titleImage)) {
                    tabPageModel.title = "";
                }
            }
        }
    }

    /**
     * Both callers check tabBar for null before calling, so tabBar.items can be read directly. The
     * bar is built only for more than one item; with a single tab the activity is still notified.
     */
    private void buildTabBar(ViewGroup pageView, int selectedIndex) {
        if (mContainerModel == null) {
            return;
        }

        if (mContainerModel.tabBar.items.size() > 1) {

            mTabView = new TabView(getContext());
            // A tap fills the title defaults for the new tab and then switches the page through
            // selectPage, which also fires the JavaScript click event.
            mTabView.setOnTabChangeListener(new TabView.OnTabChangeListener() {
                @Override
                public void onChange(int index, PHAContainerModel.TabBarItem item, boolean force) {
                    updateActionBar(index);
                    selectPage(index);
                }
            });
            mTabView.init(mContainerModel);

            // tabBar.height is measured in units where the screen width equals 750. Example: a
            // 1080 px screen gives 1.44 per unit, so a height of 98 becomes round(141.12) = 141
            // px. When no height is given, 49dp is used.
            float density = CommonUtils.getScreenWidth() / 750.0f;

            int tabHeight = CommonUtils.dp2px(49);
            if (mContainerModel.tabBar.height > 0) {
                tabHeight = Math.round(mContainerModel.tabBar.height * density);
            }

            FrameLayout.LayoutParams bottomBarParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, tabHeight);
            bottomBarParams.gravity = Gravity.BOTTOM;

            mBottomBarContainer = new LinearLayout(getContext());
            mBottomBarContainer.setId(R.id.b0o);
            mBottomBarContainer.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams contentParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tabHeight);
            mBottomBarContainer.addView(mTabView, contentParam);

            ViewGroup.MarginLayoutParams contentLayoutParams =
                (ViewGroup.MarginLayoutParams) mPageContainer.getLayoutParams();
            // Takes the alpha byte of the parsed ARGB colour. For example, 0xFF112233 gives 255
            // (opaque) and 0x80112233 gives 128.
            int alpha = (CommonUtils.parseColor(mContainerModel.tabBar.backgroundColor)>> 24) & 0xFF;
            mTabBarHeight = tabHeight;
            // The pages are lifted above the bar only when TabView has a tab page view or the bar
            // is fully opaque. Otherwise they extend under the translucent bar. When mPosition is
            // 2 the margin is 0 either way.
            if (mTabView.getTabPageView() != null || alpha == 255) {
                // 敢肯定背景铁定不能设置为透明了,所以直接把mPageContainer(ContentView)往上移动即可
                if (null != mPageContainer) {
                    contentLayoutParams.setMargins(0, 0, 0, mTabView.mPosition == 2 ? 0 : tabHeight);
                }
            }

            // The selection and the selectTab event happen before the bar is added at the bottom
            // of the root view.
            mTabView.setSelected(selectedIndex);
            fireSelectTab(selectedIndex);

            pageView.addView(mBottomBarContainer, bottomBarParams);
        } else { // only one tab
            fireSelectTab(selectedIndex);
        }
    }

    // try to fire select tab event
    private void fireSelectTab(int selectedIndex){
        // Requires an activity that implements ITabBarHandler. Negative indexes become 0. An index
        // past the end sends a null key and URL with isSingleFrame true. A page with frames, or
        // with no URL, is reported as multi-frame.
        if (null == getActivity() || !(getActivity() instanceof ITabBarHandler) || mContainerModel == null) {
            return;
        }

        if(selectedIndex <= 0){
            selectedIndex = 0;
        }
        String key = null;
        String url = null;
        boolean isSingleFrame = true;
        if(mContainerModel.pages != null && mContainerModel.pages.size() > selectedIndex){
            PHAContainerModel.Page page = mContainerModel.pages.get(selectedIndex);
            if(page != null){
                if(page.frames.size() > 0 || TextUtils.isEmpty(page.getUrl())){
                    isSingleFrame = false;
                }

                key = page.key;
                url = page.getUrl();
            }
        }

       ((ITabBarHandler)getActivity()).selectTab(selectedIndex, key, url, isSingleFrame);
    }

    /**
     * Builds {"msgType":"call","func":"tabBarItemClick","param":{"index":n}} and sends it raw via
     * callJS. It then dispatches two events: "tab_bar_item_click" carrying the whole message, and
     * "tabbaritemclick" carrying only the params. A script that comes back empty is skipped.
     */
    private void fireTabItemClickEvent(int index){
        if(getActivity() == null){
            return;
        }

        JSONObject json = new JSONObject();
        json.put("msgType", "call");
        json.put("func","tabBarItemClick");

        JSONObject params = new JSONObject();
        params.put("index", index);
        json.put("param", params);

        // Notify JS the selected Tab index
        IPHAContainer container = CommonUtils.getTabContainer(getActivity());
        if (container != null) {
            container.callJS(json.toJSONString());
            String eventStr = CommonUtils.getEventScriptString("tab_bar_item_click", json, null);
            if (!TextUtils.isEmpty(eventStr)) {
                container.evaluateJavaScript(eventStr);
            }
            eventStr = CommonUtils.getEventScriptString("tabbaritemclick", params, null);
            if (!TextUtils.isEmpty(eventStr)) {
                container.evaluateJavaScript(eventStr);
            }
        }
    }
    /**
     * Switch to the specified page item
     */
    public void switchToPage(int index) {
        // The programmatic counterpart of a tab tap. It runs the same title and page steps, then
        // moves the TabView selection to match.
        updateActionBar(index);
        selectPage(index);

        if (mTabView != null) {
            mTabView.setSelected(index);
        }
    }

    /**
     * The click event reaches JavaScript before any checks, so it fires even when the index is out
     * of range or the tab is already shown.
     */
    public void selectPage(int index) {
        fireTabItemClickEvent(index);
        if (mContainerModel != null && mContainerModel.pages != null && mContainerModel.pages.size() > index) {
            PHAContainerModel.Page tabPage = mContainerModel.pages.get(index);
            if (tabPage != null) {
                // Each page opened gets the container's offline resources, so they travel in the
                // page's bundle.
                tabPage.offlineResources = mContainerModel.offlineResources;
            }

            FragmentManager fm = getChildFragmentManager();
            // Reuses an existing child fragment whose page index and URL key match this tab. A
            // null result means a new fragment is created below.
            Fragment fragmentToShow = findFragmentByIndexAndPageModel(fm, index, tabPage);

            // Selecting the tab already shown ends here, with no transaction and no selectTab
            // call.
            if (mCurrentTab != null && mCurrentTab == fragmentToShow) {
                return;
            }

            if (tabPage == null) {
                return;
            }

            if (fm != null) {
                FragmentTransaction transaction = fm.beginTransaction();
                ITabBarHandler tabBarHandler = null;
                String key = null;
                String url = null;
                if (getActivity() != null && getActivity() instanceof ITabBarHandler) {
                    tabBarHandler = (ITabBarHandler) getActivity();
                    key = tabPage.key;
                    url = tabPage.getUrl();
                }
                boolean removeOldFragment=false;
                // 如果找到了,直接show
                if (fragmentToShow != null) {
                    if (tabBarHandler != null) {
                        tabBarHandler.selectTab(index, key, url,true);
                    }
                    LogUtils.logi("show fragment " + ((IPageFragment) fragmentToShow).getPageIndex());
                    transaction.show(fragmentToShow);
                } else { //否则创建
                    // Pages with frames get a ViewPagerFragment and are reported with
                    // isSingleFrame false; others get a PageFragment. The tag is the page URL or,
                    // when that is empty, "tab_" plus the index, for example "tab_3".
                    Fragment fragment = null;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("key_page_model", tabPage);
                    if (tabPage.frames.size() > 0) {
                        if (tabBarHandler != null) {
                            tabBarHandler.selectTab(index, key, url,false);
                        }
                        fragment = Fragment.instantiate(getActivity(), ViewPagerFragment.class.getName(), bundle);
                    } else {
                        if (tabBarHandler != null) {
                            tabBarHandler.selectTab(index, key, url,true);
                        }
                        fragment = Fragment.instantiate(getActivity(), PageFragment.class.getName(), bundle);
                    }

                    if (fragment instanceof IPageFragment) {
                        ((IPageFragment) fragment).setPageIndex(index);
                    }

                    LogUtils.logi(TAG, "Add fragment " + index);
                    transaction.add(R.id.a9y, fragment, !TextUtils.isEmpty(tabPage.getUrl()) ? tabPage.getUrl() : "tab_" + index)
                        .addToBackStack(null);
                    fragmentToShow = fragment;
                }

                // 隐藏当前fragment
                if (mCurrentTab != null) {
                    // The previous page is destroyed and removed when its page priority is "low".
                    // Otherwise it is only hidden, so it keeps its state and
                    // findFragmentByIndexAndPageModel can show it again.
                    int removeIndex = ((IPageFragment) mCurrentTab).getPageIndex();
                    if (mContainerModel.pages.size() > removeIndex) {
                        PHAContainerModel.Page removePageModel = mContainerModel.pages.get(removeIndex);
                        removeOldFragment = removePageModel != null && "low".equals(removePageModel.priority);
                    }

                    if(removeOldFragment){
                        LogUtils.logi(TAG, "Destroy fragment " + removeIndex);
                        ((IPageFragment) mCurrentTab).destroy();
                        transaction.remove(mCurrentTab);
                    } else {
                        LogUtils.logi(TAG, "Hide fragment " + removeIndex);
                        transaction.hide(mCurrentTab);
                    }
                }

                // Allowing state loss lets a switch after onSaveInstanceState go through instead
                // of throwing. mCurrentTab is updated straight away so the next selection compares
                // against the new page.
                transaction.commitAllowingStateLoss();
                mCurrentTab = fragmentToShow;

                // The activity title changes only for a non-empty page title. updateActionBar may
                // have blanked it because of a title image.
                if(!TextUtils.isEmpty(tabPage.title) && getActivity() != null){
                    getActivity().setTitle(tabPage.title);
                }
            }
        }
    }

    /**
     * The first page fragment is added before the bar is built. So buildTabBar's selectTab event
     * and the title defaults come after that page's transaction is committed.
     */
    private void buildPageFragmentFromManifest(PHAContainerModel model) {
        buildManifestPageFragment(model);

        if (model != null && model.tabBar != null){
            int selectedIndex = model.tabBar.selectedIndex;
            buildTabBar((ViewGroup) getView(), selectedIndex);
            updateActionBar(selectedIndex);
        }
    }

    /**
     * 默认选中首页
     * 1.PHA路由
     * 2.Fragments
     * */
    private void buildManifestPageFragment(PHAContainerModel model) {
        // add first page
        if (model != null && model.pages.size() > 0) {

            // 设置默认页面或者指定 activeTabIndex 页面
            int indexToShow = 0;
            // Only an index strictly inside pages is used; anything else shows page 0. Example:
            // selectedIndex 3 with two pages shows pages[0].
            if (model.tabBar != null && model.tabBar.selectedIndex > 0 && model.tabBar.selectedIndex < model.pages.size()) {
                indexToShow = model.tabBar.selectedIndex;
            }
            final PHAContainerModel.Page page = model.pages.get(indexToShow);
            page.offlineResources = model.offlineResources;

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_page_model", page);
            bundle.putBoolean("key_build_page_initial", true);
            // PageFragment is used only for a frameless page with a URL. Any other page, including
            // one without a URL, gets a ViewPagerFragment with the container's swiper threshold.
            if (page.frames.size() <= 0 && !TextUtils.isEmpty(page.getUrl())) {
                fragment = Fragment.instantiate(getActivity(), PageFragment.class.getName(), bundle);
            } else {
                if (mContainerModel != null) {
                    bundle.putFloat("key_swiper_threshold", mContainerModel.swiperThreshold);
                }

                fragment = Fragment.instantiate(getActivity(), ViewPagerFragment.class.getName(), bundle);
            }

            if(fragment instanceof IPageFragment && model.tabBar != null){
                ((IPageFragment) fragment).setPageIndex(model.tabBar.selectedIndex);
            }
            // Tagged as the initial page and recorded as mCurrentTab, so the first selectPage to
            // another tab hides or removes it.
            transaction.add(R.id.a9y, fragment, TAG_FRAGMENT_INITIAL_PAGE).addToBackStack(null);
            transaction.commitAllowingStateLoss();

            mCurrentTab = fragment;
        }
    }

    /**
     * 默认选中首页
     * 1.PHA路由
     * 2.Fragments
     * */
    private void buildInitialPageFragment(PHAContainerModel model) {
        // add first page
        if (model != null && model.pages.size() > 0) {
            // Always uses page 0 and chooses the fragment type by frames alone. It sets neither
            // the page index nor mCurrentTab; updateTabPageData does both later.
            final PHAContainerModel.Page page = model.pages.get(0);

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_page_model", page);
            bundle.putBoolean("key_build_page_initial", true);
            if (page.frames.size() > 0) {
                fragment = Fragment.instantiate(getActivity(), ViewPagerFragment.class.getName(), bundle);
            } else {
                fragment = Fragment.instantiate(getActivity(), PageFragment.class.getName(), bundle);
            }

            transaction.add(R.id.a9y, fragment, TAG_FRAGMENT_INITIAL_PAGE).addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * A match needs a page index other than -1 that equals pageIndex, non-null models on both
     * sides, and equal non-empty URL keys. The first match in fragment order is returned, and a
     * fragment whose page URL has changed is not reused.
     */
    private Fragment findFragmentByIndexAndPageModel(FragmentManager fragmentManager, int pageIndex, PHAContainerModel.Page pageModel) {
        if (fragmentManager != null && fragmentManager.getFragments() != null && !fragmentManager.getFragments().isEmpty()) {
            List fragmentList = fragmentManager.getFragments();
            for (Object fragment : fragmentList) {
                if (fragment instanceof IPageFragment) {
                    IPageFragment pageFragment = (IPageFragment) fragment;
                    if (pageFragment.getPageIndex() != -1 && pageFragment.getPageIndex() == pageIndex) {
                        // check model equals
                        if (pageModel != null && pageFragment.getPageModel() != null) {
                            // model path equals
                            String url1 = pageModel.getUrl();
                            String url2 = pageFragment.getPageModel().getUrl();
                            String key1 = CommonUtils.getUrlKey(url1);
                            String key2 = CommonUtils.getUrlKey(url2);
                            if (!TextUtils.isEmpty(key1) && !TextUtils.isEmpty(key2) && TextUtils.equals(key1, key2)) {
                                return (Fragment) fragment;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * Shows the bottom tab bar.
     *  0-none
     *  1-opacity
     *  2-push
     */
    public void showWithAnimation(int tabAnimate, Integer duration, final IBridgeAPIHandler.IDataCallback<JSONObject, String> onResult) {
        // tabAnimate 0 shows at once, 1 fades in, and 2 grows the height. Any other value does
        // nothing and never calls onResult. Success is reported as soon as an animation starts,
        // not when it ends. A bar that is already visible with a non-zero height succeeds at once.
        if (mBottomBarContainer != null) {
            if (animator != null && animator.isRunning()) {
                if (onResult != null) {
                    onResult.onFail("Animation is running.");
                }
                return;
            }

            if(mBottomBarContainer.getVisibility()==View.VISIBLE && mBottomBarContainer.getHeight()!=0){
                if (onResult != null) {
                    onResult.onSuccess(null);
                }
                return;
            }

            LogUtils.logd("show animation: " + tabAnimate);
            switch (tabAnimate) {
                case 0:
                    mBottomBarContainer.setVisibility(View.VISIBLE);
                    mBottomBarContainer.setAlpha(1f);
                    setHeight(mBottomBarContainer, mTabBarHeight);
                    // page bottom margin
                    setPageBottom(mTabBarHeight);
                    if (onResult != null) {
                        onResult.onSuccess(null);
                    }
                    break;
                case 2:
                    mBottomBarContainer.setVisibility(View.VISIBLE);
                    mBottomBarContainer.setAlpha(1f);
                    // Each frame sets the bar height and, through setPageBottom, the page margin
                    // to the same value. Example: a frame value of 70 gives a 70 px bar and a 70
                    // px margin.
                    animator = ValueAnimator.ofInt(0, mTabBarHeight);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            int currentValue = (int) valueAnimator.getAnimatedValue();
                            setHeight(mBottomBarContainer, currentValue);
                            // page bottom margin
                            setPageBottom(currentValue);
                        }
                    });
                    // A null duration means 500 ms.
                    animator.setDuration(duration == null ? 500 : duration.intValue());
                    animator.start();

                    if (onResult != null) {
                        onResult.onSuccess(null);
                    }
                    break;
                case 1:
                    mBottomBarContainer.setVisibility(View.VISIBLE);
                    setHeight(mBottomBarContainer, mTabBarHeight);
                    // The bar takes its full height at once and only its alpha animates. The page
                    // margin is set on the frame where alpha reaches exactly 1.
                    animator = ValueAnimator.ofFloat(0, 1f);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float currentAlpha = (float) valueAnimator.getAnimatedValue();
                            mBottomBarContainer.setAlpha(currentAlpha);
                            if(currentAlpha == 1f) {
                                // page bottom margin
                                setPageBottom(mTabBarHeight);
                            }
                        }
                    });
                    animator.setDuration(duration == null ? 500 : duration.intValue());
                    animator.start();

                    if (onResult != null) {
                        onResult.onSuccess(null);
                    }
                    break;
            }
        } else {
            if (onResult != null) {
                onResult.onFail("BottomBarContainer not found.");
            }
        }
    }

    public void hideWithAnimation(int tabAnimate, Integer duration, final IBridgeAPIHandler.IDataCallback<JSONObject, String> onResult) {
        if (mBottomBarContainer != null) {
            if (animator != null && animator.isRunning()) {
                if (onResult != null) {
                    onResult.onFail("Animation is running.");
                }
                return;
            }

            // A bar that is already GONE counts as hidden. One that is merely transparent or
            // zero-height goes through the animation paths.
            if(mBottomBarContainer.getVisibility() == View.GONE){
                if (onResult != null) {
                    onResult.onSuccess(null);
                }
                return;
            }
            LogUtils.logd(TAG, "hide animation: " + tabAnimate);
            switch (tabAnimate) {
                case 0:
                    mBottomBarContainer.setVisibility(View.GONE);
                    // 需要把虚位恢复了
                    setPageBottom(0);
                    if (onResult != null) {
                        onResult.onSuccess(null);
                    }
                    break;
                case 2:
                    // The bar shrinks from its current height to 0 and is set to GONE on the last
                    // frame. If its height is already 0, no animator starts, the visibility is
                    // left as it is, and success is still reported.
                    if (mBottomBarContainer.getHeight() != 0) {
                        animator = ValueAnimator.ofInt(mBottomBarContainer.getHeight(), 0);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                int currentValue = (int) valueAnimator.getAnimatedValue();
                                setHeight(mBottomBarContainer, currentValue);
                                // 需要把虚位恢复了
                                setPageBottom(0);
                                if (currentValue == 0) {
                                    mBottomBarContainer.setVisibility(View.GONE);
                                }
                            }
                        });
                        animator.setDuration(duration == null ? 500 : duration.intValue());
                        animator.start();
                    }

                    if (onResult != null) {
                        onResult.onSuccess(null);
                    }
                    break;
                case 1:
                    // 需要把虚位恢复了
                    setPageBottom(0);
                    // The margin was reset before the fade, so the page extends under the fading
                    // bar. A bar already at alpha 0 is not animated and is not set to GONE.
                    if (mBottomBarContainer.getAlpha() != 0) {
                        animator = ValueAnimator.ofFloat(mBottomBarContainer.getAlpha(), 0f);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                float currentValue = (float) valueAnimator.getAnimatedValue();
                                mBottomBarContainer.setAlpha(currentValue);
                                if (currentValue == 0) {
                                    mBottomBarContainer.setVisibility(View.GONE);
                                }
                            }
                        });
                        animator.setDuration(duration == null ? 500 : duration.intValue());
                        animator.start();
                    }

                    if (onResult != null) {
                        onResult.onSuccess(null);
                    }
                    break;
            }
        } else {
            if (onResult != null) {
                onResult.onFail("BottomBarContainer not found.");
            }
        }
    }

    public TabView getTabView(){
        return mTabView;
    }

    /**
     * Changes the layout params only when the height differs, so repeated animation frames with
     * the same value skip the layout pass. The view must already have layout params.
     */
    public void setHeight(final View view, int h){
        if (view != null && view.getHeight() != h) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = h;
            view.requestLayout();
        }
    }

    public PHAContainerModel getContainerModel(){
        return mContainerModel;
    }

    /**
     * 重新设定页面内容窗口的高度
     * */
    public void setPageBottom(final int bottomMargin){
        // Only applies when the tab view's mPosition is 1. For other positions the margin set by
        // buildTabBar or setTabBarViewVisibility is left alone, and nothing happens when no tab
        // bar has been built.
        if(mPageContainer == null||this.mTabView==null){
            return;
        }
        if(this.mTabView.mPosition != 1){
            return;
        }
        LogUtils.logd("set page bottom : "+bottomMargin);
        ((ViewGroup.MarginLayoutParams) mPageContainer.getLayoutParams()).setMargins(0, 0, 0, bottomMargin);
        mPageContainer.requestLayout();
    }

}
