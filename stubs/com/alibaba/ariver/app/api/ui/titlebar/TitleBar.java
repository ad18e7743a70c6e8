/* Stand-in for the mini-program container's TitleBar (outside SDK): the title bar of a page, as bridge calls change it. */
package com.alibaba.ariver.app.api.ui.titlebar;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.app.api.Page;

public interface TitleBar {
    void attachPage(Page page);

    View getContent();

    View getDivider();

    void setDivider(View divider);

    String getTitle();

    String getSubTitle();

    Bitmap getImgTitle();

    int getTitleColor();

    String getTransparentTitle();

    void setTransparentTitle(String transparentTitle);

    void setTitle(String title, String subTitle, String image, String contentDescription, boolean fromJs);

    void setTitleColor(int color, boolean reset, boolean fromJs);

    void showBackButton(boolean show);

    void showOptionMenu(boolean show);

    void showTitleLoading(boolean show);

    void onDestroy();
}
