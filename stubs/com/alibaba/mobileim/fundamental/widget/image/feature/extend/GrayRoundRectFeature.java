/* Stand-in for the older IM kit's grey head feature (outside SDK): a head is shown in grey (a colour filter without
 * saturation) for someone who is not a contact. */
package com.alibaba.mobileim.fundamental.widget.image.feature.extend;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

public class GrayRoundRectFeature {

    public static void safeSetGayFeature(ImageView imageView, boolean gray) {
        if (imageView == null) {
            return;
        }
        if (gray) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            imageView.clearColorFilter();
        }
    }

    /** Grey (for someone who is not a contact) and, for rounded-square heads, the corner radius. */
    public static void safeSetGayAndRoundFeature(ImageView imageView, boolean gray, boolean roundRect, float radius) {
        safeSetGayFeature(imageView, gray);
        if (imageView != null) {
            imageView.setClipToOutline(roundRect && radius > 0);
        }
    }
}
