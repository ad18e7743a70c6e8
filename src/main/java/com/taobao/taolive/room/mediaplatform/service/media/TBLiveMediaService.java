/*
 * Bridges the shared video player and a message channel. An anonymous VideoStatusImpl listener
 * turns player callbacks into JSON strings and passes them to notifyMessageCallback under
 * "TBLiveWVPlugin.Event.media" or the "TBLiveWVPlugin.Event.mediaplayer.*" topics. In the other
 * direction, startVideo, pauseVideo, resumeVideo, muteVideo and seekTo post events to
 * TBLiveEventCenter. The listener is registered with the VideoViewManager singleton in onStart and
 * removed in onDestroy, so callbacks arrive only between those two calls. SEI strings pass through
 * filter, which drops an immediate repeat, and the last one sent is kept for getSeiData. Every
 * method first checks $ipChange; when it is set, the call goes to ipc$dispatch with a signature
 * string and boxed arguments instead of running its own body.
 */
package com.taobao.taolive.room.mediaplatform.service.media;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.mediaplatform.service.AbsService;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.ui.media.IMediaPlayer;
import com.taobao.taolive.sdk.ui.media.VideoStatusImpl;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TBLiveMediaService extends AbsService {
    /**
     * Shared by every method in this class: while null, each method runs its own body; once set,
     * each call is forwarded to it.
     */
    public static transient volatile IpChange $ipChange;
    public static final String TAG = "TBLiveMediaService";
    /**
     * Last SEI string that filter accepted, used only for comparison. It starts empty, so the
     * first non-empty string always differs and passes.
     */
    private String mSEICode = "";
    /**
     * Last SEI string forwarded to the message callback and returned by getSeiData. It stays null
     * until an accepted SEI string arrives.
     */
    public String mSeiData;
    /**
     * One listener instance per service. The same object is passed to registerListener and
     * unRegisterListener, which is what lets onDestroy remove exactly what onStart added.
     */
    private VideoStatusImpl mVideoStatusImpl = new VideoStatusImpl() {
        public static transient volatile IpChange $ipChange;

        @Override
        // com.taobao.taolive.sdk.ui.media.VideoStatusImpl
        public boolean onInfo(IMediaPlayer iMediaPlayer, long what, long extra, Object obj) {
            String seiData;
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
                    // Every info event is logged, whatever its code, as long as a log adapter is
                    // present.
                    TLiveAdapter.getInstance().getTLogAdapter().logi(TBLiveMediaService.TAG, "what = " + what + " extra = " + extra);
                }
                // Only info code 715 gets SEI handling; any other code falls straight through to
                // the superclass call.
                if (((int) what) == 715) {
                    if (obj != null) {
                        seiData = (String) obj;
                    } else {
                        seiData = null;
                    }
                    // A null or empty payload is ignored, so neither filter's remembered string
                    // nor mSeiData changes.
                    if (!TextUtils.isEmpty(seiData)) {
                        if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
                            TLiveAdapter.getInstance().getTLogAdapter().logi(TBLiveMediaService.TAG, "MEDIA_INFO_SEI_USERDEFINED_STRUCT seiData = " + seiData);
                        }
                        // filter compares only against the last accepted string. For example, the
                        // sequence "A", "A", "B", "A" notifies three times: for A, then B, then A
                        // again.
                        if (TBLiveMediaService.this.filter(seiData)) {
                            TBLiveMediaService.this.mSeiData = seiData;
                            TBLiveMediaService tBLiveMediaService = TBLiveMediaService.this;
                            // buildSEIData cannot return null here, because seiData was already
                            // checked to be non-empty.
                            tBLiveMediaService.notifyMessageCallback("TBLiveWVPlugin.Event.media", tBLiveMediaService.buildSEIData(tBLiveMediaService.mSeiData));
                        }
                    }
                }
                // The superclass result is returned whether or not an SEI message was sent.
                return super.onInfo(iMediaPlayer, what, extra, obj);
            }
            return ((Boolean) ipChange.ipc$dispatch("onInfo.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer;JJLjava/lang/Object;)Z", new Object[]{this, iMediaPlayer, new Long(what), new Long(extra), obj})).booleanValue();
        }

        @Override // com.taobao.taolive.sdk.ui.media.VideoStatusImpl
        public void onVideoClick(int x, int y, int width, int height, int i5, String str) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                try {
                    // Only x, y, width and height are sent; i5 and str are not included. A click
                    // at (10, 20) in a 100 by 50 view yields an onClick object holding x 10, y 20,
                    // w 100 and h 50.
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("x", x);
                    jSONObject.put("y", y);
                    jSONObject.put("w", width);
                    jSONObject.put("h", height);
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put("onClick", jSONObject);
                    TBLiveMediaService.this.notifyMessageCallback("TBLiveWVPlugin.Event.media", jSONObject2.toString());
                } catch (JSONException e) {
                    // On a JSON error the click is logged and no message is sent.
                    e.printStackTrace();
                }
            } else {
                ipChange.ipc$dispatch("onVideoClick.(IIIIILjava/lang/String;)V", new Object[]{this, new Integer(x), new Integer(y), new Integer(width), new Integer(height), new Integer(i5), str});
            }
        }

        @Override // com.taobao.taolive.sdk.ui.media.VideoStatusImpl
        public void onSurfaceCreated() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                super.onSurfaceCreated();
            } else {
                ipChange.ipc$dispatch("onSurfaceCreated.()V", new Object[]{this});
            }
        }

        @Override // com.taobao.taolive.sdk.ui.media.VideoStatusImpl
        public void onPrepared() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                super.onPrepared();
            } else {
                ipChange.ipc$dispatch("onPrepared.()V", new Object[]{this});
            }
        }

        @Override // com.taobao.taolive.sdk.ui.media.VideoStatusImpl
        public void onStart(IMediaPlayer iMediaPlayer) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                super.onStart(iMediaPlayer);
                TBLiveMediaService tBLiveMediaService = TBLiveMediaService.this;
                // The payload carries the video path as read at this moment through
                // getMediaPlayerVideoUrl.
                tBLiveMediaService.notifyMessageCallback("TBLiveWVPlugin.Event.mediaplayer.started", tBLiveMediaService.buildMediaParams());
                return;
            }
            ipChange.ipc$dispatch("onStart.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer;)V", new Object[]{this, iMediaPlayer});
        }

        @Override // com.taobao.taolive.sdk.ui.media.VideoStatusImpl
        public void onPause(IMediaPlayer iMediaPlayer) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                super.onPause(iMediaPlayer);
                TBLiveMediaService tBLiveMediaService = TBLiveMediaService.this;
                tBLiveMediaService.notifyMessageCallback("TBLiveWVPlugin.Event.mediaplayer.paused", tBLiveMediaService.buildMediaParams());
                return;
            }
            ipChange.ipc$dispatch("onPause.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer;)V", new Object[]{this, iMediaPlayer});
        }

        @Override // com.taobao.taolive.sdk.ui.media.VideoStatusImpl
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Here the message goes out before super.onError runs, whereas start, pause and
                // completion call super first and notify after.
                TBLiveMediaService tBLiveMediaService = TBLiveMediaService.this;
                tBLiveMediaService.notifyMessageCallback("TBLiveWVPlugin.Event.mediaplayer.error", tBLiveMediaService.buildMediaParams());
                return super.onError(iMediaPlayer, what, extra);
            }
            return ((Boolean) ipChange.ipc$dispatch("onError.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer;II)Z", new Object[]{this, iMediaPlayer, new Integer(what), new Integer(extra)})).booleanValue();
        }

        @Override // com.taobao.taolive.sdk.ui.media.VideoStatusImpl
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                super.onCompletion(iMediaPlayer);
                TBLiveMediaService tBLiveMediaService = TBLiveMediaService.this;
                // Completion uses the same url payload as start, pause and error; only the topic
                // tells them apart.
                tBLiveMediaService.notifyMessageCallback("TBLiveWVPlugin.Event.mediaplayer.completed", tBLiveMediaService.buildMediaParams());
                return;
            }
            ipChange.ipc$dispatch("onCompletion.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer;)V", new Object[]{this, iMediaPlayer});
        }
    };

    /**
     * Returns false only when seiData equals the last accepted string, so a run of identical SEI
     * strings goes through once. A null or empty seiData returns true and leaves the remembered string
     * as it is.
     */
    public boolean filter(String seiData) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                if (!TextUtils.isEmpty(seiData)) {
                    // Only an exact string match with the previous accepted value is rejected, so
                    // any change in content counts as new SEI data.
                    if (!this.mSEICode.equals(seiData)) {
                        this.mSEICode = seiData;
                    } else {
                        return false;
                    }
                }
                return true;
            } catch (IndexOutOfBoundsException unused) {
                return true;
            }
        } else {
            return ((Boolean) ipChange.ipc$dispatch("filter.(Ljava/lang/String;)Z", new Object[]{this, seiData})).booleanValue();
        }
    }

    /**
     * Returns {"url":path} when the player has a path. With a null or empty path it returns "{}",
     * never null.
     */
    public String buildMediaParams() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            JSONObject jSONObject = new JSONObject();
            String mediaPlayerVideoUrl = getMediaPlayerVideoUrl();
            if (!TextUtils.isEmpty(mediaPlayerVideoUrl)) {
                try {
                    jSONObject.put("url", mediaPlayerVideoUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return jSONObject.toString();
        }
        return (String) ipChange.ipc$dispatch("buildMediaParams.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Returns null for a null or empty payload; otherwise {"type":"SEI","data":seiData}.
     */
    public String buildSEIData(String seiData) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!TextUtils.isEmpty(seiData)) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("type", "SEI");
                    jSONObject.put("data", seiData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jSONObject.toString();
            }
            return null;
        }
        return (String) ipChange.ipc$dispatch("buildSEIData.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, seiData});
    }

    public String getSeiData() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mSeiData;
        }
        return (String) ipChange.ipc$dispatch("getSeiData.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * A null map posts nothing. A non-null map is posted as the event payload unchanged, with no
     * check of its keys.
     */
    public void startVideo(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (map != null) {
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_start_video", map);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("startVideo.(Ljava/util/Map;)V", new Object[]{this, map});
    }

    public void pauseVideo() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Pause, resume, mute and seek only post events; this class does not touch the player
            // directly, and it waits for no reply.
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_pause_video");
        } else {
            ipChange.ipc$dispatch("pauseVideo.()V", new Object[]{this});
        }
    }

    public void resumeVideo() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_resume_video");
        } else {
            ipChange.ipc$dispatch("resumeVideo.()V", new Object[]{this});
        }
    }

    public void muteVideo(boolean mute) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The mute flag is boxed and posted as the payload, so false is sent as an explicit
            // unmute rather than being skipped.
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_mute_video", Boolean.valueOf(mute));
        } else {
            ipChange.ipc$dispatch("muteVideo.(Z)V", new Object[]{this, new Boolean(mute)});
        }
    }

    public String getMediaPlayerVideoUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Read from the VideoViewManager singleton on every call, so the value reflects
            // whichever video that manager currently holds.
            return VideoViewManager.getInstance().getVideoPath();
        }
        return (String) ipChange.ipc$dispatch("getMediaPlayerVideoUrl.()Ljava/lang/String;", new Object[]{this});
    }

    public void seekTo(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The position is posted unchanged under the replay seek topic; no range check is made
            // here.
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.seekto_replay", Integer.valueOf(i));
        } else {
            ipChange.ipc$dispatch("seekTo.(I)V", new Object[]{this, new Integer(i)});
        }
    }

    @Override // com.taobao.taolive.room.mediaplatform.service.AbsService
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onStart();
            // Registration happens after super.onStart, so the superclass setup is done before any
            // player callback can reach this service.
            VideoViewManager.getInstance().registerListener(this.mVideoStatusImpl);
            return;
        }
        ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
    }

    @Override // com.taobao.taolive.room.mediaplatform.service.AbsService
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDestroy();
            // Removing the listener stops the singleton manager from calling into this service,
            // and from sending messages, after it is destroyed.
            VideoViewManager.getInstance().unRegisterListener(this.mVideoStatusImpl);
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    // Lets a patch call the superclass versions of the overridden lifecycle methods.
    public static Object ipc$super(TBLiveMediaService tBLiveMediaService, String methodName, Object... args) {
        try {
            // Method names are matched by hash value. One value runs the superclass onDestroy and
            // another runs onStart; any other name throws InstantReloadException naming the method
            // and this class.
            int hashCode = methodName.hashCode();
            if (hashCode != -1504501726) {
                if (hashCode != 2133689546) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/mediaplatform/service/media/TBLiveMediaService"));
                }
                tBLiveMediaService.super$onStart();
                return null;
            }
            tBLiveMediaService.super$onDestroy();
            return null;
        } catch (Throwable th) {
            // Any failure, checked or not, leaves through rethrow$ unwrapped.
            throw rethrow$(th);
        }
    }

    /**
     * Throws th as it is. The unchecked generic cast lets a checked exception escape without being
     * declared or wrapped, and the RuntimeException return type only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Gives the static ipc$super a way to reach AbsService.onStart, which static code cannot call
     * through super.
     */
    private void super$onStart() {
        super.onStart();
    }

    /**
     * Same as super$onStart, but for AbsService.onDestroy.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }
}
