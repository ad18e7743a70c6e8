/*
 * A view manager for the search page that passes the context and business type to its base class.
 */
package com.taobao.etao.newsearch.manager;

import android.content.Context;

import com.telnenor.mvpframework.manager.BaseViewManager;

public class SearchResultViewManager extends BaseViewManager {

    public SearchResultViewManager(Context context, String bizType) {
        super(context, bizType);
    }
}
