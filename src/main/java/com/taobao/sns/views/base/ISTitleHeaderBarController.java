package com.taobao.sns.views.base;

/**
 * What a web page may change on the title bar of the screen that shows it (from its
 * "WV.Meta.Nav" meta tag or a bridge call).
 */
public interface ISTitleHeaderBarController {
    void restoreDefaultState();

    void setCommonTextColor(int color);

    void setHeaderBackgroundImg(String url);

    void setHeaderBarBackGroudColor(int color);

    void setHeaderBarGradient(int beginColor, int endColor, String orientation);

    void setHeaderImage(String url, int width, int height);

    void setHeaderText(String text);

    void setHeaderText(String text, int color);

    void showRightView(boolean isHidden);

    void showTitleHeaderBar(boolean isHidden);
}
