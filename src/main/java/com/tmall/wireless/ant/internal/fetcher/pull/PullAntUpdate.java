/*
 * Pulls experiment config from the server and applies it to the store. updateAntData accepts at
 * most one call per five seconds and schedules an AntUpdateRunnable after an optional random
 * delay. The runnable fetches the config, decides by sign or by version whether it is new, saves
 * and converts it in the store, and then sends a local broadcast. Errors in both steps are
 * reported through AntTrackCommitUtils rather than thrown.
 */
package com.tmall.wireless.ant.internal.fetcher.pull;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.tmall.wireless.ant.internal.fetcher.AbsAntUpdate;
import com.tmall.wireless.ant.internal.scheduler.Scheduler;
import com.tmall.wireless.ant.internal.store.AbsAntStore;
import com.tmall.wireless.ant.lifecycle.AntBuilder;
import com.tmall.wireless.ant.lifecycle.AntLifecycleManager;
import com.tmall.wireless.ant.notifier.AntNotifier;
import com.tmall.wireless.ant.spi.AntConfigFetcher;
import com.tmall.wireless.ant.utils.AntLogUtils;
import com.tmall.wireless.ant.utils.AntTrackCommitUtils;

import org.json.JSONObject;

public class PullAntUpdate extends AbsAntUpdate {

    /**
     * Minimum gap, in milliseconds, between accepted calls to updateAntData.
     */
    private static final int REQUEST_INTERVAL = 5 * 1000;
    AntConfigFetcher mAntConfigFetcher;

    /**
     * Starts at 0, so the first call always passes the interval check.
     */
    private long lastRequestTimestamp;

    public PullAntUpdate(Context context, AbsAntStore antStore, AntNotifier antNotifier, AntBuilder antBuilder) {
        super(context, antStore, antNotifier);
        // A null builder, or a builder whose mtop is null, leaves the fetcher to use the default
        // Mtop instance.
        mAntConfigFetcher = new MtopAntConfigFetcher(context, antBuilder == null ? null : antBuilder.mtop);
    }

    @Override
    public void updateAntData(String sourceName) {
        try {
            long reqTime = System.currentTimeMillis();
            // The timestamp is taken when the run is scheduled, not when it finishes. A call 3000
            // ms after an accepted one is dropped even if the earlier run has not started yet.
            if (reqTime - lastRequestTimestamp < REQUEST_INTERVAL) {
                return;
            }
            lastRequestTimestamp = reqTime;
            long delay = 0;

            if (mAntStore.needRequestDelay) {
                // The delay ranges from 0 up to requestDelay seconds. For example, with
                // requestDelay 10 and Math.random() returning 0.25, the delay is 2500 ms.
                delay = (long) (Math.random() * (mAntStore.requestDelay * 1000));
            }

            AntLogUtils.info("updateAntData sourceName: " + sourceName + "  delay: " + delay);
            Scheduler.instance().executeDelay(new AntUpdateRunnable(sourceName), delay);
        } catch (Exception e) {
            AntTrackCommitUtils.commitAntProtectPoint(e);
        }
    }

    private boolean isForceUpdate(String sourceName) {
        return SOURCE_HYBRID.equals(sourceName);
    }

    private boolean needCheckConfigVersion(String sourceName) {
        return SOURCE_ORANGE.equals(sourceName);
    }

    class AntUpdateRunnable implements Runnable {

        private String sourceName;

        AntUpdateRunnable(String sourceName) {
            this.sourceName = sourceName;
        }

        @Override
        public void run() {
            AntLogUtils.info("AntUpdateRunnable run:");
            try {
                int abTestVer = mAntStore.abtestServerVersion;
                int oldVer = AntLifecycleManager.getInstance().getCurrentVersion();
                // For orange triggers, the fetch is skipped when the store knows a server version
                // and the local version already reaches it, for example server 5 and local 5.
                if (needCheckConfigVersion(sourceName) && abTestVer > 0 && oldVer >= abTestVer) {
                    return;
                }
                // Sends the local version as ver and 0 as the second version. A null or empty
                // result ends the run with no change.
                String configJson = mAntConfigFetcher.fetchAntConfig(oldVer, 0, sourceName);

                if (TextUtils.isEmpty(configJson)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(configJson);
                String newSign = jsonObject.optString("sign");
                if (TextUtils.isEmpty(newSign)) {
                    //如果服务端没有返回过sign，走version的逻辑
                    AntLogUtils.info("PullAntUpdate ------ sign is null");
                    // A missing ver reads as 0.
                    int newVer = jsonObject.optInt("ver");

                    // An equal version means no change, unless the source is hybrid, which saves
                    // the config anyway.
                    if (oldVer == newVer && !isForceUpdate(sourceName)) {
                        //如果不是强制更新，并且新老版本一致的情况下，不做数据更新处理
                        AntLogUtils.info("PullAntUpdate ------ same version: " + oldVer);
                        return;
                    }
                } else {
                    //如果服务端返回过sign，走sign的逻辑
                    String oldSign = mAntStore.getCurrentAntConfigSign();
                    if (TextUtils.equals(newSign, oldSign)) {
                        //如果新老数据有相同的配置
                        AntLogUtils.info("PullAntUpdate ------ config already exist");
                        return;
                    }
                }

                // Saving comes before conversion. A failed save ends the run, so the map is not
                // rebuilt from data that was never stored.
                boolean saveResult = mAntStore.saveAntConfig(configJson);
                if (!saveResult) {
                    return;
                }
                // Rebuilds the store's lookup data from the same parsed JSON. If this fails, no
                // broadcast is sent.
                boolean result = mAntStore.convertFlatStructureToMap(jsonObject, false);
                if (!result) {
                    return;
                }

                // Listeners get ant_update_action only after both the save and the conversion
                // succeed.
                notifyBroadcast("ant_update_action");
            } catch (Throwable e) {
                // Throwable, not only Exception, is caught, so JSON or store errors inside the
                // scheduled task are tracked instead of propagating.
                AntTrackCommitUtils.commitAntProtectPoint(e);
            }
        }
    }

    private void notifyBroadcast(String action) {
        // The intent goes through LocalBroadcastManager, so it stays within this app's process,
        // and it carries no extras.
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }


}
