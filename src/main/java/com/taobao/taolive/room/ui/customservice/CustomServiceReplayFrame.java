/*
 * Builds the replay variant of the customer-service room. showByStatus always posts an
 * update_chat_frame event. Only when the video info says comments are both published and fetched
 * through Mtop does it build the chat, input and showcase frames and, in landscape, give the
 * bottom layout a bottom margin from a dimension resource.
 */
package com.taobao.taolive.room.ui.customservice;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.FullScreenReplayFrame;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.model.common.VideoInfo;

public class CustomServiceReplayFrame extends FullScreenCustomServiceFrame {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = FullScreenReplayFrame.class.getSimpleName();

    public CustomServiceReplayFrame(Context context, boolean landscape) {
        super(context, landscape);
    }

    @Override
    public void showByStatus() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("showByStatus.()V", new Object[]{this});
            return;
        }
        showReplay();
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // All five conditions must hold; in portrait, or when comments are only fetched via Mtop,
        // the layout is left untouched.
        if (videoInfo != null && this.mLandscape && this.mFrontView != null && videoInfo.publishCommentsUseMtop && videoInfo.fetchCommentsUseMtop) {
            LinearLayout findViewById = (LinearLayout) this.mFrontView.findViewById(R.id.bhm);
            if (findViewById != null) {
                ViewGroup.LayoutParams layoutParams = findViewById.getLayoutParams();
                // Applied only when the params are RelativeLayout params. setMargins also sets the
                // left, top and right margins to 0.
                if (layoutParams != null && (layoutParams instanceof RelativeLayout.LayoutParams)) {
                    ((RelativeLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, this.mContext.getResources().getDimensionPixelSize(R.dimen.vg));
                }
            }
        }
    }

    private void showReplay() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("showReplay.()V", new Object[]{this});
            return;
        }
        TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "showReplay------");
        // Posted before the Mtop check, so it goes out even when no chat frame is built.
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.update_chat_frame", true);
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null && videoInfo.publishCommentsUseMtop && videoInfo.fetchCommentsUseMtop) {
            initChat();
            initInput();
            initShowCase();
        }
    }

    // No super calls are routed here; every lookup fails.
    public static Object ipc$super(CustomServiceReplayFrame frame, String methodName, Object... args) {
        try {
            // The hash is computed and discarded. This class has no super$ helpers, so every
            // routed super call fails with InstantReloadException.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/taolive/room/ui/customservice/CustomServiceReplayFrame"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
