/*
 * Keeps an in-memory list of messages, deduplicated by message code, and returns it filtered by
 * sender. Instances are looked up by an accountType+identify key, but the message list is a static
 * field, so every instance reads and writes the same list. Writers synchronize on that list.
 * Readers walk it without a lock and rely on the copy-on-write list to give them a stable
 * snapshot.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap;

import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageNewCacheManager {
    private final static String TAG = "MessageNewCacheManager";
    /**
     * Keyed by the plain concatenation of accountType and identify.
     */
    private static Map<String,MessageNewCacheManager> instanceMap = new ConcurrentHashMap<>();
    private static List<Message> cacheMessageList = new CopyOnWriteArrayList<>();

    private MessageNewCacheManager(){
    }

    public static MessageNewCacheManager getInstance(String accountType, String identify) {
        MessageNewCacheManager instance = instanceMap.get(accountType+identify);
        if (instance == null) {
            synchronized(MessageNewCacheManager.class) {
                if (instance == null) {
                    instance = new MessageNewCacheManager();
                    instanceMap.put(accountType+identify, instance);
                }
            }
        }
        return instance;
    }


    public void addMessage(List<Message> messageList) {
        if (messageList == null || messageList.size() == 0) {
            return;
        }
        // Locks the shared list so that the remove-then-append pair runs as one step with respect
        // to other addMessage calls.
        synchronized (cacheMessageList) {
            Set<Object> idList = new HashSet<>();
            for (Message message : messageList) {
                if (message != null) {
                    idList.add(message.getCode());
                }
            }
            List<Message> removeList = new ArrayList<>();
            for (Message message : cacheMessageList) {
                if (message != null) {
                    // Set.add returns false when the code is already present, so a cached message
                    // is dropped if an incoming message has its code or an earlier cached message
                    // did; for example, cache [A, C] plus new [A', B] leaves [C, A', B].
                    if (!idList.add(message.getCode())) {
                        removeList.add(message);
                    }
                }
            }
            cacheMessageList.removeAll(removeList);
            // New messages go at the end in their given order, and null entries are included.
            cacheMessageList.addAll(messageList);
        }
    }

    public void clearMessage(String instanceId){
        cacheMessageList.clear();
    }

    public List<Message> getMessage(Profile profile) {
        List<Message> messageList = new ArrayList<>();
        for (Message message : cacheMessageList) {
            if (message != null) {
                if (TextUtils.equals(message.getSender().getTargetId(),profile.getTarget().getTargetId())
                        && TextUtils.equals(message.getSender().getTargetType(),profile.getTarget().getTargetType())) {
                    messageList.add(message);
                }
            }
        }
        return messageList;
    }
    public List<Message> getMessageByBC(Profile profile) {
        List<Message> messageList = new ArrayList<>();
        for (Message message : cacheMessageList) {
            if (message != null) {
                // Same as getMessage, except that the sender id is first mapped through
                // AccountUtils.getMainAccountId before it is compared with the profile's target
                // id; the target type must still match exactly.
                if (TextUtils.equals(AccountUtils.getMainAccountId(message.getSender().getTargetId()),profile.getTarget().getTargetId())
                        && TextUtils.equals(message.getSender().getTargetType(),profile.getTarget().getTargetType())) {
                    messageList.add(message);
                }
            }
        }
        return messageList;
    }
    public List<Message> getAllMessage(){
        return  cacheMessageList;
    }
}
