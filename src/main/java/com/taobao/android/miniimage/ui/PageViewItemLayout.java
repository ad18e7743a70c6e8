/*
 * Shows one full-screen image page in a swipeable preview. setData stores the page's JSON and
 * position, and initView then loads the picture URL through Phenix into the PreviewImageView while
 * a progress bar spins. A vertical drag on an unzoomed image is reported to a TranslationListener
 * as begin, fading updates and restore. A long press opens a one-item dialog whose save entry
 * takes the bitmap from the image view. It writes it either through SaveFileTask as a PNG under
 * the public Pictures folder or, on Android Q and later, through FileUtil. Every method first
 * checks its class's static $ipChange hook and, if set, forwards the call with a signature string
 * instead of running its own body.
 */
package com.taobao.android.miniimage.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.miniimage.utils.FileUtil;
import com.taobao.etao.R;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Extends SlideFrameLayout so the slide handler installed in init receives the drag callbacks; the
 * page's views are inflated directly into this layout.
 */
public class PageViewItemLayout extends SlideFrameLayout {

    /**
     * When non-null, each method hands its call to this object as ipc$dispatch with a signature
     * string plus this and the arguments, and returns that result; when null, the local body runs.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "PageViewItemLayout";
    private View previewImageLayout;
    public PreviewImageView mPhotoView;
    public Context mContext;
    public View.OnClickListener mOnClickListener;
    private JSONObject mData;
    private int mPosition = 0;
    private String mType;
    /**
     * Platform touch slop in pixels, scaled for the screen; a vertical offset must exceed it
     * before a slide starts.
     */
    public float mTouchSlop;
    public ProgressBar mProgressBar;
    private Dialog mDialog;
    public TranslationListener mTranslationListener;
    private SlideFrameLayout.SlideHandler mSlideHandler;
    private SaveFileTask mSaveFileTask;
    /**
     * Where the long press went down; later move events are measured against it to cancel the
     * dialog after more than 10 pixels.
     */
    public PointF mLongPressStartPoint = new PointF();
    /**
     * True from long-press down until a move past 10 pixels or a second finger.
     */
    public boolean mLongPressActive = false;
    private HashMap<Integer, String> mSizeInPos = new HashMap<>();

    private int mCount;

