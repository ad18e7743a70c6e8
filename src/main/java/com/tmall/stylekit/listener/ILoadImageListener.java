package com.tmall.stylekit.listener;

import android.view.View;

/**
 * Loads a background that is not a local drawable (a picture url) into the view.
 */
public interface ILoadImageListener {
    void setBackgroundDrawable(View view, String url);
}
