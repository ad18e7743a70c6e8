package com.taobao.message.datasdk.facade.inter.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverBrief;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverDetail;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageRule;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The message service of one identifier and channel type on the local store, in place of the native
 * one (whose library is not part of this build): messages are kept in the app's SQLite database, one
 * row per message (the message as JSON), ordered by their sort time. Sending stores the message as
 * sent by this account and tells the listeners; calls the local store can't answer report an error.
 */
public class LocalMessageService extends MessageService {

    /** The send status of a message stored without error (MessageVO.SEND_STATUS_SUCCESS). */
    private static final int STATUS_SENT = 0;

    private final List<EventListener> eventListeners = new CopyOnWriteArrayList<>();
    private DbHelper dbHelper;

    public LocalMessageService(String identifier, String type) {
        super(identifier, type);
    }

    @Override
    public void addEventListener(EventListener eventListener) {
        eventListeners.add(eventListener);
    }

    @Override
    public void removeEventListener(EventListener eventListener) {
        eventListeners.remove(eventListener);
    }

    @Override
    public void listMessageByConversationCode(String conversationCode, Message message, int count, FetchType fetchType,
                                              Map<String, Object> ext, DataCallback<MessageResult> callback) {
        deliver(page(query("ccode = ?", new String[]{String.valueOf(conversationCode)}), message, count, fetchType), callback);
    }

    /** The page of messages next to the given one (from the latest or the earliest when there is none). */
    private static MessageResult page(List<Message> all, Message message, int count, FetchType fetchType) {
        List<Message> page = new ArrayList<>();
        boolean hasMore;
        if (fetchType == FetchType.FetchTypeNew) {
            // newer than the given message, oldest first
            for (Message stored : all) {
                if (message == null || stored.getSortTimeMicrosecond() > message.getSortTimeMicrosecond()) {
                    page.add(stored);
                }
            }
            hasMore = page.size() > count;
            if (hasMore) {
                page = new ArrayList<>(page.subList(0, count));
            }
        } else {
            // older than the given message (the latest when there is none), the last count of them
            for (Message stored : all) {
                if (message == null || stored.getSortTimeMicrosecond() < message.getSortTimeMicrosecond()) {
                    page.add(stored);
                }
            }
            hasMore = page.size() > count;
            if (hasMore) {
                page = new ArrayList<>(page.subList(page.size() - count, page.size()));
            }
        }
        MessageResult result = new MessageResult();
        result.setData(page);
        result.setHasMore(hasMore);
        return result;
    }

    @Override
    public void listMessageByMessageCode(List<MsgLocate> msgLocates, Map<String, Object> ext,
                                         DataCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        if (msgLocates != null) {
            for (MsgLocate locate : msgLocates) {
                Message message = find(locate.getCode());
                if (message != null) {
                    result.add(message);
                }
            }
        }
        deliver(result, callback);
    }

    @Override
    public void listMessageByFilter(String conversationCode, MessageFilter messageFilter, Message message, int count,
                                    FetchType fetchType, Map<String, Object> ext, DataCallback<MessageResult> callback) {
        List<Message> kept = new ArrayList<>();
        for (Message stored : query("ccode = ?", new String[]{String.valueOf(conversationCode)})) {
            if (messageFilter == null || messageFilter.getMsgTypes().isEmpty()
                    || messageFilter.getMsgTypes().contains(stored.getMsgType())) {
                kept.add(stored);
            }
        }
        deliver(page(kept, message, count, fetchType), callback);
    }

    @Override
    public void listMessageByTag(TagInfo tagInfo, Message message, int count, FetchType fetchType,
                                 Map<String, Object> ext, DataCallback<MessageResult> callback) {
        unsupported("listMessageByTag", callback);
    }

