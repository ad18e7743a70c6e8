/*
 * Builds and drives a page title bar around a TRiverTitleView. Each constructor puts the view
 * inside a FrameLayout, kept as mWrapTitleLayout and returned by getContentView, and initTitleBar
 * installs a left back action and right cart and share actions, plus a sign-out action when
 * DEVEnvironmentSwitch.isSupportPre() holds. attachPage stores the Page in mPage, hands it to
 * every action, may add a home action, then loadData applies the page's window info: close and
 * back listeners, text style, title, logo and name visibility, tag, hidden state, background and
 * translucency. Many later methods dereference mPage and its window info, so they expect
 * attachPage to have run first. Every method and anonymous listener, though not the constructors,
 * first forwards to $ipChange when it holds an IpChange and then skips its own body.
 */
package com.alibaba.ariver.detai.ui.titlebar;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwrouter.PageInfo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.ariver.detai.extensions.DetailManager;
import com.alibaba.ariver.detai.utils.MiniAppTools;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.log.MiniAppMonitor;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IDarkModeProxy;
import com.alibaba.triver.kit.api.proxy.IEBizProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.StatusBarUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.ITransparentTitleView;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.alibaba.triver.kit.widget.TRiverTitleView;
import com.alibaba.triver.kit.widget.action.PriBackToHomeAction;
import com.alibaba.triver.kit.widget.action.PriFavorAction;
import com.alibaba.triver.kit.widget.action.PriHomeAction;
import com.alibaba.triver.kit.widget.action.PriRightTextAction;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.DEVEnvironmentSwitch;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.usertrack.AutoUserTrack;

import java.util.Map;

/**
 * Implements both the title bar contract and the transparent title contract, so a single object
 * serves both lookups.
 */
public class EtaoDetailBar implements ITitleBar, ITransparentTitleView {

    /**
     * Static hook read at the top of each method. While it holds an IpChange, the call is handed
     * to ipc$dispatch with a signature string and an argument array that starts with this, and
     * that result is returned in place of the local body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Assigned only in attachPage and null before that; the listeners and window-info reads below
     * go through it.
     */
    public Page mPage;
    /**
     * Created in initTitleBar and not assigned when the context is null; setAlpha null-checks each
     * button for that reason.
     */
    private EtaoTitleAction backBtn;
    /**
     * Assigned only when DEVEnvironmentSwitch.isSupportPre() is true, otherwise left null.
     */
    private EtaoTitleAction searchBtn;
    private EtaoTitleAction cartBtn;
    private EtaoTitleAction shareBtn;
    public Context mContext;
    public TRiverTitleView mTitleView;
    /**
     * Outer container handed out by getContentView; setTranslucent paints its background drawable.
     */
    public FrameLayout mWrapTitleLayout;
    /**
     * Last translucency decided by setTranslucent and reported by isTranslucent(); false until the
     * first call.
     */
    public boolean isTranslucent;

    /**
     * Builds a new TRiverTitleView, fills it with the fixed actions, then wraps it in a fresh
     * FrameLayout.
     */
    public EtaoDetailBar(Context context) {
        this.mContext = context;
        mTitleView = new TRiverTitleView(mContext);
        initTitleBar();
        addBackgroundView();
        // Runs after addBackgroundView so that mWrapTitleLayout already exists when force dark is
        // turned off for it.
        if (RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(context)) {
            RVProxy.get(IDarkModeProxy.class).disableForceDark(mWrapTitleLayout);
        }
    }

    /**
     * Reuses a title view found by R.id.bvj inside contentView. Its left, bottom, center and right
     * action groups are cleared first so that initTitleBar starts from an empty bar.
     */
    public EtaoDetailBar(View contentView) {
        mTitleView = contentView.findViewById(R.id.bvj);
        // mContext has to be set before initTitleBar, which adds no actions while it is null.
        mContext = contentView.getContext();
        mTitleView.clearLeftActions();
        mTitleView.clearBottomAction();
        mTitleView.clearCenterActions();
        mTitleView.clearRightActions();
        initTitleBar();

        // A FrameLayout content view becomes the wrapper as it is; any other type causes the title
        // view to be detached and rewrapped in a new FrameLayout.
        if (contentView instanceof FrameLayout) {
            mWrapTitleLayout = (FrameLayout) contentView;
        } else {
            addBackgroundView();
        }
        if (RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(mContext)) {
            RVProxy.get(IDarkModeProxy.class).disableForceDark(mWrapTitleLayout);
        }
    }

