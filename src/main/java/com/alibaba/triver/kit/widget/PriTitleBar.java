/*
 * Builds and drives a mini-app page's navigation bar around a TRiverTitleView, which sits inside a
 * FrameLayout wrapper that getContentView hands out. A constructor either creates a new title view
 * or reuses one found in a given layout and clears its actions. It then seeds a close/more action,
 * plus a back action when the activity was pushed in. attachPage binds the page to every action;
 * configTitleBar then picks left, center and menu items by page kind, and loadData sets click
 * listeners, style, title, logo, background and translucency from the page's window info.
 * Background setters only take effect on the home page or on pages with navigationBarForceEnable,
 * and many ITitleBar button methods return false without doing anything.
 */
package com.alibaba.triver.kit.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.app.IDebugConsole;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IDarkModeProxy;
import com.alibaba.triver.kit.api.proxy.IEBizProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.alibaba.triver.kit.api.utils.StatusBarUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.ITransparentTitleView;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.widget.action.PriBackAction;
import com.alibaba.triver.kit.widget.action.PriBackToHomeAction;
import com.alibaba.triver.kit.widget.action.PriCenterNameAction;
import com.alibaba.triver.kit.widget.action.PriCloseMoreAction;
import com.alibaba.triver.kit.widget.action.PriFavorAction;
import com.alibaba.triver.kit.widget.action.PriHomeAction;
import com.alibaba.triver.kit.widget.action.PriRightTextAction;
import com.alibaba.triver.utils.CommonUtils;
import com.taobao.etao.R;

import java.util.Map;

public class PriTitleBar implements ITitleBar, ITransparentTitleView {

    /**
     * Inner view that holds all actions; almost every title operation delegates to it.
     */
    public TRiverTitleView mTitleView;
    /**
     * Outer frame returned by getContentView; setTranslucent paints its background, so both
     * constructors make sure it is set before any page is attached.
     */
    public FrameLayout mWrapTitleLayout;
    public Context mContext;
    /**
     * Set only in attachPage; most methods read it, so attachPage must run before them.
     */
    public Page mPage;
    /**
     * Last state chosen by setTranslucent, reported by isTranslucent().
     */
    public boolean isTranslucent;

    /**
     * Seeds the actions first and wraps the view afterwards, so the wrapper already holds the
     * close/more action. In dark mode, force dark is disabled on the wrapper because
     * configBackground and setTranslucent set dark-mode colors explicitly. Nothing happens when no
     * dark-mode proxy is registered.
     */
    public PriTitleBar(Context context) {
        mContext = context;
        mTitleView = new TRiverTitleView(mContext);
        initTitleBar();
        addBackgroundView();
        if (RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(context)) {
            RVProxy.get(IDarkModeProxy.class).disableForceDark(mWrapTitleLayout);
        }
    }

    /**
     * Reuses a title view found by id inside the given view. All four action groups are cleared
     * first so that actions from an earlier use are not kept next to the ones initTitleBar adds
     * again.
     */
    public PriTitleBar(View titleView) {
        mTitleView = (TRiverTitleView) titleView.findViewById(R.id.bvj);
        mContext = titleView.getContext();
        mTitleView.clearLeftActions();
        mTitleView.clearBottomAction();
        mTitleView.clearCenterActions();
        mTitleView.clearRightActions();
        initTitleBar();
        // A FrameLayout passed in becomes the wrapper as it is; any other view makes
        // addBackgroundView move the title view into a new frame.
        if (titleView instanceof FrameLayout) {
            mWrapTitleLayout = (FrameLayout) titleView;
        } else {
            addBackgroundView();
        }
        if (RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(mContext)) {
            RVProxy.get(IDarkModeProxy.class).disableForceDark(mWrapTitleLayout);
        }
    }


