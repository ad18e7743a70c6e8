/*
 * Shows a full-width dialog whose body is picked from LottieData: a Lottie animation, a plain
 * image, a URL loaded into a UNWVesselView, or a caller-supplied view, tried in that order. The
 * constructor builds and wires everything through initView, which also registers a local broadcast
 * receiver that dismiss later unregisters. When the dialog appears, onShow starts an inflated
 * animator set; the first child animation's start makes the content visible, and the last child's
 * end reveals the close button. Each click path asks LottieDialogCallback and dismisses only when
 * the callback returns true.
 */
package telnenor.com.unwlive.alive.views;

import telnenor.com.unwbase.tools.ScaleUtils;
import telnenor.com.unwimage.UNWLottieView;
import telnenor.com.unwlottiedialog.LottieData;
import telnenor.com.unwlottiedialog.LottieDialogCallback;
import telnenor.com.unwviewbase.abstractview.UNWAbstractDialog;
import telnenor.com.unwviewbase.vessel.VesselViewCallBack;
import telnenor.com.unwweex.etaovessel.UNWVesselView;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

public class UNWLottieAdaptWeexDialog extends UNWAbstractDialog implements Animator.AnimatorListener, DialogInterface.OnShowListener, View.OnClickListener {

    /**
     * May be null; every click handler checks it, and its boolean answer decides whether the
     * dialog closes.
     */
    public LottieDialogCallback callback;
    /**
     * Children of the show animator set, filled in by showAnimation; stays null until the first
     * show, which is why the animator callbacks test it.
     */
    private ArrayList<Animator> mAnimators;
    /**
     * Refers to rootView; it stays invisible from initView until the first child animation starts.
     */
    private View mTopView;
    private Window mWindow;
    public View rootView;

    private VesselViewCallBack vesselViewListener;

    private Context mContext;
    public LottieData lottieData;

    private UNWVesselView vesselView;
    public UNWLottieView mImageView;
    public View mLayout;
    public ImageView mCloseView;

    private UNWVesselView.Icreater icreater;

    private ViewGroup viewGroup;

    public UNWLottieAdaptWeexDialog(@NonNull Context context, @NonNull LottieData lottieData,
                                    @Nullable LottieDialogCallback callback) {
        this(context, lottieData, callback, null);
    }


    public UNWLottieAdaptWeexDialog(@NonNull Context context, @NonNull LottieData lottieData,
                                    @Nullable LottieDialogCallback callback, VesselViewCallBack vesselViewListener) {
        this(context, lottieData, callback, vesselViewListener, null);
    }


    /**
     * initView runs from inside the constructor, so every field it reads must be assigned before
     * the call.
     */
    public UNWLottieAdaptWeexDialog(@NonNull Context context, @NonNull LottieData lottieData,
                                    @Nullable LottieDialogCallback callback, VesselViewCallBack vesselViewListener, UNWVesselView.Icreater icreater) {
        super(context, 2131821099);
        this.lottieData = lottieData;
        this.callback = callback;
        this.mContext = context;
        this.vesselViewListener = vesselViewListener;
        this.icreater = icreater;

        initView();
    }