    /**
     * Moves mTitleView into a new FrameLayout with id R.id.bvk that wraps its content in both
     * directions.
     */
    private void addBackgroundView() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("addBackgroundView.()V", new Object[]{this});
            return;
        }
        // An Android view can have only one parent, so addView below would throw
        // IllegalStateException if mTitleView were still attached elsewhere.
        if (mTitleView.getParent() != null) {
            ((ViewGroup) mTitleView.getParent()).removeView(mTitleView);
        }
        mWrapTitleLayout = new FrameLayout(mContext);
        mWrapTitleLayout.setId(R.id.bvk);
        mWrapTitleLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWrapTitleLayout.addView(mTitleView);
    }

    /**
     * Adds the fixed actions in order: backBtn on the left, then on the right the optional
     * sign-out action, cartBtn and shareBtn, each labelled from a string resource. Both
     * constructors call it, and resetTitle calls it again after clearing every action group.
     */
    public void initTitleBar() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initTitleBar.()V", new Object[]{this});
            return;
        }
        // Without a context there are no resources to read, so no actions are added and the button
        // fields keep their previous values.
        if (mContext != null) {
            backBtn = new EtaoTitleAction(30, 0, 0, 0);
            mTitleView.addLeftAction(backBtn);
            Resources res = mContext.getResources();
            String text = res.getString(R.string.xc);
            backBtn.setButton(text, new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if ($ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }
                    // Hides the soft keyboard first; any Throwable from the input method service
                    // is swallowed so that the back navigation below still runs.
                    try {
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    } catch (Throwable e) {
                    }
                    // Before attachPage, mPage is null and the tap does nothing.
                    if (mPage != null) {
                        mPage.getApp().backPressed();
                    }
                }
            });

            // The extra right action exists only when DEVEnvironmentSwitch.isSupportPre() returns
            // true.
            if (DEVEnvironmentSwitch.isSupportPre()) {
                searchBtn = new EtaoTitleAction();
                mTitleView.addRightAction(searchBtn);
                String  searchText = res.getString(R.string.z4);
                searchBtn.setButton(searchText, new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        if ($ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                            return;
                        }
                        // The click signs the user out through UserDataModel and shows a long
                        // toast; it does not search for anything.
                        UserDataModel.getInstance().signOut();
                        Toast.makeText(mContext, "退出登录页", Toast.LENGTH_LONG).show();
                    }
                });
            }

            cartBtn = new EtaoTitleAction();
            mTitleView.addRightAction(cartBtn);
            String cartText = res.getString(R.string.xh);
            cartBtn.setButton(cartText, new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if ($ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }
                    // Records the tap with the current page path, or an empty string when no page
                    // is attached, then routes to AppPageInfo.PAGE_SHOP_NEWCART.
                    AutoUserTrack.NewDetailContainerPage.triggerMiniAppCart(mPage != null ? mPage.getPagePath() : "");
                    gotoPage(AppPageInfo.PAGE_SHOP_NEWCART);
                }
            });

            shareBtn = new EtaoTitleAction();
            mTitleView.addRightAction(shareBtn);
            String shareText = res.getString(R.string.z9);
            shareBtn.setButton(shareText, new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if ($ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }
                    // Sharing needs an attached page whose app is present and whose start params
                    // carry a non-empty MiniAppTools.BUNDLE_QUERY value. A missing page or app,
                    // and a missing query, are reported as two different MiniAppMonitor errors.
                    if (mPage != null && mPage.getApp() != null) {
                        final Bundle bundle = mPage.getApp().getStartParams();

                            if (bundle != null && !TextUtils.isEmpty(bundle.getString(MiniAppTools.BUNDLE_QUERY))) {
                                // The share only happens inside checkLogin's Runnable. bundle is
                                // final so the Runnable can capture it, and the query is read
                                // again when the Runnable runs.
                                UserDataModel.getInstance().checkLogin(new Runnable() {
                                    public static transient volatile IpChange $ipChange;

                                    @Override
                                    public void run() {
                                        if ($ipChange instanceof IpChange) {
                                            $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                            return;
                                        }
                                        DetailManager.getInstance().shareByUrl(bundle.getString(MiniAppTools.BUNDLE_QUERY), mContext);
                                    }
                                });

                            } else {
                                MiniAppMonitor.error("detail","sharebtn:bundle is invalid");
                            }
                    } else {
                        MiniAppMonitor.error("detail","sharebtn:shareurl is null");
                    }
                }
            });
        }
    }

    /**
     * Navigates through the IRouter service from UNWManager, after making the hosting Activity the
     * router's current one. Without a router, or when the context is not an Activity, nothing
     * happens.
     */
    public void gotoPage(PageInfo pageInfo) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("gotoPage.(Lalimama/com/unwrouter/PageInfo;)V", new Object[]{this, pageInfo});
            return;
        }
        IRouter router = UNWManager.getInstance().getService(IRouter.class);
        if (router != null && mContext instanceof Activity) {
            router.setCurrent((Activity) mContext);
            router.gotoPage(pageInfo);
        }
    }

    /**
     * Same path as the one-argument form, but the bundle is passed on to the router together with
     * the page.
     */
    private void gotoPage(PageInfo pageInfo, Bundle bundle) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("gotoPage.(Lalimama/com/unwrouter/PageInfo;Landroid/os/Bundle;)V", new Object[]{this, pageInfo, bundle});
            return;
        }
        IRouter router = UNWManager.getInstance().getService(IRouter.class);
        if (router != null && mContext instanceof Activity) {
            router.setCurrent((Activity) mContext);
            router.gotoPage(pageInfo, bundle);
        }
    }

    /**
     * Reads the boolean intent extra _wml_push_in from the hosting Activity. It returns false when
     * the context is not an Activity or the extra is absent.
     */
    private boolean isPushIn() {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("isPushIn.()Z", new Object[]{this})).booleanValue();
        }
        if (mContext instanceof Activity) {
            return ((Activity) mContext).getIntent().getBooleanExtra("_wml_push_in", false);
        }
        return false;
    }

    @Override
    public void attachPage(Page page) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("attachPage.(Lcom/alibaba/triver/kit/api/Page;)V", new Object[]{this, page});
            return;
        }
        // Stored first, because loadData reads mPage rather than the argument.
        this.mPage = page;
        // Actions added by initTitleBar were created without a page, so each of them gets it here.
        // The home and back-to-home actions added later are attached where they are created.
        for (Action action : mTitleView.getActions()) {
            action.attatchPage(page);
        }
        mTitleView.attachPage(page);
        // configTitleBar runs before loadData, so the home action already exists when loadData
        // looks up logo and name actions.
        configTitleBar(page);
        loadData();
    }


    /**
     * Acts only on a home page that was not opened with the push-in extra. It adds a PriHomeAction
     * on the left and re-anchors view R.id.amr to the left of view R.id.b7a.
     */
    public void configTitleBar(Page page) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("configTitleBar.(Lcom/alibaba/triver/kit/api/Page;)V", new Object[]{this, page});
            return;
        }
        if (page.isHomePage() && !isPushIn()) {
            PriHomeAction action = new PriHomeAction();
            action.attatchPage(page);
            mTitleView.addLeftAction(action);
            action.resetWith(false);
            View leftView = mTitleView.findViewById(R.id.amr);
            View closeView = mTitleView.findViewById(R.id.b7a);
            // Both views must exist in mTitleView and R.id.amr must carry RelativeLayout params,
            // or the cast and the getId call throw.
            RelativeLayout.LayoutParams leftLp = (RelativeLayout.LayoutParams) leftView.getLayoutParams();
            leftLp.addRule(RelativeLayout.LEFT_OF, closeView.getId());
            leftView.setLayoutParams(leftLp);
        }
    }


    /**
     * Applies the attached page's window info to the bar and sets the close and back listeners. A
     * missing window info falls back to defaults at each step.
     */
    private void loadData() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("loadData.()V", new Object[]{this});
            return;
        }
        // Close exits the whole app; mPage is read when the tap happens, not when the listener is
        // set.
        mTitleView.setOnCloseClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                mPage.getApp().exit();
            }
        });
        // Back hides the keyboard and then calls backPressed on the app, like the click handler of
        // backBtn.
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                try {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                } catch (Throwable e) {
                }

                mPage.getApp().backPressed();
            }
        });
        // style
        if (mPage != null && mPage.getWindowInfo() != null) {
            String textStyle = mPage.getWindowInfo().navigationBarTextStyle;
            // When the dark-mode proxy reports dark mode, a dark text style is flipped to light,
            // so navigationBarTextStyle dark is treated as light.
            if (RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(mContext) && TextUtils.equals(textStyle, "dark")) {
                textStyle = "light";
            }
            // Status bar icons turn dark only for the exact value dark. The empty-to-light default
            // is applied afterwards, so an empty style gives non-dark icons as well as a light
            // title style.
            StatusBarUtils.changeStyle((Activity) mTitleView.getContext(), "dark".equals(textStyle));
            textStyle = TextUtils.isEmpty(textStyle) ? "light" : textStyle;
            mTitleView.setStyle(textStyle);
        } else {
            // Without window info, the status bar is set to non-dark and the title view gets a
            // null style.
            StatusBarUtils.changeStyle((Activity) mTitleView.getContext(), false);
            mTitleView.setStyle((String) null);
        }
        // title text
        if (mPage.getWindowInfo() != null && mPage.getWindowInfo().defaultTitle != null && !mPage.isHomePage()) {
            mTitleView.setTitle(mPage.getWindowInfo().defaultTitle);
        }
        // app name
        IAppNameAction appNameAction = mTitleView.getAction(IAppNameAction.class);
        if (appNameAction != null) {
            // The app name is shown only when window info exists and showNavigationBarTitle is
            // true; otherwise it is GONE.
            appNameAction.setAppNameVisible(mPage.getWindowInfo() != null && mPage.getWindowInfo().showNavigationBarTitle ? View.VISIBLE : View.GONE);
        }
        // app logo
        IAppLogoAction appLogoAction = mTitleView.getAction(IAppLogoAction.class);
        if (appLogoAction != null) {
            // showNavigationBarLogo is a Boolean. Null, like missing window info, hides the logo.
            if (mPage.getWindowInfo() != null && mPage.getWindowInfo().showNavigationBarLogo != null) {
                appLogoAction.setAppLogoVisible(mPage.getWindowInfo() != null && mPage.getWindowInfo().showNavigationBarLogo.booleanValue() ? View.VISIBLE : View.GONE);
            } else {
                appLogoAction.setAppLogoVisible(View.GONE);
            }
        }

        mTitleView.setTag(mPage.getWindowInfo() != null ? mPage.getWindowInfo().navigationBarTag : null);
        // is hidden
        if (mPage.getWindowInfo() != null && !mPage.getWindowInfo().showNavigationBar) {
            mTitleView.hideTitleBar(NavigatorBarAnimType.NULL);
        }

        // The background is set before translucency, because setTranslucent may override the title
        // bar color on a home page that has no color configured.
        configBackground();
        setTranslucent(mPage.getWindowInfo() != null && mPage.getWindowInfo().translucent);

    }

    /**
     * Uses a non-empty navigationBarBackgroundBg as an image URL, and otherwise uses titleBarColor
     * as a color.
     */
    private void configBackground() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("configBackground.()V", new Object[]{this});
            return;
        }
        String titleBarColor = null;
        String titleBarBackground = null;
        if (mPage.getWindowInfo() != null) {
            titleBarColor = mPage.getWindowInfo().titleBarColor;
            titleBarBackground = mPage.getWindowInfo().navigationBarBackgroundBg;
            // Under dark mode, a color that parses to Color.WHITE, such as #FFFFFF, is replaced by
            // #000000.
            if (RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(mContext) && CommonUtils.parseColor(titleBarColor) == Color.WHITE) {
                titleBarColor = "#000000";
            }
        }
        // Without window info both values stay null, so setTitleBarBgColor applies its own
        // fallback color.
        if (TextUtils.isEmpty(titleBarBackground)) {
            setTitleBarBgColor(titleBarColor);
        } else {
            setTitleBarBgDrawable(titleBarBackground);
        }
    }

    /**
     * Handles only the ids share, cart and service. Each one reuses the single PriRightTextAction
     * or adds it, and the latest call sets its label and click handler. It returns true only for
     * these ids while a page is attached; anything else returns false and leaves the bar
     * unchanged.
     */
    @Override
    public boolean addRightText(final String buttonId, final Map<String, Object> data) {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("addRightText.(Ljava/lang/String;Ljava/util/Map;)Z", new Object[]{this, buttonId, data})).booleanValue();
        }
        boolean result = false;
        if (mPage != null) {
            if (TextUtils.equals(buttonId, "share")) {
                PriRightTextAction rightTextAction = mTitleView.getAction(PriRightTextAction.class);
                if (rightTextAction == null) {
                    rightTextAction = new PriRightTextAction();
                    mTitleView.addRightAction(rightTextAction);
                }
                rightTextAction.setButton(R.string.ale, new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        if ($ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                            return;
                        }
                        if (mPage != null) {
                            // Share raises the onShare global event with an empty JSON object.
                            mPage.getApp().sendGlobalEvent("onShare", new JSONObject());
                        }
                    }
                });
                result = true;
            } else if (TextUtils.equals(buttonId, "cart")) {
                PriRightTextAction rightTextAction = mTitleView.getAction(PriRightTextAction.class);
                if (rightTextAction == null) {
                    rightTextAction = new PriRightTextAction();
                    mTitleView.addRightAction(rightTextAction);
                }
                rightTextAction.setButton(R.string.ajm, new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        if ($ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                            return;
                        }
                        // A map passed in as data is the one that receives fromAppId, so the
                        // caller's map is changed. Otherwise a new JSONObject is used.
                        Map<String, Object> var = data != null ? data : new JSONObject();
                        var.put("fromAppId", mPage.getApp().getAppId());
                        IEBizProxy bizProxy = ExtensionPoint.as(IEBizProxy.class).create();
                        // The callbacks hold nothing beyond the dispatch hook, so the result of
                        // openCart is not acted on here.
                        bizProxy.openCart(mContext, mPage, var, new IEBizProxy.IEBizCallback() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onSuccess(JSONObject resultMap) {
                                if ($ipChange instanceof IpChange) {
                                    $ipChange.ipc$dispatch("onSuccess.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, resultMap});
                                }
                            }

                            @Override
                            public void onFail(String desc, String errorCode, JSONObject resultMap) {
                                if ($ipChange instanceof IpChange) {
                                    $ipChange.ipc$dispatch("onFail.(Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, desc, errorCode, resultMap});
                                }
                            }
                        });
                    }
                });
                result = true;
            } else if (TextUtils.equals(buttonId, "service")) {
                PriRightTextAction rightTextAction = mTitleView.getAction(PriRightTextAction.class);
                if (rightTextAction == null) {
                    rightTextAction = new PriRightTextAction();
                    mTitleView.addRightAction(rightTextAction);
                }
                rightTextAction.setButton(R.string.ald, new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        if ($ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                            return;
                        }
                        Map<String, Object> var = data != null ? data : new JSONObject();
                        var.put("fromAppId", mPage.getApp().getAppId());
                        IEBizProxy bizProxy = ExtensionPoint.as(IEBizProxy.class).create();
                        // As with the cart, the result of openChat is not acted on here.
                        bizProxy.openChat(mContext, mPage, var, new IEBizProxy.IEBizCallback() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onSuccess(JSONObject resultMap) {
                                if ($ipChange instanceof IpChange) {
                                    $ipChange.ipc$dispatch("onSuccess.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, resultMap});
                                }
                            }

                            @Override
                            public void onFail(String desc, String errorCode, JSONObject resultMap) {
                                if ($ipChange instanceof IpChange) {
                                    $ipChange.ipc$dispatch("onFail.(Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, desc, errorCode, resultMap});
                                }
                            }
                        });
                    }
                });
                result = true;
            }
        }
        return result;
    }

    /**
     * Acts only when no page is attached, on the home page, or when navigationBarForceEnable is
     * set; other pages keep their background. The image loads through IImageProxy with blurRadius
     * 1 and is applied in the callback only if it is non-null.
     */
    @Override
    public void setTitleBarBgDrawable(String drawableUrl) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setTitleBarBgDrawable.(Ljava/lang/String;)V", new Object[]{this, drawableUrl});
            return;
        }
        if (mPage == null || mPage.isHomePage() || (mPage.getWindowInfo() != null && mPage.getWindowInfo().navigationBarForceEnable)) {
            IImageProxy.ImageStrategy imageStrategy = new IImageProxy.ImageStrategy();
            imageStrategy.blurRadius = 1;
            RVProxy.get(IImageProxy.class).loadImage(drawableUrl, imageStrategy, new IImageProxy.ImageListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onImageFinish(Drawable drawable) {
                    if ($ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onImageFinish.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, drawable});
                        return;
                    }
                    if (drawable != null) {
                        mTitleView.setTitleBarBgDrawable(drawable);
                    }
                }
            });
        }
    }

    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setTitleBarBgDrawable.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, drawable});
            return;
        }
        // Same condition as the URL overload, but the drawable is applied at once.
        if (mPage == null || mPage.isHomePage() || (mPage.getWindowInfo() != null && mPage.getWindowInfo().navigationBarForceEnable)) {
            mTitleView.setTitleBarBgDrawable(drawable);
        }
    }

    @Override
    public void setTitleBarBgColor(String bgColor) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setTitleBarBgColor.(Ljava/lang/String;)V", new Object[]{this, bgColor});
            return;
        }

        // Same condition as the drawable setters. An empty or null color falls back to #111111
        // before parsing.
        if (mPage == null || mPage.isHomePage() || (mPage.getWindowInfo() != null && mPage.getWindowInfo().navigationBarForceEnable)) {
            if (TextUtils.isEmpty(bgColor)) {
                bgColor = "#111111";
            }
            mTitleView.setTitleBarBgColor(CommonUtils.parseColor(bgColor));
        }
    }

    /**
     * Reapplies the background from window info, so a page must be attached.
     */
    @Override
    public void resetBackground() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("resetBackground.()V", new Object[]{this});
            return;
        }
        configBackground();
    }

    /**
     * Reapplies the background and then translucency, which defaults to false without window info.
     */
    @Override
    public void reset() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("reset.()V", new Object[]{this});
            return;
        }
        configBackground();
        setTranslucent(mPage.getWindowInfo() != null ? mPage.getWindowInfo().translucent : false);
    }

    @Override
    public int getBarHeight() {
        if ($ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getBarHeight.()I", new Object[]{this})).intValue();
        }
        return mTitleView.getBarHeight();
    }

    /**
     * Returns false even after the bar is shown; the hide method below does the same.
     */
    @Override
    public boolean showTitleBar(NavigatorBarAnimType stackAnimType) {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("showTitleBar.(Lcom/alibaba/triver/kit/api/model/NavigatorBarAnimType;)Z", new Object[]{this, stackAnimType})).booleanValue();
        }
        if (mTitleView != null) {
            mTitleView.showTitleBar(stackAnimType);
        }
        return false;
    }

    @Override
    public boolean hideTitleBar(NavigatorBarAnimType stackAnimType) {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("hideTitleBar.(Lcom/alibaba/triver/kit/api/model/NavigatorBarAnimType;)Z", new Object[]{this, stackAnimType})).booleanValue();
        }
        if (mTitleView != null) {
            mTitleView.hideTitleBar(stackAnimType);
        }
        return false;
    }

    /**
     * Uses the same dark-icon rule as loadData, but without the dark-mode flip or the
     * empty-to-light default, and always returns true.
     */
    @Override
    public boolean setStyle(String textStyle) {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("setStyle.(Ljava/lang/String;)Z", new Object[]{this, textStyle})).booleanValue();
        }
        StatusBarUtils.changeStyle((Activity) mTitleView.getContext(), "dark".equals(textStyle));
        mTitleView.setStyle(textStyle);
        return true;
    }

    /**
     * Ignores every argument and changes no view. It returns true only when a page is attached and
     * that page is not the first tab.
     */
    @Override
    public boolean setTitle(String title, String subTitle, String appLogo, String appVersion) {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("setTitle.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{this, title, subTitle, appLogo, appVersion})).booleanValue();
        }

        if (this.mPage == null) {
            return false;
        } else {
            return ! mPage.isFirstTab();
        }
    }

    /**
     * Only checks title for null, then reports whether the page is not the first tab. Unlike the
     * other overload, it reads mPage without a null check.
     */
    @Override
    public boolean setTitle(String title, String subTitle, Drawable appLogo, String appVersion) {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("setTitle.(Ljava/lang/String;Ljava/lang/String;Landroid/graphics/drawable/Drawable;Ljava/lang/String;)Z", new Object[]{this, title, subTitle, appLogo, appVersion})).booleanValue();
        }
        if (title == null) {
            return false;
        } else {
            return ! mPage.isFirstTab();
        }
    }

    /**
     * Returns the content background color only when it is a ColorDrawable, otherwise 0. The int
     * is sign-extended, so opaque black 0xFF000000 comes back as -16777216.
     */
    @Override
    public long getTitleColor() {
        if ($ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getTitleColor.()J", new Object[]{this})).longValue();
        }
        if (mTitleView.getContentBgDrawable() instanceof ColorDrawable) {
            return ((ColorDrawable) mTitleView.getContentBgDrawable()).getColor();
        }
        return 0;
    }

    @Override
    public boolean setLogo(String appLogo) {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("setLogo.(Ljava/lang/String;)Z", new Object[]{this, appLogo})).booleanValue();
        }
        mTitleView.setLogo(appLogo);
        return true;
    }

    @Override
    public boolean setLogo(Drawable appLogo) {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("setLogo.(Landroid/graphics/drawable/Drawable;)Z", new Object[]{this, appLogo})).booleanValue();
        }
        mTitleView.setLogo(appLogo);
        return true;
    }

    @Override
    public void onShow() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onShow.()V", new Object[]{this});
            return;
        }
        mTitleView.onShow();
    }

    /**
     * Decides isTranslucent and then, for a translucent bar, picks the wrapper's background
     * drawable and may force a title bar color. On the home page the argument is used as given. On
     * other pages the bar is opaque only when navigationBarForceEnable is set and translucent is
     * false, so setTranslucent(false) on a plain non-home page still ends up translucent.
     */
    @Override
    public boolean setTranslucent(boolean translucent) {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("setTranslucent.(Z)Z", new Object[]{this, new Boolean(translucent)})).booleanValue();
        }
        if (this.mPage.isHomePage()) {
            isTranslucent = translucent;
            if (translucent) {
                // Translucent means alpha 0 and background color 0. Opaque means color resource
                // R.color.y6 and alpha 255.
                mTitleView.setTitleBarAlpha(0);
                mTitleView.setBackgroundColor(0);
            } else {
                mTitleView.setBackgroundResource(R.color.y6);
                mTitleView.setTitleBarAlpha(255);
            }
        } else {
            if (mPage.getWindowInfo() != null && mPage.getWindowInfo().navigationBarForceEnable && !translucent) {
                mTitleView.setBackgroundResource(R.color.y6);
                mTitleView.setTitleBarAlpha(255);
                isTranslucent = false;
            } else {
                mTitleView.setTitleBarAlpha(0);
                mTitleView.setBackgroundColor(0);
                isTranslucent = true;
            }
        }
        if (isTranslucent) {
            // Only a dark text style outside dark mode gets R.drawable.va. A light style, a dark
            // style under dark mode, any other value, and missing window info all get
            // R.drawable.v_.
            if (mPage == null || mPage.getWindowInfo() == null || !TextUtils.equals(mPage.getWindowInfo().navigationBarTextStyle, "light")) {
                if (mPage != null && mPage.getWindowInfo() != null && TextUtils.equals(mPage.getWindowInfo().navigationBarTextStyle, "dark")) {
                    if (RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(mContext)) {
                        mWrapTitleLayout.setBackgroundResource(R.drawable.v_); // dark颜色
                        // Under dark mode, a white titleBarColor with no navigationBarTitleBg
                        // becomes #000000 on any page, subject to the gate in setTitleBarBgColor.
                        // An unset color becomes #000000 only on the home page.
                        if (!TextUtils.isEmpty(mPage.getWindowInfo().titleBarColor) && TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg) && CommonUtils.parseColor(mPage.getWindowInfo().titleBarColor) == Color.WHITE) {
                            // 白色情况下force dark设置为自定义深色
                            setTitleBarBgColor("#000000");
                        } else if (mPage.isHomePage() && TextUtils.isEmpty(mPage.getWindowInfo().titleBarColor) && TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)) {
                            // 白色情况下force dark设置为默认深色
                            setTitleBarBgColor("#000000");
                        }
                    } else {
                        mWrapTitleLayout.setBackgroundResource(R.drawable.va); // light颜色
                        // Outside dark mode, an unset color on the home page becomes #FFFFFF.
                        if (mPage.isHomePage() && TextUtils.isEmpty(mPage.getWindowInfo().titleBarColor) && TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)) {
                            setTitleBarBgColor("#FFFFFF");
                        }
                    }
                } else {
                    mWrapTitleLayout.setBackgroundResource(R.drawable.v_);
                    // On the home page, an unset color with no title background is forced to
                    // #000000 for unknown or missing styles.
                    if (mPage != null && mPage.isHomePage() && mPage.getWindowInfo() != null && TextUtils.isEmpty(mPage.getWindowInfo().titleBarColor) && TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)) {
                        setTitleBarBgColor("#000000");
                    }
                }
            } else {
                mWrapTitleLayout.setBackgroundResource(R.drawable.v_);
                // A light text style gives the same forced black on the home page when no color or
                // title background is set.
                if (mPage.isHomePage() && TextUtils.isEmpty(mPage.getWindowInfo().titleBarColor) && TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)) {
                    setTitleBarBgColor("#000000");
                }
            }
        }
        return true;
    }


    /**
     * The title bar alpha follows the argument only while the background is a ColorDrawable of
     * color 0, which is the translucent state from setTranslucent. The buttons are updated on
     * every call.
     */
    @Override
    public boolean setAlpha(int alpha) {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("setAlpha.(I)Z", new Object[]{this, new Integer(alpha)})).booleanValue();
        }
        if (mTitleView.getBackground() instanceof ColorDrawable) {
            if (((ColorDrawable) mTitleView.getBackground()).getColor() == 0) {
                mTitleView.setTitleBarAlpha(alpha);
            }
        }
        if (null != searchBtn) {
            // alpha / 255 is integer division, so the first argument is 0 for 0 to 254 and 1 only
            // at 255; for example 128 gives 0.
            searchBtn.setAlphaByPercent(alpha / 255, alpha);
        }
        if (null != cartBtn) {
            cartBtn.setAlphaByPercent(alpha / 255, alpha);
        }
        if (null != shareBtn) {
            shareBtn.setAlphaByPercent(alpha / 255, alpha);
        }
        if (null != backBtn) {
            backBtn.setAlphaByPercent(alpha / 255, alpha);
        }
        return true;
    }


    /**
     * Acts only on a page that is not the home page and cannot go back. It removes the action
     * found as IBackableAction and shows a PriBackToHomeAction, creating and attaching it on the
     * first call and reusing it after that. Returns true in that case, otherwise false.
     */
    @Override
    public boolean showBackToHomepage() {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("showBackToHomepage.()Z", new Object[]{this})).booleanValue();
        }
        if (mPage != null && !mPage.isHomePage() && !mPage.canGoback()) {
            IBackableAction backableAction = mTitleView.getAction(IBackableAction.class);
            if (backableAction != null) {
                mTitleView.removeAction((Action) backableAction); // 删掉 back 按钮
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
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onHide.()V", new Object[]{this});
            return;
        }
        mTitleView.onHide();
    }

    @Override
    public boolean isTranslucent() {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("isTranslucent.()Z", new Object[]{this})).booleanValue();
        }
        return isTranslucent;
    }

    /**
     * Returns the wrapper rather than mTitleView, so the background drawable set by setTranslucent
     * is part of the view callers get.
     */
    @Override
    public View getContentView() {
        if ($ipChange instanceof IpChange) {
            return (View) $ipChange.ipc$dispatch("getContentView.()Landroid/view/View;", new Object[]{this});
        }
        return mWrapTitleLayout;
    }

    /**
     * The four clear methods are null-guarded pass-throughs to the matching action group of the
     * title view.
     */
    @Override
    public void clearLeftButtons() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("clearLeftButtons.()V", new Object[]{this});
            return;
        }
        if (mTitleView != null) {
            mTitleView.clearLeftActions();
        }
    }

    @Override
    public void clearRightButtons() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("clearRightButtons.()V", new Object[]{this});
            return;
        }
        if (mTitleView != null) {
            mTitleView.clearRightActions();
        }
    }

    @Override
    public void clearCenterButtons() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("clearCenterButtons.()V", new Object[]{this});
            return;
        }
        if (mTitleView != null) {
            mTitleView.clearCenterActions();
        }
    }

    @Override
    public void clearBottomButtons() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("clearBottomButtons.()V", new Object[]{this});
            return;
        }
        if (mTitleView != null) {
            mTitleView.clearBottomAction();
        }
    }

    /**
     * Rebuilds the bar: clears all four groups, re-adds the fixed actions, then attachPage gives
     * them the page and runs configuration and listeners again. attachPage must come after
     * initTitleBar, or the new actions never receive the page.
     */
    @Override
    public void resetTitle(Page page) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("resetTitle.(Lcom/alibaba/triver/kit/api/Page;)V", new Object[]{this, page});
            return;
        }
        clearBottomButtons();
        clearCenterButtons();
        clearLeftButtons();
        clearRightButtons();
        initTitleBar();
        attachPage(page);
    }

    @Override
    public void enableFavor() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("enableFavor.()V", new Object[]{this});
            return;
        }
        // Reads the group_windmill_common config. A null or empty map, or no attached page, adds
        // nothing.
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("group_windmill_common");
        if (null != configs && !configs.isEmpty()) {
            if (null != mPage) {
                String favoriteEnable = configs.get("favor_enable");
                // favor_enable must be exactly true, and the page must be the first tab, before a
                // PriFavorAction is added on the right.
                if (TextUtils.equals(favoriteEnable, "true") && mPage.isFirstTab()) {
                    mTitleView.addRightAction(new PriFavorAction(mPage));
                }
            }
        }
    }

    /**
     * Returns null when there is no title view; otherwise the title view's lookup decides.
     */
    @Override
    public <T> T getAction(Class<T> cls) {
        if ($ipChange instanceof IpChange) {
            return (T) $ipChange.ipc$dispatch("getAction.(Ljava/lang/Class;)Ljava/lang/Object;", new Object[]{this, cls});
        }
        if (mTitleView != null) {
            return mTitleView.getAction(cls);
        }
        return null;
    }

    @Override
    public void removeAction(Action action) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("removeAction.(Lcom/alibaba/triver/kit/api/widget/Action;)V", new Object[]{this, action});
            return;
        }
        if (mTitleView != null) {
            mTitleView.removeAction(action);
        }
    }

    @Override
    public void onDestroy() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        if (mTitleView != null) {
            mTitleView.onDestroy();
        }
    }

    /**
     * This hook and the following add and style hooks accept nothing and return false, leaving the
     * bar as initTitleBar built it.
     */
    @Override
    public boolean addLeftButton(Drawable drawable, View.OnClickListener onClickListener) {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("addLeftButton.(Landroid/graphics/drawable/Drawable;Landroid/view/View$OnClickListener;)Z", new Object[]{this, drawable, onClickListener})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean addLeftButton(String name, View.OnClickListener onClickListener) {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("addLeftButton.(Ljava/lang/String;Landroid/view/View$OnClickListener;)Z", new Object[]{this, name, onClickListener})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean addLeftText(String name, View.OnClickListener onClickListener) {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("addLeftText.(Ljava/lang/String;Landroid/view/View$OnClickListener;)Z", new Object[]{this, name, onClickListener})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean addRightButton(Drawable drawable, View.OnClickListener onClickListener) {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("addRightButton.(Landroid/graphics/drawable/Drawable;Landroid/view/View$OnClickListener;)Z", new Object[]{this, drawable, onClickListener})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean addRightButton(String name, View.OnClickListener onClickListener) {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("addRightButton.(Ljava/lang/String;Landroid/view/View$OnClickListener;)Z", new Object[]{this, name, onClickListener})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean addRightText(String name, View.OnClickListener onClickListener) {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("addRightText.(Ljava/lang/String;Landroid/view/View$OnClickListener;)Z", new Object[]{this, name, onClickListener})).booleanValue();
        }
        return false;
    }

    @Override
    public View getDivider() {
        if ($ipChange instanceof IpChange) {
            return (View) $ipChange.ipc$dispatch("getDivider.()Landroid/view/View;", new Object[]{this});
        }
        return null;
    }

    /**
     * Reports the fixed transparent-title mode auto.
     */
    @Override
    public String getTransparentTitle() {
        if ($ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getTransparentTitle.()Ljava/lang/String;", new Object[]{this});
        }
        return "auto";
    }

    @Override
    public boolean hideBackButton() {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("hideBackButton.()Z", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean hideBackHome() {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("hideBackHome.()Z", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean hideShareMenu() {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("hideShareMenu.()Z", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean setBackButton(String backButtonStyle) {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("setBackButton.(Ljava/lang/String;)Z", new Object[]{this, backButtonStyle})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean setBorderBottomColor(String borderColor) {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("setBorderBottomColor.(Ljava/lang/String;)Z", new Object[]{this, borderColor})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean showBackButton() {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("showBackButton.()Z", new Object[]{this})).booleanValue();
        }
        return false;
    }
}