    /**
     * Returns the page count passed to setData, or 0 until then.
     */
    public int getCount() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Integer)change.ipc$dispatch("getCount.()I", new Object[]{this});
        } else {
            return this.mCount;
        }
    }

    public void setOnItemClickListener(View.OnClickListener onClickListener) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setOnItemClickListener.(Landroid/view/View$OnClickListener;)V", new Object[]{this, onClickListener});
        } else {
            this.mOnClickListener = onClickListener;
        }
    }

    private String pageName;

    /**
     * Must be called before initView, which reads mData for the picture URL and mPosition for the
     * content description. The map is kept by reference, as assigned.
     */
    public void setData(String pageName, JSONObject data, int position, int count, String type, HashMap<Integer, String> sizeInPos) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setData.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;IILjava/lang/String;Ljava/util/HashMap;)V", new Object[]{this, pageName, data, position, count, type, sizeInPos});
        } else {
            this.pageName = pageName;
            this.mData = data;
            this.mPosition = position;
            this.mType = type;
            this.mSizeInPos = sizeInPos;
            this.mCount = count;
        }
    }

    /**
     * Returns the root of the inflate call in init, which is this layout itself because the layout
     * was inflated into it.
     */
    public View getView() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (View)change.ipc$dispatch("getView.()Landroid/view/View;", new Object[]{this});
        } else {
            return this.previewImageLayout;
        }
    }

    /**
     * All three constructors call init after the superclass is built, so the child views and slide
     * handler exist before any touch arrives.
     */
    public PageViewItemLayout(Context context) {
        super(context);
        this.init(context);
    }

    public PageViewItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public PageViewItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    /**
     * Caches the touch slop, inflates the page, turns on scaling and up-slide in the superclass,
     * and installs the slide handler that drives the TranslationListener.
     */
    private void init(final Context context) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, context});
        } else {
            this.mContext = context;
            ViewConfiguration configuration = ViewConfiguration.get(this.mContext);
            this.mTouchSlop = (float)configuration.getScaledTouchSlop();
            // Inflating with this as parent attaches the layout's children here; the photo view
            // and progress bar are then looked up inside it.
            this.previewImageLayout = LayoutInflater.from(context).inflate(R.layout.a4x, this);
            this.mPhotoView = (PreviewImageView)this.previewImageLayout.findViewById(R.id.b3x);
            this.mProgressBar = (ProgressBar)this.previewImageLayout.findViewById(R.id.b3z);
            this.setScaleEnabled(true);
            this.setUpSlideEnabled(true);
            // Decides when a drag becomes a slide and turns slide distance into fade updates for
            // the listener.
            this.mSlideHandler = new SlideFrameLayout.SlideHandler() {
                public static transient volatile IpChange $ipChange;

                @Override
                public boolean shouldSlide(float x, float y) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        return ((Boolean)change.ipc$dispatch("shouldSlide.(FF)Z", new Object[]{this, x, y})).booleanValue();
                    } else {
                        // A slide starts only when the vertical offset exceeds the touch slop and
                        // the image is not zoomed, so a zoomed image keeps its own panning; begin
                        // fires every time this returns true.
                        boolean result = Math.abs(y) > PageViewItemLayout.this.mTouchSlop && !PageViewItemLayout.this.mPhotoView.isScaled();
                        if (result && PageViewItemLayout.this.mTranslationListener != null) {
                            PageViewItemLayout.this.mTranslationListener.begin();
                        }

                        return result;
                    }
                }

                @Override
                public void restore(float x, float y, int pointerId) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("restore.(FFI)V", new Object[]{this, x, y, pointerId});
                    } else {
                        if (PageViewItemLayout.this.mTranslationListener != null) {
                            // Forwards the handler's restore to the listener, if one is set.
                            PageViewItemLayout.this.mTranslationListener.restore();
                        }

                    }
                }

                @Override
                public void finish(float x, float y, int pointerId) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        // Without the hook this callback has no effect.
                        change.ipc$dispatch("finish.(FFI)V", new Object[]{this, x, y, pointerId});
                    }
                }

                @Override
                public void doFinishTranslation(float translationY) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("doFinishTranslation.(F)V", new Object[]{this, translationY});
                    } else {
                        // Distance over 400 pixels gives the fade progress: a drop of 200 gives
                        // progress 0.5 and alpha 0.5, while 380 gives alpha 0.05, which is raised
                        // to the 0.1 floor; anything at or beyond 400 stays at 0.1.
                        float threshold = 400.0F;
                        float progress = translationY / threshold;
                        // Upward movement does not fade the preview
                        if (progress < 0.0F) {
                            return;
                        }

                        if (PageViewItemLayout.this.mTranslationListener != null) {
                            float alpha = 1.0F - progress;
                            if (alpha < 0.1F) {
                                alpha = 0.1F;
                            }

                            PageViewItemLayout.this.mTranslationListener.update(alpha, translationY);
                        }

                    }
                }
            };
            // Registered with the superclass, which calls these methods during drags.
            this.setSlideHandler(this.mSlideHandler);
        }
    }

    public void setTranslationListener(TranslationListener listener) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setTranslationListener.(Lcom/taobao/android/miniimage/ui/PageViewItemLayout$TranslationListener;)V", new Object[]{this, listener});
        } else {
            this.mTranslationListener = listener;
        }
    }

    /**
     * Takes the foreground drawable, or the background when there is none, because the load
     * callback places non-bitmap drawables in the background. Only a BitmapDrawable yields a
     * bitmap; any other type, or no drawable at all, gives null.
     */
    private Bitmap getBitmap(ImageView imageView) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Bitmap)change.ipc$dispatch("getBitmap.(Landroid/widget/ImageView;)Landroid/graphics/Bitmap;", new Object[]{this, imageView});
        } else {
            Drawable drawable = imageView.getDrawable();
            if (drawable == null) {
                drawable = imageView.getBackground();
                if (drawable == null) {
                    return null;
                }
            }

            return drawable instanceof BitmapDrawable ? ((BitmapDrawable)drawable).getBitmap() : null;
        }
    }

    /**
     * True below API 19 without any check, otherwise only when WRITE_EXTERNAL_STORAGE is granted
     * (0 is PERMISSION_GRANTED). It also decides whether the media scanner is notified after a
     * save.
     */
    public boolean checkSavePlan() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean)change.ipc$dispatch("checkSavePlan.()Z", new Object[]{this});
        } else {
            return Build.VERSION.SDK_INT < 19 || this.mContext.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0;
        }
    }

    /**
     * Starts a background PNG write of the bitmap to the URI. A request that arrives while the
     * last task is RUNNING is dropped, not queued; a pending or finished task is simply replaced.
     */
    public void saveImageFile(Uri uri, Bitmap bitmap) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("saveImageFile.(Landroid/net/Uri;Landroid/graphics/Bitmap;)V", new Object[]{this, uri, bitmap});
        } else {
            // Skip while a previous save is still running
            if (this.mSaveFileTask == null || AsyncTask.Status.RUNNING != this.mSaveFileTask.getStatus()) {
                this.mSaveFileTask = new SaveFileTask();
                this.mSaveFileTask.execute(uri, bitmap);
            }

        }
    }

    /**
     * A missing bitmap only shows a message. Otherwise the save goes to a file under the public
     * Pictures folder on older systems, or to FileUtil on Q and later.
     */
    public void saveImageView(ImageView imageView) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("saveImageView.(Landroid/widget/ImageView;)V", new Object[]{this, imageView});
        } else {
            Bitmap bitmap = this.getBitmap(imageView);
            if (bitmap == null) {
                Toast.makeText(this.mContext.getApplicationContext(), this.mContext.getResources().getString(R.string.aot), Toast.LENGTH_SHORT).show();
            } else {
                // The direct file path is used only below API 29 and when the codename is not Q,
                // so a Q preview build also goes through FileUtil.
                if (!TextUtils.equals("Q", Build.VERSION.CODENAME) && Build.VERSION.SDK_INT < 29) {
                    if (this.checkSavePlan()) {
                        File saveDir = Environment.getExternalStoragePublicDirectory("Pictures");
                        if (saveDir.exists() || saveDir.mkdirs()) {
                            // The file name is the hash of the view's toString, so saving again
                            // from the same view instance writes the same <hash>.png file.
                            String filePathName = Environment.getExternalStoragePublicDirectory("Pictures").toString() + "/" + imageView.toString().hashCode() + ".png";
                            Uri imageFileUri = Uri.fromFile(new File(filePathName));
                            this.saveImageFile(imageFileUri, bitmap);
                            return;
                        }

                        // Reached when the folder neither exists nor can be created; it shows the
                        // same message as a missing permission.
                        Toast.makeText(this.mContext.getApplicationContext(), this.mContext.getResources().getString(R.string.aos), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this.mContext.getApplicationContext(), this.mContext.getResources().getString(R.string.aos), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    FileUtil.writeBitmap(this.mContext, bitmap);
                }

            }
        }
    }

    /**
     * Builds a fresh dialog on each call and keeps only the newest one in mDialog, which is the
     * one dismissDialog acts on.
     */
    public void showDialog(final ImageView imageView) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("showDialog.(Landroid/widget/ImageView;)V", new Object[]{this, imageView});
        } else {
            this.mDialog = new Dialog(this.mContext, R.style.sf);
            LayoutInflater inflater = (LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout contentView = (LinearLayout)inflater.inflate(R.layout.a51, null);
            // Inflated against contentView with attachToRoot false so it takes layout params from
            // that parent, then added explicitly below.
            TextView saveView = (TextView)inflater.inflate(R.layout.a50, contentView, false);
            saveView.setText(this.mContext.getResources().getString(R.string.aor));
            saveView.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    } else {
                        // The save is started before the dialog closes; on the direct-file path
                        // the write itself finishes later in SaveFileTask.
                        PageViewItemLayout.this.saveImageView(imageView);
                        PageViewItemLayout.this.dismissDialog();
                    }
                }
            });
            contentView.addView(saveView);
            this.mDialog.setContentView(contentView);
            this.mDialog.show();
        }
    }

    /**
     * Only a showing dialog is dismissed and cleared; a dialog that is not showing stays in
     * mDialog.
     */
    public void dismissDialog() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("dismissDialog.()V", new Object[]{this});
        } else {
            if (this.mDialog != null && this.mDialog.isShowing()) {
                this.mDialog.dismiss();
                this.mDialog = null;
            }

        }
    }

    /**
     * Call after setData; it sets up and loads the photo view.
     */
    public void initView() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initView.()V", new Object[]{this});
        } else {
            this.initPhotoView();
        }
    }

    /**
     * Makes the photo view visible and fit-centered, wires click and long-press handling, then
     * starts the image load with the spinner shown.
     */
    private void initPhotoView() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initPhotoView.()V", new Object[]{this});
        } else {
            this.mPhotoView.setVisibility(View.VISIBLE);
            this.mPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.mPhotoView.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    } else {
                        // Taps are passed on to the listener from setOnItemClickListener, if any.
                        if (PageViewItemLayout.this.mOnClickListener != null) {
                            PageViewItemLayout.this.mOnClickListener.onClick(v);
                        }

                    }
                }
            });
            this.mPhotoView.setOnPhotoViewLongClickLisenter(new PreviewImageView.OnPhotoViewLongClickLisenter() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onLongClick(View v, MotionEvent event) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("onLongClick.(Landroid/view/View;Landroid/view/MotionEvent;)V", new Object[]{this, v, event});
                    } else {
                        // Masked action codes: 0 (down) opens the save dialog, 2 (move) cancels it
                        // once the finger drifts more than 10 pixels on either axis, and 5 (second
                        // pointer down) cancels it. Up, cancel and outside leave the dialog open.
                        switch(event.getAction() & 255) {
                            case 0:
                                PageViewItemLayout.this.mLongPressStartPoint.set(event.getX(), event.getY());
                                PageViewItemLayout.this.mLongPressActive = true;
                                PageViewItemLayout.this.showDialog(PageViewItemLayout.this.mPhotoView);
                                break;
                            case 1:
                            case 3:
                            case 4:
                            default:
                                break;
                            case 2:
                                float xDis = event.getX() - PageViewItemLayout.this.mLongPressStartPoint.x;
                                float yDis = event.getY() - PageViewItemLayout.this.mLongPressStartPoint.y;
                                // For example, a move from (100,100) to (105,112) has yDis 12 and
                                // cancels the dialog, while (108,109) stays within both limits.
                                if (Math.abs(xDis) > 10.0F || Math.abs(yDis) > 10.0F) {
                                    PageViewItemLayout.this.mLongPressActive = false;
                                    PageViewItemLayout.this.dismissDialog();
                                }
                                break;
                            case 5:
                                PageViewItemLayout.this.mLongPressActive = false;
                                PageViewItemLayout.this.dismissDialog();
                        }

                    }
                }
            });
            // The nested pic.picUrl is preferred; a missing pic object or an empty value falls
            // back to the top-level picUrl.
            String url = "";
            JSONObject picObj = this.mData.getJSONObject("pic");
            if (picObj != null) {
                url = picObj.getString("picUrl");
            }

            if (TextUtils.isEmpty(url)) {
                url = this.mData.getString("picUrl");
            }

            if (!url.startsWith("http")) {
                url = "file://" + url;
            }

            // Stays visible until the success or failure listener hides it.
            if (this.mProgressBar != null) {
                this.mProgressBar.setVisibility(View.VISIBLE);
            }

            Phenix.instance().load(url).succListener(new IPhenixListener<SuccPhenixEvent>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public boolean onHappen(SuccPhenixEvent event) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        return (Boolean)change.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/SuccPhenixEvent;)Z", new Object[]{this, event});
                    } else {
                        // An event without a drawable leaves the spinner running and the view
                        // empty.
                        if (event != null && event.getDrawable() != null) {
                            if (PageViewItemLayout.this.mProgressBar != null) {
                                PageViewItemLayout.this.mProgressBar.setVisibility(View.GONE);
                            }

                            if (PageViewItemLayout.this.mPhotoView != null) {
                                BitmapDrawable drawable = event.getDrawable();
                                if (drawable instanceof BitmapDrawable) {
                                    // Show a copy of the decoded bitmap
                                    Bitmap bitmap = drawable.getBitmap();
                                    // The copy has the same size and config and is drawn at the
                                    // origin, so the view holds a new bitmap rather than the one
                                    // Phenix delivered.
                                    Bitmap bitmapDrawable = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                                    Canvas canvas = new Canvas(bitmapDrawable);
                                    canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
                                    PageViewItemLayout.this.mPhotoView.setImageBitmap(bitmapDrawable);
                                } else if (Build.VERSION.SDK_INT >= 16) {
                                    PageViewItemLayout.this.mPhotoView.setBackground(drawable);
                                } else {
                                    PageViewItemLayout.this.mPhotoView.setBackgroundDrawable(drawable);
                                }
                            }
                        }

                        return false;
                    }
                }
            }).failListener(new IPhenixListener<FailPhenixEvent>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        return (Boolean)change.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/FailPhenixEvent;)Z", new Object[]{this, failPhenixEvent});
                    } else {
                        if (PageViewItemLayout.this.mProgressBar != null) {
                            PageViewItemLayout.this.mProgressBar.setVisibility(View.GONE);
                        }

                        return false;
                    }
                }
            }).fetch();
            // The label's %d receives mPosition + 1, so position 0 is announced as image 1.
            this.mPhotoView.setContentDescription(String.format("第%d张图片", this.mPosition + 1));
        }
    }

    /**
     * Only delegates to SlideFrameLayout. With the hook set, the superclass version remains
     * reachable through ipc$super.
     */
    @Override
    public void finish(float velocityX, float velocityY) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("finish.(FF)V", new Object[]{this, velocityX, velocityY});
        } else {
            super.finish(velocityX, velocityY);
        }
    }

    // Instant-reload entry point for calls to super methods
    public static Object ipc$super(PageViewItemLayout layout, String name, Object... args) {
        try {
            // Dispatches on the hash of the name string. The single known hash calls super$finish
            // with its two float arguments; any other name throws InstantReloadException.
            switch (name.hashCode()) {
                case 1656228122:
                    layout.super$finish(((Number)args[0]).floatValue(), ((Number)args[1]).floatValue());
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()), "com/taobao/android/miniimage/ui/PageViewItemLayout"));
            }
        } catch (Throwable thrown) {
            // Rethrows whatever was caught, checked or not, without wrapping it.
            throw rethrow$(thrown);
        }
    }

    /**
     * The generic cast lets a checked exception escape from code that does not declare it; the
     * RuntimeException return type only lets callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T)thrown;
    }

    /**
     * Gives the static ipc$super a way to call SlideFrameLayout.finish on the given instance.
     */
    private void super$finish(float velocityX, float velocityY) {
        super.finish(velocityX, velocityY);
    }

    /**
     * Writes the bitmap off the UI thread in doInBackground and returns one of three result codes;
     * onPostExecute runs on the UI thread and shows the matching toast.
     */
    public class SaveFileTask extends AsyncTask<Object, Void, Integer> {
        public static transient volatile IpChange $ipChange;
        private static final int SUCCESS_SAVE = 0;
        private static final int FAIL_GET = 1;
        private static final int FAIL_FULL = 2;
        /**
         * Kept from doInBackground so onPostExecute can hand the same URI to the media scanner.
         */
        private Uri mUri;

        private SaveFileTask() {
        }

        @Override
        public Integer doInBackground(Object... args) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (Integer)change.ipc$dispatch("doInBackground.([Ljava/lang/Object;)Ljava/lang/Integer;", new Object[]{this, args});
            } else {
                this.mUri = (Uri)args[0];
                Bitmap bitmap = (Bitmap)args[1];
                // Starts as FAIL_FULL, so any exception while opening or compressing is reported
                // as that code; only a completed compress call sets SUCCESS_SAVE.
                int ret = FAIL_FULL;
                if (bitmap != null) {
                    FileOutputStream os = null;
                    ParcelFileDescriptor descriptor = null;
                    try {
                        descriptor = PageViewItemLayout.this.mContext.getContentResolver().openFileDescriptor(this.mUri, "w");
                        os = new FileOutputStream(descriptor.getFileDescriptor());
                        // PNG is lossless, so the quality value 100 has no effect on the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                        ret = SUCCESS_SAVE;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The stream is flushed and closed before the descriptor; errors here are
                        // printed and leave ret unchanged.
                        try {
                            if (os != null) {
                                os.flush();
                                os.close();
                            }

                            if (descriptor != null) {
                                descriptor.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A null bitmap gives FAIL_GET without opening the URI.
                    ret = FAIL_GET;
                }

                return ret;
            }
        }

        @Override
        public void onPostExecute(Integer result) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("onPostExecute.(Ljava/lang/Integer;)V", new Object[]{this, result});
            } else {
                // Result 0 shows the success message and, when checkSavePlan passes, broadcasts
                // the URI to the media scanner; results 1 and 2 each show their own failure
                // message.
                switch(result) {
                    case 0:
                        Toast.makeText(PageViewItemLayout.this.mContext.getApplicationContext(), PageViewItemLayout.this.mContext.getResources().getString(R.string.aou), Toast.LENGTH_SHORT).show();
                        if (PageViewItemLayout.this.checkSavePlan()) {
                            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                            intent.setData(this.mUri);
                            PageViewItemLayout.this.mContext.sendBroadcast(intent);
                        }
                        break;
                    case 1:
                        Toast.makeText(PageViewItemLayout.this.mContext.getApplicationContext(), PageViewItemLayout.this.mContext.getResources().getString(R.string.aot), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(PageViewItemLayout.this.mContext.getApplicationContext(), PageViewItemLayout.this.mContext.getResources().getString(R.string.aoq), Toast.LENGTH_SHORT).show();
                }

            }
        }

        /**
         * No superclass methods are routed for this class, so every call throws
         * InstantReloadException.
         */
        public static Object ipc$super(SaveFileTask task, String name, Object... args) {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/android/miniimage/ui/PageViewItemLayout$SaveFileTask"));
        }
    }

    /**
     * Receives the vertical-slide lifecycle from the slide handler: begin when a slide starts,
     * update with an alpha between 0.1 and 1 plus the raw translation, and restore when the
     * handler restores.
     */
    public interface TranslationListener {
        void begin();

        void update(float alpha, float translationY);

        void restore();
    }
}
