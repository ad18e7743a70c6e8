/*
 * Renders an ImageView by walking the attribute map once and turning each key into a code with
 * ViewAttributeType. Only the image and scale type codes are applied here, and every other key is
 * left for the superclass. Each entry runs in its own try block, so one bad value is logged and
 * the remaining entries still apply. The same map always goes to ViewRender afterwards, so view
 * attributes are applied after the image ones. This also happens for views that are not
 * ImageViews.
 */
package com.tmall.stylekit.render;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tmall.stylekit.config.ViewAttributeType;
import com.tmall.stylekit.listener.IRenderObjectListener;
import com.tmall.stylekit.util.LogUtils;
import com.tmall.stylekit.util.HackResourceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * ImageView渲染器: the picture ("@drawable/name" or a color) and its scale type, then the view
 * attributes of ViewRender.
 */
public class ImageViewRender extends ViewRender {

    @Override
    protected void renderView(View currentView, HashMap<String, Object> keyValues, IRenderObjectListener listener) {
        if (currentView instanceof ImageView && keyValues != null) {
            ImageView imageView = (ImageView) currentView;
            for (Map.Entry<String, Object> entry : keyValues.entrySet()) {
                String key = String.valueOf(entry.getKey());
                // String.valueOf turns a null key into "null", which is not empty and maps to code
                // 0. An entry with a null value is skipped.
                if (TextUtils.isEmpty(key) || entry.getValue() == null) {
                    continue;
                }
                String value = entry.getValue().toString();
                try {
                    switch (ViewAttributeType.getViewTypeByKey(key)) {
                        case ViewAttributeType.IMAGE:
                            Drawable drawable = HackResourceUtils.getDrawable(value);
                            // A null drawable leaves the current image in place.
                            if (drawable != null) {
                                imageView.setImageDrawable(drawable);
                            }
                            break;
                        case ViewAttributeType.SCALE_TYPE:
                            imageView.setScaleType(toScaleType(value));
                            break;
                        default:
                            break;
                    }
                } catch (Throwable e) {
                    LogUtils.printStackTrace(e);
                }
            }
        }
        // Runs even when the view is not an ImageView or the map is null.
        super.renderView(currentView, keyValues, listener);
    }

    /**
     * "centerCrop" or "CENTER_CROP" give ScaleType.CENTER_CROP; an unknown name throws.
     */
    private ImageView.ScaleType toScaleType(String value) {
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // An underscore goes before an upper-case letter that follows a lower-case one.
            // "fitXY" becomes "FIT_XY", because X follows t but Y follows X, and "CENTER_CROP"
            // passes through unchanged.
            if (Character.isUpperCase(c) && i > 0 && Character.isLowerCase(value.charAt(i - 1))) {
                name.append('_');
            }
            name.append(Character.toUpperCase(c));
        }
        // An unknown name throws IllegalArgumentException, which the loop in renderView logs.
        return ImageView.ScaleType.valueOf(name.toString());
    }
}
