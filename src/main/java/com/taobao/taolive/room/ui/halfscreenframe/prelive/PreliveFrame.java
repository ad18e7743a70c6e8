/*
 * Runs the pre-live variant of the half-screen frame. It creates a PreliveView as its view, sets
 * up the room's sub-features from the global video info, and drives the view through show, hide,
 * share and destroy. On construction it shows a cover image when the video has no tidbits URL, and
 * it registers with the event center for a single event, the full-screen toggle, which it forwards
 * to the view as a Boolean. onDestroy unregisters that observer and drops the view, so later calls
 * on the frame skip all view work. Each method defers to $ipChange when that static hook is set,
 * and ipc$super lets such a hook reach the superclass versions of hide, show and onDestroy.
 */
package com.taobao.taolive.room.ui.halfscreenframe.prelive;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenFrame;
import com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenLiveContact;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.sdk.model.common.VideoInfo;

public class PreliveFrame extends HalfScreenFrame implements IEventObserver {
    public static transient volatile IpChange $ipChange;

    public static final String COMPONENT_NAME = "PreliveFrame";
    private static final String TAG = "PreliveFrame";
    /**
     * Set in initHalfScreenView and cleared in onDestroy; every use below checks it for null
     * first.
     */
    private PreliveView mView;

    public PreliveFrame(Context context, ViewStub stub, int videoHigh) {
        super(context, stub, videoHigh);
        // showCoverImg runs right after super returns. It has an effect only if initHalfScreenView
        // has already assigned mView by then; otherwise it returns quietly.
        showCoverImg(videoHigh);
        // Registration comes last, after the cover step; onDestroy undoes it.
        TBLiveEventCenter.getInstance().registerObserver(this);
    }

    @Override
    public HalfScreenLiveContact.INoticeView initHalfScreenView(Context context, ViewStub stub, int videoHigh) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (HalfScreenLiveContact.INoticeView) ipChange.ipc$dispatch("initHalfScreenView.(Landroid/content/Context;Landroid/view/ViewStub;I)Lcom/taobao/taolive/room/ui/halfscreenframe/halfscreenlive/HalfScreenLiveContact$INoticeView;", new Object[]{this, context, stub, new Integer(videoHigh)});
        }
        // Kept as the concrete PreliveView so the frame can later call its IPreliveView methods.
        mView = new PreliveView(this, context, stub, videoHigh);
        return mView;
    }

    @Override
    public void initHalfScreen(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Without video info, none of the setup steps below run.
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null) {
                initLiveCnt();
                initChatBar(context);
                initFavor();
                initInput();
                initShowCase();
                initGoodListFrame();
                initMediaPlatform();
                // initFreeData runs only when tidbitsUrl is non-empty, the opposite case from
                // showCoverImg. A null or empty tidbitsUrl gives a cover image and no free data;
                // any non-empty URL gives free data and no cover.
                if (videoInfo != null && !TextUtils.isEmpty(videoInfo.tidbitsUrl)) {
                    initFreeData();
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("initHalfScreen.(Landroid/content/Context;)V", new Object[]{this, context});
    }

    @Override
    public void hide() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The superclass hide runs first, then the pre-live view sets its own root to GONE.
            super.hide();
            if (mView != null) {
                mView.hide();
            }
        } else {
            ipChange.ipc$dispatch("hide.()V", new Object[]{this});
        }
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.show();
            if (mView != null) {
                mView.show();
            }
        } else {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
        }
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The order matters here. First comes the superclass teardown, then unregistering so
            // no further full-screen event reaches the view, then the view's own teardown and
            // dropping the reference.
            super.onDestroy();
            TBLiveEventCenter.getInstance().unregisterObserver(this);
            if (mView != null) {
                mView.onDestory();
            }
            mView = null;
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    @Override
    public void showShareFrame() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null) {
                // When broadCaster is missing, an empty name is formatted into the ag0 share text.
                String broadcaster = "";
                if (videoInfo.broadCaster != null) {
                    broadcaster = videoInfo.broadCaster.accountName;
                }
                // mContext must be an Activity for this cast. The share gets the cover picked by
                // getCoverImg plus liveId and topic, and the ShareLive tracking event is posted
                // only after shareLive returns.
                ActionUtils.shareLive((Activity) mContext, mContext.getString(R.string.ag0, broadcaster), getCoverImg(videoInfo), videoInfo.liveId, videoInfo.topic);
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.track", "ShareLive");
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("showShareFrame.()V", new Object[]{this});
    }

    private void showCoverImg(int videoHigh) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            // A cover is shown only for videos without a tidbits URL and only once mView exists;
            // see initHalfScreen for the other branch.
            if (videoInfo != null && TextUtils.isEmpty(videoInfo.tidbitsUrl) && mView != null) {
                mView.onShowCoverImg(videoHigh, getCoverImg(videoInfo));
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("showCoverImg.(I)V", new Object[]{this, new Integer(videoHigh)});
    }

    private String getCoverImg(VideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getCoverImg.(Lcom/taobao/taolive/sdk/model/common/VideoInfo;)Ljava/lang/String;", new Object[]{this, videoInfo});
        } else if (videoInfo == null) {
            return null;
        } else {
            // Prefers coverImg169 when it is non-empty; otherwise returns coverImg, even if that
            // is empty or null.
            return !TextUtils.isEmpty(videoInfo.coverImg169) ? videoInfo.coverImg169 : videoInfo.coverImg;
        }
    }

    @Override
    public void onEvent(String event, Object object) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The payload is cast and unboxed, so anyone posting this event must send a non-null
            // Boolean or this line throws.
            if ("com.taobao.taolive.room.prelive_video_show_full_screen".equals(event) && mView != null) {
                mView.onShowFullScreen(((Boolean) object).booleanValue());
            }
        } else {
            ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, event, object});
        }
    }

    @Override
    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // This single event name must match the string tested in onEvent.
            return new String[]{"com.taobao.taolive.room.prelive_video_show_full_screen"};
        }
        return (String[]) ipChange.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[]{this});
    }

    // Routes patched calls to the superclass implementations.
    public static Object ipc$super(PreliveFrame frame, String method, Object... args) {
        try {
            // Dispatch is on the hash of the method descriptor string. Only the three superclass
            // methods below are routed; any other name throws InstantReloadException, which
            // reports the name and its hash.
            switch (method.hashCode()) {
                case -1775111991:
                    frame.super$hide();
                    return null;
                case -1504501726:
                    frame.super$onDestroy();
                    return null;
                case -340027132:
                    frame.super$show();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", method, Integer.valueOf(method.hashCode()), "com/taobao/taolive/room/ui/halfscreenframe/prelive/PreliveFrame"));
            }
        } catch (Throwable throwable) {
            // rethrow$ throws the original throwable unchanged, whether checked or not, instead of
            // wrapping it.
            throw rethrow$(throwable);
        }
    }

    /**
     * Returns the same text as COMPONENT_NAME.
     */
    @Override
    public String getComponentName() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "PreliveFrame";
        }
        return (String) ipChange.ipc$dispatch("getComponentName.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Empty locally; this frame's view is built in initHalfScreenView instead.
     */
    @Override
    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, viewStub});
        }
    }

    /**
     * The generic throws clause lets a checked throwable get past the compiler unchecked; the
     * RuntimeException return type only exists so callers can write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Private bridge so ipc$super can reach superclass bodies that this class overrides.
     */
    private void super$show() {
        super.show();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$hide() {
        super.hide();
    }
}
