/*
 * Wraps the app-relation adapter that GlobalContainer holds for an identifier and type, and
 * forwards the list and status-update calls unchanged. queryRelationsById sends one refused-apps
 * query for each distinct group type and blocks the calling thread on a latch until each query has
 * answered. It then marks each target as refused (status 0) or not refused (status 1).
 */
package com.taobao.message.datasdk.ext.relation.apprelation;

import android.util.Pair;

import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.init.InitSyncLocalSyncIdData;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class AppRelationServiceWrap {
    private IAppRelationAdapter mRemote;

    public AppRelationServiceWrap(String identifier, String type) {
        mRemote = GlobalContainer.getInstance().get(IAppRelationAdapter.class, identifier, type);
    }

    /**
     * When targets is empty the latch count is zero, so await returns at once and onData gets an
     * empty list.
     */
    public void queryRelationsById(final List<Target> targets, final DataCallback<Result<List<AppRelation>>> callback) {
        // Group types are deduplicated, so each one is queried once however many targets share it.
        Set<String> set = new HashSet<>();
        for (Target target : targets) {
            set.add(target.getTargetType());
        }
        final CountDownLatch lock = new CountDownLatch(set.size());
        final Map<String, List<AppRelation>> appsByGroupType = new HashMap<>();
        for (final String groupType : set) {
            mRemote.queryRefuseRelationsByGroupType(groupType, new DataCallback<Result<List<AppRelation>>>() {
                @Override
                public void onData(Result<List<AppRelation>> data) {
                    // Adapter callbacks can arrive on different threads, so every access to the
                    // map is guarded by the map's own monitor.
                    synchronized (appsByGroupType) {
                        appsByGroupType.put(groupType, data.getData());
                    }
                    lock.countDown();
                }

                @Override
                public void onError(String code, String info, Object error) {
                    // A failed group leaves no map entry, so each target in that group later gets
                    // status 1.
                    lock.countDown();
                }

                @Override
                public void onComplete() {

                }
            });
        }
        List<AppRelation> allAccounts = new ArrayList<>();
        try {
            // The caller's thread waits here until every group query has called onData or onError.
            lock.await();
            for (Target target : targets) {
                String appId = target.getTargetId();
                String groupType = target.getTargetType();
                boolean isContain = false;
                List<AppRelation> refusedApps;
                synchronized (appsByGroupType) {
                    refusedApps = appsByGroupType.get(groupType);
                }
                if (refusedApps != null) {
                    for (AppRelation relation : refusedApps) {
                        if (TextUtils.equals(relation.getAppId(), appId)) {
                            isContain = true;
                        }
                    }
                }
                AppRelation appRelation = new AppRelation();
                // Example: the refused list for group "g" holds app "7", so targets ("7","g") and
                // ("8","g") get status 0 and 1.
                appRelation.setStatus(isContain ? 0 : 1);
                appRelation.setAppId(target.getTargetId());
                appRelation.setGroupType(target.getTargetType());
                allAccounts.add(appRelation);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            // If await is interrupted, the callback gets an error instead of data.
            callback.onError(e.getClass().getSimpleName(), e.getMessage(), e);
            return;
        }
        callback.onData(Result.obtain(allAccounts));
    }

    public void updateRelationStatus(Target target, final int status) {
        // A null callback is passed, so the outcome of the update is not reported back to the
        // caller.
        mRemote.updateRelationStatus(target, status, null);
    }

    public void listAllRelations(DataCallback<Result<Pair<List<AppRelation>, InitSyncLocalSyncIdData>>> callback) {
        mRemote.listAllRelations(callback);
    }
}
