/*
 * Runs a camera barcode scanning screen inside a support Fragment and acts as the
 * KakaLibPreviewController that the scan controller drives. On each resume it builds a fresh
 * CameraManager, waits for a SurfaceView if needed, then opens the camera and starts preview on a
 * background thread. After that it asks for single preview frames, which go to the scan
 * controller. The controller calls back through the interface methods to stop or request frames,
 * lock onto a found code, play the success sound or return from an album decode. Opening and
 * closing the camera share cameraLock and the isResume flag, so a pause cannot race with an
 * opening thread. Zoom is a seek bar of a few coarse steps, also driven by drags or pinches on the
 * preview, and a Handler shows and hides it on a delay.
 */
package com.cyrarex.kakalib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.business.KakaLibPreviewController;
import com.cyrarex.kakalib.camera.CameraManager;
import com.cyrarex.kakalib.util.ImageTool;
import com.cyrarex.kakalib.util.KaKaLibConfig;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.ToastUtil;
import com.cyrarex.kakalib.util.UserTrackHelper;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibCameraDialogHelper;
import com.cyrarex.kakalib.views.CameraLocateView;
import com.cyrarex.kakalib.views.KakaLibBarCodeScanView;
import com.taobao.etao.R;

import java.io.File;
import java.io.IOException;

public class CaptureCodeFragment extends Fragment implements KakaLibPreviewController {

    /**
     * Camera facing to ask for when opening; seeded from KaKaLibConfig in onCreate and replaced by
     * changeCameraFacing.
     */
    protected boolean frontPrecedence;
    private static final String TAG = "ScanFragment";

    /**
     * True while the preview SurfaceView's surface exists; set and cleared by
     * surfaceHolderCallback and read in resumed() to decide whether the camera can be opened at
     * once.
     */
    private boolean hasSurface;
    private CameraManager cameraManager;
    private ViewGroup rootView;
    private SurfaceView previewView;
    private CameraLocateView imageViewLock;
    private KakaLibCameraDialogHelper viewHelper;
    private KakaLibBarCodeScanView barCodeScanView;
    private View buttonQRDecodeGetPhotoFromAlbum;
    private View textViewTopTip;
    private TextView kakalibTextViewBottomTip;
    private View poweredby;

   private ImageButton imageButtonScanTorch;

    protected static final int REQUEST_CODE_GET_ALBUM = 1;

    private SoundPool mSoundPool;
    /**
     * Receives requested preview frames and album image paths; onCreate passes the value held at
     * that moment to the dialog helper, so set it before then.
     */
    private KakaLibScanController scanController;

    private View seekbarComponent;
    private SeekBar zoomSeekBar;
    /**
     * When false, the zoom bar is never shown and touch zoom on the preview is ignored.
     */
    private boolean needZoom = true;

    /**
     * Number of steps on the zoom seek bar; setInitZoom lowers it to the camera's maximum zoom
     * when that is smaller, and the lowered value stays for later camera starts.
     */
    private int maxZoomCount = 7;

    private int maxZoom;
    /**
     * Camera zoom index covered by one seek bar step, computed in setInitZoom as maxZoom /
     * maxZoomCount.
     */
    private int unitOfZoom;

    /**
     * True until the first pause; while true, a successful camera start briefly shows the zoom
     * bar.
     */
    private boolean needShowZoomAtFirst;
    private View albumResultUI;
    /**
     * Whether preview frames should be requested; requestOneFramePreviewCallback does nothing
     * while false.
     */
    private boolean inScanning;
    private ChangeCameraFacingCallback changeCameraFacingCallback;
    /**
     * True between onResume and onPause; camera opening is skipped while it is false.
     */
    private boolean isResume;
    /**
     * Serializes opening the camera in initCamera with closing it in closeCameraDriver.
     */
    private final Object cameraLock = new Object();

    public boolean isInScanning() {
        return inScanning;
    }

    public void setInScanning(boolean inScanning) {
        this.inScanning = inScanning;
    }

    public void setScanController(KakaLibScanController scanController) {
        this.scanController = scanController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        KaKaLibConfig.sdkGlobalInit(getActivity());
        viewHelper = new KakaLibCameraDialogHelper(getActivity(), scanController);

        initSoundPool();

        frontPrecedence = KaKaLibConfig.useFrontCameraDefault;

        KakaLibLog.Logd(TAG, "frontPrecedence " + frontPrecedence);

        setInScanning(true);
        needShowZoomAtFirst = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KakaLibLog.Logi(TAG, "&&&&&&onCreateView");
        int layoutId = KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_capture_fragment", R.layout.activity_haitao_address_list);
        rootView = (ViewGroup) inflater.inflate(layoutId, container, false);
        KakaLibLog.Logi(TAG, "&&&&&&onCreateView inflate end");
        initViews(rootView);
        KakaLibLog.Logi(TAG, "&&&&&&onCreateView initViews end");
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        KakaLibLog.Logi(TAG, "&&&&&&Resume");

        KakaLibCameraDialogHelper.showOpenCameraDialog(getFragmentManager());
        resumed();
        initScanTorch();
        KakaLibLog.Logi(TAG, "&&&&&&Resume end");
        setBottomTipTextView();
    }