    @Override
    public void sendMessages(List<SendMessageModel> messages, Map<String, Object> ext,
                             DataCallback<List<Message>> callback) {
        List<Message> sent = store(messages);
        List<SendMessageProgress> progresses = new ArrayList<>();
        for (Message message : sent) {
            SendMessageProgress progress = new SendMessageProgress();
            progress.setMessage(message);
            progress.setProgress(100);
            progress.setSendStatus(STATUS_SENT);
            progresses.add(progress);
        }
        deliver(sent, callback);
        for (EventListener listener : eventListeners) {
            listener.onMessageSend(progresses);
        }
    }

    @Override
    public void sendLocalMessages(List<SendMessageModel> messages, Map<String, Object> ext,
                                  DataCallback<List<Message>> callback) {
        List<Message> stored = store(messages);
        deliver(stored, callback);
        for (EventListener listener : eventListeners) {
            listener.onMessageArrive(stored);
        }
    }

    @Override
    public void reSendMessage(List<Message> messages, Map<String, Object> ext, DataCallback<List<Message>> callback) {
        for (Message message : messages) {
            message.setStatus(STATUS_SENT);
            save(message);
        }
        deliver(messages, callback);
    }

    @Override
    public void addSmartMessage(List<Message> messages, Map<String, Object> ext, DataCallback<List<Message>> callback) {
        for (Message message : messages) {
            save(message);
        }
        deliver(messages, callback);
        for (EventListener listener : eventListeners) {
            listener.onMessageArrive(messages);
        }
    }

    @Override
    public void deleteMessage(List<Message> messages, Map<String, Object> ext,
                              DataCallback<Map<MsgCode, Boolean>> callback) {
        Map<MsgCode, Boolean> result = new HashMap<>();
        SQLiteDatabase db = db();
        for (Message message : messages) {
            result.put(message.getCode(), db != null
                    && db.delete("message", "channel_type = ? AND code = ?", new String[]{getType(), key(message.getCode())}) > 0);
        }
        deliver(result, callback);
    }

    @Override
    public void deleteMessageByConversationCodes(List<String> conversationCodes, Map<String, Object> ext,
                                                 DataCallback<Map<String, Boolean>> callback) {
        Map<String, Boolean> result = new HashMap<>();
        SQLiteDatabase db = db();
        for (String code : conversationCodes) {
            result.put(code, db != null && db.delete("message", "channel_type = ? AND ccode = ?", new String[]{getType(), code}) >= 0);
        }
        deliver(result, callback);
    }

    @Override
    public void deleteMessageByTags(List<TagInfo> tags, Map<String, Object> ext, DataCallback<Map<TagInfo, Boolean>> callback) {
        unsupported("deleteMessageByTags", callback);
    }

    @Override
    public void revokeMessage(List<Message> messages, Map<String, Object> ext, DataCallback<Map<MsgCode, Boolean>> callback) {
        unsupported("revokeMessage", callback);
    }

    @Override
    public void updateMessage(List<MessageUpdateData> updateDatas, Map<String, Object> ext,
                              DataCallback<List<MessageUpdateData>> callback) {
        unsupported("updateMessage", callback);
    }

    @Override
    public void searchMessage(SearchMessageRule rule, Map<String, Object> ext, DataCallback<SearchMessageResult> callback) {
        unsupported("searchMessage", callback);
    }

    @Override
    public void listMessageReceiverBrief(String targetCode, List<MsgCode> msgCodes, FetchStrategy fetchStrategy,
                                         Map<String, Object> ext, DataCallback<MessageReceiverBrief> callback) {
        unsupported("listMessageReceiverBrief", callback);
    }

    @Override
    public void listMessageReceiverDetail(String targetCode, MsgCode msgCode, FetchStrategy fetchStrategy,
                                          Map<String, Object> ext, DataCallback<MessageReceiverDetail> callback) {
        unsupported("listMessageReceiverDetail", callback);
    }

