/*
 * A RelativeLayout that stands in for a video player. On API levels above 16 it creates an
 * IMVideoView as its delegate and adds that player's view, filling the layout. Otherwise it
 * inflates a fallback layout with no player, in which one clickable child shows a toast. Each
 * IXVideoPlayer call is forwarded to the delegate when one exists. Without one, most calls do
 * nothing and queries return null, false or an empty string, while loadVideo shows the url as an
 * image in the fallback layout.
 */
package com.taobao.message.uibiz.mediaviewer.view.videoplayer;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.taobao.etao.R;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.IXVideoPlayer;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnBufferingUpdateListener;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnCompletionListener;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnControlListenter;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnErrorListener;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnInfoListener;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnPreparedListener;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnSeekCompleteListener;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnSeekListener;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class VideoProxyView extends RelativeLayout implements IXVideoPlayer {

    /**
     * Null exactly when the fallback layout is used; every forwarding method checks it before
     * delegating.
     */
    private IXVideoPlayer proxy;

    /**
     * The single child added to this layout: either the view the delegate returned from
     * getVideoView, or the inflated fallback layout.
     */
    private View realVideoView;

    public VideoProxyView(Context context) {
        super(context);
        initView(context);
    }

    public VideoProxyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoProxyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from all three constructors before any other method, so proxy is decided once and never
     * changes for this view's lifetime.
     */
    private void initView(final Context context) {

        // android 4.2及以上，使用IMVideoView播放
        if(Build.VERSION.SDK_INT > 16) {
            proxy = new IMVideoView(context);
            realVideoView = proxy.getVideoView();
        }
        // android 4.1及以下，没有播放器
        else {
            // Inflated without a parent, so it stays detached until addView below attaches it with
            // match-parent params.
            realVideoView = LayoutInflater.from(context).inflate(R.layout.alimp_video_proxy_layout, null);
            // The context is captured as final so the click handler can build the toast with it.
            realVideoView.findViewById(R.id.c87).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, R.string.aoh, Toast.LENGTH_SHORT).show();
                }
            });
        }

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(realVideoView, params);
    }

    @Override
    public View getVideoView() {
        // Asks the delegate rather than returning realVideoView, so in fallback mode this returns
        // null even though a fallback view is on screen.
        if(proxy == null) {
            return null;
        }
        return proxy.getVideoView();
    }

    @Override
    public MediaController.MediaPlayerControl getMediaPlayerControl() {
        if (proxy == null) {
            return null;
        }
        return proxy.getMediaPlayerControl();
    }

    @Override
    public void loadVideo(String url, String videoId) {
        // unsupported
        if (proxy == null) {
            // Fallback path: videoId is ignored, and the url is passed to a TUrlImageView inside
            // the fallback layout; it returns silently if that child is missing.
            if (realVideoView == null) {
                return;
            }
            TUrlImageView urlImageView = (TUrlImageView) this.realVideoView.findViewById(R.id.c84);
            if (urlImageView == null) {
                return;
            }
            urlImageView.setImageUrl(url);
        }
        // loadUrl
        else {
            proxy.loadVideo(url, videoId);
        }
    }

    @Override
    public void seekTo(int msec) {
        // Like the playback controls that follow, a call made without a delegate is dropped with
        // no error or feedback to the caller.
        if(proxy == null) {
            return;
        }
        proxy.seekTo(msec);
    }

    @Override
    public void setPlaybackSpeed(float ratio) {
        if(proxy == null) {
            return;
        }
        proxy.setPlaybackSpeed(ratio);
    }

    @Override
    public void start() {
        if(proxy == null) {
            return;
        }
        proxy.start();
    }

    @Override
    public boolean isPlaying() {
        // Reports false when there is no delegate, so callers see the fallback view as never
        // playing.
        if(proxy == null) {
            return false;
        }
        return proxy.isPlaying();
    }

    @Override
    public void pause() {
        if(proxy == null) {
            return;
        }
        proxy.pause();
    }

    @Override
    public void stopPlayback() {
        if(proxy == null) {
            return;
        }
        proxy.stopPlayback();
    }

    @Override
    public void showPlayBtn() {
        if(proxy == null) {
            return;
        }
        proxy.showPlayBtn();
    }

    @Override
    public void playVideo() {
        if(proxy == null) {
            return;
        }
        proxy.playVideo();
    }

    @Override
    public void hidePlayBtn() {
        if(proxy == null) {
            return;
        }
        proxy.hidePlayBtn();
    }

    @Override
    public String getVideoLocalPath() {
        if(proxy == null) {
            // Returns an empty string rather than null without a delegate, so callers can use the
            // result without a null check.
            return "";
        }
        return proxy.getVideoLocalPath();
    }


    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        // Listeners are not stored here; on the fallback path they are discarded, so none of them
        // will ever be called back.
        if(proxy == null) {
            return;
        }
        proxy.setOnPreparedListener(listener);
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        if(proxy == null) {
            return;
        }
        proxy.setOnErrorListener(listener);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        if(proxy == null) {
            return;
        }
        proxy.setOnSeekCompleteListener(listener);
    }

    @Override
    public void setOnSeekListener(OnSeekListener listener) {
        if(proxy == null) {
            return;
        }
        proxy.setOnSeekListener(listener);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        if(proxy == null) {
            return;
        }
        proxy.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        if(proxy == null) {
            return;
        }
        proxy.setOnInfoListener(listener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        if(proxy == null) {
            return;
        }
        proxy.setOnCompletionListener(listener);
    }

    @Override
    public void setOnControlListenter(OnControlListenter listener) {
        // Forwarded under the delegate's own spelling of the method name, which matches the
        // interface it implements.
        if(proxy == null) {
            return;
        }
        proxy.setOnControlListenter(listener);
    }
}
