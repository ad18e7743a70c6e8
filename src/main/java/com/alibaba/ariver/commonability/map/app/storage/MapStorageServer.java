/*
 * Keeps the last known map location in memory and writes it to SharedPreferences only when a set
 * call comes more than SYNC_DURATION after the recorded save time. getLocation answers from memory
 * when it can, otherwise reads the stored JSON on a background executor. setLocation updates
 * memory at once and may schedule a write on the IO executor. mSaveLocationTime is shared state
 * with three meanings: 0 means storage was never read, -1 means it held nothing or failed to read,
 * and any other value is the time of the last stored write.
 */
package com.alibaba.ariver.commonability.map.app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;

public class MapStorageServer {

    /**
     * Single shared instance; its fields are read and written both from the caller's thread and
     * from executor threads.
     */
    public static final MapStorageServer INSTANCE = new MapStorageServer();

    /**
     * location for use
     */
    public RVDPoint mCurrentLocation;


    /**
     * last save sharedPreferences time, consider there is no concurrence at here
     */
    public long mSaveLocationTime;

    /**
     * save to sharedPreferences interval
     */
    private static final long SYNC_DURATION = 60 * 1000;
    /**
     * time for invoke setLocation(only need sync sharedPreferences when set)
     */
    private long mSetLocationTime;

    /**
     * Preferences file holding the location as JSON under the l key and its write time in
     * milliseconds under the lt key.
     */
    private static final String SP_NAME = "h5map_sp_storage_109915";
    private static final String SP_KEY_LOCATION = "l";
    private static final String SP_KEY_LOCATION_TIME = "lt";

    public void getLocation(final H5DataCallback<RVDPoint> callback) {
        if (callback == null) {
            return;
        }
        RVLogger.d("RVEmbedMapView", "MapLocationServer.getLocation");
        // A cached point is returned synchronously on the caller's thread; the load path below
        // calls back from an executor thread instead.
        if (mCurrentLocation != null) {
            callback.callback(mCurrentLocation);
            return;
        }
        // -1 records that an earlier load found no data or failed, so storage is not read again; a
        // later setLocation still fills memory and is then caught by the check above.
        if (mSaveLocationTime == -1) {
            // no sharedPreferences data
            callback.callback(null);
            return;
        }
        try {
            ExecutorUtils.runNotOnMain(ExecutorType.NORMAL, new Runnable() {
                @Override
                public void run() {
                    try {
                        SharedPreferences sharedPreferences = ProcessUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                        String jsonStr = sharedPreferences.getString(SP_KEY_LOCATION, null);
                        if (jsonStr == null) {
                            mSaveLocationTime = -1;
                            callback.callback(null);
                            return;
                        }

                        RVDPoint temp = JSON.parseObject(jsonStr, RVDPoint.class);
                        // setLocation may have filled memory while this task waited; the newer
                        // in-memory point wins and only the stored save time is taken.
                        if (mCurrentLocation == null) {
                            // real update memory
                            mCurrentLocation = temp;
                            mSaveLocationTime = sharedPreferences.getLong(SP_KEY_LOCATION_TIME, -1);
                        } else {
                            RVLogger.d("RVEmbedMapView", "MapLocationServer.getLocation: getLocation result by setLocation");
                            mSaveLocationTime = sharedPreferences.getLong(SP_KEY_LOCATION_TIME, -1);
                        }

                        callback.callback(mCurrentLocation);

                    } catch (Throwable e) {
                        // On a read or parse failure storage is marked empty, but any point
                        // already in memory is still returned.
                        mSaveLocationTime = -1;
                        callback.callback(mCurrentLocation);
                    }

                    // After a load mSetLocationTime is still 0 unless setLocation ran, so the
                    // difference is negative or 1 and nothing is written; a write here only
                    // follows a set made more than a minute after the stored save time.
                    if (isNeedSyncLocationToSharedPreferences()) {
                        // sync should ignore invoke sequence
                        syncLocationToSharedPreferences();
                    }

                }
            });
        } catch (Throwable e) {
            // executor failed
            callback.callback(null);
        }
    }

    public void setLocation(RVDPoint rvdPoint, final H5DataCallback<Boolean> callback) {
        // A null point is answered with false and memory is left unchanged.
        if (rvdPoint == null) {
            callback.callback(false);
            return;
        }

        RVLogger.d("RVEmbedMapView", "MapLocationServer.setLocation");
        mCurrentLocation = rvdPoint;
        mSetLocationTime = System.currentTimeMillis();
        if (isNeedSyncLocationToSharedPreferences()) {
            syncLocationToSharedPreferences();
        }

        callback.callback(true);
    }

    public boolean isNeedSyncLocationToSharedPreferences() {
        // A zero save time means storage has not been read yet, so nothing is written until a
        // getLocation load has run. Example: saved at 1000 ms and set at 62001 ms gives 61001 >
        // 60000, so a write is scheduled; a set at 61000 ms gives exactly 60000 and does not. With
        // a save time of -1 any real set time qualifies.
        return mSaveLocationTime != 0 && (mSetLocationTime - mSaveLocationTime > SYNC_DURATION);
    }

    public void syncLocationToSharedPreferences() {
        ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                try {
                    long now = System.currentTimeMillis();
                    // The point is serialized when the task runs, so it stores the latest
                    // in-memory value rather than the one present when the write was scheduled.
                    String temp = JSON.toJSONString(mCurrentLocation);

                    Context context = ProcessUtils.getContext();
                    SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();

                    edit.putString(SP_KEY_LOCATION, temp);
                    edit.putLong(SP_KEY_LOCATION_TIME, now);
                    // apply queues the write asynchronously; the save time is updated right after,
                    // so the next write needs a set more than SYNC_DURATION after this one.
                    edit.apply();
                    // real update memory
                    mSaveLocationTime = now;

                    RVLogger.d("RVEmbedMapView", "syncLocationToSharedPreferences done");

                } catch (Throwable e) {
                    // Failures are only logged; mSaveLocationTime keeps its old value, so a later
                    // set may schedule the write again.
                    RVLogger.e("RVEmbedMapView", e);
                }
            }
        });
    }
}
