/*
 * Keeps a single registry of MDCLayout plugins keyed by a type string. layout looks up the plugin
 * for a type and asks it to place a child view in a parent at a named position.
 */
package com.taobao.message.container.common.layout;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.taobao.message.kit.util.MessageLog;

import java.util.HashMap;
import java.util.Map;

public class LayoutManager {

    private static final String TAG = "LayoutManager";

    /**
     * Plain HashMap, so it is not synchronized.
     */
    private Map<String, MDCLayout> mPlugins = new HashMap<>();

    /**
     * The instance is created when this holder class is first initialized.
     */
    public static class SingletonHolder{
        public static LayoutManager instance = new LayoutManager();

        private SingletonHolder() {
        }
    }

    private LayoutManager() {

    }

    public static LayoutManager instance() {
        return SingletonHolder.instance;
    }


    public void layout(ViewGroup parent, View child, String type, String position) {
        // An empty type or position, or a null view, only logs an error, and the child is not
        // added.
        if (TextUtils.isEmpty(position)
                || TextUtils.isEmpty(type)
                || parent == null
                || child == null) {
            MessageLog.e(TAG, "MDCLayout param error!!!");
            return;
        }
        MDCLayout MDCLayout = getLayoutPlugin(type);
        if (MDCLayout == null) {
            MessageLog.e("Can't find target MDCLayout!!!");
            return;
        }
        MDCLayout.addView(position, child, parent);
    }

    /**
     * Registering a type again replaces the earlier plugin.
     */
    public void registerLayoutPlugin(String type, MDCLayout MDCLayout) {
        mPlugins.put(type, MDCLayout);
    }

    @Nullable
    public MDCLayout getLayoutPlugin(String type) {
        return mPlugins.get(type);
    }
}
