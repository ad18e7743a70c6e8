/*
 * Stand-in for the UI kit's round-image feature (outside SDK): clips the host image view to a circle through
 * Android's view outline. Taking the feature off the view (setHost(null)) restores the last host's plain
 * outline.
 */
package com.taobao.uikit.feature.features;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

public class RoundFeature extends AbsFeature<ImageView> {

    private static final ViewOutlineProvider CIRCLE = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            int size = Math.min(view.getWidth(), view.getHeight());
            int left = (view.getWidth() - size) / 2;
            int top = (view.getHeight() - size) / 2;
            outline.setOval(left, top, left + size, top + size);
        }
    };

    @Override
    public void setHost(ImageView host) {
        if (host == null && mHost != null) {
            mHost.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            mHost.setClipToOutline(false);
        }
        super.setHost(host);
        if (host != null) {
            host.setOutlineProvider(CIRCLE);
            host.setClipToOutline(true);
        }
    }
}
