/* Stand-in for the mini-app kit's title bar (outside SDK): what the container and the bridges ask of a page's title bar. */
package com.alibaba.triver.kit.api.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;

import java.util.Map;

public interface ITitleBar {

    void attachPage(Page page);

    void resetTitle(Page page);

    void reset();

    void resetBackground();

    View getContentView();

    View getDivider();

    int getBarHeight();

    long getTitleColor();

    <T> T getAction(Class<T> clazz);

    void removeAction(Action action);

    void onShow();

    void onHide();

    void onDestroy();

    void enableFavor();

    boolean setTitle(String title, String subTitle, String iconUrl, String style);

    boolean setTitle(String title, String subTitle, Drawable icon, String style);

    boolean setLogo(String url);

    boolean setLogo(Drawable drawable);

    boolean setStyle(String style);

    boolean setAlpha(int alpha);

    boolean setTranslucent(boolean translucent);

    boolean isTranslucent();

    boolean setBorderBottomColor(String color);

    boolean setBackButton(String icon);

    void setTitleBarBgColor(String color);

    void setTitleBarBgDrawable(String url);

    void setTitleBarBgDrawable(Drawable drawable);

    boolean addLeftButton(String icon, View.OnClickListener listener);

    boolean addLeftButton(Drawable icon, View.OnClickListener listener);

    boolean addLeftText(String text, View.OnClickListener listener);

    boolean addRightButton(String icon, View.OnClickListener listener);

    boolean addRightButton(Drawable icon, View.OnClickListener listener);

    boolean addRightText(String text, View.OnClickListener listener);

    boolean addRightText(String text, Map<String, Object> params);

    void clearLeftButtons();

    void clearRightButtons();

    void clearCenterButtons();

    void clearBottomButtons();

    boolean showBackButton();

    boolean hideBackButton();

    boolean showBackToHomepage();

    boolean hideBackHome();

    boolean hideShareMenu();

    boolean showTitleBar(NavigatorBarAnimType type);

    boolean hideTitleBar(NavigatorBarAnimType type);
}
