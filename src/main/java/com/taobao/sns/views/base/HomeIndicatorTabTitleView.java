package com.taobao.sns.views.base;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab title strip of the category pages (super rebate, nine, guess). It is the home page's
 * strip, kept under this package for the layouts and pages that name it here.
 */
public class HomeIndicatorTabTitleView extends com.taobao.sns.app.home.view.HomeIndicatorTabTitleView {

    public HomeIndicatorTabTitleView(Context context) {
        super(context);
    }

    public HomeIndicatorTabTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
