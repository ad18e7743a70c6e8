/*
 * Plays short image animations in an ImageView in two modes. setImageUrl fetches a frame list for
 * a URL from ResourceManager, and start drives a WeakHandler loop that shows one frame per 40 ms
 * tick, wrapping around the list, until the tick limit derived from the duration is passed, then
 * calls stop. showSingleImage shows one drawable, loaded by URL through the image-load feature and
 * cached per URL, and reports stop to the listener after the given duration. Both URL entry points
 * call cancel first; destroy releases the handler messages, the cached drawables and the load
 * listener.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.gardelix.adapter.GardeLixAdapters;
import com.gardelix.adapter.uikit.IGardeLixImageLoadFeature;
import com.gardelix.adapter.uikit.IImageLoadFeatureMaker;
import com.gardelix.adapter.uikit.IImageLoadListener;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.service.ResourceManager;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.WeakHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements IHandler so the WeakHandler can deliver frame ticks to handleMessage.
 */
public class AnimatedImageView extends ImageView implements IHandler {
    public static transient volatile IpChange $ipChange;
    /**
     * Frame period in milliseconds; setImageUrl and handleMessage use the same value as a literal
     * 40.
     */
    private static final int DEFUALT_PERIOD = 40;
    /**
     * The what code for frame ticks; start, stop, cancel and handleMessage all use it, so
     * removeMessages drops only these ticks.
     */
    private static final int MSG_LOOP = 100000;
    public static final String TAG = "AnimatedImageView";
    public IOnAnimationListener mAnimationListener;
    /**
     * Ticks shown since the last cancel, compared against mMaxCount to end the loop.
     */
    private int mCurCount;
    /**
     * Index into mDrawables of the next frame to draw, kept within [0, size) by the modulo in
     * handleMessage.
     */
    private int mCurrentFrame;
    public ArrayList<Drawable> mDrawables;
    /**
     * Requested play time in milliseconds for the current URL.
     */
    private int mDuration;
    private IGardeLixImageLoadFeature mImageLoadFeature;
    private WeakHandler mHandler;
    /**
     * Tick limit, derived in setImageUrl as mDuration / 40.
     */
    private int mMaxCount;
    /**
     * Drawables loaded by showSingleImage, keyed by URL, so repeat requests skip the loader;
     * cleared in destroy.
     */
    public HashMap<String, Drawable> mSingleDrawableMap;
    private String mUrl;

    /**
     * Receives start and stop notices from both the frame loop and the single-image path. The
     * field is read at each notice, so it can be swapped or set to null between calls.
     */
    public interface IOnAnimationListener {
        void onAnimationStart(AnimatedImageView animatedImageView);

        void onAnimationStop(AnimatedImageView animatedImageView);
    }

    public AnimatedImageView(Context context) {
        this(context, null);
    }

