/* Stand-in for the mini-app kit's title-bar action showing the app logo and name (outside SDK); Action gives every member a default. */
package com.alibaba.triver.kit.api.widget.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.triver.kit.api.Page;

public interface IAppLogoAction {

    View getView(Context context);

    void attatchPage(Page page);

    void setStyle(String style);

    long getTitleColor();

    void resetWith(boolean value);

    void setLogo(String url);

    void setLogo(Drawable drawable);

    void setName(String name);

    void setAppLogoVisible(int visibility);

    void setAppNameVisible(int visibility);

    default void setTag(String tag) {
    }

    default void setSubTitle(String subTitle, String iconUrl) {
    }

    default void setOnTagClickListener(View.OnClickListener listener) {
    }
}
