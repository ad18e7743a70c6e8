/* Stand-in for the UI kit's ImageView (outside SDK): an ImageView that carries added features (image loading,
   say), which can be looked up by class. */
package com.taobao.uikit.feature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.uikit.feature.features.AbsFeature;

import java.util.ArrayList;
import java.util.List;

public class TImageView extends ImageView {

    private final List<AbsFeature<? super ImageView>> mFeatures = new ArrayList<AbsFeature<? super ImageView>>();

    public TImageView(Context context) {
        super(context);
    }

    public TImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFeature(AbsFeature<? super ImageView> feature) {
        if (feature != null && !mFeatures.contains(feature)) {
            feature.setHost(this);
            mFeatures.add(feature);
        }
    }

    /** The added feature of that class, or null. */
    public AbsFeature<? super ImageView> findFeature(Class<?> clazz) {
        for (AbsFeature<? super ImageView> feature : mFeatures) {
            if (clazz.isInstance(feature)) {
                return feature;
            }
        }
        return null;
    }
}
