/* Stand-in for the player SDK's TaoLiveVideoView (outside player SDK, a device): an empty view plus the listener types its callers implement. */
package com.taobao.taobaoavsdk.widget.media;

import android.content.Context;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TaoLiveVideoView extends FrameLayout {

    public TaoLiveVideoView(Context context) {
        super(context);
    }

    public interface OnStartListener {
        void onStart(IMediaPlayer mp);
    }

    public interface OnPauseListener {
        void onPause(IMediaPlayer mp);
    }

    public interface SurfaceListener {
        void onSurfaceCreated();

        void onSurfaceDestroyed();
    }
}
