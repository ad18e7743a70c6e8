/*
 * Keeps one user's conversations in a map keyed by conversation code and pushes additions, changes
 * and removals into the dynamic-data tree that TreeOpFacade returns for this object's identifier.
 * Add and change calls drop conversations whose status is 1 and store the rest in the map. They
 * then either rebuild the tree in one asynchronous refresh, when SQL is available and the batch
 * reaches refreshSize, or send an incremental change. Removal calls drop codes from the map and
 * record them in a removed-code set. The nested Cache listens to conversation service events and
 * tracks codes it saw deleted; notifyChanged checks both sets when sOpenDeleteSwitch is on.
 */
package com.taobao.message.support.conversation;

import android.annotation.SuppressLint;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.tree.ModuleEntry;
import com.taobao.message.tree.core.DynamicData;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class OptNewTreeConversationNodeHelper extends BaseMutilUserObject {


    public static String TAG = "TreeConversationNodeHelper";
    /**
     * Batch size at which add and change calls switch from incremental updates to a full refresh.
     * It is static, so setRefreshSize changes it for every instance of this class, but not for
     * TreeConversationNodeHelper, which has its own copy.
     */
    private static int refreshSize = 100;
    /**
     * Latest accepted conversation per conversation code. Because it is a ConcurrentHashMap, the
     * mark-all loops tolerate writes and removals while they iterate.
     */
    private Map<String, Conversation> mData = new ConcurrentHashMap<>();
    /**
     * Codes this helper has removed from the tree. Nothing in this class takes a code out of it
     * again, so a code stays listed even if that conversation is later added back.
     */
    private Set<String> mDeleteSet = Collections.synchronizedSet(new HashSet<String>());
    /**
     * When true, notifyChanged drops a conversation whose code is both in mDeleteSet and reported
     * deleted by mCache; with the default false that filter is off.
     */
    public volatile static boolean sOpenDeleteSwitch = false;

    public static void setRefreshSize(int size) {
        refreshSize = size;
    }

    /**
     * Receives events only if some caller registers it as a ConversationService listener; until
     * events arrive its deleted set is empty, so the notifyChanged filter drops nothing.
     */
    private Cache mCache = new Cache();

    public OptNewTreeConversationNodeHelper(String identifier) {
        super(identifier);
    }

    public Cache getCache() {
        return mCache;
    }

    @SuppressLint("CheckResult")
    public void notifyAdd(List<Conversation> newData) {

        List<DynamicData> data = new ArrayList<>();
        if (newData != null) {
            for (Conversation each : newData) {
                // skip conversations with status 1
                if (each.getStatus() == 1) {
                    continue;
                }
                // Stored after conversion under the same conversation code that getUniqueKey uses,
                // so a later add or change for that code replaces the entry.
                data.add(convert(each));

                mData.put(each.getConversationCode(), each);
            }

            // The threshold counts kept items only. With the default 100, a batch of 120 where 30
            // have status 1 leaves 90 and goes the incremental route. An empty batch also goes
            // incremental, unless refreshSize was set to 0 or below and SQL is available.
            if (ModuleEntry.isSQLAvailable() && data.size() >= refreshSize) {
                // The Disposable returned by subscribe is not kept, hence the CheckResult
                // suppression; the outcome and any error are only logged.
                TreeOpFacade.identifier(getIdentifier()).refreshTreeWithDynamicData(data).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        MessageLog.e(TAG, "notifyAdd refreshTreeWithDynamicData " + aBoolean + " type: OptNew");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, "notifyAdd refreshTreeWithDynamicData error. throwable: " + throwable.toString() + " type: OptNew");
                    }
                });
            } else {
                TreeOpFacade.identifier(getIdentifier()).notifyDynamicDataChanged(data);
            }
        }
    }

    @SuppressLint("CheckResult")
    public void notifyChanged(List<Conversation> newData) {
        List<DynamicData> data = new ArrayList<>();
        if (newData != null) {
            for (Conversation each : newData) {
                if (each.getStatus() == 1) {
                    continue;
                }
                // All three conditions must hold. A code removed through this helper that the
                // service later reports with a status other than 1 leaves Cache's set, so it is
                // pushed again.
                if (sOpenDeleteSwitch && mDeleteSet.contains(each.getConversationCode()) && mCache.isDeletedConversation(each.getConversationCode())) {
                    continue;
                }
                data.add(new DynamicData(each.getConversationCode(), getType(each.getChannelType()), each));

                mData.put(each.getConversationCode(), each);
            }

            if (ModuleEntry.isSQLAvailable() && data.size() >= refreshSize) {
                TreeOpFacade.identifier(getIdentifier()).refreshTreeWithDynamicData(data).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        MessageLog.e(TAG, "notifyChanged refreshTreeWithDynamicData " + aBoolean + " type: OptNew");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, "notifyChanged refreshTreeWithDynamicData error. throwable: " + throwable.toString() + " type: OptNew");
                    }
                });
            } else {
                TreeOpFacade.identifier(getIdentifier()).notifyDynamicDataChanged(data);
            }
        }
    }

    /**
     * Conversations are not filtered by status here: every listed code is dropped from mData and
     * remembered in mDeleteSet, then one removal call goes to the tree. A null list does nothing.
     */
    public void notifyRemoved(List<Conversation> newData) {
        List<String> data = new ArrayList<>();
        if (newData != null) {
            for (Conversation each : newData) {
                data.add(each.getConversationCode());

                mData.remove(each.getConversationCode());
                mDeleteSet.add(each.getConversationCode());
            }
            TreeOpFacade.identifier(getIdentifier()).notifyDynamicDataRemoved(data);
        }
    }

    /**
     * Unlike notifyRemoved there is no null check, so a null list throws NullPointerException when
     * the loop starts.
     */
    public void notifyRemovedByCode(List<String> newData) {
        for (String code : newData) {
            mData.remove(code);
            mDeleteSet.add(code);
        }
        TreeOpFacade.identifier(getIdentifier()).notifyDynamicDataRemoved(newData);
    }

    /**
     * Zeroes unread counts by mutating the cached Conversation objects in place, so any other
     * holder of those objects sees the change. The returned count is taken before notifyChanged
     * filters, so it also counts conversations that the delete-switch filter then drops.
     */
    public int notifyMarkAllConversationReaded() {
        List<Conversation> conversations = new ArrayList<Conversation>();
        for (Conversation each : mData.values()) {
            if (each.getConversationContent().getUnReadNumber() > 0) {
                each.getConversationContent().setUnReadNumber(0);
                conversations.add(each);
            }
        }
        notifyChanged(conversations);
        return conversations.size();

    }


    /**
     * Fills mData without notifying the tree, so the mark-all methods then act on these
     * conversations too. Status 1 entries are skipped, and a null list throws
     * NullPointerException.
     */
    public void addData(List<Conversation> newData) {
        for (Conversation each : newData) {
            if (each.getStatus() == 1) {
                continue;
            }
            mData.put(each.getConversationCode(), each);
        }
    }


    public DynamicData convert(Conversation conversation) {
        return new DynamicData(getUniqueKey(conversation), getType(conversation.getChannelType()), conversation);
    }


    /**
     * For channel type X the type is conv-X; a null channel type gives conv-null through string
     * concatenation.
     */
    private String getType(String channelType) {
        return "conv-" + channelType;
    }

    public String getUniqueKey(Conversation conversation) {
        return conversation.getConversationCode();
    }


    /**
     * Tracks codes the conversation service reports as deleted, either through delete events or
     * through status 1 in create, update and refresh events, while other statuses clear the code.
     * This set is separate from the outer mDeleteSet.
     */
    public static class Cache implements ConversationService.EventListener {
        private Set<String> mDelteSet = Collections.synchronizedSet(new HashSet<String>());

        public boolean isDeletedConversation(String code) {
            return mDelteSet.contains(code);
        }

        /**
         * Mark-all, delete-all and input-status events are ignored, so a delete-all adds nothing
         * to mDelteSet.
         */
        @Override
        public void onMarkAllConversationReaded() {

        }

        @Override
        public void onDeleteAllConversation() {

        }

        @Override
        public void onPeerInputStatusChg(String target, int status) {

        }

        @Override
        public void onConversationCreate(List<Conversation> conversations) {
            MessageLog.e(TAG, "onConversationCreate");
            handleConversation(conversations);
        }

        @Override
        public void onConversationDelete(List<NtfConversationDelete> conversations) {
            MessageLog.e(TAG, "onConversationDelete");
            for (NtfConversationDelete each : conversations) {
                mDelteSet.add(each.getConversationCode());
            }
        }

        @Override
        public void onConversationUpdate(List<NtfConversationUpdate> conversations) {
            MessageLog.e(TAG, "onConversationUpdate");
            for (NtfConversationUpdate each : conversations) {
                handleConversation(each.getConversation());
            }
        }

        @Override
        public void onConversationRefreshed(List<Conversation> conversations) {
            MessageLog.e(TAG, "onConversationRefreshed");
            handleConversation(conversations);
        }

        private void handleConversation(List<Conversation> conversations) {
            for (Conversation each : conversations) {
                handleConversation(each);
            }

        }

        /**
         * The last event wins: a code deleted and then updated with another status leaves the set,
         * so isDeletedConversation returns false for it again.
         */
        private void handleConversation(Conversation each) {
            if (each.getStatus() == 1) {
                MessageLog.e(TAG, "set add");
                mDelteSet.add(each.getConversationCode());
            } else {
                MessageLog.e(TAG, "set remove");
                mDelteSet.remove(each.getConversationCode());
            }
        }
    }
    /**
     * Removes entries from mData while iterating its values, which ConcurrentHashMap's weakly
     * consistent iterator allows without ConcurrentModificationException. Each code also goes into
     * mDeleteSet and one removal call covers them all. The return is the number removed; an empty
     * map sends an empty list and returns 0.
     */
    public int notifyMarkAllConversationDeleted() {
        List<String> conversationCodes = new ArrayList<String>();
        if (mData != null) {
            for (Conversation each : mData.values()) {
                conversationCodes.add(each.getConversationCode());
                mData.remove(each.getConversationCode());
                mDeleteSet.add(each.getConversationCode());
            }
            TreeOpFacade.identifier(getIdentifier()).notifyDynamicDataRemoved(conversationCodes);
        }
        return conversationCodes.size();
    }
}
