/* Stand-in for the IM kit's image loading feature (outside SDK): here only its listeners for a
 * finished or failed load. */
package com.alibaba.mobileim.fundamental.widget.image.feature.load;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class BaseImageLoadFeature {

    public interface LoadSuccListener {
        void onSuccess(ImageView imageView, String url, Drawable drawable, boolean immediate, Object... params);
    }

    public interface LoadFailListener {
        void onFail(ImageView imageView, String url, int code);
    }
}
