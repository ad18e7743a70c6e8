/*
 * Base for activities that show a tab bar below a content area. onCreate first builds the layout
 * in initViews, which asks the subclass for its view through createTabContentView and adds it to a
 * content layout followed by a fixed-height spacer; the tab view goes into a separate container.
 * It then registers for tab data changes under the page name. When the activity is restored from
 * saved state, it may open the home page if no home activity remains in the router's back stack. A
 * tab change shifts the "tab_index" intent extra and then calls refreshTabBar, an empty hook for
 * subclasses, while the static isUseTheme flag picks between themed and default status bar styling
 * for every instance.
 */
package com.taobao.sns.activity;

import telnenor.com.unwrouter.PageInfo;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telnenor.union.util.TraceLog;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.Constants;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.theme.TabThemeData;
import com.taobao.sns.model.theme.ThemeDataModel;
import com.taobao.sns.utils.StatusBarUtil;
import com.taobao.sns.views.tab.DoubleTabExitController;
import com.taobao.sns.views.tab.ISTabItem;
import com.taobao.sns.views.tab.ISTabView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 有tab切换的页面
 *
 */
public abstract class ISTabBaseActivity extends ISBaseActivity implements ISITabContentView, TabThemeData.OnTabDataChangedListener {

	public ISTabView mActivityTabView;
	/**
	 * Back presses are handed to this controller; it starts as the DEFAULT controller.
	 */
	private DoubleTabExitController mDoubleTabExitController = DoubleTabExitController.DEFAULT;
	/**
	 * Static, so one value applies to every tab activity; setStatusBar and initViews both read it.
	 */
	public static boolean isUseTheme;
	/**
	 * Spacer view added after the content view; setTabViewVisibility keeps its visibility in step
	 * with the tab view's.
	 */
	public View mOccupyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews(savedInstanceState);
		// Registration is keyed by getPageName(), and onTabDataChanged below is the callback that
		// receives the changes.
		TabThemeData.addOnTabDataChangedListener(getPageName(), this);