    /**
     * Creates a new CameraManager on every resume. It opens the camera right away if the surface
     * already exists; otherwise it adds a fresh SurfaceView and lets surfaceCreated open it.
     * changeCameraFacing also goes through here, which is how a newly stored facing takes effect.
     */
    private void resumed() {
        KakaLibLog.Logi(TAG, "&&&&&&showOpenCameraDialog end,hasSurface" + hasSurface);

        cameraManager = new CameraManager(getActivity().getApplicationContext());

        if (hasSurface) {
            initCameraAndStartPreview(frontPrecedence);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            KakaLibLog.Logi(TAG, "------addCallback");
            addSurfaceView();

            SurfaceHolder surfaceHolder = previewView.getHolder();
            surfaceHolder.addCallback(surfaceHolderCallback);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * Replaces any previous preview SurfaceView with a new full-size one at child index 0, so it
     * is drawn first and the scan overlays, buttons and tips stay on top.
     */
    private void addSurfaceView() {
        ViewGroup viewGroup = rootView;
        if (previewView != null) {
            viewGroup.removeView(previewView);
        }
        previewView = new SurfaceView(getActivity());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        previewView.setLayoutParams(lp);
        viewGroup.addView(previewView, 0);//加入到底部
    }

    /**
     * Puts the host Activity's "ExtraTipMsg" intent extra in the bottom tip, hiding the view when
     * the extra is missing or empty; nothing happens when the layout has no such view.
     */
    private void setBottomTipTextView() {
        if (kakalibTextViewBottomTip != null) {
            String tip = null;
            if (getActivity() != null && getActivity().getIntent() != null) {
                tip = getActivity().getIntent().getStringExtra("ExtraTipMsg");
            }
            if (TextUtils.isEmpty(tip)) {
                kakalibTextViewBottomTip.setVisibility(View.GONE);
            } else {
                kakalibTextViewBottomTip.setVisibility(View.VISIBLE);
                kakalibTextViewBottomTip.setText(tip);
            }
        }
    }

    @Override
    public void onPause() {
        isResume = false;
        KakaLibLog.Logi(TAG, "------onPause");
        dismissScanViewAnim();
        paused();
        KakaLibLog.Logi(TAG, "------onPause end");
        super.onPause();
        // Drops pending show and hide messages so the zoom bar is not toggled after the fragment
        // pauses.
        seekBarHandeler.removeMessages(WHAT_SEEKBAR_HIDE);
        seekBarHandeler.removeMessages(WHAT_SEEKBAR_SHOW);

        // Limits the automatic zoom bar flash to the first camera start after creation.
        needShowZoomAtFirst = false;
    }

    /**
     * Closes the camera and, when no surface exists yet, detaches the surface callback so a late
     * surfaceCreated does not start the camera. Also used by changeCameraFacing before it reopens.
     */
    private void paused() {
        KakaLibCameraDialogHelper.showOpenCameraDialog(getFragmentManager());


        closeCameraDriver();
        KakaLibLog.Logi(TAG, "------cameraManager.closeDriver end");
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = previewView.getHolder();
            surfaceHolder.removeCallback(surfaceHolderCallback);
            hasSurface = false;
        }
    }

    @Override
    public void onStop() {
        KakaLibLog.Logi(TAG, "------onStop");
        // Removes the opening-camera dialog without animation, since it may still be up from
        // onResume or onPause.
        KakaLibCameraDialogHelper.dismissOpenCameraDialogWithOutAnim(getFragmentManager());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the sound pool loaded in onCreate.
        mSoundPool.release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_GET_ALBUM) {
            if (resultCode == Activity.RESULT_OK) {
                String path = getImagePathFromActivityResultIntent(data);
                if (!TextUtils.isEmpty(path)) {
                    addUI4AlbumResult(path);
                    scanController.performDecodeDecode(path);
                    return;
                }
            }
            setInScanning(true);
            ToastUtil.toastShortMsg(getActivity(), KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_no_image_obtain", R.color.box_bg));
        }

    }

    /**
     * Overlays the picked image on the preview. The thumbnail is bounded by 1.3 times the screen
     * size. Its view takes half the screen width when the bitmap is narrower than a third of the
     * screen, else the full width: on a 1080 px wide screen a 300 px bitmap gives 900 < 1080, so
     * the view is 540 px wide. restartPreviewMode removes the overlay.
     */
    private void addUI4AlbumResult(String path) {
        if (rootView != null) {
            albumResultUI = getActivity().getLayoutInflater().inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_layout_result_of_album", R.layout.activity_search_sub_cat), null);
            ImageView imageView = (ImageView) albumResultUI.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "kakalibImageViewPhotoFromAlbum", R.id.kakalibImageViewPhotoFromAlbum));

            KakaLibLog.Logd(TAG, "path" + path);
            Point size = KaKaLibUtils.getScreenSize(getActivity());
            Bitmap bitmap = ImageTool.createThumbnail(new File(path), (int) (size.x * 1.3), (int) (size.y * 1.3), true);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();

            layoutParams.width = bitmap.getWidth() * 3 < size.x ? size.x / 2 : size.x;
            layoutParams.height = layoutParams.height;

            imageView.setLayoutParams(layoutParams);
            imageView.setImageBitmap(bitmap);
            albumResultUI.setLayoutParams(rootView.getLayoutParams());
            rootView.addView(albumResultUI);

        }
    }

    /**
     * Looks up each view by resource name through KakaLibResourceUtil, passing a fallback id, and
     * attaches listeners. Only the bottom tip is looked up behind a check that its id resolves to
     * a positive value.
     */
    private void initViews(View view) {
        buttonQRDecodeGetPhotoFromAlbum = view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "buttonQRDecodeGetPhotoFromAlbum", R.dimen.menuToDegrees));
        int kakalibTextViewBottomTipID = KakaLibResourceUtil.getIdByName(getActivity(), "kakalibTextViewBottomTip", R.dimen.dialog_icon_width);
        if (kakalibTextViewBottomTipID > 0) {
            kakalibTextViewBottomTip = (TextView) view.findViewById(kakalibTextViewBottomTipID);
        }

        buttonQRDecodeGetPhotoFromAlbum.setOnClickListener(buttonClickListener);
        textViewTopTip = view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "textViewTopTip", R.dimen.menuChildSize));
        poweredby = view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "poweredby", R.dimen.corner_r));
        barCodeScanView = (KakaLibBarCodeScanView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "barCodeScanView", R.dimen.header_footer_left_right_padding));

        // Applies needShowScanView to the scan frame view as it starts out.
        setInnerScanViewVisibility(View.VISIBLE);

        imageViewLock = (CameraLocateView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "imageViewLock", R.dimen.header_footer_top_bottom_padding));
        // Links the lock view to the scan box view so lockTargetArea can draw relative to it.
        imageViewLock.setBoxView(barCodeScanView);
        imageButtonScanTorch = (ImageButton) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "imageButtonScanTorch", R.dimen.stroke_width));

        initScanTorch();
        seekbarComponent = view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "seekbarComponent", R.dimen.dialog_width));
        zoomSeekBar = (SeekBar) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "kakalib_seekbar", R.dimen.kakalib_product_icon_size));


        // Stays disabled until setInitZoom finds a camera with usable zoom; onProgressChanged
        // ignores changes while disabled.
        zoomSeekBar.setEnabled(false);

        // Keeps the zoom bar visible while it is touched and schedules it to hide
        // ZOOMBAR_HIDE_DELY ms after release. Returning false lets the SeekBar handle the touch as
        // usual.
        zoomSeekBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        KakaLibLog.Loge(TAG, "onTouch ACTION_DOWN");
                        seekBarHandeler.removeMessages(WHAT_SEEKBAR_HIDE);
                        seekBarHandeler.sendEmptyMessage(WHAT_SEEKBAR_SHOW);
                        break;
                    case MotionEvent.ACTION_UP:
                        KakaLibLog.Loge(TAG, "onTouch ACTION_UP");
                        seekBarHandeler.sendEmptyMessageDelayed(WHAT_SEEKBAR_HIDE, ZOOMBAR_HIDE_DELY);
                        break;
                }
                return false;
            }
        });


        zoomSeekBar.setOnSeekBarChangeListener(onZoomSeekBarChangeListener);

        View imageButtonInfo = view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "imageButtonInfo", R.dimen.menuFromDegrees));
        imageButtonInfo.setOnClickListener(buttonClickListener);
    }

    /**
     * Maps seek bar steps to camera zoom and restarts the hide timer around drags.
     */
    private OnSeekBarChangeListener onZoomSeekBarChangeListener = new OnSeekBarChangeListener() {

        public void onStopTrackingTouch(SeekBar seekBar) {
            KakaLibLog.Loge(TAG, "onStopTrackingTouch");
            seekBarHandeler.sendEmptyMessageDelayed(WHAT_SEEKBAR_HIDE, ZOOMBAR_HIDE_DELY);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            KakaLibLog.Loge(TAG, "onStartTrackingTouch");
            seekBarHandeler.removeMessages(WHAT_SEEKBAR_HIDE);
            seekBarHandeler.sendEmptyMessage(WHAT_SEEKBAR_SHOW);
        }

        // Converts a step to a zoom index and snaps to the camera maximum near the top. With
        // maxZoom 30 and 7 steps, unitOfZoom is 4. Step 6 gives 24, below 30 - 4 = 26, so zoom 24.
        // Step 7 gives 28, not below 26, so zoom 30. Without the snap, the integer division would
        // make the top step stop short of the maximum.
        public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
            KakaLibLog.Loge(TAG, "onProgressChanged");
            if (seekBar.isEnabled()) {
                if (progress * unitOfZoom < maxZoom - unitOfZoom) {
                    cameraManager.changeZoom(progress * unitOfZoom);
                } else {
                    cameraManager.changeZoom(maxZoom);
                }
            }
        }
    };
    /**
     * Milliseconds the zoom bar stays visible after the last touch.
     */
    private static final int ZOOMBAR_HIDE_DELY = 2000;

    /**
     * Hides the torch button on devices without a camera flash. Otherwise it resets the button to
     * the off state, kept as a Boolean in the view tag, with the normal icon. Called from
     * initViews and again on every resume, so the button shows off after each resume.
     */
    protected void initScanTorch() {
        boolean hasFlash = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (!hasFlash) {
            imageButtonScanTorch.setVisibility(View.GONE);
        } else {
            imageButtonScanTorch.setTag(Boolean.valueOf(false));
            imageButtonScanTorch.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_scan_flashlight_normal", R.drawable.button_selector));
            imageButtonScanTorch.setOnClickListener(buttonClickListener);
        }
    }

    /**
     * Tracks the preview surface: creation marks it available and starts the camera, destruction
     * marks it gone.
     */
    private SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            KakaLibLog.Logi(TAG, "------ WARNING *** surfaceCreated() ");
            if (holder == null) {
                KakaLibLog.Loge(TAG, "----- WARNING *** surfaceCreated() gave us a null surface!");
            }
            if (!hasSurface) {
                hasSurface = true;
            }
            // Starts the camera whenever a surface is created. initCameraAndStartPreview returns
            // at once if the fragment is not resumed, and initCamera returns if the camera is
            // already open.
            initCameraAndStartPreview(frontPrecedence);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            hasSurface = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            KakaLibLog.Logi(TAG, "------ WARNING *** surfaceChanged() ");
        }
    };


    /**
     * Dispatches clicks by comparing the view id with ids resolved by name on each click, using
     * the same lookups as initViews.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == KakaLibResourceUtil.getIdByName(getActivity(), "imageButtonInfo", R.dimen.menuFromDegrees)) {
                UserTrackHelper.onButtonClick("huoyansdk_main_help");
                viewHelper.showScanHelpDialog();
            } else if (id == KakaLibResourceUtil.getIdByName(getActivity(), "imageButtonScanTorch", R.dimen.stroke_width)) {
                torchButtonClick((ImageButton) v);
            } else if (id == KakaLibResourceUtil.getIdByName(getActivity(), "buttonQRDecodeGetPhotoFromAlbum", R.dimen.menuToDegrees)) {
                decodeQRFromAlbum();
            }
        }
    };


    /**
     * Stops frame requests, then opens the system picker for any image; the result arrives in
     * onActivityResult. If starting the picker throws, it shows a toast and resumes scanning.
     */
    public void decodeQRFromAlbum() {
        stopCameraFrame();
        try {
            Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
            getAlbum.setType("image/*");
            startActivityForResult(getAlbum, REQUEST_CODE_GET_ALBUM);
        } catch (Exception e) {
            ToastUtil.toastLongMsg(getActivity(), "获取图片失败");
            restartPreviewModeAndRequestOneFrame();
        }
    }

    /**
     * Toggles the torch off the UI thread. The button's Boolean tag holds the current state. The
     * button is disabled while a worker thread calls setTorch; then the UI thread stores the new
     * state, swaps the icon and enables the button again. Disabling it keeps a second tap from
     * starting an overlapping toggle.
     */
    public void torchButtonClick(final ImageButton v) {
        final Boolean newTorchSetting = !(Boolean) v.getTag();
        v.setEnabled(false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (cameraManager != null) {
                    KakaLibLog.Logd("TAG", "start set flashLight");
                    if (cameraManager != null) {
                        cameraManager.setTorch(newTorchSetting);
                        KakaLibLog.Logd("TAG", "end set flashLight");
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                v.setTag(newTorchSetting);
                                if (newTorchSetting) {
                                    v.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_scan_flashlight_effect", R.drawable.button_border));
                                } else {
                                    v.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_scan_flashlight_normal", R.drawable.button_selector));
                                }
                                v.setEnabled(true);
                            }
                        });
                    }
                }

            }
        }).start();

    }

    /**
     * Opens the camera and starts preview on a new thread so the UI thread does not wait on the
     * camera. On success it dismisses the opening dialog and, if scanning, asks for the first
     * frame. On failure, including a camera that did not open, it shows the error dialog. Either
     * way, startNewCameraFinish reports the outcome on the UI thread.
     */
    private void initCameraAndStartPreview(final boolean frontPrecedence) {
        KakaLibLog.Logd(TAG, "initCameraAndStartPreview frontPrecedence=" + frontPrecedence);

        // Surface callbacks may arrive after onPause; no camera is opened then.
        if (!isResume) {
            return;
        }

        new Thread(new Runnable() {

            @Override
            public void run() {
                initCamera(previewView.getHolder(), frontPrecedence);

                boolean successed = false;

                if (cameraManager != null && cameraManager.isOpen()) {
                    try {
                        cameraManager.startPreviewRetry();
                        successed = true;
                    } catch (Exception e) {
                        KakaLibLog.Loge(TAG, e.getLocalizedMessage());
                        successed = false;
                    }
                }

                if (successed) {
                    viewHelper.dismissOpenCameraDialog();
                    if (inScanning) {
                        restartPreviewModeAndRequestOneFrame();
                    }
                } else {
                    viewHelper.showOpenCameraErrorDialog();
                }
                startNewCameraFinish(successed);
                KakaLibLog.Logd(TAG, "inScanning=" + inScanning);
            }
        }).start();
    }

    /**
     * Posts the outcome to the UI thread. On success it sets up zoom and, on the first start after
     * creation, shows the zoom bar for ZOOMBAR_HIDE_DELY ms; on failure it disables the zoom bar.
     * It then forwards the result to the facing callback if one is set. Returns early when the
     * fragment is detached.
     */
    private void startNewCameraFinish(final boolean successed) {
        KakaLibLog.Logd(TAG, "startNewCameraFinish=" + successed);
        KakaLibLog.Logd(TAG, "startNewCameraFinish changeCameraFacingCallback=" + getChangeCameraFacingCallback());
        KakaLibLog.Logd(TAG, "startNewCameraFinish getActivity() != null =" + (getActivity() != null));
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (successed) {
                    setInitZoom();
                    if (needShowZoomAtFirst) {
                        // Clears earlier show and hide messages so a stale hide does not cut short
                        // the one-off show-then-hide pair.
                        seekBarHandeler.removeMessages(WHAT_SEEKBAR_HIDE);
                        seekBarHandeler.removeMessages(WHAT_SEEKBAR_SHOW);
                        seekBarHandeler.sendEmptyMessage(WHAT_SEEKBAR_SHOW);
                        seekBarHandeler.sendEmptyMessageDelayed(WHAT_SEEKBAR_HIDE, ZOOMBAR_HIDE_DELY);
                    }
                } else {
                    zoomSeekBar.setEnabled(false);
                }
            }
        });
        if (getChangeCameraFacingCallback() != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getChangeCameraFacingCallback().startNewCameraFinish(successed);
                }
            });
        }
    }


    /**
     * Sets up coarse zoom steps for the open camera. With maxZoom 30, the step count stays 7,
     * unitOfZoom is 30 / 7 = 4, the bar gets max 7 and starts at step 7 * 2 / 5 = 2, zoom index 8.
     * With maxZoom 5, the step count drops to 5, unitOfZoom is 1, and it starts at step 2, zoom
     * index 2. Cameras without zoom, or with a maximum of 1 or less, leave the bar disabled and
     * skip the first-show flash.
     */
    public void setInitZoom() {
        if (cameraManager != null) {
            Camera camera = cameraManager.getCamera();
            if (camera != null && camera.getParameters().isZoomSupported() && camera.getParameters().getMaxZoom() > 1) {
                zoomSeekBar.setProgress(camera.getParameters().getZoom());
                zoomSeekBar.setEnabled(true);

                maxZoom = camera.getParameters().getMaxZoom();

                if (maxZoom < maxZoomCount) {
                    maxZoomCount = maxZoom;
                }
                unitOfZoom = maxZoom / maxZoomCount;

                zoomSeekBar.setMax(maxZoomCount);

                zoomSeekBar.setProgress(maxZoomCount * 2 / 5);
                cameraManager.changeZoom(maxZoomCount * 2 / 5 * unitOfZoom);

                // Enables drag and pinch zoom on the preview once zoom is known to work.
                previewView.setOnTouchListener(new ZoomTouchListener());
            } else {
                zoomSeekBar.setEnabled(false);
                needShowZoomAtFirst = false;
            }
        }
    }

    /**
     * Message codes for seekBarHandeler.
     */
    private static final int WHAT_SEEKBAR_HIDE = 1;
    private static final int WHAT_SEEKBAR_SHOW = 0;

    /**
     * Shows or hides the whole zoom component; a show is ignored while needZoom is false. The
     * Handler runs on the looper of the thread that constructs the fragment, so delayed requests
     * change the views there.
     */
    @SuppressLint("HandlerLeak")
    private Handler seekBarHandeler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SEEKBAR_HIDE:
                    if (seekbarComponent != null) {
                        seekbarComponent.setVisibility(View.INVISIBLE);
                    }
                    break;
                case WHAT_SEEKBAR_SHOW:
                    if (seekbarComponent != null && needZoom) {
                        seekbarComponent.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Tells the facing callback on the UI thread that the old camera has been closed; does nothing
     * without a callback or an attached activity.
     */
    private void closeOldCameraFinish(final boolean successed) {
        if (changeCameraFacingCallback != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    changeCameraFacingCallback.closeOldCameraFinish(successed);
                }
            });
        }
    }

    /**
     * Runs on the camera thread. It throws when no holder is given, creates a manager if none
     * exists, and returns if the camera is already open, as when a late surface callback repeats
     * the start. The isResume check is repeated under cameraLock: once onPause has cleared it and
     * closed the camera under the same lock, a waiting thread cannot open the camera again. Open
     * failures, including running out of memory, show the error dialog instead of propagating.
     */
    private void initCamera(SurfaceHolder surfaceHolder, boolean frontPrecedence) {
        Log.w(TAG, "------initCamera() called");
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(getActivity());
        }

        if (cameraManager.isOpen()) {
            Log.w(TAG, "------initCamera() while already open -- late SurfaceView callback?");
            return;
        }

        synchronized (cameraLock) {
            if (!isResume) {
                return;
            }

            try {
                cameraManager.openDriver(surfaceHolder, frontPrecedence);
            } catch (IOException ioe) {
                Log.w(TAG, ioe);
                viewHelper.showOpenCameraErrorDialog();
            } catch (RuntimeException e) {
                Log.w(TAG, "Unexpected error initializing camera", e);
                viewHelper.showOpenCameraErrorDialog();
            }catch(OutOfMemoryError e){
                viewHelper.showOpenCameraErrorDialog();
            }
        }
    }

    /**
     * Stops preview before releasing the camera, holding cameraLock so this cannot interleave with
     * an open in initCamera.
     */
    private void closeCameraDriver() {
        synchronized (cameraLock) {
            if (cameraManager != null) {
                KakaLibLog.Logi(TAG, "--->?call stopCurrentMode");
                cameraManager.stopPreview();
                KakaLibLog.Logi(TAG, "--->?call stopPreview");
                cameraManager.closeDriver();
                KakaLibLog.Logi(TAG, "--->?call closeDriver");
            }
        }
    }

    /**
     * Asks the camera for one preview frame to be delivered to scanController, but only while
     * scanning and with a manager present. The display holder is refreshed first because resumed()
     * may have replaced the SurfaceView. Also brings the scan animation back if it was hidden.
     * Returns false on any exception or when nothing was requested.
     */
    private boolean requestOneFramePreviewCallback() {
        KakaLibLog.Logd(TAG, "requestOneFramePreviewCallback...inScanning=" + inScanning + ",cameraManager==null" + (cameraManager == null));
        if (cameraManager != null && inScanning) {
            try {
                cameraManager.updatePreviewDisplayHolder(previewView.getHolder());
                cameraManager.requestPreviewFrame(scanController);
                if (barCodeScanView != null && barCodeScanView.getVisibility() != View.VISIBLE) {
                    startScanViewAnim();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Stops frame requests by clearing inScanning and hides the scan animation.
     */
    private void stopReceptFramePreviewCallback() {
        setInScanning(false);
        // 停止回调
        dismissScanViewAnim();
    }

    /**
     * Hides the scan frame on the UI thread, so it can be called from camera or worker threads;
     * skipped when detached.
     */
    private void dismissScanViewAnim() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    setInnerScanViewVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Creates a pool of up to 10 streams on the system audio stream and loads the scan sound,
     * found by resource name with a fallback id.
     */
    @SuppressWarnings("deprecation")
    private void initSoundPool() {
        mSoundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        mSoundPool.load(getActivity(), KakaLibResourceUtil.getRawIdByName(getActivity(), "kakalib_scan", R.xml.account_preferences), 1);
    }

    /**
     * Plays sample id 1 at full volume on both channels, without looping, at normal rate.
     */
    private void playSound() {
        mSoundPool.play(1, 1, 1, 0, 0, 1);
    }

    /**
     * Turns a decode result's x, y, width and height into a rectangle and hands it, with the
     * camera preview size, to the lock view. For x 100, y 200, width 300 and height 150, the rect
     * is left 100, top 200, right 400, bottom 350. Skipped when the scan view is turned off or the
     * result has zero width or height.
     */
    public void lockTargetArea(DecodeResult result) {
        KakaLibLog.Logd(TAG, "lockTargetArea start");
        if (needShowScanView && result.width != 0 && result.height != 0) {
            Rect rect = new Rect();
            rect.left = result.x;
            rect.right = result.x + result.width;
            rect.top = result.y;
            rect.bottom = result.y + result.height;
            KakaLibLog.Logd(TAG, "lockTargetArea to rect " + rect);
            imageViewLock.setCameraResolution(cameraManager.getCameraPreviewSize());
            imageViewLock.setRects(rect);
            KakaLibLog.Logd(TAG, "lockTargetArea end");
        }
    }

    /**
     * Resolves the picked image to an absolute file path. A file: URI gives its path directly;
     * other URIs are looked up in the MediaStore DATA column of the first row. The path is kept
     * only if that file exists, else null. Any exception is logged, and the method returns the
     * path held so far, which is null when the failure comes before a path is set.
     */
    private String getImagePathFromActivityResultIntent(Intent data) {
        String path = null;
        try {
            if (data != null) {
                if (data.getData() != null) {
                    Uri originalUri = data.getData();
                    if ("file".equals(originalUri.getScheme())) {
                        path = originalUri.getPath();
                    } else {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getActivity().managedQuery(originalUri, proj, null, null, null);
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        path = cursor.getString(column_index);
                    }


                    File file = new File(path);
                    if (file != null && file.exists()) {
                        KakaLibLog.Logi(TAG, "pick image file exists:" + file.exists());
                        path = file.getAbsolutePath();
                    } else {
                        path = null;
                    }
                    KakaLibLog.Logi(TAG, "pick image:" + path);
                }
            }
        } catch (Exception e) {
            KakaLibLog.Loge("TAG", "get image error:" + e.getLocalizedMessage());
        }

        return path;

    }

    @Override
    public boolean restartPreviewMode() {
        if (albumResultUI != null && rootView != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rootView.removeView(albumResultUI);
                    albumResultUI = null;
                }
            });
        }
        setInScanning(true);
        return true;
    }

    @Override
    public boolean restartPreviewModeAndRequestOneFrame() {
        if (restartPreviewMode()) {
            KakaLibLog.Logd(TAG, "restartPreviewModeAndRequestOneFrame...");
            if (cameraManager != null && cameraManager.isOpen()) {
                startScanViewAnim();
                return requestOneFramePreviewCallback();
            }
        }
        return false;
    }

    /**
     * Shows the scan frame on the UI thread and requests a layout pass for it.
     */
    private void startScanViewAnim() {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                setInnerScanViewVisibility(View.VISIBLE);
                barCodeScanView.requestLayout();
            }
        });
    }

    @Override
    public boolean requestCameraFrame() {
        requestOneFramePreviewCallback();
        return false;
    }

    @Override
    public boolean stopCameraFrame() {
        stopReceptFramePreviewCallback();
        return false;
    }

    @Override
    public boolean playLockAnim(DecodeResult result) {
        lockTargetArea(result);
        return false;
    }

    @Override
    public boolean playScanSuccessSound() {
        playSound();
        return false;
    }

    @Override
    public Point getPreviewSize() {
        if (cameraManager == null) {
            KakaLibLog.Logd(TAG, "cameraManager == null");
            return null;
        } else {
            return cameraManager.getCameraPreviewSize();
        }

    }

    /**
     * Shows the torch button only when asked and the device has a camera flash. Otherwise the
     * button becomes invisible but keeps its space in the layout.
     */
    public void setTorchButtonShow(boolean needShow) {
        if (imageButtonScanTorch != null) {
            if (needShow && getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                imageButtonScanTorch.setVisibility(View.VISIBLE);
            } else {
                imageButtonScanTorch.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows the album button, or hides it while keeping its space; ignored before the view exists.
     */
    public void setGetImageFromAlbumButtonVisibility(boolean needShow) {
        if (buttonQRDecodeGetPhotoFromAlbum != null) {
            if (needShow) {
                buttonQRDecodeGetPhotoFromAlbum.setVisibility(View.VISIBLE);
            } else {
                buttonQRDecodeGetPhotoFromAlbum.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows the top tip, or hides it while keeping its space; ignored before the view exists.
     */
    public void setTopTipViewVisibility(boolean needShow) {
        if (textViewTopTip != null) {
            if (needShow) {
                textViewTopTip.setVisibility(View.VISIBLE);
            } else {
                textViewTopTip.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows the powered-by view, or hides it while keeping its space; ignored before the view
     * exists.
     */
    public void setPoweredbyViewVisibility(boolean needShow) {
        if (poweredby != null) {
            if (needShow) {
                poweredby.setVisibility(View.VISIBLE);
            } else {
                poweredby.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Stores whether zoom is allowed and re-applies the zoom component's current visibility, which
     * hides it when zoom is off.
     */
    public void setZoomController(boolean needShow) {
        needZoom = needShow;
        if (seekbarComponent != null) {
            setInnerZoomControllerVisibility(seekbarComponent.getVisibility());
        }


    }

    /**
     * Applies a visibility to the zoom component, forcing INVISIBLE while needZoom is false;
     * returns false only when the scan view is missing.
     */
    private boolean setInnerZoomControllerVisibility(int visible) {
        if (barCodeScanView != null) {
            if (needZoom) {
                seekbarComponent.setVisibility(visible);
            } else {
                seekbarComponent.setVisibility(View.INVISIBLE);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Applies a visibility to the scan frame only while needShowScanView is true, else makes it
     * invisible; returns false when the view is missing.
     */
    private boolean setInnerScanViewVisibility(int visible) {
        if (barCodeScanView != null) {
            if (needShowScanView) {
                barCodeScanView.setVisibility(visible);
            } else {
                barCodeScanView.setVisibility(View.INVISIBLE);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reports the facing of the current manager, or false when none exists yet.
     */
    public boolean isUseFrontCamera() {
        KakaLibLog.Logd(TAG, "isUseFrontCamera....");
        boolean result;
        if (cameraManager != null) {
            result = cameraManager.isUseFrontCamera();
        } else {
            KakaLibLog.Logd(TAG, "isUseFrontCamera cameraManager ==null");
            result = false;
        }
        return result;
    }

    /**
     * Stores the scan view switch and re-applies the view's current visibility through
     * setInnerScanViewVisibility.
     */
    public boolean setScanViewVisibility(boolean needShow) {
        needShowScanView = needShow;
        if (barCodeScanView != null) {
            return setInnerScanViewVisibility(barCodeScanView.getVisibility());
        }
        return false;

    }

    /**
     * Closes the current camera, tells the facing callback it is closed, stores the new facing and
     * reopens through resumed(). resumed() builds a new manager and starts at once when the
     * surface exists.
     */
    public void changeCameraFacing(boolean frontPrecedence) {
        paused();
        closeOldCameraFinish(true);
        this.frontPrecedence = frontPrecedence;
        resumed();
    }

    /**
     * When false, the scan frame stays invisible and lockTargetArea draws nothing.
     */
    private boolean needShowScanView = true;

    /**
     * Turns drags and pinches on the preview into seek bar steps, and the seek bar listener then
     * applies the zoom. mode counts fingers down: ACTION_DOWN sets 1, each extra pointer adds 1,
     * each lifted extra pointer subtracts 1, and ACTION_UP resets it to 0.
     */
    public class ZoomTouchListener implements View.OnTouchListener {

        private int mode = 0;
        float textSize = 0f;
        /**
         * Pinch distance in pixels per zoom step, set on each touch down to a seventh of the
         * screen width.
         */
        int unint = 50;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Leaves the event unhandled when zoom is off or not yet set up.
            if (!needZoom || cameraManager == null || zoomSeekBar == null || !zoomSeekBar.isEnabled()) {
                return false;
            }
            int trueHight = zoomSeekBar.getMeasuredHeight();
            // Drag distance per step is three fifths of the seek bar height per step: a 700 px bar
            // with 7 steps gives 700 / 7 * 3 / 5 = 60 px.
            int unit = trueHight / maxZoomCount * 3 / 5;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    oldY = event.getY();
                    KakaLibLog.Loge(TAG, "onTouch ACTION_DOWN");
                    seekBarHandeler.removeMessages(WHAT_SEEKBAR_HIDE);
                    seekBarHandeler.sendEmptyMessage(WHAT_SEEKBAR_SHOW);
                    unint = (KaKaLibUtils.getScreenSize(getActivity()).x / 7);
                    mode = 1;
                    break;
                case MotionEvent.ACTION_UP:
                    KakaLibLog.Loge(TAG, "onTouch ACTION_UP");
                    seekBarHandeler.sendEmptyMessageDelayed(WHAT_SEEKBAR_HIDE, ZOOMBAR_HIDE_DELY);
                    mode = 0;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    mode -= 1;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDist = spacing(event); // 两点按下时的距离
                    mode += 1;
                    break;
                // With two or more fingers, a change in finger spacing larger than unint zooms by
                // the change divided by unint. On a 1080 px wide screen unint is 154, so spreading
                // by 231 px calls zoom(1.5). With one finger, a vertical move larger than unit
                // zooms, and moving up zooms in because the sign is flipped. The reference point
                // moves only when a step fires, so small moves add up.
                case MotionEvent.ACTION_MOVE:
                    if (mode >= 2) { // 两个手指按下
                        float newDist = spacing(event);
                        if (newDist > oldDist + unint) {// zoom in
                            float delta = newDist - oldDist;
                            zoom((delta / unint));
                            oldDist = newDist;
                        }
                        if (newDist < oldDist - unint) {//zoom out
                            float delta = newDist - oldDist;
                            zoom((delta / unint));
                            oldDist = newDist;
                        }
                    } else {
                        float y = event.getY();
                        float deltaY = y - oldY;
                        // scroll when move length > unit
                        if (Math.abs(deltaY) > unit) {
                            float deta = -deltaY;
                            zoom((deta / unit));
                            oldY = y;
                        }
                    }
                    break;
                default:
                    break;
            }
            // Consumes every event while zoom is active so later moves keep arriving.
            return true;
        }

        /**
         * Adds delta to the current step, truncating toward zero and clamping to 0..max;
         * setProgress then reaches onProgressChanged. From step 3, zoom(1.5) gives 4 and
         * zoom(-1.5) gives 1.
         */
        private void zoom(float delta) {
            KakaLibLog.Logd(TAG, "zoom:" + delta);
            int newProgress = (int) (zoomSeekBar.getProgress() + delta);
            if (newProgress < 0) {
                newProgress = 0;
            }
            if (newProgress > zoomSeekBar.getMax()) {
                newProgress = zoomSeekBar.getMax();
            }
            KakaLibLog.Logd(TAG, "zoom newProgress" + newProgress);
            zoomSeekBar.setProgress(newProgress);

        }

        /**
         * Finger spacing when the last pinch step fired or the second finger went down.
         */
        float oldDist;

        /**
         * Euclidean distance between pointer 0 and pointer 1.
         */
        private float spacing(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

        /**
         * Y of the last touch down or the last drag step.
         */
        float oldY;
    }

    public ChangeCameraFacingCallback getChangeCameraFacingCallback() {
        return changeCameraFacingCallback;
    }

    public void setChangeCameraFacingCallback(
            ChangeCameraFacingCallback changeCameraFacingCallback) {
        this.changeCameraFacingCallback = changeCameraFacingCallback;
    }

    /**
     * Lets the host follow a facing switch: closeOldCameraFinish after the old camera closes, and
     * startNewCameraFinish after the new one starts or fails. Both are called on the UI thread.
     */
    public interface ChangeCameraFacingCallback {
        public void closeOldCameraFinish(boolean successed);

        public void startNewCameraFinish(boolean successed);
    }

    /**
     * Finds a view in the fragment layout by id, or returns null before onCreateView.
     */
    public View findViewByIdForExternal(int viewID) {
        View subView = null;
        if (rootView != null) {
            subView = rootView.findViewById(viewID);
        }
        return subView;
    }

}
