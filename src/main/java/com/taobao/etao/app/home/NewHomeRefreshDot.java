/*
 * Draws a pull-to-refresh header of two dots and a prompt line, driven by PtrFrameLayout through
 * the PtrUIHandler callbacks. As the user pulls, onUIPositionChange picks the prompt text,
 * vibrates once on crossing the refresh offset, and passes the pull distance to notifyPull, which
 * fades the dots in and slides them toward the screen center. onUIRefreshBegin starts a looping
 * pulse that onUIRefreshComplete cancels. onUIReset returns the dots, the text and the vibrate
 * flag to their starting state. mRefreshStarted and mVibrated carry state between these callbacks.
 */
package com.taobao.etao.app.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.taobao.etao.R;
import com.taobao.sns.utils.LocalDisplay;

import in.srain.cube.ptr.PtrFrameLayout;
import in.srain.cube.ptr.PtrUIHandler;
import in.srain.cube.ptr.indicator.PtrIndicator;

public class NewHomeRefreshDot extends LinearLayout implements PtrUIHandler {
    /**
     * Distance in px from the screen center to the inner edge of each dot at rest; at a full pull
     * the dots travel this far inward.
     */
    private int INITIAL_X_POS = LocalDisplay.dp2px(40);

    /**
     * Pull distance in px at which the dots reach full opacity and the percent passed to animate
     * reaches 1.
     */
    private float mRefreshY = LocalDisplay.dp2px(60);
    private LinearLayout mContainer;

    private View mLeftDot;
    private View mRightDot;

    private TextView mText;

    /**
     * True between refresh begin and complete; below the refresh offset it selects R.string.wz
     * instead of R.string.wy.
     */
    private boolean mRefreshStarted = false;
    /**
     * Limits vibration to one per pull; only reset clears it.
     */
    private boolean mVibrated = false;

    private AnimatorSet mAnimSet;

    public NewHomeRefreshDot(Context context) {
        super(context);
        init();
    }

