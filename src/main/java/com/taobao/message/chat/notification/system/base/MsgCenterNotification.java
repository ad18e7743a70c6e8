/*
 * Base for message-center system notifications: it owns a NotificationCompat builder, fills it
 * through a fixed sequence of assemble steps and posts it through the shared NotificationManager.
 * performNotify is the entry point; it checks the global service switch and the subclass's
 * isRemind, only vibrates and rings while the message list screen is open, and otherwise runs the
 * icon, auto-cancel, vibration, sound, text, intent and extension steps before doNotification
 * posts. Subclasses supply isRemind and putIntentSendParam and may replace the text step. The push
 * trace id in mParam is marked at each stage.
 */
package com.taobao.message.chat.notification.system.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.notification.FullLinkPushContext;
import com.taobao.message.chat.notification.INotification;
import com.taobao.message.chat.notification.NotificationConstant;
import com.taobao.message.chat.notification.NotificationProviderManager;
import com.taobao.message.chat.notification.VibratorAndMediaManager;
import com.taobao.message.chat.notification.system.MsgNotifyManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.statistic.TBS;
import com.taobao.taobao.message.linkmonitor.PushUtility;

import java.util.Map;
import java.util.Random;

public abstract class MsgCenterNotification implements INotification {

    /**
     * When set, each method below forwards its call to this object with its signature string and
     * arguments instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    public final static String NOTIFICATION_CHANNEL_DESC = "taobao_agoo_channel_push";//渠道描述
    public final static String NOTIFICATION_CHANNEL_ID = "taobao_agoo_channel_id";//渠道id
    public final static String NOTIFICATION_CHANNEL_NAME = "消息";//渠道名称

    public static final String TAG = "MsgCenterNotification";
    public static final String ACTION_EXTRA_JUMP_CONVERSATION = NotificationConstant.ACTION_EXTRA_JUMP_CONVERSATION;
    public Conversation conversation;
    /**
     * Exclusive upper bound for random notification ids and PendingIntent request codes.
     */
    public static final int RANDOM_MAX = 1000000;
    /**
     * Channel vibration pattern in milliseconds: wait 0, vibrate 140, pause 80, vibrate 140.
     */
    public static long[] VIBRATE = {0, 140, 80, 140};
    /**
     * Shared by all instances for random ids and request codes.
     */
    public static Random notificationRandom = new Random();
    /**
     * Starts as an empty Bundle and is only ever replaced by a non-null one in the shown code.
     */
    public Bundle mParam;
    public String mTitle;
    public String mContent;
    public FullLinkPushContext mFullContext;

    /**
     * Created in the constructor, filled by the assemble steps and built in doNotification.
     */
    public NotificationCompat.Builder mBuilder = null;

    public MsgCenterNotification(String title, String content) {
        this.mParam = new Bundle();
        this.mTitle = title;
        this.mContent = content;
        // From Android 8.0 notifications need a channel, so the channel is registered on every
        // construction and the builder is bound to its id; older versions use the builder without
        // a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0以上的版本使用带channel 的 NotificationChannel新建
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);//开启指示灯
            channel.setLightColor(Color.RED);//设置指示灯颜色
            channel.setShowBadge(true);//开启角标
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channel.setDescription(NOTIFICATION_CHANNEL_DESC);
            channel.setVibrationPattern(VIBRATE);
            channel.setBypassDnd(true);
            MsgNotifyManager.getInstance().getNotifyManager().createNotificationChannel(channel);

