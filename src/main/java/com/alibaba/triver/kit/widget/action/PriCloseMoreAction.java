/*
 * Builds and drives the close-and-more capsule of a mini-app title bar. getView inflates the
 * layout once, wires the close and menu buttons, widens their touch areas and registers a local
 * broadcast receiver for location start and end events. Menu entries collect in a PriMenu.Builder
 * through addItem, addCustomItem and the cached action-sheet config, and showMenu builds a PriMenu
 * from them. A tap comes back through onSelectMenu to onMenuOptionPress, which acts on the item's
 * MENU_TYPE. The static animShowMap, keyed by app id, lets onShow and setStyle bring back the
 * blinking menu icon, and getView must run before onShow, onHide or onDestroy because they use
 * mContext.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.app.IDebugConsole;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.ActionSheetCache;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.impl.ITriverTitleBarProxy;
import com.taobao.etao.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Passes itself to the menu builder as the selection listener, so every menu tap ends in
 * onMenuOptionPress.
 */
public class PriCloseMoreAction extends PriAction implements ICloseableAction, IMenuAction, PriMenu.SelectMenuListener {

    private static final String TAG = "PriCloseMoreAction";

    /**
     * Both actions are matched by the receiver below. It is registered with LocalBroadcastManager,
     * so only broadcasts sent in-process reach it.
     */
    private final static String LOCATION_BROADCAST_START_TAG = "location_broadcast_start";
    private final static String LOCATION_BROADCAST_END_TAG = "location_broadcast_end";

    /**
     * When this is null, a close tap finishes the hosting Activity, if mContext is one.
     */
    public View.OnClickListener mCloseListener;

    private View mView;
    public RelativeLayout mCloseMoreView;
    public ImageView mCloseView;
    public ImageView mMenuView;
    public Context mContext;
    public String mStyle;
    public Page mPage;

    private View mDivider;

    /**
     * Holds the most recently built menu and stays null until the first showMenu. showMenu and
     * hideMenu check it so that a second popup is not opened.
     */
    public PriMenu priMenu;
    /**
     * Keeps the menu items across calls. Each showMenu builds a new PriMenu from it, so items
     * added or removed later show up the next time the menu opens.
     */
    public PriMenu.Builder builder;

    /**
     * Custom-item click listeners, keyed by item name. A later item with the same name replaces
     * the earlier listener. At selection time the lookup uses obj.name.
     */
    private Map<String, OnMenuItemClickListener> mEventListener = new HashMap<String, OnMenuItemClickListener>();

    private boolean mHideExtra;

    /**
     * Static, so it is shared by every instance. An app id is present only while a location
     * broadcast window is open for it. Readers test get(...) != null, and the value is always
     * true.
     */
    public static Map<String, Boolean> animShowMap = new HashMap<>();

    /**
     * Used only to look up the IHomeAction, which decides the page type sent with the More and
     * Close hits.
     */
    public ITitleView mTitleBar;

    /**
     * A start event shows the pulsing icon and marks the app in animShowMap. An end event hides
     * the icon and clears the mark. Bars shown later read the mark to restore the state. The mark
     * is skipped when there is no page or app.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), LOCATION_BROADCAST_START_TAG)) {
                showLocationAnim();
                if (mPage != null && mPage.getApp() != null) {
                    animShowMap.put(mPage.getApp().getAppId(), true);
                }
            } else if (TextUtils.equals(intent.getAction(), LOCATION_BROADCAST_END_TAG)) {
                hideLocationAnim();
                if (mPage != null && mPage.getApp() != null) {
                    animShowMap.remove(mPage.getApp().getAppId());
                }
            }
        }
    };

    /**
     * Prefers the builder supplied by the title-bar proxy. A default builder is used when the
     * proxy is absent or returns null, so builder is never null after construction.
     */
    public PriCloseMoreAction(ITitleView titleView) {
        if (RVProxy.get(ITriverTitleBarProxy.class) != null) {
            builder = RVProxy.get(ITriverTitleBarProxy.class).getPriMenuBuilder();
        }
        if (builder == null) {
            builder = new PriMenu.Builder();
        }
        mTitleBar = titleView;
    }

