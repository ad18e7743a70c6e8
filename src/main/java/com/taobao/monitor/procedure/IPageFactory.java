/*
 * Builds an IPage for a View, or only starts one from a biz type, page name and dimensions.
 */
package com.taobao.monitor.procedure;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Map;

public interface IPageFactory {

    @NonNull
    IPage createPage(@NonNull View view, boolean isInteractive);

    @NonNull
    void createPageOnlyStart(@NonNull View view, String bizType, String pageName, Map<String,Object> dimns);

}
