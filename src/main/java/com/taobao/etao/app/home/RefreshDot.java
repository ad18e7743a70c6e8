/*
 * Drives a pull-to-refresh indicator made of two dots and a text label inside a gradient-backed
 * container. A host passes the pull distance to notifyPull, which fades the dots in and slides
 * them toward each other through animate. setText changes the label and vibrates at most once
 * until reset clears that flag. Once refreshing starts, startRefreshAnimation pulses the dots
 * outward and back in a loop until stopRefreshAnimation cancels it, and reset returns dots, label
 * and flag to their starting state. setView restyles the container from the current theme.
 */
package com.taobao.etao.app.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Vibrator;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.taobao.etao.R;
import com.taobao.sns.model.theme.BaseThemeData;
import com.taobao.sns.model.theme.HomeSearchThemeData;
import com.taobao.sns.model.theme.ThemeDataModel;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.utils.UiUtils;

public class RefreshDot extends LinearLayout {
    private LinearLayout mContainer;
    private View mLeftDot;
    private View mRightDot;
    /**
     * Horizontal distance in pixels that each dot travels toward the center as pull progress goes
     * from 0 to 1.
     */
    private int INITIAL_X_POS = LocalDisplay.dp2px(40);
    /**
     * Pull distance in pixels that counts as progress 1, used both for dot alpha and for the slide
     * in animate.
     */
    private float mRefreshY = LocalDisplay.dp2px(60);
    private TextView mText;
    /**
     * Set by setText once it has vibrated, so a pull vibrates only once until reset clears it.
     */
    private boolean mVibrated = false;
    /**
     * Only created by startRefreshAnimation; stopRefreshAnimation checks for null because it may
     * be called before any start.
     */
    private AnimatorSet mAnimSet;

    public RefreshDot(Context context) {
        super(context);
        init();
    }

