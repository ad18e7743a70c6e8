/*
 * Counts, per app key, how many push messages reach the native layer and the app, keeps these
 * daily counters as rows of the XPushMsgData table, and reports arrival codes, arrival ratios and
 * daily alive and connected minutes through AppMonitorWrapper. A single instance owns a concurrent
 * map from app key to the current day's XPushMsgStatisticData. init loads unreported rows on a
 * pool thread, reports those older than today, and adds the current process's alive and connect
 * intervals to each record. The two message callbacks run on a private handler thread: they roll a
 * record over when the day changes, classify the message against the record's power, network,
 * alive and connection intervals, bump counters and write the row back. Power, network and
 * connection events edit the matching interval list of every record under the map's lock, and a
 * separate task writes a heartbeat time to preferences each minute, which the next init reads as
 * the time the process died.
 */
package com.alibaba.tcms.xpushmodel;

import android.app.Notification;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.tcms.PushVersionWrapper;
import com.alibaba.tcms.database.DataBaseUtils;
import com.alibaba.tcms.database.TcmsDataContract;
import com.alibaba.tcms.database.TcmsProvider;
import com.alibaba.tcms.notice.NoticeConfigCenter;
import com.alibaba.tcms.utils.TcmsTimeUtils;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Only one instance exists, reached through getInstance; the constructor is private.
 */
public class XPushMsgStatisticDataManager {

    /**
     * Twenty-three characters long, the longest tag that android.util.Log accepts on older Android
     * releases.
     */
    private static final String TAG = "XPushMsgStatisticDataMa";
    /**
     * Map key used when no app key is known at init; a record under this key is kept only in
     * memory, and its interval lists are copied into each per-app record created later.
     */
    private static final String GLOBAL_KEY = "global";

    /**
     * Built by init with its off time set to the last heartbeat and its on time set to the init
     * call time, then appended to each loaded record's connect list.
     */
    public TcmsConnectStatusOnOff tcmsConnectStatusOnOff; // Tcms长链接状态
    /**
     * Same times as the connect interval; isMsgSendDuringTcmsDead compares message times with its
     * on time, and it stays null when init returns early.
     */
    public TcmsAliveStatusOnOff tcmsAliveStatusOnOff;
    /**
     * Server time in seconds; messages older than this count as sent before power-on. It stays 0
     * until init's async task sets it, so before then no positive message time counts as sent
     * before power-on.
     */
    public long tcmsFirstBootTime;
    public static int iconResId;
    // 消息到达通告的判断标准
    private final int TIMEOUT_0 = 10; // s
    /**
     * Also the limit for the in-time counters: a message delivered 60 s or less after its send
     * time counts as in time.
     */
    private final int TIMEOUT_1 = 60; // s
    /**
     * Also the limit above which a delivery on a live connection raises the MsgArriveException
     * alarm.
     */
    private final int TIMEOUT_3 = 3*60; // s
    private final int TIMEOUT_10 = 10*60; // s
    /**
     * Unlike the tiers above, in milliseconds, because it is compared with server time in
     * milliseconds; 10,800,000 fits in an int.
     */
    private final int ALARM_TIME_INTERVAL = 3*3600*1000; // 3h
    // 消息到达率监控
    private final String MONITOR_MODULE = "XPush";
    /**
     * One native point and one app point per timeout tier; the suffix is the tier in minutes, with
     * 0 for the 10 s tier and no suffix for the one-minute tier.
     */
    private final String MONITOR_POINT_NATIVE_0 = "NativeArrivalRate0";
    private final String MONITOR_POINT_NATIVE_1 = "NativeArrivalRate";
    private final String MONITOR_POINT_NATIVE_3 = "NativeArrivalRate3";
    private final String MONITOR_POINT_NATIVE_10 = "NativeArrivalRate10";
    private final String MONITOR_POINT_APP_0 = "AppArrivalRate0";
    private final String MONITOR_POINT_APP_1 = "AppArrivalRate";
    private final String MONITOR_POINT_APP_3 = "AppArrivalRate3";
    private final String MONITOR_POINT_APP_10 = "AppArrivalRate10";

    /**
     * Server time in milliseconds of the last ratio report, shared by every app key; it starts at
     * 0, so the first ratio check after start reports.
     */
    private long lastAlarmTime;

    public boolean isFirstExceptionOccur = true;

    /**
     * Holds one record per app key, for the current day. Single reads and writes are thread-safe,
     * but compound read-modify-write steps also lock on this map object, so keep that lock around
     * any new multi-step change.
     */
    public final ConcurrentHashMap<String, XPushMsgStatisticData> xpushMsgStatisticMap = new ConcurrentHashMap<String, XPushMsgStatisticData>();
    /**
     * The thread and handler run the message callbacks one at a time in posting order.
     */
    private HandlerThread handlerThread;
    private Handler handler;

    public static XPushMsgStatisticDataManager getInstance() {
        // The holder class is initialized on first access, so the constructor runs once and the
        // JVM's class-initialization lock makes this thread-safe without explicit locking.
        return XPushMsgDataManagerHolder.Instance;
    }

    static class XPushMsgDataManagerHolder {
        public static XPushMsgStatisticDataManager Instance = new XPushMsgStatisticDataManager();
    }

