/*
 * Supplies a title bar for a loading screen that shows only a title, a close action on the right
 * and a loading action along the bottom, all hosted in one TRiverTitleView. The constructor builds
 * that view and calls initTitleBar, which fills it, and resetTitle later empties every region and
 * runs initTitleBar again. Title text, clearing, action lookup and removal pass straight through
 * to the view. The other ITitleBar operations do nothing locally and report false, zero or null.
 * Every method first checks the static $ipChange field, and when it is set, that object handles
 * the call in place of the local body.
 */
package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.action.PriCloseAction;
import com.alibaba.triver.kit.widget.action.ToolsLoadingAction;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class ToolsLoadingTitleBar implements ITitleBar {
    /**
     * Shared by all instances: while it holds an IpChange, each method passes its own signature
     * string and an argument array (this first) to ipc$dispatch, and returns that result instead
     * of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Kept only so the constructor can build the title view.
     */
    public Context mContext;

    /**
     * The single view returned by getContentView and the target of every title, clear and action
     * call; it is public, so the null checks below guard against outside code setting it to null.
     */
    public TRiverTitleView mTitleView;

    public Page mPage;

    /**
     * The view must exist before initTitleBar runs, because initTitleBar adds its actions straight
     * into mTitleView.
     */
    public ToolsLoadingTitleBar(Context context) {
        mContext = context;
        this.mTitleView = new TRiverTitleView(mContext);
        initTitleBar();
    }

    /**
     * 标题栏初始化
     */
    public void initTitleBar() {
        // Copied to a local so that a change to the static field by another thread cannot split
        // the check from the call.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            ipChange.ipc$dispatch("initTitleBar.()V", new Object[]{this});
            return;
        }
        // These two actions are the bar's whole default content; resetTitle depends on this method
        // to rebuild them after clearing.
        mTitleView.addRightAction(new PriCloseAction());
        mTitleView.addBottomAction(new ToolsLoadingAction());
    }

    @Override
    public boolean setTitle(String title, String subtitle, String iconUrl, String icon) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Boolean)ipChange.ipc$dispatch("setTitle.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{this, title, subtitle, iconUrl, icon})).booleanValue();
        }
        this.mTitleView.setTitle(title);
        return true;
    }

    @Override
    public boolean setTitle(String title, String subTitle, Drawable logo, String s1) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Boolean)ipChange.ipc$dispatch("setTitle.(Ljava/lang/String;Ljava/lang/String;Landroid/graphics/drawable/Drawable;Ljava/lang/String;)Z", new Object[]{this, title, subTitle, logo, s1})).booleanValue();
        }
        this.mTitleView.setTitle(title);
        return true;
    }

    @Override
    public View getContentView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return (View)ipChange.ipc$dispatch("getContentView.()Landroid/view/View;", new Object[]{this});
        }
        return mTitleView;
    }

    @Override
    public void clearLeftButtons() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            ipChange.ipc$dispatch("clearLeftButtons.()V", new Object[]{this});
            return;
        }
        if (mTitleView != null) {
            mTitleView.clearLeftActions();
        }
    }

    @Override
    public void clearRightButtons() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            ipChange.ipc$dispatch("clearRightButtons.()V", new Object[]{this});
            return;
        }
        if (mTitleView != null) {
            mTitleView.clearRightActions();
        }
    }

    @Override
    public void clearCenterButtons() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            ipChange.ipc$dispatch("clearCenterButtons.()V", new Object[]{this});
            return;
        }
        if (mTitleView != null) {
            mTitleView.clearCenterActions();
        }
    }

    @Override
    public void clearBottomButtons() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            ipChange.ipc$dispatch("clearBottomButtons.()V", new Object[]{this});
            return;
        }
        if (mTitleView != null) {
            // The view method for the bottom region is named in the singular, unlike the other
            // three.
            mTitleView.clearBottomAction();
        }
    }

    @Override
    public void resetTitle(Page page) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            ipChange.ipc$dispatch("resetTitle.(Lcom/alibaba/triver/kit/api/Page;)V", new Object[]{this, page});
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
    public <T> T getAction(Class<T> c) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return (T)ipChange.ipc$dispatch("getAction.(Ljava/lang/Class;)Ljava/lang/Object;", new Object[]{this, c});
        }
        if (mTitleView != null) {
            return mTitleView.getAction(c);
        }
        return null;
    }

    @Override
    public void removeAction(Action action) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            ipChange.ipc$dispatch("removeAction.(Lcom/alibaba/triver/kit/api/widget/Action;)V", new Object[]{this, action});
            return;
        }
        if (mTitleView != null) {
            mTitleView.removeAction(action);
        }
    }

    @Override
    public boolean addLeftButton(Drawable drawable, View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Boolean)ipChange.ipc$dispatch("addLeftButton.(Landroid/graphics/drawable/Drawable;Landroid/view/View$OnClickListener;)Z", new Object[]{this, drawable, onClickListener})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean addLeftButton(String buttonId, View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Boolean)ipChange.ipc$dispatch("addLeftButton.(Ljava/lang/String;Landroid/view/View$OnClickListener;)Z", new Object[]{this, buttonId, onClickListener})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean addLeftText(String text, View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Boolean)ipChange.ipc$dispatch("addLeftText.(Ljava/lang/String;Landroid/view/View$OnClickListener;)Z", new Object[]{this, text, onClickListener})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean addRightButton(Drawable drawable, View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Boolean)ipChange.ipc$dispatch("addRightButton.(Landroid/graphics/drawable/Drawable;Landroid/view/View$OnClickListener;)Z", new Object[]{this, drawable, onClickListener})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean addRightButton(String buttonId, View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Boolean)ipChange.ipc$dispatch("addRightButton.(Ljava/lang/String;Landroid/view/View$OnClickListener;)Z", new Object[]{this, buttonId, onClickListener})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean addRightText(String text, View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Boolean)ipChange.ipc$dispatch("addRightText.(Ljava/lang/String;Landroid/view/View$OnClickListener;)Z", new Object[]{this, text, onClickListener})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean addRightText(String text, Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Boolean)ipChange.ipc$dispatch("addRightText.(Ljava/lang/String;Ljava/util/Map;)Z", new Object[]{this, text, map})).booleanValue();
        }
        return false;
    }

    @Override
    public void attachPage(Page page) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            ipChange.ipc$dispatch("attachPage.(Lcom/alibaba/triver/kit/api/Page;)V", new Object[]{this, page});
        }
    }

    @Override
    public void enableFavor() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            ipChange.ipc$dispatch("enableFavor.()V", new Object[]{this});
        }
    }

    @Override
    public int getBarHeight() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Number)ipChange.ipc$dispatch("getBarHeight.()I", new Object[]{this})).intValue();
        }
        return 0;
    }

    @Override
    public View getDivider() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return (View)ipChange.ipc$dispatch("getDivider.()Landroid/view/View;", new Object[]{this});
        }
        return null;
    }

    @Override
    public long getTitleColor() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Number)ipChange.ipc$dispatch("getTitleColor.()J", new Object[]{this})).longValue();
        }
        return 0L;
    }

    @Override
    public boolean hideBackButton() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Boolean)ipChange.ipc$dispatch("hideBackButton.()Z", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean hideBackHome() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Boolean)ipChange.ipc$dispatch("hideBackHome.()Z", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean hideShareMenu() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Boolean)ipChange.ipc$dispatch("hideShareMenu.()Z", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean hideTitleBar(NavigatorBarAnimType navigatorAnimType) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Boolean)ipChange.ipc$dispatch("hideTitleBar.(Lcom/alibaba/triver/kit/api/model/NavigatorBarAnimType;)Z", new Object[]{this, navigatorAnimType})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean isTranslucent() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Boolean)ipChange.ipc$dispatch("isTranslucent.()Z", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
        }
    }

    @Override
    public void onHide() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            ipChange.ipc$dispatch("onHide.()V", new Object[]{this});
        }
    }

    @Override
    public void onShow() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            ipChange.ipc$dispatch("onShow.()V", new Object[]{this});
        }
    }

    @Override
    public void reset() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            ipChange.ipc$dispatch("reset.()V", new Object[]{this});
        }
    }

    @Override
    public void resetBackground() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            ipChange.ipc$dispatch("resetBackground.()V", new Object[]{this});
        }
    }

    @Override
    public boolean setAlpha(int alpha) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Boolean)ipChange.ipc$dispatch("setAlpha.(I)Z", new Object[]{this, new Integer(alpha)})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean setBackButton(String backType) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Boolean)ipChange.ipc$dispatch("setBackButton.(Ljava/lang/String;)Z", new Object[]{this, backType})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean setBorderBottomColor(String borderBottomColor) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Boolean)ipChange.ipc$dispatch("setBorderBottomColor.(Ljava/lang/String;)Z", new Object[]{this, borderBottomColor})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean setLogo(Drawable drawable) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Boolean)ipChange.ipc$dispatch("setLogo.(Landroid/graphics/drawable/Drawable;)Z", new Object[]{this, drawable})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean setLogo(String s) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Boolean)ipChange.ipc$dispatch("setLogo.(Ljava/lang/String;)Z", new Object[]{this, s})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean setStyle(String style) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Boolean)ipChange.ipc$dispatch("setStyle.(Ljava/lang/String;)Z", new Object[]{this, style})).booleanValue();
        }
        return false;
    }

    @Override
    public void setTitleBarBgColor(String color) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            ipChange.ipc$dispatch("setTitleBarBgColor.(Ljava/lang/String;)V", new Object[]{this, color});
        }
    }

    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            ipChange.ipc$dispatch("setTitleBarBgDrawable.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, drawable});
        }
    }

    @Override
    public void setTitleBarBgDrawable(String titleBarBgDrawable) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            ipChange.ipc$dispatch("setTitleBarBgDrawable.(Ljava/lang/String;)V", new Object[]{this, titleBarBgDrawable});
        }
    }

    @Override
    public boolean setTranslucent(boolean translucent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Boolean)ipChange.ipc$dispatch("setTranslucent.(Z)Z", new Object[]{this, new Boolean(translucent)})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean showBackButton() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Boolean)ipChange.ipc$dispatch("showBackButton.()Z", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean showBackToHomepage() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Boolean)ipChange.ipc$dispatch("showBackToHomepage.()Z", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean showTitleBar(NavigatorBarAnimType navigatorAnimType) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Boolean)ipChange.ipc$dispatch("showTitleBar.(Lcom/alibaba/triver/kit/api/model/NavigatorBarAnimType;)Z", new Object[]{this, navigatorAnimType})).booleanValue();
        }
        return false;
    }
}
