/*
 * Implements each UserTrackProvider method, page entry and exit and both control-click overloads,
 * with an empty body, so every tracking call is accepted and dropped.
 */
package com.taobao.message.kit.provider;

import android.app.Activity;

import java.util.Map;

/**
 * Tracks nothing: used until the app sets its user tracking.
 */
public class DefaultUserTrackProvider implements UserTrackProvider {

    @Override
    public void enterPage(Activity activity, String pageName) {
    }

    @Override
    public void leavePage(Activity activity) {
    }

    @Override
    public void ctrlClick(String pageName, String controlName) {
    }

    @Override
    public void ctrlClick(String pageName, String controlName, Map<String, String> args) {
    }
}
