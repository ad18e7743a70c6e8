/*
 * Stand-in for the UI kit's image-loading feature of TUrlImageView (outside SDK): it hands each call on to
 * its host view, which loads the URL.
 */
package com.taobao.uikit.extend.feature.features;

import android.widget.ImageView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.AbsFeature;

public class ImageLoadFeature extends AbsFeature<ImageView> {

    public void setImageUrl(String url) {
        ((TUrlImageView) mHost).setImageUrl(url);
    }

    /** Loads the URL with the given options; the other arguments take the view's own settings. */
    public void setImageUrl(String url, String strategyUrl, boolean skipAutoSize, boolean whenNullClearImg,
                            PhenixOptions options) {
        TUrlImageView host = (TUrlImageView) mHost;
        host.setPhenixOptions(options);
        host.setImageUrl(url);
    }

    public void pause() {
        ((TUrlImageView) mHost).pause();
    }

    public void resume() {
        ((TUrlImageView) mHost).resume();
    }
}
