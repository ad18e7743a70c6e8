/*
 * Listener adapter for video status callbacks: every method is empty, and onError and onInfo
 * return false, so a subclass overrides only the events it needs, as FloatingVideoView does with
 * its anonymous instance.
 */
package com.taobao.taolive.sdk.ui.media;

import com.taobao.taolive.sdk.ui.view.VideoViewManager;

/**
 * 视屏资源的状态回调，默认均为空实现，具体的回调内容请各业务按需覆盖
 */
public class VideoStatusImpl implements VideoViewManager.IOnVideoStatusListener{
    public void onSurfaceCreated(){
    }
    public void onPrepared() {

    }
    public void onCompletion(IMediaPlayer mp){

    }
    public boolean onError(IMediaPlayer mp, int what, int extra){
        return false;
    }
    public boolean onInfo(IMediaPlayer mp, long what, long extra, Object obj){ return false;       }

    public void onNetworkChange(boolean isMobileNetwork, boolean hasShowNetworkTips){

    }
    public void onVideoClick(int x, int y, int width, int height, int ongoing, String anchorId){

    }
    @Override
    public void onPause(IMediaPlayer mp) {

    }

    @Override
    public void onStart(IMediaPlayer mp) {

    }

    public void onEnd(){

    }

    public void onAnchorLeave() {

    }

    public void onAnchorBack() {

    }
}