    public AnimatedImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * All constructors end here. The image-load feature is optional: it stays null when no maker
     * is registered or the maker returns null, and then showSingleImage with a URL does nothing
     * unless that URL is already cached.
     */
    public AnimatedImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.mHandler = null;
        this.mCurrentFrame = 0;
        this.mDuration = 0;
        this.mCurCount = 0;
        this.mMaxCount = 0;
        this.mSingleDrawableMap = new HashMap<>();
        this.mHandler = new WeakHandler(this);
        IImageLoadFeatureMaker imageLoadFeatureMaker = GardeLixAdapters.getImageLoadFeatureMaker();
        if (imageLoadFeatureMaker != null) {
            this.mImageLoadFeature = imageLoadFeatureMaker.make();
        }
        if (this.mImageLoadFeature != null) {
            // The feature gets the same constructor arguments and this view as its host, with
            // loads tagged under the "taolive-gift" priority module.
            this.mImageLoadFeature.constructor(getContext(), attributeSet, i);
            this.mImageLoadFeature.setHost(this);
            this.mImageLoadFeature.setPriorityModuleName("taolive-gift");
        }
    }

    public void setImageUrl(String url, int duration) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null or empty URL is ignored and leaves any running animation untouched.
            if (!TextUtils.isEmpty(url)) {
                // Cancelling before storing the new values stops ticks from a previous animation
                // and resets the counters the new one starts from.
                cancel();
                this.mUrl = url;
                this.mDuration = duration;
                // Integer division: 2000 ms gives 50. Anything under 40 ms gives 0, which still
                // shows one frame before stopping.
                this.mMaxCount = this.mDuration / 40;
                ResourceManager.getInstance().getDrawables(url, new ResourceManager.IGetDrawablesListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override // com.taobao.taolive.room.service.ResourceManager.IGetDrawablesListener
                    public void onGetSuccess(ArrayList<Drawable> arrayList) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("onGetSuccess.(Ljava/util/ArrayList;)V", new Object[]{this, arrayList});
                            return;
                        }
                        TLiveAdapter.getInstance().getTLogAdapter().logi(AnimatedImageView.TAG, "onGetSuccess------");
                        // The fetched list replaces mDrawables; a null result leaves the animation
                        // unstarted, and a failed fetch is only logged.
                        AnimatedImageView.this.mDrawables = arrayList;
                        if (AnimatedImageView.this.mDrawables != null) {
                            AnimatedImageView.this.start();
                        }
                    }

                    @Override // com.taobao.taolive.room.service.ResourceManager.IGetDrawablesListener
                    public void onGetFail() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            TLiveAdapter.getInstance().getTLogAdapter().logi(AnimatedImageView.TAG, "onGetFail------");
                        } else {
                            ipChange.ipc$dispatch("onGetFail.()V", new Object[]{this});
                        }
                    }
                });
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setImageUrl.(Ljava/lang/String;I)V", new Object[]{this, url, new Integer(duration)});
    }

    /**
     * A null drawable does nothing, not even the start callback. Otherwise the drawable is shown
     * at once, start is reported, and stop is reported i milliseconds later via View.postDelayed;
     * the image itself stays on screen after that.
     */
    public void showSingleImage(Drawable drawable, final int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (drawable != null) {
                setImageDrawable(drawable);
                if (this.mAnimationListener != null) {
                    this.mAnimationListener.onAnimationStart(this);
                }
                postDelayed(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        } else if (AnimatedImageView.this.mAnimationListener != null) {
                            AnimatedImageView.this.mAnimationListener.onAnimationStop(AnimatedImageView.this);
                        }
                    }
                }, (long) i);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("showSingleImage.(Landroid/graphics/drawable/Drawable;I)V", new Object[]{this, drawable, new Integer(i)});
    }

    public void showSingleImage(final String url, final int duration) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!TextUtils.isEmpty(url)) {
                cancel();
                this.mUrl = url;
                this.mDuration = duration;
                // A cached drawable is shown straight away; otherwise the loader gets a fresh
                // listener, replacing any earlier one, and is asked to load the URL.
                Drawable drawable = this.mSingleDrawableMap.get(url);
                if (drawable != null) {
                    showSingleImage(drawable, duration);
                } else if (this.mImageLoadFeature != null) {
                    this.mImageLoadFeature.setImageLoadeListener(new IImageLoadListener() {
                        public static transient volatile IpChange $ipChange;

                        public void onSuccess(Drawable drawable) {
                            IpChange ipChange = $ipChange;
                            if (ipChange == null || !(ipChange instanceof IpChange)) {
                                TLiveAdapter.getInstance().getTLogAdapter().logi(AnimatedImageView.TAG, "onSuccess load image ");
                                AnimatedImageView.this.showSingleImage(drawable, duration);
                                // Caching after a successful load sends the next request for the
                                // same URL down the cached branch above; a failed load is only
                                // logged and nothing is shown.
                                AnimatedImageView.this.mSingleDrawableMap.put(url, drawable);
                                return;
                            }
                            ipChange.ipc$dispatch("onSuccess.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, drawable});
                        }

                        public void onFailed() {
                            IpChange ipChange = $ipChange;
                            if (ipChange == null || !(ipChange instanceof IpChange)) {
                                TLiveAdapter.getInstance().getTLogAdapter().logi(AnimatedImageView.TAG, "onFailed load image ");
                            } else {
                                ipChange.ipc$dispatch("onFailed.()V", new Object[]{this});
                            }
                        }
                    }).setImageUrl(url);
                }
            }
        } else {
            ipChange.ipc$dispatch("showSingleImage.(Ljava/lang/String;I)V", new Object[]{this, url, new Integer(duration)});
        }
    }

    /**
     * Sends the first tick with no delay, so the first frame is drawn on the next handler turn,
     * then reports start to the listener.
     */
    public void start() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mHandler.sendEmptyMessage(MSG_LOOP);
            if (this.mAnimationListener != null) {
                this.mAnimationListener.onAnimationStart(this);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("start.()V", new Object[]{this});
    }

    /**
     * Removing pending ticks ends the loop, because each tick schedules the next one, and stop is
     * then reported; the counters are reset only in cancel, not here.
     */
    public void stop() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mHandler.removeMessages(MSG_LOOP);
            if (this.mAnimationListener != null) {
                this.mAnimationListener.onAnimationStop(this);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("stop.()V", new Object[]{this});
    }

    /**
     * Resets the counters, drops pending ticks and hides the view with GONE.
     */
    private void cancel() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mCurCount = 0;
            this.mCurrentFrame = 0;
            this.mHandler.removeMessages(MSG_LOOP);
            setVisibility(View.GONE);
            return;
        }
        ipChange.ipc$dispatch("cancel.()V", new Object[]{this});
    }

    @Override // com.taobao.taolive.sdk.model.IHandler
    public void handleMessage(Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ArrayList<Drawable> arrayList;
            // A tick with no frame list, an empty list or an out-of-range index is dropped without
            // scheduling another, so the loop ends quietly with no stop callback. The empty-list
            // check also keeps the modulo below from dividing by zero.
            if (message.what == MSG_LOOP && (arrayList = this.mDrawables) != null && this.mCurrentFrame >= 0 && this.mCurrentFrame < arrayList.size()) {
                setImageDrawable(this.mDrawables.get(this.mCurrentFrame));
                invalidate();
                this.mCurrentFrame++;
                // Wraps the index: with 10 frames, index 9 becomes 10 % 10 = 0.
                this.mCurrentFrame %= this.mDrawables.size();
                this.mCurCount++;
                // The count is raised before this check, so mMaxCount + 1 frames are drawn. With
                // mMaxCount 50, the 51st tick, about 50 × 40 = 2000 ms after start, draws its
                // frame and then calls stop.
                if (this.mCurCount <= this.mMaxCount) {
                    this.mHandler.sendEmptyMessageDelayed(MSG_LOOP, 40);
                } else {
                    stop();
                }
            }
        } else {
            ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, message});
        }
    }

    public void setOnAnimationListener(IOnAnimationListener iOnAnimationListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mAnimationListener = iOnAnimationListener;
        } else {
            ipChange.ipc$dispatch("setOnAnimationListener.(Lcom/taobao/taolive/room/ui/view/AnimatedImageView$IOnAnimationListener;)V", new Object[]{this, iOnAnimationListener});
        }
    }

    /**
     * Releases what the view holds: every handler message and callback (a null token matches all
     * of them), the frame list, the single-image cache and the loader's listener. It does not
     * report stop to the animation listener.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        WeakHandler weakHandler = this.mHandler;
        if (weakHandler != null) {
            weakHandler.removeCallbacksAndMessages(null);
        }
        if (this.mDrawables != null) {
            this.mDrawables.clear();
        }
        if (this.mSingleDrawableMap != null) {
            this.mSingleDrawableMap.clear();
        }
        if (this.mImageLoadFeature != null) {
            this.mImageLoadFeature.setImageLoadeListener(null);
        }
    }

    // Hot-reload entry point for calls to superclass methods; none are routed here.
    public static Object ipc$super(AnimatedImageView animatedImageView, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/view/AnimatedImageView"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Rethrows the Throwable unchanged, checked or not, through an unchecked cast; it never
     * returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
