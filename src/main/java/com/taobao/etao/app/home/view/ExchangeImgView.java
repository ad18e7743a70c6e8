/*
 * Rotates a list of image URLs through two stacked rounded image views, changing the image every
 * three seconds. render loads the first URL into the showing view and the second into the hiding
 * view. It then builds a dismiss animator on the showing view and a show animator on the hiding
 * view, and starts a periodic new-thread worker whose tick subscribes to mObservable. That
 * subscription starts the dismiss animator on the main thread, and onAnimationEnd chains dismiss
 * into show, then swaps the two views' roles and preloads the next URL. Detaching stops the
 * animators and worker, and attaching restarts the worker, but only after a render with at least
 * two URLs.
 */
package com.taobao.etao.app.home.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.share.ImageShareData;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ExchangeImgView extends FrameLayout implements Animator.AnimatorListener {
    /**
     * When set, each method below hands its call and arguments to this object's ipc$dispatch and
     * skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    public AnimatorSet mDismissAnimator;
    public Observable mObservable;
    private final String TAG = getClass().getSimpleName() + "CommonRecycler";
    /**
     * Position in mImageList of the URL loaded into mHidingImg; render sets it to 1 and each
     * finished show animation advances it modulo the list size.
     */
    private int index;
    private View mTopView;
    /**
     * Scratch slot used only while onAnimationEnd swaps mShowingImg and mHidingImg.
     */
    private EtaoDraweeView mTempImg;
    private EtaoDraweeView mShowingImg;
    private EtaoDraweeView mHidingImg;
    private AnimatorSet mShowAnimator;
    private List<String> mImageList = new ArrayList<String>();
    /**
     * Periodic ticker; null means none is scheduled, which lets triggerShowing start just one and
     * lets a later attach start a new one after detach clears it.
     */
    private Scheduler.Worker mWorker;
    /**
     * True only after the latest render had two or more URLs; attach and detach start and stop the
     * rotation only then.
     */
    private boolean hasCommodityList = false;

    // ------------ init 初始化 -----------------------------
    public ExchangeImgView(Context context) {
        this(context, null);
    }

    public ExchangeImgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Views are inflated in the constructor, so render can be called any time after
        // construction.
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        // Passing this as root attaches the layout to this FrameLayout and returns it, so the
        // lookups below search the inflated children.
        mTopView = inflate(getContext(), R.layout.qt, this);
        mShowingImg = mTopView.findViewById(R.id.image_show);
        mHidingImg = mTopView.findViewById(R.id.image_hide);

        mShowingImg.setRoundedCorners(LocalDisplay.dp2px(5.0f));
        mHidingImg.setRoundedCorners(LocalDisplay.dp2px(5.0f));
    }


    // ------------ render 数据填充  -----------------------------
    public void render(List<String> imageUrlList) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("render.(Ljava/util/List;)V", new Object[]{this, imageUrlList});
            return;
        }

        // Null or empty input returns early and leaves the previous images and any running
        // rotation untouched.
        if (imageUrlList == null || imageUrlList.size() <= 0){
            return;
        }

        // A private copy is kept, so later changes to the caller's list do not shift the rotation.
        mImageList.clear();
        mImageList.addAll(imageUrlList);

        mShowingImg.setAnyImageUrl(imageUrlList.get(0));

        // A single URL is just shown; with hasCommodityList false, onAttachedToWindow will not
        // start the rotation.
        if (imageUrlList.size() <= 1) {
            hasCommodityList = false;
            return;
        }

        hasCommodityList = true;

        // The second URL is loaded into the hidden view ahead of time, so it is ready before the
        // first show animation.
        index = 1;
        mHidingImg.setAnyImageUrl(imageUrlList.get(index));

        // Listeners are removed before cancel because cancelling an AnimatorSet also fires
        // onAnimationEnd, which would otherwise run the swap logic against the new list.
        if (mDismissAnimator != null) {
            mDismissAnimator.removeListener(this);
            mDismissAnimator.cancel();
        }
        if (mShowAnimator != null) {
            mShowAnimator.removeListener(this);
            mShowAnimator.cancel();
        }
        // Fresh animators are inflated on every multi-image render; dismiss always targets the
        // visible view and show the hidden one, and onAnimationEnd re-targets them after each
        // swap.
        mDismissAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.n);
        mDismissAnimator.addListener(this);
        mShowAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.o);
        mShowAnimator.addListener(this);

        mShowAnimator.setTarget(mHidingImg);
        mDismissAnimator.setTarget(mShowingImg);

        if (mObservable == null) {
            // Built once and reused by later renders; subscribeOn moves this body to the main
            // thread, because the worker that subscribes runs on a background thread and animators
            // must start on a Looper thread.
            mObservable = Observable.create(new Observable.OnSubscribe<ImageShareData>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void call(Subscriber<? super ImageShareData> subscriber) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("call.(Lrx/Subscriber;)V", new Object[]{this, subscriber});
                        return;
                    }

                    // Reads the field at call time, so it uses the newest animator; each tick only
                    // starts dismiss, and show and the swap follow from onAnimationEnd, so one
                    // tick is one image change.
                    mDismissAnimator.start();
                }
            }).subscribeOn(AndroidSchedulers.mainThread());
        }

        // 触发轮播
        triggerShowing();
    }
    // ------------ onDetachedFromWindow  -----------------------------

    /*
     * 动态图暂停
     */
    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDetachedFromWindow.()V", new Object[]{this});
            return;
        }

        super.onDetachedFromWindow();
        // Animators and worker exist only after a multi-image render; nulling the worker lets the
        // next attach schedule a new one.
        if (hasCommodityList) {
            mShowAnimator.cancel();
            mDismissAnimator.cancel();
            mWorker.unsubscribe();
            mWorker = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAttachedToWindow.()V", new Object[]{this});
            return;
        }

        super.onAttachedToWindow();
        if (hasCommodityList) {
            triggerShowing();
        }
    }

    private void triggerShowing() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("triggerShowing.()V", new Object[]{this});
            return;
        }

        // A live worker means a ticker already runs, and a null mObservable means no multi-image
        // render has happened yet.
        if (mWorker == null && mObservable != null) {
            mWorker = Schedulers.newThread().createWorker();
            // First tick after 3 seconds, then every 3 seconds on a dedicated new thread.
            mWorker.schedulePeriodically(new Action0() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void call() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("call.()V", new Object[]{this});
                        return;
                    }

                    mObservable.subscribe();
                }
            }, 3, 3, TimeUnit.SECONDS);
        }

    }

    // ------------ AnimatorListener  -----------------------------
    @Override
    public void onAnimationStart(Animator animation) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V", new Object[]{this, animation});
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animation});
            return;
        }

        // The end of the dismiss animation chains straight into the show animation on the other
        // view.
        if (animation == mDismissAnimator) { // 消失动画结束，执行出场动画
            mShowAnimator.start();
        } else { // 出场动画结束，图片互换

            // With URLs A, B, C: render shows A, hides B, index 1; after the first show the views
            // swap so B is visible, index becomes 2 and C loads into the hidden view; the next
            // round gives (2 + 1) % 3 = 0 and preloads A.
            mTempImg = mShowingImg;
            mShowingImg = mHidingImg;
            mHidingImg = mTempImg;

            // Re-targeting keeps the rule that dismiss acts on the visible view and show on the
            // hidden one.
            mDismissAnimator.setTarget(mShowingImg);
            mShowAnimator.setTarget(mHidingImg);

            index = (index + 1) % mImageList.size();
            mHidingImg.setAnyImageUrl(mImageList.get(index));
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAnimationCancel.(Landroid/animation/Animator;)V", new Object[]{this, animation});
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/animation/Animator;)V", new Object[]{this, animation});
        }
    }

    // Routes super calls made by hot patches
    public static Object ipc$super(ExchangeImgView view, String methodName, Object... args) {
        try {
            // The name is matched by String.hashCode: 949399698 runs super.onDetachedFromWindow,
            // 1626033557 runs super.onAttachedToWindow, and any other name throws
            // InstantReloadException; args is ignored.
            int hashCode = methodName.hashCode();
            if (hashCode != 949399698) {
                if (hashCode != 1626033557) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/app/home/view/ExchangeImgView"));
                }
                view.super$onAttachedToWindow();
                return null;
            }
            view.super$onDetachedFromWindow();
            return null;
        } catch (Throwable throwable) {
            // Any exception, including the InstantReloadException above, is rethrown as it is, not
            // wrapped.
            throw rethrow$(throwable);
        }
    }

    /**
     * The cast to T is erased at run time, so any Throwable, checked or not, is thrown without a
     * throws clause; the RuntimeException return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static ipc$super a way to reach FrameLayout's implementation instead of this
     * class's override.
     */
    private void super$onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void super$onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
