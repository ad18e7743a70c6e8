/*
 * Wraps a TRiverTitleView as an ITitleBar whose buttons are fixed when it is built. The
 * constructor creates the view and then calls initTitleBar, which picks one of two action sets
 * from the frame name. Lifecycle calls, titles, logos, the content view and the bar height are
 * passed to the wrapped view, as are clearing, finding and removing actions. Most other ITitleBar
 * methods do nothing and return false, null or 0, so callers should treat false as "not handled".
 */
package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.action.PriCloseAction;
import com.alibaba.triver.kit.widget.action.PubBackAction;
import com.alibaba.triver.kit.widget.action.PubMoreAction;
import com.alibaba.triver.kit.widget.action.SecLoadingAction;

import java.util.Map;

public class SecLoadingView implements ITitleBar {
    /**
     * Public and non-final, so other code can read or replace these; the context is kept only to
     * build the view.
     */
    public Context mContext;
    /**
     * Created once in the constructor; all delegating methods go through this single view.
     */
    public TRiverTitleView mTitleView;

    public SecLoadingView(Context context, String frameName) {
        this.mContext = context;
        this.mTitleView = new TRiverTitleView(mContext);
        // Runs during construction, so the actions exist as soon as the object does; calling
        // initTitleBar again would add a second set to the same view.
        initTitleBar(frameName);
    }

    public void initTitleBar(String frameName) {
        // A pub frame gets back and loading actions on the left and a more action, given this
        // view, on the right; any other frame gets the loading action on the left and a close
        // action on the right. Actions are added in the order shown.
        if (FrameType.isPub(frameName)) {
            mTitleView.addLeftAction(new PubBackAction());
            mTitleView.addLeftAction(new SecLoadingAction());
            mTitleView.addRightAction(new PubMoreAction(mTitleView));
        } else {
            mTitleView.addLeftAction(new SecLoadingAction());
            mTitleView.addRightAction(new PriCloseAction());
        }

    }

    @Override
    public void onDestroy() {
        // Unlike onShow, onHide and the setters, this method and the clear, get and remove methods
        // below check for null before using the view.
        if (mTitleView != null) {
            mTitleView.onDestroy();
        }
    }

    @Override
    public void onShow() {
        mTitleView.onShow();
    }

    @Override
    public void onHide() {
        mTitleView.onHide();
    }

    @Override
    public boolean setTitle(String title, String type, Drawable drawable, String url) {
        mTitleView.setTitle(title);
        return true;
    }

    @Override
    public boolean setTitle(String title, String type, String iconUrl, String icon) {
        mTitleView.setTitle(title);
        return true;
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
    public View getContentView() {
        return mTitleView.getContentView();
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
        // attachPage has an empty body here, so resetTitle changes nothing on this bar.
        attachPage(page);
    }

    @Override
    public <T> T getAction(Class<T> actionClass) {
        if (mTitleView != null) {
            // Returns whatever the view reports for that class, or null when the view field is
            // null.
            return mTitleView.getAction(actionClass);
        } else {
            return null;
        }
    }

    @Override
    public void removeAction(Action action) {
        if (mTitleView != null) {
            mTitleView.removeAction(action);
        }
    }

    @Override
    public boolean addLeftButton(Drawable drawable, View.OnClickListener listener) {
        // None of the add methods create a button or register the listener; they all return false.
        return false;
    }

    @Override
    public boolean addLeftButton(String iconUrl, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftText(String text, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightButton(Drawable drawable, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightButton(String iconUrl, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightText(String text, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightText(String text, Map<String, Object> params) {
        return false;
    }

    /**
     * No page state is kept, so page-driven updates have nothing to act on.
     */
    @Override
    public void attachPage(Page page) {

    }

    @Override
    public void enableFavor() {

    }

    @Override
    public View getDivider() {
        // There is no divider view; callers get null.
        return null;
    }

    @Override
    public long getTitleColor() {
        // A colour of 0 is returned rather than one read from the view.
        return 0;
    }

    @Override
    public int getBarHeight() {
        // Height comes from the wrapped view, so it matches the bar actually shown.
        return mTitleView.getBarHeight();
    }

    @Override
    public boolean hideBackButton() {
        // The show, hide and styling requests from here down are ignored: setters and style or
        // visibility changes return false, and the background and reset methods have empty bodies.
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
    public boolean hideTitleBar(NavigatorBarAnimType type) {
        return false;
    }

    @Override
    public boolean isTranslucent() {
        return false;
    }


    @Override
    public void reset() {
    }

    @Override
    public void resetBackground() {
    }

    @Override
    public boolean setAlpha(int alpha) {
        return false;
    }

    @Override
    public boolean setBackButton(String iconUrl) {
        return false;
    }

    @Override
    public boolean setBorderBottomColor(String color) {
        return false;
    }

    @Override
    public boolean setStyle(String style) {
        return false;
    }

    @Override
    public void setTitleBarBgColor(String color) {

    }

    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {

    }

    @Override
    public void setTitleBarBgDrawable(String gradientStr) {

    }

    @Override
    public boolean setTranslucent(boolean translucent) {
        return false;
    }

    @Override
    public boolean showBackButton() {
        return false;
    }

    @Override
    public boolean showBackToHomepage() {
        return false;
    }

    @Override
    public boolean showTitleBar(NavigatorBarAnimType type) {
        return false;
    }
}
