/*
 * Drives a pull-up loading view for paged lists through the PtrLoadingDelegate callbacks.
 * getLoadingView inflates the view and keeps references to a text label, an indicator, a platform
 * spinner and a custom progress bar. The pull, release, refreshing, completion, reset and freeze
 * callbacks then swap text and visibility on whichever of those references are non-null. Pull
 * distance is turned into a ratio of the loaded view's height, with 1 as the threshold between the
 * pull prompt and the release prompt. An optional delegate, if set before getLoadingView, supplies
 * the view itself, and every callback is forwarded to it after this helper's own updates.
 */
package com.taobao.etao.newcart.views;

import telnenor.com.unwviewbase.pullandrefrsh.PtrLayout;
import telnenor.com.unwviewbase.pullandrefrsh.PtrLoadingDelegate;

import android.content.Context;
import android.content.res.ColorStateList;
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

public class CartPtrLoadingHelper implements PtrLoadingDelegate {
    public static transient volatile IpChange $ipChange;
    private PtrLayout mPtrController;

    /**
     * Shown on every pull and reset, and scaled out with a fade after a release at or past the
     * threshold.
     */
    private ImageView mIndicator;

    private TextView mHeaderText;
    private ProgressBar mHeaderProgress;
    /**
     * Fed the pull ratio while pulling and swapped with mHeaderProgress around loading: refreshing
     * hides it and shows the spinner, while completion and reset do the reverse.
     */
    private CartCustomProgressBar mCustomProgress;
    private int mOrientation;

    /**
     * Root of the last inflated loading view; calScale measures against its height and falls back
     * to a size of 1 before getLoadingView has run.
     */
    private View mRoot;
    /**
     * When set before getLoadingView, its view replaces the inflated children. Every state
     * callback forwards to it after this helper's own updates.
     */
    private PtrLoadingDelegate mDelegate;

    public CartPtrLoadingHelper(PtrLayout controller) {
        mPtrController = controller;
    }

