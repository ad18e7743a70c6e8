package com.tmall.stylekit.listener;

import android.app.Activity;

/**
 * 样式资源加载: renders the views of an activity with the loaded json styles.
 */
public interface IJsonResourceLoader {
    void update(Activity activity);

    void update(Activity activity, String groupName);

    void release();

    void notifyJsonResourceUpdate();
}
