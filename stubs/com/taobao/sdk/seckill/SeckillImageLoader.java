/* Stand-in for the seckill SDK's image loader hook (outside SDK): the host app loads the question images. */
package com.taobao.sdk.seckill;

import android.widget.ImageView;

public interface SeckillImageLoader {

    void loadImage(String imageUrl, ImageView imageView);

    void release();
}
