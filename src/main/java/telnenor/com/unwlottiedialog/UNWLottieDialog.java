/*
 * Builds its whole view tree in the constructor: a dimmed full-screen root with a centred vertical
 * column holding a UNWLottieView, optionally a vessel view for other_url in its place, and an
 * optional close icon. Animation, picture and close button come from LottieData. Each tap goes to
 * the callback, and the dialog dismisses only when the matching click method returns true. The
 * dialog registers itself as OnShowListener, so showing it calls startShow.
 */
package telnenor.com.unwlottiedialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import telnenor.com.unwimage.UNWLottieView;
import telnenor.com.unwweex.etaovessel.UNWVesselView;
import telnenor.com.unwweex.etaovessel.VesselViewCallBack;
import telnenor.com.unwviewbase.abstractview.UNWAbstractDialog;

/**
 * Full-width pop-up that shows a Lottie animation (or, without one, the picture img) with an
 * optional close button under it. Taps on the picture, the close button and the background go
 * to the LottieDialogCallback, which decides whether the dialog closes.
 */
public class UNWLottieDialog extends UNWAbstractDialog implements DialogInterface.OnShowListener {
    /**
     * May be null; then only an empty picture view of screen width is shown, with no close button.
     */
    private final LottieData mLottieData;
    private final LottieDialogCallback mCallback;
    private UNWLottieView mImageView;
    private final VesselViewCallBack mVesselCallBack;
    private final UNWVesselView.Icreater mVesselCreater;

    public UNWLottieDialog(Context context, LottieData lottieData, LottieDialogCallback callback) {
        this(context, lottieData, callback, null, null);
    }

    /**
     * With a creater, the page of other_url is shown (in the vessel view it builds) instead of
     * the picture.
     */
    public UNWLottieDialog(Context context, LottieData lottieData, LottieDialogCallback callback,
                           VesselViewCallBack vesselCallBack, UNWVesselView.Icreater vesselCreater) {
        // The window's background is made transparent in initView, so only the root's dim colour
        // shows.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mLottieData = lottieData;
        mCallback = callback;
        mVesselCallBack = vesselCallBack;
        mVesselCreater = vesselCreater;
        initView();
    }

    private void initView() {
        Context context = getContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;

        FrameLayout root = new FrameLayout(context);
        // Alpha 0x99 is 153 of 255, about 60% opaque black over whatever lies behind.
        root.setBackgroundColor(Color.parseColor("#99000000"));
        // Taps that no clickable child consumes, including taps on the column itself, end up here
        // as background clicks.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null && mCallback.clickBg()) {
                    dismiss();
                }
            }
        });

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mImageView = new UNWLottieView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int width = screenWidth;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // With both sizes positive the width is capped at the screen width and the height keeps
        // the aspect ratio. Data of 1200x800 on a 1080-pixel screen gives 1080 by 1080*800/1200 =
        // 720. Without a size the view spans the screen width with wrap-content height.
        if (mLottieData != null && mLottieData.width > 0 && mLottieData.height > 0) {
            width = Math.min(screenWidth, mLottieData.width);
            // Multiplies before dividing so integer division does not lose the ratio.
            height = width * mLottieData.height / mLottieData.width;
        }
        content.addView(mImageView, new LinearLayout.LayoutParams(width, height));
        // The vessel view takes the picture's size and place; the picture view is only hidden and
        // is still loaded below.
        if (mVesselCreater != null && mLottieData != null && !TextUtils.isEmpty(mLottieData.other_url)) {
            UNWVesselView vesselView = new UNWVesselView(context);
            vesselView.setCreater(mVesselCreater);
            vesselView.setCallBack(mVesselCallBack);
            content.addView(vesselView, new LinearLayout.LayoutParams(width, height));
            vesselView.loadUrl(mLottieData.other_url);
            mImageView.setVisibility(View.GONE);
        }
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null && mCallback.clickContent()) {
                    dismiss();
                }
            }
        });

        if (mLottieData != null) {
            if (!TextUtils.isEmpty(mLottieData.lottie_url)) {
                // img doubles as the fallback shown when the animation fails to load.
                mImageView.setAnimUrl(mLottieData.lottie_url, mLottieData.img);
            } else if (!TextUtils.isEmpty(mLottieData.img)) {
                mImageView.setImageUrl(mLottieData.img);
            }
            // A close button appears when asked for or when a custom resource is given; close_res
            // 0 means the platform close icon is used.
            if (mLottieData.isShowCloseBtn || mLottieData.close_res != 0) {
                ImageView close = new ImageView(context);
                close.setImageResource(mLottieData.close_res != 0 ? mLottieData.close_res
                        : android.R.drawable.ic_menu_close_clear_cancel);
                // 32dp square with a 16dp gap above; at density 3 that is 96 and 48 pixels.
                int size = (int) (32 * metrics.density);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.topMargin = (int) (16 * metrics.density);
                content.addView(close, params);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallback != null && mCallback.clickClose()) {
                            dismiss();
                        }
                    }
                });
            }
        }

        setContentView(root);
        // Outside-touch cancel is off because the full-screen root handles background taps itself
        // through clickBg.
        setCanceledOnTouchOutside(false);
        setOnShowListener(this);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The window fills the screen, so the dim root covers everything behind the dialog.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Lets the listener see the touches on the picture.
     */
    public void setTouchListener(View.OnTouchListener listener) {
        // A null listener is ignored, so this cannot clear a touch listener already set.
        if (mImageView != null && listener != null) {
            mImageView.setOnTouchListener(listener);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (mCallback != null) {
            // startShow's boolean result is not used.
            mCallback.startShow();
        }
    }
}
