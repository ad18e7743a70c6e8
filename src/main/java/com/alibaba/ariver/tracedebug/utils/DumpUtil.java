/*
 * Builds a flat JSON list of on-screen elements for trace debugging and captures a JPEG screenshot
 * of the current page. dumpInfo takes the caller's JSON array of page elements and shifts each one
 * down by fullViewTop. It puts title bar records in front and tab bar records at the end. Those
 * records come from dumpDFS, which walks a view tree depth-first and emits one record per visible
 * leaf view, with its text, optional description, a marker flag and its window-relative rect.
 */
package com.alibaba.ariver.tracedebug.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DumpUtil {


    /**
     * Mutates and returns the parsed array. Each element is expected to hold a "rect" object. The
     * final order is title bar records, then the shifted page records, then tab bar records.
     */
    public static JSONArray dumpInfo(App app, Page page, String fullViewJSON, int fullViewTop) {
        JSONArray jsonArray = JSONArray.parseArray(fullViewJSON);
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            JSONObject rect = obj.getJSONObject("rect");
            // fullView的View位置需要修正
            int top = rect.getIntValue("top");
            // Only the vertical edges move, because the offset is vertical; for example top 100
            // and bottom 180 with fullViewTop 200 become 300 and 380, and left and right stay as
            // given.
            rect.put("top", top + fullViewTop);
            int bottom = rect.getIntValue("bottom");
            rect.put("bottom", bottom + fullViewTop);
        }
        // 添加titleBar
        List<JSONObject> list = new ArrayList<>();
        appendTitleBarView(page, list);
        // Inserting at index 0 keeps the title bar records ahead of the page records.
        jsonArray.addAll(0, list);

        // 添加tabBar
        list = new ArrayList<>();
        appendTabBarView(app, list);
        jsonArray.addAll(list);
        return jsonArray;
    }

    /**
     * Returns null when there is no AppContext, when the context is not an Activity, or when the
     * drawing cache yields no bitmap.
     */
    public static byte[] dumpScreenshotBytes(App app) {
        byte[] screenshotBytes = null;
        AppContext appContext = app.getAppContext();
        if (appContext == null) {
            return null;
        }
        Context context = appContext.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Window window = activity.getWindow();
            View view = window.getDecorView().getRootView()
                .findViewById(android.R.id.content);
            Bitmap bitmap = null;
            try {
                view.setDrawingCacheEnabled(true);
                Bitmap cacheBitmap = view.getDrawingCache();
                if (cacheBitmap != null) {
                    // The cache is copied here because the finally block turns the drawing cache
                    // off, and the copy must outlive it.
                    bitmap = Bitmap.createBitmap(cacheBitmap);
                }
            } finally {
                // Runs even if getDrawingCache throws, so the view is never left with its drawing
                // cache on.
                view.setDrawingCacheEnabled(false);
            }

            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Encodes into memory at JPEG quality 70 of 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                screenshotBytes = baos.toByteArray();
            }
        }
        return screenshotBytes;
    }

    /**
     * Does nothing when the page has no PageContext or TitleBar; otherwise each leaf of the title
     * bar content gets the isTitleBar flag.
     */
    public static void appendTitleBarView(Page page, List<JSONObject> list) {
        PageContext pageContext = page.getPageContext();
        if (pageContext != null) {
            TitleBar titleBar = pageContext.getTitleBar();
            if (titleBar != null) {
                View titleBarView = titleBar.getContent();
                dumpDFS(titleBarView, list, "isTitleBar");
            }
        }
    }

    /**
     * Searches the whole window hierarchy from the decor root for the tab bar and flags each of
     * its leaves with isTabBar.
     */
    public static void appendTabBarView(App app, List<JSONObject> list) {
        final AppContext appContext = app.getAppContext();
        if (appContext != null) {
            Activity activity = (Activity) appContext.getContext();
            Window window = activity.getWindow();
            final View decorView = window.getDecorView().getRootView();
            View tabBarView = findTabBar(decorView, "RVTabbarLayout");
            if (tabBarView != null) {
                dumpDFS(tabBarView, list, "isTabBar");
            }

        }
    }

    /**
     * Pre-order depth-first search that returns the first view matching the name, or null. A view
     * matches when its simple class name equals the name or when its toString contains it; either
     * check alone is enough.
     */
    public static View findTabBar(View rootView, String tabbarClassName) {
        if (rootView.getClass().getSimpleName().equals(tabbarClassName)) {
            return rootView;
        }
        if (rootView.toString().contains(tabbarClassName)) {
            return rootView;
        }
        if (rootView instanceof ViewGroup) {
            ViewGroup v = (ViewGroup) rootView;
            for (int i = 0; i < v.getChildCount(); i++) {
                View match = findTabBar(v.getChildAt(i), tabbarClassName);
                if (match != null) {
                    return match;
                }
            }
        }
        return null;
    }

    /**
     * Only non-ViewGroup leaves produce records, and leaves with zero width or height are skipped.
     * For example, a 100x40 leaf at window position (10, 50) gets rect left 10, top 50, right 110,
     * bottom 90.
     */
    public static void dumpDFS(View view, List<JSONObject> list, String attrName) {
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                dumpDFS(vg.getChildAt(i), list, attrName);
            }
        } else {
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                return;
            }
            JSONObject obj = new JSONObject();
            // 转成JSON格式
            JSONObject attrs = new JSONObject();
            // The flag name tells the consumer which bar the record came from.
            attrs.put(attrName, true);
            obj.put("attrs", attrs);
            if (view instanceof TextView) {
                obj.put("text", ((TextView) view).getText().toString());
            } else {
                obj.put("text", "");
            }

            CharSequence desc = view.getContentDescription();
            if (desc != null) {
                // "text" is always present, empty for non-TextViews, while "desc" appears only
                // when a content description exists.
                obj.put("desc", desc.toString());
            }
            int[] loc = new int[2];
            view.getLocationInWindow(loc);
            JSONObject bound = new JSONObject();
            bound.put("left", loc[0]);
            bound.put("top", loc[1]);
            bound.put("right", loc[0] + view.getWidth());
            bound.put("bottom", loc[1] + view.getHeight());
            obj.put("rect", bound);
            list.add(obj);
        }
    }
}
