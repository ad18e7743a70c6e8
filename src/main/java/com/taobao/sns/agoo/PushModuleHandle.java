package com.taobao.sns.agoo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.etao.R;
import com.taobao.sns.app.agoo.PushRedirectActivity;
import com.taobao.sns.app.setting.SettingDataModel;

import java.util.Random;
import java.util.UUID;

public class PushModuleHandle {
    private NotificationManager mNotificationManager;

    public PushModuleHandle() {
    }

    public void doPushShow(PushNotifyInfo pushNotifyInfo, Context context, Bundle bundle) {
        Intent intent = new Intent(context, PushRedirectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        // A random request code gives each push its own PendingIntent, so FLAG_UPDATE_CURRENT does
        // not rewrite the extras of an earlier notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (mNotificationManager == null)
            mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.icon = R.drawable.ic_launcher;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        boolean isNotifyWithVibrate = SettingDataModel.getInstance().isNotifyWithVibrate;
        boolean isNotifyWithSound = SettingDataModel.getInstance().isNotifyWithSound;
        // When both settings are off none of the three branches runs and defaults stays 0, so the
        // notification is silent.
        if(isNotifyWithVibrate && isNotifyWithSound) {
            notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        }
        if(isNotifyWithVibrate && !isNotifyWithSound) {
            notification.defaults = Notification.DEFAULT_VIBRATE;
        }
        if(!isNotifyWithVibrate && isNotifyWithSound) {
            notification.defaults = Notification.DEFAULT_SOUND;
        }

        notification.tickerText = pushNotifyInfo.ticker;
        notification.setLatestEventInfo(context, pushNotifyInfo.title, pushNotifyInfo.content, pendingIntent);
        Random rand = new Random();
        // A random id usually keeps a new notification from replacing an earlier one, as a fixed
        // id would.
        int index = rand.nextInt();
        mNotificationManager.notify(index, notification);
    }


    public void doMsgCenterPush(PushNotifyInfo pushNotifyInfo , Context context ){
        String url = pushNotifyInfo.jumpUrl;
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        NativeHandle.nativeHandle(bundle,pushNotifyInfo,context);
        if(url != null && url.startsWith("etao://")){
            doPushShow(pushNotifyInfo,context,bundle) ;
        }
    }


    private PushMsgCenterInfo buildPushMsgCenterInfo(String url) {
        PushMsgCenterInfo pushMsgCenterInfo = new PushMsgCenterInfo();
        // A string like "a,b,c" fills topCategoryId, date and msgId in that order; any other
        // number of parts returns null, and categoryId is left null.
        String[] temp = url.split(",");
        if (temp.length == 3) {
            pushMsgCenterInfo.topCategoryId = temp[0];
            pushMsgCenterInfo.date = temp[1];
            pushMsgCenterInfo.msgId = temp[2];
        } else {
            pushMsgCenterInfo = null;
        }
        return pushMsgCenterInfo;
    }
}
