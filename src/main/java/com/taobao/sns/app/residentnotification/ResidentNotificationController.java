/*
 * Builds and posts a persistent notification with up to four quick-entry shortcuts and a settings
 * button, and can cancel it again. doShow builds a custom layout and reads the shortcut list from
 * the config center. It uses that list only when every entry's image is already in the disk cache;
 * otherwise it shows four built-in shortcuts and starts downloading the missing images so a later
 * call can use them. afterDownLoad checks the cache and starts downloads through downloadPic.
 * getPackageManager supplies the package name the layout needs. doShow and doCancel share one
 * fixed notification id.
 */
package com.taobao.sns.app.residentnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.etao.app.home.HomeActivity;
import com.taobao.prometheus.ETLog;
import com.taobao.sns.ISApplication;
import com.taobao.sns.app.agoo.PushRedirectActivity;
import com.taobao.sns.app.setting.SettingDataModel;
import com.taobao.sns.utils.Version;

import in.srain.cube.cache.disk.EtaoDiskLruCache;
import in.srain.cube.request.DownloadRxHttpRequest;
import in.srain.cube.request.JsonData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ResidentNotificationController {
    /**
     * When this hook is set, each method passes its call and arguments to it instead of running
     * its own body.
     */
    public static transient volatile IpChange $ipChange;

    private static final String RESOURCE_IMAGE = "image";
    private static final String RESOURCE_TEXT = "text";
    /**
     * Fixed notification id shared by doShow and doCancel; posting again with it replaces the
     * current notification instead of adding a second one.
     */
    public static int RESIDENT_NOTIFICATION_NUM = 20000;
    private static ResidentNotificationController mResidentNotificationController;
    /**
     * Number of shortcut slots in the layout; views named text0 to text3, image0 to image3 and
     * layout0 to layout3 are looked up by index within this count.
     */
    private static final int MAX_NUM_ICON = 4;
    private static final String LAYOUT = "layout";
    private static final String RESOURCE = "id";
    private static final String DRAWABLE = "drawable";

    private ResidentNotificationController() {

    }

    public static ResidentNotificationController getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ResidentNotificationController) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/sns/app/residentnotification/ResidentNotificationController;", new Object[0]);
        }
        // Created on the first call and reused afterwards; the private constructor makes this the
        // only way to get an instance.
        if (mResidentNotificationController == null) {
            mResidentNotificationController = new ResidentNotificationController();
        }
        return mResidentNotificationController;
    }

    //获得本地的数据
    private List<NotificationConfigData.FastEntryItem> getLocalData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getLocalData.()Ljava/util/List;", new Object[]{this});
        }
        // Four built-in entries, each with a drawable id, a target and a label. doShow also uses
        // their drawables, by index, as fallback images for configured entries without a cached
        // file, so this list must keep at least MAX_NUM_ICON items.
        List<NotificationConfigData.FastEntryItem> list = new ArrayList<>();
        list.add(new NotificationConfigData.FastEntryItem(R.drawable.agm, "ws-home", "超级省"));
        list.add(new NotificationConfigData.FastEntryItem(R.drawable.agl, "searchinput", "搜索拿返利"));
        list.add(new NotificationConfigData.FastEntryItem(R.drawable.agk, "https://awp.m.cyrarex.com/h5/order.html?tab=0&needlogin=1", "返利订单"));
        list.add(new NotificationConfigData.FastEntryItem(R.drawable.agj, "etao://ws-collect?needlogin=1", "我的收藏"));
        return list;
    }


    public void showIfNeed() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showIfNeed.()V", new Object[]{this});
            return;
        }
        // Only asks SettingDataModel for the resident setting and ignores the returned value; this
        // method itself neither posts nor cancels the notification.
        SettingDataModel.getInstance().getResidentSetting();
    }


    public void doCancel() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doCancel.()V", new Object[]{this});
            return;
        }
        NotificationManager mNotificationManager = (NotificationManager) ISApplication.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the notification posted by doShow, since both use RESIDENT_NOTIFICATION_NUM.
        mNotificationManager.cancel(RESIDENT_NOTIFICATION_NUM);
    }

    public void doShow() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doShow.()V", new Object[]{this});
            return;
        }
        Context context = ISApplication.context;
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        // A null or empty package name ends the method before anything is built, because the
        // RemoteViews below needs the package to inflate its layout.
        String pkg = getPackageManager(context);
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        Bitmap bitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

        // Marked ongoing and not auto-cancelled, so the user cannot swipe it away and tapping it
        // leaves it in place; doCancel is the way to remove it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setLargeIcon(bitMap)
                .setContentTitle(
                        context.getResources().getString(R.string.a7z))
                .setContentText(context.getResources().getString(R.string.a7x))
                .setOngoing(true).setAutoCancel(false);

        // From Android 8.0 a notification must name a channel, so a low-importance channel is
        // created here; creating one again with the same id does not add a second channel.
        if (Version.hasOreo()) {
            NotificationChannel resident = new NotificationChannel("etaoBizResidentPush", "一淘常驻通知栏", NotificationManager.IMPORTANCE_LOW);
            resident.setDescription("通知展示一淘的便捷入口");
            mNotificationManager.createNotificationChannel(resident);
            builder.setChannelId("etaoBizResidentPush");
            builder.setSmallIcon(R.drawable.a6t);
        } else {
            builder.setSmallIcon(R.drawable.ic_launcher);
        }
        Intent customDefaultIntent = new Intent(context,
                HomeActivity.class);
        // Tapping the body of the notification opens HomeActivity; request code 0 is enough
        // because this intent carries no extras that could clash with the others.
        PendingIntent pdcustomDefault = PendingIntent.getActivity(context,
                0, customDefaultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pdcustomDefault);
        Notification notication = builder.build();

        // Replaces the builder's standard content with the custom layout; every view update below
        // goes to this RemoteViews object.
        notication.contentView = new RemoteViews(pkg, R.layout.vx);

        notication.contentView.setImageViewResource(R.id.ax7, R.drawable.ic_launcher);
        notication.contentView.setImageViewResource(R.id.agr, R.drawable.agn);

        //如果不是builder的bigView 就要自己注册Notification
        Bundle settingBundle = new Bundle();
        final Intent settingIntent = new Intent(context, PushRedirectActivity.class);
        settingBundle.putString("url", "ws-setting-message");
        settingIntent.putExtras(settingBundle);
        // A random request code keeps this PendingIntent separate from the shortcut ones. The
        // system treats intents that differ only in extras as equal, so with a shared code
        // FLAG_UPDATE_CURRENT would overwrite one "url" extra with another.
        final PendingIntent pdSetting = PendingIntent.getActivity(context,
                UUID.randomUUID().hashCode(), settingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notication.contentView.setOnClickPendingIntent(R.id.agr, pdSetting);


        //获得配置中心的数据
        boolean afterDownLoad = false;
        NotificationConfigData configData = null;
        // The value is null when the config center has nothing for this key, and then the built-in
        // list is used.
        String data = EtaoConfigCenter.getInstance().getConfigResult("ems_etao_android_notification");
        //本地默认的
        List<NotificationConfigData.FastEntryItem> list = getLocalData();
        List<NotificationConfigData.FastEntryItem> realList = null;
        if (data != null) {
            JsonData jsonData = JsonData.create(data);
            //解析配置数据
            configData = new NotificationConfigData(jsonData);
            //判断图片是否存在本地 没有则开始下载图片
            afterDownLoad = afterDownLoad(configData);
        }
        // configData is non-null whenever afterDownLoad is true, because the flag is only set
        // inside the data != null branch.
        realList = afterDownLoad ? configData.mFastEntryList : list;

        //如果realList的数量大于最大容载量 取最大容载量 否则取自身
        int mConfigNum = realList.size() > MAX_NUM_ICON ? MAX_NUM_ICON : realList.size();

        Resources res = context.getResources();
        Intent[] intents;
        // 添加快捷入口的个数 注册id 设置data
        intents = new Intent[realList.size()];
        for (int i = 0; i < mConfigNum; i++) {
            // Ids are found by name ("text0", "image0", "layout0" and so on), so the layout must
            // declare these names for indices 0 to 3. Despite its name, resImage holds the text
            // view's id and resLayout holds the image view's id.
            int resImage = res.getIdentifier(
                    RESOURCE_TEXT + String.valueOf(i), "id", context.getPackageName());

            // 设置字体
            notication.contentView.setTextViewText(resImage, realList.get(i).mText);
            if (Version.hasOreo()) {
                notication.contentView.setTextColor(resImage, context.getResources().getColor(R.color.kw));
            } else {
                notication.contentView.setTextColor(resImage, context.getResources().getColor(R.color.a4i));
            }


            int resLayout = res.getIdentifier(
                    RESOURCE_IMAGE + String.valueOf(i), RESOURCE, context.getPackageName());
            // A configured entry shows its cached file. If its path is empty, the built-in
            // drawable at the same index is used instead; for example, slot 2 without a path shows
            // the third built-in icon.
            if (afterDownLoad && !TextUtils.isEmpty(realList.get(i).mLocalPath)) {
                notication.contentView.setImageViewUri(resLayout, Uri.fromFile(new File(realList.get(i).mLocalPath)));
            } else {
                notication.contentView.setImageViewResource(resLayout, list.get(i).mImgInt);
            }

            int layout = res.getIdentifier(LAYOUT + String.valueOf(i), RESOURCE, context.getPackageName());
            Bundle actionBundle = new Bundle();
            // Each slot's container opens PushRedirectActivity with the entry's url under "url".
            // The random request code keeps the slots' PendingIntents from merging, as with the
            // settings button.
            actionBundle.putString("url", realList.get(i).mUrl);
            intents[i] = new Intent(context,
                    PushRedirectActivity.class);
            intents[i].putExtras(actionBundle);
            // 注册一个Intent给RemoteView,一个PendingIntent可以看成是一个Intent的封装
            // 可以这样理解，就是点击Layout才会触发PendingIntent(即启动下一个Activity)
            final PendingIntent pd = PendingIntent.getActivity(context,
                    UUID.randomUUID().hashCode(), intents[i], PendingIntent.FLAG_UPDATE_CURRENT);
            notication.contentView.setOnClickPendingIntent(layout, pd);
            notication.contentView.setViewVisibility(layout, View.VISIBLE);

        }
        //没有图片的时候隐藏
        for (int i = realList.size(); i < MAX_NUM_ICON; i++) {
            int layout = res.getIdentifier(LAYOUT + String.valueOf(i), RESOURCE, context.getPackageName());
            notication.contentView.setViewVisibility(layout, View.GONE);
        }

        // Posting under the fixed id replaces any notification left by an earlier call.
        mNotificationManager.notify(RESIDENT_NOTIFICATION_NUM, notication);
    }

    //在需要的时候下载需要的图片
    private boolean afterDownLoad(NotificationConfigData configData) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("afterDownLoad.(Lcom/taobao/sns/app/residentnotification/NotificationConfigData;)Z", new Object[]{this, configData});
        }
        // An empty or missing list counts as not ready, so doShow falls back to the built-in
        // entries.
        if (configData.mFastEntryList == null || configData.mFastEntryList.size() == 0) return false;
        List<NotificationConfigData.FastEntryItem> itemList = configData.mFastEntryList;
        boolean afterDownLoad = true;
        // The loop does not stop at the first miss. In one pass, every missing image gets its
        // download started and every cached one gets its mLocalPath set.
        for (int i = 0; i < itemList.size(); i++) {
            boolean isCache = false;
            NotificationConfigData.FastEntryItem item = itemList.get(i);
            final EtaoDiskLruCache.DiskLruResult diskLruResult = EtaoDiskLruCache.getInstance().getDataFromDisk(item.mImg, false);
            // A cache hit counts only when the stored extra equals the image url, so a file stored
            // under the same key for another url is treated as missing.
            if (diskLruResult != null && TextUtils.equals(item.mImg, diskLruResult.extra)) {
                item.mLocalPath = diskLruResult.path;
                isCache = true;
            }
            if (!isCache) {
                //有一个item的图片不存在 会重新下载图片
                afterDownLoad = false;
                // The image url serves as both the cache file name and the request url, matching
                // the key used for the lookup above.
                downloadPic(item.mImg, item.mImg);
            }
        }
        // Any single miss makes this false, and then doShow ignores the configured list even for
        // entries that were cached.
        return afterDownLoad;
    }

    private void downloadPic(String fileName, String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("downloadPic.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, fileName, url});
        } else if (!TextUtils.isEmpty(url)) {
            final DownloadRxHttpRequest requestImage = new DownloadRxHttpRequest();
            requestImage.setFileName(fileName);
            requestImage.setReqUrl(url);
            requestImage.setNeedOriData(true);
            // The current doShow already falls back to the built-in entries because afterDownLoad
            // returned false for this item, so a downloaded image can only appear on a later call.
            requestImage.get();
        }
    }


    private String getPackageManager(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getPackageManager.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{this, context});
        }
        String result = null;
        final PackageManager packageManager = context.getPackageManager();
        try {
            // Returns the package name from the PackageInfo, or null when NameNotFoundException is
            // thrown; doShow then returns early.
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            result = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            ETLog.loge(ResidentNotificationController.class.getSimpleName(), "getPackageManager", e);
        }
        return result;
    }


}
