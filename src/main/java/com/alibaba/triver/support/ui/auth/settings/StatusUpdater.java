/*
 * Adapts the settings page's rows to the permission package's updater. Each row is copied into
 * that package's row type, and the updater's result is passed back through this class's own
 * callback.
 */
package com.alibaba.triver.support.ui.auth.settings;

import com.alibaba.ariver.app.api.App;
import com.alibaba.triver.app.TriverAppWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the settings page's rows: local API scopes are stored on the device, the others go to the
 * server, the same way the permission settings page sends its rows.
 */
public class StatusUpdater {

    public interface Callback {
        void onResult(boolean isSuccess, String errorMessage);
    }

    /**
     * Wraps the page's app in a TriverAppWrapper, since the permission updater works on that type.
     */
    private final com.alibaba.triver.permission.settings.StatusUpdater mUpdater;

    public StatusUpdater(App app) {
        mUpdater = new com.alibaba.triver.permission.settings.StatusUpdater(new TriverAppWrapper(app));
    }

    public void update(List<StatusItemEntity> list, final Callback callback) {
        // A null list returns without ever calling the callback.
        if (list == null) {
            return;
        }
        // Copies every field field by field, so the rows passed in are not handed on.
        List<com.alibaba.triver.permission.settings.StatusItemEntity> items = new ArrayList<>(list.size());
        for (StatusItemEntity entity : list) {
            com.alibaba.triver.permission.settings.StatusItemEntity item = new com.alibaba.triver.permission.settings.StatusItemEntity();
            item.displayName = entity.displayName;
            item.hasAccess = entity.hasAccess;
            item.isLocalApi = entity.isLocalApi;
            item.scopeName = entity.scopeName;
            item.appId = entity.appId;
            items.add(item);
        }
        mUpdater.update(items, new com.alibaba.triver.permission.settings.StatusUpdater.Callback() {
            @Override
            public void onResult(boolean success, String msg) {
                // A null callback is allowed; the result is then dropped.
                if (callback != null) {
                    callback.onResult(success, msg);
                }
            }
        });
    }
}
