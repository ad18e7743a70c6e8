/*
 * A pull-to-refresh header that switches between a rotate view and a progress bar and sets a hint
 * text for each refresh stage the frame reports. It also keeps a per-tag last-update label: on
 * refresh complete it stores the current time under the data tag through
 * CommonListUpdateTimeManager, and on other stages it reads that time back and shows how long ago
 * it was. With no tag set, the label is hidden and nothing is stored.
 */
package com.cyrarex.mobile.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.adapter.CommonListUpdateTimeManager;
import com.cyrarex.util.DateUtil;
import com.taobao.etao.R;

import in.srain.cube.views.ptr.IRotatableHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrRotateHeaderFrame;
import in.srain.cube.views.ptr.PtrUIHandler;

import java.util.Date;

public class ETaoPtrFrameHeader extends RelativeLayout implements IRotatableHeader, PtrUIHandler {

    private View mRotateView;
    private TextView mHintTextView;
    private TextView mLastUpdateTextView;
    private View mProgressBar;
    private String mDataTag;

    private static String getDiffTime(Date lastTime) {
        Date nowTime = new Date();
        return DateUtil.buildTimeDistance(nowTime, lastTime, "");
    }

    /**
     * Returns null when nothing is stored for the tag; otherwise a fixed prefix plus the distance
     * from now, or a fixed fallback text when DateUtil gives an empty distance. A stored value
     * that is not a decimal long makes parseLong throw NumberFormatException.
     */
    public static String getLastUpdateTime(String tag) {
        String updateTime = CommonListUpdateTimeManager.getValue(tag, CommonListUpdateTimeManager.UpdateType.UPDATE_PULL_REFRESH_DATE);
        Date date = null;
        if (!TextUtils.isEmpty(updateTime)) {
            long time = Long.parseLong(updateTime);
            date = new Date(time);
        }
        String lastUpdateTime = null;
        if (date != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("上次更新: ");
            String diff = getDiffTime(date);
            if (!TextUtils.isEmpty(diff)) {
                builder.append(diff);
            } else {
                builder.append("1秒前");
            }
            lastUpdateTime = builder.toString();
        }
        return lastUpdateTime;
    }

    public static void updateLastUpdateTime(String tag) {
        // Stores epoch milliseconds as a decimal string, e.g. 12345 becomes "12345", the form
        // getLastUpdateTime parses back.
        String curTime = new Date().getTime() + "";
        CommonListUpdateTimeManager.setValue(tag, curTime, CommonListUpdateTimeManager.UpdateType.UPDATE_PULL_REFRESH_DATE);
    }

    public ETaoPtrFrameHeader(Context context) {
        super(context);
        initView(context);
    }

    /**
     * mDataTag is still null when this runs, so resetView ends by hiding the last-update label.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.views_ptr_frame_header, this);
        mRotateView = findViewById(getRotateViewId());
        mHintTextView = (TextView) findViewById(R.id.views_ptr_frame_header_title);
        mLastUpdateTextView = (TextView) findViewById(R.id.views_ptr_frame_header_last_update);
        mProgressBar = findViewById(R.id.views_ptr_frame_image_progressbar);
        resetView();
    }

    public int getRotateViewId() {
        return R.id.views_ptr_frame_image;
    }

    private void resetView() {
        mProgressBar.setVisibility(View.INVISIBLE);
        mRotateView.setVisibility(View.VISIBLE);
        mHintTextView.setText(R.string.pull_listview_header_hint_normal);
        tryUpdateLastUpdateTime();
    }

    /**
     * Also called on every position change of the frame, so storage is re-read each time; an empty
     * tag or no stored time hides the label.
     */
    public void tryUpdateLastUpdateTime() {
        if (TextUtils.isEmpty(mDataTag)) {
            mLastUpdateTextView.setVisibility(View.GONE);
        } else {
            String time = getLastUpdateTime(mDataTag);
            if (TextUtils.isEmpty(time)) {
                mLastUpdateTextView.setVisibility(View.GONE);
            } else {
                mLastUpdateTextView.setVisibility(View.VISIBLE);
                mLastUpdateTextView.setText(time);
            }
        }
    }

    public void setDataTag(String dataTag) {
        this.mDataTag = dataTag;
    }

    @Override
    public View getRotateView() {
        return mRotateView;
    }

    @Override
    public void crossRotateLineFromBottomUnderTouch(PtrRotateHeaderFrame frame) {
        mProgressBar.setVisibility(View.INVISIBLE);
        mRotateView.setVisibility(View.VISIBLE);
        mHintTextView.setText(R.string.pull_listview_header_hint_normal);
        tryUpdateLastUpdateTime();
    }

    @Override
    public void crossRotateLineFromTopUnderTouch(PtrRotateHeaderFrame frame) {
        mProgressBar.setVisibility(View.INVISIBLE);
        mRotateView.setVisibility(View.VISIBLE);
        mHintTextView.setText(R.string.pull_listview_header_hint_ready);
        tryUpdateLastUpdateTime();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        mRotateView.clearAnimation();
        mRotateView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mHintTextView.setText(R.string.pull_listview_header_hint_loading);
        tryUpdateLastUpdateTime();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
        mProgressBar.setVisibility(View.INVISIBLE);
        mRotateView.setVisibility(View.INVISIBLE);
        mHintTextView.setText(R.string.pull_listview_header_refersh_complete);
        if (!TextUtils.isEmpty(mDataTag)) {
            updateLastUpdateTime(mDataTag);
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {
        resetView();
    }

    @Override
    public void onUIPrepare(PtrFrameLayout ptrFrameLayout, boolean isRefreshing) {
        mProgressBar.setVisibility(View.INVISIBLE);
        mRotateView.setVisibility(View.VISIBLE);
        mHintTextView.setText(R.string.pull_listview_header_hint_normal);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isInTouching, byte status, int dis, int dLength, float disMul, float dLengthMul) {

    }
}
