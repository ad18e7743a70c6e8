package com.taobao.sns.app.home.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.banner.SliderBanner;

/**
 * The home page's banner: pages that turn by themselves, with a dot per page (is_views_slider_banner).
 */
public class HomeSliderBanner extends SliderBanner {

    public HomeSliderBanner(Context context) {
        super(context);
    }

    public HomeSliderBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
