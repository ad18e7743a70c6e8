/*
 * Adds a pull-to-refresh head to a list and drives it from the list's own touch events. The
 * constructor builds the head (a progress bar and a tip text), adds it collapsed as the list's
 * first header row and sets itself as the list's touch listener. onTouch tracks a downward drag
 * that begins at the top of the list and grows the head to half the finger's travel; releasing
 * past the threshold calls startRefresh. startRefresh locks out further gestures until the owner
 * calls onRefreshComplete after handling the message.
 */
package com.cyrarex.mobile.common.listview;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-to-refresh head of a list: pulling the list down from its top shows "下拉刷新" ("松开刷新" past the
 * threshold); letting go there starts a refresh, which shows the progress bar and sends the list owner's
 * handler the refresh message (400001). onRefreshComplete hides the head again.
 */
public class PullRefreshView implements View.OnTouchListener {
    /** The list owner's "refresh the list" message. */
    public static final int MESSAGE_REFRESH_LIST_VIEW = 400001;

    private final Handler mHandler;
    private final ListView mListView;
    private final LinearLayout mHeadView;
    private final TextView mTipView;
    private final ProgressBar mProgressBar;
    private final int mThreshold;
    private String mActivityName;
    private float mDownY = -1;
    private boolean mRefreshing;

    public PullRefreshView(Activity activity, Handler handler, ListView listView) {
        mHandler = handler;
        mListView = listView;
        // Threshold is 60 dp in pixels, e.g. density 2.0 gives 120 px; the progress bar below is a
        // square half that size.
        mThreshold = (int) (60 * activity.getResources().getDisplayMetrics().density);
        mHeadView = new LinearLayout(activity);
        mHeadView.setOrientation(LinearLayout.HORIZONTAL);
        mHeadView.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(activity);
        mProgressBar.setVisibility(View.GONE);
        mHeadView.addView(mProgressBar, new LinearLayout.LayoutParams(mThreshold / 2, mThreshold / 2));
        mTipView = new TextView(activity);
        mHeadView.addView(mTipView);
        // The head must start collapsed before it becomes a header, so an idle list shows no gap.
        setHeadHeight(0);
        // Added with no data and as not selectable, so taps on the head do nothing.
        listView.addHeaderView(mHeadView, null, false);
        // onTouch always returns false, so the list still scrolls and handles clicks normally.
        listView.setOnTouchListener(this);
    }

    /** The name of the page, shown in the head while it refreshes. */
    public void setActivityName(String activityName) {
        mActivityName = activityName;
    }

    public ProgressBar getRefreshProgressBar() {
        return mProgressBar;
    }

    public void startRefresh() {
        // Set first so onTouch ignores every gesture until onRefreshComplete clears it; if the
        // owner never calls it, pulling stays disabled.
        mRefreshing = true;
        setHeadHeight(mThreshold);
        mProgressBar.setVisibility(View.VISIBLE);
        mTipView.setText(mActivityName == null ? "正在刷新..." : "正在刷新" + mActivityName + "...");
        mHandler.sendEmptyMessage(MESSAGE_REFRESH_LIST_VIEW);
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mProgressBar.setVisibility(View.GONE);
        setHeadHeight(0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // -1 means no drag is being tracked; a press counts only when the list already
                // sits at its top.
                mDownY = atTop() ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag that began lower in the list starts being tracked from the point where
                // the list reaches its top.
                if (mDownY < 0 && atTop()) {
                    mDownY = event.getY();
                }
                if (mDownY >= 0) {
                    // The head grows at half the finger's travel: with a 120 px threshold, 300 px
                    // of travel gives 150, which shows the release tip; upward travel is clamped
                    // to height 0.
                    int pull = (int) ((event.getY() - mDownY) / 2);
                    setHeadHeight(Math.max(0, pull));
                    mTipView.setText(pull >= mThreshold ? "松开刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The same half-travel test as above; a CANCEL is reset here too but never starts
                // a refresh.
                boolean pulledEnough = mDownY >= 0 && (event.getY() - mDownY) / 2 >= mThreshold;
                mDownY = -1;
                if (pulledEnough && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else {
                    setHeadHeight(0);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Position 0 is the head row itself; an empty list counts as being at the top.
     */
    private boolean atTop() {
        return mListView.getFirstVisiblePosition() == 0
                && (mListView.getChildCount() == 0 || mListView.getChildAt(0).getTop() >= 0);
    }

    /**
     * Height 0 becomes 1 px and the head is made invisible; the params must be AbsListView ones
     * because the head is a list row.
     */
    private void setHeadHeight(int height) {
        android.widget.AbsListView.LayoutParams params = new android.widget.AbsListView.LayoutParams(
                android.widget.AbsListView.LayoutParams.MATCH_PARENT, Math.max(1, height));
        mHeadView.setLayoutParams(params);
        mHeadView.setVisibility(height > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
