package com.telnenor.mvpframework;

import android.content.Context;

import com.telnenor.mvpframework.data.UltronDataManager;
import com.telnenor.mvpframework.manager.BaseEventManager;
import com.telnenor.mvpframework.manager.BaseStatusManager;
import com.telnenor.mvpframework.manager.BaseViewManager;

/**
 * What a page built from ultron data (a template list filled by the server) offers its fragment:
 * the view, event, data and status managers, named by the page's business type.
 */
public interface IUltronPresent {

    String getBizType();

    Context getContext();

    BaseViewManager getViewManager();

    BaseEventManager getEventManager();

    UltronDataManager getDataManager();

    BaseStatusManager getStatusManager();
}
