/*
 * Wraps a muted MediaPlayViewProxy in a container inflated from a layout and broadcasts playback
 * state to LiveEventCenter as bit flags. When the player reports info 3 (playback started) it
 * sends 1 and schedules a stop 10 seconds later that sends 2. A destroyed surface sends 8 and
 * destroy sends 16. The WeakHandler holds the pending stop, and stopVideo, surface destruction and
 * destroy each clear it. Cards subscribe through registerVideoEventListener, and destroy removes
 * listeners under mask 31, which covers all five bits.
 */
package com.taobao.taolive.uikit.livecard;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.etao.R;
import com.taobao.mediaplay.MediaPlayViewProxy;
import com.taobao.mediaplay.model.MediaLiveInfo;
import com.taobao.mediaplay.model.QualityLiveItem;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taolive.uikit.common.IHandler;
import com.taobao.taolive.uikit.common.WeakHandler;
import com.taobao.taolive.uikit.mtop.LiveUrlData;
import com.taobao.taolive.uikit.mtop.VideoInfo;
import com.taobao.taolive.uikit.utils.AndroidUtils;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TaoliveVideoFrame implements IHandler, IMTOPDataObject {

    public MediaPlayViewProxy mVideoView;
    public WeakHandler mHandler;

    private View mRoundRectVideoView;

    /**
     * The context must be an Activity because it is cast for the proxy, and the inflated root must
     * be a ViewGroup to receive the player view.
     */
    public TaoliveVideoFrame(Context context) {
        mHandler = new WeakHandler(this);
        mRoundRectVideoView = LayoutInflater.from(context).inflate(R.layout.a06, null);
        mVideoView = new MediaPlayViewProxy((Activity) context, false, "TBLive");
        ((ViewGroup) mRoundRectVideoView).addView(mVideoView.getView());
        VideoViewAdapter adapter = new VideoViewAdapter();
        mVideoView.setConfigAdapter(adapter);
        mVideoView.setLogAdapter(adapter);
        mVideoView.setRenderType(false, 2, 0, 0, 0);
        mVideoView.setSubBusinessType("LiveCard");
        mVideoView.setMuted(true);
        mVideoView.registerOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, long what, long extra, long lparam2, Object lparam3) {
                // Only info code 3 is acted on; returning false leaves the event unconsumed.
                switch ((int) what) {
                    case 3://播放loading结束，开始播放状态
                        if (mVideoView != null) {
                            informListenersOnVideoEvent(1);
                            if (mHandler != null) {
                                //10秒后停止播放并发送通知
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mVideoView != null) {
                                            stopVideo();
                                            informListenersOnVideoEvent(2);
                                        }
                                    }
                                }, 10 * 1000);
                            }
                        }
                        break;
                }
                return false;
            }
        });
        mVideoView.setSurfaceListener(new TaoLiveVideoView.SurfaceListener() {
            @Override
            public void onSurfaceCreated() {
            }

            @Override
            public void onSurfaceDestroyed() {
                // Tells cards to restore their covers, drops the pending stop and releases the
                // player once its surface is gone.
                informListenersOnVideoEvent(8);
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                if (mVideoView != null) {
                    mVideoView.release();
                }
            }
        });
    }

    public boolean isPlaying() {
        if (mVideoView != null) {
            return mVideoView.isPlaying();
        }
        return false;
    }

    /**
     * Tags the player with the room id before converting; convert returns null when the room has
     * no URLs.
     */
    public void startVideo(VideoInfo info) {
        if (mVideoView != null && info != null) {
            mVideoView.setFeedId(info.liveId);
        }
        startVideo(convert(info));
    }

    public void startVideo(MediaLiveInfo info) {

        // Plays only on ARMv7 CPUs as reported by AndroidUtils; elsewhere it returns silently and
        // sends no event.
        if (!AndroidUtils.isArmV7CpuType()) {
            return;
        }

        if (mVideoView != null) {
            mVideoView.setMediaInfoData(info, null);
            mVideoView.setup();
            mVideoView.start();
        }
    }

    private MediaLiveInfo convert(VideoInfo info) {
        // URLs are copied only for live rooms. For example, roomStatus "2" with three URLs yields
        // a MediaLiveInfo whose liveUrlList stays null, and an empty list yields null.
        if (info != null && info.liveUrlList != null && info.liveUrlList.size() > 0) {
            MediaLiveInfo mediaLiveInfo = new MediaLiveInfo();
            boolean isLive = "1".equals(info.roomStatus); //1 正在直播
            if (isLive) {
                int size = info.liveUrlList.size();
                mediaLiveInfo.h265 = info.h265;
                mediaLiveInfo.rateAdapte = info.rateAdapte;
                mediaLiveInfo.liveUrlList = new ArrayList<QualityLiveItem>();
                for (int i = 0; i < size; i++) {
                    LiveUrlData liveUrlData = info.liveUrlList.get(i);
                    QualityLiveItem liveItem = new QualityLiveItem();
                    liveItem.artpUrl = liveUrlData.artpUrl;
                    liveItem.definition = liveUrlData.definition;
                    liveItem.flvUrl = liveUrlData.flvUrl;
                    liveItem.h265Url = liveUrlData.h265Url;
                    liveItem.hlsUrl = liveUrlData.hlsUrl;
                    liveItem.name = liveUrlData.name;
                    liveItem.wholeH265FlvUrl = liveUrlData.wholeH265FlvUrl;
                    mediaLiveInfo.liveUrlList.add(liveItem);
                }
            }
            return mediaLiveInfo;
        }

        return null;
    }

    /**
     * Releases the player but keeps the proxy, so a later startVideo can set it up again.
     */
    public void stopVideo() {
        if (mVideoView != null) {
            mVideoView.release();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public View getVideoView() {
        return mRoundRectVideoView;
    }

    public void informListenersOnVideoEvent(int eventType) {
        LiveEventCenter eventCenter = LiveEventCenter.getInstance();
        if (eventCenter != null) {
            eventCenter.informListenersOnCardEvent(eventType);
        }

    }

    //注销所有的视频相关事件
    private void removeAllVideoEventListener() {
        LiveEventCenter eventCenter = LiveEventCenter.getInstance();
        if (eventCenter != null) {
            // 31 is 1|2|4|8|16, every event bit this class sends.
            eventCenter.removeEventListener(31);
        }

    }

    /**
     * Sends 16 first so registered cards restore their covers while still listening. It then nulls
     * the player and handler so later calls do nothing, and unregisters the listeners last.
     */
    public void destroy() {
        informListenersOnVideoEvent(16);
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView.destroy();
            mVideoView = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        removeAllVideoEventListener();
    }

    public void registerVideoEventListener(int eventType, LiveEventCenter.EventListener listener) {
        LiveEventCenter eventCenter = LiveEventCenter.getInstance();
        if (eventCenter != null) {
            eventCenter.registeEventListener(eventType, listener);
        }

    }

    /**
     * No messages are sent; the handler only runs delayed runnables.
     */
    @Override
    public void handleMessage(Message msg) {

    }
}
