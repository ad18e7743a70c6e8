/* Stand-in for the older IM kit's network image view (outside SDK): the UI kit's URL image view, loading the URL of
 * an image load request, with a placeholder drawable while it loads and a listener told of each finished load. */
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class WXNetworkImageView extends TUrlImageView {

    public WXNetworkImageView(Context context) {
        super(context);
    }

    public WXNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(IMImageViewConfig config) {
        setImageUrl(config.getUrl());
    }

    /**
     * Loads the image at url; the two flags and the number are the older kit's display hints, which the URL
     * image view does not take.
     */
    public void setImageViewUrl(String url, boolean hint1, boolean hint2, int hint3) {
        setImageUrl(url);
    }

    public void setIMImageUrl(String url) {
        setImageUrl(url);
    }

    /**
     * Loads the image at url; the flag, the round-square choice and its radius are the older kit's display hints,
     * which the URL image view does not take.
     */
    public void setImageUrl(String url, boolean hint, boolean roundRect, float radius) {
        setImageUrl(url);
    }

    /** The image shown when loading fails. */
    public void setIMErrorImageResId(int resId) {
        setErrorImageResId(resId);
    }

    /** The image shown while none is loaded (an empty url). */
    public void setDefaultImageResId(int resId) {
        setPlaceHoldImageResId(resId);
    }

    public void setPlaceHoldDrawable(Drawable drawable) {
        setPlaceHoldForeground(drawable);
    }

    public void setSuccListener(final BaseImageLoadFeature.LoadSuccListener listener) {
        succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                listener.onSuccess(WXNetworkImageView.this, event.getUrl(), event.getDrawable(), event.isImmediate());
                return false;
            }
        });
    }

    private final java.util.List<Object> imFeatures = new java.util.ArrayList<Object>();

    /** Adds a display feature (a bubble outline ...) to the image. */
    public void addFeature(Object feature) {
        imFeatures.add(feature);
    }

    /** The image's feature of that class, or null. */
    public <T> T findIMFeature(Class<T> featureClass) {
        for (Object feature : imFeatures) {
            if (featureClass.isInstance(feature)) {
                return featureClass.cast(feature);
            }
        }
        return null;
    }

    public void setImageViewUrl(String url) {
        setImageUrl(url);
    }

    /** Whether the view takes touches (an overlay that is not enabled lets them through). */
    public void setEnable(boolean enable) {
        setEnabled(enable);
        setClickable(enable);
    }
}
