/*
 * Top bar of the scan screen: it inflates its own layout into itself and sends the back and album
 * text buttons to one click handler. That handler passes each click on to the single listener the
 * host has set.
 */
package com.taobao.sns.app.scan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.R;

/**
 * 扫一扫模块的顶部title bar
 */
public class ScanTitleBar extends RelativeLayout implements View.OnClickListener {

    private OnScanTitleBarClickListener mOnScanTitleBarClickListener;
    /**
     * back btn
     */
    private TextView mBackBtn;
    /**
     * album btn
     */
    private TextView mAlbumBtn;

    public ScanTitleBar(Context context) {
        // Calls the two-argument constructor so that inflating and wiring happen in one place.
        this(context, null);
    }

    public ScanTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // With attachToRoot set to true, this RelativeLayout becomes the parent of the inflated
        // views, so the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.ly, this, true);
        mBackBtn = (TextView) findViewById(R.id.js);
        mAlbumBtn = (TextView) findViewById(R.id.ll);
        mAlbumBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // If no listener has been set yet, clicks are dropped quietly instead of failing.
        if (mOnScanTitleBarClickListener == null) {
            return;
        }
        // Picks the callback by view id: R.id.ll goes to onAlbumClicked and R.id.js goes to
        // onBackPress. Any other id does nothing.
        if (v.getId() == R.id.ll) {
            mOnScanTitleBarClickListener.onAlbumClicked();
        } else if (v.getId() == R.id.js) {
            mOnScanTitleBarClickListener.onBackPress();
        }
    }

    /**
     * 设置顶部title 点击事件 回调接口
     */
    public void setOnScanTitleBarClickListener(OnScanTitleBarClickListener lis) {
        // Passing null turns both callbacks off again.
        this.mOnScanTitleBarClickListener = lis;
    }
    /**
     * 顶部titlebar 点击事件 回调接口
     */
    public interface OnScanTitleBarClickListener {
        /**
         * 返回按钮点击事件回调
         */
        void onBackPress();

        /**
         * 相册选取按钮点击事件回调
         */
        void onAlbumClicked();
    }
}
