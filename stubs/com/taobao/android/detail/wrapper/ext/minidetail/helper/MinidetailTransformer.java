/* Stand-in for the mini detail page's pager effect (outside SDK): pages beside the current one shrink and fade. */
package com.taobao.android.detail.wrapper.ext.minidetail.helper;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class MinidetailTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - 0.5f * distance);
    }
}
