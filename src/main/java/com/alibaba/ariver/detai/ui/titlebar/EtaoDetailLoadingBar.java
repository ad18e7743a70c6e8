/*
 * Supplies a minimal title bar for a detail page while it loads, built on one TRiverTitleView that
 * the constructor creates and getContentView hands out with its title area hidden. The hosting
 * Activity's intent decides the buttons: a pushed-in page gets a back action on the left and a
 * close-more action on the right, and any other page gets only a close action on the right. Logo,
 * title, clearing and action lookups go to the title view; most other ITitleBar calls do nothing
 * and report false, zero or null. Each method first checks the static hook and, when it is set,
 * hands the call with its signature string and arguments to it instead.
 */
package com.alibaba.ariver.detai.ui.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.TRiverTitleView;
import com.alibaba.triver.kit.widget.action.PriBackAction;
import com.alibaba.triver.kit.widget.action.PriCloseAction;
import com.alibaba.triver.kit.widget.action.PriCloseMoreAction;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class EtaoDetailLoadingBar implements ITitleBar {

    /**
     * Static patch hook shared by every instance. When it is null, each method runs its own body.
     * Once it is set, calls on all bars are redirected at once, and the hook's boxed result is
     * returned in place of the body's.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Context given at construction. isPushIn reads the push-in flag only when this is an
     * Activity, so an application or service context always yields the close-only layout.
     */
    public Context mContext;
    public Page mPage;
    /**
     * Created once in the constructor. Because the field is public, the null checks in the clear
     * and lookup methods cover outside code setting it to null; in that case those calls do
     * nothing.
     */
    public TRiverTitleView mTitleView;


    public EtaoDetailLoadingBar(Context context) {
        this.mContext = context;
        // The title view must exist before initTitleBar runs, because initTitleBar adds actions to
        // it directly.
        mTitleView = new TRiverTitleView(mContext);
        // Hides the title text area so only the action buttons show; getContentView repeats this
        // on every call.
        mTitleView.hideTitleContainer();
        initTitleBar();
    }

    /**
     * Adds the default buttons for the current launch mode without removing what is already there.
     * For that reason resetTitle clears every button group before calling it again.
     */
    public void initTitleBar() {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initTitleBar.()V", new Object[]{this});
            return;
        }
        // Example: a launch with _wml_push_in set to true gives back on the left and close-more on
        // the right. The early return keeps the plain close action from being added as well.
        if (isPushIn()) {
            mTitleView.addLeftAction(new PriBackAction());
            // The close-more action is given the title view itself, unlike the back and close
            // actions, which take no arguments.
            mTitleView.addRightAction(new PriCloseMoreAction(mTitleView));
            return;
        }
        mTitleView.addRightAction(new PriCloseAction());
    }

    /**
     * Reads the push-in flag from the Activity intent each time it is called, so the answer
     * follows the current intent rather than a cached value.
     */
    private boolean isPushIn() {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isPushIn.()Z", new Object[]{this})).booleanValue();
        }
        Context context = this.mContext;
        if (context instanceof Activity) {
            // A missing extra reads as false, which is the same result as a non-Activity context.
            return ((Activity) context).getIntent().getBooleanExtra("_wml_push_in", false);
        }
        return false;
    }

    @Override
    public boolean setLogo(String url) {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("setLogo.(Ljava/lang/String;)Z", new Object[]{this, url})).booleanValue();
        }
        // Reports success as soon as the url is forwarded; how the logo is loaded is left to the
        // title view.
        mTitleView.setLogo(url);
        return true;
    }

    @Override
    public boolean setLogo(Drawable logo) {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("setLogo.(Landroid/graphics/drawable/Drawable;)Z", new Object[]{this, logo})).booleanValue();
        }
        mTitleView.setLogo(logo);
        return true;
    }

    /**
     * Only the title text is forwarded. titleIcon, titleIconType and onlineState are ignored, yet
     * the call still returns true.
     */
    @Override
    public boolean setTitle(String title, String titleIcon, String titleIconType, String onlineState) {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("setTitle.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{this, title, titleIcon, titleIconType, onlineState})).booleanValue();
        }
        mTitleView.setTitle(title);
        return true;
    }

    /**
     * The Drawable-icon overload behaves like the string one: the icon is dropped and only the
     * text is set.
     */
    @Override
    public boolean setTitle(String title, String titleIcon, Drawable titleIconType, String onlineState) {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("setTitle.(Ljava/lang/String;Ljava/lang/String;Landroid/graphics/drawable/Drawable;Ljava/lang/String;)Z", new Object[]{this, title, titleIcon, titleIconType, onlineState})).booleanValue();
        }
        mTitleView.setTitle(title);
        return true;
    }

    /**
     * Returns the same title view on every call, not a new view. It hides the title area again
     * first, so a title set earlier through setTitle stays out of sight.
     */
    @Override
    public View getContentView() {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getContentView.()Landroid/view/View;", new Object[]{this});
        }
        TRiverTitleView tRiverTitleView = this.mTitleView;
        if (tRiverTitleView != null) {
            tRiverTitleView.hideTitleContainer();
        }
        return this.mTitleView;
    }

    /**
     * Each clear method empties the matching group on the title view; with a null view it silently
     * does nothing.
     */
    @Override
    public void clearLeftButtons() {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clearLeftButtons.()V", new Object[]{this});
            return;
        }
        TRiverTitleView tRiverTitleView = this.mTitleView;
        if (tRiverTitleView != null) {
            tRiverTitleView.clearLeftActions();
        }
    }

    @Override
    public void clearRightButtons() {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clearRightButtons.()V", new Object[]{this});
            return;
        }
        TRiverTitleView tRiverTitleView = this.mTitleView;
        if (tRiverTitleView != null) {
            tRiverTitleView.clearRightActions();
        }
    }

    @Override
    public void clearCenterButtons() {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clearCenterButtons.()V", new Object[]{this});
            return;
        }
        TRiverTitleView tRiverTitleView = this.mTitleView;
        if (tRiverTitleView != null) {
            tRiverTitleView.clearCenterActions();
        }
    }

    @Override
    public void clearBottomButtons() {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clearBottomButtons.()V", new Object[]{this});
            return;
        }
        TRiverTitleView tRiverTitleView = this.mTitleView;
        if (tRiverTitleView != null) {
            tRiverTitleView.clearBottomAction();
        }
    }

    /**
     * Rebuilds the bar for a page by emptying the bottom, center, left and right groups, then
     * adding the default buttons again. Clearing must come first, since initTitleBar only adds.
     */
    @Override
    public void resetTitle(Page page) {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("resetTitle.(Lcom/alibaba/triver/kit/api/Page;)V", new Object[]{this, page});
            return;
        }
        clearBottomButtons();
        clearCenterButtons();
        clearLeftButtons();
        clearRightButtons();
        initTitleBar();
        // Runs last, after the buttons are rebuilt. Without the hook attachPage does nothing, so
        // the page given here is not kept.
        attachPage(page);
    }

    /**
     * The lookup is left to the title view. A query for PriBackAction.class can only match in
     * push-in mode, because only that mode adds one here. Returns null when the title view is
     * null.
     */
    @Override
    public <T> T getAction(Class<T> cls) {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // The hook's result is cast to T without a check, so a wrong type shows up only where
            // the caller uses the value.
            return (T) ipChange.ipc$dispatch("getAction.(Ljava/lang/Class;)Ljava/lang/Object;", new Object[]{this, cls});
        }
        TRiverTitleView tRiverTitleView = this.mTitleView;
        if (tRiverTitleView != null) {
            return tRiverTitleView.getAction(cls);
        }
        return null;
    }

    /**
     * Removal is forwarded unchanged, so this can also remove the default back, close or
     * close-more actions added by initTitleBar.
     */
    @Override
    public void removeAction(Action action) {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeAction.(Lcom/alibaba/triver/kit/api/widget/Action;)V", new Object[]{this, action});
            return;
        }
        TRiverTitleView tRiverTitleView = this.mTitleView;
        if (tRiverTitleView != null) {
            tRiverTitleView.removeAction(action);
        }
    }

    /**
     * Custom buttons are not supported without the hook. Each add method ignores its drawable,
     * icon or text and its listener, attaches nothing and returns false, so callers can tell that
     * nothing was added.
     */
    @Override
    public boolean addLeftButton(Drawable drawable, View.OnClickListener onClickListener) {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("addLeftButton.(Landroid/graphics/drawable/Drawable;Landroid/view/View$OnClickListener;)Z", new Object[]{this, drawable, onClickListener})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean addLeftButton(String icon, View.OnClickListener onClickListener) {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("addLeftButton.(Ljava/lang/String;Landroid/view/View$OnClickListener;)Z", new Object[]{this, icon, onClickListener})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean addLeftText(String text, View.OnClickListener onClickListener) {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("addLeftText.(Ljava/lang/String;Landroid/view/View$OnClickListener;)Z", new Object[]{this, text, onClickListener})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean addRightButton(Drawable drawable, View.OnClickListener onClickListener) {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("addRightButton.(Landroid/graphics/drawable/Drawable;Landroid/view/View$OnClickListener;)Z", new Object[]{this, drawable, onClickListener})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean addRightButton(String icon, View.OnClickListener onClickListener) {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("addRightButton.(Ljava/lang/String;Landroid/view/View$OnClickListener;)Z", new Object[]{this, icon, onClickListener})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean addRightText(String text, View.OnClickListener onClickListener) {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("addRightText.(Ljava/lang/String;Landroid/view/View$OnClickListener;)Z", new Object[]{this, text, onClickListener})).booleanValue();
        }
        return false;
    }

    /**
     * The Map variant follows the same rule: nothing is added and false is returned.
     */
    @Override
    public boolean addRightText(String text, Map<String, Object> map) {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("addRightText.(Ljava/lang/String;Ljava/util/Map;)Z", new Object[]{this, text, map})).booleanValue();
        }
        return false;
    }

    /**
     * Without the hook this does nothing. No early return is needed after the dispatch, because no
     * body follows it.
     */
    @Override
    public void enableFavor() {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("enableFavor.()V", new Object[]{this});
        }
    }

    /**
     * Reports a height of zero rather than measuring the title view.
     */
    @Override
    public int getBarHeight() {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // The hook result is read as a Number, so any boxed numeric type the hook returns is
            // accepted.
            return ((Number) ipChange.ipc$dispatch("getBarHeight.()I", new Object[]{this})).intValue();
        }
        return 0;
    }

    /**
     * No divider view is provided, so null is returned.
     */
    @Override
    public View getDivider() {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getDivider.()Landroid/view/View;", new Object[]{this});
        }
        return null;
    }

    /**
     * Returns a color value of zero instead of reading one from the title view.
     */
    @Override
    public long getTitleColor() {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getTitleColor.()J", new Object[]{this})).longValue();
        }
        return 0;
    }

    /**
     * Visibility requests for the back button, home and share menu are refused. Each returns false
     * and leaves the title view as it is.
     */
    @Override
    public boolean hideBackButton() {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("hideBackButton.()Z", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean hideBackHome() {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("hideBackHome.()Z", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean hideShareMenu() {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("hideShareMenu.()Z", new Object[]{this})).booleanValue();
        }
        return false;
    }

    /**
     * The animation type is ignored without the hook, and the bar is neither hidden nor shown.
     */
    @Override
    public boolean hideTitleBar(NavigatorBarAnimType navigatorBarAnimType) {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("hideTitleBar.(Lcom/alibaba/triver/kit/api/model/NavigatorBarAnimType;)Z", new Object[]{this, navigatorBarAnimType})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean isTranslucent() {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isTranslucent.()Z", new Object[]{this})).booleanValue();
        }
        return false;
    }

    /**
     * The lifecycle callbacks have no work of their own. The title view and context fields are
     * kept, not released.
     */
    @Override
    public void onDestroy() {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
        }
    }

    @Override
    public void onHide() {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onHide.()V", new Object[]{this});
        }
    }

    @Override
    public void onShow() {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onShow.()V", new Object[]{this});
        }
    }

    /**
     * reset does nothing here; resetTitle is the method that rebuilds the buttons.
     */
    @Override
    public void reset() {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("reset.()V", new Object[]{this});
        }
    }

    @Override
    public void resetBackground() {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("resetBackground.()V", new Object[]{this});
        }
    }

    /**
     * Alpha, back icon, border color and style are not applied, and false reports that.
     */
    @Override
    public boolean setAlpha(int i) {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // The int is boxed into an Integer so it fits the hook's Object argument array.
            return ((Boolean) ipChange.ipc$dispatch("setAlpha.(I)Z", new Object[]{this, new Integer(i)})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean setBackButton(String icon) {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("setBackButton.(Ljava/lang/String;)Z", new Object[]{this, icon})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean setBorderBottomColor(String color) {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("setBorderBottomColor.(Ljava/lang/String;)Z", new Object[]{this, color})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean setStyle(String style) {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("setStyle.(Ljava/lang/String;)Z", new Object[]{this, style})).booleanValue();
        }
        return false;
    }

    /**
     * The background color and drawable setters change nothing without the hook and have no way to
     * report that.
     */
    @Override
    public void setTitleBarBgColor(String color) {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTitleBarBgColor.(Ljava/lang/String;)V", new Object[]{this, color});
        }
    }

    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTitleBarBgDrawable.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, drawable});
        }
    }

    @Override
    public void setTitleBarBgDrawable(String drawableUrl) {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTitleBarBgDrawable.(Ljava/lang/String;)V", new Object[]{this, drawableUrl});
        }
    }

    /**
     * The flag is not stored, so isTranslucent keeps returning false whatever is passed here.
     */
    @Override
    public boolean setTranslucent(boolean translucent) {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // The boolean is boxed so it fits the hook's Object argument array.
            return ((Boolean) ipChange.ipc$dispatch("setTranslucent.(Z)Z", new Object[]{this, new Boolean(translucent)})).booleanValue();
        }
        return false;
    }

    /**
     * Like the hide calls, the show requests return false and change nothing.
     */
    @Override
    public boolean showBackButton() {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("showBackButton.()Z", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean showBackToHomepage() {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("showBackToHomepage.()Z", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean showTitleBar(NavigatorBarAnimType navigatorBarAnimType) {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("showTitleBar.(Lcom/alibaba/triver/kit/api/model/NavigatorBarAnimType;)Z", new Object[]{this, navigatorBarAnimType})).booleanValue();
        }
        return false;
    }

    /**
     * Does nothing without the hook. The page is not stored, so mPage stays unset by this class.
     */
    @Override
    public void attachPage(Page page) {
        IpChange ipChange = EtaoDetailLoadingBar.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("attachPage.(Lcom/alibaba/triver/kit/api/Page;)V", new Object[]{this, page});
        }
    }
}
