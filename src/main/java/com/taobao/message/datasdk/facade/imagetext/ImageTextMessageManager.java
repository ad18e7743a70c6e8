package com.taobao.message.datasdk.facade.imagetext;

import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Splits image-text messages into one message per part for display, and maps the parts back to
 * the message they came from. An image-text message has msgType 150 and a list of parts under
 * "items" in its original data; each part is a text part ({"type":"text","text":...}) or an image
 * part ({"type":"image","url":...,"width":...,"height":...}). Part i gets the code
 * "<messageId>#<i>" and becomes a text (101) or image (102) message. Split parts are kept per
 * origin code while their conversation is open.
 */
public class ImageTextMessageManager {

    public static final int MSG_TYPE_IMAGE_TEXT = 150;
    private static final int MSG_TYPE_TEXT = 101;
    private static final int MSG_TYPE_IMAGE = 102;
    private static final String SPLIT = "#";

    private static final Map<String, ImageTextMessageManager> INSTANCES = new ConcurrentHashMap<>();

    /** origin code -> its parts */
    private final Map<MsgCode, List<Message>> splitCache = new ConcurrentHashMap<>();
    /** part code -> origin message */
    private final Map<MsgCode, Message> originCache = new ConcurrentHashMap<>();
    /** conversation code -> number of open screens */
    private final Map<String, Integer> openConversations = new ConcurrentHashMap<>();

    private ImageTextMessageManager() {
    }

    public static ImageTextMessageManager getInstance(String identifier, String type) {
        String key = identifier + "_" + type;
        ImageTextMessageManager manager = INSTANCES.get(key);
        if (manager == null) {
            synchronized (INSTANCES) {
                manager = INSTANCES.get(key);
                if (manager == null) {
                    manager = new ImageTextMessageManager();
                    INSTANCES.put(key, manager);
                }
            }
        }
        return manager;
    }

    public boolean isImageTextMessage(Message message) {
        return message != null && message.getMsgType() == MSG_TYPE_IMAGE_TEXT && message.getOriginalData() != null
                && message.getOriginalData().get("items") instanceof List;
    }

    /**
     * Each image-text message is replaced by its parts; other messages stay. Null gives null.
     */
    public List<Message> splitImageTextMessages(List<Message> messages) {
        if (messages == null) {
            return null;
        }
        List<Message> result = new ArrayList<>();
        for (Message message : messages) {
            if (isImageTextMessage(message)) {
                result.addAll(split(message));
            } else {
                result.add(message);
            }
        }
        return result;
    }

    /** The cached parts of an origin code, or null when it was not split. */
    public List<Message> getSplitMessages(MsgCode originCode) {
        return originCode == null ? null : splitCache.get(originCode);
    }

    /** The code of the message a part came from; other codes come back as they are. */
    public MsgCode getOriginMsgCode(MsgCode code) {
        if (code == null) {
            return null;
        }
        Message origin = originCache.get(code);
        if (origin != null) {
            return origin.getCode();
        }
        String messageId = code.getMessageId();
        if (messageId != null && messageId.contains(SPLIT)) {
            return MsgCode.obtain(messageId.substring(0, messageId.lastIndexOf(SPLIT)), code.getClientId());
        }
        return code;
    }

    /**
     * Replaces parts by the message they came from, each origin once, in first-seen order.
     */
    public List<Message> getOriginMessage(List<Message> messages) {
        if (messages == null) {
            return null;
        }
        Map<MsgCode, Message> result = new LinkedHashMap<>();
        for (Message message : messages) {
            if (message == null) {
                continue;
            }
            Message origin = originCache.get(message.getCode());
            Message target = origin != null ? origin : message;
            if (!result.containsKey(target.getCode())) {
                result.put(target.getCode(), target);
            }
        }
        return new ArrayList<>(result.values());
    }

    public void enterConversation(String conversationCode) {
        Integer count = openConversations.get(conversationCode);
        openConversations.put(conversationCode, count == null ? 1 : count + 1);
    }

    /**
     * When the last screen of a conversation closes, its cached parts are dropped.
     */
    public void leaveConversation(String conversationCode) {
        Integer count = openConversations.get(conversationCode);
        if (count != null && count > 1) {
            openConversations.put(conversationCode, count - 1);
            return;
        }
        openConversations.remove(conversationCode);
        List<MsgCode> toRemove = new ArrayList<>();
        for (Map.Entry<MsgCode, Message> entry : originCache.entrySet()) {
            if (conversationCode != null && conversationCode.equals(entry.getValue().getConversationCode())) {
                toRemove.add(entry.getKey());
                splitCache.remove(entry.getValue().getCode());
            }
        }
        for (MsgCode code : toRemove) {
            originCache.remove(code);
        }
    }

    @SuppressWarnings("unchecked")
    private List<Message> split(Message origin) {
        List<Object> items = (List<Object>) origin.getOriginalData().get("items");
        List<Message> parts = new ArrayList<>();
        int index = 0;
        for (Object item : items) {
            if (!(item instanceof Map)) {
                continue;
            }
            Map<String, Object> part = (Map<String, Object>) item;
            Message message = copyOf(origin);
            MsgCode code = origin.getCode();
            message.setCode(MsgCode.obtain((code == null ? "" : code.getMessageId()) + SPLIT + index,
                    code == null ? null : code.getClientId() == null ? null : code.getClientId() + SPLIT + index));
            Map<String, Object> data = new HashMap<>(part);
            data.remove("type");
            message.setOriginalData(data);
            message.setMsgType("image".equals(part.get("type")) ? MSG_TYPE_IMAGE : MSG_TYPE_TEXT);
            parts.add(message);
            originCache.put(message.getCode(), origin);
            index++;
        }
        if (CollectionUtil.isEmpty(parts)) {
            return Collections.singletonList(origin);
        }
        if (origin.getCode() != null) {
            splitCache.put(origin.getCode(), parts);
        }
        return parts;
    }

    private static Message copyOf(Message origin) {
        Message message = new Message(origin.getCode());
        message.setConversationCode(origin.getConversationCode());
        message.setSender(origin.getSender());
        message.setReceiver(origin.getReceiver());
        message.setSendTime(origin.getSendTime());
        message.setSortTimeMicrosecond(origin.getSortTimeMicrosecond());
        message.setModifyTime(origin.getModifyTime());
        message.setStatus(origin.getStatus());
        message.setSelfState(origin.getSelfState());
        message.setSummary(origin.getSummary());
        message.setReceiverState(origin.getReceiverState());
        message.setReminder(origin.getReminder());
        message.setExt(origin.getExt());
        message.setLocalExt(origin.getLocalExt());
        message.setViewMap(origin.getViewMap() != null ? new HashMap<>(origin.getViewMap()) : null);
        return message;
    }
}
