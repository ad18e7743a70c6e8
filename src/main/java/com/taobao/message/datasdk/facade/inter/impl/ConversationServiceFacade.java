/*
 * Each call reads or changes the ConversationStore, then hands its result to deliver or
 * deliverList, and only afterwards tells the listeners through allListeners.
 * enterConversationByCcode is the exception: it notifies before its callback. Changes are reported
 * as NtfConversationUpdate notices that hold the live conversation together with maps of old and
 * new field values. The store loads itself on first access and guards every access with its own
 * lock, so the facade's methods work even before init. Both listener lists are copy-on-write, so
 * registration may change while a notification loop runs.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.message.annotation.intercept.IMethodInterceptor;
import com.taobao.message.annotation.intercept.MethodInterceptorAnnotation;
import com.taobao.message.datasdk.facade.dataCompose.ConversationEventListWrap;
import com.taobao.message.datasdk.facade.dataCompose.TimeFilterStore;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.ConversationDataCallbackHandle;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.Func;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MessageWrapperThreadPoolCallback;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MonitorCallback;
import com.taobao.message.datasdk.facade.inter.ConversationEventListenerWithDataCompose;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.interceptor.impl.ListConversationByIdentifiersInterceptor;
import com.taobao.message.kit.constant.MessageConstant;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.model.condition.Condition;
import com.taobao.messagesdkwrapper.messagesdk.model.condition.ConditionItemExpression;
import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationContent;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Conversations of one identifier and channel type. The native conversation store is not part of
 * this build, so the conversations live in a local store: kept in memory, saved in the app's SQLite
 * database (one row per conversation code, the conversation as JSON) and loaded again by init.
 * Every change is told to the listeners: data-compose listeners through one shared
 * ConversationEventListWrap, plain listeners directly. Results go through the monitor and the
 * callback thread pool like the other facades; list results are composed with view data when the
 * call's ext asks for it.
 */
public class ConversationServiceFacade implements IConversationServiceFacade {

    /**
     * Log tag for store parse errors, interceptor creation failures and unknown delta keys.
     */
    private static final String TAG = "ConversationServiceFacade";
    /**
     * Monitor point name given to every MonitorCallback; the method name is passed as the API.
     */
    private static final String MONITOR_POINT = "ConversationAPI";

    private final String identifier;
    private final String channelType;
    /**
     * Owns every conversation of this identifier and channel; all reads and writes below go
     * through it.
     */
    private final ConversationStore store;
    /**
     * Holds the listeners that implement ConversationEventListenerWithDataCompose. The same list
     * object is handed to eventListWrap, so adding a listener here is what lets the wrap forward
     * to it. Copy-on-write lets notification loops run while another thread registers.
     */
    private final List<ConversationService.EventListener> dataComposeEventListenerList = new CopyOnWriteArrayList<>();
    /**
     * Every other listener, called directly with the raw notices.
     */
    private final List<ConversationService.EventListener> eventListenerList = new CopyOnWriteArrayList<>();
    /**
     * Joins a notification round only while dataComposeEventListenerList is non-empty (see
     * allListeners).
     */
    private final ConversationEventListWrap eventListWrap;
    /**
     * Built on first use by getListByIdentifiersInterceptors; volatile so the double-checked read
     * sees a fully built list.
     */
    private volatile List<IMethodInterceptor> listByIdentifiersInterceptors;

    /**
     * Nothing is read from disk here; the store loads on init or on its first access.
     */
    public ConversationServiceFacade(String identifier, String type) {
        this.identifier = identifier;
        this.channelType = type;
        this.store = new ConversationStore(identifier, type);
        this.eventListWrap = new ConversationEventListWrap(dataComposeEventListenerList, identifier, type);
    }

    @Override
    public void init() {
        // Loading here only warms the store early, since every store accessor also loads on
        // demand.
        store.load();
        eventListWrap.init();
    }

