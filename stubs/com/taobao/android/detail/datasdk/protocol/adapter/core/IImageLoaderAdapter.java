/* Stand-in for the detail data SDK's image loader adapter (outside SDK): loads an address into an image view at
 * the size the options give. */
package com.taobao.android.detail.datasdk.protocol.adapter.core;

import com.taobao.android.detail.datasdk.protocol.adapter.helper.ImageLoadingOptions;
import com.taobao.android.detail.datasdk.protocol.image.DetailImageView;

public interface IImageLoaderAdapter {
    void loadImage(String url, DetailImageView imageView, ImageLoadingOptions options);
}
