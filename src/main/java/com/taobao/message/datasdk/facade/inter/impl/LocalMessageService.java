/*
 * Keeps one identifier's messages of one channel type in a local SQLite table keyed by channel
 * type and message key, and answers the message service's calls from it. Lookups by conversation
 * or code go through query, which adds the channel-type filter and returns rows oldest first by
 * sort time. Every write of a whole message goes through save, which upserts the row and refreshes
 * its search columns from MessageSearchDataProcessor. Methods that notify listeners do so only
 * after the callback has received the result. The database opens on first use; while no
 * application context exists, reads come back empty, writes are skipped and deletes report false.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.init.MessageSearchDataProcessor;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.SearchHighLightRange;
import com.taobao.messagesdkwrapper.messagesdk.model.SearchResultItem;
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
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageInfo;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageKey;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageRule;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The message service of one identifier and channel type on the local store, in place of the native
 * one (whose library is not part of this build): messages are kept in the app's SQLite database, one
 * row per message (the message as JSON), ordered by their sort time, with the text and tag that the
 * message search finds it by (MessageSearchDataProcessor's, as the host gives them to the engine).
 * Sending stores the message as sent by this account; revoking marks it revoked (status 2, no longer
 * found by text); updates replace the named fields; deletes remove rows; each change is told to the
 * listeners. Calls the local store can't answer report an error.
 */
public class LocalMessageService extends MessageService {

    /** The send status of a message stored without error (MessageVO.SEND_STATUS_SUCCESS). */
    private static final int STATUS_SENT = 0;
    /** The status of a deleted and of a revoked message (MessageConstant's DELETE_STATUS_DELETED, _REVOKE). */
    private static final int STATUS_DELETED = 1;
    private static final int STATUS_REVOKED = 2;

    /**
     * Copy-on-write, so a listener may add or remove listeners while a notification loop runs;
     * each loop sees the listeners present when it began.
     */
    private final List<EventListener> eventListeners = new CopyOnWriteArrayList<>();
    /**
     * Computes the search text and tag that save writes for each message, for the same identifier
     * and type as this service.
     */
    private final MessageSearchDataProcessor searchData;
    /**
     * Created by the first db() call and kept from then on; only touched under db()'s lock.
     */
    private DbHelper dbHelper;

    /**
     * The database file is named from the identifier alone, so rows are told apart by getType() in
     * the channel_type column.
     */
    public LocalMessageService(String identifier, String type) {
        super(identifier, type);
        searchData = new MessageSearchDataProcessor(identifier, type);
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
        // String.valueOf keeps a null code out of the bind arguments, which do not accept null; it
        // becomes the text "null" and matches only a row stored with that literal code.
        deliver(page(query("ccode = ?", new String[]{String.valueOf(conversationCode)}), message, count, fetchType), callback);
    }

