/* Stand-in for the mini-app kit's title view (outside SDK): the view that lays out the title bar's actions. */
package com.alibaba.triver.kit.api.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;

import java.util.List;

public interface ITitleView {

    void attachPage(Page page);

    View getContentView();

    Drawable getContentBgDrawable();

    void addLeftAction(Action action);

    void addRightAction(Action action);

    void addCenterAction(Action action, int index);

    void addBottomAction(Action action);

    void removeAction(Action action);

    void clearLeftActions();

    void clearRightActions();

    void clearCenterActions();

    void clearBottomAction();

    <T> T getAction(Class<T> clazz);

    List<Action> getActions();

    void setStyle(String style);

    /** Shows the app's name in the title's name action, if it has one. */
    void setTitle(String title);

    /** Shows the app's logo (a URL) in the title's logo action, if it has one. */
    void setLogo(String logo);

    void setTitleBarBgColor(int color);

    void setTitleBarBgDrawable(Drawable drawable);

    void showTitleBar(NavigatorBarAnimType type);

    void hideTitleBar(NavigatorBarAnimType type);
}
