/*
 * getView builds the icon on its first call, using the context it is given, and returns that same
 * view on every later call. setStyle and setOnBackClickListener only act on that view once it
 * exists. Calls made before getView are dropped, not remembered, so the caller must ask for the
 * view first.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.taobao.etao.R;

/**
 * Back arrow of the public title bar: a 24dp icon, dark on light bars and light on dark ones,
 * built once in getView and reused.
 */
public class PubBackAction extends Action implements IBackableAction {
    private ImageView mImageView;

    @Override
    public View getView(Context context) {
        if (mImageView == null) {
            mImageView = new ImageView(context);
            mImageView.setContentDescription("返回");
            int size = CommonUtils.dip2px(context, 24);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            // The left margin is 9dp only, which keeps the arrow off the bar's edge.
            layoutParams.setMargins(CommonUtils.dip2px(context, 9), 0, 0, 0);
            mImageView.setLayoutParams(layoutParams);
            mImageView.setImageResource(R.drawable.v8);
        }
        return mImageView;
    }

    @Override
    public void setStyle(String style) {
        if (mImageView != null) {
            // The dark style selects v7; any other style selects v8, the icon set at creation.
            mImageView.setImageResource(isDark(style) ? R.drawable.v7 : R.drawable.v8);
        }
    }

    @Override
    public void setOnBackClickListener(View.OnClickListener listener) {
        // A listener given before getView has run is lost; it is not stored for later.
        if (mImageView != null) {
            mImageView.setOnClickListener(listener);
        }
    }
}
