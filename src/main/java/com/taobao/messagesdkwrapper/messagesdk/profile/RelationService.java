/*
 * Java face of the native relation service for one identifier and type: the public list, update,
 * delete and search calls forward their arguments plus the native handle to private native
 * methods, and the private on* methods hand relation add, delete and update batches to the
 * registered listeners. ProfileMgr.getRelationService builds an instance with the account's
 * identifier and type and keeps it only when bindRelationBiz succeeds. The handle lives in
 * mNativeObject, is replaced through setNativeObject and freed in finalize.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategyConvert;
import com.taobao.messagesdkwrapper.messagesdk.model.SearchResultItem;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtfRelationUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.SearchRelation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.SearchRelationRule;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps the native relation service of one identifier and type. Calls pass the native handle set
 * by ProfileMgr; results come back through the callbacks. Its private on* methods, called from
 * native code, fan each event out to every registered listener.
 */
@Keep
public class RelationService implements IdentifierSupport {

    /**
     * Returned unchanged by getIdentifier and getType for IdentifierSupport.
     */
    private String identifier;
    private String type;

    /**
     * 0 means no native object; every public call passes the current value through without
     * checking it.
     */
    private long mNativeObject = 0;
    /**
     * Copy-on-write, so listeners may be added or removed while an event is being dispatched.
     */
    private List<EventListener> eventListeners = new CopyOnWriteArrayList<>();

    /**
     * Only records the account; no native object exists until a handle is stored through
     * setNativeObject.
     */
    public RelationService(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
    }

    /**
     * Destroys any held handle before storing the new one, so a replaced native object is freed
     * rather than dropped.
     */
    private void setNativeObject(long object) {
        if (0 != mNativeObject) {
            destroy(mNativeObject);
        }
        mNativeObject = object;
    }

    /**
     * Told when relations are added, deleted or changed.
     */
    @Keep
    public interface EventListener {

        void onRelationAdd(List<Relation> relations);

        void onRelationDel(List<RelationParam> relationParams);

        void onRelationUpdate(List<NtfRelationUpdateData> updates);
    }

    /**
     * No duplicate check: adding a listener twice makes it receive each event twice, and one
     * removeEventListener call removes only one of the copies.
     */
    public void addEventListener(EventListener eventListener) {
        eventListeners.add(eventListener);
    }

    public void removeEventListener(EventListener eventListener) {
        eventListeners.remove(eventListener);
    }

    /**
     * All relations of the business types (null: of every type).
     */
    public void listAllRelations(List<String> bizTypes, FetchStrategy fetchStrategy, DataCallback<List<Relation>> callback) {
        // The fetch strategy enum becomes its int code through FetchStrategyConvert before the
        // native call.
        listAllRelations(mNativeObject, bizTypes, FetchStrategyConvert.convert(fetchStrategy), callback);
    }

    /**
     * Looks up the relations named by the parameters; the list arrives through callback, not as a
     * return value.
     */
    public void listRelationsByRelationParams(List<RelationParam> relationParams, FetchStrategy fetchStrategy,
                                              DataCallback<List<Relation>> callback) {
        listRelationsByRelationParams(mNativeObject, relationParams, FetchStrategyConvert.convert(fetchStrategy), callback);
    }

    /**
     * Applies the updates on the native side; the Boolean handed to the callback carries the
     * outcome.
     */
    public void updateRelation(List<RelationUpdateData> updateDatas, DataCallback<Boolean> callback) {
        updateRelation(mNativeObject, updateDatas, callback);
    }

    /**
     * Same shape as updateRelation, removing the relations the parameters name.
     */
    public void deleteRelationsByParams(List<RelationParam> relationParams, DataCallback<Boolean> callback) {
        deleteRelationsByParams(mNativeObject, relationParams, callback);
    }

    /**
     * Passes the rule and the ext map on unchanged; hits come back as SearchResultItem wrappers
     * around SearchRelation.
     */
    public void searchRelation(SearchRelationRule rule, Map<String, Object> ext,
                               DataCallback<List<SearchResultItem<SearchRelation>>> callback) {
        searchRelation(mNativeObject, rule, ext, callback);
    }

    /**
     * Each listener is called in turn with the same list object, so a listener that changes it
     * changes what later listeners see; one that throws ends the loop.
     */
    private void onRelationAdd(List<Relation> relations) {
        for (EventListener listener : eventListeners) {
            listener.onRelationAdd(relations);
        }
    }

    /**
     * Removed relations are reported by their parameters, not as full Relation objects.
     */
    private void onRelationDel(List<RelationParam> relationParams) {
        for (EventListener listener : eventListeners) {
            listener.onRelationDel(relationParams);
        }
    }

    /**
     * Same dispatch as onRelationAdd: one shared list, listeners in the order they were added.
     */
    private void onRelationUpdate(List<NtfRelationUpdateData> updates) {
        for (EventListener listener : eventListeners) {
            listener.onRelationUpdate(updates);
        }
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void finalize() throws Throwable {
        // Frees the native handle and zeroes it, so destroy runs at most once per handle from
        // here.
        super.finalize();
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }

    /**
     * Frees the native object behind a handle; called from setNativeObject and finalize.
     */
    private native void destroy(long object);

    private native void listAllRelations(long object, List<String> bizTypes, int fetchStrategy,
                                         DataCallback<List<Relation>> callback);

    private native void listRelationsByRelationParams(long object, List<RelationParam> relationParams, int fetchStrategy,
                                                      DataCallback<List<Relation>> callback);

    private native void updateRelation(long object, List<RelationUpdateData> updateDatas, DataCallback<Boolean> callback);

    private native void deleteRelationsByParams(long object, List<RelationParam> relationParams,
                                                DataCallback<Boolean> callback);

    private native void searchRelation(long object, SearchRelationRule rule, Map<String, Object> ext,
                                       DataCallback<List<SearchResultItem<SearchRelation>>> callback);
}
