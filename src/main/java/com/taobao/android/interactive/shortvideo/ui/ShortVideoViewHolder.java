/*
 * Holds one RecyclerView item for the short-video list and relays each call to the ShortVideoView
 * found under video_view in the item layout. The view receives the activity info once at
 * construction; bindData later hands it the detail info, calls createPicMode, and keeps the info
 * for callers. Each relay checks the view for null first and otherwise does nothing or returns a
 * fixed default: 0 for times, false for most flags, and true for isMute.
 */
package com.taobao.android.interactive.shortvideo.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.model.ShortVideoActivityInfo;
import com.taobao.avplayer.IDWVideoLifecycleListener;
import com.taobao.avplayer.IDWVideoLoopCompleteListener;

/**
 * ShortVideo 单个视频view
 */

public class ShortVideoViewHolder extends RecyclerView.ViewHolder {

    Context mContext;
    ShortVideoView shortVideoView;
    private ShortVideoDetailInfo mShortVideoDetailInfo;

    /**
     * The item layout must hold a ShortVideoView with id video_view; a missing view makes init
     * throw, and a different type makes the cast throw.
     */
    public ShortVideoViewHolder(View itemView, Context context, ShortVideoActivityInfo activityInfo) {
        super(itemView);
        this.mContext = context;
        shortVideoView = (ShortVideoView) itemView.findViewById(R.id.video_view);
        shortVideoView.init(activityInfo);
    }

    /**
     * Runs on every bind, so a recycled holder replaces both its stored info and the view's data.
     */
    public void bindData(ShortVideoDetailInfo data) {
        mShortVideoDetailInfo = data;
        shortVideoView.bindData(data);
        shortVideoView.createPicMode();
    }

    /**
     * Null until bindData is first called.
     */
    public ShortVideoDetailInfo getShortVideoDetailInfo() {
        return mShortVideoDetailInfo;
    }

    public void recycle() {
        if (null != shortVideoView) {
            shortVideoView.recycle();
        }
    }

    public void resume(boolean refresh) {
        if (null != shortVideoView) {
            shortVideoView.resume(refresh);
        }
    }

    public void playContinuously() {
        if (null != shortVideoView) {
            shortVideoView.playContinuously();
        }
    }

    public void pause() {
        if (null != shortVideoView) {
            shortVideoView.pause();
        }
    }

    public void pauseNotDestroy() {
        if (null != shortVideoView) {
            shortVideoView.pauseNotDestroy();
        }
    }

    /**
     * Zero without a view, so callers summing times add nothing for it.
     */
    public long getTrackTime() {
        if (null != shortVideoView) {
            return shortVideoView.getTrackTime();
        }
        return 0;
    }

    public long getVideoTime() {
        if (null != shortVideoView) {
            return shortVideoView.getVideoTime();
        }
        return 0;
    }

    public boolean isOpLike() {
        if (null != shortVideoView) {
            return shortVideoView.isOpLike();
        }

        return false;
    }

    public boolean isOpFollow() {
        if (null != shortVideoView) {
            return shortVideoView.isOpFollow();
        }

        return false;
    }

    public void notifyScreenChanged(int orientation) {
        if (null != shortVideoView) {
            shortVideoView.notifyScreenChanged(orientation);
        }
    }

    /**
     * Relays to the view's destory method as it is spelled there.
     */
    public void destroy() {
        if (null != shortVideoView) {
            shortVideoView.destory();
        }
    }

    public void track() {
        if (null != shortVideoView) {
            shortVideoView.track();
        }
    }

    public void registerVideoLifecycleListener(IDWVideoLifecycleListener lifecycleListener) {
        if (null != shortVideoView) {
            shortVideoView.registerVideoLifecycleListener(lifecycleListener);
        }
    }

    /**
     * Takes no argument, unlike unregisterListener, which removes one given listener.
     */
    public void unRegisterVideoLifecycleListener() {
        if (null != shortVideoView) {
            shortVideoView.unRegisterVideoLifecycleListener();
        }
    }

    public void registerListener(@NonNull IDWVideoLoopCompleteListener listener) {
        if (null != shortVideoView) {
            shortVideoView.registerListener(listener);
        }
    }

    public void unregisterListener(@NonNull IDWVideoLoopCompleteListener listener) {
        if (null != shortVideoView) {
            shortVideoView.unregisterListener(listener);
        }
    }

    public boolean isFullScreen() {
        if (null != shortVideoView) {
            return shortVideoView.isFullScreen();
        }
        return false;
    }

    /**
     * Reports muted when there is no view, the opposite default to the other flag getters.
     */
    public boolean isMute() {
        if (null != shortVideoView) {
            return shortVideoView.isMute();
        }
        return true;
    }

    public void setMute(boolean enable) {
        if (null != shortVideoView) {
            shortVideoView.setMute(enable);
        }
    }

    /**
     * These show-or-hide relays pass the flag to the view unchanged.
     */
    public void showOrHideTopMoreBtn(boolean show) {
        if (null != shortVideoView) {
            shortVideoView.showOrHideTopMoreBtn(show);
        }
    }

    public void showOrHideTopDanmakuBtn(boolean show) {
        if (null != shortVideoView) {
            shortVideoView.showOrHideTopDanmakuBtn(show);
        }
    }

    public void showOrHideTopShareBtn(boolean show) {
        if (null != shortVideoView) {
            shortVideoView.showOrHideTopShareBtn(show);
        }
    }

    public void showOrHideAutoScroll(boolean show) {
        if (null != shortVideoView) {
            shortVideoView.showOrHideAutoScroll(show);
        }
    }

    /**
     * The call relays trigger the matching view action directly; each is a no-op without a view.
     */
    public void callReportBtn() {
        if (null != shortVideoView) {
            shortVideoView.callReportBtn();
        }
    }

    public void callDanmakuBtn() {
        if (null != shortVideoView) {
            shortVideoView.callDanmakuBtn();
        }
    }

    public void callShareBtn() {
        if (null != shortVideoView) {
            shortVideoView.callShareBtn();
        }

    }

    public void callEnableAutoScroll(boolean enableAutoScroll) {
        if (null != shortVideoView) {
            shortVideoView.callEnableAutoScroll(enableAutoScroll);
        }
    }

    public void hideRotationScreenImg() {
        if (null != shortVideoView) {
            shortVideoView.hideRotationScreenImg();
        }
    }

}