    private XPushMsgStatisticDataManager() {
        // The thread is never quit, so it lives for the whole process; getLooper blocks until the
        // looper exists, so the handler is usable as soon as the constructor returns.
        handlerThread = new HandlerThread("XPushMsgStatistic");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public void init() {
        // Committed before the provider check, so every process start is counted even when
        // statistics are off.
        AppMonitorWrapper.counterCommit("Tcms", "ProcessStart", 1.0);
        // Returning here leaves both interval fields null; the update methods check the same flag
        // and also return early.
        if(!TcmsProvider.tcmsProviderInited) return;
        tcmsAliveStatusOnOff = new TcmsAliveStatusOnOff(0, 0);
        tcmsConnectStatusOnOff = new TcmsConnectStatusOnOff(0, 0);
        // Taken on the calling thread before the async task, so the intervals use the moment init
        // was called rather than the moment the pool runs the task.
        final long nowTime = TcmsTimeUtils.getServerTimeInSec();
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                // step1. 读取存储的开关机时间
                SharedPreferences sp = IMPrefsTools.getPreferences(SysUtil.sApp, "XPushStatistics");
                // A value of -1 means the key was never written; step 3 writes 0 for both power
                // times after they are applied.
                long powerOffTime = sp.getLong("PowerOffTime", -1);
                long powerOnTime = sp.getLong("PowerOnTime", -1);
                tcmsFirstBootTime = sp.getLong("TcmsFirstBootTime", -1);
                long lastElapsedRealTime = sp.getLong("TcmsElapsedRealtime", -1);
                long tcmsDeadTime = sp.getLong("TcmsDeadTime", -1);
                // A missing first-boot time is replaced by now. A saved elapsedRealtime larger
                // than the current one means uptime restarted, so the device rebooted: for
                // example, saved 5,000,000 ms against 120,000 ms now resets it to now.
                if(tcmsFirstBootTime < 0) {
                    tcmsFirstBootTime = nowTime;
                } else if(lastElapsedRealTime > SystemClock.elapsedRealtime()){
                    tcmsFirstBootTime = nowTime;
                }
                // Saved in step 3 so the next start can make the reboot check above.
                long elapsedRealTime = SystemClock.elapsedRealtime();
                // A power-off with no matching power-on takes the first-boot time as its power-on
                // time.
                if(powerOffTime > 0 && powerOnTime <= 0) {
                    powerOnTime = tcmsFirstBootTime;
                }
                // Also reset when a power-on later than the stored boot is known, or when this
                // boot (now minus uptime in seconds) is later than the stored boot: with now
                // 1,000,000 s and uptime 600 s the boot was at 999,400, so a stored 999,000 is
                // replaced by now.
                if(powerOnTime > tcmsFirstBootTime || nowTime - SystemClock.elapsedRealtime() / 1000 > tcmsFirstBootTime) {
                    tcmsFirstBootTime = nowTime;
                }
                // 没有记录tcms死亡时间时，按天维度取当天0点
                if(tcmsDeadTime == -1) {
                    // Midnight of the current server day, in seconds, so a first run counts the
                    // process as down since the day began.
                    tcmsDeadTime = TimeUtils.getGivenDay0ClockInSec(TcmsTimeUtils.getServerTimeInMillis());
                }
                // The off-to-on gap of both intervals is the time the process was down, from its
                // last heartbeat up to this start.
                tcmsAliveStatusOnOff.setTcmsAliveStatusOffTime(tcmsDeadTime);
                tcmsAliveStatusOnOff.setTcmsAliveStatusOnTime(nowTime);
                tcmsConnectStatusOnOff.setTcmsStatusOffTime(tcmsDeadTime);
                tcmsConnectStatusOnOff.setTcmsStatusOnTime(nowTime);
                Log.d(TAG, "powerOffTime:" + powerOffTime + ", powerOnTime:" + powerOnTime + ",tcmsFirstBootTime:" + tcmsFirstBootTime);
                Log.d(TAG, "tcmsLastDeadTime:"+tcmsDeadTime+", tcmsAliveTime:" + tcmsAliveStatusOnOff.getTcmsAliveStatusOnTime());

                // step2. 从db中查出未上报的消息统计数据
                String[] columns = new String[]{"recordId", "appKey",
                        "xpushVersion",
                        "powerOnOffDuration",
                        "networkOnOffDuration",
                        "tcmsAliveOnOff",
                        "tcmsConnectOnOff",
                        "max(latestTime) as latestTime",
                        "msgTotalCount",
                        "msgToAppCount",
                        "msgTotalCountIncPowerOnOff",
                        "msgToAppCountIncPowerOnOff",
                        "msgToNativeCountNetOff",
                        "msgToAppCountNetOff",
                        "msgInTimeCount",
                        "msgInTimeCountNetOff",
                        "monitorHasSend",
                        "msgIds"
                };
                String[] selectionArgs = {String.valueOf(0)};
                Cursor cursor = null;
                try {
                    // The group by is appended to the selection, so together with max(latestTime)
                    // it returns one row per app key among unreported rows; SQLite takes the other
                    // columns from the row holding that maximum.
                    cursor = DataBaseUtils.query(SysUtil.sApp, TcmsDataContract.XPushMsgData.CONTENT_URI, columns, "monitorHasSend=? group by (appKey)", selectionArgs,
                            "latestTime desc");
                    if (cursor != null) {
                        if(cursor.moveToFirst()) {
                            do {
                                // Put into the map before reporting, so the map also holds records
                                // that are reported and then replaced below.
                                XPushMsgStatisticData data = new XPushMsgStatisticData(cursor);
                                xpushMsgStatisticMap.put(data.getAppKey(), data);
                                // Reports only if the record's latest message is before today's
                                // midnight and it is not yet marked; rows from today pass through
                                // unchanged.
                                sendStatisticsToServer(data);

                                // 修改为新数据
                                String appKey = data.getAppKey();
                                // A stale record is replaced by an empty one that is inserted as a
                                // new row; the old row stays in the table. data is reassigned, so
                                // the intervals below go to the new record.
                                if (!data.isInCurDay()) {
                                    data = new XPushMsgStatisticData();
                                    data.setAppKey(appKey);
                                    xpushMsgStatisticMap.put(appKey, data);
                                    saveMsgDataToDB(data);
                                }
                                // Adds this process's down-to-up interval to the current-day
                                // record, whether loaded or new.
                                data.getTcmsAliveDurationList().addItem(tcmsAliveStatusOnOff);
                                data.getTcmsConnectDurationList().addItem(tcmsConnectStatusOnOff);
                            } while (cursor.moveToNext());
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // No unreported rows: start one record so that later events have something to
                // update.
                if (xpushMsgStatisticMap.size() == 0) {
                    XPushMsgStatisticData data = new XPushMsgStatisticData();
                    if (!TextUtils.isEmpty(SysUtil.getAppkey())) {
                        data.setAppKey(SysUtil.getAppkey());
                    } else {
                        data.setAppKey(GLOBAL_KEY);
                    }
                    data.getTcmsAliveDurationList().addItem(tcmsAliveStatusOnOff);
                    data.getTcmsConnectDurationList().addItem(tcmsConnectStatusOnOff);
                    // A global record is not written to the table, so it is not reloaded on the
                    // next start.
                    if(!data.getAppKey().equals(GLOBAL_KEY)) {
                        saveMsgDataToDB(data);
                    }
                    xpushMsgStatisticMap.put(data.getAppKey(), data);
                }
                // step3. 更新开关机时间后，把存储的开关机时间置为0
                SharedPreferences.Editor editor = sp.edit();
                // Both calls go through updatePowerOnOffTime, which edits and writes every record
                // now in the map; the off time is applied before the on time.
                if (powerOffTime > 0) {
                    updatePowerOnOffTime(powerOffTime, false);
                }
                if (powerOnTime > 0) {
                    updatePowerOnOffTime(powerOnTime, true);
                }
                // Power times go back to 0 so the next start does not apply them again; first-boot
                // time and uptime are saved for the next start's reboot check.
                editor.putLong("PowerOffTime", 0).putLong("PowerOnTime", 0)
                        .putLong("TcmsFirstBootTime", tcmsFirstBootTime)
                        .putLong("TcmsElapsedRealtime", elapsedRealTime).apply();

                // 开始定时更新tcms存活时间
                updateTcmsDeadTime();
            }
        });
    }

    public void sendStatisticsToServer(XPushMsgStatisticData data) {
        // 时间不在本天以内的
        if (data != null && data.getLatestTime() < TimeUtils.getCurDay0ClockInSec() && data.getMonitorDataHasSend() == 0) {
            // Marked in memory and in the table before reporting, so a later call or a restart
            // sees it as already sent.
            data.setMonitorDataHasSend(1);
            ContentValues values = data.getContentValues();
            values.put("monitorHasSend", 1);
            String[] selectionArgs = {data.getAppKey(), String.valueOf(data.getLatestTime())};
            // The row is matched by appKey and latestTime, not by recordId.
            DataBaseUtils.update(SysUtil.sApp, TcmsDataContract.XPushMsgData.CONTENT_URI, values, "appKey=? and latestTime=?", selectionArgs);

            // Both values are minutes within the previous server day.
            int tcmsAliveTime = countTcmsAliveTime(data);
            int tcmsConnectTime = countTcmsConnectTime(data);
            AppMonitorWrapper.counterCommit("XPush","TcmsAliveTime", tcmsAliveTime);
            AppMonitorWrapper.counterCommit("Tcms","TcmsConnectTime", tcmsConnectTime);
            WxLog.d(TAG, "NowTime:" + TcmsTimeUtils.getServerTimeInMillis() + ", TcmsAliveTime:" + tcmsAliveTime + ", TcmsConnectTime:" + tcmsConnectTime);
        }
    }

    /**
     * Minutes the process was alive during the previous server day, from preDay0Sec to curDay0Sec.
     * A null list reports 1440, a full day.
     */
    private int countTcmsAliveTime(XPushMsgStatisticData data) {
        TcmsAliveDurationList tcmsAliveDurationList = data.getTcmsAliveDurationList();
        if(tcmsAliveDurationList == null) {
            return 60*24;
        }
        List<TcmsAliveStatusOnOff> listSorted = new ArrayList<TcmsAliveStatusOnOff>(tcmsAliveDurationList.getPowerOnOffList());
        Collections.sort(listSorted);
        // 查询每天存活的时长 两个时间差
        int aliveTime = 0;
        long curDay0Sec = TimeUtils.getGivenDay0ClockInSec(TcmsTimeUtils.getServerTimeInMillis());
        long preDay0Sec = curDay0Sec - 24*3600;
        // One interval: time from its on time to that day's end if it came up yesterday, a full
        // day if it came up before yesterday, plus midnight to its off time if it went down
        // yesterday. With yesterday starting at 0, on 72,000, off 28,800 and day end 86,400:
        // 14,400 + 28,800 = 43,200 s.
        if(tcmsAliveDurationList.getPowerOnOffList().size() == 1) { // 只有一条数据
            TcmsAliveStatusOnOff unit = tcmsAliveDurationList.getPowerOnOffList().get(0);
            if(unit.getTcmsAliveStatusOnTime() >= preDay0Sec && unit.getTcmsAliveStatusOnTime() < curDay0Sec) {
                // 前一天
                aliveTime += TimeUtils.getGivenDay24ClockInSec(unit.getTcmsAliveStatusOnTime()*1000) - unit.getTcmsAliveStatusOnTime();
            } else if (unit.getTcmsAliveStatusOnTime() < curDay0Sec && unit.getTcmsAliveStatusOnTime() < preDay0Sec) {
                // 之前的天数
                aliveTime += 24*3600;
            }
            if(unit.getTcmsAliveStatusOffTime() >= preDay0Sec && (unit.getTcmsAliveStatusOffTime() < curDay0Sec)) {
                aliveTime += unit.getTcmsAliveStatusOffTime() - preDay0Sec;
            }
            // Integer division drops seconds: 43,200 s gives 720 minutes, and 43,259 s also gives
            // 720.
            aliveTime /= 60;
            return aliveTime;
        }

        // Several intervals, taken in list order: for each interval after the first whose off time
        // lies in yesterday, adds from the previous interval's on time (or midnight, if earlier)
        // to that off time. With yesterday starting at 0, A on 3,600 and B off 7,200, this adds
        // 3,600 s.
        TcmsAliveStatusOnOff preTcmsAliveUnit = null;
        TcmsAliveStatusOnOff nextTcmsAliveUnit = null;
        for (int i = 0; i < tcmsAliveDurationList.getPowerOnOffList().size(); i++) {
            if (i > 0) {
                preTcmsAliveUnit = tcmsAliveDurationList.getPowerOnOffList().get(i - 1);
            }
            nextTcmsAliveUnit = tcmsAliveDurationList.getPowerOnOffList().get(i);
            if(preTcmsAliveUnit != null && nextTcmsAliveUnit.getTcmsAliveStatusOffTime() >= preDay0Sec && nextTcmsAliveUnit.getTcmsAliveStatusOffTime() <= curDay0Sec) {
                if(preTcmsAliveUnit.getTcmsAliveStatusOnTime() < preDay0Sec) {
                    aliveTime += nextTcmsAliveUnit.getTcmsAliveStatusOffTime() - preDay0Sec;
                } else {
                    aliveTime += nextTcmsAliveUnit.getTcmsAliveStatusOffTime() - preTcmsAliveUnit.getTcmsAliveStatusOnTime();
                }
            }
        }
        // The last interval's on time, if yesterday, adds up to day end: for B on 10,800 that is
        // 75,600 s, so 79,200 s or 1,320 minutes in all.
        if (nextTcmsAliveUnit != null && nextTcmsAliveUnit.getTcmsAliveStatusOnTime() >= preDay0Sec && nextTcmsAliveUnit.getTcmsAliveStatusOnTime() < curDay0Sec) {
            // 前一天
            aliveTime += TimeUtils.getGivenDay24ClockInSec(nextTcmsAliveUnit.getTcmsAliveStatusOnTime()*1000) - nextTcmsAliveUnit.getTcmsAliveStatusOnTime();
        }

        aliveTime /= 60;
        return aliveTime;
    }


    /**
     * Connected minutes for the previous server day, reckoned the same way as alive time but from
     * the connect list; a null list also reports 1440.
     */
    private int countTcmsConnectTime(XPushMsgStatisticData data) {
        TcmsConnectDurationList tcmsConnectDurationList = data.getTcmsConnectDurationList();
        if(tcmsConnectDurationList == null) {
            return 60*24;
        }
        List<TcmsConnectStatusOnOff> listSorted = new ArrayList<TcmsConnectStatusOnOff>(tcmsConnectDurationList.getNetworkOnOffList());
        Collections.sort(listSorted);
        // 查询每天连接的时长 两个时间差
        int connectTime = 0;
        long curDay0Sec = TimeUtils.getGivenDay0ClockInSec(TcmsTimeUtils.getServerTimeInMillis());
        long preDay0Sec = curDay0Sec - 24*3600;
        // One interval: up from its on time to day end, or a full day if on before yesterday, plus
        // midnight to an off time that falls yesterday.
        if(tcmsConnectDurationList.getNetworkOnOffList().size() == 1) { // 只有一条数据
            TcmsConnectStatusOnOff unit = tcmsConnectDurationList.getNetworkOnOffList().get(0);
            if(unit.getTcmsStatusOnTime() >= preDay0Sec && unit.getTcmsStatusOnTime() < curDay0Sec) {
                // 前一天
                connectTime += TimeUtils.getGivenDay24ClockInSec(unit.getTcmsStatusOnTime()*1000) - unit.getTcmsStatusOnTime();
            } else if (unit.getTcmsStatusOnTime() < curDay0Sec && unit.getTcmsStatusOnTime() < preDay0Sec) {
                // 之前的天数
                connectTime += 24*3600;
            }
            if(unit.getTcmsStatusOffTime() >= preDay0Sec && (unit.getTcmsStatusOffTime() < curDay0Sec)) {
                connectTime += unit.getTcmsStatusOffTime() - preDay0Sec;
            }
            connectTime /= 60;
            return connectTime;
        }

        // Several intervals: each later interval's off time in yesterday adds back to the previous
        // on time, capped at midnight, and a last on time in yesterday adds up to day end.
        TcmsConnectStatusOnOff preTcmsStatusUnit = null;
        TcmsConnectStatusOnOff nextTcmsStatusUnit = null;

        for (int i = 0; i < tcmsConnectDurationList.getNetworkOnOffList().size(); i++) {
            if (i > 0) {
                preTcmsStatusUnit = tcmsConnectDurationList.getNetworkOnOffList().get(i - 1);
            }
            nextTcmsStatusUnit = tcmsConnectDurationList.getNetworkOnOffList().get(i);
            if(preTcmsStatusUnit != null && nextTcmsStatusUnit.getTcmsStatusOffTime() >= preDay0Sec && nextTcmsStatusUnit.getTcmsStatusOffTime() <= curDay0Sec) {
                if(preTcmsStatusUnit.getTcmsStatusOnTime() < preDay0Sec) {
                    connectTime += nextTcmsStatusUnit.getTcmsStatusOffTime() - preDay0Sec;
                } else {
                    connectTime += nextTcmsStatusUnit.getTcmsStatusOffTime() - preTcmsStatusUnit.getTcmsStatusOnTime();
                }
            }
        }
        if (nextTcmsStatusUnit != null && nextTcmsStatusUnit.getTcmsStatusOnTime() >= preDay0Sec && nextTcmsStatusUnit.getTcmsStatusOnTime() < curDay0Sec) {
            // 前一天
            connectTime += TimeUtils.getGivenDay24ClockInSec(nextTcmsStatusUnit.getTcmsStatusOnTime()*1000) - nextTcmsStatusUnit.getTcmsStatusOnTime();
        }

        connectTime /= 60;
        return connectTime;
    }

    /**
     * 数据更新，包括hashmap、db
     */
    public void updateMsgData(final String appKey, final long msgId) {
        // Returns before posting when statistics are off. The work runs on the handler thread
        // under the map lock, so it never overlaps the interval updates or the app-side callback.
        if(!TcmsProvider.tcmsProviderInited) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (xpushMsgStatisticMap) {
                    XPushMsgStatisticData data = xpushMsgStatisticMap.get(appKey);
                    // Unknown key: a new record copies the global record's four interval lists and
                    // is inserted as a new row.
                    if (data == null) {
                        data = new XPushMsgStatisticData();
                        data.setAppKey(appKey);
                        XPushMsgStatisticData globalData = xpushMsgStatisticMap.get(GLOBAL_KEY);
                        // 关联网络和开关机的
                        if (globalData != null) {
                            data.getTcmsConnectDurationList().getNetworkOnOffList().addAll(globalData.getTcmsConnectDurationList().getNetworkOnOffList());
                            data.getTcmsAliveDurationList().getPowerOnOffList().addAll(globalData.getTcmsAliveDurationList().getPowerOnOffList());
                            data.getPowerOnOffDurationList().getPowerOnOffList().addAll(globalData.getPowerOnOffDurationList().getPowerOnOffList());
                            data.getNetworkOnOffDurationList().getNetworkOnOffList().addAll(globalData.getNetworkOnOffDurationList().getNetworkOnOffList());
                        }
                        xpushMsgStatisticMap.put(appKey, data);
                        saveMsgDataToDB(data);
                    }
                    // The send time derived from the message id; it is compared below with server
                    // time in seconds.
                    long msgTime = TimeUtils.getMsgTimeFromMsgId(msgId);
                    long timestamp  = TcmsTimeUtils.getServerTimeInSec();
                    // Day rollover: the old record is reported, then replaced by a fresh one whose
                    // alive and connect lists start at today's midnight; this message's counts go
                    // to the fresh record.
                    if (!data.isInCurDay()) {
                        // 先上传服务器
                        sendStatisticsToServer(data);
                        synchronized (xpushMsgStatisticMap) {
                            data = new XPushMsgStatisticData();
                            data.setAppKey(appKey);
                            initNewData(data);
                            xpushMsgStatisticMap.put(appKey, data);
                            saveMsgDataToDB(data);         // 新建保存至DB
                        }
                    }

                    // Sent outside a power-on interval or before the first boot: counted only in
                    // the total that includes power-off time, reported with every flag clear, and
                    // latestTime is left unchanged.
                    if(isMsgSendAfterPowerOff(msgTime, data) || isMsgSendBeforePowerOn(msgTime)) {
                        // 开关机期间的消息只计入包含开关机的消息总数
                        data.setMsgTotalCountIncPowerOnOff(data.getMsgTotalCountIncPowerOnOff()+1);
                        updateMsgDataToDB(data);                                    // 保存到DB
                        monitorMsgToNative(data, false, false, false, 0, timestamp, msgTime);
                        return;
                    }

                    // The new version is saved with the next row update below.
                    if (!data.getXpushVersion().equals(PushVersionWrapper.getXpushVersion())) {
                        data.setXpushVersion(PushVersionWrapper.getXpushVersion());
                    }

                    // Network was on at send time. Code cases: process down at send time gives
                    // bits 1 and 2; process up with the connection valid also sets bits 3 and 4;
                    // process up without it sets bit 4 but not bit 3.
                    if (isValid(msgTime, data)) {                           // 判断有效性，依据是网络状态
                        if(isMsgSendDuringTcmsDead(msgTime, data)) {
                            monitorMsgToNative(data, true, true, false, 0, timestamp, msgTime);
                        } else {
                            if (isTcmsConnetionValid(msgTime, data)) {  // 依据Tcms连接状态的有效性
                                monitorMsgToNative(data, true, true, true, 1, timestamp, msgTime);
                            } else {
                                monitorMsgToNative(data, true, true, true, 0, timestamp, msgTime);
                            }
                        }
                        data.setLatestTime(timestamp);      // 记录最近一条消息的记录时间
                        data.setMsgTotalCount(data.getMsgTotalCount() + 1);
                        data.setMsgTotalCountIncPowerOnOff(data.getMsgTotalCountIncPowerOnOff()+1);
                        updateMsgDataToDB(data);                                    // 保存到DB
                    } else {            // 消息到xpush时网络关闭
                        // Network was off at send time: counted apart from msgTotalCount, and
                        // latestTime is left unchanged.
                        data.setMsgToNativeCountNetOff(data.getMsgToNativeCountNetOff() + 1);
                        data.setMsgTotalCountIncPowerOnOff(data.getMsgTotalCountIncPowerOnOff()+1);
                        updateMsgDataToDB(data);
                        monitorMsgToNative(data, true, false, false, 0, timestamp, msgTime);      // 监控：到Native
                    }
                }
            }
        });
    }

    /**
     * 更新到达APP数据，包括hashmap、db
     */
    public void updateMsgToAppData(final String appKey, final long msgId) {
        // Mirrors the native-side callback for deliveries to the app. No record yet means the app
        // delivery came before any native one, so the error is logged and a record is created the
        // same way.
        if(!TcmsProvider.tcmsProviderInited) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (xpushMsgStatisticMap) {
                    XPushMsgStatisticData data = xpushMsgStatisticMap.get(appKey);
                    if (data == null) {
                        WxLog.e(TAG,  "native层没收到消息或者比java层慢???");
                        data = new XPushMsgStatisticData();
                        data.setAppKey(appKey);
                        XPushMsgStatisticData globalData = xpushMsgStatisticMap.get(GLOBAL_KEY);
                        // 关联网络和开关机的
                        if (globalData != null) {
                            data.getTcmsConnectDurationList().getNetworkOnOffList().addAll(globalData.getTcmsConnectDurationList().getNetworkOnOffList());
                            data.getTcmsAliveDurationList().getPowerOnOffList().addAll(globalData.getTcmsAliveDurationList().getPowerOnOffList());
                            data.getPowerOnOffDurationList().getPowerOnOffList().addAll(globalData.getPowerOnOffDurationList().getPowerOnOffList());
                            data.getNetworkOnOffDurationList().getNetworkOnOffList().addAll(globalData.getNetworkOnOffDurationList().getNetworkOnOffList());
                        }
                        xpushMsgStatisticMap.put(appKey, data);
                        saveMsgDataToDB(data);
                    }
                    long msgTime = TimeUtils.getMsgTimeFromMsgId(msgId);
                    if (!data.isInCurDay()) {
                        // 先上传服务器
                        sendStatisticsToServer(data);
                        synchronized (xpushMsgStatisticMap) {
                            data = new XPushMsgStatisticData();
                            data.setAppKey(appKey);
                            initNewData(data);
                            xpushMsgStatisticMap.put(appKey, data);
                            saveMsgDataToDB(data);         // 新建保存至DB
                        }
                    }

                    if(!data.getXpushVersion().equals(PushVersionWrapper.getXpushVersion())) {
                        data.setXpushVersion(PushVersionWrapper.getXpushVersion());
                    }
                    // Taken after the rollover, so it also stamps the new record's latestTime.
                    long timestamp = TcmsTimeUtils.getServerTimeInSec();
                    // 开关机期间的消息只计入包含开关机的到达总数
                    if(isMsgSendAfterPowerOff(msgTime, data) || isMsgSendBeforePowerOn(msgTime)) {
                        data.setMsgToAppCountIncPowerOnOff(data.getMsgToAppCountIncPowerOnOff()+1);
                        updateMsgDataToDB(data);
                        monitorMsgToApp(data, false, false, false, 0, timestamp, msgTime);
                        return;
                    }

                    if (isValid(msgTime, data)) {
                        data.setMsgToAppCount(data.getMsgToAppCount() + 1);
                        data.setMsgToAppCountIncPowerOnOff(data.getMsgToAppCountIncPowerOnOff()+1);
                        data.setLatestTime(timestamp);

                        // 记录消息是否及时到达
                        if (timestamp <= msgTime + TIMEOUT_1) {
                            data.setMsgInTimeCount(data.getMsgInTimeCount() + 1);
                        }
                        if(isMsgSendDuringTcmsDead(msgTime, data)) {
                            monitorMsgToApp(data, true, true, false, 0, timestamp, msgTime);
                        } else {
                            if (isTcmsConnetionValid(msgTime, data)) {
                                monitorMsgToApp(data, true, true, true, 1, timestamp, msgTime);
                                // Debug builds only: a delay over 10 s on a live connection posts
                                // a visible notification.
                                if(SysUtil.isDebug() && timestamp > msgTime+TIMEOUT_0) {
                                    showAlertNotification((int) (timestamp-msgTime));
                                }
                                // Over 180 s while connected raises a failure alarm that carries
                                // the message id.
                                if(timestamp > msgTime + TIMEOUT_3) {
                                    WxLog.e(TAG, "进程在连接在消息超时，msgId:" + msgId +", msgTime:" + msgTime);
                                    AppMonitorWrapper.alarmCommitFail(MONITOR_MODULE, "MsgArriveException", "-1", String.valueOf(msgId));
                                }
                            } else {
                                monitorMsgToApp(data, true, true, true, 0, timestamp, msgTime);
                            }
                        }
                        updateMsgDataToDB(data);
                        // 判断APP是否大于95%通知
                        alarmMsgArrivePercent(data);
                    } else {   // 消息到xpush时网络关闭
                        // The in-time count for network-off deliveries still feeds the ratio in
                        // alarmMsgArrivePercent.
                        data.setMsgToAppCountNetOff(data.getMsgToAppCountNetOff() + 1);
                        data.setMsgToAppCountIncPowerOnOff(data.getMsgToAppCountIncPowerOnOff()+1);

                        if (timestamp <= msgTime + TIMEOUT_1) {
                            data.setMsgInTimeCountNetOff(data.getMsgInTimeCountNetOff() + 1);
                        }
                        monitorMsgToApp(data, true, false, false, 0, timestamp, msgTime);
                        updateMsgDataToDB(data);
                    }
                }
            }
        });
    }

    /**
     * 初始化每日新数据的存活和连接时段
     */
    public void initNewData(XPushMsgStatisticData data) {
        // Replaces both lists with one alive interval and one connect interval built from today's
        // midnight and the second after it, so intervals inherited from yesterday are dropped. A
        // null record is ignored.
        if(data != null) {
            List<TcmsAliveStatusOnOff> tcmsAliveStatusOnOffs = new ArrayList<TcmsAliveStatusOnOff>();
            long curDayTime = TimeUtils.getCurDay0ClockInSec();
            long lastAliveTime = curDayTime + 1;
            TcmsAliveStatusOnOff tcmsAliveStatusOnOff = new TcmsAliveStatusOnOff(lastAliveTime, curDayTime);
            tcmsAliveStatusOnOffs.add(tcmsAliveStatusOnOff);
            data.setTcmsAliveDurationList(new TcmsAliveDurationList(tcmsAliveStatusOnOffs));

            List<TcmsConnectStatusOnOff> tcmsStatusOnOffs = new ArrayList<TcmsConnectStatusOnOff>();
            TcmsConnectStatusOnOff tcmsStatusOnOff = new TcmsConnectStatusOnOff(lastAliveTime, curDayTime);
            tcmsStatusOnOffs.add(tcmsStatusOnOff);
            data.setTcmsConnectDurationList(new TcmsConnectDurationList(tcmsStatusOnOffs));
        }
    }

    public void alarmMsgArrivePercent(XPushMsgStatisticData data) {
        long timeNow = TcmsTimeUtils.getServerTimeInMillis();
        // The interval is shared by all app keys, so at most one report goes out per three hours,
        // for whichever record comes first.
        if(timeNow - lastAlarmTime > ALARM_TIME_INTERVAL) {
            float ratio;
            // No counted messages gives 100% instead of dividing by zero.
            if (data.getMsgTotalCount() + data.getMsgToNativeCountNetOff() == 0) {
                ratio = 1.0f;
            } else {
                // In-time deliveries, with and without network, over native arrivals, with and
                // without network: 18 of 20 gives 90% and a failure, 10 of 10 gives 100% and a
                // success. App-side counts can exceed native ones, which pushes the ratio over 1.
                ratio = ((float) (data.getMsgInTimeCount() + data.getMsgInTimeCountNetOff()))/(data.getMsgTotalCount() + data.getMsgToNativeCountNetOff());
            }
            int ratioInt = (int) (ratio * 100);
            if(ratio > 1f || ratio < 0.95f) {
                AppMonitorWrapper.alarmCommitFail(MONITOR_MODULE, "MsgArrivePercent", ratioInt + "%", "", "到达率有问题");
            } else {
                AppMonitorWrapper.alarmCommitSuccess(MONITOR_MODULE, "MsgArrivePercent", ratioInt + "%");
            }
            lastAlarmTime = timeNow;
        }
    }

    public boolean isValid(long msgTime, XPushMsgStatisticData data) {
        // The record's network on/off list decides whether the network was on at msgTime.
        return data.getNetworkOnOffDurationList().isValid(msgTime);
    }

    public boolean isTcmsConnetionValid(long msgTime, XPushMsgStatisticData data) {
        // The record's connect list decides whether the connection was up at msgTime.
        return data.getTcmsConnectDurationList().isValid(msgTime);
    }

    /**
     * 判断是否在开机之前发送的消息
     */
    public boolean isMsgSendBeforePowerOn(long msgTime) {
        // Strictly earlier only; a message stamped exactly at the first boot counts as after it.
        if(msgTime < tcmsFirstBootTime) {
           return true;
        }
        return false;
    }

    public boolean isMsgSendDuringTcmsDead(long msgTime, XPushMsgStatisticData data) {
        // tcmsAliveStatusOnOff未初始化时视为tcms死亡期间
        if(tcmsAliveStatusOnOff == null) return true;
        if(data.getTcmsAliveDurationList().isValid(msgTime)) {
            if(msgTime < tcmsAliveStatusOnOff.getTcmsAliveStatusOnTime()) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否在开关机期间
     */
    public boolean isMsgSendAfterPowerOff(long msgTime, XPushMsgStatisticData data) {
        // True when the power on/off list rejects msgTime, meaning the device was off at that
        // time.
        if (!data.getPowerOnOffDurationList().isValid(msgTime)) {
            return true;
        }
        return false;
    }

    public void updatePowerOnOffTime(long time, boolean isPowerOn) {
        // Every record in the map gets the event on the interval chosen by getAppropriateDuration,
        // and its row is rewritten; holding the lock delays the handler-thread callbacks until the
        // loop ends.
        if(!TcmsProvider.tcmsProviderInited) return;
        synchronized (xpushMsgStatisticMap) {
            Iterator<Map.Entry<String, XPushMsgStatisticData>>iterator = xpushMsgStatisticMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, XPushMsgStatisticData> entry = iterator.next();
                XPushMsgStatisticData data = entry.getValue();
                PowerOnOff powerOnOff = data.getPowerOnOffDurationList().getAppropriateDuration(time, isPowerOn);
                if (isPowerOn) {
                    powerOnOff.setPowerOnTime(time);
                } else {
                    powerOnOff.setPowerOffTime(time);
                }
                updateMsgDataToDB(data);
            }
        }
    }

    public void updateNetworkOnOffTime(long time, boolean isNetworkOn) {
        // Same per-record loop as for power events, applied to the network on/off list.
        if(!TcmsProvider.tcmsProviderInited) return;
        synchronized (xpushMsgStatisticMap) {
            Iterator<Map.Entry<String, XPushMsgStatisticData>> iterator = xpushMsgStatisticMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, XPushMsgStatisticData> entry = iterator.next();
                XPushMsgStatisticData data = entry.getValue();
                NetworkOnOff networkOnOff = data.getNetworkOnOffDurationList().getAppropriateDuration(time, isNetworkOn);
                if (isNetworkOn) {
                    networkOnOff.setNetworkOnTime(time);
                } else {
                    networkOnOff.setNetworkOffTime(time);
                }
                updateMsgDataToDB(data);
            }
        }
    }

    public void updateTcmsStatusChanged(long time, boolean isConnected) {
        // Same per-record loop for connection events.
        if(!TcmsProvider.tcmsProviderInited) return;
        synchronized (xpushMsgStatisticMap) {
            Iterator<Map.Entry<String, XPushMsgStatisticData>> iterator = xpushMsgStatisticMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, XPushMsgStatisticData> entry = iterator.next();
                XPushMsgStatisticData data = entry.getValue();
                TcmsConnectStatusOnOff tcmsConnectStatusOnOff = data.getTcmsConnectDurationList().getAppropriateDuration(time, isConnected);

                if (isConnected) {
                    tcmsConnectStatusOnOff.setTcmsStatusOnTime(time);
                } else {
                    // Only the first disconnect is kept: once an interval has a non-zero off time,
                    // later disconnect events do not move it.
                    if (tcmsConnectStatusOnOff.getTcmsStatusOffTime() == 0) {
                        tcmsConnectStatusOnOff.setTcmsStatusOffTime(time);
                    }
                }
                updateMsgDataToDB(data);
            }
        }
    }

    public void updateTcmsDeadTime() {
        // Every 60 s, on its own thread, writes the current server seconds as TcmsDeadTime and
        // reschedules itself; the next init reads the last value, so the recorded down time can be
        // up to a minute early.
        HandlerThread thread = new HandlerThread("TcmsAliveCheck");
        thread.start();
        final Handler handler = new Handler(thread.getLooper());
        final SharedPreferences.Editor editor = IMPrefsTools.getPreferences(SysUtil.sApp, "XPushStatistics").edit();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        editor.putLong("TcmsDeadTime", TcmsTimeUtils.getServerTimeInSec()).apply();
                        handler.postDelayed(this, 60000);
                    }
                });
    }

    public void monitorMsgToApp(XPushMsgStatisticData data, boolean isArrived, boolean isDuringValid, boolean isAllOpen, int afterReboot, long nowTime, long msgTime) {
        /**
         * 错误码位：
         * bit0: 在超时时间内到达
         * bit1: 网络有效
         * bit2: 不在开关机期间
         * bit3: tcms连接有效
         * bit4: tcms存活
         * 各超时档位的错误码依次累加
         */
        int errorCode = 0;

        // Argument to bit mapping: isDuringValid sets bit 1, isArrived bit 2, afterReboot equal to
        // 1 bit 3, and isAllOpen bit 4; bit 0 is added per tier.
        if (isDuringValid) {
            errorCode |= 1 << 1;
        }
        if (isArrived) {
            errorCode |= 1 << 2;
        }
        if (afterReboot == 1) {
            errorCode |= 1 << 3;
        }
        if (isAllOpen) {
            errorCode |= 1 << 4;
        }
        int errorCode_07 = errorCode;
        // Bit 0 is set when the delay is at most the tier's limit. With a delay of 30 s and every
        // flag set, the base is 30; tier 0 sends 30, and tiers 1, 3 and 10 send 31.
        int value = nowTime - msgTime > TIMEOUT_0 ? 0 : 1;
        errorCode_07 |= value;
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_APP_0, String.valueOf(errorCode_07), 1.0);

        /******************* TIMEOUT_1 *******************/
        int errorCode_1 = errorCode_07;
        // The previous tier's code is carried forward, so once bit 0 is set it stays set in the
        // larger tiers.
        int value_1 = nowTime - msgTime > TIMEOUT_1 ? 0 : 1;
        errorCode_1 |= value_1;
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_APP_1, String.valueOf(errorCode_1), 1.0);

        /******************* TIMEOUT_3 *******************/
        int errorCode_3 = errorCode_1;
        int value_3 = nowTime - msgTime > TIMEOUT_3 ? 0 : 1;
        errorCode_3 |= value_3;
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_APP_3, String.valueOf(errorCode_3), 1.0);

        /******************* TIMEOUT_10 *******************/
        int errorCode_10 = errorCode_3;
        int value_10 = nowTime - msgTime > TIMEOUT_10 ? 0 : 1;
        errorCode_10 |= value_10;
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_APP_10, String.valueOf(errorCode_10), 1.0);
    }

    public void monitorMsgToNative(XPushMsgStatisticData data, boolean isArrived, boolean isDuringValid, boolean isAllOpen, int afterReboot, long nowTime, long msgTime) {
        /**
         * 错误码位：
         * bit0: 在超时时间内到达
         * bit1: 网络有效
         * bit2: 不在开关机期间
         * bit3: tcms连接有效
         * bit4: tcms存活
         * 各超时档位的错误码依次累加
         */
        int errorCode = 0;
        // Same bit layout and tier chaining as monitorMsgToApp, sent to the native points; a call
        // with every flag clear sends 0 or 1 per tier.
        if (isDuringValid) {
            errorCode |= 1 << 1;
        }
        if (isArrived) {
            errorCode |= 1 << 2;
        }
        if (afterReboot == 1) {
            errorCode |= 1 << 3;
        }
        if (isAllOpen) {
            errorCode |= 1 << 4;
        }

        /******************* TIMEOUT_0 *******************/
        int errorCode_0 = errorCode;
        // The value is 1 when the message reached native within 10 s of its send time.
        int value_0 = nowTime - msgTime > TIMEOUT_0 ? 0 : 1;
        errorCode_0 |= value_0;
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_NATIVE_0, String.valueOf(errorCode_0), 1.0);

        /******************* TIMEOUT_1 *******************/
        int errorCode_1 = errorCode_0;
        int value_1 = nowTime - msgTime > TIMEOUT_1 ? 0 : 1;
        errorCode_1 |= value_1;
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_NATIVE_1, String.valueOf(errorCode_1), 1.0);

        /******************* TIMEOUT_3 *******************/
        int errorCode_3 = errorCode_1;
        int value_3 = nowTime - msgTime > TIMEOUT_3 ? 0 : 1;
        errorCode_3 |= value_3;
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_NATIVE_3, String.valueOf(errorCode_3), 1.0);

        /******************* TIMEOUT_10 *******************/
        int errorCode_10 = errorCode_3;
        int value_10 = nowTime - msgTime > TIMEOUT_10 ? 0 : 1;
        errorCode_10 |= value_10;
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_NATIVE_10, String.valueOf(errorCode_10), 1.0);
    }



    public void saveMsgDataToDB(XPushMsgStatisticData data) {
        // Inserts a new row from the record's values; each day's rollover adds a row instead of
        // replacing one.
        DataBaseUtils.insert(SysUtil.sApp, TcmsDataContract.XPushMsgData.CONTENT_URI, data.getContentValues());
    }

    public void updateMsgDataToDB(XPushMsgStatisticData data) {
        // The match is on appKey and the record's id, so it changes a row only when getId equals a
        // stored recordId.
        String[] selectionArgs = {data.getAppKey(), String.valueOf(data.getId())};
        DataBaseUtils.update(SysUtil.sApp, TcmsDataContract.XPushMsgData.CONTENT_URI, data.getContentValues(), "appKey = ? and recordId = ?", selectionArgs);
    }

    public void showAlertNotification(int delayTime) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(SysUtil.sApp)
                .setContentTitle("XPush")
                .setTicker("DEBUG: 推送消息延迟" + delayTime + "s，请通知张三排查！").setContentText("DEBUG: 推送消息延迟" + delayTime + "s，请通知张三排查！")
                .setLights(Color.parseColor("#00b4ff"), 300, 1000)
                .setSmallIcon(NoticeConfigCenter.getInstance().getSmallIconId())
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
        // The fixed notification id makes each alert replace the previous one rather than stack.
        NotificationManagerCompat.from(SysUtil.sApp).notify(123456, mBuilder.build());
    }
}