		reConstruct(savedInstanceState);

	}

	public void reConstruct(Bundle savedInstanceState) {
		// All three must hold before the rebuild is logged and the home page is opened: the switch
		// is on, the activity is being recreated (savedInstanceState is non-null), and no live
		// home activity is in the back stack.
		if (SwitchConsult.isRecoveryGotoHome() && savedInstanceState != null && !isHasHomeActivityInstack()) {
            EtaoComponentManager.getInstance().getEtaoLogger().error("ISTabBaseActivity", "rebuild", getClass().getName());
			EtaoComponentManager.getInstance().getPageRouter().gotoPage(telnenor.com.unwrouter.PageInfo.PAGE_HOME);
		}
	}

	/**
	 * Walks the router's back stack and skips entries that are null or whose referent has been
	 * cleared. A match needs exact class equality with the router's home class, so a subclass of
	 * it does not count, and a null stack gives false.
	 */
	private boolean isHasHomeActivityInstack() {
		ArrayList<WeakReference<Activity>> backStack = EtaoComponentManager.getInstance().getPageRouter().getBackStack();
		if (backStack != null) {
			for (WeakReference<Activity> item : backStack) {
				if (item != null && item.get() != null) {
					if (item.get().getClass().equals(EtaoComponentManager.getInstance().getPageRouter().getHomeClass())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 设置状态栏颜色
	 */
	@Override
	public void setStatusBar() {
        // In multi-window mode on API levels above 24 the status bar is left as it is.
        if ((Build.VERSION.SDK_INT > 24 && isInMultiWindowMode())) {
            return;
        }
        // With the theme on, the theme's "Status" nav drawable is used, and the default drawable
        // is the fallback when the theme has none; with the theme off, the default drawable is
        // always used.
        if (isUseTheme) {
			Drawable drawable = ThemeDataModel.getInstance().findNavDrawableByPlace("Status");
			if (drawable != null) {
				StatusBarUtil.setGradientColor(this, drawable);
			} else {
				StatusBarUtil.setGradientColor(this, R.drawable.iz);
			}
		} else {
			StatusBarUtil.setGradientColor(this, R.drawable.iz);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume posts a new ActivityOnResumeEvent to the event center.
		EventCenter.getInstance().post(new ActivityOnResumeEvent());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void initViews(Bundle savedInstanceState) {
        TraceLog.begin("initViews");

		/**
		 * <pre>
		 *     当前Activity的layout，包含两部分，上半部分为根View的内容区域，下半部分为底部导航栏。
		 *
		 *                        rootView
		 *     ├──────┬──────────────────────────────────┐
		 *     │                                                        │
		 *     │                                                       ├
		 *     │                 ll_content                   ┐
		 *     ├────────────┤                                                       ├
		 *     │             tab_container                 ┘
		 *     │            (mActivityTabView)                           │
		 *     └──────┴──────────────────────────────────┘
		 * </pre>
		 */
		setContentView(R.layout.bt);
		LinearLayout ll_content = (LinearLayout) findViewById(R.id.bfs);
		FrameLayout tabContainer = (FrameLayout) findViewById(R.id.bft);

		// The tab view is built for the index from getTabInfoIndex, which subclasses may override.
		mActivityTabView = ISTabView.create(ISTabBaseActivity.this, getTabInfoIndex());

		View occupyView = new View(this);
		LinearLayout.LayoutParams occupyViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Constants.TAB_NORMAL_HEIGHT);
		occupyView.setLayoutParams(occupyViewParams);
		mOccupyView = occupyView;

		View view = createTabContentView(savedInstanceState);

		if (view.getLayoutParams() == null) {
			//layout没有，那么需要设置权重，不然全挤到底部去了
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// On API 21 and up the content is kept clear of the status bar, through fitsSystemWindows
		// when themed or otherwise through top padding equal to the status bar height. That
		// setPadding call also zeroes any left, right and bottom padding the view had.
		if (Build.VERSION.SDK_INT >= 21) {
			if (isUseTheme) {
				//适用于全局StatusBar主题
				view.setFitsSystemWindows(true);
			} else {
				//适用于主页TabView主题
				view.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
			}
		}
		// The content view is added before the spacer, so the spacer comes after it in the content
		// layout.
		ll_content.addView(view);
		ll_content.addView(occupyView);
		tabContainer.addView(mActivityTabView);

		TraceLog.end("initViews");
	}

	@Override
	public int getTabInfoIndex() {
		return ISTabItem.getTabIndex(this);
	}

	@Override
	public void onTabDataChanged(int from, int to, ISTabItem oldTabItem, ISTabItem newTabItem) {
		// Example: with 5 tabs, _mid is 2. A move from 1 to 3 with a selected index of 3 stores 4,
		// and with a selected index of 1 nothing changes. A move from 3 to 1 with a selected index
		// of 2 stores 1. A missing extra reads -1, which never reaches _mid, and when from equals
		// to only refreshTabBar runs.
		int selectedIndex = getIntent().getIntExtra("tab_index", -1);
		int _mid = mActivityTabView != null ? mActivityTabView.getTabCount() / 2 : 0;
		if (from < to) {
			//left to right
			if (selectedIndex >= _mid) {
				getIntent().putExtra("tab_index", selectedIndex + 1);
			}
		} else if (from > to) {
			if (selectedIndex >= _mid) {
				getIntent().putExtra("tab_index", selectedIndex - 1);
			}
		}
		refreshTabBar();
	}

	/**
	 * Empty hook that subclasses can override; onTabDataChanged calls it after every change.
	 */
	public void refreshTabBar() {

	}

	/**
	 * Marker event with no fields, posted from onResume.
	 */
	public static class ActivityOnResumeEvent {

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called here, so this method by itself never finishes the
		// activity.
		if (mDoubleTabExitController != null) {
			mDoubleTabExitController.onProcessBack();
		}
	}

	public void setTabViewVisibility(final int visibility) {
		// Needs initViews to have run, because both fields are set there.
		mActivityTabView.setVisibility(visibility);
		mOccupyView.setVisibility(visibility);
	}

	public boolean isBackShow() {

		// Returns true when the "tab_show" extra is "0" or the "cartfrom" extra is "detail".
		// Missing extras come back null, which TextUtils.equals treats as unequal, so the result
		// is false.
		String tab_show = getIntent().getStringExtra("cartfrom");

		if (TextUtils.equals("0", getIntent().getStringExtra("tab_show")) || TextUtils.equals("detail", tab_show)) {
			return true;
		}
		return false;
	}

}
