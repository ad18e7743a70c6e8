/* Stand-in for the mini-app kit's Page (outside SDK): the kit's view of one page of a mini app, as title bars,
 * menus and actions use it. */
package com.alibaba.triver.kit.api;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.alibaba.triver.kit.api.model.WindowInfoModel;

public interface Page {
    TinyApp getApp();

    String getPagePath();

    WindowInfoModel getWindowInfo();

    boolean isHomePage();

    boolean isFirstTab();

    boolean isTabPage();

    boolean canGoback();

    boolean isStartPage();

    void reload();

    void applyTransparentTitle(boolean transparentTitle);

    int getIndex();

    Bundle getStartParams();

    Bundle getSceneParams();

    void scrollToTop();

    Bitmap captureView();
}
