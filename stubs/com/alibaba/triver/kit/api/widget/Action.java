/* Stand-in for the mini-app kit's title-bar action (outside SDK): one element of the title bar (back, name, logo,
 * menu, ...). A subclass gives its view; every other call does nothing unless the subclass handles it. */
package com.alibaba.triver.kit.api.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.triver.kit.api.Page;

public abstract class Action {

    /** Where the title view placed the action: 0 left, 1 right, 2 center, 3 bottom. */
    public int location;

    public abstract View getView(Context context);

    public void attatchPage(Page page) {
    }

    public void setStyle(String style) {
    }

    /** Whether the style names the dark (black content) title bar. */
    public boolean isDark(String style) {
        return "dark".equals(style);
    }

    public long getTitleColor() {
        return 0L;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onDestroy() {
    }

    public void show() {
    }

    public void hide() {
    }

    public void resetWith(boolean value) {
    }

    public void setName(String name) {
    }

    public void setAppNameVisible(int visibility) {
    }

    public void setAppLogoVisible(int visibility) {
    }

    public void setLogo(Drawable drawable) {
    }

    public void setLogo(String url) {
    }

    public void setTitleIcon(Drawable drawable) {
    }

    public void setTitleIcon(String url) {
    }

    public void setTitleIconVisible(int visibility) {
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    public boolean hasIndexBadge() {
        return false;
    }

    public void resetIndexBadge() {
    }

    public void scaleIndexBadge() {
    }

    public void switchFavorStatus(boolean isFavor) {
    }

    public void setOnClickListener(View.OnClickListener listener) {
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
    }
}
