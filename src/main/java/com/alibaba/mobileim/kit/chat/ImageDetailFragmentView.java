/*
 * Callbacks through which an image or video detail screen is driven: download progress and failure
 * display, play button and video cover visibility, media controller control, access to three kinds
 * of video view, and broadcast receiver registration through the view. Only the methods are
 * declared; each implementation decides how they appear on screen.
 */
package com.alibaba.mobileim.kit.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.widget.MediaController;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.kit.mediaplayer.RotateVideoView;
import com.alibaba.mobileim.kit.mediaplayer.VideoView;

public interface ImageDetailFragmentView {
    public Context getActivity();
    
    public Fragment getFragment();
    
    public Context getContext();
    
    public void showDownloadingPro();
    
    public void hideDownloadingPro();
    
    public void setDownloadingPro(float percent);
    
    public void showDownloadFailImageView();
    
    public void playBtnPlayStatus();

    public void playBtnPauseStatus();
    
    public void setVideoCoverUrl(String url);
    
    public void hidePlayBtn();
    
    public void showPlayBtn();
    
    public void showVideoCover();
    
    public void hideVideCover();
    
    public void setMediaControllerEnabled(boolean enabled);
    
    public VideoView getVideoView();
    
    public RotateVideoView getRotateVideoView();
    
    /**
     * The platform VideoView, offered next to the kit's own VideoView and RotateVideoView.
     */
    public android.widget.VideoView getVideoView2();
    
    public void registerReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter);
    
    public void unregisterReceiver(BroadcastReceiver broadcastReceiver);
    
    public MediaController.MediaPlayerControl getMediaPlayerControl();
    
    public View getAnchorView();

    public void showMediaController();
    
    public boolean isPlayBtnShowing();
    
    public boolean IsShowingMediaController();
    
    public void hideMediaController();
}
