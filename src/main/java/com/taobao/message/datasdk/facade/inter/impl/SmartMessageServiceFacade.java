/*
 * Manages locally stored smart messages for one account identifier: it lists DAI candidates whose
 * time window covers a given instant, turns a stored record into a real message ("effecting" it),
 * and deletes the record once that succeeds. Database work runs in background tasks started by
 * Coordinator, and results come back through DataCallback on that worker thread rather than the
 * caller's. effectMessage looks up the record, rebuilds the message with convert, checks the
 * synchronized server time against the record's window, hands the message to the MessageService
 * for its data source, and calls removeMessage on success. mEffectCodeSet is shared across these
 * tasks to stop one code from being effected twice, and mListeners is notified when pushed
 * messages arrive.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.SmartMessageInfoPODao;
import com.taobao.message.db.model.SmartMessageInfoPO;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageMgr;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SmartMessageServiceFacade implements ISmartMessageServiceFacade {
    /**
     * When non-null, every method and callback in this class passes its arguments to this
     * dispatcher and returns without running its own body; convert and isDemote return the
     * dispatcher's result instead.
     */
    public static transient  volatile IpChange $ipChange;
    /**
     * Smart type stored in the record; a DAI record is valid only while the current time lies
     * between its start and end times.
     */
    public static final String SMART_TYPE_DAI = "3";
    public static final String SMART_TYPE_SCHEDULE = "2";
    private static final String TAG = "SmartMessageServiceFacade";
    public String mIdentifier;
    /**
     * Global switch shared by all instances: when true, effectMessage fails at once with a
     * "demote" error without touching the database. It is volatile so that a change made on
     * another thread is seen by the next call.
     */
    public static volatile boolean sDemote = false;
    /**
     * Codes whose effect has been handed to the message service. An entry is removed only when
     * that call reports an error, so a code that succeeded stays here and this instance refuses it
     * with "repeatEffect" from then on.
     */
    public Set<MsgCode> mEffectCodeSet;
    /**
     * Created lazily by the first addEventListener and read or changed only while holding this
     * object's monitor; it stays null until a listener is added.
     */
    private List<EventListener> mListeners;

    /**
     * The identifier selects both the database instance and, together with a data source type, the
     * MessageMgr used when a message is effected.
     */
    public SmartMessageServiceFacade(String identifier) {
        this.mIdentifier = identifier;
        mEffectCodeSet = Collections.synchronizedSet(new HashSet<>());
    }

    @Override
    public void listCandidateDAIMessage(long startTime, final int limit,
        final DataCallback<List<Message>> callback) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("listCandidateDAIMessage.(JILcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[] {this, new Long(startTime), new Integer(limit), callback});
            return;
        }
        // startTime is used as the query instant, not as a lower bound: a row matches when its own
        // window contains this value.
        final long time = startTime;
        // The query and the callbacks run on a background thread, so this method returns before
        // any result exists. The callback must be non-null because it is called without a check.
        Coordinator.doBackGroundTask(new BaseRunnable() {
            @Override
            public void execute() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("execute.()V", new Object[] {this});
                    return;
                }

                SmartMessageInfoPODao popDao = DatabaseManager.Companion.getInstance(mIdentifier).
                    getSession().getSmartMessageInfoPODao();
                // Selects up to limit DAI rows with StartTime <= time <= EndTime; for example,
                // with time 1500, a row spanning 1000 to 2000 matches and a row spanning 1600 to
                // 2000 does not.
                List<SmartMessageInfoPO> list = popDao.queryBuilder().where(
                    SmartMessageInfoPODao.Properties.SmartType.eq(SMART_TYPE_DAI),
                    SmartMessageInfoPODao.Properties.StartTime.le(time),
                    SmartMessageInfoPODao.Properties.EndTime.ge(time)).limit(limit).build().list();
                // With no matching rows only onComplete is sent, never onData, so callers must not
                // rely on receiving an empty list.
                if (list == null || list.isEmpty()) {
                    callback.onComplete();
                    return;
                }
                List<Message> messageList = new ArrayList<>();
                // Rows whose stored JSON is missing or cannot be parsed convert to null and are
                // dropped, so the list may be shorter than the number of rows found.
                for (SmartMessageInfoPO po : list) {
                    Message message = convert(po);
                    if (message != null) {
                        messageList.add(message);
                    }
                }
                if (Env.isDebug()) {
                    MessageLog.e(TAG, "listCandidateDAIMessage|" + messageList.size());
                }
                callback.onData(messageList);
                callback.onComplete();
            }

        });

    }

    @Override
    public void clearInvalidMessage() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("clearInvalidMessage.()V", new Object[] {this});
            return;
        }
        throw new RuntimeException("Stub!");
    }

    @Override
    public void effectMessage(final String identifier, final MsgCode msgCode, final DataCallback<Boolean> callback) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("effectMessage.(Ljava/lang/String;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/MsgCode;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[] {this, identifier, msgCode, callback});
            return;
        }
        // Circuit breaker: with the switch on, the caller gets an error right away, and nothing is
        // logged when msgCode or its id is null.
        if (sDemote) { //断路逻辑
            if (callback != null) {
                if (null != msgCode && msgCode.getMessageId() != null) {
                    MessageLog.e(TAG, "effectMessage|demote|" + msgCode.getMessageId());
                }
                callback.onError("demote", "demote", null);
            }
            return;
        }
        if (null != msgCode && msgCode.getMessageId() != null) {
            MessageLog.e(TAG, "effectMessage|" + msgCode.getMessageId());
        }
        // The rest runs on a background thread. msgCode must be non-null here, because its id is
        // read without a check when querying and logging.
        Coordinator.doBackGroundTask(new BaseRunnable() {
            @Override
            public void execute() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("execute.()V", new Object[] {this});
                    return;
                }
                SmartMessageInfoPODao popDao = DatabaseManager.Companion.getInstance(mIdentifier).
                    getSession().getSmartMessageInfoPODao();
                // Looks up the record by conversation code and message id; limit(1) keeps unique()
                // to a single row.
                SmartMessageInfoPO smartMessageInfoPO =
                    popDao.queryBuilder().where(SmartMessageInfoPODao.Properties.Ccode.eq(identifier),
                        SmartMessageInfoPODao.Properties.MsgId.eq(msgCode.getMessageId())).limit(1).build().unique();
                if (smartMessageInfoPO == null) {
                    String error = "not findMessage|" + msgCode.getMessageId();
                    MessageLog.e(TAG, error);
                    if (callback != null) {
                        callback.onError("NOT_FIND_MESSAGE", error, null);
                    }
                    return;
                }
                Message addMessage = null;
                addMessage = convert(smartMessageInfoPO);
                // wait for the server time sync, at most three times
                int timeWait = 3;
                // Polls up to three times, sleeping 2000 ms each time, so the wait before giving
                // up is at most about six seconds. An interrupt is printed and the loop simply
                // continues.
                while (!TimeStamp.isSyncTimeFinished() && timeWait > 0) {
                    timeWait--;
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Without a synchronized server clock the window checks below cannot be trusted,
                // so the effect is refused rather than checked against local time.
                if (!TimeStamp.isSyncTimeFinished()) {
                    MessageLog.e(TAG, "time sync timeout.");
                    if (callback != null) {
                        callback.onError("timeError", "time sync timeout.", null);
                    }
                    return;
                }
                long time = TimeStamp.getCurrentTimeStamp();
                // Scheduled records need only have started: with start 1000 and current time 2500
                // the check passes, and the end time is not looked at.
                if (SMART_TYPE_SCHEDULE.equals(smartMessageInfoPO.getSmartType())) {
                    if (time < smartMessageInfoPO.getStartTime()) {
                        MessageLog.e(TAG, "time check error|2|" + msgCode.getMessageId());
                        if (callback != null) {
                            callback.onError("TIME_CHECK_ERROR", "time check error", null);
                        }
                        return;
                    }
                } else if (SMART_TYPE_DAI.equals(smartMessageInfoPO.getSmartType())) {
                    // DAI records must lie inside their window on both sides; with start 1000, end
                    // 2000 and current time 2500, the check below rejects the effect.
                    if (time < smartMessageInfoPO.getStartTime()) {
                        MessageLog.e(TAG, "time check error|3|" + msgCode.getMessageId());
                        if (callback != null) {
                            callback.onError("TIME_CHECK_ERROR", "time check error", null);
                        }
                        return;
                    }
                    if (time > smartMessageInfoPO.getEndTime()) {
                        MessageLog.e(TAG, "time check error|3|" + msgCode.getMessageId());
                        if (callback != null) {
                            callback.onError("TIME_CHECK_ERROR", "time check error", null);
                        }
                        return;
                    }
                } else {
                    // Any smart type other than "2" or "3", including null, is rejected here
                    // before anything is sent.
                    MessageLog.e(TAG, "not support type");
                    if (callback != null) {
                        callback.onError("notSupport", "not support type", null);
                    }
                    return;
                }
                if (isDemote(smartMessageInfoPO.getSmartType(), time)) {
                    MessageLog.e(TAG, "demote|" + smartMessageInfoPO.getSmartType());
                    if (callback != null) {
                        callback.onError("notSupport", "demote", null);
                    }
                }
                // A null result from convert or a missing data source type leads to the "data
                // exception" branch at the end instead of an effect.
                if (addMessage != null && smartMessageInfoPO.getDataSourceType() != null) {
                    MessageLog.e(TAG, "effect|" + addMessage.getCode().toString());
                    // A scheduled message keeps its planned start as send time, while a DAI
                    // message is stamped with the current synchronized time.
                    if (SMART_TYPE_SCHEDULE.equals(smartMessageInfoPO.getSmartType())) {
                        addMessage.setSendTime(smartMessageInfoPO.getStartTime());
                    } else {
                        addMessage.setSendTime(time);
                    }
                    // Removes the smart-message marker from the ext map and clears the view map,
                    // so the added message does not carry the stored smart-message view data.
                    if (addMessage.getExt() != null) {
                        addMessage.getExt().remove("smartMessageType");
                    }
                    if (addMessage.getViewMap() != null) {
                        addMessage.getViewMap().clear();
                    }

                    // The message service is picked by this instance's identifier and the record's
                    // data source type.
                    MessageService messageService = MessageMgr.getInstance(mIdentifier, smartMessageInfoPO.getDataSourceType()).getMessageService();
                    if (messageService != null) {
                        // Check and add happen together under this object's monitor, so two
                        // concurrent effects of the same code cannot both pass the contains test.
                        synchronized (SmartMessageServiceFacade.this) {
                            if (!mEffectCodeSet.contains(msgCode)) {
                                mEffectCodeSet.add(msgCode);
                                // The code is marked before the asynchronous add starts, so a
                                // second request arriving during the call is refused as a repeat.
                                messageService.addSmartMessage(Collections.singletonList(addMessage), null, new DataCallback<List<Message>>() {
                                    public void onData(List<Message> data) {
                                        if (null != $ipChange && $ipChange instanceof IpChange) {
                                            $ipChange.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[] {this, data});
                                            return;
                                        }
                                    }

                                    @Override
                                    public void onError(String error, String message, Object errorData) {
                                        if (null != $ipChange && $ipChange instanceof IpChange) {
                                            $ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[] {this, error, message, errorData});
                                            return;
                                        }
                                        // Unmarks the code so a later effectMessage call can retry
                                        // it after a failed add.
                                        mEffectCodeSet.remove(msgCode);
                                        MessageLog.e(TAG, "effectMessage|error|" + identifier + "|" + msgCode.getMessageId() + "|" + msgCode.getClientId() + "|" + error + "|" + message);
                                        if (callback != null) {
                                            callback.onError(error, message, errorData);
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                        if (null != $ipChange && $ipChange instanceof IpChange) {
                                            $ipChange.ipc$dispatch("onComplete.()V", new Object[] {this});
                                            return;
                                        }

                                        MessageLog.e(TAG, "effectMessage|success|" + identifier + "|" + msgCode.getMessageId() + "|" + msgCode.getClientId());
                                        // On success the stored record is deleted in another
                                        // background task; that deletion is not awaited before the
                                        // caller is told of success.
                                        removeMessage(identifier, msgCode, null);
                                        if (null != callback) {
                                            callback.onData(Boolean.TRUE);
                                            callback.onComplete();
                                        }
                                    }
                                });
                            } else if (callback != null) {
                                // Reached when this code is already in flight or was effected
                                // earlier by this instance.
                                callback.onError("repeatEffect", "effect already in progress or done", null);
                            }
                        }
                    } else if (callback != null) {
                        callback.onError("data exception", "message service not found", null);
                    }
                } else {
                    String error = "effectMessage|error|" + identifier + "|" + msgCode.getMessageId() + "|"  + msgCode.getClientId() + "|" + smartMessageInfoPO.getDataSourceType();
                    MessageLog.e(TAG, error);
                    if (callback != null) {
                        callback.onError("data exception", error, null);
                    }
                }
            }

        });
    }

    /**
     * Rebuilds a Message from the JSON stored with the record; returns null when that JSON is
     * absent or fastjson cannot parse it.
     */
    public Message convert(SmartMessageInfoPO popo) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Message) $ipChange.ipc$dispatch("convert.(Lcom/taobao/message/db/model/SmartMessageInfoPO;)Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;", new Object[] {this, popo});
        }
        // A parse failure is logged and then falls through to the second log line below, so a bad
        // row produces two log entries and a null result.
        if (popo.getOrginMessage() != null) {
            try {
                return JSON.parseObject(popo.getOrginMessage(), Message.class);
            } catch (Exception ex) {
                MessageLog.e(TAG, "convertMessageFail|" + popo.getOrginMessage());
            }
        }
        MessageLog.e(TAG, "orginMessage null|" + popo.getCcode() + "|" + popo.getMsgId() + "|" + popo.getClientId());
        return null;
    }

    /**
     * Without a dispatcher this returns false for every type and time.
     */
    public boolean isDemote(String smartType, long time) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("isDemote.(Ljava/lang/String;J)Z", new Object[] {this, smartType, new Long(time)})).booleanValue();
        }
        return false;
    }

    @Override
    public void removeMessage(final String identifier, final MsgCode msgCode, final DataCallback<Boolean> callback) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("removeMessage.(Ljava/lang/String;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/MsgCode;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[] {this, identifier, msgCode, callback});
            return;
        }
        // Deletion runs on a background thread; the callback may be null, as effectMessage passes
        // null when it calls this.
        Coordinator.doBackGroundTask(new BaseRunnable() {
            @Override
            public void execute() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("execute.()V", new Object[] {this});
                    return;
                }
                MessageLog.e(TAG, "removeMessage|" + identifier + "|" + msgCode.getMessageId());

                SmartMessageInfoPODao smartMessageInfoPODao = DatabaseManager.Companion.getInstance(mIdentifier).
                    getSession().getSmartMessageInfoPODao();

                // Uses the same code and message id lookup as effectMessage, so it deletes the row
                // that effectMessage found.
                SmartMessageInfoPO popo = smartMessageInfoPODao.queryBuilder().where(
                    SmartMessageInfoPODao.Properties.Ccode.eq(identifier),
                    SmartMessageInfoPODao.Properties.MsgId.eq(msgCode.getMessageId())).limit(1).build().unique();
                // A missing row is not an error: success is reported whether or not anything was
                // deleted.
                if (popo != null) {
                    smartMessageInfoPODao.delete(popo);
                }

                MessageLog.e(TAG, "removeMessage success|" + identifier + "|" + msgCode.getMessageId());
                if (callback != null) {
                    callback.onData(true);
                    callback.onComplete();
                }
            }

        });
    }

    @Override
    public void onPushArriveMessage(List<Message> addMessageList) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onPushArriveMessage.(Ljava/util/List;)V", new Object[] {this, addMessageList});
            return;
        }
        // The content of the list is not used beyond its size; listeners get a single
        // "smartMessageArrive" event from the "push" source without the messages.
        if (addMessageList == null) {
            return;
        }
        MessageLog.e(TAG, "onPushArriveMessage|" + addMessageList.size());
        List<EventListener> listeners = null;
        // Copies the listeners under the lock and calls them outside it, so a listener may add or
        // remove listeners during onEvent without deadlock or concurrent modification.
        synchronized (this) {
            if (mListeners != null) {
                listeners = new ArrayList<>(mListeners);
            }
        }
        if (listeners != null) {
            for (EventListener listener : listeners) {
                // A new Event is obtained for each listener rather than one event being shared
                // between them.
                listener.onEvent(Event.obtain("smartMessageArrive", "push", null));
            }
        }
    }

    @Override
    public void addEventListener(EventListener listener) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("addEventListener.(Lcom/taobao/message/kit/tools/event/EventListener;)V", new Object[] {this, listener});
            return;
        }
        synchronized (this) {
            if (mListeners == null) {
                mListeners = new ArrayList<>();
            }
            // Duplicates are not checked, so adding the same listener twice makes it receive each
            // event twice.
            mListeners.add(listener);
        }
    }

    @Override
    public void removeEventListener(EventListener listener) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("removeEventListener.(Lcom/taobao/message/kit/tools/event/EventListener;)V", new Object[] {this, listener});
            return;
        }
        synchronized (this) {
            if (mListeners != null) {
                // List.remove drops only the first matching entry, so a listener added twice stays
                // registered once.
                mListeners.remove(listener);
            }
        }
    }
}
