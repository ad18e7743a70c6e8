package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The public title bar's "back to home" badge: the app's name, which folds to the short "首页"
 * (scaleShort) while the page scrolls and comes back in full (scaleRevert). The logo is kept for
 * hosts that draw it.
 */
public class PubIndexBadge extends TextView {
    private String mTitle = "首页";
    private String mLogo;

    public PubIndexBadge(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(Color.parseColor("#333333"));
        setTextSize(12);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setText(mTitle);
    }

    /** The app's logo and name; an empty name keeps "首页". */
    public void setData(String logo, String name) {
        mLogo = logo;
        if (!TextUtils.isEmpty(name)) {
            mTitle = name;
        }
        setText(mTitle);
    }

    public String getLogo() {
        return mLogo;
    }

    public void scaleShort() {
        setText("首页");
    }

    public void scaleRevert() {
        setText(mTitle);
    }
}
