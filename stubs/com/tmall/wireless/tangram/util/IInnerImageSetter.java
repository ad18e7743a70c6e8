/* Stand-in for the tangram layout engine's image-loading hook interface (outside SDK). */
package com.tmall.wireless.tangram.util;

import android.widget.ImageView;

public interface IInnerImageSetter {
    <IMAGE extends ImageView> void doLoadImageUrl(IMAGE view, String url);
}
