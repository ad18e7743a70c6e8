package com.taobao.message.uikit.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.taobao.message.kit.util.Env;

/**
 * Sizes for the message UI: dp to pixels, the screen, status bar and action bar heights, and
 * weex sizes (given for a 750 wide screen) to real pixels.
 */
public class DisplayUtil {

    private static final float WEEX_VIEWPORT_WIDTH = 750f;

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(float dpValue) {
        return dip2px(Env.getApplication(), dpValue);
    }

    public static int getScreenWidth() {
        DisplayMetrics metrics = Env.getApplication().getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics metrics = Env.getApplication().getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int getActionBarHeight() {
        Context context = Env.getApplication();
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int height = array.getDimensionPixelSize(0, 0);
        array.recycle();
        return height;
    }

    /**
     * A weex size (a number, or a number string such as "120" or "120px") as pixels of this screen.
     */
    public static int getRealPx(Object weexSize) {
        if (weexSize == null) {
            return 0;
        }
        float value;
        if (weexSize instanceof Number) {
            value = ((Number) weexSize).floatValue();
        } else {
            String text = weexSize.toString().trim();
            if (text.endsWith("px")) {
                text = text.substring(0, text.length() - 2);
            }
            try {
                value = Float.parseFloat(text);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return (int) (value * getScreenWidth() / WEEX_VIEWPORT_WIDTH);
    }

    /**
     * Gives a list inside a scrolling parent the height of all its rows, so that it shows them all.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
