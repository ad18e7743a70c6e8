/*
 * Clickable ImageView meant to sit as an indicator dot in a LinearLayout. It takes weight 1 and
 * equal left and right margins, which are converted from dp to pixels using the screen density.
 */
package com.cyrarex.mobile.common.uicomponent;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.tao.TaoApplication;

public class GalleryDot extends ImageView {

    public GalleryDot(Context context, int resid, int padding_left) {
        super(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        // The cast truncates the product. For example, 5 at density 2.0 gives a 10 px margin, and
        // 3 at density 1.5 gives 4.5, which becomes 4.
        int margin = (int) (padding_left * TaoApplication.ScreenDensity);
        params.setMargins(margin, 0, margin, 0);
        setLayoutParams(params);
        setImageResource(resid);
        setVisibility(VISIBLE);
        setClickable(true);
    }

    public GalleryDot(Context context, int resid) {
        super(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        // A fixed 5 dp is used here, so at density 3.0 each side gets 15 px.
        int margin = (int) (5.0f * TaoApplication.ScreenDensity);
        params.setMargins(margin, 0, margin, 0);
        setLayoutParams(params);
        setImageResource(resid);
        setVisibility(VISIBLE);
        setClickable(true);
    }

}
