/* Stand-in for the mini-app renderer's pull-to-refresh header (outside SDK): a strip above the page that shows a
 * spinner while the page refreshes; its style switches between the light and the dark page background. */
package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class RefreshHeader extends FrameLayout {

    public enum RefreshHeaderStyle {
        NORMAL,
        DARK
    }

    public enum RefreshState {
        NONE,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING
    }

    protected ProgressBar mProgress;
    private RefreshState mState = RefreshState.NONE;
    private RefreshHeaderStyle mStyle = RefreshHeaderStyle.NORMAL;

    public RefreshHeader(Context context) {
        super(context);
        if (showsProgress()) {
            mProgress = new ProgressBar(context);
            mProgress.setIndeterminate(true);
            mProgress.setVisibility(GONE);
            addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    /** Whether the header shows a spinner while refreshing (a plain pull-down header does not). */
    protected boolean showsProgress() {
        return true;
    }

    public void switchStyle(RefreshHeaderStyle style) {
        mStyle = style;
        setBackgroundColor(style == RefreshHeaderStyle.DARK ? Color.BLACK : Color.TRANSPARENT);
    }

    public RefreshHeaderStyle getStyle() {
        return mStyle;
    }

    public void changeToState(RefreshState state) {
        mState = state;
        if (mProgress != null) {
            mProgress.setVisibility(state == RefreshState.REFRESHING || state == RefreshState.RELEASE_TO_REFRESH ? VISIBLE : GONE);
        }
    }

    public RefreshState getCurrentState() {
        return mState;
    }
}