    public NewHomeRefreshDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewHomeRefreshDot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        mContainer = (LinearLayout) View.inflate(getContext(), R.layout.oq, this);
        mLeftDot = mContainer.findViewById(R.id.a11);
        ((GradientDrawable)(mLeftDot.getBackground())).setColor(getContext().getResources().getColor(R.color.ro));
        // These casts need the dots' parent in R.layout.oq to be a FrameLayout and the dot
        // backgrounds to be GradientDrawables; otherwise init throws ClassCastException.
        FrameLayout.LayoutParams layoutParams1 = ((FrameLayout.LayoutParams) mLeftDot.getLayoutParams());
        int leftDotSize = LocalDisplay.dp2px(10);
        // Places the 10dp left dot so its right edge sits 40dp left of center, while the right dot
        // starts 40dp right of center, matching the positions reset uses.
        layoutParams1.leftMargin = (LocalDisplay.getScreenWidthPixels(getContext()) / 2) - LocalDisplay.dp2px(40) - leftDotSize;
        mRightDot = mContainer.findViewById(R.id.a12);
        ((GradientDrawable)(mRightDot.getBackground())).setColor(getContext().getResources().getColor(R.color.ro));
        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) mRightDot.getLayoutParams());
        layoutParams.leftMargin = (LocalDisplay.getScreenWidthPixels(getContext()) / 2) + LocalDisplay.dp2px(40);
        mText = (TextView) mContainer.findViewById(R.id.b5_);
        mText.setTextColor(getContext().getResources().getColor(R.color.rm));
    }

    /**
     * Puts the dots back at their resting x positions, hides them, restores the initial prompt and
     * allows a new vibration.
     */
    public void reset() {
        int rightDest = LocalDisplay.getScreenWidthPixels(getContext()) / 2 + INITIAL_X_POS;
        int leftDest = LocalDisplay.getScreenWidthPixels(getContext()) / 2 - INITIAL_X_POS - LocalDisplay.dp2px(10);
        mLeftDot.setX(leftDest);
        mRightDot.setX(rightDest);
        mLeftDot.setAlpha(0);
        mRightDot.setAlpha(0);
        mText.setText("下拉刷新");
        mVibrated = false;
    }

    /**
     * Moves each dot inward by percent × INITIAL_X_POS. On a 1080px screen at 3x density, middle
     * is 540, INITIAL_X_POS is 120 and the dot is 30, so percent 0 puts the left dot at 390 and
     * the right dot at 660, and percent 1 gives 510 and 540, with the dots touching.
     */
    public void animate(float percent) {
        int middle = LocalDisplay.getScreenWidthPixels(getContext()) / 2;
        int endLeft = (int) (middle - INITIAL_X_POS - LocalDisplay.dp2px(10) + percent*INITIAL_X_POS) ;
        int endRight = (int) (middle + INITIAL_X_POS - percent*INITIAL_X_POS);
        mLeftDot.setX(endLeft);
        mRightDot.setX(endRight);
        // In that example the dots would cross past percent 1.125, so both snap to middle minus
        // 5dp, which centers a 10dp dot on the screen.
        if (endLeft >= endRight) {
            mLeftDot.setX(middle - LocalDisplay.dp2px(5));
            mRightDot.setX(middle - LocalDisplay.dp2px(5));
        }
    }

    /**
     * An offset of zero or less hides the whole header. A positive offset shows it and fades the
     * dots in linearly, so 30dp of a 60dp refresh distance gives alpha 0.5. A negative offset
     * skips animate and leaves the dots where they were.
     */
    public void notifyPull(int offset) {
        if (offset <= 0) {
            ViewCompat.setAlpha(this, 0);
        } else {
            ViewCompat.setAlpha(this, 1);
            mLeftDot.setAlpha(((float) offset) / mRefreshY);
            mRightDot.setAlpha(((float) offset) / mRefreshY);
        }
        if (offset >= 0) {
            animate(((float) offset) * 1.0f / mRefreshY);
        }
    }

    public void setText(Spanned text, boolean vibrate) {
        mText.setText(text);
        // mVibrated keeps repeated calls past the threshold during one pull to a single shake.
        if (vibrate && !mVibrated) {
            mVibrated = true;
            shake();
        }
    }

    public void setText(String text, boolean vibrate) {
        mText.setText(text);
        if (vibrate && !mVibrated) {
            mVibrated = true;
            shake();
        }
    }

    /**
     * Vibrates for 100 ms; any exception, such as a missing vibrate permission or no vibrator
     * service, is swallowed so the pull goes on.
     */
    private void shake() {
        try {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100);
        } catch (Exception ignored) {}
    }

    /**
     * Before the first refresh mAnimSet is null and nothing happens. Cancelling leaves the dots
     * wherever the animation stopped, and onUIReset later repositions them.
     */
    public void stopRefreshAnimation() {
        if (mAnimSet != null) {
            mAnimSet.cancel();
        }
    }

    /**
     * Both dots start at the center and move 20dp apart while fading from 1 to 0.2, then reverse.
     * Each leg lasts 250 ms and repeats until stopRefreshAnimation cancels the set. A new
     * AnimatorSet is built on every call.
     */
    public void startRefreshAnimation() {
        int middle = LocalDisplay.getScreenWidthPixels(getContext()) / 2;
        float leftEnd = middle - LocalDisplay.dp2px(20);
        float leftStart = (float) middle;
        float rightEnd = middle + LocalDisplay.dp2px(20);
        float rightStart = (float) middle;
        ObjectAnimator leftTranslation = ObjectAnimator.ofFloat(mLeftDot, "x", leftStart, leftEnd);
        leftTranslation.setRepeatCount(ValueAnimator.INFINITE);
        leftTranslation.setRepeatMode(ObjectAnimator.REVERSE);
        ObjectAnimator leftFade = ObjectAnimator.ofFloat(mLeftDot, "alpha", 1, 0.2f);
        leftFade.setRepeatCount(ValueAnimator.INFINITE);
        leftFade.setRepeatMode(ObjectAnimator.REVERSE);
        ObjectAnimator rightTranlation = ObjectAnimator.ofFloat(mRightDot, "x", rightStart, rightEnd);
        rightTranlation.setRepeatCount(ValueAnimator.INFINITE);
        rightTranlation.setRepeatMode(ObjectAnimator.REVERSE);
        ObjectAnimator rightFade = ObjectAnimator.ofFloat(mRightDot, "alpha", 1, 0.2f);
        rightFade.setRepeatCount(ValueAnimator.INFINITE);
        rightFade.setRepeatMode(ObjectAnimator.REVERSE);
        mAnimSet = new AnimatorSet();
        mAnimSet.playTogether(leftTranslation, rightTranlation, leftFade, rightFade);
        mAnimSet.setDuration(250);
        mAnimSet.start();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        reset();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mRefreshStarted = true;
        startRefreshAnimation();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mRefreshStarted = false;
        stopRefreshAnimation();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int currentPos = ptrIndicator.getCurrentPosY();
        // Past the refresh offset the HTML-formatted prompt is shown, and vibration is requested
        // only when the latest movement offset is positive.
        if (ptrIndicator.isOverOffsetToRefresh()) {
            setText(
                    Html.fromHtml(getContext().getString(R.string.x0)),
                    ptrIndicator.getOffsetY() > 0);
        } else {
            // Below the offset the plain prompt is set first and then replaced by R.string.wz
            // while a refresh is running; vibration is never requested here.
            setText(getContext().getString(R.string.wy), false);
            if (mRefreshStarted) setText(getContext().getString(R.string.wz), false);
        }
        // Uses the header's current position, not the movement offset, to drive fading and dot
        // positions.
        notifyPull(currentPos);
    }

    public void setRefreshTheme(String theme) {
       // Only "dark" changes colors; any other value, including null (which TextUtils.equals
       // accepts), leaves the current colors.
       if (TextUtils.equals("dark", theme)) {
           ((GradientDrawable)(mLeftDot.getBackground())).setColor(getContext().getResources().getColor(R.color.a4i));
           ((GradientDrawable)(mRightDot.getBackground())).setColor(getContext().getResources().getColor(R.color.a4i));
           mText.setTextColor(getContext().getResources().getColor(R.color.a4i));
       }
    }
}
