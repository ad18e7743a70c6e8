/*
 * Forwards relation listing, updates, deletes and listener calls for one identifier and type to a
 * relation service, which getService looks up on first use and then keeps. Each data call wraps
 * the caller's callback before the lookup, so the fallback answers given when no service can be
 * obtained also pass through monitoring and the callback thread pool. Listeners added while the
 * service is unavailable wait in a queue. They are registered on the service the first time
 * getService obtains it. Removing a listener takes it off both the queue and the service.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MessageWrapperThreadPoolCallback;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MonitorCallback;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileMgr;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationUpdateData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Facade over the relation service of one identifier and type (from its ProfileMgr, looked up on
 * first use). Each call forwards with its callback wrapped for monitoring and the callback thread
 * pool. Without the native relation library, lists are empty and changes fail with "-1".
 */
public class RelationServiceFacade implements IRelationServiceFacade {

    private static final String TAG = "RelationServiceFacade";
    /**
     * Monitoring point given to every MonitorCallback, together with the type and the API name of
     * the call.
     */
    private static final String MONITOR_POINT = "RelationAPI";

    public String mIdentifier;
    public String mType;
    /**
     * Set only after a lookup returns a non-null service. While it stays null, every call repeats
     * the lookup.
     */
    private RelationService relationService;
    /** Listeners added before the service could be reached; handed over once it is. */
    private final List<RelationService.EventListener> pendingListeners = new CopyOnWriteArrayList<>();

    public RelationServiceFacade(String identifier, String type) {
        this.mIdentifier = identifier;
        this.mType = type;
    }

    /**
     * Synchronized so that two threads cannot both look up the service and both hand over the
     * queued listeners. A LinkageError returns null without storing anything, so the next call
     * retries. A null service from ProfileMgr also leaves the field null and the queue untouched.
     */
    private synchronized RelationService getService() {
        if (relationService == null) {
            try {
                relationService = ProfileMgr.getInstance(mIdentifier, mType).getRelationService();
            } catch (LinkageError error) {
                MessageLog.e(TAG, "native relation service unavailable " + error);
                return null;
            }
            // Queued listeners are handed over once and the queue is then cleared, so no listener
            // is registered twice by this path.
            if (relationService != null) {
                for (RelationService.EventListener listener : pendingListeners) {
                    relationService.addEventListener(listener);
                }
                pendingListeners.clear();
            }
        }
        return relationService;
    }

    @Override
    public void listAllRelations(List<String> bizTypes, FetchStrategy fetchStrategy, DataCallback<List<Relation>> callback) {
        // Wrapping comes first so that the empty-list answer below is monitored and delivered like
        // a real one.
        DataCallback<List<Relation>> wrapped = wrap("listAllRelations", callback);
        RelationService service = getService();
        if (service == null) {
            // Without a service, listing is answered as a success with an empty list rather than
            // as an error.
            emptyList(wrapped);
            return;
        }
        service.listAllRelations(bizTypes, fetchStrategy, wrapped);
    }

    @Override
    public void listRelationsByRelationParams(List<RelationParam> relationParams, FetchStrategy fetchStrategy, DataCallback<List<Relation>> callback) {
        DataCallback<List<Relation>> wrapped = wrap("listRelationsByRelationParams", callback);
        RelationService service = getService();
        if (service == null) {
            emptyList(wrapped);
            return;
        }
        service.listRelationsByRelationParams(relationParams, fetchStrategy, wrapped);
    }

    @Override
    public void updateRelation(List<RelationUpdateData> updateDatas, DataCallback<Boolean> callback) {
        DataCallback<Boolean> wrapped = wrap("updateRelation", callback);
        RelationService service = getService();
        if (service == null) {
            // A change has no harmless empty answer, so it fails with code "-1", a message and a
            // null third argument.
            wrapped.onError("-1", "relation service unavailable", null);
            return;
        }
        service.updateRelation(updateDatas, wrapped);
    }

    @Override
    public void deleteRelationsByParams(List<RelationParam> relationParams, DataCallback<Boolean> callback) {
        DataCallback<Boolean> wrapped = wrap("deleteRelationsByParams", callback);
        RelationService service = getService();
        if (service == null) {
            wrapped.onError("-1", "relation service unavailable", null);
            return;
        }
        service.deleteRelationsByParams(relationParams, wrapped);
    }

    @Override
    public void addEventListener(RelationService.EventListener listener) {
        RelationService service;
        // Checking for the service and queueing happen under the same lock that getService holds
        // while it drains the queue. Without this, a listener could be queued just after the drain
        // and never reach the service.
        synchronized (this) {
            service = getService();
            if (service == null) {
                pendingListeners.add(listener);
                return;
            }
        }
        // The service is already known here, so the registration runs outside the lock.
        service.addEventListener(listener);
    }

    @Override
    public void removeEventListener(RelationService.EventListener listener) {
        // A listener still waiting in the queue is dropped here. One already handed over is
        // removed from the service, if the service has been obtained.
        pendingListeners.remove(listener);
        RelationService service = relationService;
        if (service != null) {
            service.removeEventListener(listener);
        }
    }

    /**
     * The MonitorCallback, tagged with type, monitoring point and API name, wraps the caller's
     * callback. The thread-pool callback wraps that, and it is the object each method passes on.
     */
    private <T> DataCallback<T> wrap(String api, DataCallback<T> callback) {
        return new MessageWrapperThreadPoolCallback<>(new MonitorCallback<T>(mType, MONITOR_POINT, api, callback));
    }

    /**
     * Sends the normal success sequence: onData with a new empty ArrayList, then onComplete.
     */
    private static void emptyList(DataCallback<List<Relation>> callback) {
        callback.onData(new ArrayList<Relation>());
        callback.onComplete();
    }
}
