/*
 * Drives the header of a pull-to-refresh view through the PtrLoadingDelegate callbacks.
 * getLoadingView inflates the header and caches its label, arrow and two progress views, and every
 * later callback only updates those cached views. Pull distance becomes a ratio against
 * getContentSize, so one threshold of 1.0 picks the prompt in onPull and decides whether the arrow
 * leaves in onRelease. onRefreshing swaps the custom progress for the plain ProgressBar, and
 * onCompleteUpdate, onReset and unfreezing bring the custom one back. Each method first checks
 * $ipChange and, when it is set, forwards the call with a signature string and boxed arguments
 * instead of running its own body.
 */
package com.taobao.etao.newcart.views;

import telnenor.com.unwviewbase.pullandrefrsh.PtrLoadingDelegate;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class HeaderLoadingDelegate
        implements PtrLoadingDelegate {
    /**
     * Static and volatile, so one assignment reroutes every method of every instance at once.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Fallback status bar height in dp, used only when the platform dimen is missing or not
     * positive.
     */
    private static final int SYSTEM_BAR_HEIGHT  = 24;
    /**
     * Extra dp added to the pull threshold while the action bar is visible.
     */
    private static final int CONTENT_BAR_HEIGHT = 64;
    /**
     * Base header height in dp; mDelegateHeight adds the status bar pixels to its converted value.
     */
    private static final int ACTION_BAR_HEIGHT  = 48;

    private Context mContext;
    /**
     * Pixel values fixed in the constructor from the density at that moment.
     */
    private int mContentHeight;
    private int mStatusBarHeight;
    private int mDelegateHeight;

    /**
     * The views below stay null until getLoadingView runs and finds each id with the expected
     * type, which is why every callback null-checks them.
     */
    private View mRoot;
    /**
     * Dereferenced in getContentSize on every pull and release, so it must be non-null; only its
     * visibility is read.
     */
    private View mActionBar;
    private ImageView mIndicator;
    private ProgressBar mHeaderProgress;
    private CartCustomProgressBar mCustomProgress;

    private TextView mHeaderText;

    /**
     * Last value from onUpdateDirection, passed to getContentSize, whose body does not read it.
     */
    private int mOrientation;

    public HeaderLoadingDelegate(Context context, View actionBar) {
        mContext = context;
        mActionBar = actionBar;
        mStatusBarHeight = getStatusBarHeight(context, SYSTEM_BAR_HEIGHT);
        // Example at density 3: 64dp gives 192px and 48dp gives 144px; with a 72px status bar
        // mDelegateHeight is 216. The int cast drops any fraction.
        mContentHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CONTENT_BAR_HEIGHT, context.getResources().getDisplayMetrics());
        mDelegateHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ACTION_BAR_HEIGHT, context.getResources().getDisplayMetrics()) + mStatusBarHeight;
    }

    private int getStatusBarHeight(Context context, int defaultHeight) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getStatusBarHeight.(Landroid/content/Context;I)I", new Object[]{this, context, new Integer(defaultHeight)})).intValue();
        }
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the framework has no such dimen, which the check below
        // skips.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int result = 0;
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }

        // Covers both a missing resource and a zero size; for example defaultHeight 24 at density
        // 2.5 gives 60px.
        if (result <= 0) {
            result = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultHeight, context.getResources().getDisplayMetrics());
        }
        return result;
    }

    @Override
    public View getLoadingView(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getLoadingView.(Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, parent});
        }
        int paletteColor = mOrientation;
        // attachToRoot false means parent only supplies layout params. Each call replaces mRoot
        // and the cached child views.
        mRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.lw, parent, false);
        int headerTextRes = R.id.c0a;
        View headerTextValue = mRoot.findViewById(headerTextRes);
        // The instanceof checks leave a field unchanged when the id is absent or of another type,
        // instead of failing on a cast.
        if (headerTextValue instanceof TextView) {
            mHeaderText = (TextView) headerTextValue;
            mHeaderText.setTextColor(Color.WHITE);
        }
        View indicator = mRoot.findViewById(R.id.akp);
        if (indicator instanceof ImageView) {
            mIndicator = (ImageView) indicator;
        }
        View headerProgressValue = mRoot.findViewById(R.id.b0h);
        if (headerProgressValue instanceof ProgressBar) {
            mHeaderProgress = (ProgressBar) headerProgressValue;
        }
        View customProgressValue = mRoot.findViewById(R.id.w4);
        if (customProgressValue instanceof CartCustomProgressBar) {
            mCustomProgress = (CartCustomProgressBar) customProgressValue;
        }
        // Starts with the same prompt onPull shows below the threshold.
        initTextView("下拉刷新页面...");
        return mRoot;
    }

    @Override
    public int getContentSize(int orientation) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getContentSize.(I)I", new Object[]{this, new Integer(orientation)})).intValue();
        }
        //有actionbar时加上内容高度
        if (mActionBar.getVisibility() == View.VISIBLE) {
            // With the example numbers, 216 + 192 = 408px while the bar is visible, otherwise
            // 216px; calScale divides by this.
            return mDelegateHeight + mContentHeight;
        } else {
            return mDelegateHeight;
        }
    }

    private void initTextView(CharSequence headerText) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initTextView.(Ljava/lang/CharSequence;)V", new Object[]{this, headerText});
            return;
        }
        // A null text is ignored, so the label keeps what it had.
        if (mHeaderText != null && headerText != null) {
            mHeaderText.setText(headerText);
        }
    }

    @Override
    public void onUpdateDirection(int orientation) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onUpdateDirection.(I)V", new Object[]{this, new Integer(orientation)});
            return;
        }
        mOrientation = orientation;
    }

    /**
     * Ratio of pull distance to getContentSize; abs makes negative distances count the same.
     * Example: 204px against 408 gives 0.5, and 408px or more gives at least 1.
     */
    private float calScale(float pullDownDistance) {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("calScale.(F)F", new Object[]{this, new Float(pullDownDistance)})).floatValue() : Math.abs(pullDownDistance) / (float) getContentSize(mOrientation);
    }

    // 加载箭头出现动画
    private void indicatorAppearAnimation(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("indicatorAppearAnimation.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        if (view == null) {
            return;
        }
        // Clears any running animation before setting VISIBLE, so the arrow ends visible with no
        // leftover scale or fade.
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
    }

    // 加载箭头消失动画
    private void indicatorDisappearAnimation(final View view) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("indicatorDisappearAnimation.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        if (view == null) {
            return;
        }
        // 组合动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        // The set's duration applies 200 ms to both child animations.
        set.setDuration(200);
        set.setAnimationListener(new Animation.AnimationListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animation animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    return;
                }
                // The arrow stays GONE until onPull or onReset makes it visible again.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                }
            }
        });
        // Clearing first makes a repeated call restart from full size.
        view.clearAnimation();
        view.startAnimation(set);
    }

    @Override
    public void onPull(float pullDownDistance) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPull.(F)V", new Object[]{this, new Float(pullDownDistance)});
            return;
        }
        // Below 1 the pull prompt shows, at 1 or more the release prompt; onRelease uses the same
        // ratio to decide whether the arrow leaves.
        float scale = calScale(pullDownDistance);
        if (scale < 1) {
            if (mHeaderText != null) {
                mHeaderText.setText("下拉刷新页面...");
            }
        } else {
            if (mHeaderText != null) {
                mHeaderText.setText("释放刷新页面...");
            }
        }
        if (mHeaderText != null) {
            mHeaderText.setTextColor(Color.WHITE);
        }
        // Runs on every pull, so an arrow hidden by an earlier release reappears as soon as the
        // user pulls again.
        indicatorAppearAnimation(mIndicator);

        // Fed only while visible, so not between onRefreshing and the next onCompleteUpdate,
        // onReset or unfreeze.
        if (mCustomProgress != null && mCustomProgress.getVisibility() == View.VISIBLE) {
            mCustomProgress.onPullDownDistance(scale);
        }
        if (mHeaderProgress != null && mHeaderProgress.getVisibility() == View.VISIBLE) {
            mHeaderProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRelease(float pullDownDistance) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onRelease.(F)V", new Object[]{this, new Float(pullDownDistance)});
            return;
        }
        float scale = calScale(pullDownDistance);
        // A release short of the threshold leaves the arrow visible.
        if (scale >= 1) {
            indicatorDisappearAnimation(mIndicator);
        }
    }

    @Override
    public void onRefreshing() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onRefreshing.()V", new Object[]{this});
            return;
        }
        if (mHeaderText != null) {
            if (mHeaderText.getVisibility() == View.GONE) {
                mHeaderText.setVisibility(View.VISIBLE);
            }
            mHeaderText.setText("加载中...");
        }
        // Swaps progress views for the loading phase: custom hidden, plain ProgressBar shown.
        if (mCustomProgress != null && mCustomProgress.getVisibility() == View.VISIBLE) {
            mCustomProgress.setVisibility(View.GONE);
        }
        if (mHeaderProgress != null && mHeaderProgress.getVisibility() == View.GONE) {
            mHeaderProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCompleteUpdate(CharSequence date) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCompleteUpdate.(Ljava/lang/CharSequence;)V", new Object[]{this, date});
            return;
        }
        // Puts the custom progress back and shows date as the label text unchanged; no formatting
        // happens here.
        if (mCustomProgress != null) {
            mCustomProgress.setVisibility(View.VISIBLE);
        }
        if (mHeaderProgress != null) {
            mHeaderProgress.setVisibility(View.GONE);
        }
        if (mHeaderText != null) {
            mHeaderText.setText(date);
        }
    }

    @Override
    public void onReset() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onReset.()V", new Object[]{this});
            return;
        }
        if (mHeaderText != null) {
            if (mHeaderText.getVisibility() == View.GONE) {
                mHeaderText.setVisibility(View.VISIBLE);
            }
            mHeaderText.setText("下拉刷新页面...");
        }
        indicatorAppearAnimation(mIndicator);

        // reset() is called on the custom progress before it is made visible again, and the plain
        // ProgressBar is hidden.
        if (mCustomProgress != null) {
            mCustomProgress.reset();
            if (mCustomProgress.getVisibility() == View.GONE) {
                mCustomProgress.setVisibility(View.VISIBLE);
            }
        }
        if (mHeaderProgress != null && mHeaderProgress.getVisibility() == View.VISIBLE) {
            mHeaderProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFreeze(boolean freeze, CharSequence msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onFreeze.(ZLjava/lang/CharSequence;)V", new Object[]{this, new Boolean(freeze), msg});
            return;
        }
        // Freezing hides both progress views and shows msg, without changing the label's
        // visibility.
        if (freeze) {
            if (mCustomProgress != null) {
                mCustomProgress.setVisibility(View.GONE);
            }
            if (mHeaderProgress != null) {
                mHeaderProgress.setVisibility(View.GONE);
            }
            if (mHeaderText != null) {
                mHeaderText.setText(msg);
            }
        } else {
            // Unfreezing mirrors onReset but does not call reset() or show the arrow.
            if (mCustomProgress != null) {
                mCustomProgress.setVisibility(View.VISIBLE);
            }
            if (mHeaderProgress != null) {
                mHeaderProgress.setVisibility(View.GONE);
            }
            if (mHeaderText != null) {
                mHeaderText.setVisibility(View.VISIBLE);
                mHeaderText.setText("下拉刷新页面...");
            }
        }
    }
}
