/*
 * Posts status-bar notifications for push messages and reports whether the app's process is in the
 * background. A lazily created singleton builds each notification in nofity, which sets the sound
 * and vibration defaults and a random id. The doNotifyPush variants wrap a bundle in a
 * PendingIntent that opens PushRedirectActivity. They then post the notification silently, always
 * with sound and vibration for global messages, or as the MsgUtil settings say.
 */
package com.cyrarex.mobile.push.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrarex.mobile.msgcenter.MsgUtil;
import com.cyrarex.mobile.push.PushRedirectActivity;
import com.cyrarex.mobile.push.data.PushNotifyInfo;
import com.taobao.etao.R;

import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class NotifyUtil
{
    private static NotifyUtil                     instance = null;

    /**
     * Fetched from the first context passed to nofity and reused by every later call.
     */
    private static NotificationManager notifyManager = null;

    /**
     * Overwritten by a new Notification on every nofity call, so only the most recent one is held.
     */
    private Notification                notify   = null;

    private NotifyUtil()
    {

    }

    /**
     * Synchronized so that two threads calling it first cannot each create an instance.
     */
    public static synchronized NotifyUtil getInstance()
    {
        if (instance == null)
        {
            instance = new NotifyUtil();
        }
        return instance;
    }

    public void nofity(Context context, PendingIntent nullIntent,
            PushNotifyInfo info, boolean autoClean)
    {
        nofity(context, nullIntent, info, autoClean,true,true);
    }

    public void nofity(Context context, PendingIntent nullIntent,
            PushNotifyInfo info, boolean autoClean,boolean useSound,boolean useShake)
    {

        if (notifyManager == null)
        {
            notifyManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        notify = new Notification();
        notify.icon = R.drawable.icon;
        notify.flags = Notification.FLAG_AUTO_CANCEL;
        
        // Only the three cases with some feedback set defaults; with both flags false no branch
        // runs and defaults keeps the value the new Notification started with.
        if(useShake && useSound){
            notify.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        }
        if(useShake && !useSound){
            notify.defaults = Notification.DEFAULT_VIBRATE;
        }
        if(!useShake && useSound){
            notify.defaults = Notification.DEFAULT_SOUND;
        }
        
        notify.tickerText = info.getTicker();
        notify.setLatestEventInfo(context, info.getTitle(),
                info.getContent(), nullIntent);

        Random random=new Random();
        // A fresh random id per call posts each notification as a new entry instead of replacing
        // an earlier one; the id is not kept, so only the autoClean branch can cancel it.
        int nofityId=random.nextInt();
        notifyManager.notify(nofityId, notify);

        // With autoClean the entry is cancelled straight after being posted.
        if (autoClean)
            notifyManager.cancel(nofityId);
    }

    public void doNotifyPushQuite(PushNotifyInfo info, final Context context,
            Bundle bundle)
    {
        Intent intentJump = new Intent(context,
                PushRedirectActivity.class);
        intentJump.putExtras(bundle);
        // The request code is a random UUID's hash, so each PendingIntent almost always differs
        // and FLAG_UPDATE_CURRENT does not overwrite the extras of one still pending.
        PendingIntent nullIntent = PendingIntent.getActivity(context,
                UUID.randomUUID().hashCode(), intentJump,
                PendingIntent.FLAG_UPDATE_CURRENT);
        
        // No sound and no vibration; the entry stays until tapped.
        getInstance().nofity(context, nullIntent, info, false, false, false);
    }
    
    public void doNotifyPush(PushNotifyInfo info, final Context context,
            Bundle bundle,boolean isGlobleMsg)
    {
        
        // Global messages always sound and vibrate; others follow the voice and shock settings in
        // MsgUtil.
        boolean useSound = isGlobleMsg ? true : MsgUtil.voiceIsOpen();
        boolean useVibrate = isGlobleMsg ? true : MsgUtil.shockIsOpen();
        
        Intent intentJump = new Intent(context,
                PushRedirectActivity.class);
        intentJump.putExtras(bundle);
        PendingIntent nullIntent = PendingIntent.getActivity(context,
                UUID.randomUUID().hashCode(), intentJump,
                PendingIntent.FLAG_UPDATE_CURRENT);
        
        getInstance().nofity(context, nullIntent, info, false, useSound, useVibrate);
    }

    public void doNotifyPush(PushNotifyInfo info, final Context context,
            Bundle bundle)
    {
        doNotifyPush(info, context, bundle, false);
    }
    
    public boolean isBackground(Context context) {  
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);  
        boolean flag = false;
        List<RunningAppProcessInfo> pList = am.getRunningAppProcesses();  
        RunningAppProcessInfo p = null;  
        for (Iterator<RunningAppProcessInfo> it = pList.iterator(); it.hasNext();) {  
        	p = it.next();  
        	if (p.processName.equals(context.getPackageName())) 
        	{  
        		// True for any importance other than foreground, e.g. visible or background; if no
        		// process matches the package name, false is returned.
        		flag = p.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND;  
        		break;  
        	}  
        }  
        return flag;  
      }  

}
