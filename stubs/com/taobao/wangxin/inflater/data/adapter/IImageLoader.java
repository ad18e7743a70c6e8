/* Stand-in for the template inflater's image loader hook (outside template engine): the app passes
 * one to DynamicInflaterBuilder to load the images of a rendered template. */
package com.taobao.wangxin.inflater.data.adapter;

import android.widget.ImageView;

public interface IImageLoader {
    void loadImage(ImageView imageView, String imageUrl);
}
