/*
 * Implements every PageTrackProvider method with an empty body, so page names, properties, utparam
 * and spm values passed in are dropped, and callers need no null check before tracking.
 */
package com.taobao.message.kit.provider;

import android.app.Activity;

import java.util.Map;

/**
 * Tracks nothing: used until the app sets its page tracking.
 */
public class DefaultPageTrackProvider implements PageTrackProvider {

    @Override
    public void updatePageName(Activity activity, String pageName) {
    }

    @Override
    public void updatePageProperties(Activity activity, Map<String, String> properties) {
    }

    @Override
    public void updatePageUtparam(Activity activity, String utparam) {
    }

    @Override
    public void updateNextPageProperties(Map<String, String> properties) {
    }

    @Override
    public void updateCntSpm(Activity activity, String spmA, String spmB, String spmC, String spmD) {
    }
}
