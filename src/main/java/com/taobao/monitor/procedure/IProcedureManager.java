/*
 * Looks up page procedures either by what is current or by a given activity, fragment or view,
 * plus the root and launch procedures.
 */
package com.taobao.monitor.procedure;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Finds the performance monitor's procedures of the running pages.
 */
public interface IProcedureManager {

    IProcedure getCurrentActivityProcedure();

    IProcedure getActivityProcedure(Activity activity);

    IProcedure getCurrentFragmentProcedure();

    IProcedure getFragmentProcedure(Fragment fragment);

    IProcedure getCurrentProcedure();

    /**
     * leaf is a view inside a page; the procedure asked for belongs to that page.
     */
    IProcedure getProcedure(View leaf);

    IProcedure getRootProcedure();

    IProcedure getLauncherProcedure();
}
