/*
 * Announces festival changes with the "com.taobao.android.action.FESTIVAL_CHANGE" broadcast, which
 * carries a reason string. One overload sends it immediately after refreshing the skin sound. The
 * other schedules it through a one-shot AlarmManager alarm and can attach the changed modules as a
 * JSON string.
 */
package com.taobao.android.festival.broadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.android.festival.core.SoundManager;

import java.util.Set;

public class BroadcastSendHelper {
    public static final String TAG = "festival.broadcast";

    /**
     * 延迟发送
     * @param triggerAtTime 延迟时间
     */
    public static void sendUpdateBroadcast(final Context context, String extra, long triggerAtTime, int pendingTag, Set<String> module) {
        // triggerAtTime is a delay relative to the current wall-clock time, not an absolute
        // timestamp.
        Log.i(TAG, "sendUpdateBroadcast : extra " + extra + ", triggerMillis=" + triggerAtTime);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);//获取系统闹钟服务

        Intent intent = new Intent("com.taobao.android.action.FESTIVAL_CHANGE");
        intent.putExtra("extra-festival-change-reason", extra);
        // The module extra is present only for a non-empty set, so receivers must handle its
        // absence.
        if (module != null && module.size() > 0) {
            intent.putExtra("extra-festival-change-module", JSON.toJSONString(module));
        }

        // With FLAG_CANCEL_CURRENT, a later call using the same pendingTag cancels the earlier
        // pending broadcast, so only the newest one fires. The alarm adds 1 ms to the delay, so a
        // delay of 0 fires at now + 1.
        PendingIntent sender = PendingIntent.getBroadcast(context, pendingTag, intent, PendingIntent.FLAG_CANCEL_CURRENT);//获取延迟启动的PendingIntent对象

        //防止出现0
        am.set(AlarmManager.RTC, System.currentTimeMillis() + triggerAtTime + 1, sender);
    }

    public static void sendUpdateBroadcast(Context context, String extra) {
        // Only this immediate variant refreshes the skin sound. The delayed variant leaves sound
        // untouched.
        SoundManager.updateSkinSound();

        Log.i(TAG, "sendUpdateBroadcast : extra " + extra);
        Intent intent = new Intent("com.taobao.android.action.FESTIVAL_CHANGE");
        intent.putExtra("extra-festival-change-reason", extra);
        // The broadcast is sent at once and carries no module extra.
        context.sendBroadcast(intent);
    }
}