    @Override
    public View getLoadingView(ViewGroup container) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getLoadingView.(Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, container});
        } else {
            Context context = container.getContext();
            final int orientation = mOrientation;

            // Inflated without attaching; the container only supplies layout parameters, and the
            // caller adds the returned view.
            mRoot = LayoutInflater.from(context).inflate(R.layout.lw, container, false);

            if(mDelegate != null){
                // Only the text and spinner references are cleared here, so later callbacks skip
                // them; mIndicator and mCustomProgress keep whatever they already held.
                ViewGroup vg = (ViewGroup)mRoot;
                vg.removeAllViews();
                mHeaderText = null;
                mHeaderProgress = null;
                vg.addView(mDelegate.getLoadingView(vg));
            }else{
                // Each lookup is kept only when the view has the expected type, so a layout
                // without one of these ids leaves that field unchanged, and the callbacks skip it
                // while it is null.
                View header = mRoot.findViewById(R.id.c0a);
                if (header instanceof TextView) {
                    mHeaderText = (TextView) header;
                }
                header = mRoot.findViewById(R.id.akp);
                if (header instanceof ImageView) {
                    mIndicator = (ImageView) header;
                }
                header = mRoot.findViewById(R.id.b0h);
                if (header instanceof ProgressBar) {
                    mHeaderProgress = (ProgressBar) header;
                }
                header = mRoot.findViewById(R.id.w4);
                if (header instanceof CartCustomProgressBar) {
                    mCustomProgress = (CartCustomProgressBar) header;
                }

                // Starts with the pull prompt, the same text that onReset and unfreezing restore.
                initTextView("上拉查看下一页...");
            }



            return mRoot;
        }


    }

    /**
     * A null text or a missing label leaves the label as it is.
     */
    private void initTextView(CharSequence text) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initTextView.(Ljava/lang/CharSequence;)V", new Object[]{this, text});
        } else {
            if (mHeaderText != null && text != null) {
                mHeaderText.setText(text);
            }
        }

    }

    /**
     * Has an effect only after getLoadingView found a label, and not when a delegate supplied the
     * view, since that path clears mHeaderText.
     */
    public void setLoadingTextColor(ColorStateList colorStateList) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLoadingTextColor.(Landroid/content/res/ColorStateList;)V", new Object[]{this, colorStateList});
        } else {
            if (mHeaderText != null && colorStateList != null) {
                mHeaderText.setTextColor(colorStateList);
            }
        }

    }

    /**
     * Must be called before getLoadingView for the delegate's view to be used; a later call still
     * forwards callbacks but leaves the inflated children in place.
     */
    public void setLoadingDelegate(PtrLoadingDelegate delegate) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLoadingDelegate.(Lalimama/com/unwviewbase/pullandrefrsh/PtrLoadingDelegate;)V", new Object[]{this, delegate});
        } else {
            mDelegate = delegate;
        }

    }

    @Override
    public void onUpdateDirection(int direction) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onUpdateDirection.(I)V", new Object[]{this, new Integer(direction)});
        } else {
            mOrientation = direction;
            if(mDelegate != null)
                mDelegate.onUpdateDirection(direction);
        }

    }

    /**
     * Example: with a root 200 px tall, an offset of -150 gives 0.75, so the pull prompt stays,
     * and an offset of 250 gives 1.25, which passes the threshold. The sign of the offset is
     * ignored.
     */
    private float calScale(float offset) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("calScale.(F)F", new Object[]{this, new Float(offset)})).floatValue();
        } else {
            final int orientation = mOrientation;
            int size = 1;

            if(mRoot != null){
                size = mRoot.getHeight();
            }

            // If the root has zero height, the float division yields Infinity, or NaN for a zero
            // offset. Neither is below 1, so onPull shows the release prompt.
            return Math.abs(offset) / size;
        }

    }

    /**
     * The view is made visible only after clearing, so a disappear animation that is still running
     * cannot leave it hidden.
     */
    private void indicatorAppearAnimation(final View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("indicatorAppearAnimation.(Landroid/view/View;)V", new Object[]{this, view});
        } else {
            if (view == null) {
                return;
            }
            view.clearAnimation();
            view.setVisibility(View.VISIBLE);
        }

    }

    private void indicatorDisappearAnimation(final View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("indicatorDisappearAnimation.(Landroid/view/View;)V", new Object[]{this, view});
        } else {
            if (view == null) {
                return;
            }
            ScaleAnimation scale;
            // Shrinks from full size to nothing about the view's center while fading from opaque
            // to transparent; the set's 200 ms duration applies to both.
            scale = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setInterpolator(new AccelerateDecelerateInterpolator());
            AlphaAnimation alpha = new AlphaAnimation(1, 0);
            AnimationSet ani = new AnimationSet(true);
            ani.addAnimation(scale);
            ani.addAnimation(alpha);
            ani.setDuration(200);
            ani.setAnimationListener(new Animation.AnimationListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onAnimationEnd(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    } else {
                        // Without this, the view would snap back to full size when the animation
                        // ends, because the animation alone does not change visibility.
                        view.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    }

                }

                @Override
                public void onAnimationStart(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    }

                }

            });
            view.clearAnimation();
            view.startAnimation(ani);
        }

    }

    @Override
    public void onPull(float offset) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPull.(F)V", new Object[]{this, new Float(offset)});
        } else {
            // Pull ratio against the view height; at 1 or more the label switches to the release
            // prompt.
            final float scale = calScale(offset);

            if (scale < 1) {
                if (mHeaderText != null) {
                    mHeaderText.setText("上拉查看下一页...");
                }
            } else {
                if (mHeaderText != null) {
                    mHeaderText.setText("释放加载下一页...");
                }
            }

            // Runs on every pull update, which also cancels a disappear animation left from the
            // previous release.
            indicatorAppearAnimation(mIndicator);

            // update progress value
            if (mCustomProgress != null && mCustomProgress.getVisibility() == View.VISIBLE) {
                // The custom bar gets the ratio, not the raw offset, and only while it is visible,
                // so it stays still while onRefreshing or onFreeze has hidden it.
                mCustomProgress.onPullDownDistance(scale);
            }
            if (mHeaderProgress != null && mHeaderProgress.getVisibility() == View.VISIBLE) {
                // The spinner is kept hidden while pulling.
                mHeaderProgress.setVisibility(View.GONE);
            }
            if(mDelegate != null){
                // The delegate receives the raw offset, not the ratio.
                mDelegate.onPull(offset);
            }
        }

    }

    @Override
    public void onRelease(float offset) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onRelease.(F)V", new Object[]{this, new Float(offset)});
        } else {
            float scale = calScale(offset);
            // Only a release at or past the threshold scales the indicator out; a shorter release
            // leaves it visible.
            if (scale >= 1) {
                indicatorDisappearAnimation(mIndicator);
            }
            if(mDelegate != null){
                mDelegate.onRelease(offset);
            }
        }

    }

    @Override
    public void onRefreshing() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onRefreshing.()V", new Object[]{this});
        } else {
            if (mHeaderText != null) {
                // The label may have been hidden, so it is shown again before the loading text is
                // set.
                if (mHeaderText.getVisibility() == View.GONE) mHeaderText.setVisibility(View.VISIBLE);
                mHeaderText.setText("加载中...");
            }

            // While loading, the custom bar and the spinner swap places.
            if (mCustomProgress != null && mCustomProgress.getVisibility() == View.VISIBLE) {
                mCustomProgress.setVisibility(View.GONE);
            }
            if (mHeaderProgress != null && mHeaderProgress.getVisibility() == View.GONE) {
                mHeaderProgress.setVisibility(View.VISIBLE);
            }
            if(mDelegate != null){
                mDelegate.onRefreshing();
            }
        }

    }

    @Override
    public void onCompleteUpdate(CharSequence lastUpdateTime) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCompleteUpdate.(Ljava/lang/CharSequence;)V", new Object[]{this, lastUpdateTime});
        } else {
            // Completion reverses the onRefreshing swap and replaces the loading text with the
            // caller's text.
            if (mCustomProgress != null) {
                mCustomProgress.setVisibility(View.VISIBLE);
            }
            if (mHeaderProgress != null) {
                mHeaderProgress.setVisibility(View.GONE);
            }
            if (mHeaderText != null) {
                mHeaderText.setText(lastUpdateTime);
            }
            if(mDelegate != null){
                mDelegate.onCompleteUpdate(lastUpdateTime);
            }
        }

    }

    @Override
    public void onReset() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onReset.()V", new Object[]{this});
        } else {
            // Returns to the state getLoadingView sets up: label visible with the pull prompt,
            // indicator shown, custom bar visible and the spinner hidden.
            if (mHeaderText != null) {
                if (mHeaderText.getVisibility() == View.GONE) mHeaderText.setVisibility(View.VISIBLE);
                mHeaderText.setText("上拉查看下一页...");
            }

            indicatorAppearAnimation(mIndicator);

            if (mCustomProgress != null) {
                // The custom bar is reset and made visible again, undoing any hiding by
                // onRefreshing or onFreeze.
                mCustomProgress.reset();
                if (mCustomProgress.getVisibility() == View.GONE) {
                    mCustomProgress.setVisibility(View.VISIBLE);
                }
            }
            if (mHeaderProgress != null && mHeaderProgress.getVisibility() == View.VISIBLE) {
                mHeaderProgress.setVisibility(View.GONE);
            }
            if(mDelegate != null){
                mDelegate.onReset();
            }
        }

    }

    @Override
    public void onFreeze(boolean freeze, CharSequence freezeText) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onFreeze.(ZLjava/lang/CharSequence;)V", new Object[]{this, new Boolean(freeze), freezeText});
        } else {
            // Freezing hides both progress views and shows freezeText, but does not change whether
            // the label itself is visible.
            if (freeze) {
                if (mCustomProgress != null) {
                    mCustomProgress.setVisibility(View.GONE);
                }
                if (mHeaderProgress != null) {
                    mHeaderProgress.setVisibility(View.GONE);
                }
                if (mHeaderText != null) {
                    mHeaderText.setText(freezeText);
                }
            } else {
                // Unfreezing brings back the custom bar, the visible label and the pull prompt,
                // with the spinner hidden.
                if (mCustomProgress != null) {
                    mCustomProgress.setVisibility(View.VISIBLE);
                }
                if (mHeaderProgress != null) {
                    mHeaderProgress.setVisibility(View.GONE);
                }
                if (mHeaderText != null) {
                    mHeaderText.setVisibility(View.VISIBLE);
                    mHeaderText.setText("上拉查看下一页...");
                }
            }
            if(mDelegate != null){
                // The delegate gets both the flag and the text, whichever branch ran.
                mDelegate.onFreeze(freeze, freezeText);
            }
        }

    }

    public int getContentSize(int orientation) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getContentSize.(I)I", new Object[]{this, new Integer(orientation)})).intValue();
        } else {


            return 0;
        }

    }
}
