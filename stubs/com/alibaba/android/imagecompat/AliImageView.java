/*
 * Stand-in for the image compat library's AliImageView (outside SDK): the trade screens' image
 * view; it loads setImageUrl(url) the way the UI kit's URL image view does (plain Android
 * download and decode), with its placeholder, error image and strategy settings.
 */
package com.alibaba.android.imagecompat;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class AliImageView extends TUrlImageView {

    public AliImageView(Context context) {
        super(context);
    }

    public AliImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AliImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
