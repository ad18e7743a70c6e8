/*
 * Shows a full-width promotional popup image. Tapping the image opens mUrl through ParseEngine,
 * tapping the root view opens mBGUrl, and tapping mLayout just closes the dialog and records a
 * cancel. All constructors funnel into one that stores the arguments and builds the views at once,
 * and doShow then shows the dialog and reports the popup. Showing calls onShow, which runs the
 * entrance animator on the hidden root. The animator listener reveals the root when the first
 * child animation starts and pops in the close icon after the last one ends.
 */
package com.taobao.etao.app.home.market.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.taobao.etao.R;
import com.taobao.parse.ParseEngine;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.dialog.ISDialog;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.util.ArrayList;

public class EtaoMarketDialog extends ISDialog implements Animator.AnimatorListener, DialogInterface.OnShowListener, View.OnClickListener {
    private Context mContext;
    public ImageView mCloseView;
    public EtaoDraweeView mImageView;
    public View mLayout;
    private String mImg;
    public String mUrl;
    public String mBGUrl;
    private int closeDelay;
    private int width;
    private int height;
    private View mTopView;
    public View rootView;
    private ArrayList<Animator> mAnimators;
    private Window mWindow;

    public EtaoMarketDialog(Context context, String img, String url, int closeDelay, int width, int height, String bgUrl) {
        this(context, R.style.ix, img, url, closeDelay, width, height, bgUrl);
    }

    public EtaoMarketDialog(Context context, String img, String url, int closeDelay, int width, int height) {
        this(context, R.style.ix, img, url, closeDelay, width, height);
    }

    /**
     * Passes an empty bgUrl, so a tap on the root view records tracking but opens nothing.
     */
    public EtaoMarketDialog(Context context, int theme, String img, String url, int closeDelay, int width, int height) {
        this(context, theme, img, url, closeDelay, width, height, "");
    }

    public EtaoMarketDialog(final Context context, int theme, String img, String url, int closeDelay, int width, int height, String bgUrl) {
        super(context, theme);
        this.mContext = context;
        this.mImg = img;
        this.mUrl = url;
        this.closeDelay = closeDelay;
        this.width = width;
        this.height = height;
        this.mBGUrl = bgUrl;
        initView();
    }

    /**
     * Builds and shows the dialog in one call, then reports the popup to tracking keyed by url.
     */
    public static void doShow(Context context, String img, String url, int closeDelay, int width, int height, String bgUrl) {
        EtaoMarketDialog etaoMarketDialog = new EtaoMarketDialog(context, img, url, closeDelay, width, height, bgUrl);
        etaoMarketDialog.show();
        AutoUserTrack.MarketGuidePage.triggerPopUpMarket(url);
    }

    public void initView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.oo, null);
        mCloseView = (ImageView) rootView.findViewById(R.id.ad9);
        mImageView = (EtaoDraweeView) rootView.findViewById(R.id.ada);
        mLayout = rootView.findViewById(R.id.ad_);
        mTopView = rootView;
        mLayout.setOnClickListener(this);
        setContentView(rootView);
        // The root starts invisible so nothing appears before the delayed entrance animation;
        // onAnimationStart makes it visible.
        mTopView.setVisibility(View.INVISIBLE);
        // Fit the image to the screen width, keeping its aspect ratio when known
        int dimensionPixelSize = LocalDisplay.SCREEN_WIDTH_PIXELS;
        if (!(this.width == 0 || this.height == 0)) {
            // For width 600, height 400 and a 1080-pixel screen, the height is 400 * 1080 / 600 =
            // 720. Multiplying before dividing keeps integer precision. If either size is zero,
            // the image stays square at the screen width.
            dimensionPixelSize = (this.height * dimensionPixelSize) / this.width;
        }
        mImageView.getLayoutParams().height = dimensionPixelSize;
        Uri parse = Uri.parse(this.mImg);
        mImageView.setImageURI(parse);
        // Touches outside the window don't dismiss it, so the dialog closes through its own click
        // handlers.
        setCanceledOnTouchOutside(false);
        setOnShowListener(this);
        mWindow = getWindow();
        if (mWindow != null){
            mWindow.setWindowAnimations(R.style.gq);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the screen width
            // and wraps the content height.
            mWindow.setLayout(-1, -2);
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AutoUserTrack.MarketGuidePage.triggerEmpty(mBGUrl);
                // With an empty mBGUrl the tap is tracked but the dialog stays open. Otherwise the
                // link goes to ParseEngine and the dialog is dismissed at once, and the close
                // callback dismisses it again if invoked.
                if (!TextUtils.isEmpty(mBGUrl)) {
                    ParseEngine.getInstance().parse(mBGUrl, new ParseEngine.CloseCallback() {
                        public void invoke(ParseEngine.Event event, Bundle bundle) {
                            dismiss();
                        }
                    });
                    dismiss();
                }
            }
        });
        mImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AutoUserTrack.MarketGuidePage.triggerConfirmClick(mUrl);
                if (!TextUtils.isEmpty(mUrl)) {
                    ParseEngine.getInstance().parse(mUrl, new ParseEngine.CloseCallback() {
                        public void invoke(ParseEngine.Event event, Bundle bundle) {
                            dismiss();
                        }
                    });
                    dismiss();
                }
                // Dismisses even when mUrl is empty, so an image tap closes the dialog either way.
                if (isShowing()) {
                    EtaoMarketDialog.this.dismiss();
                }
            }
        });
    }

    public void onShow(DialogInterface dialogInterface) {
        showAnimation();
    }

    private void showAnimation() {
        // Loads the entrance animator set and targets the root view. Its children are kept in
        // mAnimators so the listener callbacks can tell the first from the last.
        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.k);
        animatorSet.setTarget(mTopView);
        mAnimators = animatorSet.getChildAnimations();
        if (mAnimators.size() > 0) {
            mAnimators.get(0).addListener(this);
        }
        mAnimators.get(mAnimators.size() - 1).addListener(this);
        // The one-second delay keeps the root hidden for that long after the dialog is shown.
        animatorSet.setStartDelay(1000);
        animatorSet.start();
    }

    private void showClose() {
        // Scales the close icon from zero to full size about its centre over 300 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        mCloseView.setVisibility(View.VISIBLE);
        mCloseView.startAnimation(scaleAnimation);
    }

    public void onAnimationStart(Animator animator) {
        // Only the first child's start reveals the root; it is matched by reference against
        // mAnimators.
        if (mAnimators != null && mAnimators.size() > 0 && animator == mAnimators.get(0)) {
            mTopView.setVisibility(View.VISIBLE);
        }
    }

    public void onAnimationEnd(Animator animator) {
        // The close icon appears only after the last child animation has ended.
        if (mAnimators != null && animator == mAnimators.get(mAnimators.size() - 1)) {
            showClose();
        }
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onClick(View view) {
        // Only mLayout is registered with this listener; a tap on it dismisses the dialog and
        // records a cancel.
        if (view == mLayout) {
            dismiss();
            AutoUserTrack.MarketGuidePage.triggerCancelClick();
        }
    }
}
