/*
 * Builds a list footer in code (a small spinner beside a grey label) and switches it between
 * loading, finished, error and hidden. The mError flag links the state calls to the click handler:
 * only after error does a tap reach the listener's reload, and every other state call clears it.
 */
package com.cyrarex.mobile.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部的状态栏：加载中、没有数据、出错（点击重新加载）
 */
public class ListFooter {

    /** 出错后点击底部时回调 */
    public interface ListViewLoadListener {
        /**
         * Called from the footer's click handler, on the main thread, only while the footer is in
         * the error state.
         */
        public void reload();
    }

    private LinearLayout mView;
    private ProgressBar mProgress;
    private TextView mText;
    private boolean mError = false;
    private ListViewLoadListener mLoadListener;

    public ListFooter(Context context) {
        mView = new LinearLayout(context);
        mView.setOrientation(LinearLayout.HORIZONTAL);
        mView.setGravity(Gravity.CENTER);
        // 12 density-independent pixels in pixels; at density 2.0 this gives 24 px above and
        // below, and 12 px between spinner and text.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mView.setPadding(0, padding, 0, padding);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mText = new TextView(context);
        mText.setTextColor(Color.GRAY);
        mText.setPadding(padding / 2, 0, 0, 0);
        mView.addView(mProgress);
        mView.addView(mText);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps in the loading, finished or hidden states do nothing, as does a tap before
                // any listener is set.
                if (mError && mLoadListener != null) {
                    mLoadListener.reload();
                }
            }
        });
    }

    public View getView() {
        return mView;
    }

    public void setLoadListener(ListViewLoadListener listener) {
        mLoadListener = listener;
    }

    public void loading(String text) {
        mError = false;
        mView.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.VISIBLE);
        mText.setText(text);
    }

    /**
     * Same as loading but without the spinner and without making the footer clickable for reload.
     */
    public void finish(String text) {
        mError = false;
        mView.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
        mText.setText(text);
    }

    public void error(String text) {
        mError = true;
        mView.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
        mText.setText(text);
    }

    /** 数据正常显示时隐藏底部 */
    public void disableFooter() {
        mError = false;
        // The view stays in the list but takes no space; any of the three state calls makes it
        // visible again.
        mView.setVisibility(View.GONE);
    }
}
