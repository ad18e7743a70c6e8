package com.alibaba.mobileim.monitor.msgstruturedlog;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The structured log of one message: its conversation, id and sender, whether it was received (1) or sent (0),
 * when it was logged, and its record (the time of each step of its life). Kept as one row of the structured log
 * table, the record as JSON.
 */
public class MsgStructuredLog {

    public static final String CVS_ID = "cvsId";
    public static final String MSG_ID = "msgId";
    public static final String SENDER_ID = "senderId";
    public static final String REC_SEND_FLAG = "recSendFlag";
    public static final String RECORD = "record";
    public static final String TIME = "time";

    private final String cvsId;
    private final long msgId;
    private final String senderId;
    private final int recSendFlag;
    private final Record record;
    private final long time;

    public MsgStructuredLog(String cvsId, long msgId, String senderId, int recSendFlag, Record record, long time) {
        this.cvsId = cvsId;
        this.msgId = msgId;
        this.senderId = senderId;
        this.recSendFlag = recSendFlag;
        this.record = record;
        this.time = time;
    }

    public MsgStructuredLog(Cursor cursor) {
        this.cvsId = cursor.getString(cursor.getColumnIndex(CVS_ID));
        this.msgId = cursor.getLong(cursor.getColumnIndex(MSG_ID));
        this.senderId = cursor.getString(cursor.getColumnIndex(SENDER_ID));
        this.recSendFlag = cursor.getInt(cursor.getColumnIndex(REC_SEND_FLAG));
        this.record = Record.fromJson(cursor.getString(cursor.getColumnIndex(RECORD)));
        this.time = cursor.getLong(cursor.getColumnIndex(TIME));
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(CVS_ID, cvsId);
        values.put(MSG_ID, msgId);
        values.put(SENDER_ID, senderId);
        values.put(REC_SEND_FLAG, recSendFlag);
        values.put(RECORD, record.toJson());
        values.put(TIME, time);
        return values;
    }

    public String getCvsId() {
        return cvsId;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getSenderId() {
        return senderId;
    }

    public int getRecSendFlag() {
        return recSendFlag;
    }

    public Record getRecord() {
        return record;
    }

    public long getTime() {
        return time;
    }

    /**
     * The steps of a message's life with their times, how a received message came (online, or offline through the
     * push channel) and the notice settings it was shown with (bit 1 sound, bit 0 vibration).
     */
    public static class Record {

        public static final String PUSH_ONLINE = "online";
        public static final String PUSH_OFFLINE = "offline";

        private final HashMap<String, Long> lifecycles = new HashMap<String, Long>();
        private String pushWay;
        private int notifySettings;

        public Record() {
        }

        /** A received message's record; offline is 1 when it came through the push channel. */
        public Record(int offline) {
            this.pushWay = offline == 1 ? PUSH_OFFLINE : PUSH_ONLINE;
        }

        public void appendLifecycle(String step, long timeInMillis) {
            lifecycles.put(step, timeInMillis);
        }

        public HashMap<String, Long> getLifecycles() {
            return lifecycles;
        }

        public String getPushWay() {
            return pushWay;
        }

        public int getNotifySettings() {
            return notifySettings;
        }

        public void setNotifySettings(int notifySettings) {
            this.notifySettings = notifySettings;
        }

        String toJson() {
            JSONObject object = new JSONObject();
            try {
                JSONObject steps = new JSONObject();
                for (java.util.Map.Entry<String, Long> entry : lifecycles.entrySet()) {
                    steps.put(entry.getKey(), entry.getValue());
                }
                object.put("lifecycles", steps);
                object.put("pushWay", pushWay);
                object.put("notifySettings", notifySettings);
            } catch (JSONException e) {
                // only strings and numbers are put
            }
            return object.toString();
        }

        static Record fromJson(String json) {
            Record record = new Record();
            if (json == null) {
                return record;
            }
            try {
                JSONObject object = new JSONObject(json);
                JSONObject steps = object.optJSONObject("lifecycles");
                if (steps != null) {
                    Iterator<String> keys = steps.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        record.lifecycles.put(key, steps.getLong(key));
                    }
                }
                record.pushWay = object.optString("pushWay", null);
                record.notifySettings = object.optInt("notifySettings");
            } catch (JSONException e) {
                // a damaged record reads as empty
            }
            return record;
        }
    }
}
