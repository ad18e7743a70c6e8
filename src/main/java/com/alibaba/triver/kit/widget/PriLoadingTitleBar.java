/*
 * Builds a bare title bar around a TRiverTitleView and fills it with back, close and loading
 * actions for a page that is still loading. The constructor creates the view and then calls
 * initTitleBar, which picks the actions from the launching Activity's "_wml_push_in" intent flag.
 * Logo, title, action lookup and removal, and the four clear methods pass through to the view.
 * Most other ITitleBar calls do nothing and return false, 0 or null. resetTitle clears every
 * action area before rebuilding, so the same actions can be laid out again for a new page.
 */
package com.alibaba.triver.kit.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.action.PriBackAction;
import com.alibaba.triver.kit.widget.action.PriCloseAction;
import com.alibaba.triver.kit.widget.action.PriCloseMoreAction;
import com.alibaba.triver.kit.widget.action.PriLoadingAction;

import java.util.Map;

public class PriLoadingTitleBar implements ITitleBar {

    /**
     * Read only by isPushIn, so only an Activity context can turn on the pushed-in layout.
     */
    public Context mContext;

    public Page mPage;

    /**
     * Set once in the constructor, but the field is public, so the pass-through methods below
     * check it for null before delegating.
     */
    public TRiverTitleView mTitleView;

    public PriLoadingTitleBar(Context context) {
        mContext = context;
        mTitleView = new TRiverTitleView(mContext);
        // Must run after mTitleView is assigned, because initTitleBar adds actions straight to it.
        initTitleBar();
    }

    /**
     * Adds actions without clearing the view first, so calling it a second time without clearing
     * would add another set of actions; resetTitle clears all areas before calling it. Pushed in
     * gives back on the left plus close-more on the right, and otherwise only close on the right.
     * Both cases get the loading action at the bottom.
     */
    public void initTitleBar() {
        if (isPushIn()) {
            mTitleView.addLeftAction(new PriBackAction());
            mTitleView.addRightAction(new PriCloseMoreAction(mTitleView));
        } else {
            mTitleView.addRightAction(new PriCloseAction());
        }
        mTitleView.addBottomAction(new PriLoadingAction());
    }

    /**
     * Gives false for any non-Activity context and when the extra is absent, so the default layout
     * is the close-only one.
     */
    private boolean isPushIn() {
        if (mContext instanceof Activity) {
            return ((Activity)mContext).getIntent().getBooleanExtra("_wml_push_in", false);
        }
        return false;
    }

    @Override
    public boolean setBackButton(String image) {
        return false;
    }

    @Override
    public boolean setTranslucent(boolean translucent) {
        return false;
    }

    @Override
    public boolean isTranslucent() {
        return false;
    }

    @Override
    public long getTitleColor() {
        return 0;
    }

    @Override
    public boolean hideShareMenu() {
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
    public boolean hideBackHome() {
        return false;
    }

    @Override
    public boolean showBackToHomepage() {
        return false;
    }

    @Override
    public void setTitleBarBgColor(String color) {

    }

    @Override
    public void setTitleBarBgDrawable(Drawable background) {

    }

    @Override
    public void setTitleBarBgDrawable(String backgroundImage) {

    }

    @Override
    public boolean setBorderBottomColor(String color) {
        return false;
    }

    @Override
    public void resetBackground() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public boolean showTitleBar(NavigatorBarAnimType animType) {
        return false;
    }

    @Override
    public boolean hideTitleBar(NavigatorBarAnimType type) {
        return false;
    }

    /**
     * The two logo and two title setters always return true, reporting the call as handled, unlike
     * the stubbed setters that return false.
     */
    @Override
    public boolean setLogo(String logoUrl) {
        mTitleView.setLogo(logoUrl);
        return true;
    }

    @Override
    public boolean setLogo(Drawable logoDrawable) {
        mTitleView.setLogo(logoDrawable);
        return true;
    }

    /**
     * Only the title text reaches the view; the icon URL, description and style arguments are
     * ignored, as are the URL and drawable in the overload below.
     */
    @Override
    public boolean setTitle(String title, String iconUrl, String desc, String style) {
        mTitleView.setTitle(title);
        return true;
    }

    @Override
    public boolean setTitle(String title, String url, Drawable drawable, String style) {
        mTitleView.setTitle(title);
        return true;
    }

    @Override
    public View getContentView() {
        return mTitleView;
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
    public boolean addLeftButton(String image, final View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftButton(Drawable image, final View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftText(String text, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightButton(String image, final View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightButton(Drawable image, final View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightText(String text, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightText(String text, Map<String, Object> args) {
        return false;
    }

    @Override
    public void attachPage(Page page) {

    }

    @Override
    public void reset() {

    }

    /**
     * Empties the bottom, center, left and right areas first, then rebuilds through initTitleBar,
     * so the result matches a freshly constructed bar. The page is passed to attachPage, which
     * does nothing here.
     */
    @Override
    public void resetTitle(Page page) {
        clearBottomButtons();
        clearCenterButtons();
        clearLeftButtons();
        clearRightButtons();
        initTitleBar();
        attachPage(page);
    }

    @Override
    public boolean setStyle(String style) {
        return false;
    }

    @Override
    public boolean setAlpha(int alpha) {
        return false;
    }

    /**
     * Gives null when the view is gone, otherwise whatever the view returns for that action class.
     */
    @Override
    public <T> T getAction(Class<T> clazz) {
        if (mTitleView != null) {
            return mTitleView.getAction(clazz);
        }
        return null;
    }

    @Override
    public void enableFavor() {

    }

    /**
     * Removal is delegated to the view and silently skipped when the view is null.
     */
    @Override
    public void removeAction(Action action) {
        if (mTitleView != null) {
            mTitleView.removeAction(action);
        }
    }

    @Override
    public int getBarHeight() {
        return 0;
    }

    @Override
    public View getDivider() {
        return null;
    }

    @Override
    public void onDestroy() {

    }
}