    private void addBackgroundView() {
        // An Android view can have only one parent, and addView below would throw
        // IllegalStateException if the title view were still attached elsewhere.
        if (mTitleView.getParent() != null) {
            ((ViewGroup) mTitleView.getParent()).removeView(mTitleView);
        }
        mWrapTitleLayout = new FrameLayout(mContext);
        mWrapTitleLayout.setId(R.id.bvk);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWrapTitleLayout.setLayoutParams(params);
        mWrapTitleLayout.addView(mTitleView);
    }

    /**
     * The close/more action always goes on the right; a back action is added only for pushed-in
     * activities. Callers clear the actions first, as the reuse constructor and resetTitle do.
     */
    public void initTitleBar() {
        mTitleView.addRightAction(new PriCloseMoreAction(mTitleView));
        if (isPushIn()) {
            mTitleView.addLeftAction(new PriBackAction());
        }
    }

    /**
     * Reads the "_wml_push_in" boolean extra from the hosting activity's intent; a non-Activity
     * context yields false. configTitleBar uses it to skip the home and back actions when
     * initTitleBar already placed a back action.
     */
    private boolean isPushIn() {
        if (mContext instanceof Activity) {
            return ((Activity) mContext).getIntent().getBooleanExtra("_wml_push_in", false);
        }
        return false;
    }

    /**
     * True only when the "group_windmill_common" config has favor_enable exactly "true", the app
     * allows favor and the page is the first tab. A missing or empty config group yields false. It
     * reads mPage, so it only works after attachPage.
     */
    private boolean favorEnable() {
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("group_windmill_common");
        if (configs != null && !configs.isEmpty()) {
            return TextUtils.equals(configs.get("favor_enable"), "true") && mPage.getApp().isFavorEnable() && mPage.isFirstTab();
        }
        return false;
    }

    @Override
    public void attachPage(Page page) {
        // Order matters: actions created earlier get the page first, then the title view, then
        // configTitleBar adds new actions that it attaches one by one, and loadData last reads
        // mPage for listeners and style.
        this.mPage = page;
        for (Action action : mTitleView.getActions()) {
            action.attatchPage(page);
        }
        mTitleView.attachPage(page);
        configTitleBar(page);
        loadData();
    }