    /** The page of messages next to the given one (from the latest or the earliest when there is none). */
    private static MessageResult page(List<Message> all, Message message, int count, FetchType fetchType) {
        List<Message> page = new ArrayList<>();
        boolean hasMore;
        // Any fetch type other than FetchTypeNew is served as a fetch of older messages.
        if (fetchType == FetchType.FetchTypeNew) {
            // newer than the given message, oldest first
            for (Message stored : all) {
                if (message == null || stored.getSortTimeMicrosecond() > message.getSortTimeMicrosecond()) {
                    page.add(stored);
                }
            }
            // Example: stored sort times 10, 20, 30, 40, 50, given message at 30, count 1: the
            // newer candidates are 40 and 50, hasMore is true and the head keeps 40, the neighbour
            // of the given message.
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
            // hasMore only says the slice was cut, so it is false when exactly count messages
            // qualify.
            hasMore = page.size() > count;
            if (hasMore) {
                // Same data fetching older: candidates 10 and 20, and the tail keeps 20. With no
                // message and count 2, the page is 40 and 50, the latest two, still oldest first.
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
                // Looks each locate up by its code alone, across conversations; codes that are not
                // stored are dropped, so the result can be shorter than msgLocates but keeps their
                // order.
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
            // A null filter or an empty type list keeps every message. The page is cut from the
            // kept ones, so hasMore counts only messages that match.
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
        // Only onError reaches the callback; onComplete is not called.
        unsupported("listMessageByTag", callback);
    }

    @Override
    public void sendMessages(List<SendMessageModel> messages, Map<String, Object> ext,
                             DataCallback<List<Message>> callback) {
        // store gives each model a new local code and sort time and saves it before the callback
        // or any listener runs.
        List<Message> sent = store(messages);
        List<SendMessageProgress> progresses = new ArrayList<>();
        for (Message message : sent) {
            SendMessageProgress progress = new SendMessageProgress();
            progress.setMessage(message);
            // Each progress reports the send as finished at 100 with status 0, since storing the
            // row is the whole send here.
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
            // Local messages are announced as arrivals, not sends, so listeners get no progress
            // for them.
            listener.onMessageArrive(stored);
        }
    }

    @Override
    public void reSendMessage(List<Message> messages, Map<String, Object> ext, DataCallback<List<Message>> callback) {
        for (Message message : messages) {
            // The passed messages are changed in place, upserted under their own keys and handed
            // back; no listener is told.
            message.setStatus(STATUS_SENT);
            save(message);
        }
        deliver(messages, callback);
    }

    @Override
    public void addSmartMessage(List<Message> messages, Map<String, Object> ext, DataCallback<List<Message>> callback) {
        for (Message message : messages) {
            // Saved as given, keeping their codes and sort times unlike store; a row already under
            // the same key is replaced.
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
        List<NtfMessageStatusUpdate> deleted = new ArrayList<>();
        SQLiteDatabase db = db();
        for (Message message : messages) {
            // A message counts as deleted only if a row under its key and this channel type
            // existed; without a database every message reports false.
            boolean done = db != null
                    && db.delete("message", "channel_type = ? AND code = ?", new String[]{getType(), key(message.getCode())}) > 0;
            result.put(message.getCode(), done);
            if (done) {
                deleted.add(statusUpdate(message, STATUS_DELETED));
            }
        }
        deliver(result, callback);
        // Status updates are built only for rows actually removed, and listeners hear nothing when
        // none were.
        if (!deleted.isEmpty()) {
            for (EventListener listener : eventListeners) {
                listener.onMessageDelete(deleted);
            }
        }
    }

    @Override
    public void deleteMessageByConversationCodes(List<String> conversationCodes, Map<String, Object> ext,
                                                 DataCallback<Map<String, Boolean>> callback) {
        Map<String, Boolean> result = new HashMap<>();
        List<NtfDeleteConversationMessage> deleted = new ArrayList<>();
        SQLiteDatabase db = db();
        for (String code : conversationCodes) {
            // A completed delete returns zero or more, so each code reports true whenever the
            // database is open, even for a conversation that had no rows.
            result.put(code, db != null && db.delete("message", "channel_type = ? AND ccode = ?", new String[]{getType(), code}) >= 0);
            NtfDeleteConversationMessage delete = new NtfDeleteConversationMessage();
            delete.setConversationCode(code);
            deleted.add(delete);
        }
        deliver(result, callback);
        // Listeners are told about every requested conversation, whether or not rows were removed.
        for (EventListener listener : eventListeners) {
            listener.onMessageDeleteByConversation(deleted);
        }
    }

    /** Deletes the messages of each tag's conversation that carry the tag. */
    @Override
    public void deleteMessageByTags(List<TagInfo> tags, Map<String, Object> ext, DataCallback<Map<TagInfo, Boolean>> callback) {
        Map<TagInfo, Boolean> result = new HashMap<>();
        SQLiteDatabase db = db();
        for (TagInfo tag : tags) {
            for (Message stored : query("ccode = ?", new String[]{String.valueOf(tag.getConversationCode())})) {
                // The tag is compared exactly with the tag inside each stored message's JSON, not
                // the search_tag column; a null tag deletes nothing.
                if (db != null && tag.getTag() != null && tag.getTag().equals(stored.getTag())) {
                    db.delete("message", "channel_type = ? AND code = ?", new String[]{getType(), key(stored.getCode())});
                }
            }
            // The value only says whether the database was open, not whether any row was removed.
            result.put(tag, db != null);
        }
        deliver(result, callback);
        for (EventListener listener : eventListeners) {
            listener.onMessageDeleteByTag(tags);
        }
    }

    /** Marks the stored messages revoked (status 2); the chat shows each as revoked. */
    @Override
    public void revokeMessage(List<Message> messages, Map<String, Object> ext, DataCallback<Map<MsgCode, Boolean>> callback) {
        Map<MsgCode, Boolean> result = new HashMap<>();
        List<NtfMessageStatusUpdate> revoked = new ArrayList<>();
        List<NtfMessageUpdate> updates = new ArrayList<>();
        for (Message message : messages) {
            // The stored copy is used, so fields of the passed message other than its code do not
            // matter.
            Message stored = find(message.getCode());
            result.put(message.getCode(), stored != null);
            if (stored == null) {
                continue;
            }
            // Saving with status 2 makes save skip the processor and write NULL search columns, so
            // text search no longer finds the message.
            stored.setStatus(STATUS_REVOKED);
            stored.setModifyTime(System.currentTimeMillis());
            save(stored);
            revoked.add(statusUpdate(stored, STATUS_REVOKED));
            // Listeners get both a status update and a field update whose delta names only status.
            Map<String, Object> delta = new HashMap<>();
            delta.put("status", STATUS_REVOKED);
            updates.add(update(stored, delta));
        }
        deliver(result, callback);
        if (!revoked.isEmpty()) {
            for (EventListener listener : eventListeners) {
                listener.onMessageRevoke(revoked);
                listener.onMessageUpdate(updates);
            }
        }
    }

    /**
     * Sets the fields that each update names (the message's own, by their names: selfState, ext, localExt,
     * originalData ...) on the stored message; searchText and searchTag set what the search finds it by. The
     * callback gets the updates done.
     */
    @Override
    public void updateMessage(List<MessageUpdateData> updateDatas, Map<String, Object> ext,
                              DataCallback<List<MessageUpdateData>> callback) {
        List<MessageUpdateData> done = new ArrayList<>();
        List<NtfMessageUpdate> updates = new ArrayList<>();
        for (MessageUpdateData data : updateDatas) {
            Message stored = find(data.getCode());
            if (stored == null || data.getUpdate() == null) {
                continue;
            }
            // Merges through JSON: the stored message becomes a JSON object, the update's keys
            // replace the same-named properties, and the result is parsed back. A map field is
            // replaced whole: localExt {a:1} updated with localExt {b:2} becomes {b:2}, not {a:1,
            // b:2}.
            JSONObject fields = JSON.parseObject(JSON.toJSONString(stored));
            fields.putAll(data.getUpdate());
            Message updated;
            try {
                updated = JSON.parseObject(fields.toJSONString(), Message.class);
            } catch (JSONException e) {
                // a value that does not fit its field (a number for the localExt map, say): this update is not done
                continue;
            }
            // save recomputes the search columns from the processor first; the explicit searchText
            // and searchTag written below come after it and win.
            save(updated);
            if (data.getUpdate().containsKey("searchText") || data.getUpdate().containsKey("searchTag")) {
                // A missing one of the two keys is read as null and clears its column.
                index(updated, new SearchMessageInfo((String) data.getUpdate().get("searchText"),
                        (String) data.getUpdate().get("searchTag")));
            }
            // done keeps the caller's update objects; the notification carries the update's own
            // map as its delta.
            done.add(data);
            updates.add(update(updated, data.getUpdate()));
        }
        deliver(done, callback);
        if (!updates.isEmpty()) {
            for (EventListener listener : eventListeners) {
                listener.onMessageUpdate(updates);
            }
        }
    }

    private static NtfMessageStatusUpdate statusUpdate(Message message, int status) {
        // Holds only code, conversation and the new status; callers pass 1 for deletes and 2 for
        // revokes.
        NtfMessageStatusUpdate update = new NtfMessageStatusUpdate();
        update.setCode(message.getCode());
        update.setConversationCode(message.getConversationCode());
        update.setStatus(status);
        return update;
    }

    private static NtfMessageUpdate update(Message message, Map<String, Object> delta) {
        NtfMessageUpdate update = new NtfMessageUpdate();
        update.setMessage(message);
        update.setDelta(delta);
        return update;
    }

    /**
     * The messages whose search text holds the rule's text keyword (and whose tag is its tag keyword), in the
     * rule's conversations, from its senders and of its types, newest first (oldest first for FetchTypeNew),
     * one page of the rule's size (its current page counted from 1); ext's "cursor" (a sort time) starts the
     * page after that message. Each hit names where its text matches (under "searchText").
     */
    @Override
    public void searchMessage(SearchMessageRule rule, Map<String, Object> ext, DataCallback<SearchMessageResult> callback) {
        // Builds the filter clause by clause, adding each argument in the same order as its
        // placeholder.
        StringBuilder selection = new StringBuilder("channel_type = ?");
        List<String> args = new ArrayList<>();
        args.add(getType());
        String keyword = rule.getTextKeyword();
        boolean newer = rule.getFetchType() == FetchType.FetchTypeNew;
        if (keyword != null && !keyword.isEmpty()) {
            selection.append(" AND search_text LIKE ? ESCAPE '\\'");
            // Escaping makes %, _ and backslash match literally: keyword 50%_off is bound as
            // %50\%\_off%. SQLite's LIKE ignores case only for ASCII letters.
            args.add("%" + keyword.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%");
        }
        if (rule.getTagKeyword() != null && !rule.getTagKeyword().isEmpty()) {
            selection.append(" AND search_tag = ?");
            args.add(rule.getTagKeyword());
        }
        if (rule.getCcodes() != null && !rule.getCcodes().isEmpty()) {
            // One placeholder per conversation code: two codes give ccode IN (?, ?).
            selection.append(" AND ccode IN (");
            for (int i = 0; i < rule.getCcodes().size(); i++) {
                selection.append(i == 0 ? "?" : ", ?");
                args.add(rule.getCcodes().get(i));
            }
            selection.append(")");
        }
        // The cursor is compared with sort_time, which holds the sortTimeMicrosecond written by
        // save; it is bound as text like every other argument and excludes the cursor's own time.
        if (ext != null && ext.get("cursor") instanceof Number) {
            selection.append(newer ? " AND sort_time > ?" : " AND sort_time < ?");
            args.add(String.valueOf(((Number) ext.get("cursor")).longValue()));
        }
        List<SearchResultItem<SearchMessage>> found = new ArrayList<>();
        SQLiteDatabase db = db();
        if (db != null) {
            // Locked on this instance like query and save, so the read does not interleave with
            // this service's writes.
            synchronized (this) {
                Cursor cursor = db.query("message", new String[]{"data", "search_text", "search_tag", "sort_time"},
                        selection.toString(), args.toArray(new String[0]), null, null, newer ? "sort_time ASC" : "sort_time DESC");
                try {
                    while (cursor.moveToNext()) {
                        SearchMessage message = JSON.parseObject(cursor.getString(0), SearchMessage.class);
                        // Senders and types are checked in Java on the parsed message after the
                        // SQL read; a null or empty list means no restriction.
                        if ((rule.getSenders() == null || rule.getSenders().isEmpty() || rule.getSenders().contains(message.getSender()))
                                && (rule.getMsgTypes() == null || rule.getMsgTypes().isEmpty() || rule.getMsgTypes().contains(message.getMsgType()))) {
                            // The hit takes its search text, tag and sorted time from the row's
                            // columns rather than from the JSON.
                            message.setSearchText(cursor.getString(1));
                            message.setSearchTag(cursor.getString(2));
                            message.setSortedTime(cursor.getLong(3));
                            found.add(new SearchResultItem<>(message, highLights(message.getSearchText(), keyword)));
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        // Paging runs in memory over every hit, and a page size of zero or less means one page
        // holding all of them. Example: 25 hits, page size 10, current page 3 gives from = 20 and
        // five items; page 4 clamps from to 25 and yields an empty page; a page of zero or less
        // counts as page 1.
        int pageSize = rule.getPageSize() > 0 ? rule.getPageSize() : found.size();
        int from = Math.min(found.size(), Math.max(0, rule.getCurrentPage() - 1) * pageSize);
        SearchMessageResult result = new SearchMessageResult();
        result.setData(new ArrayList<>(found.subList(from, Math.min(found.size(), from + pageSize))));
        // The total counts every hit, not just this page.
        result.setTotalCount(found.size());
        deliver(result, callback);
    }

    /** Where the keyword stands in the text, ignoring case, under "searchText". */
    private static Map<String, List<SearchHighLightRange>> highLights(String text, String keyword) {
        Map<String, List<SearchHighLightRange>> highLights = new HashMap<>();
        List<SearchHighLightRange> ranges = new ArrayList<>();
        if (text != null && keyword != null && !keyword.isEmpty()) {
            String lowerText = text.toLowerCase(Locale.ROOT);
            String lowerKeyword = keyword.toLowerCase(Locale.ROOT);
            // Example: text "Hello hello" with keyword "HELLO" gives ranges at 0 and 6, each of
            // length 5. Matches cannot overlap, because each search resumes after the previous
            // match.
            for (int at = lowerText.indexOf(lowerKeyword); at >= 0; at = lowerText.indexOf(lowerKeyword, at + lowerKeyword.length())) {
                ranges.add(new SearchHighLightRange(at, keyword.length()));
            }
        }
        // The entry is present even when empty, as with no keyword or no text.
        highLights.put("searchText", ranges);
        return highLights;
    }

    @Override
    public void listMessageReceiverBrief(String targetCode, List<MsgCode> msgCodes, FetchStrategy fetchStrategy,
                                         Map<String, Object> ext, DataCallback<MessageReceiverBrief> callback) {
        // Receiver lists have no local source; the callback only gets onError.
        unsupported("listMessageReceiverBrief", callback);
    }

    @Override
    public void listMessageReceiverDetail(String targetCode, MsgCode msgCode, FetchStrategy fetchStrategy,
                                          Map<String, Object> ext, DataCallback<MessageReceiverDetail> callback) {
        unsupported("listMessageReceiverDetail", callback);
    }

    /** Makes messages of this account from the models and stores them, in their order. */
    private List<Message> store(List<SendMessageModel> models) {
        // The sender comes from the account registered for this identifier; with none, messages
        // are stored without a sender.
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
            // Only the first receiver is kept.
            if (model.getReceivers() != null && !model.getReceivers().isEmpty()) {
                message.setReceiver(model.getReceivers().get(0));
            }
            message.setSendTime(now);
            // Sort times are microseconds and strictly increase within the channel type. Example:
            // now = 1000 ms gives 1000000; a second message in the same millisecond finds the
            // first one already saved at 1000000 and gets 1000001.
            message.setSortTimeMicrosecond(Math.max(now * 1000, lastSortTime() + 1));
            message.setModifyTime(now);
            message.setStatus(STATUS_SENT);
            message.setSummary(model.getSummary());
            // Null model fields leave the Message's own defaults in place.
            if (model.getOriginalData() != null) {
                message.setOriginalData(model.getOriginalData());
            }
            if (model.getExt() != null) {
                message.setExt(model.getExt());
            }
            if (model.getLocalExt() != null) {
                message.setLocalExt(model.getLocalExt());
            }
            // Saved inside the loop so the next message's lastSortTime already sees this one.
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
        // MAX over no rows yields NULL, which the cursor reads as 0, so the first message simply
        // gets now * 1000.
        Cursor cursor = db.rawQuery("SELECT MAX(sort_time) FROM message WHERE channel_type = ?", new String[]{getType()});
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private Message find(MsgCode code) {
        // Matches on key alone within this channel type, with no conversation check; the primary
        // key allows at most one row.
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
        // This channel type is bound first to fill the leading channel_type placeholder, so
        // callers' selections must place their own placeholders after it.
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

    /**
     * Stores the message, with what the search finds it by: the processor's text and tag for the messages
     * that it indexes (a revoked message is found by none), else what the row had.
     */
    private synchronized void save(Message message) {
        SQLiteDatabase db = db();
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("channel_type", getType());
        // The row's identity is channel type plus key; the code itself also lives inside the data
        // JSON.
        values.put("code", key(message.getCode()));
        values.put("ccode", message.getConversationCode());
        values.put("sort_time", message.getSortTimeMicrosecond());
        values.put("data", JSON.toJSONString(message));
        Map<SearchMessageKey, SearchMessageInfo> infos = new HashMap<>();
        // Revoked messages skip the processor, so no search text is computed for them.
        if (message.getStatus() != STATUS_REVOKED) {
            searchData.process(Collections.singletonList(message), infos);
        }
        // The processor reports under the message's conversation and code. If it has no entry for
        // this message, the update leaves search_text and search_tag untouched, keeping what an
        // earlier save or index wrote, and a new row gets NULL in both.
        SearchMessageInfo info = infos.get(new SearchMessageKey(message.getConversationCode(), message.getCode()));
        if (info != null || message.getStatus() == STATUS_REVOKED) {
            values.put("search_text", info == null ? null : info.getSearchText());
            values.put("search_tag", info == null ? null : info.getSearchTag());
        }
        // Update first and insert only when no row matched, so saving an existing message replaces
        // it instead of colliding on the primary key.
        if (db.update("message", values, "channel_type = ? AND code = ?", new String[]{getType(), key(message.getCode())}) == 0) {
            db.insert("message", null, values);
        }
    }

    private synchronized void index(Message message, SearchMessageInfo info) {
        SQLiteDatabase db = db();
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("search_text", info.getSearchText());
        values.put("search_tag", info.getSearchTag());
        // Touches only the two search columns of an existing row and inserts nothing when the
        // message is missing.
        db.update("message", values, "channel_type = ? AND code = ?", new String[]{getType(), key(message.getCode())});
    }

    /** A message is stored under its client id, which it has from sending on. */
    private static String key(MsgCode code) {
        if (code == null) {
            return "";
        }
        // Falls back to the message id, as text, when there is no client id.
        return code.getClientId() != null ? code.getClientId() : String.valueOf(code.getMessageId());
    }

    private synchronized SQLiteDatabase db() {
        // While the application context is not set, this returns null and the helper is not
        // created, so a later call can still open the file. SQLiteOpenHelper keeps the opened
        // database and returns it again on later calls.
        if (dbHelper == null) {
            Context context = Env.getApplication();
            if (context == null) {
                return null;
            }
            // The identifier's hash names the file, so each identifier has its own database.
            dbHelper = new DbHelper(context, "local_message_" + Integer.toHexString(String.valueOf(getIdentifier()).hashCode()) + ".db");
        }
        return dbHelper.getWritableDatabase();
    }

    private static <T> void deliver(T result, DataCallback<T> callback) {
        // Sends the data, then completion; with a null callback the result is dropped.
        if (callback != null) {
            callback.onData(result);
            callback.onComplete();
        }
    }

    private static void unsupported(String api, DataCallback<?> callback) {
        if (callback != null) {
            // Reports error code -1 with no onComplete.
            callback.onError("-1", api + " is not served by the local message store", null);
        }
    }

    /**
     * One schema version; the composite primary key is what save's update-then-insert and every
     * delete use to address a message.
     */
    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS message (channel_type TEXT NOT NULL, code TEXT NOT NULL, ccode TEXT, "
                    + "sort_time INTEGER, data TEXT, search_text TEXT, search_tag TEXT, PRIMARY KEY (channel_type, code))");
        }

        /**
         * Version 1 is the only schema, so nothing is migrated.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