    /** Makes messages of this account from the models and stores them, in their order. */
    private List<Message> store(List<SendMessageModel> models) {
        IAccount account = AccountContainer.getInstance().getAccount(getIdentifier());
        Target sender = account == null ? null
                : Target.obtain(String.valueOf(account.getTargetType()), String.valueOf(account.getUserId()));
        List<Message> messages = new ArrayList<>();
        for (SendMessageModel model : models) {
            long now = System.currentTimeMillis();
            // a local message has no server id: its local id stands for both
            String localId = UUID.randomUUID().toString();
            Message message = new Message(new MsgCode(localId, localId));
            message.setConversationCode(model.getConversationCode());
            message.setMsgType(model.getMsgType());
            message.setSender(sender);
            if (model.getReceivers() != null && !model.getReceivers().isEmpty()) {
                message.setReceiver(model.getReceivers().get(0));
            }
            message.setSendTime(now);
            message.setSortTimeMicrosecond(Math.max(now * 1000, lastSortTime() + 1));
            message.setModifyTime(now);
            message.setStatus(STATUS_SENT);
            message.setSummary(model.getSummary());
            if (model.getOriginalData() != null) {
                message.setOriginalData(model.getOriginalData());
            }
            if (model.getExt() != null) {
                message.setExt(model.getExt());
            }
            if (model.getLocalExt() != null) {
                message.setLocalExt(model.getLocalExt());
            }
            save(message);
            messages.add(message);
        }
        return messages;
    }

    private synchronized long lastSortTime() {
        SQLiteDatabase db = db();
        if (db == null) {
            return 0;
        }
        Cursor cursor = db.rawQuery("SELECT MAX(sort_time) FROM message WHERE channel_type = ?", new String[]{getType()});
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private Message find(MsgCode code) {
        List<Message> found = query("code = ?", new String[]{key(code)});
        return found.isEmpty() ? null : found.get(0);
    }

    /** The stored messages of this channel type that match, oldest first. */
    private synchronized List<Message> query(String selection, String[] args) {
        List<Message> messages = new ArrayList<>();
        SQLiteDatabase db = db();
        if (db == null) {
            return messages;
        }
        String[] selectionArgs = new String[args.length + 1];
        selectionArgs[0] = getType();
        System.arraycopy(args, 0, selectionArgs, 1, args.length);
        Cursor cursor = db.query("message", new String[]{"data"}, "channel_type = ? AND " + selection, selectionArgs,
                null, null, "sort_time ASC");
        try {
            while (cursor.moveToNext()) {
                messages.add(JSON.parseObject(cursor.getString(0), Message.class));
            }
        } finally {
            cursor.close();
        }
        return messages;
    }

    private synchronized void save(Message message) {
        SQLiteDatabase db = db();
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("channel_type", getType());
        values.put("code", key(message.getCode()));
        values.put("ccode", message.getConversationCode());
        values.put("sort_time", message.getSortTimeMicrosecond());
        values.put("data", JSON.toJSONString(message));
        db.insertWithOnConflict("message", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** A message is stored under its client id, which it has from sending on. */
    private static String key(MsgCode code) {
        if (code == null) {
            return "";
        }
        return code.getClientId() != null ? code.getClientId() : String.valueOf(code.getMessageId());
    }

    private synchronized SQLiteDatabase db() {
        if (dbHelper == null) {
            Context context = Env.getApplication();
            if (context == null) {
                return null;
            }
            dbHelper = new DbHelper(context, "local_message_" + Integer.toHexString(String.valueOf(getIdentifier()).hashCode()) + ".db");
        }
        return dbHelper.getWritableDatabase();
    }

    private static <T> void deliver(T result, DataCallback<T> callback) {
        if (callback != null) {
            callback.onData(result);
            callback.onComplete();
        }
    }

    private static void unsupported(String api, DataCallback<?> callback) {
        if (callback != null) {
            callback.onError("-1", api + " is not served by the local message store", null);
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS message (channel_type TEXT NOT NULL, code TEXT NOT NULL, ccode TEXT, "
                    + "sort_time INTEGER, data TEXT, PRIMARY KEY (channel_type, code))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
