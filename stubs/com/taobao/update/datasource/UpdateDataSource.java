/* Stand-in for the update library's data source (outside SDK): update infos (such as a patch url scanned from a
 * code) are queued; there is no update server or patch runtime in this build, so none is downloaded or applied. */
package com.taobao.update.datasource;

import android.app.Application;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UpdateDataSource {
    private static final UpdateDataSource sInstance = new UpdateDataSource();

    /** The group of the app whose update pods are asked for (see PodNameGetter). */
    public static String sGroup;

    private final List<String> mUpdateInfos = new CopyOnWriteArrayList<String>();

    public static UpdateDataSource getInstance() {
        return sInstance;
    }

    /** Queues the update at url. */
    public void addUpdateInfo(String url) {
        if (url != null) {
            mUpdateInfos.add(url);
            Log.i("UpdateDataSource", "update info queued, not applied in this build: " + url);
        }
    }

    /** Asks the update server for updates; there is none in this build, so nothing is found. */
    public void startUpdate(boolean background, boolean foreground) {
        Log.i("UpdateDataSource", "update check skipped: no update server in this build");
    }

    public Application getApplication() {
        return com.taobao.tao.Globals.getApplication();
    }
}
