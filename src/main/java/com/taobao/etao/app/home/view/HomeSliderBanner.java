package com.taobao.etao.app.home.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.banner.SliderBanner;

/**
 * The home page's auto-playing banner: the cube slider banner (a pager with a dot indicator,
 * named in the layout by slider_banner_pager and slider_banner_indicator).
 */
public class HomeSliderBanner extends SliderBanner {

    public HomeSliderBanner(Context context) {
        super(context);
    }

    public HomeSliderBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
