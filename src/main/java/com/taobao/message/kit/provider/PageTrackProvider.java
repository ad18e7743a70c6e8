package com.taobao.message.kit.provider;

import android.app.Activity;

import java.util.Map;

/**
 * Page tracking: the page name, its properties and the spm of the next page.
 */
public interface PageTrackProvider {

    void updatePageName(Activity activity, String pageName);

    void updatePageProperties(Activity activity, Map<String, String> properties);

    void updatePageUtparam(Activity activity, String utparam);

    void updateNextPageProperties(Map<String, String> properties);

    void updateCntSpm(Activity activity, String spmA, String spmB, String spmC, String spmD);
}
