/*
 * Holds one row of the push statistics table and converts it both ways: the Cursor constructor
 * reads every column by name, rebuilding the four down-time lists from their JSON text, and
 * getContentValues writes the same columns back except recordId, which is only read. The
 * no-argument constructor starts a new entry stamped with the current push version and the server
 * time in seconds. isInCurDay compares that stamp with today's midnight to tell whether the entry
 * still belongs to today; the rest is plain getting and setting of the counters and lists.
 */
package com.alibaba.tcms.xpushmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.tcms.PushVersionWrapper;
import com.alibaba.tcms.utils.TcmsTimeUtils;
import com.alibaba.wxlib.util.TimeUtils;

/**
 * One day's push arrival counts of one app key, with the down times (device, network, push service and its
 * connection) that decide which messages could arrive; one row of the push statistics table.
 */
public class XPushMsgStatisticData {

    /**
     * Row id read from recordId; getContentValues leaves it out and nothing here sets it, so a new
     * entry keeps 0.
     */
    private long id;
    private String appKey;
    private String xpushVersion;
    /**
     * Each list starts empty, so a new entry serializes its lists as empty JSON arrays instead of
     * failing on null; the Cursor constructor replaces all four.
     */
    private PowerOnOffDurationList powerOnOffDurationList = new PowerOnOffDurationList();
    private NetworkOnOffDurationList networkOnOffDurationList = new NetworkOnOffDurationList();
    private TcmsAliveDurationList tcmsAliveDurationList = new TcmsAliveDurationList();
    private TcmsConnectDurationList tcmsConnectDurationList = new TcmsConnectDurationList();
    private long latestTime;
    /**
     * Each counter is kept in the column of the same name and changes only through its setter or
     * when read from a row.
     */
    private int msgTotalCount;
    private int msgToAppCount;
    private int msgTotalCountIncPowerOnOff;
    private int msgToAppCountIncPowerOnOff;
    private int msgToNativeCountNetOff;
    private int msgToAppCountNetOff;
    private int msgInTimeCount;
    private int msgInTimeCountNetOff;
    /**
     * Kept in column monitorHasSend, whose name differs from the field's.
     */
    private int monitorDataHasSend;
    /**
     * Starts empty for a new entry; when the msgIds column holds NULL the Cursor constructor sets
     * it to null, and getContentValues then stores null.
     */
    private String msgIds = "";

    /** A new day's entry, stamped now with the push version in use. */
    public XPushMsgStatisticData() {
        xpushVersion = PushVersionWrapper.getXpushVersion();
        // Because the stamp is taken now, a new entry counts as today's in isInCurDay as long as
        // both time sources agree on the day.
        latestTime = TcmsTimeUtils.getServerTimeInSec();
    }

