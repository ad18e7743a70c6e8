/*
 * Lays a lazily built white panel over the container's own children to show loading, a message or
 * an error. The panel is created on the first show call and then reused. showLoading and showState
 * both fill it and raise it to the front. The error and empty calls route through showState with
 * the shared refresh listener. A tap on that listener flips the panel back to loading before the
 * refresh event goes out.
 */
package com.taobao.sns.views.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taobao.sns.event.EventCenter;

/**
 * Wraps a screen's content (its children from the layout) and lays a state view over it while the
 * data is loading, failed or is empty. Tapping the state of a failure or of an empty list shows
 * the loading state again and posts a ViewContainerRefreshDataEvent carrying this view's tag, so
 * the screen that set the tag (setTag or setDataTag) reloads. onDataLoaded removes the state view.
 */
public class ISViewContainer extends FrameLayout {
    /**
     * Opaque mid-grey (alpha FF) used for both the message and the sub-message text.
     */
    private static final int TEXT_COLOR = 0xFF999999;

    /**
     * Null until the first show call, so onDataLoaded must tolerate it not existing yet; the other
     * views below are created together with it.
     */
    private LinearLayout mStateView;
    private ProgressBar mProgressBar;
    private ImageView mIconView;
    private TextView mMessageView;
    private TextView mSubMessageView;

    public ISViewContainer(Context context) {
        super(context);
    }

    public ISViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ISViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The tag the refresh event carries; the same as setTag.
     */
    public void setDataTag(Object tag) {
        setTag(tag);
    }

    public void showLoading() {
        ensureStateView();
        mProgressBar.setVisibility(View.VISIBLE);
        mIconView.setVisibility(View.GONE);
        mMessageView.setVisibility(View.GONE);
        mSubMessageView.setVisibility(View.GONE);
        // Clearing the listener keeps a tap during loading from posting another refresh, and
        // setClickable(true) still makes the panel swallow taps so the content underneath cannot
        // be touched.
        mStateView.setOnClickListener(null);
        mStateView.setClickable(true);
        mStateView.setVisibility(View.VISIBLE);
        // Children added to the layout after the panel would otherwise draw over it, so the panel
        // is raised on every show.
        mStateView.bringToFront();
    }

    public void startLoading() {
        showLoading();
    }

    public void onDataLoaded() {
        // The panel may never have been built if no state was shown, and it is only hidden here,
        // not removed, so it can be reused.
        if (mStateView != null) {
            mStateView.setVisibility(View.GONE);
        }
    }

    public void onDataLoadError(String message) {
        showState(message, null, 0, mRefreshListener);
    }

    public void onError(String message) {
        showState(message, null, 0, mRefreshListener);
    }

    public void onNetworkError(String message, int iconResId) {
        showState(message, null, iconResId, mRefreshListener);
    }

    public void onEmptyData(String message) {
        showState(message, null, 0, mRefreshListener);
    }

    public void onDataEmpty(String message, int iconResId) {
        showState(message, null, iconResId, mRefreshListener);
    }

    /**
     * A tap runs listener instead of asking for a reload.
     */
    public void onDataEmpty(String message, String subMessage, int iconResId, OnClickListener listener) {
        showState(message, subMessage, iconResId, listener);
    }

    /**
     * Shows a plain message over the content; a tap does nothing.
     */
    public void displayMessage(String message) {
        showState(message, null, 0, null);
    }

    private final OnClickListener mRefreshListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Switching to loading first removes this listener from the panel, so a second tap
            // before the data arrives posts nothing more; the event carries getTag(), which is
            // null if no tag was set.
            showLoading();
            EventCenter.getInstance().post(new ViewContainerRefreshDataEvent(getTag()));
        }
    };

    private void showState(String message, String subMessage, int iconResId, OnClickListener listener) {
        ensureStateView();
        mProgressBar.setVisibility(View.GONE);
        // An icon id of 0 means "no icon", so a previous icon is hidden rather than left over from
        // the last state.
        if (iconResId != 0) {
            mIconView.setImageResource(iconResId);
            mIconView.setVisibility(View.VISIBLE);
        } else {
            mIconView.setVisibility(View.GONE);
        }
        mMessageView.setText(message);
        mMessageView.setVisibility(View.VISIBLE);
        // Null and empty sub-messages are treated alike and hide the second line.
        if (subMessage != null && subMessage.length() > 0) {
            mSubMessageView.setText(subMessage);
            mSubMessageView.setVisibility(View.VISIBLE);
        } else {
            mSubMessageView.setVisibility(View.GONE);
        }
        // A null listener (as from displayMessage) leaves the panel clickable but inert, so taps
        // still do not reach the content.
        mStateView.setOnClickListener(listener);
        mStateView.setClickable(true);
        mStateView.setVisibility(View.VISIBLE);
        mStateView.bringToFront();
    }

    private void ensureStateView() {
        if (mStateView != null) {
            return;
        }
        Context context = getContext();
        mStateView = new LinearLayout(context);
        mStateView.setOrientation(LinearLayout.VERTICAL);
        mStateView.setGravity(Gravity.CENTER);
        mStateView.setBackgroundColor(Color.WHITE);

        // Child order is fixed as spinner, icon, message, sub-message; show calls only toggle
        // visibility of these four.
        mProgressBar = new ProgressBar(context);
        mStateView.addView(mProgressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mIconView = new ImageView(context);
        mStateView.addView(mIconView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mMessageView = createText(context, 14);
        mStateView.addView(mMessageView);
        mSubMessageView = createText(context, 12);
        mStateView.addView(mSubMessageView);

        // MATCH_PARENT makes the panel cover the whole container, hiding the content while a state
        // is shown.
        addView(mStateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private TextView createText(Context context, int sizeSp) {
        TextView textView = new TextView(context);
        textView.setTextColor(TEXT_COLOR);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setGravity(Gravity.CENTER);
        // 10dp is converted to pixels for the current density, e.g. 30px at density 3, giving 30px
        // sides, 15px top and no bottom padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding / 2, padding, 0);
        return textView;
    }
}
