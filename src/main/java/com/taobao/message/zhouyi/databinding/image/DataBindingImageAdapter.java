package com.taobao.message.zhouyi.databinding.image;

import android.widget.ImageView;

import java.util.HashMap;

/**
 * Loads the image URL an image view is bound to.
 */
public interface DataBindingImageAdapter {

    void bindImage(ImageView imageView, String url, int width, int height);

    void bindImage(ImageView imageView, String url, int width, int height, int radius, HashMap<String, String> options);
}
