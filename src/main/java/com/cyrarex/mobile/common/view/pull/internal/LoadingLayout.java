/*
 * Builds the view shown while pulling: a horizontal row holding an optional image, a small
 * progress spinner and a column of two texts, the label and an optional last-updated line.
 * PullToRefreshBase drives it through pullToRefresh, releaseToRefresh, refreshing and reset, which
 * only swap the label and toggle the spinner. It also uses getContentSize both for the hiding
 * padding and as the release threshold.
 */
package com.cyrarex.mobile.common.view.pull.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrarex.mobile.common.view.pull.ILoadingLayout;
import com.cyrarex.mobile.common.view.pull.PullToRefreshBase.Mode;
import com.cyrarex.mobile.common.view.pull.PullToRefreshBase.Orientation;

/**
 * 下拉刷新的头部（或上拉的尾部）：一个进度圈、一行提示和一行最后更新时间。
 * 拉动时提示"下拉刷新"，拉过头部高度提示"松开刷新"，刷新时转圈并提示"正在加载"。
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private final LinearLayout mInnerLayout;
    private final ImageView mHeaderImage;
    private final ProgressBar mHeaderProgress;
    private final TextView mHeaderText;
    private final TextView mSubHeaderText;

    /**
     * The label setters only store these values; each one shows on the next state call that uses
     * it.
     */
    private CharSequence mPullLabel = "下拉刷新";
    private CharSequence mRefreshingLabel = "正在加载…";
    private CharSequence mReleaseLabel = "松开刷新";

    /**
     * Header or footer; decides the inner row's gravity.
     */
    protected final Mode mMode;
    protected final Orientation mScrollDirection;

    public LoadingLayout(Context context, Mode mode, Orientation scrollDirection) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
        // 12 dp converted to pixels, e.g. 24 at a density of 2.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);

        mInnerLayout = new LinearLayout(context);
        mInnerLayout.setOrientation(LinearLayout.HORIZONTAL);
        mInnerLayout.setGravity(Gravity.CENTER);
        mInnerLayout.setPadding(pad, pad, pad, pad);

        mHeaderImage = new ImageView(context);
        // Hidden until setLoadingDrawable supplies a drawable.
        mHeaderImage.setVisibility(View.GONE);
        mInnerLayout.addView(mHeaderImage);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(View.GONE);
        mInnerLayout.addView(mHeaderProgress);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(pad, 0, 0, 0);
        mHeaderText = new TextView(context);
        mHeaderText.setTextColor(Color.DKGRAY);
        texts.addView(mHeaderText);
        mSubHeaderText = new TextView(context);
        mSubHeaderText.setTextColor(Color.GRAY);
        mSubHeaderText.setVisibility(View.GONE);
        texts.addView(mSubHeaderText);
        mInnerLayout.addView(texts);

        // The footer's row sits at the top of its frame and the header's row at the bottom, so
        // each one lies against the content it borders.
        addView(mInnerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                mode == Mode.PULL_FROM_END ? Gravity.TOP : Gravity.BOTTOM));
        // Puts the pull label in place and hides the spinner.
        reset();
    }

    /** Height (or width when pulling sideways) the pull has to pass to refresh. */
    public final int getContentSize() {
        // Before the first layout the height is 0, so the row is measured unconstrained to get its
        // natural size; init's padding relies on this value.
        if (mInnerLayout.getHeight() == 0) {
            mInnerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            return mScrollDirection == Orientation.HORIZONTAL ? mInnerLayout.getMeasuredWidth()
                    : mInnerLayout.getMeasuredHeight();
        }
        return mScrollDirection == Orientation.HORIZONTAL ? mInnerLayout.getWidth() : mInnerLayout.getHeight();
    }

    public final void pullToRefresh() {
        mHeaderText.setText(mPullLabel);
    }

    public final void releaseToRefresh() {
        mHeaderText.setText(mReleaseLabel);
    }

    public final void refreshing() {
        mHeaderText.setText(mRefreshingLabel);
        // Shown only in this state; reset and hideProgress hide it again.
        mHeaderProgress.setVisibility(View.VISIBLE);
    }

    public final void reset() {
        mHeaderText.setText(mPullLabel);
        mHeaderProgress.setVisibility(View.GONE);
    }

    public final void hideProgress() {
        mHeaderProgress.setVisibility(View.GONE);
    }

    /** A hint in place of the current label, e.g. the footer's "loading failed, tap to retry". */
    public void setHintMessage(CharSequence message) {
        mHeaderText.setText(message);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubHeaderText.setText(label);
        // A null or empty label hides the line.
        mSubHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoadingDrawable(Drawable imageDrawable) {
        mHeaderImage.setImageDrawable(imageDrawable);
        // A null drawable hides the image.
        mHeaderImage.setVisibility(imageDrawable == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        // Only the main label gets the typeface.
        mHeaderText.setTypeface(tf);
    }
}
