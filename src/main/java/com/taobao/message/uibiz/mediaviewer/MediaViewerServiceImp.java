/*
 * Opens the message module's media screens for callers holding an Activity. The local media viewer
 * and the interactive detail screen are both started for a result, and the video player is started
 * without one. One shared instance is exposed through getInstance. Each method first checks
 * $ipChange and, when it is set, forwards its arguments there instead of launching anything.
 */
package com.taobao.message.uibiz.mediaviewer;

import android.app.Activity;
import android.content.Intent;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.interactive.InteractiveDetailActivity;
import com.taobao.message.uibiz.mediaviewer.imagedetail.MpVideoDetailActivity;
import com.taobao.message.uibiz.mediaviewer.imagedetail.SwipePopActivity;
import com.taobao.message.uikit.media.IMediaViewerService;

public class MediaViewerServiceImp implements IMediaViewerService {
    public static transient volatile IpChange $ipChange;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private final static MediaViewerServiceImp instance = new MediaViewerServiceImp();
    private static final String KEY_ORANGE_NAV_COMM_DETAIL_URL = "navDetailCommUrl";//orange开关
    private static final String DEFAULT_DETAIL_URL = "http://shortlink.example/n/im/dynamic/interactive.html";//默认概述地址

    private MediaViewerServiceImp() {

    }

    public static MediaViewerServiceImp getInstance() {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange) {
            Object[] objects = new Object[0];
            return (MediaViewerServiceImp)ipChange.ipc$dispatch("getInstance.()Lcom/taobao/message/uibiz/mediaviewer/MediaViewerServiceImp;", objects);
        } else {
            return instance;
        }
    }

    /**
     * Reuses the caller's intent and only retargets it to SwipePopActivity, so any extras the
     * caller put on it reach the viewer; the result comes back to the activity's onActivityResult
     * under requestCode.
     */
    @Override
    public void startMediaViewerActivityForLocal(Activity activity, int requestCode, Intent intent) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange) {
            Object[] objects = new Object[]{this, activity, new Integer(requestCode), intent};
            ipChange.ipc$dispatch("startMediaViewerActivityForLocal.(Landroid/app/Activity;ILandroid/content/Intent;)V", objects);
        } else {
            intent.setClass(activity, SwipePopActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Starts MpVideoDetailActivity with a new intent, so the caller supplies only the two URLs as
     * extras and receives no result.
     */
    @Override
    public void startVideoPlayActivity(Activity acitvity, String previewImageUrl, String videoUrl) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange) {
            Object[] objects = new Object[]{this, acitvity, previewImageUrl, videoUrl};
            ipChange.ipc$dispatch("startVideoPlayActivity.(Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;)V", objects);
        } else {
            Intent intent = new Intent(acitvity, MpVideoDetailActivity.class);
            intent.putExtra("EXTRA_VIDEO_PREVIEW_IMAGE", previewImageUrl);
            intent.putExtra("EXTRA_VIDEO_URL", videoUrl);
            acitvity.startActivity(intent);
        }
    }

    /**
     * Same pattern as startMediaViewerActivityForLocal: the caller's intent keeps its extras and
     * is only pointed at InteractiveDetailActivity.
     */
    @Override
    public void startInteractiveActivity(Activity activity, int requestCode, Intent intent) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange) {
            Object[] objects = new Object[]{this, activity, new Integer(requestCode), intent};
            ipChange.ipc$dispatch("startInteractiveActivity.(Landroid/app/Activity;ILandroid/content/Intent;)V", objects);
        } else {
            intent.setClass(activity, InteractiveDetailActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
