package com.gardelix.adapter.uikit;

import android.graphics.drawable.Drawable;

/**
 * Told when an image load ends: with the loaded drawable, or that it failed.
 */
public interface IImageLoadListener {
    void onSuccess(Drawable drawable);

    void onFailed();
}
