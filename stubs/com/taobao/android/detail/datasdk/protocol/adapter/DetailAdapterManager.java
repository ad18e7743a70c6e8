/* Stand-in for the detail data SDK's adapter registry (outside SDK): the host's adapters, as the detail SDK's
 * own registry holds them; images load through the host's image adapter. */
package com.taobao.android.detail.datasdk.protocol.adapter;

import com.taobao.android.detail.datasdk.protocol.adapter.core.IImageLoaderAdapter;
import com.taobao.android.detail.datasdk.protocol.adapter.helper.ImageLoadingOptions;
import com.taobao.android.detail.datasdk.protocol.image.DetailImageView;
import com.taobao.android.detail.protocol.adapter.core.ILoginAdapter;
import com.taobao.android.detail.protocol.adapter.core.INavAdapter;

public class DetailAdapterManager {

    public static INavAdapter getNavAdapter() {
        return com.taobao.android.detail.protocol.adapter.DetailAdapterManager.getNavAdapter();
    }

    public static ILoginAdapter getLoginAdapter() {
        return com.taobao.android.detail.protocol.adapter.DetailAdapterManager.getLoginAdapter();
    }

    public static IImageLoaderAdapter getImageLoaderAdapter() {
        return new IImageLoaderAdapter() {
            @Override
            public void loadImage(String url, DetailImageView imageView, ImageLoadingOptions options) {
                com.taobao.android.detail.protocol.adapter.core.IImageLoaderAdapter host =
                        com.taobao.android.detail.protocol.adapter.DetailAdapterManager.getImageLoaderAdapter();
                if (host != null) {
                    host.loadImage(url, imageView);
                }
            }
        };
    }
}
