package com.taobao.android.evocation.adapter;

import android.content.Context;

/**
 * Opens a page address for the app-link handler; flag adds intent flags (a new task when called from outside an
 * activity).
 */
public interface INavAdapter {
    void nav(Context context, String navUrl);

    void nav(Context context, String navUrl, int flag);
}