            mBuilder = new NotificationCompat.Builder(Env.getApplication(), NOTIFICATION_CHANNEL_ID);
        } else {
            mBuilder = new NotificationCompat.Builder(Env.getApplication());
        }
    }

    /**
     * A null param keeps the empty Bundle from the two-argument constructor.
     */
    public MsgCenterNotification(String title, String content, Conversation conversation, Bundle param) {
        this(title, content);
        this.conversation = conversation;
        if (param != null) {
            this.mParam = param;
        }
    }

    public MsgCenterNotification(String title, String content, Conversation conversation, Bundle param, FullLinkPushContext fullLinkPushContext) {
        this(title, content, conversation, param);
        this.mFullContext = fullLinkPushContext;
    }

    public abstract boolean isRemind();

    public abstract void putIntentSendParam(Intent intent);

    public void setPara(Bundle para) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setPara.(Landroid/os/Bundle;)V", new Object[]{this, para});
            return;
        }
        // Ignores null so that mParam keeps a Bundle.
        if (para != null) {
            this.mParam = para;
        }
    }

    public void assembleSmallAndLargeIcon() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("assembleSmallAndLargeIcon.()V", new Object[]{this});
            return;
        }
        // Without a registered notification provider the app's own drawables are used: a6c as
        // small icon below API 21, a0t from API 21, and a6c as large icon. The large icon is read
        // as a BitmapDrawable; if the drawable is missing or of another type, the exception is
        // printed and no large icon is set.
        if (NotificationProviderManager.getInstance().getNotifyProvider() == null) {
            if (Build.VERSION.SDK_INT < 21) {
                mBuilder.setSmallIcon(R.drawable.a6c);
            } else {
                mBuilder.setSmallIcon(R.drawable.a0t);
            }
            try {
                Bitmap bitmap = ((BitmapDrawable) Env.getApplication().getResources().getDrawable(R.drawable.a6c)).getBitmap();
                mBuilder.setLargeIcon(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mBuilder.setSmallIcon(NotificationProviderManager.getInstance().getNotifyProvider().getSmallIconRes());
            try {
                Bitmap bitmap = ((BitmapDrawable) Env.getApplication().getResources().getDrawable(NotificationProviderManager.getInstance().getNotifyProvider().getLargeIconRes())).getBitmap();
                mBuilder.setLargeIcon(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void assembleAutoCancel() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("assembleAutoCancel.()V", new Object[]{this});
            return;
        }
        // Removes the notification when the user taps it.
        mBuilder.setAutoCancel(true);
    }


    public void assembleVibrate() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("assembleVibrate.()V", new Object[]{this});
            return;
        }
        // Vibration needs all three: the device can vibrate, the app is in the background, and
        // is_VibrationOn is set (off when absent); otherwise the silent pattern is set explicitly.
        if (VibratorAndMediaManager.canVibrate() && Env.isAppBackground()
                && PreferenceManager.getDefaultSharedPreferences(Env.getApplication()).getBoolean("is_VibrationOn", false)) {
            mBuilder.setVibrate(VibratorAndMediaManager.CURRENT_MSG_VIBRATE_TIME);
        } else {
            mBuilder.setVibrate(VibratorAndMediaManager.SILENT_MSG_VIBRATE_TIME);
        }
    }

    public void assembleSound() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("assembleSound.()V", new Object[]{this});
            return;
        }
        // Sound is set only in the background and when ringOn is not turned off (on when absent);
        // the bundled raw sound is addressed by an android.resource URI built from the package
        // name and resource id.
        if (Env.isAppBackground()) {
            if (PreferenceManager.getDefaultSharedPreferences(Env.getApplication()).getBoolean("ringOn", true)) {
                mBuilder.setSound(Uri.parse("android.resource://" + Env.getApplication().getPackageName() + "/" + R.raw.message_notify));
            }
        }
    }

    /**
     * Fallback text that subclasses replace with conversation content.
     */
    public void assembleTickerAndContent() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("assembleTickerAndContent.()V", new Object[]{this});
            return;
        }
        mBuilder.setTicker("您有新消息");
        mBuilder.setContentText("您有新消息");
        mBuilder.setContentTitle("消息");
    }

    public void assembleContentIntent() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("assembleContentIntent.()V", new Object[]{this});
            return;
        }
        String context = null;
        // The jump URL is written into the push context before it is serialized, so the click and
        // delete intents both carry it; without a context the context extra is null.
        if (mFullContext != null) {
            mFullContext.extInfo.put("url", NotificationConstant.URL_NOTIFY_JUMP);
            context = JSONObject.toJSONString(mFullContext);
        }

        Intent ithContent = new Intent();
        ithContent.setAction(Intent.ACTION_VIEW);
        ithContent.setPackage(Env.getApplication().getApplicationInfo().packageName);
        ithContent.setData(Uri.parse(NotificationConstant.URL_NOTIFY_JUMP));
        ithContent.putExtra("context", context);
        // Subclass hook that adds its own extras, such as the serialized conversation, before the
        // intent is wrapped.
        putIntentSendParam(ithContent);
        ithContent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // This id is only logged; doNotification calls generateNotifyId again, which returns a new
        // random value when there is no conversation.
        int notifyId = generateNotifyId();
        // Request codes fall in 999900 to 1999899, so FLAG_UPDATE_CURRENT does not replace the
        // extras of another notification's pending intent unless the random values collide; the
        // delete intent uses requestCode + 1 to differ from the click intent.
        int requestCode = notificationRandom.nextInt(RANDOM_MAX) + 999900;

        MessageLog.d(TAG, "SendMsgTHread  notifyId=", notifyId, "; requestCode=", requestCode);
        PendingIntent contentIntent = PendingIntent.getActivity(Env.getApplication(), requestCode,
                ithContent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);
        // In the foreground the notification is posted at minimum priority.
        if (!Env.isAppBackground()) {
            mBuilder.setPriority(Notification.PRIORITY_MIN);
        }

        // Broadcast sent when the user dismisses the notification, carrying the same push context.
        Intent deleteIntent = new Intent();
        deleteIntent.setAction(NotificationConstant.ACTION_ACCS_MSG);
        deleteIntent.setPackage(Env.getApplication().getApplicationInfo().packageName);
        deleteIntent.putExtra("context", context);
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(Env.getApplication(), requestCode + 1,
                deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setDeleteIntent(deletePendingIntent);
    }

    /**
     * Extension step with no body of its own; subclasses may override it.
     */
    public void assembleExtsJson() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("assembleExtsJson.()V", new Object[]{this});
        }
    }

    public int generateNotifyId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("generateNotifyId.()I", new Object[]{this})).intValue();
        }
        // Ids come from the conversation identifier's hash, so a later push for the same
        // conversation replaces the earlier notification; without a conversation a random id from
        // 0 to 999999 is used.
        return conversation == null ? notificationRandom.nextInt(RANDOM_MAX) : conversation.getConversationIdentifier()
                .hashCode();
    }

    public int doNotification() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("doNotification.()I", new Object[]{this})).intValue();
        }
        //为通知创建ID
        final int notifyId = generateNotifyId();
        try {
            NotificationManager manager = MsgNotifyManager.getInstance().getNotifyManager();
            //6.0以上才支持StatusBarNotification
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // Reporting only: when a notification with this id is already showing, a msg_flod
                // event is recorded, since posting will replace it.
                StatusBarNotification[] activeNotifications = manager.getActiveNotifications();
                //存在相同id
                for (StatusBarNotification nt : activeNotifications) {
                    if (nt.getId() == notifyId) {
                        TBS.Ext.commitEvent("Page_Push", 19999, "msg_flod");
                        break;
                    }
                }
            }
            if (mParam != null) {
                // Ends the push trace at the ShowView stage just before posting.
                PushUtility.endTraceId(mParam.getString("PushTraceId"), "ShowView", null, null,
                        true);
            }
            manager.notify(notifyId, mBuilder.build());

            // pushId drops "im_" from the channel type: channel im_cc with message id m1 gives
            // "sync^cc^m1".
            TBS.Ext.commitEvent("Page_Push", 2201, "Page_Push_TBMSGPush_Show", 0, null, "showTime=" + System.currentTimeMillis(),
                    "pushId=sync^" + conversation.getChannelType().replace("im_", "") + "^" + getMessageId());

        } catch (Exception e) {
            // Any failure, including one while posting, is logged and the id is still returned, so
            // the return value alone does not show whether the post succeeded.
            MessageLog.e(TAG, e, "msgNotifyError:" + (Log.getStackTraceString(e)));
        }
        return notifyId;
    }

    /**
     * Both the global is_OpenService switch (on when absent) and isRemind must pass; otherwise the
     * trace ends at CheckSwitch with filter convRemindOff and hitFilter 1, nothing is built, and
     * -1 is returned.
     */
    @Override
    public int performNotify() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("performNotify.()I", new Object[]{this})).intValue();
        }
        //本地通知总开关控制
        if (!PreferenceManager.getDefaultSharedPreferences(Env.getApplication()).getBoolean("is_OpenService", true)
                || !isRemind()) {
            Map<String, String> args = PushUtility.getMap("filter", "convRemindOff");
            //会话通知开关关闭
            args.put("hitFilter", "1");
            if (mParam != null) {
                PushUtility.endTraceId(mParam.getString("PushTraceId"),
                        "CheckSwitch", "ConvRemindOff", args, false);
            }
            return -1;
        }
        //当被push的对话框包括在当前页面的时候，不发送通知栏消息

        if (MsgNotifyManager.isInMsgCenterListActivity()) {
            // While the message center list is open, only a push whose remindType extra is 2 goes
            // on to be posted; any other value, or none (read as -1), just vibrates and rings and
            // returns -1.
            if (2 != mParam.getInt("remindType", -1)) {
                VibratorAndMediaManager.getInstance().vibrateAndRing();
                return -1;
            }
        }

        //1.图标assemble 2.点击删除 3.震动 4.通知声音
        if (mParam != null) {
            PushUtility.traceId(mParam.getString("PushTraceId"), "CheckSwitch", null, null);
        }
        // The icon step comes first so the small icon is on the builder before build;
        // assembleContentIntent depends on the subclass's putIntentSendParam.
        assembleSmallAndLargeIcon();
        assembleAutoCancel();
        assembleVibrate();
        assembleSound();
        assembleTickerAndContent();
        assembleContentIntent();
        assembleExtsJson();
        if (mParam != null) {
            PushUtility.traceId(mParam.getString("PushTraceId"), "CreateView", null, null);
        }
        return doNotification();
    }


    /**
     * Message id of the first message in the push context, or an empty string when there is no
     * context or no message; used in the pushId of the show event.
     */
    public String getMessageId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getMessageId.()Ljava/lang/String;", new Object[]{this});
        }
        String id = "";
        if (mFullContext != null && mFullContext.messages != null && mFullContext.messages.size() != 0) {
            id = mFullContext.messages.get(0).getCode().getMessageId();
        }
        return id;
    }
}
