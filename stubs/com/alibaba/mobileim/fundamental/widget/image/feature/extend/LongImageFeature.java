/* Stand-in for the older IM kit's long-picture display (outside SDK): a picture much taller (or wider) than the box
 * it is shown in fills the box from its top left instead of being shrunk to fit. */
package com.alibaba.mobileim.fundamental.widget.image.feature.extend;

import android.graphics.Matrix;
import android.widget.ImageView;

public class LongImageFeature {

    /** How much longer than the box a picture must be to count as long. */
    public static final float LONG_RATIO = 3f;

    public static void safeSetLongImageFeature(ImageView imageView, int width, int height, int boxHeight, int boxWidth) {
        if (imageView == null || width <= 0 || height <= 0 || boxWidth <= 0 || boxHeight <= 0) {
            return;
        }
        float imageRatio = (float) height / width;
        float boxRatio = (float) boxHeight / boxWidth;
        if (imageRatio >= boxRatio * LONG_RATIO || imageRatio * LONG_RATIO <= boxRatio) {
            float scale = Math.max((float) boxWidth / width, (float) boxHeight / height);
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageMatrix(matrix);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}
