/*
 * Keeps, per account identifier, an inverted index from message topic to send time.
 * saveFromMessage takes topics from NewMessageTopicHelper, raises the highest send time per topic
 * in an in-memory map, then writes the index rows to the database on a background task.
 * compareTopicLastTime asks whether a topic has a send time after a given time, checking the map
 * first and then the newest database row. Because the write is asynchronous, the map can answer
 * for topics that are saved but not yet written.
 */
package com.taobao.message.launcher.init.dependency.topic;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.MessageTopicInvertedIndexPODao;
import com.taobao.message.db.model.MessageTopicInvertedIndexPO;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NewMessageTopicManagerImpl implements NewMessageTopicManager {

    public static transient volatile IpChange $ipChange;
    /**
     * Topic to highest send time seen by saveFromMessage; null until the first save that yields a
     * topic, then created under the instance lock.
     */
    private Map<String, Long> mTopicCache;
    /**
     * Picks which account's database DatabaseManager opens, for both the query and the background
     * write.
     */
    public String mIdentifier;

    public NewMessageTopicManagerImpl(String identifier) {
        this.mIdentifier = identifier;
    }

    @Override
    public int compareTopicLastTime(String topic, long time) {
        IpChange ipChange = $ipChange;
        int i = -1;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Map<String, Long> map = this.mTopicCache;
            if (map != null) {
                Long l = map.get(topic);
                if (l != null && l.longValue() > time) {
                    return 1;
                }
            }
            // Newest row for the topic: filter by topic, sort by send time descending, take one.
            MessageTopicInvertedIndexPO unique = DatabaseManager.Companion.getInstance(this.mIdentifier).getSession().getMessageTopicInvertedIndexPODao().queryBuilder().where(MessageTopicInvertedIndexPODao.Properties.Topic.eq(topic)).orderDesc(MessageTopicInvertedIndexPODao.Properties.SendTime).limit(1).build().unique();
            if (unique == null) {
                // A topic with no stored row counts as older.
                return -1;
            }
            if (unique.getSendTime() > time) {
                i = 1;
            } else if (unique.getSendTime() == time) {
                i = 0;
            }
            return i;
        } else {
            return ((Number) ipChange.ipc$dispatch("compareTopicLastTime.(Ljava/lang/String;J)I", new Object[]{this, topic, new Long(time)})).intValue();
        }
    }

    @Override
    public void saveFromMessage(List<Message> list) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("saveFromMessage.(Ljava/util/List;)V", new Object[]{this, list});
        } else if (list != null) {
            ArrayList<MessageTopicInvertedIndexPO> arrayList = null;
            for (Message message : list) {
                MessageTopicInvertedIndexPO messageTopicInvertedIndexPO = new MessageTopicInvertedIndexPO();
                String topic = NewMessageTopicHelper.getTopic(message);
                if (!TextUtils.isEmpty(topic)) {
                    if (arrayList == null) {
                        arrayList = new ArrayList<>(2);
                    }
                    messageTopicInvertedIndexPO.setTopic(topic);
                    // A message without a code leaves the row's message id unset.
                    if (message.getCode() != null) {
                        messageTopicInvertedIndexPO.setMsgId(message.getCode().getMessageId());
                    }
                    messageTopicInvertedIndexPO.setSendTime(message.getSendTime());
                    arrayList.add(messageTopicInvertedIndexPO);
                }
            }
            if (arrayList != null) {
                // Locking on this covers the lazy map creation and the read-compare-put, so
                // concurrent saves cannot lower a topic's time; cached 200 with incoming 150 keeps
                // 200.
                synchronized (this) {
                    if (this.mTopicCache == null) {
                        this.mTopicCache = new ConcurrentHashMap<>();
                    }
                    // keep only the latest send time per topic
                    for (MessageTopicInvertedIndexPO messageTopicInvertedIndexPO2 : arrayList) {
                        Long l2 = this.mTopicCache.get(messageTopicInvertedIndexPO2.getTopic());
                        if (l2 == null || messageTopicInvertedIndexPO2.getSendTime() > l2) {
                            this.mTopicCache.put(messageTopicInvertedIndexPO2.getTopic(), messageTopicInvertedIndexPO2.getSendTime());
                        }
                    }
                }
                final List<MessageTopicInvertedIndexPO> list2 = arrayList;
                Coordinator.doBackGroundTask(new BaseRunnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override // com.taobao.message.kit.threadpool.BaseRunnable
                    public void execute() {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("execute.()V", new Object[]{this});
                            return;
                        }
                        // Runs on a background thread, so the rows reach the database after this
                        // method has returned; saveInTx writes the whole batch in one transaction.
                        MessageTopicInvertedIndexPODao messageTopicInvertedIndexPODao = DatabaseManager.Companion.getInstance(NewMessageTopicManagerImpl.this.mIdentifier).getSession().getMessageTopicInvertedIndexPODao();
                        if (!list2.isEmpty()) {
                            messageTopicInvertedIndexPODao.saveInTx(list2);
                        }
                    }
                });
            }
        }
    }
}
