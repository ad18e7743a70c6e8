/*
 * Runs a multi-select picker over device images and, when enabled, videos. After a storage
 * permission check it asks MediaPickModel for album buckets, and the first bucket callback
 * (onLoadData) starts loading the media of the selected bucket, which arrives in
 * onLoadNormalBucketMore and fills the grid. Picks accumulate in selectedList, one list object
 * shared with GalleryAdapter and handed to the preview viewer, and each pick change comes back
 * through OnCheckChanged to refresh the count, send, preview, edit and original-size controls.
 * Sending returns the list and the original-size flag as the activity result; on Android Q the
 * chosen files are first copied into the cache directory on a worker thread. A single picked image
 * can instead go through the Pissarro editor, whose output becomes a one-item result.
 */
package com.taobao.message.ui.biz.mediapick.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.IService;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.external.ServiceImpl;
import com.taobao.etao.R;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.constant.SlSConstant;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.AmpUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.ui.biz.mediapick.DisableEditImage;
import com.taobao.message.ui.biz.mediapick.IMMediaPickService;
import com.taobao.message.ui.biz.mediapick.base.IMediaPickModel;
import com.taobao.message.ui.biz.mediapick.model.MediaPickModel;
import com.taobao.message.ui.biz.mediapick.view.util.FileCopyForAndroidQ;
import com.taobao.message.ui.biz.mediapick.view.util.SizeFormatUtil;
import com.taobao.message.uikit.media.IMediaViewerService;
import com.taobao.message.uikit.media.query.PhotoChooseHelper;
import com.taobao.message.uikit.media.query.bean.ImageBucket;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.runtimepermission.PermissionUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.uikit.extend.component.TBCircularProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiPickGalleryActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IMediaPickModel.OnLoadDataLisenter, OnCheckChangedListener {

    /**
     * When this static field is non-null, each method of the activity passes its signature string
     * and arguments to it and returns without running its own body; the anonymous inner classes
     * carry their own field of the same kind and check it the same way.
     */
    public static transient volatile IpChange $ipChange;

    public static final String TAG = "MultiPickGalleryActivity";
    private TextView finishBtn;
    private TextView mPreviewBtn;
    private TextView picDirView;
    private TextView mSelectedCount;
    private GridView gridGallery;
    private List<ImageItem> mImageItemList = new ArrayList<>();
    public List<ImageBucket> mBucketList = new ArrayList<>();
    private RelativeLayout mLeftButton;
    private ImageView mSendOriginalCheck;
    private TextView mSendOriginal;
    public TBCircularProgress progress;
    /**
     * Current picks, in pick order. The same list object is passed to GalleryAdapter and
     * RequestBuilder, so it is cleared and refilled in place rather than replaced, and its last
     * element is where the preview button opens.
     */
    public ArrayList<ImageItem> selectedList = new ArrayList<>();
    /**
     * Toggled by the bottom-left row, overwritten by the viewer's answer in onActivityResult, and
     * returned to the caller as MEDIA_RESULT_ORIGINAL.
     */
    public boolean chooseOriginal = false;
    private String dataSource;
    private TextView editBtn;
    private TextView backBtn;
    /**
     * These defaults only hold when getIntent() returns null; otherwise parseIntent reads the
     * edit, original and video flags from the intent with false as the fallback.
     */
    private boolean enableOriginal = true;
    private boolean enableEditImage = true;
    /**
     * Pick limit handed to GalleryAdapter and the viewer; parseIntent replaces it with
     * MEDIA_MAXCOUNT, falling back to the same 9.
     */
    private int mMaxCount = 9;
    /**
     * Size caps handed to GalleryAdapter and the viewer; parseIntent overrides them from
     * MEDIA_MAX_VIDEO_SIZE and MEDIA_MAX_IMAGE_SIZE and keeps these values as the fallbacks.
     */
    private long maxVideoSize = 26214400L;
    private long maxImageSize = 10485760L;

    /**
     * 是否支持视频选择
     */
    private boolean enableVideo = true;

    /**
     * Loads buckets and bucket contents and reports back to this activity through
     * OnLoadDataLisenter; it is released in onDestroy.
     */
    public MediaPickModel mediaPickModel = new MediaPickModel();

    /**
     * 普通gallery的适配器
     */
    private GalleryAdapter mAdapter;

    /**
     * 相册的适配器
     */
    public AlbumAdapter albumAdapter;

    /**
     * Album chooser anchored on picDirView; it is created in initPicDirView and its content view
     * is built through initPopupWindow's callback.
     */
    private YWPopupWindow ywPopupWindow;

    private String mMaxToast;
    private String mTitleRightText;
    private IMediaViewerService mediaViewerService;
    public int defaultImageResId;
    public ListView albumListView;
    /**
     * Starts at 0, so the first media load after bucket data arrives is for the first bucket; grid
     * paging is skipped while this index is not below the album count.
     */
    public int currentDirIndex;//当前选中的目录下标
    public String identity;//身份Id
    private UserTrackProvider userTrackProvider;
    /**
     * onActivityResult only handles results that come back with this code.
     */
    private static final int REQUEST_CODE_MEDIA_VIEWER = 17;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }

        // The no-title feature has to be requested before any content is set, which is why it
        // precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alimp_multi_pick_gallery);
        try{
            // Any exception from setup is logged and then reported on a background task together
            // with identity, which is still null if parseIntent had not run; the activity stays
            // open with whatever setup had finished.
            init();
        }catch (final Exception e){
            MessageLog.e(TAG, MessageLog.getStackTrace(e));
            Coordinator.doBackGroundTask(new BaseRunnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void execute() {
                    IpChange change = $ipChange;
                    if (change != null) {
                        change.ipc$dispatch("execute.()V", new Object[]{this});
                        return;
                    }
                    HashMap map = new HashMap();
                    map.put(TAG,"init");
                    map.put("Exception",MessageLog.getStackTrace(e));
                    MessageLog.reportRTError(MsgErrorCode.MSG_ERROR_FEED_BACK_ERR,e,map,identity);
                }
            });
        }
    }

    @Override
    public void onPause() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }

        super.onPause();
        // Ending page tracking and hiding the album popup here keeps the popup from staying up
        // while the activity is not in front.
        userTrackProvider.leavePage(this);
        ywPopupWindow.hidePopUpWindow();
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onResume.()V", new Object[]{this});
        } else {
            super.onResume();
            userTrackProvider.enterPage(this, TAG);
        }
    }

    /**
     * Binds the views that the other init steps dereference, so it has to run before them.
     */
    private void allFindViewById() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("allFindViewById.()V", new Object[]{this});
        } else {
            finishBtn = (TextView) findViewById(R.id.a7b);
            mPreviewBtn = (TextView) findViewById(R.id.b1u);
            picDirView = (TextView) findViewById(R.id.b0v);
            mSelectedCount = (TextView) findViewById(R.id.bad);
            gridGallery = (GridView) findViewById(R.id.aap);
            mLeftButton = (RelativeLayout) findViewById(R.id.am3);
            mSendOriginalCheck = (ImageView) findViewById(R.id.bam);
            mSendOriginal = (TextView) findViewById(R.id.bal);
            editBtn = (TextView) findViewById(R.id.a3w);
            backBtn = (TextView) findViewById(R.id.bsa);
            progress = (TBCircularProgress) findViewById(R.id.b29);
            progress.setProgressText("图片处理中...");
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void init() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }

        // Order matters: parseIntent runs before initGridGallery and initFinishBtn because the
        // adapter and the button text use the limits and texts it reads, and loadData runs last so
        // its callbacks find the grid adapter and the views already set up.
        IMMediaPickService.getInstance().cleanCacheFromMediaPick();
        initUserTrackProvider();

        allFindViewById();
        ArrayList<ImageItem> ImageItemArrayList = parseIntent();

        mediaViewerService = DelayInitContainer.getInstance().get(IMediaViewerService.class);

        initPhotoChooseHelper(ImageItemArrayList);
        initGridGallery();
        initSelectedCount();
        initBackBtn();
        initFinishBtn();
        initPreviewBtn();
        initPicDirView();
        initLeftBottomButton(ImageItemArrayList);
        initEditBtn();
        updateSelectedCountView();
        loadData();
    }

    private void initUserTrackProvider() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("initUserTrackProvider.()V", new Object[]{this});
            return;
        }
        //服务获取
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if(null == userTrackProvider){
            userTrackProvider = new UserTrackProvider() {
                public static transient volatile IpChange $ipChange;

                public void enterPage(Activity activity, String pageName) {
                    IpChange change = $ipChange;
                    if (change != null) {
                        change.ipc$dispatch("enterPage.(Landroid/app/Activity;Ljava/lang/String;)V", new Object[]{this, activity, pageName});
                    }
                }

                public void leavePage(Activity activity) {
                    IpChange change = $ipChange;
                    if (change != null) {
                        change.ipc$dispatch("leavePage.(Landroid/app/Activity;)V", new Object[]{this, activity});
                    }
                }

                public void ctrlClick(String ctrlName, String arg) {
                    IpChange change = $ipChange;
                    if (change != null) {
                        change.ipc$dispatch("ctrlClick.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, ctrlName, arg});
                    }
                }

                public void ctrlClick(String ctrlName, String argName, Map<String, String> args) {
                    IpChange change = $ipChange;
                    if (change != null) {
                        change.ipc$dispatch("ctrlClick.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, ctrlName, argName, args});
                    }
                }
            };
        }
    }

    private void loadData() {

        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("loadData.()V", new Object[]{this});
        } else {
            // The listener is registered before the permission task so the bucket and media
            // callbacks reach this activity.
            mediaPickModel.setOnLoadDataLisenter(this);

            // Bucket loading starts only after storage permission is granted, and onLoadData then
            // chains the media load. On denial the failure is logged, a toast is posted to the
            // main thread, a no-permission event is reported, and the grid stays empty.
            PermissionUtil.buildPermissionTask(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}).setRationalStr("当您选择相册时可能需要系统授权相册使用权限").setTaskOnPermissionGranted(new Runnable() {
                public static transient volatile IpChange $ipChange;

                public void run() {
                    IpChange change = $ipChange;
                    if (change != null) {
                        change.ipc$dispatch("run.()V", new Object[]{this});
                    } else {
                        mediaPickModel.loadBucketMore();
                    }
                }
            }).setTaskOnPermissionDenied(new Runnable() {
                public static transient volatile IpChange $ipChange;

                public void run() {
                    IpChange change = $ipChange;
                    if (change != null) {
                        change.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }

                    MessageLog.e(TAG, "loadData is PermissionDenied");
                    UIHandler.post(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        public void run() {
                            IpChange change = $ipChange;
                            if (change != null) {
                                change.ipc$dispatch("run.()V", new Object[]{this});
                            } else {
                                Toast.makeText(Env.getApplication(), "相册权限被禁止,请检查应用权限!", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    Env.slsReport("im_sdk_gallery",
                            SlSConstant.Gallery.POINT_NO_PERMISSION,
                            SlSConstant.Gallery.ERROR_CODE_NO_PERMISSION,
                            "gallery load data is error :PermissionDenied"
                    );
                }
            }).execute();
        }
    }

    @SuppressLint("NewApi")
    private void initGridGallery() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("initGridGallery.()V", new Object[]{this});
            return;
        }

        // The adapter gets the pick and size limits plus the same selectedList object, and reports
        // pick changes back through OnCheckChanged.
        mAdapter = new GalleryAdapter(this.getApplicationContext(), mMaxCount, maxVideoSize, maxImageSize, defaultImageResId, mMaxToast, selectedList);
        mAdapter.setOnCheckChangedListener(this);

        gridGallery.setFastScrollEnabled(false);
        gridGallery.setFastScrollAlwaysVisible(false);
        gridGallery.setVerticalScrollBarEnabled(false);

        gridGallery.setOnItemClickListener(this);

        gridGallery.setAdapter(mAdapter);
        // Scrolling near the end of the grid pages in more media of the current bucket.
        gridGallery.setOnScrollListener(endLessOnScrollListener);
    }

    private void initSelectedCount() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("initSelectedCount.()V", new Object[]{this});
            return;
        }

        mSelectedCount.setOnClickListener(this);
        // Stays hidden until updateSelectedCountView sees at least one pick.
        mSelectedCount.setVisibility(View.GONE);
    }

    private void initPhotoChooseHelper(ArrayList<ImageItem> ImageItemArrayList) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("initPhotoChooseHelper.(Ljava/util/ArrayList;)V", new Object[]{this, ImageItemArrayList});
        } else if (null != ImageItemArrayList && ImageItemArrayList.size() > 0) {
            // 初始化选中的图
            selectedList.addAll(ImageItemArrayList);
            updateSelectedCountView();

        } else {
            // With nothing preselected the preview button starts disabled; updateSelectedCountView
            // later sets it from the pick count.
            mPreviewBtn.setEnabled(false);
        }

    }

    private ArrayList<ImageItem> parseIntent() {
        IpChange change = $ipChange;
        if (change != null) {
            return (ArrayList) change.ipc$dispatch("parseIntent.()Ljava/util/ArrayList;", new Object[]{this});
        }

        // The intent is the only source of configuration; with no intent every field keeps its
        // declared default.
        Intent intent = getIntent();
        if (intent != null) {
            mMaxCount = intent.getIntExtra("MEDIA_MAXCOUNT", 9);
            maxImageSize = intent.getLongExtra("MEDIA_MAX_IMAGE_SIZE", maxImageSize);
            defaultImageResId = intent.getIntExtra("MEDIA_DEFAULT_IMAGE_RESID", R.drawable.aliwx_default_image);

            maxVideoSize = intent.getLongExtra("MEDIA_MAX_VIDEO_SIZE", maxVideoSize);

            enableEditImage = intent.getBooleanExtra("MEDIA_ENABLE_EDITIMAGE", false);

            try{

                // Taking the TaopaiParams class literal makes the class load; if it cannot, the
                // Throwable caught here turns image editing off.
                Class<TaopaiParams> taopai = TaopaiParams.class;
            }catch (Throwable e){
                //本地工程没有taopai依赖时不开启图片编辑
                enableEditImage = false;
            }

            enableOriginal = intent.getBooleanExtra("MEDIA_ENABLE_ORIGINAL", false);
            // An empty or missing MEDIA_MAX_TOAST or MEDIA_TOP_RIGHT_TEXT falls back to a string
            // resource.
            mMaxToast = TextUtils.isEmpty(intent.getStringExtra("MEDIA_MAX_TOAST")) ? getString(R.string.alimp_gallery_max_toast) : intent.getStringExtra("MEDIA_MAX_TOAST");

            enableVideo = intent.getBooleanExtra("MEDIA_ENABLE_VIDEO", false);
            mTitleRightText = TextUtils.isEmpty(intent.getStringExtra("MEDIA_TOP_RIGHT_TEXT")) ? getString(R.string.j1) : intent.getStringExtra("MEDIA_TOP_RIGHT_TEXT");
            identity = intent.getStringExtra("MEDIA_IDENTIFY");
            dataSource = intent.getStringExtra("MEDIA_DATASOURCE");
        }

        //设置是否要支持视频的选择
        mediaPickModel.setEnableVideo(enableVideo);
        return null;
    }

    private void initPicDirView() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("initPicDirView.()V", new Object[]{this});
            return;
        }

        picDirView.setOnClickListener(this);
        // The label starts as the all-photos bucket name; onLoadNormalBucketMore replaces it with
        // the name of each bucket that loads.
        picDirView.setText(PhotoChooseHelper.ALL_PIC_BUCKET_NAME);

        // showPopupWindow calls initPopupWindow again if the popup reports it is not yet
        // initialised.
        ywPopupWindow = new YWPopupWindow(this);
        initPopupWindow();

    }

    private void initPopupWindow() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("initPopupWindow.()V", new Object[]{this});
            return;
        }

        // The album list inside the popup is built in the ViewInit callback, and only while the
        // popup reports it is not initialised.
        if (ywPopupWindow == null || !ywPopupWindow.isInit()) {
            ywPopupWindow.initView(picDirView, R.layout.alimp_multi_pick_album, R.dimen.gz, new YWPopupWindow.ViewInit() {
                public static transient volatile IpChange $ipChange;

                @SuppressLint("NewApi")
                public void initView(View popUpWindowcontentView) {
                    IpChange change = $ipChange;
                    if (change != null) {
                        change.ipc$dispatch("initView.(Landroid/view/View;)V", new Object[]{this, popUpWindowcontentView});
                        return;
                    }

                    albumListView = (ListView) popUpWindowcontentView.findViewById(R.id.co);
                    albumListView.setFastScrollEnabled(false);
                    albumListView.setFastScrollAlwaysVisible(false);
                    albumListView.setVerticalScrollBarEnabled(false);

                    mBucketList.clear();
                    mBucketList.addAll(mBucketList);
                    albumAdapter = new AlbumAdapter(MultiPickGalleryActivity.this, defaultImageResId, new View.OnClickListener() {
                        public static transient volatile IpChange $ipChange;

                        public void onClick(View v) {
                            IpChange change = $ipChange;
                            if (change != null) {
                                change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                                return;
                            }

                            // Each album row stores its bucket index under tag R.id.cr. That index
                            // becomes currentDirIndex, is marked in the adapter, and drives the
                            // new media load.
                            int index = (Integer) v.getTag(R.id.cr);
                            currentDirIndex = index;
                            albumAdapter.setIndex(currentDirIndex);
                            handleDirClick();
                        }
                    });

                    albumAdapter.updateDataAndNotify(mBucketList);
                    albumListView.setAdapter(albumAdapter);
                    // The album list asks the model for more buckets as it scrolls toward its end,
                    // with a preload count of 3 given to the listener.
                    bucketEndLessOnScroolLitener.setPreloadItemCount(3);
                    albumListView.setOnScrollListener(bucketEndLessOnScroolLitener);
                }
            });

        }

    }

    public void handleDirClick() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("handleDirClick.()V", new Object[]{this});
            return;
        }

        // The grid's paging listener is reset before the new bucket loads so page state from the
        // previous bucket does not carry over; the result arrives in onLoadNormalBucketMore, which
        // also closes the popup.
        endLessOnScrollListener.reset();
        mediaPickModel.loadMediaMore(currentDirIndex);

    }

    private void showPopupWindow() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("showPopupWindow.()V", new Object[]{this});
        } else {
            if (!ywPopupWindow.isInit()) {
                initPopupWindow();
            }
            ywPopupWindow.showPopUpWindow();
        }
    }

    private void initPreviewBtn() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("initPreviewBtn.()V", new Object[]{this});
            return;
        }

        mPreviewBtn.setOnClickListener(this);
        // The preview text starts in the grey colour; updateSelectedCountView recolours it once
        // picks exist.
        mPreviewBtn.setTextColor(ContextCompat.getColor(this, R.color.hn));

    }

    private void initBackBtn() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("initBackBtn.()V", new Object[]{this});
            return;
        }

        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
    }

    private void initFinishBtn() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("initFinishBtn.()V", new Object[]{this});
            return;
        }

        finishBtn.setOnClickListener(this);
        finishBtn.setText(mTitleRightText);
    }

    private void initLeftBottomButton(ArrayList<ImageItem> ImageItemArrayList) {

        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("initLeftBottomButton.(Ljava/util/ArrayList;)V", new Object[]{this, ImageItemArrayList});
            return;
        }

        mLeftButton.setOnClickListener(this);

        // Sets the original-size row from the current picks; it does nothing when originals are
        // disabled.
        changeSendOrignalState();
    }

    private void initEditBtn() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("initEditBtn.()V", new Object[]{this});
            return;
        }

        editBtn.setOnClickListener(this);
        changeEditBtnStatus();
    }

    private void changeEditBtnStatus() {

        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("changeEditBtnStatus.()V", new Object[]{this});
            return;
        }

        // The edit button is hidden outright when editing is off by intent, by the
        // DisableEditImage flag, or by the Android Q switch checked in enableEditImage().
        // Otherwise it is shown, and the enable rule below tests for exactly one pick that has an
        // image path and is not type 1, the type the code handles as VideoItem.
        if (!enableEditImage || DisableEditImage.hackDisableEditImage || !enableEditImage()) {
            editBtn.setVisibility(View.GONE);
            return;
        }
        editBtn.setVisibility(View.VISIBLE);
        // 仅单选且非视频时可编辑
        if (selectedList != null && !selectedList.isEmpty() && selectedList.size() <= 1 && null != selectedList.get(0) && !TextUtils.isEmpty(
                selectedList.get(0).getImagePath()) && selectedList.get(0).getType() != 1) {
            // Example: one picked photo with a path enables the button in the active colour; two
            // photos, or one video, leave it disabled and grey.
            editBtn.setEnabled(true);
            editBtn.setTextColor(ContextCompat.getColor(this, R.color.ir));
        } else {
            editBtn.setEnabled(false);
            editBtn.setTextColor(ContextCompat.getColor(this, R.color.hn));
        }
    }

    /**
     * Grid paging listener; handleDirClick resets it whenever another bucket is chosen.
     */
    private EndLessOnScrollListener endLessOnScrollListener = new EndLessOnScrollListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onLoadMore(int page) {
            IpChange change = $ipChange;
            if (change != null) {
                change.ipc$dispatch("onLoadMore.(I)V", new Object[]{this, page});
            } else {

                //当前目录下标超出相册数量时不加载
                if (albumAdapter != null && albumAdapter.getCount() <= currentDirIndex) {
                    return;
                }
                // Example: with 3 albums in the adapter, currentDirIndex 3 skips the load, while
                // index 2 pages more of the third album. If albumAdapter has not been built yet,
                // loading goes ahead.
                mediaPickModel.loadMediaMore(currentDirIndex);
            }
        }
    };

    /**
     * Album-list paging listener, attached in the popup's content callback.
     */
    public EndLessOnScrollListener bucketEndLessOnScroolLitener = new EndLessOnScrollListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onLoadMore(int page) {
            IpChange change = $ipChange;
            if (change != null) {
                change.ipc$dispatch("onLoadMore.(I)V", new Object[]{this, page});
                return;
            }

            // More buckets arrive through onLoadData, which refreshes the album adapter.
            mediaPickModel.loadBucketMore();
        }
    };

    /**
     * 更新选择图片的数量
     */
    private void updateSelectedCountView() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("updateSelectedCountView.()V", new Object[]{this});
            return;
        }

        if (null == selectedList) {
            return;
        }

        // With any pick the count badge shows the number and the send and preview buttons are
        // enabled in their active colours; with none the badge is hidden and both buttons are
        // disabled and grey. Example: 3 picks show "3" and enable sending.
        int selectedCount = selectedList.size();
        if (selectedCount > 0) {
            mSelectedCount.setVisibility(View.VISIBLE);
            mSelectedCount.setText(String.valueOf(selectedCount));
            finishBtn.setText(mTitleRightText);
            finishBtn.setEnabled(true);
            finishBtn.setTextColor(ContextCompat.getColor(this, R.color.iu));
            mPreviewBtn.setEnabled(true);
            mPreviewBtn.setTextColor(ContextCompat.getColor(this, R.color.it));
        } else {
            mSelectedCount.setVisibility(View.GONE);
            finishBtn.setEnabled(false);
            finishBtn.setTextColor(ContextCompat.getColor(this, R.color.hn));
            mPreviewBtn.setEnabled(false);
            mPreviewBtn.setTextColor(ContextCompat.getColor(this, R.color.hn));
        }
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }

        super.onDestroy();
        // Releases the model after the framework teardown.
        mediaPickModel.onDestroy();
    }

    @Override
    public void onBackPressed() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onBackPressed.()V", new Object[]{this});
            return;
        }

        // Back first closes the album popup if it is open, so only a press with the popup closed
        // leaves the picker as cancelled.
        if (ywPopupWindow.isShowing() && !isFinishing()) {
            ywPopupWindow.hidePopUpWindow();
        } else {
            onback();
        }
    }

    private void onback() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onback.()V", new Object[]{this});
            return;
        }

        // RESULT_CANCELED is set with no data, so the caller receives no picks.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }

        // Clicks are routed by view id; the count badge is registered as a click target, but its
        // branch does nothing.
        int viewId = v.getId();
        if (viewId == R.id.bsa) {// 返回
            onback();
        } else if (viewId == R.id.a7b) {// 完成
            sendBtnClick();
        } else if (viewId == R.id.b1u) {// 预览
            omPreviewBtnClick();
        } else if (viewId == R.id.bad) {// 选中了的图片数，不处理
        } else if (viewId == R.id.b0v) { // 选中目录
            if (ywPopupWindow.isShowing()) {
                ywPopupWindow.hidePopUpWindow();
            } else {
                showPopupWindow();
            }
        } else if (viewId == R.id.am3) {// 选择发送原图
            checkAndUpdateSendOrignalState();

        } else if (viewId == R.id.a3w) {// 编辑图片
            editBtnClick();
        }

    }

    private void omPreviewBtnClick() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("omPreviewBtnClick.()V", new Object[]{this});
            return;
        }

        // Preview needs at least one pick. Tracking happens before the viewer check, so the click
        // is tracked even when no viewer service is registered.
        if (selectedList == null || selectedList.isEmpty()) {
            return;
        }

        //track
        userTrackProvider.ctrlClick("Photo_Preview","");

        if (null == mediaViewerService) {
            return;
        }
        // Preview opens at the latest pick's position in the current grid list, and a pick missing
        // from the loaded bucket gives -1, which becomes 0. Example: picks [A, B] with B at grid
        // position 5 open the viewer at 5.
        int index = mImageItemList.indexOf(selectedList.get(selectedList.size() - 1));
        index = index < 0 ? 0 : index;
        // The viewer gets the current bucket id, the same limits as the grid and the live
        // selectedList; its answer comes back in onActivityResult under REQUEST_CODE_MEDIA_VIEWER.
        RequestBuilder builder = new RequestBuilder(this, mediaPickModel.getCurrentBucketId(), index).setTopCenterText("预览").setRightBottomText("发送").setDefaultImageResId(defaultImageResId).setEnableEditImage(enableEditImage).setEnableOriginal(enableOriginal).setEnableVideo(enableVideo).setMaxCount(mMaxCount).setMaxToast(mMaxToast).setMaxImageSize(maxImageSize).setMaxVideoSize(maxVideoSize).setChooseOriginal(chooseOriginal).setSelectedList(selectedList);
        mediaViewerService.startMediaViewerActivityForLocal(this, REQUEST_CODE_MEDIA_VIEWER, builder.build());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onItemClick.(Landroid/widget/AdapterView;Landroid/view/View;IJ)V", new Object[]{this, parent, v, position, id});
            return;
        }

        //track
        userTrackProvider.ctrlClick("Photo_Preview","");

        if (null != mediaViewerService) {
            // A tapped cell opens the viewer at that cell's position in the current bucket, unlike
            // the preview button, which starts from the latest pick; nothing opens without a
            // viewer service.
            RequestBuilder builder = new RequestBuilder(this, mediaPickModel.getCurrentBucketId(), position).setTopCenterText("预览").setRightBottomText("发送").setDefaultImageResId(defaultImageResId).setEnableEditImage(enableEditImage).setEnableOriginal(enableOriginal).setEnableVideo(enableVideo).setMaxCount(mMaxCount).setMaxToast(mMaxToast).setMaxImageSize(maxImageSize).setMaxVideoSize(maxVideoSize).setChooseOriginal(chooseOriginal).setSelectedList(selectedList);
            mediaViewerService.startMediaViewerActivityForLocal(this, REQUEST_CODE_MEDIA_VIEWER, builder.build());
        }
    }

    @Override
    public void OnCheckChanged() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("OnCheckChanged.()V", new Object[]{this});
            return;
        }

        // GalleryAdapter calls this when a pick changes; the three refreshes each read
        // selectedList independently.
        changeEditBtnStatus();
        updateSelectedCountView();
        changeSendOrignalState();
    }

    private void sendBtnClick() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("sendBtnClick.()V", new Object[]{this});
            return;
        }

        userTrackProvider.ctrlClick("Photo_SendPicture","");
        // Before Android Q the picks are returned at once. On Q the files are copied first and the
        // result is set only after copying ends. In both paths fixVideoThumbnail runs just before
        // the list goes into the result, so video entries carry resolved paths.
        if (!AmpUtil.isAndroidQ()) {
            Intent i = new Intent();
            fixVideoThumbnail(selectedList);
            i.putExtra("MEDIA_RESULT_LIST", selectedList);
            i.putExtra("MEDIA_RESULT_ORIGINAL", chooseOriginal);
            setResult(Activity.RESULT_OK, i);
            finish();
        } else {
            sendImageInAndroidQ();
        }
    }

    /**
     * Android Q上先将选中的文件复制到缓存目录，再返回结果
     */
    private void sendImageInAndroidQ() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("sendImageInAndroidQ.()V", new Object[]{this});
            return;
        }

        // The spinner covers the whole copy and is hidden on the UI thread just before the result
        // is set.
        progress.setVisibility(View.VISIBLE);

        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            public static transient volatile IpChange $ipChange;

            @SuppressLint("NewApi")
            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("execute.()V", new Object[]{this});
                } else {

                    // With no picks the activity finishes without calling setResult, so the caller
                    // gets the cancelled default.
                    if (selectedList.isEmpty()) {
                        finish();
                        return;
                    }
                    // One 1024-byte buffer is reused for every copy, since the items are copied
                    // one after another on this worker thread.
                    byte[] bufferCache = new byte[1024];
                    for (ImageItem item : selectedList) {
                        // Checking isFinishing before each item stops the loop once the activity
                        // is closing, and no result is set in that case.
                        if (isFinishing()) {
                            return;
                        }
                        // Each copy is named by the MD5 of its source path inside the cache
                        // directory, so the same source always maps to the same cache file; type 1
                        // items go through the video copy.
                        File newFile = new File(getCacheDir(), MD5Util.getInstance().getMD5String(item.getImagePath()));
                        if (item.getType() == 1) {
                            FileCopyForAndroidQ.copyVideo((VideoItem) item, newFile, bufferCache);
                        } else {
                            FileCopyForAndroidQ.copyImage(item, newFile, bufferCache);
                        }
                    }
                    if (isFinishing()) {
                        return;
                    }
                    MessageLog.e("BaseRunnable", "copy完成");
                    // The result is set on the UI thread after a last isFinishing check, so a
                    // picker closed during copying delivers nothing.
                    runOnUiThread(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change = $ipChange;
                            if (change != null) {
                                change.ipc$dispatch("run.()V", new Object[]{this});
                                return;
                            }

                            if (isFinishing()) {
                                return;
                            }
                            progress.setVisibility(View.GONE);
                            Intent i = new Intent();
                            fixVideoThumbnail(selectedList);
                            i.putExtra("MEDIA_RESULT_LIST", selectedList);
                            i.putExtra("MEDIA_RESULT_ORIGINAL", chooseOriginal);
                            setResult(Activity.RESULT_OK, i);
                            finish();
                        }
                    });
                }

            }
        });
    }

    /**
     * 暂时只支持第一张
     */
    private void editBtnClick() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("editBtnClick.()V", new Object[]{this});
            return;
        }

        // Only a single pick with an image path is edited, and only while the DisableEditImage
        // flag and the Android Q switch allow it.
        if (selectedList == null || selectedList.isEmpty() || selectedList.size() > 1) {
            return;
        }

        ImageItem item = selectedList.get(0);
        if (item == null || TextUtils.isEmpty(item.getImagePath()) || DisableEditImage.hackDisableEditImage || !enableEditImage()) {
            return;
        }

        userTrackProvider.ctrlClick("Photo_EditPicture","");
        try {
            /************************ 图片编辑 *************************/
            final IService service = new ServiceImpl(this);
            // The editor is set up here and answers through one of two callbacks; both release the
            // service with onDestory before doing anything else.
            Pissarro.instance().setMixtureMode(true);
            service.editPicture(new Config.Builder().setMultiple(true).setAspectRatio(new AspectRatio(1, 1)).setDefinitionMode(2).setEnableClip(true).setEnableFilter(true).setEnableGraffiti(true).setEnableMosaic(true).setEnablePosture(true).setEnableSticker(true).build(), item.getImagePath(), new com.taobao.android.pissarro.external.Callback() {
                @Override
                public void onComplete(List<Image> selectedImageList) {
                    service.onDestory();
                    // Only the first returned image is used, and only if its path is non-empty and
                    // the file exists; otherwise the picker stays open with its picks unchanged.
                    if (selectedImageList == null || selectedImageList.isEmpty()) {
                        return;
                    }
                    String path = selectedImageList.get(0).getPath();
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                    File file = new File(path);
                    if (!file.exists()) {
                        return;
                    }
                    // The edited file becomes a fresh ImageItem whose date and id both take the
                    // file's last-modified time and whose orientation is 0. It alone is returned,
                    // with the current original-size flag, and the earlier picks are dropped.
                    ImageItem item = new ImageItem();
                    item.setThumbnailPath(path);
                    item.setImagePath(path);
                    item.setDateAdded(file.lastModified());
                    item.setImageId(file.lastModified());
                    item.setOrientation(0);

                    ArrayList<ImageItem> list = new ArrayList<>();
                    list.add(item);

                    Intent i = new Intent();
                    i.putExtra("MEDIA_RESULT_LIST", list);
                    i.putExtra("MEDIA_RESULT_ORIGINAL", chooseOriginal);
                    setResult(Activity.RESULT_OK, i);
                    finish();
                }

                @Override
                public void onCancel() {
                    service.onDestory();
                }
            });
        } catch (Throwable ignore) {
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V", new Object[]{this, requestCode, resultCode, data});
            return;
        }

        // Only the viewer's answer is handled, and only when it carries data. Both OK and other
        // result codes replace selectedList in place with the viewer's list and take its
        // original-size flag.
        if (requestCode == REQUEST_CODE_MEDIA_VIEWER) {
            if (data != null) {

                chooseOriginal = data.getBooleanExtra("MEDIA_RESULT_ORIGINAL", chooseOriginal);
                ArrayList<ImageItem> temList = (ArrayList<ImageItem>) data.getSerializableExtra("MEDIA_RESULT_LIST");
                // Video entries are resolved before the list is copied in, so the grid and the
                // size label see real paths.
                fixVideoThumbnail(temList);

                selectedList.clear();
                selectedList.addAll(temList);
                // OK means send: the result is returned now, or after the Android Q copy. Any
                // other code means the viewer was left without sending, so the grid and every
                // control are redrawn for the possibly changed picks.
                if (resultCode == Activity.RESULT_OK) {
                    if (!AmpUtil.isAndroidQ()) {
                        Intent i = new Intent();
                        i.putExtra("MEDIA_RESULT_LIST", selectedList);
                        i.putExtra("MEDIA_RESULT_ORIGINAL", chooseOriginal);

                        setResult(Activity.RESULT_OK, i);
                        finish();
                    } else {
                        sendImageInAndroidQ();
                    }
                } else {
                    mAdapter.notifyDataSetChanged();
                    changeSendOrignalState();
                    updateSelectedCountView();
                    changeEditBtnStatus();
                }
            }
        }
    }

    public void fixVideoThumbnail(ArrayList<ImageItem> temList) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("fixVideoThumbnail.(Ljava/util/ArrayList;)V", new Object[]{this, temList});
            return;
        }

        if (temList != null) {
            for (ImageItem item : temList) {
                if (item != null && item.getType() == 1) {
                    String thumbnailPath = item.getThumbnailPath();
                    if (!TextUtils.isEmpty(thumbnailPath) && thumbnailPath.startsWith("video://")) {
                        JSONObject jb = JSON.parseObject(thumbnailPath.substring(8));
                        // Both paths are cleared first, so an entry whose JSON has no path ends up
                        // with empty paths rather than the marker string.
                        item.setThumbnailPath("");
                        item.setImagePath("");
                        String path = jb.getString("path");
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }
                        thumbnailPath = mediaPickModel.getThumbnailPathByVideoPath((VideoItem) item, path);
                        item.setThumbnailPath(thumbnailPath);
                        item.setImagePath(thumbnailPath);
                    }
                }
            }
        }
    }

    /**
     * 改变"发送原图"选项状态
     */
    private void changeSendOrignalState() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("changeSendOrignalState.()V", new Object[]{this});
            return;
        }

        // With originals disabled the row keeps its layout state and is never updated. With no
        // picks it is hidden; otherwise its text shows the total size, and its checkbox and colour
        // follow chooseOriginal.
        if(!enableOriginal){
            return;
        }
        if (null == selectedList || selectedList.isEmpty()) {
            mLeftButton.setVisibility(View.GONE);
            return;
        }
        mLeftButton.setVisibility(View.VISIBLE);
        mSendOriginal.setText(getCurrentTotalPicSize());
        if (chooseOriginal) {
            mSendOriginal.setTextColor(ContextCompat.getColor(this, R.color.is));
            mSendOriginalCheck.setImageResource(R.drawable.aliwx_common_checkbox_active_20);
        } else {
            mSendOriginal.setTextColor(ContextCompat.getColor(this, R.color.hx));
            mSendOriginalCheck.setImageResource(R.drawable.aliwx_common_checkbox_normal_20);
        }
    }

    private void checkAndUpdateSendOrignalState() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("checkAndUpdateSendOrignalState.()V", new Object[]{this});
            return;
        }

        userTrackProvider.ctrlClick("Photo_OriginalPicture","");
        // Toggling only redraws the row; the flag goes out with the result and is passed to the
        // viewer.
        chooseOriginal = !chooseOriginal;
        changeSendOrignalState();
    }

    private String getCurrentTotalPicSize() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getCurrentTotalPicSize.()Ljava/lang/String;", new Object[]{this});
        }

        // Sums the picks' bytes: videos are measured by their video path, images by their image
        // path, and an item's own size field is used when the file is missing, is not a regular
        // file, or reports length 0. Items without an image path add nothing.
        long size = 0;
        if (null != selectedList) {
            for (ImageItem tmp : selectedList) {
                if (null != tmp && !TextUtils.isEmpty(tmp.getImagePath())) {
                    String imagePath = tmp.getImagePath();
                    if (tmp.getType() == 1) {
                        imagePath = ((VideoItem) tmp).getVideoPath();
                    }
                    File file = new File(imagePath);
                    if (!file.exists() || !file.isFile()) {
                        size += tmp.size;
                    } else {
                        size += file.length() == 0 ? tmp.size : file.length();
                    }
                }

            }
        }
        // Example: a 2000-byte photo plus a video whose file is missing and whose size field is
        // 500 totals 2500, shown after the label in parentheses with the together text and
        // SizeFormatUtil's formatting; a total of 0 gives the bare label.
        return size > 0 ? new StringBuilder(getString(R.string.ip)).append("(").append(getString(R.string.aliwx_together)).append(SizeFormatUtil.bytes2KOrM(size)).append(")").toString() : getString(R.string.ip);
    }

    @Override
    public void onLoadData(List<ImageBucket> data) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onLoadData.(Ljava/util/List;)V", new Object[]{this, data});
            return;
        }

        // hasBucketData is true when no buckets were stored before this call. Only that first
        // batch starts loading media for currentDirIndex; later batches from album paging just
        // refresh the album list.
        boolean hasBucketData = mBucketList.isEmpty();
        mBucketList.clear();
        mBucketList.addAll(data);
        albumAdapter.updateDataAndNotify(mBucketList);

        if (hasBucketData) {
            mediaPickModel.loadMediaMore(currentDirIndex);
        }

        if (null != albumAdapter) {
            albumAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadNormalBucketMore(ImageBucket data) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onLoadNormalBucketMore.(Lcom/taobao/message/uikit/media/query/bean/ImageBucket;)V", new Object[]{this, data});
            return;
        }

        // The grid list is replaced, not appended to, with the bucket's images, and the label and
        // popup are updated to match the bucket that loaded.
        mImageItemList.clear();
        mImageItemList.addAll(data.getImageList());
        picDirView.setText(data.getBucketName());
        ywPopupWindow.hidePopUpWindow();
        mAdapter.updateDataAndNotify(mImageItemList);
        mAdapter.notifyDataSetChanged();
    }

    private boolean enableEditImage() {
        IpChange change = $ipChange;
        if (change != null) {
            return (Boolean) change.ipc$dispatch("enableEditImage.()Z", new Object[]{this});
        }

        // On Android Q editing follows the "enableImageEdit" switch under "mpm_business_switch"
        // and is on only when it equals "1", the default passed for an unset switch; on other
        // versions editing is allowed.
        if (AmpUtil.isAndroidQ()) {
            return "1".equals(ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_business_switch", "enableImageEdit", "1"));
        }
        return true;
    }

}
