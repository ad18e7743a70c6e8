package com.alibaba.mobileim.fundamental.widget.image.load;

import android.widget.ImageView;

import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;

/**
 * Loads the picture at a URL into an image view, with the options of LoadParmas.
 */
public interface IImageLoader {

    void load(ImageView imageView, String url, LoadParmas params);

    class LoadParmas {
        /** Shown while loading; 0 for none. */
        public int defaultId;
        /** Shown when the load fails; 0 for none. */
        public int errorId;
        /** Shows the picture in grey. */
        public boolean grey;
        public BaseImageLoadFeature.LoadSuccListener succListener;
        public BaseImageLoadFeature.LoadFailListener failListener;
    }
}