    public void initView() {
        if (lottieData == null) {
            return;
        }

        // Layout type 1 selects the alternate layout; any other value uses the default one.
        if (lottieData != null && lottieData.layoutType == 1) {
            rootView = LayoutInflater.from(mContext).inflate(2131493932, null);
        } else {
            rootView = LayoutInflater.from(mContext).inflate(2131493931, null);
        }
        mCloseView = rootView.findViewById(2131297621);
        mImageView = rootView.findViewById(2131297623);
        mLayout = rootView.findViewById(2131297622);

        viewGroup = rootView.findViewById(2131297118);
        vesselView = rootView.findViewById(2131300088);

        if (vesselView != null && icreater != null) {
            vesselView.setCreater(icreater);
        }

        if (vesselView != null && vesselViewListener != null) {
            vesselView.setCallBack(vesselViewListener);
        }

        mTopView = rootView;

        // Zero means no close icon was given; the default drawable is written back into the
        // caller's LottieData object.
        if (lottieData.close_res == 0) {
            lottieData.close_res = 2131231815;
        }

        mCloseView.setImageResource(lottieData.close_res);

        mLayout.setOnClickListener(this);
        setContentView(rootView);
        mTopView.setVisibility(View.INVISIBLE);

        // With width and height both set, the image keeps the data's aspect ratio at screen width.
        // Example: 750x1334 on a 1080px screen gives 1080*1334/750 = 1920 (integer division).
        // Multiplying before dividing keeps that precision.
        int w = ScaleUtils.getDisplayMetrics(mContext).widthPixels;
        if (lottieData.width == 0 || lottieData.height == 0) {
            mImageView.getLayoutParams().width = w;
        } else {
            mImageView.getLayoutParams().height = w * lottieData.height / lottieData.width;
        }

        // Only the first non-empty source is used, so a lottie_url wins even when img or other_url
        // is also set; img is still passed along with the animation URL.
        if (!TextUtils.isEmpty(lottieData.lottie_url)) {
            vesselView.setVisibility(View.GONE);
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setAnimUrl(lottieData.lottie_url, lottieData.img);
        } else if (!TextUtils.isEmpty(lottieData.img)) {
            vesselView.setVisibility(View.GONE);
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageUrl(lottieData.img);
        } else if (!TextUtils.isEmpty(lottieData.other_url)) {
            // The web-content branch sizes the vessel view with the same ratio rule used for the
            // image view.
            mImageView.setVisibility(View.GONE);
            vesselView.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams params = vesselView.getLayoutParams();
            if (lottieData.width == 0 || lottieData.height == 0) {
                params.width = w;
            } else {
                params.height = w * lottieData.height / lottieData.width;
            }

            vesselView.setLayoutParams(params);

            vesselView.loadUrl(lottieData.other_url);
        } else if (lottieData.cutomView != null) {
            mImageView.setVisibility(View.GONE);
            vesselView.setVisibility(View.GONE);
            mCloseView.setVisibility(View.GONE);

            if (rootView instanceof ViewGroup) {
                ((ViewGroup) rootView).addView(lottieData.cutomView);
            }
        }

        // Applied after every branch so the flag always wins; showClose checks it again after the
        // animation.
        if (!lottieData.isShowCloseBtn) {
            mCloseView.setVisibility(View.GONE);
        }

        setCanceledOnTouchOutside(false);
        // Ties the dialog's appearance to onShow, which starts the entrance animation.
        setOnShowListener(this);

        mWindow = getWindow();
        if (mWindow != null) {
            mWindow.setWindowAnimations(2131821098);
            // Full screen width, with the height following the content.
            mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // A tap on the backdrop is passed to clickBg; mImageView taps go to clickContent instead.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null && callback.clickBg()) {
                    dismiss();
                }
            }
        });

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null && callback.clickContent()) {
                    dismiss();
                }
            }
        });

        // The receiver is registered once per construction; dismiss is the only place it is
        // unregistered.
        registerReceiver();
    }

    private void registerReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.telnenor.etao.dxresource.close");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    public void setTouchListener(View.OnTouchListener l) {
        if (mImageView != null && l != null) {
            mImageView.setOnTouchListener(l);
        }
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        showAnimation();
        if (callback != null) {
            callback.startShow();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        if (callback != null && callback.clickClose()) {
            dismiss();
        }
    }

    /**
     * The set targets mTopView; listeners on its first and last children drive the reveal of the
     * content and then the close button.
     */
    private void showAnimation() {
        AnimatorSet viewAnimatorSetStart =
            (AnimatorSet) AnimatorInflater.loadAnimator(mContext, 2130837531);
        viewAnimatorSetStart.setTarget(mTopView);

        mAnimators = viewAnimatorSetStart.getChildAnimations();
        if (mAnimators.size() > 0) {
            mAnimators.get(0).addListener(this);
        }
        mAnimators.get(mAnimators.size() - 1).addListener(this);
        // The dialog is already on screen, but its content stays invisible for this one-second
        // delay.
        viewAnimatorSetStart.setStartDelay(1000);
        viewAnimatorSetStart.start();
    }

    private void showClose() {
        // Grows the close icon from zero to full size around its centre over 300 ms.
        Animation dialogAnimHide = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        dialogAnimHide.setDuration(300);

        if (lottieData.isShowCloseBtn) {
            mCloseView.setVisibility(View.VISIBLE);
            mCloseView.startAnimation(dialogAnimHide);
        } else {
            mCloseView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Only the first child's start makes the content visible, so it appears exactly when
        // motion begins.
        if (mAnimators != null && mAnimators.size() > 0 && animation == mAnimators.get(0)) {
            mTopView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only the last child's end counts, so the close button appears after the whole entrance
        // has finished.
        if (mAnimators != null && animation == mAnimators.get(mAnimators.size() - 1)) {
            showClose();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    // Dismisses the dialog when a close broadcast for this dialog's resource key arrives.
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without extras are ignored, and an empty reskey never matches, so a dialog
            // without a key cannot be closed this way.
            if (intent.getExtras() != null) {
                String seqId = intent.getExtras().getString("resKey");
                if (!TextUtils.isEmpty(lottieData.reskey) && TextUtils.equals(lottieData.reskey, seqId)) {
                    dismiss();
                }
            }
        }
    };
}
