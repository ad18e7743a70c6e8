/*
 * Builds and posts a system notification for a push message: title and ticker text, a large icon,
 * and a tap action that opens PushRedirectActivity with the caller's bundle as extras. On Android
 * 8 and later it first registers a low-importance channel. Sound and vibration follow the user's
 * settings in SettingDataModel, and each notification takes a new id from the static counter so
 * earlier ones stay visible. doMsgCenterPush passes straight through to doPushShow.
 */
package com.taobao.sns.app.agoo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.app.setting.SettingDataModel;
import com.taobao.sns.utils.Version;

import java.util.UUID;

public class PushModuleHandle {
    public static transient volatile IpChange $ipChange;

    /**
     * Any exception while building or posting is caught and dropped, so a failure leaves no
     * notification and nothing reaches the caller.
     */
    public void doPushShow(PushNotifyInfo pushNotifyInfo,Context context,Bundle bundle, Bitmap largeBitmap) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doPushShow.(Lcom/taobao/sns/app/agoo/PushNotifyInfo;Landroid/content/Context;Landroid/os/Bundle;Landroid/graphics/Bitmap;)V", new Object[]{this, pushNotifyInfo, context, bundle, largeBitmap});
            return;
        }
        try {
            NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            if(Version.hasOreo()){
                // api 26+, 必须设置
                String channelId = "etaoBizPush";
                String channelName = "一淘业务推送";
                // Creating a channel whose id already exists does not add a second one, so this
                // runs on every push without duplicating it.
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setDescription("通知展示一淘的业务推送");
                nm.createNotificationChannel(notificationChannel);
                builder.setChannelId(channelId);
                builder.setSmallIcon(R.drawable.a6t);
            }else{
                // api 26-, 使用
                builder.setSmallIcon(R.drawable.ic_launcher);
            }

            // The launcher bitmap is the fallback large icon; a non-null largeBitmap below
            // replaces it.
            Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_launcher);
            builder.setLargeIcon(defaultBitmap).setContentTitle(pushNotifyInfo.title)
                    .setContentText(pushNotifyInfo.ticker).setAutoCancel(true);

            if(largeBitmap != null) {
                builder.setLargeIcon(largeBitmap);
            }

            Intent intent = new Intent(context,PushRedirectActivity.class);

            intent.putExtras(bundle);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(PushRedirectActivity.class);
            stackBuilder.addNextIntent(intent);

            // A random request code gives each notification its own PendingIntent; with a shared
            // code, FLAG_UPDATE_CURRENT would overwrite the extras in intents of earlier
            // notifications.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);

            Notification notification = builder.build();
            boolean hasVibrate = SettingDataModel.getInstance().isNotifyWithVibrate;
            boolean hasSound = SettingDataModel.getInstance().isNotifyWithSound;

            // defaults is set only when at least one option is on: both give sound and vibrate,
            // one gives just that one, and with both off the value from build() stays.
            if(hasVibrate && hasSound)
                notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
            if(hasVibrate && !hasSound)
                notification.defaults = Notification.DEFAULT_VIBRATE;
            if(!hasVibrate && hasSound)
                notification.defaults = Notification.DEFAULT_SOUND;

            // Post-increment: the first call uses id 1, the next 2, and so on.
            nm.notify(count++,notification);
        }catch (Exception e){

        }
    }
    private static int count = 1;//多条通知用一个id 的话，只会显示最后一条

    /**
     * Message-center pushes go down the same notification path as ordinary pushes.
     */
    public void doMsgCenterPush(PushNotifyInfo pushNotifyInfo,Context context,Bundle bundle, Bitmap largeBitmap) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doMsgCenterPush.(Lcom/taobao/sns/app/agoo/PushNotifyInfo;Landroid/content/Context;Landroid/os/Bundle;Landroid/graphics/Bitmap;)V", new Object[]{this, pushNotifyInfo, context, bundle, largeBitmap});
            return;
        }
        doPushShow(pushNotifyInfo,context,bundle,largeBitmap);
    }
}
