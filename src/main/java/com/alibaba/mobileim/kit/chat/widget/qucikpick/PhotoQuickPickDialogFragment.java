/*
 * Shows a bottom-anchored, full-width dialog with a horizontal strip of recent album images (and
 * videos when allowed) above the chat input, lets the user check items, and hands the chosen paths
 * out. When the view is built, an adapter is created over two shared lists, the album list and the
 * checked-path list. The first page is then queued on a background handler, and later pages load
 * as the strip scrolls, using the startTime/startId cursor. Check changes come back through
 * onCheckChanged to relabel the buttons. Sending broadcasts the paths and passes them to
 * pathCallBack, and camera, gallery and edit results reach the same callback through
 * onActivityResult.
 */
package com.alibaba.mobileim.kit.chat.widget.qucikpick;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.config.ConfigUtils;
import com.alibaba.mobileim.kit.chat.widget.GridViewFragment;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.alibaba.mobileim.ui.multi.common.PhotoChooseHelper;
import com.taobao.message.uikit.media.query.PhotoSelector;
import com.taobao.message.ui.biz.mediapick.view.MultiPickGalleryActivity;
import com.alibaba.mobileim.ui.uicommon.SmallStaticDataShareUtil;
import com.alibaba.mobileim.ui.videochat.VideoEngineManager;
import com.alibaba.mobileim.utility.IMFileTools;
import com.alibaba.mobileim.utility.IMMediaTools;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.util.IMLanguageUtil;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.thread.AutoCloseHandler;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.RequestPermissionUtil;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.etao.R;
import com.taobao.qui.component.CoToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天输入文本框上部分快捷发送图片
 */
