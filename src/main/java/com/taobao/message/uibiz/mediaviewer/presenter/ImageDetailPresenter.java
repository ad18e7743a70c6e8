/*
 * Drives a media viewer page for images and videos. start() loads the items from the model and
 * hands them to the view on the UI thread. handleEvent() routes three view events: a tap on a
 * video, a long-press on a video and a long-press on an image. A video long-press opens an action
 * dialog at once; an image long-press first sends the image path to the QR code helper, and
 * onResult() builds the dialog, adding a QR entry when a result string came back. Dialog entries
 * save the file to an external-storage folder after a storage permission request, jump back to the
 * message in its chat, or open or toast the QR text; currentLongClickImageEvent and
 * noJumpToMessageOption tie the long-press, the scan callback and the menu indexes together.
 */
package com.taobao.message.uibiz.mediaviewer.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.etao.R;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.cache.ResourceCacheHelper;
import com.taobao.message.kit.core.DefalutScheduler;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.ImageUtil;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uibiz.mediaviewer.base.AbImageDetailPresenter;
import com.taobao.message.uibiz.mediaviewer.base.AbImageDetailView;
import com.taobao.message.uibiz.mediaviewer.base.IImageDetailModel;
import com.taobao.message.uibiz.mediaviewer.base.IMessageLoadCallback;
import com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.other.PageHandler;
import com.taobao.message.uikit.other.PageInfo;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.runtimepermission.PermissionUtil;
import com.taobao.taobao.message.linkmonitor.LinkMonitorManager;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItem;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItemType;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageDetailPresenter extends AbImageDetailPresenter implements QRCodeHelper.IScanResultListener {
    /**
     * When this is non-null, each method of the class passes its call to ipc$dispatch, with a
     * method descriptor string and an array holding the receiver and the arguments. It then
     * returns that result and skips its own body; every anonymous class below repeats the same
     * check on its own field.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "ImageDetailPresenter";
    /**
     * Never null after construction: initUserTrackProvider falls back to a provider whose methods
     * do nothing, so tracking calls below need no null check.
     */
    public UserTrackProvider userTrackProvider;
    /**
     * Built with this presenter as its listener, so scan results come back through onResult.
     */
    private QRCodeHelper qrCodeHelper;
    private IImageDetailModel iImageDetailModel;
    public AbImageDetailView abImageDetailView;
    public String identifier;
    public String dataSource;
    private int bizType;
    private Target target;
    /**
     * Runs the file copies for both image and video saves; their toasts are then posted through
     * runOnUiThread rather than shown from the scheduler's task.
     */
    public Scheduler mScheduler = new DefalutScheduler();

    /**
     * Menu for an image with no QR result and no chat target; index 0 is save, the only entry
     * handled for this case.
     */
    private TBSimpleListItem[] opItemList1 = new TBSimpleListItem[]{
            new TBSimpleListItem("保存", TBSimpleListItemType.NORMAL),
    };

    /**
     * Image menu with a QR result and no chat target: index 0 saves and index 1 acts on the QR
     * text, matching the switch in onResult.
     */
    private TBSimpleListItem[] opItemList2 = new TBSimpleListItem[]{
            new TBSimpleListItem("保存", TBSimpleListItemType.NORMAL),
            new TBSimpleListItem("识别图中二维码", TBSimpleListItemType.NORMAL),
    };

    /**
     * Menu used when a chat target exists: index 0 jumps to the message and index 1 saves, for
     * videos and for images with no QR result.
     */
    private TBSimpleListItem[] opItemList3 = new TBSimpleListItem[]{
            new TBSimpleListItem("定位到聊天位置", TBSimpleListItemType.NORMAL),
            new TBSimpleListItem("保存", TBSimpleListItemType.NORMAL),
    };

    /**
     * Image menu with a chat target and a QR result: indexes 0, 1 and 2 map to jump, save and QR
     * in onResult's switch.
     */
    private TBSimpleListItem[] opItemList4 = new TBSimpleListItem[]{
            new TBSimpleListItem("定位到聊天位置", TBSimpleListItemType.NORMAL),
            new TBSimpleListItem("保存", TBSimpleListItemType.NORMAL),
            new TBSimpleListItem("识别图中二维码", TBSimpleListItemType.NORMAL),
    };

    /**
     * Set on each image long-press before the scan starts; onResult compares its strArg0 with the
     * scanned path so that a result for an older press is ignored. The dialog actions read it
     * again when an entry is picked.
     */
    public BubbleEvent<?> currentLongClickImageEvent = null;
    public boolean noJumpToMessageOption = true;      // true-不需要定位到消息 false-需要定位到消息

    /**
     * initUserTrackProvider runs before the other fields are assigned; it uses none of them.
     */
    public ImageDetailPresenter(IImageDetailModel iImageDetailModel,
                                AbImageDetailView imageDetailView,
                                String identifier,
                                String dataSource,
                                int bizType,
                                Target target) {
        this.iImageDetailModel = iImageDetailModel;
        this.abImageDetailView = imageDetailView;
        qrCodeHelper = new QRCodeHelper(this);
        initUserTrackProvider();

        this.identifier = identifier;
        this.dataSource = dataSource;
        this.bizType = bizType;
        this.target = target;
        // The jump entry is offered only when a target exists, which keeps jumpToMessage from
        // reading target while it is null.
        noJumpToMessageOption = target != null ? false : true;
    }

    /**
     * The model decides which items to load and which index to show first; on success the list and
     * index go to the view, and on failure an error is reported and the view is left unchanged.
     */
    @Override
    public void start() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("start.()V", new Object[]{this});
            return;
        }

        iImageDetailModel.loadModel(new IMessageLoadCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSuccess(final List<ImageItem> messageVOList, final int index) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onSuccess.(Ljava/util/List;I)V", new Object[]{this, messageVOList, new Integer(index)});
                        return;
                    }

                    // The load callback may arrive off the UI thread, so the view updates are
                    // posted to the UI handler.
                    UIHandler.post(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                return;
                            }

                            // The data is set and the adapter notified before setIndex, so the
                            // index points into the new list and not the old one.
                            abImageDetailView.setData(messageVOList);
                            abImageDetailView.notifyDataSetChanged();
                            abImageDetailView.setIndex(index);
                        }
                    });
                }

                @Override
                public void onFail(String errorCode, String errorMsg, Object detailInfo) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onFail.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorMsg, detailInfo});
                        return;
                    }

                    // Reports the failure under the identifier and dataSource given at
                    // construction, tagged as a big-image load, then logs it.
                    LinkMonitorManager.getInstance(identifier).reportError(new MonitorErrorInfo(errorCode, errorMsg, detailInfo, "load_big_image", dataSource, null), "imLoadImage");
                    MessageLog.e(TAG, "load image  error ");
                }
            });
    }

    /**
     * Uses the provider from the config manager when there is one; otherwise it installs an
     * anonymous provider whose four callbacks do nothing beyond the dispatch check.
     */
    private void initUserTrackProvider(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initUserTrackProvider.()V", new Object[]{this});
            return;
        }

        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if (userTrackProvider == null) {
            userTrackProvider = new UserTrackProvider() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void enterPage(Activity activity, String pageName) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("enterPage.(Landroid/app/Activity;Ljava/lang/String;)V", new Object[]{this, activity, pageName});
                    }
                }

                @Override
                public void leavePage(Activity activity) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("leavePage.(Landroid/app/Activity;)V", new Object[]{this, activity});
                    }
                }

                @Override
                public void ctrlClick(String name, String spmCnt) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("ctrlClick.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, name, spmCnt});
                    }
                }

                @Override
                public void ctrlClick(String name, String spmCnt, Map<String, String> associateSpmMap) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("ctrlClick.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, name, spmCnt, associateSpmMap});
                    }
                }
            };
        }
    }

    /**
     * Returns true when it consumes the event. It returns false for a null event, for an unknown
     * event name, and for a long-press when the activity is gone or finishing, so the event is
     * left unhandled in those cases.
     */
    @Override
    public boolean handleEvent(final BubbleEvent<?> event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("handleEvent.(Lcom/taobao/message/container/common/event/BubbleEvent;)Z", new Object[]{this, event});
        }

        if (event == null) {
            return false;
        }

        if (TextUtils.equals(ImageDetailContract.Event.EVENT_VIDEO_LAYOUT_CLICK, event.name)) {
            // The tap handling touches the video view, so it is posted to the UI thread, and the
            // event counts as handled before it runs.
            runOnUiThread(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }

                    // When videoPlayLayoutClick does not consume the tap, the view's own
                    // single-touch handling runs instead. For example, a tap on a paused video
                    // with its controls hidden returns false and reaches onSingleTouch.
                    if (!videoPlayLayoutClick((AbImageDetailView.IVideoPageView) event.object)) {
                        abImageDetailView.onSingleTouch();
                    }
                }
            });
            return true;
        } else if (TextUtils.equals(ImageDetailContract.Event.EVENT_VIDEO_LAYOUT_LONGCLICK, event.name)) {
            // The dialog needs a live activity; with none, the long-press is reported as not
            // handled.
            final Activity activity = abImageDetailView.getActivity();
            if (activity == null || activity.isFinishing()) {
                return false;
            }

            String messageId = null;
            // strArg1 carries the message id used by the jump entry; only a String value is taken,
            // otherwise the id stays null.
            if (event.strArg1 instanceof String) {
                messageId = event.strArg1;
            }

            final String finalMessageId = messageId;

            // The menu list and the switch below must agree: without a target the menu is
            // opItemList1, where index 0 saves; with a target it is opItemList3, where 0 jumps and
            // 1 saves.
            new TBMaterialDialog.Builder(activity)
                    .items(noJumpToMessageOption ? opItemList1 : opItemList3)
                    .itemsCallback(new TBMaterialDialog.ListCallback() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onSelection(TBMaterialDialog dialog, View view, int which, TBSimpleListItem item) {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("onSelection.(Lcom/taobao/uikit/extend/component/unify/Dialog/TBMaterialDialog;Landroid/view/View;ILcom/taobao/uikit/extend/component/unify/Dialog/TBSimpleListItem;)V", new Object[]{this, dialog, view, new Integer(which), item});
                                return;
                            }

                            // noJumpToMessageOption is read again at selection time, and it
                            // matches the menu because the field is only set in the constructor.
                            if (noJumpToMessageOption) {
                                switch (which) {
                                    case 0:
                                        saveVideo(event);
                                        break;
                                }
                            } else {
                                switch (which) {
                                    case 0:
                                        jumpToMessage(activity, finalMessageId);
                                        break;
                                    case 1:
                                        saveVideo(event);
                                        break;
                                }
                            }
                        }
                    })
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("onDismiss.(Landroid/content/DialogInterface;)V", new Object[]{this, dialog});
                                return;
                            }
                        }
                    })
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("onCancel.(Landroid/content/DialogInterface;)V", new Object[]{this, dialog});
                                return;
                            }
                        }
                    })
                    .show();
            // The long-press is tracked as soon as the dialog is shown, whether or not any entry
            // is picked.
            recordLongPress();
            return true;
        } else if (TextUtils.equals(ImageDetailContract.Event.EVENT_IMAGE_LAYOUT_LONGCLICK, event.name)) {
            final Activity activity = abImageDetailView.getActivity();
            if (activity == null || activity.isFinishing()) {
                return false;
            }

            // Stored before scan() so that onResult can match the returned path against this
            // press.
            currentLongClickImageEvent = event;
            // The dialog is not shown here; it appears in onResult once the helper reports back
            // for this path.
            qrCodeHelper.scan(event.strArg0);
            return true;
        }

        return false;
    }

    /**
     * Tracks the tap, then opens the chat page for the stored target, scrolled to the given
     * message, and finishes the viewer. Callers offer this only when noJumpToMessageOption is
     * false, which means target is non-null.
     */
    public void jumpToMessage(Activity activity, String messageId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("jumpToMessage.(Landroid/app/Activity;Ljava/lang/String;)V", new Object[]{this, activity, messageId});
            return;
        }

        recordClickLocate();

        // Builds the chat page URI from a fixed base with four query parameters. For example,
        // bizType 11 and message id "m1" append bizType=11 and msgId=m1 next to the target type
        // and id.
        Uri.Builder builder = Uri.parse("http://tb.cn/n/im/dynamic/chat.html").buildUpon()
                .appendQueryParameter("targetType", target.getTargetType())
                .appendQueryParameter("targetId", target.getTargetId())
                .appendQueryParameter("bizType", String.valueOf(bizType))
                .appendQueryParameter("msgId", messageId);

        Nav.from(activity).toUri(builder.build());
        // The viewer is closed after navigation so that going back does not return to it.
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Returns the absolute path of the ALIMP folder under external storage, or an empty string
     * when it is missing and cannot be created; callers treat the empty string as a failed save.
     */
    public String getSaveDirPath() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getSaveDirPath.()Ljava/lang/String;", new Object[]{this});
        }

        File dir = new File(Environment.getExternalStorageDirectory(), "ALIMP");
        if (!dir.exists()) {
            // mkdir creates only the last level and its boolean result is not used, so exists() is
            // checked again to see whether the folder is now there.
            dir.mkdir();
            if (dir.exists()) {
                return dir.getAbsolutePath();
            }
        } else {
            return dir.getAbsolutePath();
        }

        return "";
    }

    /**
     * Asks for storage read and write permission first; the copy runs only once it is granted, and
     * a denial shows the save-failed toast.
     */
    public void saveImage(final BubbleEvent<?> event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("saveImage.(Lcom/taobao/message/container/common/event/BubbleEvent;)V", new Object[]{this, event});
            return;
        }

        final Activity activity = abImageDetailView.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        PermissionUtil.buildPermissionTask(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .setRationalStr("当您保存相册时可能需要系统授权存储权限")
                .setTaskOnPermissionGranted(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }

                        // strArg0 holds the image path or URL for this event; an empty value
                        // cannot be saved and shows the failure toast.
                        final String imagePath = event.strArg0;
                        if (TextUtils.isEmpty(imagePath)) {
                            saveImageFailTip(activity);
                            return;
                        }

                        // Counted only after the path check, so an empty path is not tracked as a
                        // save.
                        userTrackProvider.ctrlClick("Picture_Save", "");
                        // A local path that exists is copied directly; a network URL or a path
                        // with no file goes through the resource cache to get a local copy first.
                        if (!URLUtil.isNetworkUrl(imagePath) && new File(imagePath).exists()) {
                            copyImage(activity, imagePath);
                        } else {
                            // Asks the cache for a local file for this remote path in the
                            // common/photo space; the copy starts only inside the callback.
                            ResourceCacheHelper.getInstance().asyncGetRemotePath("common", "photo", imagePath, new ResourceCacheHelper.CacheListener() {
                                public static transient volatile IpChange $ipChange;

                                @Override
                                public void onGetFinished(@NonNull String remotePath, @Nullable String localPath) {
                                    IpChange ipChange = $ipChange;
                                    if (ipChange != null && ipChange instanceof IpChange) {
                                        ipChange.ipc$dispatch("onGetFinished.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, remotePath, localPath});
                                        return;
                                    }

                                    // The callback is used only when it is for this same URL and a
                                    // local path came back; in other cases nothing is copied and
                                    // no toast is shown.
                                    if (TextUtils.equals(imagePath, remotePath) && !TextUtils.isEmpty(localPath)) {
                                        copyImage(activity, localPath);
                                    }
                                }
                            });
                        }
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }

                        saveImageFailTip(activity);
                    }
                })
                .execute();
    }

    /**
     * Runs the copy as a scheduler task. The target name is the MD5 of the source path plus an
     * extension taken from the image header, so saving the same path twice writes to the same
     * file.
     */
    public void copyImage(final Activity activity, final String imagePath) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("copyImage.(Landroid/app/Activity;Ljava/lang/String;)V", new Object[]{this, activity, imagePath});
            return;
        }

        mScheduler.run(new BaseRunnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("execute.()V", new Object[]{this});
                    return;
                }

                // An empty folder path means the ALIMP folder could not be made, so the save fails
                // early.
                String saveDir = getSaveDirPath();
                if (TextUtils.isEmpty(saveDir)) {
                    saveImageFailTip(activity);
                    return;
                }

                String url = imagePath;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeFile reads only the header and fills in
                // options such as the MIME type without allocating pixels; the returned bitmap is
                // null and is not used.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(url, options);
                String type = ImageUtil.getMimeType(options);
                // The name comes from the source path, not the file contents. For example, a
                // source "/a/b.jpg" becomes "<md5 of /a/b.jpg>.<type>" inside saveDir.
                final String destUrl = new File(saveDir, MD5Util.getInstance().getMD5String(url) + "." + type).getAbsolutePath();
                // copyFile returns false on any IOException, which shows the failure toast; the
                // media scan and success toast happen only on true.
                if (!copyFile(new File(imagePath), new File(destUrl))) {
                    saveImageFailTip(activity);
                } else {
                    // notify image library have changed.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // Asks the media scanner to index the new file so that it shows up in the
                    // gallery.
                    intent.setData(Uri.fromFile(new File(destUrl)));
                    activity.sendBroadcast(intent);

                    runOnUiThread(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                return;
                            }

                            // The success toast shows the saved path after the localized prefix.
                            TBToast.makeText(activity, activity.getString(R.string.alimp_image_save_path) + destUrl, 1L).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows the image-save-failed toast on the UI thread, so it can be called from the permission
     * callback or from the scheduler task.
     */
    public void saveImageFailTip(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("saveImageFailTip.(Landroid/app/Activity;)V", new Object[]{this, activity});
            return;
        }

        runOnUiThread(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }

                TBToast.makeText(activity, activity.getString(R.string.alimp_image_save_failed), 1L).show();
            }
        });
    }

    /**
     * Saves a video that already has a local file. It reads the path from the page view in
     * event.object, which must be an IVideoPageView. Unlike saveImage, the path is checked before
     * the permission request, and there is no remote download path.
     */
    public void saveVideo(final BubbleEvent<?> event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("saveVideo.(Lcom/taobao/message/container/common/event/BubbleEvent;)V", new Object[]{this, event});
            return;
        }

        final String videoLocalPath = ((AbImageDetailView.IVideoPageView) event.object).getVideoLocalPath();
        final Activity activity = abImageDetailView.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Fails right away for an empty path, a network URL or a missing file, since only an
        // existing local file can be copied.
        if (TextUtils.isEmpty(videoLocalPath) || URLUtil.isNetworkUrl(videoLocalPath) || !new File(videoLocalPath).exists()) {
            saveVideoFailTip(activity);
            return;
        }

        // Tracked before the permission request, so a save whose permission is later denied is
        // still counted.
        userTrackProvider.ctrlClick("ShortVideo_Save", "");

        PermissionUtil.buildPermissionTask(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .setRationalStr("当您保存视频时可能需要系统授权存储权限")
                .setTaskOnPermissionGranted(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }

                        // The copy runs as a scheduler task once permission is granted, in the
                        // same order as copyImage: folder, copy, media scan, toast.
                        mScheduler.run(new BaseRunnable() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void execute() {
                                IpChange ipChange = $ipChange;
                                if (ipChange != null && ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("execute.()V", new Object[]{this});
                                    return;
                                }

                                String saveDir = getSaveDirPath();
                                if (TextUtils.isEmpty(saveDir)) {
                                    saveVideoFailTip(activity);
                                    return;
                                }

                                String url = videoLocalPath;
                                // Video copies always get the .mp4 extension with the MD5 of the
                                // source path as the name; there is no header probe as in
                                // copyImage.
                                final String destUrl = new File(saveDir, MD5Util.getInstance().getMD5String(url) + ".mp4").getAbsolutePath();
                                if (!copyFile(new File(videoLocalPath), new File(destUrl))) {
                                    saveVideoFailTip(activity);
                                } else {
                                    // notify media library have changed.
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    // Notifies the media scanner so the saved video appears in
                                    // media apps.
                                    intent.setData(Uri.fromFile(new File(destUrl)));
                                    activity.sendBroadcast(intent);

                                    runOnUiThread(new Runnable() {
                                        public static transient volatile IpChange $ipChange;

                                        @Override
                                        public void run() {
                                            IpChange ipChange = $ipChange;
                                            if (ipChange != null && ipChange instanceof IpChange) {
                                                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                                return;
                                            }

                                            TBToast.makeText(activity, activity.getString(R.string.alimp_video_save_path) + destUrl, 1L).show();
                                        }
                                    });
                                }
                            }
                        });
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }

                        saveVideoFailTip(activity);
                    }
                })
                .execute();
    }

    /**
     * The video version of saveImageFailTip: it posts the video-save-failed toast to the UI
     * thread.
     */
    public void saveVideoFailTip(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("saveVideoFailTip.(Landroid/app/Activity;)V", new Object[]{this, activity});
            return;
        }

        runOnUiThread(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }

                TBToast.makeText(activity, activity.getString(R.string.alimp_video_save_failed), 1L).show();
            }
        });
    }

    /**
     * Copies src into des byte for byte and returns true only when every write and the flush
     * succeeded. Any IOException, including a missing source, is logged and gives false. Both
     * streams are closed in finally whether or not the copy finished.
     */
    public boolean copyFile(File src, File des) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("copyFile.(Ljava/io/File;Ljava/io/File;)Z", new Object[]{this, src, des});
        }

        FileInputStream input = null;
        FileOutputStream output = null;
        try {
            // Creates des if it is missing; opening the FileOutputStream would also truncate an
            // existing file, so a repeated save overwrites the earlier copy.
            des.createNewFile();
            input = new FileInputStream(src);
            output = new FileOutputStream(des);
            // Reads in 1024-byte chunks and writes exactly nRead bytes each time. For example, a
            // 2500-byte file goes as 1024, 1024 and 452 bytes, then read returns -1.
            byte[] cache = new byte[1024];
            int nRead = 0;
            while ((nRead = input.read(cache)) != -1) {
                output.write(cache, 0, nRead);
            }
            output.flush();
            return true;
        } catch (IOException e) {
            // The exception is logged and the method falls through to return false after finally
            // closes the streams.
            MessageLog.e(TAG, e.getMessage(), e);
        } finally {
            // Each stream is closed in its own try, so a failure closing input does not stop
            // output from being closed.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    MessageLog.e(TAG, e.getMessage(), e);
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    MessageLog.e(TAG, e.getMessage(), e);
                }
            }
        }
        return false;
    }

    /**
     * Returns true when the tap was used to hide or show the media controls, or when the controls
     * were showing during playback. While controls are showing, they are hidden and a hide event
     * sent only if the video is paused. While they are hidden, they are shown and a show event
     * sent only if it is playing.
     */
    public boolean videoPlayLayoutClick(AbImageDetailView.IVideoPageView videoPageView) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("videoPlayLayoutClick.(Lcom/taobao/message/uibiz/mediaviewer/base/AbImageDetailView$IVideoPageView;)Z", new Object[]{this, videoPageView});
        }

        // When the controls are visible, the tap is always consumed, even during playback when
        // nothing changes.
        if (videoPageView.IsShowingMediaController()) {
            if (videoPageView != null && !videoPageView.isPlaying()) {
                videoPageView.hideMediaController();
                dispatch(new BubbleEvent(ImageDetailContract.Event.EVENT_VIDEO_MEDIA_CONTROLLER_HIDE));
            }
            return true;
        } else {
            if (videoPageView != null && videoPageView.isPlaying()) {
                videoPageView.showMediaController();
                dispatch(new BubbleEvent(ImageDetailContract.Event.EVENT_VIDEO_MEDIA_CONTROLLER_SHOW));
                return true;
            }
        }

        // Reached only when the controls are hidden and the video is not playing, so the caller
        // falls back to onSingleTouch.
        return false;
    }

    /**
     * Posts to the UI handler every time, even when already on the UI thread, so the runnable runs
     * later and not inline.
     */
    public void runOnUiThread(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("runOnUiThread.(Ljava/lang/Runnable;)V", new Object[]{this, runnable});
            return;
        }

        UIHandler.post(runnable);
    }

    /**
     * Called by the QR helper with the scanned path and its result text, where an empty ret means
     * no code was found. It shows the long-press menu only when the activity is alive and the path
     * matches the latest image long-press.
     */
    @Override
    public void onResult(final String path, final String ret) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResult.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, path, ret});
            return;
        }

        final Activity activity = abImageDetailView.getActivity();
        // Drops results for stale presses: if another image was long-pressed since, strArg0 no
        // longer equals path and nothing is shown.
        if (activity == null || activity.isFinishing() || currentLongClickImageEvent == null || !TextUtils.equals(currentLongClickImageEvent.strArg0, path)) {
            return;
        }

        String messageId = null;
        if (currentLongClickImageEvent.strArg1 instanceof String) {
            messageId = currentLongClickImageEvent.strArg1;
        }

        // Chooses one of four menus from two flags. For example, no chat target with a non-empty
        // ret gives opItemList2, where 0 saves and 1 acts on the QR text, and a target with empty
        // ret gives opItemList3.
        TBSimpleListItem[] items = noJumpToMessageOption ?
                (TextUtils.isEmpty(ret) ? opItemList1 : opItemList2) :
                (TextUtils.isEmpty(ret) ? opItemList3 : opItemList4);

        final String finalMessageId = messageId;
        new TBMaterialDialog.Builder(activity)
                .items(items)
                .itemsCallback(new TBMaterialDialog.ListCallback() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onSelection(TBMaterialDialog dialog, View view, int which, TBSimpleListItem item) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onSelection.(Lcom/taobao/uikit/extend/component/unify/Dialog/TBMaterialDialog;Landroid/view/View;ILcom/taobao/uikit/extend/component/unify/Dialog/TBSimpleListItem;)V", new Object[]{this, dialog, view, new Integer(which), item});
                            return;
                        }

                        // These indexes must match the lists chosen above. With empty ret the QR
                        // index is never shown, so case 1 or 2 here is reached only with a
                        // non-empty result.
                        if (noJumpToMessageOption) {
                            switch (which) {
                                case 0:
                                    // Reads the field at selection time, so a newer long-press
                                    // before the pick would save that newer image.
                                    saveImage(currentLongClickImageEvent);
                                    break;
                                case 1:
                                    clickQRCode(currentLongClickImageEvent, ret);
                                    break;
                            }
                        } else {
                            switch (which) {
                                case 0:
                                    jumpToMessage(activity, finalMessageId);
                                    break;
                                case 1:
                                    saveImage(currentLongClickImageEvent);
                                    break;
                                case 2:
                                    clickQRCode(currentLongClickImageEvent, ret);
                                    break;
                            }
                        }
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onDismiss.(Landroid/content/DialogInterface;)V", new Object[]{this, dialog});
                            return;
                        }
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onCancel.(Landroid/content/DialogInterface;)V", new Object[]{this, dialog});
                            return;
                        }
                    }
                })
                .build()
                .show();
        // Tracked when the image menu is shown, matching the video long-press.
        recordLongPress();
    }

    /**
     * Sends a LongPress click with bizType as its only parameter.
     */
    private void recordLongPress() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("recordLongPress.()V", new Object[]{this});
            return;
        }

        Map<String,String> params= new HashMap<>(4);
        params.put("bizType",String.valueOf(bizType));
        userTrackProvider.ctrlClick("LongPress","",params);
    }

    /**
     * Sends a LongPressLocated_Click click with bizType, called each time the jump entry is used.
     */
    private void recordClickLocate() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("recordClickLocate.()V", new Object[]{this});
            return;
        }

        Map<String,String> params= new HashMap<>(4);
        params.put("bizType",String.valueOf(bizType));
        userTrackProvider.ctrlClick("LongPressLocated_Click","",params);
    }

    /**
     * Does nothing without an event, a non-empty result or a view. A network URL result opens as a
     * page through the PageHandler found in the global container. Any other text is shown in a
     * short toast.
     */
    public void clickQRCode(final BubbleEvent<?> event, final String ret) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clickQRCode.(Lcom/taobao/message/container/common/event/BubbleEvent;Ljava/lang/String;)V", new Object[]{this, event, ret});
            return;
        }

        if (event == null || TextUtils.isEmpty(ret) || abImageDetailView == null) {
            return;
        }

        final Activity activity = abImageDetailView.getActivity();
        if (URLUtil.isNetworkUrl(ret)) {
            // If no PageHandler is registered, the URL result is dropped without any message.
            PageHandler pageHandler = GlobalContainer.getInstance().get(PageHandler.class);
            if (pageHandler != null) {
                pageHandler.open(new PageInfo(Uri.parse(ret), null), null);
            }
        } else {
            runOnUiThread(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }

                    // The activity is checked again inside the posted task, because it may finish
                    // between posting and running.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }

                    Toast.makeText(activity, ret, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Always throws InstantReloadException naming the requested method and its hash code; no
     * method name is matched here.
     */
    public static Object ipc$super(ImageDetailPresenter presenter, String methodName, Object... args) {
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                methodName, Integer.valueOf(methodName.hashCode()),
                "com/taobao/message/uibiz/mediaviewer/presenter/ImageDetailPresenter"));
    }
}
