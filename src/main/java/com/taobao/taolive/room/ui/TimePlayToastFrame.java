/*
 * Shows two one-time hints for time-shift playback, and both require the time-shift video status
 * and a video info status of 0 or 3. One is an inflated bottom view, shown only while a persisted
 * preference flag is unset and hidden again after ten seconds. The other is a centred long toast,
 * shown only while a TBLiveGlobals flag is unset. onCreateView runs both checks, and onDestroy
 * drops the pending hide and cancels the toast.
 */
package com.taobao.taolive.room.ui;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.TaoLiveRoomSharedPreferencesHelper;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.VideoStatus;

public class TimePlayToastFrame extends BaseFrame {

    public View mContentView;
    private Toast mToast;
    /**
     * Its handler does nothing; it exists only to post the delayed hide and to let onDestroy
     * remove it.
     */
    private WeakHandler mHandler = new WeakHandler(new IHandler() {
        @Override
        public void handleMessage(Message msg) {

        }
    });

    public TimePlayToastFrame(Context context) {
        super(context);
    }

    public TimePlayToastFrame(Context context, boolean useDefaultContainerId) {
        super(context, useDefaultContainerId);
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        // Inflation must come first because checkTimePlayMode writes to mContentView's visibility.
        viewStub.setLayoutResource(R.layout.zk);
        mContentView = viewStub.inflate();
        checkTimePlayMode();
        showToast();
        // 10000 ms: the bottom hint is hidden ten seconds after creation, even when
        // checkTimePlayMode made it visible.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContentView != null) {
                    mContentView.setVisibility(View.GONE);
                }
            }
        }, 10000);
    }

    private void showToast() {
        // The global flag stops the toast across frames, and mToast == null below also stops a
        // second toast from this frame.
        if (TBLiveGlobals.isHasShowTimeToast()) {
            return;
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null && VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_TIMESHIFT_STATUS && (
                videoInfo.status == 0 || videoInfo.status == 3) && mToast == null) {
            mToast = new Toast(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.zj, null);
            mToast.setView(view);
            //放置Toast的位置，居中
            mToast.setGravity(Gravity.CENTER, 0, 0);
            //显示的时长，由参数指定，是两个常量：Toast.LENGTH_LONG Toast.LENGTH_SHORT
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.show();
            TBLiveGlobals.setHasShowTimeToast(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * 根据主播在线状态决定时光机模式提示是否展示
     */
    public void checkTimePlayMode() {
        // The preference is set the first time the view is shown, so every later call hides it;
        // missing video or broadcaster info also hides it.
        if (!TaoLiveRoomSharedPreferencesHelper.getBoolean("showTimePlayBottomToast")) {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null && videoInfo.broadCaster != null) {
                if (VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_TIMESHIFT_STATUS && (
                        videoInfo.status == 0 || videoInfo.status == 3)) {
                    mContentView.setVisibility(View.VISIBLE);
                    TaoLiveRoomSharedPreferencesHelper.setBoolean("showTimePlayBottomToast", true);
                } else {
                    mContentView.setVisibility(View.GONE);
                }
            } else {
                mContentView.setVisibility(View.GONE);
            }
        } else {
            mContentView.setVisibility(View.GONE);
        }
    }

}
