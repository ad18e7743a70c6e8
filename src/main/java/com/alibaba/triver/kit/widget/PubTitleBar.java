/*
 * Builds and drives the title bar of a mini-app page by wrapping a TRiverTitleView and forwarding
 * most calls to it. A new bar starts with a back action on the left and a more action on the
 * right. attachPage hands the page to the existing actions, then configTitleBar adds home or
 * app-name actions and menu items by page kind, and then loadData wires the click listeners and
 * applies title, logo, text style, background and translucency from the page's window info. The
 * static sNeedHomeBtn set, keyed by app id, is shared by every instance: onHide moves an app's
 * entry into isNeedHomeBtn and onShow puts it back. Several ITitleBar methods this bar does not
 * support return false and do nothing.
 */
package com.alibaba.triver.kit.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.triver.app.IDebugConsole;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.alibaba.triver.kit.api.utils.StatusBarUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.action.IImageTitleAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.widget.action.ButtonAction;
import com.alibaba.triver.kit.widget.action.PubAppNameAction;
import com.alibaba.triver.kit.widget.action.PubBackAction;
import com.alibaba.triver.kit.widget.action.PubHomeAction;
import com.alibaba.triver.kit.widget.action.PubMoreAction;
import com.taobao.etao.R;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 通用标题栏
 */
public class PubTitleBar implements ITitleBar {

    /**
     * App ids whose non-home pages show a home button. It is static, so all title bars in the
     * process share it. configTitleBar and onShow add to it, and home-page configuration and
     * onHide remove from it.
     */
    public static Set<String> sNeedHomeBtn = new HashSet<>();

    public TRiverTitleView mTitleView;

    public Context mContext;

    public Page mPage;

    /**
     * Whether this page's app id was in sNeedHomeBtn at the last onHide, so onShow can restore the
     * entry.
     */
    public boolean isNeedHomeBtn;

    /**
     * Outer view returned by getContentView: either the FrameLayout passed to the view constructor
     * or one built by addBackgroundView around mTitleView.
     */
    private FrameLayout mWrapTitleLayout;

    /**
     * Last value passed to setTranslucent, reported by isTranslucent().
     */
    public boolean isTranslucent;

    public PubTitleBar(Context context) {
        this.mContext = context;
        mTitleView = new TRiverTitleView(mContext);
        initTitleBar();
        addBackgroundView();
    }

    /**
     * Expects contentView to contain a TRiverTitleView with id bvj. All four action areas are
     * cleared before the defaults are added, so reusing an inflated layout does not stack old
     * actions. A FrameLayout contentView becomes the wrapper itself; any other view gets a new
     * wrapper, which detaches the title view from contentView.
     */
    public PubTitleBar(View contentView) {
        mTitleView = (TRiverTitleView) contentView.findViewById(R.id.bvj);
        mContext = contentView.getContext();
        mTitleView.clearLeftActions();
        mTitleView.clearRightActions();
        mTitleView.clearBottomAction();
        mTitleView.clearCenterActions();
        initTitleBar();
        if (contentView instanceof FrameLayout) {
            mWrapTitleLayout = (FrameLayout) contentView;
        } else {
            addBackgroundView();
        }
    }

    private void addBackgroundView() {
        // An Android view can have only one parent, so addView below would throw
        // IllegalStateException if the title view were still attached elsewhere.
        if (mTitleView.getParent() != null) {
            ((ViewGroup) mTitleView.getParent()).removeView(mTitleView);
        }
        mWrapTitleLayout = new FrameLayout(mContext);
        mWrapTitleLayout.setId(R.id.bvk);
        mWrapTitleLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWrapTitleLayout.addView(mTitleView);
    }

    /**
     * Default actions. resetTitle calls this only after clearing every area.
     */
    public void initTitleBar() {
        mTitleView.addLeftAction(new PubBackAction());
        mTitleView.addRightAction(new PubMoreAction(mTitleView));
    }

