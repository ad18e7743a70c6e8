/*
 * Loads URLs into image views at a given size, or with a corner radius and an option map as well,
 * beside init and lifecycle calls.
 */
package com.taobao.message.zhouyi.mvvm.support.image;

import android.content.Context;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * Loads bound image URLs into image views.
 */
public interface ImageService {

    void init(Context context);

    void bindImage(ImageView imageView, String url, int width, int height);

    void bindImage(ImageView imageView, String url, int width, int height, int radius, HashMap<String, String> options);

    void resume();

    void stop();

    void destory();
}