public class PhotoQuickPickDialogFragment extends DialogFragment implements View.OnClickListener,
        PhotoQuickPickAdapter.OnCheckChangedListener{

    private static final String TAG = "PhotoQuickPickDialogFragment";
    private static final int IMAGEPAGECOUNT = 40;
    public static String PhotoQuickPickDialogFragmentAction = "PhotoQuickPickDialogFragmentAction";

    public UserContext mUserContext;
    public Activity mActivity;
    private LayoutInflater mInflater;
    private View mView;

    private RecyclerView photoQuickChooseRecyclerView;
    private TextView takePhotoBtn;
    private TextView choosePhotoBtn;
    private TextView cancelBtn;
    private TextView editBtn;
    private ImageView sendOriginalCheckImageView;

    public PhotoQuickPickAdapter mPhotoQuickPickAdapter;

    /**
     * Album items shown by the strip, handed to the adapter by reference. Pages are appended only
     * on the main thread, and clearLastPick empties it before each fresh load.
     */
    public ArrayList<ImageItem> mPhotoQuickChooseDataList = new ArrayList<ImageItem>();

    /**
     * Checked file paths, shared by reference with the adapter and never reassigned. Sending,
     * editing and both button labels all read this same instance.
     */
    public ArrayList<String> mPhotoQuickChooseCheckedList = new ArrayList<String>();

    /**
     * Reused buffer for the size label, cleared before each rebuild.
     */
    private StringBuilder sendOriginalText = new StringBuilder();
    /**
     * Mirror of the shared original-image flag, reloaded in initSendOrignalBtnStatus. sendLocalPic
     * sends its inverse as need_compress.
     */
    private boolean isUseOrignal = false;
    public boolean mIsMyComputerConv = false;// 是否是和自己的聊天
    private EndLessOnScrollListener mEndLessOnScrollListener;
    private String extraUtPageName;
    private int VIDEOPAGECOUNT = 8;
    private boolean mNeedRoundChattingImage;
    private float mRoundRadiusPixels;

    /**
     * Bound to the main looper, so background query and file results are applied here before they
     * touch the list, adapter or activity.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Both stay empty until init supplies them, and sendLocalPic does nothing while either is
     * empty.
     */
    private String broadcastAction = "";
    private String conversationId = "";
    /**
     * 是否选择视频
     */
    public boolean isChooseVideo = true;
    /**
     * 最多数量
     */
    public int maxChooseCount = 9;
    /**
     * 相册图标右侧文本
     */
    public String titleRightText = SysUtil.getApplication().getString(R.string.j1);
    /**
     * 是否显示原图
     */
    public boolean mShowOriginal = true;

    private int unSelectedColor;
    private int selectedColor;

    /**
     * Query state for album pages. Its start time and start id are overwritten from
     * startTime/startId before every page query.
     */
    public PhotoSelector photoSelector = new PhotoSelector(IMAGEPAGECOUNT, Long.MAX_VALUE, 0, Long.MAX_VALUE, "photochoose_all_bucket");
    /**
     * Paging cursor. Long.MAX_VALUE means start from the newest item. After a non-empty page, both
     * fields take the last item's date added and id, e.g. a page ending with dateAdded 5000 and id
     * 42 makes the next query start from 5000 and 42.
     */
    public long startTime = Long.MAX_VALUE;
    public long startId = Long.MAX_VALUE;
    /**
     * Background queue on which the album queries run.
     */
    private AutoCloseHandler autoCloseHandler = new AutoCloseHandler();

    /**
     * Must run before the view is created, because initEditBtn checks mUserContext and sending
     * needs broadcastAction and conversationId.
     */
    public void init(UserContext userContext, boolean isMyComputerConv, String extraUtPageName, String broadcastAction, String conversationId) {
        this.mUserContext = userContext;
        mIsMyComputerConv = isMyComputerConv;
        this.extraUtPageName = extraUtPageName;
        this.broadcastAction = broadcastAction;
        this.conversationId = conversationId;
    }

    public void setChooseVideo(boolean chooseVideo) {
        isChooseVideo = chooseVideo;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen, title-less style; initDialogWindow then narrows the window to the bottom,
        // wrapping its content.
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Background tasks test this for null to stop once the fragment is detached.
        mActivity = activity;
        WxLog.i(TAG, "onAttach");
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
        WxLog.i(TAG, "onDetach");
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window is configured before the content is inflated. The key listener returns true
        // for every key, so all key events on the root are consumed and back hides the dialog.
        initDialogWindow();
        initView(inflater);
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    hideDialogFragment();
                }
                return true;
            }
        });
        return mView;
    }

    /**
     * Bottom-centred, full width, height wrapping the content, with a transparent background so
     * only the inflated layout is visible; the soft keyboard is asked to stay visible.
     */
    private void initDialogWindow() {
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.x = 0;
        getDialog().getWindow().setAttributes(lp);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initView(final LayoutInflater inflater) {
        if (inflater != null) {
            mInflater = inflater;
        } else {
            mInflater = LayoutInflater.from(mActivity);
        }
        // Inflated without a parent, so the root's layout params are not resolved against any
        // container.
        mView = mInflater.inflate(R.layout.eo, null);
        mView.setWillNotDraw(false);
        // Taps on the root that no child handles close the dialog.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialogFragment();
            }
        });
        // Cached once for changeSendBtnStatus.
        unSelectedColor = ContextCompat.getColor(mActivity, R.color.j5);
        selectedColor = ContextCompat.getColor(mActivity, R.color.j6);

        // Views must be found first: the list setup starts a fetch whose clearLastPick relabels
        // the send and edit buttons, and the original-box status writes to its image view.
        allFindViewById();
        setupPhotoQuickChooseListView();
        initSendOrignalBtnStatus();

        takePhotoBtn.setOnClickListener(this);
        choosePhotoBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        sendOriginalCheckImageView.setOnClickListener(this);
        editBtn.setOnClickListener(this);

        // Either step can hide the edit button, so it shows only if both checks pass.
        initEditBtn();
        enableEdit();
    }

    /**
     * Hides the edit button when the app id is 3 and there is no user context or the config
     * disables editing, when the edit activity class cannot be loaded, or when the app id is 8.
     */
    private void initEditBtn() {

        if (IMChannel.getAppId() == 3) {
            if (mUserContext == null || ConfigUtils.disableTaoBaoEditPhoto(mUserContext.getLongUserId())) {
                editBtn.setVisibility(View.GONE);
                return ;
            }
        }


        try {
            Class.forName("com.alibaba.mobileim.kit.photodeal.PhotoDealActivity");
        } catch (ClassNotFoundException e) {
            editBtn.setVisibility(View.GONE);
            return;
        }
        if (IMChannel.getAppId() == 8) {
            editBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The video flag and maximum count are copied into the adapter here, so later setter calls do
     * not reach the current adapter. The scroll listener is created on the first call, bound to
     * that call's layout manager, and added to whichever recycler view is current.
     */
    private void setupPhotoQuickChooseListView() {
        mPhotoQuickPickAdapter = new PhotoQuickPickAdapter(photoQuickChooseRecyclerView, mActivity, mPhotoQuickChooseDataList,
                mPhotoQuickChooseCheckedList);
        mPhotoQuickPickAdapter.setCanChooseVideo(isChooseVideo);
        mPhotoQuickPickAdapter.setmMaxCount(maxChooseCount);
        mPhotoQuickPickAdapter.setmOnCheckChangedListener(this);
        mPhotoQuickPickAdapter.setHasStableIds(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        photoQuickChooseRecyclerView.setLayoutManager(linearLayoutManager);
        photoQuickChooseRecyclerView.setAdapter(mPhotoQuickPickAdapter);
        photoQuickChooseRecyclerView.setHasFixedSize(true);
        fetchImageItemFromAlbum();
        if (mEndLessOnScrollListener == null) {
            mEndLessOnScrollListener = new EndLessOnScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int nextPage) {
                    // With an empty list nothing is requested, so an empty album does not trigger
                    // repeated queries; the first page comes from fetchImageItemFromAlbum.
                    if (mPhotoQuickChooseDataList == null || mPhotoQuickChooseDataList.isEmpty()) {
                        return;
                    }
                    fetchImageItemFromAlbumNextPage();
                }
            };
        }
        photoQuickChooseRecyclerView.addOnScrollListener(mEndLessOnScrollListener);
    }

    /**
     * Dismisses only while attached, hosted, visible, with a live manager and an activity that is
     * not finishing. dismissAllowingStateLoss tolerates a saved state, and any exception is logged
     * and reported to the monitor instead of thrown.
     */
    public void hideDialogFragment() {
        if (getFragmentManager() != null && getHost() != null && mActivity != null && !mActivity.isFinishing() && !getFragmentManager().isDestroyed() && isVisible()) {
            try {
                dismissAllowingStateLoss();
                WxLog.i(TAG, "hideDialogFragment");
            } catch (Exception e) {
                WxLog.i(TAG, "hideDialogFragment e=" + e.toString());

                AppMonitorWrapper.alarmCommitFailWithNetStatus("hide_" + TAG, "hide", "-101", "hide dialog fail");
            }

        } else {
            WxLog.i(TAG, "hideDialogFragment isVisible=" + isVisible());
        }
    }

    /**
     * Shows only when not already added or visible; a failing show is printed and swallowed.
     */
    public void showDialogFragment(FragmentManager manager, String tag) {
        if (!isAdded() && manager != null && !isVisible()) {
            WxLog.i(TAG, "showDialogFragment");
            try {
                show(manager, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            WxLog.i(TAG, "showDialogFragment isAdded=" + isAdded() + ",manager=" + manager + ",isVisible=" + isVisible());
        }
    }

    /**
     * The synchronized block covers only posting the task. The query itself runs on
     * autoCloseHandler, picks the image-and-video or image-only page by isChooseVideo, advances
     * the cursor from the last result, and appends on the main thread. An empty page leaves the
     * cursor unchanged and appends nothing.
     */
    public synchronized void fetchImageItemFromAlbumNextPage() {
        autoCloseHandler.post(new Runnable() {
            @Override
            public void run() {
                // Detached before the task ran, so no query is made.
                if (mActivity == null) {
                    return;
                }
                final List<ImageItem> result = new ArrayList<>();
                photoSelector.setStartTime(startTime);
                photoSelector.setStartId(startId);
                if (isChooseVideo) {
                    PhotoChooseHelper.getHelper().getImagesAndVideoListPage(
                            photoSelector, result);
                } else {
                    PhotoChooseHelper.getHelper().getImageListPage(photoSelector, result);
                }
                if (!result.isEmpty()) {
                    ImageItem last = result.get(result.size() - 1);
                    startTime = last.getDateAdded();
                    startId = last.getImageId();
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Appended on the main thread, where the adapter reads the list.
                        mPhotoQuickChooseDataList.addAll(result);
                        mPhotoQuickPickAdapter.notifyDataSetChanged();
                    }
                });
            }

        });

    }

    /**
     * Clears the list and selection synchronously, rewinds the cursor so the first page starts
     * from the newest item, then queues that page.
     */
    public void fetchImageItemFromAlbum() {
        clearLastPick();
        startTime = Long.MAX_VALUE;
        startId = Long.MAX_VALUE;
        fetchImageItemFromAlbumNextPage();
    }

    /**
     * 初始化View
     */
    private void allFindViewById() {
        photoQuickChooseRecyclerView = (RecyclerView) mView.findViewById(R.id.b0t);
        takePhotoBtn = (TextView) mView.findViewById(R.id.bgl);
        choosePhotoBtn = (TextView) mView.findViewById(R.id.qq);
        cancelBtn = (TextView) mView.findViewById(R.id.nj);
        editBtn = (TextView) mView.findViewById(R.id.bal);
        sendOriginalCheckImageView = (ImageView) mView.findViewById(R.id.bam);
    }

    private void enableEdit() {
        if (!YWAPI.getYWSDKGlobalConfig().enableAlbumEdit()) {
            if (editBtn != null) {
                editBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The original-image box also leads to editBtnClick, so within this class the original flag
     * changes only by rereading the shared value in initSendOrignalBtnStatus.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bgl) {// 拍照按钮,但是当已经选择了图片后,该按钮变为"发送"
            takePhotoBtnClick();
        } else if (id == R.id.qq) {// 选择照片按钮
            choosePhotoBtnClick();
        } else if (id == R.id.nj) { // 取消按钮
            cancelBtnClick();
        } else if (id == R.id.bal //编辑按钮
                || id == R.id.bam) {//是否为原图按钮
            editBtnClick();
        }
    }

    /**
     * Acts only when exactly one path is checked. The edit activity is loaded by name and started
     * with request code 26, whose result onActivityResult turns into a send. An empty path gets an
     * error toast, and app id 8 or a missing class does nothing.
     */
    private void editBtnClick() {
        if (mPhotoQuickChooseCheckedList == null || mPhotoQuickChooseCheckedList.isEmpty()
                || mPhotoQuickChooseCheckedList.size() > 1) {
            return;
        }
        String rawPath = mPhotoQuickChooseCheckedList.get(0);
        try {
            Class clazz = Class.forName("com.alibaba.mobileim.kit.photodeal.PhotoDealActivity");

            if (clazz != null && IMChannel.getAppId() != 8 ) {
                if (TextUtils.isEmpty(rawPath)) {
                    CoToast.showLong(mActivity, getString(R.string.aliwx_img_path_error));
                    return;
                }
                Intent intent = new Intent(mActivity, clazz);
                intent.putExtra("path", rawPath);
                intent.putExtra("language", IMLanguageUtil.getCurLanguage());
                intent.putExtra("fromapp", IMChannel.getAppId());
                mActivity.startActivityForResult(intent, 26);
            }
        } catch (ClassNotFoundException e) {
            WxLog.i("MultiPickGalleryActivity", "不支持图片编辑功能");
        }
    }

    @Deprecated
    private void sendOriginalBtnClick() {
        UTWrapper.controlClick(extraUtPageName, "Page_Chat_Button_选择原图");
        isUseOrignal = !isUseOrignal;
        SmallStaticDataShareUtil.setUseOrignal(isUseOrignal);
        if (isUseOrignal) {
            sendOriginalCheckImageView.setBackgroundResource(R.drawable.a65);
        } else {
            sendOriginalCheckImageView.setBackgroundResource(R.drawable.aliwx_common_checkbox_normal_20);
        }
    }

    /**
     * Runs after the read-storage permission callback. A free-space value from 0 to 1 shows a
     * low-space toast (e.g. 1 stops here), while a negative value skips the check (e.g. -1
     * proceeds). The gallery gets the current selection as pre-checked images and returns through
     * request code 10.
     */
    @SuppressLint("StringFormatMatches")
    private void choosePhotoBtnClick() {
        UTWrapper.controlClick(extraUtPageName, "Photo_SelectFromPhoto");
        RequestPermissionUtil.requestReadSdCardPermission(PhotoQuickPickDialogFragment.this, new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                long freeSdSize = IMUtil.getSDFreeSize();
                if (freeSdSize >= 0 && freeSdSize < 2) {
                    IMNotificationUtils.getInstance().showToast(
                            R.string.aliwx_no_enough_sdcard_size, mActivity);
                } else {
                    // Without a user context the gallery is not opened.
                    if (mUserContext == null) {
                        return;
                    }
                    Intent intent = new Intent(mActivity, MultiPickGalleryActivity.class);
                    intent.putExtra("mIsMyComputerConv", mIsMyComputerConv);
                    intent.putExtra("maxCount", maxChooseCount);
                    intent.putExtra("max_toast", String.format(mActivity.getString(R.string.aliwx_photochoose_max_count_toast_x, maxChooseCount)));
                    intent.putExtra("need_choose_original_pic", mShowOriginal);
                    intent.putExtra("user_context", mUserContext);
                    intent.putExtra("titleRightText", titleRightText);
                    intent.putStringArrayListExtra("pre_checked_images", mPhotoQuickChooseCheckedList);
                    intent.putExtra("can_choose_video", isChooseVideo);
                    mActivity.startActivityForResult(intent, 10);
                }
            }

            @Override
            public void onError(int code, String info) {
                IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_permission, getActivity());
            }

            @Override
            public void onProgress(int progress) {

            }
        });

    }

    private void cancelBtnClick() {
        hideDialogFragment();
    }

    /**
     * An empty selection opens the camera; otherwise the button sends the checked paths.
     */
    private void takePhotoBtnClick() {
        if (mPhotoQuickChooseCheckedList.isEmpty()) {
            takePhoto();
        } else {
            sendPhoto();
        }
    }

    /**
     * The pending callback is taken and cleared before the switch, so it fires at most once.
     * Results for codes other than 1 drop it silently, and for code 1 an empty or denied first
     * result calls onError.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WxLog.d(TAG, "onRequestPermissionsResult, requestCode = " + requestCode);
        if (grantResults != null && grantResults.length > 0) {
            WxLog.d(TAG, "grantResult = " + grantResults[0]);
        }
        IWxCallback callback = RequestPermissionUtil.getAndClearCallback();
        switch (requestCode) {
            case 1:
                if (grantResults == null || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (callback != null) {
                        callback.onError(0, "");
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
                break;
        }
    }

    /**
     * Runs after camera permission, with the same free-space rule as the gallery. If the video
     * chat class loads and a video chat target id is set, a toast replaces the camera. Any
     * throwable from that check is swallowed, so the camera opens anyway.
     */
    private void takePhoto() {
        IMChannel.getAppId();
        UTWrapper.controlClick(extraUtPageName, "Page_Chat_Button_点击相册里拍照");
        RequestPermissionUtil.requestCameraPermission(PhotoQuickPickDialogFragment.this, new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                long freeSdSize = IMUtil.getSDFreeSize();
                if (freeSdSize >= 0 && freeSdSize < 2) {
                    IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_enough_sdcard_size, mActivity);
                } else {
                    try {
                        Class.forName("com.alibaba.mobileim.vchat.ui.VideoChatActivity");
                        if (!TextUtils.isEmpty(VideoEngineManager.getInstance().getTargetId())) {
                            IMNotificationUtils.getInstance().showToast(getActivity().getString(R.string.aliwx_video_chat_not_camera), getActivity());
                            return;
                        }
                    } catch (Throwable e) {
                    }

                    // 在子线程中创建拍照文件
                    WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                        @Override
                        public void run() {
                            // The image file is created on a pool thread, and its path is stored
                            // in prefs under imageTempFile before the camera starts with request
                            // code 1.
                            final File takePictureFile = IMFileTools.createImageFile(StorageConstant.getFilePath());
                            if (mActivity == null) {
                                return;
                            }
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (takePictureFile != null) {
                                        IMPrefsTools.setStringPrefs(IMChannel.getApplication(), "imageTempFile", takePictureFile.getAbsolutePath());
                                        IMMediaTools.startCameraActivity(mActivity, PhotoQuickPickDialogFragment.this, takePictureFile, 1);
                                    } else {
                                        // No file could be created, so the user is asked about the
                                        // storage card instead.
                                        IMNotificationUtils.getInstance().showToast(R.string.aliwx_insert_sdcard, IMChannel.getApplication());
                                    }
                                }
                            });
                        }
                    });


                }
            }

            @Override
            public void onError(int code, String info) {
                IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_permission, getActivity());
            }

            @Override
            public void onProgress(int progress) {

            }
        });

    }

    /**
     * 如果选中了图片那么此时"拍照"按钮变成了"发送"按钮
     */
    protected void sendLocalPic() {
        if (mPhotoQuickChooseCheckedList == null || mPhotoQuickChooseCheckedList.isEmpty()) {
            WxLog.e("sendLocalPic", "Error null:" + (mPhotoQuickChooseCheckedList == null) + "" + ((mPhotoQuickChooseCheckedList.isEmpty())));
            return;
        }
        if (TextUtils.isEmpty(broadcastAction) || TextUtils.isEmpty(conversationId)) {
            return;
        }
        // The path list is copied, so the broadcast and pathCallBack receive a snapshot that later
        // clears of the checked list do not alter.
        Intent intent = new Intent(broadcastAction);
        intent.putExtra("conversationId", conversationId);
        ArrayList<String> pathList = new ArrayList<>(mPhotoQuickChooseCheckedList);
        utClick(pathList);
        intent.putStringArrayListExtra("result_list", pathList);
        intent.putExtra("need_compress", !isUseOrignal);
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        sendPath(pathList);
    }

    /**
     * Classifies each path by whether isVideoItem returns non-null, stops once both kinds are
     * seen, and logs one event per kind present. For example, a video path followed by a non-video
     * path logs both events.
     */
    private void utClick(ArrayList<String> paths) {
        boolean hasPicture = false;
        boolean hasVideo = false;
        if (paths != null) {
            for (String path : paths) {
                if (PhotoChooseHelper.getHelper().isVideoItem(path) != null) {
                    hasVideo = true;
                } else {
                    hasPicture = true;
                }
                if (hasVideo && hasPicture) {
                    break;
                }
            }
        }
        if (hasPicture) {
            UTWrapper.controlClick(extraUtPageName, "Photo_SendPicture");
        }
        if (hasVideo) {
            UTWrapper.controlClick(extraUtPageName, "ShortVideo_Send");
        }
    }

    /**
     * 点击“发送”按钮后发送图片
     */
    protected void sendPhoto() {
        // The dialog is hidden before the selection is broadcast.
        hideDialogFragment();
        sendLocalPic();
    }

    /**
     * Empties both lists, rereads the original flag, resets both buttons, then gives the callback
     * the now-empty checked list instance.
     */
    private void clearLastPick() {
        mPhotoQuickChooseDataList.clear();
        mPhotoQuickChooseCheckedList.clear();

        initSendOrignalBtnStatus();
        changeEditBtnStatus();
        changeSendBtnStatus();
        if (null != pathCallBack){
            pathCallBack.setSelectImgPath(mPhotoQuickChooseCheckedList);
        }
    }

    /**
     * Reads the flag from shared storage, so the box matches the last value stored there.
     */
    private void initSendOrignalBtnStatus() {
        isUseOrignal = SmallStaticDataShareUtil.isUseOrignal();
        if (isUseOrignal) {
            sendOriginalCheckImageView.setBackgroundResource(R.drawable.a65);
        } else {
            sendOriginalCheckImageView.setBackgroundResource(R.drawable.aliwx_common_checkbox_normal_20);
        }
    }

    private String getCurrentTotalPicSize() {
        if (mPhotoQuickChooseCheckedList == null || mPhotoQuickChooseCheckedList.isEmpty()) {
            return mActivity.getString(R.string.ip);
        }
        long totalSize = 0;
        for (String path : mPhotoQuickChooseCheckedList) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                totalSize += file.length();
            }
        }
        if (totalSize > 0) {
            sendOriginalText.delete(0, sendOriginalText.length());
            sendOriginalText.append(mActivity.getString(R.string.ip)).append("(")
                    .append(IMUtil.bytes2KOrM(totalSize, 0, 1))
                    .deleteCharAt(sendOriginalText.length() - 1)
                    .append(")");
            return sendOriginalText.toString();
        } else {
            return mActivity.getString(R.string.ip);
        }
    }

    /**
     * Called by the adapter when a check changes; the send and edit buttons are relabelled from
     * the shared checked list.
     */
    @Override
    public void onCheckChanged() {
        changeSendBtnStatus();
        changeEditBtnStatus();
    }

    /**
     * 编辑按钮设置背景颜色
     */
    private void changeEditBtnStatus() {
        // Disabled unless exactly one non-empty, non-video path is checked. Short-circuiting makes
        // get(0) run only once the size is known to be one.
        if (mPhotoQuickChooseCheckedList == null || mPhotoQuickChooseCheckedList.isEmpty()
                || mPhotoQuickChooseCheckedList.size() > 1 ||
                TextUtils.isEmpty(mPhotoQuickChooseCheckedList.get(0))
                || PhotoChooseHelper.getHelper().isVideoItem(mPhotoQuickChooseCheckedList.get(0)) != null) {
            editBtn.setEnabled(false);
            editBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.hn));
        } else {
            editBtn.setEnabled(true);
            editBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.j4));
        }
    }

    /**
     * 设置发送按钮背景颜色,以及选中照片文字是否显示
     */
    private void changeSendBtnStatus() {
        // An empty selection shows the camera label; otherwise the label embeds the count, e.g.
        // three checked paths put 3 between the two strings.
        if (mPhotoQuickChooseCheckedList.isEmpty()) {
            takePhotoBtn.setTextColor(unSelectedColor);
            takePhotoBtn.setText(getString(R.string.j9));
        } else {
            takePhotoBtn.setTextColor(selectedColor);
            takePhotoBtn.setText(IMChannel.getApplication().getString(R.string.j1) + " " + mPhotoQuickChooseCheckedList.size() + " " + getString(R.string.aliwx_send_photo_));
        }
    }

    public void setMaxChooseCount(int maxChooseCount) {
        this.maxChooseCount = maxChooseCount;
    }

    public void setTitleRightText(String titleRightText) {
        this.titleRightText = titleRightText;
    }

    public void setShowOriginal(boolean showOriginal) {
        this.mShowOriginal = showOriginal;
    }

    /**
     * Used only when the camera result opens the preview screen.
     */
    public void setImgParams(boolean needRoundChattingImage, float roundRadiusPixels){
        mNeedRoundChattingImage = needRoundChattingImage;
        mRoundRadiusPixels = roundRadiusPixels;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 拍照的返回
         */
        if (requestCode == 1) {
            // The camera result opens the preview regardless of resultCode; the captured file path
            // was stored under imageTempFile before launch.
            GridViewFragment.startShowImgActivity(getActivity(), false, mUserContext, mNeedRoundChattingImage, mRoundRadiusPixels);
        } else if (requestCode == 618) {
            if (data != null) {
                // Both this branch and the gallery branch forward result_list unchanged, including
                // null when the extra is absent.
                ArrayList<String> resultList = data.getStringArrayListExtra("result_list");
                if (resultList != null) {
                    Log.e("hj", "pics " + resultList);
                }
                sendPath(resultList);
            }
        } else if (requestCode == 10) {
            if (data != null) {
                ArrayList<String> checkedImageList = data.getStringArrayListExtra("result_list");
                sendPath(checkedImageList);
            }
        } else if (requestCode == 26)//编辑完成
        {
            // A successful edit supplies resultPath in the intent; otherwise the value stored in
            // prefs under resultPath is used, and if that is empty nothing is sent.
            String respath = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                respath = data.getStringExtra("resultPath");
            } else {
                respath = IMPrefsTools.getStringPrefs(IMChannel.getApplication(), "resultPath");
                WxLog.i(TAG, "respath=" + respath);
                if (TextUtils.isEmpty(respath)) {
                    return;
                }
            }
            ArrayList<String> list = new ArrayList<>();
            list.add(respath);
            sendPath(list);
        }

    }

    /**
     * Does nothing when no callback is set; the list may be null.
     */
    private void sendPath(ArrayList<String> list){
        if (null != pathCallBack){
            pathCallBack.onImgPathCallBack(list);
        }
    }

    /**
     * onImgPathCallBack receives paths to send, and setSelectImgPath receives the live checked
     * list after it is cleared.
     */
    public interface IIMgPathCallBack{
        void onImgPathCallBack(ArrayList<String> checkedImageList);
        void setSelectImgPath(ArrayList<String> checkedImageList);
    }

    private IIMgPathCallBack pathCallBack;

    public void setPathCallBack(IIMgPathCallBack pathCallBack) {
        this.pathCallBack = pathCallBack;
    }
}
