/*
 * Listens to the live player and turns its callbacks into timing tracks, events and flags on the
 * shared TaoLiveController. onInfo handles first-frame rendering, buffering start and end,
 * download flow reporting and SEI strings. onError and onCompletion return the viewer to the live
 * stream when playback is time-shifted, and onError also shows a toast on the UI thread through
 * TaoLiveVideoStatusRunnable. mFirstFrameRendered and mBuffering tie the info codes together, so
 * buffering is only tracked after the first frame. Each callback forwards to $ipChange when it is
 * set.
 */
package com.taobao.taolive.room;

import android.text.TextUtils;

import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.ui.media.IMediaPlayer;
import com.taobao.taolive.sdk.ui.media.VideoStatusImpl;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.VideoStatus;

import java.util.HashMap;
import java.util.Map;

public class TaoLiveVideoStatusListener extends VideoStatusImpl {
    public static transient volatile IpChange $ipChange;
    /**
     * This listener writes the controller's first-frame, buffering and timing fields and reads its
     * context, ids and trackers.
     */
    public final TaoLiveController liveController;

    public TaoLiveVideoStatusListener(TaoLiveController taoLiveController) {
        this.liveController = taoLiveController;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, long what, long extra, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("onInfo.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer;JJLjava/lang/Object;)Z", new Object[]{this, iMediaPlayer, new Long(what), new Long(extra), obj})).booleanValue();
        }
        // what is narrowed to int before matching. Codes that match no case fall through to return
        // false.
        switch ((int) what) {
            case 3:
                // The mFirstFrameRendered guard means only the first render for a controller is
                // reported; extra goes to the performance tracker.
                if (!this.liveController.mFirstFrameRendered) {
                    TaoLiveController controller = this.liveController;
                    controller.mFirstFrameRendered = true;
                    controller.mPerfomenceTrackManager.playerFirstFrameFinish(controller.mTrackId, extra);
                    // Timing is tracked only when mPlayStartTime is positive, and a positive
                    // mClickCardTime adds a total from the click plus a log line. A click at 1000,
                    // play start at 1200 and render at 1900 give duration=700 and
                    // totalduration=900.
                    if (controller.mPlayStartTime > 0) {
                        if (controller.mClickCardTime > 0) {
                            long playDuration = System.currentTimeMillis() - this.liveController.mPlayStartTime;
                            TrackUtils.trackBtnWithExtras("FirstRender", "duration=" + playDuration, "totalduration=" + (System.currentTimeMillis() - this.liveController.mClickCardTime));
                            TLiveAdapter.getInstance().getTLogAdapter().logi(TaoLiveController.TAG, "onClick----->firstFrame duration = " + (System.currentTimeMillis() - this.liveController.mClickCardTime));
                            break;
                        } else {
                            TrackUtils.trackBtnWithExtras("FirstRender", "duration=" + (System.currentTimeMillis() - this.liveController.mPlayStartTime));
                            break;
                        }
                    }
                }
                break;
            case 701:
                // Each buffering start overwrites the previous start time.
                this.liveController.mBufferingStartTime = System.currentTimeMillis();
                this.liveController.mBuffering = true;
                break;
            case 702:
                TaoLiveController controller = this.liveController;
                // Buffering that ends before the first frame is not tracked and leaves mBuffering
                // true. A later end after the first frame measures from the latest start: a start
                // at 5000 and an end at 5800 track duration "800".
                if (controller.mBuffering && controller.mFirstFrameRendered) {
                    long now = System.currentTimeMillis();
                    long bufferingDuration = now - controller.mBufferingStartTime;
                    Map map = new HashMap();
                    map.put("duration", "" + bufferingDuration);
                    TrackUtils.trackBtnWithExtras("TaoLiveBuffering", map);
                    this.liveController.mBuffering = false;
                    break;
                }
                break;
            case 714:
                if (GardeLixAdapters.getFlowCenter() != null) {
                    // Skipped when no flow center adapter is registered. extra is passed through as
                    // the last argument.
                    GardeLixAdapters.getFlowCenter().commitFlow(GardeLixAdapters.getGlobalAdapter().getApplication(), "download_video", null, 0L, extra);
                    break;
                }
                break;
            case 715:
                if (TaoLiveConfig.enableLinkLiveSEIDetect()) {
                    String seiData = null;
                    // obj is cast directly, so a value that is not a String throws
                    // ClassCastException. A null or empty string posts nothing.
                    if (obj != null) {
                        seiData = (String) obj;
                    }
                    if (!TextUtils.isEmpty(seiData)) {
                        if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
                            TLiveAdapter.getInstance().getTLogAdapter().logi(TaoLiveController.TAG, "MEDIA_INFO_SEI_USERDEFINED_STRUCT seiData = " + seiData);
                        }
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.get_sei_info", seiData);
                        break;
                    }
                }
                break;
        }
        // Every code, handled or not, returns false.
        return false;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Outside time-shift playback, errors are ignored here and false is returned.
            if (VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_TIMESHIFT_STATUS) {
                this.liveController.trackTimeShiftShow("1");
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.backToLive");
                // runOnUiThread needs the controller's context to be an Activity; the toast itself
                // is built in TaoLiveVideoStatusRunnable.
                this.liveController.mContext.runOnUiThread(new TaoLiveVideoStatusRunnable(this));
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("onError.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer;II)Z", new Object[]{this, iMediaPlayer, new Integer(what), new Integer(extra)})).booleanValue();
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The base handler runs first. Unlike onError, nothing is tracked and no toast is
            // shown.
            super.onCompletion(iMediaPlayer);
            if (VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_TIMESHIFT_STATUS) {
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.backToLive");
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onCompletion.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer;)V", new Object[]{this, iMediaPlayer});
    }

    // Instant Run entry point for calling superclass methods.
    public static Object ipc$super(TaoLiveVideoStatusListener listener, String name, Object... args) {
        try {
            // Only one name hash is accepted, and it is routed to the superclass onCompletion with
            // args[0] as the player; any other name fails.
            if (name.hashCode() != -1690825192) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/taobao/taolive/room/TaoLiveController$1"));
            }
            listener.super$onCompletion((IMediaPlayer) args[0]);
            return null;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void onVideoClick(int x, int y, int width, int height, int i5, String str) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // Without $ipChange, a video click does nothing here.
            ipChange.ipc$dispatch("onVideoClick.(IIIIILjava/lang/String;)V", new Object[]{this, new Integer(x), new Integer(y), new Integer(width), new Integer(height), new Integer(i5), str});
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Unchecked-cast rethrow, so checked exceptions pass up undeclared.
        throw (T) thrown;
    }

    private void super$onCompletion(IMediaPlayer iMediaPlayer) {
        super.onCompletion(iMediaPlayer);
    }
}