    @Override
    public View getView(Context context) {
        // mContext is refreshed on every call, even when the cached view is returned.
        mContext = context;
        // Inflation, listeners, the default COMPLAINTS item and receiver registration happen only
        // on the first call for this instance. Later calls return the same view.
        if (mView == null) {
            mView = View.inflate(context, R.layout.a14, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mView.setLayoutParams(params);

            mCloseMoreView = mView.findViewById(R.id.as_);
            mCloseMoreView.setBackgroundResource(R.drawable.wf);
            mCloseView = mCloseMoreView.findViewById(R.id.b6k);
            mMenuView = mCloseMoreView.findViewById(R.id.aqz);
            mDivider = mCloseMoreView.findViewById(R.id.ar3);
            mMenuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The menu opens only once both a page and a title bar are set. Before
                    // attatchPage, a tap does nothing.
                    if (mPage != null && mTitleBar != null) {
                        CommonUtils.commitViewHit(mPage, "More", new Pair<String, String>("miniapp_object_type", getUTPageType(mPage, mTitleBar.getAction(IHomeAction.class))));
                        showMenu();
                    }
                }
            });

            mCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPage != null) {
                        CommonUtils.commitViewHit(mPage, "Close", new Pair<String, String>("miniapp_object_type", getUTPageType(mPage, mTitleBar.getAction(IHomeAction.class))));
                    }
                    // A caller-supplied listener fully replaces the default behaviour, so the
                    // Activity is not finished in that case.
                    if (mCloseListener != null) {
                        mCloseListener.onClick(view);
                    } else if (mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                }
            });

            // Posting defers the work until after layout, so getHitRect returns real bounds. The
            // rect grows by 4.5dp on top, bottom and left and by 12dp on the right. For example, a
            // hit rect spanning 0 to 24dp horizontally becomes -4.5 to 36dp.
            mCloseView.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    mCloseView.getHitRect(rect);
                    rect.bottom += CommonUtils.dip2px(mContext, 4.5f);
                    rect.right += CommonUtils.dip2px(mContext, 12);
                    rect.top -= CommonUtils.dip2px(mContext, 4.5f);
                    rect.left -= CommonUtils.dip2px(mContext, 4.5f);
                    mCloseMoreView.setTouchDelegate(new TouchDelegate(rect, mCloseView));
                }
            });

            // The menu icon's area grows by 11dp on the left, toward the close button and the
            // divider, and by 4.5dp on the other sides.
            mMenuView.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    mMenuView.getHitRect(rect);
                    rect.bottom += CommonUtils.dip2px(mContext, 4.5f);
                    rect.right += CommonUtils.dip2px(mContext, 4.5f);
                    rect.top -= CommonUtils.dip2px(mContext, 4.5f);
                    rect.left -= CommonUtils.dip2px(mContext, 11);
                    mCloseMoreView.setTouchDelegate(new TouchDelegate(rect, mMenuView));
                }
            });

            // Every inflated bar starts with a COMPLAINTS entry. attatchPage removes it for
            // feedback apps, so the order of attatchPage and the first getView matters.
            builder.addItems(InternationalUtil.getString(R.string.akj), R.drawable.vf, MENU_TYPE.COMPLAINTS);
            builder.setOnMenuSelectListener(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(LOCATION_BROADCAST_START_TAG);
            filter.addAction(LOCATION_BROADCAST_END_TAG);
            // Paired with unregisterReceiver in onHide and onDestroy.
            LocalBroadcastManager.getInstance(mContext).
                    registerReceiver(receiver, filter);
        }
        return mView;
    }

    @Override
    public void onShow() {
        // Registers the receiver again so events arrive while visible. It then restores the
        // pulsing icon if the app was marked while this bar was hidden. getApp() is read here
        // without a null check.
        IntentFilter filter = new IntentFilter();
        filter.addAction(LOCATION_BROADCAST_START_TAG);
        filter.addAction(LOCATION_BROADCAST_END_TAG);
        LocalBroadcastManager.getInstance(mContext).
                registerReceiver(receiver, filter);
        if (mPage != null) {
            if (animShowMap.get(mPage.getApp().getAppId()) != null) {
                showLocationAnim();
            }
        }
    }

    /**
     * Switches to the v3/v4 icon, chosen by style, and fades alpha from 1 to 0 over 400 ms.
     * Infinite REVERSE repeats make the icon pulse with an 800 ms fade-out and fade-in cycle.
     */
    public void showLocationAnim() {
        if (mMenuView != null) {
            mMenuView.setImageResource(isDark(mStyle) ?
                    R.drawable.v3 : R.drawable.v4);
            AlphaAnimation aa = new AlphaAnimation(1, 0);
            aa.setDuration(400);
            aa.setRepeatCount(-1);
            aa.setRepeatMode(Animation.REVERSE);
            mMenuView.startAnimation(aa);
        }
    }

    /**
     * Does not stop the animation at once. It attaches a listener that clears it on the second
     * onAnimationRepeat after this call, which comes at most two 400 ms legs later. It then
     * restores the idle v5/v6 icon. If no animation is running, nothing changes.
     */
    public void hideLocationAnim() {
        if (mMenuView != null) {
            Animation animation = mMenuView.getAnimation();
            if (animation != null) {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    private boolean repeat;

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        // The first repeat only sets the flag, so the pulse always completes one
                        // more full leg before stopping.
                        if (repeat) {
                            mMenuView.clearAnimation();
                            mMenuView.setImageResource(isDark(mStyle) ?
                                    R.drawable.v5 : R.drawable.v6);
                        } else {
                            repeat = true;
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onHide() {
        // Stops the pulse before unregistering, so a bar hidden mid-pulse is idle when shown
        // again, unless onShow finds the app still marked.
        hideLocationAnim();
        LocalBroadcastManager.getInstance(mContext)
                .unregisterReceiver(receiver);
    }

    /**
     * The style is stored even before inflation, and later icon swaps read it through isDark.
     * Views are restyled only once getView has created them.
     */
    @Override
    public void setStyle(String style) {
        mStyle = style;
        if (mCloseMoreView != null) {
            mCloseMoreView.setBackgroundResource(isDark(mStyle) ? R.drawable.wg : R.drawable.wf);
            // Both colours have alpha 0x14, about 8%. The divider is faint black on a dark style
            // and faint white otherwise.
            mDivider.setBackgroundColor(Color.parseColor(isDark(mStyle) ? "#14000000" : "#14ffffff"));
            mCloseView.setImageResource(isDark(mStyle) ?
                    R.drawable.v0 : R.drawable.v1);
            if (mMenuView != null) {
                // Keeps the active v3/v4 icon while the app is marked in animShowMap, so a style
                // change during a location window does not drop the active icon.
                if (mPage != null && animShowMap.get(mPage.getApp().getAppId()) != null) {
                    mMenuView.setImageResource(isDark(mStyle) ?
                            R.drawable.v3 : R.drawable.v4);
                } else {
                    mMenuView.setImageResource(isDark(mStyle) ?
                            R.drawable.v5 : R.drawable.v6);
                }
            }
        }
    }

    @Override
    public void setOnCloseClickListener(View.OnClickListener listener) {
        mCloseListener = listener;
    }

    /**
     * Maps a menu type to a localized label and an icon and adds it to the builder. A null type is
     * ignored. Types without a branch here, such as CUSTOM and CLOSE_PROXY, add nothing.
     */
    @Override
    public void addItem(MENU_TYPE type) {
        if (type == null) {
            return;
        }

        if (type == MENU_TYPE.ABOUT) {
            builder.addItems(InternationalUtil.getString(R.string.ak6), R.drawable.vb, MENU_TYPE.ABOUT);
        } else if (type == MENU_TYPE.HOME) {
            // Chooses the icon by frame type, so mPage must already be attached when HOME is
            // added.
            if (FrameType.isTool(mPage.getApp().getAppFrameType())) {
                builder.addItems(InternationalUtil.getString(R.string.ak9), R.drawable.vg, MENU_TYPE.HOME);
            } else {
                builder.addItems(InternationalUtil.getString(R.string.ak9), R.drawable.vh, MENU_TYPE.HOME);
            }
        } else if (type == MENU_TYPE.AUTHORIZE_SETTING) {
            builder.addItems(InternationalUtil.getString(R.string.ak7), R.drawable.vc, MENU_TYPE.AUTHORIZE_SETTING);
        } else if (type == MENU_TYPE.COMPLAINTS) {
            builder.addItems(InternationalUtil.getString(R.string.akj), R.drawable.vf, MENU_TYPE.COMPLAINTS);
        } else if (type == MENU_TYPE.SHARE) {
            builder.addItems(InternationalUtil.getString(R.string.akp), R.drawable.vj, MENU_TYPE.SHARE);
        } else if (type == MENU_TYPE.COMMENT) {
            builder.addItems(InternationalUtil.getString(R.string.ake), R.drawable.ve, MENU_TYPE.COMMENT);
        } else if (type == MENU_TYPE.DEBUG) {
            // The label reflects the stored debug-panel flag. onMenuOptionPress compares this
            // label to decide which way to toggle.
            if (SPUtils.readBoolean("show_debug_panel", false)) {
                builder.addItems(InternationalUtil.getString(R.string.akb), R.drawable.v2, MENU_TYPE.DEBUG);
            } else {
                builder.addItems(InternationalUtil.getString(R.string.akl), R.drawable.v2, MENU_TYPE.DEBUG);
            }
        } else if (type == MENU_TYPE.OPEN_PROXY) {
            // If a proxy URL is already stored for the app, the item is added as CLOSE_PROXY, so
            // the menu offers the opposite action. Without a page, nothing is added.
            if (mPage != null && mPage.getApp() != null) {
                if (!TextUtils.isEmpty(CommonUtils.getProxyUrl(mPage.getApp().getAppId()))) {
                    builder.addItems(InternationalUtil.getString(R.string.akd), R.drawable.uz, MENU_TYPE.CLOSE_PROXY);
                } else {
                    builder.addItems(InternationalUtil.getString(R.string.akm), R.drawable.uz, MENU_TYPE.OPEN_PROXY);
                }
            }
        }
    }

    @Override
    public void removeItem(MENU_TYPE type) {
        if (type == null) {
            return;
        }
        builder.removeItems(type);
    }

    @Override
    public void hideExtraView() {
        this.mHideExtra = true;
    }

    /**
     * The item is always added, but its listener is stored only when the name is non-empty and the
     * listener is non-null. Without a listener, a tap on the item does nothing.
     */
    @Override
    public void addCustomItem(String name, String icon, OnMenuItemClickListener clickListener) {
        builder.addItems(name, icon, MENU_TYPE.CUSTOM);
        if (!TextUtils.isEmpty(name) && clickListener != null) {
            mEventListener.put(name, clickListener);
        }
    }

    @Override
    public void addCustomItem(String name, int iconId, OnMenuItemClickListener clickListener) {
        builder.addItems(name, iconId, MENU_TYPE.CUSTOM);
        if (!TextUtils.isEmpty(name) && clickListener != null) {
            mEventListener.put(name, clickListener);
        }
    }

    /**
     * The popup is shown only when mContext is an Activity. Each opening rebuilds the menu through
     * getMiniAppMenu, and a tap while it is already showing is ignored.
     */
    @Override
    public void showMenu() {
        if (mContext instanceof Activity) {
            if (priMenu == null || !priMenu.isShowing()) {
                getMiniAppMenu().showAtLocation(mView, Gravity.TOP, 0, 0);
            } else {
                return;
            }
        }
    }

    /**
     * The About URL carries appId, frame type and developerVersion, which is empty when the app
     * has no info model. newContainer is "false" when there is no start URL; otherwise it says
     * whether the start URL is a Triver URL.
     */
    private void gotoAbout() {
        if (mPage != null && mPage.getApp() != null) {
            TinyApp app = mPage.getApp();
            AppModel appModel = app.getData(AppModel.class);
            String developerVersion = "";
            if (appModel != null && appModel.getAppInfoModel() != null) {
                developerVersion = appModel.getAppInfoModel().getDeveloperVersion();
            }
            Uri uri = Uri.parse(TRiverUtils.getAboutUrl()).buildUpon().appendQueryParameter("appId", app.getAppId())
                    .appendQueryParameter("newContainer", app.getStartUrl() == null ? "false"
                            : String.valueOf(TRiverUtils.isTriverUrl(Uri.parse(mPage.getApp().getStartUrl()))))
                    .appendQueryParameter("frameTempType", app.getAppFrameType())
                    .appendQueryParameter("developerVersion", developerVersion)
                    .build();
            app.openPage(uri.toString(), null);
        }
    }

    /**
     * Opens a separate feedback mini app rather than a page of the current app. This app's details
     * travel as one encoded query string in the "query" parameter, and referAppId goes in the
     * launch bundle.
     */
    private void gotoComment() {
        if (mPage != null && mPage.getApp() != null) {
            TinyApp app = mPage.getApp();
            Uri.Builder tinyAppBundleUri = Uri.parse("https://m.miniapp.example").buildUpon()
                    .appendQueryParameter("_ariver_appid", "YOUR_APP_ID")
                    .appendQueryParameter("enableKeepAlive", "NO")
                    .appendQueryParameter("page", "pages/experience/experience");
            Bundle bundle = new Bundle();
            // This local Uri.Builder shadows the menu builder field. Inside this method, builder
            // means the nested query.
            Uri.Builder builder = new Uri.Builder();
            builder.appendQueryParameter("appId", app.getAppId());
            builder.appendQueryParameter("appLogo", app.getAppLogo());
            builder.appendQueryParameter("appName", app.getAppName());
            builder.appendQueryParameter("frameType", app.getAppFrameType());
            builder.appendQueryParameter("appVersion", app.getAppVersion());
            builder.appendQueryParameter("appType", app.isWindmillApp() ? "wml" : "rv");

            builder.appendQueryParameter("fromPage", CommonUtils.buildFeedBackFromPage(mPage));
            builder.appendQueryParameter("templateId", app.getTemplateId());
            builder.appendQueryParameter("bizType", app.getAppType());
            builder.appendQueryParameter("subBizType", app.getAppSubType());
            // Only the query part of the inner URI is used. For example, appId=a&appName=b becomes
            // the single value ?appId=a&appName=b, encoded.
            tinyAppBundleUri.appendQueryParameter("query", builder.build().toString());

            bundle.putString("referAppId", app.getAppId());
            Uri uri = tinyAppBundleUri.build();
            Triver.openApp(mContext, uri, bundle);
        }
    }

    @Override
    public void hideMenu() {
        if (priMenu != null) {
            priMenu.dismiss();
        }
    }

    @Override
    public void resetMenu() {
    }

    private void configActionSheet(Map<String, Object> config) {
        try {
            if (config != null) {
                JSONArray items = (JSONArray) config.get("menuList");
                if (items != null) {
                    builder.resetAppItems();
                    for (int i = 0; i < items.size(); i++) {
                        JSONObject object = items.getJSONObject(i);
                        String openUrl = object.getString("openUrl");
                        if (!TextUtils.isEmpty(openUrl) && !openUrl.startsWith("http") && !openUrl.startsWith("#")) {
                            openUrl = "#" + openUrl;
                        }
                        builder.addAppItems(object.getString("name"), object.getString("logo"), openUrl,
                                object.getString("eventName"), false);
                    }
                }
                // Runs after getMiniAppMenu sets the app name, so defaultMenuTitle overrides it.
                if (config.containsKey("defaultMenuTitle")) {
                    builder.appName((CharSequence) config.get("defaultMenuTitle"));
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "PriAbsPageFrame", e);
        }
    }

    /**
     * The order matters: the app name is set first so that the config can override it, then the
     * logo. Each call builds a fresh PriMenu and stores it in priMenu. mPage must be attached.
     */
    public PriMenu getMiniAppMenu() {
        ActionSheetCache cache = mPage.getApp().getData(ActionSheetCache.class);
        builder.appName(mPage.getApp().getAppName());
        if (cache != null) {
            configActionSheet(cache.getData());
        }
        builder.appLogo(mPage.getApp().getAppLogo());
        priMenu = builder.build(mContext);
        return priMenu;
    }

    @Override
    public void onSelectMenu(PriMenu.MenuItemObj obj) {
        onMenuOptionPress(obj);
    }

    public void onMenuOptionPress(PriMenu.MenuItemObj obj) {
        // The feedback proxy is looked up with no null check.
        if (obj.menuType == MENU_TYPE.COMPLAINTS) {
            //打开反馈
            RVProxy.get(IFeedbackProxy.class).openFeedback(mContext, mPage);
        } else if (obj.menuType == MENU_TYPE.SHARE) {
            CommonUtils.commitViewHit(mPage, "Share", new Pair<String, String>("miniapp_object_type", "more"));
            openShareOption();
        } else if (obj.menuType == MENU_TYPE.ABOUT) {
            CommonUtils.commitViewHit(mPage, "About", new Pair<String, String>("miniapp_object_type", "more"));
            gotoAbout();
        } else if (obj.menuType == MENU_TYPE.COMMENT) {
            CommonUtils.commitViewHit(mPage, "Comment", new Pair<String, String>("miniapp_object_type", "more"));
            gotoComment();
        } else if (obj.menuType == MENU_TYPE.AUTHORIZE_SETTING) {
            Uri uri = Uri.parse(TRiverUtils.getAuthUrl()).buildUpon().appendQueryParameter("appId", mPage.getApp().getAppId())
                    .appendQueryParameter("frameTempType", mPage.getApp().getAppFrameType()).build();
            mPage.getApp().openPage(uri.toString(), null);
        } else if (obj.menuType == MENU_TYPE.HOME) {
            mPage.getApp().popToHome();
        } else if (obj.menuType == MENU_TYPE.CUSTOM) {
            // An openUrl wins over a registered listener. Outer URLs go through the router proxy;
            // others open as pages inside the app.
            if (obj.openUrl != null && obj.openUrl.length() > 0) {
                if (obj.outer) {
                    RVProxy.get(IRouterProxy.class).openURL(mContext, mPage, obj.openUrl, null, null);
                } else {
                    mPage.getApp().openPage(obj.openUrl, null);
                }
            } else {
                OnMenuItemClickListener listener = mEventListener.get(obj.name);
                if (listener != null) {
                    listener.onItemClick(obj.name);
                }
            }
        } else if (obj.menuType == MENU_TYPE.DEBUG) {
            // The toggle direction comes from the item's current label. The item is renamed in
            // place, and the flag is stored so that addItem picks the right label next time. Apps
            // that are not an IDebugConsole ignore the tap.
            if (mPage.getApp() instanceof IDebugConsole) {
                if (obj.name.equals(InternationalUtil.getString(R.string.akl))) {
                    ((IDebugConsole) mPage.getApp()).showDebugPanel(true);
                    obj.name = InternationalUtil.getString(R.string.akb);
                    SPUtils.writeBoolean("show_debug_panel", true);
                } else {
                    ((IDebugConsole) mPage.getApp()).showDebugPanel(false);
                    obj.name = InternationalUtil.getString(R.string.akl);
                    SPUtils.writeBoolean("show_debug_panel", false);
                }
            }
        } else if (obj.menuType == MENU_TYPE.OPEN_PROXY) {
            // OPEN_PROXY and CLOSE_PROXY flip the item's own type and label, so the next build
            // offers the reverse action. Opening stores the app's start URL as the proxy URL;
            // closing clears it.
            obj.name = InternationalUtil.getString(R.string.akd);
            obj.menuType = MENU_TYPE.CLOSE_PROXY;
            CommonUtils.setProxyUrl(mPage.getApp().getAppId(), mPage.getApp().getStartUrl());
            TriverToastUtils.showToast(mContext, "版本联调已开启");
        } else if (obj.menuType == MENU_TYPE.CLOSE_PROXY) {
            obj.name = InternationalUtil.getString(R.string.akm);
            obj.menuType = MENU_TYPE.OPEN_PROXY;
            CommonUtils.setProxyUrl(mPage.getApp().getAppId(), null);
            TriverToastUtils.showToast(mContext, "版本联调已关闭");
        } else {
            // Reached by app-defined items from configActionSheet. Without an openUrl, the item's
            // eventName is sent as a global event with an empty payload.
            if (obj.openUrl != null && obj.openUrl.length() > 0) {
                if (obj.outer) {
                    RVProxy.get(IRouterProxy.class).openURL(mContext, mPage, obj.openUrl, null, null);
                } else {
                    mPage.getApp().openPage(obj.openUrl, null);
                }
            } else {
                mPage.getApp().sendGlobalEvent(obj.eventName, new JSONObject());
            }
        }

        // The popup is dismissed after every choice, including toggles that only relabel the item.
        if (priMenu != null && priMenu.isShowing()) {
            priMenu.dismiss();
        }
    }

    /**
     * For a feedback app, the COMPLAINTS and COMMENT entries are dropped. mPage.getApp() is read
     * without a null check once the page is non-null.
     */
    @Override
    public void attatchPage(Page page) {
        mPage = page;
        if (mPage != null &&
                CommonUtils.isFeedbackApp(mPage.getApp().getAppId())) {
            builder.removeItems(MENU_TYPE.COMPLAINTS);
            builder.removeItems(MENU_TYPE.COMMENT);
        }
    }

    /**
     * Sharing is left to the mini app, which receives an onShare global event with an empty
     * payload.
     */
    public void openShareOption() {
        if (mPage != null) {
            mPage.getApp().sendGlobalEvent("onShare", new JSONObject());
        }
    }

    @Override
    public void onDestroy() {
        // Same teardown as onHide. It needs mContext from getView.
        hideLocationAnim();
        LocalBroadcastManager.getInstance(mContext)
                .unregisterReceiver(receiver);
    }
}
