/*
 * Builds the notification shown while an APK downloads, in three stages: start, progress and
 * finished (or already downloaded). The start and progress methods change a Notification passed in
 * by the caller, each time replacing its contentView with a fresh RemoteViews from the
 * update_notify layout. The finished variants create a new Notification whose tap opens the APK
 * file with the package-archive MIME type. None of these methods posts the notification; the
 * caller must hand the result to the system each time it changes.
 */
package com.cyrarex.mobile.update.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.cyrarex.mobile.feedstream.FeedStreamActivity;
import com.cyrarex.util.ToastUtil;
import com.taobao.etao.R;

import java.io.File;

public class UpdateNotifyUtil {

    /** 下载完成的提示 */
    private static final String DOWN_LAOD_FINISH="下载已经完成咯，到系统通知栏查看和安装吧";

    /** 下载完成的提示 标题*/
    private static final String DOWN_LAOD_FINISH_TITLE="下载已经完成咯，点击安装吧";


    private static final String DOWN_LOAD_START = "一淘客户端已转入后台下载，请稍候";

    private static final String DOWN_LOAD_ALREADY_TITLE = "一淘客户端已经下载过了，点击更新吧";
    
    private static final String DOWN_LOAD_ALREADY = "一淘客户端已经下载过了，请查看系统通知栏";

    /**
     * Used for a fresh download, so it passes vibrate=true to turn on sound and vibration.
     */
    public static Notification buildDownLoadFinishNofity(Context context,String apkPathAndName) {

        return buildFinishNotify(context,apkPathAndName, DOWN_LAOD_FINISH_TITLE, DOWN_LAOD_FINISH, true);
    }

    /**
     * Shared by both finished variants: the progress bar is drawn full at 100 of 100, and
     * FLAG_AUTO_CANCEL removes the notification once it is tapped.
     */
    private static Notification buildFinishNotify(Context context, String apkPathAndName, String title, String hintTextInTray,
            boolean vibrate) {
        Notification notification = new Notification();
        notification.icon = R.drawable.icon;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // RemoteViews inflates the layout from the named package, so that name must be the package
        // that holds R.layout.update_notify.
        notification.contentView = new RemoteViews("com.taobao.etao",
                R.layout.update_notify);

        notification.contentView.setProgressBar(R.id.update_progress, 100, 100, false);
        notification.contentView.setTextViewText(R.id.update_text,  title);

        // When vibrate is false, defaults stay at the zero of a new Notification, so no default
        // sound or vibration plays.
        if (vibrate) {
            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
        }
        
        // hint at top of screen
        notification.tickerText = hintTextInTray;

        // open the apk file.
        Intent notificationIntent = new Intent(android.content.Intent.ACTION_VIEW);
        // A file Uri of the APK path combined with ACTION_VIEW and the package-archive MIME type
        // lets the system package installer open it.
        notificationIntent.setDataAndType(Uri.fromFile(new File(apkPathAndName)),
        		"application/vnd.android.package-archive"); 

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
        		notificationIntent, 0);
        notification.contentIntent = contentIntent;
        
        return notification;
    }

    /**
     * Resets the progress bar to 0 of 100 and points a tap at FeedStreamActivity. It sets no
     * update_text, so that view shows whatever the layout defines.
     */
    public static void buildDownLoadStartNofity(Context context, Notification notification) {

        notification.tickerText =  DOWN_LOAD_START;
        notification.contentView = new RemoteViews("com.taobao.etao",
                R.layout.update_notify);

        notification.contentView.setProgressBar(R.id.update_progress, 100, 0, false);
        
        Intent notificationIntent = new Intent(context, FeedStreamActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);
        
        notification.icon = R.drawable.icon;
        notification.contentIntent = contentIntent;
        
    }

    /**
     * Rebuilds the content view on each call, so nothing from an earlier progress update carries
     * over. updatePercent is drawn against a maximum of 100; for example, 42 shows "下载进度
     * 42%,点击取消下载". Tapping update_layout broadcasts the cancl intent.
     */
    public static void buildDownLoadingNofity(Context context, Notification notification, int updatePercent, Intent cancl) {

        notification.contentView = new RemoteViews("com.taobao.etao",
                R.layout.update_notify);

        notification.contentView.setProgressBar(R.id.update_progress, 100, updatePercent, false);

        String process = "下载进度  " + updatePercent + "%,点击取消下载";
        notification.contentView.setTextViewText(R.id.update_text, process);
        notification.contentView.setOnClickPendingIntent(R.id.update_layout, receiveMsmIntent(context, cancl));
    }

    /**
     * Wraps the intent as a broadcast PendingIntent with request code 0 and no flags.
     */
    public static PendingIntent receiveMsmIntent(final Context context, Intent intent) {
    	
        PendingIntent receiveMsmPendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0); 

        return receiveMsmPendingIntent;
    }

    private static void cancelDownload(Context context) {
        ToastUtil.showToast(context, "aa");
    }

	/**
	 * Same as the finished notification but with different texts and vibrate=false, for an APK
	 * that was already on disk.
	 */
	public static Notification buildAlreadyHasNofity(Context context,
			String apkPathAndName) {

        return buildFinishNotify(context,apkPathAndName, DOWN_LOAD_ALREADY_TITLE, DOWN_LOAD_ALREADY, false);
    }

}