    @Override
    public void unInit() {
        // The store keeps its conversations and its loaded flag, so a later init does not read the
        // database again.
        eventListWrap.unInit();
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getType() {
        return channelType;
    }

    /**
     * Returns one conversation per non-null identifier, in request order, creating the ones the
     * store lacks. Example: [A stored, null, B unknown] gives [A, new B], and after deliverList
     * has been called, onConversationCreate receives only [new B].
     */
    @Override
    @MethodInterceptorAnnotation(interceptors = ListConversationByIdentifiersInterceptor.class)
    public void listConversationByIdentifiers(List<ConversationIdentifier> conversationIdentifiers, Map<String, Object> ext,
                                              DataCallback<List<Conversation>> callback) {
        Object[] params = new Object[]{conversationIdentifiers, ext, callback};
        // Interceptors run in order, each receiving the array returned by the one before. The
        // casts below assume every interceptor keeps the three elements in this order and of these
        // types.
        for (IMethodInterceptor interceptor : getListByIdentifiersInterceptors()) {
            params = interceptor.intercept(params);
        }
        List<ConversationIdentifier> identifiers = (List<ConversationIdentifier>) params[0];
        Map<String, Object> finalExt = (Map<String, Object>) params[1];
        DataCallback<List<Conversation>> finalCallback = (DataCallback<List<Conversation>>) params[2];
        List<Conversation> created = new ArrayList<>();
        List<Conversation> result = new ArrayList<>();
        if (identifiers != null) {
            for (ConversationIdentifier conversationIdentifier : identifiers) {
                if (conversationIdentifier == null) {
                    continue;
                }
                Conversation conversation;
                // Lookup and creation share the store's lock, because its synchronized methods
                // lock the same object. So two concurrent calls for one identifier cannot both
                // create a conversation.
                synchronized (store) {
                    conversation = store.findByIdentifier(conversationIdentifier);
                    if (conversation == null) {
                        // A conversation opened for the first time is created locally.
                        conversation = store.create(conversationIdentifier);
                        created.add(conversation);
                    }
                }
                result.add(conversation);
            }
        }
        deliverList("listConversationByIdentifiers", result, finalExt, finalCallback);
        if (!created.isEmpty()) {
            notifyCreate(created);
        }
    }

    /**
     * Double-checked lazy build. If the interceptor constructor throws, the empty list is stored
     * and used from then on, so calls pass through unchanged and creation is not tried again.
     */
    private List<IMethodInterceptor> getListByIdentifiersInterceptors() {
        if (listByIdentifiersInterceptors == null) {
            synchronized (this) {
                if (listByIdentifiersInterceptors == null) {
                    List<IMethodInterceptor> interceptors = new ArrayList<>();
                    try {
                        interceptors.add(new ListConversationByIdentifiersInterceptor(identifier, channelType));
                    } catch (Exception e) {
                        MessageLog.e(TAG, "create interceptor failed " + e);
                    }
                    listByIdentifiersInterceptors = interceptors;
                }
            }
        }
        return listByIdentifiersInterceptors;
    }

    @Override
    public void listConversationByCCodes(List<String> conversationCodeList, Map<String, Object> ext,
                                         DataCallback<List<Conversation>> callback) {
        // Unknown and null codes are skipped, so the result may be shorter than the input; its
        // order follows the input.
        List<Conversation> result = new ArrayList<>();
        if (conversationCodeList != null) {
            for (String code : conversationCodeList) {
                Conversation conversation = store.get(code);
                if (conversation != null) {
                    result.add(conversation);
                }
            }
        }
        deliverList("listConversationByCCodes", result, ext, callback);
    }

    /**
     * Conversations in list order (pinned first, then newest first), after the reference
     * conversation when one is given, at most limit of them (0 or less for all).
     */
    @Override
    public void listConversation(Conversation referenceConversation, int limit, Map<String, Object> ext,
                                 DataCallback<List<Conversation>> callback) {
        List<Conversation> all = store.sortedAll();
        int start = 0;
        // A reference whose code is not in the store leaves start at 0, so the listing begins at
        // the first conversation.
        if (referenceConversation != null) {
            for (int i = 0; i < all.size(); i++) {
                if (TextUtils.equals(all.get(i).getConversationCode(), referenceConversation.getConversationCode())) {
                    start = i + 1;
                    break;
                }
            }
        }
        // Example: with 10 conversations, the reference at index 3 and limit 5, start is 4 and end
        // is 9, giving indices 4 to 8. With limit 0, end is 10. A reference at the last index
        // gives start 10 = end and an empty page.
        int end = limit > 0 ? Math.min(all.size(), start + limit) : all.size();
        // subList is copied so that the delivered list is not left as a view over the sorted list.
        List<Conversation> page = start >= end ? new ArrayList<Conversation>() : new ArrayList<>(all.subList(start, end));
        deliverList("listConversation", page, ext, callback);
    }

    @Override
    public void listAllConversation(Map<String, Object> ext, DataCallback<List<Conversation>> callback) {
        deliverList("listAllConversation", store.sortedAll(), ext, callback);
    }

    /**
     * A key-value condition keeps the conversations whose field of that key (channelType,
     * conversationCode, bizType, entityType, targetType, targetId, or an ext key) equals the value;
     * other conditions keep all.
     */
    @Override
    public void listConversationByCondition(Condition condition, Map<String, Object> ext,
                                            DataCallback<List<Conversation>> callback) {
        List<Conversation> result = new ArrayList<>();
        // Filters in sortedAll order, so the result keeps the list order.
        for (Conversation conversation : store.sortedAll()) {
            if (matches(conversation, condition)) {
                result.add(conversation);
            }
        }
        deliverList("listConversationByCondition", result, ext, callback);
    }

    /**
     * Compares as strings, so a numeric condition value 3 matches a field "3". A missing
     * identifier, target or ext value gives null, which matches only a null condition value.
     */
    private static boolean matches(Conversation conversation, Condition condition) {
        if (!(condition instanceof ConditionItemExpression)) {
            return true;
        }
        ConditionItemExpression expression = (ConditionItemExpression) condition;
        String key = expression.getKey();
        String value = expression.getValue() == null ? null : String.valueOf(expression.getValue());
        ConversationIdentifier conversationIdentifier = conversation.getConversationIdentifier();
        Target target = conversationIdentifier == null ? null : conversationIdentifier.getTarget();
        String actual;
        if ("channelType".equals(key)) {
            actual = conversation.getChannelType();
        } else if ("conversationCode".equals(key)) {
            actual = conversation.getConversationCode();
        } else if ("bizType".equals(key)) {
            actual = conversationIdentifier == null ? null : conversationIdentifier.getBizType();
        } else if ("entityType".equals(key)) {
            actual = conversationIdentifier == null ? null : conversationIdentifier.getEntityType();
        } else if ("targetType".equals(key)) {
            actual = target == null ? null : target.getTargetType();
        } else if ("targetId".equals(key)) {
            actual = target == null ? null : target.getTargetId();
        } else {
            Object extValue = conversation.getExt() == null ? null : conversation.getExt().get(key);
            actual = extValue == null ? null : String.valueOf(extValue);
        }
        return TextUtils.equals(actual, value);
    }

    @Override
    public void deleteConversationByCcodes(List<String> conversationCodeList, Map<String, Object> ext,
                                           DataCallback<Map<String, Boolean>> callback) {
        // The callback map holds each listed code with whether this call removed it. A code listed
        // twice ends as false, because the second removal finds nothing and overwrites the entry.
        // Only removed codes produce delete notices, and listeners hear nothing when none was
        // removed.
        Map<String, Boolean> result = new HashMap<>();
        List<NtfConversationDelete> deletes = new ArrayList<>();
        if (conversationCodeList != null) {
            for (String code : conversationCodeList) {
                boolean removed = store.remove(code);
                result.put(code, removed);
                if (removed) {
                    NtfConversationDelete delete = new NtfConversationDelete();
                    delete.setConversationCode(code);
                    deletes.add(delete);
                }
            }
        }
        deliver("deleteConversationByCcodes", result, callback);
        if (!deletes.isEmpty()) {
            for (ConversationService.EventListener listener : allListeners()) {
                listener.onConversationDelete(deletes);
            }
        }
    }

    @Override
    public void deleteConversation(String channelType, String conversationCode, Map<String, Object> ext,
                                   DataCallback<Map<String, Boolean>> callback) {
        // channelType is not used; the code is looked up in this facade's own store.
        deleteConversationByCcodes(Collections.singletonList(conversationCode), ext, callback);
    }

    @Override
    public void deleteAllConversation(Map<String, Object> ext, DataCallback<Boolean> callback) {
        // Reports true and sends onDeleteAllConversation even when the store was already empty;
        // only this channel's rows are deleted.
        store.clear();
        deliver("deleteAllConversation", true, callback);
        for (ConversationService.EventListener listener : allListeners()) {
            listener.onDeleteAllConversation();
        }
    }

    @Override
    public void markAllConversationReaded(Map<String, Object> ext, DataCallback<Boolean> callback) {
        // Listeners first get onMarkAllConversationReaded, then one onConversationUpdate with a
        // notice for each conversation that had unread messages. Conversations already read
        // produce no notice.
        List<NtfConversationUpdate> updates = new ArrayList<>();
        for (Conversation conversation : store.sortedAll()) {
            NtfConversationUpdate update = markRead(conversation);
            if (update != null) {
                updates.add(update);
            }
        }
        deliver("markAllConversationReaded", true, callback);
        for (ConversationService.EventListener listener : allListeners()) {
            listener.onMarkAllConversationReaded();
        }
        notifyUpdate(updates);
    }

    @Override
    public void markAllConversationRead(Map<String, Object> ext, DataCallback<Boolean> callback) {
        // Both spellings share one implementation.
        markAllConversationReaded(ext, callback);
    }

    @Override
    public void markConversationReadedByCcodes(List<String> ccodes, Map<String, Object> ext,
                                               DataCallback<List<Boolean>> callback) {
        // One Boolean per requested code, by index: true when the conversation exists, even if it
        // was already read. Example: ["a", "x"] with x unknown gives [true, false].
        List<Boolean> result = new ArrayList<>();
        List<NtfConversationUpdate> updates = new ArrayList<>();
        if (ccodes != null) {
            for (String code : ccodes) {
                Conversation conversation = store.get(code);
                result.add(conversation != null);
                if (conversation != null) {
                    NtfConversationUpdate update = markRead(conversation);
                    if (update != null) {
                        updates.add(update);
                    }
                }
            }
        }
        deliver("markConversationReadedByCcodes", result, callback);
        notifyUpdate(updates);
    }

    @Override
    public void markConversationRead(String channelType, String conversationCode, Map<String, Object> ext,
                                     DataCallback<List<Boolean>> callback) {
        // channelType is not used, as in deleteConversation.
        markConversationReadedByCcodes(Collections.singletonList(conversationCode), ext, callback);
    }

    /** Sets the unread count to 0 and the read offset to now; null when it was read already. */
    private NtfConversationUpdate markRead(Conversation conversation) {
        ConversationContent content = contentOf(conversation);
        // Returning early avoids a save and an update notice that would change nothing.
        if (content.getUnReadNumber() == 0) {
            return null;
        }
        // The notice records only unReadNumber; the new read offset time is saved but not
        // reported.
        HashMap<String, Object> old = new HashMap<>();
        old.put("unReadNumber", content.getUnReadNumber());
        content.setUnReadNumber(0);
        content.setReadOffsetTime(System.currentTimeMillis());
        HashMap<String, Object> now = new HashMap<>();
        now.put("unReadNumber", 0);
        // save also stamps modifyTime.
        store.save(conversation);
        return update(conversation, old, now);
    }

    /**
     * Applies each delta to its conversation: "ext" and "localExt" maps are merged in; "position",
     * "remindType" and "status" are set; "draft" and "conversationName" set the content fields.
     */
    @Override
    public void updateConversationByCcodes(List<ConversationUpdateWithCCode> updateList, Map<String, Object> ext,
                                           DataCallback<List<ConversationUpdateWithCCode>> callback) {
        List<ConversationUpdateWithCCode> applied = new ArrayList<>();
        List<NtfConversationUpdate> updates = new ArrayList<>();
        if (updateList != null) {
            for (ConversationUpdateWithCCode updateWithCCode : updateList) {
                // Null entries, unknown codes and null deltas are skipped and left out of the
                // callback list, so that list holds only the applied updates.
                if (updateWithCCode == null) {
                    continue;
                }
                Conversation conversation = store.get(updateWithCCode.getConversationCode());
                if (conversation == null || updateWithCCode.getDelta() == null) {
                    continue;
                }
                HashMap<String, Object> old = new HashMap<>();
                HashMap<String, Object> now = new HashMap<>();
                for (Map.Entry<String, Object> entry : updateWithCCode.getDelta().entrySet()) {
                    applyDelta(conversation, entry.getKey(), entry.getValue(), old, now);
                }
                // Every applied entry is saved and reported, even when no key in its delta was
                // recognised and old and now stay empty.
                store.save(conversation);
                applied.add(updateWithCCode);
                updates.add(update(conversation, old, now));
            }
        }
        deliver("updateConversationByCcodes", applied, callback);
        notifyUpdate(updates);
    }

    /**
     * Records each changed key's previous value in old and its new value in now. A value of the
     * wrong type, such as a non-Map for ext or a non-Number for position, fails its branch, falls
     * through to the unknown-key log and changes nothing.
     */
    @SuppressWarnings("unchecked")
    private static void applyDelta(Conversation conversation, String key, Object value,
                                   Map<String, Object> old, Map<String, Object> now) {
        ConversationContent content = contentOf(conversation);
        if ("ext".equals(key) && value instanceof Map) {
            old.put(key, conversation.getExt());
            // The merge keeps existing keys and overwrites the ones in the delta: ext {a:1} with
            // delta {b:2, a:3} becomes {a:3, b:2}. A fresh map replaces the old one, so the map
            // put in old still shows the previous values.
            Map<String, Object> merged = conversation.getExt() == null ? new HashMap<String, Object>() : new HashMap<>(conversation.getExt());
            merged.putAll((Map<String, Object>) value);
            conversation.setExt(merged);
            now.put(key, merged);
        } else if ("localExt".equals(key) && value instanceof Map) {
            old.put(key, conversation.getLocalExt());
            Map<String, Object> merged = conversation.getLocalExt() == null ? new HashMap<String, Object>() : new HashMap<>(conversation.getLocalExt());
            merged.putAll((Map<String, Object>) value);
            conversation.setLocalExt(merged);
            now.put(key, merged);
        } else if ("position".equals(key) && value instanceof Number) {
            old.put(key, conversation.getPosition());
            // Any Number is narrowed with intValue, so a Long 5 becomes 5.
            conversation.setPosition(((Number) value).intValue());
            now.put(key, value);
        } else if ("remindType".equals(key) && value instanceof Number) {
            old.put(key, conversation.getRemindType());
            conversation.setRemindType(((Number) value).intValue());
            now.put(key, value);
        } else if ("status".equals(key) && value instanceof Number) {
            old.put(key, conversation.getStatus());
            conversation.setStatus(((Number) value).intValue());
            now.put(key, value);
        } else if ("draft".equals(key)) {
            old.put(key, content.getDraft());
            // A null value clears the draft. Any other value is stored as its String.valueOf text,
            // while now holds the raw value.
            content.setDraft(value == null ? null : String.valueOf(value));
            now.put(key, value);
        } else if ("conversationName".equals(key)) {
            old.put(key, content.getConversationName());
            content.setConversationName(value == null ? null : String.valueOf(value));
            now.put(key, value);
        } else {
            MessageLog.e(TAG, "unknown conversation delta key " + key);
        }
    }

    /**
     * Without a server the input state goes nowhere; the call succeeds when the conversation exists.
     */
    @Override
    public void updateInputStatusByCcode(String conversationCode, Target target, int status, Map<String, Object> ext,
                                         DataCallback<Boolean> callback) {
        // False for an unknown or null code.
        deliver("updateInputStatusByCcode", store.get(conversationCode) != null, callback);
    }

    /**
     * Entering a conversation reads it.
     */
    @Override
    public void enterConversationByCcode(String conversationCode, Map<String, Object> ext,
                                         DataCallback<Map<String, Object>> callback) {
        Conversation conversation = store.get(conversationCode);
        // The result map is always empty; only the read state changes.
        Map<String, Object> result = new HashMap<>();
        if (conversation != null) {
            NtfConversationUpdate update = markRead(conversation);
            if (update != null) {
                // Here listeners hear of the read before the callback gets its result, the reverse
                // of the other methods. A conversation that was already read gives no notice.
                notifyUpdate(Collections.singletonList(update));
            }
        }
        deliver("enterConversationByCcode", result, callback);
    }

    @Override
    public void leaveConversationByCcode(String conversationCode, Map<String, Object> ext,
                                         DataCallback<Map<String, Object>> callback) {
        // No state changes; the callback always gets an empty map.
        deliver("leaveConversationByCcode", new HashMap<String, Object>(), callback);
    }

    @Override
    public void modifyConversationRemindSwtByCcode(String conversationCode, int remindSwt, DataCallback<Boolean> callback) {
        // The remind switch is stored as remindType; the int is boxed to an Integer, which
        // applyDelta's Number branch accepts.
        updateField("modifyConversationRemindSwtByCcode", conversationCode, "remindType", remindSwt, callback);
    }

    @Override
    public void modifyConversationRemindType(String channelType, String conversationCode, int remindSwt,
                                             DataCallback<Boolean> callback) {
        updateField("modifyConversationRemindType", conversationCode, "remindType", remindSwt, callback);
    }

    @Override
    public void saveConversationDraft(String conversationId, String draft, Map<String, Object> ext,
                                      DataCallback<Boolean> callback) {
        // The conversationId is looked up as a conversation code; a null draft clears the draft.
        updateField("saveConversationDraft", conversationId, "draft", draft, callback);
    }

    @Override
    public void modifyConversationPosition(String conversationCode, int position, DataCallback<Boolean> callback) {
        updateField("modifyConversationPosition", conversationCode, "position", position, callback);
    }

    @Override
    public void modifyConversationPosition(String channelType, String conversationCode, int position,
                                           DataCallback<Boolean> callback) {
        updateField("modifyConversationPosition", conversationCode, "position", position, callback);
    }

    /**
     * Shared by the single-field setters. An unknown conversation gives false and no notice;
     * otherwise there is one save and one update notice. The key and type rules of applyDelta
     * apply here too.
     */
    private void updateField(String api, String conversationCode, String key, Object value, DataCallback<Boolean> callback) {
        Conversation conversation = store.get(conversationCode);
        if (conversation == null) {
            deliver(api, false, callback);
            return;
        }
        HashMap<String, Object> old = new HashMap<>();
        HashMap<String, Object> now = new HashMap<>();
        applyDelta(conversation, key, value, old, now);
        store.save(conversation);
        deliver(api, true, callback);
        notifyUpdate(Collections.singletonList(update(conversation, old, now)));
    }

    @Override
    public void clearConversationAtMessage(String conversationCode, Map<String, Object> ext, DataCallback<Boolean> callback) {
        Conversation conversation = store.get(conversationCode);
        if (conversation == null) {
            deliver("clearConversationAtMessage", false, callback);
            return;
        }
        // Resets atMessageType to 0 and drops the last at-me message code. Unlike markRead, it
        // saves and notifies even when atMessageType was already 0, and the notice records only
        // atMessageType.
        ConversationContent content = contentOf(conversation);
        HashMap<String, Object> old = new HashMap<>();
        old.put("atMessageType", content.getAtMessageType());
        content.setAtMessageType(0);
        content.setLastAtMeMessageCode(null);
        HashMap<String, Object> now = new HashMap<>();
        now.put("atMessageType", 0);
        store.save(conversation);
        deliver("clearConversationAtMessage", true, callback);
        notifyUpdate(Collections.singletonList(update(conversation, old, now)));
    }

    @Override
    public void clearConversationAtMessage(String channelType, String conversationCode, Map<String, Object> ext,
                                           DataCallback<Boolean> callback) {
        // channelType is not used.
        clearConversationAtMessage(conversationCode, ext, callback);
    }

    /**
     * Hides the conversations of this channel whose order time is not after the given time (see
     * ConvFilterDataCallback).
     */
    @Override
    public void clearConversationByTime(long timestamp, DataCallback<Boolean> callback) {
        // Only the time is recorded: no conversation is changed or removed, no listener is told,
        // and the callback always gets true.
        TimeFilterStore.setClearTime(identifier, channelType, timestamp);
        deliver("clearConversationByTime", true, callback);
    }

    /**
     * Routed by type, so data-compose listeners are reached only through eventListWrap. Null is
     * ignored. A plain listener added twice is called twice per notice.
     */
    @Override
    public synchronized void addEventListener(ConversationService.EventListener eventListener) {
        if (eventListener == null) {
            return;
        }
        if (eventListener instanceof ConversationEventListenerWithDataCompose) {
            dataComposeEventListenerList.add(eventListener);
        } else {
            eventListenerList.add(eventListener);
        }
    }

    /**
     * Removes from both lists, so the caller need not know how the listener was routed; each call
     * removes one occurrence.
     */
    @Override
    public synchronized void removeEventListener(ConversationService.EventListener eventListener) {
        if (eventListener == null) {
            return;
        }
        dataComposeEventListenerList.remove(eventListener);
        eventListenerList.remove(eventListener);
    }

    /**
     * Posted events go to the data-compose listeners only.
     */
    @Override
    public void postEvent(Event event) {
        // A new ConvWrapperEventListener is built for each event around the live data-compose
        // list, so nothing is kept between calls.
        new ConvWrapperEventListener(dataComposeEventListenerList).onEvent(event);
    }

    /** Plain listeners, and the shared wrap for the data-compose ones when there are any. */
    private List<ConversationService.EventListener> allListeners() {
        // A snapshot, so listeners added during a notification round are not called in that round.
        // Plain listeners come first and the wrap last; with no data-compose listeners the wrap is
        // left out.
        List<ConversationService.EventListener> listeners = new ArrayList<>(eventListenerList);
        if (!dataComposeEventListenerList.isEmpty()) {
            listeners.add(eventListWrap);
        }
        return listeners;
    }

    /**
     * Not guarded against an empty list; its one caller checks first.
     */
    private void notifyCreate(List<Conversation> conversations) {
        for (ConversationService.EventListener listener : allListeners()) {
            listener.onConversationCreate(conversations);
        }
    }

    private void notifyUpdate(List<NtfConversationUpdate> updates) {
        // An empty list tells no one.
        if (updates.isEmpty()) {
            return;
        }
        for (ConversationService.EventListener listener : allListeners()) {
            listener.onConversationUpdate(updates);
        }
    }

    /**
     * The notice carries the stored conversation object itself, so whoever keeps the notice sees
     * later changes to it.
     */
    private static NtfConversationUpdate update(Conversation conversation, HashMap<String, Object> old, HashMap<String, Object> now) {
        NtfConversationUpdate update = new NtfConversationUpdate();
        update.setConversation(conversation);
        update.setOld(old);
        update.setNow(now);
        return update;
    }

    /**
     * Creates the content on demand so setters never see null; the new content then belongs to the
     * conversation and is saved with it.
     */
    private static ConversationContent contentOf(Conversation conversation) {
        if (conversation.getConversationContent() == null) {
            conversation.setConversationContent(new ConversationContent());
        }
        return conversation.getConversationContent();
    }

    /**
     * The wrappers nest: the thread-pool callback wraps the handle, the handle wraps the monitor,
     * and the monitor wraps the caller's callback. The Func returns its argument unchanged both
     * ways. The chain receives onData and then onComplete, once each.
     */
    private void deliverList(String api, List<Conversation> result, Map<String, Object> ext, DataCallback<List<Conversation>> callback) {
        DataCallback<List<Conversation>> wrapped = new MessageWrapperThreadPoolCallback<>(
                new ConversationDataCallbackHandle<List<Conversation>>(identifier, channelType, ext,
                        new MonitorCallback<List<Conversation>>(channelType, MONITOR_POINT, api, callback),
                        new Func<List<Conversation>, List<Conversation>>() {
                            @Override
                            public List<Conversation> map(List<Conversation> conversations) {
                                return conversations;
                            }

                            @Override
                            public List<Conversation> reverseMap(List<Conversation> conversations) {
                                return conversations;
                            }
                        }));
        wrapped.onData(result);
        wrapped.onComplete();
    }

    private <T> void deliver(String api, T result, DataCallback<T> callback) {
        // A null callback returns at once, so the monitor is not reached either.
        if (callback == null) {
            return;
        }
        DataCallback<T> wrapped = new MessageWrapperThreadPoolCallback<>(new MonitorCallback<T>(channelType, MONITOR_POINT, api, callback));
        wrapped.onData(result);
        wrapped.onComplete();
    }

    /**
     * The local conversation store of one identifier and channel type: a map in memory, written
     * through to the table "conversation" of the identifier's database.
     */
    private static class ConversationStore {

        private final String identifier;
        private final String channelType;
        /**
         * Keyed by conversation code. Callers list through sortedAll, so the insertion order is
         * never exposed.
         */
        private final Map<String, Conversation> conversations = new LinkedHashMap<>();
        /**
         * Opened by db() on first database use.
         */
        private DbHelper dbHelper;
        /**
         * Set before the database opens, so a load that finds no application Context is not
         * repeated and the store stays in memory only.
         */
        private boolean loaded;

        ConversationStore(String identifier, String channelType) {
            this.identifier = identifier;
            this.channelType = channelType;
        }

        /**
         * One database file per identifier, named from the hex of its hash code; channels share
         * the file and are kept apart by the channel_type column. String.valueOf turns a null
         * identifier into "null". Returns null while there is no application Context, and callers
         * then skip the disk.
         */
        private synchronized SQLiteDatabase db() {
            if (dbHelper == null) {
                Context context = Env.getApplication();
                if (context == null) {
                    return null;
                }
                dbHelper = new DbHelper(context, "local_conversation_" + Integer.toHexString(String.valueOf(identifier).hashCode()) + ".db");
            }
            return dbHelper.getWritableDatabase();
        }

        synchronized void load() {
            if (loaded) {
                return;
            }
            loaded = true;
            SQLiteDatabase db = db();
            if (db == null) {
                return;
            }
            // Only rows of this store's channel are read.
            Cursor cursor = db.query("conversation", new String[]{"data"}, "channel_type = ?", new String[]{channelType}, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    try {
                        // A row that fails to parse is logged and skipped, and rows without a code
                        // are dropped, so one bad row does not stop the load.
                        Conversation conversation = JSON.parseObject(cursor.getString(0), Conversation.class);
                        if (conversation != null && conversation.getConversationCode() != null) {
                            conversations.put(conversation.getConversationCode(), conversation);
                        }
                    } catch (Exception e) {
                        MessageLog.e(TAG, "bad conversation row " + e);
                    }
                }
            } finally {
                cursor.close();
            }
        }

        synchronized Conversation get(String code) {
            // load runs first, so a lookup made before init still sees saved conversations.
            load();
            return code == null ? null : conversations.get(code);
        }

        synchronized Conversation findByIdentifier(ConversationIdentifier conversationIdentifier) {
            load();
            // Mapped through byNick so that a chat opened again by the same nick finds the
            // conversation created for it. Matching relies on ConversationIdentifier.equals and
            // scans every conversation.
            ConversationIdentifier kept = byNick(conversationIdentifier);
            for (Conversation conversation : conversations.values()) {
                if (kept.equals(conversation.getConversationIdentifier())) {
                    return conversation;
                }
            }
            return null;
        }

        /**
         * A new conversation for the identifier, with a code made of its target, biz and entity type; a target
         * named by nick is kept under that nick (byNick), which the conversation's ext names as the other side
         * and its view data as its name (no profile service answers here).
         */
        synchronized Conversation create(ConversationIdentifier requested) {
            load();
            ConversationIdentifier conversationIdentifier = byNick(requested);
            Target target = conversationIdentifier.getTarget();
            // Example: target type "t", id "42", biz type "b" and entity type "e" give "t#42#b#e";
            // a null target gives "#b#e".
            String code = (target == null ? "" : target.getTargetType() + "#" + target.getTargetId())
                    + "#" + conversationIdentifier.getBizType() + "#" + conversationIdentifier.getEntityType();
            Conversation conversation = new Conversation();
            conversation.setConversationCode(code);
            conversation.setConversationIdentifier(conversationIdentifier);
            conversation.setChannelType(channelType);
            conversation.setConversationContent(new ConversationContent());
            long now = System.currentTimeMillis();
            conversation.setModifyTime(now);
            conversation.setOrderTime(now);
            conversation.setExt(new HashMap<String, Object>());
            conversation.setLocalExt(new HashMap<String, Object>());
            conversation.setViewMap(new HashMap<String, Object>());
            // the profile's ext data that the chat page reads from a kept conversation: none, as no profile answers
            conversation.getViewMap().put("profileExt", new HashMap<String, Object>());
            // byNick returns its argument unless it substituted a nick target, so this identity
            // test picks out a chat opened by nick; target is then the nick target.
            if (conversationIdentifier != requested) {
                Map<String, Object> other = new HashMap<>();
                other.put("nick", target.getTargetId());
                conversation.getExt().put(MessageConstant.KEY_TARGET, other);
                conversation.getViewMap().put("displayName", target.getTargetId());
            }
            // An existing entry with the same code would be replaced.
            conversations.put(code, conversation);
            save(conversation);
            return conversation;
        }

        /**
         * The identifier that the store keeps a conversation under. A chat opened by nick (a shop's link) names
         * its target with an empty id and the nick in the create context ("othersNick" of
         * "createConversationCtx"), for a server to resolve; here no server resolves it, so the target stands
         * under that nick (as the chat page's cache looks it up), one conversation a nick.
         */
        private static ConversationIdentifier byNick(ConversationIdentifier conversationIdentifier) {
            Target target = conversationIdentifier.getTarget();
            Object context = conversationIdentifier.getCreateContext() == null ? null
                    : conversationIdentifier.getCreateContext().get("createConversationCtx");
            // Unchanged when there is no target, when the target already has an id, or when there
            // is no create context.
            if (target == null || !TextUtils.isEmpty(target.getTargetId()) || context == null) {
                return conversationIdentifier;
            }
            // Only the first nick is used.
            JSONArray nicks = JSON.parseObject(String.valueOf(context)).getJSONArray("othersNick");
            if (nicks == null || nicks.isEmpty() || TextUtils.isEmpty(nicks.getString(0))) {
                return conversationIdentifier;
            }
            return new ConversationIdentifier(Target.obtain(target.getTargetType(), nicks.getString(0)),
                    conversationIdentifier.getBizType(), conversationIdentifier.getEntityType());
        }

        synchronized List<Conversation> sortedAll() {
            load();
            // A copy, so callers may take sublists of it and filter it without touching the map.
            List<Conversation> all = new ArrayList<>(conversations.values());
            Collections.sort(all, new Comparator<Conversation>() {
                @Override
                public int compare(Conversation first, Conversation second) {
                    // Higher position comes first; for equal positions the later orderTime comes
                    // first. Example: (position 2, time 5), (0, 9), (0, 7) sort as 2/5, 0/9, 0/7.
                    if (first.getPosition() != second.getPosition()) {
                        return second.getPosition() > first.getPosition() ? 1 : -1;
                    }
                    return Long.compare(second.getOrderTime(), first.getOrderTime());
                }
            });
            return all;
        }

        synchronized void save(Conversation conversation) {
            // Does not add to the map, since callers pass conversations already held there.
            // modifyTime is set first so the stored JSON carries it. Without a database the change
            // lives in memory only.
            conversation.setModifyTime(System.currentTimeMillis());
            SQLiteDatabase db = db();
            if (db == null) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("channel_type", channelType);
            values.put("ccode", conversation.getConversationCode());
            values.put("data", JSON.toJSONString(conversation));
            // Replacing on the (channel_type, ccode) key makes this an insert-or-update.
            db.insertWithOnConflict("conversation", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        synchronized boolean remove(String code) {
            load();
            // A null or unknown code returns false and leaves the database alone.
            if (code == null || conversations.remove(code) == null) {
                return false;
            }
            SQLiteDatabase db = db();
            if (db != null) {
                db.delete("conversation", "channel_type = ? AND ccode = ?", new String[]{channelType, code});
            }
            return true;
        }

        synchronized void clear() {
            load();
            conversations.clear();
            SQLiteDatabase db = db();
            if (db != null) {
                // Only this channel's rows go; other channels in the same file stay.
                db.delete("conversation", "channel_type = ?", new String[]{channelType});
            }
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The composite primary key lets one file hold several channels and makes save's
            // replace act per channel and code.
            db.execSQL("CREATE TABLE IF NOT EXISTS conversation (channel_type TEXT NOT NULL, ccode TEXT NOT NULL, data TEXT, PRIMARY KEY (channel_type, ccode))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
