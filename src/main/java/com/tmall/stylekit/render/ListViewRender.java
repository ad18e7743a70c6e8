/*
 * Applies a ListView's divider color and divider height from the map, and then always passes the
 * same map to ViewRender. Either value can be given alone.
 */
package com.tmall.stylekit.render;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.tmall.stylekit.listener.IRenderObjectListener;
import com.tmall.stylekit.util.HackResourceUtils;
import com.tmall.stylekit.util.LogUtils;

import java.util.HashMap;

/**
 * ListView渲染器: the divider color and height, then the view attributes of ViewRender.
 */
public class ListViewRender extends ViewRender {

    private static final String KEY_DIVIDER_COLOR = "dividerColor";
    private static final String KEY_DIVIDER_HEIGHT = "dividerHeight";

    @Override
    protected void renderView(View currentView, HashMap<String, Object> keyValues, IRenderObjectListener listener) {
        if (currentView instanceof ListView && keyValues != null) {
            ListView listView = (ListView) currentView;
            try {
                // setDivider resets the divider height, so the height is applied after the color.
                if (keyValues.get(KEY_DIVIDER_COLOR) != null) {
                    // The color string is resolved by getColor and wrapped in a ColorDrawable,
                    // which becomes the divider.
                    listView.setDivider(new ColorDrawable(HackResourceUtils.getColor(keyValues.get(KEY_DIVIDER_COLOR).toString())));
                }
                if (keyValues.get(KEY_DIVIDER_HEIGHT) != null) {
                    // Given without a color, the height applies to the current divider; the value
                    // is resolved to whole pixels.
                    listView.setDividerHeight(HackResourceUtils.getDimensionPixelSize(keyValues.get(KEY_DIVIDER_HEIGHT).toString()));
                }
            } catch (Throwable e) {
                LogUtils.printStackTrace(e);
            }
        }
        super.renderView(currentView, keyValues, listener);
    }
}