    /**
     * Reads one row by column name, so column order does not matter; the cursor must already be
     * moved to that row.
     */
    public XPushMsgStatisticData(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("recordId"));
        appKey = cursor.getString(cursor.getColumnIndex("appKey"));
        xpushVersion = cursor.getString(cursor.getColumnIndex("xpushVersion"));
        // A NULL or empty column gives an empty list, and so does text that is not a JSON array
        // (see readJson).
        powerOnOffDurationList = PowerOnOffDurationList.fromJson(cursor.getString(cursor.getColumnIndex("powerOnOffDuration")));
        networkOnOffDurationList = NetworkOnOffDurationList.fromJson(cursor.getString(cursor.getColumnIndex("networkOnOffDuration")));
        tcmsAliveDurationList = TcmsAliveDurationList.fromJson(cursor.getString(cursor.getColumnIndex("tcmsAliveOnOff")));
        tcmsConnectDurationList = TcmsConnectDurationList.fromJson(cursor.getString(cursor.getColumnIndex("tcmsConnectOnOff")));
        latestTime = cursor.getLong(cursor.getColumnIndex("latestTime"));
        msgTotalCount = cursor.getInt(cursor.getColumnIndex("msgTotalCount"));
        msgToAppCount = cursor.getInt(cursor.getColumnIndex("msgToAppCount"));
        msgTotalCountIncPowerOnOff = cursor.getInt(cursor.getColumnIndex("msgTotalCountIncPowerOnOff"));
        msgToAppCountIncPowerOnOff = cursor.getInt(cursor.getColumnIndex("msgToAppCountIncPowerOnOff"));
        msgToNativeCountNetOff = cursor.getInt(cursor.getColumnIndex("msgToNativeCountNetOff"));
        msgToAppCountNetOff = cursor.getInt(cursor.getColumnIndex("msgToAppCountNetOff"));
        msgInTimeCount = cursor.getInt(cursor.getColumnIndex("msgInTimeCount"));
        msgInTimeCountNetOff = cursor.getInt(cursor.getColumnIndex("msgInTimeCountNetOff"));
        monitorDataHasSend = cursor.getInt(cursor.getColumnIndex("monitorHasSend"));
        msgIds = cursor.getString(cursor.getColumnIndex("msgIds"));
        // A NULL version becomes an empty string; other text columns such as appKey and msgIds may
        // still come back null.
        if (xpushVersion == null) {
            xpushVersion = "";
        }
    }

    /**
     * recordId is not included, so the same values serve a new row and an existing one; the caller
     * chooses which row they go to.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("appKey", appKey);
        values.put("xpushVersion", xpushVersion);
        // Each list goes out as a JSON array of [onTime, offTime] pairs, the format fromJson reads
        // back.
        values.put("powerOnOffDuration", powerOnOffDurationList.toJson());
        values.put("networkOnOffDuration", networkOnOffDurationList.toJson());
        values.put("tcmsAliveOnOff", tcmsAliveDurationList.toJson());
        values.put("tcmsConnectOnOff", tcmsConnectDurationList.toJson());
        values.put("latestTime", latestTime);
        values.put("msgTotalCount", msgTotalCount);
        values.put("msgToAppCount", msgToAppCount);
        values.put("msgTotalCountIncPowerOnOff", msgTotalCountIncPowerOnOff);
        values.put("msgToAppCountIncPowerOnOff", msgToAppCountIncPowerOnOff);
        values.put("msgToNativeCountNetOff", msgToNativeCountNetOff);
        values.put("msgToAppCountNetOff", msgToAppCountNetOff);
        values.put("msgInTimeCount", msgInTimeCount);
        values.put("msgInTimeCountNetOff", msgInTimeCountNetOff);
        // The field monitorDataHasSend maps to column monitorHasSend, as in the Cursor
        // constructor.
        values.put("monitorHasSend", monitorDataHasSend);
        values.put("msgIds", msgIds);
        return values;
    }

    /** Whether the entry's latest record is of today. */
    public boolean isInCurDay() {
        // Example: with today's midnight at 1000 seconds, a latestTime of 999 is yesterday's and
        // 1000 is today's; an unset 0 falls before any real midnight.
        return latestTime >= TimeUtils.getCurDay0ClockInSec();
    }

    public long getId() {
        return id;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getXpushVersion() {
        return xpushVersion;
    }

    public void setXpushVersion(String xpushVersion) {
        this.xpushVersion = xpushVersion;
    }

    public PowerOnOffDurationList getPowerOnOffDurationList() {
        return powerOnOffDurationList;
    }

    public NetworkOnOffDurationList getNetworkOnOffDurationList() {
        return networkOnOffDurationList;
    }

    public TcmsAliveDurationList getTcmsAliveDurationList() {
        return tcmsAliveDurationList;
    }

    public void setTcmsAliveDurationList(TcmsAliveDurationList tcmsAliveDurationList) {
        this.tcmsAliveDurationList = tcmsAliveDurationList;
    }

    public TcmsConnectDurationList getTcmsConnectDurationList() {
        return tcmsConnectDurationList;
    }

    public void setTcmsConnectDurationList(TcmsConnectDurationList tcmsConnectDurationList) {
        this.tcmsConnectDurationList = tcmsConnectDurationList;
    }

    public long getLatestTime() {
        return latestTime;
    }

    /**
     * isInCurDay reads only this field, so moving it forward is what keeps an entry counting as
     * today's.
     */
    public void setLatestTime(long latestTime) {
        this.latestTime = latestTime;
    }

    public int getMsgTotalCount() {
        return msgTotalCount;
    }

    public void setMsgTotalCount(int msgTotalCount) {
        this.msgTotalCount = msgTotalCount;
    }

    public int getMsgToAppCount() {
        return msgToAppCount;
    }

    public void setMsgToAppCount(int msgToAppCount) {
        this.msgToAppCount = msgToAppCount;
    }

    public int getMsgTotalCountIncPowerOnOff() {
        return msgTotalCountIncPowerOnOff;
    }

    public void setMsgTotalCountIncPowerOnOff(int count) {
        this.msgTotalCountIncPowerOnOff = count;
    }

    public int getMsgToAppCountIncPowerOnOff() {
        return msgToAppCountIncPowerOnOff;
    }

    public void setMsgToAppCountIncPowerOnOff(int count) {
        this.msgToAppCountIncPowerOnOff = count;
    }

    public int getMsgToNativeCountNetOff() {
        return msgToNativeCountNetOff;
    }

    public void setMsgToNativeCountNetOff(int count) {
        this.msgToNativeCountNetOff = count;
    }

    public int getMsgToAppCountNetOff() {
        return msgToAppCountNetOff;
    }

    public void setMsgToAppCountNetOff(int count) {
        this.msgToAppCountNetOff = count;
    }

    public int getMsgInTimeCount() {
        return msgInTimeCount;
    }

    public void setMsgInTimeCount(int msgInTimeCount) {
        this.msgInTimeCount = msgInTimeCount;
    }

    public int getMsgInTimeCountNetOff() {
        return msgInTimeCountNetOff;
    }

    public void setMsgInTimeCountNetOff(int count) {
        this.msgInTimeCountNetOff = count;
    }

    public int getMonitorDataHasSend() {
        return monitorDataHasSend;
    }

    public void setMonitorDataHasSend(int monitorDataHasSend) {
        this.monitorDataHasSend = monitorDataHasSend;
    }
}