    public RefreshDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RefreshDot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Inflating with this view as root attaches the layout, so the returned view is this same
        // LinearLayout.
        mContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.oq, this);
        mLeftDot = mContainer.findViewById(R.id.a11);
        ((GradientDrawable) mLeftDot.getBackground()).setColor(getContext().getResources().getColor(R.color.a4i));
        FrameLayout.LayoutParams leftParams = (FrameLayout.LayoutParams) mLeftDot.getLayoutParams();
        int leftMargin = LocalDisplay.dp2px(10);
        // Same start position as reset uses: the left dot sits 10dp plus 40dp left of the screen
        // center, e.g. 180 - 50 = 130dp on a 360dp-wide screen.
        leftParams.leftMargin = LocalDisplay.getScreenWidthPixels(getContext()) / 2 - LocalDisplay.dp2px(40) - leftMargin;

        mRightDot = mContainer.findViewById(R.id.a12);
        ((GradientDrawable) mRightDot.getBackground()).setColor(getContext().getResources().getColor(R.color.a4i));
        FrameLayout.LayoutParams rightParams = (FrameLayout.LayoutParams) mRightDot.getLayoutParams();
        // The right dot starts 40dp right of center, which is 220dp on that 360dp screen.
        rightParams.leftMargin = LocalDisplay.getScreenWidthPixels(getContext()) / 2 + LocalDisplay.dp2px(40);
        mText = mContainer.findViewById(R.id.b5_);
    }

    public void setView() {
        BaseThemeData baseTheme = ThemeDataModel.getInstance().findTheme("navBar");
        // If the navBar theme is absent or of another type, the background stays as it was.
        if (!(baseTheme instanceof HomeSearchThemeData)) {
            return;
        }
        HomeSearchThemeData theme = (HomeSearchThemeData) baseTheme;

        GradientDrawable drawable;
        // The theme gradient is used only when both ends are present; otherwise the fixed resource
        // colors fill in.
        if (!TextUtils.isEmpty(theme.startColor) && !TextUtils.isEmpty(theme.endColor)) {
            drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {
                UiUtils.parseColor(theme.startColor),
                UiUtils.parseColor(theme.endColor) });
        } else {
            drawable =
                new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { mContainer.getResources().getColor(R.color.sb),
                    mContainer.getResources().getColor(R.color.sd) });
        }

        mContainer.setBackgroundDrawable(drawable);
    }

    public void reset() {

        int centerX = LocalDisplay.getScreenWidthPixels(getContext()) / 2;

        // Dots go back to the init positions and become invisible, and mVibrated is cleared so the
        // next pull can vibrate again.
        mLeftDot.setX(centerX - INITIAL_X_POS - LocalDisplay.dp2px(10));
        mRightDot.setX(centerX + INITIAL_X_POS);

        mLeftDot.setAlpha(0);
        mRightDot.setAlpha(0);
        mText.setText("下拉刷新");
        mVibrated = false;
    }

    public void animate(float progress) {
        int center = LocalDisplay.getScreenWidthPixels(getContext()) / 2;
        // Both dots move INITIAL_X_POS * progress toward the center. In dp, left = center - 50 +
        // 40p and right = center + 40 - 40p, so at p = 0.5 they sit at center - 30 and center +
        // 20, and they meet when 80p >= 90, i.e. p >= 1.125.
        int leftX = (int) ((center - INITIAL_X_POS - LocalDisplay.dp2px(10))+(INITIAL_X_POS * progress));
        int rightX = (int) (center + INITIAL_X_POS - (INITIAL_X_POS * progress));
        mLeftDot.setX(leftX);
        mRightDot.setX(rightX);
        // Once they meet or cross, both snap to the same spot 5dp left of center instead of
        // passing each other.
        if (leftX >= rightX) {
            mLeftDot.setX(center - LocalDisplay.dp2px(5));
            mRightDot.setX(center - LocalDisplay.dp2px(5));
        }
    }

    public void notifyPull(int moveOffset) {
        // At zero or negative offset the whole view is hidden. A negative offset also skips
        // animate, which leaves the dots where they were.
        if (moveOffset <= 0) {
            ViewCompat.setAlpha(this, 0);
        } else {
            ViewCompat.setAlpha(this, 1);
            // Dot alpha grows linearly with the pull, e.g. 30dp of a 60dp mRefreshY gives 0.5.
            mLeftDot.setAlpha((float)moveOffset / mRefreshY);
            mRightDot.setAlpha((float)moveOffset / mRefreshY);
        }
        if (moveOffset >= 0) {
            // Progress uses the same mRefreshY scale, so the dots meet at about 67.5dp of pull.
            animate((float) moveOffset * 1f / mRefreshY);
        }
    }

    /**
     * Both setText overloads share this rule: the label always changes, but vibration happens only
     * when asked for and not yet done since the last reset.
     */
    public void setText(Spanned span, boolean vibrate) {
        mText.setText(span);
        if (vibrate && !mVibrated) {
            mVibrated = true;
            shake();
        }
    }

    public void setText(String span, boolean vibrate) {
        mText.setText(span);
        if (vibrate && !mVibrated) {
            mVibrated = true;
            shake();
        }
    }

    private void shake() {
        try {
            // Vibrates for 100 ms through the system vibrator service.
            Vibrator vibrator = (Vibrator) getContext().getSystemService(getContext().VIBRATOR_SERVICE);
            vibrator.vibrate(100);
        } catch (Exception e) {

        }
    }

    public void stopRefreshAnimation() {
        if (mAnimSet != null) {
            mAnimSet.cancel();
        }
    }

    public void startRefreshAnimation() {
        // Starts from wherever the dots currently are, so it follows the pull that placed them.
        // Each dot moves 15dp outward while fading from 1 to 0.2 and back.
        float from1 = mLeftDot.getX();
        float to1 = from1 - LocalDisplay.dp2px(15);
        float from2 = mRightDot.getX();
        float to2 = from2 + LocalDisplay.dp2px(15);

        // 左点横向移动
        ObjectAnimator leftDotAnim = ObjectAnimator.ofFloat(mLeftDot, "x", from1, to1);
        // REVERSE with INFINITE repeats makes each animator swing back and forth until the set is
        // cancelled.
        leftDotAnim.setRepeatCount(ObjectAnimator.INFINITE);
        leftDotAnim.setRepeatMode(ObjectAnimator.REVERSE);
        // 左点透明动画
        ObjectAnimator leftDotAlphaAnim = ObjectAnimator.ofFloat(mLeftDot, "alpha", 1f, 0.2f);
        leftDotAlphaAnim.setRepeatCount(ObjectAnimator.INFINITE);
        leftDotAlphaAnim.setRepeatMode(ObjectAnimator.REVERSE);

        // 右点横向移动
        ObjectAnimator rightDotAnim = ObjectAnimator.ofFloat(mRightDot, "x", from2, to2);
        rightDotAnim.setRepeatCount(ObjectAnimator.INFINITE);
        rightDotAnim.setRepeatMode(ObjectAnimator.REVERSE);
        // 右点透明动画
        ObjectAnimator rightDotAlphaAnim = ObjectAnimator.ofFloat(mRightDot, "alpha", 1f, 0.2f);
        rightDotAlphaAnim.setRepeatCount(ObjectAnimator.INFINITE);
        rightDotAlphaAnim.setRepeatMode(ObjectAnimator.REVERSE);

        mAnimSet = new AnimatorSet();
        mAnimSet.playTogether(leftDotAnim, rightDotAnim, leftDotAlphaAnim, rightDotAlphaAnim);
        // Each leg of every animator lasts 250 ms, so one outward-and-back cycle takes 500 ms.
        mAnimSet.setDuration(250);
        mAnimSet.start();
    }

}
