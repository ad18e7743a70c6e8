package com.gardelix.adapter.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A feature that loads an image from its URL into its host view and tells a listener the
 * outcome. IImageLoadFeatureMaker makes one per view.
 */
public interface IGardeLixImageLoadFeature {
    void constructor(Context context, AttributeSet attrs, int defStyle);

    void setHost(ImageView host);

    void setPriorityModuleName(String moduleName);

    IGardeLixImageLoadFeature setImageLoadeListener(IImageLoadListener listener);

    void setImageUrl(String url);
}