    public void configTitleBar(Page page) {
        // Home page that was not pushed in: a home action on the left and share/about/comment menu
        // items. A favor action goes on the right if enabled; otherwise the home action is reset
        // with false.
        if (page.isHomePage() && !isPushIn()) {
            PriHomeAction homeAction = new PriHomeAction();
            homeAction.attatchPage(page);
            mTitleView.addLeftAction(homeAction);

            // The menu action is expected from initTitleBar, which runs before attachPage.
            IMenuAction menuAction = mTitleView.getAction(IMenuAction.class);
            menuAction.addItem(IMenuAction.MENU_TYPE.SHARE);
            menuAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
            menuAction.addItem(IMenuAction.MENU_TYPE.COMMENT);

            if (favorEnable()) {
                mTitleView.addRightAction(new PriFavorAction(page));
            } else {
                homeAction.resetWith(false);
            }

            // Pins the close layout to the left of the more button. This needs both views in the
            // title view's layout and RelativeLayout params on the close layout, or the cast
            // fails.
            View closeLayout = mTitleView.findViewById(R.id.amr);
            View moreBtn = mTitleView.findViewById(R.id.b7a);
            RelativeLayout.LayoutParams
                    layoutParams =
                    (RelativeLayout.LayoutParams) closeLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.LEFT_OF, moreBtn.getId());
            closeLayout.setLayoutParams(layoutParams);
        } else {
            // Created for every non-home page, but added only for auth pages or when the
            // navigation bar is forced.
            final PriCenterNameAction priCenterAction = new PriCenterNameAction();
            priCenterAction.attatchPage(page);
            // Pushed-in pages are skipped because initTitleBar already gave them a back action.
            if (page.canGoback() && !isPushIn()) {
                PriBackAction backAction = new PriBackAction();
                backAction.attatchPage(page);
                mTitleView.addLeftAction(backAction);
            }
            final IMenuAction closeMoreAction = mTitleView.getAction(IMenuAction.class);
            // On the about page, the authorize-setting item depends on hasAuth. That is checked on
            // the NORMAL executor, off the UI thread, and the menu change is posted back through
            // the UI executor. The whole step is skipped when closeMenuAuthSettingEntrance returns
            // true.
            if (TRiverUtils.isAboutPage(mPage.getPagePath())) {
                if (!CommonUtils.closeMenuAuthSettingEntrance()) {
                    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {
                        @Override
                        public void run() {
                            if (mPage.getApp().hasAuth()) {
                                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The action is captured as a final local for the nested
                                        // runnables; the lookup can return null, so it is checked
                                        // before use.
                                        if (closeMoreAction != null) {
                                            closeMoreAction.addItem(IMenuAction.MENU_TYPE.AUTHORIZE_SETTING);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            } else if (TRiverUtils.isAuthPage(mPage.getPagePath())) {
                // An auth page that cannot go back still gets a back action and loses the
                // complaints item. Every auth page then gets a home item and the center name at
                // index 0.
                if (!page.canGoback()) {
                    PriBackAction backAction = new PriBackAction();
                    backAction.attatchPage(page);
                    mTitleView.addLeftAction(backAction);
                    closeMoreAction.removeItem(IMenuAction.MENU_TYPE.COMPLAINTS);
                }
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.HOME);
                mTitleView.addCenterAction(priCenterAction, 0);
            } else if (!page.canGoback()) {
                closeMoreAction.hideExtraView();
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.HOME);
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.SHARE);
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.COMMENT);
                if (page.getWindowInfo() != null && page.getWindowInfo().navigationBarForceEnable) {
                    mTitleView.addCenterAction(priCenterAction, 0);
                }
            } else {
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.HOME);
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.SHARE);
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.COMMENT);
                if (page.getWindowInfo() != null && page.getWindowInfo().navigationBarForceEnable) {
                    mTitleView.addCenterAction(priCenterAction, 0);
                }
            }
        }

        // Runs for debug mini-apps (judged from start params) when
        // TROrangeController.enableVConsole() is true. It adds the DEBUG item and reopens the
        // debug panel if the "show_debug_panel" preference is true and the app implements
        // IDebugConsole.
        if (page.getApp() != null && com.alibaba.triver.kit.api.utils.CommonUtils.isMiniAppDebug(page.getApp().getStartParams()) && TROrangeController.enableVConsole()) {
            mTitleView.getAction(IMenuAction.class).addItem(IMenuAction.MENU_TYPE.DEBUG);
            // 是否需要打开debug面板
            if (SPUtils.readBoolean("show_debug_panel", false) && mPage.getApp() instanceof IDebugConsole) {
                ((IDebugConsole) mPage.getApp()).showDebugPanel(true);
            }
        }

        // Checked separately from the DEBUG item: OPEN_PROXY appears in debug mode unless
        // closeOpenProxy() returns true.
        if (page.getApp() != null && com.alibaba.triver.kit.api.utils.CommonUtils.isMiniAppDebug(page.getApp().getStartParams()) && !TROrangeController.closeOpenProxy()) {
            // debug模式展示 网络代理设置
            mTitleView.getAction(IMenuAction.class).addItem(IMenuAction.MENU_TYPE.OPEN_PROXY);
        }
    }

    private void loadData() {
        // Close exits the whole app, not just this page.
        mTitleView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPage.getApp().exit();
            }
        });

        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before going back. Any error there is swallowed so that
                // backPressed still runs.
                try {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                } catch (Throwable t) {
                }
                mPage.getApp().backPressed();
            }
        });

        // App name and logo come first; defaultTitle below replaces the name on non-home pages.
        // For example, a non-home page with defaultTitle "Cart" shows "Cart".
        if (mPage.getApp() != null) {
            mTitleView.setTitle(mPage.getApp().getAppName());
            mTitleView.setLogo(mPage.getApp().getAppLogo());
        }
        //做各种设置，样式相关的放在title这里做
        if (mPage != null && mPage.getWindowInfo() != null) {
            // The status bar gets dark styling only when the style is exactly "dark". In dark
            // mode, "dark" becomes "light" first. An empty style turns into "light" only after the
            // status bar decision, so the status bar stays non-dark. For example, dark mode with
            // style "dark" gives changeStyle(false) and setStyle("light"). The title view's
            // context must be an Activity for this cast.
            String style = mPage.getWindowInfo().navigationBarTextStyle;

            if (RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(mContext) && TextUtils.equals(style, "dark")) {
                style = "light";
            }
            StatusBarUtils.changeStyle((Activity) mTitleView.getContext(), "dark".equals(style));
            if (TextUtils.isEmpty(style)) {
                style = "light";
            }
            mTitleView.setStyle(style);
        } else {
            // Without window info, the status bar stays non-dark and the title view gets a null
            // style.
            StatusBarUtils.changeStyle((Activity) mTitleView.getContext(), false);
            mTitleView.setStyle(null);
        }

        if (mPage.getWindowInfo() != null && mPage.getWindowInfo().defaultTitle != null) {
            if (!mPage.isHomePage()) {
                mTitleView.setTitle(mPage.getWindowInfo().defaultTitle);
            }
        }

        IAppNameAction appNameAction = mTitleView.getAction(IAppNameAction.class);
        if (appNameAction != null) {
            // The app name shows only when showNavigationBarTitle is true; otherwise it is GONE.
            appNameAction.setAppNameVisible((mPage.getWindowInfo() != null && mPage.getWindowInfo().showNavigationBarTitle) ? View.VISIBLE : View.GONE);
        }
        IAppLogoAction appLogoAction = mTitleView.getAction(IAppLogoAction.class);
        if (appLogoAction != null) {
            // showNavigationBarLogo is nullable; null and false both leave the logo GONE.
            if (mPage.getWindowInfo() != null && mPage.getWindowInfo().showNavigationBarLogo != null) {
                appLogoAction.setAppLogoVisible((mPage.getWindowInfo() != null && mPage.getWindowInfo().showNavigationBarLogo) ? View.VISIBLE : View.GONE);
            } else {
                appLogoAction.setAppLogoVisible(View.GONE);
            }
        }

        // The tag is null when there is no window info.
        mTitleView.setTag(mPage.getWindowInfo() != null ? mPage.getWindowInfo().navigationBarTag : null);

        // Hides the bar with no animation when the page turns off the navigation bar.
        if (mPage.getWindowInfo() != null && !mPage.getWindowInfo().showNavigationBar) {
            mTitleView.hideTitleBar(NavigatorBarAnimType.NULL);
        }
        // Background first, then translucency, because setTranslucent may repaint the bar black or
        // white for home pages without a configured color.
        configBackground();
        setTranslucent((mPage.getWindowInfo() != null && mPage.getWindowInfo().translucent));
    }

    /**
     * In dark mode, a titleBarColor that parses to white is swapped for black. A non-empty
     * background image URL wins over the color. An empty color later defaults to #111111 in
     * setTitleBarBgColor. Both paths pass the home-or-forced-bar gate.
     */
    private void configBackground() {
        String titleBarColor = null;
        String titleBarBackgroundBg = null;
        if (mPage.getWindowInfo() != null) {
            titleBarColor = mPage.getWindowInfo().titleBarColor;
            titleBarBackgroundBg = mPage.getWindowInfo().navigationBarBackgroundBg;
            if (RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(mContext) && com.alibaba.triver.kit.api.utils.CommonUtils.parseColor(titleBarColor) == Color.WHITE) {
                titleBarColor = "#000000";
            }
        }

        if (TextUtils.isEmpty(titleBarBackgroundBg)) {
            setTitleBarBgColor(titleBarColor);
        } else {
            setTitleBarBgDrawable(titleBarBackgroundBg);
        }
    }

    @Override
    public boolean addRightText(final String type, final Map<String, Object> data) {
        if (mPage != null) {
            if (TextUtils.equals(type, "share")) {
                PriRightTextAction rightTextAction = mTitleView.getAction(PriRightTextAction.class);
                if (rightTextAction == null) {
                    rightTextAction = new PriRightTextAction();
                    mTitleView.addRightAction(rightTextAction);
                }
                // A share tap sends the global "onShare" event with an empty JSON object.
                rightTextAction.setButton(R.string.ale, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPage != null) {
                            mPage.getApp().sendGlobalEvent("onShare", new JSONObject());
                        }
                    }
                });
                return true;
            } else if (TextUtils.equals(type, "cart")) {
                PriRightTextAction rightTextAction = mTitleView.getAction(PriRightTextAction.class);
                if (rightTextAction == null) {
                    rightTextAction = new PriRightTextAction();
                    mTitleView.addRightAction(rightTextAction);
                }
                rightTextAction.setButton(R.string.ajm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the caller's data map, or a new JSONObject when it is null, and
                        // writes fromAppId into it. The openCart callback results are ignored.
                        Map<String, Object> params = data;
                        if (params == null) {
                            params = new JSONObject();
                        }

                        params.put("fromAppId", mPage.getApp().getAppId());
                        ExtensionPoint.as(IEBizProxy.class).create().openCart(mContext, mPage, params, new IEBizProxy.IEBizCallback() {
                            @Override
                            public void onSuccess(JSONObject retValue) {

                            }

                            @Override
                            public void onFail(String errorType, String errorMessage, JSONObject retValue) {
                            }
                        });
                    }
                });
                return true;
            } else if (TextUtils.equals(type, "service")) {
                PriRightTextAction rightTextAction = mTitleView.getAction(PriRightTextAction.class);
                if (rightTextAction == null) {
                    rightTextAction = new PriRightTextAction();
                    mTitleView.addRightAction(rightTextAction);
                }
                rightTextAction.setButton(R.string.ald, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> params = data;
                        if (params == null) {
                            params = new JSONObject();
                        }

                        // Builds the same parameters as the cart case, but opens chat instead; the
                        // callback results are ignored here too.
                        params.put("fromAppId", mPage.getApp().getAppId());
                        ExtensionPoint.as(IEBizProxy.class).create().openChat(mContext, mPage, params, new IEBizProxy.IEBizCallback() {
                            @Override
                            public void onSuccess(JSONObject retValue) {

                            }

                            @Override
                            public void onFail(String errorType, String errorMessage, JSONObject retValue) {
                            }
                        });
                    }
                });
                return true;
            }
        }
        return false;
    }

    @Override
    public void setTitleBarBgDrawable(String bgImageUrl) {

        //只有首页或强制开启导航栏的页面才支持这种方式
        if (mPage != null && !mPage.isHomePage()
            && (mPage.getWindowInfo() == null || !mPage.getWindowInfo().navigationBarForceEnable)) {
            return;
        }

        IImageProxy.ImageStrategy strategy = new IImageProxy.ImageStrategy();
        // The image loads with blur radius 1 and is applied later in the listener. A null drawable
        // leaves the current background unchanged.
        strategy.blurRadius = 1;
        RVProxy.get(IImageProxy.class).loadImage(bgImageUrl, strategy, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                if (drawable == null) {
                    return;
                }
                mTitleView.setTitleBarBgDrawable(drawable);
            }

        });

    }

    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {
        //只有首页或强制开启导航栏的页面才支持这种方式
        if (mPage != null && !mPage.isHomePage()
            && (mPage.getWindowInfo() == null || !mPage.getWindowInfo().navigationBarForceEnable)) {
            return;
        }

        mTitleView.setTitleBarBgDrawable(drawable);
    }

    @Override
    public void setTitleBarBgColor(String colorString) {
        // Same gate; an empty color string falls back to #111111 before parsing.
        if (mPage != null && !mPage.isHomePage()
            && (mPage.getWindowInfo() == null || !mPage.getWindowInfo().navigationBarForceEnable)) {
            return;
        }

        if (TextUtils.isEmpty(colorString)) {
            colorString = "#111111";
        }
        int color = com.alibaba.triver.kit.api.utils.CommonUtils.parseColor(colorString);
        mTitleView.setTitleBarBgColor(color);
    }

    @Override
    public void resetBackground() {
        // Reapplies only the configured background; reset below also reapplies translucency.
        configBackground();
    }

    @Override
    public void reset() {
        configBackground();
        setTranslucent(mPage.getWindowInfo() != null && mPage.getWindowInfo().translucent);
    }

    @Override
    public int getBarHeight() {
        return mTitleView.getBarHeight();
    }

    @Override
    public boolean setStyle(String style) {
        // Unlike loadData, this path neither swaps styles for dark mode nor defaults an empty
        // style.
        StatusBarUtils.changeStyle((Activity) mTitleView.getContext(), "dark".equals(style));
        mTitleView.setStyle(style);
        return true;
    }

    @Override
    public boolean setTitle(String title, String route, String appId, String iconUrl) {
        // Refuses to change the first tab's title; route, appId and iconUrl are not used.
        if (mPage.isFirstTab()) {
            return false;
        }
        mTitleView.setTitle(title);
        return true;
    }

    @Override
    public boolean setTitle(String title, String appLargeLogo, Drawable titleDrawable, String sloganText) {
        // A null title or a first-tab page returns false; the other arguments are not used.
        if (title == null) {
            return false;
        }

        if (mPage.isFirstTab()) {
            return false;
        }
        mTitleView.setTitle(title);
        return true;
    }

    @Override
    public long getTitleColor() {
        // Returns the ARGB int of a ColorDrawable content background, or 0 for any other drawable.
        // The int is sign-extended to long, so opaque black 0xFF000000 comes back as -16777216.
        return mTitleView.getContentBgDrawable() instanceof ColorDrawable ? ((ColorDrawable) mTitleView.getContentBgDrawable()).getColor() : 0;
    }

    @Override
    public boolean setLogo(String pic) {
        mTitleView.setLogo(pic);
        return true;
    }

    @Override
    public boolean setLogo(Drawable pic) {
        mTitleView.setLogo(pic);
        return true;
    }

    @Override
    public void onShow() {
        mTitleView.onShow();
    }

    @Override
    public boolean setTranslucent(boolean translucent) {
        // The home page, and pages with a forced bar, follow the argument. Every other page is
        // always made transparent and marked translucent, whatever is passed. Transparent means
        // alpha 0 and a background color of 0; opaque means the white resource and alpha 255.
        if (mPage.isHomePage()) {
            isTranslucent = translucent;
            if (translucent) {
                mTitleView.setTitleBarAlpha(0);
                mTitleView.setBackgroundColor(0);
            } else {
                mTitleView.setBackgroundResource(android.R.color.white);
                mTitleView.setTitleBarAlpha(255);
            }
        } else if (mPage.getWindowInfo() != null && mPage.getWindowInfo().navigationBarForceEnable) {
            if (translucent) {
                mTitleView.setTitleBarAlpha(0);
                mTitleView.setBackgroundColor(0);
                isTranslucent = true;
            } else {
                mTitleView.setBackgroundResource(android.R.color.white);
                mTitleView.setTitleBarAlpha(255);
                isTranslucent = false;
            }
        } else {
            // 其它页面隐藏默认title
            mTitleView.setTitleBarAlpha(0);
            mTitleView.setBackgroundColor(0);
            isTranslucent = true;
        }

        // A translucent bar gets a wrapper drawable chosen by the text style. Home pages with
        // neither titleBarColor nor navigationBarTitleBg also get a fallback color, which passes
        // the background gate. For example: home page, style "dark", dark mode off, no colors
        // gives drawable va and bar color #FFFFFF.
        if (isTranslucent) {
            if (mPage != null && mPage.getWindowInfo() != null && TextUtils.equals(mPage.getWindowInfo().navigationBarTextStyle, "light")) {
                mWrapTitleLayout.setBackgroundResource(R.drawable.v_);
                if (mPage.isHomePage() && TextUtils.isEmpty(mPage.getWindowInfo()
                        .titleBarColor) && TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)) {
                    setTitleBarBgColor("#000000");
                }
            } else if (mPage != null && mPage.getWindowInfo() != null && TextUtils.equals(mPage.getWindowInfo().navigationBarTextStyle, "dark")) {
                if (RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(mContext)) {
                    mWrapTitleLayout.setBackgroundResource(R.drawable.v_);
                    // In dark mode, a configured white titleBarColor is repainted black on any
                    // page that passes the background gate.
                    if (!TextUtils.isEmpty(mPage.getWindowInfo()
                            .titleBarColor) && TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg) && com.alibaba.triver.kit.api.utils.CommonUtils.parseColor(mPage.getWindowInfo().titleBarColor) == Color.WHITE) {
                        setTitleBarBgColor("#000000");
                    } else if (mPage.isHomePage() && TextUtils.isEmpty(mPage.getWindowInfo()
                            .titleBarColor) && TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)) {
                        setTitleBarBgColor("#000000");
                    }
                } else {
                    mWrapTitleLayout.setBackgroundResource(R.drawable.va);
                    if (mPage.isHomePage() && TextUtils.isEmpty(mPage.getWindowInfo()
                            .titleBarColor) && TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)) {
                        setTitleBarBgColor("#FFFFFF");
                    }
                }
            } else {
                mWrapTitleLayout.setBackgroundResource(R.drawable.v_);
                if (mPage.isHomePage() && mPage.getWindowInfo() != null && TextUtils.isEmpty(mPage.getWindowInfo()
                        .titleBarColor) && TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)) {
                    setTitleBarBgColor("#000000");
                }
            }
        }
        return true;
    }

    /**
     * This stub, and the button, text, divider and show/hide methods after it up to showTitleBar,
     * do nothing and return false (getDivider returns null), so callers see these requests as
     * unhandled.
     */
    @Override
    public boolean addLeftButton(String pic, View.OnClickListener clickListener) {
        return false;
    }

    @Override
    public boolean addLeftButton(Drawable pic, View.OnClickListener clickListener) {
        return false;
    }

    @Override
    public boolean addLeftText(String text, View.OnClickListener clickListener) {
        return false;
    }

    @Override
    public boolean addRightButton(String pic, View.OnClickListener clickListener) {
        return false;
    }

    @Override
    public boolean addRightButton(Drawable pic, View.OnClickListener clickListener) {
        return false;
    }

    @Override
    public boolean addRightText(String title, View.OnClickListener clickListener) {
        return false;
    }

    @Override
    public View getDivider() {
        return null;
    }

    @Override
    public boolean hideBackButton() {
        return false;
    }

    @Override
    public boolean hideBackHome() {
        return false;
    }

    @Override
    public boolean hideShareMenu() {
        return false;
    }

    @Override
    public boolean hideTitleBar(NavigatorBarAnimType animType) {
        return false;
    }

    @Override
    public boolean setBackButton(String colorString) {
        return false;
    }

    @Override
    public boolean setBorderBottomColor(String color) {
        return false;
    }

    @Override
    public boolean showBackButton() {
        return false;
    }

    @Override
    public boolean showTitleBar(NavigatorBarAnimType animType) {
        return false;
    }

    @Override
    public boolean setAlpha(int alpha) {
        // Alpha changes only while the title view's background is a ColorDrawable whose color is
        // 0, as setTranslucent sets it. An opaque background keeps its alpha, yet the method still
        // returns true.
        if (mTitleView.getBackground() instanceof ColorDrawable && ((ColorDrawable) mTitleView.getBackground())
                .getColor() == 0) {
            mTitleView.setTitleBarAlpha(alpha);
        }
        return true;
    }

    @Override
    public boolean showBackToHomepage() {
        // Only for a non-home page that cannot go back. Any back-style action is removed, an
        // existing PriBackToHomeAction is reused or a new one is created and attached, and it is
        // shown. Returns false in all other cases, including when no page is attached.
        if (mPage != null && !mPage.isHomePage() && !mPage.canGoback()) {
            IBackableAction backableAction = mTitleView.getAction(IBackableAction.class);
            if (backableAction != null) {
                mTitleView.removeAction((Action) backableAction);
            }
            PriBackToHomeAction backToHomeAction = mTitleView.getAction(PriBackToHomeAction.class);
            if (backToHomeAction == null) {
                backToHomeAction = new PriBackToHomeAction();
                backToHomeAction.attatchPage(mPage);
                mTitleView.addLeftAction(backToHomeAction);
            }
            backToHomeAction.show();
            return true;
        }
        return false;
    }

    @Override
    public void onHide() {
        mTitleView.onHide();
    }

    @Override
    public boolean isTranslucent() {
        return isTranslucent;
    }

    @Override
    public View getContentView() {
        return mWrapTitleLayout;
    }

    @Override
    public void clearLeftButtons() {
        if (mTitleView != null) {
            mTitleView.clearLeftActions();
        }
    }

    @Override
    public void clearRightButtons() {
        if (mTitleView != null) {
            mTitleView.clearRightActions();
        }
    }

    @Override
    public void clearCenterButtons() {
        if (mTitleView != null) {
            mTitleView.clearCenterActions();
        }
    }

    @Override
    public void clearBottomButtons() {
        if (mTitleView != null) {
            mTitleView.clearBottomAction();
        }
    }

    @Override
    public void resetTitle(Page page) {
        // Clears all four action groups before reseeding them, so the new page does not inherit
        // actions. attachPage then reruns the full configuration and loadData for it.
        clearBottomButtons();
        clearCenterButtons();
        clearLeftButtons();
        clearRightButtons();
        initTitleBar();
        attachPage(page);
    }

    @Override
    public void enableFavor() {
        // Uses the same config check as favorEnable, but skips the app's own isFavorEnable flag;
        // the page must be the first tab.
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("group_windmill_common");
        boolean enableFavor = configs != null && !configs.isEmpty() && TextUtils.equals(configs.get("favor_enable"), "true");
        if (enableFavor && mPage != null && mPage.isFirstTab()) {
            mTitleView.addRightAction(new PriFavorAction(mPage));
        }
    }

    @Override
    public <T> T getAction(Class<T> clazz) {
        if (mTitleView != null) {
            // Returns null when no title view exists.
            return mTitleView.getAction(clazz);
        }
        return null;
    }

    @Override
    public void removeAction(Action action) {
        if (mTitleView != null) {
            mTitleView.removeAction(action);
        }
    }

    @Override
    public void onDestroy() {
        if (mTitleView != null) {
            mTitleView.onDestroy();
        }
    }

    @Override
    public String getTransparentTitle() {
        // Reads "transparentTitle" from the page's start params. On the home page, "always" is
        // lowered to "auto"; every other value, including null, is returned unchanged.
        String bundle = BundleUtils.getString(mPage.getStartParams(), "transparentTitle");
        if (mPage.isHomePage() && TextUtils.equals(bundle, "always")) {
            return "auto";
        }
        return bundle;
    }
}
