/*
 * Clips the layout and its children to a rounded rectangle through the view outline. The outline
 * is rebuilt with the current radius whenever it is requested.
 */
package com.taobao.android.interactive.timeline.recommend.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose content is clipped to rounded corners of the given radius.
 */
public class RoundRelativeLayout extends RelativeLayout {
    private float mRadius;

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
            }
        });
    }

    public void setRadius(float radius) {
        mRadius = radius;
        // A radius of 0 or less turns clipping off; invalidateOutline makes the provider run again
        // with the new value.
        setClipToOutline(radius > 0);
        invalidateOutline();
    }
}