    /**
     * mPage is set first because configTitleBar and loadData read mPage, not only the argument.
     * Existing actions get the page here; actions added later in configTitleBar are attached one
     * by one as they are created.
     */
    @Override
    public void attachPage(final Page page) {
        this.mPage = page;
        for (Action action : mTitleView.getActions()) {
            action.attatchPage(page);
        }

        configTitleBar(page);
        loadData();
    }

    public void configTitleBar(Page page) {
        // On a home page the app id is removed from sNeedHomeBtn, so later pages of the app that
        // can go back stop showing a home button until another page sets the mark again.
        if (page.isHomePage()) {
            PubAppNameAction appNameAction = new PubAppNameAction(mTitleView);
            appNameAction.attatchPage(page);
            mTitleView.addLeftAction(appNameAction);

            sNeedHomeBtn.remove(page.getApp().getAppId());

            IMenuAction menuAction = mTitleView.getAction(IMenuAction.class);
            menuAction.addItem(IMenuAction.MENU_TYPE.SHARE);
            menuAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
        } else {
            //返回标识，判断是否需要显示homebtn
            if (page.canGoback() && !sNeedHomeBtn.contains(page.getApp().getAppId())) {
                //do nothing
            } else {
                // A home button is shown when the page cannot go back, or when the app is already
                // marked. Example: page A is not home and canGoback is false, so A gets a home
                // button and the id is added; page B is then pushed with canGoback true, but the
                // id is still in the set, so B gets one too.
                sNeedHomeBtn.add(page.getApp().getAppId());
                PubHomeAction homeAction = new PubHomeAction();
                mTitleView.addLeftAction(homeAction);
                homeAction.attatchPage(page);
            }

            final IMenuAction menuAction = mTitleView.getAction(IMenuAction.class);
            // For the about page, hasAuth is checked on the NORMAL executor, and the job moves
            // back to the UI executor before the menu item is added. mPage here is the same page,
            // because attachPage set it before this call.
            if (TRiverUtils.isAboutPage(mPage.getPagePath())) {
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mPage.getApp().hasAuth()) {
                            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                                @Override
                                public void run() {
                                    //显示授权设置
                                    if (menuAction != null) {
                                        menuAction.addItem(IMenuAction.MENU_TYPE.AUTHORIZE_SETTING);
                                    }
                                }
                            });
                        }
                    }
                });
            } else if (TRiverUtils.isAuthPage(mPage.getPagePath())) {
                //不显示任何按钮
            } else {
                // Both branches add share and about; a page that cannot go back first calls
                // hideExtraView on the menu.
                if (page.canGoback()) {
                    menuAction.addItem(IMenuAction.MENU_TYPE.SHARE);
                    menuAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
                } else {
                    //直接替换following添加的 右侧按钮
                    menuAction.hideExtraView();
                    menuAction.addItem(IMenuAction.MENU_TYPE.SHARE);
                    menuAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
                }
            }
        }

        // The debug item appears only when the start params mark a debug launch and the vConsole
        // switch is on. The stored "show_debug_panel" flag also opens the panel right away if the
        // app implements IDebugConsole.
        IMenuAction menuAction = mTitleView.getAction(IMenuAction.class);
        if (page.getApp() != null && CommonUtils.isMiniAppDebug(page.getApp().getStartParams())) {
            if (TROrangeController.enableVConsole()) {
                menuAction.addItem(IMenuAction.MENU_TYPE.DEBUG);
                //有oranges开关 && 开放调试面板, 自动打开
                if (SPUtils.readBoolean("show_debug_panel", false)) {
                    if (mPage.getApp() instanceof IDebugConsole) {
                        ((IDebugConsole) mPage.getApp()).showDebugPanel(true);
                    }
                }
            }
        }
    }

    public void loadData() {
        // The listeners resolve mPage.getApp() at click time, so they act on whichever page is
        // attached when the click happens.
        mTitleView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPage.getApp().exit();
            }
        });
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before going back; any failure is swallowed so
                // backPressed still runs.
                try {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                } catch (Throwable throwable) {
                    // ignore
                }
                mPage.getApp().backPressed();
            }
        });

        // The app name is set first; a non-empty defaultTitle from the window info replaces it
        // below.
        if (mPage.getApp() != null) {
            mTitleView.setTitle(mPage.getApp().getAppName());
            mTitleView.setLogo(mPage.getApp().getAppLogo());
        }

        // Only "light" passes false to StatusBarUtils.changeStyle; any other value, including null
        // or a missing window info, passes true.
        if (mPage != null && mPage.getWindowInfo() != null) {
            String navigationBarTextStyle = mPage.getWindowInfo().navigationBarTextStyle;
            boolean isWhite = !("light".equals(navigationBarTextStyle));
            StatusBarUtils.changeStyle(getActivity(), isWhite);
            mTitleView.setStyle(mPage.getWindowInfo().navigationBarTextStyle);
        } else {
            StatusBarUtils.changeStyle(getActivity(), true);
            mTitleView.setStyle(null);
        }

        if (mPage.getWindowInfo() != null) {
            if (!TextUtils.isEmpty(mPage.getWindowInfo().defaultTitle)) {
                mTitleView.setTitle(mPage.getWindowInfo().defaultTitle);
            }
            if (!TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)) {
                IImageTitleAction action = getAction(IImageTitleAction.class);
                if (action != null) {
                    action.setTitleIcon(mPage.getWindowInfo().navigationBarTitleBg);
                }
            }
            // A hidden navigation bar is hidden with no animation.
            if (!mPage.getWindowInfo().showNavigationBar) {
                mTitleView.hideTitleBar(NavigatorBarAnimType.NULL);
            }
        }
        // The order matters: configBackground sets alpha to 255, and setTranslucent(true) runs
        // after it to drop alpha to 0, so translucency wins.
        configBackground();
        setTranslucent(mPage.getWindowInfo() != null && mPage.getWindowInfo().translucent);
    }

    /**
     * A background image wins over a color, and a color wins over white. Example: titleBarColor
     * "#FF0000" with an empty navigationBarBackgroundBg gives red; with both empty the bar is
     * "#FFFFFF". With no window info it is also white.
     */
    private void configBackground() {
        String barColor = null;
        String backgroundImg = null;

        WindowInfoModel windowInfo = mPage.getWindowInfo();
        if (windowInfo != null) {
            barColor = mPage.getWindowInfo().titleBarColor;
            backgroundImg = mPage.getWindowInfo().navigationBarBackgroundBg;
        }
        if (TextUtils.isEmpty(backgroundImg)) {
            if (!TextUtils.isEmpty(barColor)) {
                setTitleBarBgColor(barColor);
            } else {
                setTitleBarBgColor("#FFFFFF");
            }
        } else {
            setTitleBarBgDrawable(backgroundImg);
        }
    }

    @Override
    public boolean addRightButton(String iconFontStr, final View.OnClickListener onClickListener) {
        // Wraps the caller's listener so each click first logs a "CustomizeNavButton" hit, tagged
        // "index" on a home page or "subpage" otherwise, and then forwards the click if a listener
        // was given.
        View.OnClickListener innerListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.commitViewHit(mPage, "CustomizeNavButton"
                        , new Pair<String, String>("miniapp_object_type", (mPage.isHomePage() ? "index" : "subpage")));
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        };
        // At most one ButtonAction is kept. A second call replaces the button and listener on the
        // existing action instead of adding another. The result is always true.
        ButtonAction action = mTitleView.getAction(ButtonAction.class);
        if (action == null) {
            action = new ButtonAction();
            mTitleView.addRightAction(action);
            action.setButton(iconFontStr, innerListener);
        } else {
            action.setButton(iconFontStr, innerListener);
        }
        return true;
    }

    /**
     * Same as the icon-font overload, but with a Drawable icon.
     */
    @Override
    public boolean addRightButton(Drawable icon, final View.OnClickListener onClickListener) {
        View.OnClickListener innerListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.commitViewHit(mPage, "CustomizeNavButton"
                        , new Pair<String, String>("miniapp_object_type", (mPage.isHomePage() ? "index" : "subpage")));
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        };
        ButtonAction action = mTitleView.getAction(ButtonAction.class);
        if (action == null) {
            action = new ButtonAction();
            mTitleView.addRightAction(action);
            action.setButton(icon, innerListener);
        } else {
            action.setButton(icon, innerListener);
        }
        return true;
    }

    /**
     * The image loads asynchronously with blurRadius 1. A null result leaves the previous
     * background in place. Unlike the Drawable overload, alpha is not reset here.
     */
    @Override
    public void setTitleBarBgDrawable(final String url) {
        IImageProxy.ImageStrategy strategy = new IImageProxy.ImageStrategy();
        strategy.blurRadius = 1;
        RVProxy.get(IImageProxy.class).loadImage(url, strategy, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                if (drawable == null)
                    return;
                mTitleView.setTitleBarBgDrawable(drawable);
            }
        });
    }

    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {
        mTitleView.setTitleBarBgDrawable(drawable);
        mTitleView.setTitleBarAlpha(255);
    }

    /**
     * The alpha is forced to 255, which undoes a translucent bar's alpha of 0 without changing
     * isTranslucent.
     */
    @Override
    public void setTitleBarBgColor(String color) {
        mTitleView.setTitleBarBgColor(CommonUtils.parseColor(color));
        mTitleView.setTitleBarAlpha(255);
    }

    @Override
    public void resetBackground() {
        configBackground();
    }

    /**
     * Unsupported by this bar: returns false and changes nothing. The other methods that only
     * return false behave the same way.
     */
    @Override
    public boolean addLeftButton(Drawable drawable, View.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public boolean addLeftButton(String iconFontStr, View.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public boolean showBackButton() {
        return false;
    }

    @Override
    public boolean hideBackButton() {
        return false;
    }

    @Override
    public boolean setBackButton(String icon) {
        return false;
    }

    @Override
    public boolean addRightText(String text, View.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public boolean addRightText(String text, Map<String, Object> params) {
        return false;
    }

    @Override
    public boolean addLeftText(String text, View.OnClickListener onClickListener) {
        return false;
    }

    /**
     * Uses the same "light" mapping as loadData and always returns true.
     */
    @Override
    public boolean setStyle(String style) {
        StatusBarUtils.changeStyle(getActivity(), !("light".equals(style)));
        mTitleView.setStyle(style);
        return true;
    }

    @Override
    public boolean setBorderBottomColor(String color) {
        return false;
    }

    @Override
    public boolean showBackToHomepage() {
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

    /**
     * @return 获取当前上下文Activity
     */
    private Activity getActivity() {
        // Falls back to the environment's top activity when the title view was built with a
        // non-Activity context.
        if (mTitleView.getContext() instanceof Activity) {
            return (Activity) mTitleView.getContext();
        } else {
            return RVProxy.get(RVEnvironmentService.class).getTopActivity().get();
        }
    }

    @Override
    public boolean setTitle(String title, String serParam, String iconFontStr, String iconFontParam) {
        boolean isSuc = false;
        // An icon takes precedence over text, and the text is then ignored. true is returned even
        // when no IImageTitleAction exists. An empty title still sets the title, and only a null
        // title with no icon returns false.
        if (!TextUtils.isEmpty(iconFontStr)) {
            IImageTitleAction action = getAction(IImageTitleAction.class);
            if (action != null) {
                action.setTitleIcon(iconFontStr);
            }
            isSuc = true;
        } else if(title != null) {
            mTitleView.setTitle(title);
            isSuc = true;
        }
        return isSuc;
    }

    @Override
    public boolean setTitle(String title, String serParam, Drawable icon, String iconFontParam) {
        boolean isSuc = false;
        // Same precedence as the String overload: a non-null icon wins and returns true even if no
        // IImageTitleAction exists.
        if (icon != null) {
            IImageTitleAction action = getAction(IImageTitleAction.class);
            if (action != null) {
                action.setTitleIcon(icon);
            }
            isSuc = true;
        } else if(title != null) {
            mTitleView.setTitle(title);
            isSuc = true;
        }
        return isSuc;
    }

    @Override
    public long getTitleColor() {
        // Only a ColorDrawable background yields a color; an image background gives 0. The int
        // color is sign-extended to long, so opaque white 0xFFFFFFFF comes back as -1.
        return mTitleView.getContentBgDrawable() instanceof ColorDrawable ?
                ((ColorDrawable) mTitleView.getContentBgDrawable()).getColor() : 0;
    }

    @Override
    public boolean setLogo(String url) {
        mTitleView.setLogo(url);
        return true;
    }

    @Override
    public boolean setLogo(Drawable drawable) {
        mTitleView.setLogo(drawable);
        return true;
    }

    @Override
    public void onShow() {
        mTitleView.onShow();
        // Restores the mark that onHide saved for this page's app.
        if (mPage != null && isNeedHomeBtn) {
            sNeedHomeBtn.add(mPage.getApp().getAppId());
        }
    }

    @Override
    public boolean setTranslucent(boolean isTranslucent) {
        // When translucent, alpha 0 and a transparent background show the content behind. When
        // opaque, alpha is 255 and a white resource fills the view background.
        if (isTranslucent) {
            mTitleView.setTitleBarAlpha(0);
            mTitleView.setBackgroundColor(0);
        } else {
            mTitleView.setTitleBarAlpha(255);
            mTitleView.setBackgroundResource(android.R.color.white);
        }
        this.isTranslucent = isTranslucent;
        return true;
    }

    @Override
    public boolean setAlpha(int alpha) {
        // Changes only the alpha; isTranslucent keeps its last value.
        mTitleView.setTitleBarAlpha(alpha);
        return true;
    }

    @Override
    public void onHide() {
        mTitleView.onHide();
        // The app's mark is saved and then removed, so a page shown in between starts without this
        // page's home-button state; onShow puts it back.
        if (mPage != null) {
            isNeedHomeBtn = sNeedHomeBtn.contains(mPage.getApp().getAppId());
            sNeedHomeBtn.remove(mPage.getApp().getAppId());
        }
    }

    @Override
    public View getDivider() {
        return null;
    }

    @Override
    public boolean isTranslucent() {
        return isTranslucent;
    }

    @Override
    public int getBarHeight() {
        return mTitleView.getBarHeight();
    }

    @Override
    public View getContentView() {
        // Returns the wrapper, not the TRiverTitleView itself; the wrapper is what callers place
        // in their layout.
        return mWrapTitleLayout;
    }

    @Override
    public boolean showTitleBar(NavigatorBarAnimType anim) {
        mTitleView.showTitleBar(anim);
        return true;
    }

    @Override
    public boolean hideTitleBar(NavigatorBarAnimType anim) {
        mTitleView.hideTitleBar(anim);
        return true;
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
        // Rebuilds the bar for a page: all four areas are cleared, the default back and more
        // actions are added again, and attachPage reruns configTitleBar and loadData.
        clearBottomButtons();
        clearCenterButtons();
        clearLeftButtons();
        clearRightButtons();
        initTitleBar();
        attachPage(page);
    }

    @Override
    public <T> T getAction(Class<T> clazz) {
        if (mTitleView != null) {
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
    public void reset() {
        // Reapplies only the background and translucency from the current page's window info;
        // actions and title stay as they are.
        configBackground();
        setTranslucent(mPage.getWindowInfo() != null && mPage.getWindowInfo().translucent);
    }

    @Override
    public void onDestroy() {
        // Forwards the destroy call to the title view.
        if (mTitleView != null) {
            mTitleView.onDestroy();
        }
    }

    @Override
    public void enableFavor() {
    }
}
